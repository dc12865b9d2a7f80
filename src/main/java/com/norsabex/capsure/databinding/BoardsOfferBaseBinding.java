/*
 * Defines the binding base for the boards offer banner. It holds the three text views the subclass
 * takes from its mapped slots, plus the presenter and countdown model, whose setters the subclass
 * implements.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

import com.norsabex.capsure.presenters.BoardListPresenter;
import com.norsabex.capsure.views.models.CountdownViewModel;

/**
 * Base for the limited-time offer banner shown over the boards. The callers write the offer lines
 * into firstLineText and collapsedText; timerText shows the countdown of the model.
 */
public abstract class BoardsOfferBaseBinding extends ViewDataBinding {

    // views
    public final TextView firstLineText;
    public final TextView collapsedText;
    public final TextView timerText;
    // variables
    protected BoardListPresenter presenter;
    protected CountdownViewModel model;

    /**
     * The subclass passes the views from slots 1 to 3 in the order first line, collapsed line,
     * timer.
     */
    protected BoardsOfferBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , TextView firstLineText
        , TextView collapsedText
        , TextView timerText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.firstLineText = firstLineText;
        this.collapsedText = collapsedText;
        this.timerText = timerText;
    }

    public abstract void setPresenter(BoardListPresenter presenter);

    /**
     * Implementations store the model and mark it dirty so the next binding pass re-reads its
     * observable fields.
     */
    public abstract void setModel(CountdownViewModel model);

}
