package com.norlelor.video.plugincenter.util;

import android.content.Context;
import android.content.IntentFilter;
import android.content.IntentFilter.AuthorityEntry;
import android.content.IntentFilter.MalformedMimeTypeException;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageParser;
import android.content.pm.PackageParser.Activity;
import android.content.pm.PackageParser.Instrumentation;
import android.content.pm.PackageParser.IntentInfo;
import android.content.pm.PackageParser.Package;
import android.content.pm.PackageParser.Service;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.os.PatternMatcher;

import com.norlelor.basecore.utils.CollectionsUtil;
import com.norlelor.video.plugincenter.install.pm.PluginPackageInfo;
import com.norlelor.video.plugincenter.install.pm.PluginPackageInfo.ActivityIntentInfo;
import com.norlelor.video.plugincenter.install.pm.PluginPackageInfo.InstrumentationIntentInfo;
import com.norlelor.video.plugincenter.install.pm.PluginPackageInfo.ProviderIntentInfo;
import com.norlelor.video.plugincenter.install.pm.PluginPackageInfo.ReceiverIntentInfo;
import com.norlelor.video.plugincenter.install.pm.PluginPackageInfo.ServiceIntentInfo;
import com.norlelor.video.plugincenter.sdk.internal.utils.PackageParserCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Get ResolveInfo for plugin
 */
public class ResolveInfoUtils {

    /**
     * Parse Neptune's ResolveInfo
     */
    public static void parseNeptuneResolveInfo(Context context, String path,
                                               PluginPackageInfo pkgInfo) {
        // Both the four loops below only add intent filters to components that pkgInfo already
        // knows by class name, so pkgInfo must hold its component infos before this runs.
        ManifestParser manifestParser = new ManifestParser(context, path);

        for (ManifestParser.ComponentBean bean : manifestParser.activities) {
            // A manifest entry whose class is not found in pkgInfo is skipped with no log, so its
            // filters are dropped.
            ActivityInfo ai = pkgInfo.findActivityByClassName(bean.className);
            if (ai != null) {
                ActivityIntentInfo intent = new ActivityIntentInfo(ai);
                intent.setFilter(bean.intentFilters);
                pkgInfo.addActivity(intent);
            }
        }

        for (ManifestParser.ComponentBean bean : manifestParser.receivers) {
            // Receivers are looked up and stored as ActivityInfo, the same type the platform uses
            // for them.
            ActivityInfo ai = pkgInfo.findReceiverByClassName(bean.className);
            if (ai != null) {
                ReceiverIntentInfo intent = new ReceiverIntentInfo(ai);
                intent.setFilter(bean.intentFilters);
                pkgInfo.addReceiver(intent);
            }
        }

        for (ManifestParser.ComponentBean bean : manifestParser.services) {
            ServiceInfo si = pkgInfo.findServiceByClassName(bean.className);
            if (si != null) {
                ServiceIntentInfo intent = new ServiceIntentInfo(si);
                intent.setFilter(bean.intentFilters);
                pkgInfo.addService(intent);
            }
        }

        for (ManifestParser.ComponentBean bean : manifestParser.providers) {
            ProviderInfo pi = pkgInfo.findProviderByClassName(bean.className);
            if (pi != null) {
                ProviderIntentInfo intent = new ProviderIntentInfo(pi);
                intent.setFilter(bean.intentFilters);
                pkgInfo.addProvider(intent);
            }
        }
    }

    /**
     * Parse ResovleInfo on plugin
     */
    public static void parseVirtualResolveInfo(Context context,
                                               File apkFile, PluginPackageInfo pkgInfo) {
        // Every component list of the parsed package is turned into a fresh intent-info entry
        // below. The flags value is passed through as given.
        Package pkg = PackageParserCompat.parsePackage(context, apkFile,
                4);
        for (Instrumentation instrumentation : pkg.instrumentation) {
            // Each component gets its own new list, so filters never carry over from one component
            // to the next.
            List<IntentFilter> intentFilters = new ArrayList<IntentFilter>();
            parseIntentFilters(instrumentation.intents, intentFilters);
            InstrumentationIntentInfo iii = new InstrumentationIntentInfo(instrumentation.info);
            iii.setFilter(intentFilters);
            pkgInfo.addInstrumentation(iii);
        }
        for (Activity activity : pkg.activities) {
            // Meta-data is copied onto the ActivityInfo so it can be reached from the entry stored
            // in pkgInfo. Only activities get this copy, not services, providers or receivers.
            activity.info.metaData = activity.metaData;
            List<IntentFilter> intentFilters = new ArrayList<IntentFilter>();
            parseIntentFilters(activity.intents, intentFilters);
            ActivityIntentInfo ai = new ActivityIntentInfo(activity.info);
            ai.setFilter(intentFilters);
            pkgInfo.addActivity(ai);
        }
        for (Service service : pkg.services) {
            List<IntentFilter> intentFilters = new ArrayList<IntentFilter>();
            parseIntentFilters(service.intents, intentFilters);
            ServiceIntentInfo si = new ServiceIntentInfo(service.info);
            si.setFilter(intentFilters);
            pkgInfo.addService(si);
        }
        for (PackageParser.Provider provider : pkg.providers) {
            List<IntentFilter> intentFilters = new ArrayList<IntentFilter>();
            parseIntentFilters(provider.intents, intentFilters);
            ProviderIntentInfo pi = new ProviderIntentInfo(provider.info);
            pi.setFilter(intentFilters);
            pkgInfo.addProvider(pi);
        }
        // Receivers come back from the parser as Activity objects and are read the same way.
        for (Activity receiver : pkg.receivers) {
            List<IntentFilter> intentFilters = new ArrayList<IntentFilter>();
            parseIntentFilters(receiver.intents, intentFilters);
            ReceiverIntentInfo ri = new ReceiverIntentInfo(receiver.info);
            ri.setFilter(intentFilters);
            pkgInfo.addReceiver(ri);
        }
    }

    /**
     * Appends to intentFilters and never clears it. A null or empty intentInfos list adds nothing.
     */
    private static void parseIntentFilters(List<? extends IntentInfo> intentInfos,
                                           List<IntentFilter> intentFilters) {
        if (CollectionsUtil.isEmpty(intentInfos)) {
            return;
        }
        for (IntentInfo ii : intentInfos) {
            IntentFilter intentFilter = new IntentFilter();
            try {
                // A malformed MIME type stops parsing of this entry partway through.
                parseIntentFilter(ii, intentFilter);
            } catch (MalformedMimeTypeException e) {
                e.printStackTrace();
            }
            // The filter is added even after a malformed MIME type, with only the parts set before
            // the failing type.
            intentFilters.add(intentFilter);

        }
    }

    /**
     * Copies one parsed IntentInfo into an IntentFilter. A null iterator means that part is
     * absent. Actions and categories go first, so a malformed type keeps them but loses the
     * remaining types, schemes, authorities and paths.
     */
    private static void parseIntentFilter(IntentInfo ii,
                                         IntentFilter intentFilter) throws IntentFilter.MalformedMimeTypeException {
        Iterator<String> it = ii.actionsIterator();
        if (it != null) {
            while (it.hasNext()) {
                intentFilter.addAction(it.next());
            }
        }
        it = ii.categoriesIterator();
        if (it != null) {
            while (it.hasNext()) {
                intentFilter.addCategory(it.next());
            }
        }
        it = ii.typesIterator();
        if (it != null) {
            while (it.hasNext()) {
                intentFilter.addDataType(it.next());
            }
        }
        it = ii.schemesIterator();
        if (it != null) {
            while (it.hasNext()) {
                intentFilter.addDataScheme(it.next());
            }
        }
        Iterator<AuthorityEntry> authorityIterator = ii.authoritiesIterator();
        if (authorityIterator != null) {
            while (authorityIterator.hasNext()) {
                AuthorityEntry authorityEntry = authorityIterator.next();
                // getPort() gives -1 when no port is set. String.valueOf turns that into "-1",
                // which addDataAuthority parses back to -1, the same as having no port.
                intentFilter.addDataAuthority(authorityEntry.getHost(),
                        String.valueOf(authorityEntry.getPort()));
            }
        }
        Iterator<PatternMatcher> pathIterator = ii.pathsIterator();
        if (pathIterator != null) {
            while (pathIterator.hasNext()) {
                PatternMatcher patternMatcher = pathIterator.next();
                // The pattern type is passed through, so literal, prefix and glob paths keep their
                // meaning.
                intentFilter.addDataPath(patternMatcher.getPath(), patternMatcher.getType());
            }
        }
    }
}
