/*
 * Turns a tapped notification into navigation. The notification resolves to a link type and a
 * target id; a group opens inside MainActivity, a moment, comment or mention link first loads the
 * moment from the service and then opens its detail screen, and a membership link opens the
 * membership screen. Only one moment load runs at a time: pendingSubscription is set when
 * openMoment() subscribes and cleared on success or failure, and while it is set further moment
 * links are ignored.
 */
package com.norsabex.capsure.managers;

import android.app.Activity;
import android.util.Pair;

import com.capsure.capsure.R;
import com.norsabex.capsure.activities.MainActivity;
import com.norsabex.capsure.models.Moment;
import com.norsabex.capsure.models.Notification;
import com.norsabex.capsure.services.ServicesManager;
import com.norsabex.capsure.views.models.MomentViewModel;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Subscription;

public class NotificationHandler {

    private final DataManager dataManager;
    private final FlowManager flowManager;
    private final ServicesManager service;
    private final PopupManager popupManager;
    /**
     * Non-null while a moment fetch is in flight; cleared by both the success and the error path.
     */
    private Subscription pendingSubscription;

    public NotificationHandler(DataManager dataManager, FlowManager flowManager, ServicesManager service, PopupManager popupManager) {
        this.dataManager = dataManager;
        this.flowManager = flowManager;
        this.service = service;
        this.popupManager = popupManager;
    }

    /**
     * Returns true when the notification led to navigation or a moment load started, and false
     * when it was ignored.
     */
    public boolean handleNotification(Notification notification, Activity activity, boolean fromBackground, boolean isAlert) {
        Pair<Notification.LinkType, String> pair = notification.resolveLink(isAlert, dataManager);
        Notification.LinkType type = pair.first;
        switch (type) {
            case GROUP:
                // Group links need MainActivity; in any other activity an Error is thrown rather
                // than returning false.
                if (activity instanceof MainActivity) {
                    MainActivity mainActivity = (MainActivity) activity;
                    mainActivity.openGroup(pair.second);
                } else {
                    throw new Error("Expected to be in MainActivity");
                }
                return true;
            case MOMENT:
            case COMMENT:
            case MENTION:
                // Returns false both while another moment is still loading and when the link has
                // no moment id.
                if (pendingSubscription != null || pair.second == null) {
                    // Do nothing: a moment is already being loaded
                    return false;
                }
                HashMap<String, Object> params = new HashMap<>();
                params.put("moment_id", pair.second);

                // Attempt to show comment section, or mentions
                if (type == Notification.LinkType.COMMENT && !fromBackground) {
                    params.put("show_comment", notification.meta.commentId);
                } else if (type == Notification.LinkType.MENTION && !fromBackground) {
                    params.put("show_mention", true);
                }

                openMoment(pair.second, params, activity);
                return true;

            // The membership screen opens with no parameters.
            case MEMBERSHIP:
                HashMap<String, Object> getMembershipParams = new HashMap<>();
                getMembershipParams.put("entry_point", "Notification");
                flowManager.startScreenKeepingActivity(activity, FlowManager.Screen.MEMBERSHIP);
                return true;
        }
        return false;
    }

    private void openMoment(String momentId, final HashMap<String, Object> params, final Activity activity) {
        // Results are moved to the main scheduler so the screen is started and the toast shown on
        // the main thread.
        pendingSubscription = service.getMoment(momentId)
                .observeOn(service.getMainScheduler())
                .subscribe(moment -> {
                    showMomentDetail(params, activity, moment);
                }, error -> {
                    showMomentError(error);
                });
    }

    /**
     * Clears the pending load first, so the next notification is accepted even if the activity has
     * gone.
     */
    private void showMomentDetail(HashMap<String, Object> params, Activity activity, Moment moment) {
        pendingSubscription = null;

        ArrayList<MomentViewModel> moments = new ArrayList<>();
        moments.add(new MomentViewModel(moment, dataManager));
        // The detail screen takes its moments as a list, here holding the single fetched moment.
        params.put("moments_list", moments);

        // The activity may have been destroyed while the moment loaded; no screen is started from
        // it then.
        if (!activity.isDestroyed()) {
            flowManager.startScreenKeepingActivity(activity, FlowManager.Screen.MOMENT_DETAIL, params);
        }
    }

    /**
     * Shows a fixed error message whatever the failure, then clears the pending load so later
     * notifications can load moments again.
     */
    private void showMomentError(Throwable error) {
        popupManager.showToastResource(R.string.message_error_cant_access_moment);
        this.pendingSubscription = null;
    }

}
