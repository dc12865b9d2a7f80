/*
 * Abstract binding that exposes one image button set by the constructor, with an abstract setter
 * for a DeleteAccountPresenter kept in the protected field; EditFieldBindingImpl extends it.
 */
package com.norsabex.capsure.databinding;

public abstract class ItemPresenterBinding extends android.databinding.ViewDataBinding {
  public final android.widget.ImageButton button;
  protected ItemPresenterBinding(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
    , android.widget.ImageButton button
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
  }
  public abstract void setPresenter(com.norsabex.capsure.presenters.DeleteAccountPresenter presenter);

  protected com.norsabex.capsure.presenters.DeleteAccountPresenter presenter;
}
