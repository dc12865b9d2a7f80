/*
 * Adds one call to BaseView, which shows a title string.
 */
package com.norsabex.capsure.presenters.views;

public interface TitleView extends BaseView {

    void showTitle(String title);
}
