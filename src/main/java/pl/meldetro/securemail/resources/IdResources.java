/*
 * Maps short names to fixed int constants, grouped by comments and blank lines rather than by
 * value. Each field is a public static final int set from a literal, so the compiler copies the
 * number into every class that reads it. A class compiled against an older value keeps that old
 * value until it is recompiled. The values here lie between 2131361792 and 2131362065, a range
 * that AnimResources, LayoutResources and StringResources never reach.
 */
package pl.meldetro.securemail.resources;

public final class IdResources {
    /** abs resources **/
    public static final int abs__action_bar = 2131361864;
    /**
     * The file order does not follow the values. The unnumbered abs__action_bar above is
     * 2131361864, while this next entry is 2131361863, so the list cannot be searched as a sorted
     * table.
     */
    public static final int abs__action_bar_container = 2131361863;
    public static final int abs__action_bar_subtitle = 2131361847;
    public static final int abs__action_bar_title = 2131361846;
    public static final int abs__action_context_bar = 2131361865;
    public static final int abs__action_menu_divider = 2131361804;
    public static final int abs__action_menu_presenter = 2131361805;
    public static final int abs__action_mode_bar = 2131361868;
    public static final int abs__action_mode_bar_stub = 2131361867;
    public static final int abs__action_mode_close_button = 2131361850;
    public static final int abs__activity_chooser_view_content = 2131361851;
    /**
     * abs__checkbox (2131361860) and the unprefixed checkbox further down (2131361954) are
     * separate constants with different values. Mixing up a prefixed and an unprefixed pair still
     * compiles, but the two never compare equal at run time.
     */
    public static final int abs__checkbox = 2131361860;
    public static final int abs__content = 2131361859;
    public static final int abs__default_activity_button = 2131361854;
    public static final int abs__expand_activities_button = 2131361852;
    public static final int abs__home = 2131361802;
    public static final int abs__icon = 2131361856;
    public static final int abs__image = 2131361853;
    public static final int abs__imageButton = 2131361848;
    public static final int abs__list_item = 2131361855;
    public static final int abs__progress_circular = 2131361806;
    public static final int abs__progress_horizontal = 2131361807;
    public static final int abs__radio = 2131361862;
    public static final int abs__search_badge = 2131361871;
    public static final int abs__search_bar = 2131361870;
    public static final int abs__search_button = 2131361872;
    public static final int abs__search_close_btn = 2131361877;
    public static final int abs__search_edit_frame = 2131361873;
    public static final int abs__search_go_btn = 2131361879;
    public static final int abs__search_mag_icon = 2131361874;
    public static final int abs__search_plate = 2131361875;
    public static final int abs__search_src_text = 2131361876;
    public static final int abs__search_voice_btn = 2131361880;
    public static final int abs__shortcut = 2131361861;
    public static final int abs__split_action_bar = 2131361866;
    public static final int abs__submit_area = 2131361878;
    public static final int abs__textButton = 2131361849;
    public static final int abs__title = 2131361857;
    public static final int abs__titleDivider = 2131361858;
    public static final int abs__up = 2131361803;

    public static final int alertTitle = 2131361894;
    public static final int pagerTag = 2131361845;
    public static final int underline = 2131361810;
    public static final int triangle = 2131361809;
    /**
     * right (2131361814) is listed before left (2131361813), and top before bottom. Only each
     * name-to-value pair matters, not where a field sits.
     */
    public static final int right = 2131361814;
    public static final int left = 2131361813;
    public static final int none = 2131361808;
    public static final int top = 2131361812;
    public static final int bottom = 2131361811;
    /**
     * These values interleave with the center entries further down. center_vertical is 2131361815,
     * fill_vertical 2131361816, center_horizontal 2131361817, so finding a name by its number
     * means scanning the whole class.
     */
    public static final int fill_vertical = 2131361816;
    public static final int fill_horizontal = 2131361818;
    public static final int fill = 2131361820;
    public static final int clip_vertical = 2131361821;
    public static final int clip_horizontal = 2131361822;
    public static final int end = 2131361824;
    public static final int start = 2131361823;
    /**
     * The eight entries from ringtone to music fill 2131361825 to 2131361832, but in a different
     * order from the listing. For example, notification is 2131361826, while alarm, written before
     * it, is 2131361827.
     */
    public static final int ringtone = 2131361825;
    public static final int alarm = 2131361827;
    public static final int notification = 2131361826;
    public static final int voice = 2131361829;
    public static final int all = 2131361828;
    public static final int system = 2131361830;
    public static final int music = 2131361832;
    public static final int ring = 2131361831;
    public static final int dialog = 2131361835;
    public static final int middle = 2131361834;
    public static final int beginning = 2131361833;
    public static final int center_horizontal = 2131361817;
    public static final int center_vertical = 2131361815;
    /**
     * increment (2131361843) and decrement (2131361844) differ by one. Both are compile-time
     * constants, so they can be distinct case labels in one switch.
     */
    public static final int increment = 2131361843;
    public static final int decrement = 2131361844;
    public static final int typeface = 2131361842;
    public static final int leftSpacer = 2131361840;
    public static final int rightSpacer = 2131361841;
    public static final int edit = 2131361839;
    public static final int edit_query = 2131361869;
    public static final int secondaryProgress = 2131361838;
    public static final int center = 2131361819;
    public static final int progress = 2131361837;
    public static final int dropdown = 2131361836;
    /**
     * The name calendar_view below also appears in LayoutResources, with 2130903073 there against
     * 2131361927 here. A static import on demand of both classes would make an unqualified use
     * ambiguous.
     */
    public static final int month_name = 2131361920;
    public static final int day_names = 2131361921;
    public static final int datePicker = 2131361922;
    public static final int pickers = 2131361923;
    public static final int day = 2131361925;
    public static final int month = 2131361924;
    public static final int year = 2131361926;
    public static final int title = 2131361919;
    public static final int calendar_view = 2131361927;
    public static final int icon = 2131361893;
    public static final int titleDividerTop = 2131361891;
    public static final int topPanel = 2131361890;
    public static final int parentPanel = 2131361889;
    public static final int titleDivider = 2131361895;
    public static final int contentPanel = 2131361896;
    public static final int scrollView = 2131361897;
    public static final int message = 2131361898;
    public static final int customPanel = 2131361899;
    public static final int custom = 2131361900;
    public static final int buttonPanel = 2131361901;
    public static final int buttonPanelTopDivivder = 2131361902;
    /**
     * The numbered names run against their values: button2 is lowest (2131361903) and button1
     * highest (2131361905). One button's constant cannot be derived from another's by adding an
     * offset.
     */
    public static final int button2 = 2131361903;
    public static final int button3 = 2131361904;
    public static final int button1 = 2131361905;
    public static final int list = 2131361906;
    public static final int progress_percent = 2131361907;
    public static final int progress_number = 2131361908;
    public static final int title_container = 2131361909;
    public static final int title_template = 2131361892;
    public static final int listContainer = 2131361950;
    public static final int shortcut = 2131361955;
    public static final int id = 2131361952;
    public static final int item = 2131361953;
    public static final int checkbox = 2131361954;
    public static final int radio = 2131361956;
    public static final int internalEmpty = 2131361951;
    /**
     * Together with the six entries below and disableHome and showCustom further down, these take
     * the class's lowest values, 2131361792 to 2131361801, with no gap.
     */
    public static final int normal = 2131361793;
    public static final int wrap_content = 2131361792;
    public static final int useLogo = 2131361796;
    public static final int tabMode = 2131361795;
    public static final int listMode = 2131361794;
    public static final int homeAsUp = 2131361798;
    public static final int showTitle = 2131361799;
    public static final int showHome = 2131361797;
    public static final int expanded_menu = 2131361947;
    public static final int progressContainer = 2131361949;
    public static final int headers = 2131361973;
    public static final int button_bar = 2131361975;
    public static final int next_button = 2131361978;
    public static final int skip_button = 2131361977;
    public static final int back_button = 2131361976;
    public static final int list_footer = 2131361974;
    public static final int switchWidget = 2131361980;


    /**
     * Although placed apart from that group, disableHome and showCustom continue its run, at
     * 2131361801 and 2131361800.
     */
    public static final int disableHome = 2131361801;
    public static final int left_icon = 2131361948;
    public static final int showCustom = 2131361800;
    public static final int edittext_container = 2131361971;
    public static final int widget_frame = 2131361970;
    public static final int summary = 2131361969;
    public static final int seekbar = 2131361972;
    public static final int empty = 2131361979;
    /**
     * The four smime_ entries take consecutive values from 2131361960 to 2131361963, and
     * numberpicker_input follows at 2131361964.
     */
    public static final int smime_cert_ico = 2131361960;
    public static final int smime_cert_name = 2131361961;
    public static final int smime_cert_email = 2131361962;
    public static final int smime_issuer = 2131361963;
    public static final int numberpicker_input = 2131361964;

    /**
     * The 19 entries from title_switcher to button_custom_wrapper run in file order from
     * 2131361928 to 2131361946, one value each, with no gap.
     */
    public static final int title_switcher = 2131361928;
    public static final int title_icon = 2131361929;
    public static final int title_text = 2131361930;
    public static final int title_custom_wrapper = 2131361931;
    public static final int content_switcher = 2131361932;
    public static final int content_image = 2131361933;
    public static final int content_message = 2131361934;
    public static final int content_progress_switcher = 2131361935;
    public static final int content_progress_indeterminate = 2131361936;
    public static final int content_progress_determinate = 2131361937;
    public static final int content_progress_message = 2131361938;
    public static final int content_custom_wrapper = 2131361939;
    public static final int content_adapter_wrapper = 2131361940;
    public static final int buttons_switcher = 2131361941;
    public static final int button_wrapper = 2131361942;
    public static final int button_negative = 2131361943;
    public static final int button_neutral = 2131361944;
    public static final int button_positive = 2131361945;
    public static final int button_custom_wrapper = 2131361946;
    /**
     * amPm, at 2131362065, is the largest value in the class, even though it is listed before the
     * group below.
     */
    public static final int amPm = 2131362065;

    /**
     * With amPm these six fill 2131362060 to 2131362065. divider (2131362063) lies between hour
     * and minute by value, though it is written last.
     */
    public static final int select_dialog_listview = 2131362060;
    public static final int timePicker = 2131362061;
    public static final int hour = 2131362062;
    public static final int minute = 2131362064;
    public static final int divider = 2131362063;
}
