/*
 * Base for profile-edit screens. Once the subclass has set its layout, it wires the header's left
 * action to the presenter's goBack and the right action to onChanged, and setSaveEnabled shows or
 * hides that right action. A touch outside the focused view hides the keyboard, and the keyboard
 * closing clears focus.
 */
package com.norsabex.capsure.activities;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;

import com.capsure.capsure.R;
import com.norsabex.capsure.presenters.ProfileEditPresenter;
import com.norsabex.capsure.presenters.views.FlagView;

public abstract class AbstractSettingsEditProfileActivity<T extends ProfileEditPresenter> extends AbstractCapsureActivity<T> implements FlagView
{
	@Override
	protected void onPostCreate(@Nullable Bundle savedInstanceState)
	{
		// Runs in onPostCreate, after the subclass's onCreate has inflated the layout that holds
		// the header.
		super.onPostCreate(savedInstanceState);

		getHeaderView().setVisibilityFlags(3)
				.setHeaderBackground(ContextCompat.getColor(this, R.color.backgroundSecondary), true)
				.setLeftActionListener(this::onSaveClick)
				.setRightActionListener(this::showKeyboardFor);

		registerKeyboardListener();
	}

	private void onSaveClick(View view)
	{
		mPresenter.goBack();
	}

	private void showKeyboardFor(View view)
	{
		mPresenter.onChanged();
	}

	private void registerKeyboardListener()
	{
		net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent.setEventListener(this, isOpen -> onKeyboardVisibilityChanged(isOpen));
	}

	private void onKeyboardVisibilityChanged(boolean isOpen)
	{
		// Focus is dropped only when the keyboard closes, so a field does not stay active with no
		// keyboard.
		if(!isOpen)
		{
			View currentFocus = getCurrentFocus();

			if (currentFocus != null)
			{
				currentFocus.clearFocus();
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		View currentFocusedView = getCurrentFocus();

		if(currentFocusedView != null)
		{
			Rect rect = new Rect();
			currentFocusedView.getGlobalVisibleRect(rect);

			// Raw coordinates are screen-based, matching the global visible rect; the touch is
			// still dispatched afterwards.
			if(!rect.contains((int)event.getRawX(), (int)event.getRawY()))
			{
				hideSoftKeyboard(currentFocusedView);
			}
		}

		return super.dispatchTouchEvent(event);
	}

	@Override
	public void setSaveEnabled(boolean isVisible)
	{
		getHeaderView().getRightActionView().setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}
}
