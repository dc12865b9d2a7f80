/*
 * Base activity that keeps one presenter in step with the activity lifecycle. The presenter is
 * fetched in onCreate. It is bound as the view in onCreate, onPostCreate and onResume whenever it
 * has no view, and unbound in onPause. It is told onViewCreated after creation and onViewDestroyed
 * on destroy. Subclasses choose the presenter through T and can override forceNewPresenter.
 */
package com.norsabex.capsure.presenters.core;

import android.os.Bundle;
import com.akexorcist.localizationactivity.ui.LocalizationActivity;

/**
 * Basisklasse für alle Activities mit einem Presenter
 *
 * @param <T> Der generische Typ des Presenters, der verwendet werden soll
 */
public abstract class PresenterActivity<T extends BasePresenter> extends LocalizationActivity
{
    /**
     * Set in onCreate, so subclasses must call super.onCreate before they use it.
     */
    protected T mPresenter;

    /**
     * The cast to T cannot be checked at run time, so the presenter found for this class must
     * really be a T.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The presenter is taken from the pool by class name (see @UsesPresenter), so a recreated
        // activity of the same class gets the same presenter back. The view is bound at once, so
        // calls made from a subclass's onCreate already reach it.
        mPresenter = (T) Presenters.<T>get(getClass(), forceNewPresenter());
        // The hasView check keeps takeView from running twice when the view is still bound.
        if (!mPresenter.hasView())
        {
            mPresenter.takeView(this);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        // Runs once the subclass's onCreate has set up its layout.
        if (!mPresenter.hasView())
        {
            mPresenter.takeView(this);
        }
        mPresenter.onViewCreated();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (!mPresenter.hasView())
        {
            mPresenter.takeView(this);
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // While the activity is paused the presenter cannot reach it. onResume() binds it again.
        mPresenter.dropView();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The presenter is not destroyed here; it stays pooled with mView null when
        // onViewDestroyed() runs.
        if (mPresenter.hasView())
        {
            mPresenter.dropView();
        }
        mPresenter.onViewDestroyed();
    }

    /**
     * Return true to get a fresh presenter for each instance, which is never pooled.
     */
    public boolean forceNewPresenter()
    {
        // By default the pooled presenter is reused.
        return false;
    }
}
