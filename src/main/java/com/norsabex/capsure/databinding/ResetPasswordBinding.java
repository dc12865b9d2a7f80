/*
 * Binds the reset-password screen. It holds an email input tied both ways to SignUpViewModel.name,
 * a primary button, three more buttons, and an editor action, and each of these forwards to a
 * ResetPasswordPresenter. Clicks come in through ClickForwarder ids 2 to 5 and the editor action
 * through EditorActionForwarder id 1; onClick and onEditorAction route each one by id. Setters and
 * the name field's change events set bits in mDirtyFlags. executeBindings then sets the email text
 * from the model, and on a full invalidate it attaches every listener and the text watcher.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.AppCompatButton;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.presenters.ResetPasswordPresenter;
import com.norsabex.capsure.utils.binding.BindingAdapters;
import com.norsabex.capsure.views.models.SignUpViewModel;

public class ResetPasswordBinding extends DetailBinding implements com.norsabex.capsure.listeners.ClickForwarder.ClickCallback, com.norsabex.capsure.listeners.EditorActionForwarder.EditorActionCallback
{
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static { sViewsWithIds.put(R.id.layout_header, 6); sViewsWithIds.put(R.id.image_logo, 7); sViewsWithIds.put(R.id.layout_reset_password, 8); sViewsWithIds.put(R.id.layout_reset_password_sent, 9); }

  private final TextInputEditText mEmailInput;
  private final AppCompatButton mSubmitButton;
  private final LinearLayout mRootLayout;
  private final android.view.View.OnClickListener mSubmitListener;
  private final AppCompatButton mBackButton;
  private final AppCompatButton mDoneButton;
  private final android.view.View.OnClickListener mDoneListener;
  private final android.view.View.OnClickListener mBackListener;
  private final android.widget.TextView.OnEditorActionListener mEditorActionListener;
  private final android.view.View.OnClickListener mClickListener;
  // Writes the text typed into the email input back into the view model
  private android.databinding.InverseBindingListener mInputTextWatcher = new android.databinding.InverseBindingListener()
  {
    @Override
    public void onChange()
    {
      // Each object in the chain is null-checked, so text typed before a view model with a name
      // field is present is simply not stored.
      String dest = android.databinding.adapters.TextViewBindingAdapter.getTextString(ResetPasswordBinding.this.mEmailInput);

      SignUpViewModel viewModel = ResetPasswordBinding.this.viewModel;
      boolean viewModelJavaLangObjectNull_ = viewModel != null;if (viewModelJavaLangObjectNull_) {
        ObservableField viewModelName2 = viewModel.name;
        boolean viewModelName2JavaLangObjectNull_ = viewModelName2 != null;if (viewModelName2JavaLangObjectNull_) {
          viewModelName2.set(dest);
        }
      }
    }
  };
  /**
   * Bits: 1 is a name change, 2 the presenter, 4 the view model, and 8 a full invalidate.
   */
  private long mDirtyFlags = -1L;

  public ResetPasswordBinding(DataBindingComponent bindingComponent, View root0) { this(bindingComponent, root0, mapBindings(bindingComponent, root0, 10, sIncludes, sViewsWithIds)); }

  private ResetPasswordBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 2 becomes the primary button and slots 7, 6, 8 and 9 become the logo, header and the
    // two page layouts held by DetailBinding; slots 6 to 9 come from sViewsWithIds.
    super(bindingComponent, root, 1, (AppCompatButton)bindings[2], (android.widget.ImageView)bindings[7], (View)bindings[6], (LinearLayout)bindings[8], (LinearLayout)bindings[9]);this.primaryButton.setTag(null);
    this.mRootLayout = ((LinearLayout)bindings[0]);
    this.mRootLayout.setTag(null);
    this.mEmailInput = ((TextInputEditText)bindings[1]);
    this.mEmailInput.setTag(null);
    this.mSubmitButton = ((AppCompatButton)bindings[3]);
    this.mSubmitButton.setTag(null);
    this.mBackButton = ((AppCompatButton)bindings[4]);
    this.mBackButton.setTag(null);
    this.mDoneButton = ((AppCompatButton)bindings[5]);
    this.mDoneButton.setTag(null);
    setRootTag(root);

    // Id table used by onClick: 3 is the submit button, 5 the done button, 4 the back button, and
    // 2 the primary button; the editor action uses id 1.
    this.mSubmitListener = new com.norsabex.capsure.listeners.ClickForwarder(this, 3);
    this.mDoneListener = new com.norsabex.capsure.listeners.ClickForwarder(this, 5);
    this.mBackListener = new com.norsabex.capsure.listeners.ClickForwarder(this, 4);
    this.mEditorActionListener = new com.norsabex.capsure.listeners.EditorActionForwarder(this, 1);
    this.mClickListener = new com.norsabex.capsure.listeners.ClickForwarder(this, 2);

    invalidateAll();
  }

  @Override
  public void invalidateAll()
  {
    synchronized (this) {
      // Bit 8 falls inside both 0xD and 0x8, so a full pass both sets the email text and attaches
      // all the listeners.
      this.mDirtyFlags = 8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings()
  {
    synchronized (this) {
      return this.mDirtyFlags != 0L;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable)
  {
    switch (variableId)
    {
    case BR.presenter:
      setPresenter((ResetPasswordPresenter)variable);
      break;
    case BR.viewModel:
      setViewModel((SignUpViewModel)variable);
      break;
    default:
      return false;
    }
    return true;
  }

  @Override
  public void setPresenter(ResetPasswordPresenter Presenter)
  {
    this.presenter = Presenter;
    synchronized (this) {
      // Bit 2 is tested by no mask; onClick and onEditorAction read the presenter when each event
      // arrives.
      this.mDirtyFlags |= 2L;
    }
    notifyPropertyChanged(BR.presenter);
    super.requestRebind();
  }

  @Override
  public void setViewModel(SignUpViewModel ViewModel)
  {
    this.viewModel = ViewModel;
    synchronized (this) {
      this.mDirtyFlags |= 4L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
  {
    switch (localFieldId) {
    case 0:
      return onChangeViewModelName((ObservableField)object, fieldId);
    }
    return false;
  }

  private boolean onChangeViewModelName(ObservableField<String> ViewModelName, int fieldId)
  {
    // Only a whole-value change of name marks bit 1 and triggers a rebind.
    if (fieldId == BR._all) {
      synchronized (this) {
        this.mDirtyFlags |= 1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings()
  {
    long dirtyFlags = 0L;

    synchronized (this) {
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    }
    ResetPasswordPresenter Presenter = this.presenter;
    SignUpViewModel ViewModel = this.viewModel;

    String viewModelName = null;

    if ((dirtyFlags & 0xD) != 0L)
    {
      // A name change (1), a new view model (4) or a full invalidate (8) all lead here;
      // registering slot 0 again moves the listener to the current model's name field, or removes
      // it when there is none.
      ObservableField ViewModelName = null;
      if (ViewModel != null) {
        ViewModelName = ViewModel.name;
      }
      updateRegistration(0, ViewModelName);

      if (ViewModelName != null)
      {
        viewModelName = (String)ViewModelName.get();
      }
    }
    if ((dirtyFlags & 0x8) != 0L)
    {
      // These final listeners are set once per full invalidate, not on each change.
      this.primaryButton.setOnClickListener(this.mClickListener);

      BindingAdapters.setOnEditorAction(this.mEmailInput, this.mEditorActionListener);
      // Only the after-change hook is given, so each edit runs mInputTextWatcher, which copies the
      // text into the view model.
      android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mEmailInput, null, null, null, this.mInputTextWatcher);

      this.mSubmitButton.setOnClickListener(this.mSubmitListener);

      this.mBackButton.setOnClickListener(this.mBackListener);

      this.mDoneButton.setOnClickListener(this.mDoneListener);
    }

    // setText leaves the field as it is when its content already matches, so a value the watcher
    // just wrote back does not reset the input.
    if ((dirtyFlags & 0xD) != 0L)
      android.databinding.adapters.TextViewBindingAdapter.setText(this.mEmailInput, viewModelName);
  }

  @Override
  public final void onClick(int callbackId, View view)
  {
    boolean viewModelJavaLangObjectNull = false;
    // Primary button (2) starts the reset; id 3 calls contactSupport, id 4 dismissResetView, and
    // id 5 goBack. Each call is skipped when no presenter is set.
    switch (callbackId) {
    case 2:
      ResetPasswordPresenter resetPasswordPresenter1 = this.presenter;
      viewModelJavaLangObjectNull = resetPasswordPresenter1 != null;if (viewModelJavaLangObjectNull)
        resetPasswordPresenter1.startPasswordReset();
      break;
    case 3:
      ResetPasswordPresenter resetPasswordPresenter2 = this.presenter;
      viewModelJavaLangObjectNull = resetPasswordPresenter2 != null;if (viewModelJavaLangObjectNull)
        resetPasswordPresenter2.contactSupport();
      break;
    case 4:
      ResetPasswordPresenter resetPasswordPresenter3 = this.presenter;
      viewModelJavaLangObjectNull = resetPasswordPresenter3 != null;if (viewModelJavaLangObjectNull)
        resetPasswordPresenter3.dismissResetView();
      break;
    case 5:
      ResetPasswordPresenter resetPasswordPresenter4 = this.presenter;
      viewModelJavaLangObjectNull = resetPasswordPresenter4 != null;if (viewModelJavaLangObjectNull)
        resetPasswordPresenter4.goBack();
    }
  }

  @Override
  public final boolean onEditorAction(int callbackId, TextView textView, int actionId, KeyEvent event)
  {
    // The action id and key event are ignored; any editor action starts the reset. With no
    // presenter it returns false, so the event is not treated as handled.
    ResetPasswordPresenter presenter = this.presenter;
    boolean presenterJavaLangObjectNull = presenter != null;if (presenterJavaLangObjectNull) {
      return presenter.startPasswordReset();
    }
    return false;
  }
}
