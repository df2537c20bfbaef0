package com.norlelor.imageprovider.internal;

/**
 * BitmapModel here is a type parameter, not a class.
 */
public class NoOpListener<BitmapModel>  implements ResultListener<BitmapModel>{

    /**
     * One shared instance that discards every result.
     */
    private static NoOpListener INSTANCE = new NoOpListener();

    public static NoOpListener getInstance(){
        return INSTANCE;
    }

    private NoOpListener(){}


    @Override
    public void onResult(BitmapModel result) {

    }
}
