package me.privilin.helpcenter;

public final class R {

    public static final class attr {
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2130968576;
        public static final int activity_vertical_margin = 2130968577;
        public static final int ll_webview_height = 2130968579;
        public static final int ll_webview_width = 2130968578;
    }

    public static final class drawable {
        public static final int app_bg = 2130837504;
        public static final int app_market_1280_en = 2130837505;
        public static final int app_market_1280_zh = 2130837506;
        public static final int app_market_1440_en = 2130837507;
        public static final int app_market_1440_zh = 2130837508;
        public static final int applist_app_selected = 2130837509;
        public static final int applist_app_show_bg = 2130837510;
        public static final int applist_bg = 2130837511;
        public static final int applist_close = 2130837512;
        public static final int applist_dialog_bg = 2130837513;
        public static final int applist_dialog_button_bg = 2130837514;
        public static final int applist_fullscreen_bg = 2130837515;
        public static final int applist_now_download_button_bg = 2130837516;
        public static final int extend_help_bg = 2130837517;
        public static final int ic_launcher = 2130837518;
        public static final int icon_defaul = 2130837519;
        public static final int iknow_en = 2130837520;
        public static final int iknow_zh = 2130837521;
        public static final int input_key_hint_en = 2130837522;
        public static final int input_key_hint_zh = 2130837523;
        public static final int key_position_setting_en = 2130837524;
        public static final int key_position_setting_zh = 2130837525;
        public static final int next_en = 2130837526;
        public static final int next_zh = 2130837527;
        public static final int orientation_control_en = 2130837528;
        public static final int orientation_control_zh = 2130837529;
        public static final int previous_en = 2130837530;
        public static final int previous_zh = 2130837531;
        public static final int zoom_funtion_en = 2130837532;
        public static final int zoom_funtion_zh = 2130837533;
    }

    public static final class id {
        public static final int bt_ikown = 2131034123;
        public static final int bt_negative = 2131034124;
        public static final int bt_next_page = 2131034121;
        public static final int bt_now_download = 2131034117;
        public static final int bt_positive = 2131034125;
        public static final int bt_previous_page = 2131034122;
        public static final int gv_content = 2131034119;
        public static final int iv_app_icon = 2131034128;
        public static final int iv_close_button = 2131034115;
        public static final int iv_select_image = 2131034127;
        public static final int ll_addition_wrapper = 2131034116;
        public static final int ll_title_wrapper = 2131034114;
        public static final int tag_first = 2131034112;
        public static final int tag_second = 2131034113;
        public static final int tv_app_name = 2131034129;
        public static final int tv_download_more = 2131034118;
        public static final int viewpager = 2131034120;
        public static final int web_view = 2131034126;
    }

    public static final class layout {
        public static final int activity_applist = 2130903040;
        public static final int activity_main = 2130903041;
        public static final int dialog_layout = 2130903042;
        public static final int extend_help = 2130903043;
        public static final int item_view = 2130903044;
    }

    public static final class string {
        public static final int action_settings = 2131099650;
        public static final int app_name = 2131099648;
        public static final int applist_dialog_title = 2131099651;
        public static final int applist_download_more = 2131099653;
        public static final int applist_now_download = 2131099652;
        public static final int hello_world = 2131099649;
        public static final int no = 2131099655;
        public static final int tv_alertdialog_title = 2131099654;
        public static final int yes = 2131099656;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131165187;
        public static final int Theme_CustomDialog = 2131165186;
        public static final int application_style = 2131165184;
        public static final int applist_activity_style = 2131165185;
    }
}
