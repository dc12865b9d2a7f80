package com.norsabex.capsure.presenters;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.capsure.capsure.R;
import com.norsabex.capsure.activities.MainActivity;
import com.norsabex.capsure.fragments.BoardDetailFragment;
import com.norsabex.capsure.fragments.ChatFragment;
import com.norsabex.capsure.fragments.dialog.BoardTipsDialogFragment;
import com.norsabex.capsure.managers.FlowManager;
import com.norsabex.capsure.models.Group;
import com.norsabex.capsure.models.User;
import com.norsabex.capsure.presenters.callbacks.MomentGroupListener;
import com.norsabex.capsure.presenters.views.BoardsView;
import com.norsabex.capsure.utils.CollectionUtils;
import com.norsabex.capsure.views.models.BoardViewModel;
import com.norsabex.capsure.views.models.CountdownViewModel;
import com.norsabex.capsure.views.models.GroupViewModel;
import com.norsabex.capsure.views.models.MomentViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Presenter for the list of boards and the offer banner. The grouping and expand flags outlive the
 * attached view.
 */
public class BoardListPresenter extends GroupActionPresenter implements MomentGroupListener {

    /**
     * Created lazily by getOfferModel(), started on attach, stopped on drop, and discarded when
     * the view is destroyed.
     */
    private CountdownViewModel offerModel;

    /**
     * Stays null until refreshBoards() runs at least once. findBoard relies on it being set.
     */
    private List<BoardViewModel> boards;
    /**
     * These flags are kept while the view is detached and reapplied in attachView.
     */
    private boolean groupedView;
    private boolean expanded;

    @Override
    public void takeView(Object view) {
        attachView((BoardsView) view);
    }

    public void attachView(BoardsView view) {
        super.takeView(view);
        // Boards are only built once the user is loaded. Before that, the list is left as the view
        // had it.
        if (accountManager.isUserLoaded()) {
            refreshBoards();
        }
        // The host activity must be a MainActivity. Otherwise getMainModel() returns null and this
        // call fails.
        getMainModel().showOffer();
        view.setGroupedView(groupedView);
        if (expanded) {
            view.expandBoards();
        } else {
            view.collapseBoards();
        }
        // Only an offer model that already exists is restarted. None is created here.
        if (offerModel != null) {
            offerModel.start(true);
        }
        view.setOfferTrialHidden(accountManager.areBoardTipsHidden());
    }

    @Override
    public void dropView() {
        super.dropView();
        // Stops the countdown while no view is attached.
        if (offerModel != null) {
            offerModel.start(false);
        }
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        // The next getOfferModel() call builds a fresh model.
        offerModel = null;
    }

    /* OFFER */

    public CountdownViewModel getOfferModel() {
        if (offerModel == null) {
            offerModel = new CountdownViewModel();
        }
        return offerModel;
    }

    public void showOffer() {
        if (mView == null) {
            return;
        }
        // While the banner shows, the user goes to the limited-time offer; otherwise to the trial
        // offer.
        if (getOfferModel().showBanner.get()){
            flowManager.startScreenKeepingActivity(((BoardsView) mView).getHostActivity(), FlowManager.Screen.LIMITED_TIME_OFFER);
        }else{
            flowManager.startScreenKeepingActivity(((BoardsView) mView).getHostActivity(), FlowManager.Screen.TRIAL_OFFER);
        }
    }

    /* BOARDS */

    private void refreshBoards() {
        ((BoardsView) mView).clearBoards();
        // Rebuilt from accountManager on every refresh, so each board gets a new view model.
        boards = toBoardViewModels(accountManager.getGroups());
        // The grouped view lists only boards the user owns.
        if (groupedView) {
            ((BoardsView) mView).showBoards(CollectionUtils.filter(boards, GroupViewModel::isOwner));
        } else {
            ((BoardsView) mView).showBoards(boards);
        }
        // The empty state counts all boards, not only the shown ones. Example: 3 boards, none
        // owned, in grouped view shows no rows and no empty state.
        boolean emptyGroups = boards.size() == 0;
        ((BoardsView) mView).setEmptyState(emptyGroups);
        if (emptyGroups) {
            ((BoardsView) mView).collapseBoards();
        }
        // A member count is requested for every board, including ones hidden by the grouped view.
        for (BoardViewModel board : boards) {
            loadMemberCount(board);
        }
    }

    public void reloadBoards() {
        if (mView == null) {
            return;
        }
        refreshBoards();
    }

    public MainPresenter getMainModel() {
        Activity activity = ((BoardsView) mView).getHostActivity();
        // Returns null for any host activity that is not a MainActivity.
        if (activity != null && activity instanceof MainActivity) {
            return ((MainActivity) activity).getPresenter();
        }
        return null;
    }

    public void onNewBoardClicked() {
        if (mView == null) {
            return;
        }
        // A full storage check comes first, before any board can be created.
        if (accountManager.getUser().isStorageFull()) {
            HashMap<String, Object> result = new HashMap<>();
            result.put("entry_point", "New Board When Limit");
            FlowManager.getInstance().startScreenKeepingActivity(((BoardsView) mView).getHostActivity(), FlowManager.Screen.MEMBERSHIP, result);
        } else {
            flowManager.startScreenKeepingActivity(((BoardsView) mView).getHostActivity(), FlowManager.Screen.GROUP_DATA);
        }
    }

    public void showTipsDialog() {
        if (mView == null) {
            return;
        }
        BoardTipsDialogFragment d = BoardTipsDialogFragment.newInstance();
        // After the tips dialog closes, the offer tip is reread, because the dialog may have
        // changed the stored flag.
        d.setDismissListener(this::onTipsDismissed);
        popupManager.showFragment(((BoardsView) mView).getHostActivity(), d);
    }

    private void onTipsDismissed(DialogInterface dialogInterface) {
        if (mView != null) {
            ((BoardsView) mView).setOfferTrialHidden(accountManager.areBoardTipsHidden());
        }
    }

    public void openBoard(BoardViewModel board) {
        if (mView == null) {
            return;
        }
        flowManager.addFragment(((BoardsView) mView).getHostActivity(), BoardDetailFragment.newInstance(board), "BoardDetailFragment");
    }

    @Override
    public void onMomentGroupSelected(MomentViewModel moment, GroupViewModel board) {
        if (mView == null) {
            return;
        }
        flowManager.addFragment(((BoardsView) mView).getHostActivity(), BoardDetailFragment.newInstance(board, moment.momentId), "BoardDetailFragment");
    }

    public void bindHolder(RecyclerView.ViewHolder holder) {
        if (mView == null) {
            return;
        }
        ((BoardsView) mView).bindHolder(holder);
    }

    public void onBoardItemClicked(View v, BoardViewModel board) {
        if (mView == null) {
            return;
        }
        ((BoardsView) mView).onBoardItemClicked(v, board);
    }

    public void onPostMomentClicked(BoardViewModel board) {
        if (mView == null) {
            return;
        }
        // Storage is checked before posting rights, as in GroupFeedPresenter.onNavigateFirst.
        if (accountManager.getUser().isStorageFull()) {
            HashMap<String, Object> result = new HashMap<>();
            result.put("entry_point", "New Moment When Limit");
            flowManager.startScreenKeepingActivity(((BoardsView) mView).getHostActivity(), FlowManager.Screen.MEMBERSHIP, result);
        } else if (!board.isOwnerOrListed()) {
            popupManager.showToastResource(R.string.home_feed_cant_post_to_board_message);
        } else {
            HashMap<String, Object> params = new HashMap<>();
            params.put("group", board);
            params.put("capture_new_moment", true);
            params.put("origin_screen", FlowManager.Screen.MAIN.name());
            flowManager.startScreenKeepingActivity(((BoardsView) mView).getHostActivity(), FlowManager.Screen.MOMENT_CAPTURE, params);
        }
    }

    public void openBoardChat(BoardViewModel board) {
        if (mView == null) {
            return;
        }
        flowManager.addFragment(((BoardsView) mView).getHostActivity(), ChatFragment.newInstance(board), "ChatFragment");
    }

    public boolean isMembershipActive() {
        return accountManager.getUser() != null && accountManager.getUser().isStorageFull();
    }

    public void updateBoardMembers(List<BoardViewModel> selectedBoards) {
        ArrayList<String> ids = new ArrayList<>();
        for (GroupViewModel model: selectedBoards) {
            ids.add(model.groupId);
        }
        // Ids are sent in the order of selectedBoards.
        dataService.updatePreferences(accountManager.getCurrentUserName(), ids, null)
                .observeOn(dataService.getMainScheduler())
                .subscribe(BoardListPresenter.this::saveUser,
                        BoardListPresenter.this::ignoreError);
    }

    /**
     * The user is stored before the group order is refreshed.
     */
    private void saveUser(User user) {
        accountManager.setUser(user);
        accountManager.refreshGroupOrder();
    }

    private void ignoreError(Throwable e) {
        // On failure, the list is redrawn from the stored groups when a view is attached, and the
        // error is then passed on.
        if(mView != null){
            refreshBoards();
        }
        handleThrowable(e);
    }

    private List<BoardViewModel> toBoardViewModels(List<Group> groups) {
        ArrayList<BoardViewModel> models = new ArrayList<>();
        // A null group list gives an empty model list.
        if (groups != null) {
            for (Group board : groups) {
                models.add(new BoardViewModel(board, accountManager));
            }
        }
        return models;
    }

    public boolean onMenuItemSelected(int menuItemId, BoardViewModel boardViewModel) {
        switch (menuItemId) {
            case R.id.menu_invite_members:
                openBoardMembers(boardViewModel);
                return true;
            case R.id.menu_leave_group:
                leaveBoard(boardViewModel);
                return true;
            case R.id.menu_delete_group:
                // The cast is only needed to choose the GroupViewModel overload.
                confirmDeleteGroup((GroupViewModel) boardViewModel);
                return true;
            case R.id.menu_edit_group:
                editBoard(boardViewModel);
                return true;
            case R.id.menu_share_invite:
                shareBoardInvite(boardViewModel);
                return true;
            default:
                return false;
        }
    }

    private void shareBoardInvite(BoardViewModel model) {
        inviteToGroup(null, null, model);
    }

    private void openBoardMembers(BoardViewModel boardViewModel) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("group", boardViewModel);
        flowManager.startScreenKeepingActivity(((BoardsView) mView).getHostActivity(), FlowManager.Screen.GROUP_MEMBERS, params);
    }

    private void leaveBoard(BoardViewModel model) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("group", model);
        // Request code 105 matches the leave launch in GroupFeedPresenter.
        flowManager.startScreenForResult(((BoardsView) mView).getHostActivity(), FlowManager.Screen.LEAVE_GROUP, 105, params);
    }

    private void editBoard(BoardViewModel model) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("group", model);
        // Request code 104 matches the edit launch in GroupFeedPresenter.
        flowManager.startScreenForResult(((BoardsView) mView).getHostActivity(), FlowManager.Screen.GROUP_DATA, 104, params);
    }

    public void collapseBoards() {
        if (mView == null) {
            return;
        }
        expanded = false;
        ((BoardsView) mView).collapseBoards();
    }

    public void expandBoards() {
        if (mView == null) {
            return;
        }
        expanded = true;
        ((BoardsView) mView).expandBoards();
    }

    public Boolean isExpanded() {
        return expanded;
    }

    @Override
    protected void onGroupRemoved() {
        refreshBoards();
    }

    public boolean hasBoards() {
        return accountManager.areBoardTipsHidden();
    }

    private BoardViewModel findBoard(String groupId) {
        // Returns the first board with this id, or null. boards must already be built.
        for (BoardViewModel board : boards) {
            if (board.groupId.equals(groupId)) {
                return board;
            }
        }
        return null;
    }

    private void loadMemberCount(BoardViewModel board) {
        // The count is written straight into that board's commentCount field.
        dataService.getRealtimeService().getUnreadCount(board.groupId)
                .observeOn(dataService.getMainScheduler())
                .subscribe(board.commentCount::set, this::handleThrowable);
    }

    /**
     * Ids that are not in the current list are ignored.
     */
    public void onBoardChanged(String groupId) {
        BoardViewModel board = findBoard(groupId);
        if (board != null) {
            loadMemberCount(board);
        }
    }

    public void subscribeToMain() {
        if (mView == null) {
            return;
        }
        MainPresenter mainModel = getMainModel();
        if (mainModel != null) {
            // Any error from the main data stream empties the board list.
            mainModel.subscribeData(throwable -> onMainError(throwable));
        }
    }

    private void onMainError(Throwable throwable) {
        if (mView != null) {
            ((BoardsView) mView).clearBoards();
        }
    }
}
