/*
 * Supplies a fixed table of named int constants, grouped in the nested ViewIds class and read as
 * ResourceIds.ViewIds.NAME. Every field is initialised from a literal, so each is a compile-time
 * constant that the Java compiler copies into any class that reads it; a changed value only
 * reaches a reader after that reader is recompiled. The 400 values rise by one from 0x7f090000 to
 * 0x7f09018f in declaration order, with the names in character-code order, so no two values are
 * equal. No methods, shared mutable state or call order are involved.
 */
package welrania.player.music;

/**
 * Declares no members of its own apart from the nested ViewIds class, so every lookup goes through
 * both names, as in ResourceIds.ViewIds.fab, which evaluates to 0x7f09009c. Being final, the class
 * cannot be extended, so no subclass can declare fields beside it.
 */
public final class ResourceIds {
    /**
     * Static nested class, so its constants are read without creating any ResourceIds or ViewIds
     * instance. Each field is one more than the field declared before it, and the six upper-case
     * names come ahead of all the lower-case ones because 'Z' (0x5A) is below 'a' (0x61). Adding a
     * name in sorted position while keeping the one-step run raises every later value by one, so
     * the number behind each later name changes.
     */
    public static final class ViewIds {
        /**
         * 0x7f090000 is the base of the run: a field's value minus this base gives its zero-based
         * position, so ALT is position 0 and SYM, at 0x7f090005, is position 5. The base is below
         * 0x80000000, so all 400 values are positive as Java ints and can be compared without sign
         * surprises.
         */
        public static final int ALT = 0x7f090000;
        public static final int CTRL = 0x7f090001;
        public static final int FUNCTION = 0x7f090002;
        public static final int META = 0x7f090003;
        public static final int SHIFT = 0x7f090004;
        public static final int SYM = 0x7f090005;
        /**
         * Digits sort by character code, and '0' (0x30) is below '_' (0x5F), so action0 comes
         * before action_back and takes 0x7f090006, offset 6, the seventh value.
         */
        public static final int action0 = 0x7f090006;
        public static final int action_back = 0x7f090007;
        public static final int action_bar = 0x7f090008;
        public static final int action_bar_activity_content = 0x7f090009;
        public static final int action_bar_container = 0x7f09000a;
        public static final int action_bar_root = 0x7f09000b;
        public static final int action_bar_spinner = 0x7f09000c;
        public static final int action_bar_subtitle = 0x7f09000d;
        public static final int action_bar_title = 0x7f09000e;
        public static final int action_container = 0x7f09000f;
        public static final int action_context_bar = 0x7f090010;
        public static final int action_divider = 0x7f090011;
        public static final int action_image = 0x7f090012;
        public static final int action_menu = 0x7f090013;
        public static final int action_menu_divider = 0x7f090014;
        public static final int action_menu_presenter = 0x7f090015;
        public static final int action_mode_bar = 0x7f090016;
        public static final int action_mode_bar_stub = 0x7f090017;
        public static final int action_mode_close_button = 0x7f090018;
        public static final int action_repeat = 0x7f090019;
        public static final int action_shuffle = 0x7f09001a;
        public static final int action_sort = 0x7f09001b;
        public static final int action_text = 0x7f09001c;
        /**
         * actions comes after every action_ name because at the seventh character '_' (0x5F) is
         * below 's' (0x73). Its offset from the base is 0x1d, so it is the thirtieth constant.
         */
        public static final int actions = 0x7f09001d;
        public static final int activity_chooser_view_content = 0x7f09001e;
        public static final int ad_background_image_view = 0x7f09001f;
        public static final int ad_container = 0x7f090020;
        public static final int ad_image_view = 0x7f090021;
        public static final int ad_in_progress_label = 0x7f090022;
        public static final int ad_label = 0x7f090023;
        public static final int ad_skip_button = 0x7f090024;
        public static final int ad_skip_text = 0x7f090025;
        /**
         * add follows ad_skip_text rather than sitting near ad_container: its third character 'd'
         * (0x64) is above '_' (0x5F), so all ad_ names come first. Its offset is 0x26, which is
         * 38.
         */
        public static final int add = 0x7f090026;
        public static final int adjust_height = 0x7f090027;
        public static final int adjust_width = 0x7f090028;
        public static final int alertTitle = 0x7f090029;
        public static final int all = 0x7f09002a;
        public static final int always = 0x7f09002b;
        public static final int app_name = 0x7f09002c;
        public static final int app_toolbar = 0x7f09002d;
        public static final int async = 0x7f09002e;
        public static final int audio_list_view = 0x7f09002f;
        public static final int authorLayout = 0x7f090030;
        public static final int authorText = 0x7f090031;
        public static final int auto = 0x7f090032;
        public static final int autocomplete_text = 0x7f090033;
        public static final int background_image_view = 0x7f090034;
        public static final int background_place_holder_image_view = 0x7f090035;
        public static final int barrier = 0x7f090036;
        public static final int beginning = 0x7f090037;
        public static final int blocking = 0x7f090038;
        public static final int blurred_background_image_view = 0x7f090039;
        public static final int bottom = 0x7f09003a;
        public static final int browser_actions_header_text = 0x7f09003b;
        public static final int browser_actions_menu_item_icon = 0x7f09003c;
        public static final int browser_actions_menu_item_text = 0x7f09003d;
        public static final int browser_actions_menu_items = 0x7f09003e;
        public static final int browser_actions_menu_view = 0x7f09003f;
        /**
         * The seven btn names run from 0x7f090040 through 0x7f090046. The btnMini names come
         * before btnNext because 'M' is below 'N', so btnMiniNext and btnNext differ in value by 3
         * (0x43 minus 0x40).
         */
        public static final int btnMiniNext = 0x7f090040;
        public static final int btnMiniPrev = 0x7f090041;
        public static final int btnMiniToggle = 0x7f090042;
        public static final int btnNext = 0x7f090043;
        public static final int btnPlay = 0x7f090044;
        public static final int btnPrev = 0x7f090045;
        public static final int btnToggle = 0x7f090046;
        public static final int button = 0x7f090047;
        /**
         * Upper-case letters sort below '_': 'P' (0x50) is under '_' (0x5F), so buttonPanel, at
         * 0x7f090048, falls between button at 0x7f090047 and button_0 at 0x7f090049.
         */
        public static final int buttonPanel = 0x7f090048;
        /**
         * The four numbered buttons have consecutive values, 0x7f090049 to 0x7f09004c, so button_n
         * equals button_0 + n for n from 0 to 3. That arithmetic holds only while no name is
         * inserted between them, and it fails for n = 4, whose value belongs to
         * button_play_pause_toggle.
         */
        public static final int button_0 = 0x7f090049;
        public static final int button_1 = 0x7f09004a;
        public static final int button_2 = 0x7f09004b;
        public static final int button_3 = 0x7f09004c;
        public static final int button_play_pause_toggle = 0x7f09004d;
        public static final int cancel_action = 0x7f09004e;
        /**
         * The nine cast_button_type names form one unbroken block, 0x7f09004f through 0x7f090057.
         * While the order stays unchanged, a range test from the first of them to the last matches
         * exactly these nine.
         */
        public static final int cast_button_type_closed_caption = 0x7f09004f;
        public static final int cast_button_type_custom = 0x7f090050;
        public static final int cast_button_type_empty = 0x7f090051;
        public static final int cast_button_type_forward_30_seconds = 0x7f090052;
        public static final int cast_button_type_mute_toggle = 0x7f090053;
        public static final int cast_button_type_play_pause_toggle = 0x7f090054;
        public static final int cast_button_type_rewind_30_seconds = 0x7f090055;
        public static final int cast_button_type_skip_next = 0x7f090056;
        public static final int cast_button_type_skip_previous = 0x7f090057;
        public static final int cast_featurehighlight_help_text_body_view = 0x7f090058;
        public static final int cast_featurehighlight_help_text_header_view = 0x7f090059;
        public static final int cast_featurehighlight_view = 0x7f09005a;
        public static final int cast_notification_id = 0x7f09005b;
        public static final int center = 0x7f09005c;
        public static final int center_horizontal = 0x7f09005d;
        public static final int center_vertical = 0x7f09005e;
        public static final int chains = 0x7f09005f;
        public static final int checkbox = 0x7f090060;
        public static final int chronometer = 0x7f090061;
        public static final int clip_horizontal = 0x7f090062;
        public static final int clip_vertical = 0x7f090063;
        public static final int close = 0x7f090064;
        public static final int collapseActionView = 0x7f090065;
        /**
         * container, container_all and container_current take 0x7f090066 to 0x7f090068. In
         * character-code order a prefix sorts before any longer name that extends it, so container
         * is lower than each of its suffixed forms.
         */
        public static final int container = 0x7f090066;
        public static final int container_all = 0x7f090067;
        public static final int container_current = 0x7f090068;
        public static final int content = 0x7f090069;
        public static final int contentPanel = 0x7f09006a;
        public static final int controllers = 0x7f09006b;
        public static final int coordinator = 0x7f09006c;
        public static final int coordinatorView = 0x7f09006d;
        public static final int crash_reporting_present = 0x7f09006e;
        public static final int custom = 0x7f09006f;
        public static final int customPanel = 0x7f090070;
        public static final int dark = 0x7f090071;
        public static final int dataBinding = 0x7f090072;
        public static final int decor_content_parent = 0x7f090073;
        public static final int default_activity_button = 0x7f090074;
        public static final int design_bottom_sheet = 0x7f090075;
        public static final int design_menu_item_action_area = 0x7f090076;
        public static final int design_menu_item_action_area_stub = 0x7f090077;
        public static final int design_menu_item_text = 0x7f090078;
        public static final int design_navigation_view = 0x7f090079;
        public static final int dialog_number_message = 0x7f09007a;
        public static final int dimensions = 0x7f09007b;
        public static final int direct = 0x7f09007c;
        public static final int disableHome = 0x7f09007d;
        public static final int drawer_layout = 0x7f09007e;
        public static final int edit_query = 0x7f09007f;
        public static final int empty_layout = 0x7f090080;
        public static final int end = 0x7f090081;
        public static final int end_padder = 0x7f090082;
        public static final int end_text = 0x7f090083;
        public static final int end_text_container = 0x7f090084;
        public static final int enterAlways = 0x7f090085;
        public static final int enterAlwaysCollapsed = 0x7f090086;
        public static final int exitUntilCollapsed = 0x7f090087;
        /**
         * The seventeen exo_ names are contiguous, 0x7f090088 to 0x7f090098. exo_prev (offset
         * 0x93) comes before exo_progress (0x94) because after "exo_pr" the letter 'e' is below
         * 'o'.
         */
        public static final int exo_artwork = 0x7f090088;
        public static final int exo_content_frame = 0x7f090089;
        public static final int exo_controller = 0x7f09008a;
        public static final int exo_controller_placeholder = 0x7f09008b;
        public static final int exo_duration = 0x7f09008c;
        public static final int exo_ffwd = 0x7f09008d;
        public static final int exo_next = 0x7f09008e;
        public static final int exo_overlay = 0x7f09008f;
        public static final int exo_pause = 0x7f090090;
        public static final int exo_play = 0x7f090091;
        public static final int exo_position = 0x7f090092;
        public static final int exo_prev = 0x7f090093;
        public static final int exo_progress = 0x7f090094;
        public static final int exo_repeat_toggle = 0x7f090095;
        public static final int exo_rew = 0x7f090096;
        public static final int exo_shutter = 0x7f090097;
        public static final int exo_subtitles = 0x7f090098;
        public static final int expand_activities_button = 0x7f090099;
        public static final int expanded_controller_layout = 0x7f09009a;
        public static final int expanded_menu = 0x7f09009b;
        public static final int fab = 0x7f09009c;
        public static final int fill = 0x7f09009d;
        public static final int fill_horizontal = 0x7f09009e;
        public static final int fill_vertical = 0x7f09009f;
        public static final int filled = 0x7f0900a0;
        public static final int fit = 0x7f0900a1;
        public static final int fixed = 0x7f0900a2;
        public static final int fixed_height = 0x7f0900a3;
        public static final int fixed_width = 0x7f0900a4;
        public static final int forever = 0x7f0900a5;
        public static final int fragmentContainer = 0x7f0900a6;
        public static final int ghost_view = 0x7f0900a7;
        public static final int gone = 0x7f0900a8;
        public static final int group_divider = 0x7f0900a9;
        public static final int groups = 0x7f0900aa;
        public static final int home = 0x7f0900ab;
        public static final int homeAsUp = 0x7f0900ac;
        public static final int icon = 0x7f0900ad;
        public static final int icon_frame = 0x7f0900ae;
        public static final int icon_group = 0x7f0900af;
        public static final int icon_only = 0x7f0900b0;
        public static final int icon_view = 0x7f0900b1;
        public static final int ifRoom = 0x7f0900b2;
        public static final int image = 0x7f0900b3;
        public static final int info = 0x7f0900b4;
        public static final int instanceLoadAction = 0x7f0900b5;
        public static final int instancePlayingIndicator = 0x7f0900b6;
        public static final int invisible = 0x7f0900b7;
        public static final int italic = 0x7f0900b8;
        public static final int item_touch_helper_previous_elevation = 0x7f0900b9;
        public static final int labeled = 0x7f0900ba;
        public static final int largeLabel = 0x7f0900bb;
        public static final int left = 0x7f0900bc;
        public static final int library_tabs = 0x7f0900bd;
        public static final int light = 0x7f0900be;
        public static final int line1 = 0x7f0900bf;
        /**
         * line1 is followed directly by line3, with no line2 field, yet their values are adjacent,
         * 0x7f0900bf and 0x7f0900c0. The numbers follow position in the list, not any digit in the
         * name.
         */
        public static final int line3 = 0x7f0900c0;
        public static final int listMode = 0x7f0900c1;
        public static final int listView = 0x7f0900c2;
        public static final int list_item = 0x7f0900c3;
        public static final int live_indicator_dot = 0x7f0900c4;
        public static final int live_indicator_text = 0x7f0900c5;
        public static final int live_indicators = 0x7f0900c6;
        public static final int loading_indicator = 0x7f0900c7;
        public static final int main = 0x7f0900c8;
        public static final int masked = 0x7f0900c9;
        public static final int media_actions = 0x7f0900ca;
        public static final int menu_restart = 0x7f0900cb;
        public static final int menu_show_all = 0x7f0900cc;
        public static final int message = 0x7f0900cd;
        public static final int middle = 0x7f0900ce;
        public static final int mini = 0x7f0900cf;
        public static final int miniArt = 0x7f0900d0;
        /**
         * miniPlayer and the next field differ in letter case and suffix. 'P' (0x50) is below 'p'
         * (0x70), so miniPlayer at 0x7f0900d1 and miniplayer_holder at 0x7f0900d2 are separate
         * constants one apart, and Java treats the two spellings as unrelated names.
         */
        public static final int miniPlayer = 0x7f0900d1;
        public static final int miniplayer_holder = 0x7f0900d2;
        public static final int moreBtn = 0x7f0900d3;
        /**
         * The twenty-five mr_ names fill 0x7f0900d4 through 0x7f0900ec: the span 0xec minus 0xd4
         * is 0x18, or 24, plus one for the first entry.
         */
        public static final int mr_art = 0x7f0900d4;
        public static final int mr_chooser_list = 0x7f0900d5;
        public static final int mr_chooser_route_desc = 0x7f0900d6;
        public static final int mr_chooser_route_icon = 0x7f0900d7;
        public static final int mr_chooser_route_name = 0x7f0900d8;
        public static final int mr_chooser_title = 0x7f0900d9;
        public static final int mr_close = 0x7f0900da;
        public static final int mr_control_divider = 0x7f0900db;
        public static final int mr_control_playback_ctrl = 0x7f0900dc;
        public static final int mr_control_subtitle = 0x7f0900dd;
        public static final int mr_control_title = 0x7f0900de;
        public static final int mr_control_title_container = 0x7f0900df;
        public static final int mr_custom_control = 0x7f0900e0;
        public static final int mr_default_control = 0x7f0900e1;
        public static final int mr_dialog_area = 0x7f0900e2;
        public static final int mr_expandable_area = 0x7f0900e3;
        public static final int mr_group_expand_collapse = 0x7f0900e4;
        public static final int mr_media_main_control = 0x7f0900e5;
        public static final int mr_name = 0x7f0900e6;
        public static final int mr_playback_control = 0x7f0900e7;
        public static final int mr_title_bar = 0x7f0900e8;
        public static final int mr_volume_control = 0x7f0900e9;
        public static final int mr_volume_group_list = 0x7f0900ea;
        public static final int mr_volume_item_icon = 0x7f0900eb;
        public static final int mr_volume_slider = 0x7f0900ec;
        public static final int mtrl_child_content_container = 0x7f0900ed;
        public static final int mtrl_internal_children_alpha_tag = 0x7f0900ee;
        public static final int multiply = 0x7f0900ef;
        public static final int nameLayout = 0x7f0900f0;
        public static final int nameText = 0x7f0900f1;
        public static final int nav_about = 0x7f0900f2;
        public static final int nav_manage = 0x7f0900f3;
        public static final int nav_rate = 0x7f0900f4;
        public static final int nav_share = 0x7f0900f5;
        /**
         * nav_view (0x7f0900f6) precedes navigation_header_container (0x7f0900f7) because after
         * "nav" the '_' (0x5F) is below 'i' (0x69). The five nav_ names run from 0x7f0900f2 to
         * 0x7f0900f6.
         */
        public static final int nav_view = 0x7f0900f6;
        public static final int navigation_header_container = 0x7f0900f7;
        public static final int never = 0x7f0900f8;
        public static final int none = 0x7f0900f9;
        public static final int normal = 0x7f0900fa;
        public static final int notification_background = 0x7f0900fb;
        public static final int notification_main_column = 0x7f0900fc;
        public static final int notification_main_column_container = 0x7f0900fd;
        public static final int now_playing_queue_fragment = 0x7f0900fe;
        public static final int now_playing_seek_bar = 0x7f0900ff;
        public static final int onAttachStateChangeListener = 0x7f090100;
        public static final int onDateChanged = 0x7f090101;
        public static final int one = 0x7f090102;
        public static final int outline = 0x7f090103;
        public static final int packed = 0x7f090104;
        public static final int pager = 0x7f090105;
        public static final int parallax = 0x7f090106;
        public static final int parent = 0x7f090107;
        public static final int parentPanel = 0x7f090108;
        public static final int parent_matrix = 0x7f090109;
        public static final int percent = 0x7f09010a;
        public static final int pin = 0x7f09010b;
        public static final int playlist_auto_indicator = 0x7f09010c;
        public static final int playlist_menu = 0x7f09010d;
        public static final int playlist_name = 0x7f09010e;
        /**
         * progressBar and progressBar2 are adjacent at 0x7f09010f and 0x7f090110, and
         * progressMiniBar2 follows at 0x7f090111. The lower-case progress_ names come after all
         * three because 'B' and 'M' are below '_'.
         */
        public static final int progressBar = 0x7f09010f;
        public static final int progressBar2 = 0x7f090110;
        public static final int progressMiniBar2 = 0x7f090111;
        public static final int progress_circular = 0x7f090112;
        public static final int progress_horizontal = 0x7f090113;
        public static final int radio = 0x7f090114;
        public static final int rate_desc = 0x7f090115;
        public static final int rate_header = 0x7f090116;
        public static final int recycler_view = 0x7f090117;
        public static final int refresh_layout = 0x7f090118;
        /**
         * repeat_all, repeat_none and repeat_one take 0x7f090119, 0x7f09011a and 0x7f09011b in
         * spelling order. Comparing them with < or > therefore compares only where the names fall
         * alphabetically.
         */
        public static final int repeat_all = 0x7f090119;
        public static final int repeat_none = 0x7f09011a;
        public static final int repeat_one = 0x7f09011b;
        public static final int right = 0x7f09011c;
        public static final int right_icon = 0x7f09011d;
        public static final int right_side = 0x7f09011e;
        public static final int save_image_matrix = 0x7f09011f;
        public static final int save_non_transition_alpha = 0x7f090120;
        public static final int save_scale_type = 0x7f090121;
        public static final int screen = 0x7f090122;
        public static final int scroll = 0x7f090123;
        public static final int scrollIndicatorDown = 0x7f090124;
        public static final int scrollIndicatorUp = 0x7f090125;
        public static final int scrollView = 0x7f090126;
        public static final int scrollable = 0x7f090127;
        public static final int search = 0x7f090128;
        /**
         * searchVkId sorts ahead of every search_ name because 'V' (0x56) is below '_' (0x5F).
         * That gives it 0x7f090129, one after search at 0x7f090128.
         */
        public static final int searchVkId = 0x7f090129;
        public static final int search_badge = 0x7f09012a;
        public static final int search_bar = 0x7f09012b;
        public static final int search_button = 0x7f09012c;
        public static final int search_close_btn = 0x7f09012d;
        public static final int search_edit_frame = 0x7f09012e;
        public static final int search_go_btn = 0x7f09012f;
        public static final int search_mag_icon = 0x7f090130;
        public static final int search_plate = 0x7f090131;
        public static final int search_src_text = 0x7f090132;
        public static final int search_voice_btn = 0x7f090133;
        /**
         * seek_bar (0x7f090134), seek_bar_indicators (0x7f090135), seekbar (0x7f090136) and
         * seekbar_value (0x7f090137) are four distinct constants. seek_bar and seekbar differ only
         * by the underscore, and their values are two apart, so an equality test on one never
         * matches the other.
         */
        public static final int seek_bar = 0x7f090134;
        public static final int seek_bar_indicators = 0x7f090135;
        public static final int seekbar = 0x7f090136;
        public static final int seekbar_value = 0x7f090137;
        public static final int select_dialog_listview = 0x7f090138;
        public static final int selected = 0x7f090139;
        public static final int settingsFragment = 0x7f09013a;
        public static final int shortcut = 0x7f09013b;
        public static final int showCustom = 0x7f09013c;
        public static final int showHome = 0x7f09013d;
        public static final int showTitle = 0x7f09013e;
        public static final int smallLabel = 0x7f09013f;
        public static final int smile_rating = 0x7f090140;
        public static final int snackbar_action = 0x7f090141;
        public static final int snackbar_text = 0x7f090142;
        public static final int snap = 0x7f090143;
        public static final int snapMargins = 0x7f090144;
        public static final int song_max = 0x7f090145;
        public static final int song_menu = 0x7f090146;
        public static final int song_mini_container = 0x7f090147;
        public static final int song_mini_name = 0x7f090148;
        public static final int song_name = 0x7f090149;
        public static final int song_pos = 0x7f09014a;
        /**
         * soryText takes 0x7f09014b, directly after song_pos at 0x7f09014a, because "sor" sorts
         * above "son" ('r' 0x72 over 'n' 0x6E).
         */
        public static final int soryText = 0x7f09014b;
        public static final int spacer = 0x7f09014c;
        public static final int spinner = 0x7f09014d;
        public static final int split_action_bar = 0x7f09014e;
        public static final int spread = 0x7f09014f;
        public static final int spread_inside = 0x7f090150;
        public static final int src_atop = 0x7f090151;
        public static final int src_in = 0x7f090152;
        public static final int src_over = 0x7f090153;
        public static final int standard = 0x7f090154;
        public static final int start = 0x7f090155;
        public static final int start_text = 0x7f090156;
        public static final int start_text_container = 0x7f090157;
        public static final int status_bar_latest_event_content = 0x7f090158;
        public static final int status_text = 0x7f090159;
        public static final int stretch = 0x7f09015a;
        public static final int submenuarrow = 0x7f09015b;
        public static final int submit_area = 0x7f09015c;
        public static final int subtitle_view = 0x7f09015d;
        public static final int surface_view = 0x7f09015e;
        public static final int switchWidget = 0x7f09015f;
        public static final int tabMode = 0x7f090160;
        public static final int tab_host = 0x7f090161;
        public static final int tag_transition_group = 0x7f090162;
        public static final int tag_unhandled_key_event_manager = 0x7f090163;
        public static final int tag_unhandled_key_listeners = 0x7f090164;
        public static final int text = 0x7f090165;
        public static final int text2 = 0x7f090166;
        /**
         * textSpacerNoButtons through textWatcher (offsets 0x167 to 0x16c) come before
         * text_input_password_toggle because every upper-case letter is below '_'. The text_ names
         * in turn come before the textinput_ names because '_' is below 'i'.
         */
        public static final int textSpacerNoButtons = 0x7f090167;
        public static final int textSpacerNoTitle = 0x7f090168;
        public static final int textStart = 0x7f090169;
        public static final int textTitle = 0x7f09016a;
        public static final int textView2 = 0x7f09016b;
        public static final int textWatcher = 0x7f09016c;
        public static final int text_input_password_toggle = 0x7f09016d;
        public static final int text_list_view = 0x7f09016e;
        public static final int textinput_counter = 0x7f09016f;
        public static final int textinput_error = 0x7f090170;
        public static final int textinput_helper_text = 0x7f090171;
        public static final int texture_view = 0x7f090172;
        public static final int time = 0x7f090173;
        public static final int title = 0x7f090174;
        public static final int titleDividerNoCustom = 0x7f090175;
        public static final int title_template = 0x7f090176;
        public static final int title_view = 0x7f090177;
        public static final int toggle = 0x7f090178;
        public static final int toolbar = 0x7f090179;
        public static final int tooltip = 0x7f09017a;
        public static final int tooltip_container = 0x7f09017b;
        public static final int top = 0x7f09017c;
        public static final int topPanel = 0x7f09017d;
        public static final int touch_outside = 0x7f09017e;
        public static final int transition_current_scene = 0x7f09017f;
        public static final int transition_layout_save = 0x7f090180;
        public static final int transition_position = 0x7f090181;
        public static final int transition_scene_layoutid_cache = 0x7f090182;
        public static final int transition_transform = 0x7f090183;
        /**
         * uniform at 0x7f090184 has offset 0x184, or 388, so eleven constants follow it, ending at
         * offset 399.
         */
        public static final int uniform = 0x7f090184;
        public static final int unlabeled = 0x7f090185;
        public static final int up = 0x7f090186;
        public static final int useLogo = 0x7f090187;
        public static final int version = 0x7f090188;
        public static final int view_offset_helper = 0x7f090189;
        public static final int visible = 0x7f09018a;
        public static final int volume_item_container = 0x7f09018b;
        public static final int wide = 0x7f09018c;
        public static final int withText = 0x7f09018d;
        public static final int wrap = 0x7f09018e;
        /**
         * Last constant: 0x7f09018f minus the base 0x7f090000 is 0x18f, or 399, making this the
         * 400th value. A name that sorts after wrap_content would take 0x7f090190 under the
         * one-step rule without shifting any earlier value, whereas an insertion anywhere above
         * moves every value after it.
         */
        public static final int wrap_content = 0x7f09018f;
    }
}
