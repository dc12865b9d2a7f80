/*
 * Tracks image selection in a library grid, in single or multi mode. selectedUris and
 * selectedPositions are parallel lists kept in step, and selectedCount mirrors their size. Every
 * accepted tap is reported to the view with the positions to highlight. setUp must run before any
 * selection because it creates both lists. onViewDestroyed clears them and returns to single mode.
 */
package com.norsabex.capsure.presenters;

import android.databinding.ObservableField;
import android.net.Uri;

import com.capsure.capsure.R;
import com.norsabex.capsure.presenters.views.ImageSelectionView;
import com.norsabex.capsure.utils.AppContext;
import com.norsabex.capsure.views.adapters.LibraryAdapter;

import java.util.ArrayList;

public class MultiImagePickerPresenter extends ContactPresenter<ImageSelectionView> implements LibraryAdapter.ImageSelectionListener {
    private ArrayList<Uri> selectedUris;
    private ArrayList<Integer> selectedPositions;
    private int lastPosition;

    /**
     * Read once, when the class loads, from an integer resource.
     */
    private static final int imageLimit = AppContext.getInstance().getResources().getInteger(R.integer.multi_image_amount_limit);
    public final ObservableField<Boolean> isMultiSelect = new ObservableField<>(false);
    public final ObservableField<Boolean> selectable = new ObservableField<>(true);
    public final ObservableField<Integer> selectedCount = new ObservableField<>(0);

    @Override
    public void setUp() {
        super.setUp();

        selectedUris = new ArrayList<>();
        selectedPositions = new ArrayList<>();
        lastPosition = -1;
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();

        isMultiSelect.set(false);
        selectedCount.set(0);
        selectedUris.clear();
        selectedPositions.clear();
        lastPosition = -1;
    }

    @Override
    public void onImageSelected(Uri uri, int position) {
        if (mView == null) return;
        if (uri == null) return;

        if (isMultiSelect.get()) { //if multi-select
            if (selectedUris.contains(uri)) { // and the image was previously selected
                // Deselecting a chosen image takes two taps on the same position. The first tap
                // only records lastPosition; the second removes the image and resets lastPosition
                // to -1.
                if (lastPosition == position) { //if clicked twice
                    selectedUris.remove(uri);
                    // The cast to Integer makes remove delete by value rather than by index.
                    selectedPositions.remove((Integer) position);

                    lastPosition = -1;
                }
                else { // clicked once
                    lastPosition = position;
                }
            }
            else if (selectedUris.size() < imageLimit) { // if the image was not previously selected
                selectedUris.add(uri);
                selectedPositions.add(position);
            }
            else { // too many images selected
                popupManager.showToastResource(R.string.moment_capture_multi_media_limit_reached);
                return;
            }
        }
        else {
            selectedUris.clear();
            selectedUris.add(uri);

            selectedPositions.clear();
            selectedPositions.add(position);
        }

        selectedCount.set(selectedUris.size());
        mView.onImageSelected(uri, position);
        // In single mode no position list is passed and the tapped position is current. In multi
        // mode the tapped position is current only while it is still selected; otherwise -1 is
        // passed.
        mView.updateSelection(isMultiSelect.get() ? selectedPositions : null, !isMultiSelect.get() || selectedPositions.contains(position) ? position : -1, lastPosition);
    }

    public void onChanged() {
        isMultiSelect.set(!isMultiSelect.get());

        if (isMultiSelect.get()) {
            mView.updateSelection(selectedPositions, selectedPositions.size() > 0 ? selectedPositions.get(0) : -1, lastPosition);
        }
        else if (selectedUris.size() > 0) {
            // Returning to single mode reselects the last chosen image, which collapses both lists
            // to that entry. For example, with positions 3 and 7 selected, only 7 remains.
            onImageSelected(selectedUris.get(selectedUris.size() - 1), selectedPositions.get(selectedUris.size() - 1));
        }

        selectedCount.set(selectedUris.size());
    }

    public void setSelectable(boolean selectable) {
        this.selectable.set(selectable);
    }

    public Uri[] getSelectedUris() {
        return selectedUris.size() > 0 ? selectedUris.toArray(new Uri[0]) : null;
    }

    public int getImageLimit() {
        return imageLimit;
    }
}
