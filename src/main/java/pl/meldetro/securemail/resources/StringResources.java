/*
 * Maps string names to fixed int constants that other code reads by name. The 54 fields take every
 * value from 2131230721 to 2131230774 exactly once. The file groups them by feature under
 * comments, so the listing order does not follow the numbers. As static final literals, the values
 * are copied into reading classes when those classes compile.
 */
package pl.meldetro.securemail.resources;

public final class StringResources {

    /** Abs resources **/
    public static final int abs__action_bar_home_description = 2131230723;
    public static final int abs__action_bar_up_description = 2131230724;
    public static final int abs__action_menu_overflow_description = 2131230725;
    public static final int abs__action_mode_done = 2131230726;
    public static final int abs__activity_chooser_view_see_all = 2131230727;
    public static final int abs__activity_chooser_view_dialog_title_default = 2131230728;
    public static final int abs__share_action_provider_share_with = 2131230729;
    public static final int abs__activitychooserview_choose_application = 2131230730;
    public static final int abs__shareactionprovider_share_with = 2131230731;
    public static final int abs__shareactionprovider_share_with_application = 2131230732;
    public static final int abs__searchview_description_search = 2131230733;
    public static final int abs__searchview_description_query = 2131230734;
    public static final int abs__searchview_description_clear = 2131230735;
    public static final int abs__searchview_description_submit = 2131230736;
    public static final int abs__searchview_description_voice = 2131230737;

    /**
     * Certificate View specific resources.
     */
    public static final int cert_view_self = 2131230722;
    /**
     * At 2131230721, this is the smallest value in the class, one below cert_view_self above it.
     */
    public static final int cert_view_ca = 2131230721;


    // Date picker
    public static final int date_picker_decrement_day_button = 2131230742;
    public static final int date_picker_decrement_month_button = 2131230743;
    public static final int date_picker_decrement_year_button = 2131230744;
    public static final int date_picker_dialog_title = 2131230745;
    public static final int date_picker_increment_day_button = 2131230746;
    public static final int date_picker_increment_month_button = 2131230747;
    public static final int date_picker_increment_year_button = 2131230748;

    /**
     * These three labels are spread apart in value (2131230738, 2131230752, 2131230760). Each sits
     * in a slot between the grouped blocks around it.
     */
    public static final int back_button_label = 2131230738;
    public static final int next_button_label = 2131230752;
    public static final int skip_button_label = 2131230760;

    // Number picker
    public static final int number_picker_increment_scroll_mode = 2131230756;
    /**
     * At 2131230753, decrement_button is the lowest of the four picker constants, though it is
     * listed second. The group runs to 2131230756.
     */
    public static final int number_picker_decrement_button = 2131230753;
    public static final int number_picker_increment_scroll_action = 2131230755;
    public static final int number_picker_increment_button = 2131230754;


    public static final int loading = 2131230751;
    public static final int date_time_done = 2131230749;
    public static final int date_time_set = 2131230750;

    // Ringtone picker
    public static final int ringtone_silent = 2131230759;
    public static final int ringtone_default = 2131230757;
    public static final int ringtone_picker_title = 2131230758;

    // Time picker
    public static final int time_picker_decrement_hour_button = 2131230761;
    public static final int time_picker_decrement_minute_button = 2131230762;
    public static final int time_picker_decrement_set_am_button = 2131230763;
    public static final int time_picker_dialog_title = 2131230764;
    public static final int time_picker_increment_hour_button = 2131230765;
    public static final int time_picker_increment_minute_button = 2131230766;
    public static final int time_picker_increment_set_pm_button = 2131230767;
    public static final int time_picker_separator = 2131230768;

    public static final int candidates_style = 2131230739;
    public static final int capital_off = 2131230740;
    public static final int capital_on = 2131230741;

    /**
     * yes and no are adjacent, at 2131230769 and 2131230770, directly before the theme names.
     */
    public static final int yes = 2131230769;
    public static final int no = 2131230770;

    // themes
    public static final int theme_name_holo_light = 2131230771;
    /**
     * The theme names close the range, ending at 2131230774 with theme_name_holo_red_xmas.
     */
    public static final int theme_name_holo_darkAB = 2131230772;
    public static final int theme_name_holo_red = 2131230773;
    public static final int theme_name_holo_red_xmas = 2131230774;
}
