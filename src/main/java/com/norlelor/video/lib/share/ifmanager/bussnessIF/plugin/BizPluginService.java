package com.norlelor.video.lib.share.ifmanager.bussnessIF.plugin;

import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;

public interface BizPluginService extends IInterfaceWrapper {
    void initBizPlugin();

    /**
     * getInterface returns the stub itself.
     */
    public static abstract class BizPluginServiceStub implements BizPluginService {
        @Override // com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper
        public Object getInterface() {
            return this;
        }

        /**
         * Returns the same object cast to BizPluginService, or null otherwise.
         */
        public static BizPluginService asInterface(Object obj) {
            return (obj == null || !(obj instanceof BizPluginService)) ? null : (BizPluginService) obj;
        }
    }
}
