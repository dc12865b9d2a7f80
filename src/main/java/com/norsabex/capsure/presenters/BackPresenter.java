/*
 * When its view is attached, onChanged hands the host activity to
 * flowManager.openPlayStoreListing; otherwise it does nothing.
 */
package com.norsabex.capsure.presenters;

import com.norsabex.capsure.presenters.views.BaseView;

public class BackPresenter extends GroupActionPresenter<BaseView> {

    public void onChanged() {
        if (mView == null) {
            return;
        }

        flowManager.openPlayStoreListing(mView.getHostActivity());
    }

}
