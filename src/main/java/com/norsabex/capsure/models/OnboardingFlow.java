/*
 * Lists the onboarding categories. Each one is bound to a title string, a description string, a
 * splash drawable and a welcome drawable. fromDeepLink maps a deep-link keyword to a constant. The
 * getters resolve resources through AppContext.getInstance(), so they depend on it supplying
 * resources and, for image URIs, an activity context.
 */
package com.norsabex.capsure.models;

import android.net.Uri;

import com.capsure.capsure.R;
import com.norsabex.capsure.utils.AppContext;
import com.norsabex.capsure.utils.UriUtils;

public enum OnboardingFlow {
    /**
     * Arguments follow the constructor order of title, text, splash drawable and welcome drawable.
     * Swapping the two drawables would show the wrong image with no error.
     */
    FAMILY_HISTORY(R.string.category_family_history, R.string.category_family_history_text,
            R.drawable.splash_familyhistory, R.drawable.family_history),
    PRESCHOOL(R.string.category_preschool, R.string.category_preschool_text,
            R.drawable.splash_preschool, R.drawable.preschool),
    WEDDINGS(R.string.category_wedding, R.string.category_wedding_text,
            R.drawable.splash_wedding, R.drawable.weddings),
    MEMORIAL(R.string.category_memorial, R.string.category_memorial_text,
            R.drawable.splash_memorial, R.drawable.memorials),
    BABY(R.string.category_baby, R.string.category_baby_text,
            R.drawable.splash_baby, R.drawable.baby),
    PETS(R.string.category_pets, R.string.category_pets_text,
            R.drawable.splash_petlover, R.drawable.pets),
    TEAM_SPORTS(R.string.category_team_sports, R.string.category_team_sports_text,
            R.drawable.splash_teamsports, R.drawable.team_sports),
    PREGNANCY(R.string.category_pregnancy, R.string.category_pregnancy_text,
            R.drawable.splash_pregnancy, R.drawable.pregnancy),
    VACATION(R.string.category_vacation, R.string.category_vacation_text,
            R.drawable.splash_travels, R.drawable.vacation),
    DAILY_MOMENTS(R.string.category_daily_moments, R.string.category_daily_moments_text,
            R.drawable.splash_dailymoments, R.drawable.daily_moments);

    /**
     * Resource ids are fixed per constant at construction and only read afterwards.
     */
    private int titleResId;
    private int textResId;
    private int splashImgId;
    private int welcomeImgId;

    OnboardingFlow(int titleResId, int textResId, int splashImgId, int welcomeImgId) {
        this.titleResId = titleResId;
        this.textResId = textResId;
        this.splashImgId = splashImgId;
        this.welcomeImgId = welcomeImgId;
    }

    /**
     * Matching is exact and case-sensitive, so "Wedding" or "family_history" return null like any
     * unknown keyword. Note that "wedding" is singular while the constant is WEDDINGS. deepLink
     * must not be null, because a switch on a null String throws NullPointerException.
     */
    public static OnboardingFlow fromDeepLink(String deepLink) {
        switch (deepLink) {
            case "familyhistory":
                return FAMILY_HISTORY;
            case "preschool":
                return PRESCHOOL;
            case "wedding":
                return WEDDINGS;
            case "memorial":
                return MEMORIAL;
            case "baby":
                return BABY;
            case "pets":
                return PETS;
            case "teamsports":
                return TEAM_SPORTS;
            case "pregnancy":
                return PREGNANCY;
            case "vacation":
                return VACATION;
            case "dailymoments":
                return DAILY_MOMENTS;
            default:
                return null;
        }
    }

    /**
     * Looks up the string on each call instead of caching it in the constant, so the text always
     * comes from the current resources.
     */
    public String getTitle() {
        return AppContext.getInstance().getResources().getString(this.titleResId);
    }

    public String getText() {
        return AppContext.getInstance().getResources().getString(this.textResId);
    }

    /**
     * Returns the drawable as a URI via UriUtils. It uses the activity context, whereas the text
     * getters use the singleton's own resources.
     */
    public Uri getSplashImageUri() {
        return UriUtils.getResourceUri(AppContext.getInstance().getActivityContext(), splashImgId);
    }

    public Uri getWelcomeImageUri() {
        return UriUtils.getResourceUri(AppContext.getInstance().getActivityContext(), welcomeImgId);
    }

    /**
     * Unlike getSplashImageUri, this returns the raw drawable id and needs no context.
     */
    public int getSplashImageId() {
        return this.splashImgId;
    }
}
