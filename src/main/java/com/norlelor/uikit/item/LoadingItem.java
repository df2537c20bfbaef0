package com.norlelor.uikit.item;

import com.norlelor.uikit.contract.LoadingContract;

public class LoadingItem extends Item implements LoadingContract.Presenter{
    /**
     * Stays -1 until setLoadingResource is called, and getLoadingResource returns it as is.
     */
    private int mLoadingResource = -1;

    @Override
    public int getType() {
        return 2004;
    }

    @Override
    public int getWidth() {
        return -1;
    }

    public void setLoadingResource(int resource){
        mLoadingResource = resource;
    }

    @Override
    public int getLoadingResource(){
        return mLoadingResource;
    }
}
