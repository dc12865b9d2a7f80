package com.norsabex.capsure.presenters.views;

import com.norsabex.capsure.views.models.FilterViewModel;

/**
 * Shows a filter model or closes the filter.
 */
public interface FilterView extends BaseView {

    void closeFilter();

    void showFilter(FilterViewModel model);
}
