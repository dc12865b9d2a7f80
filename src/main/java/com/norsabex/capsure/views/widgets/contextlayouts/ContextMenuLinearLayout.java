/*
 * A LinearLayout whose context-menu info is supplied from outside. getContextMenuInfo returns the
 * object last passed to setMenuInfo or to the static applyMenuInfo, or null before either is
 * called, so the framework hands that object to menu creation for this view.
 */
package com.norsabex.capsure.views.widgets.contextlayouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.widget.LinearLayout;

public class ContextMenuLinearLayout extends LinearLayout {

    private ContextMenu.ContextMenuInfo menuInfo;

	public ContextMenuLinearLayout(Context context) {
		super(context);
	}

	public ContextMenuLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ContextMenuLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected ContextMenu.ContextMenuInfo getContextMenuInfo() {
		return menuInfo;
	}

	public void setMenuInfo(ContextMenu.ContextMenuInfo menuInfo) {
		this.menuInfo = menuInfo;
	}

	public static void applyMenuInfo(ContextMenuLinearLayout view, ContextMenu.ContextMenuInfo menuInfo) {
		view.setMenuInfo(menuInfo);
	}

}
