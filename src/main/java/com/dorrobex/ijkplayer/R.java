package com.dorrobex.ijkplayer;

public final class R {
	private R() {
	}

    public static final class bool {
		public static final int abc_action_bar_embed_tabs = 0x7f030000;

	}

    public static final class color {
		public static final int notification_action_color_filter = 0x7f04005f;

		public static final int notification_icon_bg_color = 0x7f040060;

		public static final int notification_material_background_media_default_color = 0x7f040061;

		public static final int primary_text_default_material_dark = 0x7f040069;

		public static final int ripple_material_light = 0x7f040070;

		public static final int secondary_text_default_material_dark = 0x7f040073;

		public static final int secondary_text_default_material_light = 0x7f040074;

	}

    public static final class dimen {
		public static final int notification_action_icon_size = 0x7f050040;

		public static final int notification_action_text_size = 0x7f050041;

		public static final int notification_big_circle_margin = 0x7f050042;

		public static final int notification_content_margin_start = 0x7f050043;

		public static final int notification_large_icon_height = 0x7f050044;

		public static final int notification_large_icon_width = 0x7f050045;

		public static final int notification_main_column_padding_top = 0x7f050046;

		public static final int notification_media_narrow_margin = 0x7f050047;

		public static final int notification_right_icon_size = 0x7f050048;

		public static final int notification_right_side_padding_top = 0x7f050049;

		public static final int notification_small_icon_background_padding = 0x7f05004a;

		public static final int notification_small_icon_size_as_large = 0x7f05004b;

		public static final int notification_subtext_size = 0x7f05004c;

		public static final int notification_top_pad = 0x7f05004d;

		public static final int notification_top_pad_large_text = 0x7f05004e;

	}

    public static final class drawable {
		public static final int btn_to_mini = 0x7f06002c;

		public static final int mo_ijkplayer_brightness = 0x7f0600e6;
		public static final int mo_ijkplayer_btn_back_white = 0x7f0600e7;
		public static final int mo_ijkplayer_btn_play_normal = 0x7f0600e8;
		public static final int mo_ijkplayer_btn_to_fullscreen = 0x7f0600e9;
		public static final int mo_ijkplayer_fast_backward = 0x7f0600ea;
		public static final int mo_ijkplayer_fast_forward = 0x7f0600eb;
		public static final int mo_ijkplayer_playmodule_player_center_bg = 0x7f0600ec;

		public static final int mo_ijkplayer_seekbar_holo_light = 0x7f0600ed;
		public static final int mo_ijkplayer_seekbar_ratio = 0x7f0600ee;
		public static final int mo_ijkplayer_video_dialog_progress = 0x7f0600ef;
		public static final int mo_ijkplayer_volume = 0x7f0600f0;
		public static final int mo_ijkplayer_volume_off = 0x7f0600f1;

		public static final int notification_action_background = 0x7f060114;

		public static final int notification_bg = 0x7f060115;

		public static final int notification_bg_low = 0x7f060116;
		public static final int notification_bg_low_normal = 0x7f060117;
		public static final int notification_bg_low_pressed = 0x7f060118;
		public static final int notification_bg_normal = 0x7f060119;
		public static final int notification_bg_normal_pressed = 0x7f06011a;
		public static final int notification_icon_background = 0x7f06011b;
		public static final int notification_template_icon_bg = 0x7f06011c;
		public static final int notification_template_icon_low_bg = 0x7f06011d;

		public static final int notification_tile_bg = 0x7f06011e;

		public static final int notify_panel_notification_icon_bg = 0x7f06011f;

		public static final int seekbar_circle = 0x7f060167;

		public static final int seekbar_push = 0x7f060169;

	}

    public static final class id {
        public static final int action0 = 0x7f070005;

		public static final int action_container = 0x7f070006;

        public static final int action_divider = 0x7f070007;

		public static final int action_image = 0x7f070008;

		public static final int action_text = 0x7f07000a;

        public static final int actions = 0x7f07000b;

		public static final int app_video_control_icon = 0x7f070010;
		public static final int app_video_volume = 0x7f070011;
		public static final int cancel_action = 0x7f070040;

		public static final int chronometer = 0x7f070046;

		public static final int end_padder = 0x7f07005d;

        public static final int icon = 0x7f070073;

		public static final int icon_group = 0x7f070075;

		public static final int info = 0x7f07007a;

		public static final int iv_back = 0x7f070085;
		public static final int iv_full_screen = 0x7f070086;
		public static final int iv_play = 0x7f070087;
		public static final int iv_progress = 0x7f070088;
		public static final int iv_repeatImg = 0x7f070089;

        public static final int line1 = 0x7f07009a;

		public static final int line3 = 0x7f07009b;

		public static final int ll_control = 0x7f07009f;

		public static final int media_actions = 0x7f0700a8;

		public static final int mo_video = 0x7f0700b2;
		public static final int none = 0x7f0700b7;
		public static final int normal = 0x7f0700b8;
		public static final int notification_background = 0x7f0700b9;

		public static final int notification_main_column = 0x7f0700ba;
		public static final int notification_main_column_container = 0x7f0700bb;
		public static final int pb = 0x7f0700c0;
		public static final int relayout_seek_light = 0x7f0700d7;
		public static final int relayout_seek_volume = 0x7f0700d8;

		public static final int right_icon = 0x7f0700df;

		public static final int right_side = 0x7f0700e1;
		public static final int rl_bottom = 0x7f0700e3;
		public static final int rl_head = 0x7f0700e4;
		public static final int rl_progress = 0x7f0700e5;
		public static final int rl_right = 0x7f0700e6;
		public static final int root = 0x7f0700e9;

		public static final int sb_progress = 0x7f0700eb;
		public static final int seek_light = 0x7f0700f1;
		public static final int seek_volume = 0x7f0700f2;
        public static final int status_bar_latest_event_content = 0x7f070102;

		public static final int text = 0x7f070107;

		public static final int text2 = 0x7f070108;

		public static final int time = 0x7f070109;
		public static final int title = 0x7f07010a;

		public static final int tv_current_progress = 0x7f070117;

		public static final int tv_title = 0x7f07011d;
		public static final int tv_total_time = 0x7f07011e;

	}

    public static final class integer {
		public static final int cancel_button_image_alpha = 0x7f080000;

		public static final int status_bar_notification_info_maxnum = 0x7f080002;

	}

    public static final class layout {
		public static final int mo_ijkplayer_player = 0x7f090022;

		public static final int notification_action = 0x7f090027;
		public static final int notification_action_tombstone = 0x7f090028;
		public static final int notification_media_action = 0x7f090029;
		public static final int notification_media_cancel_action = 0x7f09002a;
		public static final int notification_template_big_media = 0x7f09002b;
		public static final int notification_template_big_media_custom = 0x7f09002c;
		public static final int notification_template_big_media_narrow = 0x7f09002d;
		public static final int notification_template_big_media_narrow_custom = 0x7f09002e;
		public static final int notification_template_custom_big = 0x7f09002f;
		public static final int notification_template_icon_group = 0x7f090030;

		public static final int notification_template_lines_media = 0x7f090031;
		public static final int notification_template_media = 0x7f090032;
		public static final int notification_template_media_custom = 0x7f090033;
		public static final int notification_template_part_chronometer = 0x7f090034;
		public static final int notification_template_part_time = 0x7f090035;

		public static final int test = 0x7f09003c;

	}

    public static final class string {
		public static final int app_name = 0x7f0b001e;

		public static final int status_bar_notification_info_overflow = 0x7f0b006b;

	}

}
