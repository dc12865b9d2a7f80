/*
 * Builds invite links and handles incoming referral data from the Branch SDK. Invite links come
 * from the backend service as an Observable. The listener from getReferralListener passes Branch
 * referral results to handleReferral. handleReferral copies non-empty metadata IDs into
 * DataManager and records first-start analytics with a readable channel label. handleDeepLink sets
 * the onboarding flow from a "referral" URI. channelLabel turns the strings produced by
 * InviteChannel.toString into the labels used for analytics.
 */
package com.norsabex.capsure.managers;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.Log;

import com.norsabex.capsure.models.OnboardingFlow;
import com.norsabex.capsure.utils.Analytics;
import com.norsabex.capsure.utils.SpanTextUtils;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import rx.Observable;

public class DeepLinksManager {

    public static Observable<String> createInviteLink(Context context,
                                               InviteChannel channel,
                                               String description,
                                               String title,
                                               String campaign) {
        // Only the campaign is passed to the service, and the caller receives the link through the
        // returned Observable.
        return DataManager.getInstance().getService().generateInviteLink(campaign);
    }

    public static Branch.BranchUniversalReferralInitListener getReferralListener() {
        // Wraps handleReferral so the Branch SDK can call it as its referral init listener.
        return (referringParams, linkProperties, error) ->
                handleReferral(referringParams, linkProperties, error);
    }

    private static void handleReferral(BranchUniversalObject referringParams,
                                             io.branch.referral.util.LinkProperties linkProperties,
                                             io.branch.referral.BranchError error) {
        // When there is an error, only its message is logged, and nothing is stored or tracked.
        if (error == null) {
            Log.i("DeepLinksManager", "Referral: " + referringParams);
            if (referringParams != null) {
                // Reads each known ID from the link's metadata, and a key absent from the metadata
                // yields null.
                HashMap<String, String> params = referringParams.getMetadata();
                String userId = params.get("userId");
                String userName = params.get("userName");
                String groupId = params.get("groupId");
                String questionId = params.get("questionId");
                String momentId = params.get("momentId");
                String boardId = params.get("boardId");

                DataManager dm = DataManager.getInstance();

                // Each value is stored only when it passes SpanTextUtils.isNotEmpty, so this call
                // leaves DataManager's earlier referral value alone for any ID that fails the
                // check.
                if (SpanTextUtils.isNotEmpty(userId)) {
                    dm.setReferralUser(userId, userName);
                    Log.i("DeepLinksManager", "Referral User ID: " + userId + "(" + userName + ")");
                }
                if (SpanTextUtils.isNotEmpty(groupId)) {
                    dm.setRefGroupId(groupId);
                    Log.i("DeepLinksManager", "Referral Group ID: " + groupId);
                }
                if (SpanTextUtils.isNotEmpty(questionId)) {
                    dm.setRefQuestionId(questionId);
                    Log.i("DeepLinksManager", "Referral Question ID: " + questionId);
                }
                if (SpanTextUtils.isNotEmpty(momentId)) {
                    dm.setRefMomentId(momentId);
                    Log.i("DeepLinksManager", "Referral Moment ID: " + momentId);
                }
                if (SpanTextUtils.isNotEmpty(boardId)) {
                    dm.setRefBoardId(boardId);
                    Log.i("DeepLinksManager", "Referral Board ID: " + boardId);
                }
            }

            // This runs even when referringParams is null, as long as this is the first start and
            // link properties exist. The channel is reduced to "Email", "SMS", "Text Share" or
            // "No".
            if (DataManager.getInstance().isFirstStart() && linkProperties != null ) {
                Analytics.trackEventWithParams("App First Time", "Referral", channelLabel(linkProperties.getChannel()));
            }
        } else {
            Log.i("DeepLinksManager", "Error: " + error.getMessage());
        }
    }

    public static void handleDeepLink(Uri data) {
        // A URI qualifies only when its host is "referral" and its path has exactly one segment.
        // For example, a path of /summer passes the campaign "summer" to
        // OnboardingFlow.fromDeepLink, while URIs with zero or several segments are ignored.
        if (data != null && "referral".equals(data.getHost())) {
            List<String> path = data.getPathSegments();
            if (path != null && path.size() == 1) {
                String campaign = path.get(0);
                DataManager.getInstance().setOnboardingFlow(OnboardingFlow.fromDeepLink(campaign));
            }
        }
    }

    public static String getReferralChannel() {
        // optString yields an empty string when "channel" is missing, and that string, like a null
        // params object, maps to "No".
        JSONObject params = Branch.getInstance().getLatestReferringParams();
        return channelLabel(params != null ? params.optString("channel") : null);
    }

    private static String channelLabel(@Nullable String channel) {
        // The input is compared against InviteChannel.toString values. For example, "sms" becomes
        // "SMS", while null or any unmatched string, including a different case such as "SMS",
        // stays "No".
        String label = "No";
        if (channel != null) {
            if (channel.equals(InviteChannel.EMAIL.toString())) {
                label = "Email";
            } else if (channel.equals(InviteChannel.SMS.toString())) {
                label = "SMS";
            } else if (channel.equals(InviteChannel.TEXT_SHARE.toString())) {
                label = "Text Share";
            }
        }
        return label;
    }

    /**
     * Invite channels whose toString gives the lowercase channel strings that channelLabel
     * compares against.
     */
    public enum InviteChannel {
        TEXT_SHARE, EMAIL, SMS;
        /**
         * Returns "text_share", "email" or "sms". Every constant has a case, so none of them
         * returns null.
         */
        @Nullable
        @Override
        public String toString() {
            String label = null;
            switch (this) {
                case TEXT_SHARE: {
                    label = "text_share";
                    break;
                }
                case EMAIL: {
                    label = "email";
                    break;
                }
                case SMS: {
                    label = "sms";
                    break;
                }
            }
            return label;
        }
    }

    @SuppressWarnings("serial")
    public static class BranchException extends Throwable {
    }

}
