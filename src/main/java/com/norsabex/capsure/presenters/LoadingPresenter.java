package com.norsabex.capsure.presenters;

import com.norsabex.capsure.presenters.views.ScreenDialogView;

public class LoadingPresenter extends GroupActionPresenter<ScreenDialogView> {

    public void onChanged() {
        if (mView == null) {
            return;
        }
        // The tips flag is stored before the dialog closes, so dismiss handlers read it as true.
        accountManager.setBoardTipsHidden(true);
        goBack();
    }

    @Override
    public void goBack() {
        if (mView == null) {
            return;
        }
        mView.closeDialog();
    }

}
