/*
 * Maps each dimension resource name to a fixed int ID that callers pass to Android's resource
 * lookups. Most fields are given their value where they are declared. That makes them compile-time
 * constants, which javac copies into every class that reads them. Twelve fields are declared blank
 * and get their value in the static initializer, so code that reads them loads the field at run
 * time, and the first such read initializes this class. All fields are final, so each value is
 * fixed once initialization is done, and nothing in the class changes them.
 */
package androidx.appcompat;

/**
 * The class is final and holds only static fields and a constructor, so the class object itself
 * carries all the data.
 */
public final class R$dimen {
    /**
     * Within the abc_ group, each name gets the next value in order: 2131165190, then 2131165191,
     * then 2131165192, and so on up to 2131165267. The static-block fields fill the gaps in that
     * run, so the declaration order matches the numeric order.
     */
    public static final int abc_action_bar_content_inset_material = 2131165190;
    public static final int abc_action_bar_content_inset_with_nav = 2131165191;
    public static final int abc_action_bar_default_height_material = 2131165192;
    public static final int abc_action_bar_default_padding_end_material = 2131165193;
    public static final int abc_action_bar_default_padding_start_material = 2131165194;
    public static final int abc_action_bar_elevation_material = 2131165195;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131165196;
    public static final int abc_action_bar_overflow_padding_end_material = 2131165197;
    public static final int abc_action_bar_overflow_padding_start_material = 2131165198;
    /**
     * Because this field has no initializer, it is not a compile-time constant. Callers read
     * 2131165199 from the field at run time. The static block must assign it exactly once, or the
     * blank-final rules reject the class.
     */
    public static final int abc_action_bar_stacked_max_height;
    /**
     * Set to 2131165200 in the static block. This fills the slot between 2131165199 above and the
     * inline 2131165201 below.
     */
    public static final int abc_action_bar_stacked_tab_max_width;
    /**
     * This is an inline constant, so javac copies 2131165201 into each class that uses it.
     * Changing the value here does not reach callers that are already compiled until they are
     * recompiled.
     */
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165201;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131165202;
    public static final int abc_action_button_min_height_material = 2131165203;
    public static final int abc_action_button_min_width_material = 2131165204;
    public static final int abc_action_button_min_width_overflow_material = 2131165205;
    public static final int abc_alert_dialog_button_bar_height = 2131165206;
    public static final int abc_alert_dialog_button_dimen = 2131165207;
    public static final int abc_button_inset_horizontal_material = 2131165208;
    public static final int abc_button_inset_vertical_material = 2131165209;
    public static final int abc_button_padding_horizontal_material = 2131165210;
    public static final int abc_button_padding_vertical_material = 2131165211;
    /**
     * This pair is set in the static block to 2131165212 and 2131165213, between 2131165211 on the
     * line above and 2131165214 below.
     */
    public static final int abc_cascading_menus_min_smallest_width;
    public static final int abc_config_prefDialogWidth;
    public static final int abc_control_corner_material = 2131165214;
    public static final int abc_control_inset_material = 2131165215;
    public static final int abc_control_padding_material = 2131165216;
    public static final int abc_dialog_corner_radius_material = 2131165217;
    public static final int abc_dialog_fixed_height_major = 2131165218;
    public static final int abc_dialog_fixed_height_minor = 2131165219;
    public static final int abc_dialog_fixed_width_major = 2131165220;
    public static final int abc_dialog_fixed_width_minor = 2131165221;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165222;
    public static final int abc_dialog_list_padding_top_no_title = 2131165223;
    public static final int abc_dialog_min_width_major = 2131165224;
    public static final int abc_dialog_min_width_minor = 2131165225;
    public static final int abc_dialog_padding_material = 2131165226;
    public static final int abc_dialog_padding_top_material = 2131165227;
    public static final int abc_dialog_title_divider_material = 2131165228;
    public static final int abc_disabled_alpha_material_dark = 2131165229;
    public static final int abc_disabled_alpha_material_light = 2131165230;
    /**
     * This pair gets 2131165231 and 2131165232 at initialization, filling the run between
     * 2131165230 and the inline 2131165233.
     */
    public static final int abc_dropdownitem_icon_width;
    public static final int abc_dropdownitem_text_padding_left;
    public static final int abc_dropdownitem_text_padding_right = 2131165233;
    public static final int abc_edit_text_inset_bottom_material = 2131165234;
    public static final int abc_edit_text_inset_horizontal_material = 2131165235;
    public static final int abc_edit_text_inset_top_material = 2131165236;
    public static final int abc_floating_window_z = 2131165237;
    public static final int abc_list_item_height_large_material = 2131165238;
    public static final int abc_list_item_height_material = 2131165239;
    public static final int abc_list_item_height_small_material = 2131165240;
    public static final int abc_list_item_padding_horizontal_material = 2131165241;
    public static final int abc_panel_menu_list_width = 2131165242;
    public static final int abc_progress_bar_height_material = 2131165243;
    /**
     * This pair gets 2131165244 and 2131165245 in the static block, between 2131165243 above and
     * 2131165246 below.
     */
    public static final int abc_search_view_preferred_height;
    public static final int abc_search_view_preferred_width;
    public static final int abc_seekbar_track_background_height_material = 2131165246;
    public static final int abc_seekbar_track_progress_height_material = 2131165247;
    public static final int abc_select_dialog_padding_start_material = 2131165248;
    public static final int abc_switch_padding = 2131165249;
    public static final int abc_text_size_body_1_material = 2131165250;
    public static final int abc_text_size_body_2_material = 2131165251;
    public static final int abc_text_size_button_material = 2131165252;
    public static final int abc_text_size_caption_material = 2131165253;
    public static final int abc_text_size_display_1_material = 2131165254;
    public static final int abc_text_size_display_2_material = 2131165255;
    public static final int abc_text_size_display_3_material = 2131165256;
    public static final int abc_text_size_display_4_material = 2131165257;
    public static final int abc_text_size_headline_material = 2131165258;
    public static final int abc_text_size_large_material = 2131165259;
    public static final int abc_text_size_medium_material = 2131165260;
    public static final int abc_text_size_menu_header_material = 2131165261;
    public static final int abc_text_size_menu_material = 2131165262;
    public static final int abc_text_size_small_material = 2131165263;
    public static final int abc_text_size_subhead_material = 2131165264;
    public static final int abc_text_size_subtitle_material_toolbar = 2131165265;
    public static final int abc_text_size_title_material = 2131165266;
    public static final int abc_text_size_title_material_toolbar = 2131165267;
    /**
     * Values jump here from 2131165267 to 2131165305, so IDs are not contiguous across the class.
     * One ID cannot be computed from another by adding an offset.
     */
    public static final int compat_button_inset_horizontal_material = 2131165305;
    public static final int compat_button_inset_vertical_material = 2131165306;
    public static final int compat_button_padding_horizontal_material = 2131165307;
    public static final int compat_button_padding_vertical_material = 2131165308;
    public static final int compat_control_corner_material = 2131165309;
    public static final int compat_notification_large_icon_max_height = 2131165310;
    public static final int compat_notification_large_icon_max_width = 2131165311;
    /**
     * Another jump, from 2131165311 to 2131165371. Each group of names is numbered in its own run.
     */
    public static final int disabled_alpha_material_dark = 2131165371;
    public static final int disabled_alpha_material_light = 2131165372;
    public static final int highlight_alpha_material_colored = 2131165399;
    public static final int highlight_alpha_material_dark = 2131165400;
    public static final int highlight_alpha_material_light = 2131165401;
    public static final int hint_alpha_material_dark = 2131165402;
    public static final int hint_alpha_material_light = 2131165403;
    public static final int hint_pressed_alpha_material_dark = 2131165404;
    public static final int hint_pressed_alpha_material_light = 2131165405;
    /**
     * Values jump from 2131165405 to 2131165621, then run one per line through 2131165635.
     */
    public static final int notification_action_icon_size = 2131165621;
    public static final int notification_action_text_size = 2131165622;
    public static final int notification_big_circle_margin = 2131165623;
    public static final int notification_content_margin_start = 2131165624;
    public static final int notification_large_icon_height = 2131165625;
    public static final int notification_large_icon_width = 2131165626;
    public static final int notification_main_column_padding_top = 2131165627;
    public static final int notification_media_narrow_margin = 2131165628;
    public static final int notification_right_icon_size = 2131165629;
    public static final int notification_right_side_padding_top = 2131165630;
    public static final int notification_small_icon_background_padding = 2131165631;
    public static final int notification_small_icon_size_as_large = 2131165632;
    public static final int notification_subtext_size = 2131165633;
    public static final int notification_top_pad = 2131165634;
    public static final int notification_top_pad_large_text = 2131165635;
    public static final int tooltip_corner_radius = 2131165655;
    public static final int tooltip_horizontal_padding = 2131165656;
    public static final int tooltip_margin = 2131165657;
    /**
     * Here the static-block fields (2131165658, 2131165659, 2131165661, 2131165662) sit on both
     * sides of the inline 2131165660. This shows that the two kinds of field share one numbering.
     */
    public static final int tooltip_precise_anchor_extra_offset;
    public static final int tooltip_precise_anchor_threshold;
    public static final int tooltip_vertical_padding = 2131165660;
    public static final int tooltip_y_offset_non_touch;
    public static final int tooltip_y_offset_touch;

    static {
        // Runs once, when the class is initialized, for example on the first read of a blank field
        // such as this one. No assignment depends on another, so the order of these lines does not
        // affect any value.
        abc_action_bar_stacked_max_height = 2131165199;
        abc_action_bar_stacked_tab_max_width = 2131165200;
        abc_cascading_menus_min_smallest_width = 2131165212;
        abc_config_prefDialogWidth = 2131165213;
        abc_dropdownitem_icon_width = 2131165231;
        abc_dropdownitem_text_padding_left = 2131165232;
        abc_search_view_preferred_height = 2131165244;
        abc_search_view_preferred_width = 2131165245;
        tooltip_precise_anchor_extra_offset = 2131165658;
        tooltip_precise_anchor_threshold = 2131165659;
        tooltip_y_offset_non_touch = 2131165661;
        tooltip_y_offset_touch = 2131165662;
    }

    /**
     * The public no-argument constructor only calls Object's constructor. There are no instance
     * fields, so an instance adds nothing beyond the static members.
     */
    public R$dimen() {
        super();
    }
}
