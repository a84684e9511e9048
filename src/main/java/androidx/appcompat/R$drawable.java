/*
 * Maps each drawable resource name to a fixed int ID that callers pass to Android's resource
 * lookups. Some fields are given a value where they are declared. Those are compile-time constants
 * that javac copies into the classes that read them. The other 45 are declared blank and assigned
 * in the static initializer, so reading one of them loads the field at run time and first triggers
 * this class's initialization. Both kinds are final and draw on the same ascending number runs.
 * Inline and blank fields are interleaved, so the two kinds cannot be renumbered separately.
 */
package androidx.appcompat;

/**
 * The class is final and has no instance fields, so all of its data lives in the static fields.
 */
public final class R$drawable {
    /**
     * This field is blank, so it is not a compile-time constant. The static block gives it
     * 2131230736, one below the inline 2131230737 on the next line.
     */
    public static final int abc_ab_share_pack_mtrl_alpha;
    /**
     * This is an inline constant, so 2131230737 is copied into compiled callers. Editing it here
     * has no effect on those callers until they are rebuilt.
     */
    public static final int abc_action_bar_item_background_material = 2131230737;
    public static final int abc_btn_borderless_material;
    public static final int abc_btn_check_material;
    /**
     * Assigned 2131230740 in the static block. The inline 2131230741 and 2131230742 follow
     * directly, so a static-block value and inline values form one unbroken run.
     */
    public static final int abc_btn_check_material_anim;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230741;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230742;
    /**
     * These four fields take 2131230743 through 2131230746 in the static block. The inline
     * 2131230747 continues the count from there.
     */
    public static final int abc_btn_colored_material;
    public static final int abc_btn_default_mtrl_shape;
    public static final int abc_btn_radio_material;
    public static final int abc_btn_radio_material_anim;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230747;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230748;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230749;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230750;
    /**
     * These three fields get 2131230751, 2131230752 and 2131230753 at initialization, just before
     * the inline 2131230754.
     */
    public static final int abc_cab_background_internal_bg;
    public static final int abc_cab_background_top_material;
    public static final int abc_cab_background_top_mtrl_alpha;
    public static final int abc_control_background_material = 2131230754;
    public static final int abc_dialog_material_background;
    public static final int abc_edit_text_material;
    public static final int abc_ic_ab_back_material = 2131230757;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230758;
    public static final int abc_ic_clear_material = 2131230759;
    /**
     * Assigned 2131230760, which sits between the inline values 2131230759 above and 2131230761
     * below.
     */
    public static final int abc_ic_commit_search_api_mtrl_alpha;
    public static final int abc_ic_go_search_api_material = 2131230761;
    /**
     * This pair and the three fields after the inline 2131230764 are set in the static block to
     * 2131230762, 2131230763 and 2131230765 through 2131230767.
     */
    public static final int abc_ic_menu_copy_mtrl_am_alpha;
    public static final int abc_ic_menu_cut_mtrl_alpha;
    public static final int abc_ic_menu_overflow_material = 2131230764;
    public static final int abc_ic_menu_paste_mtrl_am_alpha;
    public static final int abc_ic_menu_selectall_mtrl_alpha;
    public static final int abc_ic_menu_share_mtrl_alpha;
    public static final int abc_ic_search_api_material = 2131230768;
    public static final int abc_ic_star_black_16dp = 2131230769;
    public static final int abc_ic_star_black_36dp = 2131230770;
    public static final int abc_ic_star_black_48dp = 2131230771;
    public static final int abc_ic_star_half_black_16dp = 2131230772;
    public static final int abc_ic_star_half_black_36dp = 2131230773;
    public static final int abc_ic_star_half_black_48dp = 2131230774;
    public static final int abc_ic_voice_search_api_material = 2131230775;
    public static final int abc_item_background_holo_dark = 2131230776;
    public static final int abc_item_background_holo_light = 2131230777;
    public static final int abc_list_divider_material = 2131230778;
    /**
     * Gets 2131230779 in the static block, between the inline 2131230778 and 2131230780.
     */
    public static final int abc_list_divider_mtrl_alpha;
    public static final int abc_list_focused_holo = 2131230780;
    public static final int abc_list_longpressed_holo = 2131230781;
    public static final int abc_list_pressed_holo_dark = 2131230782;
    public static final int abc_list_pressed_holo_light = 2131230783;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230784;
    public static final int abc_list_selector_background_transition_holo_light = 2131230785;
    public static final int abc_list_selector_disabled_holo_dark = 2131230786;
    public static final int abc_list_selector_disabled_holo_light = 2131230787;
    public static final int abc_list_selector_holo_dark = 2131230788;
    public static final int abc_list_selector_holo_light = 2131230789;
    /**
     * These five fields take 2131230790 through 2131230794 in the static block. The inline
     * scrubber run then continues at 2131230795.
     */
    public static final int abc_menu_hardkey_panel_mtrl_mult;
    public static final int abc_popup_background_mtrl_mult;
    public static final int abc_ratingbar_indicator_material;
    public static final int abc_ratingbar_material;
    public static final int abc_ratingbar_small_material;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230795;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230796;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230797;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230798;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230799;
    /**
     * These eight fields get 2131230800 through 2131230807. Then comes the inline 2131230808, and
     * the static block resumes at 2131230809 two lines down.
     */
    public static final int abc_seekbar_thumb_material;
    public static final int abc_seekbar_tick_mark_material;
    public static final int abc_seekbar_track_material;
    public static final int abc_spinner_mtrl_am_alpha;
    public static final int abc_spinner_textfield_background_material;
    public static final int abc_switch_thumb_material;
    public static final int abc_switch_track_mtrl_alpha;
    public static final int abc_tab_indicator_material;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230808;
    /**
     * These twelve fields take 2131230809 through 2131230820 in the static block, which ends right
     * before the inline 2131230821.
     */
    public static final int abc_text_cursor_material;
    public static final int abc_text_select_handle_left_mtrl_dark;
    public static final int abc_text_select_handle_left_mtrl_light;
    public static final int abc_text_select_handle_middle_mtrl_dark;
    public static final int abc_text_select_handle_middle_mtrl_light;
    public static final int abc_text_select_handle_right_mtrl_dark;
    public static final int abc_text_select_handle_right_mtrl_light;
    public static final int abc_textfield_activated_mtrl_alpha;
    public static final int abc_textfield_default_mtrl_alpha;
    public static final int abc_textfield_search_activated_mtrl_alpha;
    public static final int abc_textfield_search_default_mtrl_alpha;
    public static final int abc_textfield_search_material;
    /**
     * This is the last abc_ value. The next field jumps to 2131230914, so IDs here are not
     * contiguous and cannot be derived from each other by arithmetic.
     */
    public static final int abc_vector_test = 2131230821;
    public static final int btn_checkbox_checked_mtrl = 2131230914;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230915;
    public static final int btn_checkbox_unchecked_mtrl = 2131230916;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230917;
    /**
     * The values skip from 2131230917 to 2131230919, so 2131230918 is not used by any field in
     * this class.
     */
    public static final int btn_radio_off_mtrl = 2131230919;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230920;
    public static final int btn_radio_on_mtrl = 2131230921;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230922;
    /**
     * Values jump to 2131231190 and then run one per line through 2131231201.
     */
    public static final int notification_action_background = 2131231190;
    public static final int notification_bg = 2131231191;
    public static final int notification_bg_low = 2131231192;
    public static final int notification_bg_low_normal = 2131231193;
    public static final int notification_bg_low_pressed = 2131231194;
    public static final int notification_bg_normal = 2131231195;
    public static final int notification_bg_normal_pressed = 2131231196;
    public static final int notification_icon_background = 2131231197;
    public static final int notification_template_icon_bg = 2131231198;
    public static final int notification_template_icon_low_bg = 2131231199;
    public static final int notification_tile_bg = 2131231200;
    public static final int notify_panel_notification_icon_bg = 2131231201;
    /**
     * Values jump again, to 2131231316 and 2131231317.
     */
    public static final int tooltip_frame_dark = 2131231316;
    public static final int tooltip_frame_light = 2131231317;

    static {
        // Runs once, when the class is initialized. It gives each of the 45 blank finals its
        // single assignment, and removing any line would make the class fail to compile. No
        // assignment reads another field, so these lines can be reordered without changing any
        // value.
        abc_ab_share_pack_mtrl_alpha = 2131230736;
        abc_btn_borderless_material = 2131230738;
        abc_btn_check_material = 2131230739;
        abc_btn_check_material_anim = 2131230740;
        abc_btn_colored_material = 2131230743;
        abc_btn_default_mtrl_shape = 2131230744;
        abc_btn_radio_material = 2131230745;
        abc_btn_radio_material_anim = 2131230746;
        abc_cab_background_internal_bg = 2131230751;
        abc_cab_background_top_material = 2131230752;
        abc_cab_background_top_mtrl_alpha = 2131230753;
        abc_dialog_material_background = 2131230755;
        abc_edit_text_material = 2131230756;
        abc_ic_commit_search_api_mtrl_alpha = 2131230760;
        abc_ic_menu_copy_mtrl_am_alpha = 2131230762;
        abc_ic_menu_cut_mtrl_alpha = 2131230763;
        abc_ic_menu_paste_mtrl_am_alpha = 2131230765;
        abc_ic_menu_selectall_mtrl_alpha = 2131230766;
        abc_ic_menu_share_mtrl_alpha = 2131230767;
        abc_list_divider_mtrl_alpha = 2131230779;
        abc_menu_hardkey_panel_mtrl_mult = 2131230790;
        abc_popup_background_mtrl_mult = 2131230791;
        abc_ratingbar_indicator_material = 2131230792;
        abc_ratingbar_material = 2131230793;
        abc_ratingbar_small_material = 2131230794;
        abc_seekbar_thumb_material = 2131230800;
        abc_seekbar_tick_mark_material = 2131230801;
        abc_seekbar_track_material = 2131230802;
        abc_spinner_mtrl_am_alpha = 2131230803;
        abc_spinner_textfield_background_material = 2131230804;
        abc_switch_thumb_material = 2131230805;
        abc_switch_track_mtrl_alpha = 2131230806;
        abc_tab_indicator_material = 2131230807;
        abc_text_cursor_material = 2131230809;
        abc_text_select_handle_left_mtrl_dark = 2131230810;
        abc_text_select_handle_left_mtrl_light = 2131230811;
        abc_text_select_handle_middle_mtrl_dark = 2131230812;
        abc_text_select_handle_middle_mtrl_light = 2131230813;
        abc_text_select_handle_right_mtrl_dark = 2131230814;
        abc_text_select_handle_right_mtrl_light = 2131230815;
        abc_textfield_activated_mtrl_alpha = 2131230816;
        abc_textfield_default_mtrl_alpha = 2131230817;
        abc_textfield_search_activated_mtrl_alpha = 2131230818;
        abc_textfield_search_default_mtrl_alpha = 2131230819;
        abc_textfield_search_material = 2131230820;
    }

    /**
     * The public no-argument constructor only calls Object's constructor. With no instance fields,
     * an instance holds no data.
     */
    public R$drawable() {
        super();
    }
}
