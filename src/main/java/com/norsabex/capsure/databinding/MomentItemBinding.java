/*
 * Declares the shape of a moment list item binding: four views (an avatar, attachment and tag
 * lists, and a links text) plus the three variables a concrete subclass binds. The constructor
 * only stores the views it receives, and the setters are left to that subclass.
 */
package com.norsabex.capsure.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norsabex.capsure.views.widgets.InitialsImageView;
import com.norsabex.capsure.views.widgets.links.LinksTextView;
import com.norsabex.capsure.views.widgets.links.MomentLinksTextView;

public abstract class MomentItemBinding extends ViewDataBinding {

    @NonNull
    public final InitialsImageView avatar;
    @NonNull
    public final RecyclerView attachmentsList;
    @NonNull
    public final RecyclerView tagsList;
    @NonNull
    public final MomentLinksTextView linksText;

    /**
     * The abstract setters accept null, so any code reading these protected fields must allow for
     * null.
     */
    protected com.norsabex.capsure.presenters.MomentCommentsPresenter presenter;
    protected LinksTextView.LinkClickListener linksCallback;
    protected com.norsabex.capsure.views.models.MomentViewModel viewModel;

    protected MomentItemBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root, int localFieldCount
        , @NonNull InitialsImageView avatar
        , @NonNull RecyclerView attachmentsList
        , @NonNull RecyclerView tagsList
        , @NonNull MomentLinksTextView linksText
    ) {
        // localFieldCount fixes how many observables the subclass can watch by local id.
        super(bindingComponent, root, localFieldCount);
        this.avatar = avatar;
        this.attachmentsList = attachmentsList;
        this.tagsList = tagsList;
        this.linksText = linksText;
    }

    public abstract void setPresenter(@Nullable com.norsabex.capsure.presenters.MomentCommentsPresenter Presenter);
    public abstract void setLinksCallback(@Nullable LinksTextView.LinkClickListener LinksCallback);
    public abstract void setViewModel(@Nullable com.norsabex.capsure.views.models.MomentViewModel ViewModel);
}
