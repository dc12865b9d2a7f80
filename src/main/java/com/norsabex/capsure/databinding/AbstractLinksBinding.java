/*
 * Base binding for a layout with an image button, an action button, links text and an included
 * comparison table. It exposes these views as final fields and leaves presenter handling to a
 * subclass.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ImageButton;

import com.norsabex.capsure.presenters.UpgradeTrialPresenter;
import com.norsabex.capsure.views.widgets.links.LinksTextView;

public abstract class AbstractLinksBinding extends ViewDataBinding {
    protected UpgradeTrialPresenter presenter;
    public final ImageButton button;
    public final AppCompatButton actionButton;
    public final TextBindingBase premiumTable;
    public final LinksTextView linksText;

    protected AbstractLinksBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , ImageButton button
        , AppCompatButton actionButton
        , TextBindingBase premiumTable
        , LinksTextView linksText
    ) 
    {
        super(bindingComponent, root, localFieldCount);
        this.button = button;
        this.actionButton = actionButton;
        this.premiumTable = premiumTable;
        // Makes the included table binding a child of this one, so the table's rebind requests go
        // through this parent. It must run after premiumTable is assigned.
        setContainedBinding(this.premiumTable);
        this.linksText = linksText;
    }
    public abstract void setPresenter(UpgradeTrialPresenter Presenter);
}
