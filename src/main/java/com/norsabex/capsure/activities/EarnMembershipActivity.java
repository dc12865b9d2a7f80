/*
 * Earn-membership screen bound to its presenter, with a header whose left action calls goBack and
 * whose title uses a larger font.
 */
package com.norsabex.capsure.activities;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.capsure.capsure.R;
import com.norsabex.capsure.databinding.HeaderBaseBinding;
import com.norsabex.capsure.presenters.InvitePresenter;
import com.norsabex.capsure.presenters.core.UsesPresenter;

@UsesPresenter(InvitePresenter.class)
public class EarnMembershipActivity extends AbstractCapsureActivity<InvitePresenter>
{
	private HeaderBaseBinding binding;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setupTabletLayout();

		binding = DataBindingUtil.setContentView(this, R.layout.activity_earn_membership);
		binding.setPresenter(mPresenter);

		getHeaderView().setVisibilityFlags(3)
				.setTitle(R.string.earn_membership_title)
				.setHeaderBackground(ContextCompat.getColor(this, R.color.backgroundSecondary), true)
				.setLeftActionListener(this::showKeyboardFor);

		TextView titleView = (TextView)getHeaderView().getTitleView();
		// getDimensionPixelSize already returns pixels, so the size is set in PX units to avoid
		// scaling it a second time.
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimensionPixelSize(R.dimen.font_30px));
	}

	/**
	 * Header left-action handler; it only asks the presenter to go back.
	 */
	private void showKeyboardFor(View view)
	{
		mPresenter.goBack();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		binding = null;
	}
}
