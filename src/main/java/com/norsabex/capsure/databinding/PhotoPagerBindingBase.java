/*
 * Abstract base that exposes the photo ViewPager passed in from a subclass's mapped views and
 * holds the MultiPhotoPresenter. PhotoPagerBinding stores the presenter without scheduling a
 * rebind.
 */
package com.norsabex.capsure.databinding;

import android.view.View;

public abstract class PhotoPagerBindingBase extends android.databinding.ViewDataBinding {

    protected com.norsabex.capsure.presenters.MultiPhotoPresenter presenter;
    /**
     * Final and set once in the constructor from the subclass's bindings slot.
     */
    public final com.norsabex.capsure.views.widgets.PhotoViewContainerViewPager viewPager;
    protected PhotoPagerBindingBase(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount,
            com.norsabex.capsure.views.widgets.PhotoViewContainerViewPager viewPager) {
        super(bindingComponent, root, localFieldCount);
        this.viewPager = viewPager;
    }
    public abstract void setPresenter(com.norsabex.capsure.presenters.MultiPhotoPresenter presenter);

}
