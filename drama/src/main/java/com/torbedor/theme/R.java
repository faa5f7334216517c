package com.torbedor.theme;

public final class R
{
	private R()
	{
	}

	public static final class color
	{
		/** 主屏背景色 **/
		public static final int A1_background_color = 0x7f010000;
		public static final int A2_SubHeaderDivider_color = 0x7f010001;
		/** 顶栏底栏颜色 **/
		public static final int A3_bar_color = 0x7f010002;
		/** 动作色 **/
		public static final int A4_brand_color = 0x7f010003;
		/** VIP专属色 **/
		public static final int A5_VIP_color = 0x7f010004;
		public static final int account_cancellation_btn = 0x7f010005;
		public static final int account_cancellation_content = 0x7f010006;
		public static final int account_cancellation_feedback_common = 0x7f010007;
		public static final int account_cancellation_feedback_container_bg = 0x7f010008;
		public static final int account_cancellation_right_tvx = 0x7f010009;
		public static final int account_head_divider_color = 0x7f01000a;
		public static final int app_download_text_black = 0x7f01000b;
		public static final int background_color = 0x7f01000c;
		public static final int black = 0x7f01000d;
		public static final int book_shelf_folder_bg_color = 0x7f01000e;
		public static final int book_shelf_folder_border_color = 0x7f01000f;
		/**
		 * 阅读时长
		 **/
		public static final int bookshelf_read_time_color = 0x7f010010;
		public static final int category_left_tab_divider_color = 0x7f010011;
		public static final int colorArea = 0x7f010012;
		public static final int colorPrimary = 0x7f010013;
		public static final int colorSubBackground = 0x7f010014;
		public static final int color_00ffffff = 0x7f010015;
		public static final int color_08_222222 = 0x7f010016;
		public static final int color_0A_FFFFFF = 0x7f010017;
		public static final int color_0D000000 = 0x7f010018;
		public static final int color_0D222222 = 0x7f010019;
		public static final int color_0D_000000 = 0x7f01001a;
		public static final int color_0D_CD2325 = 0x7f01001b;
		public static final int color_0D_FFFFFF = 0x7f01001c;
		public static final int color_14_FFFFFF = 0x7f01001d;
		public static final int color_19_000000 = 0x7f01001e;
		public static final int color_1A000000 = 0x7f01001f;
		public static final int color_1A1A1A = 0x7f010020;
		public static final int color_1ACD2325 = 0x7f010021;
		public static final int color_1A_000000 = 0x7f010022;
		public static final int color_1A_222222 = 0x7f010023;
		public static final int color_1A_FFFFFF = 0x7f010024;
		public static final int color_1E_FFFFFF = 0x7f010025;
		public static final int color_1a1a1a = 0x7f010026;
		public static final int color_222222 = 0x7f010027;
		public static final int color_26222222 = 0x7f010028;
		public static final int color_28_000000 = 0x7f010029;
		public static final int color_33000000 = 0x7f01002a;
		public static final int color_33182233 = 0x7f01002b;
		public static final int color_33_CD2325 = 0x7f01002c;
		public static final int color_33_F8E71C = 0x7f01002d;
		public static final int color_33_FF9F00 = 0x7f01002e;
		public static final int color_33_FFFFFF = 0x7f01002f;
		public static final int color_33_cd2325 = 0x7f010030;
		public static final int color_4D_000000 = 0x7f010031;
		public static final int color_4D_FFFFFF = 0x7f010032;
		public static final int color_4d000000 = 0x7f010033;
		public static final int color_59222222 = 0x7f010034;
		public static final int color_59_1A1A1A = 0x7f010035;
		public static final int color_59_222222 = 0x7f010036;
		public static final int color_59_363A3D = 0x7f010037;
		public static final int color_59_E8554D = 0x7f010038;
		public static final int color_5c_ffffff = 0x7f010039;
		public static final int color_61_000000 = 0x7f01003a;
		public static final int color_61_CD2325 = 0x7f01003b;
		public static final int color_61_FFFFFF = 0x7f01003c;
		public static final int color_66000000 = 0x7f01003d;
		public static final int color_66_000000 = 0x7f01003e;
		public static final int color_7F1A1A1A = 0x7f01003f;
		public static final int color_80000000 = 0x7f010040;
		public static final int color_80FFFFFF = 0x7f010041;
		public static final int color_80_030303 = 0x7f010042;
		public static final int color_80_222222 = 0x7f010043;
		public static final int color_80_CD2325 = 0x7f010044;
		public static final int color_80_FFFFFF = 0x7f010045;
		public static final int color_80cd2325 = 0x7f010046;
		public static final int color_99000000 = 0x7f010047;
		public static final int color_99_000000 = 0x7f010048;
		public static final int color_99_ffffff = 0x7f010049;
		public static final int color_A6222222 = 0x7f01004a;
		public static final int color_A6_222222 = 0x7f01004b;
		public static final int color_A8_FFFFFF = 0x7f01004c;
		public static final int color_D9202224 = 0x7f01004d;
		public static final int color_E6000000 = 0x7f01004e;
		public static final int color_E6_FFFFFF = 0x7f01004f;
		public static final int color_F1F1F1 = 0x7f010050;
		public static final int color_F1F3F5 = 0x7f010051;
		public static final int color_F2_000000 = 0x7f010052;
		public static final int color_F2_0D0D0D = 0x7f010053;
		public static final int color_F2_1A1A1A = 0x7f010054;
		public static final int color_F2_FCFCFC = 0x7f010055;
		public static final int color_F2_FFFFFF = 0x7f010056;
		public static final int color_FA_FFFFFF = 0x7f010057;
		public static final int color_FF000000 = 0x7f010058;
		public static final int color_FF634305 = 0x7f010059;
		public static final int color_FF666666 = 0x7f01005a;
		public static final int color_FFCD2325 = 0x7f01005b;
		public static final int color_FFEFE2C7 = 0x7f01005c;
		public static final int color_FFF2F2F2 = 0x7f01005d;
		public static final int color_FFF5F5F5 = 0x7f01005e;
		public static final int color_FFFAFAFA = 0x7f01005f;
		public static final int color_FFFFFFFF = 0x7f010060;
		public static final int color_FF_0D0D0D = 0x7f010061;
		public static final int color_FF_191919 = 0x7f010062;
		public static final int color_FF_1A1A1A = 0x7f010063;
		public static final int color_FF_222222 = 0x7f010064;
		public static final int color_FF_262626 = 0x7f010065;
		public static final int color_FF_303030 = 0x7f010066;
		public static final int color_FF_634305 = 0x7f010067;
		public static final int color_FF_999999 = 0x7f010068;
		public static final int color_FF_C13A40 = 0x7f010069;
		public static final int color_FF_C2333E = 0x7f01006a;
		public static final int color_FF_CCCCCC = 0x7f01006b;
		public static final int color_FF_CD2325 = 0x7f01006c;
		public static final int color_FF_CD323C = 0x7f01006d;
		public static final int color_FF_E4E4E4 = 0x7f01006e;
		public static final int color_FF_E7E7E7 = 0x7f01006f;
		public static final int color_FF_E8554D = 0x7f010070;
		public static final int color_FF_EF8F5B = 0x7f010071;
		public static final int color_FF_EFE2C7 = 0x7f010072;
		public static final int color_FF_F2F2F2 = 0x7f010073;
		public static final int color_FF_F8E71C = 0x7f010074;
		public static final int color_FF_FA2A2D = 0x7f010075;
		public static final int color_FF_FCD00A = 0x7f010076;
		public static final int color_FF_FF8500 = 0x7f010077;
		public static final int color_FF_FFFFFF = 0x7f010078;
		public static final int color_OD_222222 = 0x7f010079;
		public static final int color_a6222222 = 0x7f01007a;
		public static final int color_background = 0x7f01007b;
		public static final int color_background_0D000000 = 0x7f01007c;
		public static final int color_background_FFF1F3F5 = 0x7f01007d;
		public static final int color_background_FFFAFAFA = 0x7f01007e;
		public static final int color_background_FF_F5F5F5 = 0x7f01007f;
		public static final int color_background_f3f3f3 = 0x7f010080;
		public static final int color_background_fffcfcfc = 0x7f010081;
		public static final int color_background_read_tts = 0x7f010082;
		public static final int color_banner_FF_F8F8F8 = 0x7f010083;
		public static final int color_bg_book_view = 0x7f010084;
		public static final int color_bg_press_book_view = 0x7f010085;
		public static final int color_bookcover_shadow = 0x7f010086;
		public static final int color_btn_pressed = 0x7f010087;
		public static final int color_btn_stroke = 0x7f010088;
		public static final int color_button_FFFFFFFF = 0x7f010089;
		public static final int color_cartoon_view_float_222222 = 0x7f01008a;
		public static final int color_category_bg = 0x7f01008b;
		public static final int color_category_book_default_background = 0x7f01008c;
		public static final int color_category_header_unselected_text = 0x7f01008d;
		public static final int color_category_title = 0x7f01008e;
		public static final int color_cd2325 = 0x7f01008f;
		public static final int color_common_66000000 = 0x7f010090;
		public static final int color_common_E6000000 = 0x7f010091;
		/** 通用区域点击变色 **/
		public static final int color_common_area_pressed = 0x7f010092;
		public static final int color_common_background = 0x7f010093;
		public static final int color_common_bg = 0x7f010094;
		/**
		 * 禁用状态字色
		 **/
		public static final int color_common_disable = 0x7f010095;
		public static final int color_common_divider_line = 0x7f010096;
		public static final int color_common_divider_line_transparent = 0x7f010097;
		public static final int color_common_forth = 0x7f010098;
		public static final int color_common_middle = 0x7f010099;
		public static final int color_common_navigation_bar = 0x7f01009a;
		public static final int color_common_primary = 0x7f01009b;
		public static final int color_common_secondary = 0x7f01009c;
		public static final int color_common_tertiary = 0x7f01009d;
		public static final int color_common_text_accent = 0x7f01009e;
		public static final int color_common_text_accent_pressed = 0x7f01009f;
		public static final int color_common_text_accent_pressed_second = 0x7f0100a0;
		public static final int color_common_text_disable = 0x7f0100a1;
		public static final int color_common_text_hint = 0x7f0100a2;
		public static final int color_common_text_primary = 0x7f0100a3;
		public static final int color_common_text_primary_E6 = 0x7f0100a4;
		public static final int color_common_text_primary_pressed = 0x7f0100a5;
		public static final int color_common_text_secondary = 0x7f0100a6;
		public static final int color_common_text_tertiary = 0x7f0100a7;
		public static final int color_common_text_tertiary_light = 0x7f0100a8;
		public static final int color_common_text_tertiary_pressed = 0x7f0100a9;
		public static final int color_common_theme_background = 0x7f0100aa;
		public static final int color_common_theme_background_pressed = 0x7f0100ab;
		public static final int color_common_window_background = 0x7f0100ac;
		public static final int color_content_divider_line = 0x7f0100ad;
		public static final int color_content_divider_rect = 0x7f0100ae;
		public static final int color_dialog_FFFFFFFF = 0x7f0100af;
		/**
		 * 弹窗按钮间分割线
		 **/
		public static final int color_dialog_footer_btn_divider_line = 0x7f0100b0;
		public static final int color_divider = 0x7f0100b1;
		public static final int color_divider_FF_E7E7E7 = 0x7f0100b2;
		public static final int color_divider_FF_F5F5F5 = 0x7f0100b3;
		public static final int color_divider_OD_000000 = 0x7f0100b4;
		public static final int color_divider_dddddd = 0x7f0100b5;
		public static final int color_divider_eeeeee = 0x7f0100b6;
		public static final int color_divider_item = 0x7f0100b7;
		public static final int color_e5000000 = 0x7f0100b8;
		public static final int color_e8554d = 0x7f0100b9;
		public static final int color_e9f0e5 = 0x7f0100ba;
		public static final int color_edittext_limit_prompt = 0x7f0100bb;
		public static final int color_eebb45 = 0x7f0100bc;
		public static final int color_eeeeee = 0x7f0100bd;
		public static final int color_end_view_divider = 0x7f0100be;
		/**
		 * 末页
		 **/
		public static final int color_end_view_tv = 0x7f0100bf;
		public static final int color_f2f4fa = 0x7f0100c0;
		public static final int color_f2ffffff = 0x7f0100c1;
		public static final int color_f3f3f3 = 0x7f0100c2;
		public static final int color_f5f5f5 = 0x7f0100c3;
		public static final int color_fcfcfc = 0x7f0100c4;
		public static final int color_ff333333 = 0x7f0100c5;
		public static final int color_ff59222222 = 0x7f0100c6;
		public static final int color_ff999999 = 0x7f0100c7;
		public static final int color_ff_222222 = 0x7f0100c8;
		public static final int color_ff_909090 = 0x7f0100c9;
		public static final int color_ff_f8f8f8 = 0x7f0100ca;
		public static final int color_fff3f3f3 = 0x7f0100cb;
		public static final int color_fff5f5f5 = 0x7f0100cc;
		public static final int color_ffffffff = 0x7f0100cd;
		public static final int color_file_browser_bg = 0x7f0100ce;
		public static final int color_float_audition_background = 0x7f0100cf;
		public static final int color_item_press_background = 0x7f0100d0;
		public static final int color_k4_bg = 0x7f0100d1;
		public static final int color_k4_pressed = 0x7f0100d2;
		/**
		 * 本地和收藏跟tab条颜色
		 **/
		public static final int color_local_slide_tab_strip = 0x7f0100d3;
		public static final int color_main_tab_bg = 0x7f0100d4;
		public static final int color_navation_bar_FF_E5E5E5 = 0x7f0100d5;
		public static final int color_navationbar_FF_FAFAFA = 0x7f0100d6;
		public static final int color_play_header_layout_background = 0x7f0100d7;
		/**
		 * 重置按钮颜色
		 **/
		public static final int color_reset_button = 0x7f0100d8;
		public static final int color_search_read_button_pressed_layer = 0x7f0100d9;
		public static final int color_search_split_line = 0x7f0100da;
		public static final int color_search_suggest_item_bg = 0x7f0100db;
		public static final int color_setting_group_title = 0x7f0100dc;
		public static final int color_share_item_border = 0x7f0100dd;
		public static final int color_share_item_pressed = 0x7f0100de;
		public static final int color_share_theme_background = 0x7f0100df;
		public static final int color_text_1A1A1A = 0x7f0100e0;
		public static final int color_text_7F_000000 = 0x7f0100e1;
		public static final int color_text_80_000000 = 0x7f0100e2;
		public static final int color_text_A6_222222 = 0x7f0100e3;
		public static final int color_text_FF_000000 = 0x7f0100e4;
		public static final int color_text_FF_333333 = 0x7f0100e5;
		public static final int color_text_FF_4A4A4A = 0x7f0100e6;
		public static final int color_text_brown = 0x7f0100e7;
		public static final int color_text_color_FF1A1A1A = 0x7f0100e8;
		public static final int color_text_ff_fcfcfc = 0x7f0100e9;
		public static final int color_text_white_pure = 0x7f0100ea;
		public static final int color_text_yellow = 0x7f0100eb;
		public static final int color_titleBar_FF_F2F2F2 = 0x7f0100ec;
		public static final int color_titlebar_bg = 0x7f0100ed;
		public static final int color_toast_text = 0x7f0100ee;
		public static final int color_toolbar_white = 0x7f0100ef;
		public static final int color_top_menu_line = 0x7f0100f0;
		public static final int color_white2 = 0x7f0100f1;
		public static final int color_white_line = 0x7f0100f2;
		public static final int color_white_navigation_bar = 0x7f0100f3;
		public static final int comment_color = 0x7f0100f4;
		public static final int default_circle_indicator_page_color = 0x7f0100f5;
		public static final int detail_black = 0x7f0100f6;
		public static final int detail_black2 = 0x7f0100f7;
		public static final int detail_gray = 0x7f0100f8;
		public static final int detail_gray_2 = 0x7f0100f9;
		public static final int detail_light_gray = 0x7f0100fa;
		public static final int detail_rect = 0x7f0100fb;
		public static final int detail_red = 0x7f0100fc;
		public static final int detail_weight_white = 0x7f0100fd;
		public static final int detail_white = 0x7f0100fe;
		public static final int dialog_menu_item_tv_bg_pressed = 0x7f0100ff;
		public static final int digest_color_61000000 = 0x7f010100;
		public static final int digest_layout_bg_color = 0x7f010101;
		public static final int divide_item = 0x7f010102;
		public static final int divide_line = 0x7f010103;
		public static final int divider_color = 0x7f010104;
		public static final int divider_color_transparent = 0x7f010105;
		public static final int editor_circle_indicator_selected = 0x7f010106;
		public static final int editor_emot_buy_prompt = 0x7f010107;
		/**
		 * 表情图文字
		 **/
		public static final int editor_emot_img_name = 0x7f010108;
		public static final int emui_accent = 0x7f010109;
		public static final int emui_color_gray_5 = 0x7f01010a;
		public static final int emui_color_gray_7 = 0x7f01010b;
		public static final int fcfcfc = 0x7f01010c;
		public static final int ff_fcfcfc = 0x7f01010d;
		/**
		 * ffffff10%不透明度
		 **/
		public static final int ffffff_10_percent = 0x7f01010e;
		public static final int ffffff_38_percent = 0x7f01010f;
		public static final int font_black = 0x7f010110;
		public static final int general_share_color__e8554d_c2443e = 0x7f010111;
		public static final int guide_bg_solid_color = 0x7f010112;
		public static final int guide_bt_border = 0x7f010113;
		public static final int guide_bt_press_bg_color = 0x7f010114;
		public static final int guide_font_white = 0x7f010115;
		public static final int guide_line_color = 0x7f010116;
		public static final int hw_account_head_divider_line = 0x7f010117;
		public static final int hw_category_color = 0x7f010118;
		public static final int hw_categpry_bg_color = 0x7f010119;
		/** 横版封面边框 **/
		public static final int hw_color_bookcover_border = 0x7f01011a;
		/** 华为标准区域颜色 **/
		public static final int hw_color_common_area = 0x7f01011b;
		public static final int hw_icon_000000 = 0x7f01011c;
		public static final int hw_icon_999999 = 0x7f01011d;
		public static final int hw_item_divider_f_color = 0x7f01011e;
		public static final int hw_item_h1_text_color = 0x7f01011f;
		public static final int hw_item_h2_text_color = 0x7f010120;
		public static final int hw_item_h3_text_color = 0x7f010121;
		public static final int hw_tag_bg = 0x7f010122;
		public static final int hw_text_color_light_secondary = 0x7f010123;
		public static final int hw_text_color_primary = 0x7f010124;
		public static final int hw_text_color_secondary = 0x7f010125;
		public static final int hw_theme_second_color = 0x7f010126;
		public static final int hw_title_large_text_color = 0x7f010127;
		public static final int hw_title_text_color = 0x7f010128;
		public static final int icon_normal = 0x7f010129;
		public static final int item_book_cover_gradient_end_color = 0x7f01012a;
		public static final int item_book_cover_gradient_start_color = 0x7f01012b;
		public static final int item_book_pressed_color = 0x7f01012c;
		public static final int item_book_tv_price_original_color = 0x7f01012d;
		public static final int item_book_tv_tag_color = 0x7f01012e;
		public static final int item_divider_f_color = 0x7f01012f;
		public static final int item_h1_text_color = 0x7f010130;
		public static final int item_h2_text_color = 0x7f010131;
		public static final int item_h3_light_text_color = 0x7f010132;
		public static final int item_h3_summary_text_color = 0x7f010133;
		public static final int item_h3_text_color = 0x7f010134;
		public static final int item_h4_text_color = 0x7f010135;
		public static final int item_invalidate = 0x7f010136;
		public static final int item_pressed_color = 0x7f010137;
		public static final int item_retry_text_color = 0x7f010138;
		public static final int light_color = 0x7f010139;
		public static final int light_color_press = 0x7f01013a;
		public static final int list_item_divider_black_color = 0x7f01013b;
		public static final int list_item_divider_color = 0x7f01013c;
		public static final int login_getcode_font_selector = 0x7f01013d;
		public static final int mine_prefer_set_root_bg = 0x7f01013e;
		public static final int msg_center_bottom_navi = 0x7f01013f;
		public static final int msg_center_del_enable = 0x7f010140;
		/**
		 * 消息中心itembg
		 **/
		public static final int msg_center_item_bg = 0x7f010141;
		public static final int msg_center_item_h1 = 0x7f010142;
		public static final int msg_center_item_h2 = 0x7f010143;
		public static final int msg_center_item_line = 0x7f010144;
		public static final int navigation_bar_background_color = 0x7f010145;
		public static final int pop_window_background_color = 0x7f010146;
		public static final int read_award_round_bg_color = 0x7f010147;
		public static final int read_award_round_color = 0x7f010148;
		public static final int read_award_round_progress_color = 0x7f010149;
		public static final int read_award_tv_color = 0x7f01014a;
		public static final int search_color_08222222 = 0x7f01014b;
		public static final int search_color_222222 = 0x7f01014c;
		public static final int search_color_26222222 = 0x7f01014d;
		public static final int search_color_59222222 = 0x7f01014e;
		public static final int search_color_666666 = 0x7f01014f;
		public static final int search_color_80000000 = 0x7f010150;
		public static final int search_color_999999 = 0x7f010151;
		public static final int search_color_a660a6f8 = 0x7f010152;
		public static final int search_color_black = 0x7f010153;
		public static final int search_color_e4ac2f = 0x7f010154;
		public static final int search_color_e8554d = 0x7f010155;
		public static final int search_color_e8e8e8 = 0x7f010156;
		public static final int search_color_eeeeee = 0x7f010157;
		public static final int search_color_f3f3f3 = 0x7f010158;
		public static final int search_color_f5f5f5 = 0x7f010159;
		public static final int search_color_line = 0x7f01015a;
		public static final int search_color_trans_00000000 = 0x7f01015b;
		public static final int selector_login_text_color = 0x7f01015c;
		public static final int selector_slidingtabstrip_text_primary = 0x7f01015d;
		public static final int selector_text_primary = 0x7f01015e;
		public static final int selector_textview_accent = 0x7f01015f;
		public static final int share_bg_color = 0x7f010160;
		public static final int sliding_bar_color_bg = 0x7f010161;
		public static final int sliding_tab_bar_bottomborder = 0x7f010162;
		public static final int sliding_tab_rip_indicator_color = 0x7f010163;
		public static final int sliding_tab_strip_background = 0x7f010164;
		public static final int sliding_tab_title_text_color = 0x7f010165;
		public static final int spinner_background_color = 0x7f010166;
		public static final int textColorTertiary = 0x7f010167;
		public static final int theme_big_title_color = 0x7f010168;
		/**
		 * 书架状态栏颜色
		 **/
		public static final int theme_bookshelf_statusbar_color = 0x7f010169;
		public static final int theme_color = 0x7f01016a;
		public static final int theme_color_font = 0x7f01016b;
		public static final int theme_image_color = 0x7f01016c;
		public static final int theme_mefragment_item_text_color = 0x7f01016d;
		/**
		 * 我的页面副标题颜色
		 **/
		public static final int theme_mefragment_item_text_desc_color = 0x7f01016e;
		public static final int theme_red_font_color = 0x7f01016f;
		public static final int theme_rootview_backgroud = 0x7f010170;
		public static final int theme_search_button_text_color = 0x7f010171;
		public static final int theme_statusbar_background_color = 0x7f010172;
		public static final int theme_statusbar_cover_color = 0x7f010173;
		public static final int theme_title_color = 0x7f010174;
		public static final int theme_window_background_color = 0x7f010175;
		public static final int third_account_bg = 0x7f010176;
		public static final int title_bar_menu_color = 0x7f010177;
		/**
		 * Toast背景颜色
		 **/
		public static final int toast_background_color = 0x7f010178;
		public static final int tool_bar_background_color = 0x7f010179;
		public static final int transparent = 0x7f01017a;
		public static final int white = 0x7f01017b;
		public static final int white_pure = 0x7f01017c;
		public static final int windowBackground = 0x7f01017d;
		public static final int zyeditor_controlbar_bg = 0x7f01017e;

		private color()
		{
		}
	}

	public static final class dimen
	{
		/** 圆角尺寸 **/
		public static final int btn_radius = 0x7f020000;
		public static final int btn_radius_emui10 = 0x7f020001;
		public static final int common_btn_radius = 0x7f020002;
		public static final int common_btn_stroke_width = 0x7f020003;
		public static final int common_divide_line = 0x7f020004;
		/**
		 * 内容区分割线高度
		 **/
		public static final int content_divider_line_height = 0x7f020005;
		public static final int content_divider_rect_height = 0x7f020006;
		public static final int content_margin_bottom = 0x7f020007;
		public static final int content_margin_hor = 0x7f020008;
		public static final int content_margin_top_m = 0x7f020009;
		public static final int content_margin_top_s = 0x7f02000a;
		/**
		 * 圆角半径
		 **/
		public static final int corners = 0x7f02000b;
		public static final int dialog_circle_radius = 0x7f02000c;
		/**
		 * 弹窗按钮间分割线宽度
		 **/
		public static final int dialog_footer_btn_divideline_width = 0x7f02000d;
		public static final int divider_line_height = 0x7f02000e;
		public static final int divider_sect_no_content_height = 0x7f02000f;
		public static final int dp_1 = 0x7f020010;
		public static final int dp_120 = 0x7f020011;
		public static final int dp_16 = 0x7f020012;
		public static final int dp_2 = 0x7f020013;
		public static final int dp_4 = 0x7f020014;
		public static final int dp_45 = 0x7f020015;
		public static final int dp_56 = 0x7f020016;
		public static final int dp_6 = 0x7f020017;
		public static final int dp_8 = 0x7f020018;
		/** emui系统二级文字 **/
		public static final int emui_master_body_2 = 0x7f020019;
		/** titlebar高度 **/
		public static final int general_titlebar_height = 0x7f02001a;
		public static final int hw_item_h1_text_size_sp = 0x7f02001b;
		public static final int hw_item_h2_text_size_sp = 0x7f02001c;
		public static final int hw_item_h3_text_size_sp = 0x7f02001d;
		public static final int hw_title_text_size_sp = 0x7f02001e;
		public static final int hwswitch_height = 0x7f02001f;
		public static final int hwswitch_min_width = 0x7f020020;
		public static final int item_internal_margin = 0x7f020021;
		public static final int margin_m = 0x7f020022;
		public static final int margin_s = 0x7f020023;
		public static final int margin_xxs = 0x7f020024;
		public static final int radius_m = 0x7f020025;
		public static final int radius_s = 0x7f020026;
		public static final int round_corner_radius_1 = 0x7f020027;
		public static final int round_corner_radius_2 = 0x7f020028;
		public static final int round_corner_radius_3 = 0x7f020029;
		public static final int round_corner_radius_4 = 0x7f02002a;
		public static final int round_padding_left_right = 0x7f02002b;
		public static final int round_padding_top_bottom = 0x7f02002c;
		public static final int round_stroke = 0x7f02002d;
		public static final int setting_item_right_left_distance = 0x7f02002e;
		/**
		 * 书架底部锚点栏尺寸
		 **/
		public static final int shelf_dock_height = 0x7f02002f;
		public static final int shelf_dock_margin_left = 0x7f020030;
		public static final int shelf_dock_margin_right = 0x7f020031;
		public static final int title_margin_bottom = 0x7f020032;
		public static final int title_margin_top = 0x7f020033;

		private dimen()
		{
		}
	}

	public static final class drawable
	{
		/**
		 * 关闭按钮
		 **/
		public static final int alert_account_cancellation_close = 0x7f030000;
		public static final int arrow_next = 0x7f030001;
		public static final int audio_default = 0x7f030002;
		public static final int audio_item_dot = 0x7f030003;
		public static final int audition_play_control_seek_style = 0x7f030004;
		/**
		 * 试听条控制条背景
		 **/
		public static final int audition_seek_bar_background = 0x7f030005;
		/**
		 * 试听条中进度条
		 **/
		public static final int audition_seek_bar_progress_src = 0x7f030006;
		/**
		 * 试听条中加载缓存部分
		 **/
		public static final int audition_seek_bar_second_loading = 0x7f030007;
		public static final int author_bg = 0x7f030008;
		public static final int bg_default_white = 0x7f030009;
		public static final int bg_guide_category = 0x7f03000a;
		public static final int bg_guide_category_bt = 0x7f03000b;
		/**
		 * 消息中心itembg
		 **/
		public static final int bg_msg_center_item = 0x7f03000c;
		public static final int bg_play_button = 0x7f03000d;
		public static final int bg_rc_category_lbrb_radius = 0x7f03000e;
		public static final int bg_rc_category_ltrt_radius = 0x7f03000f;
		public static final int bg_round_gray_shape = 0x7f030010;
		public static final int bg_round_white_8 = 0x7f030011;
		public static final int bg_setting_item = 0x7f030012;
		public static final int bg_shape_ad_mark = 0x7f030013;
		public static final int bg_water_wave_rectangle = 0x7f030014;
		public static final int book_cover_unload = 0x7f030015;
		public static final int booklibrary_search_input_view_background = 0x7f030016;
		public static final int booklibrary_search_input_view_normal = 0x7f030017;
		public static final int booklibrary_search_input_view_pressed = 0x7f030018;
		public static final int bookshelf_edit_select_all_selected = 0x7f030019;
		public static final int bookshelf_icon_selector = 0x7f03001a;
		public static final int bookshelf_layer_dock = 0x7f03001b;
		public static final int bookshelf_layer_dock_up = 0x7f03001c;
		public static final int btn_read_type_bg = 0x7f03001d;
		public static final int button_click_bg_1 = 0x7f03001e;
		public static final int button_k1_bg = 0x7f03001f;
		public static final int button_k1_normal = 0x7f030020;
		public static final int button_k2_bg = 0x7f030021;
		public static final int button_k2_normal = 0x7f030022;
		public static final int button_k3_k4_bg = 0x7f030023;
		public static final int button_k3_k4_normal = 0x7f030024;
		public static final int button_k3_k4_theme_bg = 0x7f030025;
		public static final int button_k5_bg = 0x7f030026;
		public static final int button_k5_normal = 0x7f030027;
		public static final int button_protocol_cancel = 0x7f030028;
		public static final int cartoon_bookmark_item_selector = 0x7f030029;
		public static final int cartoon_chapter_downloading = 0x7f03002a;
		public static final int category_filter_root = 0x7f03002b;
		public static final int chapter_free_onitem = 0x7f03002c;
		public static final int click_bg = 0x7f03002d;
		public static final int cloud_slid_bar_layer = 0x7f03002e;
		public static final int cloud_slid_bar_layer_up = 0x7f03002f;
		public static final int comment_item_background = 0x7f030030;
		public static final int comment_item_level_background = 0x7f030031;
		public static final int comment_press_tag_new = 0x7f030032;
		public static final int comment_tag_bg_new = 0x7f030033;
		public static final int comment_tag_new = 0x7f030034;
		public static final int cover_default = 0x7f030035;
		public static final int default_cover = 0x7f030036;
		public static final int detail_bottom_buy_pressed = 0x7f030037;
		public static final int detail_bottom_buy_unpress = 0x7f030038;
		public static final int detail_level = 0x7f030039;
		public static final int diagnose_screenshot = 0x7f03003a;
		public static final int diagnose_screenshot_click = 0x7f03003b;
		public static final int diagnose_screenshot_normal = 0x7f03003c;
		public static final int dialog_bg_selector = 0x7f03003d;
		public static final int dialog_item_background = 0x7f03003e;
		public static final int dialog_list_item_bg = 0x7f03003f;
		public static final int dialog_list_item_bottom_rectangle = 0x7f030040;
		public static final int dialog_list_item_bottom_rectangle_normal = 0x7f030041;
		public static final int dialog_list_item_bottom_rectangle_pressed = 0x7f030042;
		public static final int dialog_list_item_rectangle = 0x7f030043;
		public static final int dialog_list_item_rectangle_normal = 0x7f030044;
		public static final int dialog_list_item_rectangle_pressed = 0x7f030045;
		public static final int dialog_list_item_top_rectangle = 0x7f030046;
		public static final int dialog_list_item_top_rectangle_normal = 0x7f030047;
		public static final int dialog_list_item_top_rectangle_pressed = 0x7f030048;
		public static final int dialog_rectange_background = 0x7f030049;
		public static final int dialog_rectange_teenager_mode_change_background = 0x7f03004a;
		public static final int digest_item_share_bg = 0x7f03004b;
		public static final int digest_list_default = 0x7f03004c;
		public static final int digest_media_shade_bg = 0x7f03004d;
		public static final int divider_line_nopadding = 0x7f03004e;
		public static final int drawable_common_area_divide_line = 0x7f03004f;
		/** 通用的区域色点击有灰色 **/
		public static final int drawable_common_area_pressed = 0x7f030050;
		public static final int drawable_common_divide_line = 0x7f030051;
		public static final int drawable_common_theme_background = 0x7f030052;
		public static final int drawable_common_window_background = 0x7f030053;
		/** 有padding的分割线 **/
		public static final int drawable_setting_padding_divide_line = 0x7f030054;
		public static final int empty_search = 0x7f030055;
		public static final int guide_category_arrow = 0x7f030056;
		public static final int hw_anonymous_light_off = 0x7f030057;
		public static final int hw_anonymous_light_on = 0x7f030058;
		public static final int hw_anonymous_selector = 0x7f030059;
		public static final int hw_app_down_noraml = 0x7f03005a;
		public static final int hw_app_down_processing = 0x7f03005b;
		public static final int hw_arrow_next = 0x7f03005c;
		public static final int hw_bg_shape_circular_edittext_normal = 0x7f03005d;
		public static final int hw_bg_shape_circular_edittext_normal_ffffff = 0x7f03005e;
		public static final int hw_checkbox_light_off = 0x7f03005f;
		public static final int hw_checkbox_light_on = 0x7f030060;
		public static final int hw_checkbox_selector = 0x7f030061;
		public static final int hw_gray_comment_bg = 0x7f030062;
		public static final int hw_gray_publish_bg = 0x7f030063;
		public static final int hw_icon_new_message = 0x7f030064;
		public static final int hw_transparent_gradient = 0x7f030065;
		public static final int hw_transparent_gradient_left = 0x7f030066;
		public static final int hw_transparent_gradient_right = 0x7f030067;
		public static final int icn_close = 0x7f030068;
		public static final int icon_duration = 0x7f030069;
		public static final int icon_new_refresh = 0x7f03006a;
		public static final int icon_photo_cover = 0x7f03006b;
		public static final int icon_play_background = 0x7f03006c;
		public static final int image_rank_button = 0x7f03006d;
		public static final int img_no_record = 0x7f03006e;
		public static final int item_bg_selector = 0x7f03006f;
		public static final int item_press_background = 0x7f030070;
		public static final int item_press_fir_background = 0x7f030071;
		public static final int item_press_last_background = 0x7f030072;
		public static final int item_press_round_background = 0x7f030073;
		public static final int item_selector = 0x7f030074;
		public static final int load_error_icon = 0x7f030075;
		public static final int local_book_bottom_layer = 0x7f030076;
		public static final int login_gray_button = 0x7f030077;
		public static final int login_red_button = 0x7f030078;
		public static final int login_submit_selector = 0x7f030079;
		public static final int message_list_item_bg = 0x7f03007a;
		public static final int mine_photo_cover = 0x7f03007b;
		public static final int mine_prefer_item_select_bg = 0x7f03007c;
		public static final int msg_center_del = 0x7f03007d;
		public static final int msg_center_del_enable = 0x7f03007e;
		public static final int msg_center_item_arrow = 0x7f03007f;
		public static final int msg_center_remind_head = 0x7f030080;
		/**
		 * 通知提醒中的图标
		 **/
		public static final int msg_center_remind_ic_enable = 0x7f030081;
		public static final int nav_background = 0x7f030082;
		public static final int nav_background_selected = 0x7f030083;
		/**
		 * 空记录
		 **/
		public static final int no_recharge_record = 0x7f030084;
		public static final int no_reward_record = 0x7f030085;
		public static final int pop_list_shadow_night = 0x7f030086;
		public static final int popwindow_press_fir_selector = 0x7f030087;
		public static final int popwindow_press_last_selector = 0x7f030088;
		public static final int popwindow_press_round_selector = 0x7f030089;
		public static final int popwindow_press_selector = 0x7f03008a;
		public static final int radio_button_unselect = 0x7f03008b;
		/** 阅读菜单 更多 安装游戏弹窗 小三角 **/
		public static final int read_menu_install_popup_arrow = 0x7f03008c;
		/**
		 * 阅读界面 更多菜单 安装游戏弹窗
		 **/
		public static final int read_menu_install_popup_bg = 0x7f03008d;
		public static final int recommand_bg = 0x7f03008e;
		public static final int red_oval_corner_selector = 0x7f03008f;
		public static final int report_button_background = 0x7f030090;
		/**
		 * 侵权投诉按钮边框
		 **/
		public static final int report_copyright_background = 0x7f030091;
		public static final int reward_voucher = 0x7f030092;
		public static final int right_grey = 0x7f030093;
		public static final int round_background = 0x7f030094;
		public static final int round_buy_background = 0x7f030095;
		public static final int round_buy_down_background = 0x7f030096;
		public static final int round_level_background = 0x7f030097;
		public static final int round_response_background = 0x7f030098;
		public static final int search_click_selector = 0x7f030099;
		public static final int search_cursor = 0x7f03009a;
		public static final int search_input_view_background = 0x7f03009b;
		public static final int search_input_view_normal = 0x7f03009c;
		public static final int search_inside = 0x7f03009d;
		public static final int search_magazine_default_icon = 0x7f03009e;
		public static final int search_result_item_background_selector = 0x7f03009f;
		public static final int search_shape_open_book = 0x7f0300a0;
		public static final int select_click_text_red = 0x7f0300a1;
		public static final int select_zyeditor_emot_char = 0x7f0300a2;
		public static final int select_zyeditor_emot_del = 0x7f0300a3;
		public static final int selector_btn_txt = 0x7f0300a4;
		public static final int selector_btn_txt_45 = 0x7f0300a5;
		public static final int selector_button_bg_red = 0x7f0300a6;
		public static final int selector_buy_to_read = 0x7f0300a7;
		public static final int selector_common_btn_accent = 0x7f0300a8;
		public static final int selector_common_btn_normal = 0x7f0300a9;
		public static final int selector_group_up = 0x7f0300aa;
		public static final int selector_local_item_back = 0x7f0300ab;
		public static final int selector_read_type_select = 0x7f0300ac;
		public static final int selector_round_bg = 0x7f0300ad;
		public static final int selector_round_pk_bg = 0x7f0300ae;
		public static final int selector_transparent_to_white = 0x7f0300af;
		public static final int setting_item_title_text_selector = 0x7f0300b0;
		public static final int shape_background_read_tts = 0x7f0300b1;
		public static final int shape_bookshelf_right_menu_bottom_bg = 0x7f0300b2;
		public static final int shape_bookshelf_right_menu_middle_bg = 0x7f0300b3;
		public static final int shape_bookshelf_right_menu_top_bg = 0x7f0300b4;
		public static final int shape_bookshelf_sign_bottom = 0x7f0300b5;
		public static final int shape_button_bg_pressed_red = 0x7f0300b6;
		public static final int shape_button_bg_red = 0x7f0300b7;
		public static final int shape_cartoon_channel_tag = 0x7f0300b8;
		public static final int shape_channel_publish = 0x7f0300b9;
		public static final int shape_cloud_button_blue = 0x7f0300ba;
		public static final int shape_cloud_button_blue_pressed = 0x7f0300bb;
		public static final int shape_cloud_button_blue_selector = 0x7f0300bc;
		public static final int shape_cloud_button_orange = 0x7f0300bd;
		public static final int shape_cloud_button_orange_pressed = 0x7f0300be;
		public static final int shape_cloud_button_orange_selector = 0x7f0300bf;
		public static final int shape_cloud_button_red = 0x7f0300c0;
		public static final int shape_cloud_button_red_pressed = 0x7f0300c1;
		public static final int shape_cloud_button_red_selector = 0x7f0300c2;
		public static final int shape_comment_bg = 0x7f0300c3;
		public static final int shape_copyright_tag = 0x7f0300c4;
		public static final int shape_diagest_card_bg = 0x7f0300c5;
		public static final int shape_diagest_card_viewpage_bg = 0x7f0300c6;
		public static final int shape_discount = 0x7f0300c7;
		/**
		 * 优惠券列表背景
		 **/
		public static final int shape_discount_coupon_item_bg = 0x7f0300c8;
		public static final int shape_edittext_bg = 0x7f0300c9;
		public static final int shape_huawei_filter_item_pressed = 0x7f0300ca;
		public static final int shape_huawei_filter_item_unpressed = 0x7f0300cb;
		public static final int shape_huawei_normal_btn_bg = 0x7f0300cc;
		public static final int shape_huawei_tag_bg = 0x7f0300cd;
		public static final int shape_icon_play_pressed = 0x7f0300ce;
		public static final int shape_idea_summary_bg = 0x7f0300cf;
		public static final int shape_line_corner = 0x7f0300d0;
		public static final int shape_mine_prefer_item = 0x7f0300d1;
		public static final int shape_oval_corner = 0x7f0300d2;
		public static final int shape_oval_corner_pressed = 0x7f0300d3;
		public static final int shape_round = 0x7f0300d4;
		public static final int shape_round_bg = 0x7f0300d5;
		public static final int shape_round_pk_bg = 0x7f0300d6;
		public static final int shape_round_pressed_bg = 0x7f0300d7;
		public static final int shape_round_pressed_pk_bg = 0x7f0300d8;
		public static final int shape_round_rect_yellow = 0x7f0300d9;
		public static final int shape_round_white = 0x7f0300da;
		public static final int shape_search_read_button_selector = 0x7f0300db;
		public static final int shape_share_center_bottom_bg = 0x7f0300dc;
		public static final int shape_single_btn_txt_bg = 0x7f0300dd;
		public static final int shape_slide_menu_item = 0x7f0300de;
		public static final int shape_slide_menu_item_check = 0x7f0300df;
		public static final int shape_slide_menu_item_selected = 0x7f0300e0;
		public static final int shape_toast_bg = 0x7f0300e1;
		/**
		 * 弹框存放文字编辑器背景
		 **/
		public static final int shape_zydialog_edittext = 0x7f0300e2;
		public static final int share_common_bg = 0x7f0300e3;
		public static final int share_common_bottom_bg = 0x7f0300e4;
		public static final int subscribe_detail_comment_bg = 0x7f0300e5;
		public static final int text_selector_f5f5f5 = 0x7f0300e6;
		public static final int theme_item_bg_selector = 0x7f0300e7;
		public static final int theme_statusbar_background = 0x7f0300e8;
		public static final int theme_toolbar_background = 0x7f0300e9;
		public static final int theme_toolbar_container_background = 0x7f0300ea;
		public static final int theme_window_background = 0x7f0300eb;
		/**
		 * 话题评论 view bg
		 **/
		public static final int topic_reply_item_bg_drawable = 0x7f0300ec;
		public static final int up_press = 0x7f0300ed;
		public static final int voice_play_next_bg = 0x7f0300ee;
		/**
		 * 编辑器背景
		 **/
		public static final int zyeditor_shape_edittext = 0x7f0300ef;

		private drawable()
		{
		}
	}

	public static final class style
	{
		public static final int DiscoverItemStyle = 0x7f040000;
		/**
		 * 自定义加载框
		 **/
		public static final int HwProgressBarNotice = 0x7f040001;
		public static final int MeBorderStyleLarge = 0x7f040002;
		public static final int about_item_divider = 0x7f040003;
		public static final int bookshelf_more_bookdetail_info = 0x7f040004;
		public static final int bookshelf_more_bookdetail_tv = 0x7f040005;
		public static final int btn_account_login_submit = 0x7f040006;
		/**
		 * 书籍详情，更多内容 字体
		 **/
		public static final int detail_more_menu_item_textview = 0x7f040007;
		public static final int dialog_alert_btn = 0x7f040008;
		public static final int dialog_alert_btn_divide_line = 0x7f040009;
		public static final int dialog_menu_item_tv = 0x7f04000a;
		public static final int divider_line = 0x7f04000b;
		public static final int style_content_text = 0x7f04000c;
		public static final int style_default_titlebar = 0x7f04000d;
		public static final int style_desc_count_key = 0x7f04000e;
		public static final int style_desc_count_value = 0x7f04000f;
		public static final int style_detail_more_key = 0x7f040010;
		public static final int style_detail_more_value = 0x7f040011;
		public static final int style_divider_line = 0x7f040012;
		public static final int style_divider_rect = 0x7f040013;
		public static final int style_layout_click_line = 0x7f040014;
		public static final int style_text_list_bottom_click_line = 0x7f040015;
		public static final int style_text_right_on_lineclick = 0x7f040016;
		public static final int style_title_base = 0x7f040017;
		public static final int style_title_without_click = 0x7f040018;

		private style()
		{
		}
	}

}
