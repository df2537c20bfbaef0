/*
 * Carries the result of one plugin uninstall (a plugin description and an int code) across
 * processes as a one-method Binder interface. Stub.asInterface returns the local object when the
 * binder lives in this process and otherwise wraps the binder in Proxy. Proxy writes the interface
 * token, a presence flag, the info and the code into a parcel and sends it one-way.
 * Stub.onTransact reads those fields back in the same order and calls the implementation, so the
 * write order in Proxy and the read order in onTransact must stay in step.
 */
package com.norlelor.video.plugincenter.install;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.norlelor.video.module.plugincenter.bean.PluginLiteInfo;

/**
 * Binder contract telling the uninstalling side the result of one uninstall.
 */
public interface IUninstallCallBack extends IInterface {
    void onPackageUninstalled(PluginLiteInfo info, int resultCode) throws RemoteException;

    abstract class Stub extends Binder implements IUninstallCallBack {
        private static final String DESCRIPTOR = "com.norlelor.video.plugincenter.install.IUninstallCallBack";
        static final int TRANSACTION_onPackageUninstalled = 1;

        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface in asInterface
            // find it in the same process, so local callers call it directly and no parcel is
            // built.
            attachInterface(this, DESCRIPTOR);
        }

        public static IUninstallCallBack asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IUninstallCallBack) {
                return (IUninstallCallBack) iin;
            }
            // Only a binder from another process reaches here, because queryLocalInterface
            // returned null for it; every call then goes through a parcel.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // Answers the framework's descriptor query, which carries no call.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onPackageUninstalled:
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right: the presence flag is read first,
                    // then the info (only when the flag is non-zero, else null), and the code
                    // last, matching Proxy's writes.
                    onPackageUninstalled(data.readInt() != 0 ? PluginLiteInfo.CREATOR.createFromParcel(data) : null, data.readInt());
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IUninstallCallBack {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onPackageUninstalled(PluginLiteInfo info, int resultCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (info != null) {
                        data.writeInt(1);
                        info.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeInt(resultCode);
                    // With FLAG_ONEWAY the call returns without waiting and no reply parcel
                    // exists, so an exception thrown by the receiving side never reaches this
                    // caller.
                    mRemote.transact(TRANSACTION_onPackageUninstalled, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
