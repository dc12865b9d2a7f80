/*
 * Shows the account-deleted layout bound to its presenter.
 */
package com.norsabex.capsure.activities;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.capsure.capsure.R;
import com.norsabex.capsure.databinding.PresenterBinding;
import com.norsabex.capsure.presenters.AccountDeletedPresenter;
import com.norsabex.capsure.presenters.core.UsesPresenter;

@UsesPresenter(AccountDeletedPresenter.class)
public class AccountDeletedActivity extends AbstractCapsureActivity<AccountDeletedPresenter>
{
	private PresenterBinding binding;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		binding = DataBindingUtil.setContentView(this, R.layout.activity_account_deleted);
		// The layout reads its data and actions from the presenter through this binding, which
		// onDestroy drops so the activity no longer holds it.
		binding.setPresenter(mPresenter);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		binding = null;
	}
}
