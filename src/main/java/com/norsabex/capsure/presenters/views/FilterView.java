package com.norsabex.capsure.presenters.views;

import com.norsabex.capsure.views.models.FilterViewModel;

/**
 * Shows a filter model and is told when an option was applied.
 */
public interface FilterView extends BaseView {

    void refreshFilter();

    void setFilterModel(FilterViewModel model);
}
