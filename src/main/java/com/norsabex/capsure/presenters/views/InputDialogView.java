package com.norsabex.capsure.presenters.views;

/**
 * Main screen: shows the boards, opens a board and tells who shared a moment.
 */
public interface InputDialogView extends BaseView {

    void presentGroups();

    void showGroup(String groupId);

    void showSharedMoment(String userName, String momentId);
}
