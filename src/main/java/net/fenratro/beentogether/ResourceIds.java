/*
 * Declares a flat table of named int constants in the static nested class Id, read from other code
 * as ResourceIds.Id.name; nothing here computes, changes or looks them up. Most fields get a
 * literal at their declaration, so they are compile-time constants whose values javac copies into
 * every class that reads them. Twelve fields are declared without a value and get theirs in the
 * static initializer at the end of Id, so they are ordinary static finals read at run time. Every
 * field is final, so there is no mutable shared state; the only ordering rule is the one Java
 * imposes on that initializer.
 */
package net.fenratro.beentogether;

/**
 Holder of the application's view ID resource constants.
 */
public final class ResourceIds {

    /**
     View ID resources.
     */
    public static final class Id {
        /**
         * Each field given a literal here is a constant variable in Java's sense. Reading it from
         * another class does not trigger initialization of Id, and it may appear in switch case
         * labels and annotation values. Its number is also compiled into the reading class, so
         * changing a value here has no effect on already-compiled callers until they are rebuilt.
         * Every literal is below Integer.MAX_VALUE (2147483647), so each is a legal int literal
         * with no cast or suffix.
         */
        public static final int action0 = 2131689940;
        public static final int action_add_bookmark = 2131689977;
        public static final int action_back = 2131689896;
        public static final int action_bar = 2131689590;
        /**
         * Fields are ordered by name in character-code order, where digits and capitals sort
         * before the underscore and lowercase letters, not by value, so position in the list says
         * nothing about the number. For example, action0 is listed first with 2131689940, while
         * action_bar_activity_content, a few lines down, holds 2131689472, the smallest value
         * among the action_ fields.
         */
        public static final int action_bar_activity_content = 2131689472;
        public static final int action_bar_container = 2131689589;
        public static final int action_bar_root = 2131689585;
        public static final int action_bar_spinner = 2131689473;
        public static final int action_bar_subtitle = 2131689558;
        public static final int action_bar_title = 2131689557;
        public static final int action_bookmarks = 2131689972;
        public static final int action_context_bar = 2131689591;
        public static final int action_copy = 2131689976;
        public static final int action_divider = 2131689944;
        public static final int action_done = 2131689968;
        public static final int action_find = 2131689970;
        public static final int action_forward = 2131689897;
        public static final int action_history = 2131689971;
        public static final int action_incognito = 2131689974;
        public static final int action_menu_divider = 2131689474;
        public static final int action_menu_presenter = 2131689475;
        public static final int action_mode_bar = 2131689587;
        public static final int action_mode_bar_stub = 2131689586;
        public static final int action_mode_close_button = 2131689559;
        public static final int action_new_tab = 2131689969;
        public static final int action_notiba_cancel = 2131689973;
        public static final int action_settings = 2131689978;
        public static final int action_share = 2131689975;
        public static final int activity_bar = 2131689883;
        public static final int activity_chooser_view_content = 2131689560;
        public static final int ad_border = 2131689738;
        public static final int add = 2131689505;
        public static final int add_anniBtn = 2131689935;
        public static final int adjust_height = 2131689532;
        public static final int adjust_width = 2131689533;
        public static final int admob_view_id = 2131689476;
        public static final int ads = 2131689649;
        public static final int agentText = 2131689913;
        public static final int alertTitle = 2131689572;
        public static final int always = 2131689534;
        public static final int amazonad_view_id = 2131689477;
        public static final int anni_date = 2131689672;
        public static final int anni_title_edit = 2131689671;
        public static final int anniversary_date = 2131689670;
        public static final int anniversary_list = 2131689933;
        public static final int anniversary_name = 2131689669;
        public static final int appliftBtn = 2131689936;
        public static final int auto = 2131689528;
        public static final int automatic = 2131689552;
        public static final int back_layout = 2131689607;
        public static final int background = 2131689608;
        public static final int bar_layout = 2131689641;
        public static final int been_txt = 2131689630;
        public static final int beginning = 2131689530;
        public static final int bookmark_title = 2131689892;
        public static final int bottom = 2131689512;
        public static final int bottom_lay = 2131689823;
        public static final int bottom_lay_line = 2131689885;
        public static final int box_count = 2131689549;
        public static final int browserLicense = 2131689903;
        /**
         * btn1 through btn9 hold consecutive values 2131689656 to 2131689664, but btn0 comes after
         * them at 2131689665 rather than before btn1. A digit-to-field mapping of the form btn1 +
         * (d - 1) is therefore right only for d from 1 to 9; for d = 0 it gives 2131689655, which
         * is the value of pass4, not btn0.
         */
        public static final int btn0 = 2131689665;
        public static final int btn1 = 2131689656;
        public static final int btn2 = 2131689657;
        public static final int btn3 = 2131689658;
        public static final int btn4 = 2131689659;
        public static final int btn5 = 2131689660;
        public static final int btn6 = 2131689661;
        public static final int btn7 = 2131689662;
        public static final int btn8 = 2131689663;
        public static final int btn9 = 2131689664;
        public static final int btn_bookmark = 2131689900;
        public static final int btn_calcel = 2131689725;
        public static final int btn_cancel = 2131689723;
        public static final int btn_change_image = 2131689721;
        public static final int btn_close = 2131689697;
        public static final int btn_group = 2131689825;
        public static final int btn_home = 2131689898;
        public static final int btn_left = 2131689879;
        public static final int btn_more = 2131689901;
        public static final int btn_next = 2131689727;
        public static final int btn_next_block = 2131689726;
        public static final int btn_ok = 2131689722;
        public static final int btn_refresh = 2131689899;
        public static final int btn_test = 2131689748;
        public static final int button = 2131689550;
        /**
         * button1 to button5 are consecutive (2131689808 to 2131689812), but button6 is
         * 2131689807, one below button1, so button6 cannot be reached by counting upward from
         * button1.
         */
        public static final int button1 = 2131689808;
        public static final int button2 = 2131689809;
        public static final int button3 = 2131689810;
        public static final int button4 = 2131689811;
        public static final int button5 = 2131689812;
        public static final int button6 = 2131689807;
        public static final int buttonPanel = 2131689567;
        public static final int cancel_action = 2131689941;
        public static final int cancel_button = 2131689678;
        /**
         * The cb values do not step evenly: cb1 is 2131689830, cb2 2131689833 and cb3 2131689841,
         * while cb10 (2131689863) sorts between cb1 and cb2 only by name. Code that walks these
         * must name each field rather than add an offset to cb1.
         */
        public static final int cb1 = 2131689830;
        public static final int cb10 = 2131689863;
        public static final int cb11 = 2131689865;
        public static final int cb2 = 2131689833;
        public static final int cb3 = 2131689841;
        public static final int cb4 = 2131689844;
        public static final int cb5 = 2131689847;
        public static final int cb6 = 2131689850;
        public static final int cb7 = 2131689853;
        public static final int cb8 = 2131689858;
        public static final int cb9 = 2131689861;
        /**
         * Four of the five cb/r name pairs differ by exactly one, for example rClearHistoryExit
         * 2131689834 and cbClearHistoryExit 2131689835. cbBrowserHistory, however, is two above
         * rBrowserHistory (2131689868 and 2131689870), with isBrowserAvailable at 2131689869
         * between them, so a partner's value cannot be derived by adding one.
         */
        public static final int cbBrowserHistory = 2131689870;
        public static final int cbClearCookiesExit = 2131689837;
        public static final int cbClearHistoryExit = 2131689835;
        public static final int cbGoogleSuggestions = 2131689867;
        public static final int cbIncognitoCookies = 2131689855;
        public static final int center = 2131689513;
        public static final int center_horizontal = 2131689514;
        public static final int center_table = 2131689628;
        public static final int center_vertical = 2131689515;
        public static final int checkbox = 2131689581;
        public static final int chronometer = 2131689947;
        public static final int clip_horizontal = 2131689524;
        public static final int clip_vertical = 2131689525;
        public static final int close_btn = 2131689803;
        public static final int collapseActionView = 2131689535;
        public static final int color_picker_view = 2131689788;
        public static final int com_facebook_body_frame = 2131689680;
        public static final int com_facebook_button_xout = 2131689682;
        public static final int com_facebook_device_auth_instructions = 2131689675;
        public static final int com_facebook_device_dialog_title = 2131689674;
        public static final int com_facebook_fragment_container = 2131689673;
        public static final int com_facebook_login_activity_progress_bar = 2131689679;
        public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131689684;
        public static final int com_facebook_tooltip_bubble_view_text_body = 2131689683;
        public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131689681;
        public static final int confirmation_code = 2131689676;
        public static final int container = 2131689701;
        public static final int contentPanel = 2131689573;
        public static final int content_frame = 2131689648;
        public static final int content_relative_layout = 2131689647;
        public static final int crash_reporting_present = 2131689478;
        public static final int cursor_view = 2131689637;
        public static final int custom = 2131689579;
        public static final int customPanel = 2131689578;
        public static final int dark = 2131689542;
        public static final int date_picker = 2131689799;
        public static final int date_view = 2131689634;
        public static final int day_bar = 2131689642;
        public static final int day_end_txt = 2131689644;
        public static final int day_start_txt = 2131689643;
        public static final int day_txt = 2131689629;
        public static final int ddayviewcontainer = 2131689698;
        /**
         * ddkbd_item_def_image_0 to _2 are consecutive (2131689707 to 2131689709), so index n maps
         * to 2131689707 + n for n from 0 to 2. ddkbd_item_gallery (2131689703) is lower than
         * ddkbd_item_camera (2131689704) even though it is listed after it.
         */
        public static final int ddkbd_item_camera = 2131689704;
        public static final int ddkbd_item_def_image_0 = 2131689707;
        public static final int ddkbd_item_def_image_1 = 2131689708;
        public static final int ddkbd_item_def_image_2 = 2131689709;
        public static final int ddkbd_item_gallery = 2131689703;
        public static final int decor_content_parent = 2131689588;
        public static final int default_activity_button = 2131689563;
        public static final int delete1 = 2131689923;
        public static final int design_bottom_sheet = 2131689750;
        public static final int design_menu_item_action_area = 2131689757;
        public static final int design_menu_item_action_area_stub = 2131689756;
        public static final int design_menu_item_text = 2131689755;
        public static final int design_navigation_view = 2131689754;
        public static final int detail_text = 2131689953;
        /**
         * Each of the thirteen details_*_row fields is exactly one less than its details_*_value
         * partner; for example, bit_rate has 2131689780 and 2131689781. details_file_size_value
         * (2131689761) has no row partner, so the "+1" relation covers only those thirteen pairs.
         */
        public static final int details_bit_rate_row = 2131689780;
        public static final int details_bit_rate_value = 2131689781;
        public static final int details_codec_row = 2131689784;
        public static final int details_codec_value = 2131689785;
        public static final int details_date_taken_row = 2131689786;
        public static final int details_date_taken_value = 2131689787;
        public static final int details_duration_row = 2131689776;
        public static final int details_duration_value = 2131689777;
        public static final int details_file_size_value = 2131689761;
        public static final int details_format_row = 2131689782;
        public static final int details_format_value = 2131689783;
        public static final int details_frame_rate_row = 2131689778;
        public static final int details_frame_rate_value = 2131689779;
        public static final int details_image_title = 2131689760;
        public static final int details_latitude_row = 2131689770;
        public static final int details_latitude_value = 2131689771;
        public static final int details_location_row = 2131689774;
        public static final int details_location_value = 2131689775;
        public static final int details_longitude_row = 2131689772;
        public static final int details_longitude_value = 2131689773;
        public static final int details_make_row = 2131689764;
        public static final int details_make_value = 2131689765;
        public static final int details_model_row = 2131689766;
        public static final int details_model_value = 2131689767;
        public static final int details_resolution_row = 2131689762;
        public static final int details_resolution_value = 2131689763;
        public static final int details_thumbnail_image = 2131689759;
        public static final int details_whitebalance_row = 2131689768;
        public static final int details_whitebalance_value = 2131689769;
        public static final int dialog_edit_text = 2131689479;
        public static final int disableHome = 2131689493;
        public static final int display_always = 2131689553;
        public static final int downloadText = 2131689915;
        public static final int drawer = 2131689886;
        public static final int drawer_layout = 2131689646;
        public static final int edit_query = 2131689592;
        /**
         * emoji_0 to emoji_6 run without gaps from 2131689712 to 2131689718, so emoji_0 + n is
         * valid for n from 0 to 6. At n = 7 it would give 2131689719, which is tv_comment.
         */
        public static final int emoji_0 = 2131689712;
        public static final int emoji_1 = 2131689713;
        public static final int emoji_2 = 2131689714;
        public static final int emoji_3 = 2131689715;
        public static final int emoji_4 = 2131689716;
        public static final int emoji_5 = 2131689717;
        public static final int emoji_6 = 2131689718;
        public static final int empty_view = 2131689934;
        public static final int end = 2131689516;
        public static final int end_padder = 2131689951;
        public static final int enterAlways = 2131689500;
        public static final int enterAlwaysCollapsed = 2131689501;
        /**
         * Declared without a value, so this is a blank final assigned in the static initializer
         * below. Unlike the literal-initialized fields, it is not a constant variable: it cannot
         * be a switch case label or annotation value, its value is read from Id at run time rather
         * than copied into callers, and reading it first triggers initialization of Id. Java's
         * definite-assignment rules require the static block to assign it exactly once; removing
         * or duplicating that assignment is a compile error.
         */
        public static final int example_text;
        public static final int exitUntilCollapsed = 2131689502;
        public static final int expand_activities_button = 2131689561;
        public static final int expanded_menu = 2131689580;
        public static final int favicon1 = 2131689875;
        public static final int fb_btn_install = 2131689694;
        public static final int fb_iv_iconview = 2131689691;
        public static final int fb_tv_desc = 2131689693;
        public static final int fb_tv_title = 2131689692;
        public static final int fill = 2131689526;
        public static final int fill_horizontal = 2131689527;
        public static final int fill_vertical = 2131689517;
        public static final int fixed = 2131689544;
        public static final int flash_onoff = 2131689805;
        /**
         * from_date (2131689610) and to_date (2131689613) sit in one unbroken run with
         * start_prefix 2131689609, start_postfix 2131689611, num_text 2131689612, result_text
         * 2131689614, start_one 2131689615 and start_zero 2131689616, even though the name
         * ordering scatters these fields across the list.
         */
        public static final int from_date = 2131689610;
        public static final int gridView = 2131689741;
        public static final int guide_img = 2131689801;
        public static final int guide_txt = 2131689798;
        public static final int heart = 2131689621;
        public static final int heart_layout = 2131689638;
        public static final int hex_val = 2131689790;
        public static final int home = 2131689480;
        public static final int homeAsUp = 2131689494;
        public static final int homepageText = 2131689917;
        public static final int icon = 2131689565;
        public static final int icon_img = 2131689928;
        public static final int icon_only = 2131689539;
        public static final int ifRoom = 2131689536;
        public static final int image = 2131689562;
        public static final int image_edit_view = 2131689724;
        public static final int image_view = 2131689793;
        public static final int info = 2131689950;
        public static final int inline = 2131689551;
        public static final int isBrowserAvailable = 2131689869;
        public static final int isImportAvailable1 = 2131689905;
        public static final int isImportAvailable2 = 2131689907;
        public static final int isImportAvailable3 = 2131689909;
        /**
         * item_0 to item_3 are not in numeric order: they hold 2131689728, 2131689730, 2131689731
         * and 2131689729. Adding 1 to item_0 therefore gives item_3, not item_1.
         */
        public static final int item_0 = 2131689728;
        public static final int item_1 = 2131689730;
        public static final int item_2 = 2131689731;
        public static final int item_3 = 2131689729;
        public static final int item_container = 2131689702;
        public static final int item_icon = 2131689710;
        public static final int item_text = 2131689711;
        public static final int item_touch_helper_previous_elevation = 2131689481;
        public static final int itme_root = 2131689732;
        public static final int iv_icon = 2131689685;
        public static final int iv_iconview = 2131689688;
        public static final int keyboardheader = 2131689737;
        public static final int keyboardview = 2131689739;
        public static final int keyboardview_emoji = 2131689740;
        public static final int keyboardview_more_popup = 2131689742;
        public static final int keyboardviewcontainer = 2131689736;
        public static final int label = 2131689735;
        public static final int large = 2131689555;
        public static final int lay = 2131689806;
        public static final int lay1 = 2131689877;
        public static final int lay_btn_group = 2131689878;
        public static final int lay_btn_group_line = 2131689884;
        public static final int layoutAdvanced = 2131689920;
        public static final int layoutDownload = 2131689914;
        public static final int layoutHomepage = 2131689916;
        public static final int layoutSearch = 2131689918;
        public static final int layoutUserAgent = 2131689912;
        public static final int layoutVersion = 2131689921;
        public static final int layoutnoti = 2131689911;
        public static final int left = 2131689518;
        public static final int left_drawer = 2131689890;
        public static final int left_img = 2131689954;
        /**
         * Another blank final set in the static block; there left_radio receives 2131689619 and
         * right_radio 2131689620, so the two are consecutive but neither can be a case label.
         */
        public static final int left_radio;
        public static final int licenseAOSP = 2131689906;
        public static final int licenseHosts = 2131689908;
        public static final int light = 2131689543;
        public static final int line1 = 2131689945;
        public static final int line3 = 2131689948;
        /**
         * line_base and line_img are both blank finals, assigned 2131689632 and 2131689633 in the
         * static block.
         */
        public static final int line_base;
        public static final int line_img;
        public static final int listMode = 2131689490;
        public static final int list_item = 2131689564;
        public static final int list_search = 2131689822;
        public static final int listview = 2131689668;
        public static final int ll_link_target = 2131689695;
        public static final int main_lay = 2131689815;
        public static final int main_layout = 2131689881;
        public static final int media_actions = 2131689943;
        public static final int menu_back_image = 2131689965;
        public static final int menu_frame = 2131689650;
        public static final int menu_list = 2131689931;
        public static final int menu_settings = 2131689966;
        public static final int menu_share = 2131689967;
        public static final int messenger_send_button = 2131689937;
        public static final int middle = 2131689531;
        public static final int milkdrop_item_def_image = 2131689705;
        public static final int milkdrop_item_def_image_thumb = 2131689706;
        public static final int mini = 2131689529;
        public static final int multiply = 2131689506;
        public static final int nameEdit = 2131689938;
        public static final int navigation_header_container = 2131689753;
        public static final int never = 2131689537;
        public static final int never_display = 2131689554;
        public static final int new_color_panel = 2131689792;
        public static final int new_tab_button = 2131689887;
        /**
         * Blank final assigned 2131689802 in the static block. This is far from the other eleven
         * values set there, which all lie between 2131689605 and 2131689633.
         */
        public static final int next_txt;
        public static final int none = 2131689495;
        public static final int normal = 2131689491;
        public static final int noti_text = 2131689939;
        public static final int notilogo = 2131689817;
        public static final int num_text = 2131689612;
        public static final int old_color_panel = 2131689791;
        public static final int online_user_list_item_textview = 2131689902;
        public static final int open_btn = 2131689804;
        public static final int open_graph = 2131689546;
        public static final int page = 2131689547;
        public static final int pager = 2131689617;
        public static final int parallax = 2131689522;
        public static final int parentPanel = 2131689569;
        /**
         * pass1 to pass4 are consecutive (2131689652 to 2131689655). pass_guide at 2131689651 sits
         * directly below pass1, and btn1 at 2131689656 directly above pass4.
         */
        public static final int pass1 = 2131689652;
        public static final int pass2 = 2131689653;
        public static final int pass3 = 2131689654;
        public static final int pass4 = 2131689655;
        public static final int pass_guide = 2131689651;
        public static final int person1_group = 2131689639;
        /**
         * person1_img (blank, set to 2131689623) is one below person1_name (2131689624), and
         * likewise person2_img (2131689626) and person2_name (2131689627). Only the _name fields
         * are compile-time constants, so a switch can use them as case labels but not the _img
         * fields.
         */
        public static final int person1_img;
        public static final int person1_name = 2131689624;
        public static final int person2_group = 2131689640;
        public static final int person2_img;
        public static final int person2_name = 2131689627;
        public static final int pin = 2131689523;
        public static final int plusIcon = 2131689888;
        public static final int preview = 2131689733;
        public static final int preview_mask = 2131689734;
        public static final int progress = 2131689645;
        public static final int progressWrapper = 2131689882;
        public static final int progress_bar = 2131689677;
        public static final int progress_circular = 2131689482;
        public static final int progress_horizontal = 2131689483;
        public static final int progress_indicator = 2131689926;
        public static final int progress_large = 2131689821;
        public static final int purchase_btn = 2131689667;
        /**
         * The r values do not grow with their numeric suffix: r1 is 2131689827 and r2 is
         * 2131689831, but r10 is 2131689874 while r11 to r14 fall between 2131689856 and
         * 2131689864. Treat each as an independent constant.
         */
        public static final int r1 = 2131689827;
        public static final int r10 = 2131689874;
        public static final int r11 = 2131689856;
        public static final int r12 = 2131689859;
        public static final int r13 = 2131689862;
        public static final int r14 = 2131689864;
        public static final int r15 = 2131689873;
        public static final int r2 = 2131689831;
        public static final int r3 = 2131689838;
        public static final int r4 = 2131689842;
        public static final int r5 = 2131689845;
        public static final int r6 = 2131689848;
        public static final int r7 = 2131689851;
        public static final int rBrowserHistory = 2131689868;
        public static final int rClearCache = 2131689871;
        public static final int rClearCookiesExit = 2131689836;
        public static final int rClearHistory = 2131689872;
        public static final int rClearHistoryExit = 2131689834;
        public static final int rGoogleSuggestions = 2131689866;
        public static final int rIncognitoCookies = 2131689854;
        public static final int radio = 2131689583;
        public static final int result_text = 2131689614;
        public static final int right = 2131689519;
        public static final int right_drawer = 2131689891;
        public static final int right_drawer_list = 2131689895;
        public static final int right_img = 2131689636;
        public static final int right_radio;
        public static final int sap_res_btn_can = 2131689813;
        public static final int sap_res_btn_ok = 2131689814;
        public static final int save = 2131689687;
        public static final int screen = 2131689507;
        public static final int scroll = 2131689503;
        public static final int scrollIndicatorDown = 2131689577;
        public static final int scrollIndicatorUp = 2131689574;
        public static final int scrollView = 2131689575;
        public static final int scrollView1 = 2131689826;
        public static final int scroll_view = 2131689758;
        public static final int scrollable = 2131689545;
        public static final int scrollview = 2131689666;
        public static final int search = 2131689910;
        public static final int searchText = 2131689919;
        public static final int search_badge = 2131689594;
        public static final int search_bar = 2131689593;
        public static final int search_button = 2131689595;
        public static final int search_close_btn = 2131689600;
        public static final int search_edit_frame = 2131689596;
        public static final int search_go_btn = 2131689602;
        public static final int search_mag_icon = 2131689597;
        public static final int search_plate = 2131689598;
        public static final int search_src_text = 2131689599;
        public static final int search_voice_btn = 2131689603;
        public static final int seekBarPrefBarContainer = 2131689746;
        public static final int seekBarPrefSeekBar = 2131689747;
        public static final int seekBarPrefUnitsLeft = 2131689745;
        public static final int seekBarPrefUnitsRight = 2131689743;
        public static final int seekBarPrefValue = 2131689744;
        /**
         * seekbar and seekbar_text are blank finals that the static block sets to 2131689606 and
         * 2131689605. seekbar_text is the lower of the two even though it is listed after seekbar.
         */
        public static final int seekbar;
        public static final int seekbar_labels = 2131689720;
        public static final int seekbar_text;
        public static final int select_dialog_listview = 2131689604;
        /**
         * shadow_1 and shadow_2 are blank finals set to 2131689622 and 2131689625, each one below
         * the matching person1_img and person2_img value.
         */
        public static final int shadow_1;
        public static final int shadow_2;
        public static final int shortcut = 2131689582;
        public static final int showCustom = 2131689496;
        public static final int showHome = 2131689497;
        public static final int showTitle = 2131689498;
        public static final int side_menu = 2131689929;
        public static final int side_title = 2131689932;
        public static final int side_title_1 = 2131689930;
        public static final int small = 2131689556;
        public static final int small_web = 2131689824;
        public static final int snackbar_action = 2131689752;
        public static final int snackbar_text = 2131689751;
        public static final int snap = 2131689504;
        public static final int spacer = 2131689568;
        public static final int split_action_bar = 2131689484;
        public static final int src_atop = 2131689508;
        public static final int src_in = 2131689509;
        public static final int src_over = 2131689510;
        public static final int standard = 2131689540;
        public static final int starIcon = 2131689893;
        public static final int start = 2131689520;
        public static final int start_btn = 2131689800;
        public static final int start_one = 2131689615;
        public static final int start_postfix = 2131689611;
        public static final int start_prefix = 2131689609;
        public static final int start_search_bar = 2131689818;
        public static final int start_search_btn = 2131689820;
        public static final int start_search_clear = 2131689819;
        public static final int start_search_lay = 2131689816;
        public static final int start_zero = 2131689616;
        public static final int status_bar_latest_event_content = 2131689942;
        public static final int submenuarrow = 2131689584;
        public static final int submit_area = 2131689601;
        public static final int suggestionIcon = 2131689924;
        public static final int tabMode = 2131689492;
        public static final int tag_holder_id = 2131689485;
        public static final int tag_object_id = 2131689486;
        public static final int text = 2131689949;
        public static final int text1 = 2131689876;
        public static final int text2 = 2131689894;
        public static final int textSpacerNoButtons = 2131689576;
        public static final int textView1 = 2131689904;
        public static final int textView10 = 2131689860;
        public static final int textView12 = 2131689840;
        public static final int textView13 = 2131689829;
        public static final int textView2 = 2131689828;
        public static final int textView3 = 2131689832;
        public static final int textView4 = 2131689839;
        public static final int textView5 = 2131689843;
        public static final int textView6 = 2131689846;
        public static final int textView7 = 2131689849;
        public static final int textView8 = 2131689852;
        public static final int textView9 = 2131689857;
        public static final int text_hex_wrapper = 2131689789;
        public static final int text_view = 2131689927;
        public static final int theme_author = 2131689957;
        public static final int theme_centerback_img = 2131689487;
        public static final int theme_check = 2131689958;
        public static final int theme_image = 2131689955;
        public static final int theme_list = 2131689959;
        public static final int theme_name = 2131689956;
        public static final int time = 2131689946;
        public static final int time_view = 2131689635;
        public static final int title = 2131689566;
        public static final int title_template = 2131689571;
        public static final int title_text = 2131689952;
        public static final int to_date = 2131689613;
        public static final int today_txt = 2131689631;
        public static final int top = 2131689521;
        public static final int topPanel = 2131689570;
        public static final int touch_outside = 2131689749;
        public static final int tv_comment = 2131689719;
        public static final int tv_desc = 2131689690;
        public static final int tv_left = 2131689699;
        public static final int tv_name = 2131689686;
        public static final int tv_right = 2131689700;
        public static final int tv_title = 2131689689;
        public static final int twt_edit = 2131689960;
        public static final int twt_length = 2131689961;
        public static final int unknown = 2131689548;
        public static final int up = 2131689488;
        public static final int url = 2131689925;
        public static final int useLogo = 2131689499;
        public static final int versionCode = 2131689922;
        public static final int view = 2131689889;
        public static final int view_offset_helper = 2131689489;
        public static final int view_web = 2131689880;
        public static final int webView = 2131689962;
        public static final int wide = 2131689541;
        public static final int widget_back = 2131689794;
        public static final int widget_back_img = 2131689795;
        public static final int widget_back_white = 2131689796;
        public static final int widget_day = 2131689797;
        public static final int widget_layout_1 = 2131689963;
        public static final int widget_layout_2 = 2131689964;
        public static final int withText = 2131689538;
        public static final int wrap_content = 2131689511;
        /**
         * wv_ad ends the literal-initialized fields; the twelve fields declared above without a
         * value are completed only by the static block that follows.
         */
        public static final int wv_ad = 2131689696;

        static {
            // Runs once, when Id is initialized. That happens on the first read of any of these
            // twelve fields (or another initialization trigger), but not on reads of the
            // literal-initialized constants. Each assignment targets a distinct blank final and
            // none reads another field, so the order of these lines does not change any result;
            // what matters is that each of the twelve is assigned exactly once.
            example_text = 2131689618;
            left_radio = 2131689619;
            line_base = 2131689632;
            line_img = 2131689633;
            next_txt = 2131689802;
            person1_img = 2131689623;
            person2_img = 2131689626;
            right_radio = 2131689620;
            seekbar = 2131689606;
            seekbar_text = 2131689605;
            shadow_1 = 2131689622;
            // After this statement all twelve blank finals hold their values, and because every
            // field is final, no later code can alter any constant in Id.
            shadow_2 = 2131689625;
        }
    }
}
