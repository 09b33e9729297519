package com.zenvetia.push;

public final class R {
	private R() {
	}

	public static final class string {
		public static final int app_name = 2131427450;
		public static final int fcm_topic_invalid = 2131427743;
		public static final int hw_api_unavailable = 2131427835;
		public static final int hw_bindfail_resolution_required = 2131427836;
		public static final int hw_canceled = 2131427837;
		public static final int hw_developer_error = 2131427838;
		public static final int hw_internal_error = 2131427839;
		public static final int hw_invalid_account = 2131427840;
		public static final int hw_license_check_failed = 2131427841;
		public static final int hw_network_error = 2131427842;
		public static final int hw_service_disabled = 2131427843;
		public static final int hw_service_invalid = 2131427844;
		public static final int hw_service_missing = 2131427845;
		public static final int hw_service_missing_permission = 2131427846;
		public static final int hw_service_unsupported = 2131427847;
		public static final int hw_service_version_update_required = 2131427848;
		public static final int hw_sign_in_required = 2131427849;
		public static final int hw_timeout = 2131427850;
		public static final int success = 2131428268;
		public static final int xm_autherication_error = 2131428381;
		public static final int xm_internal_error = 2131428382;
		public static final int xm_invalid_payload = 2131428383;
		public static final int xm_service_unavailable = 2131428384;

		private string() {
		}
	}
	public static final class layout{
		public static final int mobpush_ad_banner = 2130969146;
		public static final int mobpush_ad_banner_huawei = 2130969147;
		public static final int mobpush_ad_banner_item_vivo = 2130969148;
		public static final int mobpush_ad_banner_meizu = 2130969149;
		public static final int mobpush_ad_banner_oppo = 2130969150;
		public static final int mobpush_ad_banner_ui10_xiaomi = 2130969151;
		public static final int mobpush_ad_banner_ui3_huawei = 2130969152;
		public static final int mobpush_ad_banner_ui3_oppo = 2130969153;
		public static final int mobpush_ad_banner_ui7_meizu = 2130969154;
		public static final int mobpush_ad_banner_vivo = 2130969155;
		public static final int mobpush_ad_banner_xiaomi = 2130969156;
		public static final int mobpush_ad_gif_banner = 2130969157;
		public static final int mobpush_ad_gif_banner_huawei = 2130969158;
		public static final int mobpush_ad_gif_banner_meizu = 2130969159;
		public static final int mobpush_ad_gif_banner_oppo = 2130969160;
		public static final int mobpush_ad_gif_banner_vivo = 2130969161;
		public static final int mobpush_ad_gif_banner_xiaomi = 2130969162;
		public static final int mobpush_ad_icon_content = 2130969163;
		public static final int mobpush_ad_icon_content_huawei = 2130969164;
		public static final int mobpush_ad_icon_content_meizu = 2130969165;
		public static final int mobpush_ad_icon_content_oppo = 2130969166;
		public static final int mobpush_ad_icon_content_ui3_huawei = 2130969167;
		public static final int mobpush_ad_icon_content_vivo = 2130969168;
		public static final int mobpush_ad_icon_content_xiaomi = 2130969169;
		public static final int mobpush_ad_titlecontent = 2130969170;
		public static final int mobpush_ad_titlecontent_huawei = 2130969171;
		public static final int mobpush_ad_titlecontent_meizu = 2130969172;
		public static final int mobpush_ad_titlecontent_n_meizu = 2130969173;
		public static final int mobpush_ad_titlecontent_oppo = 2130969174;
		public static final int mobpush_ad_titlecontent_ui10_xiaomi = 2130969175;
		public static final int mobpush_ad_titlecontent_ui3_huawei = 2130969176;
		public static final int mobpush_ad_titlecontent_vivo = 2130969177;
		public static final int mobpush_ad_titlecontent_xiaomi = 2130969178;

		private layout() {
		}
	}
	public static final class drawable{
		public static final int oppo_ad_bg = 2130838569;

		private drawable() {
		}
	}

	public static final class id{
		public static final int flipper = 2131822974;
		public static final int ivBanner = 2131822973;
		public static final int ivIcon = 2131822975;
		public static final int tvContent = 2131822977;
		public static final int tvTitle = 2131822976;

		private id() {
		}
	}
}
