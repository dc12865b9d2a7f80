/*
 * Declares no methods of its own and only extends BaseView.
 */
package com.norsabex.capsure.presenters.contracts;

import com.norsabex.capsure.presenters.views.BaseView;

public interface UpgradeOptionsView extends BaseView {

}
