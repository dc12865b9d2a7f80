/*
 * Heads a group of feed items with a title and a localized count text built from the item list.
 */
package com.norsabex.capsure.views.models;

import com.capsure.capsure.R;
import com.norsabex.capsure.utils.AppContext;

import java.util.List;

public class FeedHeaderViewModel {
    public final List<FeedItemViewModel> items;
    public String title;
    public String countText;

    public FeedHeaderViewModel(String title, List<FeedItemViewModel> items) {
        this.items = items;

        this.title = title;

        AppContext appContext = AppContext.getInstance();
        // Exactly one item picks the singular string; any other size, zero included, formats the
        // plural string with the count.
        if (items.size() == 1) {
            this.countText = appContext.getString(R.string.search_view_moment_count_one);
        } else {
            this.countText = String.format(appContext.getString(R.string.search_view_moment_count_plural), items.size());
        }
    }
}
