/*
 * Abstract binding for a multi-photo moment screen. It holds a view pager and its tab layout
 * inside a media container and scroll view, two included bindings, and the bound view model. The
 * constructor stores every view and makes this binding the container of both included bindings.
 * The view model setter is left to subclasses.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.FrameLayout;

import com.norsabex.capsure.views.models.MomentViewModel;
import com.norsabex.capsure.views.widgets.MultiPhotoViewPager;

public abstract class MultiPhotoMomentBinding extends ViewDataBinding {

    public final AudioPlayerButtonBindingBase footerBinding;
    public final MomentItemBinding audioPlayerBinding;
    public final FrameLayout mediaContainer;
    public final NestedScrollView scrollView;
    public final TabLayout tabLayout;
    public final MultiPhotoViewPager viewPager;
    /**
     * Null until a subclass stores a value through setViewModel.
     */
    protected MomentViewModel viewModel;

    protected MultiPhotoMomentBinding(final DataBindingComponent bindingComponent, final View root, final int localFieldCount,
                                      final AudioPlayerButtonBindingBase footerBinding, final MomentItemBinding audioPlayerBinding,
                                      final FrameLayout mediaContainer, final NestedScrollView scrollView, final TabLayout tabLayout,
                                      final MultiPhotoViewPager viewPager
    ) {
        super(bindingComponent, root, localFieldCount);
        this.footerBinding = footerBinding;
        // Setting this binding as the container routes the included binding's rebind requests
        // through this one.
        setContainedBinding(this.footerBinding);
        this.audioPlayerBinding = audioPlayerBinding;
        setContainedBinding(this.audioPlayerBinding);
        this.mediaContainer = mediaContainer;
        this.scrollView = scrollView;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    public abstract void setViewModel(MomentViewModel viewModel);
}
