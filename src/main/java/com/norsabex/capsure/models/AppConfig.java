/*
 * Holds remote app settings that Gson fills in, with each field bound to its snake_case JSON key
 * by @SerializedName. Every field is a boxed type, so a key missing from the JSON leaves that
 * field null rather than zero or false.
 */
package com.norsabex.capsure.models;

import com.google.gson.annotations.SerializedName;

public class AppConfig {
    /**
     * Limits come as free and paid video and audio pairs plus one free storage limit, and they
     * carry whatever units the server sends.
     */
    @SerializedName("free_storage_limit") public Long freeStorageLimit;
    @SerializedName("paid_video_limit") public Long paidVideoLimit;
    @SerializedName("paid_audio_limit") public Long paidAudioLimit;
    @SerializedName("free_video_limit") public Long freeVideoLimit;
    @SerializedName("free_audio_limit") public Long freeAudioLimit;
    @SerializedName("android_minimum_version") public String androidMinimumVersion;
    @SerializedName("require_update") public Boolean requireUpdate;
    @SerializedName("opens_before_rate") public Integer opensBeforeRate;
    @SerializedName("opens_after_delay") public Integer opensAfterDelay;
    @SerializedName("invite_opens_before_rate") public Integer inviteOpensBeforeRate;
    @SerializedName("invite_opens_after_delay") public Integer inviteOpensAfterDelay;
    @SerializedName("android_promo") public String androidPromo;
    @SerializedName("android_annual") public String androidAnnual;
    @SerializedName("android_monthly") public String androidMonthly;
}
