/*
 * Maps names to fixed int identifiers of the app's string resources, one public static final int
 * per name, and holds nothing else. Code passes one of these values to an Android call such as
 * Context.getString(int) or a setText(int) overload to get the text. The text itself is never
 * stored here. Each value is one more than the value of the field before it: there are 1352
 * fields, running from 2131951616 up to 2131952967. The class has no mutable state, needs no call
 * order and cannot be instantiated.
 */
package com.garrivik;

import androidx.annotation.StringRes;

/**
 * Declared final with a private constructor, so the class only groups the constants. Every field
 * is a compile-time constant, so Java copies its value into each class that reads it. A changed
 * number here therefore reaches callers only once they are recompiled too, and any field can serve
 * as a switch case label.
 */
public final class R$string {
  /**
   * First and lowest identifier. A field's value minus this one gives its position in the list;
   * for example, Vote is 2131951659, which is 43 past this one and so the 44th field. The fields
   * run in character-code order of their names, so names starting with capitals, such as this one,
   * come before every lower-case name.
   */
  @StringRes public static final int Accept = 2131951616;

  @StringRes public static final int Accepted = 2131951617;

  @StringRes public static final int Add_Profile_Pic = 2131951618;

  @StringRes public static final int Approve = 2131951619;

  @StringRes public static final int Approved = 2131951620;

  @StringRes public static final int Attend = 2131951621;

  @StringRes public static final int Attending = 2131951622;

  @StringRes public static final int Book_a_training = 2131951623;

  @StringRes public static final int Click_Here = 2131951624;

  /**
   * Where one name is a prefix of another, the shorter name comes first: Click_Here is 2131951624
   * and Click_Here_to_Read_More is 2131951625. View_Detail and View_Details follow the same rule
   * further down.
   */
  @StringRes public static final int Click_Here_to_Read_More = 2131951625;

  @StringRes public static final int Create_A_Group = 2131951626;

  @StringRes public static final int Decline = 2131951627;

  @StringRes public static final int Declined = 2131951628;

  @StringRes public static final int Entry_Closed = 2131951629;

  @StringRes public static final int GVL_Announcement = 2131951630;

  @StringRes public static final int Get_In_Touch = 2131951631;

  @StringRes public static final int Have_a_Look = 2131951632;

  @StringRes public static final int Invite = 2131951633;

  @StringRes public static final int Invite_Teammates = 2131951634;

  @StringRes public static final int Live = 2131951635;

  @StringRes public static final int Open_Folder_App = 2131951636;

  @StringRes public static final int Participate = 2131951637;

  @StringRes public static final int Post_Something = 2131951638;

  @StringRes public static final int Rate_It = 2131951639;

  /**
   * Java names are case-sensitive, so Read here (2131951640) and read further down (2131952624)
   * are separate fields with different values. The same holds for Submit and submit and for
   * TAKE_POLL and take_poll, so swapping one name for the other in a call gives a different string
   * resource.
   */
  @StringRes public static final int Read = 2131951640;

  @StringRes public static final int Read_more = 2131951641;

  @StringRes public static final int Recognise_A_Coworker = 2131951642;

  @StringRes public static final int Recognize_Now = 2131951643;

  @StringRes public static final int Reject = 2131951644;

  @StringRes public static final int Rejected = 2131951645;

  @StringRes public static final int Schedule_Meeting = 2131951646;

  @StringRes public static final int Schedule_training = 2131951647;

  @StringRes public static final int Share_your_idea = 2131951648;

  @StringRes public static final int Submit = 2131951649;

  @StringRes public static final int Sync_Meeting = 2131951650;

  /**
   * TAKE_POLL sorts ahead of Take_Challenge because the capital A has a lower character code than
   * the lower-case a. This is why the all-capital name comes first here.
   */
  @StringRes public static final int TAKE_POLL = 2131951651;

  @StringRes public static final int Take_Challenge = 2131951652;

  @StringRes public static final int Take_Survey = 2131951653;

  @StringRes public static final int VIEW_DOCUMENT = 2131951654;

  @StringRes public static final int View_All_The_Entries = 2131951655;

  @StringRes public static final int View_Detail = 2131951656;

  @StringRes public static final int View_Details = 2131951657;

  @StringRes public static final int View_the_winning_idea = 2131951658;

  @StringRes public static final int Vote = 2131951659;

  /**
   * The abc_ names form one run of 27 consecutive values, 2131951660 through 2131951686. Because
   * the prefix starts with a lower-case letter, it comes right after the last capitalised name,
   * Vote, at 2131951659.
   */
  @StringRes public static final int abc_action_bar_home_description = 2131951660;

  @StringRes public static final int abc_action_bar_up_description = 2131951661;

  @StringRes public static final int abc_action_menu_overflow_description = 2131951662;

  @StringRes public static final int abc_action_mode_done = 2131951663;

  @StringRes public static final int abc_activity_chooser_view_see_all = 2131951664;

  @StringRes public static final int abc_activitychooserview_choose_application = 2131951665;

  @StringRes public static final int abc_capital_off = 2131951666;

  @StringRes public static final int abc_capital_on = 2131951667;

  @StringRes public static final int abc_menu_alt_shortcut_label = 2131951668;

  @StringRes public static final int abc_menu_ctrl_shortcut_label = 2131951669;

  @StringRes public static final int abc_menu_delete_shortcut_label = 2131951670;

  @StringRes public static final int abc_menu_enter_shortcut_label = 2131951671;

  @StringRes public static final int abc_menu_function_shortcut_label = 2131951672;

  @StringRes public static final int abc_menu_meta_shortcut_label = 2131951673;

  @StringRes public static final int abc_menu_shift_shortcut_label = 2131951674;

  @StringRes public static final int abc_menu_space_shortcut_label = 2131951675;

  @StringRes public static final int abc_menu_sym_shortcut_label = 2131951676;

  @StringRes public static final int abc_prepend_shortcut_label = 2131951677;

  @StringRes public static final int abc_search_hint = 2131951678;

  @StringRes public static final int abc_searchview_description_clear = 2131951679;

  @StringRes public static final int abc_searchview_description_query = 2131951680;

  @StringRes public static final int abc_searchview_description_search = 2131951681;

  @StringRes public static final int abc_searchview_description_submit = 2131951682;

  @StringRes public static final int abc_searchview_description_voice = 2131951683;

  @StringRes public static final int abc_shareactionprovider_share_with = 2131951684;

  @StringRes public static final int abc_shareactionprovider_share_with_application = 2131951685;

  @StringRes public static final int abc_toolbar_collapse_description = 2131951686;

  /**
   * Single-word and short lower-case names begin here and continue in alphabetical runs, broken up
   * by prefixed runs such as button_, exo_ and mtrl_. Each run keeps the one-step increase, so any
   * value can be found from its place in the list.
   */
  @StringRes public static final int action_replay = 2131951687;

  @StringRes public static final int action_retry = 2131951688;

  @StringRes public static final int action_submit = 2131951689;

  @StringRes public static final int activity_feed = 2131951690;

  @StringRes public static final int add = 2131951691;

  @StringRes public static final int add_attachment = 2131951692;

  @StringRes public static final int add_to_group = 2131951693;

  @StringRes public static final int add_user_qr_action = 2131951694;

  @StringRes public static final int address_book = 2131951695;

  @StringRes public static final int admin = 2131951696;

  @StringRes public static final int admin_approval_required = 2131951697;

  @StringRes public static final int admin_disabled_chat = 2131951698;

  @StringRes public static final int admin_restart_msg = 2131951699;

  @StringRes public static final int adptalk = 2131951700;

  @StringRes public static final int album = 2131951701;

  @StringRes public static final int alert_desc = 2131951702;

  @StringRes public static final int all = 2131951703;

  @StringRes public static final int all_checking_user_info = 2131951704;

  @StringRes public static final int all_groups = 2131951705;

  @StringRes public static final int all_no_internet_conn = 2131951706;

  @StringRes public static final int all_posts = 2131951707;

  @StringRes public static final int all_shaking_hand = 2131951708;

  @StringRes public static final int all_socket_connected = 2131951709;

  @StringRes public static final int all_socket_connecting = 2131951710;

  @StringRes public static final int all_socket_disconnected = 2131951711;

  @StringRes public static final int allow_download = 2131951712;

  @StringRes public static final int allow_download_description = 2131951713;

  /**
   * Despite the name, this is still a string resource identifier like its neighbours, with value
   * 2131951714. The annotation on it allows only string lookups.
   */
  @StringRes public static final int androidx_startup = 2131951714;

  @StringRes public static final int app = 2131951715;

  @StringRes public static final int app_installing_text = 2131951716;

  @StringRes public static final int app_name = 2131951717;

  @StringRes public static final int app_picker_name = 2131951718;

  @StringRes public static final int app_scheme = 2131951719;

  @StringRes public static final int app_scheme_host = 2131951720;

  @StringRes public static final int app_scheme_path_prefix = 2131951721;

  @StringRes public static final int app_settings = 2131951722;

  @StringRes public static final int app_update = 2131951723;

  @StringRes public static final int app_update_install = 2131951724;

  @StringRes public static final int app_update_progress = 2131951725;

  @StringRes public static final int app_updating_text = 2131951726;

  @StringRes public static final int app_version = 2131951727;

  @StringRes public static final int appbar_scrolling_view_behavior = 2131951728;

  @StringRes public static final int application_not_found = 2131951729;

  @StringRes public static final int apply_filter = 2131951730;

  @StringRes public static final int assignment_menu_dummy_text = 2131951731;

  @StringRes public static final int attach_media = 2131951732;

  @StringRes public static final int attachment_uploading_wait = 2131951733;

  @StringRes public static final int attachments = 2131951734;

  @StringRes public static final int attention = 2131951735;

  @StringRes public static final int authentication_failed_errorcode = 2131951736;

  @StringRes public static final int auto_start_confirmation = 2131951737;

  @StringRes public static final int auto_start_confirmation_msg = 2131951738;

  @StringRes public static final int auto_translate = 2131951739;

  @StringRes public static final int auto_translate_confirmation = 2131951740;

  @StringRes public static final int awesome = 2131951741;

  @StringRes public static final int back = 2131951742;

  @StringRes public static final int barcode_selected = 2131951743;

  @StringRes public static final int block = 2131951744;

  @StringRes public static final int blocked_users = 2131951745;

  @StringRes public static final int blocked_users_description = 2131951746;

  @StringRes public static final int blocked_users_description_self = 2131951747;

  @StringRes public static final int bookmark_picker_name = 2131951748;

  @StringRes public static final int bottom_sheet_behavior = 2131951749;

  @StringRes public static final int bottomsheet_action_collapse = 2131951750;

  @StringRes public static final int bottomsheet_action_expand = 2131951751;

  @StringRes public static final int bottomsheet_action_expand_halfway = 2131951752;

  @StringRes public static final int bottomsheet_drag_handle_clicked = 2131951753;

  @StringRes public static final int bottomsheet_drag_handle_content_description = 2131951754;

  @StringRes public static final int browser = 2131951755;

  /**
   * The button_ run holds 23 consecutive values, 2131951756 through 2131951778. button_cancel is a
   * different id from cancel (2131951791) and cancel_btn (2131951792), so each call site gets
   * whichever text sits under its own id.
   */
  @StringRes public static final int button_add_calendar = 2131951756;

  @StringRes public static final int button_add_contact = 2131951757;

  @StringRes public static final int button_book_search = 2131951758;

  @StringRes public static final int button_cancel = 2131951759;

  @StringRes public static final int button_custom_product_search = 2131951760;

  @StringRes public static final int button_dial = 2131951761;

  @StringRes public static final int button_email = 2131951762;

  @StringRes public static final int button_get_directions = 2131951763;

  @StringRes public static final int button_mms = 2131951764;

  @StringRes public static final int button_ok = 2131951765;

  @StringRes public static final int button_open_browser = 2131951766;

  @StringRes public static final int button_product_search = 2131951767;

  @StringRes public static final int button_search_book_contents = 2131951768;

  @StringRes public static final int button_share_app = 2131951769;

  @StringRes public static final int button_share_bookmark = 2131951770;

  @StringRes public static final int button_share_by_email = 2131951771;

  @StringRes public static final int button_share_by_sms = 2131951772;

  @StringRes public static final int button_share_clipboard = 2131951773;

  @StringRes public static final int button_share_contact = 2131951774;

  @StringRes public static final int button_show_map = 2131951775;

  @StringRes public static final int button_sms = 2131951776;

  @StringRes public static final int button_web_search = 2131951777;

  @StringRes public static final int button_wifi = 2131951778;

  @StringRes public static final int call = 2131951779;

  /**
   * The seven call_notification_ names take 2131951780 through 2131951786. answer_action sorts
   * before answer_video_action because it is a prefix of it.
   */
  @StringRes public static final int call_notification_answer_action = 2131951780;

  @StringRes public static final int call_notification_answer_video_action = 2131951781;

  @StringRes public static final int call_notification_decline_action = 2131951782;

  @StringRes public static final int call_notification_hang_up_action = 2131951783;

  @StringRes public static final int call_notification_incoming_text = 2131951784;

  @StringRes public static final int call_notification_ongoing_text = 2131951785;

  @StringRes public static final int call_notification_screening_text = 2131951786;

  @StringRes public static final int camera = 2131951787;

  @StringRes public static final int camera_permission_required = 2131951788;

  @StringRes public static final int camera_picker_text = 2131951789;

  @StringRes public static final int camera_roll = 2131951790;

  @StringRes public static final int cancel = 2131951791;

  @StringRes public static final int cancel_btn = 2131951792;

  @StringRes public static final int cancle_cropped_profile_pic = 2131951793;

  @StringRes public static final int cannot_create_post = 2131951794;

  /**
   * The cd_ run has seven values, 2131951795 through 2131951801. The name spelling must match
   * exactly when a caller refers to a field.
   */
  @StringRes public static final int cd_add_logo = 2131951795;

  @StringRes public static final int cd_close_button = 2131951796;

  @StringRes public static final int cd_delete = 2131951797;

  @StringRes public static final int cd_edit = 2131951798;

  @StringRes public static final int cd_flash_button = 2131951799;

  @StringRes public static final int cd_gallery_button = 2131951800;

  @StringRes public static final int cd_giphy_attribution = 2131951801;

  @StringRes public static final int change_password = 2131951802;

  @StringRes public static final int change_profile_photo = 2131951803;

  @StringRes public static final int character_counter_content_description = 2131951804;

  @StringRes public static final int character_counter_overflowed_content_description = 2131951805;

  @StringRes public static final int character_counter_pattern = 2131951806;

  @StringRes public static final int chat = 2131951807;

  @StringRes public static final int chat_notifications = 2131951808;

  @StringRes public static final int chat_search = 2131951809;

  @StringRes public static final int chat_search_event = 2131951810;

  @StringRes public static final int chat_to_others = 2131951811;

  @StringRes public static final int chat_to_owner = 2131951812;

  @StringRes public static final int chat_update = 2131951813;

  @StringRes public static final int check_app = 2131951814;

  @StringRes public static final int check_internet = 2131951815;

  @StringRes public static final int check_noti_settings = 2131951816;

  @StringRes public static final int check_noti_settings_desc = 2131951817;

  @StringRes public static final int choose_cropped_profile_pic = 2131951818;

  @StringRes public static final int clear = 2131951819;

  @StringRes public static final int clear_app_data = 2131951820;

  @StringRes public static final int clear_cache = 2131951821;

  @StringRes public static final int clear_text_end_icon_content_description = 2131951822;

  @StringRes public static final int click = 2131951823;

  @StringRes public static final int close = 2131951824;

  @StringRes public static final int closed = 2131951825;

  @StringRes public static final int cm_warning_msg = 2131951826;

  /**
   * Like the rest, this is only the int handle, 2131951827. Any text stored under it is read at
   * run time through a resource lookup.
   */
  @StringRes public static final int com_google_firebase_crashlytics_mapping_file_id = 2131951827;

  @StringRes public static final int comment_description = 2131951828;

  @StringRes public static final int comment_field_description = 2131951829;

  @StringRes public static final int comment_reply = 2131951830;

  @StringRes public static final int comment_reported_to_others = 2131951831;

  @StringRes public static final int comment_reported_to_owner = 2131951832;

  @StringRes public static final int commented = 2131951833;

  @StringRes public static final int commented_on_challenge_post_to_owner = 2131951834;

  @StringRes public static final int commented_on_normal_post_to_others = 2131951835;

  @StringRes public static final int commented_on_normal_post_to_owner = 2131951836;

  @StringRes public static final int commented_on_sponsored_post_to_others = 2131951837;

  @StringRes public static final int commented_on_sponsored_post_to_owner = 2131951838;

  @StringRes public static final int comments = 2131951839;

  /**
   * The common_google_play_services_ names form 15 consecutive values, 2131951840 through
   * 2131951854. Within the run, the enable_, install_, update_ and updating_ groups follow
   * character-code order of the words after the prefix.
   */
  @StringRes public static final int common_google_play_services_enable_button = 2131951840;

  @StringRes public static final int common_google_play_services_enable_text = 2131951841;

  @StringRes public static final int common_google_play_services_enable_title = 2131951842;

  @StringRes public static final int common_google_play_services_install_button = 2131951843;

  @StringRes public static final int common_google_play_services_install_text = 2131951844;

  @StringRes public static final int common_google_play_services_install_title = 2131951845;

  @StringRes public static final int common_google_play_services_notification_channel_name = 2131951846;

  @StringRes public static final int common_google_play_services_notification_ticker = 2131951847;

  @StringRes public static final int common_google_play_services_unknown_issue = 2131951848;

  @StringRes public static final int common_google_play_services_unsupported_text = 2131951849;

  @StringRes public static final int common_google_play_services_update_button = 2131951850;

  @StringRes public static final int common_google_play_services_update_text = 2131951851;

  @StringRes public static final int common_google_play_services_update_title = 2131951852;

  @StringRes public static final int common_google_play_services_updating_text = 2131951853;

  @StringRes public static final int common_google_play_services_wear_update_text = 2131951854;

  @StringRes public static final int common_open_on_phone = 2131951855;

  @StringRes public static final int common_signin_button_text = 2131951856;

  @StringRes public static final int common_signin_button_text_long = 2131951857;

  @StringRes public static final int complete_profile = 2131951858;

  @StringRes public static final int completed = 2131951859;

  @StringRes public static final int confirm = 2131951860;

  @StringRes public static final int confirmation_clear_chat = 2131951861;

  @StringRes public static final int confirmation_signout = 2131951862;

  @StringRes public static final int contact = 2131951863;

  @StringRes public static final int content_collaboration = 2131951864;

  /**
   * The content_desc_ run holds 28 values, 2131951865 through 2131951892. The sibling names
   * content_text and content_title follow at 2131951893 and 2131951894, because "t" sorts after
   * "d".
   */
  @StringRes public static final int content_desc_alert = 2131951865;

  @StringRes public static final int content_desc_attachment_options = 2131951866;

  @StringRes public static final int content_desc_back = 2131951867;

  @StringRes public static final int content_desc_bot = 2131951868;

  @StringRes public static final int content_desc_camera = 2131951869;

  @StringRes public static final int content_desc_chat = 2131951870;

  @StringRes public static final int content_desc_close = 2131951871;

  @StringRes public static final int content_desc_comment_placeholder = 2131951872;

  @StringRes public static final int content_desc_create_feed = 2131951873;

  @StringRes public static final int content_desc_create_group = 2131951874;

  @StringRes public static final int content_desc_create_group_feed = 2131951875;

  @StringRes public static final int content_desc_document = 2131951876;

  @StringRes public static final int content_desc_download = 2131951877;

  @StringRes public static final int content_desc_gallery = 2131951878;

  @StringRes public static final int content_desc_gif = 2131951879;

  @StringRes public static final int content_desc_group_info = 2131951880;

  @StringRes public static final int content_desc_member = 2131951881;

  @StringRes public static final int content_desc_message = 2131951882;

  @StringRes public static final int content_desc_navigation_options = 2131951883;

  @StringRes public static final int content_desc_onboarding_image = 2131951884;

  @StringRes public static final int content_desc_onboarding_shape = 2131951885;

  @StringRes public static final int content_desc_option = 2131951886;

  @StringRes public static final int content_desc_preview_image = 2131951887;

  @StringRes public static final int content_desc_record = 2131951888;

  @StringRes public static final int content_desc_remove_attachment = 2131951889;

  @StringRes public static final int content_desc_search = 2131951890;

  @StringRes public static final int content_desc_send_message = 2131951891;

  @StringRes public static final int content_desc_share = 2131951892;

  @StringRes public static final int content_text = 2131951893;

  @StringRes public static final int content_title = 2131951894;

  @StringRes public static final int contents_contact = 2131951895;

  @StringRes public static final int contents_email = 2131951896;

  @StringRes public static final int contents_location = 2131951897;

  @StringRes public static final int contents_phone = 2131951898;

  @StringRes public static final int contents_sms = 2131951899;

  @StringRes public static final int contents_text = 2131951900;

  @StringRes public static final int continue_btn = 2131951901;

  @StringRes public static final int continue_posting = 2131951902;

  @StringRes public static final int copy = 2131951903;

  @StringRes public static final int copy_link = 2131951904;

  @StringRes public static final int copy_toast_msg = 2131951905;

  @StringRes public static final int cover_image_logo = 2131951906;

  @StringRes public static final int coworkers = 2131951907;

  @StringRes public static final int create_new_chat_group = 2131951908;

  @StringRes public static final int create_post = 2131951909;

  /**
   * The created_post_ names come in _to_others and _to_owner pairs. The _to_others name always
   * comes first, since "th" sorts before "wn"; here it is 2131951910 against 2131951911, and the
   * same pairing runs through the liked_, mentioned_ and user_mentioned_ groups.
   */
  @StringRes public static final int created_post_to_others = 2131951910;

  @StringRes public static final int created_post_to_owner = 2131951911;

  @StringRes public static final int created_post_with_more_attachments_to_others = 2131951912;

  @StringRes public static final int created_post_with_more_attachments_to_owner = 2131951913;

  @StringRes public static final int created_post_with_one_attachment_to_others = 2131951914;

  @StringRes public static final int created_post_with_one_attachment_to_owner = 2131951915;

  @StringRes public static final int current_device = 2131951916;

  @StringRes public static final int current_location = 2131951917;

  @StringRes public static final int current_password = 2131951918;

  @StringRes public static final int debug_socket = 2131951919;

  @StringRes public static final int default_group = 2131951920;

  @StringRes public static final int default_group_descr = 2131951921;

  /**
   * Like the other fields, this is only the int handle, 2131951922, not the stored text. Code
   * reads the text through a resource lookup at run time.
   */
  @StringRes public static final int default_web_client_id = 2131951922;

  @StringRes public static final int delete = 2131951923;

  @StringRes public static final int delete_confirmation = 2131951924;

  @StringRes public static final int delete_group = 2131951925;

  @StringRes public static final int deleted_from_group = 2131951926;

  @StringRes public static final int deselect_all = 2131951927;

  @StringRes public static final int details = 2131951928;

  @StringRes public static final int dev_scanner = 2131951929;

  @StringRes public static final int device = 2131951930;

  @StringRes public static final int device_admin_label = 2131951931;

  @StringRes public static final int device_description = 2131951932;

  @StringRes public static final int device_info = 2131951933;

  @StringRes public static final int device_model = 2131951934;

  @StringRes public static final int device_name = 2131951935;

  @StringRes public static final int device_os = 2131951936;

  @StringRes public static final int disable_chat = 2131951937;

  @StringRes public static final int disable_comment = 2131951938;

  @StringRes public static final int disable_comment_msg = 2131951939;

  @StringRes public static final int disable_comment_title = 2131951940;

  @StringRes public static final int disable_download = 2131951941;

  @StringRes public static final int disable_like_in_feed = 2131951942;

  @StringRes public static final int disable_like_in_group = 2131951943;

  @StringRes public static final int disable_like_on_admin_feed = 2131951944;

  @StringRes public static final int disable_like_on_admin_group = 2131951945;

  @StringRes public static final int disable_post_in_activity = 2131951946;

  @StringRes public static final int disable_post_in_feed = 2131951947;

  @StringRes public static final int display_language = 2131951948;

  @StringRes public static final int display_language_description = 2131951949;

  @StringRes public static final int document = 2131951950;

  @StringRes public static final int documents = 2131951951;

  @StringRes public static final int domain = 2131951952;

  @StringRes public static final int done_button = 2131951953;

  @StringRes public static final int download_success = 2131951954;

  @StringRes public static final int downloading_dependencies = 2131951955;

  @StringRes public static final int downloading_file_name = 2131951956;

  @StringRes public static final int downloading_gifs = 2131951957;

  @StringRes public static final int downloading_images = 2131951958;

  @StringRes public static final int dynamic_image_select_limit = 2131951959;

  @StringRes public static final int edit = 2131951960;

  @StringRes public static final int edit_comment = 2131951961;

  @StringRes public static final int edit_post = 2131951962;

  @StringRes public static final int edit_profile = 2131951963;

  @StringRes public static final int email = 2131951964;

  @StringRes public static final int email_mob = 2131951965;

  @StringRes public static final int emoji = 2131951966;

  @StringRes public static final int employee_code = 2131951967;

  @StringRes public static final int enable = 2131951968;

  @StringRes public static final int enable_chat = 2131951969;

  @StringRes public static final int enable_comment = 2131951970;

  @StringRes public static final int enable_comment_msg = 2131951971;

  @StringRes public static final int enable_comment_title = 2131951972;

  @StringRes public static final int enable_download = 2131951973;

  @StringRes public static final int enable_like_in_feed = 2131951974;

  @StringRes public static final int enable_like_in_group = 2131951975;

  @StringRes public static final int enable_like_on_admin_feed = 2131951976;

  @StringRes public static final int enable_like_on_admin_group = 2131951977;

  @StringRes public static final int enable_post_in_activity = 2131951978;

  @StringRes public static final int enable_post_in_feed = 2131951979;

  @StringRes public static final int end_date = 2131951980;

  @StringRes public static final int end_date_select = 2131951981;

  @StringRes public static final int end_date_time = 2131951982;

  @StringRes public static final int end_time_select = 2131951983;

  @StringRes public static final int enter = 2131951984;

  @StringRes public static final int enter_valid_mail_id = 2131951985;

  @StringRes public static final int enter_your_name_later = 2131951986;

  @StringRes public static final int err_create_thumbnail = 2131951987;

  @StringRes public static final int err_download_image = 2131951988;

  @StringRes public static final int err_image_insertion = 2131951989;

  @StringRes public static final int err_invalid_file_type = 2131951990;

  @StringRes public static final int err_message_blank = 2131951991;

  @StringRes public static final int err_msg_country_code = 2131951992;

  @StringRes public static final int err_msg_mandatory_field = 2131951993;

  @StringRes public static final int err_multiple_media_types = 2131951994;

  @StringRes public static final int err_try_again = 2131951995;

  @StringRes public static final int err_try_again_later = 2131951996;

  @StringRes public static final int err_unable_to_proceed = 2131951997;

  @StringRes public static final int err_username_suggestions = 2131951998;

  @StringRes public static final int err_video_play = 2131951999;

  @StringRes public static final int error = 2131952000;

  @StringRes public static final int error_a11y_label = 2131952001;

  @StringRes public static final int error_icon_content_description = 2131952002;

  @StringRes public static final int error_logger = 2131952003;

  @StringRes public static final int error_logger_date = 2131952004;

  @StringRes public static final int error_logger_logs = 2131952005;

  @StringRes public static final int error_logger_valid_date = 2131952006;

  @StringRes public static final int error_player = 2131952007;

  @StringRes public static final int event_added = 2131952008;

  @StringRes public static final int event_already_added = 2131952009;

  @StringRes public static final int exit = 2131952010;

  @StringRes public static final int exit_group = 2131952011;

  @StringRes public static final int exit_spot = 2131952012;

  /**
   * The exo_ names make up the longest run so far, 53 values from 2131952013 through 2131952065.
   * exo_track_surround (2131952062) comes before exo_track_surround_5_point_1 (2131952063) because
   * a name that is a prefix of another sorts first.
   */
  @StringRes public static final int exo_controls_cc_disabled_description = 2131952013;

  @StringRes public static final int exo_controls_cc_enabled_description = 2131952014;

  @StringRes public static final int exo_controls_custom_playback_speed = 2131952015;

  @StringRes public static final int exo_controls_fastforward_description = 2131952016;

  @StringRes public static final int exo_controls_fullscreen_enter_description = 2131952017;

  @StringRes public static final int exo_controls_fullscreen_exit_description = 2131952018;

  @StringRes public static final int exo_controls_hide = 2131952019;

  @StringRes public static final int exo_controls_next_description = 2131952020;

  @StringRes public static final int exo_controls_overflow_hide_description = 2131952021;

  @StringRes public static final int exo_controls_overflow_show_description = 2131952022;

  @StringRes public static final int exo_controls_pause_description = 2131952023;

  @StringRes public static final int exo_controls_play_description = 2131952024;

  @StringRes public static final int exo_controls_playback_speed = 2131952025;

  @StringRes public static final int exo_controls_previous_description = 2131952026;

  @StringRes public static final int exo_controls_repeat_all_description = 2131952027;

  @StringRes public static final int exo_controls_repeat_off_description = 2131952028;

  @StringRes public static final int exo_controls_repeat_one_description = 2131952029;

  @StringRes public static final int exo_controls_rewind_description = 2131952030;

  @StringRes public static final int exo_controls_seek_bar_description = 2131952031;

  @StringRes public static final int exo_controls_settings_description = 2131952032;

  @StringRes public static final int exo_controls_show = 2131952033;

  @StringRes public static final int exo_controls_shuffle_off_description = 2131952034;

  @StringRes public static final int exo_controls_shuffle_on_description = 2131952035;

  @StringRes public static final int exo_controls_stop_description = 2131952036;

  @StringRes public static final int exo_controls_time_placeholder = 2131952037;

  @StringRes public static final int exo_controls_vr_description = 2131952038;

  @StringRes public static final int exo_download_completed = 2131952039;

  @StringRes public static final int exo_download_description = 2131952040;

  @StringRes public static final int exo_download_downloading = 2131952041;

  @StringRes public static final int exo_download_failed = 2131952042;

  @StringRes public static final int exo_download_notification_channel_name = 2131952043;

  @StringRes public static final int exo_download_paused = 2131952044;

  @StringRes public static final int exo_download_paused_for_network = 2131952045;

  @StringRes public static final int exo_download_paused_for_wifi = 2131952046;

  @StringRes public static final int exo_download_removing = 2131952047;

  @StringRes public static final int exo_item_list = 2131952048;

  @StringRes public static final int exo_track_bitrate = 2131952049;

  @StringRes public static final int exo_track_mono = 2131952050;

  @StringRes public static final int exo_track_resolution = 2131952051;

  @StringRes public static final int exo_track_role_alternate = 2131952052;

  @StringRes public static final int exo_track_role_closed_captions = 2131952053;

  @StringRes public static final int exo_track_role_commentary = 2131952054;

  @StringRes public static final int exo_track_role_supplementary = 2131952055;

  @StringRes public static final int exo_track_selection_auto = 2131952056;

  @StringRes public static final int exo_track_selection_none = 2131952057;

  @StringRes public static final int exo_track_selection_title_audio = 2131952058;

  @StringRes public static final int exo_track_selection_title_text = 2131952059;

  @StringRes public static final int exo_track_selection_title_video = 2131952060;

  @StringRes public static final int exo_track_stereo = 2131952061;

  @StringRes public static final int exo_track_surround = 2131952062;

  @StringRes public static final int exo_track_surround_5_point_1 = 2131952063;

  @StringRes public static final int exo_track_surround_7_point_1 = 2131952064;

  @StringRes public static final int exo_track_unknown = 2131952065;

  @StringRes public static final int expand = 2131952066;

  @StringRes public static final int exposed_dropdown_menu_content_description = 2131952067;

  @StringRes public static final int fab_transformation_scrim_behavior = 2131952068;

  @StringRes public static final int fab_transformation_sheet_behavior = 2131952069;

  @StringRes public static final int failed = 2131952070;

  @StringRes public static final int failed_to_load = 2131952071;

  @StringRes public static final int fallback_menu_item_copy_link = 2131952072;

  @StringRes public static final int fallback_menu_item_open_in_browser = 2131952073;

  @StringRes public static final int fallback_menu_item_share_link = 2131952074;

  @StringRes public static final int fcm_fallback_notification_channel_label = 2131952075;

  @StringRes public static final int feed = 2131952076;

  @StringRes public static final int feed_back_alert_msg = 2131952077;

  @StringRes public static final int feed_hint = 2131952078;

  @StringRes public static final int feed_setting = 2131952079;

  @StringRes public static final int feed_sort = 2131952080;

  @StringRes public static final int feed_style_group = 2131952081;

  @StringRes public static final int feedback_subject = 2131952082;

  @StringRes public static final int fetching_post = 2131952083;

  @StringRes public static final int file_size = 2131952084;

  @StringRes public static final int filter_search = 2131952085;

  @StringRes public static final int finishing = 2131952086;

  @StringRes public static final int first_name = 2131952087;

  @StringRes public static final int folder = 2131952088;

  @StringRes public static final int folder_desc = 2131952089;

  @StringRes public static final int force_local_bundle = 2131952090;

  @StringRes public static final int force_rest_restart = 2131952091;

  @StringRes public static final int format_more = 2131952092;

  @StringRes public static final int from = 2131952093;

  @StringRes public static final int gallery = 2131952094;

  @StringRes public static final int gallery_permission_dialog_message = 2131952095;

  @StringRes public static final int gallery_picker_text = 2131952096;

  /**
   * The camel-case part of this name does not affect ordering beyond character codes.
   * gcm_defaultSenderId (2131952097) comes before gcm_fallback_ (2131952098) because "d" sorts
   * before "f".
   */
  @StringRes public static final int gcm_defaultSenderId = 2131952097;

  @StringRes public static final int gcm_fallback_notification_channel_label = 2131952098;

  @StringRes public static final int gif = 2131952099;

  @StringRes public static final int gifs = 2131952100;

  @StringRes public static final int google_api_key = 2131952101;

  @StringRes public static final int google_app_id = 2131952102;

  @StringRes public static final int google_crash_reporting_api_key = 2131952103;

  @StringRes public static final int google_storage_bucket = 2131952104;

  /**
   * The gph_ run has 32 values, 2131952105 through 2131952136. The gph_error_ names sit in the
   * middle at 2131952113 through 2131952118, ordered by the word after error_.
   */
  @StringRes public static final int gph_attibution_back = 2131952105;

  @StringRes public static final int gph_choose_clip = 2131952106;

  @StringRes public static final int gph_choose_emoji = 2131952107;

  @StringRes public static final int gph_choose_gif = 2131952108;

  @StringRes public static final int gph_choose_sticker = 2131952109;

  @StringRes public static final int gph_copy = 2131952110;

  @StringRes public static final int gph_copy_link = 2131952111;

  @StringRes public static final int gph_emoji = 2131952112;

  @StringRes public static final int gph_error_generic_list_loading = 2131952113;

  @StringRes public static final int gph_error_no_clips_found = 2131952114;

  @StringRes public static final int gph_error_no_gifs_found = 2131952115;

  @StringRes public static final int gph_error_no_recent_found = 2131952116;

  @StringRes public static final int gph_error_no_stickers_found = 2131952117;

  @StringRes public static final int gph_error_no_texts_found = 2131952118;

  @StringRes public static final int gph_gifs = 2131952119;

  @StringRes public static final int gph_gifs_stickers = 2131952120;

  @StringRes public static final int gph_more_by = 2131952121;

  @StringRes public static final int gph_more_by_you = 2131952122;

  @StringRes public static final int gph_more_creator = 2131952123;

  @StringRes public static final int gph_recents = 2131952124;

  @StringRes public static final int gph_remove = 2131952125;

  @StringRes public static final int gph_results_count = 2131952126;

  @StringRes public static final int gph_retry = 2131952127;

  @StringRes public static final int gph_search_giphy = 2131952128;

  @StringRes public static final int gph_search_giphy_clips = 2131952129;

  @StringRes public static final int gph_search_giphy_stickers = 2131952130;

  @StringRes public static final int gph_search_giphy_text = 2131952131;

  @StringRes public static final int gph_share = 2131952132;

  @StringRes public static final int gph_stickers = 2131952133;

  @StringRes public static final int gph_text = 2131952134;

  @StringRes public static final int gph_video_error = 2131952135;

  @StringRes public static final int gph_view_on_giphy = 2131952136;

  @StringRes public static final int group = 2131952137;

  @StringRes public static final int group_chats = 2131952138;

  @StringRes public static final int group_creation_successful = 2131952139;

  @StringRes public static final int group_deleted_successfully = 2131952140;

  @StringRes public static final int group_descr = 2131952141;

  @StringRes public static final int group_update = 2131952142;

  @StringRes public static final int help = 2131952143;

  @StringRes public static final int hide_bottom_view_on_scroll_behavior = 2131952144;

  @StringRes public static final int hire_date = 2131952145;

  @StringRes public static final int history_clear_one_history_text = 2131952146;

  @StringRes public static final int history_clear_text = 2131952147;

  @StringRes public static final int history_email_title = 2131952148;

  @StringRes public static final int history_empty = 2131952149;

  @StringRes public static final int history_empty_detail = 2131952150;

  @StringRes public static final int history_send = 2131952151;

  @StringRes public static final int history_title = 2131952152;

  @StringRes public static final int hr_desc = 2131952153;

  @StringRes public static final int icon_content_description = 2131952154;

  @StringRes public static final int image_crop_failed = 2131952155;

  @StringRes public static final int image_load_failed = 2131952156;

  @StringRes public static final int image_only_chat_to_others = 2131952157;

  @StringRes public static final int image_only_chat_to_owner = 2131952158;

  @StringRes public static final int imagepicker_action_done = 2131952159;

  @StringRes public static final int imagepicker_action_ok = 2131952160;

  @StringRes public static final int imagepicker_error_create_image_file = 2131952161;

  @StringRes public static final int imagepicker_error_no_camera = 2131952162;

  @StringRes public static final int imagepicker_msg_limit_images = 2131952163;

  @StringRes public static final int imagepicker_msg_limit_videos = 2131952164;

  @StringRes public static final int imagepicker_msg_no_camera_permission = 2131952165;

  @StringRes public static final int imagepicker_msg_no_images = 2131952166;

  @StringRes public static final int imagepicker_msg_no_write_external_storage_camera_permission = 2131952167;

  @StringRes public static final int imagepicker_msg_no_write_external_storage_permission = 2131952168;

  @StringRes public static final int imagepicker_text_gif = 2131952169;

  @StringRes public static final int imagepicker_title_folder = 2131952170;

  @StringRes public static final int imagepicker_title_image = 2131952171;

  @StringRes public static final int images = 2131952172;

  @StringRes public static final int img_erase_msg = 2131952173;

  @StringRes public static final int in_edit = 2131952174;

  @StringRes public static final int includes = 2131952175;

  @StringRes public static final int info = 2131952176;

  @StringRes public static final int inline_language_description = 2131952177;

  @StringRes public static final int inline_language_saved = 2131952178;

  @StringRes public static final int inline_translation = 2131952179;

  @StringRes public static final int inprogress = 2131952180;

  @StringRes public static final int install = 2131952181;

  @StringRes public static final int install_app = 2131952182;

  @StringRes public static final int invalid = 2131952183;

  @StringRes public static final int invalid_country_code = 2131952184;

  @StringRes public static final int invalid_email = 2131952185;

  @StringRes public static final int invalid_emp_code = 2131952186;

  @StringRes public static final int invalid_mobile_number = 2131952187;

  @StringRes public static final int invalid_url = 2131952188;

  @StringRes public static final int invite_message_preview = 2131952189;

  @StringRes public static final int invited_you_to_a_meeting = 2131952190;

  @StringRes public static final int item_view_role_description = 2131952191;

  @StringRes public static final int join_chat_group = 2131952192;

  @StringRes public static final int join_group = 2131952193;

  @StringRes public static final int kilobyte = 2131952194;

  @StringRes public static final int label_copy_link = 2131952195;

  @StringRes public static final int label_share = 2131952196;

  @StringRes public static final int language = 2131952197;

  @StringRes public static final int language_setting = 2131952198;

  @StringRes public static final int last_date = 2131952199;

  @StringRes public static final int last_name = 2131952200;

  @StringRes public static final int launch_by = 2131952201;

  @StringRes public static final int lbl_email = 2131952202;

  @StringRes public static final int lbl_externaluid = 2131952203;

  @StringRes public static final int lbl_mobile = 2131952204;

  /**
   * Nine library_android_database_sqlcipher_ names take 2131952205 through 2131952213. Their
   * mixed-case suffixes still follow character-code order, so authorWebsite comes after author
   * because author is its prefix.
   */
  @StringRes public static final int library_android_database_sqlcipher_author = 2131952205;

  @StringRes public static final int library_android_database_sqlcipher_authorWebsite = 2131952206;

  @StringRes public static final int library_android_database_sqlcipher_isOpenSource = 2131952207;

  @StringRes public static final int library_android_database_sqlcipher_libraryDescription = 2131952208;

  @StringRes public static final int library_android_database_sqlcipher_libraryName = 2131952209;

  @StringRes public static final int library_android_database_sqlcipher_libraryVersion = 2131952210;

  @StringRes public static final int library_android_database_sqlcipher_libraryWebsite = 2131952211;

  @StringRes public static final int library_android_database_sqlcipher_licenseLink = 2131952212;

  @StringRes public static final int library_android_database_sqlcipher_repositoryLink = 2131952213;

  @StringRes public static final int like = 2131952214;

  @StringRes public static final int like_comment_allowed = 2131952215;

  @StringRes public static final int liked = 2131952216;

  @StringRes public static final int liked_Image_only_post_to_others = 2131952217;

  @StringRes public static final int liked_Image_only_post_to_others_plus_more = 2131952218;

  @StringRes public static final int liked_Image_only_post_to_others_plus_one = 2131952219;

  @StringRes public static final int liked_Image_only_post_to_owner = 2131952220;

  @StringRes public static final int liked_Image_only_post_to_owner_plus_more = 2131952221;

  @StringRes public static final int liked_Image_only_post_to_owner_plus_one = 2131952222;

  @StringRes public static final int liked_comment_to_others = 2131952223;

  @StringRes public static final int liked_comment_to_others_plus_more = 2131952224;

  @StringRes public static final int liked_comment_to_others_plus_one = 2131952225;

  @StringRes public static final int liked_comment_to_owner = 2131952226;

  @StringRes public static final int liked_comment_to_owner_plus_more = 2131952227;

  @StringRes public static final int liked_comment_to_owner_plus_one = 2131952228;

  @StringRes public static final int liked_post_to_others = 2131952229;

  @StringRes public static final int liked_post_to_others_plus_more = 2131952230;

  @StringRes public static final int liked_post_to_others_plus_one = 2131952231;

  @StringRes public static final int liked_post_to_owner = 2131952232;

  @StringRes public static final int liked_post_to_owner_plus_more = 2131952233;

  @StringRes public static final int liked_post_to_owner_plus_one = 2131952234;

  @StringRes public static final int likes = 2131952235;

  @StringRes public static final int link_copied = 2131952236;

  @StringRes public static final int links = 2131952237;

  @StringRes public static final int load_previous_replies = 2131952238;

  @StringRes public static final int location = 2131952239;

  @StringRes public static final int locationOffheading = 2131952240;

  @StringRes public static final int location_service = 2131952241;

  @StringRes public static final int location_settings_error = 2131952242;

  @StringRes public static final int log_pw_hint = 2131952243;

  @StringRes public static final int log_pw_hint_confirm = 2131952244;

  @StringRes public static final int logged_in_as = 2131952245;

  @StringRes public static final int login_message = 2131952246;

  @StringRes public static final int login_to_desktop = 2131952247;

  @StringRes public static final int logo = 2131952248;

  @StringRes public static final int logo_hint_text = 2131952249;

  @StringRes public static final int logo_image_hint_text = 2131952250;

  @StringRes public static final int logo_size_hint_text = 2131952251;

  @StringRes public static final int low_storage = 2131952252;

  /**
   * The m3_ run holds 15 values, 2131952253 through 2131952267. It is followed by make_admin at
   * 2131952268, since "m3" sorts before "ma" because digits have lower codes than letters.
   */
  @StringRes public static final int m3_ref_typeface_brand_medium = 2131952253;

  @StringRes public static final int m3_ref_typeface_brand_regular = 2131952254;

  @StringRes public static final int m3_ref_typeface_plain_medium = 2131952255;

  @StringRes public static final int m3_ref_typeface_plain_regular = 2131952256;

  @StringRes public static final int m3_sys_motion_easing_emphasized = 2131952257;

  @StringRes public static final int m3_sys_motion_easing_emphasized_accelerate = 2131952258;

  @StringRes public static final int m3_sys_motion_easing_emphasized_decelerate = 2131952259;

  @StringRes public static final int m3_sys_motion_easing_emphasized_path_data = 2131952260;

  @StringRes public static final int m3_sys_motion_easing_legacy = 2131952261;

  @StringRes public static final int m3_sys_motion_easing_legacy_accelerate = 2131952262;

  @StringRes public static final int m3_sys_motion_easing_legacy_decelerate = 2131952263;

  @StringRes public static final int m3_sys_motion_easing_linear = 2131952264;

  @StringRes public static final int m3_sys_motion_easing_standard = 2131952265;

  @StringRes public static final int m3_sys_motion_easing_standard_accelerate = 2131952266;

  @StringRes public static final int m3_sys_motion_easing_standard_decelerate = 2131952267;

  @StringRes public static final int make_admin = 2131952268;

  @StringRes public static final int make_admin_successfully = 2131952269;

  @StringRes public static final int manage_signed_device = 2131952270;

  @StringRes public static final int manage_users = 2131952271;

  @StringRes public static final int mark_as_read = 2131952272;

  /**
   * The material_ run covers 22 values, 2131952273 through 2131952294. material_hour_24h_suffix
   * comes before material_hour_selection because the digit 2 sorts before s.
   */
  @StringRes public static final int material_clock_display_divider = 2131952273;

  @StringRes public static final int material_clock_toggle_content_description = 2131952274;

  @StringRes public static final int material_hour_24h_suffix = 2131952275;

  @StringRes public static final int material_hour_selection = 2131952276;

  @StringRes public static final int material_hour_suffix = 2131952277;

  @StringRes public static final int material_minute_selection = 2131952278;

  @StringRes public static final int material_minute_suffix = 2131952279;

  @StringRes public static final int material_motion_easing_accelerated = 2131952280;

  @StringRes public static final int material_motion_easing_decelerated = 2131952281;

  @StringRes public static final int material_motion_easing_emphasized = 2131952282;

  @StringRes public static final int material_motion_easing_linear = 2131952283;

  @StringRes public static final int material_motion_easing_standard = 2131952284;

  @StringRes public static final int material_slider_range_end = 2131952285;

  @StringRes public static final int material_slider_range_start = 2131952286;

  @StringRes public static final int material_slider_value = 2131952287;

  @StringRes public static final int material_timepicker_am = 2131952288;

  @StringRes public static final int material_timepicker_clock_mode_description = 2131952289;

  @StringRes public static final int material_timepicker_hour = 2131952290;

  @StringRes public static final int material_timepicker_minute = 2131952291;

  @StringRes public static final int material_timepicker_pm = 2131952292;

  @StringRes public static final int material_timepicker_select_time = 2131952293;

  @StringRes public static final int material_timepicker_text_input_mode_description = 2131952294;

  @StringRes public static final int megabyte = 2131952295;

  @StringRes public static final int member_block_succesfully = 2131952296;

  @StringRes public static final int member_deleted_successfully = 2131952297;

  @StringRes public static final int member_list = 2131952298;

  @StringRes public static final int members_list_updated = 2131952299;

  /**
   * The mentioned_ names follow the same _to_others/_to_owner pairing, 18 values from 2131952300
   * through 2131952317. mentioned_comment_ names come before mentioned_in_ because "c" sorts
   * before "i".
   */
  @StringRes public static final int mentioned_comment_of_image_only_post_to_others = 2131952300;

  @StringRes public static final int mentioned_comment_of_image_only_post_to_owner = 2131952301;

  @StringRes public static final int mentioned_comment_of_image_only_sponsored_post_to_others = 2131952302;

  @StringRes public static final int mentioned_comment_of_image_only_sponsored_post_to_owner = 2131952303;

  @StringRes public static final int mentioned_comment_of_post_to_others = 2131952304;

  @StringRes public static final int mentioned_comment_of_post_to_owner = 2131952305;

  @StringRes public static final int mentioned_comment_of_sponsored_post_to_others = 2131952306;

  @StringRes public static final int mentioned_comment_of_sponsored_post_to_owner = 2131952307;

  @StringRes public static final int mentioned_in_post_to_others = 2131952308;

  @StringRes public static final int mentioned_in_post_to_owner = 2131952309;

  @StringRes public static final int mentioned_in_reply_of_sponsored_post_to_others = 2131952310;

  @StringRes public static final int mentioned_in_reply_of_sponsored_post_to_owner = 2131952311;

  @StringRes public static final int mentioned_in_reply_to_others = 2131952312;

  @StringRes public static final int mentioned_in_reply_to_owner = 2131952313;

  @StringRes public static final int mentioned_in_reply_with_attachments_of_sponsored_post_to_others = 2131952314;

  @StringRes public static final int mentioned_in_reply_with_attachments_of_sponsored_post_to_owner = 2131952315;

  @StringRes public static final int mentioned_in_reply_with_attachments_to_others = 2131952316;

  @StringRes public static final int mentioned_in_reply_with_attachments_to_owner = 2131952317;

  @StringRes public static final int menu = 2131952318;

  @StringRes public static final int menu_encode_mecard = 2131952319;

  @StringRes public static final int menu_encode_vcard = 2131952320;

  @StringRes public static final int menu_help = 2131952321;

  @StringRes public static final int menu_history = 2131952322;

  @StringRes public static final int menu_mark_all = 2131952323;

  @StringRes public static final int menu_select_unread = 2131952324;

  @StringRes public static final int menu_settings = 2131952325;

  @StringRes public static final int menu_share = 2131952326;

  @StringRes public static final int message_alert = 2131952327;

  @StringRes public static final int message_change_cover = 2131952328;

  @StringRes public static final int message_change_logo = 2131952329;

  @StringRes public static final int message_exit_group = 2131952330;

  @StringRes public static final int message_mail_open_with = 2131952331;

  @StringRes public static final int message_max_upload_limit = 2131952332;

  @StringRes public static final int message_pending_approval = 2131952333;

  @StringRes public static final int message_pending_approval_count = 2131952334;

  @StringRes public static final int message_pending_verification = 2131952335;

  @StringRes public static final int message_privacy_policy = 2131952336;

  @StringRes public static final int message_remove_cover = 2131952337;

  @StringRes public static final int message_remove_logo = 2131952338;

  @StringRes public static final int message_storage_required = 2131952339;

  @StringRes public static final int message_upload_cover = 2131952340;

  @StringRes public static final int message_upload_logo = 2131952341;

  @StringRes public static final int microapps_bundle_version = 2131952342;

  @StringRes public static final int min_desc = 2131952343;

  @StringRes public static final int minimum_3_char = 2131952344;

  @StringRes public static final int mobile = 2131952345;

  @StringRes public static final int mobileno = 2131952346;

  @StringRes public static final int more = 2131952347;

  @StringRes public static final int more_option = 2131952348;

  @StringRes public static final int more_option_desc = 2131952349;

  @StringRes public static final int more_options = 2131952350;

  @StringRes public static final int more_text = 2131952351;

  @StringRes public static final int more_users_liked = 2131952352;

  @StringRes public static final int more_users_reacted = 2131952353;

  @StringRes public static final int msg_block = 2131952354;

  @StringRes public static final int msg_bulk_mode_scanned = 2131952355;

  @StringRes public static final int msg_camera_framework_bug = 2131952356;

  @StringRes public static final int msg_capture_image_or_video = 2131952357;

  @StringRes public static final int msg_default_format = 2131952358;

  @StringRes public static final int msg_default_meta = 2131952359;

  @StringRes public static final int msg_default_mms_subject = 2131952360;

  @StringRes public static final int msg_default_status = 2131952361;

  @StringRes public static final int msg_default_time = 2131952362;

  @StringRes public static final int msg_default_type = 2131952363;

  @StringRes public static final int msg_dialog_confirm_approve = 2131952364;

  @StringRes public static final int msg_dialog_confirm_reject = 2131952365;

  @StringRes public static final int msg_dialog_confirm_revoke_invitation = 2131952366;

  @StringRes public static final int msg_dialog_confirm_unblock = 2131952367;

  @StringRes public static final int msg_encode_contents_failed = 2131952368;

  @StringRes public static final int msg_error = 2131952369;

  @StringRes public static final int msg_google_books = 2131952370;

  @StringRes public static final int msg_google_product = 2131952371;

  @StringRes public static final int msg_intent_failed = 2131952372;

  @StringRes public static final int msg_invalid_value = 2131952373;

  @StringRes public static final int msg_max_document_post_limit = 2131952374;

  @StringRes public static final int msg_max_image_post_limit = 2131952375;

  @StringRes public static final int msg_max_image_upload_limit = 2131952376;

  @StringRes public static final int msg_no_group_admin = 2131952377;

  @StringRes public static final int msg_no_group_joined = 2131952378;

  @StringRes public static final int msg_no_group_nonadmin = 2131952379;

  @StringRes public static final int msg_redirect = 2131952380;

  @StringRes public static final int msg_sbc_book_not_searchable = 2131952381;

  @StringRes public static final int msg_sbc_failed = 2131952382;

  @StringRes public static final int msg_sbc_no_page_returned = 2131952383;

  @StringRes public static final int msg_sbc_page = 2131952384;

  @StringRes public static final int msg_sbc_results = 2131952385;

  @StringRes public static final int msg_sbc_searching_book = 2131952386;

  @StringRes public static final int msg_sbc_snippet_unavailable = 2131952387;

  @StringRes public static final int msg_share_activity = 2131952388;

  @StringRes public static final int msg_share_explanation = 2131952389;

  @StringRes public static final int msg_share_text = 2131952390;

  @StringRes public static final int msg_success_approve = 2131952391;

  @StringRes public static final int msg_success_reject = 2131952392;

  @StringRes public static final int msg_success_revoke_invitation = 2131952393;

  @StringRes public static final int msg_success_unblock = 2131952394;

  @StringRes public static final int msg_sure = 2131952395;

  @StringRes public static final int msg_trying_to_connect = 2131952396;

  @StringRes public static final int msg_unmount_usb = 2131952397;

  @StringRes public static final int msg_user_invitation_changes_lost = 2131952398;

  @StringRes public static final int msg_video_select_limit = 2131952399;

  @StringRes public static final int msg_video_upload_limit = 2131952400;

  /**
   * The mtrl_ run is the largest here, 62 values from 2131952401 through 2131952462. Inside it,
   * checkbox_, chip_, exceed_, picker_, switch_ and timepicker_ come in that order, set by the
   * word after the prefix.
   */
  @StringRes public static final int mtrl_badge_numberless_content_description = 2131952401;

  @StringRes public static final int mtrl_checkbox_button_icon_path_checked = 2131952402;

  @StringRes public static final int mtrl_checkbox_button_icon_path_group_name = 2131952403;

  @StringRes public static final int mtrl_checkbox_button_icon_path_indeterminate = 2131952404;

  @StringRes public static final int mtrl_checkbox_button_icon_path_name = 2131952405;

  @StringRes public static final int mtrl_checkbox_button_path_checked = 2131952406;

  @StringRes public static final int mtrl_checkbox_button_path_group_name = 2131952407;

  @StringRes public static final int mtrl_checkbox_button_path_name = 2131952408;

  @StringRes public static final int mtrl_checkbox_button_path_unchecked = 2131952409;

  @StringRes public static final int mtrl_checkbox_state_description_checked = 2131952410;

  @StringRes public static final int mtrl_checkbox_state_description_indeterminate = 2131952411;

  @StringRes public static final int mtrl_checkbox_state_description_unchecked = 2131952412;

  @StringRes public static final int mtrl_chip_close_icon_content_description = 2131952413;

  @StringRes public static final int mtrl_exceed_max_badge_number_content_description = 2131952414;

  @StringRes public static final int mtrl_exceed_max_badge_number_suffix = 2131952415;

  /**
   * The mtrl_picker_a11y_ names come first among the picker names because the digit in a11y sorts
   * before the letters that open the others, such as announce.
   */
  @StringRes public static final int mtrl_picker_a11y_next_month = 2131952416;

  @StringRes public static final int mtrl_picker_a11y_prev_month = 2131952417;

  @StringRes public static final int mtrl_picker_announce_current_range_selection = 2131952418;

  @StringRes public static final int mtrl_picker_announce_current_selection = 2131952419;

  @StringRes public static final int mtrl_picker_announce_current_selection_none = 2131952420;

  @StringRes public static final int mtrl_picker_cancel = 2131952421;

  @StringRes public static final int mtrl_picker_confirm = 2131952422;

  @StringRes public static final int mtrl_picker_date_header_selected = 2131952423;

  @StringRes public static final int mtrl_picker_date_header_title = 2131952424;

  @StringRes public static final int mtrl_picker_date_header_unselected = 2131952425;

  @StringRes public static final int mtrl_picker_day_of_week_column_header = 2131952426;

  @StringRes public static final int mtrl_picker_end_date_description = 2131952427;

  @StringRes public static final int mtrl_picker_invalid_format = 2131952428;

  @StringRes public static final int mtrl_picker_invalid_format_example = 2131952429;

  @StringRes public static final int mtrl_picker_invalid_format_use = 2131952430;

  @StringRes public static final int mtrl_picker_invalid_range = 2131952431;

  @StringRes public static final int mtrl_picker_navigate_to_current_year_description = 2131952432;

  @StringRes public static final int mtrl_picker_navigate_to_year_description = 2131952433;

  @StringRes public static final int mtrl_picker_out_of_range = 2131952434;

  @StringRes public static final int mtrl_picker_range_header_only_end_selected = 2131952435;

  @StringRes public static final int mtrl_picker_range_header_only_start_selected = 2131952436;

  @StringRes public static final int mtrl_picker_range_header_selected = 2131952437;

  @StringRes public static final int mtrl_picker_range_header_title = 2131952438;

  @StringRes public static final int mtrl_picker_range_header_unselected = 2131952439;

  @StringRes public static final int mtrl_picker_save = 2131952440;

  @StringRes public static final int mtrl_picker_start_date_description = 2131952441;

  @StringRes public static final int mtrl_picker_text_input_date_hint = 2131952442;

  @StringRes public static final int mtrl_picker_text_input_date_range_end_hint = 2131952443;

  @StringRes public static final int mtrl_picker_text_input_date_range_start_hint = 2131952444;

  @StringRes public static final int mtrl_picker_text_input_day_abbr = 2131952445;

  @StringRes public static final int mtrl_picker_text_input_month_abbr = 2131952446;

  @StringRes public static final int mtrl_picker_text_input_year_abbr = 2131952447;

  @StringRes public static final int mtrl_picker_today_description = 2131952448;

  @StringRes public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131952449;

  @StringRes public static final int mtrl_picker_toggle_to_day_selection = 2131952450;

  @StringRes public static final int mtrl_picker_toggle_to_text_input_mode = 2131952451;

  @StringRes public static final int mtrl_picker_toggle_to_year_selection = 2131952452;

  @StringRes public static final int mtrl_switch_thumb_group_name = 2131952453;

  @StringRes public static final int mtrl_switch_thumb_path_checked = 2131952454;

  @StringRes public static final int mtrl_switch_thumb_path_morphing = 2131952455;

  @StringRes public static final int mtrl_switch_thumb_path_name = 2131952456;

  @StringRes public static final int mtrl_switch_thumb_path_pressed = 2131952457;

  @StringRes public static final int mtrl_switch_thumb_path_unchecked = 2131952458;

  @StringRes public static final int mtrl_switch_track_decoration_path = 2131952459;

  @StringRes public static final int mtrl_switch_track_path = 2131952460;

  @StringRes public static final int mtrl_timepicker_cancel = 2131952461;

  @StringRes public static final int mtrl_timepicker_confirm = 2131952462;

  @StringRes public static final int multiple_app = 2131952463;

  @StringRes public static final int my_chat = 2131952464;

  @StringRes public static final int my_groups = 2131952465;

  @StringRes public static final int my_networks = 2131952466;

  @StringRes public static final int my_posts = 2131952467;

  @StringRes public static final int mywork = 2131952468;

  @StringRes public static final int n_more = 2131952469;

  @StringRes public static final int name = 2131952470;

  @StringRes public static final int nav_next = 2131952471;

  @StringRes public static final int nav_prev = 2131952472;

  @StringRes public static final int navigating_back = 2131952473;

  @StringRes public static final int navigation_drawer_close = 2131952474;

  @StringRes public static final int navigation_drawer_open = 2131952475;

  @StringRes public static final int network_excellent = 2131952476;

  @StringRes public static final int network_good = 2131952477;

  @StringRes public static final int network_info = 2131952478;

  @StringRes public static final int network_name = 2131952479;

  @StringRes public static final int network_poor = 2131952480;

  @StringRes public static final int network_speed = 2131952481;

  @StringRes public static final int network_undefined = 2131952482;

  @StringRes public static final int new_login = 2131952483;

  @StringRes public static final int new_post_click = 2131952484;

  @StringRes public static final int new_version = 2131952485;

  @StringRes public static final int news = 2131952486;

  @StringRes public static final int next = 2131952487;

  @StringRes public static final int no = 2131952488;

  @StringRes public static final int no_activity = 2131952489;

  @StringRes public static final int no_bots_found = 2131952490;

  @StringRes public static final int no_connection = 2131952491;

  @StringRes public static final int no_contact_found = 2131952492;

  @StringRes public static final int no_contact_matching_query = 2131952493;

  @StringRes public static final int no_conversation_found = 2131952494;

  @StringRes public static final int no_device_found = 2131952495;

  @StringRes public static final int no_groups_error_text = 2131952496;

  @StringRes public static final int no_groups_found = 2131952497;

  @StringRes public static final int no_groups_search_error_text = 2131952498;

  @StringRes public static final int no_groups_to_join = 2131952499;

  @StringRes public static final int no_internet_conn = 2131952500;

  @StringRes public static final int no_internet_text = 2131952501;

  @StringRes public static final int no_lang_found = 2131952502;

  @StringRes public static final int no_likes_yet = 2131952503;

  @StringRes public static final int no_member_found = 2131952504;

  @StringRes public static final int no_member_found_search = 2131952505;

  @StringRes public static final int no_members_in_spot = 2131952506;

  @StringRes public static final int no_of_users = 2131952507;

  @StringRes public static final int no_pending_requests = 2131952508;

  @StringRes public static final int no_permission_to_post = 2131952509;

  @StringRes public static final int no_permission_to_update = 2131952510;

  @StringRes public static final int no_post_yet = 2131952511;

  @StringRes public static final int no_reactions_yet = 2131952512;

  @StringRes public static final int no_result_found = 2131952513;

  @StringRes public static final int no_results = 2131952514;

  @StringRes public static final int no_results_hint = 2131952515;

  @StringRes public static final int no_search_found = 2131952516;

  @StringRes public static final int no_server_connection_message = 2131952517;

  @StringRes public static final int no_spot_message = 2131952518;

  @StringRes public static final int no_users_found = 2131952519;

  @StringRes public static final int notification_settings = 2131952520;

  @StringRes public static final int now = 2131952521;

  @StringRes public static final int oh_snap = 2131952522;

  @StringRes public static final int ok = 2131952523;

  @StringRes public static final int old_user = 2131952524;

  @StringRes public static final int oneonone_chats = 2131952525;

  @StringRes public static final int open = 2131952526;

  @StringRes public static final int open_invitations = 2131952527;

  @StringRes public static final int or = 2131952528;

  @StringRes public static final int part_of_all_groups = 2131952529;

  @StringRes public static final int password_change_successful = 2131952530;

  @StringRes public static final int password_confirm_password_same = 2131952531;

  @StringRes public static final int password_toggle_content_description = 2131952532;

  @StringRes public static final int password_update_successful = 2131952533;

  @StringRes public static final int path_password_eye = 2131952534;

  @StringRes public static final int path_password_eye_mask_strike_through = 2131952535;

  @StringRes public static final int path_password_eye_mask_visible = 2131952536;

  @StringRes public static final int path_password_strike_through = 2131952537;

  @StringRes public static final int pending_approval = 2131952538;

  @StringRes public static final int pending_approval_description = 2131952539;

  @StringRes public static final int pending_verification = 2131952540;

  @StringRes public static final int people = 2131952541;

  @StringRes public static final int photo = 2131952542;

  @StringRes public static final int photos = 2131952543;

  @StringRes public static final int pick_image_intent_chooser_title = 2131952544;

  @StringRes public static final int pin_confirm_pin_same = 2131952545;

  @StringRes public static final int pin_count = 2131952546;

  @StringRes public static final int pin_like_comment_count = 2131952547;

  @StringRes public static final int pin_post = 2131952548;

  @StringRes public static final int pin_post_msg = 2131952549;

  @StringRes public static final int pin_post_title = 2131952550;

  @StringRes public static final int pinned_posts = 2131952551;

  @StringRes public static final int please_wait_downloading_images = 2131952552;

  @StringRes public static final int post = 2131952553;

  @StringRes public static final int post_allowed = 2131952554;

  @StringRes public static final int post_by = 2131952555;

  @StringRes public static final int post_content = 2131952556;

  @StringRes public static final int post_removed = 2131952557;

  @StringRes public static final int post_reported_to_others = 2131952558;

  @StringRes public static final int post_reported_to_owner = 2131952559;

  @StringRes public static final int post_update = 2131952560;

  @StringRes public static final int posted_by = 2131952561;

  @StringRes public static final int posted_in = 2131952562;

  /**
   * The preferences_ run holds 41 values, 2131952563 through 2131952603.
   * preferences_decode_1D_industrial_title comes before the Aztec and Data_Matrix names because
   * the digit 1 has a lower code than capital letters.
   */
  @StringRes public static final int preferences_actions_title = 2131952563;

  @StringRes public static final int preferences_auto_focus_title = 2131952564;

  @StringRes public static final int preferences_auto_open_web_title = 2131952565;

  @StringRes public static final int preferences_bulk_mode_summary = 2131952566;

  @StringRes public static final int preferences_bulk_mode_title = 2131952567;

  @StringRes public static final int preferences_copy_to_clipboard_title = 2131952568;

  @StringRes public static final int preferences_custom_product_search_summary = 2131952569;

  @StringRes public static final int preferences_custom_product_search_title = 2131952570;

  @StringRes public static final int preferences_decode_1D_industrial_title = 2131952571;

  @StringRes public static final int preferences_decode_1D_product_title = 2131952572;

  @StringRes public static final int preferences_decode_Aztec_title = 2131952573;

  @StringRes public static final int preferences_decode_Data_Matrix_title = 2131952574;

  @StringRes public static final int preferences_decode_PDF417_title = 2131952575;

  @StringRes public static final int preferences_decode_QR_title = 2131952576;

  @StringRes public static final int preferences_device_bug_workarounds_title = 2131952577;

  @StringRes public static final int preferences_disable_barcode_scene_mode_title = 2131952578;

  @StringRes public static final int preferences_disable_continuous_focus_summary = 2131952579;

  @StringRes public static final int preferences_disable_continuous_focus_title = 2131952580;

  @StringRes public static final int preferences_disable_exposure_title = 2131952581;

  @StringRes public static final int preferences_disable_metering_title = 2131952582;

  @StringRes public static final int preferences_front_light_auto = 2131952583;

  @StringRes public static final int preferences_front_light_off = 2131952584;

  @StringRes public static final int preferences_front_light_on = 2131952585;

  @StringRes public static final int preferences_front_light_summary = 2131952586;

  @StringRes public static final int preferences_front_light_title = 2131952587;

  @StringRes public static final int preferences_general_title = 2131952588;

  @StringRes public static final int preferences_history_summary = 2131952589;

  @StringRes public static final int preferences_history_title = 2131952590;

  @StringRes public static final int preferences_invert_scan_summary = 2131952591;

  @StringRes public static final int preferences_invert_scan_title = 2131952592;

  @StringRes public static final int preferences_name = 2131952593;

  @StringRes public static final int preferences_orientation_title = 2131952594;

  @StringRes public static final int preferences_play_beep_title = 2131952595;

  @StringRes public static final int preferences_remember_duplicates_summary = 2131952596;

  @StringRes public static final int preferences_remember_duplicates_title = 2131952597;

  @StringRes public static final int preferences_result_title = 2131952598;

  @StringRes public static final int preferences_scanning_title = 2131952599;

  @StringRes public static final int preferences_search_country = 2131952600;

  @StringRes public static final int preferences_supplemental_summary = 2131952601;

  @StringRes public static final int preferences_supplemental_title = 2131952602;

  @StringRes public static final int preferences_vibrate_title = 2131952603;

  @StringRes public static final int preview_not_available = 2131952604;

  @StringRes public static final int preview_not_available_download = 2131952605;

  @StringRes public static final int privacy_policy = 2131952606;

  @StringRes public static final int private_group = 2131952607;

  @StringRes public static final int profile_picture_description = 2131952608;

  @StringRes public static final int project_id = 2131952609;

  @StringRes public static final int prompt_move_camera_closer = 2131952610;

  @StringRes public static final int prompt_searching = 2131952611;

  @StringRes public static final int question_reporting_comment = 2131952612;

  @StringRes public static final int question_reporting_post = 2131952613;

  @StringRes public static final int quick_action = 2131952614;

  @StringRes public static final int rate_the_app = 2131952615;

  /**
   * The five react_ names (2131952616 through 2131952620) sort by the reaction word. reacted
   * (2131952621) then follows because "react_" sorts before "reacte", as the underscore has a
   * lower code than e.
   */
  @StringRes public static final int react_angry = 2131952616;

  @StringRes public static final int react_clap = 2131952617;

  @StringRes public static final int react_laugh = 2131952618;

  @StringRes public static final int react_like = 2131952619;

  @StringRes public static final int react_sad = 2131952620;

  @StringRes public static final int reacted = 2131952621;

  @StringRes public static final int reaction = 2131952622;

  @StringRes public static final int reaction_description = 2131952623;

  @StringRes public static final int read = 2131952624;

  @StringRes public static final int read_by = 2131952625;

  @StringRes public static final int reads = 2131952626;

  @StringRes public static final int reads_yet = 2131952627;

  @StringRes public static final int recent = 2131952628;

  @StringRes public static final int refresh = 2131952629;

  @StringRes public static final int register_at_spot = 2131952630;

  @StringRes public static final int registration = 2131952631;

  @StringRes public static final int remove = 2131952632;

  @StringRes public static final int remove_admin = 2131952633;

  @StringRes public static final int remove_admin_successfully = 2131952634;

  @StringRes public static final int remove_photo = 2131952635;

  @StringRes public static final int replied = 2131952636;

  @StringRes public static final int replied_to_a_comment_to_others = 2131952637;

  @StringRes public static final int replied_to_a_comment_to_owner = 2131952638;

  @StringRes public static final int reply_chat = 2131952639;

  @StringRes public static final int replying_to = 2131952640;

  @StringRes public static final int report_this_comment = 2131952641;

  @StringRes public static final int report_this_cue = 2131952642;

  @StringRes public static final int reporting_manager = 2131952643;

  @StringRes public static final int request_declined = 2131952644;

  @StringRes public static final int request_fail_upload = 2131952645;

  @StringRes public static final int request_pending = 2131952646;

  @StringRes public static final int request_timeout = 2131952647;

  @StringRes public static final int required_permissions_not_granted = 2131952648;

  @StringRes public static final int resend_mail_action_text = 2131952649;

  @StringRes public static final int restart = 2131952650;

  /**
   * The eleven result_ names take 2131952651 through 2131952661. Their order follows the word
   * after the prefix, from address_book to wifi.
   */
  @StringRes public static final int result_address_book = 2131952651;

  @StringRes public static final int result_calendar = 2131952652;

  @StringRes public static final int result_email_address = 2131952653;

  @StringRes public static final int result_geo = 2131952654;

  @StringRes public static final int result_isbn = 2131952655;

  @StringRes public static final int result_product = 2131952656;

  @StringRes public static final int result_sms = 2131952657;

  @StringRes public static final int result_tel = 2131952658;

  @StringRes public static final int result_text = 2131952659;

  @StringRes public static final int result_uri = 2131952660;

  @StringRes public static final int result_wifi = 2131952661;

  @StringRes public static final int review = 2131952662;

  @StringRes public static final int review_post = 2131952663;

  @StringRes public static final int revoke_invitation = 2131952664;

  @StringRes public static final int root_check_message = 2131952665;

  @StringRes public static final int save = 2131952666;

  @StringRes public static final int save_contact = 2131952667;

  @StringRes public static final int save_profile = 2131952668;

  @StringRes public static final int sbc_name = 2131952669;

  @StringRes public static final int scan_error = 2131952670;

  @StringRes public static final int scan_failed = 2131952671;

  @StringRes public static final int search = 2131952672;

  @StringRes public static final int search_channels = 2131952673;

  @StringRes public static final int search_chat_list = 2131952674;

  @StringRes public static final int search_contacts = 2131952675;

  @StringRes public static final int search_conversations = 2131952676;

  @StringRes public static final int search_desc = 2131952677;

  @StringRes public static final int search_giphy = 2131952678;

  @StringRes public static final int search_groups = 2131952679;

  @StringRes public static final int search_in_groups = 2131952680;

  @StringRes public static final int search_keyword_or_tags = 2131952681;

  @StringRes public static final int search_language = 2131952682;

  @StringRes public static final int search_members = 2131952683;

  @StringRes public static final int search_menu_title = 2131952684;

  @StringRes public static final int search_quick_action = 2131952685;

  @StringRes public static final int searchbar_scrolling_view_behavior = 2131952686;

  @StringRes public static final int searchgroups_desc = 2131952687;

  @StringRes public static final int searchview_clear_text_content_description = 2131952688;

  @StringRes public static final int searchview_navigation_content_description = 2131952689;

  @StringRes public static final int sec_desc = 2131952690;

  @StringRes public static final int select = 2131952691;

  @StringRes public static final int select_all = 2131952692;

  @StringRes public static final int select_recepient = 2131952693;

  @StringRes public static final int select_spot = 2131952694;

  /**
   * selectedGroup (2131952695) sorts before selected_count (2131952697) because the capital G has
   * a lower code than the underscore, which in turn is lower than any lower-case letter. That is
   * why the camel-case names come first here.
   */
  @StringRes public static final int selectedGroup = 2131952695;

  @StringRes public static final int selectedUser = 2131952696;

  @StringRes public static final int selected_count = 2131952697;

  @StringRes public static final int send = 2131952698;

  @StringRes public static final int sending = 2131952699;

  @StringRes public static final int sending_mail = 2131952700;

  @StringRes public static final int sent_from = 2131952701;

  @StringRes public static final int sent_via = 2131952702;

  @StringRes public static final int settings = 2131952703;

  @StringRes public static final int settings_fetch_failed = 2131952704;

  @StringRes public static final int settings_updated = 2131952705;

  @StringRes public static final int settings_updated_failed = 2131952706;

  @StringRes public static final int share = 2131952707;

  @StringRes public static final int share_app_descr = 2131952708;

  @StringRes public static final int share_app_name = 2131952709;

  @StringRes public static final int share_chat = 2131952710;

  @StringRes public static final int share_contacts = 2131952711;

  @StringRes public static final int share_feedback = 2131952712;

  @StringRes public static final int share_location = 2131952713;

  @StringRes public static final int shift_timing = 2131952714;

  @StringRes public static final int short_link = 2131952715;

  @StringRes public static final int short_seconds = 2131952716;

  @StringRes public static final int show_group_allowed = 2131952717;

  @StringRes public static final int show_less = 2131952718;

  @StringRes public static final int show_more = 2131952719;

  @StringRes public static final int show_more_document = 2131952720;

  @StringRes public static final int show_original = 2131952721;

  @StringRes public static final int show_original_description = 2131952722;

  @StringRes public static final int side_sheet_accessibility_pane_title = 2131952723;

  @StringRes public static final int side_sheet_behavior = 2131952724;

  @StringRes public static final int sign_in_with_your = 2131952725;

  @StringRes public static final int sign_out = 2131952726;

  @StringRes public static final int sign_out_from_all_devices = 2131952727;

  @StringRes public static final int sign_out_switch = 2131952728;

  @StringRes public static final int signin = 2131952729;

  @StringRes public static final int skip_button = 2131952730;

  @StringRes public static final int skip_continue = 2131952731;

  @StringRes public static final int skip_noti_settings = 2131952732;

  @StringRes public static final int sma = 2131952733;

  @StringRes public static final int social = 2131952734;

  @StringRes public static final int some_error_occurred = 2131952735;

  @StringRes public static final int sorry = 2131952736;

  @StringRes public static final int spot_permission_updated_title = 2131952737;

  @StringRes public static final int spot_pref_updated_msg_for_admin = 2131952738;

  @StringRes public static final int spot_pref_updated_title = 2131952739;

  @StringRes public static final int spot_updated_message = 2131952740;

  @StringRes public static final int start_conversation = 2131952741;

  @StringRes public static final int start_date = 2131952742;

  @StringRes public static final int start_date_select = 2131952743;

  @StringRes public static final int start_date_time = 2131952744;

  @StringRes public static final int start_new_chat = 2131952745;

  @StringRes public static final int start_time_select = 2131952746;

  @StringRes public static final int state_attachment_processing = 2131952747;

  @StringRes public static final int state_attachment_uploading = 2131952748;

  @StringRes public static final int state_completed = 2131952749;

  @StringRes public static final int state_creating_post = 2131952750;

  @StringRes public static final int state_getting_info = 2131952751;

  @StringRes public static final int state_uploading_image = 2131952752;

  @StringRes public static final int state_video_processing = 2131952753;

  @StringRes public static final int state_video_uploading = 2131952754;

  @StringRes public static final int status_bar_notification_info_overflow = 2131952755;

  @StringRes public static final int sticker = 2131952756;

  @StringRes public static final int submit = 2131952757;

  @StringRes public static final int submit_init_cap = 2131952758;

  /**
   * The twelve sure_ names run from 2131952759 through 2131952770. Inside the signOut group,
   * sure_signOut_all_devices through sure_signOut_this_device follow the word after signOut_.
   */
  @StringRes public static final int sure_block = 2131952759;

  @StringRes public static final int sure_block_user = 2131952760;

  @StringRes public static final int sure_cancel = 2131952761;

  @StringRes public static final int sure_make_admin_user = 2131952762;

  @StringRes public static final int sure_remove_admin_user = 2131952763;

  @StringRes public static final int sure_signOut_all_devices = 2131952764;

  @StringRes public static final int sure_signOut_browser = 2131952765;

  @StringRes public static final int sure_signOut_device = 2131952766;

  @StringRes public static final int sure_signOut_this_device = 2131952767;

  @StringRes public static final int sure_unblock = 2131952768;

  @StringRes public static final int sure_unblock_other = 2131952769;

  @StringRes public static final int sure_unblock_self = 2131952770;

  /**
   * The eight tab_name_ names are 2131952771 through 2131952778, from actions to spot_bot in
   * alphabetical order.
   */
  @StringRes public static final int tab_name_actions = 2131952771;

  @StringRes public static final int tab_name_activity = 2131952772;

  @StringRes public static final int tab_name_alerts = 2131952773;

  @StringRes public static final int tab_name_apps = 2131952774;

  @StringRes public static final int tab_name_chat = 2131952775;

  @StringRes public static final int tab_name_feed = 2131952776;

  @StringRes public static final int tab_name_groups = 2131952777;

  @StringRes public static final int tab_name_spot_bot = 2131952778;

  @StringRes public static final int take_poll = 2131952779;

  @StringRes public static final int talk = 2131952780;

  @StringRes public static final int tampered_check_message = 2131952781;

  @StringRes public static final int tap_contact_info = 2131952782;

  @StringRes public static final int tap_group_info = 2131952783;

  @StringRes public static final int tap_review = 2131952784;

  @StringRes public static final int tap_to_retry = 2131952785;

  @StringRes public static final int task_bundle_version = 2131952786;

  @StringRes public static final int terms_of_use = 2131952787;

  @StringRes public static final int text = 2131952788;

  /**
   * The text_ run has 29 values, 2131952789 through 2131952817. It sits apart from the txt_ run
   * further down, so text_save (2131952813) and a txt_ name are unrelated ids even where the words
   * match.
   */
  @StringRes public static final int text_accept = 2131952789;

  @StringRes public static final int text_access = 2131952790;

  @StringRes public static final int text_add_users = 2131952791;

  @StringRes public static final int text_alert_message = 2131952792;

  @StringRes public static final int text_all_groups = 2131952793;

  @StringRes public static final int text_change_image = 2131952794;

  @StringRes public static final int text_clear_chat = 2131952795;

  @StringRes public static final int text_create = 2131952796;

  @StringRes public static final int text_create_new_group = 2131952797;

  @StringRes public static final int text_display_picture = 2131952798;

  @StringRes public static final int text_edit_chat_group = 2131952799;

  @StringRes public static final int text_edit_feed_group = 2131952800;

  @StringRes public static final int text_everyone = 2131952801;

  @StringRes public static final int text_group_description = 2131952802;

  @StringRes public static final int text_group_discard = 2131952803;

  @StringRes public static final int text_group_member_discard = 2131952804;

  @StringRes public static final int text_group_name = 2131952805;

  @StringRes public static final int text_groups = 2131952806;

  @StringRes public static final int text_invite_users = 2131952807;

  @StringRes public static final int text_joining_request = 2131952808;

  @StringRes public static final int text_message_preview = 2131952809;

  @StringRes public static final int text_new_chat_group = 2131952810;

  @StringRes public static final int text_new_feed_group = 2131952811;

  @StringRes public static final int text_reject = 2131952812;

  @StringRes public static final int text_save = 2131952813;

  @StringRes public static final int text_search_users = 2131952814;

  @StringRes public static final int text_social_settings = 2131952815;

  @StringRes public static final int text_upload_image = 2131952816;

  @StringRes public static final int text_warning = 2131952817;

  @StringRes public static final int the_post_contain = 2131952818;

  @StringRes public static final int thumbnail_url_not_found = 2131952819;

  @StringRes public static final int title_activity_maps = 2131952820;

  @StringRes public static final int title_alert = 2131952821;

  @StringRes public static final int title_attachments_size = 2131952822;

  @StringRes public static final int title_dialog_confirm_approve = 2131952823;

  @StringRes public static final int title_dialog_confirm_reject = 2131952824;

  @StringRes public static final int title_dialog_confirm_revoke_invitation = 2131952825;

  @StringRes public static final int title_dialog_confirm_unblock = 2131952826;

  @StringRes public static final int title_preview_out_of = 2131952827;

  @StringRes public static final int title_select_language = 2131952828;

  @StringRes public static final int to = 2131952829;

  @StringRes public static final int to_everyone = 2131952830;

  @StringRes public static final int total_users = 2131952831;

  @StringRes public static final int translating = 2131952832;

  @StringRes public static final int translation_description = 2131952833;

  @StringRes public static final int trim_message = 2131952834;

  @StringRes public static final int troubleshoot = 2131952835;

  @StringRes public static final int troubleshoot_subject = 2131952836;

  @StringRes public static final int try_again = 2131952837;

  @StringRes public static final int try_with_different_phone_number = 2131952838;

  @StringRes public static final int tvCardMessage = 2131952839;

  /**
   * The txt_ run covers 22 values, 2131952840 through 2131952861. txt_editing_comment comes before
   * txt_editing_reply, and txt_join before txt_joined because it is the shorter prefix.
   */
  @StringRes public static final int txt_app_info = 2131952840;

  @StringRes public static final int txt_app_setting = 2131952841;

  @StringRes public static final int txt_comment = 2131952842;

  @StringRes public static final int txt_editing_comment = 2131952843;

  @StringRes public static final int txt_editing_reply = 2131952844;

  @StringRes public static final int txt_email = 2131952845;

  @StringRes public static final int txt_fingerprint = 2131952846;

  @StringRes public static final int txt_hi_username = 2131952847;

  @StringRes public static final int txt_join = 2131952848;

  @StringRes public static final int txt_joined = 2131952849;

  @StringRes public static final int txt_link = 2131952850;

  @StringRes public static final int txt_loading = 2131952851;

  @StringRes public static final int txt_members = 2131952852;

  @StringRes public static final int txt_mute = 2131952853;

  @StringRes public static final int txt_new_update = 2131952854;

  @StringRes public static final int txt_posting_comment = 2131952855;

  @StringRes public static final int txt_posting_reply = 2131952856;

  @StringRes public static final int txt_quick_access = 2131952857;

  @StringRes public static final int txt_read_more = 2131952858;

  @StringRes public static final int txt_turnoff_notification = 2131952859;

  @StringRes public static final int txt_unmute = 2131952860;

  @StringRes public static final int txt_you = 2131952861;

  @StringRes public static final int type = 2131952862;

  @StringRes public static final int type_optional = 2131952863;

  @StringRes public static final int typing = 2131952864;

  @StringRes public static final int ui_action = 2131952865;

  @StringRes public static final int ukg = 2131952866;

  @StringRes public static final int unable_to_fetch_post = 2131952867;

  @StringRes public static final int unable_to_fetch_settings = 2131952868;

  @StringRes public static final int unable_to_username = 2131952869;

  @StringRes public static final int unable_unblock = 2131952870;

  @StringRes public static final int unblock = 2131952871;

  @StringRes public static final int unpin_post = 2131952872;

  @StringRes public static final int unpin_post_msg = 2131952873;

  @StringRes public static final int unpin_post_title = 2131952874;

  @StringRes public static final int unsupported_file_extension = 2131952875;

  @StringRes public static final int update = 2131952876;

  @StringRes public static final int update_app = 2131952877;

  @StringRes public static final int update_app_ui = 2131952878;

  @StringRes public static final int update_description = 2131952879;

  @StringRes public static final int update_failure_text = 2131952880;

  @StringRes public static final int update_message = 2131952881;

  @StringRes public static final int update_past = 2131952882;

  @StringRes public static final int update_server_url = 2131952883;

  @StringRes public static final int update_skip = 2131952884;

  @StringRes public static final int update_title = 2131952885;

  @StringRes public static final int update_today = 2131952886;

  @StringRes public static final int update_yesterday = 2131952887;

  @StringRes public static final int updated = 2131952888;

  @StringRes public static final int updates = 2131952889;

  @StringRes public static final int updating_post = 2131952890;

  @StringRes public static final int upload = 2131952891;

  @StringRes public static final int upload_cover_image = 2131952892;

  @StringRes public static final int upload_failed = 2131952893;

  @StringRes public static final int upload_logo = 2131952894;

  @StringRes public static final int upload_profile_photo = 2131952895;

  @StringRes public static final int user = 2131952896;

  /**
   * userPosted_ names (2131952897 through 2131952899) come before user_added_successfully
   * (2131952900) because the capital P has a lower code than the underscore.
   */
  @StringRes public static final int userPosted_ago_desc = 2131952897;

  @StringRes public static final int userPosted_now_desc = 2131952898;

  @StringRes public static final int userPosted_on_desc = 2131952899;

  @StringRes public static final int user_added_successfully = 2131952900;

  @StringRes public static final int user_blocked = 2131952901;

  /**
   * From here the user_ names continue alphabetically up to user_replied_post at 2131952928.
   * username follows at 2131952929, since the underscore sorts before the letter n.
   */
  @StringRes public static final int user_commented_on_normal_post_to_others = 2131952902;

  @StringRes public static final int user_commented_post = 2131952903;

  @StringRes public static final int user_directory = 2131952904;

  @StringRes public static final int user_has_accepted_the_meeting = 2131952905;

  @StringRes public static final int user_has_declined_the_meeting = 2131952906;

  @StringRes public static final int user_index = 2131952907;

  @StringRes public static final int user_liked_post = 2131952908;

  @StringRes public static final int user_mentioned_comment_of_image_only_post_to_others = 2131952909;

  @StringRes public static final int user_mentioned_comment_of_image_only_post_to_owner = 2131952910;

  @StringRes public static final int user_mentioned_comment_of_post_to_others = 2131952911;

  @StringRes public static final int user_mentioned_comment_of_post_to_owner = 2131952912;

  @StringRes public static final int user_mentioned_in_reply_to_others = 2131952913;

  @StringRes public static final int user_mentioned_in_reply_to_owner = 2131952914;

  @StringRes public static final int user_mentioned_in_reply_with_attachments_to_others = 2131952915;

  @StringRes public static final int user_mentioned_in_reply_with_attachments_to_owner = 2131952916;

  @StringRes public static final int user_not_registered = 2131952917;

  @StringRes public static final int user_posted_document = 2131952918;

  @StringRes public static final int user_posted_documents = 2131952919;

  @StringRes public static final int user_posted_gif = 2131952920;

  @StringRes public static final int user_posted_gifs = 2131952921;

  @StringRes public static final int user_posted_image = 2131952922;

  @StringRes public static final int user_posted_images = 2131952923;

  @StringRes public static final int user_posted_text = 2131952924;

  @StringRes public static final int user_posted_video = 2131952925;

  @StringRes public static final int user_posted_videos = 2131952926;

  @StringRes public static final int user_reacted_post = 2131952927;

  @StringRes public static final int user_replied_post = 2131952928;

  @StringRes public static final int username = 2131952929;

  @StringRes public static final int username_not_available = 2131952930;

  @StringRes public static final int users = 2131952931;

  @StringRes public static final int users_added_successfully = 2131952932;

  @StringRes public static final int users_can_chat_with_peers = 2131952933;

  @StringRes public static final int users_can_like_and_comment = 2131952934;

  @StringRes public static final int users_can_like_and_comment_on_admin = 2131952935;

  @StringRes public static final int users_can_post_in = 2131952936;

  @StringRes public static final int users_cced = 2131952937;

  @StringRes public static final int users_liked = 2131952938;

  /**
   * The five validation_ names hold 2131952939 through 2131952943, ordered lowercase, number,
   * range, special_char, uppercase.
   */
  @StringRes public static final int validation_lowercase = 2131952939;

  @StringRes public static final int validation_number = 2131952940;

  @StringRes public static final int validation_range = 2131952941;

  @StringRes public static final int validation_special_char = 2131952942;

  @StringRes public static final int validation_uppercase = 2131952943;

  @StringRes public static final int video = 2131952944;

  @StringRes public static final int video_length = 2131952945;

  @StringRes public static final int video_roll = 2131952946;

  @StringRes public static final int videos = 2131952947;

  @StringRes public static final int view_contact = 2131952948;

  @StringRes public static final int view_full_profile = 2131952949;

  @StringRes public static final int view_previous_replies = 2131952950;

  @StringRes public static final int view_profile = 2131952951;

  @StringRes public static final int view_profile_desc = 2131952952;

  @StringRes public static final int view_results = 2131952953;

  @StringRes public static final int view_translation = 2131952954;

  @StringRes public static final int viewed_by = 2131952955;

  @StringRes public static final int views = 2131952956;

  @StringRes public static final int views_yet = 2131952957;

  @StringRes public static final int wfd = 2131952958;

  @StringRes public static final int wifi = 2131952959;

  @StringRes public static final int wifi_carrier = 2131952960;

  @StringRes public static final int wifi_changing_network = 2131952961;

  @StringRes public static final int win_ipad_mini = 2131952962;

  @StringRes public static final int yes = 2131952963;

  @StringRes public static final int yesterday = 2131952964;

  @StringRes public static final int you = 2131952965;

  @StringRes public static final int your = 2131952966;

  /**
   * Last and highest identifier, 2131952967, which is 1351 above Accept, matching 1352 fields in
   * all.
   */
  @StringRes public static final int your_location = 2131952967;

  /**
   * The private empty constructor stops any code outside the class from creating an instance.
   * Every member is static, so callers only ever read the fields through the class name.
   */
  private R$string() {}
}
