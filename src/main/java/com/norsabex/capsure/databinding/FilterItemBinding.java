/*
 * Exposes its single image button as a public final field set by the constructor. The presenter
 * and model setters are abstract, and the protected fields give subclasses somewhere to hold those
 * values.
 */
package com.norsabex.capsure.databinding;

/**
 * Base holding an image button with DeleteQuestionPresenter and DeleteQuestionModel variables.
 */
public abstract class FilterItemBinding extends android.databinding.ViewDataBinding {
  public final android.widget.ImageButton button;
  protected FilterItemBinding(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
    , android.widget.ImageButton button
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
  }
  public abstract void setPresenter(com.norsabex.capsure.presenters.DeleteQuestionPresenter presenter);
  public abstract void setModel(com.norsabex.capsure.views.models.DeleteQuestionModel model);

  protected com.norsabex.capsure.presenters.DeleteQuestionPresenter presenter;
  protected com.norsabex.capsure.views.models.DeleteQuestionModel model;
}
