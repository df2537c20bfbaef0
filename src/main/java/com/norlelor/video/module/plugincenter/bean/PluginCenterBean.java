package com.norlelor.video.module.plugincenter.bean;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.norlelor.video.module.icommunication.ModuleBean;
import com.norlelor.video.module.icommunication.Pools;

public class PluginCenterBean extends ModuleBean implements Parcelable {
    private static final Pools.SynchronizedPool<PluginCenterBean> POOL = new Pools.SynchronizedPool<>(20);
    private Bundle mBundle = new Bundle(getClass().getClassLoader());

    private PluginCenterBean(int action) {
        // Example: action 105 has no bits above the low 22, so it becomes 0x3800000 | 105 =
        // 58720361, which is the plugincenter module id 58720256 plus the action.
        if (checkHasModule(action)) {
            mAction = action;
        } else {
            // 给个默认的
            mAction = 0x3800000 | action;
        }
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them. mContext and observer
     * are not parcelled, so they are null after a round trip.
     */
    protected PluginCenterBean(Parcel in) {
        super(in);
        iVal1 = in.readInt();
        iVal2 = in.readInt();
        sValue1 = in.readString();
        sValue2 = in.readString();
        bValue1 = in.readInt() == 1;
        packageName = in.readString();
        startIntent = in.readParcelable(Intent.class.getClassLoader());
        mBundle = in.readBundle(getClass().getClassLoader());
    }

    private static boolean checkHasModule(int action) {
        // True when any bit above the low 22 bits is set, which means the action already carries a
        // module id.
        return (action & ~0x3fffff) > 0;
    }

    public static PluginCenterBean obtain() {
        return obtain(0);
    }

    public static PluginCenterBean obtain(int action) {
        // A pooled bean keeps its old action unless it is overwritten here, so both paths apply
        // the same prefix rule.
        PluginCenterBean ret = POOL.acquire();
        if (ret == null) {
            ret = new PluginCenterBean(action);
        } else {
            if (checkHasModule(action)) {
                ret.mAction = action;
            } else {
                ret.mAction = 0x3800000 | action;
            }
        }

        return ret;
    }

    public Bundle getBundle() {
        return mBundle;
    }

    public void setBundle(Bundle bundle) {
        if (bundle != null) {
            this.mBundle = bundle;
        }
    }

    public Context mContext;
    public String packageName;
    public int iVal1;
    public int iVal2;
    public String sValue1;
    public String sValue2;
    public boolean bValue1;
    public Intent startIntent;
    public IPluginObserver observer;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(iVal1);
        dest.writeInt(iVal2);
        dest.writeString(sValue1);
        dest.writeString(sValue2);
        // The boolean travels as an int, 1 for true and 0 for false, to match the read in the
        // Parcel constructor.
        dest.writeInt(bValue1 ? 1 : 0);
        dest.writeString(packageName);
        dest.writeParcelable(startIntent, flags);
        dest.writeBundle(mBundle);
    }

    public static void release(PluginCenterBean obj) {
        obj.mContext = null;
        // Strings are reset to empty, not null, before the bean goes back to the pool.
        obj.packageName = "";
        obj.iVal1 = 0;
        obj.iVal2 = 0;
        obj.sValue1 = "";
        obj.sValue2 = "";
        obj.bValue1 = false;
        obj.startIntent = null;
        obj.observer = null;
        obj.mBundle = new Bundle(obj.getClass().getClassLoader());
        POOL.release(obj);
    }

}
