/*
 * Parcelable call message holding a packed action, the module name and named arguments. Only the
 * action and the module name are written to a parcel. The arguments stay in the in-memory map, so
 * a copy rebuilt from a parcel arrives without them.
 */
package com.norlelor.video.module.icommunication;

import android.os.Parcel;
import android.os.Parcelable;

import com.norlelor.video.module.ModuleManagerUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * One call of a module method: mAction holds the module id in its high 10 bits and the method id in
 * its low 22 bits; the arguments travel by name ("arg0", "arg1", ... or a @Param name).
 */
public class ModuleBean implements Parcelable {
    protected int mAction;
    private String mModuleName;
    /**
     * One value per name: a repeated putArg replaces the earlier value, and getArg on a missing
     * name returns null.
     */
    private final Map<String, Object> mArgs = new HashMap<>();

    public ModuleBean() {
    }

    public ModuleBean(int action, String moduleName) {
        mAction = action;
        mModuleName = moduleName;
    }

    protected ModuleBean(Parcel in) {
        // Read order must match writeToParcel: the action first, then the name.
        mAction = in.readInt();
        mModuleName = in.readString();
    }

    /**
     * The module id part, for example 0x03800000 for plugincenter.
     */
    public int getModule() {
        // An action of 0x03800005 gives 0x03800000 here and 5 from getAction.
        return mAction & ModuleManagerUtils.MODULE_MASK;
    }

    /**
     * The method id part.
     */
    public int getAction() {
        return mAction & ModuleManagerUtils.METHOD_MASK;
    }

    public String getModuleName() {
        return mModuleName;
    }

    @SuppressWarnings("unchecked")
    public <T> T getArg(String key) {
        return (T) mArgs.get(key);
    }

    public void putArg(String key, Object value) {
        mArgs.put(key, value);
    }

    /**
     * Drops the arguments once the module has handled the bean.
     */
    public static void release(ModuleBean bean) {
        if (bean != null) {
            // Only the arguments are dropped; the action and the name remain, and the bean can
            // take new arguments.
            bean.mArgs.clear();
        }
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so there are no content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mAction);
        dest.writeString(mModuleName);
    }
}
