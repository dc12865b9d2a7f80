/*
 * Fills a welcome screen from four values held in the MediaBinding base: a presenter, an image
 * uri, an enabled flag and an onboarding view model. Each setter marks its bit (0x1 presenter, 0x2
 * uri, 0x4 enabled, 0x8 item, with 0x10 as full refresh) and requests a rebind. executeBindings
 * picks the greeting texts, the hint visibility and the button label from the enabled flag, and
 * the image from the item's flow or the uri. A click on the button goes through a ClickForwarder
 * back to onClick, which calls the presenter.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.net.Uri;
import android.support.v7.widget.AppCompatButton;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.listeners.ClickForwarder;
import com.norsabex.capsure.models.OnboardingFlow;
import com.norsabex.capsure.presenters.NewUserPresenter;
import com.norsabex.capsure.utils.binding.BindingAdapters;
import com.norsabex.capsure.views.models.OnboardingViewModel;

public class WelcomeBinding extends MediaBinding implements ClickForwarder.ClickCallback {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds = null;
  // dirty flag
  private long mDirtyFlags = -1;
  private final LinearLayout mboundView0;
  // views
  private final TextView titleText;
  private final TextView infoText;
  private final ImageView welcomeImage;
  private final TextView hintText;
  private final AppCompatButton mboundView5;
  private final View.OnClickListener mCallback1;

  public WelcomeBinding(DataBindingComponent bindingComponent, View root) {
    // Six views are found by binding tag: the root layout, the title, the info text, the image,
    // the hint text and the button.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private WelcomeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(bindingComponent, root, 0);
      this.mboundView0 = (LinearLayout) bindings[0];
      this.mboundView0.setTag(null);
      this.titleText = (TextView) bindings[1];
      this.titleText.setTag(null);
      this.infoText = (TextView) bindings[2];
      this.infoText.setTag(null);
      this.welcomeImage = (ImageView) bindings[3];
      this.welcomeImage.setTag(null);
      this.hintText = (TextView) bindings[4];
      this.hintText.setTag(null);
      this.mboundView5 = (AppCompatButton) bindings[5];
      this.mboundView5.setTag(null);
      setRootTag(root);
      // The forwarder is created before invalidateAll, so the first bind has a listener to attach.
      this.mCallback1 = new ClickForwarder(this, 1);
      invalidateAll();
  }
  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x10L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
      boolean variableSet = true;
    if (BR.presenter == variableId) {
      setMediaPresenter((NewUserPresenter) variable);
    }
    else if (BR.uri == variableId) {
      setUri((Uri) variable);
    }
    else if (BR.buttonEnabled == variableId) {
      // A null Boolean is accepted here and is later read as false through safeUnbox.
      setEnabled((Boolean) variable);
    }
    else if (BR.model == variableId) {
      setItem((OnboardingViewModel) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setMediaPresenter(NewUserPresenter mediaPresenter) {
    this.mediaPresenter = mediaPresenter;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.presenter);
    super.requestRebind();
  }
  @Override
  public void setUri(Uri uri) {
    this.uri = uri;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.uri);
    super.requestRebind();
  }
  @Override
  public void setEnabled(Boolean enabled) {
    this.enabled = enabled;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.buttonEnabled);
    super.requestRebind();
  }
  @Override
  public void setItem(OnboardingViewModel item) {
    this.item = item;
    synchronized(this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(BR.model);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    NewUserPresenter mediaPresenter = this.mediaPresenter;
    Uri uri = this.uri;
    Boolean enabled = this.enabled;
    OnboardingViewModel item = this.item;
    boolean itemHasFlow = false;
    Uri imageUri = null;
    String buttonTitle;
    String titleString;
    String infoString;
    int hintTextVisibility;

    if ((dirtyFlags & 0x14L) != 0) {
        // safeUnbox turns a null flag into false, so a flag that was never set is treated as a
        // first-time welcome.
        boolean enabledValue = safeUnbox(enabled);
        if (enabledValue) {
                dirtyFlags |= 0x40L;
                dirtyFlags |= 0x100L;
                dirtyFlags |= 0x1000L;
        }
        else {
                dirtyFlags |= 0x20L;
                dirtyFlags |= 0x80L;
                dirtyFlags |= 0x800L;
        }

        // For example, enabled true gives the welcome-back title, info text and next label, with
        // the hint GONE; false or null gives the plain welcome title, the get-started info and the
        // next label, with the hint VISIBLE.
        buttonTitle = (enabledValue) ? mboundView5.getResources().getString(R.string.welcome_back_next) : mboundView5.getResources().getString(R.string.welcome_next);
        titleString = (enabledValue) ? titleText.getResources().getString(R.string.welcome_back_title) : titleText.getResources().getString(R.string.welcome_title);
        infoString = (enabledValue) ? infoText.getResources().getString(R.string.welcome_back_info) : infoText.getResources().getString(R.string.welcome_get_started);
        boolean notEnabled = !enabledValue;

        if ((dirtyFlags & 0x14L) != 0) {
            if (notEnabled) {
                    dirtyFlags |= 0x4000L;
            }
            else {
                    dirtyFlags |= 0x2000L;
            }
        }

        hintTextVisibility = (notEnabled) ? android.view.View.VISIBLE : android.view.View.GONE;
    }
    else {
        buttonTitle = null;
        titleString = null;
        infoString = null;
        hintTextVisibility = 0;
    }

    // 0x1a is the uri bit, the item bit or full refresh; a null item counts as having no flow.
    if ((dirtyFlags & 0x1aL) != 0) {
        if (item != null) {
            itemHasFlow = item.hasFlow();
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            if (itemHasFlow) {
                    dirtyFlags |= 0x400L;
            }
            else {
                    dirtyFlags |= 0x200L;
            }
        }
    }

    Uri flowWelcomeImageUri = null;
    if ((dirtyFlags & 0x400L) != 0) {
        OnboardingFlow flow = (item != null) ? item.flow : null;
        if (flow != null) {
            flowWelcomeImageUri = flow.getWelcomeImageUri();
        }
    }

    if ((dirtyFlags & 0x1aL) != 0) {
        // With a flow, the flow's welcome image is used and the uri variable is ignored, even when
        // the flow yields null; without a flow, the uri variable is used.
        imageUri = (itemHasFlow) ? flowWelcomeImageUri : uri;
    }

    if ((dirtyFlags & 0x14L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, titleString);
            // The info string goes through the HTML binder, while the title is set as plain text.
            BindingAdapters.setHtmlText(this.infoText, infoString);
            this.hintText.setVisibility(hintTextVisibility);
            TextViewBindingAdapter.setText(this.mboundView5, buttonTitle);
    }
    if ((dirtyFlags & 0x1aL) != 0) {
            BindingAdapters.loadImage(this.welcomeImage, imageUri);
    }
    // The forwarding listener is attached only on full refresh; it reads the presenter at click
    // time, so a later setMediaPresenter needs no new listener.
    if ((dirtyFlags & 0x10L) != 0) {
            this.mboundView5.setOnClickListener(mCallback1);
    }
  }

  /**
   * sourceId is not read, and when no presenter is set a click does nothing.
   */
  @Override
  public final void onClick(int sourceId , android.view.View callbackArg_0) {
    NewUserPresenter mediaPresenter = this.mediaPresenter;
    boolean mediaPresenterJavaLangObjectNull = false;

    mediaPresenterJavaLangObjectNull = (mediaPresenter) != (null);
    if (mediaPresenterJavaLangObjectNull) {
      mediaPresenter.onChanged();
    }
  }

  /**
   * No observable fields are registered, so there is no field change to react to.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
