/*
 * Process-wide singleton that holds an application Context and an activity Context set from
 * outside. Other code uses it to reach strings, resources, colours, dimensions and network state
 * without passing a Context around. Every resource and network helper reads through
 * activityContext, so setActivityContext must be called before them. getAppContext only returns
 * what setAppContext stored.
 */
package com.norsabex.capsure.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.ContextCompat;

public class AppContext
{
	/**
	 * The lint warning is suppressed because this static instance holds an activity Context
	 * through its field.
	 */
	@SuppressLint("StaticFieldLeak") // activityContext
	private static AppContext instance;

	private Context appContext;
	private Context activityContext;

	private AppContext()
	{
	}

	public static AppContext getInstance()
	{
		if (instance == null)
		{
			instance = new AppContext();
		}
		return instance;
	}

	public void setAppContext(Context context)
	{
		this.appContext = context;
	}

	public void setActivityContext(Context context)
	{
		this.activityContext = context;
	}

	public boolean isNetworkAvailable()
	{
		// The connectivity service is looked up on the activity context each time the method is
		// called.
		ConnectivityManager connectivityManager = (ConnectivityManager)activityContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		// return true, only if we have access to network
		NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
		// Returns false when there is no active network, and otherwise reports whether that
		// network is currently connected.
		return activeNetwork != null && activeNetwork.isConnected();
	}

	public String getString(int resId)
	{
		return activityContext.getString(resId);
	}

	public String getString(int resId, Object... formatArgs)
	{
		return activityContext.getString(resId, formatArgs);
	}

	public Resources getResources()
	{
		return activityContext.getResources();
	}

	public int getDimensionPixelSize(int resId)
	{
		return activityContext.getResources().getDimensionPixelSize(resId);
	}

	public int getColor(int colorId)
	{
		// ContextCompat resolves the colour through the activity context, so theme-dependent
		// colours follow that activity.
		return ContextCompat.getColor(activityContext, colorId);
	}

	public Context getAppContext()
	{
		return appContext;
	}

	public Context getActivityContext()
	{
		return activityContext;
	}
}
