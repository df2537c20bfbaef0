package com.norlelor.video.plugincenter.install;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.norlelor.video.module.plugincenter.bean.PluginLiteInfo;

/**
 * Binder contract: Stub receives calls and Proxy sends them. Transaction codes and parcel field
 * order must stay identical on both sides.
 */
public interface IActionFinishCallback extends IInterface {
    String getProcessName() throws RemoteException;

    void onActionComplete(PluginLiteInfo info, int resultCode) throws RemoteException;

    public abstract class Stub extends Binder implements IActionFinishCallback {
        private static final String DESCRIPTOR = "com.norlelor.video.plugincenter.install.IActionFinishCallback";
        /**
         * These must match the codes Proxy passes to transact(): 1 for onActionComplete, 2 for
         * getProcessName.
         */
        static final int TRANSACTION_getProcessName = 2;
        static final int TRANSACTION_onActionComplete = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IActionFinishCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A Stub living in the same process is returned as is, so calls skip parceling. Any
            // other binder gets wrapped in a Proxy.
            if (iin == null || !(iin instanceof IActionFinishCallback)) {
                return new Proxy(obj);
            }
            return (IActionFinishCallback) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_onActionComplete:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads in the order Proxy writes: a presence flag, the PluginLiteInfo only if
                    // the flag is nonzero, then the result code. Java evaluates arguments left to
                    // right, so this order holds. No reply is written because the call is one-way.
                    onActionComplete(data.readInt() != 0 ? PluginLiteInfo.CREATOR.createFromParcel(data) : null, data.readInt());
                    return true;
                case TRANSACTION_getProcessName:
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getProcessName();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                // Answered with the descriptor so callers can verify the interface.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IActionFinishCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public void onActionComplete(PluginLiteInfo info, int resultCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (info != null) {
                        _data.writeInt(1);
                        info.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(resultCode);
                    // FLAG_ONEWAY: the call returns without waiting, passes no reply
                    // parcel, and remote exceptions never reach the caller.
                    this.mRemote.transact(TRANSACTION_onActionComplete, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            public String getProcessName() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_getProcessName, _data, _reply, 0);
                    // Rethrows an exception the remote side wrote before the result string is
                    // read.
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
