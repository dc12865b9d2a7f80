/*
 * Binds a single AppCompatButton, which is the whole layout, to a DeleteQuestionModel and a
 * DeleteQuestionsPresenter. The button shows the model's title, and a click hands the model to the
 * presenter's selectQuestion. Setters raise dirty bits (0x1 presenter, 0x2 model, 0x4 full rebind)
 * under a lock and request a rebind. executeBindings then applies only the parts those bits cover.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatButton;
import android.util.SparseIntArray;
import android.view.View;

import com.norsabex.capsure.BR;
import com.norsabex.capsure.listeners.ClickForwarder;
import com.norsabex.capsure.presenters.DeleteQuestionsPresenter;
import com.norsabex.capsure.views.models.DeleteQuestionModel;

public class ItemActionButtonBinding extends ItemActionBaseBinding implements ClickForwarder.ClickCallback {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final AppCompatButton actionButton;
    private final View.OnClickListener mCallback10;
    private long mDirtyFlags = -1L;

    public ItemActionButtonBinding(DataBindingComponent bindingComponent, View root) {
        // One mapped view and no ID lookups, so bindings[0] is the root button itself.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private ItemActionButtonBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
        );
        this.actionButton = (AppCompatButton) bindings[0];
        this.actionButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback10 = new ClickForwarder(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Resets to the full-rebind bit alone and drops any presenter or model bits, because a
            // full pass refreshes everything those bits would.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // binding variable ids: 25 = presenter, 11 = model
        switch (variableId) {
            case BR.presenter:
                setPresenter((DeleteQuestionsPresenter) variable);
                return true;
            case BR.viewModel:
                setModel((DeleteQuestionModel) variable);
                return true;
        }
        return false;
    }

    public void setModel(DeleteQuestionModel model) {
        this.model = model;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        // Notifies under BR.viewModel, the same id that setVariable routes to this setter.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    public void setPresenter(DeleteQuestionsPresenter presenter) {
        this.presenter = presenter;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DeleteQuestionsPresenter presenter = this.presenter;
        DeleteQuestionModel model = this.model;
        String modelAction = null;

        // Mask 0x6 means a model change or a full rebind rereads the title, while a presenter-only
        // change (0x1) skips it. A null model leaves modelAction null, so the button gets no
        // label.
        if ((dirtyFlags & 0x6L) != 0) {



            if (model != null) {
                // read model.title
                modelAction = model.title;
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.actionButton, modelAction);
        }
        // The listener is attached only on a full rebind. It reads the presenter and model at
        // click time, so later setter calls need no reattachment.
        if ((dirtyFlags & 0x4L) != 0) {

            this.actionButton.setOnClickListener(mCallback10);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // model
        DeleteQuestionModel model = this.model;
        // presenter
        DeleteQuestionsPresenter presenter = this.presenter;


        // presenter is not null
        boolean mopresenterJavaLangObjectNull1 = false;
        // presenter
        mopresenterJavaLangObjectNull1 = (presenter) != (null);
        // With a presenter set, the current model is passed even if it is null. With no presenter,
        // the click is dropped.
        if (mopresenterJavaLangObjectNull1) {


            presenter.selectQuestion(model);
        }
    }
}
