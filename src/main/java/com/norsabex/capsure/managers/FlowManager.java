/*
 * Starts the app's screens by mapping each Screen value to an activity class and launching it with
 * an intent. The public start methods differ only in whether the caller is finished and which
 * intent flags are added. Arguments arrive as a String-to-Object map and are converted to a Bundle
 * by a fixed per-key type table. Values whose key is typed ARGUMENTS_STORE never enter the Bundle:
 * they go into a static in-process store, and only a numeric id is passed, which the receiving
 * screen turns back into the object with Arguments.retrieve. Fragment helpers accept only a
 * MainActivity, and the remaining helpers launch external apps and return false when nothing can
 * handle the intent.
 */
package com.norsabex.capsure.managers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Telephony;
import android.support.v4.app.Fragment;

import com.capsure.capsure.R;
import com.norsabex.capsure.activities.AccountDeletedActivity;
import com.norsabex.capsure.activities.BlockedUsersActivity;
import com.norsabex.capsure.activities.CommentDataActivity;
import com.norsabex.capsure.activities.DatePickerActivity;
import com.norsabex.capsure.activities.DeleteAccountActivity;
import com.norsabex.capsure.activities.DeleteQuestionActivity;
import com.norsabex.capsure.activities.EarnMembershipActivity;
import com.norsabex.capsure.activities.GroupDataActivity;
import com.norsabex.capsure.activities.GroupMembersActivity;
import com.norsabex.capsure.activities.GroupWelcomeTextActivity;
import com.norsabex.capsure.activities.HelpAboutActivity;
import com.norsabex.capsure.activities.HelpActivity;
import com.norsabex.capsure.activities.HelpPaymentsActivity;
import com.norsabex.capsure.activities.InviteMembersActivity;
import com.norsabex.capsure.activities.LeaveGroupActivity;
import com.norsabex.capsure.activities.LimitedTimeOfferActivity;
import com.norsabex.capsure.activities.LoginActivity;
import com.norsabex.capsure.activities.MainActivity;
import com.norsabex.capsure.activities.MediaDetailActivity;
import com.norsabex.capsure.activities.MemberDetailActivity;
import com.norsabex.capsure.activities.MembershipActivity;
import com.norsabex.capsure.activities.MomentCaptureActivity;
import com.norsabex.capsure.activities.MomentDataActivity;
import com.norsabex.capsure.activities.MomentDetailActivity;
import com.norsabex.capsure.activities.MomentFromSharingActivity;
import com.norsabex.capsure.activities.MomentsActivity;
import com.norsabex.capsure.activities.NotificationsActivity;
import com.norsabex.capsure.activities.PassiveGroupMembersActivity;
import com.norsabex.capsure.activities.PhotoCroppingActivity;
import com.norsabex.capsure.activities.ProfileActivity;
import com.norsabex.capsure.activities.ResetPasswordActivity;
import com.norsabex.capsure.activities.SearchActivity;
import com.norsabex.capsure.activities.SearchClusterDetailActivity;
import com.norsabex.capsure.activities.SelectGroupActivity;
import com.norsabex.capsure.activities.SettingsActivity;
import com.norsabex.capsure.activities.SettingsArchiveActivity;
import com.norsabex.capsure.activities.SettingsEmailActivity;
import com.norsabex.capsure.activities.SettingsLanguageActivity;
import com.norsabex.capsure.activities.SettingsNameActivity;
import com.norsabex.capsure.activities.SettingsNotificationsActivity;
import com.norsabex.capsure.activities.SettingsPasswordActivity;
import com.norsabex.capsure.activities.SettingsUsernameActivity;
import com.norsabex.capsure.activities.SignupActivity;
import com.norsabex.capsure.activities.SignupFormActivity;
import com.norsabex.capsure.activities.TimelineActivity;
import com.norsabex.capsure.activities.TrialOfferActivity;
import com.norsabex.capsure.activities.UpgradeAppActivity;
import com.norsabex.capsure.activities.UpgradeThankYouActivity;
import com.norsabex.capsure.activities.WelcomeActivity;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FlowManager {

  /**
   * Created on the first getInstance call and kept for the life of the process; the class holds no
   * other instance state.
   */
  private static FlowManager instance = null;

  public static FlowManager getInstance() {
    if (instance == null) {
      instance = new FlowManager();
    }

    return instance;
  }

  /**
   * Private so that getInstance is the only way to obtain the shared instance.
   */
  private FlowManager() {

  }

  /**
   * getActivityClass has a case for every value here, so a new value needs a matching case there
   * or it resolves to a null class.
   */
  public enum Screen {
    LOGIN,
    SIGNUP,
    SIGNUP_FORM,
    RESET_PASSWORD,
    WELCOME,
    MAIN,
    MOMENT_CAPTURE,
    MOMENT_FROM_SHARING,
    MOMENT_DATA,
    SELECT_GROUP,
    DATE_PICKER,
    MOMENT_DETAIL,
    MEDIA_DETAIL,
    COMMENT_DATA,
    GROUP_DATA,
    GROUP_WELCOME_TEXT,
    GROUP_MEMBERS,
    INVITE_MEMBERS,
    MEMBER_DETAIL,
    PASSIVE_GROUP_MEMBERS,
    SETTINGS,
    SETTINGS_NAME,
    SETTINGS_USERNAME,
    SETTINGS_EMAIL,
    SETTINGS_PASSWORD,
    SETTINGS_ARCHIVE,
    DELETE_ACCOUNT,
    ACCOUNT_DELETED,
    DELETE_QUESTION,
    SETTINGS_LANGUAGE,
    HELP,
    HELP_ABOUT,
    HELP_PAYMENTS,
    PHOTO_CROPPING,
    SETTINGS_NOTIFICATIONS,
    UPGRADE_THANK_YOU,
    MEMBERSHIP,
    LIMITED_TIME_OFFER,
    TRIAL_OFFER,
    EARN_MEMBERSHIP,
    SEARCH,
    SEARCH_CLUSTER_DETAIL,
    MOMENTS,
    TIMELINE,
    LEAVE_GROUP,
    NOTIFICATIONS,
    PROFILE,
    BLOCKED_USERS,
    UPGRADE_APP
  }

  /**
   * NEW_TASK together with CLEAR_TASK empties the current task before the target starts, so Back
   * from the target cannot return to any earlier screen.
   */
  public void startScreenClearingTask(Activity activity, Screen target, Map<String, Object> args) {
    launchScreen(activity, target, false, args, Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
  }

  public void startScreenClearingTask(Activity activity, Screen target) {
    startScreenClearingTask(activity, target, null);
  }

  /**
   * No flags are added, so the target is pushed normally, but the caller is finished and Back from
   * the target skips over it.
   */
  public void startScreenFinishing(Activity activity, Screen target, Map<String, Object> args) {
    launchScreen(activity, target, false, args, 0);
  }

  public void startScreenFinishing(Activity activity, Screen target) {
    startScreenFinishing(activity, target, null);
  }

  /**
   * Passes keepCurrentOpen as true, so the caller stays under the target and Back returns to it.
   */
  public void startScreenKeepingActivity(Activity activity, Screen target, Map<String, Object> args) {
    launchScreen(activity, target, true, args, 0);
  }

  public void startScreenKeepingActivity(Activity activity, Screen target) {
    startScreenKeepingActivity(activity, target, null);
  }

  /**
   * The caller is never finished here, so it is still alive to receive the result in
   * onActivityResult under requestCode.
   */
  public void startScreenForResult(Activity activity, Screen target, int requestCode, Map<String, Object> args) {
    launchScreenForResult(activity, target, args, requestCode);
  }

  public void startScreenForResult(Activity activity, Screen target, int requestCode) {
    startScreenForResult(activity, target, requestCode, null);
  }

  /**
   * Replaces whatever the main container shows but records the transaction on the back stack, so
   * Back restores the previous fragment; only the first tag is used, and with no tags the fragment
   * is untagged.
   */
  public void addFragment(Activity activity, Fragment fragment, String... tags) {
    if (!(activity instanceof MainActivity)) {
      throw new IllegalArgumentException("Expecting MainActivity but got " + activity.getClass().getSimpleName());
    }
    ((MainActivity)activity).getSupportFragmentManager()
        .beginTransaction()
        .replace(R.id.main_fragment_container, fragment,
            tags.length > 0 ? tags[0] : null).addToBackStack((String)null)
        .setTransition(12291)
        .commit();
  }

  /**
   * Same replacement as addFragment but without addToBackStack, so Back does not bring the
   * replaced fragment back.
   */
  public void replaceFragment(Activity activity, Fragment fragment, String... tags) {
    if (!(activity instanceof MainActivity)) {
      throw new IllegalArgumentException("Expecting MainActivity but got " + activity.getClass().getSimpleName());
    }
    ((MainActivity)activity).getSupportFragmentManager()
        .beginTransaction()
        .replace(R.id.main_fragment_container, fragment,
            tags.length > 0 ? tags[0] : null)
        .commit();
  }

  /**
   * Passes true, which selects the asynchronous popBackStack branch.
   */
  public void popFragment(Activity activity) {
    popBackStack(activity, true);
  }

  /**
   * Both branches remove only the top back stack entry: true schedules the pop to run later, while
   * false runs popBackStackImmediate and returns after the pop has executed.
   */
  public void popBackStack(Activity activity, boolean clearAll) {
    if (!(activity instanceof MainActivity)) {
      throw new IllegalArgumentException("Expecting MainActivity but got " + activity.getClass().getSimpleName());
    }
    if (clearAll) {
      ((MainActivity)activity).getSupportFragmentManager()
          .popBackStack();
    } else {
      ((MainActivity)activity).getSupportFragmentManager()
          .popBackStackImmediate();
    }
  }

  public void finishActivity(Activity activity) {
    activity.finish();
  }

  /**
   * A result intent is always set, even with null args; success selects RESULT_OK and otherwise
   * RESULT_CANCELED. Args go through toBundle, so ARGUMENTS_STORE keys reach the caller as ids to
   * pass to Arguments.retrieve.
   */
  public void finishWithResult(Activity activity, boolean success, Map<String, Object> args) {
    Intent result = new Intent();
    if (args != null) {
      result.putExtras(toBundle(args));
    }
    activity.setResult(success ? Activity.RESULT_OK : Activity.RESULT_CANCELED, result);
    activity.finish();
  }

  /**
   * CLEAR_TOP finishes every activity above an existing instance of the target in the task, and
   * the caller is finished as well.
   */
  public void startScreenSingleTop(Activity activity, Screen target, Map<String, Object> args) {
    launchScreen(activity, target, false, args, Intent.FLAG_ACTIVITY_CLEAR_TOP);
  }

  public void startScreenSingleTop(Activity activity, Screen target) {
    startScreenSingleTop(activity, target, null);
  }

  /**
   * Checking resolveActivity first avoids ActivityNotFoundException when no app can view the URI;
   * in that case nothing starts and false is returned.
   */
  public boolean openUrl(Context context, String url) {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    if (intent.resolveActivity(context.getPackageManager()) != null) {
      context.startActivity(intent);
      return true;
    }
    return false;
  }

  public boolean sendEmail(Context context, String address, String subject, String body) {
    Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
    // ACTION_SENDTO with a bare mailto: URI limits the handlers to email apps.
    emailIntent.setData(Uri.parse("mailto:"));
    if (address != null) {
      // EXTRA_EMAIL expects a String array, so the single address is wrapped in a one-element
      // array; null address, subject or body are simply left out.
      emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { address });
    }
    if (subject != null) {
      emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
    }
    if (body != null) {
      emailIntent.putExtra(Intent.EXTRA_TEXT, body);
    }
    if (emailIntent.resolveActivity(context.getPackageManager()) != null) {
      context.startActivity(emailIntent);
      return true;
    }

    return false;
  }

  public boolean sendSms(Context context, String phone, String message) {
    // The number appears in the sms: URI and also in the address extra, and the message is placed
    // under both EXTRA_TEXT and sms_body.
    Uri uri = Uri.parse("sms:" + phone);
    Intent intent = new Intent();
    intent.setData(uri);
    intent.putExtra(Intent.EXTRA_TEXT, message);
    intent.putExtra("sms_body", message);
    intent.putExtra("address", phone);

    // From KitKat on, the intent is pinned to the default SMS app when one is set; earlier
    // versions use ACTION_VIEW with the mms-sms MIME type instead.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      intent.setAction(Intent.ACTION_SENDTO);
      String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(context);
      if (defaultSmsPackageName != null) {
        intent.setPackage(defaultSmsPackageName);
      }
    } else {
      intent.setAction(Intent.ACTION_VIEW);
      intent.setType("vnd.android-dir/mms-sms");
    }
    if (intent.resolveActivity(context.getPackageManager()) != null) {
      context.startActivity(intent);
      return true;
    }
    return false;
  }

  /**
   * Resolvability is checked on the plain send intent before it is wrapped in a chooser titled
   * with title.
   */
  public boolean shareText(Activity activity, String text, String subject, String title) {
    Intent intent;
    intent = new Intent(Intent.ACTION_SEND);
    intent.putExtra(Intent.EXTRA_TEXT, text);
    intent.setType("text/plain");
    intent.putExtra(Intent.EXTRA_SUBJECT, subject);

    if (intent.resolveActivity(activity.getPackageManager()) != null) {
      // Started for result with request code 1000, so the activity's onActivityResult sees 1000
      // once the chooser or the chosen app returns.
      activity.startActivityForResult(Intent.createChooser(intent, title), 1000);

      return true;
    }
    return false;
  }

  /**
   * Returns false instead of throwing when no installed app matches the intent.
   */
  public boolean startIntentIfResolvable(Activity activity, Intent intent) {
    if (intent.resolveActivity(activity.getPackageManager()) != null) {
      activity.startActivity(intent);
      return true;
    } else {
      return false;
    }
  }

  public boolean openPlacePicker(Activity activity) {
    // The result of this picker arrives in the activity's onActivityResult under request code 1.
    PlaceAutocomplete.IntentBuilder builder = new PlaceAutocomplete.IntentBuilder(2);
    try {
      // Start the intent by requesting a result,
      // identified by a request code.
      activity.startActivityForResult(builder.build(activity), 1);
      return true;
    } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
      e.printStackTrace();
      return false;
    }
  }

  public boolean openPlayStoreListing(Activity activity) {
    String packageName = activity.getApplicationContext().getPackageName();
    // The market: scheme is tried first; if no store app handles it, the web listing for the same
    // package is opened through openUrl, which itself returns false when no browser is available
    // either.
    Uri uri = Uri.parse("market://details?id=" + packageName);
    Intent goPlay = new Intent(Intent.ACTION_VIEW, uri);
    if (goPlay.resolveActivity(activity.getPackageManager()) != null) {
      activity.startActivity(goPlay);
      return true;
    } else {
      return openUrl(activity, "https://play.google.com/store/apps/details?id=" + packageName);
    }
  }

  public boolean openPlayStoreAccount(Activity activity) {
    return openUrl(activity, "https://play.google.com/store/account");
  }

  public boolean openAppSettings(Activity activity) {
    // A package: URI built from this app's own package name opens the system details page for this
    // app.
    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
    intent.setData(uri);
    return startIntentIfResolvable(activity, intent);
  }


  /**
   * Shared by every start variant except the for-result one; with null args the intent carries no
   * extras, and flags are added after the extras are set.
   */
  private void launchScreen(Activity activity, Screen target, boolean keepCurrentOpen, Map<String, Object> args, int flags) {
    Class<? extends Activity> activityClass = getActivityClass(target);
    Intent intent = new Intent(activity, activityClass);
    if (args != null) {
      intent.putExtras(toBundle(args));
    }
    intent.addFlags(flags);
    activity.startActivity(intent);
    // The caller is finished only after the new activity has been requested, so the task is never
    // left without a screen to show.
    if (!keepCurrentOpen) {
      activity.finish();
    }
  }

  /**
   * Unlike launchScreen, this adds no flags and never finishes the caller, because a finished
   * activity would not receive the result.
   */
  private void launchScreenForResult(Activity activity, Screen target, Map<String, Object> args, int requestCode) {
    Class<? extends Activity> activityClass = getActivityClass(target);
    Intent intent = new Intent(activity, activityClass);
    if (args != null) {
      intent.putExtras(toBundle(args));
    }
    activity.startActivityForResult(intent, requestCode);
  }

  /**
   * Lets screens pass arbitrary objects without serializing them: toBundle calls store for
   * ARGUMENTS_STORE keys, and the receiving screen passes the long from its extras to retrieve.
   * The maps are static, so the objects live in this process only.
   */
  public static class Arguments {
    public enum Type {
      STRING,
      SERIALIZABLE,
      BOOLEAN,
      STRINGS_ARRAY_LIST,
      INTEGER,
      DOUBLE,
      LONG,
      PARCELABLE,
      PARCELABLE_ARRAY,
      PARCELABLE_LIST,
      ARGUMENTS_STORE
    }

    /**
     * Starts at 0 and is pre-incremented in store, so ids begin at 1 and are never reused within
     * the process.
     */
    private static long lastId;
    /**
     * Holds each stored object until its first retrieve, whether or not anything else references
     * it.
     */
    private static HashMap<Long, Object> strongRefs = new HashMap<>();
    /**
     * Holds objects after their first retrieve, so later lookups succeed only while other code
     * still references them.
     */
    private static HashMap<Long, WeakReference<Object>> weakRefs = new HashMap<>();

    /**
     * Keys not listed fall through to STRING, so a value of another type under an unlisted key
     * fails the String cast in toBundle with a ClassCastException.
     */
    static Type typeForKey(String key) {
      switch (key) {
        case "edit_mode":
        case "scroll_to_top":
        case "capture_video":
        case "media_shareable":
        case "capture_new_moment":
        case "capture_take_photo":
        case "capture_library":
        case "capture_allow_cropping":
        case "capture_only":
        case "select_answer_tab":
        case "tour_welcome":
        case "from_signup":
        case "from_push":
        case "upgrade_required":
        case "change_admin":
          return Type.BOOLEAN;

        // The only key stored through putSerializable.
        case "date_flexible":
          return  Type.SERIALIZABLE;

        case "group_welcome":
        case "moments_liked":
        case "show_mention":
        case "is_media_context":
        case "is_group_context":
        case "welcome_back":
          return Type.BOOLEAN;

        case "media_item_list":
          return Type.PARCELABLE_LIST;

        case "feed_loading":
        case "moment_creation":
          return Type.BOOLEAN;

        case "multi_photo_idx":
        case "total_feed_cnt":
        case "upload_cnt":
          return Type.INTEGER;

        case "media_uri_array":
        case "media_desc_list":
          return Type.PARCELABLE_ARRAY;

        case "groups_id_list":
        case "groups_id_fixed":
          return Type.STRINGS_ARRAY_LIST;

        case "media_desc":
        case "push_ctx":
          return Type.PARCELABLE;

        // Only an id for these keys crosses the Bundle, and the object itself stays in strongRefs
        // until some screen retrieves it.
        case "moment":
        case "moments_list":
        case "group":
        case "member":
        case "credentials":
        case "question":
        case "draft_question":
        case "answer":
        case "suggestion_category":
        case "comment":
        case "days_moments_map":
        case "delete_question":
        case "notification":
          return Type.ARGUMENTS_STORE;
      }

      return Type.STRING;
    }

    /**
     * For example, the first call returns 1 and the next returns 2; every call adds a new entry,
     * even for an object that is already stored.
     */
    public static long store(Object value) {
      long id = ++lastId;
      strongRefs.put(id, value);
      return id;
    }

    /**
     * For example, after store(x) returns 5, the first retrieve(5) returns x and moves it to
     * weakRefs. A second retrieve(5) returns x only if x has not been collected. An unknown id, or
     * a stored null, yields null.
     */
    public static Object retrieve(long id) {
      Object value = strongRefs.get(id);
      if (value != null) {
        // Keep it as a weak ref so it can be retrieved again while someone else still retains it.
        weakRefs.put(id, new WeakReference<>(value));
        strongRefs.remove(id);
        trimWeakRefs();
      } else {
        WeakReference<Object> weakRef = weakRefs.get(id);
        if (weakRef != null) {
          value = weakRef.get();
        }
      }

      return value;
    }

    /**
     * Runs only from retrieve; entries whose objects are still referenced remain, so the map can
     * stay above 30 after trimming.
     */
    private static void trimWeakRefs() {
      // Once more than 30 entries have accumulated, drop those whose objects were already collected.
      if (weakRefs.size() > 30) {
        // Keys are collected first and removed in a second loop, because removing from weakRefs
        // while iterating its keySet would throw ConcurrentModificationException.
        ArrayList<Long> empty = new ArrayList<>();
        for (Long key : weakRefs.keySet()) {
          if (weakRefs.get(key).get() == null) {
            empty.add(key);
          }
        }

        for (Long key : empty) {
          weakRefs.remove(key);
        }
      }
    }
  }


  /**
   * Each value is cast to the type that typeForKey gives its key. A value of the wrong type throws
   * ClassCastException, and a null under a BOOLEAN or INTEGER key throws NullPointerException on
   * unboxing. The DOUBLE and LONG branches are reached only if typeForKey returns those types.
   */
  private Bundle toBundle(Map<String, Object> args) {

    Bundle bundle = new Bundle();
    for (String key : args.keySet()) {
      switch (Arguments.typeForKey(key)) {
        case BOOLEAN:
          bundle.putBoolean(key, (Boolean) args.get(key));
          break;
        case INTEGER:
          bundle.putInt(key, (Integer) args.get(key));
          break;
        case DOUBLE:
          bundle.putDouble(key, (Double) args.get(key));
          break;
        case LONG:
          bundle.putLong(key, (Long) args.get(key));
          break;
        case STRING:
          bundle.putString(key, (String) args.get(key));
          break;
        case STRINGS_ARRAY_LIST:
          bundle.putStringArrayList(key, (ArrayList<String>) args.get(key));
          break;
        case SERIALIZABLE:
          bundle.putSerializable(key, (Serializable) args.get(key));
          break;
        case PARCELABLE:
          bundle.putParcelable(key, (Parcelable) args.get(key));
          break;
        case PARCELABLE_ARRAY:
          bundle.putParcelableArray(key, (Parcelable[]) args.get(key));
          break;
        case PARCELABLE_LIST:
          bundle.putParcelableArrayList(key, (ArrayList) args.get(key));
          break;
        case ARGUMENTS_STORE:
          // The object goes into the static store and only its id is written, so the receiver must
          // read the key with getLong and pass the result to Arguments.retrieve.
          long id = Arguments.store(args.get(key));
          bundle.putLong(key, id);
          break;

      }
    }

    return bundle;
  }

  /**
   * Maps each Screen to the activity class that launchScreen and launchScreenForResult put into
   * the intent.
   */
  private static Class<? extends Activity> getActivityClass(Screen target) {
    switch (target) {
      case LOGIN:
        return LoginActivity.class;
      case SIGNUP:
        return SignupActivity.class;
      case SIGNUP_FORM:
        return SignupFormActivity.class;
      case RESET_PASSWORD:
        return ResetPasswordActivity.class;
      case WELCOME:
        return WelcomeActivity.class;
      case MAIN:
        return MainActivity.class;
      case MOMENT_CAPTURE:
        return MomentCaptureActivity.class;
      case MOMENT_FROM_SHARING:
        return MomentFromSharingActivity.class;
      case MOMENT_DATA:
        return MomentDataActivity.class;
      case SELECT_GROUP:
        return SelectGroupActivity.class;
      case DATE_PICKER:
        return DatePickerActivity.class;
      case MOMENT_DETAIL:
        return MomentDetailActivity.class;
      case MEDIA_DETAIL:
        return MediaDetailActivity.class;
      case COMMENT_DATA:
        return CommentDataActivity.class;
      case GROUP_DATA:
        return GroupDataActivity.class;
      case GROUP_WELCOME_TEXT:
        return GroupWelcomeTextActivity.class;
      case GROUP_MEMBERS:
        return GroupMembersActivity.class;
      case INVITE_MEMBERS:
        return InviteMembersActivity.class;
      case MEMBER_DETAIL:
        return MemberDetailActivity.class;
      case PASSIVE_GROUP_MEMBERS:
        return PassiveGroupMembersActivity.class;
      case SETTINGS:
        return SettingsActivity.class;
      case SETTINGS_NAME:
        return SettingsNameActivity.class;
      case SETTINGS_USERNAME:
        return SettingsUsernameActivity.class;
      case SETTINGS_EMAIL:
        return SettingsEmailActivity.class;
      case SETTINGS_PASSWORD:
        return SettingsPasswordActivity.class;
      case SETTINGS_ARCHIVE:
        return SettingsArchiveActivity.class;
      case SETTINGS_LANGUAGE:
        return SettingsLanguageActivity.class;
      case SETTINGS_NOTIFICATIONS:
        return SettingsNotificationsActivity.class;
      case DELETE_ACCOUNT:
        return DeleteAccountActivity.class;
      case DELETE_QUESTION:
        return DeleteQuestionActivity.class;
      case ACCOUNT_DELETED:
        return AccountDeletedActivity.class;
      case HELP:
        return HelpActivity.class;
      case HELP_ABOUT:
        return HelpAboutActivity.class;
      case HELP_PAYMENTS:
        return HelpPaymentsActivity.class;
      case PHOTO_CROPPING:
        return PhotoCroppingActivity.class;
      case UPGRADE_THANK_YOU:
        return UpgradeThankYouActivity.class;
      case MEMBERSHIP:
        return MembershipActivity.class;
      case SEARCH:
        return SearchActivity.class;
      case SEARCH_CLUSTER_DETAIL:
        return SearchClusterDetailActivity.class;
      case MOMENTS:
        return MomentsActivity.class;
      case TIMELINE:
        return TimelineActivity.class;
      case LEAVE_GROUP:
        return LeaveGroupActivity.class;
      case NOTIFICATIONS:
        return NotificationsActivity.class;
      case PROFILE:
        return ProfileActivity.class;
      case BLOCKED_USERS:
        return BlockedUsersActivity.class;
      case LIMITED_TIME_OFFER:
        return LimitedTimeOfferActivity.class;
      case TRIAL_OFFER:
        return TrialOfferActivity.class;
      case EARN_MEMBERSHIP:
        return EarnMembershipActivity.class;
      case UPGRADE_APP:
        return UpgradeAppActivity.class;
    }

    // Reached only for a Screen value that has no case in the switch above.
    return null;
  }

}
