package com.norlelor.video.lib.share.ifimpl.confs;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.e.InterfaceStub;

class ConfsService extends InterfaceStub.InterfaceStubImpl {

    /**
     * Created eagerly when the class loads; the constructor is private, so this is the only
     * instance.
     */
    private final static InterfaceStub mInstance = new ConfsService();

    @SuppressWarnings("unused")
    private static int counter = 0;

    private ConfsService() {
    }

    public static InterfaceStub getInstance() {
        return mInstance;
    }
}
