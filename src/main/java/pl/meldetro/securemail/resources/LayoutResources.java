/*
 * Maps layout names to fixed int constants that other code reads by name. The fields are listed in
 * strictly increasing value order, from 2130903040 to 2130903149, so no two names share a value.
 * The sequence has gaps, so a number between two neighbours may belong to no field. As static
 * final literals, the values are inlined into reading classes at compile time, so a changed number
 * reaches them only after they are recompiled.
 */
package pl.meldetro.securemail.resources;

public final class LayoutResources {

    /** Abs resources **/
    public static final int abs__action_bar_home           = 2130903040;

    /**
     * The abs__ block has no gaps: its 23 entries take 2130903040 to 2130903062, one per line in
     * file order.
     */
    public static final int abs__action_bar_tab            = 2130903041;

    public static final int abs__action_bar_tab_bar_view   = 2130903042;

    public static final int abs__action_bar_title_item     = 2130903043;

    public static final int abs__action_menu_item_layout   = 2130903044;

    public static final int abs__action_menu_layout        = 2130903045;

    public static final int abs__action_mode_bar           = 2130903046;

    public static final int abs__action_mode_close_item    = 2130903047;

    public static final int abs__activity_chooser_view     = 2130903048;

    public static final int abs__activity_chooser_view_list_item = 2130903049;

    public static final int abs__dialog_title_holo         = 2130903050;

    public static final int abs__list_menu_item_checkbox   = 2130903051;

    public static final int abs__list_menu_item_icon       = 2130903052;

    public static final int abs__list_menu_item_layout     = 2130903053;

    public static final int abs__list_menu_item_radio      = 2130903054;

    public static final int abs__popup_menu_item_layout    = 2130903055;

    public static final int abs__screen_action_bar         = 2130903056;

    public static final int abs__screen_action_bar_overlay = 2130903057;

    public static final int abs__screen_simple             = 2130903058;

    public static final int abs__screen_simple_overlay_action_mode = 2130903059;

    public static final int abs__search_dropdown_item_icons_2line = 2130903060;

    public static final int abs__search_view               = 2130903061;

    public static final int abs__simple_dropdown_hint      = 2130903062;

    /**
     * Here the values jump from 2130903062 to 2130903066, so 2130903063 to 2130903065 have no
     * field in this class.
     */
    public static final int alert_dialog_holo              = 2130903066;

    public static final int alert_dialog_holo_list         = 2130903067;

    public static final int alert_dialog_message           = 2130903068;

    public static final int alert_dialog_progress_holo     = 2130903069;

    public static final int alert_dialog_title             = 2130903070;

    public static final int breadcrumbs_in_fragment        = 2130903072;

    /**
     * calendar_view shares its name with IdResources.calendar_view but not its value (2130903073
     * here, 2131361927 there). Importing both classes statically on demand makes an unqualified
     * use ambiguous.
     */
    public static final int calendar_view                  = 2130903073;

    public static final int date_picker_dialog             = 2130903074;

    public static final int date_picker_holo               = 2130903075;

    /**
     * IdResources also declares a dialog, set to 2131361835, so the class qualifier decides which
     * number is read.
     */
    public static final int dialog                         = 2130903076;

    public static final int expandable_list_content        = 2130903077;

    public static final int expanded_menu_layout           = 2130903078;

    public static final int fragment_bread_crumb_item      = 2130903079;

    public static final int fragment_bread_crumbs          = 2130903080;

    public static final int list_content                   = 2130903082;

    public static final int list_element                   = 2130903083;

    public static final int list_item_checked              = 2130903084;

    public static final int list_menu_item_checkbox        = 2130903085;

    public static final int list_menu_item_icon            = 2130903086;

    public static final int list_menu_item_layout          = 2130903087;

    public static final int list_menu_item_radio           = 2130903088;

    /**
     * The values skip on both sides of this pair: 2130903089 and 2130903092 to 2130903093 have no
     * name here.
     */
    public static final int message_view_certificate       = 2130903090;

    public static final int number_picker_with_selector_wheel = 2130903091;

    public static final int preference_category_holo       = 2130903094;

    public static final int preference_child_holo          = 2130903095;

    public static final int preference_dialog_edittext     = 2130903096;

    public static final int preference_dialog_numberpicker = 2130903097;

    public static final int preference_dialog_seekbar      = 2130903098;

    public static final int preference_dialog_seekbar_widget = 2130903099;

    public static final int preference_header_item         = 2130903100;

    public static final int preference_holo                = 2130903101;

    public static final int preference_information_holo    = 2130903102;

    public static final int preference_list_content        = 2130903103;

    public static final int preference_list_content_single = 2130903104;

    public static final int preference_list_fragment       = 2130903105;

    public static final int preference_widget_checkbox     = 2130903106;

    public static final int preference_widget_seekbar      = 2130903107;

    public static final int preference_widget_switch       = 2130903108;

    public static final int progress_dialog_holo           = 2130903109;

    /**
     * This is the widest gap in the class. From progress_dialog_holo at 2130903109 to
     * select_dialog_holo at 2130903128, eighteen values go unnamed.
     */
    public static final int select_dialog_holo             = 2130903128;

    public static final int select_dialog_item_holo        = 2130903129;

    public static final int select_dialog_multichoice_holo = 2130903130;

    public static final int select_dialog_singlechoice_holo = 2130903131;

    public static final int sherlock_spinner_dropdown_item = 2130903132;

    public static final int sherlock_spinner_item          = 2130903133;

    public static final int sherlock_spinner_item_1        = 2130903134;

    public static final int sherlock_spinner_item_2        = 2130903135;

    /**
     * simple_dropdown_hint (2130903136) is distinct from abs__simple_dropdown_hint (2130903062),
     * so the prefixed and unprefixed names cannot be swapped.
     */
    public static final int simple_dropdown_hint           = 2130903136;

    public static final int simple_dropdown_item_1line     = 2130903137;

    public static final int simple_list_item_1             = 2130903138;

    public static final int simple_list_item_2             = 2130903139;

    public static final int simple_list_item_2_single_choice = 2130903140;

    public static final int simple_list_item_activated_1   = 2130903141;

    public static final int simple_list_item_activated_2   = 2130903142;

    public static final int simple_list_item_checked       = 2130903143;

    public static final int simple_list_item_multiple_choice = 2130903144;

    public static final int simple_list_item_single_choice = 2130903145;

    public static final int simple_spinner_dropdown_item   = 2130903146;

    public static final int simple_spinner_item            = 2130903147;

    public static final int time_picker_dialog             = 2130903148;

    /**
     * At 2130903149, this is the largest value in the class.
     */
    public static final int time_picker_holo               = 2130903149;
}
