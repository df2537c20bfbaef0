/*
 * Lets one process tell another how an install ended, over Binder. The receiver subclasses Stub
 * and implements the two methods; the sender turns an IBinder into an IInstallCallBack with
 * asInterface, getting the Stub itself in the same process or a Proxy that writes Parcels
 * otherwise. Proxy and onTransact must write and read fields in the same order under the same
 * codes.
 */
package com.norlelor.video.plugincenter.install;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.norlelor.video.module.plugincenter.bean.PluginLiteInfo;

/**
 * Binder contract telling the installing side the result of one install.
 */
public interface IInstallCallBack extends IInterface {
    void onPackageInstalled(PluginLiteInfo info) throws RemoteException;

    void onPackageInstallFail(PluginLiteInfo info, int failReason) throws RemoteException;

    abstract class Stub extends Binder implements IInstallCallBack {
        /**
         * Written by the proxy and checked by the stub on every call, so both sides must use this
         * same text.
         */
        private static final String DESCRIPTOR = "com.norlelor.video.plugincenter.install.IInstallCallBack";
        static final int TRANSACTION_onPackageInstalled = 1;
        static final int TRANSACTION_onPackageInstallFail = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IInstallCallBack asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Same-process callers get the local object and skip parceling entirely.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IInstallCallBack) {
                return (IInstallCallBack) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Standard Binder query for the interface name, answered with DESCRIPTOR.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onPackageInstalled:
                    // enforceInterface throws SecurityException if the token written by the caller
                    // differs.
                    data.enforceInterface(DESCRIPTOR);
                    // The leading int is the presence flag written by send: 0 means null info,
                    // otherwise the info follows.
                    onPackageInstalled(data.readInt() != 0 ? PluginLiteInfo.CREATOR.createFromParcel(data) : null);
                    return true;
                case TRANSACTION_onPackageInstallFail:
                    data.enforceInterface(DESCRIPTOR);
                    // Argument order matters: the info is read first, then failReason, mirroring
                    // send.
                    onPackageInstallFail(data.readInt() != 0 ? PluginLiteInfo.CREATOR.createFromParcel(data) : null, data.readInt());
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IInstallCallBack {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onPackageInstalled(PluginLiteInfo info) throws RemoteException {
                send(TRANSACTION_onPackageInstalled, info, null);
            }

            @Override
            public void onPackageInstallFail(PluginLiteInfo info, int failReason) throws RemoteException {
                send(TRANSACTION_onPackageInstallFail, info, failReason);
            }

            /**
             * One-way call: the info (flagged present or absent), then the optional int.
             */
            private void send(int code, PluginLiteInfo info, Integer value) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (info != null) {
                        data.writeInt(1);
                        info.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Only onPackageInstallFail passes a value, so onPackageInstalled sends no
                    // trailing int.
                    if (value != null) {
                        data.writeInt(value);
                    }
                    // One-way: no reply Parcel, and transact returns without waiting for the
                    // receiver.
                    mRemote.transact(code, data, null, FLAG_ONEWAY);
                } finally {
                    // Returned to the pool in every case, even if transact throws.
                    data.recycle();
                }
            }
        }
    }
}
