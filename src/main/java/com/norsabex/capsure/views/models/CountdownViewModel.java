package com.norsabex.capsure.views.models;

import android.databinding.ObservableField;
import android.os.Handler;

import com.norsabex.capsure.managers.DataManager;
import com.norsabex.capsure.models.User;

import java.util.Date;
import java.util.Locale;

/**
 * Counts down a 24-hour trial from the user's joinDate. While time remains it posts itself again
 * every 500 ms on the Looper of the thread that built it.
 */
public class CountdownViewModel implements Runnable {
    public ObservableField<String> timeRemaining = new ObservableField();
    public ObservableField<Boolean> showBanner = new ObservableField<>(false);
    public ObservableField<Boolean> isActive = new ObservableField<>(false);
    public ObservableField<Boolean> isVisible = new ObservableField<>(true);
    private boolean autoRepeat;
    private Handler handler = new Handler();

    public void start(boolean autoRepeat) {
        this.autoRepeat = autoRepeat;
        // Drops any pending tick so a restart never leaves two loops running.
        handler.removeCallbacks(this);
        run();
    }

    public CountdownViewModel() {
        start(true);
    }

    @Override
    public void run() {
        User user = DataManager.getInstance().getUser();
        if (user == null) return;
        if (user.isPremium()) {
            showBanner.set(false);
            isActive.set(false);
            timeRemaining.set("");
            return;
        }
        Date date = user.joinDate;
        // A missing joinDate counts from epoch, so the remaining time is negative and the
        // countdown is inactive.
        long timeInserted = 0;
        if (date != null) {
            timeInserted = date.getTime();
        }
        // 24 × 3600 × 1000 = 86,400,000 ms.
        long timeDifference = 24 * 3600 * 1000;
        long timeRemaining = timeDifference - (System.currentTimeMillis() - timeInserted);
        isActive.set(timeRemaining > 0);
        this.timeRemaining.set(formatDuration(timeRemaining));

        // The loop stops once time runs out or autoRepeat is false.
        if (autoRepeat && this.isActive.get()) {
            handler.postDelayed(this, 500L);
        }

        // show while active, or while the offer has not been hidden
        showBanner.set(isActive.get() || !DataManager.getInstance().isOfferTrialHidden());
    }

    private String formatDuration(long millis) {
        // Negative time shows 00:00:00. Hours do not wrap, so 90,061,000 ms gives 25:01:01.
        if (millis < 0) {
            millis = 0;
        }
        int hours = (int) (millis / 3600000);
        int minutes = (int) (millis / 60000) % 60;
        int seconds = (int) (millis / 1000) % 60;

        return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
    }

    /**
     * Hides the offer and re-runs, so the banner then shows only while the countdown is active.
     */
    public void refresh() {
        DataManager.getInstance().setOfferTrialHidden(true);
        run();
    }
}
