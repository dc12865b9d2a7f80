package com.norsabex.capsure.views.models;

import android.databinding.ObservableField;

import com.norsabex.capsure.managers.DataManager;
import com.norsabex.capsure.models.User;

/**
 * Wraps a user as a compare option with two separate flags, enabled and checked.
 */
public class CompareOptionViewModel extends UserViewModel
{
	//When bound to, enabled means the option is enabled at all, and checked means it's checked
	public ObservableField<Boolean> enabled = new ObservableField<>(false);
	public ObservableField<Boolean> checked = new ObservableField<>(false);

	public CompareOptionViewModel(User user, DataManager dataManager)
	{
		super(user, dataManager);
		enabled.a(true);
	}

	public void toggleChecked()
	{
		checked.a(!checked.b());
	}

	public void resetCheckedToEnabled()
	{
		// Mirror of syncEnabledFromChecked with the two fields swapped.
		checked.a(enabled.b());
	}

	public void syncEnabledFromChecked()
	{
		enabled.a(checked.b());
	}

}
