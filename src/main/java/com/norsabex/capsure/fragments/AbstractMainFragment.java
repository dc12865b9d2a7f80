/*
 * Empty abstract subclass of CapsureFragment, keeping its presenter type bound to BasePresenter.
 */
package com.norsabex.capsure.fragments;

import com.norsabex.capsure.presenters.core.BasePresenter;

public abstract class AbstractMainFragment<T extends BasePresenter> extends CapsureFragment<T> {

}
