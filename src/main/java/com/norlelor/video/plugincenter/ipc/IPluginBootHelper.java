package com.norlelor.video.plugincenter.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * an AIDL call to inform plugin process to start an intent.
 */
public interface IPluginBootHelper extends android.os.IInterface {
    public abstract class Stub extends Binder implements IPluginBootHelper {
        /**
         * Both sides must use this exact descriptor. The Proxy writes it as the interface token,
         * and enforceInterface rejects any transaction whose token differs.
         */
        private final static String DESCRIPTOR = "com.norlelor.video.plugincenter.ipc.IPluginBootHelper";

        /**
         * Transaction code shared by Stub and Proxy. Both processes must agree on it, or
         * startPlugin calls fall through to the default handling below.
         */
        static final int TRANSACTION_startPlugin = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPluginBootHelper asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }

            // In the same process this returns the Stub itself, so calls skip parceling and run
            // directly.
            IInterface iface = obj.queryLocalInterface(DESCRIPTOR);

            if (((iface != null) && (iface instanceof IPluginBootHelper))) {
                return ((IPluginBootHelper) iface);
            } else {
                return new Proxy(obj);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);

                    return true;
                }
                case TRANSACTION_startPlugin: {
                    data.enforceInterface(DESCRIPTOR);

                    IPCBean arg0;

                    // A leading int flags whether a bean follows: 0 means null. This mirrors the
                    // Proxy's writeInt(1/0).
                    if (0 != data.readInt()) {
                        arg0 = IPCBean.CREATOR.createFromParcel(data);
                    } else {
                        arg0 = null;
                    }

                    startPlugin(arg0);
                    reply.writeNoException();

                    return true;
                }
            }

            // Unknown codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IPluginBootHelper {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void startPlugin(IPCBean bean) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    if (bean != null) {
                        data.writeInt(1);
                        bean.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    mRemote.transact(TRANSACTION_startPlugin, data, reply, 0);
                    // Rethrows on this side any exception the remote startPlugin reported.
                    reply.readException();
                } finally {
                    // Parcels come from a pool and are recycled here even when transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    void startPlugin(IPCBean bean) throws RemoteException;
}
