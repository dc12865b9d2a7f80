/*
 * Abstract binding that exposes the invite prompt's button and its enclosing LinearLayout. It
 * declares abstract setters for a ContactsPresenter and an Integer count, whose values subclasses
 * keep in the protected fields.
 */
package com.norsabex.capsure.databinding;

public abstract class InviteMembersPromptBinding extends android.databinding.ViewDataBinding {
  public final android.support.v7.widget.AppCompatButton button;
  public final android.widget.LinearLayout layout;
  protected InviteMembersPromptBinding(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
    , android.support.v7.widget.AppCompatButton button
    , android.widget.LinearLayout layout
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.layout = layout;
  }
  public abstract void setPresenter(com.norsabex.capsure.presenters.ContactsPresenter presenter);
  public abstract void setCount(Integer count);

  protected com.norsabex.capsure.presenters.ContactsPresenter presenter;
  /**
   * Boxed so it can be null; the subclass unboxes it to a default.
   */
  protected Integer count;
}
