/*
 * Shows one group's board by building a FeedGroupViewModel from the group id in its arguments and
 * handing that model to the presenter and to every binding. It hosts a child FeedFragment under
 * the tag "FeedFragment", which the dialog and refresh methods look up again. The presenter drives
 * the screen through the GroupView callbacks: the options popup, the loading state and showing or
 * hiding the dialog. Local CHAT_MSG broadcasts forward a group id to the presenter. The header,
 * feed and footer views join the shared ShyViewsScrollListener in onCreateView, and they are
 * released in onDestroyView together with the receiver.
 */
package com.norsabex.capsure.fragments;

import com.norsabex.capsure.presenters.views.GroupView;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.capsure.capsure.R;
import com.norsabex.capsure.databinding.FeedPageBindingBase;
import com.norsabex.capsure.databinding.MembersBindingBase;
import com.norsabex.capsure.managers.DataManager;
import com.norsabex.capsure.managers.media.AudioPlayer;
import com.norsabex.capsure.managers.media.VideoPlayerHolder;
import com.norsabex.capsure.models.Group;
import com.norsabex.capsure.presenters.GroupFeedPresenter;
import com.norsabex.capsure.presenters.core.UsesPresenter;
import com.norsabex.capsure.utils.SpanTextUtils;
import com.norsabex.capsure.views.adapters.GroupMemberListAdapter;
import com.norsabex.capsure.views.models.FeedGroupViewModel;
import com.norsabex.capsure.views.models.GroupViewModel;
import com.norsabex.capsure.views.models.UserViewModel;
import com.norsabex.capsure.views.widgets.feed.ShyViewsScrollListener;

@UsesPresenter(GroupFeedPresenter.class)
public class BoardDetailFragment extends CapsureFragment<GroupFeedPresenter>
        implements GroupView {

    private FeedPageBindingBase boardBinding;
    private MembersBindingBase membersWelcomeBinding;
    private BroadcastReceiver chatReceiver;

    /**
     * Opens the board without a scroll target; onCreateView then passes null on to the
     * FeedFragment.
     */
    public static BoardDetailFragment newInstance(GroupViewModel group) {
        return newInstance(group, null);
    }

    /**
     * Only the group's id is stored, not the model, so onCreateView looks the group up again
     * through DataManager and rebuilds the board from current data.
     */
    public static BoardDetailFragment newInstance(GroupViewModel group, String scrollTo) {
        Bundle args = new Bundle();
        args.putString("selected_group_id", group.groupId);
        args.putString("scroll_to_moment_id", scrollTo);
        BoardDetailFragment fragment = new BoardDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Each local CHAT_MSG broadcast passes its group_id extra to the presenter; getStringExtra
        // gives null when the extra is absent, and that null is passed on as is. The receiver is
        // registered here and unregistered in onDestroyView.
        chatReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String id = intent.getStringExtra("group_id");
                mPresenter.onGroupChanged(id);
            }
        };
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(chatReceiver,
                new IntentFilter("com.capsure.capsure.CHAT_MSG"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        String selectedGroupId = args.getString("selected_group_id");
        // The same FeedGroupViewModel goes to the presenter and to every binding below, so the
        // page, footer and header start from one model.
        Group group = DataManager.getInstance().findGroup(selectedGroupId);
        FeedGroupViewModel feedGroup = new FeedGroupViewModel(group, DataManager.getInstance());
        mPresenter.setGroup(feedGroup);
        boardBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_board_detail, container, false);
        boardBinding.setPresenter(mPresenter);
        boardBinding.setViewModel(feedGroup);
        boardBinding.footer.setGroup(feedGroup);
        boardBinding.footer.setPresenter(mPresenter);
        boardBinding.footer.headerBinding.setViewModel(feedGroup);
        boardBinding.footer.headerBinding.setPresenter(mPresenter);
        // Carries the presenter's dialog flag into the binding; onConfigurationChanged later reads
        // it back through getLoading.
        boardBinding.setLoading(mPresenter.isDialogVisible());

        if (savedInstanceState == null) {
            // If savedInstanceState is non-null, then the activity is
            // being recreated from a previous state
            // if not fragment already exist - add fragment programmatically
            String scrollToId = args.getString("scroll_to_moment_id");
            FeedFragment feed = FeedFragment.newInstance(feedGroup, scrollToId);

            // On recreation the child FragmentManager restores the FeedFragment itself, so it is
            // only added when there is no saved state. The tag is how hideDialog, showDialog and
            // refreshFeed find it again, and commitAllowingStateLoss does not throw if state was
            // already saved.
            getChildFragmentManager().beginTransaction().replace(R.id.feed_fragment_container, feed, "FeedFragment")
                    .commitAllowingStateLoss();
        }

        // Needs the activity's layout_header view to exist, since that view joins the shared
        // scroll listener.
        setupHeader();

        return boardBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes onActivityCreated's receiver registration. It also sets the shared
        // ShyViewsScrollListener back to shown and resets it, because setupHeader added this
        // fragment's views to that singleton.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(chatReceiver);
        ShyViewsScrollListener.getInstance().setViewsHidden(false);
        ShyViewsScrollListener.getInstance().reset();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the group model from the presenter instead of reusing the one built in
        // onCreateView, so the bindings follow whatever model the presenter holds at each resume.
        // The cast fails if that model is not a FeedGroupViewModel.
        boardBinding.setViewModel((FeedGroupViewModel)mPresenter.getGroupModel());
        boardBinding.footer.setGroup((FeedGroupViewModel)mPresenter.getGroupModel());
        boardBinding.footer.headerBinding.setViewModel((FeedGroupViewModel)mPresenter.getGroupModel());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The bindings are released here rather than in onDestroyView.
        boardBinding = null;
        membersWelcomeBinding = null;
    }

    @Override
    public void showGroupOptions(GroupViewModel groupViewModel) {
        // The popup is anchored to the back button and is built fresh from menu_board_detail on
        // each call, then trimmed.
        PopupMenu popupMenu = new PopupMenu(getContext(), boardBinding.backButton);
        getActivity().getMenuInflater().inflate(R.menu.menu_board_detail, popupMenu.getMenu());

        // Non-owners lose edit, delete and share. Owners see delete in red, lose leave when they
        // are its sole owner, and lose share when it is closed.
        if (!groupViewModel.isOwner()) {
            popupMenu.getMenu().removeItem(R.id.menu_edit_group);
            popupMenu.getMenu().removeItem(R.id.menu_delete_group);
            popupMenu.getMenu().removeItem(R.id.menu_share_invite);
        } else {
            int overrideColor = ContextCompat.getColor(getContext(), R.color.textRed);

            MenuItem deleteMenu = popupMenu.getMenu().findItem(R.id.menu_delete_group);
            deleteMenu.setTitle(SpanTextUtils.withColor(deleteMenu.getTitle(), overrideColor));

            if (groupViewModel.isSoleOwner()) {
                popupMenu.getMenu().removeItem(R.id.menu_leave_group);
            }

            if (groupViewModel.closed.get()) {
                popupMenu.getMenu().removeItem(R.id.menu_share_invite);
            }
        }

        // Only the filter entry that switches away from the current mode stays: when filtered only
        // menu_filter_all remains, otherwise only menu_filter_liked.
        if (mPresenter.getFilterModel().filtered.get()) {
            popupMenu.getMenu().removeItem(R.id.menu_filter_liked);
        } else {
            popupMenu.getMenu().removeItem(R.id.menu_filter_all);
        }

        // The presenter's boolean result is returned to the popup as whether the item was handled.
        popupMenu.setOnMenuItemClickListener(item -> onMenuItemSelected(item));
        popupMenu.show();
    }

    private boolean onMenuItemSelected(MenuItem item) {
        return mPresenter.onMenuItemSelected(item.getItemId());
    }

    @Override
    public void setLoadingState(boolean visible, boolean loading) {
        // visible drives the footer's photo flag and the members panel; loading only drives the
        // header's just-created flag.
        boardBinding.footer.setHasPhoto(visible);
        boardBinding.footer.headerBinding.setJustCreated(loading);
        updateMembersWelcome(visible);
    }

    private void updateMembersWelcome(boolean visible) {
        FeedGroupViewModel group = getGroupModel();
        // The panel is built only when visible is true, the group has no content and no panel
        // exists yet. In every other case an existing panel is taken out of the footer container
        // and hasComments is cleared. With no panel and no need for one, nothing changes.
        if (visible && !group.hasContent() && membersWelcomeBinding == null) {
            setupMembersWelcome();
            boardBinding.footer.setHasComments(true);
        } else if (membersWelcomeBinding != null) {
            boardBinding.footer.container.removeView(membersWelcomeBinding.getRoot());
            membersWelcomeBinding = null;
            boardBinding.footer.setHasComments(false);
        }
    }

    @Override
    public void setStorageFull(boolean feedLoading) {
        boardBinding.footer.setIsLiked(feedLoading);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // boardBinding is null after onDestroy. The stored loading flag is replayed through
        // showDialog or hideDialog, which also reach the child feed; showDialog additionally stops
        // audio and video playback.
        if (boardBinding != null) {
            if (boardBinding.getLoading()) {
                showDialog();
            } else {
                hideDialog();
            }
        }
    }

    @Override
    public void hideDialog() {
        // The child feed may not be attached yet, so the lookup can return null and the feed step
        // is skipped; the loading flag is set either way.
        FeedFragment feedFragment = (FeedFragment) getChildFragmentManager()
                .findFragmentByTag("FeedFragment");
        if (feedFragment != null) {
            feedFragment.pauseFeed();
        }
        boardBinding.setLoading(false);
    }

    @Override
    public void showDialog() {
        FeedFragment feedFragment = (FeedFragment) getChildFragmentManager()
                .findFragmentByTag("FeedFragment");
        if (feedFragment != null) {
            feedFragment.resumeFeed();
        }
        boardBinding.setLoading(true);
        // Besides setting loading, this stops the shared audio player and any video playback.
        AudioPlayer.getInstance().stop();
        VideoPlayerHolder.getInstance().getPlayerManager().stopAnyPlayback();
    }

    public FeedGroupViewModel getGroupModel() {
        // Throws ClassCastException if the presenter holds another GroupViewModel type.
        return (FeedGroupViewModel)mPresenter.getGroupModel();
    }

    @Override
    public boolean forceNewPresenter() {
        return true;
    }

    private void setupMembersWelcome() {
        // attachToRoot is true, so the panel goes straight into the footer's container;
        // updateMembersWelcome removes it from that same container.
        membersWelcomeBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                R.layout.view_board_detail_members_welcome, boardBinding.footer.container, true);
        membersWelcomeBinding.setPresenter(mPresenter);

        // The same count goes to the panel binding and, as text, to the adapter's count row.
        Integer count = getGroupModel().memberCount.get();
        membersWelcomeBinding.setMemberCount(count);
        DataManager dataManager = DataManager.getInstance();
        UserViewModel user = new UserViewModel(dataManager.getUser(), dataManager);
        membersWelcomeBinding.setViewModel(user);

        membersWelcomeBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        GroupMemberListAdapter adapter = new GroupMemberListAdapter(mPresenter,
                getString(R.string.home_feed_members_count));
        // The rows come from the presenter for this resource limit, while the count text is the
        // group's full memberCount.
        int limitItems = getResources().getInteger(R.integer.board_welcome_members_limit);
        adapter.setItems(mPresenter.getMembers(limitItems));
        adapter.setCountText(String.valueOf(count));
        membersWelcomeBinding.recyclerView.setAdapter(adapter);
    }


    private void setupHeader() {
        // Adds the activity's header, this board's header and feed layouts, and the footer root to
        // the singleton; onDestroyView resets it.
        ShyViewsScrollListener list = ShyViewsScrollListener.getInstance();
        list.addView(getActivity().findViewById(R.id.layout_header));
        list.addView(boardBinding.headerLayout);
        list.addView(boardBinding.feedLayout);
        list.addView(boardBinding.footer.getRoot());
    }

    public void refreshFeed() {
        // Does nothing if the child FeedFragment is not attached yet.
        FeedFragment feedFragment = (FeedFragment) getChildFragmentManager()
                .findFragmentByTag("FeedFragment");
        if (feedFragment != null) {
            feedFragment.scrollToTop();
        }
    }

}
