/*
 * Holds 608 named int constants whose values run from 0x7d080000 to 0x7d08025f, rising by exactly
 * one from each name to the next. The names are sorted by raw character code, not by
 * case-insensitive or numeric order, and that sort fixes which value each name gets. There are no
 * methods, no mutable state and no instances. Callers read the fields statically. Because every
 * field is a compile-time constant, its value is copied into each referencing class when that
 * class is compiled, not looked up here at run time.
 */
package com.torbedor.module.drama;

/**
 * The class is final and every field is a static final int with a literal initializer. Under Java
 * rules each field is therefore a constant variable, so it can appear in a switch case label or an
 * annotation argument. A referencing class keeps the number it was compiled against, so changing a
 * value here has no effect on that class until it is recompiled too. Every value is distinct, so
 * no two case labels built from these names can collide in one switch.
 */
public final class R$id {
  /**
   * The only constructor is private and empty, so code outside this class cannot create an
   * instance with new. The fields are meant to be reached through the class name alone.
   */
  private R$id() {}

  /**
   * This first entry takes the lowest value of the run, 0x7d080000. Each later name adds one, so
   * an entry's offset from this base equals its position in the sorted list. For example,
   * TOP_START is the fourteenth name and gets offset 0x0d, which is 13, giving 0x7d08000d.
   */
  public static final int ALT = 0x7d080000;

  /**
   * The all-uppercase names come before every lowercase name because uppercase ASCII letters (65
   * to 90) have lower codes than lowercase ones (97 to 122). BOTTOM_END therefore sorts ahead of
   * accelerate even though b follows a in the alphabet. The uppercase run ends at TOP_START with
   * 0x7d08000d, and accelerate continues at 0x7d08000e.
   */
  public static final int BOTTOM_END = 0x7d080001;

  public static final int BOTTOM_START = 0x7d080002;

  public static final int CTRL = 0x7d080003;

  public static final int FUNCTION = 0x7d080004;

  public static final int META = 0x7d080005;

  public static final int NO_DEBUG = 0x7d080006;

  /**
   * Within the uppercase run the order is plain code order: SHIFT precedes SHOW_ALL because I (73)
   * is lower than O (79). SHOW_ALL, SHOW_PATH and SHOW_PROGRESS then follow in the order of their
   * fifth character, A, P, P, and the last pair is settled by the next differing character.
   */
  public static final int SHIFT = 0x7d080007;

  public static final int SHOW_ALL = 0x7d080008;

  public static final int SHOW_PATH = 0x7d080009;

  public static final int SHOW_PROGRESS = 0x7d08000a;

  public static final int SYM = 0x7d08000b;

  public static final int TOP_END = 0x7d08000c;

  public static final int TOP_START = 0x7d08000d;

  public static final int accelerate = 0x7d08000e;

  public static final int accessibility_action_clickable_span = 0x7d08000f;

  /**
   * The 32 accessibility_custom_action entries, suffixes 0 through 31, occupy 0x7d080010 to
   * 0x7d08002f but not in numeric suffix order. Digits compare one character at a time, so _1
   * (0x11) is followed by _10 through _19 (0x12 to 0x1b), then _2 at 0x1c, then _20 through _29.
   * To reach action n, do not add n to the value of _0. For example, _2 is 0x7d08001c, not
   * 0x7d080012.
   */
  public static final int accessibility_custom_action_0 = 0x7d080010;

  public static final int accessibility_custom_action_1 = 0x7d080011;

  public static final int accessibility_custom_action_10 = 0x7d080012;

  public static final int accessibility_custom_action_11 = 0x7d080013;

  public static final int accessibility_custom_action_12 = 0x7d080014;

  public static final int accessibility_custom_action_13 = 0x7d080015;

  public static final int accessibility_custom_action_14 = 0x7d080016;

  public static final int accessibility_custom_action_15 = 0x7d080017;

  public static final int accessibility_custom_action_16 = 0x7d080018;

  public static final int accessibility_custom_action_17 = 0x7d080019;

  public static final int accessibility_custom_action_18 = 0x7d08001a;

  public static final int accessibility_custom_action_19 = 0x7d08001b;

  public static final int accessibility_custom_action_2 = 0x7d08001c;

  public static final int accessibility_custom_action_20 = 0x7d08001d;

  public static final int accessibility_custom_action_21 = 0x7d08001e;

  public static final int accessibility_custom_action_22 = 0x7d08001f;

  public static final int accessibility_custom_action_23 = 0x7d080020;

  public static final int accessibility_custom_action_24 = 0x7d080021;

  public static final int accessibility_custom_action_25 = 0x7d080022;

  public static final int accessibility_custom_action_26 = 0x7d080023;

  public static final int accessibility_custom_action_27 = 0x7d080024;

  public static final int accessibility_custom_action_28 = 0x7d080025;

  public static final int accessibility_custom_action_29 = 0x7d080026;

  /**
   * Here the suffix 3 comes only after all of _20 through _29, and _30 and _31 follow it directly
   * at 0x28 and 0x29. Suffixes 4 through 9 then take 0x2a to 0x2f in order because each is a
   * single digit with no longer name sharing its prefix.
   */
  public static final int accessibility_custom_action_3 = 0x7d080027;

  public static final int accessibility_custom_action_30 = 0x7d080028;

  public static final int accessibility_custom_action_31 = 0x7d080029;

  public static final int accessibility_custom_action_4 = 0x7d08002a;

  public static final int accessibility_custom_action_5 = 0x7d08002b;

  public static final int accessibility_custom_action_6 = 0x7d08002c;

  public static final int accessibility_custom_action_7 = 0x7d08002d;

  public static final int accessibility_custom_action_8 = 0x7d08002e;

  public static final int accessibility_custom_action_9 = 0x7d08002f;

  /**
   * actionBarClose and actionBarToggle (0x30, 0x31) come before action_bar (0x32) because
   * uppercase B (66) is lower than underscore (95). Mixing camelCase and underscore spellings of
   * similar words therefore splits them apart in the value sequence. Code that assumes
   * neighbouring values belong to related names can be misled.
   */
  public static final int actionBarClose = 0x7d080030;

  public static final int actionBarToggle = 0x7d080031;

  public static final int action_bar = 0x7d080032;

  public static final int action_bar_activity_content = 0x7d080033;

  public static final int action_bar_container = 0x7d080034;

  public static final int action_bar_root = 0x7d080035;

  public static final int action_bar_spinner = 0x7d080036;

  public static final int action_bar_subtitle = 0x7d080037;

  public static final int action_bar_title = 0x7d080038;

  public static final int action_container = 0x7d080039;

  public static final int action_context_bar = 0x7d08003a;

  public static final int action_divider = 0x7d08003b;

  public static final int action_image = 0x7d08003c;

  public static final int action_menu_divider = 0x7d08003d;

  public static final int action_menu_presenter = 0x7d08003e;

  public static final int action_mode_bar = 0x7d08003f;

  public static final int action_mode_bar_stub = 0x7d080040;

  public static final int action_mode_close_button = 0x7d080041;

  public static final int action_text = 0x7d080042;

  /**
   * actions (0x43) sorts after every action_ name, because s (115) is higher than underscore (95).
   * Each action_ entry from action_bar to action_text takes a lower value than this plain plural.
   */
  public static final int actions = 0x7d080043;

  public static final int activity_chooser_view_content = 0x7d080044;

  /**
   * The four ad_ names are consecutive, 0x45 to 0x48, and sort in the order button, content, ic,
   * title by their first differing letter. The bare name add (0x49) follows them because d (100)
   * is higher than underscore.
   */
  public static final int ad_button = 0x7d080045;

  public static final int ad_content = 0x7d080046;

  public static final int ad_ic = 0x7d080047;

  public static final int ad_title = 0x7d080048;

  public static final int add = 0x7d080049;

  public static final int alertTitle = 0x7d08004a;

  public static final int aligned = 0x7d08004b;

  public static final int all = 0x7d08004c;

  public static final int always = 0x7d08004d;

  public static final int animateToEnd = 0x7d08004e;

  public static final int animateToStart = 0x7d08004f;

  public static final int arrow = 0x7d080050;

  public static final int asConfigured = 0x7d080051;

  public static final int async = 0x7d080052;

  public static final int auto = 0x7d080053;

  public static final int autoComplete = 0x7d080054;

  public static final int autoCompleteToEnd = 0x7d080055;

  public static final int autoCompleteToStart = 0x7d080056;

  public static final int back = 0x7d080057;

  public static final int barrier = 0x7d080058;

  public static final int baseline = 0x7d080059;

  public static final int beginOnFirstDraw = 0x7d08005a;

  public static final int beginning = 0x7d08005b;

  public static final int blocking = 0x7d08005c;

  public static final int bottom = 0x7d08005d;

  /**
   * A shorter name that is a prefix of longer ones sorts first. bottomBar (0x5e) therefore
   * precedes bottomBarCardSelectEpisode (0x5f) and bottomBarCardSpeedIndicator (0x60). Those two
   * are ordered by el versus pe after their shared prefix.
   */
  public static final int bottomBar = 0x7d08005e;

  public static final int bottomBarCardSelectEpisode = 0x7d08005f;

  public static final int bottomBarCardSpeedIndicator = 0x7d080060;

  public static final int bounce = 0x7d080061;

  public static final int brightnessContainer = 0x7d080062;

  public static final int brightnessIcon = 0x7d080063;

  public static final int bt_collection = 0x7d080064;

  public static final int btn_delete = 0x7d080065;

  public static final int btn_select_all = 0x7d080066;

  public static final int buttonPanel = 0x7d080067;

  public static final int cancel = 0x7d080068;

  public static final int cancel_button = 0x7d080069;

  public static final int card = 0x7d08006a;

  public static final int cast = 0x7d08006b;

  public static final int center = 0x7d08006c;

  public static final int center_horizontal = 0x7d08006d;

  public static final int center_title = 0x7d08006e;

  public static final int center_vertical = 0x7d08006f;

  public static final int chain = 0x7d080070;

  public static final int chains = 0x7d080071;

  /**
   * The ten names that begin with channel are adjacent, from channelBottomContainer at 0x72 to
   * channelSpeedText at 0x7b. No other name falls between them, because nothing else sorts inside
   * that prefix.
   */
  public static final int channelBottomContainer = 0x7d080072;

  public static final int channelContentTagsContainer = 0x7d080073;

  public static final int channelCoverImage = 0x7d080074;

  public static final int channelDramaTitle = 0x7d080075;

  public static final int channelEpisodeDesc = 0x7d080076;

  public static final int channelEpisodeGuide = 0x7d080077;

  public static final int channelMuteBtn = 0x7d080078;

  public static final int channelSpeedLottie = 0x7d080079;

  public static final int channelSpeedOverlay = 0x7d08007a;

  public static final int channelSpeedText = 0x7d08007b;

  public static final int checkbox = 0x7d08007c;

  public static final int checked = 0x7d08007d;

  /**
   * chip (0x7e) comes before chip1, chip2 and chip3 (0x7f to 0x81) by the prefix rule. The digits
   * 1 to 3 (49 to 51) sort below underscore (95), so chip_group comes after all three at 0x82.
   */
  public static final int chip = 0x7d08007e;

  public static final int chip1 = 0x7d08007f;

  public static final int chip2 = 0x7d080080;

  public static final int chip3 = 0x7d080081;

  public static final int chip_group = 0x7d080082;

  public static final int chronometer = 0x7d080083;

  public static final int circle_center = 0x7d080084;

  public static final int clear_text = 0x7d080085;

  public static final int clip_horizontal = 0x7d080086;

  public static final int clip_vertical = 0x7d080087;

  public static final int clockwise = 0x7d080088;

  public static final int collapseActionView = 0x7d080089;

  /**
   * Names starting with collect run from collectBtn at 0x8a through collection_count at 0x91.
   * collectBtn to collectView come first because uppercase second-word letters sort before the
   * lowercase i of collection. collection then precedes collection_count by the prefix rule.
   */
  public static final int collectBtn = 0x7d08008a;

  public static final int collectContainer = 0x7d08008b;

  public static final int collectIcon = 0x7d08008c;

  public static final int collectLottie = 0x7d08008d;

  public static final int collectNum = 0x7d08008e;

  public static final int collectView = 0x7d08008f;

  public static final int collection = 0x7d080090;

  public static final int collection_count = 0x7d080091;

  public static final int commentContainer = 0x7d080092;

  public static final int commentIcon = 0x7d080093;

  public static final int commentNum = 0x7d080094;

  public static final int confirm_button = 0x7d080095;

  public static final int container = 0x7d080096;

  public static final int content = 0x7d080097;

  public static final int contentPanel = 0x7d080098;

  public static final int content_layout = 0x7d080099;

  public static final int contiguous = 0x7d08009a;

  /**
   * The continuePlayMore names (0x9b to 0x9d) precede continue_play (0x9e) because uppercase P
   * (80) is lower than underscore. These are separate identifiers with separate values even though
   * their spellings overlap.
   */
  public static final int continuePlayMoreButton = 0x7d08009b;

  public static final int continuePlayMoreDesc = 0x7d08009c;

  public static final int continuePlayMoreView = 0x7d08009d;

  public static final int continue_play = 0x7d08009e;

  public static final int controlPanel = 0x7d08009f;

  public static final int coordinator = 0x7d0800a0;

  public static final int cos = 0x7d0800a1;

  public static final int counterclockwise = 0x7d0800a2;

  public static final int cover = 0x7d0800a3;

  public static final int coverImage = 0x7d0800a4;

  public static final int cover_bg = 0x7d0800a5;

  public static final int currentPosition = 0x7d0800a6;

  public static final int currentProgress = 0x7d0800a7;

  public static final int custom = 0x7d0800a8;

  public static final int customPanel = 0x7d0800a9;

  public static final int cut = 0x7d0800aa;

  public static final int danmakuContainer = 0x7d0800ab;

  public static final int danmakuIcon = 0x7d0800ac;

  public static final int date_picker_actions = 0x7d0800ad;

  public static final int decelerate = 0x7d0800ae;

  public static final int decelerateAndComplete = 0x7d0800af;

  public static final int decor_content_parent = 0x7d0800b0;

  public static final int default_activity_button = 0x7d0800b1;

  public static final int deltaRelative = 0x7d0800b2;

  public static final int desc = 0x7d0800b3;

  public static final int design_bottom_sheet = 0x7d0800b4;

  public static final int design_menu_item_action_area = 0x7d0800b5;

  public static final int design_menu_item_action_area_stub = 0x7d0800b6;

  public static final int design_menu_item_text = 0x7d0800b7;

  public static final int design_navigation_view = 0x7d0800b8;

  public static final int dialogPanel = 0x7d0800b9;

  public static final int dialog_button = 0x7d0800ba;

  public static final int dimensions = 0x7d0800bb;

  public static final int direct = 0x7d0800bc;

  public static final int disableHome = 0x7d0800bd;

  public static final int disablePostScroll = 0x7d0800be;

  public static final int disableScroll = 0x7d0800bf;

  public static final int disjoint = 0x7d0800c0;

  public static final int divider = 0x7d0800c1;

  public static final int dot = 0x7d0800c2;

  public static final int dragDown = 0x7d0800c3;

  public static final int dragEnd = 0x7d0800c4;

  public static final int dragLeft = 0x7d0800c5;

  public static final int dragRight = 0x7d0800c6;

  public static final int dragStart = 0x7d0800c7;

  public static final int dragUp = 0x7d0800c8;

  public static final int dramaInfoArea = 0x7d0800c9;

  public static final int dramaInfoRow = 0x7d0800ca;

  public static final int drama_channel = 0x7d0800cb;

  public static final int dropdown_menu = 0x7d0800cc;

  public static final int duration = 0x7d0800cd;

  public static final int easeIn = 0x7d0800ce;

  public static final int easeInOut = 0x7d0800cf;

  public static final int easeOut = 0x7d0800d0;

  public static final int edit_query = 0x7d0800d1;

  public static final int elastic = 0x7d0800d2;

  public static final int end = 0x7d0800d3;

  public static final int endToStart = 0x7d0800d4;

  public static final int enterAlways = 0x7d0800d5;

  public static final int enterAlwaysCollapsed = 0x7d0800d6;

  /**
   * episode_recyclerview, gather_recyclerview and recommend_recyclerview share a suffix, but each
   * sorts by its first word and lands far from the others (0xd7, 0xee and 0x19d). Sharing a suffix
   * says nothing about nearness in value.
   */
  public static final int episode_recyclerview = 0x7d0800d7;

  public static final int errorInclude = 0x7d0800d8;

  public static final int errorText = 0x7d0800d9;

  public static final int exitUntilCollapsed = 0x7d0800da;

  public static final int expand_activities_button = 0x7d0800db;

  public static final int expand_tv_content_desc = 0x7d0800dc;

  public static final int expanded_menu = 0x7d0800dd;

  public static final int fade = 0x7d0800de;

  public static final int fill = 0x7d0800df;

  public static final int fill_horizontal = 0x7d0800e0;

  public static final int fill_vertical = 0x7d0800e1;

  public static final int filled = 0x7d0800e2;

  public static final int find_drama_bg = 0x7d0800e3;

  public static final int fitToContents = 0x7d0800e4;

  public static final int fixed = 0x7d0800e5;

  public static final int fl_tab = 0x7d0800e6;

  public static final int flip = 0x7d0800e7;

  public static final int floating = 0x7d0800e8;

  public static final int follow = 0x7d0800e9;

  public static final int forever = 0x7d0800ea;

  public static final int fragment_container_view_tag = 0x7d0800eb;

  public static final int fullScreen = 0x7d0800ec;

  public static final int fullScreenBtn = 0x7d0800ed;

  public static final int gather_recyclerview = 0x7d0800ee;

  public static final int ghost_view = 0x7d0800ef;

  public static final int ghost_view_holder = 0x7d0800f0;

  public static final int gone = 0x7d0800f1;

  public static final int gradientLeft = 0x7d0800f2;

  public static final int gradientRight = 0x7d0800f3;

  public static final int graph = 0x7d0800f4;

  public static final int graph_wrap = 0x7d0800f5;

  public static final int group_divider = 0x7d0800f6;

  public static final int groups = 0x7d0800f7;

  public static final int guideline = 0x7d0800f8;

  public static final int header_layout = 0x7d0800f9;

  public static final int header_title = 0x7d0800fa;

  public static final int height = 0x7d0800fb;

  public static final int hideable = 0x7d0800fc;

  public static final int home = 0x7d0800fd;

  public static final int homeAsUp = 0x7d0800fe;

  public static final int honorRequest = 0x7d0800ff;

  public static final int hw_online_error_btn_setting = 0x7d080100;

  public static final int icon = 0x7d080101;

  public static final int icon_group = 0x7d080102;

  public static final int id_title_content_layout = 0x7d080103;

  public static final int id_title_content_search = 0x7d080104;

  public static final int ifRoom = 0x7d080105;

  public static final int ignore = 0x7d080106;

  public static final int ignoreRequest = 0x7d080107;

  public static final int image = 0x7d080108;

  public static final int indexView = 0x7d080109;

  public static final int indicator = 0x7d08010a;

  public static final int info = 0x7d08010b;

  public static final int infoCards = 0x7d08010c;

  public static final int interact_stub = 0x7d08010d;

  public static final int invisible = 0x7d08010e;

  public static final int inward = 0x7d08010f;

  public static final int italic = 0x7d080110;

  /**
   * The iv_ prefixed names form one contiguous block, 0x111 to 0x119, ordered by the letter after
   * the underscore. iv_add_icon is first because a is the lowest leading letter in the block.
   */
  public static final int iv_add_icon = 0x7d080111;

  public static final int iv_back = 0x7d080112;

  public static final int iv_blur = 0x7d080113;

  public static final int iv_check = 0x7d080114;

  public static final int iv_cover = 0x7d080115;

  public static final int iv_edit_close = 0x7d080116;

  public static final int iv_icon = 0x7d080117;

  public static final int iv_place = 0x7d080118;

  public static final int iv_play = 0x7d080119;

  public static final int jumpToEnd = 0x7d08011a;

  public static final int jumpToStart = 0x7d08011b;

  public static final int label = 0x7d08011c;

  public static final int labelGroup = 0x7d08011d;

  public static final int label_name = 0x7d08011e;

  public static final int labeled = 0x7d08011f;

  public static final int largeLabel = 0x7d080120;

  public static final int layout = 0x7d080121;

  public static final int left = 0x7d080122;

  public static final int leftToRight = 0x7d080123;

  public static final int likeContainer = 0x7d080124;

  public static final int likeIcon = 0x7d080125;

  public static final int likeLottie = 0x7d080126;

  public static final int likeNum = 0x7d080127;

  public static final int likeView = 0x7d080128;

  public static final int line1 = 0x7d080129;

  public static final int line3 = 0x7d08012a;

  public static final int linear = 0x7d08012b;

  public static final int listMode = 0x7d08012c;

  public static final int listPanel = 0x7d08012d;

  public static final int list_item = 0x7d08012e;

  public static final int ll_tag_layouts = 0x7d08012f;

  public static final int lockView = 0x7d080130;

  public static final int loop = 0x7d080131;

  public static final int lottie_icon = 0x7d080132;

  public static final int masked = 0x7d080133;

  public static final int material_clock_display = 0x7d080134;

  public static final int material_clock_face = 0x7d080135;

  public static final int material_clock_hand = 0x7d080136;

  public static final int material_clock_period_am_button = 0x7d080137;

  public static final int material_clock_period_pm_button = 0x7d080138;

  public static final int material_clock_period_toggle = 0x7d080139;

  public static final int material_hour_text_input = 0x7d08013a;

  public static final int material_hour_tv = 0x7d08013b;

  public static final int material_label = 0x7d08013c;

  public static final int material_minute_text_input = 0x7d08013d;

  public static final int material_minute_tv = 0x7d08013e;

  public static final int material_textinput_timepicker = 0x7d08013f;

  public static final int material_timepicker_cancel_button = 0x7d080140;

  public static final int material_timepicker_container = 0x7d080141;

  public static final int material_timepicker_edit_text = 0x7d080142;

  public static final int material_timepicker_mode_button = 0x7d080143;

  public static final int material_timepicker_ok_button = 0x7d080144;

  public static final int material_timepicker_view = 0x7d080145;

  public static final int material_value_index = 0x7d080146;

  /**
   * mediaSeekBar (0x147) and mediaSeekbar (0x148) differ only in the case of one letter. Java
   * identifiers are case-sensitive, so these are two distinct constants with two distinct values,
   * and using one in place of the other picks a different number. Uppercase B (66) sorts before
   * lowercase b (98), which is why mediaSeekBar takes the lower value.
   */
  public static final int mediaSeekBar = 0x7d080147;

  public static final int mediaSeekbar = 0x7d080148;

  public static final int message = 0x7d080149;

  public static final int middle = 0x7d08014a;

  public static final int mini = 0x7d08014b;

  public static final int month_grid = 0x7d08014c;

  public static final int month_navigation_bar = 0x7d08014d;

  public static final int month_navigation_fragment_toggle = 0x7d08014e;

  public static final int month_navigation_next = 0x7d08014f;

  public static final int month_navigation_previous = 0x7d080150;

  public static final int month_title = 0x7d080151;

  public static final int more = 0x7d080152;

  public static final int moreBtn = 0x7d080153;

  public static final int motion_base = 0x7d080154;

  /**
   * The mtrl_ names run as one block from mtrl_anchor_parent at 0x155 to
   * mtrl_view_tag_bottom_padding at 0x16b. multiply at 0x16c follows them because u (117) is
   * higher than t (116).
   */
  public static final int mtrl_anchor_parent = 0x7d080155;

  public static final int mtrl_calendar_day_selector_frame = 0x7d080156;

  public static final int mtrl_calendar_days_of_week = 0x7d080157;

  public static final int mtrl_calendar_frame = 0x7d080158;

  public static final int mtrl_calendar_main_pane = 0x7d080159;

  public static final int mtrl_calendar_months = 0x7d08015a;

  public static final int mtrl_calendar_selection_frame = 0x7d08015b;

  public static final int mtrl_calendar_text_input_frame = 0x7d08015c;

  public static final int mtrl_calendar_year_selector_frame = 0x7d08015d;

  public static final int mtrl_card_checked_layer_id = 0x7d08015e;

  public static final int mtrl_child_content_container = 0x7d08015f;

  public static final int mtrl_internal_children_alpha_tag = 0x7d080160;

  public static final int mtrl_motion_snapshot_view = 0x7d080161;

  public static final int mtrl_picker_fullscreen = 0x7d080162;

  public static final int mtrl_picker_header = 0x7d080163;

  public static final int mtrl_picker_header_selection_text = 0x7d080164;

  public static final int mtrl_picker_header_title_and_selection = 0x7d080165;

  public static final int mtrl_picker_header_toggle = 0x7d080166;

  public static final int mtrl_picker_text_input_date = 0x7d080167;

  public static final int mtrl_picker_text_input_range_end = 0x7d080168;

  public static final int mtrl_picker_text_input_range_start = 0x7d080169;

  public static final int mtrl_picker_title_text = 0x7d08016a;

  public static final int mtrl_view_tag_bottom_padding = 0x7d08016b;

  public static final int multiply = 0x7d08016c;

  public static final int navigation_header_container = 0x7d08016d;

  public static final int never = 0x7d08016e;

  public static final int noLoop = 0x7d08016f;

  public static final int noScroll = 0x7d080170;

  public static final int none = 0x7d080171;

  public static final int normal = 0x7d080172;

  public static final int notification_background = 0x7d080173;

  public static final int notification_main_column = 0x7d080174;

  public static final int notification_main_column_container = 0x7d080175;

  public static final int off = 0x7d080176;

  public static final int on = 0x7d080177;

  public static final int online_error_btn_retry = 0x7d080178;

  public static final int online_error_img_retry = 0x7d080179;

  public static final int online_error_layout = 0x7d08017a;

  public static final int outline = 0x7d08017b;

  public static final int outward = 0x7d08017c;

  public static final int packed = 0x7d08017d;

  public static final int parallax = 0x7d08017e;

  public static final int parent = 0x7d08017f;

  public static final int parentPanel = 0x7d080180;

  public static final int parentRelative = 0x7d080181;

  public static final int parent_matrix = 0x7d080182;

  public static final int password_toggle = 0x7d080183;

  public static final int path = 0x7d080184;

  public static final int pathRelative = 0x7d080185;

  public static final int pay = 0x7d080186;

  public static final int peekHeight = 0x7d080187;

  public static final int percent = 0x7d080188;

  public static final int pin = 0x7d080189;

  public static final int pip = 0x7d08018a;

  public static final int playCount = 0x7d08018b;

  public static final int playPause = 0x7d08018c;

  /**
   * playingLottie (0x18d) and playing_lottie (0x18e) are two separate constants. Uppercase L (76)
   * is lower than underscore (95), so the camelCase spelling takes the lower value. Referring to
   * either one by the other's spelling is a compile error, not a silent match.
   */
  public static final int playingLottie = 0x7d08018d;

  public static final int playing_lottie = 0x7d08018e;

  public static final int position = 0x7d08018f;

  public static final int postLayout = 0x7d080190;

  public static final int price = 0x7d080191;

  public static final int progressBar = 0x7d080192;

  public static final int progressContainer = 0x7d080193;

  public static final int progress_circular = 0x7d080194;

  public static final int progress_horizontal = 0x7d080195;

  public static final int quality = 0x7d080196;

  public static final int qualityContainer = 0x7d080197;

  public static final int qualityGroup = 0x7d080198;

  public static final int qualityTitle = 0x7d080199;

  public static final int radio = 0x7d08019a;

  public static final int ratio = 0x7d08019b;

  public static final int ratio_layout = 0x7d08019c;

  public static final int recommend_recyclerview = 0x7d08019d;

  public static final int rectangles = 0x7d08019e;

  public static final int recyclerView = 0x7d08019f;

  public static final int retryBtn = 0x7d0801a0;

  public static final int reverseSawtooth = 0x7d0801a1;

  public static final int right = 0x7d0801a2;

  public static final int rightToLeft = 0x7d0801a3;

  public static final int right_icon = 0x7d0801a4;

  public static final int right_side = 0x7d0801a5;

  public static final int root_layout = 0x7d0801a6;

  public static final int rounded = 0x7d0801a7;

  public static final int row_index_key = 0x7d0801a8;

  public static final int save_non_transition_alpha = 0x7d0801a9;

  public static final int save_overlay_view = 0x7d0801aa;

  public static final int sawtooth = 0x7d0801ab;

  public static final int scale = 0x7d0801ac;

  public static final int screen = 0x7d0801ad;

  public static final int scroll = 0x7d0801ae;

  public static final int scrollIndicatorDown = 0x7d0801af;

  public static final int scrollIndicatorUp = 0x7d0801b0;

  /**
   * scrollView (0x1b1) and scroll_view (0x1b2) follow the same pattern as other camelCase and
   * underscore pairs. V (86) precedes underscore (95), so the camelCase form gets the lower
   * number. They remain distinct values that cannot be swapped.
   */
  public static final int scrollView = 0x7d0801b1;

  public static final int scroll_view = 0x7d0801b2;

  public static final int scrollable = 0x7d0801b3;

  /**
   * Every search-prefixed name is contiguous, from search at 0x1b4 to search_voice_btn at 0x1be.
   * The bare search comes first by the prefix rule, and the underscore forms follow in letter
   * order of the next word.
   */
  public static final int search = 0x7d0801b4;

  public static final int search_badge = 0x7d0801b5;

  public static final int search_bar = 0x7d0801b6;

  public static final int search_button = 0x7d0801b7;

  public static final int search_close_btn = 0x7d0801b8;

  public static final int search_edit_frame = 0x7d0801b9;

  public static final int search_go_btn = 0x7d0801ba;

  public static final int search_mag_icon = 0x7d0801bb;

  public static final int search_plate = 0x7d0801bc;

  public static final int search_src_text = 0x7d0801bd;

  public static final int search_voice_btn = 0x7d0801be;

  public static final int seekBar = 0x7d0801bf;

  public static final int seekBarContainer = 0x7d0801c0;

  public static final int selectEpisodeDesc = 0x7d0801c1;

  public static final int select_dialog_listview = 0x7d0801c2;

  public static final int selected = 0x7d0801c3;

  public static final int selection_type = 0x7d0801c4;

  public static final int shadow = 0x7d0801c5;

  public static final int shortVideoSceneView = 0x7d0801c6;

  public static final int shortcut = 0x7d0801c7;

  public static final int showCustom = 0x7d0801c8;

  public static final int showHome = 0x7d0801c9;

  public static final int showTitle = 0x7d0801ca;

  public static final int sin = 0x7d0801cb;

  public static final int skipCollapsed = 0x7d0801cc;

  public static final int slide = 0x7d0801cd;

  public static final int smallLabel = 0x7d0801ce;

  public static final int snackbar_action = 0x7d0801cf;

  public static final int snackbar_text = 0x7d0801d0;

  public static final int snap = 0x7d0801d1;

  public static final int snapMargins = 0x7d0801d2;

  public static final int spacer = 0x7d0801d3;

  public static final int special_effects_controller_view_tag = 0x7d0801d4;

  public static final int speed = 0x7d0801d5;

  public static final int speedArrow = 0x7d0801d6;

  public static final int speedContainer = 0x7d0801d7;

  public static final int speedDesc = 0x7d0801d8;

  public static final int speedGroup = 0x7d0801d9;

  public static final int speedTitle = 0x7d0801da;

  /**
   * The speed_ names with numeric suffixes take 0x1db to 0x1e0 in increasing numeric order. Every
   * suffix has exactly three digits, so comparing characters one at a time gives the same order as
   * comparing the numbers: 075 is below 100, which is below 125, and so on up to 200. A suffix of
   * a different width would break this, as the accessibility_custom_action entries show.
   */
  public static final int speed_075 = 0x7d0801db;

  public static final int speed_100 = 0x7d0801dc;

  public static final int speed_125 = 0x7d0801dd;

  public static final int speed_150 = 0x7d0801de;

  public static final int speed_175 = 0x7d0801df;

  public static final int speed_200 = 0x7d0801e0;

  public static final int spline = 0x7d0801e1;

  public static final int split_action_bar = 0x7d0801e2;

  public static final int spread = 0x7d0801e3;

  public static final int spread_inside = 0x7d0801e4;

  public static final int square = 0x7d0801e5;

  public static final int src_atop = 0x7d0801e6;

  public static final int src_in = 0x7d0801e7;

  public static final int src_over = 0x7d0801e8;

  public static final int standard = 0x7d0801e9;

  public static final int start = 0x7d0801ea;

  public static final int startHorizontal = 0x7d0801eb;

  public static final int startToEnd = 0x7d0801ec;

  public static final int startVertical = 0x7d0801ed;

  /**
   * stata_layout (0x1ee) sorts before staticLayout (0x1ef) because a (97) is lower than i (105) at
   * the fifth character. The spelling is taken as written, and the value depends on it.
   */
  public static final int stata_layout = 0x7d0801ee;

  public static final int staticLayout = 0x7d0801ef;

  public static final int staticPostLayout = 0x7d0801f0;

  public static final int statusAndTotal = 0x7d0801f1;

  public static final int status_bar_placeholder = 0x7d0801f2;

  public static final int stop = 0x7d0801f3;

  public static final int stretch = 0x7d0801f4;

  public static final int submenuarrow = 0x7d0801f5;

  public static final int submit_area = 0x7d0801f6;

  public static final int subtitle = 0x7d0801f7;

  public static final int subtitleContainer = 0x7d0801f8;

  public static final int swipeRefreshLayout = 0x7d0801f9;

  public static final int tabMode = 0x7d0801fa;

  public static final int tabRecyclerView = 0x7d0801fb;

  public static final int tabText = 0x7d0801fc;

  /**
   * The tag_ names form one block from 0x1fd to 0x209, ordered by the word after the prefix.
   * tag_accessibility_actions comes first because c precedes h at the first differing position
   * after tag_accessibility_.
   */
  public static final int tag_accessibility_actions = 0x7d0801fd;

  public static final int tag_accessibility_clickable_spans = 0x7d0801fe;

  public static final int tag_accessibility_heading = 0x7d0801ff;

  public static final int tag_accessibility_pane_title = 0x7d080200;

  public static final int tag_on_apply_window_listener = 0x7d080201;

  public static final int tag_on_receive_content_listener = 0x7d080202;

  public static final int tag_on_receive_content_mime_types = 0x7d080203;

  public static final int tag_screen_reader_focusable = 0x7d080204;

  public static final int tag_state_description = 0x7d080205;

  public static final int tag_transition_group = 0x7d080206;

  public static final int tag_unhandled_key_event_manager = 0x7d080207;

  public static final int tag_unhandled_key_listeners = 0x7d080208;

  public static final int tag_window_insets_animation_callback = 0x7d080209;

  /**
   * The four test_ names (0x20a to 0x20d) order checkbox before radiobutton, and within each pair
   * android before app. At that pair the letters n (110) and p (112) decide the order.
   */
  public static final int test_checkbox_android_button_tint = 0x7d08020a;

  public static final int test_checkbox_app_button_tint = 0x7d08020b;

  public static final int test_radiobutton_android_button_tint = 0x7d08020c;

  public static final int test_radiobutton_app_button_tint = 0x7d08020d;

  /**
   * text (0x20e) precedes text1 and text2 by the prefix rule. Those two precede textEnd because
   * the digits 1 and 2 (49, 50) are below uppercase E (69). The underscore forms text_input_* come
   * after all the camelCase text names, and textinput_* come after those, since underscore (95) is
   * lower than i (105).
   */
  public static final int text = 0x7d08020e;

  public static final int text1 = 0x7d08020f;

  public static final int text2 = 0x7d080210;

  public static final int textEnd = 0x7d080211;

  public static final int textSpacerNoButtons = 0x7d080212;

  public static final int textSpacerNoTitle = 0x7d080213;

  public static final int textStart = 0x7d080214;

  public static final int textTop = 0x7d080215;

  public static final int text_input_end_icon = 0x7d080216;

  public static final int text_input_error_icon = 0x7d080217;

  public static final int text_input_start_icon = 0x7d080218;

  public static final int textinput_counter = 0x7d080219;

  public static final int textinput_error = 0x7d08021a;

  public static final int textinput_helper_text = 0x7d08021b;

  public static final int textinput_placeholder = 0x7d08021c;

  public static final int textinput_prefix_text = 0x7d08021d;

  public static final int textinput_suffix_text = 0x7d08021e;

  public static final int time = 0x7d08021f;

  public static final int timeContainer = 0x7d080220;

  public static final int title = 0x7d080221;

  public static final int titleBar = 0x7d080222;

  public static final int titleDividerNoCustom = 0x7d080223;

  public static final int title_template = 0x7d080224;

  public static final int toggle = 0x7d080225;

  public static final int top = 0x7d080226;

  public static final int topPanel = 0x7d080227;

  public static final int top_label = 0x7d080228;

  public static final int touch_outside = 0x7d080229;

  public static final int transitionToEnd = 0x7d08022a;

  public static final int transitionToStart = 0x7d08022b;

  public static final int transitionView = 0x7d08022c;

  public static final int transition_current_scene = 0x7d08022d;

  public static final int transition_layout_save = 0x7d08022e;

  public static final int transition_position = 0x7d08022f;

  public static final int transition_scene_layoutid_cache = 0x7d080230;

  public static final int transition_transform = 0x7d080231;

  public static final int triangle = 0x7d080232;

  /**
   * The tv_ names are contiguous, 0x233 to 0x23f, from tv_collection to tv_title. tv_collection is
   * distinct from collection (0x90) and collection_count (0x91) even though the word overlaps,
   * because only the full identifier decides the value.
   */
  public static final int tv_collection = 0x7d080233;

  public static final int tv_complete = 0x7d080234;

  public static final int tv_continue_play = 0x7d080235;

  public static final int tv_delete = 0x7d080236;

  public static final int tv_drama_count = 0x7d080237;

  public static final int tv_edit_title = 0x7d080238;

  public static final int tv_episode = 0x7d080239;

  public static final int tv_find_drama = 0x7d08023a;

  public static final int tv_gather = 0x7d08023b;

  public static final int tv_manage = 0x7d08023c;

  public static final int tv_progress = 0x7d08023d;

  public static final int tv_select_all = 0x7d08023e;

  public static final int tv_title = 0x7d08023f;

  public static final int unchecked = 0x7d080240;

  public static final int uniform = 0x7d080241;

  public static final int unlabeled = 0x7d080242;

  public static final int up = 0x7d080243;

  public static final int useLogo = 0x7d080244;

  public static final int userAvatar = 0x7d080245;

  public static final int userName = 0x7d080246;

  /**
   * The four vevod_ names are adjacent, 0x247 to 0x24a. Their odd prefix is used exactly as
   * spelled and sorts after uppercase-free v names such as up and useLogo only because of the
   * first character v.
   */
  public static final int vevod_drama_shadow = 0x7d080247;

  public static final int vevod_playerror_progress = 0x7d080248;

  public static final int vevod_triggerDelayKey = 0x7d080249;

  public static final int vevod_triggerLastTimeKey = 0x7d08024a;

  /**
   * videoDesc, videoView and videoViewContainer take 0x24b to 0x24d. videoView precedes
   * videoViewContainer by the prefix rule, and videoDesc precedes both because D (68) is lower
   * than V (86).
   */
  public static final int videoDesc = 0x7d08024b;

  public static final int videoView = 0x7d08024c;

  public static final int videoViewContainer = 0x7d08024d;

  public static final int viewPager2 = 0x7d08024e;

  public static final int view_line = 0x7d08024f;

  public static final int view_offset_helper = 0x7d080250;

  /**
   * The three view_tree_ names (0x251 to 0x253) order lifecycle, saved and view by first letter.
   * viewpager (0x254) follows all view_ names because p (112) is higher than underscore (95),
   * while viewPager2 (0x24e) precedes them because uppercase P (80) is lower.
   */
  public static final int view_tree_lifecycle_owner = 0x7d080251;

  public static final int view_tree_saved_state_registry_owner = 0x7d080252;

  public static final int view_tree_view_model_store_owner = 0x7d080253;

  public static final int viewpager = 0x7d080254;

  public static final int visible = 0x7d080255;

  public static final int visible_removing_fragment_view_tag = 0x7d080256;

  public static final int volumeContainer = 0x7d080257;

  public static final int volumeIcon = 0x7d080258;

  public static final int watchFullDramaBtn = 0x7d080259;

  public static final int width = 0x7d08025a;

  public static final int withText = 0x7d08025b;

  public static final int withinBounds = 0x7d08025c;

  public static final int wrap = 0x7d08025d;

  public static final int wrap_content = 0x7d08025e;

  /**
   * This last entry holds the highest value, 0x7d08025f. Offset 0x25f is 607, so counting from
   * offset zero the class has 608 constants. Every value stays well below 0x7fffffff, so all of
   * them are positive ints and compare without sign surprises. Inserting a name in sorted position
   * while keeping the step of one would shift every value after it by one.
   */
  public static final int zero_corner_chip = 0x7d08025f;
}
