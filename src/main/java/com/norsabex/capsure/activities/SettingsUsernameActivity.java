/*
 * Edits the username on a settings screen bound to the presenter and its profile model. After
 * binding, registerKeyboardListener puts input filters on the username field that keep out
 * whitespace and cap the length at a value read from an integer resource.
 */
package com.norsabex.capsure.activities;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.InputFilter;

import com.capsure.capsure.R;
import com.norsabex.capsure.databinding.UsernameBindingBase;
import com.norsabex.capsure.presenters.views.FlagViewE;
import com.norsabex.capsure.presenters.UsernamePresenter;
import com.norsabex.capsure.presenters.core.UsesPresenter;
import com.norsabex.capsure.utils.SpanTextUtils;

@UsesPresenter(UsernamePresenter.class)
public class SettingsUsernameActivity extends AbstractSettingsEditProfileActivity<UsernamePresenter> implements FlagViewE {

    private UsernameBindingBase binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupTabletLayout();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_settings_username);
        binding.setPresenter(mPresenter);
        binding.setViewModel(mPresenter.getProfileModel());
        getHeaderView().setTitle(R.string.settings_username_header_title);

        registerKeyboardListener();
    }

    private void registerKeyboardListener() {
        // setFilters replaces any filters the field already has, such as a maxLength from the
        // layout, so both rules go into one array: the whitespace filter runs first, then the
        // length cap.
        InputFilter[] filterArray = new InputFilter[2];
        filterArray[0] = SpanTextUtils.whitespaceFilter();
        filterArray[1] = new InputFilter.LengthFilter(getResources().getInteger(R.integer.max_username_length));
        binding.username.setFilters(filterArray);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding = null;
    }
}
