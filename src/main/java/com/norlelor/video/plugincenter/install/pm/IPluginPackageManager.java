package com.norlelor.video.plugincenter.install.pm;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.norlelor.video.module.plugincenter.bean.PluginLiteInfo;
import com.norlelor.video.module.plugincenter.bean.download.PluginDependency;
import com.norlelor.video.plugincenter.install.IActionFinishCallback;
import com.norlelor.video.plugincenter.install.IInstallCallBack;
import com.norlelor.video.plugincenter.install.IUninstallCallBack;

import java.util.List;

/**
 * Binder contract for plugin install management. Each call is either answered by the local Stub
 * object directly or marshalled through Proxy to a Stub in another process.
 */
public abstract interface IPluginPackageManager
  extends IInterface
{
  public abstract boolean canInstallPackage(PluginLiteInfo info)
    throws RemoteException;

  public abstract boolean canUninstallPackage(PluginLiteInfo info)
    throws RemoteException;

  public abstract void deletePackage(PluginLiteInfo info, IUninstallCallBack callback)
    throws RemoteException;

  public abstract List<PluginLiteInfo> getInstalledApps()
    throws RemoteException;

  public abstract PluginLiteInfo getPackageInfo(String packageName)
    throws RemoteException;

  public abstract List<PluginDependency> getPluginDependency(String packageName)
    throws RemoteException;

  public abstract PluginPackageInfo getPluginPackageInfo(String packageName)
    throws RemoteException;

  public abstract void install(PluginLiteInfo info, IInstallCallBack callback)
    throws RemoteException;

  public abstract boolean isPackageInstalled(String packageName)
    throws RemoteException;

  public abstract void packageAction(PluginLiteInfo info, IInstallCallBack callback)
    throws RemoteException;

  public abstract void setActionFinishCallback(IActionFinishCallback callback)
    throws RemoteException;

  public abstract void uninstall(PluginLiteInfo info, IUninstallCallBack callback)
    throws RemoteException;

  /**
   * Server side. Subclasses implement the interface methods, and onTransact unpacks incoming
   * parcels into calls to them.
   */
  public static abstract class Stub extends Binder
    implements IPluginPackageManager
  {
    private static final String DESCRIPTOR = "com.norlelor.video.plugincenter.install.pm.IPluginPackageManager";
    /**
     * These codes are the wire contract between Proxy and Stub, so both sides must use the same
     * numbers. Renumbering one side makes calls reach the wrong method.
     */
    static final int TRANSACTION_canInstallPackage = 4;
    static final int TRANSACTION_canUninstallPackage = 5;
    static final int TRANSACTION_deletePackage = 7;
    static final int TRANSACTION_getInstalledApps = 1;
    static final int TRANSACTION_getPackageInfo = 2;
    static final int TRANSACTION_getPluginDependency = 12;
    static final int TRANSACTION_getPluginPackageInfo = 11;
    static final int TRANSACTION_install = 6;
    static final int TRANSACTION_isPackageInstalled = 3;
    static final int TRANSACTION_packageAction = 9;
    static final int TRANSACTION_setActionFinishCallback = 10;
    static final int TRANSACTION_uninstall = 8;

    public Stub()
    {
      // Registers this object under the descriptor, so that queryLocalInterface in asInterface
      // finds it when the caller shares the process.
      attachInterface(this, "com.norlelor.video.plugincenter.install.pm.IPluginPackageManager");
    }

    /**
     * Returns null for a null binder. If the binder is a local object, the caller gets it directly
     * with no parceling. Otherwise every call goes through a Proxy.
     */
    public static IPluginPackageManager asInterface(IBinder binder)
    {
      IPluginPackageManager manager;
      if (binder == null)
      {
        manager = null;
      }
      else
      {
        IInterface localInterface = binder.queryLocalInterface("com.norlelor.video.plugincenter.install.pm.IPluginPackageManager");
        if ((localInterface != null) && ((localInterface instanceof IPluginPackageManager)))
          manager = (IPluginPackageManager)localInterface;
        else
          manager = new Proxy(binder);
      }
      return manager;
    }

    public IBinder asBinder()
    {
      return this;
    }

    /**
     * Parameters are read in exactly the order Proxy wrote them. Any change to one side's order or
     * types must be mirrored on the other.
     */
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      boolean handled = true;
      switch (code)
      {
      case TRANSACTION_getInstalledApps:
      {
        // Rejects a parcel whose interface token was not written with this descriptor, so a caller
        // of a different interface cannot reach these methods.
        data.enforceInterface("com.norlelor.video.plugincenter.install.pm.IPluginPackageManager");
        List installedApps = getInstalledApps();
        reply.writeNoException();
        // A null list is written as a length of -1, and the proxy turns that back into null.
        reply.writeTypedList(installedApps);
        break;
      }
      case TRANSACTION_getPackageInfo:
      {
        data.enforceInterface("com.norlelor.video.plugincenter.install.pm.IPluginPackageManager");
        PluginLiteInfo packageInfo = getPackageInfo(data.readString());
        reply.writeNoException();
        // The leading int tells the proxy whether an object follows: 1 means one follows, 0 means
        // null. Flag 1 marks the object as a return value.
        if (packageInfo != null)
        {
          reply.writeInt(1);
          packageInfo.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        }
        else
        {
          reply.writeInt(0);
        }
        break;
      }
      case TRANSACTION_isPackageInstalled:
      {
        data.enforceInterface("com.norlelor.video.plugincenter.install.pm.IPluginPackageManager");
        boolean installed = isPackageInstalled(data.readString());
        reply.writeNoException();
        reply.writeInt(installed ? 1 : 0);
        break;
      }
      case TRANSACTION_canInstallPackage:
      {
        data.enforceInterface("com.norlelor.video.plugincenter.install.pm.IPluginPackageManager");
        // A 0 marker means the caller passed null, so the implementation must accept a null info.
        PluginLiteInfo info = data.readInt() != 0 ? PluginLiteInfo.CREATOR.createFromParcel(data) : null;
        boolean canInstall = canInstallPackage(info);
        reply.writeNoException();
        reply.writeInt(canInstall ? 1 : 0);
        break;
      }
      case TRANSACTION_canUninstallPackage:
      {
        data.enforceInterface("com.norlelor.video.plugincenter.install.pm.IPluginPackageManager");
        PluginLiteInfo info = data.readInt() != 0 ? PluginLiteInfo.CREATOR.createFromParcel(data) : null;
        boolean canUninstall = canUninstallPackage(info);
        reply.writeNoException();
        reply.writeInt(canUninstall ? 1 : 0);
        break;
      }
      // The one-way cases below write nothing to reply, because their proxies send no reply parcel
      // and do not wait.
      case TRANSACTION_install:
      {
        data.enforceInterface("com.norlelor.video.plugincenter.install.pm.IPluginPackageManager");
        PluginLiteInfo info = data.readInt() != 0 ? PluginLiteInfo.CREATOR.createFromParcel(data) : null;
        // A null callback binder reaches the implementation as a null callback.
        install(info, IInstallCallBack.Stub.asInterface(data.readStrongBinder()));
        break;
      }
      case TRANSACTION_deletePackage:
      {
        data.enforceInterface("com.norlelor.video.plugincenter.install.pm.IPluginPackageManager");
        PluginLiteInfo info = data.readInt() != 0 ? PluginLiteInfo.CREATOR.createFromParcel(data) : null;
        deletePackage(info, IUninstallCallBack.Stub.asInterface(data.readStrongBinder()));
        break;
      }
      case TRANSACTION_uninstall:
      {
        data.enforceInterface("com.norlelor.video.plugincenter.install.pm.IPluginPackageManager");
        PluginLiteInfo info = data.readInt() != 0 ? PluginLiteInfo.CREATOR.createFromParcel(data) : null;
        uninstall(info, IUninstallCallBack.Stub.asInterface(data.readStrongBinder()));
        break;
      }
      case TRANSACTION_packageAction:
      {
        data.enforceInterface("com.norlelor.video.plugincenter.install.pm.IPluginPackageManager");
        PluginLiteInfo info = data.readInt() != 0 ? PluginLiteInfo.CREATOR.createFromParcel(data) : null;
        packageAction(info, IInstallCallBack.Stub.asInterface(data.readStrongBinder()));
        break;
      }
      case TRANSACTION_setActionFinishCallback:
      {
        data.enforceInterface("com.norlelor.video.plugincenter.install.pm.IPluginPackageManager");
        setActionFinishCallback(IActionFinishCallback.Stub.asInterface(data.readStrongBinder()));
        break;
      }
      case TRANSACTION_getPluginPackageInfo:
      {
        data.enforceInterface("com.norlelor.video.plugincenter.install.pm.IPluginPackageManager");
        PluginPackageInfo pluginPackageInfo = getPluginPackageInfo(data.readString());
        reply.writeNoException();
        if (pluginPackageInfo != null)
        {
          reply.writeInt(1);
          pluginPackageInfo.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        }
        else
        {
          reply.writeInt(0);
        }
        break;
      }
      case TRANSACTION_getPluginDependency:
      {
        data.enforceInterface("com.norlelor.video.plugincenter.install.pm.IPluginPackageManager");
        List dependencies = getPluginDependency(data.readString());
        reply.writeNoException();
        reply.writeTypedList(dependencies);
        break;
      }
      case IBinder.INTERFACE_TRANSACTION:
        // Answers the platform's descriptor query with this interface's name.
        reply.writeString("com.norlelor.video.plugincenter.install.pm.IPluginPackageManager");
        break;
      default:
        // Unknown codes go to Binder, which handles its own system codes and otherwise reports the
        // call as unhandled.
        handled = super.onTransact(code, data, reply, flags);
        break;
      }
      return handled;
    }

    /**
     * Client side. Each method writes the interface token first, then the arguments in the order
     * the Stub reads them. Calls are synchronous unless sent one-way.
     */
    private static class Proxy
      implements IPluginPackageManager
    {
      private IBinder mRemote;

      Proxy(IBinder remote)
      {
        this.mRemote = remote;
      }

      public IBinder asBinder()
      {
        return this.mRemote;
      }

      public boolean canInstallPackage(PluginLiteInfo info)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.norlelor.video.plugincenter.install.pm.IPluginPackageManager");
          if (info != null)
          {
            data.writeInt(1);
            // Arguments are written with flag 0; only return values use flag 1.
            info.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          // Blocks until the remote side has finished the call.
          this.mRemote.transact(IPluginPackageManager.Stub.TRANSACTION_canInstallPackage, data, reply, 0);
          // Rethrows any exception the remote implementation wrote with writeNoException's
          // counterpart. This must come before any result is read.
          reply.readException();
          return reply.readInt() != 0;
        }
        finally
        {
          // Both parcels are recycled in finally, so the pool gets them back even when transact or
          // readException throws.
          reply.recycle();
          data.recycle();
        }
      }

      public boolean canUninstallPackage(PluginLiteInfo info)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.norlelor.video.plugincenter.install.pm.IPluginPackageManager");
          if (info != null)
          {
            data.writeInt(1);
            info.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          this.mRemote.transact(IPluginPackageManager.Stub.TRANSACTION_canUninstallPackage, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void deletePackage(PluginLiteInfo info, IUninstallCallBack callback)
        throws RemoteException
      {
        // No reply parcel is obtained, because this call is one-way.
        Parcel data = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.norlelor.video.plugincenter.install.pm.IPluginPackageManager");
          if (info != null)
          {
            data.writeInt(1);
            info.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          data.writeStrongBinder(callback != null ? callback.asBinder() : null);
          // Flag 1 sends the call one-way. It returns without waiting, and the remote side's
          // exceptions and results never reach the caller.
          this.mRemote.transact(IPluginPackageManager.Stub.TRANSACTION_deletePackage, data, null, IBinder.FLAG_ONEWAY);
        }
        finally
        {
          data.recycle();
        }
      }

      public String getInterfaceDescriptor()
      {
        return "com.norlelor.video.plugincenter.install.pm.IPluginPackageManager";
      }

      public List<PluginLiteInfo> getInstalledApps()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.norlelor.video.plugincenter.install.pm.IPluginPackageManager");
          this.mRemote.transact(IPluginPackageManager.Stub.TRANSACTION_getInstalledApps, data, reply, 0);
          reply.readException();
          // Returns null if the remote side returned a null list. Otherwise it returns a new list.
          return reply.createTypedArrayList(PluginLiteInfo.CREATOR);
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public PluginLiteInfo getPackageInfo(String packageName)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.norlelor.video.plugincenter.install.pm.IPluginPackageManager");
          data.writeString(packageName);
          this.mRemote.transact(IPluginPackageManager.Stub.TRANSACTION_getPackageInfo, data, reply, 0);
          reply.readException();
          // Mirrors the Stub's 1/0 presence marker. A 0 yields null.
          return reply.readInt() != 0 ? PluginLiteInfo.CREATOR.createFromParcel(reply) : null;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public List<PluginDependency> getPluginDependency(String packageName)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.norlelor.video.plugincenter.install.pm.IPluginPackageManager");
          data.writeString(packageName);
          this.mRemote.transact(IPluginPackageManager.Stub.TRANSACTION_getPluginDependency, data, reply, 0);
          reply.readException();
          return reply.createTypedArrayList(PluginDependency.CREATOR);
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public PluginPackageInfo getPluginPackageInfo(String packageName)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.norlelor.video.plugincenter.install.pm.IPluginPackageManager");
          data.writeString(packageName);
          this.mRemote.transact(IPluginPackageManager.Stub.TRANSACTION_getPluginPackageInfo, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0 ? PluginPackageInfo.CREATOR.createFromParcel(reply) : null;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void install(PluginLiteInfo info, IInstallCallBack callback)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.norlelor.video.plugincenter.install.pm.IPluginPackageManager");
          if (info != null)
          {
            data.writeInt(1);
            info.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          data.writeStrongBinder(callback != null ? callback.asBinder() : null);
          // One-way, so success or failure of the install is only learned through the callback.
          this.mRemote.transact(IPluginPackageManager.Stub.TRANSACTION_install, data, null, IBinder.FLAG_ONEWAY);
        }
        finally
        {
          data.recycle();
        }
      }

      public boolean isPackageInstalled(String packageName)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.norlelor.video.plugincenter.install.pm.IPluginPackageManager");
          data.writeString(packageName);
          this.mRemote.transact(IPluginPackageManager.Stub.TRANSACTION_isPackageInstalled, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void packageAction(PluginLiteInfo info, IInstallCallBack callback)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.norlelor.video.plugincenter.install.pm.IPluginPackageManager");
          if (info != null)
          {
            data.writeInt(1);
            info.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          data.writeStrongBinder(callback != null ? callback.asBinder() : null);
          this.mRemote.transact(IPluginPackageManager.Stub.TRANSACTION_packageAction, data, null, IBinder.FLAG_ONEWAY);
        }
        finally
        {
          data.recycle();
        }
      }

      public void setActionFinishCallback(IActionFinishCallback callback)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.norlelor.video.plugincenter.install.pm.IPluginPackageManager");
          data.writeStrongBinder(callback != null ? callback.asBinder() : null);
          // One-way, so the caller cannot tell when the remote side has stored the callback.
          this.mRemote.transact(IPluginPackageManager.Stub.TRANSACTION_setActionFinishCallback, data, null, IBinder.FLAG_ONEWAY);
        }
        finally
        {
          data.recycle();
        }
      }

      public void uninstall(PluginLiteInfo info, IUninstallCallBack callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.norlelor.video.plugincenter.install.pm.IPluginPackageManager");
          if (info != null) {
            data.writeInt(1);
            info.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          // A null callback is sent as a null binder. The Stub then passes a null callback to
          // uninstall.
          IBinder binder = null;
          if (callback != null)
            binder = callback.asBinder();
          data.writeStrongBinder(binder);
          this.mRemote.transact(IPluginPackageManager.Stub.TRANSACTION_uninstall, data, null, IBinder.FLAG_ONEWAY);
        } finally {
          data.recycle();
        }
      }
    }
  }
}
