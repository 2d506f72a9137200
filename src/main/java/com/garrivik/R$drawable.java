/*
 * Declares the int IDs that code in com.garrivik uses to name its drawable resources, one public
 * static final field per drawable, inside a final class that cannot be instantiated. Code passes
 * one of these ints to Android resource APIs, which look the entry up in the resource table
 * packaged with the app. The class holds no mutable state and needs no call order. The fields run
 * from entry index 0x2b to 0x303 in steps of one, in the order they are declared, so the 729
 * values are distinct and rise with each field.
 */
package com.garrivik;

/**
 * Holds one int constant per drawable resource of the com.garrivik package. Each value follows the
 * Android resource ID layout 0xPPTTEEEE: PP is the package byte, TT is the type byte and EEEE is
 * the entry index. Every value here has PP = 0x7f, which is the app's own package rather than the
 * framework's 0x01, and TT = 0x08. So the whole class shares the prefix 0x7f08 and only the low 16
 * bits tell entries apart. The values must agree with the resource table packaged alongside this
 * code. A hand-edited value will not fail to compile; the lookup fails when the app runs.
 */
public final class R$drawable {
  /**
   * As a signed Java int this is 2131230763: the shared base 0x7f080000 is 2131230720, and the
   * entry index 0x002b adds 43. Masking with 0xFFFF gives back 43, (id >>> 16) & 0xFF gives 8, and
   * id >>> 24 gives 127, which recovers the three fields of the layout. The top byte 0x7f is below
   * 0x80, so bit 31 is clear and every value in this class is a positive int.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f08002b;

  /**
   * Each field is a constant variable in the Java sense, a static final primitive with a constant
   * initializer, so javac copies the number itself into every class that reads it instead of
   * emitting a field read. A changed value here only reaches code that is compiled again. Class
   * files built earlier keep the old number and will ask the resource table for whatever entry now
   * sits at that index.
   */
  public static final int abc_action_bar_item_background_material = 0x7f08002c;

  /**
   * Because these are compile-time constants, they can serve as case labels in a switch over a
   * drawable ID. Two labels with equal values would fail to compile, and the one-step spacing of
   * this class means no two fields share a value.
   */
  public static final int abc_btn_borderless_material = 0x7f08002d;

  /**
   * This field and the _anim field below get the neighbouring indices 46 and 47 (0x2e, 0x2f) only
   * because their names sort next to each other. The number carries no link between them, so code
   * that wants the animated form must name that field rather than add one to this ID.
   */
  public static final int abc_btn_check_material = 0x7f08002e;

  public static final int abc_btn_check_material_anim = 0x7f08002f;

  /**
   * The suffixes 000 and 015 in these two names do not reach the IDs. The two entries get indices
   * 48 and 49 (0x30, 0x31), which are plain consecutive numbers like every other pair here.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080030;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080031;

  public static final int abc_btn_colored_material = 0x7f080032;

  public static final int abc_btn_default_mtrl_shape = 0x7f080033;

  public static final int abc_btn_radio_material = 0x7f080034;

  public static final int abc_btn_radio_material_anim = 0x7f080035;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080036;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080037;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080038;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080039;

  /**
   * Index 0x3a is 58. Any index can be turned into the full ID as 0x7f080000 | index, so
   * 0x7f080000 | 0x3a gives 0x7f08003a. The OR and the plus agree here only because the index
   * never sets a bit above bit 15.
   */
  public static final int abc_cab_background_internal_bg = 0x7f08003a;

  public static final int abc_cab_background_top_material = 0x7f08003b;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f08003c;

  public static final int abc_control_background_material = 0x7f08003d;

  public static final int abc_dialog_material_background = 0x7f08003e;

  public static final int abc_edit_text_material = 0x7f08003f;

  /**
   * Index 0x40 is 64, and the whole ID in decimal is 2131230784. String concatenation and
   * Integer.toString print this decimal form, so to read a logged ID back you subtract 2131230720
   * and get the entry index, here 64.
   */
  public static final int abc_ic_ab_back_material = 0x7f080040;

  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f080041;

  public static final int abc_ic_clear_material = 0x7f080042;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080043;

  public static final int abc_ic_go_search_api_material = 0x7f080044;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080045;

  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080046;

  public static final int abc_ic_menu_overflow_material = 0x7f080047;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080048;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080049;

  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f08004a;

  public static final int abc_ic_search_api_material = 0x7f08004b;

  public static final int abc_ic_voice_search_api_material = 0x7f08004c;

  public static final int abc_item_background_holo_dark = 0x7f08004d;

  public static final int abc_item_background_holo_light = 0x7f08004e;

  public static final int abc_list_divider_material = 0x7f08004f;

  public static final int abc_list_divider_mtrl_alpha = 0x7f080050;

  public static final int abc_list_focused_holo = 0x7f080051;

  public static final int abc_list_longpressed_holo = 0x7f080052;

  public static final int abc_list_pressed_holo_dark = 0x7f080053;

  public static final int abc_list_pressed_holo_light = 0x7f080054;

  public static final int abc_list_selector_background_transition_holo_dark = 0x7f080055;

  public static final int abc_list_selector_background_transition_holo_light = 0x7f080056;

  public static final int abc_list_selector_disabled_holo_dark = 0x7f080057;

  public static final int abc_list_selector_disabled_holo_light = 0x7f080058;

  public static final int abc_list_selector_holo_dark = 0x7f080059;

  /**
   * Index 0x5a, 90. The dark and light variants above sit one apart (0x59, 0x5a) because their
   * names differ only in the last word. Choosing between them is done by naming the field, since
   * the number encodes no theme.
   */
  public static final int abc_list_selector_holo_light = 0x7f08005a;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08005b;

  public static final int abc_popup_background_mtrl_mult = 0x7f08005c;

  public static final int abc_ratingbar_indicator_material = 0x7f08005d;

  public static final int abc_ratingbar_material = 0x7f08005e;

  public static final int abc_ratingbar_small_material = 0x7f08005f;

  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080060;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080061;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080062;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080063;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7f080064;

  public static final int abc_seekbar_thumb_material = 0x7f080065;

  public static final int abc_seekbar_tick_mark_material = 0x7f080066;

  public static final int abc_seekbar_track_material = 0x7f080067;

  public static final int abc_spinner_mtrl_am_alpha = 0x7f080068;

  public static final int abc_spinner_textfield_background_material = 0x7f080069;

  public static final int abc_star_black_48dp = 0x7f08006a;

  public static final int abc_star_half_black_48dp = 0x7f08006b;

  public static final int abc_switch_thumb_material = 0x7f08006c;

  public static final int abc_switch_track_mtrl_alpha = 0x7f08006d;

  public static final int abc_tab_indicator_material = 0x7f08006e;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f08006f;

  public static final int abc_text_cursor_material = 0x7f080070;

  public static final int abc_text_select_handle_left_mtrl = 0x7f080071;

  public static final int abc_text_select_handle_middle_mtrl = 0x7f080072;

  public static final int abc_text_select_handle_right_mtrl = 0x7f080073;

  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080074;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f080075;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080076;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080077;

  public static final int abc_textfield_search_material = 0x7f080078;

  /**
   * Index 0x79, 121. This is the last field whose name starts with abc_. The abc_ fields run from
   * 43 to 121, which is 79 entries.
   */
  public static final int abc_vector_test = 0x7f080079;

  /**
   * The numbering runs straight on from 0x79 to 0x7a at this change of name prefix, so a group of
   * fields that share a prefix has no gap or jump around it. In decimal this ID is 2131230842.
   */
  public static final int actionbar_bg1 = 0x7f08007a;

  public static final int activity_grid = 0x7f08007b;

  public static final int add_logo_background = 0x7f08007c;

  public static final int add_post_bg = 0x7f08007d;

  public static final int admin_feed_border = 0x7f08007e;

  public static final int animated_check = 0x7f08007f;

  /**
   * Index 0x80, 128, full value 2131230848. Crossing from 0x7f to 0x80 in the low byte has no
   * effect on sign, because the entry field only covers bits 0 to 15 and the sign bit is bit 31.
   */
  public static final int app_count_bg = 0x7f080080;

  public static final int approval_count_background = 0x7f080081;

  public static final int apps_header_bg = 0x7f080082;

  public static final int apps_header_bg_without_search = 0x7f080083;

  public static final int apptheme_text_select_handle_left = 0x7f080084;

  public static final int apptheme_text_select_handle_middle = 0x7f080085;

  public static final int apptheme_text_select_handle_right = 0x7f080086;

  public static final int attachment_add_background = 0x7f080087;

  public static final int attachment_close_background = 0x7f080088;

  public static final int attachment_feed_border = 0x7f080089;

  public static final int attachment_white = 0x7f08008a;

  public static final int avd_hide_password = 0x7f08008b;

  public static final int avd_show_password = 0x7f08008c;

  /**
   * A short name maps to an ID the same way a long one does: 0x7f080000 + 141 = 0x7f08008d. Every
   * field name is a Java identifier, and each one shown here uses only lower-case letters, digits
   * and underscores.
   */
  public static final int back = 0x7f08008d;

  public static final int badge_bg = 0x7f08008e;

  public static final int badge_counter_bg = 0x7f08008f;

  public static final int barcode_scan = 0x7f080090;

  /**
   * Index 0x91, 145. Zero matches no field in this class, because the smallest value is
   * 0x7f08002b. An int holding 0 can therefore mark "no drawable" without colliding with any of
   * these IDs.
   */
  public static final int bg_chat_reply_root = 0x7f080091;

  public static final int bg_close_circle = 0x7f080092;

  public static final int bg_downward_shadow = 0x7f080093;

  public static final int bg_item_search_view = 0x7f080094;

  public static final int bg_load_more_reply = 0x7f080095;

  public static final int bg_oval = 0x7f080096;

  public static final int bg_pin = 0x7f080097;

  public static final int bg_pin_box = 0x7f080098;

  public static final int bg_poll_answer = 0x7f080099;

  public static final int bg_poll_option_background = 0x7f08009a;

  public static final int bg_poll_progress = 0x7f08009b;

  public static final int bg_round_rect_white_50 = 0x7f08009c;

  public static final int bg_rounded_rectangle_white_corner_rounded = 0x7f08009d;

  public static final int bg_scan_qr = 0x7f08009e;

  public static final int bg_shadow = 0x7f08009f;

  public static final int bg_share_text = 0x7f0800a0;

  public static final int bg_spotupdated = 0x7f0800a1;

  public static final int bg_sub_menu = 0x7f0800a2;

  public static final int bg_upper_shadow = 0x7f0800a3;

  public static final int bg_verification = 0x7f0800a4;

  public static final int black_button_background = 0x7f0800a5;

  public static final int black_gradient = 0x7f0800a6;

  public static final int block_icon = 0x7f0800a7;

  public static final int bot_typing = 0x7f0800a8;

  public static final int bots_grid = 0x7f0800a9;

  /**
   * The eight btn_ check and radio fields that follow take indices 170 to 177 (0xaa to 0xb1). The
   * checked, unchecked and transition entries are separate resources, each with its own ID, and
   * nothing in the numbers ties a state to its animation.
   */
  public static final int btn_checkbox_checked_mtrl = 0x7f0800aa;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0800ab;

  public static final int btn_checkbox_unchecked_mtrl = 0x7f0800ac;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0800ad;

  public static final int btn_radio_off_mtrl = 0x7f0800ae;

  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0800af;

  public static final int btn_radio_on_mtrl = 0x7f0800b0;

  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0800b1;

  public static final int button_background = 0x7f0800b2;

  public static final int button_botpostaction_btnnotselectedbg = 0x7f0800b3;

  public static final int button_botpostaction_btnselectedbg = 0x7f0800b4;

  public static final int button_group_joinbg = 0x7f0800b5;

  public static final int button_shape = 0x7f0800b6;

  public static final int button_thumb_bg = 0x7f0800b7;

  public static final int camera_flash = 0x7f0800b8;

  public static final int cancel = 0x7f0800b9;

  public static final int card_filter_selector = 0x7f0800ba;

  public static final int card_sel = 0x7f0800bb;

  public static final int card_unsel = 0x7f0800bc;

  public static final int channel_badge = 0x7f0800bd;

  public static final int chat_grid = 0x7f0800be;

  public static final int chat_others_norepeat = 0x7f0800bf;

  /**
   * Index 0xc0, 192. The _rtl variant below is 193. The pair is linked only by name, so picking
   * the right-to-left form by layout direction has to be done by selecting that field, not by
   * adding one to this value.
   */
  public static final int chat_received = 0x7f0800c0;

  public static final int chat_received_rtl = 0x7f0800c1;

  public static final int chat_scrollview_rectangle_background = 0x7f0800c2;

  public static final int chat_self_norepeat = 0x7f0800c3;

  public static final int chat_send = 0x7f0800c4;

  public static final int chat_send_rtl = 0x7f0800c5;

  public static final int chat_unread_count = 0x7f0800c6;

  public static final int check_mark = 0x7f0800c7;

  public static final int circle_background = 0x7f0800c8;

  public static final int circle_bg = 0x7f0800c9;

  public static final int clear_selector_bg = 0x7f0800ca;

  public static final int close_groupe = 0x7f0800cb;

  public static final int coach_close = 0x7f0800cc;

  public static final int comment_background = 0x7f0800cd;

  public static final int comment_link_background = 0x7f0800ce;

  public static final int common_full_open_on_phone = 0x7f0800cf;

  /**
   * The eighteen common_google_signin_btn_ fields here take indices 208 to 225 (0xd0 to 0xe1), one
   * per field in declaration order. The icon and text groups, with their dark, light, focused,
   * normal and disabled forms, are each a distinct entry.
   */
  public static final int common_google_signin_btn_icon_dark = 0x7f0800d0;

  public static final int common_google_signin_btn_icon_dark_focused = 0x7f0800d1;

  public static final int common_google_signin_btn_icon_dark_normal = 0x7f0800d2;

  public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f0800d3;

  public static final int common_google_signin_btn_icon_disabled = 0x7f0800d4;

  public static final int common_google_signin_btn_icon_light = 0x7f0800d5;

  public static final int common_google_signin_btn_icon_light_focused = 0x7f0800d6;

  public static final int common_google_signin_btn_icon_light_normal = 0x7f0800d7;

  public static final int common_google_signin_btn_icon_light_normal_background = 0x7f0800d8;

  public static final int common_google_signin_btn_text_dark = 0x7f0800d9;

  public static final int common_google_signin_btn_text_dark_focused = 0x7f0800da;

  public static final int common_google_signin_btn_text_dark_normal = 0x7f0800db;

  public static final int common_google_signin_btn_text_dark_normal_background = 0x7f0800dc;

  public static final int common_google_signin_btn_text_disabled = 0x7f0800dd;

  public static final int common_google_signin_btn_text_light = 0x7f0800de;

  public static final int common_google_signin_btn_text_light_focused = 0x7f0800df;

  public static final int common_google_signin_btn_text_light_normal = 0x7f0800e0;

  public static final int common_google_signin_btn_text_light_normal_background = 0x7f0800e1;

  /**
   * Index 0xe2, 226. The _no_icon_background form below is 227. Comparing two IDs with == or a
   * switch is the only test the ints support, because they carry no notion of related resources.
   */
  public static final int compat_splash_screen = 0x7f0800e2;

  public static final int compat_splash_screen_no_icon_background = 0x7f0800e3;

  public static final int connect = 0x7f0800e4;

  public static final int delete_icon = 0x7f0800e5;

  public static final int design_fab_background = 0x7f0800e6;

  public static final int design_ic_visibility = 0x7f0800e7;

  public static final int design_ic_visibility_off = 0x7f0800e8;

  public static final int design_password_eye = 0x7f0800e9;

  public static final int design_snackbar_background = 0x7f0800ea;

  public static final int divider_drawable = 0x7f0800eb;

  public static final int document = 0x7f0800ec;

  public static final int document_border = 0x7f0800ed;

  public static final int document_rectangle_background = 0x7f0800ee;

  public static final int done = 0x7f0800ef;

  public static final int dot_seperator_bg = 0x7f0800f0;

  public static final int dropdown = 0x7f0800f1;

  public static final int edit_profile_bg = 0x7f0800f2;

  public static final int edit_text_border_selected = 0x7f0800f3;

  public static final int edit_text_border_unselected = 0x7f0800f4;

  public static final int editname = 0x7f0800f5;

  public static final int emptychat = 0x7f0800f6;

  public static final int error = 0x7f0800f7;

  public static final int exclamation_bg = 0x7f0800f8;

  /**
   * Index 0xf9, 249. The exo_controls_ fields run from here to 0x106 with no gap. This run reaches
   * across the 0xff to 0x100 boundary a few fields down.
   */
  public static final int exo_controls_fastforward = 0x7f0800f9;

  public static final int exo_controls_fullscreen_enter = 0x7f0800fa;

  public static final int exo_controls_fullscreen_exit = 0x7f0800fb;

  public static final int exo_controls_next = 0x7f0800fc;

  public static final int exo_controls_pause = 0x7f0800fd;

  public static final int exo_controls_play = 0x7f0800fe;

  public static final int exo_controls_previous = 0x7f0800ff;

  /**
   * The index carries from 0xff (255, full value 2131230975) on the field above to 0x100 (256,
   * full value 2131230976) here. The type byte stays 0x08 because the entry field is sixteen bits
   * wide, so the carry lands in bits 8 to 15 and never reaches bits 16 to 23.
   */
  public static final int exo_controls_repeat_all = 0x7f080100;

  public static final int exo_controls_repeat_off = 0x7f080101;

  public static final int exo_controls_repeat_one = 0x7f080102;

  public static final int exo_controls_rewind = 0x7f080103;

  public static final int exo_controls_shuffle_off = 0x7f080104;

  public static final int exo_controls_shuffle_on = 0x7f080105;

  public static final int exo_controls_vr = 0x7f080106;

  public static final int exo_edit_mode_logo = 0x7f080107;

  public static final int exo_ic_audiotrack = 0x7f080108;

  public static final int exo_ic_check = 0x7f080109;

  public static final int exo_ic_chevron_left = 0x7f08010a;

  public static final int exo_ic_chevron_right = 0x7f08010b;

  public static final int exo_ic_default_album_image = 0x7f08010c;

  public static final int exo_ic_forward = 0x7f08010d;

  public static final int exo_ic_fullscreen_enter = 0x7f08010e;

  public static final int exo_ic_fullscreen_exit = 0x7f08010f;

  public static final int exo_ic_pause_circle_filled = 0x7f080110;

  public static final int exo_ic_play_circle_filled = 0x7f080111;

  public static final int exo_ic_rewind = 0x7f080112;

  public static final int exo_ic_settings = 0x7f080113;

  public static final int exo_ic_skip_next = 0x7f080114;

  public static final int exo_ic_skip_previous = 0x7f080115;

  public static final int exo_ic_speed = 0x7f080116;

  public static final int exo_ic_subtitle_off = 0x7f080117;

  public static final int exo_ic_subtitle_on = 0x7f080118;

  /**
   * The sixteen exo_icon_ fields take indices 281 to 296 (0x119 to 0x128). Their names repeat
   * those of the exo_controls_ group above, but the IDs differ, so code that mixes a name from one
   * group with the ID of another loads a different resource.
   */
  public static final int exo_icon_circular_play = 0x7f080119;

  public static final int exo_icon_fastforward = 0x7f08011a;

  public static final int exo_icon_fullscreen_enter = 0x7f08011b;

  public static final int exo_icon_fullscreen_exit = 0x7f08011c;

  public static final int exo_icon_next = 0x7f08011d;

  public static final int exo_icon_pause = 0x7f08011e;

  public static final int exo_icon_play = 0x7f08011f;

  public static final int exo_icon_previous = 0x7f080120;

  public static final int exo_icon_repeat_all = 0x7f080121;

  public static final int exo_icon_repeat_off = 0x7f080122;

  public static final int exo_icon_repeat_one = 0x7f080123;

  public static final int exo_icon_rewind = 0x7f080124;

  public static final int exo_icon_shuffle_off = 0x7f080125;

  public static final int exo_icon_shuffle_on = 0x7f080126;

  public static final int exo_icon_stop = 0x7f080127;

  public static final int exo_icon_vr = 0x7f080128;

  public static final int exo_notification_fastforward = 0x7f080129;

  public static final int exo_notification_next = 0x7f08012a;

  public static final int exo_notification_pause = 0x7f08012b;

  public static final int exo_notification_play = 0x7f08012c;

  public static final int exo_notification_previous = 0x7f08012d;

  public static final int exo_notification_rewind = 0x7f08012e;

  public static final int exo_notification_small_icon = 0x7f08012f;

  public static final int exo_notification_stop = 0x7f080130;

  public static final int exo_rounded_rectangle = 0x7f080131;

  /**
   * The twenty-two exo_styled_controls_ fields take indices 306 to 327 (0x132 to 0x147). Each
   * play, pause and shuffle state is its own entry, and swapping between states means swapping
   * which constant is passed.
   */
  public static final int exo_styled_controls_audiotrack = 0x7f080132;

  public static final int exo_styled_controls_check = 0x7f080133;

  public static final int exo_styled_controls_fastforward = 0x7f080134;

  public static final int exo_styled_controls_fullscreen_enter = 0x7f080135;

  public static final int exo_styled_controls_fullscreen_exit = 0x7f080136;

  public static final int exo_styled_controls_next = 0x7f080137;

  public static final int exo_styled_controls_overflow_hide = 0x7f080138;

  public static final int exo_styled_controls_overflow_show = 0x7f080139;

  public static final int exo_styled_controls_pause = 0x7f08013a;

  public static final int exo_styled_controls_play = 0x7f08013b;

  public static final int exo_styled_controls_previous = 0x7f08013c;

  public static final int exo_styled_controls_repeat_all = 0x7f08013d;

  public static final int exo_styled_controls_repeat_off = 0x7f08013e;

  public static final int exo_styled_controls_repeat_one = 0x7f08013f;

  public static final int exo_styled_controls_rewind = 0x7f080140;

  public static final int exo_styled_controls_settings = 0x7f080141;

  public static final int exo_styled_controls_shuffle_off = 0x7f080142;

  public static final int exo_styled_controls_shuffle_on = 0x7f080143;

  public static final int exo_styled_controls_speed = 0x7f080144;

  public static final int exo_styled_controls_subtitle_off = 0x7f080145;

  public static final int exo_styled_controls_subtitle_on = 0x7f080146;

  public static final int exo_styled_controls_vr = 0x7f080147;

  public static final int expand_icon = 0x7f080148;

  public static final int expand_image = 0x7f080149;

  public static final int file_border_selected = 0x7f08014a;

  public static final int flip_camera = 0x7f08014b;

  /**
   * This is the longest name in the class, yet it still gets just the next index, 0x14c or 332.
   * The length of a field name has no effect on its value.
   */
  public static final int fragmentspotbotslist_searchspotbotslist_roundedcorneredittext = 0x7f08014c;

  public static final int game_card_bg = 0x7f08014d;

  public static final int gift = 0x7f08014e;

  public static final int giftimage = 0x7f08014f;

  public static final int googleg_disabled_color_18 = 0x7f080150;

  public static final int googleg_standard_color_18 = 0x7f080151;

  public static final int gph_action_background = 0x7f080152;

  public static final int gph_drag_spot = 0x7f080153;

  public static final int gph_gif_branding = 0x7f080154;

  public static final int gph_grid_view_selector_pressed = 0x7f080155;

  public static final int gph_ic_back = 0x7f080156;

  public static final int gph_ic_back_white = 0x7f080157;

  public static final int gph_ic_clips = 0x7f080158;

  public static final int gph_ic_close = 0x7f080159;

  public static final int gph_ic_emoji = 0x7f08015a;

  public static final int gph_ic_gif = 0x7f08015b;

  public static final int gph_ic_info_toolbar = 0x7f08015c;

  public static final int gph_ic_loader = 0x7f08015d;

  /**
   * gph_ic_loader is 349 (0x15d), and the nine lettered loader fields 1a to 3c follow at 350 to
   * 358. Offset arithmetic such as gph_ic_loader_1a + 4 lands on gph_ic_loader_2b only while no
   * entry sorts in between. Naming each field keeps the lookup right if the table changes.
   */
  public static final int gph_ic_loader_1a = 0x7f08015e;

  public static final int gph_ic_loader_1b = 0x7f08015f;

  public static final int gph_ic_loader_1c = 0x7f080160;

  public static final int gph_ic_loader_2a = 0x7f080161;

  public static final int gph_ic_loader_2b = 0x7f080162;

  public static final int gph_ic_loader_2c = 0x7f080163;

  public static final int gph_ic_loader_3a = 0x7f080164;

  public static final int gph_ic_loader_3b = 0x7f080165;

  public static final int gph_ic_loader_3c = 0x7f080166;

  public static final int gph_ic_locked_red = 0x7f080167;

  public static final int gph_ic_no_sound = 0x7f080168;

  public static final int gph_ic_recent = 0x7f080169;

  public static final int gph_ic_search_black = 0x7f08016a;

  public static final int gph_ic_search_pink = 0x7f08016b;

  public static final int gph_ic_search_white = 0x7f08016c;

  public static final int gph_ic_sound = 0x7f08016d;

  public static final int gph_ic_sticker = 0x7f08016e;

  public static final int gph_ic_text = 0x7f08016f;

  public static final int gph_ic_text_pink = 0x7f080170;

  public static final int gph_ic_text_white = 0x7f080171;

  public static final int gph_ic_trending_line = 0x7f080172;

  public static final int gph_ic_verified_user = 0x7f080173;

  public static final int gph_purple_btn_selector = 0x7f080174;

  public static final int gph_search_btn_bg = 0x7f080175;

  public static final int gph_sticker_bg = 0x7f080176;

  public static final int gph_sticker_bg_drawable = 0x7f080177;

  public static final int gph_sticker_bg_drawable_light = 0x7f080178;

  public static final int gph_sticker_bg_light = 0x7f080179;

  public static final int gph_suggestion_item_shape = 0x7f08017a;

  public static final int gph_user_profile_info_dialog_shape = 0x7f08017b;

  public static final int gph_video_player_controls_background = 0x7f08017c;

  public static final int gradient_transparent_middle = 0x7f08017d;

  public static final int grid_view_selector = 0x7f08017e;

  public static final int group_chat_placeholder = 0x7f08017f;

  public static final int group_creation_circle = 0x7f080180;

  public static final int group_creation_rectangle = 0x7f080181;

  public static final int group_grid = 0x7f080182;

  public static final int group_placeholder = 0x7f080183;

  public static final int group_search_background = 0x7f080184;

  public static final int header_image = 0x7f080185;

  public static final int housewifi = 0x7f080186;

  public static final int hower_reaction = 0x7f080187;

  public static final int ic_action_selected = 0x7f080188;

  public static final int ic_action_unselected = 0x7f080189;

  /**
   * Index 0x18a (394), with the unselected form at 395. The same selected-then-unselected order
   * shows up for action, apps, channel and conversation only because "selected" sorts before
   * "unselected". The order comes from the names, not from any rule in the IDs.
   */
  public static final int ic_activity_selected = 0x7f08018a;

  public static final int ic_activity_unselected = 0x7f08018b;

  public static final int ic_add = 0x7f08018c;

  public static final int ic_add_post = 0x7f08018d;

  public static final int ic_add_users = 0x7f08018e;

  public static final int ic_admin_setting = 0x7f08018f;

  public static final int ic_alert = 0x7f080190;

  public static final int ic_angry = 0x7f080191;

  public static final int ic_app_info = 0x7f080192;

  public static final int ic_app_logo = 0x7f080193;

  public static final int ic_app_setting = 0x7f080194;

  public static final int ic_appmenu = 0x7f080195;

  public static final int ic_apps_selected = 0x7f080196;

  public static final int ic_apps_unselected = 0x7f080197;

  public static final int ic_arrow_back = 0x7f080198;

  public static final int ic_arrow_back_black_24 = 0x7f080199;

  public static final int ic_attachment = 0x7f08019a;

  public static final int ic_audio_player = 0x7f08019b;

  public static final int ic_back = 0x7f08019c;

  public static final int ic_call_answer = 0x7f08019d;

  public static final int ic_call_answer_low = 0x7f08019e;

  public static final int ic_call_answer_video = 0x7f08019f;

  public static final int ic_call_answer_video_low = 0x7f0801a0;

  public static final int ic_call_decline = 0x7f0801a1;

  public static final int ic_call_decline_low = 0x7f0801a2;

  public static final int ic_camera = 0x7f0801a3;

  public static final int ic_channel_facebook = 0x7f0801a4;

  public static final int ic_channel_insta = 0x7f0801a5;

  public static final int ic_channel_selected = 0x7f0801a6;

  public static final int ic_channel_tumblr = 0x7f0801a7;

  public static final int ic_channel_twitter = 0x7f0801a8;

  public static final int ic_channel_unselected = 0x7f0801a9;

  public static final int ic_chat_bubble = 0x7f0801aa;

  public static final int ic_chatlist_placeholder = 0x7f0801ab;

  public static final int ic_check_symbol = 0x7f0801ac;

  public static final int ic_checked_square = 0x7f0801ad;

  public static final int ic_chevron_left = 0x7f0801ae;

  public static final int ic_chevron_left_enabled = 0x7f0801af;

  public static final int ic_chevron_right = 0x7f0801b0;

  public static final int ic_chevron_right_enabled = 0x7f0801b1;

  public static final int ic_clap = 0x7f0801b2;

  public static final int ic_clear_black_24 = 0x7f0801b3;

  public static final int ic_clear_chat = 0x7f0801b4;

  public static final int ic_clock_black_24dp = 0x7f0801b5;

  public static final int ic_close = 0x7f0801b6;

  public static final int ic_close_vd_white_24 = 0x7f0801b7;

  public static final int ic_comment = 0x7f0801b8;

  public static final int ic_contact = 0x7f0801b9;

  public static final int ic_conversation_selected = 0x7f0801ba;

  public static final int ic_conversation_unselected = 0x7f0801bb;

  public static final int ic_copy = 0x7f0801bc;

  public static final int ic_create = 0x7f0801bd;

  public static final int ic_create_group = 0x7f0801be;

  public static final int ic_create_post = 0x7f0801bf;

  public static final int ic_create_spot = 0x7f0801c0;

  public static final int ic_cross_white = 0x7f0801c1;

  public static final int ic_debug = 0x7f0801c2;

  public static final int ic_delete = 0x7f0801c3;

  public static final int ic_delete_round = 0x7f0801c4;

  public static final int ic_desktop = 0x7f0801c5;

  public static final int ic_directory = 0x7f0801c6;

  public static final int ic_done = 0x7f0801c7;

  public static final int ic_down = 0x7f0801c8;

  public static final int ic_down_arrow = 0x7f0801c9;

  public static final int ic_down_search = 0x7f0801ca;

  public static final int ic_down_search_disabled = 0x7f0801cb;

  public static final int ic_download = 0x7f0801cc;

  public static final int ic_download_icon = 0x7f0801cd;

  public static final int ic_download_menu = 0x7f0801ce;

  public static final int ic_edit = 0x7f0801cf;

  public static final int ic_enable_notification = 0x7f0801d0;

  public static final int ic_error = 0x7f0801d1;

  public static final int ic_exclamation = 0x7f0801d2;

  public static final int ic_exclamation_icon = 0x7f0801d3;

  public static final int ic_exclamation_icon_bg = 0x7f0801d4;

  public static final int ic_exclamation_triangle = 0x7f0801d5;

  public static final int ic_exit_detail = 0x7f0801d6;

  public static final int ic_exitgroup = 0x7f0801d7;

  public static final int ic_exo_icon_fastforward = 0x7f0801d8;

  public static final int ic_exo_icon_pause = 0x7f0801d9;

  public static final int ic_exo_icon_play = 0x7f0801da;

  public static final int ic_exo_icon_rewind = 0x7f0801db;

  public static final int ic_favbarmicroapp = 0x7f0801dc;

  public static final int ic_favorite = 0x7f0801dd;

  public static final int ic_files = 0x7f0801de;

  public static final int ic_fingerprint_small = 0x7f0801df;

  public static final int ic_flash_off_vd_white_24 = 0x7f0801e0;

  public static final int ic_flash_on_vd_white_24 = 0x7f0801e1;

  public static final int ic_folder = 0x7f0801e2;

  public static final int ic_gallery_video = 0x7f0801e3;

  public static final int ic_gif = 0x7f0801e4;

  public static final int ic_group_placeholder_iv = 0x7f0801e5;

  public static final int ic_groupe_logo = 0x7f0801e6;

  public static final int ic_happy = 0x7f0801e7;

  public static final int ic_help = 0x7f0801e8;

  public static final int ic_info = 0x7f0801e9;

  public static final int ic_iv_close = 0x7f0801ea;

  public static final int ic_iv_create = 0x7f0801eb;

  public static final int ic_iv_down = 0x7f0801ec;

  public static final int ic_iv_exit = 0x7f0801ed;

  public static final int ic_iv_gallery = 0x7f0801ee;

  public static final int ic_join_group = 0x7f0801ef;

  public static final int ic_join_request = 0x7f0801f0;

  public static final int ic_keyboard_black_24dp = 0x7f0801f1;

  public static final int ic_lang_setting = 0x7f0801f2;

  /**
   * Index 0x1f3, 499. Any caller that builds an ID from a name at run time instead of using this
   * constant goes through a string lookup. The constant gives the number directly and needs no
   * such lookup.
   */
  public static final int ic_launcher_background = 0x7f0801f3;

  /**
   * ic_like is 500, ic_like_checked 501 and ic_like_unchecked 502 (0x1f4 to 0x1f6). All three are
   * separate entries. Toggling a like state by adding or subtracting one would only work while
   * these three stay next to each other.
   */
  public static final int ic_like = 0x7f0801f4;

  public static final int ic_like_checked = 0x7f0801f5;

  public static final int ic_like_unchecked = 0x7f0801f6;

  public static final int ic_location = 0x7f0801f7;

  public static final int ic_location_card = 0x7f0801f8;

  public static final int ic_logo_white_bg = 0x7f0801f9;

  public static final int ic_m3_chip_check = 0x7f0801fa;

  public static final int ic_m3_chip_checked_circle = 0x7f0801fb;

  public static final int ic_m3_chip_close = 0x7f0801fc;

  public static final int ic_manual_invite = 0x7f0801fd;

  public static final int ic_media = 0x7f0801fe;

  public static final int ic_memberlist = 0x7f0801ff;

  /**
   * The index carries again, from 0x1ff (511, full value 2131231231) on the field above to 0x200
   * (512, full value 2131231232) here. As at 0x100, only the entry field changes and the 0x7f08
   * prefix stays the same.
   */
  public static final int ic_mobile = 0x7f080200;

  public static final int ic_mtrl_checked_circle = 0x7f080201;

  public static final int ic_mtrl_chip_checked_black = 0x7f080202;

  public static final int ic_mtrl_chip_checked_circle = 0x7f080203;

  public static final int ic_mtrl_chip_close_circle = 0x7f080204;

  public static final int ic_mute = 0x7f080205;

  public static final int ic_navbar_down = 0x7f080206;

  public static final int ic_notch = 0x7f080207;

  public static final int ic_notification = 0x7f080208;

  public static final int ic_open_microapp = 0x7f080209;

  public static final int ic_photo_library_vd_white_24 = 0x7f08020a;

  public static final int ic_pin = 0x7f08020b;

  public static final int ic_play = 0x7f08020c;

  public static final int ic_post = 0x7f08020d;

  public static final int ic_profile_edit = 0x7f08020e;

  public static final int ic_qr = 0x7f08020f;

  public static final int ic_qr_code = 0x7f080210;

  public static final int ic_quick_access = 0x7f080211;

  public static final int ic_quick_start = 0x7f080212;

  public static final int ic_read = 0x7f080213;

  public static final int ic_refresh = 0x7f080214;

  public static final int ic_remove_circle = 0x7f080215;

  public static final int ic_replay_black_24dp = 0x7f080216;

  public static final int ic_reply = 0x7f080217;

  public static final int ic_reply_filled = 0x7f080218;

  public static final int ic_right_arrow = 0x7f080219;

  public static final int ic_right_arrow_flat = 0x7f08021a;

  public static final int ic_round_shape = 0x7f08021b;

  public static final int ic_sad = 0x7f08021c;

  public static final int ic_scroll_down = 0x7f08021d;

  public static final int ic_search = 0x7f08021e;

  public static final int ic_search_black_24 = 0x7f08021f;

  public static final int ic_search_grey = 0x7f080220;

  public static final int ic_sent = 0x7f080221;

  public static final int ic_setting = 0x7f080222;

  public static final int ic_share = 0x7f080223;

  public static final int ic_share_log = 0x7f080224;

  public static final int ic_short_text = 0x7f080225;

  public static final int ic_sign_out = 0x7f080226;

  public static final int ic_spot = 0x7f080227;

  public static final int ic_spot_bot = 0x7f080228;

  public static final int ic_spot_placeholder = 0x7f080229;

  public static final int ic_spot_setting = 0x7f08022a;

  public static final int ic_sso = 0x7f08022b;

  public static final int ic_three_dot = 0x7f08022c;

  public static final int ic_three_dot_horizontal = 0x7f08022d;

  public static final int ic_translate = 0x7f08022e;

  /**
   * Index 0x22f, 559, while ic_checked_square sits at 0x1ad, 429. The two are 130 apart because
   * their names sort far apart. Code that pairs them must hold both constants.
   */
  public static final int ic_uncecked_square = 0x7f08022f;

  public static final int ic_unmute = 0x7f080230;

  public static final int ic_up = 0x7f080231;

  public static final int ic_up_arrow = 0x7f080232;

  public static final int ic_up_search = 0x7f080233;

  public static final int ic_up_search_disabled = 0x7f080234;

  public static final int ic_update_app_icon = 0x7f080235;

  public static final int ic_upload = 0x7f080236;

  public static final int ic_user_directory = 0x7f080237;

  public static final int ic_verified_badge = 0x7f080238;

  public static final int ic_video = 0x7f080239;

  public static final int ic_video_call = 0x7f08023a;

  public static final int ic_view = 0x7f08023b;

  public static final int ic_views = 0x7f08023c;

  /**
   * Index 0x23d, 573. This is the first icon_ field, and it follows ic_views at 572 because in
   * name order "ic_" comes before "ico", since the underscore (0x5f) sorts below the letter o
   * (0x6f).
   */
  public static final int icon_audio = 0x7f08023d;

  public static final int icon_background = 0x7f08023e;

  public static final int icon_contact = 0x7f08023f;

  public static final int icon_csv = 0x7f080240;

  public static final int icon_edit = 0x7f080241;

  public static final int icon_pdf = 0x7f080242;

  public static final int icon_ppt = 0x7f080243;

  public static final int icon_rtf = 0x7f080244;

  public static final int icon_text = 0x7f080245;

  public static final int icon_unknown = 0x7f080246;

  public static final int icon_video_play = 0x7f080247;

  public static final int icon_word = 0x7f080248;

  public static final int icon_xls = 0x7f080249;

  public static final int icon_xml = 0x7f08024a;

  public static final int icon_zip = 0x7f08024b;

  public static final int image_count_rectangle_background = 0x7f08024c;

  /**
   * Index 0x24d, 589. The image and imagepicker fields around here share a leading word, but
   * image_ names come first, because the underscore sorts below the letter p.
   */
  public static final int image_icon = 0x7f08024d;

  public static final int image_placeholder = 0x7f08024e;

  public static final int imagepicker_ic_back = 0x7f08024f;

  public static final int imagepicker_ic_camera = 0x7f080250;

  public static final int imagepicker_ic_image = 0x7f080251;

  public static final int imagepicker_ic_selected = 0x7f080252;

  public static final int imagepicker_image_placeholder = 0x7f080253;

  public static final int imagepicker_indicator_bg = 0x7f080254;

  public static final int imageplaceholder = 0x7f080255;

  /**
   * Index 0x256, 598. In decimal the full value is 2131231318, which is 2131230720 plus 598.
   */
  public static final int launcher_icon = 0x7f080256;

  public static final int leftclose = 0x7f080257;

  public static final int like_views_button_selected = 0x7f080258;

  public static final int like_views_buttons_root = 0x7f080259;

  public static final int list_filter_selector = 0x7f08025a;

  public static final int list_sel = 0x7f08025b;

  public static final int list_unsel = 0x7f08025c;

  public static final int location_off_settings = 0x7f08025d;

  public static final int locationoff = 0x7f08025e;

  public static final int lock = 0x7f08025f;

  public static final int logo_splash = 0x7f080260;

  /**
   * Index 0x261, 609. This begins the m3_ fields. Like every group here, they get IDs that follow
   * on from the field before them, with no separate range for a prefix.
   */
  public static final int m3_appbar_background = 0x7f080261;

  public static final int m3_avd_hide_password = 0x7f080262;

  public static final int m3_avd_show_password = 0x7f080263;

  public static final int m3_password_eye = 0x7f080264;

  public static final int m3_popupmenu_background_overlay = 0x7f080265;

  public static final int m3_radiobutton_ripple = 0x7f080266;

  public static final int m3_selection_control_ripple = 0x7f080267;

  public static final int m3_tabs_background = 0x7f080268;

  public static final int m3_tabs_line_indicator = 0x7f080269;

  public static final int m3_tabs_rounded_line_indicator = 0x7f08026a;

  public static final int m3_tabs_transparent_background = 0x7f08026b;

  public static final int material_cursor_drawable = 0x7f08026c;

  public static final int material_ic_calendar_black_24dp = 0x7f08026d;

  public static final int material_ic_clear_black_24dp = 0x7f08026e;

  public static final int material_ic_edit_black_24dp = 0x7f08026f;

  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f080270;

  public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f080271;

  public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f080272;

  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f080273;

  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f080274;

  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f080275;

  public static final int micro_app_bg = 0x7f080276;

  public static final int more_spot_lock = 0x7f080277;

  public static final int more_spots_view_bg = 0x7f080278;

  public static final int ms_ic_arrow_down_24dp = 0x7f080279;

  public static final int mtrl_bottomsheet_drag_handle = 0x7f08027a;

  /**
   * The ten mtrl_checkbox_button fields take indices 635 to 644 (0x27b to 0x284). Each transition
   * between checked, unchecked and indeterminate is its own entry, so all ten IDs are distinct
   * even where the names describe the same pair of states in opposite order.
   */
  public static final int mtrl_checkbox_button = 0x7f08027b;

  public static final int mtrl_checkbox_button_checked_unchecked = 0x7f08027c;

  public static final int mtrl_checkbox_button_icon = 0x7f08027d;

  public static final int mtrl_checkbox_button_icon_checked_indeterminate = 0x7f08027e;

  public static final int mtrl_checkbox_button_icon_checked_unchecked = 0x7f08027f;

  public static final int mtrl_checkbox_button_icon_indeterminate_checked = 0x7f080280;

  public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 0x7f080281;

  public static final int mtrl_checkbox_button_icon_unchecked_checked = 0x7f080282;

  public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 0x7f080283;

  public static final int mtrl_checkbox_button_unchecked_checked = 0x7f080284;

  public static final int mtrl_dialog_background = 0x7f080285;

  public static final int mtrl_dropdown_arrow = 0x7f080286;

  public static final int mtrl_ic_arrow_drop_down = 0x7f080287;

  public static final int mtrl_ic_arrow_drop_up = 0x7f080288;

  public static final int mtrl_ic_cancel = 0x7f080289;

  public static final int mtrl_ic_check_mark = 0x7f08028a;

  public static final int mtrl_ic_checkbox_checked = 0x7f08028b;

  public static final int mtrl_ic_checkbox_unchecked = 0x7f08028c;

  public static final int mtrl_ic_error = 0x7f08028d;

  public static final int mtrl_ic_indeterminate = 0x7f08028e;

  public static final int mtrl_navigation_bar_item_background = 0x7f08028f;

  public static final int mtrl_popupmenu_background = 0x7f080290;

  public static final int mtrl_popupmenu_background_overlay = 0x7f080291;

  /**
   * The ten mtrl_switch_thumb fields take indices 658 to 667 (0x292 to 0x29b). Names such as
   * checked_pressed and pressed_checked differ only in word order, yet they are two resources with
   * IDs 659 and 662.
   */
  public static final int mtrl_switch_thumb = 0x7f080292;

  public static final int mtrl_switch_thumb_checked = 0x7f080293;

  public static final int mtrl_switch_thumb_checked_pressed = 0x7f080294;

  public static final int mtrl_switch_thumb_checked_unchecked = 0x7f080295;

  public static final int mtrl_switch_thumb_pressed = 0x7f080296;

  public static final int mtrl_switch_thumb_pressed_checked = 0x7f080297;

  public static final int mtrl_switch_thumb_pressed_unchecked = 0x7f080298;

  public static final int mtrl_switch_thumb_unchecked = 0x7f080299;

  public static final int mtrl_switch_thumb_unchecked_checked = 0x7f08029a;

  public static final int mtrl_switch_thumb_unchecked_pressed = 0x7f08029b;

  public static final int mtrl_switch_track = 0x7f08029c;

  public static final int mtrl_switch_track_decoration = 0x7f08029d;

  public static final int mtrl_tabs_default_indicator = 0x7f08029e;

  public static final int navigation_empty_icon = 0x7f08029f;

  public static final int no_connection = 0x7f0802a0;

  public static final int no_feed = 0x7f0802a1;

  public static final int no_spot = 0x7f0802a2;

  public static final int noimage = 0x7f0802a3;

  public static final int nointernet = 0x7f0802a4;

  /**
   * Index 0x2a5, 677. The twelve notification_ fields that follow run from 678 to 689 (0x2a6 to
   * 0x2b1). This plain name and its longer relatives are unrelated as far as the numbers show.
   */
  public static final int notification = 0x7f0802a5;

  public static final int notification_action_background = 0x7f0802a6;

  public static final int notification_bg = 0x7f0802a7;

  public static final int notification_bg_low = 0x7f0802a8;

  public static final int notification_bg_low_normal = 0x7f0802a9;

  public static final int notification_bg_low_pressed = 0x7f0802aa;

  public static final int notification_bg_normal = 0x7f0802ab;

  public static final int notification_bg_normal_pressed = 0x7f0802ac;

  public static final int notification_icon_background = 0x7f0802ad;

  public static final int notification_template_icon_bg = 0x7f0802ae;

  public static final int notification_template_icon_low_bg = 0x7f0802af;

  public static final int notification_tile_bg = 0x7f0802b0;

  public static final int notify_panel_notification_icon_bg = 0x7f0802b1;

  public static final int other_state_bg = 0x7f0802b2;

  public static final int overlay_image_count = 0x7f0802b3;

  public static final int overlay_video_play = 0x7f0802b4;

  public static final int pin_post_translation_background = 0x7f0802b5;

  public static final int pinned_post = 0x7f0802b6;

  public static final int play_button = 0x7f0802b7;

  public static final int post_allowed_radio_button = 0x7f0802b8;

  public static final int pressed_state_bg = 0x7f0802b9;

  public static final int problem_chat = 0x7f0802ba;

  public static final int progress = 0x7f0802bb;

  public static final int progress_webapps = 0x7f0802bc;

  public static final int quickcontact_drop_shadow = 0x7f0802bd;

  public static final int reactions_text_background = 0x7f0802be;

  public static final int reco_rectangle = 0x7f0802bf;

  public static final int reco_triangle = 0x7f0802c0;

  public static final int rectangle_shape = 0x7f0802c1;

  public static final int red_dot = 0x7f0802c2;

  public static final int remove_user_circle = 0x7f0802c3;

  /**
   * report_radio is 708, report_radio_button 709, report_radio_unselected 710 and reportunselected
   * 711. The last of these sorts after the others because "reportu" follows "report_" in name
   * order.
   */
  public static final int report_radio = 0x7f0802c4;

  public static final int report_radio_button = 0x7f0802c5;

  public static final int report_radio_unselected = 0x7f0802c6;

  public static final int reportunselected = 0x7f0802c7;

  public static final int retry = 0x7f0802c8;

  public static final int retry_upload = 0x7f0802c9;

  public static final int rounded_corner = 0x7f0802ca;

  public static final int rounded_corner_update_block = 0x7f0802cb;

  public static final int rounded_rect_login = 0x7f0802cc;

  public static final int scan_qr_code = 0x7f0802cd;

  public static final int scanner_toolbar_background = 0x7f0802ce;

  public static final int scheduled_container_data = 0x7f0802cf;

  public static final int search_nav = 0x7f0802d0;

  /**
   * The nine selector_ fields take indices 721 to 729 (0x2d1 to 0x2d9). An ID like this one goes
   * wherever a drawable ID is expected, just as any other field in the class does.
   */
  public static final int selector_action = 0x7f0802d1;

  public static final int selector_activity = 0x7f0802d2;

  public static final int selector_apps = 0x7f0802d3;

  public static final int selector_channel = 0x7f0802d4;

  public static final int selector_comment_border = 0x7f0802d5;

  public static final int selector_conversation = 0x7f0802d6;

  public static final int selector_like = 0x7f0802d7;

  public static final int selector_nav_search_next = 0x7f0802d8;

  public static final int selector_nav_search_prev = 0x7f0802d9;

  public static final int selfie_contest_background = 0x7f0802da;

  public static final int shadow = 0x7f0802db;

  public static final int share_via_barcode = 0x7f0802dc;

  public static final int sign_out = 0x7f0802dd;

  public static final int signin_layout = 0x7f0802de;

  public static final int signin_layout_bg = 0x7f0802df;

  /**
   * splash is 736, and splash_bg, splash_fragment and splash_view follow at 737 to 739. Passing
   * the wrong one of these neighbours compiles without complaint, because all four are plain ints.
   */
  public static final int splash = 0x7f0802e0;

  public static final int splash_bg = 0x7f0802e1;

  public static final int splash_fragment = 0x7f0802e2;

  public static final int splash_view = 0x7f0802e3;

  public static final int sponsored_feed_border = 0x7f0802e4;

  public static final int sponsored_post_view_button_bg = 0x7f0802e5;

  public static final int spot_alert_count_background = 0x7f0802e6;

  public static final int spot_logo_bg = 0x7f0802e7;

  public static final int spot_placeholder = 0x7f0802e8;

  public static final int spotlist_background = 0x7f0802e9;

  public static final int step_selected = 0x7f0802ea;

  public static final int step_unselected = 0x7f0802eb;

  public static final int stories = 0x7f0802ec;

  public static final int support = 0x7f0802ed;

  public static final int tablayout_selected_drawable = 0x7f0802ee;

  /**
   * Index 0x2ef, 751. Plain int IDs give no compile-time check that a value is a drawable rather
   * than some other resource type. Only the 0x08 type byte, read as (id >>> 16) & 0xFF, tells them
   * apart when the app runs.
   */
  public static final int test_level_drawable = 0x7f0802ef;

  public static final int textinputborder = 0x7f0802f0;

  public static final int thumbsign = 0x7f0802f1;

  public static final int toggle_torch = 0x7f0802f2;

  public static final int tooltip_arrow_down = 0x7f0802f3;

  public static final int tooltip_arrow_up = 0x7f0802f4;

  public static final int tooltip_frame_dark = 0x7f0802f5;

  public static final int tooltip_frame_light = 0x7f0802f6;

  public static final int top_action_bar_scrim = 0x7f0802f7;

  public static final int traingle_shape = 0x7f0802f8;

  public static final int trash_bot = 0x7f0802f9;

  public static final int update_text_background = 0x7f0802fa;

  public static final int user_listing_icon = 0x7f0802fb;

  public static final int video_icn = 0x7f0802fc;

  public static final int view_circle = 0x7f0802fd;

  public static final int waiting = 0x7f0802fe;

  public static final int web_app_card_background = 0x7f0802ff;

  public static final int web_app_placeholder = 0x7f080300;

  public static final int web_loader = 0x7f080301;

  public static final int web_scanner_background = 0x7f080302;

  /**
   * This is the last and largest value, index 0x303 or 771, full value 2131231491. The sixteen-bit
   * entry field can hold indices up to 0xFFFF (65535), far above the highest index used here.
   */
  public static final int what_is_a_spot = 0x7f080303;

  /**
   * The private constructor means no instance can be created outside this class, and the final
   * modifier rules out subclasses. The class is used only through its static fields, whose values
   * the compiler copies into the code that reads them.
   */
  private R$drawable() {}
}
