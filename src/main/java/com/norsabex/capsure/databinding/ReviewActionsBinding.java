/*
 * Shows a review panel built from a DeleteQuestionModel: a title, an HTML subtitle, a positive
 * button that is hidden unless the model is cancelable, and an image button inherited from
 * FilterItemBinding. The two buttons forward clicks with source ids 1 and 2 to the
 * DeleteQuestionPresenter's openHelp and goBack. A model change rebinds all text and visibility at
 * once, while listeners are attached only on a full rebind.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatButton;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norsabex.capsure.BR;
import com.norsabex.capsure.listeners.ClickForwarder;
import com.norsabex.capsure.presenters.DeleteQuestionPresenter;
import com.norsabex.capsure.utils.binding.BindingAdapters;
import com.norsabex.capsure.views.models.DeleteQuestionModel;

/**
 * Binds the review actions layout to a DeleteQuestionPresenter and a DeleteQuestionModel. Dirty bits: 0x1
 * presenter, 0x2 model, 0x4 full rebind. Bits 0x8 and 0x10 exist only inside executeBindings.
 */
public class ReviewActionsBinding extends FilterItemBinding implements ClickForwarder.ClickCallback {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final TextView subtitleText;
    private final TextView titleText;
    private final FrameLayout mboundView0;
    private final AppCompatButton mboundView3;
    // listeners
    private final View.OnClickListener mCallback7;
    private final View.OnClickListener mCallback6;
    private long mDirtyFlags = -1L;

    public ReviewActionsBinding(DataBindingComponent bindingComponent, View root) {
        // Five mapped views: 0 root frame, 1 title, 2 subtitle, 3 positive button, 4 the
        // superclass's image button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ReviewActionsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The image button goes to the superclass constructor, which exposes it as button. The
        // presenter and model fields are also inherited.
        super(bindingComponent, root, 0
                , (ImageButton) bindings[4]
        );
        this.button.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.subtitleText = (TextView) bindings[2];
        this.subtitleText.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.mboundView3 = (AppCompatButton) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // listeners
        mCallback7 = new ClickForwarder(this, 2);
        mCallback6 = new ClickForwarder(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
                setPresenter((DeleteQuestionPresenter) variable);
                return true;
            case BR.viewModel:
                setModel((DeleteQuestionModel) variable);
                return true;
        }
        return false;
    }

    @Override
    public void setPresenter(DeleteQuestionPresenter presenter) {
        this.presenter = presenter;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    public void setModel(DeleteQuestionModel model) {
        this.model = model;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DeleteQuestionPresenter presenter = this.presenter;
        DeleteQuestionModel model = this.model;
        int androidxDatabindingViewDataBindingSafeUnboxModelCancelableView = 0;
        String modelTitle = null;
        String modelPositiveButtonText = null;
        boolean modelCancelable = false;
        String modelText = null;

        // Mask 0x6 covers a model change or a full rebind. A presenter-only change (0x1) updates
        // no views, because onClick reads the presenter at click time.
        if ((dirtyFlags & 0x6L) != 0) {



            // A null model leaves every text null and cancelable false, so the positive button
            // ends up GONE.
            if (model != null) {
                // read model.text
                modelText = model.text;
                // read model.positiveButtonText
                modelPositiveButtonText = model.positiveButtonText;
                // read model.title
                modelTitle = model.title;
                // read model.isCancelable()
                modelCancelable = model.isCancelable();
            }
            // record which branch of the condition was taken
            if ((dirtyFlags & 0x6L) != 0) {
                if (modelCancelable) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }


            // The visibility starts at 0, which is View.VISIBLE, and becomes GONE only here. So
            // isCancelable true shows the positive button, and false hides it.
            if (!modelCancelable) {
                androidxDatabindingViewDataBindingSafeUnboxModelCancelableView = View.GONE;
            }
        }
        // mCallback7 (id 2) goes to the image button and mCallback6 (id 1) to the positive button.
        // The image button therefore leads to goBack and the positive button to openHelp.
        if ((dirtyFlags & 0x4L) != 0) {

            this.button.setOnClickListener(mCallback7);
            this.mboundView3.setOnClickListener(mCallback6);
        }
        // The subtitle is rendered as HTML, while the title and the button text are set as plain
        // text.
        if ((dirtyFlags & 0x6L) != 0) {

            BindingAdapters.setHtmlText(this.subtitleText, modelText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, modelTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, modelPositiveButtonText);
            this.mboundView3.setVisibility(androidxDatabindingViewDataBindingSafeUnboxModelCancelableView);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // presenter
        DeleteQuestionPresenter presenter = this.presenter;

        // Either click is ignored when no presenter is set.
        switch (sourceId) {
            case 1: {
                // presenter is not null
                boolean mopresenterJavaLangObjectNull1 = false;
                // presenter
                mopresenterJavaLangObjectNull1 = (presenter) != (null);
                if (mopresenterJavaLangObjectNull1) {


                    presenter.openHelp();
                }
                break;
            }
            case 2: {
                // presenter is not null
                boolean mopresenterJavaLangObjectNull2 = false;
                // presenter
                mopresenterJavaLangObjectNull2 = (presenter) != (null);
                if (mopresenterJavaLangObjectNull2) {


                    presenter.goBack();
                }
                break;
            }
        }
    }
}
