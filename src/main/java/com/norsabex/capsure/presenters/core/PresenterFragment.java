/*
 * Lets a support fragment share the pooled presenter lifecycle. onCreate fetches the presenter
 * from Presenters, which keeps one instance per class name unless forceNewPresenter returns true.
 * onActivityCreated and onResume attach this fragment as the view, onPause detaches it, and
 * onDestroy detaches it and notifies the presenter. The pool keeps the presenter after onDestroy,
 * so a recreated fragment of the same class reuses it.
 */
package com.norsabex.capsure.presenters.core;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Basisklasse für alle Fragmente mit einem Presenter
 *
 * @param <T> Der generische Typ des Presenters, der verwendet werden soll
 */
public abstract class PresenterFragment<T extends BasePresenter> extends Fragment
{
    protected T mPresenter;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must run first, because every later callback dereferences mPresenter.
        mPresenter = (T) Presenters.<T>get(getClass(), forceNewPresenter());
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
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
     * Returning true creates a new presenter that is never stored in the pool.
     */
    public boolean forceNewPresenter()
    {
        return false;
    }
}
