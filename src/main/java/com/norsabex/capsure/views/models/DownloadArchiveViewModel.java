/*
 * Gives the settings screen a user's last archive download: the formatted download date, or a
 * "never" text when there is none, and a notice that names the date 30 days after the download and
 * the number of days left until then.
 */
package com.norsabex.capsure.views.models;

import android.databinding.ObservableField;

import com.capsure.capsure.R;
import com.norsabex.capsure.managers.DataManager;
import com.norsabex.capsure.models.User;
import com.norsabex.capsure.utils.AppContext;
import com.norsabex.capsure.utils.DateUtils;

import java.util.Calendar;
import java.util.Date;

public class DownloadArchiveViewModel extends ProfileViewModel
{
	public final ObservableField<String> archiveLabel = new ObservableField<>();
	public final ObservableField<String> archiveDate = new ObservableField<>();
	public final ObservableField<String> expiryWarning = new ObservableField<>();

	public DownloadArchiveViewModel(User user, DataManager dataManager)
	{
		super(user, dataManager);
		updateArchiveDates(user);
	}

	public void updateArchiveDates(User user)
	{
		Date archiveDownloaded = user.archiveDownloaded;
		if (archiveDownloaded != null)
		{
			final Calendar cal = Calendar.getInstance();
			cal.setTime(archiveDownloaded);
			// Formatted before cal is moved 30 days ahead, so it shows the download day itself.
			archiveDate.set(DateUtils.formatDate(archiveDownloaded));

			final Calendar nowCal = Calendar.getInstance();

			//Compute the next expiry date
			cal.add(Calendar.DAY_OF_MONTH, 30);
			Date nextExpiry = cal.getTime();

			//If the last archive was more than 30 days ago, show no expiry date
			if (DateUtils.daysBetween(nowCal.getTime(), archiveDownloaded) >= 30)
			{
				expiryWarning.set((String) null);
			} else
			{
				int daysLeft = DateUtils.daysBetween(nowCal.getTime(),nextExpiry);
				if (daysLeft > 1)
				{
					expiryWarning.set(String.format(AppContext.getInstance().getString(R.string.settings_archive_next_days), DateUtils.formatDate(cal.getTime()), String.valueOf(daysLeft)));
				} else
				{
					expiryWarning.set(String.format(AppContext.getInstance().getString(R.string.settings_archive_next_day), DateUtils.formatDate(cal.getTime())));
				}
			}
		} else
		{
			archiveDate.set(AppContext.getInstance().getString(R.string.settings_archive_never));
		}
	}
}
