/*
 * Runs the reset-password form. The layout is bound to ResetPasswordPresenter and to the view
 * model its onChanged returns, and an optional "email" extra pre-fills that model's name field.
 * The presenter enables the primary button and switches between the header and footer containers
 * through the ToggleView callbacks. After creation, a keyboard listener hides the app header while
 * the soft keyboard is open.
 */
package com.norsabex.capsure.activities;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.capsure.capsure.R;
import com.norsabex.capsure.databinding.DetailBinding;
import com.norsabex.capsure.presenters.ResetPasswordPresenter;
import com.norsabex.capsure.presenters.views.ToggleView;
import com.norsabex.capsure.presenters.core.UsesPresenter;

@UsesPresenter(ResetPasswordPresenter.class)
public class ResetPasswordActivity extends AbstractCapsureActivity<ResetPasswordPresenter> implements ToggleView {
    private DetailBinding binding;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        setupTabletLayout();

        binding = DataBindingUtil.setContentView(this, R.layout.activity_reset_password);
        binding.setPresenter(mPresenter);
        binding.setViewModel(mPresenter.onChanged());

        final Bundle args = getIntent().getExtras();
        // If there are no extras or no "email" key, the field keeps the presenter's initial value.
        // The prefill writes into whatever onChanged returns at this moment, so it appears in the
        // form only if that is the same model bound just above.
        if (args != null && args.containsKey("email")) {
            mPresenter.onChanged().name.set(args.getString("email"));
        }

        getHeaderView().setVisibilityFlags(3).setTitle(R.string.reset_pass_header_title)
                .setHeaderBackground(android.support.v4.content.ContextCompat.getColor(this, R.color.backgroundSecondary), true)
                .setLeftActionListener(vw -> showKeyboardFor(vw));
    }

    /**
     * The back arrow does not simply finish the activity; it hands control to the presenter's
     * goBack.
     */
    private void showKeyboardFor(View view) {
        mPresenter.goBack();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The listener is tied to this activity's lifecycle. Each time the keyboard opens or
        // closes, setToolbarHidden is called with the new state.
        net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent.setEventListener(this,
                this::setToolbarHidden);
    }

    private void setToolbarHidden(boolean keyboardShown) {
        // The null check guards against a keyboard event that arrives when there is no header
        // view. Otherwise, the header is hidden while the keyboard is shown and restored when it
        // closes.
        if (getHeaderView() != null) getHeaderView().setVisibility(keyboardShown ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding = null;
    }

    @Override
    public void setToggled(boolean enabled) {
        binding.primaryButton.setEnabled(enabled);
    }

    @Override
    public void setVisible(boolean visible) {
        // The two containers are always in opposite states. visible=true shows the footer and
        // hides the header container; false does the reverse.
        if (visible) {
            binding.headerContainer.setVisibility(View.GONE);
            binding.footerContainer.setVisibility(View.VISIBLE);
        } else {
            binding.headerContainer.setVisibility(View.VISIBLE);
            binding.footerContainer.setVisibility(View.GONE);
        }
    }
}
