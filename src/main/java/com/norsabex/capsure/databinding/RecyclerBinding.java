/*
 * Abstract binding that exposes an image button and a RecyclerView, both set once by the
 * constructor. Its abstract setter takes a DeleteQuestionsPresenter, whose value subclasses keep
 * in the protected field.
 */
package com.norsabex.capsure.databinding;

public abstract class RecyclerBinding extends android.databinding.ViewDataBinding {
  public final android.widget.ImageButton button;
  public final android.support.v7.widget.RecyclerView recyclerView;
  protected RecyclerBinding(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
    , android.widget.ImageButton button
    , android.support.v7.widget.RecyclerView recyclerView
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.recyclerView = recyclerView;
  }
  public abstract void setPresenter(com.norsabex.capsure.presenters.DeleteQuestionsPresenter presenter);

  protected com.norsabex.capsure.presenters.DeleteQuestionsPresenter presenter;
}
