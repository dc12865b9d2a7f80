/*
 * Shows media library images from a cursor in a grid, reading each file path from the DATA column
 * and turning it into a Uri per row. The selection state is set from outside through setSelection:
 * an ordered multi-selection, one current selection and one enabled position. It can also be
 * carried over from a previous adapter when the cursor is replaced. Row taps reach the
 * ImageSelectionListener through the binding.
 */
package com.norsabex.capsure.views.adapters;

import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.capsure.capsure.R;
import com.norsabex.capsure.databinding.AbstractMemberBinding;
import com.norsabex.capsure.utils.UriUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LibraryAdapter extends RecyclerView.Adapter {
    private final ImageSelectionListener listener;
    private Cursor cursor;
    private int dataColumn;
    private int count;
    /**
     * -1 means no row is enabled.
     */
    private int enabledPosition = -1;
    private int selectedPosition;
    /**
     * Adapter positions in the order they were picked; a row's index in this list is what the row
     * displays.
     */
    private List<Integer> selectedPositions;

    public interface ImageSelectionListener {
        void onImageSelected(Uri uri, int position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BindingViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * getColumnIndexOrThrow throws if the cursor lacks the DATA column. A non-empty cursor reports
     * its first image to the listener at once, before any row is bound. oldAdapter hands over its
     * selection, and this adapter shares its list rather than copying it.
     */
    public LibraryAdapter(Cursor cursor, ImageSelectionListener listener, LibraryAdapter oldAdapter) {
        this.listener = listener;
        this.cursor = cursor;
        if (this.cursor != null) {
            count = this.cursor.getCount();
            this.dataColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
            if (count > 0) {
                this.cursor.moveToPosition(0);
                listener.onImageSelected(getUri(0), 0);
            }
        } else {
            count = 0;
        }
        if (oldAdapter != null) {
            this.selectedPositions = oldAdapter.selectedPositions;
            this.selectedPosition = oldAdapter.selectedPosition;
            this.enabledPosition = oldAdapter.enabledPosition;
        }
    }

    public BindingViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        AbstractMemberBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()),
                R.layout.view_library_grid_item, parent, false);
        binding.setListener(listener);
        return new BindingViewHolder(binding);
    }

    public void bindItem(BindingViewHolder vh, int position) {
        AbstractMemberBinding binding = (AbstractMemberBinding) vh.getBinding();
        binding.setImageUri(getUri(position));
        // setCount receives the row's adapter position.
        binding.setCount(position);
        int idx;
        // Example: selectedPositions [4, 1] gives row 1 the index 1 and row 4 the index 0; rows
        // not listed get null.
        if (selectedPositions != null && (idx = selectedPositions.indexOf(position)) > -1) {
            binding.setPosition(idx);
        } else {
            binding.setPosition((Integer) null);
        }
        binding.setSelected(position == selectedPosition);
        binding.setEnabled(position == enabledPosition);
        binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return count;
    }

    public void setSelection(ArrayList<Integer> selectedPositions, int selectedPosition,
            int enabledPosition) {
        this.selectedPositions = selectedPositions;
        this.selectedPosition = selectedPosition;
        this.enabledPosition = enabledPosition;
        notifyDataSetChanged();
    }

    /**
     * Moves the shared cursor, so any other reader must reposition it before reading. A path
     * starting with the file separator becomes a file Uri, anything else is parsed as a Uri
     * string, and a null path gives null.
     */
    public Uri getUri(int pos) {
        if (cursor != null) {
            cursor.moveToPosition(pos);
            String path = cursor.getString(dataColumn);
            if (path == null) {
                return null;
            } else if (path.startsWith(File.separator)) {
                return UriUtils.toFileUri(path);
            } else {
                return Uri.parse(path);
            }
        } else {
            return null;
        }
    }

}
