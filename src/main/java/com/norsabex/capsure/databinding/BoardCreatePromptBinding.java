/*
 * Abstract binding for a layout with one image button, holding a CreateGroupPresenter and an
 * OnboardingViewModel in protected fields that subclass setters fill before scheduling a rebind.
 */
package com.norsabex.capsure.databinding;

public abstract class BoardCreatePromptBinding extends android.databinding.ViewDataBinding {
  public final android.widget.ImageButton button;
  protected BoardCreatePromptBinding(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
    , android.widget.ImageButton button
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
  }
  public abstract void setPresenter(com.norsabex.capsure.presenters.CreateGroupPresenter presenter);
  public abstract void setModel(com.norsabex.capsure.views.models.OnboardingViewModel model);

  protected com.norsabex.capsure.presenters.CreateGroupPresenter presenter;
  protected com.norsabex.capsure.views.models.OnboardingViewModel model;
}
