package com.alipay.sdk;

/**
 * 客户端资源
 */
public final class R {
    private R() {
    }

    /**
     * drawable
     */
    public static final class drawable {
        private drawable() {
        }

        public static final int notification_icon_background = 2131099931;
        public static final int notification_bg = 2131099925;
        public static final int notification_template_icon_bg = 2131099932;
        public static final int notification_template_icon_low_bg = 2131099933;
        public static final int notification_bg_low = 2131099926;
        public static final int notify_panel_notification_icon_bg = 2131099935;
        public static final int notification_bg_normal = 2131099929;
        public static final int notification_tile_bg = 2131099934;
        public static final int notification_bg_normal_pressed = 2131099930;
        public static final int notification_bg_low_pressed = 2131099928;
        public static final int notification_bg_low_normal = 2131099927;
        public static final int notification_action_background = 2131099924;
    }
    /**
     * id
     */
    public static final class id {
        private id() {
        }

        public static final int async = 2131165202;
        public static final int blocking = 2131165206;
        public static final int forever = 2131165294;
        public static final int chronometer = 2131165254;
        public static final int action_divider = 2131165191;
        public static final int line3 = 2131165339;
        public static final int title = 2131165450;
        public static final int text = 2131165447;
        public static final int line1 = 2131165338;
        public static final int info = 2131165306;
        public static final int time = 2131165449;
        public static final int text2 = 2131165448;
        public static final int icon = 2131165299;
        public static final int action_image = 2131165192;
        public static final int action_text = 2131165194;
        public static final int action_container = 2131165190;
        public static final int notification_background = 2131165369;
        public static final int notification_main_column = 2131165370;
        public static final int actions = 2131165195;
        public static final int notification_main_column_container = 2131165371;
        public static final int italic= 2131165311;
        public static final int right_icon = 2131165407;
        public static final int normal = 2131165368;
        public static final int right_side = 2131165409;
        public static final int icon_group = 2131165301;
    }
    /**
     * color
     */
    public static final class color {
        private color() {
        }

        public static final int notification_icon_bg_color = 2130968672;
        public static final int notification_action_color_filter = 2130968671;
        public static final int ripple_material_light = 2130968688;
        public static final int secondary_text_default_material_light = 2130968692;
    }
    /**
     * string
     */
    public static final class string {
        private string() {
        }

        public static final int status_bar_notification_info_overflow = 2131427435;
    }
    /**
     * dimen
     */
    public static final class dimen {
        private dimen() {
        }

        public static final int notification_big_circle_margin = 2131034178;
        public static final int notification_large_icon_width = 2131034181;
        public static final int notification_subtext_size = 2131034188;
        public static final int notification_small_icon_background_padding = 2131034186;
        public static final int notification_right_icon_size = 2131034184;
        public static final int notification_small_icon_size_as_large = 2131034187;
        public static final int notification_main_column_padding_top = 2131034182;
        public static final int notification_media_narrow_margin = 2131034183;
        public static final int notification_right_side_padding_top = 2131034185;
        public static final int notification_large_icon_height = 2131034180;
        public static final int notification_top_pad_large_text = 2131034190;
        public static final int compat_button_padding_horizontal_material = 2131034124;
        public static final int notification_top_pad = 2131034189;
        public static final int notification_action_text_size = 2131034177;
        public static final int compat_button_inset_horizontal_material = 2131034122;
        public static final int compat_button_inset_vertical_material = 2131034123;
        public static final int compat_control_corner_material = 2131034126;
        public static final int notification_action_icon_size = 2131034176;
        public static final int notification_content_margin_start = 2131034179;
        public static final int compat_button_padding_vertical_material = 2131034125;
    }
    /**
     * integer
     */
    public static final class integer {
        private integer() {
        }

        public static final int status_bar_notification_info_maxnum = 2131230722;
    }
    /**
     * layout
     */
    public static final class layout {
        private layout() {
        }

        public static final int notification_template_part_chronometer = 2131296308;
        public static final int notification_action_tombstone = 2131296296;
        public static final int notification_action = 2131296295;
        public static final int notification_template_icon_group = 2131296304;
        public static final int notification_template_custom_big = 2131296303;
        public static final int notification_template_part_time = 2131296309;
    }

    public static final class attr {
        private attr() {
        }

        public static final int fontStyle = 2130837537;
        public static final int fontProviderAuthority = 2130837531;
        public static final int fontProviderCerts = 2130837532;
        public static final int fontProviderFetchStrategy = 2130837533;
        public static final int fontProviderQuery = 2130837536;
        public static final int font = 2130837530;
        public static final int fontWeight = 2130837538;
        public static final int fontProviderFetchTimeout = 2130837534;
        public static final int fontProviderPackage = 2130837535;
    }
    /**
     * style
     */
    public static final class style {
        private style() {
        }

        public static final int TextAppearance_Compat_Notification_Info = 2131492872;
        public static final int TextAppearance_Compat_Notification_Title = 2131492879;
        public static final int Widget_Compat_NotificationActionContainer = 2131492883;
        public static final int Widget_Compat_NotificationActionText = 2131492884;
        public static final int TextAppearance_Compat_Notification = 2131492871;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131492874;
        public static final int TextAppearance_Compat_Notification_Time = 2131492877;
    }
    /**
     * styleable
     */
    public static final class styleable {
        private styleable() {
        }

        public static final int[] FontFamily = {2130837531,2130837532,2130837533,2130837534,2130837535,2130837536};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int FontFamilyFont_font = 0;
        public static final int FontFamilyFont_fontStyle = 1;
        public static final int FontFamilyFont_fontWeight = 2;

        public static final int[] FontFamilyFont = {2130837530,2130837537,2130837538};
    }
}
