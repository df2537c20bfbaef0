package com.norlelor.video.app.epg.home.widget;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds a single observer. Registering another one replaces the previous one.
 */
public abstract class ViewPagerAdapter {
    private DataSetObserver mViewPagerObserver;

    public abstract int getCount();

    public abstract boolean isViewFromObject(View view, Object obj);

    public void startUpdate(ViewGroup container) {
    }

    /**
     * Subclasses must override this and destroyItem, because both defaults throw.
     */
    public Object instantiateItem(ViewGroup container, int position) {
        throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

    public void setPrimaryItem(ViewGroup container, int position, Object object) {
    }

    public void finishUpdate(ViewGroup container) {
    }

    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * Returns -1 for every object.
     */
    public int getItemPosition(Object object) {
        return -1;
    }

    /**
     * Runs under the same lock as registration. It does nothing while no observer is registered.
     */
    public void notifyDataSetChanged() {
        synchronized (this) {
            if (this.mViewPagerObserver != null) {
                this.mViewPagerObserver.onChanged();
            }
        }
    }

    void registerDataSetObserver(DataSetObserver observer) {
        synchronized (this) {
            this.mViewPagerObserver = observer;
        }
    }

    public float getPageWidth(int position) {
        return 1.0f;
    }
}
