/*
 * Declares the five views of the moment footer layout (close button, container, bottom bar,
 * divider and like toggle) together with the presenter and observable model it binds. Subclasses
 * pass the views in through the constructor, implement the two setters, and read presenter and
 * viewModel directly because they are protected.
 */
package com.norsabex.capsure.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

public abstract class MomentToolbarBinding extends ViewDataBinding {

    @NonNull
    public final ImageButton closeButton;
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final LinearLayout bottomBar;
    @NonNull
    public final View divider;
    @NonNull
    public final ToggleButton likeToggle;

    protected com.norsabex.capsure.presenters.MomentDetailPresenter presenter;
    protected com.norsabex.capsure.views.models.MomentObservable viewModel;

    protected MomentToolbarBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root, int localFieldCount
        , @NonNull ImageButton closeButton
        , @NonNull FrameLayout container
        , @NonNull LinearLayout bottomBar
        , @NonNull View divider
        , @NonNull ToggleButton likeToggle
    ) {
        // localFieldCount is the number of observables the subclass may watch; MomentFooterBinding
        // passes 2.
        super(bindingComponent, root, localFieldCount);
        this.closeButton = closeButton;
        this.container = container;
        this.bottomBar = bottomBar;
        this.divider = divider;
        this.likeToggle = likeToggle;
    }

    public abstract void setPresenter(@Nullable com.norsabex.capsure.presenters.MomentDetailPresenter Presenter);
    public abstract void setViewModel(@Nullable com.norsabex.capsure.views.models.MomentObservable ViewModel);
}
