/*
 * Lets a dialog fragment share the pooled presenter lifecycle. onCreate fetches the presenter from
 * Presenters, which keeps one instance per class name unless forceNewPresenter returns true.
 * onActivityCreated and onResume attach this fragment as the view, onPause detaches it, and
 * onDestroy detaches it and notifies the presenter. The pooled presenter is not destroyed here, so
 * a recreated fragment of the same class gets the same presenter back.
 */
package com.norsabex.capsure.presenters.core;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Basisklasse für alle DialogFragmente mit einem Presenter
 *
 * @param <T> Der generische Typ des Presenters, der verwendet werden soll
 */
public abstract class PresenterDialogFragment<T extends BasePresenter> extends DialogFragment
{
    protected T mPresenter;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Every other callback dereferences mPresenter, so this assignment must happen before any
        // of them run.
        mPresenter = (T) Presenters.<T>get(getClass(), forceNewPresenter());
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // onPause usually detached already, so the check only matters if the view was still
        // attached.
        if (mPresenter.hasView())
        {
            mPresenter.dropView();
        }
        mPresenter.onViewDestroyed();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (!mPresenter.hasView())
        {
            mPresenter.takeView(this);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        mPresenter.dropView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        if (!mPresenter.hasView())
        {
            mPresenter.takeView(this);
        }
        mPresenter.onViewCreated();
    }

    /**
     * Override to return true for a fresh presenter that bypasses the pool.
     */
    public boolean forceNewPresenter()
    {
        return false;
    }
}
