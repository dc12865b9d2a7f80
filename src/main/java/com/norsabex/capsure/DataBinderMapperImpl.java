/*
 * Maps each layout resource id listed here to a view binding object, using the Android data
 * binding library's mapper contract. A static table turns each layout id into a small internal
 * number, 1 to 159, in the order of the put calls. getDataBinder looks that number up, divides it
 * into buckets of fifty, and passes the call to one of four private helpers. Each helper checks
 * the root view's tag and builds one binding class. The table is filled once, in the static
 * initializer, before any lookup can run, and is only read afterwards. collectDependencies adds
 * the base-adapters mapper to the list.
 */
package com.norsabex.capsure;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.capsure.capsure.R;
import com.norsabex.capsure.databinding.EditFieldBindingImpl;
import com.norsabex.capsure.databinding.ActionBinding;
import com.norsabex.capsure.databinding.ActionButtonBinding;
import com.norsabex.capsure.databinding.ActionButtonsBinding;
import com.norsabex.capsure.databinding.AudioPlayerDarkBinding;
import com.norsabex.capsure.databinding.AudioPlayerHostBindingImpl;
import com.norsabex.capsure.databinding.AudioPlayerViewBinding;
import com.norsabex.capsure.databinding.AudioTextMomentBindingImpl;
import com.norsabex.capsure.databinding.AuthorNameBindingImpl;
import com.norsabex.capsure.databinding.AudioCommentBinding;
import com.norsabex.capsure.databinding.AvatarActionsBindingImpl;
import com.norsabex.capsure.databinding.BoardCreatePromptBindingImpl;
import com.norsabex.capsure.databinding.BoardExamplesBindingImpl;
import com.norsabex.capsure.databinding.BoardGroupItemBinding;
import com.norsabex.capsure.databinding.NoBoardsBinding;
import com.norsabex.capsure.databinding.BoardPreviewBindingImpl;
import com.norsabex.capsure.databinding.BoardPreviewItemBinding;
import com.norsabex.capsure.databinding.ButtonBarBinding;
import com.norsabex.capsure.databinding.RateUsDialogBinding;
import com.norsabex.capsure.databinding.ButtonBinding;
import com.norsabex.capsure.databinding.ChatRecordingBinding;
import com.norsabex.capsure.databinding.ChatTextBinding;
import com.norsabex.capsure.databinding.CompareOptionBinding;
import com.norsabex.capsure.databinding.CompareTimelinesDialogBinding;
import com.norsabex.capsure.databinding.ContactInviteBinding;
import com.norsabex.capsure.databinding.ContextMenuFeedItemBindingImpl;
import com.norsabex.capsure.databinding.CropDialogBinding;
import com.norsabex.capsure.databinding.DateFlexibilityBindingImpl;
import com.norsabex.capsure.databinding.DownloadArchiveBinding;
import com.norsabex.capsure.databinding.EditGroupBinding;
import com.norsabex.capsure.databinding.FeedBoardLinkBinding;
import com.norsabex.capsure.databinding.FeedErrorTextBinding;
import com.norsabex.capsure.databinding.FeedFragmentBindingImpl;
import com.norsabex.capsure.databinding.FeedGridItemBinding;
import com.norsabex.capsure.databinding.FeedPageFooterBinding;
import com.norsabex.capsure.databinding.FeedItemActionsBinding;
import com.norsabex.capsure.databinding.FeedItemAuthorBinding;
import com.norsabex.capsure.databinding.FeedItemAvatarBinding;
import com.norsabex.capsure.databinding.FeedAudioItemBinding;
import com.norsabex.capsure.databinding.ViewFeedVideoItemBindingImpl;
import com.norsabex.capsure.databinding.ActivityFeedItemBinding;
import com.norsabex.capsure.databinding.ViewFeedPhotoItemBindingImpl;
import com.norsabex.capsure.databinding.MomentFeedItemBindingImpl;
import com.norsabex.capsure.databinding.FeedItemBindingImpl;
import com.norsabex.capsure.databinding.FeedItemFooterBinding;
import com.norsabex.capsure.databinding.FeedItemImageBinding;
import com.norsabex.capsure.databinding.FeedMainBinding;
import com.norsabex.capsure.databinding.FeedPageBinding;
import com.norsabex.capsure.databinding.FeedPhotoBinding;
import com.norsabex.capsure.databinding.FeedPhotoItemBindingImpl;
import com.norsabex.capsure.databinding.FileItemBinding;
import com.norsabex.capsure.databinding.FilterBinding;
import com.norsabex.capsure.databinding.FilterOptionsBinding;
import com.norsabex.capsure.databinding.FrameLayoutBinding;
import com.norsabex.capsure.databinding.FrameBindingImpl;
import com.norsabex.capsure.databinding.FreeVsPremiumBinding;
import com.norsabex.capsure.databinding.GroupBinding;
import com.norsabex.capsure.databinding.GroupDataBindingImpl;
import com.norsabex.capsure.databinding.GroupDetailBinding;
import com.norsabex.capsure.databinding.GroupInviteBinding;
import com.norsabex.capsure.databinding.GroupItemBinding;
import com.norsabex.capsure.databinding.GroupListItemBinding;
import com.norsabex.capsure.databinding.GroupMembersBinding;
import com.norsabex.capsure.databinding.GroupNameBinding;
import com.norsabex.capsure.databinding.GroupSummaryBinding;
import com.norsabex.capsure.databinding.GroupSwitchBinding;
import com.norsabex.capsure.databinding.GroupTimelineBinding;
import com.norsabex.capsure.databinding.HeaderContainerBinding;
import com.norsabex.capsure.databinding.HeaderLayoutBinding;
import com.norsabex.capsure.databinding.ProfileActivityBinding;
import com.norsabex.capsure.databinding.HeaderOnlyBindingImpl;
import com.norsabex.capsure.databinding.ProfileBindingImpl;
import com.norsabex.capsure.databinding.HomeLimitPromptBinding;
import com.norsabex.capsure.databinding.InviteFragmentBindingImpl;
import com.norsabex.capsure.databinding.InviteMembersBinding;
import com.norsabex.capsure.databinding.InviteMembersPromptBindingImpl;
import com.norsabex.capsure.databinding.InviteRowBinding;
import com.norsabex.capsure.databinding.IconTextBinding;
import com.norsabex.capsure.databinding.ItemActionButtonBinding;
import com.norsabex.capsure.databinding.LanguageSelectBinding;
import com.norsabex.capsure.databinding.LeaveGroupBinding;
import com.norsabex.capsure.databinding.LimitReachedDialogBinding;
import com.norsabex.capsure.databinding.LimitedTimeOfferBinding;
import com.norsabex.capsure.databinding.LinksListBindingImpl;
import com.norsabex.capsure.databinding.LoginFormBinding;
import com.norsabex.capsure.databinding.MainFragmentBinding;
import com.norsabex.capsure.databinding.ZoomImageBinding;
import com.norsabex.capsure.databinding.FeedVideoItemBinding;
import com.norsabex.capsure.databinding.MemberHeaderBinding;
import com.norsabex.capsure.databinding.MemberItemBinding;
import com.norsabex.capsure.databinding.ViewMemberItemBinding;
import com.norsabex.capsure.databinding.PassiveMemberItemBinding;
import com.norsabex.capsure.databinding.UserSearchItemBinding;
import com.norsabex.capsure.databinding.MemberBinding;
import com.norsabex.capsure.databinding.MemberSwitchBinding;
import com.norsabex.capsure.databinding.MembershipHeaderBinding;
import com.norsabex.capsure.databinding.MembershipPremiumBinding;
import com.norsabex.capsure.databinding.MembersBinding;
import com.norsabex.capsure.databinding.MembersListBinding;
import com.norsabex.capsure.databinding.MenuBindingImpl;
import com.norsabex.capsure.databinding.MentionItemBinding;
import com.norsabex.capsure.databinding.MomentAudioBinding;
import com.norsabex.capsure.databinding.MomentAudioPlayerBinding;
import com.norsabex.capsure.databinding.MomentCaptureBindingImpl;
import com.norsabex.capsure.databinding.MomentDetailBinding;
import com.norsabex.capsure.databinding.MomentEditBinding;
import com.norsabex.capsure.databinding.MomentFeedItemBinding;
import com.norsabex.capsure.databinding.MomentFooterBinding;
import com.norsabex.capsure.databinding.MomentItemBindingImpl;
import com.norsabex.capsure.databinding.MomentLinksTextBinding;
import com.norsabex.capsure.databinding.MomentPostingBindingImpl;
import com.norsabex.capsure.databinding.MomentUploadBinding;
import com.norsabex.capsure.databinding.MomentVideoBinding;
import com.norsabex.capsure.databinding.MomentViewBinding;
import com.norsabex.capsure.databinding.MomentsBinding;
import com.norsabex.capsure.databinding.MultiPhotoBinding;
import com.norsabex.capsure.databinding.MultiPhotoMomentBindingImpl;
import com.norsabex.capsure.databinding.NotificationSettingsBinding;
import com.norsabex.capsure.databinding.OnboardingSignupBinding;
import com.norsabex.capsure.databinding.PaletteGridBinding;
import com.norsabex.capsure.databinding.PhotoItemBinding;
import com.norsabex.capsure.databinding.PhotoPagerBinding;
import com.norsabex.capsure.databinding.PremiumActionsBinding;
import com.norsabex.capsure.databinding.PremiumLinksBinding;
import com.norsabex.capsure.databinding.ProfileFragmentBinding;
import com.norsabex.capsure.databinding.SettingsBinding;
import com.norsabex.capsure.databinding.ProfileEditBinding;
import com.norsabex.capsure.databinding.ProfileEditorBinding;
import com.norsabex.capsure.databinding.ProfileFieldsBinding;
import com.norsabex.capsure.databinding.ProgressLayoutBinding;
import com.norsabex.capsure.databinding.BoardsBinding;
import com.norsabex.capsure.databinding.RecyclerBindingImpl;
import com.norsabex.capsure.databinding.BlockedUsersBinding;
import com.norsabex.capsure.databinding.ResetPasswordBinding;
import com.norsabex.capsure.databinding.ReviewActionsBinding;
import com.norsabex.capsure.databinding.SearchActivityBinding;
import com.norsabex.capsure.databinding.SearchResultItemBinding;
import com.norsabex.capsure.databinding.SearchResultsBinding;
import com.norsabex.capsure.databinding.SelectGroupBinding;
import com.norsabex.capsure.databinding.SignupFormBinding;
import com.norsabex.capsure.databinding.SimpleLinearLayoutBinding;
import com.norsabex.capsure.databinding.TextBinding;
import com.norsabex.capsure.databinding.TextItemBinding;
import com.norsabex.capsure.databinding.TextLabelBinding;
import com.norsabex.capsure.databinding.ThankYouBinding;
import com.norsabex.capsure.databinding.ToolbarOptionsBinding;
import com.norsabex.capsure.databinding.UpgradeBinding;
import com.norsabex.capsure.databinding.UpgradeOptionsBinding;
import com.norsabex.capsure.databinding.UserAvatarBinding;
import com.norsabex.capsure.databinding.UserContextBinding;
import com.norsabex.capsure.databinding.UserHeaderBinding;
import com.norsabex.capsure.databinding.UserItemBinding;
import com.norsabex.capsure.databinding.UserListItemBinding;
import com.norsabex.capsure.databinding.UserListItemCompactBinding;
import com.norsabex.capsure.databinding.UsernameBinding;
import com.norsabex.capsure.databinding.VideoItemBinding;
import com.norsabex.capsure.databinding.WelcomeBinding;
import com.norsabex.capsure.databinding.ActivityFeedBindingImpl;
import com.norsabex.capsure.databinding.BoardsOfferBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a layout id and an inflated view into a ViewDataBinding. The lookup has two stages: first
 * the shared layoutIds table, then a switch in one of the bucket helpers. A layout is handled only
 * when it has both a table entry and a matching case in the helper for its bucket. Without the
 * entry the lookup returns null before any tag is read. With the entry but no case, the helper
 * itself returns null.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps each R.layout id to an internal number from 1 to 159. The capacity passed in equals the
   * number of put calls below, so filling the table needs no growth. SparseIntArray returns 0 for
   * a missing key, and 0 is never stored here. That makes 0 the "unknown layout" signal that
   * getDataBinder tests with internalId > 0. If two R.layout keys were ever equal, the later put
   * would overwrite the earlier one and the first layout would lose its number.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(159);

  static {
    // Numbers 1 to 50 are the activity_ layouts, and they form bucket 0. (1 - 1) / 50 = 0 and (50
    // - 1) / 50 = 0, so all of them go to bindActivityLayout. Each number here must match the case
    // label that builds its binding. Renumbering an entry without changing its case would send the
    // view into the wrong case, where the tag comparison would then throw.
    layoutIds.put(R.layout.activity_account_deleted, 1);
    layoutIds.put(R.layout.activity_blocked_users, 2);
    layoutIds.put(R.layout.activity_comment_data, 3);
    layoutIds.put(R.layout.activity_date_picker, 4);
    layoutIds.put(R.layout.activity_delete_account, 5);
    layoutIds.put(R.layout.activity_delete_question, 6);
    layoutIds.put(R.layout.activity_earn_membership, 7);
    layoutIds.put(R.layout.activity_group_data, 8);
    layoutIds.put(R.layout.activity_group_members, 9);
    layoutIds.put(R.layout.activity_group_welcome_text, 10);
    layoutIds.put(R.layout.activity_help, 11);
    layoutIds.put(R.layout.activity_help_about, 12);
    layoutIds.put(R.layout.activity_help_payments, 13);
    layoutIds.put(R.layout.activity_invite_members, 14);
    layoutIds.put(R.layout.activity_leave_group, 15);
    layoutIds.put(R.layout.activity_limited_time_offer, 16);
    layoutIds.put(R.layout.activity_login, 17);
    layoutIds.put(R.layout.activity_main, 18);
    layoutIds.put(R.layout.activity_media_detail, 19);
    layoutIds.put(R.layout.activity_member_detail, 20);
    layoutIds.put(R.layout.activity_membership, 21);
    layoutIds.put(R.layout.activity_membership_premium, 22);
    layoutIds.put(R.layout.activity_moment_capture, 23);
    layoutIds.put(R.layout.activity_moment_data, 24);
    layoutIds.put(R.layout.activity_moment_detail, 25);
    layoutIds.put(R.layout.activity_moment_from_sharing, 26);
    layoutIds.put(R.layout.activity_moments, 27);
    layoutIds.put(R.layout.activity_notifications, 28);
    layoutIds.put(R.layout.activity_passive_group_members, 29);
    layoutIds.put(R.layout.activity_photo_cropping, 30);
    layoutIds.put(R.layout.activity_profile, 31);
    layoutIds.put(R.layout.activity_reset_password, 32);
    layoutIds.put(R.layout.activity_search, 33);
    layoutIds.put(R.layout.activity_search_cluster_detail, 34);
    layoutIds.put(R.layout.activity_select_group, 35);
    layoutIds.put(R.layout.activity_settings, 36);
    layoutIds.put(R.layout.activity_settings_archive, 37);
    layoutIds.put(R.layout.activity_settings_email, 38);
    layoutIds.put(R.layout.activity_settings_language, 39);
    layoutIds.put(R.layout.activity_settings_name, 40);
    layoutIds.put(R.layout.activity_settings_notifications, 41);
    layoutIds.put(R.layout.activity_settings_password, 42);
    layoutIds.put(R.layout.activity_settings_username, 43);
    layoutIds.put(R.layout.activity_signup, 44);
    layoutIds.put(R.layout.activity_signup_form, 45);
    layoutIds.put(R.layout.activity_timeline, 46);
    layoutIds.put(R.layout.activity_trial_offer, 47);
    layoutIds.put(R.layout.activity_upgrade_app, 48);
    layoutIds.put(R.layout.activity_upgrade_thank_you, 49);
    // Number 50 is the last value in bucket 0: (50 - 1) / 50 = 0. The next number, 51, gives (51 -
    // 1) / 50 = 1 and starts the second helper's range.
    layoutIds.put(R.layout.activity_welcome, 50);
    // Numbers 51 to 60 are the dialog_fragment_ layouts, and numbers 61 to 78 are the fragment_
    // layouts. All of them lie in bucket 1, which is handled by bindDialogAndFragmentLayout.
    layoutIds.put(R.layout.dialog_fragment_compare_timelines, 51);
    layoutIds.put(R.layout.dialog_fragment_create_board_prompt, 52);
    layoutIds.put(R.layout.dialog_fragment_delete_account, 53);
    layoutIds.put(R.layout.dialog_fragment_limit_reached, 54);
    layoutIds.put(R.layout.dialog_fragment_limit_reached_prompt, 55);
    layoutIds.put(R.layout.dialog_fragment_pick_color, 56);
    layoutIds.put(R.layout.dialog_fragment_rate_us, 57);
    layoutIds.put(R.layout.dialog_fragment_remind_earn_premium, 58);
    layoutIds.put(R.layout.dialog_fragment_share, 59);
    layoutIds.put(R.layout.dialog_fragment_welcome_message, 60);
    layoutIds.put(R.layout.fragment_activity_feed, 61);
    layoutIds.put(R.layout.fragment_answer_invite, 62);
    layoutIds.put(R.layout.fragment_board_detail, 63);
    layoutIds.put(R.layout.fragment_board_tips, 64);
    layoutIds.put(R.layout.fragment_boards, 65);
    layoutIds.put(R.layout.fragment_camera, 66);
    layoutIds.put(R.layout.fragment_chat, 67);
    layoutIds.put(R.layout.fragment_contacts, 68);
    layoutIds.put(R.layout.fragment_feed, 69);
    layoutIds.put(R.layout.fragment_invite_members_members, 70);
    layoutIds.put(R.layout.fragment_library, 71);
    layoutIds.put(R.layout.fragment_member_detail_groups, 72);
    layoutIds.put(R.layout.fragment_member_detail_moments, 73);
    layoutIds.put(R.layout.fragment_moment_detail_media_page, 74);
    layoutIds.put(R.layout.fragment_moment_detail_multi_photo_page, 75);
    layoutIds.put(R.layout.fragment_moment_detail_no_media_page, 76);
    layoutIds.put(R.layout.fragment_profile, 77);
    layoutIds.put(R.layout.fragment_search_people_results, 78);
    // The view_ layouts start at 79 and run to 159. Because the split is purely numeric, they
    // cross three buckets. Numbers 79 to 100 still go to bindDialogAndFragmentLayout, 101 to 150
    // go to bindViewLayout, and 151 to 159 go to bindTimelineLayout.
    layoutIds.put(R.layout.view_activity_feed_item, 79);
    layoutIds.put(R.layout.view_audio_player_dark, 80);
    layoutIds.put(R.layout.view_audio_player_grey, 81);
    layoutIds.put(R.layout.view_audio_text_moment_content, 82);
    layoutIds.put(R.layout.view_blocked_user_item, 83);
    layoutIds.put(R.layout.view_board_detail_members_welcome, 84);
    layoutIds.put(R.layout.view_board_example_list_item, 85);
    layoutIds.put(R.layout.view_board_link_share, 86);
    layoutIds.put(R.layout.view_board_list_grid_item, 87);
    layoutIds.put(R.layout.view_board_list_item, 88);
    layoutIds.put(R.layout.view_board_list_no_data_item, 89);
    layoutIds.put(R.layout.view_chat_date_header_item, 90);
    layoutIds.put(R.layout.view_chat_item, 91);
    layoutIds.put(R.layout.view_chat_item_mine, 92);
    layoutIds.put(R.layout.view_chat_item_video_layout, 93);
    layoutIds.put(R.layout.view_comment_edit_text_toolbar, 94);
    layoutIds.put(R.layout.view_comment_item, 95);
    layoutIds.put(R.layout.view_compare_option_item, 96);
    layoutIds.put(R.layout.view_delete_question_item, 97);
    layoutIds.put(R.layout.view_feed_audio_item, 98);
    layoutIds.put(R.layout.view_feed_grid_item, 99);
    layoutIds.put(R.layout.view_feed_grid_item_header, 100);
    layoutIds.put(R.layout.view_feed_item_author, 101);
    layoutIds.put(R.layout.view_feed_item_author_main, 102);
    layoutIds.put(R.layout.view_feed_item_author_small, 103);
    layoutIds.put(R.layout.view_feed_item_comment, 104);
    // Number 100 is the last value in bucket 1: (100 - 1) / 50 = 1. Number 101, on the next line,
    // gives (101 - 1) / 50 = 2.
    layoutIds.put(R.layout.view_feed_item_footer, 105);
    layoutIds.put(R.layout.view_feed_item_header, 106);
    layoutIds.put(R.layout.view_feed_load_error_item, 107);
    layoutIds.put(R.layout.view_feed_loading_item, 108);
    layoutIds.put(R.layout.view_feed_multi_photo_item, 109);
    layoutIds.put(R.layout.view_feed_page_footer, 110);
    layoutIds.put(R.layout.view_feed_photo_item, 111);
    layoutIds.put(R.layout.view_feed_text_item, 112);
    layoutIds.put(R.layout.view_feed_upload_item, 113);
    layoutIds.put(R.layout.view_feed_video_item, 114);
    layoutIds.put(R.layout.view_filter_moments_dialog, 115);
    layoutIds.put(R.layout.view_filter_my_moments_dialog, 116);
    layoutIds.put(R.layout.view_free_vs_premium_table, 117);
    layoutIds.put(R.layout.view_group_confirm_popup_item, 118);
    layoutIds.put(R.layout.view_group_selection_item, 119);
    layoutIds.put(R.layout.view_header_main, 120);
    layoutIds.put(R.layout.view_invite_contact_header_item, 121);
    layoutIds.put(R.layout.view_invite_contact_item, 122);
    layoutIds.put(R.layout.view_invite_contact_loading_item, 123);
    layoutIds.put(R.layout.view_invite_contact_no_permissions_item, 124);
    layoutIds.put(R.layout.view_library_grid_item, 125);
    layoutIds.put(R.layout.view_limited_time_offer_on_boards, 126);
    layoutIds.put(R.layout.view_media_detail_photo_item, 127);
    layoutIds.put(R.layout.view_media_detail_video_item, 128);
    layoutIds.put(R.layout.view_member_group_item, 129);
    layoutIds.put(R.layout.view_member_header_item, 130);
    layoutIds.put(R.layout.view_member_item, 131);
    layoutIds.put(R.layout.view_mention_hint_item, 132);
    layoutIds.put(R.layout.view_moment_detail_footer, 133);
    layoutIds.put(R.layout.view_moment_detail_multi_photo_item, 134);
    layoutIds.put(R.layout.view_moment_edit_text_toolbar, 135);
    layoutIds.put(R.layout.view_moment_search_cluster_item, 136);
    layoutIds.put(R.layout.view_moment_viewer_item, 137);
    layoutIds.put(R.layout.view_multi_photo_item, 138);
    layoutIds.put(R.layout.view_no_boards, 139);
    layoutIds.put(R.layout.view_no_boards_create_new_board, 140);
    layoutIds.put(R.layout.view_no_data_item, 141);
    layoutIds.put(R.layout.view_notification_setting_item, 142);
    layoutIds.put(R.layout.view_passive_member_item, 143);
    layoutIds.put(R.layout.view_places_item, 144);
    layoutIds.put(R.layout.view_places_search, 145);
    layoutIds.put(R.layout.view_select_admin_member_item, 146);
    layoutIds.put(R.layout.view_share_to_board_item, 147);
    layoutIds.put(R.layout.view_small_feed_item, 148);
    layoutIds.put(R.layout.view_tag_hint_item, 149);
    // Number 150 closes bucket 2: (150 - 1) / 50 = 2. Number 151 gives 150 / 50 = 3, so the
    // timeline layouts that follow go to bindTimelineLayout.
    layoutIds.put(R.layout.view_timeline_audio_content, 150);
    layoutIds.put(R.layout.view_timeline_header_item, 151);
    layoutIds.put(R.layout.view_timeline_item, 152);
    layoutIds.put(R.layout.view_timeline_multi_media_content, 153);
    layoutIds.put(R.layout.view_timeline_photo_content, 154);
    layoutIds.put(R.layout.view_timeline_text_content, 155);
    layoutIds.put(R.layout.view_timeline_video_content, 156);
    layoutIds.put(R.layout.view_user_search_header, 157);
    layoutIds.put(R.layout.view_user_search_item, 158);
    // Number 159 is the highest value stored. It gives (159 - 1) / 50 = 3, the last bucket that
    // getDataBinder handles. A new entry numbered 201 or higher would fall into bucket 4, and that
    // bucket has no case, so its lookup would return null.
    layoutIds.put(R.layout.view_user_search_no_results_item, 159);
  }

  /**
   * Handles internal numbers 1 to 50. getDataBinder calls it only for bucket 0 and only after
   * confirming that the tag is non-null. Each case builds a binding only when the root view's tag
   * is exactly "layout/<layout name>_0" for that layout. Any other tag throws, naming the layout
   * and showing the tag that was received. A number with no case here falls through the switch and
   * returns null.
   */
  private final ViewDataBinding bindActivityLayout(DataBindingComponent component, View view,
      int internalId, Object tag) {
    // The switch takes the internal number from layoutIds, not the R.layout id. Case labels are
    // therefore the small values 1 to 50 and do not depend on how the resource ids are assigned.
    switch(internalId) {
      // Worked path: the activity_account_deleted layout maps to 1. getDataBinder computes (1 - 1)
      // / 50 = 0 and calls this method, and this case returns a ButtonBarBinding over the given
      // view.
      case  1 /* activity_account_deleted*/ : {
        // The string literal is the receiver of equals, so the comparison is written to work even
        // if the tag were null. The caller has already rejected a null tag. The tag must also
        // equal the string exactly, so a String with a different suffix, such as "_1", does not
        // match.
        if ("layout/activity_account_deleted_0".equals(tag)) {
          return new ButtonBarBinding(component, view);
        }
        // This throw is reached only when the number is known but the tag differs. The view was
        // inflated with a layout id that has an entry here, but its root tag is not the one this
        // case expects. The message includes the tag object that was received, turned into a
        // string.
        throw new IllegalArgumentException("The tag for activity_account_deleted is invalid. Received: " + tag);
      }
      case  2 /* activity_blocked_users*/ : {
        if ("layout/activity_blocked_users_0".equals(tag)) {
          return new BlockedUsersBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_blocked_users is invalid. Received: " + tag);
      }
      case  3 /* activity_comment_data*/ : {
        if ("layout/activity_comment_data_0".equals(tag)) {
          return new AudioCommentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_comment_data is invalid. Received: " + tag);
      }
      case  4 /* activity_date_picker*/ : {
        if ("layout/activity_date_picker_0".equals(tag)) {
          return new DateFlexibilityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_date_picker is invalid. Received: " + tag);
      }
      case  5 /* activity_delete_account*/ : {
        if ("layout/activity_delete_account_0".equals(tag)) {
          return new RecyclerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_delete_account is invalid. Received: " + tag);
      }
      case  6 /* activity_delete_question*/ : {
        if ("layout/activity_delete_question_0".equals(tag)) {
          return new ReviewActionsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_delete_question is invalid. Received: " + tag);
      }
      case  7 /* activity_earn_membership*/ : {
        if ("layout/activity_earn_membership_0".equals(tag)) {
          return new MembershipHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_earn_membership is invalid. Received: " + tag);
      }
      case  8 /* activity_group_data*/ : {
        if ("layout/activity_group_data_0".equals(tag)) {
          return new GroupDataBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_group_data is invalid. Received: " + tag);
      }
      case  9 /* activity_group_members*/ : {
        if ("layout/activity_group_members_0".equals(tag)) {
          return new GroupMembersBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_group_members is invalid. Received: " + tag);
      }
      case  10 /* activity_group_welcome_text*/ : {
        if ("layout/activity_group_welcome_text_0".equals(tag)) {
          return new EditGroupBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_group_welcome_text is invalid. Received: " + tag);
      }
      case  11 /* activity_help*/ : {
        if ("layout/activity_help_0".equals(tag)) {
          return new ProfileBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_help is invalid. Received: " + tag);
      }
      case  12 /* activity_help_about*/ : {
        if ("layout/activity_help_about_0".equals(tag)) {
          return new MenuBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_help_about is invalid. Received: " + tag);
      }
      case  13 /* activity_help_payments*/ : {
        if ("layout/activity_help_payments_0".equals(tag)) {
          return new HeaderOnlyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_help_payments is invalid. Received: " + tag);
      }
      case  14 /* activity_invite_members*/ : {
        if ("layout/activity_invite_members_0".equals(tag)) {
          return new InviteFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_invite_members is invalid. Received: " + tag);
      }
      case  15 /* activity_leave_group*/ : {
        if ("layout/activity_leave_group_0".equals(tag)) {
          return new LeaveGroupBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_leave_group is invalid. Received: " + tag);
      }
      case  16 /* activity_limited_time_offer*/ : {
        if ("layout/activity_limited_time_offer_0".equals(tag)) {
          return new LimitedTimeOfferBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_limited_time_offer is invalid. Received: " + tag);
      }
      case  17 /* activity_login*/ : {
        if ("layout/activity_login_0".equals(tag)) {
          return new LoginFormBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
      }
      // Worked path: activity_main maps to 18, and (18 - 1) / 50 = 0, so the call lands here. A
      // root tag of "layout/activity_main_0" yields a MainFragmentBinding. Any other tag throws an
      // IllegalArgumentException.
      case  18 /* activity_main*/ : {
        if ("layout/activity_main_0".equals(tag)) {
          return new MainFragmentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
      }
      case  19 /* activity_media_detail*/ : {
        if ("layout/activity_media_detail_0".equals(tag)) {
          return new PhotoPagerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_media_detail is invalid. Received: " + tag);
      }
      case  20 /* activity_member_detail*/ : {
        if ("layout/activity_member_detail_0".equals(tag)) {
          return new MemberHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_member_detail is invalid. Received: " + tag);
      }
      case  21 /* activity_membership*/ : {
        if ("layout/activity_membership_0".equals(tag)) {
          return new UpgradeOptionsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_membership is invalid. Received: " + tag);
      }
      case  22 /* activity_membership_premium*/ : {
        if ("layout/activity_membership_premium_0".equals(tag)) {
          return new MembershipPremiumBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_membership_premium is invalid. Received: " + tag);
      }
      case  23 /* activity_moment_capture*/ : {
        if ("layout/activity_moment_capture_0".equals(tag)) {
          return new MomentCaptureBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_moment_capture is invalid. Received: " + tag);
      }
      case  24 /* activity_moment_data*/ : {
        if ("layout/activity_moment_data_0".equals(tag)) {
          return new MomentPostingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_moment_data is invalid. Received: " + tag);
      }
      case  25 /* activity_moment_detail*/ : {
        if ("layout/activity_moment_detail_0".equals(tag)) {
          return new MomentFooterBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_moment_detail is invalid. Received: " + tag);
      }
      case  26 /* activity_moment_from_sharing*/ : {
        if ("layout/activity_moment_from_sharing_0".equals(tag)) {
          return new ProgressLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_moment_from_sharing is invalid. Received: " + tag);
      }
      case  27 /* activity_moments*/ : {
        if ("layout/activity_moments_0".equals(tag)) {
          return new HeaderContainerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_moments is invalid. Received: " + tag);
      }
      case  28 /* activity_notifications*/ : {
        if ("layout/activity_notifications_0".equals(tag)) {
          return new HeaderLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_notifications is invalid. Received: " + tag);
      }
      case  29 /* activity_passive_group_members*/ : {
        if ("layout/activity_passive_group_members_0".equals(tag)) {
          return new MembersListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_passive_group_members is invalid. Received: " + tag);
      }
      case  30 /* activity_photo_cropping*/ : {
        if ("layout/activity_photo_cropping_0".equals(tag)) {
          return new CropDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_photo_cropping is invalid. Received: " + tag);
      }
      // activity_profile maps to 31, so its root view must carry the tag
      // "layout/activity_profile_0" to get a ProfileActivityBinding.
      case  31 /* activity_profile*/ : {
        if ("layout/activity_profile_0".equals(tag)) {
          return new ProfileActivityBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_profile is invalid. Received: " + tag);
      }
      case  32 /* activity_reset_password*/ : {
        if ("layout/activity_reset_password_0".equals(tag)) {
          return new ResetPasswordBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_reset_password is invalid. Received: " + tag);
      }
      case  33 /* activity_search*/ : {
        if ("layout/activity_search_0".equals(tag)) {
          return new SearchActivityBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_search is invalid. Received: " + tag);
      }
      case  34 /* activity_search_cluster_detail*/ : {
        if ("layout/activity_search_cluster_detail_0".equals(tag)) {
          return new MomentsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_search_cluster_detail is invalid. Received: " + tag);
      }
      case  35 /* activity_select_group*/ : {
        if ("layout/activity_select_group_0".equals(tag)) {
          return new SelectGroupBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_select_group is invalid. Received: " + tag);
      }
      case  36 /* activity_settings*/ : {
        if ("layout/activity_settings_0".equals(tag)) {
          return new SettingsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_settings is invalid. Received: " + tag);
      }
      case  37 /* activity_settings_archive*/ : {
        if ("layout/activity_settings_archive_0".equals(tag)) {
          return new DownloadArchiveBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_settings_archive is invalid. Received: " + tag);
      }
      case  38 /* activity_settings_email*/ : {
        if ("layout/activity_settings_email_0".equals(tag)) {
          return new ProfileEditorBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_settings_email is invalid. Received: " + tag);
      }
      case  39 /* activity_settings_language*/ : {
        if ("layout/activity_settings_language_0".equals(tag)) {
          return new LanguageSelectBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_settings_language is invalid. Received: " + tag);
      }
      case  40 /* activity_settings_name*/ : {
        if ("layout/activity_settings_name_0".equals(tag)) {
          return new ProfileFieldsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_settings_name is invalid. Received: " + tag);
      }
      case  41 /* activity_settings_notifications*/ : {
        if ("layout/activity_settings_notifications_0".equals(tag)) {
          return new NotificationSettingsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_settings_notifications is invalid. Received: " + tag);
      }
      case  42 /* activity_settings_password*/ : {
        if ("layout/activity_settings_password_0".equals(tag)) {
          return new ProfileEditBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_settings_password is invalid. Received: " + tag);
      }
      case  43 /* activity_settings_username*/ : {
        if ("layout/activity_settings_username_0".equals(tag)) {
          return new UsernameBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_settings_username is invalid. Received: " + tag);
      }
      case  44 /* activity_signup*/ : {
        if ("layout/activity_signup_0".equals(tag)) {
          return new OnboardingSignupBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_signup is invalid. Received: " + tag);
      }
      case  45 /* activity_signup_form*/ : {
        if ("layout/activity_signup_form_0".equals(tag)) {
          return new SignupFormBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_signup_form is invalid. Received: " + tag);
      }
      case  46 /* activity_timeline*/ : {
        if ("layout/activity_timeline_0".equals(tag)) {
          return new GroupTimelineBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_timeline is invalid. Received: " + tag);
      }
      case  47 /* activity_trial_offer*/ : {
        if ("layout/activity_trial_offer_0".equals(tag)) {
          return new PremiumLinksBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_trial_offer is invalid. Received: " + tag);
      }
      case  48 /* activity_upgrade_app*/ : {
        if ("layout/activity_upgrade_app_0".equals(tag)) {
          return new UpgradeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_upgrade_app is invalid. Received: " + tag);
      }
      case  49 /* activity_upgrade_thank_you*/ : {
        if ("layout/activity_upgrade_thank_you_0".equals(tag)) {
          return new ThankYouBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_upgrade_thank_you is invalid. Received: " + tag);
      }
      // Number 50 is the last case this helper owns. A number of 51 or above never reaches this
      // method, because getDataBinder's division sends it to a later bucket.
      case  50 /* activity_welcome*/ : {
        if ("layout/activity_welcome_0".equals(tag)) {
          return new WelcomeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_welcome is invalid. Received: " + tag);
      }
    }
    // Reached only when the number lies in bucket 0 but matches none of the cases above. With the
    // current table every value from 1 to 50 has a case, so this path is taken only if the table
    // and the cases fall out of step.
    return null;
  }

  /**
   * Handles internal numbers 51 to 100. These are the dialog_fragment_ and fragment_ layouts plus
   * the view_ layouts numbered 79 to 100. Each case works like those in bindActivityLayout: an
   * exact tag match builds the binding, a mismatch throws, and an unlisted number returns null.
   */
  private final ViewDataBinding bindDialogAndFragmentLayout(DataBindingComponent component, View view,
      int internalId, Object tag) {
    switch(internalId) {
      // Worked path: dialog_fragment_compare_timelines maps to 51, and (51 - 1) / 50 = 1 routes it
      // here. With the tag "layout/dialog_fragment_compare_timelines_0" this case returns a
      // CompareTimelinesDialogBinding.
      case  51 /* dialog_fragment_compare_timelines*/ : {
        if ("layout/dialog_fragment_compare_timelines_0".equals(tag)) {
          return new CompareTimelinesDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fragment_compare_timelines is invalid. Received: " + tag);
      }
      case  52 /* dialog_fragment_create_board_prompt*/ : {
        if ("layout/dialog_fragment_create_board_prompt_0".equals(tag)) {
          return new BoardCreatePromptBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fragment_create_board_prompt is invalid. Received: " + tag);
      }
      case  53 /* dialog_fragment_delete_account*/ : {
        if ("layout/dialog_fragment_delete_account_0".equals(tag)) {
          return new EditFieldBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fragment_delete_account is invalid. Received: " + tag);
      }
      case  54 /* dialog_fragment_limit_reached*/ : {
        if ("layout/dialog_fragment_limit_reached_0".equals(tag)) {
          return new LimitReachedDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fragment_limit_reached is invalid. Received: " + tag);
      }
      case  55 /* dialog_fragment_limit_reached_prompt*/ : {
        if ("layout/dialog_fragment_limit_reached_prompt_0".equals(tag)) {
          return new HomeLimitPromptBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fragment_limit_reached_prompt is invalid. Received: " + tag);
      }
      case  56 /* dialog_fragment_pick_color*/ : {
        if ("layout/dialog_fragment_pick_color_0".equals(tag)) {
          return new PaletteGridBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fragment_pick_color is invalid. Received: " + tag);
      }
      case  57 /* dialog_fragment_rate_us*/ : {
        if ("layout/dialog_fragment_rate_us_0".equals(tag)) {
          return new RateUsDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fragment_rate_us is invalid. Received: " + tag);
      }
      case  58 /* dialog_fragment_remind_earn_premium*/ : {
        if ("layout/dialog_fragment_remind_earn_premium_0".equals(tag)) {
          return new PremiumActionsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fragment_remind_earn_premium is invalid. Received: " + tag);
      }
      case  59 /* dialog_fragment_share*/ : {
        if ("layout/dialog_fragment_share_0".equals(tag)) {
          return new BoardsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fragment_share is invalid. Received: " + tag);
      }
      case  60 /* dialog_fragment_welcome_message*/ : {
        if ("layout/dialog_fragment_welcome_message_0".equals(tag)) {
          return new ActionButtonsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fragment_welcome_message is invalid. Received: " + tag);
      }
      // fragment_activity_feed maps to 61, which is still in bucket 1 because (61 - 1) / 50 = 1.
      // The case builds an ActivityFeedBindingImpl.
      case  61 /* fragment_activity_feed*/ : {
        if ("layout/fragment_activity_feed_0".equals(tag)) {
          return new ActivityFeedBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_activity_feed is invalid. Received: " + tag);
      }
      case  62 /* fragment_answer_invite*/ : {
        if ("layout/fragment_answer_invite_0".equals(tag)) {
          return new GroupInviteBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_answer_invite is invalid. Received: " + tag);
      }
      case  63 /* fragment_board_detail*/ : {
        if ("layout/fragment_board_detail_0".equals(tag)) {
          return new FeedPageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_board_detail is invalid. Received: " + tag);
      }
      case  64 /* fragment_board_tips*/ : {
        if ("layout/fragment_board_tips_0".equals(tag)) {
          return new BoardExamplesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_board_tips is invalid. Received: " + tag);
      }
      case  65 /* fragment_boards*/ : {
        if ("layout/fragment_boards_0".equals(tag)) {
          return new FeedFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_boards is invalid. Received: " + tag);
      }
      case  66 /* fragment_camera*/ : {
        if ("layout/fragment_camera_0".equals(tag)) {
          return new FrameBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_camera is invalid. Received: " + tag);
      }
      case  67 /* fragment_chat*/ : {
        if ("layout/fragment_chat_0".equals(tag)) {
          return new ChatRecordingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_chat is invalid. Received: " + tag);
      }
      case  68 /* fragment_contacts*/ : {
        if ("layout/fragment_contacts_0".equals(tag)) {
          return new GroupBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_contacts is invalid. Received: " + tag);
      }
      case  69 /* fragment_feed*/ : {
        if ("layout/fragment_feed_0".equals(tag)) {
          return new FeedMainBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_feed is invalid. Received: " + tag);
      }
      case  70 /* fragment_invite_members_members*/ : {
        if ("layout/fragment_invite_members_members_0".equals(tag)) {
          return new LinksListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_invite_members_members is invalid. Received: " + tag);
      }
      case  71 /* fragment_library*/ : {
        if ("layout/fragment_library_0".equals(tag)) {
          return new PhotoItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_library is invalid. Received: " + tag);
      }
      case  72 /* fragment_member_detail_groups*/ : {
        if ("layout/fragment_member_detail_groups_0".equals(tag)) {
          return new GroupDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_member_detail_groups is invalid. Received: " + tag);
      }
      case  73 /* fragment_member_detail_moments*/ : {
        if ("layout/fragment_member_detail_moments_0".equals(tag)) {
          return new GroupListItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_member_detail_moments is invalid. Received: " + tag);
      }
      case  74 /* fragment_moment_detail_media_page*/ : {
        if ("layout/fragment_moment_detail_media_page_0".equals(tag)) {
          return new MomentItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_moment_detail_media_page is invalid. Received: " + tag);
      }
      case  75 /* fragment_moment_detail_multi_photo_page*/ : {
        if ("layout/fragment_moment_detail_multi_photo_page_0".equals(tag)) {
          return new MultiPhotoMomentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_moment_detail_multi_photo_page is invalid. Received: " + tag);
      }
      case  76 /* fragment_moment_detail_no_media_page*/ : {
        if ("layout/fragment_moment_detail_no_media_page_0".equals(tag)) {
          return new AudioTextMomentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_moment_detail_no_media_page is invalid. Received: " + tag);
      }
      case  77 /* fragment_profile*/ : {
        if ("layout/fragment_profile_0".equals(tag)) {
          return new ProfileFragmentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_profile is invalid. Received: " + tag);
      }
      case  78 /* fragment_search_people_results*/ : {
        if ("layout/fragment_search_people_results_0".equals(tag)) {
          return new SearchResultsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_search_people_results is invalid. Received: " + tag);
      }
      // view_activity_feed_item maps to 79. It is handled in this helper rather than
      // bindViewLayout because (79 - 1) / 50 = 1.
      case  79 /* view_activity_feed_item*/ : {
        if ("layout/view_activity_feed_item_0".equals(tag)) {
          return new ActivityFeedItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_activity_feed_item is invalid. Received: " + tag);
      }
      case  80 /* view_audio_player_dark*/ : {
        if ("layout/view_audio_player_dark_0".equals(tag)) {
          return new AudioPlayerDarkBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_audio_player_dark is invalid. Received: " + tag);
      }
      case  81 /* view_audio_player_grey*/ : {
        if ("layout/view_audio_player_grey_0".equals(tag)) {
          return new AudioPlayerViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_audio_player_grey is invalid. Received: " + tag);
      }
      case  82 /* view_audio_text_moment_content*/ : {
        if ("layout/view_audio_text_moment_content_0".equals(tag)) {
          return new MomentViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_audio_text_moment_content is invalid. Received: " + tag);
      }
      case  83 /* view_blocked_user_item*/ : {
        if ("layout/view_blocked_user_item_0".equals(tag)) {
          return new UserItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_blocked_user_item is invalid. Received: " + tag);
      }
      case  84 /* view_board_detail_members_welcome*/ : {
        if ("layout/view_board_detail_members_welcome_0".equals(tag)) {
          return new MembersBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_board_detail_members_welcome is invalid. Received: " + tag);
      }
      case  85 /* view_board_example_list_item*/ : {
        if ("layout/view_board_example_list_item_0".equals(tag)) {
          return new IconTextBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_board_example_list_item is invalid. Received: " + tag);
      }
      case  86 /* view_board_link_share*/ : {
        if ("layout/view_board_link_share_0".equals(tag)) {
          return new FeedBoardLinkBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_board_link_share is invalid. Received: " + tag);
      }
      case  87 /* view_board_list_grid_item*/ : {
        if ("layout/view_board_list_grid_item_0".equals(tag)) {
          return new BoardPreviewItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_board_list_grid_item is invalid. Received: " + tag);
      }
      case  88 /* view_board_list_item*/ : {
        if ("layout/view_board_list_item_0".equals(tag)) {
          return new BoardGroupItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_board_list_item is invalid. Received: " + tag);
      }
      case  89 /* view_board_list_no_data_item*/ : {
        if ("layout/view_board_list_no_data_item_0".equals(tag)) {
          return new BoardPreviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_board_list_no_data_item is invalid. Received: " + tag);
      }
      case  90 /* view_chat_date_header_item*/ : {
        if ("layout/view_chat_date_header_item_0".equals(tag)) {
          return new ChatTextBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_chat_date_header_item is invalid. Received: " + tag);
      }
      case  91 /* view_chat_item*/ : {
        if ("layout/view_chat_item_0".equals(tag)) {
          return new UserContextBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_chat_item is invalid. Received: " + tag);
      }
      case  92 /* view_chat_item_mine*/ : {
        if ("layout/view_chat_item_mine_0".equals(tag)) {
          return new FileItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_chat_item_mine is invalid. Received: " + tag);
      }
      case  93 /* view_chat_item_video_layout*/ : {
        if ("layout/view_chat_item_video_layout_0".equals(tag)) {
          return new VideoItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_chat_item_video_layout is invalid. Received: " + tag);
      }
      case  94 /* view_comment_edit_text_toolbar*/ : {
        if ("layout/view_comment_edit_text_toolbar_0".equals(tag)) {
          return new ToolbarOptionsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_comment_edit_text_toolbar is invalid. Received: " + tag);
      }
      case  95 /* view_comment_item*/ : {
        if ("layout/view_comment_item_0".equals(tag)) {
          return new MomentAudioPlayerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_comment_item is invalid. Received: " + tag);
      }
      case  96 /* view_compare_option_item*/ : {
        if ("layout/view_compare_option_item_0".equals(tag)) {
          return new CompareOptionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_compare_option_item is invalid. Received: " + tag);
      }
      case  97 /* view_delete_question_item*/ : {
        if ("layout/view_delete_question_item_0".equals(tag)) {
          return new ItemActionButtonBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_delete_question_item is invalid. Received: " + tag);
      }
      case  98 /* view_feed_audio_item*/ : {
        if ("layout/view_feed_audio_item_0".equals(tag)) {
          return new FeedAudioItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_feed_audio_item is invalid. Received: " + tag);
      }
      case  99 /* view_feed_grid_item*/ : {
        if ("layout/view_feed_grid_item_0".equals(tag)) {
          return new FeedGridItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_feed_grid_item is invalid. Received: " + tag);
      }
      // Number 100 is the last case in this helper: (100 - 1) / 50 = 1. A matching tag gives a
      // FeedItemActionsBinding.
      case  100 /* view_feed_grid_item_header*/ : {
        if ("layout/view_feed_grid_item_header_0".equals(tag)) {
          return new FeedItemActionsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_feed_grid_item_header is invalid. Received: " + tag);
      }
    }
    // Reached only when the number is in the range 51 to 100 but has no case above. With the
    // current table this does not happen.
    return null;
  }

  /**
   * Handles internal numbers 101 to 150, all of them view_ layouts. It follows the same pattern as
   * the other helpers. The exact "layout/<name>_0" tag builds the binding listed in the case, a
   * different non-null tag throws IllegalArgumentException, and an unlisted number returns null.
   */
  private final ViewDataBinding bindViewLayout(DataBindingComponent component, View view, int internalId,
      Object tag) {
    switch(internalId) {
      // Worked path: view_feed_item_author maps to 101, and (101 - 1) / 50 = 2 selects this
      // helper. The tag "layout/view_feed_item_author_0" yields a UserListItemBinding.
      case  101 /* view_feed_item_author*/ : {
        if ("layout/view_feed_item_author_0".equals(tag)) {
          return new UserListItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_feed_item_author is invalid. Received: " + tag);
      }
      case  102 /* view_feed_item_author_main*/ : {
        if ("layout/view_feed_item_author_main_0".equals(tag)) {
          return new UserListItemCompactBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_feed_item_author_main is invalid. Received: " + tag);
      }
      case  103 /* view_feed_item_author_small*/ : {
        if ("layout/view_feed_item_author_small_0".equals(tag)) {
          return new UserHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_feed_item_author_small is invalid. Received: " + tag);
      }
      case  104 /* view_feed_item_comment*/ : {
        if ("layout/view_feed_item_comment_0".equals(tag)) {
          return new MomentAudioBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_feed_item_comment is invalid. Received: " + tag);
      }
      case  105 /* view_feed_item_footer*/ : {
        if ("layout/view_feed_item_footer_0".equals(tag)) {
          return new FeedItemFooterBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_feed_item_footer is invalid. Received: " + tag);
      }
      case  106 /* view_feed_item_header*/ : {
        if ("layout/view_feed_item_header_0".equals(tag)) {
          return new FeedItemAuthorBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_feed_item_header is invalid. Received: " + tag);
      }
      case  107 /* view_feed_load_error_item*/ : {
        if ("layout/view_feed_load_error_item_0".equals(tag)) {
          return new FeedErrorTextBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_feed_load_error_item is invalid. Received: " + tag);
      }
      case  108 /* view_feed_loading_item*/ : {
        if ("layout/view_feed_loading_item_0".equals(tag)) {
          return new FrameLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_feed_loading_item is invalid. Received: " + tag);
      }
      case  109 /* view_feed_multi_photo_item*/ : {
        if ("layout/view_feed_multi_photo_item_0".equals(tag)) {
          return new MomentFeedItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_feed_multi_photo_item is invalid. Received: " + tag);
      }
      case  110 /* view_feed_page_footer*/ : {
        if ("layout/view_feed_page_footer_0".equals(tag)) {
          return new FeedPageFooterBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_feed_page_footer is invalid. Received: " + tag);
      }
      case  111 /* view_feed_photo_item*/ : {
        if ("layout/view_feed_photo_item_0".equals(tag)) {
          return new ViewFeedPhotoItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_feed_photo_item is invalid. Received: " + tag);
      }
      // view_feed_text_item maps to 112 and gets a ContextMenuFeedItemBindingImpl when its root
      // tag is "layout/view_feed_text_item_0".
      case  112 /* view_feed_text_item*/ : {
        if ("layout/view_feed_text_item_0".equals(tag)) {
          return new ContextMenuFeedItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_feed_text_item is invalid. Received: " + tag);
      }
      case  113 /* view_feed_upload_item*/ : {
        if ("layout/view_feed_upload_item_0".equals(tag)) {
          return new MomentUploadBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_feed_upload_item is invalid. Received: " + tag);
      }
      case  114 /* view_feed_video_item*/ : {
        if ("layout/view_feed_video_item_0".equals(tag)) {
          return new ViewFeedVideoItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_feed_video_item is invalid. Received: " + tag);
      }
      case  115 /* view_filter_moments_dialog*/ : {
        if ("layout/view_filter_moments_dialog_0".equals(tag)) {
          return new FilterBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_filter_moments_dialog is invalid. Received: " + tag);
      }
      case  116 /* view_filter_my_moments_dialog*/ : {
        if ("layout/view_filter_my_moments_dialog_0".equals(tag)) {
          return new FilterOptionsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_filter_my_moments_dialog is invalid. Received: " + tag);
      }
      case  117 /* view_free_vs_premium_table*/ : {
        if ("layout/view_free_vs_premium_table_0".equals(tag)) {
          return new FreeVsPremiumBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_free_vs_premium_table is invalid. Received: " + tag);
      }
      case  118 /* view_group_confirm_popup_item*/ : {
        if ("layout/view_group_confirm_popup_item_0".equals(tag)) {
          return new GroupNameBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_group_confirm_popup_item is invalid. Received: " + tag);
      }
      case  119 /* view_group_selection_item*/ : {
        if ("layout/view_group_selection_item_0".equals(tag)) {
          return new GroupItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_group_selection_item is invalid. Received: " + tag);
      }
      case  120 /* view_header_main*/ : {
        if ("layout/view_header_main_0".equals(tag)) {
          return new AvatarActionsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_header_main is invalid. Received: " + tag);
      }
      case  121 /* view_invite_contact_header_item*/ : {
        if ("layout/view_invite_contact_header_item_0".equals(tag)) {
          return new InviteMembersBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_invite_contact_header_item is invalid. Received: " + tag);
      }
      case  122 /* view_invite_contact_item*/ : {
        if ("layout/view_invite_contact_item_0".equals(tag)) {
          return new ContactInviteBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_invite_contact_item is invalid. Received: " + tag);
      }
      case  123 /* view_invite_contact_loading_item*/ : {
        if ("layout/view_invite_contact_loading_item_0".equals(tag)) {
          return new SimpleLinearLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_invite_contact_loading_item is invalid. Received: " + tag);
      }
      case  124 /* view_invite_contact_no_permissions_item*/ : {
        if ("layout/view_invite_contact_no_permissions_item_0".equals(tag)) {
          return new InviteMembersPromptBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_invite_contact_no_permissions_item is invalid. Received: " + tag);
      }
      case  125 /* view_library_grid_item*/ : {
        if ("layout/view_library_grid_item_0".equals(tag)) {
          return new MemberItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_library_grid_item is invalid. Received: " + tag);
      }
      case  126 /* view_limited_time_offer_on_boards*/ : {
        if ("layout/view_limited_time_offer_on_boards_0".equals(tag)) {
          return new BoardsOfferBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_limited_time_offer_on_boards is invalid. Received: " + tag);
      }
      case  127 /* view_media_detail_photo_item*/ : {
        if ("layout/view_media_detail_photo_item_0".equals(tag)) {
          return new ZoomImageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_media_detail_photo_item is invalid. Received: " + tag);
      }
      case  128 /* view_media_detail_video_item*/ : {
        if ("layout/view_media_detail_video_item_0".equals(tag)) {
          return new FeedVideoItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_media_detail_video_item is invalid. Received: " + tag);
      }
      case  129 /* view_member_group_item*/ : {
        if ("layout/view_member_group_item_0".equals(tag)) {
          return new GroupSummaryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_member_group_item is invalid. Received: " + tag);
      }
      case  130 /* view_member_header_item*/ : {
        if ("layout/view_member_header_item_0".equals(tag)) {
          return new InviteRowBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_member_header_item is invalid. Received: " + tag);
      }
      // view_member_item maps to 131, and (131 - 1) / 50 = 2. Only the tag
      // "layout/view_member_item_0" builds a ViewMemberItemBinding; any other tag throws.
      case  131 /* view_member_item*/ : {
        if ("layout/view_member_item_0".equals(tag)) {
          return new ViewMemberItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_member_item is invalid. Received: " + tag);
      }
      case  132 /* view_mention_hint_item*/ : {
        if ("layout/view_mention_hint_item_0".equals(tag)) {
          return new MentionItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_mention_hint_item is invalid. Received: " + tag);
      }
      case  133 /* view_moment_detail_footer*/ : {
        if ("layout/view_moment_detail_footer_0".equals(tag)) {
          return new MomentDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_moment_detail_footer is invalid. Received: " + tag);
      }
      case  134 /* view_moment_detail_multi_photo_item*/ : {
        if ("layout/view_moment_detail_multi_photo_item_0".equals(tag)) {
          return new FeedPhotoItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_moment_detail_multi_photo_item is invalid. Received: " + tag);
      }
      case  135 /* view_moment_edit_text_toolbar*/ : {
        if ("layout/view_moment_edit_text_toolbar_0".equals(tag)) {
          return new MomentEditBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_moment_edit_text_toolbar is invalid. Received: " + tag);
      }
      case  136 /* view_moment_search_cluster_item*/ : {
        if ("layout/view_moment_search_cluster_item_0".equals(tag)) {
          return new SearchResultItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_moment_search_cluster_item is invalid. Received: " + tag);
      }
      case  137 /* view_moment_viewer_item*/ : {
        if ("layout/view_moment_viewer_item_0".equals(tag)) {
          return new UserAvatarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_moment_viewer_item is invalid. Received: " + tag);
      }
      case  138 /* view_multi_photo_item*/ : {
        if ("layout/view_multi_photo_item_0".equals(tag)) {
          return new FeedPhotoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_multi_photo_item is invalid. Received: " + tag);
      }
      case  139 /* view_no_boards*/ : {
        if ("layout/view_no_boards_0".equals(tag)) {
          return new NoBoardsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_no_boards is invalid. Received: " + tag);
      }
      case  140 /* view_no_boards_create_new_board*/ : {
        if ("layout/view_no_boards_create_new_board_0".equals(tag)) {
          return new ButtonBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_no_boards_create_new_board is invalid. Received: " + tag);
      }
      case  141 /* view_no_data_item*/ : {
        if ("layout/view_no_data_item_0".equals(tag)) {
          return new TextBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_no_data_item is invalid. Received: " + tag);
      }
      case  142 /* view_notification_setting_item*/ : {
        if ("layout/view_notification_setting_item_0".equals(tag)) {
          return new MemberSwitchBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_notification_setting_item is invalid. Received: " + tag);
      }
      case  143 /* view_passive_member_item*/ : {
        if ("layout/view_passive_member_item_0".equals(tag)) {
          return new PassiveMemberItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_passive_member_item is invalid. Received: " + tag);
      }
      case  144 /* view_places_item*/ : {
        if ("layout/view_places_item_0".equals(tag)) {
          return new TextItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_places_item is invalid. Received: " + tag);
      }
      case  145 /* view_places_search*/ : {
        if ("layout/view_places_search_0".equals(tag)) {
          return new ActionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_places_search is invalid. Received: " + tag);
      }
      case  146 /* view_select_admin_member_item*/ : {
        if ("layout/view_select_admin_member_item_0".equals(tag)) {
          return new MemberBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_select_admin_member_item is invalid. Received: " + tag);
      }
      case  147 /* view_share_to_board_item*/ : {
        if ("layout/view_share_to_board_item_0".equals(tag)) {
          return new GroupSwitchBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_share_to_board_item is invalid. Received: " + tag);
      }
      case  148 /* view_small_feed_item*/ : {
        if ("layout/view_small_feed_item_0".equals(tag)) {
          return new MomentFeedItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_small_feed_item is invalid. Received: " + tag);
      }
      case  149 /* view_tag_hint_item*/ : {
        if ("layout/view_tag_hint_item_0".equals(tag)) {
          return new AuthorNameBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_tag_hint_item is invalid. Received: " + tag);
      }
      // Number 150 is the last value in bucket 2: (150 - 1) / 50 = 2. A matching tag yields an
      // AudioPlayerHostBindingImpl.
      case  150 /* view_timeline_audio_content*/ : {
        if ("layout/view_timeline_audio_content_0".equals(tag)) {
          return new AudioPlayerHostBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_timeline_audio_content is invalid. Received: " + tag);
      }
    }
    // Reached only when a number between 101 and 150 has no case above. With the current table
    // that range is fully covered, so this path is not taken.
    return null;
  }

  /**
   * Handles internal numbers 151 to 159, the last view_ layouts in the table. These values are the
   * only ones in bucket 3 that currently have a table entry. The bucket itself could hold numbers
   * up to 200, and such a number without a case here would return null.
   */
  private final ViewDataBinding bindTimelineLayout(DataBindingComponent component, View view, int internalId,
      Object tag) {
    switch(internalId) {
      // Worked path: view_timeline_header_item maps to 151, and (151 - 1) / 50 = 3 sends it here.
      // The tag "layout/view_timeline_header_item_0" produces a FeedItemBindingImpl.
      case  151 /* view_timeline_header_item*/ : {
        if ("layout/view_timeline_header_item_0".equals(tag)) {
          return new FeedItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_timeline_header_item is invalid. Received: " + tag);
      }
      case  152 /* view_timeline_item*/ : {
        if ("layout/view_timeline_item_0".equals(tag)) {
          return new FeedItemAvatarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_timeline_item is invalid. Received: " + tag);
      }
      case  153 /* view_timeline_multi_media_content*/ : {
        if ("layout/view_timeline_multi_media_content_0".equals(tag)) {
          return new MultiPhotoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_timeline_multi_media_content is invalid. Received: " + tag);
      }
      case  154 /* view_timeline_photo_content*/ : {
        if ("layout/view_timeline_photo_content_0".equals(tag)) {
          return new FeedItemImageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_timeline_photo_content is invalid. Received: " + tag);
      }
      case  155 /* view_timeline_text_content*/ : {
        if ("layout/view_timeline_text_content_0".equals(tag)) {
          return new MomentLinksTextBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_timeline_text_content is invalid. Received: " + tag);
      }
      case  156 /* view_timeline_video_content*/ : {
        if ("layout/view_timeline_video_content_0".equals(tag)) {
          return new MomentVideoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_timeline_video_content is invalid. Received: " + tag);
      }
      case  157 /* view_user_search_header*/ : {
        if ("layout/view_user_search_header_0".equals(tag)) {
          return new TextLabelBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_user_search_header is invalid. Received: " + tag);
      }
      case  158 /* view_user_search_item*/ : {
        if ("layout/view_user_search_item_0".equals(tag)) {
          return new UserSearchItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_user_search_item is invalid. Received: " + tag);
      }
      // Number 159 is the highest internal value, matching the table's size of 159. A correct tag
      // yields an ActionButtonBinding, and any other non-null tag throws.
      case  159 /* view_user_search_no_results_item*/ : {
        if ("layout/view_user_search_no_results_item_0".equals(tag)) {
          return new ActionButtonBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_user_search_no_results_item is invalid. Received: " + tag);
      }
    }
    // Reached only if a number in bucket 3 has no case. Numbers 160 to 200 would land here if they
    // were added to the table without a matching case.
    return null;
  }

  /**
   * Entry point for a single root view. The lookup translates the resource id, rejects untagged
   * views, and picks one of four helpers by integer division. A layout id absent from layoutIds
   * returns null without reading the tag. A known id with a null tag throws a RuntimeException. A
   * known id with a wrong tag throws IllegalArgumentException from inside the helper.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get with one argument returns 0 for a key that was never put. An R.layout id
    // that is not in the table therefore yields 0 rather than an exception.
    int internalId = layoutIds.get(layoutId);
    // Stored values start at 1, so a positive result means the layout is known. Zero, returned for
    // any unknown layout, skips straight to the final return null.
    if(internalId > 0) {
      // The tag is read only after the layout is known to be in the table. A view from an unlisted
      // layout is never required to carry one.
      Object tag = view.getTag();
      // This check runs before any helper is called. The helpers can therefore assume a non-null
      // tag, and an untagged view fails here with one general message instead of the per-layout
      // message.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Splits the numbers 1 to 159 into runs of fifty. Subtracting 1 first keeps each multiple of
      // fifty with the numbers below it. For example, 50 gives 49 / 50 = 0 and 51 gives 50 / 50 =
      // 1, while 100 gives 1, 101 gives 2, 150 gives 2 and 151 gives 3. Integer division
      // truncates, so no number here produces a fraction.
      switch((internalId - 1) / 50) {
        // Bucket 0 covers internal numbers 1 to 50, which are all the activity_ layouts.
        case 0: {
          return bindActivityLayout(component, view, internalId, tag);
        }
        // Bucket 1 covers numbers 51 to 100: the dialog_fragment_ and fragment_ layouts and the
        // view_ layouts numbered 79 to 100.
        case 1: {
          return bindDialogAndFragmentLayout(component, view, internalId, tag);
        }
        // Bucket 2 covers numbers 101 to 150.
        case 2: {
          return bindViewLayout(component, view, internalId, tag);
        }
        // Bucket 3 covers numbers 151 to 200. Only 151 to 159 are present in the table.
        case 3: {
          return bindTimelineLayout(component, view, internalId, tag);
        }
      }
    }
    // Returned for any layout id missing from layoutIds. It would also be returned for a bucket
    // with no case, which with the current maximum of 159 cannot occur.
    return null;
  }

  /**
   * Overload for a layout whose inflation produced several root views. Only the first element's
   * tag is examined. Its layout id goes through the same layoutIds table as the single-view
   * method.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent  component, View[] view, int layoutId) {
    // A null or empty array returns null before the table is consulted, so view[0] is never read
    // from an empty array.
    if(view == null || view.length == 0) {
      return null;
    }
    // As in the single-view method, an unlisted layout id gives 0 and skips the tag check.
    int internalId = layoutIds.get(layoutId);
    if(internalId > 0) {
      // Only the first root view's tag is read. For a known layout it must be non-null or the next
      // line throws a RuntimeException.
      Object tag = view[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Names the other mappers that the data binding library should also consult. Here there is
   * exactly one, the mapper from the base adapters package, which is created new on each call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 1 matches the single add that follows, so the list does not grow.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // This is fully qualified because its simple name, DataBinderMapperImpl, is the same as this
    // class's name. Without the package prefix the expression would build an instance of this
    // class instead.
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
