/*
 * Shows the account-deletion questions as a list. The presenter supplies the question models, and
 * each row is bound to one model plus the presenter itself, so row actions reach the presenter. On
 * tablets the window is dialog-sized.
 */
package com.norsabex.capsure.activities;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Pair;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.databinding.RecyclerBinding;
import com.norsabex.capsure.presenters.DeleteQuestionsPresenter;
import com.norsabex.capsure.presenters.core.UsesPresenter;
import com.norsabex.capsure.views.adapters.BaseBindingAdapter;

@UsesPresenter(DeleteQuestionsPresenter.class)
public class DeleteAccountActivity extends AbstractCapsureActivity<DeleteQuestionsPresenter>
{
	private RecyclerBinding binding;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setupTabletLayout();

		binding = DataBindingUtil.setContentView(this, R.layout.activity_delete_account);
		binding.setPresenter(mPresenter);

		setupQuestions();
	}

	private void setupQuestions()
	{
		binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
		// The items are read once from getQuestions, when the adapter is built.
		binding.recyclerView.setAdapter(new BaseBindingAdapter<>(mPresenter.getQuestions(), R.layout.view_delete_question_item, BR.viewModel, new Pair<Integer, Object>(BR.presenter, mPresenter)));
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		binding = null;
	}
}
