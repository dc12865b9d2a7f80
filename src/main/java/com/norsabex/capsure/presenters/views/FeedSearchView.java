package com.norsabex.capsure.presenters.views;

import com.norsabex.capsure.views.models.FeedItemViewModel;

import java.util.List;

/**
 * Shows search results or an error message.
 */
public interface FeedSearchView extends BaseView {

    void showError(String errorMessage);

    void showResults(List<FeedItemViewModel> result);
}
