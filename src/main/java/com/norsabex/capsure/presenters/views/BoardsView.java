/*
 * Commands a presenter sends to the board list screen, on top of BaseView. None of them return
 * anything. Boards arrive as BoardViewModel lists, and clearBoards empties the list. bindHolder
 * and onBoardItemClicked take the list's own RecyclerView holder and clicked View.
 */
package com.norsabex.capsure.presenters.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norsabex.capsure.views.models.BoardViewModel;

import java.util.List;

/**
 * Board list: shows and clears the boards, collapses or expands them, binds a dragged holder,
 * opens a board's options, and shows the empty state and the trial offer.
 */
public interface BoardsView extends BaseView {

    void clearBoards();

    void showBoards(List<BoardViewModel> boards);

    void setEmptyState(boolean empty);

    void collapseBoards();

    void expandBoards();

    void setOfferTrialHidden(boolean hidden);

    void setGroupedView(boolean grouped);

    void bindHolder(RecyclerView.ViewHolder holder);

    void onBoardItemClicked(View view, BoardViewModel board);
}
