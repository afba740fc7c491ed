package com.example.textscrollingproject;

public final class R {
    private R() {
    }

    public static final class dimen {
        public static final int dp_1 = 2131099794;
        public static final int dp_16 = 2131099861;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int ic_launcher_foreground = 2131165301;

        private drawable() {
        }
    }

    public static final class id {
        public static final int btn_accomplish = 2131230822;
        public static final int btn_close = 2131230824;
        public static final int btn_return = 2131230827;
        public static final int framelayout = 2131230937;
        public static final int image_banner = 2131230963;
        public static final int image_go = 2131230964;
        public static final int lin_close = 2131230988;
        public static final int linearlayout = 2131230993;
        public static final int parentlayout = 2131231088;
        public static final int radio_bg_mediumvioletred = 2131231105;
        public static final int radio_bg_purple = 2131231106;
        public static final int radio_bg_select_black = 2131231107;
        public static final int radio_bg_select_blue = 2131231108;
        public static final int radio_bg_select_fuchisa = 2131231109;
        public static final int radio_bg_select_lawngreen = 2131231110;
        public static final int radio_bg_select_lime = 2131231111;
        public static final int radio_bg_select_red = 2131231112;
        public static final int radio_bg_select_white = 2131231113;
        public static final int radio_bg_select_yellow = 2131231114;
        public static final int radio_bg_teal_200 = 2131231115;
        public static final int radio_extra_large = 2131231116;
        public static final int radio_lagre = 2131231117;
        public static final int radio_medium = 2131231118;
        public static final int radio_select_black = 2131231119;
        public static final int radio_select_blue = 2131231120;
        public static final int radio_select_fuchisa = 2131231121;
        public static final int radio_select_lawngreen = 2131231122;
        public static final int radio_select_lime = 2131231123;
        public static final int radio_select_mediumvioletred = 2131231124;
        public static final int radio_select_purple = 2131231125;
        public static final int radio_select_red = 2131231126;
        public static final int radio_select_teal_200 = 2131231127;
        public static final int radio_select_white = 2131231128;
        public static final int radio_select_yellow = 2131231129;
        public static final int radio_small = 2131231130;
        public static final int radio_speed_fastfast = 2131231131;
        public static final int radio_speed_medium = 2131231132;
        public static final int radio_speed_particularly_fastfast = 2131231133;
        public static final int radio_speed_slow = 2131231134;
        public static final int radio_to_immobility = 2131231136;
        public static final int radio_to_left = 2131231137;
        public static final int radio_to_right = 2131231138;
        public static final int radiograduo_speed = 2131231140;
        public static final int radiogroup_bg_select_color = 2131231141;
        public static final int radiogroup_direction = 2131231142;
        public static final int radiogroup_select_color = 2131231143;
        public static final int radiogroup_text_size = 2131231144;
        public static final int recyclerview = 2131231148;
        public static final int relative_content = 2131231149;
        public static final int scrollView = 2131231165;
        public static final int scroll_text = 2131231166;
        public static final int setting_layout = 2131231181;

        public static final int tv_size = 2131231301;
        public static final int tv_speed = 2131231302;
        public static final int tv_tiem = 2131231304;
        public static final int tv_version_name = 2131231306;


        private id() {
        }
    }

    public static final class layout {
        public static final int activity_main = 2131427373;
        public static final int activity_reward_adactivity = 2131427374;
        public static final int activity_splashad = 2131427375;
        public static final int activity_welcome = 2131427376;
        public static final int item_historical_content = 2131427394;
        public static final int mediation_activity_reward = 2131427417;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131689500;
        public static final int jsonStr = 2131689523;
        public static final int kaiping_codeid = 2131689524;
        public static final int privacy_policy = 2131689586;

        private string() {
        }
    }

    public static final class xml {
        public static final int pangle_file_paths = 2131886082;


        private xml() {
        }
    }
}
