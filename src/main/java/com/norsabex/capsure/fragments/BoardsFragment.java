/*
 * Shows the user's boards in a RecyclerView and passes user actions to BoardListPresenter, which
 * calls back through the BoardsView methods to fill, empty or reshape the list. The presenter's
 * expanded flag picks a staggered grid or a list, and the binding flag showRecordButton records
 * which of the two is applied, so expandBoards and collapseBoards only switch when the layout
 * differs. Local chat broadcasts and changes to the offer model's showBanner both feed back into
 * the presenter or the adapter, and both listeners are removed in onDestroyView. When the
 * presenter reports no boards, an offer view is inflated into the binding's frame the first time
 * it is needed.
 */
package com.norsabex.capsure.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.databinding.Observable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.capsure.capsure.R;
import com.norsabex.capsure.databinding.BoardPreviewBindingBase;
import com.norsabex.capsure.databinding.FeedFragmentBinding;
import com.norsabex.capsure.managers.DataManager;
import com.norsabex.capsure.presenters.BoardListPresenter;
import com.norsabex.capsure.presenters.core.UsesPresenter;
import com.norsabex.capsure.presenters.views.BoardsView;
import com.norsabex.capsure.utils.DeviceUtils;
import com.norsabex.capsure.utils.SpanTextUtils;
import com.norsabex.capsure.views.adapters.BoardListAdapter;
import com.norsabex.capsure.views.models.BoardViewModel;

import java.util.List;

@UsesPresenter(BoardListPresenter.class)
public class BoardsFragment extends CapsureFragment<BoardListPresenter> implements BoardsView {

    /**
     * Set in onCreateView and cleared in onDestroy, which is why onConfigurationChanged checks it
     * for null before touching the layout.
     */
    private FeedFragmentBinding binding;
    /**
     * Holds the no-boards offer view while it is attached and is null otherwise, so showNoBoards
     * and setOfferTrialHidden test it before use.
     */
    private BoardPreviewBindingBase noBoardsBinding;
    private BoardListAdapter adapter;
    /**
     * Drives drag reordering of boards; long-press drag is disabled, so a drag starts only when
     * bindHolder is called.
     */
    private ItemTouchHelper itemTouchHelper;
    /**
     * Kept in a field so that onDestroyView can remove the same callback instance from showBanner.
     */
    private Observable.OnPropertyChangedCallback dataChangeListener;
    /**
     * Registered in onActivityCreated and unregistered in onDestroyView with this same instance.
     */
    private BroadcastReceiver chatReceiver;

    public static BoardsFragment newInstance() {

        return new BoardsFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        chatReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The receiver does no filtering: every chat message broadcast reaches the
                // presenter with its group_id extra, whatever board it belongs to.
                mPresenter.onBoardChanged(intent.getStringExtra("group_id"));
            }
        };
        LocalBroadcastManager
                .getInstance(getContext())
                .registerReceiver(chatReceiver, new IntentFilter("com.capsure.capsure.CHAT_MSG"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_boards, container, false);
        binding.setPresenter(mPresenter);
        // Starts equal to isExpanded, matching the layout that setupBoardList then applies with
        // force.
        binding.setShowRecordButton(mPresenter.isExpanded());
        binding.setShowCancelButton(mPresenter.hasBoards());
        binding.swipeRefresh.setColorSchemeResources(R.color.colorPrimary);

        // Must run after binding is assigned, since it reads binding.recyclerView and the binding
        // flags.
        setupBoardList();

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        binding = null;
        // After this the showBanner callback's null check turns any late call into a no-op.
        adapter = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        LocalBroadcastManager
                .getInstance(getContext())
                .unregisterReceiver(chatReceiver);
        // The offer model is reached through the presenter, so the callback is removed with the
        // view that added it, to stop the model from holding this fragment's adapter.
        mPresenter
                .getOfferModel()
                .showBanner
                .removeOnPropertyChangedCallback(dataChangeListener);
        // Dropping the reference means the next view inflates a fresh no-boards view on first
        // need.
        noBoardsBinding = null;
    }

    private void setupBoardList() {
        // The adapter gets the presenter so that item events reach it directly.
        adapter = new BoardListAdapter(mPresenter);
        binding.recyclerView.setAdapter(adapter);

        ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView,
                                        RecyclerView.ViewHolder viewHolder) {
                // Drag is allowed in all four directions because in grid mode items can move
                // sideways as well as up and down.
                int dragAll = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END;
                // Swipe directions are 0, so items can be dragged but never swiped away.
                return makeMovementFlags(dragAll, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView,
                                  RecyclerView.ViewHolder viewHolder,
                                  RecyclerView.ViewHolder target) {

                // The adapter performs the reorder, and its boolean tells ItemTouchHelper whether
                // the move was accepted.
                return adapter.moveItem(viewHolder.getAdapterPosition(),
                        target.getAdapterPosition());
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

            }

            @Override
            public boolean isLongPressDragEnabled() {
                // Disabled so that a long press on a board does not start a drag; dragging begins
                // only through bindHolder.
                return false;
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return false;
            }
        };

        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(binding.recyclerView);

        // Forced, because onCreateView already set showRecordButton to match isExpanded, and an
        // unforced call would return early and leave the RecyclerView without a layout manager.
        if (mPresenter.isExpanded()) {
            applyGridLayout(true);
        } else {
            applyListLayout(true);
        }

        dataChangeListener = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int propertyId) {
                // Guards against the callback arriving after the adapter has been cleared;
                // otherwise each showBanner change rebinds every item so offer-dependent rows
                // redraw.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        };
        mPresenter
                .getOfferModel()
                .showBanner
                .addOnPropertyChangedCallback(dataChangeListener);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // With no view there is nothing to lay out; otherwise the layout is reapplied with force
        // so span counts follow the new orientation, e.g. a tablet grid goes from 3 to 4 columns
        // when turned to landscape.
        if (binding != null) {
            if (mPresenter.isExpanded()) {
                applyGridLayout(true);
            } else {
                applyListLayout(true);
            }
        }
    }

    @Override
    public void onBoardItemClicked(View anchorView, BoardViewModel boardViewModel) {
        Activity activity = getActivity();
        // The popup needs the activity for its context and menu inflater, so a click while
        // detached is ignored.
        if (activity == null) {
            return;
        }

        PopupMenu popupMenu = new PopupMenu(activity, anchorView);
        activity.getMenuInflater().inflate(R.menu.menu_board, popupMenu.getMenu());

        // Menu pruning for an owner: delete turns red, a sole owner loses leave, and a closed
        // board loses share invite.
        if (boardViewModel.isOwner()) {
            //make the delete menu item red
            int textColor = ContextCompat.getColor(activity, R.color.textRed);
            MenuItem menuDelete = popupMenu.getMenu().findItem(R.id.menu_delete_group);
            CharSequence spannableStringDelete = SpanTextUtils.withColor(menuDelete.getTitle(), textColor);
            menuDelete.setTitle(spannableStringDelete);

            if (boardViewModel.isSoleOwner()) {
                popupMenu.getMenu().removeItem(R.id.menu_leave_group);
            }

            if (boardViewModel.closed.get()) {
                popupMenu.getMenu().removeItem(R.id.menu_share_invite);
            }
        } else {
            // Non-owners lose every ownership action: edit, delete and share invite.
            popupMenu.getMenu().removeItem(R.id.menu_edit_group);
            popupMenu.getMenu().removeItem(R.id.menu_delete_group);
            popupMenu.getMenu().removeItem(R.id.menu_share_invite);
        }

        // Applies to owners and non-owners alike, so a board that cannot be viewed never offers
        // invite members.
        if (!boardViewModel.canView()) {
            popupMenu.getMenu().removeItem(R.id.menu_invite_members);
        }
        // The listener captures the board the menu was opened for, so the presenter acts on that
        // board and not on the current list state.
        popupMenu.setOnMenuItemClickListener(item -> onMenuItemSelected(boardViewModel, item));
        popupMenu.show();
    }

    private boolean onMenuItemSelected(BoardViewModel groupViewModel, MenuItem menuItem) {
        return mPresenter
                .onMenuItemSelected(menuItem.getItemId(), groupViewModel);
    }

    @Override
    public void showBoards(List<BoardViewModel> boards) {
        // Expects the view to exist, since the adapter is created only in setupBoardList.
        adapter.setItems(boards);
    }

    @Override
    public void setGroupedView(boolean grouped) {
        // The presenter filters the boards of the grouped view itself; the list needs no change.
    }

    /**
     * When hasOffer is true, the placeholder hides and the offer view is inflated once and then
     * reused. When it is false, the placeholder shows and the offer view is removed and forgotten,
     * so the next true call inflates a fresh one. setEmptyState passes its isEmpty value straight
     * in.
     */
    public void showNoBoards(boolean hasOffer) {
        if (hasOffer) {
            binding.setShowPlaceholder(false);
            if (noBoardsBinding == null) {
                noBoardsBinding = inflateNoBoardsView();
            }
        } else {
            binding.setShowPlaceholder(true);
            if (noBoardsBinding != null) {
                ((ViewGroup) binding.getRoot())
                        .removeView(noBoardsBinding.getRoot());
                noBoardsBinding = null;
            }
        }
    }

    private BoardPreviewBindingBase inflateNoBoardsView() {
        // attachToRoot is true, so the view is added to the frame here without an addView call;
        // the local name shadows the field, hence this.binding for the frame.
        BoardPreviewBindingBase binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                R.layout.view_no_boards, this.binding.frame, true);
        binding.setPresenter(mPresenter);
        binding.offerInclude.setPresenter(mPresenter);
        binding.offerInclude.setModel(mPresenter.getOfferModel());
        // The offer view starts hidden when the presenter already has boards.
        binding.setHidden(mPresenter.hasBoards());

        // The limited-time offer lines are only rewritten with highlighted prices when the offer
        // model's showBanner is true. Otherwise the layout's own text stays.
        if (mPresenter.getOfferModel().showBanner.get()) {
            DataManager dataManager = DataManager.getInstance();
            int highlightColor = ContextCompat.getColor(getContext(), R.color.colorLimitedTimeOffer);
            // The intro price is wrapped in its own formatted string for the first line, while the
            // collapsed line highlights the raw intro price.
            String introPrice = getString(R.string.boards_limited_time_offer_intro_price, dataManager.getAnnualPromoIntroPrice());
            binding.offerInclude.firstLineText.setText(SpanTextUtils.formatHighlighted(
                    getString(R.string.boards_limited_time_offer_first_line),
                    dataManager.getAnnualPrice(), introPrice, highlightColor));
            binding.offerInclude.collapsedText.setText(SpanTextUtils.formatHighlighted(
                    getString(R.string.boards_limited_time_offer_collapsed),
                    dataManager.getAnnualPrice(), dataManager.getAnnualPromoIntroPrice(), highlightColor));
        }

        binding.preview.showCreateBoardPrompt();

        return binding;
    }

    @Override
    public void bindHolder(RecyclerView.ViewHolder viewHolder) {
        // Starting a drag explicitly is the only path into reordering, because long-press drag is
        // off.
        itemTouchHelper.startDrag(viewHolder);
    }

    public void applyListLayout(boolean force) {
        RecyclerView recyclerView = binding.recyclerView;
        // An unforced call returns when showRecordButton is already false, meaning the list layout
        // is in place.
        if (!force && !binding.getShowRecordButton()) {
            return;
        }

        // Even in list mode, tablets get a staggered grid with item style 3: 2 columns in portrait
        // and 3 in landscape. Phones get a single-column LinearLayoutManager.
        if (DeviceUtils.isTablet(getResources())) {
            int spanCount = 2;
            if (DeviceUtils.isLandscape(getResources())) {
                spanCount = 3;
            }
            setStaggeredLayoutManager(recyclerView, spanCount, 3);
        } else {
            setLinearLayoutManager(recyclerView);
        }

        // Marks the list layout as applied, so the next collapseBoards returns early and
        // expandBoards proceeds.
        binding.setShowRecordButton(false);
    }

    @Override
    public void collapseBoards() {
        applyListLayout(false);
    }

    public void applyGridLayout(boolean force) {
        RecyclerView recyclerView = binding.recyclerView;
        // An unforced call returns when showRecordButton is already true, meaning the grid is in
        // place.
        if (!force && binding.getShowRecordButton()) {
            return;
        }

        // Grid spans with item style 1: a tablet gets 3 columns in portrait and 4 in landscape,
        // and a phone always gets 2.
        if (DeviceUtils.isTablet(getResources())) {
            int spanCount = 3;
            if (DeviceUtils.isLandscape(getResources())) {
                spanCount = 4;
            }
            setStaggeredLayoutManager(recyclerView, spanCount, 1);
        } else {
            setStaggeredLayoutManager(recyclerView, 2, 1);
        }

        // Marks the grid as applied for the early-return checks in both layout methods.
        binding.setShowRecordButton(true);
    }

    @Override
    public void expandBoards() {
        applyGridLayout(false);
    }

    private void setLinearLayoutManager(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Clearing the pool drops view holders built for the previous layout, so they are not
        // reused after the item style changes.
        recyclerView.getRecycledViewPool().clear();
        // List mode uses a full base_spacing on both sides, while top and bottom padding are kept
        // as they are.
        recyclerView.setPadding(getResources().getDimensionPixelSize(R.dimen.base_spacing), recyclerView.getPaddingTop(),
                getResources().getDimensionPixelSize(R.dimen.base_spacing), recyclerView.getPaddingBottom());
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // The instanceof test also covers a RecyclerView with no adapter set; grid mode is turned
        // off while item style 3 is passed along.
        if (adapter instanceof BoardListAdapter) {
            ((BoardListAdapter) adapter)
                    .setGridLayout(false, 3);
        }
    }

    private void setStaggeredLayoutManager(RecyclerView recyclerView,
                                           int spanCount,
                                           int itemStyle) {
        recyclerView.setLayoutManager(
                new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.getRecycledViewPool().clear();
        // Grid mode uses half the base spacing on each side, and vertical padding is kept.
        recyclerView.setPadding(getResources().getDimensionPixelSize(R.dimen.half_base_spacing),
                recyclerView.getPaddingTop(),
                getResources().getDimensionPixelSize(R.dimen.half_base_spacing),
                recyclerView.getPaddingBottom());

        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof BoardListAdapter) {
            ((BoardListAdapter) adapter)
                    .setGridLayout(true, itemStyle);
        }
    }

    @Override
    public void setEmptyState(boolean isEmpty) {
        binding.setShowSendButton(isEmpty);
        // The list shows while there are boards; without any, the no-boards offer takes its place.
        showNoBoards(isEmpty);
        adapter.setEnabled(!isEmpty);
    }

    @Override
    public void setOfferTrialHidden(boolean premiumUser) {
        // showCancelButton follows premiumUser, and the offer view's hidden flag does the same
        // only while that view is inflated.
        binding.setShowCancelButton(premiumUser);
        if (noBoardsBinding != null) {
            noBoardsBinding
                    .setHidden(premiumUser);
        }
    }

    @Override
    public void clearBoards() {
        // Only stops the swipe-refresh spinner; the adapter's items are left as they are.
        binding.swipeRefresh.setRefreshing(false);
    }

    public void refresh() {
        // May be called before a presenter is attached, in which case nothing reloads.
        if (mPresenter != null) {
            mPresenter.reloadBoards();
        }
    }
}
