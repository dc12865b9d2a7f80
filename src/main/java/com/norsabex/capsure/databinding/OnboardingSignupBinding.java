/*
 * Binds the onboarding sign-up screen by filling the tagline from the onboarding view model and
 * sending two button clicks to the presenter. Setters record what changed as bits in mDirtyFlags
 * and request a rebind. executeBindings later takes and clears those bits under the lock and
 * updates only the views whose bits are set. Clicks reach onClick through ClickForwarder listeners
 * tagged with a source id.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.AppCompatButton;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.listeners.ClickForwarder;
import com.norsabex.capsure.models.OnboardingFlow;
import com.norsabex.capsure.presenters.OnboardingPresenter;
import com.norsabex.capsure.views.models.OnboardingViewModel;
import com.norsabex.capsure.views.models.SignUpViewModel;

public class OnboardingSignupBinding extends OnboardingBaseBinding implements ClickForwarder.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views 4 to 6 are found by id; slots 0 to 3 are tagged views that mapBindings locates by
     * itself.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.view_flipper_boards, 4);
        sViewsWithIds.put(R.id.bt_facebook_signup, 5);
        sViewsWithIds.put(R.id.view_onboarding_fade, 6);
    }

    // views
    private final FrameLayout rootLayout;
    private final TextView taglineText;
    private final AppCompatButton continueButton;
    private final View.OnClickListener signupClickListener;
    private final View.OnClickListener loginClickListener;

    /**
     * Bits: 0x1 is the presenter, 0x2 the onboarding view model and 0x8 full invalidation, while
     * 0x10 and 0x20 mark the no-flow and has-flow branches chosen during a pass. Every bit is set
     * until the constructor's invalidateAll narrows the flags to 0x8.
     */
    private long mDirtyFlags = -1;

    public OnboardingSignupBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks root and returns 7 views indexed by binding slot, which the private
        // constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private OnboardingSignupBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (AppCompatButton) bindings[2],
                (com.facebook.login.widget.LoginButton) bindings[5],
                (ViewFlipper) bindings[4],
                (View) bindings[6]);
        this.signupButton.setTag(null);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.taglineText = (TextView) bindings[1];
        this.taglineText.setTag(null);
        this.continueButton = (AppCompatButton) bindings[3];
        this.continueButton.setTag(null);
        setRootTag(root);
        // In onClick, id 2 calls openSignupForm and id 1 calls openLogin, so continueButton opens
        // the sign-up form and signupButton opens login.
        signupClickListener = new ClickForwarder(this, 2);
        loginClickListener = new ClickForwarder(this, 1);
        // Runs last, after the listeners exist, so the first pass attaches them and sets the
        // tagline.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing, because every block in executeBindings tests a mask that
            // includes 0x8.
            mDirtyFlags = 0x8L;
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
        boolean variableSet = true;
        if (BR.presenter == variableId) {
            setPresenter((OnboardingPresenter) variable);
        } else if (BR.onboardingViewModel == variableId) {
            setOnboardingViewModel((OnboardingViewModel) variable);
        } else if (BR.viewModel == variableId) {
            setFormViewModel((SignUpViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPresenter(OnboardingPresenter presenter) {
        this.presenter = presenter;
        synchronized (this) {
            // No mask tested in executeBindings contains 0x1, and onClick reads the presenter
            // field at click time.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    public void setOnboardingViewModel(OnboardingViewModel onboardingViewModel) {
        this.onboardingViewModel = onboardingViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.onboardingViewModel);
        super.requestRebind();
    }

    @Override
    public void setFormViewModel(SignUpViewModel formViewModel) {
        // Only stores the reference: it sets no dirty bit and requests no rebind, and
        // executeBindings never reads it.
        this.formViewModel = formViewModel;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and zeroing under the lock means a setter that runs during the pass marks a
            // new pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OnboardingPresenter loginPresenter = presenter;
        // onboarding view model
        OnboardingViewModel viewModel = onboardingViewModel;
        // whether the view model has a flow
        boolean viewModelOrFlow = false;
        // flow string
        String flowString = null;
        OnboardingFlow flow;

        // 0xa covers a new onboarding view model (0x2) or full invalidation (0x8). A null view
        // model counts as having no flow.
        if ((dirtyFlags & 0xaL) != 0) {
            if (viewModel != null) {
                // read from view model
                viewModelOrFlow = viewModel.hasFlow();
            }

            if ((dirtyFlags & 0xaL) != 0) {
                if (viewModelOrFlow) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
        }

        if ((dirtyFlags & 0x20L) != 0) {
            if (viewModel != null) {
                flow = viewModel.flow;
            } else {
                flow = null;
            }

            // If hasFlow was true but the flow field is null, flowString stays null and the
            // tagline is set to null.
            if (flow != null) {
                // read from flow
                flowString = flow.getText();
            }
        }

        String taglineText_taglineTextAndroidStringSignupTaglineB = null;

        // Example: after invalidateAll the flags are 0x8, and 0x8 & 0xa is nonzero, so hasFlow is
        // read. If it is true the flow's text is shown; otherwise the signup_tagline string
        // resource is shown.
        if ((dirtyFlags & 0xaL) != 0) {
            if (viewModelOrFlow) {
                taglineText_taglineTextAndroidStringSignupTaglineB = flowString;
            } else {
                taglineText_taglineTextAndroidStringSignupTaglineB = taglineText.getResources().getString(R.string.signup_tagline);
            }
        }

        if ((dirtyFlags & 0x8L) != 0) {
            // Attached only on full invalidation, since the listeners never change after
            // construction.
            this.signupButton.setOnClickListener(loginClickListener);
            this.continueButton.setOnClickListener(signupClickListener);
        }

        if ((dirtyFlags & 0xaL) != 0) {
            TextViewBindingAdapter.setText(this.taglineText, taglineText_taglineTextAndroidStringSignupTaglineB);
        }
    }

    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        boolean presenterJavaLangObjectNull = false;
        OnboardingPresenter presenter = this.presenter;

        // With a null presenter both clicks do nothing, and unknown source ids fall through
        // silently.
        switch (sourceId) {
            case 2: {
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {
                    presenter.openSignupForm();
                }
                break;
            }
            case 1: {
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {
                    presenter.openLogin();
                }
                break;
            }
        }
    }

    @Override
    protected boolean onFieldChange(int dataBindingComponentLocalFieldId, Object observable, int bindingComponentId) {
        return false;
    }

}
