/*
 * Base for the app's screens. It keeps the popup manager and app context pointed at the activity
 * in front, and stops audio and video when a screen pauses. It also counts started activities
 * across all instances to log when the app opens and closes. Permission requests go through
 * requestPermissions, which runs a task at once if everything is granted, or parks it by request
 * code until onRequestPermissionsResult sees every result granted. Activity results reach
 * registered listeners one main-looper pass later.
 */
package com.norsabex.capsure.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.capsure.capsure.R;
import com.norsabex.capsure.Application;
import com.norsabex.capsure.managers.DataManager;
import com.norsabex.capsure.managers.PopupManager;
import com.norsabex.capsure.managers.media.AudioPlayer;
import com.norsabex.capsure.managers.media.VideoPlayerHolder;
import com.norsabex.capsure.presenters.core.BasePresenter;
import com.norsabex.capsure.presenters.core.PresenterActivity;
import com.norsabex.capsure.presenters.views.BaseView;
import com.norsabex.capsure.utils.Analytics;
import com.norsabex.capsure.utils.AppContext;
import com.norsabex.capsure.utils.DeviceUtils;
import com.norsabex.capsure.utils.PermissionsSet;
import com.norsabex.capsure.views.widgets.HeaderView;

import java.util.ArrayList;

public abstract class AbstractCapsureActivity<T extends BasePresenter> extends PresenterActivity<T> implements BaseView
{
	/**
	 * Tasks waiting on a permission dialog, keyed by the PermissionsSet request code; created in
	 * onCreate and nulled in onDestroy.
	 */
	private SparseArray<Runnable> pendingPermissionRunnables;
	private ArrayList<ActivityResultListener> activityResultListeners;
	/**
	 * Static, so every screen adds to one shared count of activities between onStart and onStop.
	 */
	private static int openCount = 0;

	private PermissionDeniedListener permissionDeniedListener;
	private Handler mainHandler;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		// Registered before super.onCreate, so anything the superclass runs while creating already
		// sees this activity as current.
		PopupManager.getInstance().setContext(this);
		AppContext.getInstance().setActivityContext(this);

		super.onCreate(savedInstanceState);

		pendingPermissionRunnables = new SparseArray<>();

		mainHandler = new Handler(Looper.getMainLooper());

		setDefaultOrientation();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		pendingPermissionRunnables = null;

		// Cleared only if it still points here, so a newer activity that already registered itself
		// keeps its slot.
		if(PopupManager.getInstance().getContext() == this)
		{
			PopupManager.getInstance().setContext((Context) null);
		}

		if(AppContext.getInstance().getActivityContext() == this)
		{
			AppContext.getInstance().setActivityContext(null);
		}

		if(activityResultListeners != null)
		{
			activityResultListeners.clear();
		}
	}

	@Override
	public void onResume()
	{
		// Re-registers because another activity may have taken the shared context while this one
		// was in the background.
		PopupManager.getInstance().setContext(this);
		AppContext.getInstance().setActivityContext(this);

		super.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		AudioPlayer.getInstance().stop();
		VideoPlayerHolder.getInstance().getPlayerManager().stopAnyPlayback();
	}

	@Override
	protected void onStart()
	{
		super.onStart();

		// Android starts the next activity before stopping the previous one, so moving between
		// screens goes 1 to 2 to 1. Only a start from 0 counts as an app open, which clears temp
		// files and bumps the stored open count.
		if(openCount == 0)
		{
			Log.i("AbstractCapsureActivity", "OPEN");
			Analytics.trackEventWithParams("App Open");
			Application.TempFileCleaner.clearTempFiles();
			DataManager.getInstance().incrementAppOpenedCount();
		}

		openCount++;
	}

	@Override
	protected void onStop()
	{
		super.onStop();

		openCount--;

		// The count reaches 0 only when the last started activity stops, and that is logged as the
		// app closing.
		if(openCount == 0)
		{
			Log.i("AbstractCapsureActivity", "EXIT");
			Analytics.trackEventWithParams("App Close");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Posted rather than called directly, so listeners run after this callback and the current
		// main-looper message have returned.
		mainHandler.post(() -> dispatchActivityResult(requestCode, resultCode, data));
	}

	private void dispatchActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(activityResultListeners != null)
		{
			for(ActivityResultListener listener : activityResultListeners)
			{
				listener.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	public void addActivityResultListener(ActivityResultListener listener)
	{
		if(activityResultListeners == null)
		{
			activityResultListeners = new ArrayList<>();
		}

		activityResultListeners.add(listener);
	}

	public void removeActivityResultListener(ActivityResultListener listener)
	{
		if(activityResultListeners != null)
		{
			activityResultListeners.remove(listener);
		}
	}

	public void setPermissionDeniedListener(PermissionDeniedListener permissionDeniedListener)
	{
		this.permissionDeniedListener = permissionDeniedListener;
	}

	@Nullable
	public HeaderView getHeaderView()
	{
		return (HeaderView) findViewById(R.id.layout_header);
	}

	/**
	 * Returns false when every permission in the set is already granted, or true after asking only
	 * for the missing ones; e.g. a camera-and-microphone set with camera granted asks for
	 * microphone alone.
	 */
	public boolean requestMissingPermissions(@NonNull PermissionsSet permissionsSet)
	{
		ArrayList<String> permissionsToRequest = new ArrayList<>();

		for(String permission : permissionsSet.getPermissions())
		{
			if(ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
			{
				permissionsToRequest.add(permission);
			}
		}

		if(permissionsToRequest.size() == 0)
		{
			return false;
		}
		else
		{
			String[] requestArray = new String[permissionsToRequest.size()];

			for(int index = 0; index < requestArray.length; index++)
			{
				requestArray[index] = permissionsToRequest.get(index);
			}

			ActivityCompat.requestPermissions(this, requestArray, permissionsSet.getRequestCode());

			return true;
		}
	}

	/**
	 * Returns true if the task ran right away and false if it waits for the dialog; a later call
	 * with the same request code replaces the waiting task.
	 */
	@Override
	public boolean requestPermissions(@NonNull PermissionsSet permissionsSet, @NonNull Runnable runnable)
	{
		if(!requestMissingPermissions(permissionsSet))
		{
			runnable.run();
			return true;
		}
		else
		{
			pendingPermissionRunnables.put(permissionsSet.getRequestCode(), runnable);
		}

		return false;
	}

	@Override
	public boolean hasPermissions(@NonNull PermissionsSet permissionsSet)
	{
		for(String permission : permissionsSet.getPermissions())
		{
			if(ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
			{
				return false;
			}
		}

		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		Runnable runnable = pendingPermissionRunnables.get(requestCode);

		if(runnable != null)
		{
			boolean requestGranted = grantResults.length > 0;

			// Every result must be granted. An empty grantResults array, as from an interrupted
			// request, counts as not granted.
			for(int result : grantResults)
			{
				if(result != PackageManager.PERMISSION_GRANTED)
				{
					requestGranted = false;
					break;
				}
			}

			if(requestGranted)
			{
				// Runs on a later main-looper pass and is removed only on a full grant; on denial
				// the task stays stored under its code and any denied listener is told the code.
				mainHandler.post(runnable);
				pendingPermissionRunnables.remove(requestCode);
			}
			else
			{
				if(permissionDeniedListener != null)
				{
					permissionDeniedListener.onPermissionDenied(requestCode);
				}
			}
		}
	}

	public void hideSoftKeyboard(@NonNull View view)
	{
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * With a view, focuses it and shows the keyboard for it 100 ms later; with null, toggles a
	 * forced keyboard on the window's decor view.
	 */
	public void showSoftKeyboard(@Nullable View view)
	{
		if(view != null)
		{
			view.requestFocus();

			new Handler(getMainLooper()).postDelayed(() -> showKeyboardFor(view), 100);
		}
		else
		{
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.SHOW_FORCED, 0);
		}
	}

	private void showKeyboardFor(View  view)
	{
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	public void setupTabletLayout()
	{
		if(DeviceUtils.isTablet(getResources()))
		{
			setDialogWindowSize();
			lockLandscapeIfTablet();
		}
	}

	public void setDialogWindowSize()
	{
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		// Height is 80% of the short side and width 70% of the long side; e.g. 1600 and 2560 give
		// 1280 by 1792 pixels.
		layoutParams.height = (int)(Application.getShortSide(getResources()) * 0.80f);
		layoutParams.width =  (int)(Application.getLongSide(getResources())  * 0.70f);
		layoutParams.alpha = 1.0f;
		layoutParams.dimAmount = 0.5f;
		getWindow().setAttributes(layoutParams);
	}

	protected void lockLandscapeIfTablet()
	{
		if(DeviceUtils.isTablet(getResources()))
		{
			// Lets the user's rotation setting decide the orientation on tablets.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
		}
	}

	protected void setDefaultOrientation()
	{
		// Portrait is forced only on phones, and only when no orientation was already requested,
		// such as from the manifest.
		if(getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
				&& !DeviceUtils.isTablet(getResources()))
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
	public interface PermissionDeniedListener
	{
		void onPermissionDenied(int requestCode);
	}

	public interface ActivityResultListener
	{
		void onActivityResult(int requestCode, int resultCode, Intent data);
	}

	public static int getOpenCount()
	{
		return openCount;
	}

	@Override
	public Activity getHostActivity() {
		return this;
	}
}
