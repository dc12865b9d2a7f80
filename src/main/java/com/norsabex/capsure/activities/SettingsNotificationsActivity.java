/*
 * Shows notification settings as a vertical list whose rows come from the presenter's onChanged()
 * result. onCreate binds the layout and wires the header so that its left action sends the
 * presenter back. It then builds the list, giving the presenter to the adapter as well. When
 * hideProgress is called through ReloadView, the adapter's rows are replaced with a fresh
 * onChanged() result.
 */
package com.norsabex.capsure.activities;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.capsure.capsure.R;
import com.norsabex.capsure.databinding.BaseListBinding;
import com.norsabex.capsure.presenters.views.ReloadView;
import com.norsabex.capsure.presenters.NotificationSettingsPresenter;
import com.norsabex.capsure.presenters.core.UsesPresenter;
import com.norsabex.capsure.views.adapters.NotificationSettingAdapter;

@UsesPresenter(NotificationSettingsPresenter.class)
public class SettingsNotificationsActivity extends AbstractCapsureActivity<NotificationSettingsPresenter> implements ReloadView {

    private BaseListBinding binding;
    private NotificationSettingAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupTabletLayout();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_settings_notifications);
        binding.setPresenter(mPresenter);

        getHeaderView().setVisibilityFlags(3).setTitle(R.string.settings_notifications_header_title).setHeaderBackground(ContextCompat.getColor(this, R.color.backgroundSecondary), true).setLeftActionListener(this::showKeyboardFor);

        setupRecyclerView();
    }

    /**
     * The tapped view is ignored; the header's left action only asks the presenter to go back.
     */
    private void showKeyboardFor(View view) {
        mPresenter.goBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding = null;
        adapter = null;
    }

    private void setupRecyclerView() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with the current onChanged() rows. binding must already be set, which
        // is why this runs after setContentView in onCreate.
        adapter = new NotificationSettingAdapter(mPresenter.onChanged(), mPresenter);
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    public void hideProgress() {
        // The rows are fetched again here rather than kept, so the list shows whatever onChanged()
        // returns at the moment progress ends.
        adapter.setItems(mPresenter.onChanged());
    }
}
