package com.jalrera.pagescopemobile.nfctagwriter;

public final class R {
    /**
     * 定数クラス
     */
    public static final class attr {
    }

    /**
     * 定数クラス
     */
    public static final class drawable {
        public static final int action_icon_help = 2130837504;
        public static final int action_icon_info = 2130837505;
        public static final int icon_launcher = 2130837506;
    }

    public static final class layout {
        public static final int activity_datalist = 2130903040;
        public static final int activity_main = 2130903041;
        public static final int activity_read = 2130903042;
        public static final int activity_read_qrcode = 2130903043;
        public static final int activity_webbase = 2130903044;
        public static final int activity_write = 2130903045;
        public static final int dialog_input_print_copies = 2130903046;
        public static final int dialog_input_text = 2130903047;
        public static final int item_check = 2130903048;
    }

    /**
     * 定数クラス
     */
    public static final class string {
        public static final int button_write = 2131034112;
        public static final int dlg_button_continue = 2131034113;
        public static final int dlg_button_minus = 2131034221;
        public static final int dlg_button_moveto_mainmenu = 2131034114;
        public static final int dlg_button_plus = 2131034222;
        public static final int dlg_button_setting = 2131034115;
        public static final int dlg_hint_basic_printer_name = 2131034116;
        public static final int dlg_hint_basic_wired_host_name = 2131034117;
        public static final int dlg_hint_basic_wired_ip_address = 2131034223;
        public static final int dlg_hint_basic_wired_mac_address = 2131034224;
        public static final int dlg_hint_basic_wireless_password = 2131034118;
        public static final int dlg_hint_basic_wireless_ssid = 2131034225;
        public static final int dlg_label_unit_copies = 2131034119;
        public static final int dlg_msg_basic_printer_name = 2131034120;
        public static final int dlg_msg_basic_wired_host_name = 2131034121;
        public static final int dlg_msg_basic_wired_ip_address = 2131034122;
        public static final int dlg_msg_basic_wired_mac_address = 2131034123;
        public static final int dlg_msg_basic_wireless_host_name = 2131034124;
        public static final int dlg_msg_basic_wireless_ip_address = 2131034125;
        public static final int dlg_msg_basic_wireless_password = 2131034126;
        public static final int dlg_msg_basic_wireless_ssid = 2131034226;
        public static final int dlg_msg_error_camera = 2131034127;
        public static final int dlg_msg_error_camera_notsupport = 2131034128;
        public static final int dlg_msg_error_common = 2131034129;
        public static final int dlg_msg_error_disable_nfc = 2131034130;
        public static final int dlg_msg_error_input_check_wired = 2131034131;
        public static final int dlg_msg_error_input_check_wireless_child = 2131034132;
        public static final int dlg_msg_error_input_check_wireless_parent = 2131034133;
        public static final int dlg_msg_error_invalid_input_value = 2131034134;
        public static final int dlg_msg_error_printerinfo = 2131034135;
        public static final int dlg_msg_error_read = 2131034136;
        public static final int dlg_msg_error_read_notsupported_version = 2131034137;
        public static final int dlg_msg_error_read_other_data = 2131034138;
        public static final int dlg_msg_error_write = 2131034139;
        public static final int dlg_msg_error_write_cannot_writable = 2131034140;
        public static final int dlg_msg_error_write_size_over = 2131034141;
        public static final int dlg_msg_group_name = 2131034142;
        public static final int dlg_msg_group_password = 2131034143;
        public static final int dlg_msg_validate_tag_write = 2131034144;
        public static final int dlg_msg_validate_tag_write_read_only = 2131034145;
        public static final int dlg_msg_write_complete = 2131034146;
        public static final int dlg_title_auth_algorithm = 2131034147;
        public static final int dlg_title_autostart = 2131034148;
        public static final int dlg_title_error = 2131034149;
        public static final int dlg_title_error_qrcode = 2131034150;
        public static final int dlg_title_input = 2131034151;
        public static final int dlg_title_input_print_copies = 2131034152;
        public static final int dlg_title_select_color_type = 2131034153;
        public static final int dlg_title_select_connect_mode = 2131034154;
        public static final int dlg_title_select_page_allocation_type = 2131034155;
        public static final int dlg_title_select_print_type = 2131034156;
        public static final int dlg_title_write_complete = 2131034157;
        public static final int label_basic_auth_algorithm = 2131034158;
        public static final int label_basic_connect_mode = 2131034159;
        public static final int label_basic_is_enable_wireless = 2131034160;
        public static final int label_basic_printer_name = 2131034161;
        public static final int label_basic_wired_host_name = 2131034162;
        public static final int label_basic_wired_ip_address = 2131034163;
        public static final int label_basic_wired_mac_address = 2131034164;
        public static final int label_basic_wireless_host_name = 2131034165;
        public static final int label_basic_wireless_ip_address = 2131034166;
        public static final int label_basic_wireless_password = 2131034167;
        public static final int label_basic_wireless_ssid = 2131034168;
        public static final int label_group_name = 2131034169;
        public static final int label_group_password = 2131034170;
        public static final int label_group_setting = 2131034171;
        public static final int label_link_isEnableAutoStart = 2131034172;
        public static final int label_print_color_type = 2131034173;
        public static final int label_print_copies = 2131034174;
        public static final int label_print_page_allocation_type = 2131034175;
        public static final int label_print_print_type = 2131034176;
        public static final int label_write_do_read_only = 2131034177;
        public static final int mainmenu_read = 2131034178;
        public static final int mainmenu_read_qrcode = 2131034179;
        public static final int mainmenu_write = 2131034180;
        public static final int menu_help = 2131034181;
        public static final int menu_info = 2131034182;
        public static final int msg_main1 = 2131034183;
        public static final int msg_main2 = 2131034184;
        public static final int msg_msg_size = 2131034185;
        public static final int msg_read = 2131034186;
        public static final int msg_read_qrcode = 2131034187;
        public static final int msg_write = 2131034188;
        public static final int tab_app = 2131034189;
        public static final int tab_basic = 2131034190;
        public static final int tab_group = 2131034191;
        public static final int tab_print = 2131034192;
        public static final int title_help = 2131034193;
        public static final int title_info = 2131034194;
        public static final int title_read = 2131034195;
        public static final int title_write = 2131034196;
        public static final int value_basic_auth_algorithm_type_802_1X = 2131034197;
        public static final int value_basic_auth_algorithm_type_none = 2131034198;
        public static final int value_basic_auth_algorithm_type_wep = 2131034199;
        public static final int value_basic_auth_algorithm_type_wpa2_eap_aes = 2131034200;
        public static final int value_basic_auth_algorithm_type_wpa2_eap_tkip = 2131034201;
        public static final int value_basic_auth_algorithm_type_wpa2_psk_aes = 2131034202;
        public static final int value_basic_auth_algorithm_type_wpa2_psk_tkip = 2131034203;
        public static final int value_basic_auth_algorithm_type_wpa_eap_aes = 2131034204;
        public static final int value_basic_auth_algorithm_type_wpa_eap_tkip = 2131034205;
        public static final int value_basic_auth_algorithm_type_wpa_psk_aes = 2131034206;
        public static final int value_basic_auth_algorithm_type_wpa_psk_tkip = 2131034207;
        public static final int value_basic_auth_algorithm_type_wpa_wpa2_eap = 2131034208;
        public static final int value_basic_auth_algorithm_type_wpa_wpa2_psk = 2131034209;
        public static final int value_basic_connect_mode_child = 2131034210;
        public static final int value_basic_connect_mode_parent = 2131034211;
        public static final int value_link_autostart_disable = 2131034212;
        public static final int value_link_autostart_enable = 2131034213;
        public static final int value_print_color_type_fullcolor = 2131034214;
        public static final int value_print_color_type_grayscale = 2131034215;
        public static final int value_print_page_allocation_type_2in1 = 2131034216;
        public static final int value_print_page_allocation_type_4in1 = 2131034217;
        public static final int value_print_page_allocation_type_off = 2131034218;
        public static final int value_print_print_type_both_sides = 2131034219;
        public static final int value_print_print_type_one_side = 2131034220;
        public static final int app_name = 2131034227;
        public static final int title_main = 2131034228;
    }

    /**
     * 定数クラス
     */
    public static final class color {
        public static final int transparent = 2131165184;
        public static final int viewfinder_frame = 2131165185;
        public static final int viewfinder_laser = 2131165186;
        public static final int viewfinder_mask = 2131165187;
        public static final int white = 2131165188;
    }

    /**
     * 定数クラス
     */
    public static final class dimen {
        public static final int activity_horizontal_margin = 2131230720;
        public static final int activity_vertical_margin = 2131230721;
        public static final int km_text_font_medium = 2131230722;
        public static final int margin_xs = 2131230723;
        public static final int margin_xsl = 2131230724;
    }

    /**
     * 定数クラス
     */
    public static final class style {
        public static final int AppTheme = 2131361792;
        public static final int print_scan_button = 2131361793;
        public static final int print_scan_edit_text = 2131361794;
    }

    /**
     * 定数クラス
     */
    public static final class array {
        public static final int basic_auth_algorithm_values = 2131099648;
        public static final int basic_connect_mode_values = 2131099649;
        public static final int link_autostart_values = 2131099650;
        public static final int print_color_type_values = 2131099651;
        public static final int print_page_allocation_type_values = 2131099652;
        public static final int print_print_type_values = 2131099653;
    }

    /**
     * 定数クラス
     */
    public static final class menu {
        public static final int menu_help = 2131427328;
        public static final int menu_info = 2131427329;
        public static final int menu_main = 2131427330;
    }

    /**
     * 定数クラス
     */
    public static final class id {
        public static final int auto_focus = 2131296256;
        public static final int browser_web = 2131296273;
        public static final int button1 = 2131296267;
        public static final int button2 = 2131296268;
        public static final int button3 = 2131296269;
        public static final int button_cancel = 2131296263;
        public static final int button_write = 2131296264;
        public static final int cb_do_read_only = 2131296274;
        public static final int checkBox1 = 2131296276;
        public static final int decode = 2131296257;
        public static final int decode_failed = 2131296258;
        public static final int decode_succeeded = 2131296259;
        public static final int editText1 = 2131296275;
        public static final int menu_info = 2131296279;
        public static final int menuitem_help = 2131296280;
        public static final int quit = 2131296260;
        public static final int sv_preview = 2131296270;
        public static final int tabcontent = 2131296262;
        public static final int textView1 = 2131296265;
        public static final int textView2 = 2131296266;
        public static final int tvDataSize = 2131296261;
        public static final int tvItemLabel = 2131296277;
        public static final int tvItemValue = 2131296278;
        public static final int tv_status = 2131296272;
        public static final int view_finder = 2131296271;
    }

    /**
     * 定数クラス
     */
    public static final class raw {
        public static final int help = 2130968576;
        public static final int info = 2130968577;
    }
}
