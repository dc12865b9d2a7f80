package com.norsabex.capsure.presenters.views;

/**
 * Adds nothing beyond ScreenDialogView's closeDialog.
 */
public interface EarnMembershipView extends ScreenDialogView {

}
