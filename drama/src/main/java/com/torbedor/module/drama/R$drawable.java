/*
 * Maps drawable resource names for this module to the integer IDs that Android resource calls such
 * as Resources.getDrawable, ContextCompat.getDrawable and ImageView.setImageResource take as
 * arguments. Each value follows the standard resource ID layout 0xPPTTEEEE: one package byte, one
 * type byte and a two-byte entry index. The entries here share package byte 0x7d and type byte
 * 0x07, and their indexes run without gaps from 0x0009 to 0x0168. The fields are read in place and
 * nothing is ever written, so there is no call order to keep and no state beyond the constants.
 */
package com.torbedor.module.drama;

/**
 * Final, with no instance state. The only constructor is private, so the class acts purely as a
 * namespace of static int constants, reached as R$drawable.name or through the usual R.drawable
 * alias.
 */
public final class R$drawable {

    /**
     * The first ID splits as package 0x7d, type 0x07, entry 0x0009 (decimal 9). Because the top
     * byte 0x7d is below 0x80, every value is a positive int and none is 0. That keeps each one
     * apart from the 0 that Resources.getIdentifier returns for a name it cannot find.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7d070009;

    /**
     * Each field is static final with a constant initializer, so the Java compiler copies the
     * number into every class that reads it. If a value here changes, callers built against the
     * old one keep the old number until they are recompiled. The same rule lets these names appear
     * as case labels in a switch.
     */
    public static final int abc_action_bar_item_background_material = 0x7d07000a;

    public static final int abc_btn_borderless_material = 0x7d07000b;

    public static final int abc_btn_check_material = 0x7d07000c;

    public static final int abc_btn_check_material_anim = 0x7d07000d;

    /**
     * Names that differ only in a numeric suffix, such as _000 and _015, are separate entries with
     * adjacent IDs, 0x0e and 0x0f. Nothing in the number links them beyond their sort position.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7d07000e;

    public static final int abc_btn_check_to_on_mtrl_015 = 0x7d07000f;

    public static final int abc_btn_colored_material = 0x7d070010;

    public static final int abc_btn_default_mtrl_shape = 0x7d070011;

    public static final int abc_btn_radio_material = 0x7d070012;

    public static final int abc_btn_radio_material_anim = 0x7d070013;

    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7d070014;

    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7d070015;

    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7d070016;

    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7d070017;

    /**
     * Entry order follows byte-wise name order. An underscore (0x5F) sorts before any lowercase
     * letter, so abc_text_cursor_material, at 0x4e, comes before the abc_textfield_ names starting
     * at 0x52.
     */
    public static final int abc_cab_background_internal_bg = 0x7d070018;

    public static final int abc_cab_background_top_material = 0x7d070019;

    public static final int abc_cab_background_top_mtrl_alpha = 0x7d07001a;

    public static final int abc_control_background_material = 0x7d07001b;

    public static final int abc_dialog_material_background = 0x7d07001c;

    public static final int abc_edit_text_material = 0x7d07001d;

    public static final int abc_ic_ab_back_material = 0x7d07001e;

    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7d07001f;

    public static final int abc_ic_clear_material = 0x7d070020;

    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7d070021;

    public static final int abc_ic_go_search_api_material = 0x7d070022;

    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7d070023;

    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7d070024;

    public static final int abc_ic_menu_overflow_material = 0x7d070025;

    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7d070026;

    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7d070027;

    public static final int abc_ic_menu_share_mtrl_alpha = 0x7d070028;

    public static final int abc_ic_search_api_material = 0x7d070029;

    public static final int abc_ic_voice_search_api_material = 0x7d07002a;

    public static final int abc_item_background_holo_dark = 0x7d07002b;

    public static final int abc_item_background_holo_light = 0x7d07002c;

    public static final int abc_list_divider_material = 0x7d07002d;

    public static final int abc_list_divider_mtrl_alpha = 0x7d07002e;

    public static final int abc_list_focused_holo = 0x7d07002f;

    public static final int abc_list_longpressed_holo = 0x7d070030;

    public static final int abc_list_pressed_holo_dark = 0x7d070031;

    public static final int abc_list_pressed_holo_light = 0x7d070032;

    /**
     * Long names cost nothing at run time, since only the int reaches the resource lookup. The
     * name matters only at compile time, where it must match a field declared here.
     */
    public static final int abc_list_selector_background_transition_holo_dark = 0x7d070033;

    public static final int abc_list_selector_background_transition_holo_light = 0x7d070034;

    public static final int abc_list_selector_disabled_holo_dark = 0x7d070035;

    public static final int abc_list_selector_disabled_holo_light = 0x7d070036;

    public static final int abc_list_selector_holo_dark = 0x7d070037;

    public static final int abc_list_selector_holo_light = 0x7d070038;

    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7d070039;

    public static final int abc_popup_background_mtrl_mult = 0x7d07003a;

    public static final int abc_ratingbar_indicator_material = 0x7d07003b;

    public static final int abc_ratingbar_material = 0x7d07003c;

    public static final int abc_ratingbar_small_material = 0x7d07003d;

    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7d07003e;

    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7d07003f;

    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7d070040;

    public static final int abc_scrubber_primary_mtrl_alpha = 0x7d070041;

    public static final int abc_scrubber_track_mtrl_alpha = 0x7d070042;

    public static final int abc_seekbar_thumb_material = 0x7d070043;

    public static final int abc_seekbar_tick_mark_material = 0x7d070044;

    public static final int abc_seekbar_track_material = 0x7d070045;

    public static final int abc_spinner_mtrl_am_alpha = 0x7d070046;

    public static final int abc_spinner_textfield_background_material = 0x7d070047;

    public static final int abc_star_black_48dp = 0x7d070048;

    public static final int abc_star_half_black_48dp = 0x7d070049;

    public static final int abc_switch_thumb_material = 0x7d07004a;

    public static final int abc_switch_track_mtrl_alpha = 0x7d07004b;

    public static final int abc_tab_indicator_material = 0x7d07004c;

    public static final int abc_tab_indicator_mtrl_alpha = 0x7d07004d;

    public static final int abc_text_cursor_material = 0x7d07004e;

    public static final int abc_text_select_handle_left_mtrl = 0x7d07004f;

    public static final int abc_text_select_handle_middle_mtrl = 0x7d070050;

    public static final int abc_text_select_handle_right_mtrl = 0x7d070051;

    public static final int abc_textfield_activated_mtrl_alpha = 0x7d070052;

    public static final int abc_textfield_default_mtrl_alpha = 0x7d070053;

    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7d070054;

    public static final int abc_textfield_search_default_mtrl_alpha = 0x7d070055;

    public static final int abc_textfield_search_material = 0x7d070056;

    /**
     * Like the other entries, this ID carries no type detail for the drawable behind it. Whether
     * the lookup yields a vector, bitmap or state list is decided by the packaged resource, not by
     * this number.
     */
    public static final int abc_vector_test = 0x7d070057;

    public static final int avd_hide_password = 0x7d070058;

    public static final int avd_show_password = 0x7d070059;

    /**
     * Entry 0x5a is decimal 90. Because the indexes start at 9 and rise by one per field, this is
     * the field at zero-based position 81 in the listing.
     */
    public static final int bg_drama_channel_item_mask = 0x7d07005a;

    public static final int bg_drama_cover_stroke = 0x7d07005b;

    public static final int bg_drama_detail_continue_play = 0x7d07005c;

    public static final int bg_drama_detail_favorite = 0x7d07005d;

    /**
     * bg_drama_episode_select (0x5e) and bg_drama_episode_selected (0x5f) are independent IDs.
     * Code that shows a selected state must pass the second constant itself; no arithmetic on the
     * first is implied by anything here.
     */
    public static final int bg_drama_episode_select = 0x7d07005e;

    public static final int bg_drama_episode_selected = 0x7d07005f;

    public static final int bg_drama_label_select = 0x7d070060;

    /**
     * A _dark name sorts between its base and the _selected name: select 0x60, select_dark 0x61,
     * selected 0x62. Light and dark variants are chosen by which constant the caller passes, not
     * by any offset between them.
     */
    public static final int bg_drama_label_select_dark = 0x7d070061;

    public static final int bg_drama_label_selected = 0x7d070062;

    public static final int bg_drama_label_selected_dark = 0x7d070063;

    public static final int bg_fail_button = 0x7d070064;

    public static final int bg_fail_button_dark = 0x7d070065;

    public static final int bg_find_drama_card = 0x7d070066;

    public static final int bg_play_error_net_button = 0x7d070067;

    /**
     * The IDs name the resource entry, not a file on disk. Looking up a number that does not match
     * the packaged table throws Resources.NotFoundException, so these values must stay in step
     * with the resources the module is built with.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7d070068;

    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7d070069;

    public static final int btn_checkbox_unchecked_mtrl = 0x7d07006a;

    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7d07006b;

    public static final int btn_radio_off_mtrl = 0x7d07006c;

    public static final int btn_radio_off_to_on_mtrl_animation = 0x7d07006d;

    public static final int btn_radio_on_mtrl = 0x7d07006e;

    public static final int btn_radio_on_to_off_mtrl_animation = 0x7d07006f;

    /**
     * Entries from different naming groups share the same numbering run. The move from btn_ to
     * design_ names at 0x70 is just the next index in byte order, with no break or reserved range.
     */
    public static final int design_bottom_navigation_item_background = 0x7d070070;

    public static final int design_fab_background = 0x7d070071;

    public static final int design_ic_visibility = 0x7d070072;

    public static final int design_ic_visibility_off = 0x7d070073;

    public static final int design_password_eye = 0x7d070074;

    public static final int design_snackbar_background = 0x7d070075;

    public static final int ic_clock_black_24dp = 0x7d070076;

    /**
     * The ic_drama_ names from 0x77 to 0x8c form one contiguous alphabetical block, so the IDs of
     * its first and last entries bound the block.
     */
    public static final int ic_drama_add = 0x7d070077;

    public static final int ic_drama_channel_none = 0x7d070078;

    public static final int ic_drama_channel_placeholder = 0x7d070079;

    public static final int ic_drama_channel_placeholder_small = 0x7d07007a;

    /**
     * The check pairs go normal then selected, 0x7b/0x7c for check_all and 0x7d/0x7e for check,
     * because "normal" sorts before "selected". A caller toggling state swaps between the two
     * constants.
     */
    public static final int ic_drama_check_all_normal = 0x7d07007b;

    public static final int ic_drama_check_all_selected = 0x7d07007c;

    public static final int ic_drama_check_normal = 0x7d07007d;

    public static final int ic_drama_check_selected = 0x7d07007e;

    public static final int ic_drama_delete = 0x7d07007f;

    public static final int ic_drama_delete_unable = 0x7d070080;

    /**
     * ic_drama_detail_favorited (0x82) sorts before ic_drama_detail_favorites (0x83) because 'd'
     * precedes 's'. Code that picks between them by state has to name each one outright.
     */
    public static final int ic_drama_detail_back = 0x7d070081;

    public static final int ic_drama_detail_favorited = 0x7d070082;

    public static final int ic_drama_detail_favorites = 0x7d070083;

    public static final int ic_drama_detail_more = 0x7d070084;

    public static final int ic_drama_detail_next = 0x7d070085;

    public static final int ic_drama_detail_player = 0x7d070086;

    public static final int ic_drama_edit_cancel = 0x7d070087;

    public static final int ic_drama_label_left_mask = 0x7d070088;

    public static final int ic_drama_label_left_mask_dark = 0x7d070089;

    public static final int ic_drama_label_right_mask = 0x7d07008a;

    public static final int ic_drama_label_right_mask_dark = 0x7d07008b;

    public static final int ic_drama_play = 0x7d07008c;

    public static final int ic_keyboard_black_24dp = 0x7d07008d;

    /**
     * Like every field here, this one is only a number. Using it where a layout or color ID is
     * expected compiles without complaint, since all resource IDs are plain ints, but it fails or
     * misbehaves at lookup time.
     */
    public static final int ic_launcher_foreground = 0x7d07008e;

    public static final int ic_mtrl_checked_circle = 0x7d07008f;

    public static final int ic_mtrl_chip_checked_black = 0x7d070090;

    public static final int ic_mtrl_chip_checked_circle = 0x7d070091;

    public static final int ic_mtrl_chip_close_circle = 0x7d070092;

    public static final int ic_public_arrow_down = 0x7d070093;

    public static final int ic_public_arrow_up = 0x7d070094;

    public static final int ic_short_drama_detail_black_back = 0x7d070095;

    public static final int ic_short_drama_detail_white_back = 0x7d070096;

    public static final int ic_tip_no_net = 0x7d070097;

    public static final int ic_tip_no_net_select = 0x7d070098;

    /**
     * material_ entries start at 0x99, which is decimal 153. The hex-to-decimal step matters only
     * when comparing with logged IDs, which are often printed in decimal.
     */
    public static final int material_cursor_drawable = 0x7d070099;

    public static final int material_ic_calendar_black_24dp = 0x7d07009a;

    public static final int material_ic_clear_black_24dp = 0x7d07009b;

    public static final int material_ic_edit_black_24dp = 0x7d07009c;

    public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7d07009d;

    public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7d07009e;

    public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7d07009f;

    public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7d0700a0;

    public static final int material_ic_menu_arrow_down_black_24dp = 0x7d0700a1;

    public static final int material_ic_menu_arrow_up_black_24dp = 0x7d0700a2;

    /**
     * mtrl_dialog_background is entry 0xa3 (decimal 163). Its full value 0x7d0700a3 differs from
     * its neighbours 0x7d0700a2 and 0x7d0700a4 only in the low byte.
     */
    public static final int mtrl_dialog_background = 0x7d0700a3;

    public static final int mtrl_dropdown_arrow = 0x7d0700a4;

    public static final int mtrl_ic_arrow_drop_down = 0x7d0700a5;

    public static final int mtrl_ic_arrow_drop_up = 0x7d0700a6;

    public static final int mtrl_ic_cancel = 0x7d0700a7;

    public static final int mtrl_ic_error = 0x7d0700a8;

    public static final int mtrl_popupmenu_background = 0x7d0700a9;

    public static final int mtrl_popupmenu_background_dark = 0x7d0700aa;

    public static final int mtrl_tabs_default_indicator = 0x7d0700ab;

    /**
     * A name suggesting an empty icon still has its own real, nonzero ID. Passing it is different
     * from passing 0 to a setter such as ImageView.setImageResource, where 0 means no drawable.
     */
    public static final int navigation_empty_icon = 0x7d0700ac;

    public static final int notification_action_background = 0x7d0700ad;

    public static final int notification_bg = 0x7d0700ae;

    public static final int notification_bg_low = 0x7d0700af;

    public static final int notification_bg_low_normal = 0x7d0700b0;

    public static final int notification_bg_low_pressed = 0x7d0700b1;

    public static final int notification_bg_normal = 0x7d0700b2;

    public static final int notification_bg_normal_pressed = 0x7d0700b3;

    public static final int notification_icon_background = 0x7d0700b4;

    public static final int notification_template_icon_bg = 0x7d0700b5;

    public static final int notification_template_icon_low_bg = 0x7d0700b6;

    public static final int notification_tile_bg = 0x7d0700b7;

    public static final int notify_panel_notification_icon_bg = 0x7d0700b8;

    /**
     * The selector_ names get IDs like any other entry, 0xb9 to 0xbc. Any drawables a selector
     * refers to are resolved by the resource system at load time, so their IDs here need no
     * particular relation to the selector's own.
     */
    public static final int selector_drama_deatil_favorite = 0x7d0700b9;

    public static final int selector_drama_episode = 0x7d0700ba;

    public static final int selector_drama_label = 0x7d0700bb;

    public static final int selector_drama_label_dark = 0x7d0700bc;

    public static final int test_custom_background = 0x7d0700bd;

    public static final int tooltip_frame_dark = 0x7d0700be;

    public static final int tooltip_frame_light = 0x7d0700bf;

    /**
     * The vevod_ block begins at 0xc0 (decimal 192) and runs to 0x165. It is the largest
     * contiguous group in the listing, kept together only because these names share a prefix and
     * sort next to each other.
     */
    public static final int vevod_actionbar_back = 0x7d0700c0;

    public static final int vevod_bg_drama_dialog_line = 0x7d0700c1;

    public static final int vevod_bg_drama_dialog_line_dark = 0x7d0700c2;

    public static final int vevod_bg_drama_progress = 0x7d0700c3;

    public static final int vevod_bg_toast = 0x7d0700c4;

    public static final int vevod_brightness_layer_brightness_ic = 0x7d0700c5;

    public static final int vevod_brightness_volume_layer_bg = 0x7d0700c6;

    public static final int vevod_dialog_layer_bg = 0x7d0700c7;

    public static final int vevod_dialog_list_layer_item_bg_selector = 0x7d0700c8;

    public static final int vevod_drama_detail_speed_lock = 0x7d0700c9;

    public static final int vevod_drama_detail_speed_unlock = 0x7d0700ca;

    public static final int vevod_feed_video_item_cover_bottom_shadow = 0x7d0700cb;

    public static final int vevod_feed_video_item_footer_ic_collect = 0x7d0700cc;

    public static final int vevod_feed_video_item_footer_ic_comment = 0x7d0700cd;

    public static final int vevod_feed_video_item_footer_ic_like = 0x7d0700ce;

    public static final int vevod_feed_video_item_header_ic_three_dot_more = 0x7d0700cf;

    public static final int vevod_feed_video_user_volc_avatar = 0x7d0700d0;

    public static final int vevod_ic_avatar_bg = 0x7d0700d1;

    public static final int vevod_ic_channel_speed_fast_forward = 0x7d0700d2;

    public static final int vevod_ic_drama_detail_channel_arrow = 0x7d0700d3;

    public static final int vevod_ic_drama_detail_full = 0x7d0700d4;

    public static final int vevod_ic_drama_detail_nofull = 0x7d0700d5;

    public static final int vevod_ic_drama_detail_title_arrow = 0x7d0700d6;

    public static final int vevod_ic_drama_select_title_black_right = 0x7d0700d7;

    public static final int vevod_lock_layer_ic_selector = 0x7d0700d8;

    public static final int vevod_lock_layer_lock = 0x7d0700d9;

    public static final int vevod_lock_layer_unlock = 0x7d0700da;

    public static final int vevod_main_header_bg = 0x7d0700db;

    public static final int vevod_main_list_icon_arrow = 0x7d0700dc;

    public static final int vevod_main_list_item_mini_drama_ic = 0x7d0700dd;

    public static final int vevod_main_list_item_settings = 0x7d0700de;

    public static final int vevod_main_scene_list_item_feed_ic = 0x7d0700df;

    public static final int vevod_main_scene_list_item_long_ic = 0x7d0700e0;

    public static final int vevod_main_scene_list_item_short_ic = 0x7d0700e1;

    public static final int vevod_main_video_toggle_pip_video = 0x7d0700e2;

    /**
     * Entry 0xe3 (decimal 227). The numbering depends only on sort position, so renaming a
     * resource can shift the IDs of every entry after it in byte order. That is one more reason
     * callers must be rebuilt with this class.
     */
    public static final int vevod_mini_drama_bottom_progress_bar_layer_seekbar_track_material = 0x7d0700e3;

    public static final int vevod_mini_drama_channel_cover_bg = 0x7d0700e4;

    public static final int vevod_mini_drama_channel_ic_mute = 0x7d0700e5;

    public static final int vevod_mini_drama_episode_payment_dialog_bg = 0x7d0700e6;

    public static final int vevod_mini_drama_episode_payment_money_ic = 0x7d0700e7;

    public static final int vevod_mini_drama_episode_select_collect_btn_bg = 0x7d0700e8;

    public static final int vevod_mini_drama_episode_select_collect_btn_bg_dark = 0x7d0700e9;

    public static final int vevod_mini_drama_episode_select_collect_btn_retry = 0x7d0700ea;

    public static final int vevod_mini_drama_episode_select_dialog_bg = 0x7d0700eb;

    public static final int vevod_mini_drama_episode_select_dialog_bg_dark = 0x7d0700ec;

    public static final int vevod_mini_drama_episode_select_dialog_close = 0x7d0700ed;

    public static final int vevod_mini_drama_episode_select_dialog_item_locked = 0x7d0700ee;

    public static final int vevod_mini_drama_episode_select_dialog_item_playing_ic = 0x7d0700ef;

    public static final int vevod_mini_drama_episode_select_gradient_left = 0x7d0700f0;

    public static final int vevod_mini_drama_episode_select_gradient_left_dark = 0x7d0700f1;

    public static final int vevod_mini_drama_episode_select_gradient_right = 0x7d0700f2;

    public static final int vevod_mini_drama_episode_select_gradient_right_dark = 0x7d0700f3;

    public static final int vevod_mini_drama_more_btn_bg = 0x7d0700f4;

    public static final int vevod_mini_drama_more_dialog_option_group_bg = 0x7d0700f5;

    public static final int vevod_mini_drama_more_dialog_option_group_bg_dark = 0x7d0700f6;

    public static final int vevod_mini_drama_more_dialog_option_selected_bg = 0x7d0700f7;

    public static final int vevod_mini_drama_more_dialog_option_selected_bg_dark = 0x7d0700f8;

    public static final int vevod_mini_drama_progress_track_thick = 0x7d0700f9;

    public static final int vevod_mini_drama_progress_track_thin = 0x7d0700fa;

    public static final int vevod_mini_drama_recommend_video_continue_play_more_ic = 0x7d0700fb;

    public static final int vevod_mini_drama_screen_record_alert_ic = 0x7d0700fc;

    public static final int vevod_mini_drama_seekbar_thumb = 0x7d0700fd;

    public static final int vevod_mini_drama_theater_grid_item_cover_shadow = 0x7d0700fe;

    public static final int vevod_mini_drama_theater_grid_item_play_count = 0x7d0700ff;

    public static final int vevod_mini_drama_top_shadow = 0x7d070100;

    public static final int vevod_mini_drama_video_bottom_bar_card_bg = 0x7d070101;

    public static final int vevod_mini_drama_video_bottom_bar_card_channel_bg = 0x7d070102;

    public static final int vevod_mini_drama_video_bottom_bar_card_channel_bg_2 = 0x7d070103;

    public static final int vevod_mini_drama_video_bottom_bar_tag_channel_bg = 0x7d070104;

    public static final int vevod_mini_drama_video_bottom_card_speed_ic = 0x7d070105;

    public static final int vevod_mini_drama_video_clear_screen_hide = 0x7d070106;

    public static final int vevod_mini_drama_video_clear_screen_selector = 0x7d070107;

    public static final int vevod_mini_drama_video_clear_screen_show = 0x7d070108;

    public static final int vevod_mini_drama_video_collect = 0x7d070109;

    public static final int vevod_mini_drama_video_collect_selected = 0x7d07010a;

    public static final int vevod_mini_drama_video_collect_selector = 0x7d07010b;

    public static final int vevod_mini_drama_video_continue_play_more_btn_bg = 0x7d07010c;

    public static final int vevod_mini_drama_video_episode_select_card_arrow = 0x7d07010d;

    public static final int vevod_mini_drama_video_like = 0x7d07010e;

    public static final int vevod_mini_drama_video_like_selected = 0x7d07010f;

    public static final int vevod_mini_drama_video_like_selector = 0x7d070110;

    public static final int vevod_mini_drama_video_select_episode_card_bg = 0x7d070111;

    public static final int vevod_mini_drama_video_select_episode_card_ic = 0x7d070112;

    /**
     * The vevod_mini_drma_ names at 0x113 to 0x115 sort after every vevod_mini_drama_ name. The
     * comparison turns on the third letter, where 'm' follows 'a', so they sit right after
     * vevod_mini_drama_video_select_episode_card_ic at 0x112.
     */
    public static final int vevod_mini_drma_episode_payment_btn_bg_selector = 0x7d070113;

    public static final int vevod_mini_drma_episode_select_dialog_item_bg_selector = 0x7d070114;

    public static final int vevod_mini_drma_episode_select_dialog_item_bg_selector_dark = 0x7d070115;

    public static final int vevod_more_dialog_layer_assist_func_ic = 0x7d070116;

    /**
     * The more-dialog icons come in runs of base icon, selector and selected icon, such as
     * audio_mode_ic 0x117, audio_mode_ic_selector 0x118 and audio_mode_selected_ic 0x119. The
     * order follows the name bytes, so the selector can land between its two states or after them.
     */
    public static final int vevod_more_dialog_layer_audio_mode_ic = 0x7d070117;

    public static final int vevod_more_dialog_layer_audio_mode_ic_selector = 0x7d070118;

    public static final int vevod_more_dialog_layer_audio_mode_selected_ic = 0x7d070119;

    public static final int vevod_more_dialog_layer_collect_ic = 0x7d07011a;

    public static final int vevod_more_dialog_layer_collect_ic_selecor = 0x7d07011b;

    public static final int vevod_more_dialog_layer_collect_selected_ic = 0x7d07011c;

    public static final int vevod_more_dialog_layer_danmaku_setting_ic = 0x7d07011d;

    public static final int vevod_more_dialog_layer_download_disable_ic = 0x7d07011e;

    public static final int vevod_more_dialog_layer_download_ic = 0x7d07011f;

    public static final int vevod_more_dialog_layer_download_ic_selector = 0x7d070120;

    public static final int vevod_more_dialog_layer_downloaded_ic = 0x7d070121;

    public static final int vevod_more_dialog_layer_feedback_ic = 0x7d070122;

    public static final int vevod_more_dialog_layer_fullwidth_ic = 0x7d070123;

    public static final int vevod_more_dialog_layer_fullwidth_ic_selector = 0x7d070124;

    public static final int vevod_more_dialog_layer_fullwidth_selected_ic = 0x7d070125;

    public static final int vevod_more_dialog_layer_item_loop_bg_selector = 0x7d070126;

    public static final int vevod_more_dialog_layer_loop_ic = 0x7d070127;

    public static final int vevod_more_dialog_layer_not_interested_ic = 0x7d070128;

    public static final int vevod_more_dialog_layer_play_background_ic = 0x7d070129;

    public static final int vevod_more_dialog_layer_play_background_ic_selector = 0x7d07012a;

    public static final int vevod_more_dialog_layer_play_background_selected_ic = 0x7d07012b;

    public static final int vevod_more_dialog_layer_playback_speed_ic = 0x7d07012c;

    public static final int vevod_more_dialog_layer_report_ic = 0x7d07012d;

    public static final int vevod_more_dialog_layer_reward_ic = 0x7d07012e;

    public static final int vevod_more_dialog_layer_share_ic = 0x7d07012f;

    public static final int vevod_more_dialog_layer_super_res_ic = 0x7d070130;

    public static final int vevod_more_dialog_layer_super_res_selected_ic = 0x7d070131;

    public static final int vevod_more_dialog_layer_super_res_selector = 0x7d070132;

    public static final int vevod_more_dialog_layer_timer_ic = 0x7d070133;

    public static final int vevod_more_dialog_layer_timer_ic_selector = 0x7d070134;

    public static final int vevod_more_dialog_layer_timer_selected_ic = 0x7d070135;

    /**
     * IDs above 0xff still fit in the two-byte entry field. For example, 0x136 is decimal 310,
     * well under the 0xffff limit of that field.
     */
    public static final int vevod_pause_layer_play_ic = 0x7d070136;

    public static final int vevod_pip_video_close = 0x7d070137;

    public static final int vevod_pip_video_pause = 0x7d070138;

    public static final int vevod_pip_video_play = 0x7d070139;

    public static final int vevod_pip_video_play_pause_selector = 0x7d07013a;

    public static final int vevod_pip_video_toggle_main_video = 0x7d07013b;

    /**
     * The fullscreen and halfscreen play/pause sets have matching suffixes, so each halfscreen ID
     * is the fullscreen ID plus 5. For example, fullscreen_pause is 0x13e and halfscreen_pause is
     * 0x143. This holds only because both sets have the same five names, not because of any rule a
     * caller can rely on.
     */
    public static final int vevod_play_pause_layer_fullscreen_ic_selector = 0x7d07013c;

    public static final int vevod_play_pause_layer_fullscreen_next = 0x7d07013d;

    public static final int vevod_play_pause_layer_fullscreen_pause = 0x7d07013e;

    public static final int vevod_play_pause_layer_fullscreen_play = 0x7d07013f;

    public static final int vevod_play_pause_layer_fullscreen_pre = 0x7d070140;

    public static final int vevod_play_pause_layer_halfscreen_ic_selector = 0x7d070141;

    public static final int vevod_play_pause_layer_halfscreen_next = 0x7d070142;

    public static final int vevod_play_pause_layer_halfscreen_pause = 0x7d070143;

    public static final int vevod_play_pause_layer_halfscreen_play = 0x7d070144;

    public static final int vevod_play_pause_layer_halfscreen_pre = 0x7d070145;

    public static final int vevod_selector_color_collect = 0x7d070146;

    public static final int vevod_selector_color_collect_dark = 0x7d070147;

    public static final int vevod_selector_drama_detail_full = 0x7d070148;

    public static final int vevod_settings_item_arrow = 0x7d070149;

    public static final int vevod_short_video_ad_ic_bg = 0x7d07014a;

    public static final int vevod_short_video_ad_video_button_bg = 0x7d07014b;

    public static final int vevod_short_video_ad_video_layer_bg = 0x7d07014c;

    public static final int vevod_short_video_bottom_shadow = 0x7d07014d;

    public static final int vevod_short_video_bottom_shadow_top = 0x7d07014e;

    /**
     * danmaku_off (0x14f) and danmaku_on (0x150) are adjacent only through byte order, 'f' before
     * 'n'. A toggle must pass the constant it wants rather than step from one to the other.
     */
    public static final int vevod_time_progress_bar_layer_danmaku_off = 0x7d07014f;

    public static final int vevod_time_progress_bar_layer_danmaku_on = 0x7d070150;

    public static final int vevod_time_progress_bar_layer_fullscreen = 0x7d070151;

    public static final int vevod_time_progress_bar_layer_fullscreen_interact_comment = 0x7d070152;

    public static final int vevod_time_progress_bar_layer_fullscreen_interact_comment_forbid = 0x7d070153;

    public static final int vevod_time_progress_bar_layer_fullscreen_interact_comment_num = 0x7d070154;

    public static final int vevod_time_progress_bar_layer_fullscreen_interact_episode = 0x7d070155;

    public static final int vevod_time_progress_bar_layer_fullscreen_interact_like = 0x7d070156;

    public static final int vevod_time_progress_bar_layer_fullscreen_interact_like_active = 0x7d070157;

    public static final int vevod_time_progress_bar_layer_fullscreen_interact_like_active_num = 0x7d070158;

    public static final int vevod_time_progress_bar_layer_fullscreen_interact_like_num = 0x7d070159;

    public static final int vevod_time_progress_bar_layer_fullscreen_interact_quality = 0x7d07015a;

    public static final int vevod_time_progress_bar_layer_fullscreen_interact_speed = 0x7d07015b;

    public static final int vevod_time_progress_bar_layer_fullscreen_interact_subtitle_closed = 0x7d07015c;

    /**
     * The shadow_shape names for fullscreen (0x15d) and halfscreen (0x15e) end up adjacent. The
     * fullscreen_interact_ run that precedes them ends at 0x15c.
     */
    public static final int vevod_time_progress_bar_layer_fullscreen_shadow_shape = 0x7d07015d;

    public static final int vevod_time_progress_bar_layer_halfscreen_shadow_shape = 0x7d07015e;

    public static final int vevod_tips_layer_bg_shape = 0x7d07015f;

    public static final int vevod_title_bar_layer_action_back = 0x7d070160;

    public static final int vevod_title_bar_layer_action_more = 0x7d070161;

    public static final int vevod_title_bar_layer_action_search = 0x7d070162;

    public static final int vevod_title_bar_layer_action_tv_cast = 0x7d070163;

    public static final int vevod_title_bar_layer_shadow_shape = 0x7d070164;

    public static final int vevod_volume_layer_volume_ic = 0x7d070165;

    /**
     * The viewpager_ names sort last, because 'i' follows the 'e' of the vevod_ prefix, and they
     * take the final three indexes.
     */
    public static final int viewpager_indicator_select = 0x7d070166;

    public static final int viewpager_indicator_select_dark = 0x7d070167;

    /**
     * The last ID is 0x7d070168, entry 0x168 (decimal 360). Counting from entry 9 to entry 360
     * inclusive gives 352 IDs, one per field, so the run has no gaps.
     */
    public static final int viewpager_indicator_selected = 0x7d070168;

    /**
     * Private, so no instance can be made. All members are static and callers only read them.
     */
    private R$drawable() {}
}
