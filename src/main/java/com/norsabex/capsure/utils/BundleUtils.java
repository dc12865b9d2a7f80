/*
 * Builds a Bundle of String values from alternating key/value arguments and rejects an odd count;
 * unlike Analytics.toBundle, it keeps the keys exactly as given.
 */
package com.norsabex.capsure.utils;

import android.os.Bundle;

public class BundleUtils
{
	public static Bundle createBundle(String... keyValuePairs)
	{
		if (keyValuePairs.length % 2 != 0)
		{
			throw new IllegalArgumentException("keyValuePairs have not even length");
		}
		Bundle bundle = new Bundle();
		for (int i = 0; i < keyValuePairs.length / 2; i++)
		{
			// When a key repeats, the later pair overwrites the earlier value.
			bundle.putString(keyValuePairs[i * 2], keyValuePairs[i * 2 + 1]);
		}
		return bundle;
	}
}
