/*
 * Shows one account-deletion question, looked up by an id in the launching intent, bound together
 * with its presenter; on tablets the window is dialog-sized.
 */
package com.norsabex.capsure.activities;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.capsure.capsure.R;
import com.norsabex.capsure.databinding.FilterItemBinding;
import com.norsabex.capsure.managers.FlowManager;
import com.norsabex.capsure.presenters.DeleteQuestionPresenter;
import com.norsabex.capsure.presenters.core.UsesPresenter;
import com.norsabex.capsure.views.models.DeleteQuestionModel;

@UsesPresenter(DeleteQuestionPresenter.class)
public class DeleteQuestionActivity extends AbstractCapsureActivity<DeleteQuestionPresenter>
{
	private FilterItemBinding binding;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setupTabletLayout();

		binding = DataBindingUtil.setContentView(this, R.layout.activity_delete_question);
		binding.setPresenter(mPresenter);

		// -1 is the fallback when the intent has no id; the id keys a model stored through
		// FlowManager.Arguments rather than carrying the model itself.
		long itemId = getIntent().getLongExtra("delete_question", -1);
		DeleteQuestionModel deleteQuestion = (DeleteQuestionModel)FlowManager.Arguments.retrieve(itemId);

		binding.setModel(deleteQuestion);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		binding = null;
	}
}
