/*
 * Pages through media items for a detail view, inflating a video page when the item has a
 * secondary Uri and a photo page otherwise. The binding returned by instantiateItem is the page
 * key that ViewPager hands back, which is why isViewFromObject and destroyItem cast it. A map of
 * live bindings by position lets callers reach the pages currently created.
 */
package com.norsabex.capsure.views.adapters;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.presenters.MultiPhotoPresenter;
import com.norsabex.capsure.views.models.MediaItemViewModel;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class MediaPagerAdapter extends PagerAdapter {

    private final List<MediaItemViewModel> items;
    private final MultiPhotoPresenter presenter;
    /**
     * Holds only pages that have been instantiated and not yet destroyed.
     */
    private final HashMap<Integer, ViewDataBinding> bindings;

    public MediaPagerAdapter(List<MediaItemViewModel> items, MultiPhotoPresenter presenter) {
        this.items = items;
        this.presenter = presenter;
        bindings = new HashMap<>();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((ViewDataBinding) object).getRoot();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        MediaItemViewModel model = items.get(position);
        ViewDataBinding binding;
        if (model.secondaryUri.get() != null) {
            // attachToRoot is true, so the page is already added to the container, as PagerAdapter
            // expects of instantiateItem.
            binding = DataBindingUtil.inflate(LayoutInflater.from(container.getContext()),
                            R.layout.view_media_detail_video_item, container, true);
        } else {
            binding = DataBindingUtil.inflate(LayoutInflater.from(container.getContext()),
                            R.layout.view_media_detail_photo_item, container, true);
        }
        // data binding variable ids
        binding.setVariable(BR.viewModel, model);
        binding.setVariable(BR.presenter, presenter);
        bindings.put(position, binding);
        return binding;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(((ViewDataBinding) object).getRoot());
        bindings.remove(position);
    }

    public ViewDataBinding getBinding(int position) {
        return bindings.get(position);
    }

    public Collection<ViewDataBinding> getBindings() {
        // A live view of the map's values, so it changes as pages are created and destroyed.
        return bindings.values();
    }

}
