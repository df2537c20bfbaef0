package com.norlelor.video.plugincenter.sdk.internal;

import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.List;

/**
 * Resources that resolve identifiers across the requested package, the other plugin packages and
 * the host package.
 */
public class PluginResources extends Resources {

    private List<String> mPkgs;
    private String mHostPkg;

    public PluginResources(AssetManager assets, DisplayMetrics metrics,
                           Configuration config, @NonNull String pkg) {
        super(assets, metrics, config);
        mHostPkg = pkg;
    }

    public void setPluginPkgs(@NonNull List<String> pkgs) {
        this.mPkgs = pkgs;
    }

    /**
     * Lookup order: defPackage unless it is the host, then each plugin package except empty names
     * and defPackage, then the host. setPluginPkgs must be called first. For example, defPackage
     * equal to the host skips the first step. A result of 0 means nothing matched.
     */
    @Override
    public int getIdentifier(String name, String defType, String defPackage) {
        int id = 0;
        if (!mHostPkg.equals(defPackage)) {
            id = super.getIdentifier(name, defType, defPackage);
            if(id > 0) {
                return id;
            }
        }
        for (int i = 0; i < mPkgs.size(); i++) {
            String pkg = mPkgs.get(i);
            if (TextUtils.isEmpty(pkg) || pkg.equals(defPackage)) {
                continue;
            }
            id = super.getIdentifier(name, defType, pkg);
            if(id > 0) {
                return id;
            }
        }
        return super.getIdentifier(name, defType, mHostPkg);
    }
}
