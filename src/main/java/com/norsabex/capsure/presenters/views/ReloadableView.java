/*
 * GroupEditPresenter calls reload after deleteGroup swaps in the model built from the loaded
 * group.
 */
package com.norsabex.capsure.presenters.views;

public interface ReloadableView extends BaseView {

    void reload();
}
