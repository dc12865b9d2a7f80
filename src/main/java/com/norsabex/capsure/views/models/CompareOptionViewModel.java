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
		enabled.set(true);
	}

	public void toggleChecked()
	{
		checked.set(!checked.get());
	}

	public void resetCheckedToEnabled()
	{
		// Mirror of syncEnabledFromChecked with the two fields swapped.
		checked.set(enabled.get());
	}

	public void syncEnabledFromChecked()
	{
		enabled.set(checked.get());
	}

}
