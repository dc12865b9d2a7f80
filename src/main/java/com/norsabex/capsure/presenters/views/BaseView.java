/*
 * Common view contract: gives the presenter the host Activity and Resources, and lets it check a
 * PermissionsSet or request one with a Runnable.
 */
package com.norsabex.capsure.presenters.views;

import android.app.Activity;
import android.content.res.Resources;

import com.norsabex.capsure.utils.PermissionsSet;

public interface BaseView {

    Activity getHostActivity();

    boolean requestPermissions(PermissionsSet permissions, Runnable onRunnable);

    boolean hasPermissions(PermissionsSet permissions);

    Resources getResources();
}
