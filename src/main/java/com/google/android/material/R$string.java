/*
 * Maps string resource names in this package to fixed int identifiers, which callers pass to
 * Android resource lookups such as Resources.getString instead of holding the text themselves. The
 * class holds only public static final int fields, with no methods or mutable state. Each
 * initializer is a compile-time constant, so javac copies the number into every class that reads
 * the field. A class compiled against these values therefore keeps the old numbers until it is
 * recompiled, even if a value here changes.
 */
package com.google.android.material;

/**
 * Being final, the class cannot be subclassed; it still has the implicit public constructor, but
 * every member is static, so an instance carries nothing of use.
 */
public final class R$string
{
  /**
   * Values rise in step with the alphabetical order of the names, from 2131820558 here to
   * 2131821053 on the last field, and no two fields share a value, so each constant picks out
   * exactly one string.
   */
  public static final int abc_action_bar_home_description = 2131820558;
  public static final int abc_action_bar_up_description = 2131820559;
  public static final int abc_action_menu_overflow_description = 2131820560;
  public static final int abc_action_mode_done = 2131820561;
  public static final int abc_activity_chooser_view_see_all = 2131820562;
  public static final int abc_activitychooserview_choose_application = 2131820563;
  public static final int abc_capital_off = 2131820564;
  public static final int abc_capital_on = 2131820565;
  public static final int abc_menu_alt_shortcut_label = 2131820566;
  public static final int abc_menu_ctrl_shortcut_label = 2131820567;
  public static final int abc_menu_delete_shortcut_label = 2131820568;
  public static final int abc_menu_enter_shortcut_label = 2131820569;
  public static final int abc_menu_function_shortcut_label = 2131820570;
  public static final int abc_menu_meta_shortcut_label = 2131820571;
  public static final int abc_menu_shift_shortcut_label = 2131820572;
  public static final int abc_menu_space_shortcut_label = 2131820573;
  public static final int abc_menu_sym_shortcut_label = 2131820574;
  public static final int abc_prepend_shortcut_label = 2131820575;
  public static final int abc_search_hint = 2131820576;
  public static final int abc_searchview_description_clear = 2131820577;
  public static final int abc_searchview_description_query = 2131820578;
  public static final int abc_searchview_description_search = 2131820579;
  public static final int abc_searchview_description_submit = 2131820580;
  public static final int abc_searchview_description_voice = 2131820581;
  public static final int abc_shareactionprovider_share_with = 2131820582;
  public static final int abc_shareactionprovider_share_with_application = 2131820583;
  public static final int abc_toolbar_collapse_description = 2131820584;
  /**
   * The value jumps from 2131820584 on the line above to 2131820592 here, a gap of 8; numbers
   * skipped between entries belong to no field in this class.
   */
  public static final int appbar_scrolling_view_behavior = 2131820592;
  public static final int bottom_sheet_behavior = 2131820610;
  /**
   * These three character counter entries are consecutive, 2131820619 through 2131820621, and
   * chip_text and the clear-text entry continue the run to 2131820623.
   */
  public static final int character_counter_content_description = 2131820619;
  public static final int character_counter_overflowed_content_description = 2131820620;
  public static final int character_counter_pattern = 2131820621;
  public static final int chip_text = 2131820622;
  public static final int clear_text_end_icon_content_description = 2131820623;
  /**
   * Another gap follows: 2131820623 to 2131820737 is a step of 114.
   */
  public static final int error_icon_content_description = 2131820737;
  public static final int exposed_dropdown_menu_content_description = 2131820738;
  public static final int fab_transformation_scrim_behavior = 2131820739;
  public static final int fab_transformation_sheet_behavior = 2131820740;
  public static final int hide_bottom_view_on_scroll_behavior = 2131820775;
  public static final int icon_content_description = 2131820809;
  public static final int item_view_role_description = 2131820812;
  public static final int material_slider_range_end = 2131820839;
  public static final int material_slider_range_start = 2131820840;
  public static final int mtrl_badge_numberless_content_description = 2131820864;
  public static final int mtrl_chip_close_icon_content_description = 2131820865;
  public static final int mtrl_exceed_max_badge_number_content_description = 2131820866;
  public static final int mtrl_exceed_max_badge_number_suffix = 2131820867;
  /**
   * The mtrl_picker entries form one unbroken run from 2131820868 to 2131820898, that is 898 - 868
   * + 1 = 31 ids for the 31 fields.
   */
  public static final int mtrl_picker_a11y_next_month = 2131820868;
  public static final int mtrl_picker_a11y_prev_month = 2131820869;
  public static final int mtrl_picker_announce_current_selection = 2131820870;
  public static final int mtrl_picker_cancel = 2131820871;
  public static final int mtrl_picker_confirm = 2131820872;
  public static final int mtrl_picker_date_header_selected = 2131820873;
  public static final int mtrl_picker_date_header_title = 2131820874;
  public static final int mtrl_picker_date_header_unselected = 2131820875;
  public static final int mtrl_picker_day_of_week_column_header = 2131820876;
  public static final int mtrl_picker_invalid_format = 2131820877;
  public static final int mtrl_picker_invalid_format_example = 2131820878;
  public static final int mtrl_picker_invalid_format_use = 2131820879;
  public static final int mtrl_picker_invalid_range = 2131820880;
  public static final int mtrl_picker_navigate_to_year_description = 2131820881;
  public static final int mtrl_picker_out_of_range = 2131820882;
  public static final int mtrl_picker_range_header_only_end_selected = 2131820883;
  public static final int mtrl_picker_range_header_only_start_selected = 2131820884;
  public static final int mtrl_picker_range_header_selected = 2131820885;
  public static final int mtrl_picker_range_header_title = 2131820886;
  public static final int mtrl_picker_range_header_unselected = 2131820887;
  public static final int mtrl_picker_save = 2131820888;
  public static final int mtrl_picker_text_input_date_hint = 2131820889;
  public static final int mtrl_picker_text_input_date_range_end_hint = 2131820890;
  public static final int mtrl_picker_text_input_date_range_start_hint = 2131820891;
  public static final int mtrl_picker_text_input_day_abbr = 2131820892;
  public static final int mtrl_picker_text_input_month_abbr = 2131820893;
  public static final int mtrl_picker_text_input_year_abbr = 2131820894;
  public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131820895;
  public static final int mtrl_picker_toggle_to_day_selection = 2131820896;
  public static final int mtrl_picker_toggle_to_text_input_mode = 2131820897;
  public static final int mtrl_picker_toggle_to_year_selection = 2131820898;
  /**
   * This entry and the four path_password entries below run consecutively, 2131820924 through
   * 2131820928.
   */
  public static final int password_toggle_content_description = 2131820924;
  public static final int path_password_eye = 2131820925;
  public static final int path_password_eye_mask_strike_through = 2131820926;
  public static final int path_password_eye_mask_visible = 2131820927;
  public static final int path_password_strike_through = 2131820928;
  public static final int search_menu_title = 2131821048;
  /**
   * This is the highest value in the class, 5 above search_menu_title's 2131821048.
   */
  public static final int status_bar_notification_info_overflow = 2131821053;
}
