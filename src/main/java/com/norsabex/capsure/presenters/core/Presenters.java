package com.norsabex.capsure.presenters.core;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Diese Klasse verwaltet einen Pool von Presentern, je einen pro View-Klasse (Activity oder
 * Fragment). Welcher Presenter erzeugt wird, bestimmt die Annotation @UsesPresenter der
 * View-Klasse; mit @NoPresenter wird ein einfacher BasePresenter verwendet.
 */
public class Presenters
{
    /**
     * The key is the view class name, so there is at most one pooled presenter per class. A
     * subclass gets its own entry even if it inherits the annotation.
     */
    static private HashMap<String, BasePresenter> sMap = new HashMap<String, BasePresenter>();

    /**
     * Liefert das Presenter, das der übergebenen Klasse zugewiesen ist
     *
     * @param viewClass   Die Klasse, für die Sie ein Presenter-Objekt benötigen (Fragment oder
     *               Activity)
     * @param forceNew Das verwendete Presenter wird immer neu erstellt und nicht im Pool abgelegt
     * @return           Das Presenter-Objekt, das dem Fragment oder der Activity zugewiesen werden
     *                   soll
     */
    @SuppressWarnings("unchecked")
    static public BasePresenter get(Class<?> viewClass, boolean forceNew)
    {
        // A forced presenter is neither looked up nor stored, so destroy() finds nothing to remove
        // for it.
        if (forceNew)
        {
            return newPresenter(viewClass);
        }
        else
        {
            BasePresenter presenter = sMap.get(viewClass.getName());
            if (presenter == null)
            {
                presenter = newPresenter(viewClass);
                sMap.put(viewClass.getName(), presenter);
            }
            return presenter;
        }
    }

    /**
     * Erzeugt eine neue Instanz des Presenters (mit "newInstance()")
     *
     * @param viewClass      Die Klasse, für die Sie ein Presenter-Objekt benötigen (Fragment oder
     *                        Activity)
     * @return                Das Presenter-Objekt, das dem Fragment oder der Activity zugewiesen
     *                        werden soll
     * @throws Error Ein Error, falls das Presenter nicht erzeugt werden kann
     */
    private static BasePresenter newPresenter(Class<?> viewClass)
    {
        try
        {
            BasePresenter presenter;
            NoPresenter hasNoPresenter = viewClass.getAnnotation(NoPresenter.class);
            if (hasNoPresenter != null)
            {
                presenter = BasePresenter.class.newInstance();
            }
            else
            {
                // A class with neither annotation causes a NullPointerException here, which
                // becomes an Error. setUp() runs only for @UsesPresenter presenters, once per new
                // instance.
                presenter = viewClass.getAnnotation(UsesPresenter.class).value().newInstance();
                presenter.setUp(); // Eventuell vorhandene Initialisierungen des Presenters werden aufgerufen
            }
            return presenter;
        }
        catch (InstantiationException | IllegalAccessException | NullPointerException error)
        {
            // If the annotation is missing or the presenter cannot be created, this fails hard and
            // never returns null.
            throw new Error(error);
        }
    }

    /**
     * Diese Methode wird verwendet um ein Presenter zu löschen.
     *
     * @param presenter Das zu löschende Presenter
     */
    static public void destroy(BasePresenter presenter)
    {
        // The match is by identity, not by equals. A presenter that is not in the pool leaves the
        // map unchanged.
        String classKey = null;
        Iterator<String> iterator = sMap.keySet().iterator();
        while (iterator.hasNext())
        {
            String key = iterator.next();
            if (sMap.get(key) == presenter)
            {
                classKey = key;
                break;
            }
        }
        if (classKey != null)
        {
            sMap.remove(classKey);
        }
    }
}
