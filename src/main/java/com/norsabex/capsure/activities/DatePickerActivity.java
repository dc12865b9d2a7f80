package com.norsabex.capsure.activities;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;

import com.capsure.capsure.R;
import com.norsabex.capsure.databinding.DateFlexibilityBinding;
import com.norsabex.capsure.managers.FlowManager;
import com.norsabex.capsure.presenters.core.NoPresenter;
import com.norsabex.capsure.utils.DateUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Picks a past date at one of three granularities: full date, month and year, or year only. The
 * result is returned through FlowManager as "date_flexible".
 */
@NoPresenter
public class DatePickerActivity extends AbstractCapsureActivity
{
	private DateFlexibilityBinding binding;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setupTabletLayout();

		binding = DataBindingUtil.setContentView(this, R.layout.activity_date_picker);

		getHeaderView().setVisibilityFlags(6)
				.setHeaderBackground(ContextCompat.getColor(this, R.color.backgroundDark), false)
				.setLeftActionListener(this::onCancelClick)
				.setRightActionListener(this::showKeyboardFor);

		//disallow future dates
		binding.datePicker.setMaxDate(System.currentTimeMillis());

		// If there was a date previously selected, apply on the UI
		Bundle extras = getIntent().getExtras();

		if(extras != null)
		{
			// When extras exist, "date_flexible" must hold a FlexibleDate. Its date preselects the
			// picker and its flags choose the mode.
			DateUtils.FlexibleDate passedDate = (DateUtils.FlexibleDate)extras.getSerializable("date_flexible");

			Calendar cal = Calendar.getInstance();
			cal.setTime(passedDate.getDate());
			binding.datePicker.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));

			selectPickerMode(passedDate.hasDay(), passedDate.hasMonth());
		}

		// Picker mode adjusts the visibility of Day View and Month View in the DatePicker
		binding.flexibilitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				// Spinner index 0 shows day and month, 1 shows month only, and 2 shows the year
				// alone.
				binding.datePicker.setDayPickerVisible(isDayMode(position));
				binding.datePicker.setMonthPickerVisible(isMonthMode(position));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) { }
		});
	}

	private void onCancelClick(View view)
	{
		cancelPicking();
	}

	private void showKeyboardFor(View view)
	{
		confirmDate();
	}

	/**
	 * Sets the picker mode on the Spinner, which shows or hides the day and month pickers accordingly.
	 */
	private void selectPickerMode(boolean day, boolean month)
	{
		// Date mode enum. List is in descending level of granularity: Day, Month.
		int dateModeIndex = day ? 0 : !month ? 2 : 1;

		// Pre-selecting a date will trigger the Spinner's OnItemSelectedListener
		// to hide or show DatePicker elements accordingly
		binding.flexibilitySpinner.setSelection(dateModeIndex);
	}

	/**
	 * Fields outside the chosen mode are normalized: month becomes January and day becomes 1, at
	 * 00:00:00.000 local time. Example: in month mode a pick of the 15th keeps year and month and
	 * stores the 1st.
	 */
	private void confirmDate()
	{
		int flexibilityLevel = binding.flexibilitySpinner.getSelectedItemPosition();

		// Date mode enum. List is in descending level of granularity: Day, Month.
		boolean day = isDayMode(flexibilityLevel);
		boolean month = isMonthMode(flexibilityLevel);

		Calendar dataCal = Calendar.getInstance();
		dataCal.set(Calendar.YEAR, binding.datePicker.getYear());
		dataCal.set(Calendar.MONTH, month ? binding.datePicker.getMonth() : 0);
		dataCal.set(Calendar.DAY_OF_MONTH, day ? binding.datePicker.getDayOfMonth() : 1);
		dataCal.set(Calendar.HOUR_OF_DAY, 0);
		dataCal.set(Calendar.MINUTE, 0);
		dataCal.set(Calendar.SECOND, 0);
		dataCal.set(Calendar.MILLISECOND, 0);

		Date date = dataCal.getTime();

		HashMap<String, Object> extras = new HashMap<>();
		extras.put("date_flexible", new DateUtils.FlexibleDate(date, day, month));

		// true marks a confirmed pick, and the FlexibleDate travels back in the extras.
		FlowManager.getInstance().finishWithResult(this, true, extras);
	}

	private void cancelPicking()
	{
		// Cancelling finishes with false and no extras.
		FlowManager.getInstance().finishWithResult(this, false, null);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		binding = null;
	}

	private boolean isDayMode (int flexibilityIndex)
	{
		return flexibilityIndex == 0;
	}

	/**
	 * True for indexes 0 and 1, because day mode also keeps the month.
	 */
	private boolean isMonthMode(int flexibilityIndex)
	{
		return flexibilityIndex != 2;
	}
}
