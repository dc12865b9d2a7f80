/*
 * Sends app analytics to three SDKs: Amplitude, Firebase Analytics and the Tracker library. init
 * must run first: it configures Amplitude and Tracker with keys from string resources, then
 * identifies the stored user. setUser can be called again when the signed-in user changes. The
 * trackNamedEvent, trackTypedEvent and trackDefaultEvent methods report only to Tracker.
 * trackEventWithParams sends one event name and one flat key/value list to both Amplitude and
 * Firebase: Amplitude gets the parameters as a JSONObject, and Firebase gets a Bundle whose event
 * name and keys are rewritten into a lowercase "c_" form.
 */
package com.norsabex.capsure.utils;

import android.app.Application;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.amplitude.api.Amplitude;
import com.capsure.capsure.R;
import com.norsabex.capsure.managers.DataManager;
import com.norsabex.capsure.models.User;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.kochava.base.Tracker;

import org.json.JSONException;
import org.json.JSONObject;

public class Analytics
{
	public static void init(Application application)
	{
		Amplitude.getInstance()
				.initialize(application.getApplicationContext(), application.getString(R.string.amplitude_key))
				.enableForegroundTracking(application);

		Tracker.configure(new Tracker.Configuration(application.getApplicationContext())
				.setAppGuid(application.getString(R.string.kochava_app_guid))
				.setLogLevel(3));

		// Identifies whatever user DataManager holds at startup; a null user leaves Amplitude
		// without a user id.
		setUser(DataManager.getInstance().getUser());
	}

	public static void setUser(User user)
	{
		// A null user passes null to Amplitude, and the Tracker identity link is set only when a
		// user exists.
		Amplitude.getInstance().setUserId(user != null ? user.userId : null);
		if (user != null)
		{
			Tracker.setIdentityLink(new Tracker.IdentityLink()
					.add("user_id", user.userId)
					.add("email", user.email)
					.add("facebook", user.facebookUserId));
		}
	}

	public static void trackNamedEvent(String category, String eventName)
	{
		Tracker.sendEvent(new Tracker.Event(category).setName(eventName));
	}

	public static void trackTypedEvent(String type)
	{
		Tracker.sendEvent(new Tracker.Event(6).setName(type));
	}

	public static void trackDefaultEvent()
	{
		Tracker.sendEvent(new Tracker.Event(8));
	}

	/**
	 * Log an event for Amplitude and Firebase, with event parameters in the
	 * form of a possibly empty list of key-value string pairs.
	 *
	 * @param category event name, spaces allowed
	 * @param params   as even-length parameter list String, key, String value, key, String value, ...
	 */
	public static void trackEventWithParams(String category, String... params)
	{
		// Amplitude goes first, so an odd-length params list throws there and nothing reaches
		// Firebase.
		sendAmplitudeEvent(category, params);
		sendFirebaseEvent(category, params);
	}

	private static void sendAmplitudeEvent(String category, String... params)
	{
		if (params.length % 2 != 0)
		{
			throw new IllegalArgumentException("Params length must be even (key,value,key,value,...)");
		}
		JSONObject eventParams = toJsonParams(params);
		// toJsonParams returns null for an empty list, so an event without params uses the
		// overload without properties.
		if (eventParams != null)
		{
			Amplitude.getInstance().logEvent(category, eventParams);
		}
		else
		{
			Amplitude.getInstance().logEvent(category);
		}
	}

	/**
	 * Builds a JSONObject from the pairs, or returns null when there are none. For example
	 * ("screen","home","source","menu") gives {"screen":"home","source":"menu"}. A repeated key
	 * keeps its last value. A JSONException from put is printed and only that pair is dropped.
	 */
	@Nullable
	static JSONObject toJsonParams(String... params)
	{
		if (params.length % 2 != 0)
		{
			throw new IllegalArgumentException("Params length must be even (key,value,key,value,...)");
		}
		JSONObject eventParams = null;
		if (params.length > 0)
		{
			eventParams = new JSONObject();
			// Copy params
			for (int i = 0; i < params.length / 2; i++)
			{
				try
				{
					eventParams.put(params[i * 2], params[i * 2 + 1]);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}
		return eventParams;
	}

	private static void sendFirebaseEvent(String category, String... params)
	{
		// Needs AppContext's activity context, so setActivityContext must have run before any
		// parameterised event is tracked.
		FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(AppContext.getInstance().getActivityContext());
		firebaseAnalytics.logEvent(firebaseEventName(category), toBundle(params));
	}

	private static String firebaseEventName(String category)
	{
		// Lowercases the name and replaces spaces with underscores, e.g. "Photo Added" becomes
		// "c_photo_added".
		return "c_" + category.toLowerCase().replace(' ', '_');
	}

	/**
	 * Convert even-length parameter list String, key, String value, key, String value, ...
	 * into a bundle. Keys will be converted to the Firebase event name format.
	 */
	private static Bundle toBundle(String... params)
	{
		if (params.length % 2 != 0)
		{
			throw new IllegalArgumentException("Params length must be even (key,value,key,value,...)");
		}
		Bundle bundle = new Bundle();
		if (params.length > 0)
		{
			for (int i = 0; i < params.length / 2; i++)
			{
				// Keys get the same rewrite as event names, e.g. "Board Id" becomes "c_board_id",
				// while values are kept unchanged. Keys that become equal after the rewrite
				// overwrite each other, and the last one wins.
				bundle.putString(firebaseEventName(params[i * 2]), params[i * 2 + 1]);
			}
		}
		return bundle;
	}
}
