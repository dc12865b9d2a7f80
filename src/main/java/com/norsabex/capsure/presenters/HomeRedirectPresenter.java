/*
 * Overrides goBack so that, after the inherited back handling, the flow manager starts the main
 * screen as single top.
 */
package com.norsabex.capsure.presenters;

import com.norsabex.capsure.managers.FlowManager;
import com.norsabex.capsure.presenters.views.PlainViewJ;

public class HomeRedirectPresenter extends GroupActionPresenter<PlainViewJ> {
    @Override
    public void goBack() {
        super.goBack();

        // Return to the main screen
        flowManager.startScreenSingleTop(mView.getHostActivity(), FlowManager.Screen.MAIN);
    }
}
