package com.tradplus.ads.baidu;

public final class R {

	private R() {
	}

	public static final class drawable {
		private drawable() {
		}

		public static final int bd_bg_blur_white = 2131099727;

		public static final int bd_bg_round_corner_blue = 2131099728;

		public static final int bd_bg_square_round_corner_blue = 2131099729;

		public static final int bd_progress_bar_horizontal_blue = 2131099730;

		public static final int bd_rsp_big_red_heart = 2131099731;

		public static final int bd_rsp_small_red_heart = 2131099732;

		public static final int core_icon_close = 2131099742;

		public static final int core_loading = 2131099743;

		public static final int cpu_drama_video = 2131099762;

		public static final int ic_launcher = 2131099767;

		public static final int ic_stat_bd_notif_download = 2131099768;

		public static final int tp_icon = 2131100098;
	}

	public static final class id {
		private id() {
		}

		public static final int btn_action = 2131165314;

		public static final int btn_close = 2131165316;

		public static final int button1 = 2131165326;

		public static final int button2 = 2131165327;

		public static final int content_layout = 2131165356;

		public static final int content_status = 2131165357;

		public static final int content_text = 2131165358;

		public static final int desc = 2131165388;

		public static final int icon = 2131165428;

		public static final int left_icon = 2131166091;

		public static final int notification_container = 2131166115;

		public static final int notification_title = 2131166118;

		public static final int progress = 2131166171;

		public static final int progress_bar = 2131166172;

		public static final int title = 2131166356;

		public static final int tp_drag_buttom = 2131166378;

		public static final int tp_layout_info = 2131166427;

		public static final int tp_policy_agree_view = 2131166445;

		public static final int tp_policy_content_view = 2131166446;

		public static final int tp_policy_loading_view = 2131166447;

		public static final int tp_policy_reject_view = 2131166448;

		public static final int tp_policy_webview_area = 2131166449;

		public static final int tp_tips = 2131166456;

		public static final int tp_tx_appname = 2131166465;
	}

	public static final class layout {
		private layout() {
		}

		public static final int baidu_mobads_notification_layout = 2131361821;

		public static final int mobads_cutom_notification_layout = 2131361992;

		public static final int tp_layout_adinfo = 2131362115;

		public static final int tp_layout_consent = 2131362116;

		public static final int tp_layout_drap = 2131362117;

		public static final int tp_privace_policy_layout = 2131362124;
	}

	public static final class style {
		private style() {
		}

		public static final int bd_activity_dialog_theme = 2131624324;

		public static final int bd_custom_notification_text = 2131624325;

		public static final int bd_custom_notification_title = 2131624326;

		public static final int bd_custom_progress_bar = 2131624327;
	}

	public static final class xml {
		private xml() {
		}

		public static final int bd_file_paths = 2131755008;

		public static final int tp_network_security_config = 2131755019;
	}
}
