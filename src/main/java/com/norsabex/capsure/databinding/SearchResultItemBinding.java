/*
 * Binds one search result row: the model's title and count text fill two text views, and taps on
 * the row or its button ask the presenter to open that model's cluster. Setters record a dirty bit
 * and request a rebind, and executeBindings then takes and clears the bits and updates only what
 * they select. No observable is registered, so the row shows the model's values as of the last
 * setModel call or full invalidation. Later changes to the model's fields do not appear.
 */
package com.norsabex.capsure.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsabex.capsure.BR;
import com.norsabex.capsure.presenters.SearchPresenter;
import com.norsabex.capsure.views.models.FeedHeaderViewModel;

public class SearchResultItemBinding extends SearchBinding implements com.norsabex.capsure.listeners.ClickForwarder.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Null because every view in this layout is located by its binding tag and none by id alone.
     */
    @Nullable
    private static final SparseIntArray viewsWithIds = null;
    // views
    @NonNull
    private final RelativeLayout itemLayout;
    @NonNull
    private final TextView nameText;
    @NonNull
    private final android.support.v7.widget.AppCompatButton actionButton;
    // listeners
    @NonNull
    private final android.view.View.OnClickListener firstClickListener;
    @NonNull
    private final android.view.View.OnClickListener secondClickListener;
    // dirty flag
    private long dirtyFlags = -1L;


    /**
     * mapBindings fills 4 slots: 0 is the row, 1 the text view passed to the superclass, 2 the
     * name text and 3 the action button.
     */
    public SearchResultItemBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }

    private SearchResultItemBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Zero local fields: nothing is observed, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
                , (TextView) bindings[1]
        );
        this.itemLayout = (RelativeLayout) bindings[0];
        this.itemLayout.setTag(null);
        this.nameText = (TextView) bindings[2];
        this.nameText.setTag(null);
        this.actionButton = (android.support.v7.widget.AppCompatButton) bindings[3];
        this.actionButton.setTag(null);
        // Tags are cleared once mapBindings has used them to find each view.
        this.mSearchInput.setTag(null);
        setRootTag(root);
        // Ids must match the cases in onClick: id 1 is attached to the row and id 2 to the action
        // button.
        this.firstClickListener = new com.norsabex.capsure.listeners.ClickForwarder(this, 1);
        this.secondClickListener = new com.norsabex.capsure.listeners.ClickForwarder(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit layout: 0x1 presenter, 0x2 model, 0x4 everything.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The model is matched by BR.viewModel; any other id returns false.
        boolean variableSet = true;
        if (BR.presenter == variableId) {
            setPresenter((SearchPresenter) variable);
        } else if (BR.viewModel == variableId) {
            setModel((FeedHeaderViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPresenter(@Nullable SearchPresenter Presenter) {
        this.mPresenter = Presenter;
        synchronized (this) {
            // 0x1 is in neither mask in executeBindings, so setting only the presenter updates no
            // view; onClick reads mPresenter when tapped.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    public void setModel(@Nullable FeedHeaderViewModel Model) {
        this.mModel = Model;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // field declaration
        String modelTitle = null;
        String modelCountText = null;
        // variable declaration
        SearchPresenter presenter = mPresenter;
        FeedHeaderViewModel model = mModel;
        // computed values
        boolean flagModel = (dirtyFlags & 0x6L) != 0;
        // 0x6 covers a new model or a full invalidation. Example: setModel alone gives 0x2, so the
        // texts are refreshed and the listeners are left as they are. invalidateAll gives 0x4, so
        // both blocks run.
        boolean implicitFlag1 = (dirtyFlags & 0x4L) != 0;
        // update field values
        if (flagModel && model != null) {
            modelTitle = model.title;
            modelCountText = model.countText;
        }
        // update listeners
        if (implicitFlag1) {
            // Attached only on a full invalidation; the same listener objects serve every later
            // pass.
            this.itemLayout.setOnClickListener(firstClickListener);
            this.actionButton.setOnClickListener(secondClickListener);
        }
        // view updates
        if (flagModel) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, modelCountText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mSearchInput, modelTitle);
        }
    }


    @Override
    public final void onClick(int sourceId, View target) {
        switch (sourceId) {
            case 1: {
                // both the row and the button open the cluster of the bound model
                FeedHeaderViewModel feedHeaderViewModel = mModel;
                SearchPresenter mPresenterOpenClusterAndroidViewViewFeedHeaderViewModel = mPresenter;
                boolean mPresenterOpenClusterAndroidViewViewFeedHeaderViewModelJavaLangObjectnull = (mPresenterOpenClusterAndroidViewViewFeedHeaderViewModel != null);
                if (mPresenterOpenClusterAndroidViewViewFeedHeaderViewModelJavaLangObjectnull) {
                    mPresenterOpenClusterAndroidViewViewFeedHeaderViewModel.openCluster(feedHeaderViewModel);
                }
                break;
            }
            case 2: {
                FeedHeaderViewModel feedHeaderViewModel = mModel;
                SearchPresenter mPresenterOpenClusterAndroidViewViewFeedHeaderViewModel = mPresenter;
                boolean mPresenterOpenClusterAndroidViewViewFeedHeaderViewModelJavaLangObjectnull = (mPresenterOpenClusterAndroidViewViewFeedHeaderViewModel != null);
                if (mPresenterOpenClusterAndroidViewViewFeedHeaderViewModelJavaLangObjectnull) {
                    mPresenterOpenClusterAndroidViewViewFeedHeaderViewModel.openCluster(feedHeaderViewModel);
                }
                break;
            }
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are registered, so there is never a field change to handle.
        return false;
    }

}
