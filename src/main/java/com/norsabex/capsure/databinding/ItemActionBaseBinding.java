/*
 * Abstract binding with no exposed views that only holds a DeleteQuestionModel and a
 * DeleteQuestionsPresenter. Subclasses declare their own setters for both.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.norsabex.capsure.presenters.DeleteQuestionsPresenter;
import com.norsabex.capsure.views.models.DeleteQuestionModel;

public abstract class ItemActionBaseBinding extends ViewDataBinding {

    // variables
    protected DeleteQuestionModel model;
    protected DeleteQuestionsPresenter presenter;

    protected ItemActionBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
    ) {
        super(bindingComponent, root, localFieldCount);
    }

}
