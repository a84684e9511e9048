/*
 * Declares one integer identifier for each dimension resource the app can look up, and nothing
 * else: no methods, no mutable state, no calls between members. Code passes one of these values to
 * the Android Resources API, which finds the matching entry in the packaged resource table and
 * returns the size that fits the current device configuration. Each value packs three parts, read
 * from the left: a package byte (0x7f), a type byte (0x07) and a 16-bit entry index. In this
 * listing the names run in ASCII order, and each entry index is one more than the one above it,
 * from 0 to 478.
 */
package com.obmeren.pdf;

/**
 * Every field is a public static final int with a literal initializer, so Java treats it as a
 * compile-time constant and copies the number into any class that reads it. A class compiled
 * against an older value keeps that older number until it is recompiled. The numbers must also
 * match the packaged resource table. If one does not, a lookup returns a different dimension or
 * throws Resources.NotFoundException.
 */
public final class R$dimen {

	/**
	 * Worked example for 0x7f070000: 0x7f is the package byte, 0x07 is the type byte shared by
	 * every field here, and 0x0000 is entry 0. Uppercase letters come before lowercase ones in
	 * ASCII, so these six capitalised names take entries 0 to 5, ahead of every lowercase name.
	 */
	public final static int MusicView_artist_text_size=0x7f070000;
	public final static int MusicView_full_image_size=0x7f070001;
	public final static int MusicView_full_padding=0x7f070002;
	public final static int MusicView_image_title_gap=0x7f070003;
	public final static int MusicView_landscape_text_minimum_width=0x7f070004;
	public final static int MusicView_title_text_size=0x7f070005;
	/**
	 * The abc_ prefix starts at entry 6 (0x06), right after the six entries above, and runs to
	 * 0x53, which is entry 83. That makes 78 consecutive identifiers. Because the indices are
	 * dense and follow name order, a new name sorted between two existing ones can only get an
	 * index if every later entry moves up by one.
	 */
	public final static int abc_action_bar_content_inset_material=0x7f070006;
	public final static int abc_action_bar_content_inset_with_nav=0x7f070007;
	public final static int abc_action_bar_default_height_material=0x7f070008;
	public final static int abc_action_bar_default_padding_end_material=0x7f070009;
	public final static int abc_action_bar_default_padding_start_material=0x7f07000a;
	public final static int abc_action_bar_elevation_material=0x7f07000b;
	public final static int abc_action_bar_icon_vertical_padding_material=0x7f07000c;
	public final static int abc_action_bar_overflow_padding_end_material=0x7f07000d;
	public final static int abc_action_bar_overflow_padding_start_material=0x7f07000e;
	public final static int abc_action_bar_stacked_max_height=0x7f07000f;
	/**
	 * The step from 0x7f07000f to 0x7f070010 goes from entry 15 to entry 16 (hex 10 is 1×16+0).
	 * The carry stays inside the low 16-bit entry field, so the package byte 0x7f and the type
	 * byte 0x07 do not change.
	 */
	public final static int abc_action_bar_stacked_tab_max_width=0x7f070010;
	public final static int abc_action_bar_subtitle_bottom_margin_material=0x7f070011;
	public final static int abc_action_bar_subtitle_top_margin_material=0x7f070012;
	public final static int abc_action_button_min_height_material=0x7f070013;
	public final static int abc_action_button_min_width_material=0x7f070014;
	public final static int abc_action_button_min_width_overflow_material=0x7f070015;
	public final static int abc_alert_dialog_button_bar_height=0x7f070016;
	public final static int abc_alert_dialog_button_dimen=0x7f070017;
	public final static int abc_button_inset_horizontal_material=0x7f070018;
	public final static int abc_button_inset_vertical_material=0x7f070019;
	public final static int abc_button_padding_horizontal_material=0x7f07001a;
	public final static int abc_button_padding_vertical_material=0x7f07001b;
	public final static int abc_cascading_menus_min_smallest_width=0x7f07001c;
	/**
	 * The capital P does not change where this name sorts. Ordering is settled earlier, at the
	 * fourth character after the prefix, where 'f' in config comes before 't' in control, so this
	 * is entry 29 (0x1d) and the control names follow.
	 */
	public final static int abc_config_prefDialogWidth=0x7f07001d;
	public final static int abc_control_corner_material=0x7f07001e;
	public final static int abc_control_inset_material=0x7f07001f;
	public final static int abc_control_padding_material=0x7f070020;
	public final static int abc_dialog_corner_radius_material=0x7f070021;
	public final static int abc_dialog_fixed_height_major=0x7f070022;
	public final static int abc_dialog_fixed_height_minor=0x7f070023;
	public final static int abc_dialog_fixed_width_major=0x7f070024;
	public final static int abc_dialog_fixed_width_minor=0x7f070025;
	public final static int abc_dialog_list_padding_bottom_no_buttons=0x7f070026;
	public final static int abc_dialog_list_padding_top_no_title=0x7f070027;
	public final static int abc_dialog_min_width_major=0x7f070028;
	public final static int abc_dialog_min_width_minor=0x7f070029;
	public final static int abc_dialog_padding_material=0x7f07002a;
	public final static int abc_dialog_padding_top_material=0x7f07002b;
	public final static int abc_dialog_title_divider_material=0x7f07002c;
	/**
	 * The _dark and _light variants are two separate entries, 45 and 46 (0x2d and 0x2e). Nothing
	 * in this class links them. A caller that wants the one matching its theme must pass the right
	 * identifier itself.
	 */
	public final static int abc_disabled_alpha_material_dark=0x7f07002d;
	public final static int abc_disabled_alpha_material_light=0x7f07002e;
	public final static int abc_dropdownitem_icon_width=0x7f07002f;
	public final static int abc_dropdownitem_text_padding_left=0x7f070030;
	public final static int abc_dropdownitem_text_padding_right=0x7f070031;
	public final static int abc_edit_text_inset_bottom_material=0x7f070032;
	public final static int abc_edit_text_inset_horizontal_material=0x7f070033;
	public final static int abc_edit_text_inset_top_material=0x7f070034;
	public final static int abc_floating_window_z=0x7f070035;
	public final static int abc_list_item_height_large_material=0x7f070036;
	public final static int abc_list_item_height_material=0x7f070037;
	public final static int abc_list_item_height_small_material=0x7f070038;
	public final static int abc_list_item_padding_horizontal_material=0x7f070039;
	public final static int abc_panel_menu_list_width=0x7f07003a;
	public final static int abc_progress_bar_height_material=0x7f07003b;
	public final static int abc_search_view_preferred_height=0x7f07003c;
	public final static int abc_search_view_preferred_width=0x7f07003d;
	public final static int abc_seekbar_track_background_height_material=0x7f07003e;
	public final static int abc_seekbar_track_progress_height_material=0x7f07003f;
	public final static int abc_select_dialog_padding_start_material=0x7f070040;
	public final static int abc_switch_padding=0x7f070041;
	/**
	 * The text-size identifiers span entries 66 to 83 (0x42 to 0x53). Resources.getDimension
	 * returns these already converted to pixels as a float. Passing that float to
	 * TextView.setTextSize(float) treats it as scaled pixels and scales it a second time. Callers
	 * should use setTextSize with TypedValue.COMPLEX_UNIT_PX to keep the size as resolved.
	 */
	public final static int abc_text_size_body_1_material=0x7f070042;
	public final static int abc_text_size_body_2_material=0x7f070043;
	public final static int abc_text_size_button_material=0x7f070044;
	public final static int abc_text_size_caption_material=0x7f070045;
	public final static int abc_text_size_display_1_material=0x7f070046;
	public final static int abc_text_size_display_2_material=0x7f070047;
	public final static int abc_text_size_display_3_material=0x7f070048;
	public final static int abc_text_size_display_4_material=0x7f070049;
	public final static int abc_text_size_headline_material=0x7f07004a;
	public final static int abc_text_size_large_material=0x7f07004b;
	public final static int abc_text_size_medium_material=0x7f07004c;
	public final static int abc_text_size_menu_header_material=0x7f07004d;
	public final static int abc_text_size_menu_material=0x7f07004e;
	public final static int abc_text_size_small_material=0x7f07004f;
	public final static int abc_text_size_subhead_material=0x7f070050;
	public final static int abc_text_size_subtitle_material_toolbar=0x7f070051;
	public final static int abc_text_size_title_material=0x7f070052;
	public final static int abc_text_size_title_material_toolbar=0x7f070053;
	/**
	 * This name sorts after every abc_ name because its second character 'c' follows 'b'. It takes
	 * entry 84 (0x54), one past the last abc_ entry, 83.
	 */
	public final static int action_bar_size=0x7f070054;
	public final static int appcompat_dialog_background_inset=0x7f070055;
	/**
	 * These eight names share one prefix and occupy entries 86 to 93 (0x56 to 0x5d). Like every
	 * field here they carry package byte 0x7f, so they resolve through the app's own Resources
	 * object the same way as the app's other dimensions.
	 */
	public final static int applovin_sdk_actionBarHeight=0x7f070056;
	public final static int applovin_sdk_adControlButton_height=0x7f070057;
	public final static int applovin_sdk_adControlButton_width=0x7f070058;
	public final static int applovin_sdk_mediationDebuggerDetailListItemTextSize=0x7f070059;
	public final static int applovin_sdk_mediationDebuggerSectionHeight=0x7f07005a;
	public final static int applovin_sdk_mediationDebuggerSectionTextSize=0x7f07005b;
	public final static int applovin_sdk_mrec_height=0x7f07005c;
	public final static int applovin_sdk_mrec_width=0x7f07005d;
	/**
	 * The billing_ names take entries 94 to 98 (0x5e to 0x62). The separate new_billing_ names
	 * near the end sort under 'n' and get indices far from these. Nothing in the numbering keeps
	 * the two groups together.
	 */
	public final static int billing_1_buy_margin=0x7f07005e;
	public final static int billing_banner_height=0x7f07005f;
	public final static int billing_banner_height_adapter=0x7f070060;
	public final static int billing_check_box_size=0x7f070061;
	public final static int billing_loading_size=0x7f070062;
	public final static int browser_actions_context_menu_max_width=0x7f070063;
	public final static int browser_actions_context_menu_min_padding=0x7f070064;
	/**
	 * 0x65 is entry 101 (6×16+5). One identifier can give different pixel values on different
	 * devices, because the resource table may hold a separate value for each configuration
	 * qualifier and the lookup picks the best match at run time.
	 */
	public final static int button_size=0x7f070065;
	public final static int cardview_compat_inset_shadow=0x7f070066;
	public final static int cardview_default_elevation=0x7f070067;
	public final static int cardview_default_radius=0x7f070068;
	/**
	 * This prefix covers sixteen entries, 105 to 120 (0x69 to 0x78). They resolve in package 0x7f
	 * just like the app's own names, so a lookup goes through the same Resources call as any other
	 * field here.
	 */
	public final static int com_facebook_auth_dialog_corner_radius=0x7f070069;
	public final static int com_facebook_auth_dialog_corner_radius_oversized=0x7f07006a;
	public final static int com_facebook_button_corner_radius=0x7f07006b;
	public final static int com_facebook_button_login_corner_radius=0x7f07006c;
	public final static int com_facebook_likeboxcountview_border_radius=0x7f07006d;
	public final static int com_facebook_likeboxcountview_border_width=0x7f07006e;
	public final static int com_facebook_likeboxcountview_caret_height=0x7f07006f;
	public final static int com_facebook_likeboxcountview_caret_width=0x7f070070;
	public final static int com_facebook_likeboxcountview_text_padding=0x7f070071;
	public final static int com_facebook_likeboxcountview_text_size=0x7f070072;
	public final static int com_facebook_likeview_edge_padding=0x7f070073;
	public final static int com_facebook_likeview_internal_padding=0x7f070074;
	public final static int com_facebook_likeview_text_size=0x7f070075;
	public final static int com_facebook_profilepictureview_preset_size_large=0x7f070076;
	public final static int com_facebook_profilepictureview_preset_size_normal=0x7f070077;
	public final static int com_facebook_profilepictureview_preset_size_small=0x7f070078;
	/**
	 * The compat_ names take entries 121 to 127 (0x79 to 0x7f). They sort after the sixteen names
	 * above because 'p' follows 'm' at the third character.
	 */
	public final static int compat_button_inset_horizontal_material=0x7f070079;
	public final static int compat_button_inset_vertical_material=0x7f07007a;
	public final static int compat_button_padding_horizontal_material=0x7f07007b;
	public final static int compat_button_padding_vertical_material=0x7f07007c;
	public final static int compat_control_corner_material=0x7f07007d;
	public final static int compat_notification_large_icon_max_height=0x7f07007e;
	/**
	 * In 0x7f07007f the trailing 0x7f is entry 127, not a package byte. Only the first byte of an
	 * identifier holds the package, and the type byte 0x07 sits between the two.
	 */
	public final static int compat_notification_large_icon_max_width=0x7f07007f;
	/**
	 * The crop_ names hold entries 128 to 131 (0x80 to 0x83). These are the first indices above
	 * 127, which is still well inside the 16-bit entry field.
	 */
	public final static int crop_btn_padding_vertical=0x7f070080;
	public final static int crop_btn_text_size=0x7f070081;
	public final static int crop_btn_width=0x7f070082;
	public final static int crop_image_margin=0x7f070083;
	/**
	 * 0x84 is entry 132. getDimensionPixelSize rounds to the nearest pixel and returns at least 1
	 * for any nonzero size. getDimensionPixelOffset truncates instead. So a resolved value of 0.4
	 * px becomes 1 with the first call and 0 with the second.
	 */
	public final static int default_dimension=0x7f070084;
	public final static int default_flashlight_anim_translation=0x7f070085;
	public final static int default_icon_height=0x7f070086;
	public final static int default_icon_width=0x7f070087;
	public final static int default_margin=0x7f070088;
	public final static int default_shutter_anim_translation=0x7f070089;
	public final static int default_topbar_height=0x7f07008a;
	public final static int default_topbar_text_size=0x7f07008b;
	/**
	 * The design_ names run from entry 140 (0x8c) to entry 185 (0xb9), 46 consecutive identifiers.
	 * Within the group, design_bottom_navigation_active_* sorts before
	 * design_bottom_navigation_elevation because 'a' precedes 'e'.
	 */
	public final static int design_appbar_elevation=0x7f07008c;
	public final static int design_bottom_navigation_active_item_max_width=0x7f07008d;
	public final static int design_bottom_navigation_active_item_min_width=0x7f07008e;
	public final static int design_bottom_navigation_active_text_size=0x7f07008f;
	public final static int design_bottom_navigation_elevation=0x7f070090;
	public final static int design_bottom_navigation_height=0x7f070091;
	public final static int design_bottom_navigation_icon_size=0x7f070092;
	public final static int design_bottom_navigation_item_max_width=0x7f070093;
	public final static int design_bottom_navigation_item_min_width=0x7f070094;
	public final static int design_bottom_navigation_margin=0x7f070095;
	public final static int design_bottom_navigation_shadow_height=0x7f070096;
	public final static int design_bottom_navigation_text_size=0x7f070097;
	public final static int design_bottom_sheet_elevation=0x7f070098;
	public final static int design_bottom_sheet_modal_elevation=0x7f070099;
	public final static int design_bottom_sheet_peek_height_min=0x7f07009a;
	public final static int design_fab_border_width=0x7f07009b;
	public final static int design_fab_elevation=0x7f07009c;
	public final static int design_fab_image_size=0x7f07009d;
	public final static int design_fab_size_mini=0x7f07009e;
	public final static int design_fab_size_normal=0x7f07009f;
	public final static int design_fab_translation_z_hovered_focused=0x7f0700a0;
	public final static int design_fab_translation_z_pressed=0x7f0700a1;
	public final static int design_navigation_elevation=0x7f0700a2;
	public final static int design_navigation_icon_padding=0x7f0700a3;
	public final static int design_navigation_icon_size=0x7f0700a4;
	public final static int design_navigation_item_horizontal_padding=0x7f0700a5;
	public final static int design_navigation_item_icon_padding=0x7f0700a6;
	public final static int design_navigation_max_width=0x7f0700a7;
	public final static int design_navigation_padding_bottom=0x7f0700a8;
	public final static int design_navigation_separator_vertical_padding=0x7f0700a9;
	public final static int design_snackbar_action_inline_max_width=0x7f0700aa;
	/**
	 * A name that mentions colour or alpha is still listed in this dimension table with type byte
	 * 0x07. Reading it through an accessor meant for another value type does not go by the name.
	 * Resources checks the type stored in the table, so a mismatch throws instead of converting.
	 */
	public final static int design_snackbar_action_text_color_alpha=0x7f0700ab;
	public final static int design_snackbar_background_corner_radius=0x7f0700ac;
	public final static int design_snackbar_elevation=0x7f0700ad;
	public final static int design_snackbar_extra_spacing_horizontal=0x7f0700ae;
	public final static int design_snackbar_max_width=0x7f0700af;
	public final static int design_snackbar_min_width=0x7f0700b0;
	public final static int design_snackbar_padding_horizontal=0x7f0700b1;
	public final static int design_snackbar_padding_vertical=0x7f0700b2;
	public final static int design_snackbar_padding_vertical_2lines=0x7f0700b3;
	public final static int design_snackbar_text_size=0x7f0700b4;
	public final static int design_tab_max_width=0x7f0700b5;
	public final static int design_tab_scrollable_min_width=0x7f0700b6;
	public final static int design_tab_text_size=0x7f0700b7;
	public final static int design_tab_text_size_2line=0x7f0700b8;
	public final static int design_textinput_caption_translate_y=0x7f0700b9;
	/**
	 * 0xba is entry 186. Passing 0 or any int not listed in the resource table to
	 * Resources.getDimension throws Resources.NotFoundException, so callers should pass one of
	 * these constants rather than a computed number.
	 */
	public final static int dialog_content_padding=0x7f0700ba;
	public final static int disabled_alpha_material_dark=0x7f0700bb;
	public final static int disabled_alpha_material_light=0x7f0700bc;
	/**
	 * The edit_ names take entries 189 to 200 (0xbd to 0xc8). edit_add_page_dialog_* sorts ahead
	 * of edit_btn_* because 'a' precedes 'b' after the shared edit_ prefix.
	 */
	public final static int edit_add_page_dialog_btn_padding_vertical=0x7f0700bd;
	public final static int edit_add_page_dialog_drawable_padding=0x7f0700be;
	public final static int edit_add_page_dialog_margin_horizontal=0x7f0700bf;
	public final static int edit_add_page_dialog_text_size=0x7f0700c0;
	public final static int edit_btn_drawable_padding=0x7f0700c1;
	public final static int edit_btn_layout_padding_horizontal=0x7f0700c2;
	public final static int edit_btn_text_size=0x7f0700c3;
	public final static int edit_btn_width=0x7f0700c4;
	public final static int edit_dialog_btn_height=0x7f0700c5;
	public final static int edit_dialog_detail_margin_top=0x7f0700c6;
	public final static int edit_image_container_horizontal_margin=0x7f0700c7;
	public final static int edit_image_container_item_margin=0x7f0700c8;
	/**
	 * The fab_ names span entries 201 to 210 (0xc9 to 0xd2). The fastscroll_ names follow at 211
	 * to 213. The extra 's' after "fa" makes fastscroll sort after fab, since 's' follows 'b'.
	 */
	public final static int fab_actions_spacing=0x7f0700c9;
	public final static int fab_icon_size=0x7f0700ca;
	public final static int fab_labels_margin=0x7f0700cb;
	public final static int fab_plus_icon_size=0x7f0700cc;
	public final static int fab_plus_icon_stroke=0x7f0700cd;
	public final static int fab_shadow_offset=0x7f0700ce;
	public final static int fab_shadow_radius=0x7f0700cf;
	public final static int fab_size_mini=0x7f0700d0;
	public final static int fab_size_normal=0x7f0700d1;
	public final static int fab_stroke_width=0x7f0700d2;
	public final static int fastscroll_default_thickness=0x7f0700d3;
	public final static int fastscroll_margin=0x7f0700d4;
	public final static int fastscroll_minimum_range=0x7f0700d5;
	/**
	 * 0xd6 is entry 214. The highlight_ and hint_ names below take entries 215 to 221, which ends
	 * at 0xdd.
	 */
	public final static int guide_video_width=0x7f0700d6;
	public final static int highlight_alpha_material_colored=0x7f0700d7;
	public final static int highlight_alpha_material_dark=0x7f0700d8;
	public final static int highlight_alpha_material_light=0x7f0700d9;
	public final static int hint_alpha_material_dark=0x7f0700da;
	public final static int hint_alpha_material_light=0x7f0700db;
	public final static int hint_pressed_alpha_material_dark=0x7f0700dc;
	public final static int hint_pressed_alpha_material_light=0x7f0700dd;
	/**
	 * The history_ names cover sixteen entries, 222 to 237 (0xde to 0xed). history_list_cb_margin
	 * comes before history_list_date_height because 'c' precedes 'd', and the names sort character
	 * by character, not by meaning.
	 */
	public final static int history_bottom_cover_height=0x7f0700de;
	public final static int history_fab_folder_mode_margin_bottom=0x7f0700df;
	public final static int history_fab_margin_bottom=0x7f0700e0;
	public final static int history_fab_margin_horizontal=0x7f0700e1;
	public final static int history_list_cb_margin=0x7f0700e2;
	public final static int history_list_date_height=0x7f0700e3;
	public final static int history_list_item_height=0x7f0700e4;
	public final static int history_list_margin=0x7f0700e5;
	public final static int history_list_scan_item_margin_left=0x7f0700e6;
	public final static int history_list_scan_item_margin_top=0x7f0700e7;
	public final static int history_list_scan_item_radius=0x7f0700e8;
	public final static int history_list_scan_item_size=0x7f0700e9;
	public final static int history_scan_translation=0x7f0700ea;
	public final static int history_sign_first_item_margin_top=0x7f0700eb;
	public final static int history_sign_std_spacing=0x7f0700ec;
	public final static int history_top_cover_height=0x7f0700ed;
	/**
	 * A name that is a prefix of another sorts first. So ..._height is entry 238 and ..._height1
	 * is 239, and ..._width, ..._width1 and ..._width2 follow as 240, 241 and 242.
	 */
	public final static int item_details_banner_nav_dot_height=0x7f0700ee;
	public final static int item_details_banner_nav_dot_height1=0x7f0700ef;
	public final static int item_details_banner_nav_dot_width=0x7f0700f0;
	public final static int item_details_banner_nav_dot_width1=0x7f0700f1;
	public final static int item_details_banner_nav_dot_width2=0x7f0700f2;
	/**
	 * The item_touch_helper_ names take entries 243 to 245 (0xf3 to 0xf5). They sort after
	 * item_details_ because 't' follows 'd'.
	 */
	public final static int item_touch_helper_max_drag_scroll_per_frame=0x7f0700f3;
	public final static int item_touch_helper_swipe_escape_max_velocity=0x7f0700f4;
	public final static int item_touch_helper_swipe_escape_velocity=0x7f0700f5;
	/**
	 * The two main_album_ names are entries 246 and 247, where "none_padding" precedes "padding"
	 * because 'n' precedes 'p'.
	 */
	public final static int main_album_container_none_padding=0x7f0700f6;
	public final static int main_album_container_padding=0x7f0700f7;
	/**
	 * The material_ names occupy entries 248 to 252 (0xf8 to 0xfc). They come before mcv2_ because
	 * 'a' precedes 'c' at the second character.
	 */
	public final static int material_emphasis_disabled=0x7f0700f8;
	public final static int material_emphasis_high_type=0x7f0700f9;
	public final static int material_emphasis_medium=0x7f0700fa;
	public final static int material_text_view_test_line_height=0x7f0700fb;
	public final static int material_text_view_test_line_height_override=0x7f0700fc;
	/**
	 * The mcv2_ names take eighteen entries, 253 to 270. Two fields below, 0xff (entry 255) is
	 * followed by 0x100 (entry 256), so entry indices are not limited to one byte.
	 */
	public final static int mcv2_bottom_bar_height=0x7f0700fd;
	public final static int mcv2_custom_progress_margin_bottom=0x7f0700fe;
	public final static int mcv2_custom_progress_max_size=0x7f0700ff;
	public final static int mcv2_custom_progress_thumb_size=0x7f070100;
	public final static int mcv2_embedded_icon_padding=0x7f070101;
	public final static int mcv2_embedded_settings_width=0x7f070102;
	public final static int mcv2_full_icon_padding=0x7f070103;
	public final static int mcv2_full_settings_width=0x7f070104;
	public final static int mcv2_icon_margin=0x7f070105;
	public final static int mcv2_icon_size=0x7f070106;
	public final static int mcv2_pause_icon_padding=0x7f070107;
	public final static int mcv2_settings_height=0x7f070108;
	public final static int mcv2_settings_icon_size=0x7f070109;
	public final static int mcv2_settings_main_text_size=0x7f07010a;
	public final static int mcv2_settings_offset=0x7f07010b;
	public final static int mcv2_settings_sub_text_size=0x7f07010c;
	public final static int mcv2_settings_text_height=0x7f07010d;
	public final static int mcv2_title_bar_height=0x7f07010e;
	/**
	 * The mtrl_ prefix is the largest group here: entries 271 to 433 (0x10f to 0x1b1), 163
	 * consecutive identifiers. Its position after mcv2_ follows from 't' following 'c' at the
	 * second character.
	 */
	public final static int mtrl_alert_dialog_background_inset_bottom=0x7f07010f;
	public final static int mtrl_alert_dialog_background_inset_end=0x7f070110;
	public final static int mtrl_alert_dialog_background_inset_start=0x7f070111;
	public final static int mtrl_alert_dialog_background_inset_top=0x7f070112;
	public final static int mtrl_alert_dialog_picker_background_inset=0x7f070113;
	public final static int mtrl_badge_horizontal_edge_offset=0x7f070114;
	public final static int mtrl_badge_long_text_horizontal_padding=0x7f070115;
	public final static int mtrl_badge_radius=0x7f070116;
	public final static int mtrl_badge_text_horizontal_edge_offset=0x7f070117;
	public final static int mtrl_badge_text_size=0x7f070118;
	public final static int mtrl_badge_with_text_radius=0x7f070119;
	/**
	 * fabOffsetEndMode sorts ahead of fab_bottom_margin because uppercase 'O' (0x4F) comes before
	 * underscore (0x5F) in ASCII. Moving either name would swap their entries 282 and 283.
	 */
	public final static int mtrl_bottomappbar_fabOffsetEndMode=0x7f07011a;
	public final static int mtrl_bottomappbar_fab_bottom_margin=0x7f07011b;
	public final static int mtrl_bottomappbar_fab_cradle_margin=0x7f07011c;
	public final static int mtrl_bottomappbar_fab_cradle_rounded_corner_radius=0x7f07011d;
	public final static int mtrl_bottomappbar_fab_cradle_vertical_offset=0x7f07011e;
	public final static int mtrl_bottomappbar_height=0x7f07011f;
	public final static int mtrl_btn_corner_radius=0x7f070120;
	public final static int mtrl_btn_dialog_btn_min_width=0x7f070121;
	public final static int mtrl_btn_disabled_elevation=0x7f070122;
	public final static int mtrl_btn_disabled_z=0x7f070123;
	public final static int mtrl_btn_elevation=0x7f070124;
	public final static int mtrl_btn_focused_z=0x7f070125;
	public final static int mtrl_btn_hovered_z=0x7f070126;
	public final static int mtrl_btn_icon_btn_padding_left=0x7f070127;
	public final static int mtrl_btn_icon_padding=0x7f070128;
	public final static int mtrl_btn_inset=0x7f070129;
	public final static int mtrl_btn_letter_spacing=0x7f07012a;
	public final static int mtrl_btn_padding_bottom=0x7f07012b;
	public final static int mtrl_btn_padding_left=0x7f07012c;
	public final static int mtrl_btn_padding_right=0x7f07012d;
	public final static int mtrl_btn_padding_top=0x7f07012e;
	public final static int mtrl_btn_pressed_z=0x7f07012f;
	public final static int mtrl_btn_stroke_size=0x7f070130;
	public final static int mtrl_btn_text_btn_icon_padding=0x7f070131;
	public final static int mtrl_btn_text_btn_padding_left=0x7f070132;
	public final static int mtrl_btn_text_btn_padding_right=0x7f070133;
	public final static int mtrl_btn_text_size=0x7f070134;
	public final static int mtrl_btn_z=0x7f070135;
	/**
	 * The mtrl_calendar_ names run from entry 310 (0x136) to entry 350 (0x15e). Within them,
	 * day_corner through day_width come before days_of_week_height because '_' (0x5F) precedes 's'
	 * (0x73).
	 */
	public final static int mtrl_calendar_action_height=0x7f070136;
	public final static int mtrl_calendar_action_padding=0x7f070137;
	public final static int mtrl_calendar_bottom_padding=0x7f070138;
	public final static int mtrl_calendar_content_padding=0x7f070139;
	public final static int mtrl_calendar_day_corner=0x7f07013a;
	public final static int mtrl_calendar_day_height=0x7f07013b;
	public final static int mtrl_calendar_day_horizontal_padding=0x7f07013c;
	public final static int mtrl_calendar_day_today_stroke=0x7f07013d;
	public final static int mtrl_calendar_day_vertical_padding=0x7f07013e;
	public final static int mtrl_calendar_day_width=0x7f07013f;
	public final static int mtrl_calendar_days_of_week_height=0x7f070140;
	public final static int mtrl_calendar_dialog_background_inset=0x7f070141;
	public final static int mtrl_calendar_header_content_padding=0x7f070142;
	public final static int mtrl_calendar_header_content_padding_fullscreen=0x7f070143;
	public final static int mtrl_calendar_header_divider_thickness=0x7f070144;
	public final static int mtrl_calendar_header_height=0x7f070145;
	public final static int mtrl_calendar_header_height_fullscreen=0x7f070146;
	public final static int mtrl_calendar_header_selection_line_height=0x7f070147;
	public final static int mtrl_calendar_header_text_padding=0x7f070148;
	public final static int mtrl_calendar_header_toggle_margin_bottom=0x7f070149;
	public final static int mtrl_calendar_header_toggle_margin_top=0x7f07014a;
	public final static int mtrl_calendar_landscape_header_width=0x7f07014b;
	public final static int mtrl_calendar_maximum_default_fullscreen_minor_axis=0x7f07014c;
	public final static int mtrl_calendar_month_horizontal_padding=0x7f07014d;
	public final static int mtrl_calendar_month_vertical_padding=0x7f07014e;
	public final static int mtrl_calendar_navigation_bottom_padding=0x7f07014f;
	public final static int mtrl_calendar_navigation_height=0x7f070150;
	public final static int mtrl_calendar_navigation_top_padding=0x7f070151;
	public final static int mtrl_calendar_pre_l_text_clip_padding=0x7f070152;
	public final static int mtrl_calendar_selection_baseline_to_top_fullscreen=0x7f070153;
	public final static int mtrl_calendar_selection_text_baseline_to_bottom=0x7f070154;
	public final static int mtrl_calendar_selection_text_baseline_to_bottom_fullscreen=0x7f070155;
	public final static int mtrl_calendar_selection_text_baseline_to_top=0x7f070156;
	public final static int mtrl_calendar_text_input_padding_top=0x7f070157;
	public final static int mtrl_calendar_title_baseline_to_top=0x7f070158;
	public final static int mtrl_calendar_title_baseline_to_top_fullscreen=0x7f070159;
	public final static int mtrl_calendar_year_corner=0x7f07015a;
	public final static int mtrl_calendar_year_height=0x7f07015b;
	public final static int mtrl_calendar_year_horizontal_padding=0x7f07015c;
	public final static int mtrl_calendar_year_vertical_padding=0x7f07015d;
	public final static int mtrl_calendar_year_width=0x7f07015e;
	public final static int mtrl_card_checked_icon_margin=0x7f07015f;
	public final static int mtrl_card_checked_icon_size=0x7f070160;
	public final static int mtrl_card_corner_radius=0x7f070161;
	public final static int mtrl_card_dragged_z=0x7f070162;
	public final static int mtrl_card_elevation=0x7f070163;
	public final static int mtrl_card_spacing=0x7f070164;
	public final static int mtrl_chip_pressed_translation_z=0x7f070165;
	public final static int mtrl_chip_text_size=0x7f070166;
	public final static int mtrl_edittext_rectangle_top_offset=0x7f070167;
	public final static int mtrl_exposed_dropdown_menu_popup_elevation=0x7f070168;
	public final static int mtrl_exposed_dropdown_menu_popup_vertical_offset=0x7f070169;
	public final static int mtrl_exposed_dropdown_menu_popup_vertical_padding=0x7f07016a;
	public final static int mtrl_extended_fab_bottom_padding=0x7f07016b;
	public final static int mtrl_extended_fab_corner_radius=0x7f07016c;
	public final static int mtrl_extended_fab_disabled_elevation=0x7f07016d;
	public final static int mtrl_extended_fab_disabled_translation_z=0x7f07016e;
	public final static int mtrl_extended_fab_elevation=0x7f07016f;
	public final static int mtrl_extended_fab_end_padding=0x7f070170;
	public final static int mtrl_extended_fab_end_padding_icon=0x7f070171;
	public final static int mtrl_extended_fab_icon_size=0x7f070172;
	public final static int mtrl_extended_fab_icon_text_spacing=0x7f070173;
	public final static int mtrl_extended_fab_min_height=0x7f070174;
	public final static int mtrl_extended_fab_min_width=0x7f070175;
	public final static int mtrl_extended_fab_start_padding=0x7f070176;
	public final static int mtrl_extended_fab_start_padding_icon=0x7f070177;
	public final static int mtrl_extended_fab_top_padding=0x7f070178;
	public final static int mtrl_extended_fab_translation_z_base=0x7f070179;
	public final static int mtrl_extended_fab_translation_z_hovered_focused=0x7f07017a;
	public final static int mtrl_extended_fab_translation_z_pressed=0x7f07017b;
	public final static int mtrl_fab_elevation=0x7f07017c;
	public final static int mtrl_fab_min_touch_target=0x7f07017d;
	public final static int mtrl_fab_translation_z_hovered_focused=0x7f07017e;
	public final static int mtrl_fab_translation_z_pressed=0x7f07017f;
	public final static int mtrl_high_ripple_default_alpha=0x7f070180;
	public final static int mtrl_high_ripple_focused_alpha=0x7f070181;
	public final static int mtrl_high_ripple_hovered_alpha=0x7f070182;
	public final static int mtrl_high_ripple_pressed_alpha=0x7f070183;
	public final static int mtrl_large_touch_target=0x7f070184;
	public final static int mtrl_low_ripple_default_alpha=0x7f070185;
	public final static int mtrl_low_ripple_focused_alpha=0x7f070186;
	public final static int mtrl_low_ripple_hovered_alpha=0x7f070187;
	public final static int mtrl_low_ripple_pressed_alpha=0x7f070188;
	public final static int mtrl_min_touch_target_size=0x7f070189;
	public final static int mtrl_navigation_elevation=0x7f07018a;
	public final static int mtrl_navigation_item_horizontal_padding=0x7f07018b;
	public final static int mtrl_navigation_item_icon_padding=0x7f07018c;
	public final static int mtrl_navigation_item_icon_size=0x7f07018d;
	public final static int mtrl_navigation_item_shape_horizontal_margin=0x7f07018e;
	public final static int mtrl_navigation_item_shape_vertical_margin=0x7f07018f;
	/**
	 * Worked example: 0x7f070190 is entry 400 (1×256 + 9×16 + 0). Entries 400 to 402 here,
	 * "large", "medium" and "small", follow alphabetical order, not size order.
	 */
	public final static int mtrl_shape_corner_size_large_component=0x7f070190;
	public final static int mtrl_shape_corner_size_medium_component=0x7f070191;
	public final static int mtrl_shape_corner_size_small_component=0x7f070192;
	public final static int mtrl_slider_halo_radius=0x7f070193;
	public final static int mtrl_slider_label_padding=0x7f070194;
	public final static int mtrl_slider_label_radius=0x7f070195;
	public final static int mtrl_slider_label_square_side=0x7f070196;
	public final static int mtrl_slider_thumb_elevation=0x7f070197;
	public final static int mtrl_slider_thumb_radius=0x7f070198;
	public final static int mtrl_slider_track_height=0x7f070199;
	public final static int mtrl_slider_track_side_padding=0x7f07019a;
	public final static int mtrl_slider_track_top=0x7f07019b;
	public final static int mtrl_slider_widget_height=0x7f07019c;
	public final static int mtrl_snackbar_action_text_color_alpha=0x7f07019d;
	public final static int mtrl_snackbar_background_corner_radius=0x7f07019e;
	public final static int mtrl_snackbar_background_overlay_color_alpha=0x7f07019f;
	public final static int mtrl_snackbar_margin=0x7f0701a0;
	public final static int mtrl_switch_thumb_elevation=0x7f0701a1;
	public final static int mtrl_textinput_box_corner_radius_medium=0x7f0701a2;
	public final static int mtrl_textinput_box_corner_radius_small=0x7f0701a3;
	public final static int mtrl_textinput_box_label_cutout_padding=0x7f0701a4;
	public final static int mtrl_textinput_box_stroke_width_default=0x7f0701a5;
	public final static int mtrl_textinput_box_stroke_width_focused=0x7f0701a6;
	public final static int mtrl_textinput_counter_margin_start=0x7f0701a7;
	public final static int mtrl_textinput_end_icon_margin_start=0x7f0701a8;
	public final static int mtrl_textinput_outline_box_expanded_padding=0x7f0701a9;
	public final static int mtrl_textinput_start_icon_margin_end=0x7f0701aa;
	public final static int mtrl_toolbar_default_height=0x7f0701ab;
	public final static int mtrl_tooltip_arrowSize=0x7f0701ac;
	public final static int mtrl_tooltip_cornerSize=0x7f0701ad;
	public final static int mtrl_tooltip_minHeight=0x7f0701ae;
	public final static int mtrl_tooltip_minWidth=0x7f0701af;
	public final static int mtrl_tooltip_padding=0x7f0701b0;
	public final static int mtrl_transition_shared_axis_slide_distance=0x7f0701b1;
	/**
	 * The new_billing_ names take entries 434 to 436 (0x1b2 to 0x1b4). They follow the last mtrl_
	 * entry because 'n' follows 'm'.
	 */
	public final static int new_billing_close_height=0x7f0701b2;
	public final static int new_billing_item_height=0x7f0701b3;
	public final static int new_billing_scrollview_start=0x7f0701b4;
	/**
	 * The notification_ names cover fifteen entries, 437 to 451. notification_top_pad comes before
	 * notification_top_pad_large_text as a shorter prefix, so they are 450 and 451.
	 */
	public final static int notification_action_icon_size=0x7f0701b5;
	public final static int notification_action_text_size=0x7f0701b6;
	public final static int notification_big_circle_margin=0x7f0701b7;
	public final static int notification_content_margin_start=0x7f0701b8;
	public final static int notification_large_icon_height=0x7f0701b9;
	public final static int notification_large_icon_width=0x7f0701ba;
	public final static int notification_main_column_padding_top=0x7f0701bb;
	public final static int notification_media_narrow_margin=0x7f0701bc;
	public final static int notification_right_icon_size=0x7f0701bd;
	public final static int notification_right_side_padding_top=0x7f0701be;
	public final static int notification_small_icon_background_padding=0x7f0701bf;
	public final static int notification_small_icon_size_as_large=0x7f0701c0;
	public final static int notification_subtext_size=0x7f0701c1;
	public final static int notification_top_pad=0x7f0701c2;
	public final static int notification_top_pad_large_text=0x7f0701c3;
	/**
	 * 0x1c4 is entry 452 (1×256 + 12×16 + 4). The preference_ and premium_ names after it take 453
	 * to 456, sorted by their fourth character, 'f' before 'm'.
	 */
	public final static int pdf_reader_entrance_height=0x7f0701c4;
	public final static int preference_fragment_padding_bottom=0x7f0701c5;
	public final static int preference_fragment_padding_side=0x7f0701c6;
	public final static int premium_vip_tip_height=0x7f0701c7;
	public final static int premium_vip_tip_width=0x7f0701c8;
	/**
	 * The savedialog_ names are entries 457 to 459. The next name starts with "sc", and since 'c'
	 * precedes 'i' it takes entry 460, ahead of the "si" name at 461.
	 */
	public final static int savedialog_btn_drawable_padding=0x7f0701c9;
	public final static int savedialog_btn_text_size=0x7f0701ca;
	public final static int savedialog_btn_width=0x7f0701cb;
	public final static int sc_ad_frame_stroke=0x7f0701cc;
	public final static int signature_guide_tips_margin_top=0x7f0701cd;
	/**
	 * The sticker_init_ pair takes entries 462 and 463, height before width. The subtitle_ names
	 * follow at 464 to 467 because 't' precedes 'u' at the second character.
	 */
	public final static int sticker_init_height=0x7f0701ce;
	public final static int sticker_init_width=0x7f0701cf;
	public final static int subtitle_corner_radius=0x7f0701d0;
	public final static int subtitle_outline_width=0x7f0701d1;
	public final static int subtitle_shadow_offset=0x7f0701d2;
	public final static int subtitle_shadow_radius=0x7f0701d3;
	/**
	 * 0x1d4 is entry 468. Despite its name it sits among the others with the same package and type
	 * bytes, and it resolves like any other field here.
	 */
	public final static int test_mtrl_calendar_day_cornerSize=0x7f0701d4;
	/**
	 * text_icon_padding (entry 469) comes before text_margin (entry 470) because 'i' precedes 'm'
	 * after the shared "text_" prefix.
	 */
	public final static int text_icon_padding=0x7f0701d5;
	public final static int text_margin=0x7f0701d6;
	/**
	 * The tooltip_ names close the table at entries 471 to 478. The last identifier, 0x7f0701de,
	 * has entry index 478 (1×256 + 13×16 + 14). Counting from entry 0, that gives 479 dimension
	 * identifiers in all.
	 */
	public final static int tooltip_corner_radius=0x7f0701d7;
	public final static int tooltip_horizontal_padding=0x7f0701d8;
	public final static int tooltip_margin=0x7f0701d9;
	public final static int tooltip_precise_anchor_extra_offset=0x7f0701da;
	public final static int tooltip_precise_anchor_threshold=0x7f0701db;
	public final static int tooltip_vertical_padding=0x7f0701dc;
	public final static int tooltip_y_offset_non_touch=0x7f0701dd;
	public final static int tooltip_y_offset_touch=0x7f0701de;
}
