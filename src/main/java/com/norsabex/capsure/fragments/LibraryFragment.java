/*
 * Shows device images from a media cursor in a four-column grid and previews the chosen image in a
 * large image view. The take-photo argument decides whether the presenter allows selection. The
 * grid and its LibraryAdapter are built once the activity is created, and the presenter's
 * selection changes reach the adapter through updateSelection. When an image is picked, it is
 * loaded at the preview's size and nearby grid images are preloaded at that size, after one
 * main-thread turn if the preview has not been measured yet.
 */
package com.norsabex.capsure.fragments;

import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.capsure.capsure.R;
import com.norsabex.capsure.databinding.AbstractLibraryBinding;
import com.norsabex.capsure.presenters.MultiImagePickerPresenter;
import com.norsabex.capsure.presenters.views.ImageSelectionView;
import com.norsabex.capsure.presenters.core.UsesPresenter;
import com.norsabex.capsure.utils.MediaUtils;
import com.norsabex.capsure.utils.image.ImageLoader;
import com.norsabex.capsure.views.adapters.LibraryAdapter;

import java.util.ArrayList;

/**
 * Fragment to present images from the ContentResolver in an underlying Cursor
 */
@UsesPresenter(MultiImagePickerPresenter.class)
public class LibraryFragment extends CapsureFragment<MultiImagePickerPresenter> implements ImageSelectionView
{

   private Handler handler;
   private LibraryAdapter adapter;
   private AbstractLibraryBinding binding;

   public static LibraryFragment newInstance(boolean takePhotoEnabled)
   {
      LibraryFragment fragment = new LibraryFragment();

      Bundle bundle = new Bundle();
      bundle.putBoolean("capture_take_photo", takePhotoEnabled);
      fragment.setArguments(bundle);

      return fragment;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
   {
      binding = DataBindingUtil.inflate(inflater, R.layout.fragment_library, container, false);
      binding.setPresenter(mPresenter);

      // Should the library support multi select
      if (getArguments() != null)
      {
         // Selection is the inverse of the flag, so take-photo turns it off. Without arguments the
         // presenter keeps its own setting.
         mPresenter.setSelectable(!getArguments().getBoolean("capture_take_photo"));
      }

      // Main-looper handler used to retry preloading after the preview has had a chance to be laid
      // out.
      handler = new Handler(Looper.getMainLooper());
      return binding.getRoot();
   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState)
   {
      super.onActivityCreated(savedInstanceState);
      // The grid is built here, not in onCreateView, so the activity is attached for the image
      // query. Binding already exists by this point.
      setupGrid();
   }

   @Override
   public void onResume()
   {
      super.onResume();
   }

   private void setupGrid()
   {
      GridLayoutManager lm = new GridLayoutManager(getContext(), 4);
      binding.recyclerLibrary.setLayoutManager(lm);
      Cursor cursor = MediaUtils.queryImages(getActivity());
      adapter = new LibraryAdapter(cursor, mPresenter, adapter);
      binding.recyclerLibrary.setAdapter(adapter);
   }

   @Override
   public void onImageSelected(Uri uri, int adapterPosition)
   {
      // Both sizes stay zero until the preview has been measured.
      int containerWidth = binding.imagePhoto.getWidth();
      int containerHeight = binding.imagePhoto.getHeight();
      if (containerWidth > 0 && containerHeight > 0)
      {
         // Container is already laid out, load thumbnail into image view
         ImageLoader.loadInto(uri, containerWidth, containerHeight, binding.imagePhoto);
         preloadThumbnails(adapterPosition);
      }
      else
      {
         // Container has not yet been measured, load placeholder for now
         ImageLoader.loadPlaceholder(uri, binding.imagePhoto);

         // Set up a callback to preload nearby thumbnails
         handler.post(() -> loadThumbnailDeferred(adapterPosition));
      }
   }

   /**
    * Runs from the posted message. preloadThumbnails checks the size again and does nothing if it
    * is still zero.
    */
   private void loadThumbnailDeferred(int adapterPosition)
   {
      preloadThumbnails(adapterPosition);
   }

   @Override
   public void updateSelection(ArrayList<Integer> remove, int insertIndex, int insertId)
   {
      if (adapter != null)
      {
         adapter.setSelection(remove, insertIndex, insertId);

      }
   }

   private void preloadThumbnails(int adapterPosition)
   {
      // Get the image view container dimensions
      int containerWidth = binding.imagePhoto.getWidth();
      int containerHeight = binding.imagePhoto.getHeight();

      // Preloading needs a measured preview and at least one image. An empty cursor skips the
      // loop.
      if (containerWidth > 0 && containerHeight > 0 && adapter.getItemCount() > 0)
      {
         // Start preloading nearby thumbnails (adapterPos - 2 up to adapterPos + 1)
         int min = Math.max(adapterPosition - 2, 0);
         // For position 5 of 20 this gives 3 to 6, and for position 0 only 0 and 1. The bound is
         // exclusive, so the loop never passes the last item.
         int max = Math.min(adapterPosition + 2, adapter.getItemCount());
         for (int i = min; i < max; i++)
         {
            ImageLoader.preload(adapter.getUri(i), containerWidth, containerHeight, getContext());
         }
      }
   }

   public void reloadCursor()
   {
      FragmentActivity activity = getActivity();
      // Does nothing while detached, because the query needs an activity.
      if(activity == null)
      {
         return;
      }
      Cursor cursor = MediaUtils.queryImages(activity);
      // The grid gets a new adapter over a fresh cursor, with null as its third argument.
      adapter = new LibraryAdapter(cursor, mPresenter, null);
      binding.recyclerLibrary.setAdapter(adapter);
   }

   public Uri[] getSelectedUris()
   {
      // Null when no presenter is attached.
      return mPresenter != null ? mPresenter.getSelectedUris() : null;
   }

   public void setupLoadIfNeeded()
   {
      // Only single-select mode triggers onChanged. In multi-select mode nothing happens.
      if (!mPresenter.isMultiSelect.get())
      {
         mPresenter.onChanged();
      }
   }

   @Override
   public void onDestroy()
   {
      super.onDestroy();
      binding = null;
      handler = null;
      adapter = null;
   }
}
