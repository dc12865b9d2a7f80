package com.norsabex.capsure.fragments;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.capsure.capsure.R;
import com.norsabex.capsure.activities.AbstractCapsureActivity;
import com.norsabex.capsure.databinding.FeedBaseBinding;
import com.norsabex.capsure.managers.upload.MomentUploadTask;
import com.norsabex.capsure.models.Moment;
import com.norsabex.capsure.presenters.MomentFeedPresenter;
import com.norsabex.capsure.presenters.views.FeedView;
import com.norsabex.capsure.presenters.core.UsesPresenter;
import com.norsabex.capsure.utils.SpanTextUtils;
import com.norsabex.capsure.views.adapters.FeedAdapter;
import com.norsabex.capsure.views.models.FeedGroupViewModel;
import com.norsabex.capsure.views.models.FeedItemViewModel;
import com.norsabex.capsure.views.widgets.feed.BaseFeedRecyclerView;
import com.norsabex.capsure.views.widgets.feed.FeedRecyclerView;

import java.util.List;

/**
 * Fragment that shows the feed of moments for a group.
 */
@UsesPresenter(MomentFeedPresenter.class)
public class FeedFragment<T extends MomentFeedPresenter> extends CapsureFragment<T> implements FeedView
{
   protected FeedAdapter adapter;
   protected FeedRecyclerView recyclerView;
   protected SwipeRefreshLayout swipeRefresh;

   private FeedBaseBinding binding;
   private FeedGroupViewModel groupModel;
   private boolean headerOffsetApplied = false;
   private AbstractCapsureActivity.ActivityResultListener activityResultListener;

   // region Helper methods
   public static FeedFragment newInstance(FeedGroupViewModel group, String momentIdToScrollTo)
   {
      FeedFragment fragment = new FeedFragment();
      // The group model lives in a field, not in the arguments. It is kept across recreation only
      // through onSaveInstanceState and the restore in onCreate.
      fragment.groupModel = group;

      // Add the "scroll_to_moment_id" argument
      Bundle args = new Bundle();
      args.putString("scroll_to_moment_id", momentIdToScrollTo);
      fragment.setArguments(args);

      return fragment;
   }

   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      // Restore group model if needed
      if (groupModel == null && savedInstanceState != null &&
            savedInstanceState.containsKey("group_view_model"))
      {
         groupModel = (FeedGroupViewModel) savedInstanceState.getSerializable("group_view_model");
      }
      super.onCreate(savedInstanceState);

      mPresenter.setGroup(groupModel);
      // The listener is kept in a field so onDestroy can remove the same instance. The cast means
      // the host must be an AbstractCapsureActivity.
      activityResultListener = (requestCode, resultCode, data) -> onMomentDeletedResult(requestCode, resultCode, data);
      ((AbstractCapsureActivity) getActivity()).addActivityResultListener(activityResultListener);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
   {
      binding = DataBindingUtil.inflate(inflater, R.layout.fragment_feed, container, false);
      binding.setPresenter(mPresenter);
      setSwipeRefresh(binding.refreshLayout);
      return binding.getRoot();
   }

   @Override
   public void onResume()
   {
      super.onResume();
      // attachRecyclerView only does work on the first resume, so later resumes reuse the adapter.
      // Uploads and the feed are still refreshed on every resume.
      attachRecyclerView(binding.recyclerView, mPresenter, groupModel);
      adapter.setUploads(mPresenter.getUploads());
      recyclerView.setIsVisibleToUser(true);
      mPresenter.loadFeed();
   }

   @Override
   public void onPause()
   {
      super.onPause();
      recyclerView.setIsVisibleToUser(false);

      // Do this so we don't keep loading images only to find that they are immediately recycled
      recyclerView.stopScroll();
      // Dropping recycled views while hidden stops them from being rebound to images that are
      // thrown away right after.
      recyclerView.getRecycledViewPool().clear();
   }

   @Override
   public void onSaveInstanceState(Bundle outState)
   {
      // Save off the group model
      outState.putSerializable("group_view_model", groupModel);
      super.onSaveInstanceState(outState);
   }

   @Override
   public void onDestroy()
   {
      super.onDestroy();
      // Release the adapter before the reference is nulled; after this, nothing can reach it.
      if (adapter != null)
      {
         adapter.release();
      }

      // Null out all UI components
      adapter = null;
      swipeRefresh = null;
      recyclerView = null;
      binding = null;
      groupModel = null;
      ((AbstractCapsureActivity) getActivity()).removeActivityResultListener(activityResultListener);
   }

   /**
    * Creates the feed adapter the first time a recycler view is attached.
    */
   protected void attachRecyclerView(FeedRecyclerView feedRecyclerView, MomentFeedPresenter presenter,
      FeedGroupViewModel group)
   {
      // Only the first call wires the adapter and listeners. Later calls, even with a different
      // view, change nothing.
      if (this.recyclerView == null)
      {
         this.recyclerView = feedRecyclerView;
         adapter = new FeedAdapter(presenter, this, group);
         feedRecyclerView.setAdapter(adapter);
         recyclerView.setIsVisibleToUser(true);
         recyclerView.setRequestMoreContentListener((BaseFeedRecyclerView.RequestMoreContentListener) mPresenter);
         feedRecyclerView.addOnLayoutChangeListener(
               (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                  onRecyclerLayoutChanged(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
               });

      }
   }

   /**
    * Sets the header offset of the feed once the recycler view is laid out
    */
   private void onRecyclerLayoutChanged(View v, int left, int top, int right, int bottom,
      int oldLeft, int oldTop, int oldRight, int oldBottom)
   {
      // The offset is applied once, on the first layout that has an adapter. Later size changes
      // leave it as is.
      if (adapter == null || headerOffsetApplied) return;

      // Offset is view height plus tab bar minus navigation bar. For example, 1600 + 112 - 144 =
      // 1568 px.
      int offset = v.getHeight();
      offset += v.getResources().getDimensionPixelSize(R.dimen.tab_bar_height);
      offset -= v.getResources().getDimensionPixelSize(R.dimen.navigation_bar_height);
      // The adapter has no header row (its getHeaderOffset() counts none), so the offset goes
      // above the first row as top padding that the rows scroll through.
      recyclerView.setClipToPadding(false);
      recyclerView.setPadding(recyclerView.getPaddingLeft(), offset, recyclerView.getPaddingRight(),
            recyclerView.getPaddingBottom());
      headerOffsetApplied = true;
   }

   /**
    * Pass layout containing our refresh-able feed list
    */
   protected void setSwipeRefresh(SwipeRefreshLayout swipeRefresh)
   {
      this.swipeRefresh = swipeRefresh;
      this.swipeRefresh.setColorSchemeResources(R.color.colorPrimary);
   }

   /**
    * Setup context menus based on moment viewModel and author.
    */
   @Override
   public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
   {
      super.onCreateContextMenu(menu, v, menuInfo);
      // A view without menu info gets no menu. Otherwise the info must be a FeedItemViewModel,
      // because it is cast below.
      if (menuInfo == null)
      {
         return;
      }

      FeedItemViewModel moment = (FeedItemViewModel) menuInfo;

      // No context menu for questions
      if (moment.type == Moment.Type.QUESTION)
      {
         return;
      }

      // Inflate the moment context menu
      getActivity().getMenuInflater().inflate(R.menu.menu_moment_context, menu);

      if (moment.isAuthor)
      {
         // Make the delete option red
         MenuItem item = menu.findItem(R.id.menu_moment_detail_delete);
         int color = ContextCompat.getColor(getContext(), R.color.textRed);
         item.setTitle(SpanTextUtils.withColor(item.getTitle(), color));
      }
      else
      {

         // Remove any editing options
         menu.removeItem(R.id.menu_moment_detail_edit);
         menu.removeItem(R.id.menu_moment_detail_delete);

         // Without add-member rights, remove save and share options
         Boolean canAddMembers = moment.canAddMembers.get();
         // Non-authors without add-member rights also lose the save-to-gallery and share options.
         if (!canAddMembers)
         {
            menu.removeItem(R.id.menu_moment_context_save_to_gallery);
            menu.removeItem(R.id.menu_moment_context_share);
         }

      }

      // Remove the save option when there is no preview
      android.net.Uri path = moment.previewUri.get();
      // This check applies to authors as well. Any moment without a preview path loses the save
      // option.
      if (path == null)
      {
         menu.removeItem(R.id.menu_moment_detail_save);
      }
   }

   @Override
   public boolean onContextItemSelected(MenuItem item)
   {
      FeedItemViewModel moment = (FeedItemViewModel) item.getMenuInfo();
      boolean momentConsumedEvent = mPresenter.onMenuItemSelected(moment, item.getItemId());
      // The presenter gets the first chance to handle the item; super is used only when the
      // presenter does not consume it.
      return momentConsumedEvent || super.onContextItemSelected(item);
   }

   @Override public boolean forceNewPresenter()
   {
      return true;
   }
   // endregion

   // region FeedView methods

   /**
    * Notify adapter that list of moments has changed
    */
   @Override
   public void setItems(List<FeedItemViewModel> items, List<MomentUploadTask> uploads)
   {
      // The adapter must already exist, which onResume ensures. Scrolling comes last so the
      // requested moment is looked up among the new items.
      adapter.setLoading(false);
      adapter.setFeedItems(items);
      adapter.setUploads(uploads);
      scrollToRequestedMoment(items);
   }

   /**
    * If a momentId was specified, scroll to that moment id
    */
   private void scrollToRequestedMoment(List<FeedItemViewModel> items)
   {
      Bundle args = getArguments();
      // The argument stays until a matching moment is found. Each feed load retries the lookup,
      // and once it succeeds later loads do not jump back.
      if (items != null && args != null && args.containsKey("scroll_to_moment_id"))
      {
         String momentId = args.getString("scroll_to_moment_id");

         // Find moment and scroll to it
         for (int i = 0; i < items.size(); i++)
         {
            FeedItemViewModel item = items.get(i);
            // Every item must have a non-null momentId.
            if (item.momentId.equals(momentId))
            {
               // The adapter position is looked up instead of using i, because the adapter also
               // holds uploads and its positions need not match this list.
               binding.recyclerView.scrollToPosition(adapter.getItemPosition(item));

               // Remove only this argument so we scroll just once
               args.remove("scroll_to_moment_id");
               break;
            }
         }
      }
   }

   @Override
   public void setLoading(boolean isLoading)
   {
      adapter.setLoading(isLoading);
   }

   public void refreshMembers()
   {
      if (getActivity() != null)
      {
         // The member list belongs to the activity's layout. Both lists are refreshed only when
         // that view is present.
         RecyclerView list = (RecyclerView) getActivity().findViewById(R.id.recycler_view_members);
         if (list != null)
         {
            // Refresh the member list and the feed
            list.getAdapter().notifyDataSetChanged();
            adapter.notifyDataSetChanged();
         }
      }
   }

   @Override
   public void showEmptyError()
   {
      if (adapter != null)
      {
         adapter.setShowError(true);
      }
   }

   @Override
   public void removeItem(FeedItemViewModel momentToDelete)
   {
      if (adapter != null)
      {
         adapter.removeMoment(momentToDelete.momentId);
      }
   }

   @Override
   public void showQuery(String query)
   {
      // A filtered feed keeps its query in the empty row, so an empty result still tells what
      // was searched. Without a query no empty row is shown.
      if (adapter != null)
      {
         adapter.setEmptyText(TextUtils.isEmpty(query) ? null : query);
      }
   }

   @Override
   public void closeFeed()
   {
      // The group is gone: its feed leaves the back stack, or the screen closes when the feed is
      // its only content.
      if (getActivity() == null) return;
      if (getFragmentManager().getBackStackEntryCount() > 0)
      {
         getFragmentManager().popBackStack();
      }
      else
      {
         getActivity().finish();
      }
   }

   @Override
   public int getMediaIndex(FeedItemViewModel model)
   {
      // Returns 0 when the item is not in the adapter, its view is not laid out, or the view has
      // no tab layout.
      int index = adapter.getItemPosition(model);
      if (index >= 0)
      {

         ViewGroup layout =
               (ViewGroup) recyclerView.getLayoutManager().findViewByPosition(index);
         if (layout != null)
         {
            TabLayout tabLayout = (TabLayout) layout.findViewById(R.id.tabs_multi_photo);
            if (tabLayout != null)
            {
               return tabLayout.getSelectedTabPosition();
            }
         }
      }
      return 0;
   }

   public void updateMoment(FeedItemViewModel moment)
   {
      adapter.updateMoment(moment);
   }

   @Override
   public void stopRefreshing()
   {
      if (swipeRefresh != null && swipeRefresh.isRefreshing())
      {
         swipeRefresh.setRefreshing(false);
      }
   }

   @Override
   public void showLiked(FeedItemViewModel moment)
   {
      if (recyclerView != null)
      {
         recyclerView.highlightItem(moment);
      }
   }

   private void onMomentDeletedResult(int requestCode, int resultCode, Intent data)
   {
      // Check if a moment got deleted in another screen
      if ((requestCode == 114 ||
            requestCode == 113)
            && resultCode == Activity.RESULT_OK)
      {
         String deletedMomentId = data.getStringExtra("moment_deleted");
         if (deletedMomentId != null)
         {
            mPresenter.scrollToMoment(deletedMomentId);
         }
      }
   }
   // endregion

   /**
    * Switch to linear layout manager and clear recycled views.
    */
   public void pauseFeed()
   {
      // The recycled pool is cleared after each layout switch so views built for the other layout
      // are not reused. The linear layout drops horizontal padding.
      adapter.setGridMode(false);
      recyclerView.useLinearLayout();
      recyclerView.getRecycledViewPool().clear();
      recyclerView.setPadding(0, recyclerView.getPaddingTop(), 0, recyclerView.getPaddingBottom());
   }

   /**
    * Switch to staggered layout manager and clear recycled views.
    */
   public void resumeFeed()
   {
      adapter.setGridMode(true);
      recyclerView.useStaggeredGrid();
      recyclerView.getRecycledViewPool().clear();
      // This restores the grid's side padding that pauseFeed set to zero.
      recyclerView.setPadding(getResources().getDimensionPixelSize(R.dimen.half_base_spacing),
            recyclerView.getPaddingTop(),
            getResources().getDimensionPixelSize(R.dimen.half_base_spacing),
            recyclerView.getPaddingBottom());
   }

   /**
    * Scrolls to the top of the feed and requests a layout.
    */
   public void scrollToTop()
   {
      // An empty feed is not scrolled.
      if (adapter.getItemCount() > 0)
      {
         recyclerView.scrollToPosition(0);
         recyclerView.requestLayout();
      }
   }
}
