package com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter;

import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.ICustomerInterface;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.account.IGalaAccountCloud;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.account.IGalaAccountLocal;
import com.norlelor.video.lib.share.utils.NoopUtils;

public interface IGalaAccountManager extends IInterfaceWrapper, ICustomerInterface<IGalaAccountManager>, IGalaAccountCloud, IGalaAccountLocal {
    /**
     * Holds one delegate manager; getDelegate and setDelegate are aliases for getManager and
     * setManager.
     */
    public abstract static class IGalaAccountManagerStub implements IGalaAccountManager {
        private IGalaAccountManager manager;

        @Override
        public Object getDelegate() {
            return getManager();
        }

        @Override
        public void setDelegate(Object delegate) {
            // A non-IGalaAccountManager delegate throws ClassCastException; null is stored as is.
            setManager((IGalaAccountManager) delegate);
        }

        /**
         * Returns null instead of throwing for null or foreign objects, and the trace is cleared
         * on both branches.
         */
        public static IGalaAccountManager asInterface(Object target) {
            IGalaAccountManager iGalaAccountManager = null;
            NoopUtils.trace("IGalaAccountManager.asInterface");
            if (target == null || !(target instanceof IGalaAccountManager)) {
                NoopUtils.clear();
            } else {
                NoopUtils.clear();
                iGalaAccountManager = (IGalaAccountManager) target;
            }
            return iGalaAccountManager;
        }

        public void setManager(IGalaAccountManager manager) {
            this.manager = manager;
        }

        public IGalaAccountManager getManager() {
            return this.manager;
        }

        @Override
        public Object getInterface() {
            return this;
        }
    }
}
