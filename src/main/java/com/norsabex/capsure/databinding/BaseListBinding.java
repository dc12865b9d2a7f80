package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norsabex.capsure.presenters.NotificationSettingsPresenter;

/**
 * Base for list layouts bound to a NotificationSettingsPresenter. It exposes the root view and the
 * RecyclerView passed in, both final and set once. root is a view found by id, separate from the
 * rootView handed to ViewDataBinding; subclasses must accept a NotificationSettingsPresenter.
 */
public abstract class BaseListBinding extends ViewDataBinding {

    public final View root;
    protected NotificationSettingsPresenter presenter;
    public final RecyclerView recyclerView;

    protected BaseListBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount
            , View root, RecyclerView recyclerView) {
        super(bindingComponent, root_, localFieldCount);
        this.root = root;
        this.recyclerView = recyclerView;
    }
    public abstract void setPresenter(NotificationSettingsPresenter presenter);
}
