/*
 * Holds int constants for string resources, grouped by use: action bar and chooser texts,
 * certificate views, picker and dialog labels, theme names, sign, signature, encrypt and decrypt
 * errors, a service error, and license and install dialog texts. Most are compile-time constants,
 * while the nine blocker_dialog ids are blank finals set in a static block. The class is final and
 * only holds values.
 */
package pl.meldetro.resources;

/**
 * String resource ids.
 */
public final class ResourceIds {

    /**
     * Ids rise by one in hex; this group runs from 0x7f080003 through 0x7f080011.
     */
    public static final int abs__action_bar_home_description = 0x7f080003;
    public static final int abs__action_bar_up_description = 0x7f080004;
    public static final int abs__action_menu_overflow_description = 0x7f080005;
    public static final int abs__action_mode_done = 0x7f080006;
    public static final int abs__activity_chooser_view_see_all = 0x7f080007;
    public static final int abs__activity_chooser_view_dialog_title_default = 0x7f080008;
    public static final int abs__share_action_provider_share_with = 0x7f080009;
    public static final int abs__activitychooserview_choose_application = 0x7f08000a; 
    public static final int abs__shareactionprovider_share_with = 0x7f08000b;
    public static final int abs__shareactionprovider_share_with_application = 0x7f08000c;
    public static final int abs__searchview_description_search = 0x7f08000d;
    public static final int abs__searchview_description_query = 0x7f08000e;
    public static final int abs__searchview_description_clear = 0x7f08000f;
    public static final int abs__searchview_description_submit = 0x7f080010;
    public static final int abs__searchview_description_voice = 0x7f080011;

    /**
     * Declared after the abs__ group but numbered below it, at 0x7f080001 and 0x7f080002, so
     * declaration order is not id order.
     */
    public static final int cert_view_ca = 0x7f080001;
    public static final int cert_view_self = 0x7f080002;
    
    /**
     * Continues the sequence without gaps from 0x7f080012 through 0x7f080036.
     */
    public static final int back_button_label = 0x7f080012;
    public static final int candidates_style = 0x7f080013;
    public static final int capital_off = 0x7f080014;
    public static final int capital_on = 0x7f080015;
    public static final int date_picker_decrement_day_button = 0x7f080016;
    public static final int date_picker_decrement_month_button = 0x7f080017;
    public static final int date_picker_decrement_year_button = 0x7f080018;
    public static final int date_picker_dialog_title = 0x7f080019;
    public static final int date_picker_increment_day_button = 0x7f08001a;
    public static final int date_picker_increment_month_button = 0x7f08001b;
    public static final int date_picker_increment_year_button = 0x7f08001c;
    public static final int date_time_done = 0x7f08001d;
    public static final int date_time_set = 0x7f08001e;
    public static final int loading = 0x7f08001f;
    public static final int next_button_label = 0x7f080020;
    public static final int number_picker_decrement_button = 0x7f080021;
    public static final int number_picker_increment_button = 0x7f080022;
    public static final int number_picker_increment_scroll_action = 0x7f080023;
    public static final int number_picker_increment_scroll_mode = 0x7f080024;
    public static final int ringtone_default = 0x7f080025;
    public static final int ringtone_picker_title = 0x7f080026;
    public static final int ringtone_silent = 0x7f080027;
    public static final int skip_button_label = 0x7f080028;
    public static final int time_picker_decrement_hour_button = 0x7f080029;
    public static final int time_picker_decrement_minute_button = 0x7f08002a;
    public static final int time_picker_decrement_set_am_button = 0x7f08002b;
    public static final int time_picker_dialog_title = 0x7f08002c;
    public static final int time_picker_increment_hour_button = 0x7f08002d;
    public static final int time_picker_increment_minute_button = 0x7f08002e;
    public static final int time_picker_increment_set_pm_button = 0x7f08002f;
    public static final int time_picker_separator = 0x7f080030;
    public static final int yes = 0x7f080031;
    public static final int no = 0x7f080032;
    public static final int theme_name_holo_light = 0x7f080033;
    public static final int theme_name_holo_darkAB = 0x7f080034;
    public static final int theme_name_holo_red = 0x7f080035;
    public static final int theme_name_holo_red_xmas = 0x7f080036;
    
    /**
     * The error groups take the next ids in turn: sign 0x7f080037 to 0x7f080039, signature up to
     * 0x7f08003d, encrypt up to 0x7f080041 and decrypt up to 0x7f080044.
     */
    public static final int sign_error_slot_not_selected = 0x7f080037;
    public static final int sign_error_crypto_engine = 0x7f080038;
    public static final int sign_error_unexpected = 0x7f080039;
    
    public static final int signature_valid = 0x7f08003a;
    public static final int signature_invalid = 0x7f08003b;
    public static final int signature_error_other_cert_not_found = 0x7f08003c;
    public static final int signature_error_unexpected = 0x7f08003d;
    
    public static final int encrypt_error_slot_not_selected = 0x7f08003e;
    public static final int encrypt_error_other_cert_not_selected = 0x7f08003f;
    public static final int encrypt_error_crypto_engine = 0x7f080040;
    public static final int encrypt_error_unexpected = 0x7f080041;
    
    public static final int decrypt_error_slot_not_found = 0x7f080042;
    public static final int decrypt_error_crypto_engine = 0x7f080043;
    public static final int decrypt_error_unexpected = 0x7f080044;

    /**
     * The last id fixed at its declaration; the static block below continues from 0x7f080046.
     */
    public static final int error_service_not_connected = 0x7f080045;
    
    /**
     * These blank finals are not initialized with constant expressions, so they are not
     * compile-time constants: other classes read them at run time instead of inlining them, and
     * they cannot serve as switch case labels or annotation values.
     */
    public static final int blocker_dialog_buy_license_message_format;
    public static final int blocker_dialog_buy_license_not_ok;
    public static final int blocker_dialog_buy_license_ok;
    public static final int blocker_dialog_buy_license_title;
    public static final int blocker_dialog_checking_license;
    public static final int blocker_dialog_install_sp_message;
    public static final int blocker_dialog_install_sp_not_ok;
    public static final int blocker_dialog_install_sp_ok;
    public static final int blocker_dialog_install_sp_title;

    static {
    	// Each blank final must be assigned exactly once here or compilation fails. Assignment
    	// order differs from id order: the install title 0x7f080046 comes before its message
    	// 0x7f080047, and the buy license title 0x7f08004a before its message format 0x7f08004b.
    	blocker_dialog_install_sp_message = 0x7f080047;
    	blocker_dialog_install_sp_title = 0x7f080046;
    	blocker_dialog_install_sp_ok = 0x7f080048;
    	blocker_dialog_install_sp_not_ok = 0x7f080049;
    	blocker_dialog_buy_license_message_format = 0x7f08004b;
    	blocker_dialog_buy_license_title = 0x7f08004a;
    	blocker_dialog_buy_license_ok = 0x7f08004c;
    	blocker_dialog_buy_license_not_ok = 0x7f08004d;
    	blocker_dialog_checking_license = 0x7f08004e;
    }
}
