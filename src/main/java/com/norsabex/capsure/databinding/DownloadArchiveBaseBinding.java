/*
 * Abstract base for the download-archive binding. It holds the presenter and view model that the
 * subclass setters assign, and a separate root view that the subclass passes in. The constructor
 * hands root_ and the count of observed fields to ViewDataBinding.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.norsabex.capsure.presenters.ArchiveRequestPresenter;
import com.norsabex.capsure.views.models.DownloadArchiveViewModel;

public abstract class DownloadArchiveBaseBinding extends ViewDataBinding {

    public final View root;
      protected ArchiveRequestPresenter presenter;
      public abstract void setPresenter(ArchiveRequestPresenter presenter);
      protected DownloadArchiveViewModel viewModel;
      public abstract void setViewModel(DownloadArchiveViewModel viewModel);
      
      protected DownloadArchiveBaseBinding(DataBindingComponent bindingComponent, View root_, final int localFieldCount, View root) {
            super(bindingComponent, root_, localFieldCount);
        
        this.root = root;
        }
}
