/*
 * Binds a moment editor: a mentions text field two-way bound to the view model's observable
 * caption, plus three toolbar actions. Setters store the listener or view model, raise a dirty bit
 * and request a rebind. executeBindings swaps the bits out under the lock and refreshes the text
 * when the view model, the caption contents or everything changed. Typing flows the other way
 * through textChangeCallback, which writes the field's text into caption. Taps come back through
 * onClick to the listener read at tap time.
 */
package com.norsabex.capsure.databinding;

import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatButton;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.listeners.ClickForwarder;
import com.norsabex.capsure.presenters.callbacks.ToolbarListener;
import com.norsabex.capsure.views.models.MomentViewModel;
import com.norsabex.capsure.views.widgets.MentionsEditText;

public class MomentEditBinding extends MentionsBinding implements ClickForwarder.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Id-only views with no binding expression: the toolbar button row goes to slot 5 and the
        // scrolling footer to slot 6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_toolbar_buttons, 5);
        sViewsWithIds.put(R.id.scroll_edit_text_footer, 6);
    }

    private final RelativeLayout rootLayout;
    private final TextView firstActionView;
    private final TextView secondActionView;
    private final AppCompatButton thirdActionButton;
    private final View.OnClickListener firstClickListener;
    private final View.OnClickListener secondClickListener;
    private final View.OnClickListener thirdClickListener;
    // Writes the edited text back into the view model's caption
    private android.databinding.InverseBindingListener textChangeCallback = new android.databinding.InverseBindingListener(){
        @Override
        public void onChange(){
            String value = android.databinding.adapters.TextViewBindingAdapter.getTextString(mentionsEditText);
            MomentViewModel viewModel = MomentEditBinding.this.viewModel;
            // With a null view model or caption the typed text is not stored anywhere.
            if(viewModel != null && viewModel.caption != null){
                viewModel.caption.set(value);
            }
        }
    };
    /**
     * Bits: 1 caption contents, 2 listener, 4 view model, 8 full invalidation. The constructor's
     * invalidateAll replaces the initial -1 with 8.
     */
    private long mDirtyFlags = -1;

    private MomentEditBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot, for the observed caption; slots 4 to 6 become the base class's
        // edit text, button row and scroll view.
        super(bindingComponent, root, 1
                , (MentionsEditText) bindings[4]
                , (LinearLayout) bindings[5]
                , (NestedScrollView) bindings[6]);
        // mentionsEditText is assigned by the base constructor, so its tag can only be cleared
        // after super returns.
        this.mentionsEditText.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.firstActionView = (TextView) bindings[1];
        this.firstActionView.setTag(null);
        this.secondActionView = (TextView) bindings[2];
        this.secondActionView.setTag(null);
        this.thirdActionButton = (AppCompatButton) bindings[3];
        this.thirdActionButton.setTag(null);
        setRootTag(root);
        // The ids 1 to 3 are the sourceId values onClick dispatches on.
        this.firstClickListener = new ClickForwarder(this, 1);
        this.secondClickListener = new ClickForwarder(this, 2);
        this.thirdClickListener = new ClickForwarder(this, 3);
        invalidateAll();
    }

    public MomentEditBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent
                , root, 7, sIncludes, sViewsWithIds));
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 8;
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
        // The listener id maps to setPresenter; unknown ids return false and leave state
        // untouched.
        boolean variableSet = true;
        if (BR.listener == variableId) {
            setPresenter((ToolbarListener) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((MomentViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPresenter(ToolbarListener Presenter) {

        this.presenter = Presenter;
        synchronized (this) {
            // Bit 2 is in no executeBindings mask, because the listener is read only when a tap
            // arrives.
            mDirtyFlags |= 2;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }

    @Override
    public void setViewModel(MomentViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 4;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onTextFieldChanged((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    /**
     * caption.set reports BR._all, which marks bit 1 and asks for a rebind by returning true.
     */
    private boolean onTextFieldChanged(ObservableField<String> TextField, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags|= 1;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ToolbarListener Presenter = this.presenter;
        MomentViewModel ViewModel = this.viewModel;
        String textFieldText = null;
        ObservableField<String> textField = null;

        // 13 = 8|4|1: runs on full invalidation, a new view model, or a caption change. Example:
        // caption.set marks bit 1, 1 & 13 = 1, so the text is re-read and set on the field.
        if ((dirtyFlags & 13) != 0) {



            if (ViewModel != null) {
                textField = ViewModel.caption;
            }
            // Re-registers local field 0 on the current caption, or clears it when there is none,
            // so edits to an old view model's caption stop rebinding this view.
            updateRegistration(0, textField);


            if (textField != null) {
                textFieldText = textField.get();
            }
        }
        if ((dirtyFlags & 13) != 0) {
            // Typing sets caption through textChangeCallback, which leads back here with the same
            // text; the adapter's setText returns early when the text equals what is shown, which
            // keeps this from looping.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mentionsEditText, textFieldText);
        }
        // The watcher and click listeners are attached only on full invalidation, which the
        // constructor sets up for the first pass.
        if ((dirtyFlags & 8) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mentionsEditText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, textChangeCallback);
            this.firstActionView.setOnClickListener(this.firstClickListener);
            this.secondActionView.setOnClickListener(this.secondClickListener);
            this.thirdActionButton.setOnClickListener(this.thirdClickListener);
        }
    }

    @Override
    public final void onClick(int sourceId, View __view) {
        ToolbarListener presenter = this.presenter;

        switch (sourceId) {
            case 1: {
                if (presenter != null) {
                    presenter.onPrimaryAction();
                }
                break;
            }
            case 2: {
                if (presenter != null) {
                    presenter.onFirstOption();
                }
                break;
            }
            case 3: {
                if (presenter != null) {
                    presenter.onThirdOption();
                }
                break;
            }
        }
    }
}
