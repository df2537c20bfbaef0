/*
 * Parses a plugin APK with PackageManager.getPackageArchiveInfo and keeps the result with the
 * plugin version. It also holds, for each component kind, a map from class name to the component
 * with its intent filters. The constructor hands this object to ResolveInfoUtils to fill those
 * maps. The query methods match intents against the activity and service maps, while the find
 * methods search the raw PackageInfo arrays. The parcel form writes the package info, the version
 * and the activity, service, receiver and provider maps in that order, and the parcel constructor
 * reads them back in the same order; the instrumentation map is not written.
 */
package com.norlelor.video.plugincenter.install.pm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.InstrumentationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Parcel;
import android.os.Parcelable;

import com.norlelor.video.plugincenter.crash.PluginRuntimeException;
import com.norlelor.video.plugincenter.sdk.internal.Constants;
import com.norlelor.video.plugincenter.util.ResolveInfoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The parsed manifest of a plugin APK: its package info and each component with its intent
 * filters, so that intents can be resolved against the plugin.
 */
public class PluginPackageInfo implements Parcelable {
    /**
     * Asks for every component kind, instrumentation and meta-data; without a GET_ flag the
     * matching PackageInfo array stays null and the find methods return null for that kind.
     */
    private static final int FLAGS = PackageManager.GET_ACTIVITIES | PackageManager.GET_RECEIVERS
            | PackageManager.GET_SERVICES | PackageManager.GET_PROVIDERS | PackageManager.GET_INSTRUMENTATION
            | PackageManager.GET_META_DATA;

    private final PackageInfo mPackageInfo;
    private final String mVersion;
    /**
     * LinkedHashMap keeps insertion order, so query results and parcel order follow the order
     * components were added; a later component with the same class name replaces the earlier one.
     */
    private final Map<String, ActivityIntentInfo> mActivities = new LinkedHashMap<>();
    private final Map<String, ServiceIntentInfo> mServices = new LinkedHashMap<>();
    private final Map<String, ReceiverIntentInfo> mReceivers = new LinkedHashMap<>();
    private final Map<String, ProviderIntentInfo> mProviders = new LinkedHashMap<>();
    private final Map<String, InstrumentationIntentInfo> mInstrumentations = new LinkedHashMap<>();

    public PluginPackageInfo(Context context, File apk, String version) {
        String path = apk.getAbsolutePath();
        mVersion = version;
        // getPackageArchiveInfo returns null when the file cannot be parsed as an APK; this
        // becomes the exception below.
        mPackageInfo = context.getPackageManager().getPackageArchiveInfo(path, FLAGS);
        if (mPackageInfo == null) {
            throw new PluginRuntimeException("cannot parse " + path);
        }
        // Both source paths of the ApplicationInfo handed out by getApplicationInfo now name the
        // APK that was parsed.
        mPackageInfo.applicationInfo.sourceDir = path;
        mPackageInfo.applicationInfo.publicSourceDir = path;
        // The constant chooses which parser fills the component maps; both parsers receive this
        // object.
        if (Constants.VIRTUAL_COMPONENT_PARSER) {
            ResolveInfoUtils.parseVirtualResolveInfo(context, apk, this);
        } else {
            ResolveInfoUtils.parseNeptuneResolveInfo(context, path, this);
        }
    }

    protected PluginPackageInfo(Parcel in) {
        mPackageInfo = in.readParcelable(PackageInfo.class.getClassLoader());
        mVersion = in.readString();
        // Each section is a count followed by that many pairs of component info and filter list.
        // Because constructor arguments are evaluated left to right, the info is read before its
        // filters, as writeToParcel writes them.
        for (int i = in.readInt(); i > 0; i--) {
            addActivity(new ActivityIntentInfo(ActivityInfo.CREATOR.createFromParcel(in), in));
        }
        for (int i = in.readInt(); i > 0; i--) {
            addService(new ServiceIntentInfo(ServiceInfo.CREATOR.createFromParcel(in), in));
        }
        for (int i = in.readInt(); i > 0; i--) {
            addReceiver(new ReceiverIntentInfo(ActivityInfo.CREATOR.createFromParcel(in), in));
        }
        for (int i = in.readInt(); i > 0; i--) {
            addProvider(new ProviderIntentInfo(ProviderInfo.CREATOR.createFromParcel(in), in));
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mPackageInfo, flags);
        dest.writeString(mVersion);
        // The order activities, services, receivers, providers must match the four loops of the
        // parcel constructor; receivers travel as ActivityInfo.
        for (Map<String, ? extends IntentInfo<?>> map : new Map[]{mActivities, mServices, mReceivers, mProviders}) {
            dest.writeInt(map.size());
            for (IntentInfo<?> info : map.values()) {
                info.mInfo.writeToParcel(dest, flags);
                // A null filter list is written as a null marker and read back as null, which
                // matches() accepts.
                dest.writeTypedList(info.mFilter);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PluginPackageInfo> CREATOR = new Creator<PluginPackageInfo>() {
        @Override
        public PluginPackageInfo createFromParcel(Parcel in) {
            return new PluginPackageInfo(in);
        }

        @Override
        public PluginPackageInfo[] newArray(int size) {
            return new PluginPackageInfo[size];
        }
    };

    public String getPackageName() {
        return mPackageInfo.packageName;
    }

    public PackageInfo getPackageInfo() {
        return mPackageInfo;
    }

    public ApplicationInfo getApplicationInfo() {
        return mPackageInfo.applicationInfo;
    }

    public ActivityInfo getActivityInfo(String className) {
        ActivityIntentInfo info = mActivities.get(className);
        // Checks the map first, then the raw activities array, so an activity declared in the
        // manifest but missing from the map still resolves.
        return info != null ? info.mInfo : findActivityByClassName(className);
    }

    public Map<String, ReceiverIntentInfo> getReceiverIntentInfos() {
        return mReceivers;
    }

    /**
     * The activity that answers MAIN/LAUNCHER, or null.
     */
    public Intent getLaunchIntent() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityInfo info = resolveActivity(main);
        // The returned intent is explicit, because it carries the component of the first matching
        // activity.
        return info == null ? null : main.setComponent(new ComponentName(info.packageName, info.name));
    }

    public ActivityInfo resolveActivity(Intent intent) {
        List<ResolveInfo> list = queryIntentActivities(intent, 0);
        // The first match in insertion order wins; filter priorities are not compared.
        return list.isEmpty() ? null : list.get(0).activityInfo;
    }

    public List<ResolveInfo> queryIntentActivities(Intent intent, int flags) {
        List<ResolveInfo> result = new ArrayList<>();
        for (ActivityIntentInfo info : mActivities.values()) {
            if (info.matches(intent)) {
                // Each match gets a new ResolveInfo with only activityInfo set; the service query
                // below likewise sets only serviceInfo.
                ResolveInfo resolveInfo = new ResolveInfo();
                resolveInfo.activityInfo = info.mInfo;
                result.add(resolveInfo);
            }
        }
        return result;
    }

    public List<ResolveInfo> queryIntentServices(Intent intent, int flags) {
        List<ResolveInfo> result = new ArrayList<>();
        for (ServiceIntentInfo info : mServices.values()) {
            if (info.matches(intent)) {
                ResolveInfo resolveInfo = new ResolveInfo();
                resolveInfo.serviceInfo = info.mInfo;
                result.add(resolveInfo);
            }
        }
        return result;
    }

    public ActivityInfo findActivityByClassName(String className) {
        return find(mPackageInfo.activities, className);
    }

    public ActivityInfo findReceiverByClassName(String className) {
        return find(mPackageInfo.receivers, className);
    }

    public ServiceInfo findServiceByClassName(String className) {
        return find(mPackageInfo.services, className);
    }

    public ProviderInfo findProviderByClassName(String className) {
        return find(mPackageInfo.providers, className);
    }

    /**
     * A linear search by exact class name. A null array (kind absent or not requested) or a null
     * className gives null.
     */
    private static <T extends ComponentInfo> T find(T[] infos, String className) {
        if (infos != null) {
            for (T info : infos) {
                if (info.name.equals(className)) {
                    return info;
                }
            }
        }
        return null;
    }

    public void addActivity(ActivityIntentInfo info) {
        // Keyed by component class name; adding a second component with the same name replaces the
        // first.
        mActivities.put(info.mInfo.name, info);
    }

    public void addService(ServiceIntentInfo info) {
        mServices.put(info.mInfo.name, info);
    }

    public void addReceiver(ReceiverIntentInfo info) {
        mReceivers.put(info.mInfo.name, info);
    }

    public void addProvider(ProviderIntentInfo info) {
        mProviders.put(info.mInfo.name, info);
    }

    public void addInstrumentation(InstrumentationIntentInfo info) {
        mInstrumentations.put(info.mInfo.name, info);
    }

    /**
     * A component with its intent filters. An explicit intent matches by class name, an implicit
     * one through the filters.
     */
    public static class IntentInfo<T extends android.content.pm.PackageItemInfo> {
        public final T mInfo;
        /**
         * setFilter or the parcel constructor can replace the list, including with null.
         */
        public List<IntentFilter> mFilter = new ArrayList<>();

        IntentInfo(T info) {
            mInfo = info;
        }

        IntentInfo(T info, Parcel in) {
            mInfo = info;
            mFilter = in.createTypedArrayList(IntentFilter.CREATOR);
        }

        public void setFilter(List<IntentFilter> filters) {
            mFilter = filters;
        }

        boolean matches(Intent intent) {
            if (intent.getComponent() != null) {
                // For an explicit intent only the class name is compared; the package of the
                // component is ignored.
                return mInfo.name.equals(intent.getComponent().getClassName());
            }
            if (mFilter != null) {
                for (IntentFilter filter : mFilter) {
                    // IntentFilter.match returns a negative code for no match, so any value of 0
                    // or more counts as a match. The last argument is only a tag for logging.
                    if (filter.match(intent.getAction(), intent.getType(), intent.getScheme(), intent.getData(),
                            intent.getCategories(), "PluginPackageInfo") >= 0) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    public static class ActivityIntentInfo extends IntentInfo<ActivityInfo> {
        public ActivityIntentInfo(ActivityInfo info) {
            super(info);
        }

        ActivityIntentInfo(ActivityInfo info, Parcel in) {
            super(info, in);
        }
    }

    public static class ServiceIntentInfo extends IntentInfo<ServiceInfo> {
        public ServiceIntentInfo(ServiceInfo info) {
            super(info);
        }

        ServiceIntentInfo(ServiceInfo info, Parcel in) {
            super(info, in);
        }
    }

    public static class ReceiverIntentInfo extends IntentInfo<ActivityInfo> {
        public ReceiverIntentInfo(ActivityInfo info) {
            super(info);
        }

        ReceiverIntentInfo(ActivityInfo info, Parcel in) {
            super(info, in);
        }
    }

    public static class ProviderIntentInfo extends IntentInfo<ProviderInfo> {
        public ProviderIntentInfo(ProviderInfo info) {
            super(info);
        }

        ProviderIntentInfo(ProviderInfo info, Parcel in) {
            super(info, in);
        }
    }

    public static class InstrumentationIntentInfo extends IntentInfo<InstrumentationInfo> {
        public InstrumentationIntentInfo(InstrumentationInfo info) {
            super(info);
        }
    }
}
