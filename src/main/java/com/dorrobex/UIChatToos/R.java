package com.dorrobex.UIChatToos;

/**
 * 客户端资源
 */
public final class R {
    private R() {
    }

    /**
     * layout
     */
    public static final class layout {
        private layout() {
        }

        public static final int uichattools_toolbar_layout = 2131296327;
        public static final int uichattools_append_adapter_item_layout = 2131296322;
        public static final int uichattools_face_adapter_item_layout = 2131296324;
        public static final int uichattools_imageselectpanel_layout = 2131296326;
        public static final int uichattools_confirm_view_layout = 2131296323;
        public static final int uichattools_facepanel_item_layout = 2131296325;
        public static final int mo_demo_main_activity = 2131296288;
        public static final int notification_action = 2131296295;
        public static final int notification_action_tombstone = 2131296296;
        public static final int notification_media_action = 2131296297;
        public static final int notification_media_cancel_action = 2131296298;
        public static final int notification_template_big_media = 2131296299;
        public static final int notification_template_big_media_custom = 2131296300;
        public static final int notification_template_big_media_narrow = 2131296301;
        public static final int notification_template_big_media_narrow_custom = 2131296302;
        public static final int notification_template_custom_big = 2131296303;
        public static final int notification_template_icon_group = 2131296304;
        public static final int notification_template_lines_media = 2131296305;
        public static final int notification_template_media = 2131296306;
        public static final int notification_template_media_custom = 2131296307;
        public static final int notification_template_part_chronometer = 2131296308;
        public static final int notification_template_part_time = 2131296309;
    }

    /**
     * id
     */
    public static final class id {
        private id() {
        }

        public static final int action0 = 2131165189;
        public static final int status_bar_latest_event_content = 2131165442;
        public static final int auditionBtn = 2131165203;
        public static final int async = 2131165202;
        public static final int normal = 2131165368;
        public static final int cameraBtn = 2131165246;
        public static final int media_actions = 2131165352;
        public static final int faceBtn = 2131165279;
        public static final int sendLayout = 2131165428;
        public static final int info = 2131165306;
        public static final int cancel_action = 2131165248;
        public static final int cancelBtn = 2131165247;
        public static final int editTxt = 2131165276;
        public static final int chatBoxLayoutId = 2131165253;
        public static final int text2 = 2131165448;
        public static final int btn = 2131165218;
        public static final int faceTypeGrid = 2131165280;
        public static final int chronometer = 2131165254;
        public static final int itemText = 2131165314;
        public static final int action_container = 2131165190;
        public static final int imageBtn = 2131165302;
        public static final int notification_background = 2131165369;
        public static final int faceTypeLabel = 2131165281;
        public static final int imagesPanel = 2131165305;
        public static final int line1 = 2131165338;
        public static final int blocking = 2131165206;
        public static final int icon = 2131165299;
        public static final int itemIcon = 2131165312;
        public static final int albumTxt = 2131165199;
        public static final int inputField = 2131165308;
        public static final int text = 2131165447;
        public static final int sendBtn = 2131165427;
        public static final int imageSelectOptionPanel = 2131165304;
        public static final int action_image = 2131165192;
        public static final int title = 2131165450;
        public static final int action_divider = 2131165191;
        public static final int right_icon = 2131165407;
        public static final int itemImage = 2131165313;
        public static final int toolsbarLayout = 2131165455;
        public static final int maskLayout = 2131165349;
        public static final int line3 = 2131165339;
        public static final int redPacketBtn = 2131165398;
        public static final int showPanel = 2131165433;
        public static final int icon_group = 2131165301;
        public static final int forever = 2131165294;
        public static final int end_padder = 2131165277;
        public static final int time = 2131165449;
        public static final int action_text = 2131165194;
        public static final int recordBtn = 2131165394;
        public static final int otherBtn = 2131165375;
        public static final int italic = 2131165311;
        public static final int actions = 2131165195;
        public static final int notification_main_column = 2131165370;
        public static final int notification_main_column_container = 2131165371;
        public static final int right_side = 2131165409;
    }

    /**
     * string
     */
    public static final class string {
        private string() {
        }

        public static final int app_name = 2131427358;
        public static final int uichattools_send_text = 2131427443;
        public static final int status_bar_notification_info_overflow = 2131427435;
    }

    /**
     * color
     */
    public static final class color {
        private color() {
        }

        public static final int notification_material_background_media_default_color = 2130968673;
        public static final int primary_text_default_material_dark = 2130968681;
        public static final int notification_action_color_filter = 2130968671;
        public static final int ripple_material_light = 2130968688;
        public static final int secondary_text_default_material_light = 2130968692;
        public static final int secondary_text_default_material_dark = 2130968691;
        public static final int notification_icon_bg_color = 2130968672;
    }

    /**
     * dimen
     */
    public static final class dimen {
        private dimen() {
        }

        public static final int notification_large_icon_width = 2131034181;
        public static final int notification_subtext_size = 2131034188;
        public static final int notification_small_icon_background_padding = 2131034186;
        public static final int notification_main_column_padding_top = 2131034182;
        public static final int notification_small_icon_size_as_large = 2131034187;
        public static final int notification_large_icon_height = 2131034180;
        public static final int notification_right_icon_size = 2131034184;
        public static final int compat_button_inset_vertical_material = 2131034123;
        public static final int notification_top_pad_large_text = 2131034190;
        public static final int compat_button_inset_horizontal_material = 2131034122;
        public static final int compat_button_padding_horizontal_material = 2131034124;
        public static final int notification_top_pad = 2131034189;
        public static final int notification_action_text_size = 2131034177;
        public static final int notification_content_margin_start = 2131034179;
        public static final int compat_button_padding_vertical_material = 2131034125;
        public static final int notification_right_side_padding_top = 2131034185;
        public static final int notification_big_circle_margin = 2131034178;
        public static final int notification_action_icon_size = 2131034176;
        public static final int notification_media_narrow_margin = 2131034183;
        public static final int compat_control_corner_material = 2131034126;
    }

    /**
     * bool
     */
    public static final class bool {
        private bool() {
        }

        public static final int abc_action_bar_embed_tabs = 2130903040;
    }

    /**
     * drawable
     */
    public static final class drawable {
        private drawable() {
        }

        public static final int uichattools_rubbish = 2131100111;
        public static final int uichattools_plus = 2131100105;
        public static final int mo_cus_refresh_default = 2131099868;
        public static final int mo_scrollpicture_img_switcher_bg = 2131099892;
        public static final int uichattools_play_nofull = 2131100104;
        public static final int uichattools_recordbtn = 2131100109;
        public static final int notification_bg_low_normal = 2131099927;
        public static final int uichattools_face = 2131100094;

        public static final int uichattools_addface_icon = 2131100089;
        public static final int uz_splash_bg = 2131100123;
        public static final int uichattools_audition_icon = 2131100090;
        public static final int uichattools_plus_selector = 2131100107;
        public static final int mo_scrollpicture_img_switcher_bg1 = 2131099894;
        public static final int uz_icon = 2131100121;
        public static final int uichattools_hongbao_h = 2131100098;
        public static final int notification_bg_low_pressed = 2131099928;
        public static final int notification_icon_background = 2131099931;
        public static final int notification_bg = 2131099925;
        public static final int uichattools_sendbtn_bg = 2131100112;
        public static final int uichattools_hongbao_selector = 2131100099;
        public static final int mo_scrollpicture_img_switcher_bg2 = 2131099895;
        public static final int uichattools_face_selector = 2131100096;
        public static final int notification_template_icon_low_bg = 2131099933;
        public static final int uichattools_record_bg = 2131100108;
        public static final int notification_tile_bg = 2131099934;
        public static final int uichattools_voice_record_h = 2131100114;
        public static final int uichattools_camera_h = 2131100092;
        public static final int notification_bg_normal_pressed = 2131099930;
        public static final int uichattools_voice_record = 2131100113;
        public static final int uichattools_recording = 2131100110;
        public static final int uichattools_camera = 2131100091;
        public static final int notification_bg_normal = 2131099929;
        public static final int uichattools_input_bg = 2131100103;
        public static final int uichattools_voice_record_selecter = 2131100115;
        public static final int mo_scrollpicture_img_switcher_bg0 = 2131099893;
        public static final int uichattools_image_h = 2131100101;
        public static final int notify_panel_notification_icon_bg = 2131099935;
        public static final int uichattools_face_h = 2131100095;
        public static final int uichattools_image = 2131100100;
        public static final int notification_template_icon_bg = 2131099932;
        public static final int uichattools_camera_selector = 2131100093;
        public static final int uichattools_image_selecter = 2131100102;
        public static final int uichattools_hongbao = 2131100097;
        public static final int notification_action_background = 2131099924;
        public static final int mo_scrollpicture_img_switcher_bg3 = 2131099896;
        public static final int uichattools_plus_h = 2131100106;
        public static final int notification_bg_low = 2131099926;
    }

    /**
     * style
     */
    public static final class style {
        private style() {
        }

        public static final int Widget_Compat_NotificationActionText = 2131492884;
        public static final int TextAppearance_Compat_Notification_Info = 2131492872;
        public static final int TextAppearance_Compat_Notification_Media = 2131492876;

        public static final int TextAppearance_Compat_Notification_Title = 2131492879;
        public static final int Widget_Compat_NotificationActionContainer = 2131492883;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131492874;
        public static final int TextAppearance_Compat_Notification = 2131492871;
        public static final int TextAppearance_Compat_Notification_Time = 2131492877;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131492875;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131492880;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131492873;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131492878;
        public static final int AppTheme = 2131492865;
    }

    /**
     * integer
     */
    public static final class integer {
        private integer() {
        }

        public static final int status_bar_notification_info_maxnum = 2131230722;
        public static final int cancel_button_image_alpha = 2131230720;
    }

    /**
     * styleable
     */
    public static final class styleable {
        private styleable() {
        }

        public static final int FontFamilyFont_font = 0;
        public static final int FontFamilyFont_fontStyle = 1;
        public static final int FontFamilyFont_fontWeight = 2;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamily = {2130837531, 2130837532, 2130837533, 2130837534, 2130837535, 2130837536};
        public static final int[] FontFamilyFont = {2130837530, 2130837537, 2130837538};
    }

    /**
     * attr
     */
    public static final class attr {
        private attr() {
        }

        public static final int font = 2130837530;
        public static final int fontProviderAuthority = 2130837531;
        public static final int fontProviderCerts = 2130837532;
        public static final int fontProviderFetchStrategy = 2130837533;
        public static final int fontProviderFetchTimeout = 2130837534;
        public static final int fontProviderPackage = 2130837535;
        public static final int fontProviderQuery = 2130837536;
        public static final int fontStyle = 2130837537;
        public static final int fontWeight = 2130837538;
    }
}
