/*
 * Board list contract: shows and refreshes BoardViewModel items, starts a drag from a RecyclerView
 * holder, shows options for an item, and toggles the empty, progress and add-button states.
 */
package com.norsabex.capsure.presenters.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norsabex.capsure.views.models.BoardViewModel;

import java.util.List;

public interface BoardView extends BaseView {

    void showItems(List<BoardViewModel> items);

    void startDrag(RecyclerView.ViewHolder holder);

    void setEmpty(boolean empty);

    void showItemOptions(View view, BoardViewModel item);

    void clearSelection();

    void showAddButton(boolean show);

    void scrollToTop();

    void showProgress(boolean show);

    void refreshItems();
}
