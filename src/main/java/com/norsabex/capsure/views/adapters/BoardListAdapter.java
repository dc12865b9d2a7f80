/*
 * Feeds boards into a RecyclerView as one of three row kinds: a board row in list or grid layout,
 * a single empty row with a create-board prompt when there are no boards, and an offer banner at
 * position 0 while the offer model's showBanner flag is set. Because the banner takes an adapter
 * position, getBoard, getItemCount and moveItem all shift by one whenever it shows. Drag moves
 * reorder the items in place and hand the whole list back to the presenter.
 */
package com.norsabex.capsure.views.adapters;

import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.databinding.BoardGroupBinding;
import com.norsabex.capsure.databinding.BoardPreviewBinding;
import com.norsabex.capsure.databinding.BoardListNoDataItemBinding;
import com.norsabex.capsure.databinding.BoardsOfferBaseBinding;
import com.norsabex.capsure.managers.DataManager;
import com.norsabex.capsure.presenters.BoardListPresenter;
import com.norsabex.capsure.utils.AppContext;
import com.norsabex.capsure.utils.SpanTextUtils;
import com.norsabex.capsure.views.models.BoardViewModel;
import com.norsabex.capsure.views.models.CountdownViewModel;

import java.util.Collections;

public class BoardListAdapter extends BaseBindingAdapter<BoardViewModel> {

  private boolean grid;
  private final BoardListPresenter presenter;
  /**
   * The banner is bound to this same model, and its showBanner flag is read on every count, type
   * and position lookup, so the offset follows its current value.
   */
  private final CountdownViewModel listState;
  private boolean enabled;
  private int columns;

  public BoardListAdapter(BoardListPresenter presenter) {
    super(null);
    this.presenter = presenter;
    listState = this.presenter.getOfferModel();
    grid = false;
    enabled = true;
    columns = 1;
  }

  /**
   * Only a change of grid mode triggers a full refresh; columns is stored without one and reaches
   * only grid rows inflated afterwards, through setCount.
   */
  public void setGridLayout(boolean grid, int columns) {
    if (this.grid != grid) {
      this.grid = grid;
      notifyDataSetChanged();
    }

    this.columns = columns;
  }

  public void setEnabled(boolean enabled) {
    if (this.enabled != enabled) {
      this.enabled = enabled;
      notifyDataSetChanged();
    }
  }

  @Override public BindingViewHolder inflateViewHolder(final ViewGroup parent, int viewType) {
    ViewDataBinding binding;
    switch (viewType) {
      case 1:
        final BoardListNoDataItemBinding noDataBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
            R.layout.view_board_list_no_data_item, parent, false);
        noDataBinding.setPresenter(presenter);
        noDataBinding.boardPreview.showCreateBoardPrompt();
        binding = noDataBinding;
        break;
      case 2:
        BoardsOfferBaseBinding offerBinding =
            DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.view_limited_time_offer_on_boards,
                parent, false);
        Resources resources = parent.getResources();
        DataManager dataManager = DataManager.getInstance();
        ((ViewGroup.MarginLayoutParams) offerBinding.getRoot().getLayoutParams()).bottomMargin =
            resources.getDimensionPixelSize(R.dimen.big_spacing);
        int highlightColor = ContextCompat.getColor(parent.getContext(), R.color.colorLimitedTimeOffer);
        // The first line receives the intro price wrapped in its own string resource, while the
        // collapsed text receives the raw intro price; both go through
        // SpanTextUtils.formatHighlighted with the offer colour.
        String introPrice = resources.getString(R.string.boards_limited_time_offer_intro_price,
            dataManager.getAnnualPromoIntroPrice());
        offerBinding.firstLineText.setText(SpanTextUtils.formatHighlighted(
            resources.getString(R.string.boards_limited_time_offer_first_line),
            dataManager.getAnnualPromoPrice(), introPrice, highlightColor));
        offerBinding.collapsedText.setText(SpanTextUtils.formatHighlighted(
            resources.getString(R.string.boards_limited_time_offer_collapsed),
            dataManager.getAnnualPromoPrice(), dataManager.getAnnualPromoIntroPrice(), highlightColor));
        offerBinding.setPresenter(presenter);
        offerBinding.setModel(listState);
        binding = offerBinding;
        break;
      default:
        // The layout is picked from grid at inflation, and bindItem sets viewModel and
        // longClickListener through setVariable by BR id rather than through a typed binding.
        if (grid) {
          BoardPreviewBinding gridBinding =
              DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.view_board_list_grid_item,
                  parent, false);
          gridBinding.setPresenter(presenter);
          gridBinding.setCount(columns);
          binding = gridBinding;
        } else {
          BoardGroupBinding boardBinding =
              DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.view_board_list_item, parent,
                  false);
          boardBinding.setPresenter(presenter);
          binding = boardBinding;
        }
        break;
    }

    return new BindingViewHolder(binding);
  }

  @Override public void bindItem(BindingViewHolder holder, int position) {
    switch (holder.getItemViewType()) {
      case 0:
        ViewDataBinding binding = holder.getBinding();
        binding.setVariable(BR.viewModel, getBoard(position));
        binding.setVariable(BR.longClickListener, (View.OnLongClickListener) v -> onItemLongClick(holder, v));
        binding.executePendingBindings();
        break;
      case 1:
        applyFullSpan(holder);
        break;
      case 2:
        applyFullSpan(holder);
        ViewDataBinding offerBinding = holder.getBinding();
        View v = offerBinding.getRoot();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        // The banner gets half base spacing on each side in grid mode and none in list mode.
        params.setMarginStart(AppContext.getInstance()
            .getDimensionPixelSize(grid ? R.dimen.half_base_spacing
                : R.dimen.zero));
        params.setMarginEnd(AppContext.getInstance()
            .getDimensionPixelSize(grid ? R.dimen.half_base_spacing
                : R.dimen.zero));
    }
  }

  /**
   * Passes the pressed row's holder to the presenter and returns true, so the long press is
   * consumed.
   */
  private boolean onItemLongClick(BindingViewHolder holder, View view) {
    presenter.bindHolder(holder);
    return true;
  }

  /**
   * Maps an adapter position to an item index by removing the banner slot; with the banner
   * showing, position 3 reads items[2], and without it items[3].
   */
  public BoardViewModel getBoard(int position) {
    return items.get(position - (listState.showBanner.get() ? 1 : 0));
  }

  @Override public BoardViewModel getItem(int position) {
    return getBoard(position);
  }

  @Override public int getItemCount() {
    // An empty list still counts one row for the empty item; for example, no boards with the
    // banner give 2 rows, and five boards with it give 6.
    int count = items.size() == 0 ? 1 : items.size();
    return count + (listState.showBanner.get() ? 1 : 0);
  }

  @Override public int getItemViewType(int position) {
    if (listState.showBanner.get() && position == 0) {
      return 2;
    }

    return items.size() == 0 ? 1 : 0;
  }

  public boolean moveItem(int fromPosition, int toPosition) {
    // Position 0 is the banner while it shows, so moves onto it or off it are refused and return
    // false.
    if (listState.showBanner.get() && (toPosition == 0 || fromPosition == 0)) {
      return false;
    }

    int bannerOffset = listState.showBanner.get() ? 1 : 0;
    // Adjacent swaps walk the board one slot at a time; for example, with the banner, a move from
    // 1 to 3 swaps items 0 and 1, then 1 and 2, which leaves the dragged board at index 2 and
    // shifts the others up.
    if (fromPosition < toPosition) {
      for (int i = fromPosition; i < toPosition; i++) {
        Collections.swap(items, i - bannerOffset, i + 1 - bannerOffset);
      }
    } else {
      for (int i = fromPosition; i > toPosition; i--) {
        Collections.swap(items, i - bannerOffset, i - 1 - bannerOffset);
      }
    }

    notifyItemMoved(fromPosition, toPosition);
    presenter.updateBoardMembers(items);
    return true;
  }

  /**
   * Stretches the empty and banner rows across all grid columns; the staggered-grid cast happens
   * only in grid mode, and rows whose params are still null are skipped.
   */
  private void applyFullSpan(BindingViewHolder holder) {
    if (grid) {
      StaggeredGridLayoutManager.LayoutParams p =
          (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
      if (p != null) {
        p.setFullSpan(true);
      }
    }
  }
}
