/*
 * Image picker contract that receives selected positions with a from index and a limit, and each
 * single pick as a Uri.
 */
package com.norsabex.capsure.presenters.views;

import android.net.Uri;

import java.util.ArrayList;

public interface ImageSelectionView extends BaseView {

    void updateSelection(ArrayList<Integer> selected, int from, int limit);

    void onImageSelected(Uri uri, int position);
}
