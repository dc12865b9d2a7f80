/*
 * Shows a group's name and its closed or open setting on a data-bound screen backed by
 * mPresenter's group model. onCreate binds the layout and takes the group handed over through
 * FlowManager.Arguments under the long "group" extra. It can override the name from "group_name",
 * then sets up the name field and the two tabs. The tabs and the model's closed flag follow each
 * other in both directions, and changes to the model's color retint the tabs. reload copies the
 * model's current name into the header title.
 */
package com.norsabex.capsure.activities;

import android.content.res.ColorStateList;
import android.databinding.DataBindingUtil;
import android.databinding.Observable;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.capsure.capsure.R;
import com.norsabex.capsure.databinding.GroupEditBinding;
import com.norsabex.capsure.managers.FlowManager;
import com.norsabex.capsure.presenters.GroupEditPresenter;
import com.norsabex.capsure.presenters.core.UsesPresenter;
import com.norsabex.capsure.presenters.views.ReloadableView;
import com.norsabex.capsure.views.models.GroupViewModel;

@UsesPresenter(GroupEditPresenter.class)
public class GroupDataActivity extends AbstractCapsureActivity<GroupEditPresenter> implements ReloadableView {
    /**
     * Assigned in onCreate. The model callbacks and tintTabs check it for null before touching
     * views.
     */
    private GroupEditBinding binding;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is bound right after inflation, before the header and fields are set up.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_group_data);
        binding.setPresenter(mPresenter);
        // The left header action is routed to showKeyboardFor, which calls mPresenter.onChanged
        // and ignores the clicked view.
        getHeaderView()
                .setVisibilityFlags(3)
                .setTitle(R.string.group_data_header_title)
                .setHeaderBackground(ContextCompat.getColor(this, R.color.backgroundSecondary), true)
                .setLeftActionListener(this::showKeyboardFor);
        final Bundle extras = getIntent().getExtras();

        if (extras != null) {
            // getLong yields 0 when the "group" extra is absent, and that id is still passed to
            // FlowManager.Arguments.retrieve.
            final long id = extras.getLong("group");
            final GroupViewModel group = (GroupViewModel) FlowManager.Arguments.retrieve(id);
            // The name override below runs after this call, so it is written onto whatever model
            // getGroupModel returns once the presenter has received the group.
            mPresenter.deleteGroup(group);
            final String name = extras.getString("group_name");

            // A missing "group_name" leaves the model's name as it already was.
            if (name != null) {
                mPresenter.getGroupModel().name.set(name);
            }
        }

        // The model is bound before setupNameField and setupTabs, which read and observe it.
        binding.setGroupViewModel(mPresenter.getGroupModel());
        setupNameField();
        setupTabs();
    }

    private void showKeyboardFor(final View view) {
        mPresenter.onChanged();
    }

    private void setupTabs() {
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText(R.string.group_data_board_type_closed));
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText(R.string.group_data_board_type_open));
        // Tab 0 stands for closed and tab 1 for open. For example, closed true selects tab 0. No
        // tab listener is attached yet, so this first selection does not write back into the
        // model.
        binding.tabLayout.getTabAt(mPresenter.getGroupModel().closed.get() ? 0 : 1).select();
        final GroupViewModel group = mPresenter.getGroupModel();
        tintTabs(group.color.get());
        // Keeps the selected tab in step when closed changes elsewhere. Selecting the tab then
        // fires onTabSelected, which sets closed to the value it already holds.
        group.closed.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(final Observable sender, final int propertyId) {
                if (binding != null) {
                    // getTabAt may return null, so the tab is checked before selecting it.
                    final TabLayout.Tab tab = binding.tabLayout.getTabAt(mPresenter.getGroupModel().closed.get() ? 0 : 1);

                    if (tab != null) {
                        tab.select();
                    }
                }
            }
        });
        // Repaints the tabs whenever the group's color changes, so the selected tab always shows
        // the current group color.
        group.color.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(final Observable sender, final int propertyId) {
                if (binding != null) {
                    tintTabs(mPresenter.getGroupModel().color.get());
                }
            }
        });

        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(final TabLayout.Tab tab) {
                // Position 0 sets closed to true and any other position sets it to false.
                // Reselecting the same tab changes nothing.
                mPresenter.getGroupModel().closed.set(tab.getPosition() == 0);
            }

            @Override
            public void onTabUnselected(final TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(final TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Returns early when the binding is gone or the color is null. Otherwise the first child of
     * the TabLayout is taken as the strip that holds one view per tab.
     */
    private void tintTabs(final Integer color) {
        if (binding == null || color == null) {
            return;
        }

        final ViewGroup tabStrip = (ViewGroup) binding.tabLayout.getChildAt(0);

        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            final View tabView = tabStrip.getChildAt(i);

            if (tabView != null) {
                // A ColorStateList takes the first state set that matches. The selected tab gets
                // the group color, and the empty set, listed last, matches every other tab and
                // gives it light grey. If the order were reversed, every tab would turn grey.
                ViewCompat.setBackgroundTintList(tabView, new ColorStateList(
                        new int[][]{
                                new int[]{android.R.attr.state_selected},
                                new int[]{}
                        },
                        new int[]{
                                color,
                                ContextCompat.getColor(this, R.color.backgroundLightGrey)
                        }
                ));
            }
        }
    }

    private void setupNameField() {
        // When the soft keyboard hides, onNameFocusChanged takes focus away from the name field.
        net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent.setEventListener(this, this::onNameFocusChanged);
        // The cursor starts hidden, and afterTextChanged shows it only while the text is
        // non-empty. For example, clearing the field to length 0 hides it again.
        binding.nameEdit.setCursorVisible(false);
        binding.nameEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(final Editable s) {
                binding.nameEdit.setCursorVisible((s.length() > 0));
            }

            @Override
            public void beforeTextChanged(final CharSequence s, final int start,
                                          final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start,
                                      final int before, final int count) {
            }
        });
    }

    private void onNameFocusChanged(final boolean keyboardVisible) {
        if (!keyboardVisible) {
            binding.nameEdit.clearFocus();
        }
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        // On each ACTION_DOWN while the name field has focus, a touch outside its on-screen
        // rectangle hides the keyboard. The raw coordinates are screen-based, matching
        // getGlobalVisibleRect. The event is always passed to super, so the touched view still
        // receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (binding.nameEdit.isFocused()) {
                final Rect outRect = new Rect();
                binding.nameEdit.getGlobalVisibleRect(outRect);

                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    hideSoftKeyboard(binding.nameEdit);
                }
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void reload() {
        final GroupViewModel model = mPresenter.getGroupModel();
        // Replaces the fixed header title set in onCreate with the model's current name.
        getHeaderView().setTitle(model.name.get());
    }
}
