/*
 * Answers layout questions by reading a tablet flag from a boolean resource, whose value can vary
 * with resource qualifiers, and by checking the current configuration's orientation.
 */
package com.norsabex.capsure.utils;

import android.content.res.Configuration;
import android.content.res.Resources;

import com.capsure.capsure.R;

public class DeviceUtils
{
	public static boolean isTablet(Resources resources)
	{
		return resources.getBoolean(R.bool.is_tablet);
	}

	public static boolean isLandscape(Resources resources)
	{
		return resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}
}
