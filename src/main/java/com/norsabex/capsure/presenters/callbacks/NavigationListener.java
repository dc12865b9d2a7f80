/*
 * Callback with three navigation targets named by position, not by destination.
 */
package com.norsabex.capsure.presenters.callbacks;

public interface NavigationListener {

    void onNavigateFirst();

    void onNavigateSecond();

    void onNavigateThird();

}
