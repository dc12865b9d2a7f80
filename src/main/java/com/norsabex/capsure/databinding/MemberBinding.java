/*
 * Binds one selectable member row: the avatar, name, status and role texts, and a check icon are
 * filled from a SelectableMemberViewModel, and a tap on the row is passed to a
 * MemberSelectPresenter. Setters and observable changes OR bits into mDirtyFlags and request a
 * rebind. executeBindings later takes those bits and refreshes only the views whose inputs
 * changed. The view model's isSelected field is watched, so selecting or deselecting a member
 * updates the check icon and the role label. Calls from the field-change path and the setters meet
 * executeBindings through the lock on this object.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.net.Uri;
import android.support.v7.widget.AppCompatImageView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.listeners.ClickForwarder;
import com.norsabex.capsure.presenters.MemberSelectPresenter;
import com.norsabex.capsure.views.models.SelectableMemberViewModel;
import com.norsabex.capsure.views.widgets.InitialsImageView;

public class MemberBinding extends MemberBindingBase
  implements com.norsabex.capsure.listeners.ClickForwarder.ClickCallback
{
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  /**
   * Bits: 1 means the isSelected field changed, 2 the presenter was set, 4 the view model was set,
   * and 8 a full invalidate; masks 0xD and 0xC pick which views to refresh.
   */
  private long mDirtyFlags = -1L;
  private final RelativeLayout mRootLayout;
  private final AppCompatImageView mCheckIcon;
  private final TextView mNameText;
  private final TextView mRoleText;
  private final View.OnClickListener mClickListener;

  public MemberBinding(DataBindingComponent bindingComponent, View root0)
  {
    // Seven slots are filled: 0 is the root, 1 to 5 are views found by their binding tags, and 6
    // is the view registered in sViewsWithIds.
    this(bindingComponent, root0, mapBindings(bindingComponent, root0, 7, sIncludes, sViewsWithIds));
  }

  private MemberBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 is the number of observable slots, which here is only the isSelected field; slots 1, 6
    // and 3 become the avatar, name layout and status text held by the base class.
    super(bindingComponent, root, 1, (InitialsImageView)bindings[1], (LinearLayout)bindings[6], (TextView)bindings[3]);
    this.mAvatarImage.setTag(null);
    this.mRootLayout = ((RelativeLayout)bindings[0]);
    this.mRootLayout.setTag(null);
    this.mCheckIcon = ((AppCompatImageView)bindings[2]);
    this.mCheckIcon.setTag(null);
    this.mNameText = ((TextView)bindings[4]);
    this.mNameText.setTag(null);
    this.mRoleText = ((TextView)bindings[5]);
    this.mRoleText.setTag(null);
    this.mStatusText.setTag(null);
    setRootTag(root);

    // Id 1 is passed on to onClick, which ignores it because the row has only one clickable
    // target.
    this.mClickListener = new ClickForwarder(this, 1);

    invalidateAll();
  }

  @Override
  public void invalidateAll()
  {
    synchronized (this) {
      // The flags are replaced rather than ORed with 8; bit 8 is in every mask tested in
      // executeBindings, so the next pass rebinds all views and attaches the click listener.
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
      setPresenter((MemberSelectPresenter)variable);
      break;
    case BR.viewModel:
      setViewModel((SelectableMemberViewModel)variable);
      break;
    default:
      return false;
    }
    return true;
  }

  public void setPresenter(MemberSelectPresenter Presenter)
  {
    this.mPresenter = Presenter;
    synchronized (this) {
      // Bit 2 is in none of the masks in executeBindings, so a new presenter refreshes no view;
      // onClick reads mPresenter at the moment of the tap instead.
      this.mDirtyFlags |= 2L;
    }
    notifyPropertyChanged(BR.presenter);
    super.requestRebind();
  }

  public void setViewModel(SelectableMemberViewModel ViewModel)
  {
    this.mViewModel = ViewModel;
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
      return onChangeViewModelAdmin((ObservableField)object, fieldId);
    }
    return false;
  }

  private boolean onChangeViewModelAdmin(ObservableField<Boolean> ViewModelAdmin, int fieldId)
  {
    // Only a whole-value change (BR._all, which an ObservableField reports when set) marks bit 1;
    // returning true lets the base class schedule the rebind.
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
      // The flags are read and cleared under the lock, so a change that arrives during binding
      // sets fresh bits for the next pass and is not lost.
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    }
    MemberSelectPresenter Presenter = this.mPresenter;
    SelectableMemberViewModel ViewModel = this.mViewModel;

    Uri viewModelName = null;
    String nameTextAndroidStringViewModelUsernameBuyersRemorseItem = null;
    String statusTextAndroidStringViewModelName = null;
    String roleTextViewModelRoleString = null;String roleTextAndroidStringViewModelAdmin = null;
    int roleTextViewModelRole = 0;
    int mCount = 0;
    int nameTextViewModelUsernameAndroidViewViewGone = 0;

    if ((dirtyFlags & 0xD) != 0L)
    {
      if ((dirtyFlags & 0xC) != 0L)
      {
        // With a null view model the strings and Uri stay null and rank stays 0, so the avatar
        // gets no image, a fallback colour of 0 and no fallback name.
        if (ViewModel != null)
        {
          statusTextAndroidStringViewModelName = ViewModel.fullName;
          roleTextViewModelRoleString = ViewModel.shortName;
          nameTextAndroidStringViewModelUsernameBuyersRemorseItem = ViewModel.username;
          viewModelName = ViewModel.getAvatarUri();
          roleTextViewModelRole = ViewModel.rank;
        }

        boolean viewModelUsernameAndroidViewViewGone = nameTextAndroidStringViewModelUsernameBuyersRemorseItem != null;

        if ((dirtyFlags & 0xC) != 0L)
        {
          if (viewModelUsernameAndroidViewViewGone)
          {
            dirtyFlags |= 512L;
          }
          else {
            dirtyFlags |= 256L;
          }
        }

        // The name text is hidden when there is no username.
        nameTextViewModelUsernameAndroidViewViewGone = viewModelUsernameAndroidViewViewGone ? View.VISIBLE : View.GONE;
      }ObservableField ViewModelAdmin = null;
      if (ViewModel != null) {
        ViewModelAdmin = ViewModel.isSelected;
      }

      // Slot 0 links isSelected to onFieldChange; passing null when there is no view model drops
      // the listener left over from an earlier one.
      updateRegistration(0, ViewModelAdmin);

      Boolean viewModelAdminJavaLangObject = ViewModelAdmin != null ? (Boolean)ViewModelAdmin.get() : null;
      // safeUnbox turns a null Boolean into false, so a missing view model or an unset isSelected
      // shows the row as unselected.
      boolean viewModelAdminBoolean = ViewDataBinding.safeUnbox(viewModelAdminJavaLangObject);if ((dirtyFlags & 0xD) != 0L)
      {
        if (viewModelAdminBoolean)
        {
          dirtyFlags = dirtyFlags | 0x20 | 0x80;
        }
        else {
          dirtyFlags = dirtyFlags | 0x10 | 0x40;
        }
      }

      // For example, isSelected true gives the deselect label and a visible check icon, while
      // false gives the select label and an icon set to GONE.
      roleTextAndroidStringViewModelAdmin = viewModelAdminBoolean ? this.mRoleText.getResources().getString(R.string.leave_group_select_admin_deselect) : this.mRoleText.getResources().getString(R.string.leave_group_select_admin_select);

      mCount = viewModelAdminBoolean ? View.VISIBLE : View.GONE;
    }

    if ((dirtyFlags & 0xC) != 0L)
    {
      InitialsImageView.bindUri(this.mAvatarImage, viewModelName);

      InitialsImageView.bindFallbackColor(this.mAvatarImage, roleTextViewModelRole);

      InitialsImageView.bindFallbackName(this.mAvatarImage, roleTextViewModelRoleString);

      android.databinding.adapters.TextViewBindingAdapter.setText(this.mNameText, nameTextAndroidStringViewModelUsernameBuyersRemorseItem);

      this.mNameText.setVisibility(nameTextViewModelUsernameAndroidViewViewGone);

      android.databinding.adapters.TextViewBindingAdapter.setText(this.mStatusText, statusTextAndroidStringViewModelName);
    }

    if ((dirtyFlags & 0x8) != 0L)
    {
      // The listener is attached only on a full invalidate, because it is final and never changes.
      this.mRootLayout.setOnClickListener(this.mClickListener);
    }

    if ((dirtyFlags & 0xD) != 0L)
    {
      this.mCheckIcon.setVisibility(mCount);

      android.databinding.adapters.TextViewBindingAdapter.setText(this.mRoleText, roleTextAndroidStringViewModelAdmin);
    }
  }

  @Override
  public final void onClick(int callbackId, View view)
  {
    SelectableMemberViewModel viewModel = this.mViewModel;
    MemberSelectPresenter presenter = this.mPresenter;
    // The tap is dropped when there is no presenter, but a null view model is still passed to
    // toggleSelection.
    boolean presenterJavaLangObjectNull = presenter != null;if (presenterJavaLangObjectNull)
      presenter.toggleSelection(viewModel);
  }

  static
  {
    // Only R.id.layout_name is registered, so mapBindings places that view in slot 6.
    sViewsWithIds = new SparseIntArray();

    sViewsWithIds.put(R.id.layout_name, 6);
  }
}
