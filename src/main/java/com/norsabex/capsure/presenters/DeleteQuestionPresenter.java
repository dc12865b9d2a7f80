/*
 * Holds no state: its only action reads the help address and has flowManager open it in the host
 * activity while a view is attached.
 */
package com.norsabex.capsure.presenters;

import com.norsabex.capsure.presenters.views.BaseView;
import com.capsure.capsure.R;

public class DeleteQuestionPresenter extends GroupActionPresenter<BaseView> {

    public void openHelp() {
        if (mView == null) return;

        // The help address is read from string resources.
        String url = mView.getResources().getString(R.string.help_url);
        flowManager.openUrl(mView.getHostActivity(), url);
    }

}
