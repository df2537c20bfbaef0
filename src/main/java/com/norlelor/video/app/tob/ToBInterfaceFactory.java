package com.norlelor.video.app.tob;

import com.norlelor.video.app.tob.project.ToBFeatureCenter;
import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.tob.IToBInterfaceProvider;

public class ToBInterfaceFactory extends IToBInterfaceProvider.IToBInterfaceProviderStub {
    @Override
    public IInterfaceWrapper getService(String targetKey) {
        // Only "ToBFeatureCenter" gives a wrapper, and it is a new instance on each call. Any
        // other key, including null, returns null.
        IInterfaceWrapper ifw = null;
        if ("ToBFeatureCenter".equals(targetKey)) {
            ifw = new ToBFeatureCenter();
        } else {
            ifw = null;
        }
        return ifw;
    }
}
