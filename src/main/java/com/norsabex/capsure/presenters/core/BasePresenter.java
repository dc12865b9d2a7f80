package com.norsabex.capsure.presenters.core;

/**
 * Diese Klasse ist die Basis für alle Presenter
 *
 * @param <T> Ein "View", das heißt, eine Activity oder ein Fragment, das dem Presenter
 *            mithilfe von takeView() übergeben wird
 */
public class BasePresenter<T>
{
    /**
     * This is null while no view is bound. hasView() tests exactly this field, so check it before
     * sending data to the view.
     */
    protected T mView;

    /**
     * Presenters can still call this through newInstance(), because protected includes package
     * access.
     */
    protected BasePresenter()
    {
    }

    /**
     * Diese Methode ermöglicht einem Presenter, sich mit einem View (Activity oder Fragment) zu
     * verknüpfen. Außerdem wird die View als Member-Variable mView hinterlegt, sodass das
     * Presenter weiß, wohin es später die Daten schicken kann.
     *
     * @param view Die View, mit der sich der Presenter verknüpfen soll
     */
    public void takeView(T view)
    {
        // This replaces any view that was bound before, without notice.
        this.mView = view;
    }

    /**
     * Löst die Verknüpfung des Presenters mit seinem View.
     */
    public void dropView()
    {
        mView = null;
    }

    /**
     * Ruft ab, ob das Presenter an einen View (Activity oder Fragment) gebunden ist.
     *
     * @return true, wenn das geschehen ist, false wenn nicht
     */
    public final boolean hasView()
    {
        return mView != null;
    }

    /**
     * Setzt das Presenter zurück, indem der View zurückgesetzt wird, und entfernt es aus dem
     * Pool der Presenter.
     */
    public final void destroy()
    {
        // The view is cleared first, and then this instance leaves the pool. The next
        // Presenters.get() for that view class builds a new presenter.
        mView = null;
        Presenters.destroy(this);
    }

    /**
     * Diese Methode wird aufgerufen, nachdem das "View"  (Activity oder Fragment)
     * endgültig zerstört wurde
     */
    public void onViewDestroyed()
    {
    }

    /**
     * Diese Methode wird aufgerufen, nachdem die onActivityCreated() Methode des "Views"
     * aufgerufen worden ist (Activity oder Fragment)
     */
    public void onViewCreated()
    {
    }

    /**
     * Diese Methode kann von abgeleiteten Presentern genutzt werden, um Initialisierungen
     * vorzunehmen.
     */
    public void setUp()
    {

    }
}
