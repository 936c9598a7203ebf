package com.ralnevex.game.ddz;

public final class R {
	public static final class attr {
	}
	public static final class color {
		public static final int brown = 0x7f090000;
	}
	public static final class dimen {
		public static final int padding_large = 0x7f040000;
		public static final int padding_medium = 0x7f040001;
		public static final int padding_small = 0x7f040002;
	}
	public static final class drawable {
        public static final int ic_action_search=0x7f020000;
        public static final int ic_launcher=0x7f020001;
        public static final int icon=0x7f020002;
		public static final int ralnevex_btn_gray_selector=0x7f020003;
		public static final int  ralnevex_login_bg=0x7f020004;
		public static final int  ralnevex_login_btn_enter_game=0x7f020005;
		public static final int  ralnevex_login_btn_enter_game1=0x7f020006;
		public static final int  ralnevex_login_btn_enter_game_selector=0x7f020007;
		public static final int  ralnevex_login_editbox_bg=0x7f020008;
		public static final int  ralnevex_login_img_account=0x7f020009;
		public static final int  ralnevex_login_img_password=0x7f02000a;
		public static final int  ralnevex_login_toggle_agreement_selector=0x7f02000b;
		public static final int  ralnevex_login_toggle_off=0x7f02000c;
		public static final int  ralnevex_login_toggle_on=0x7f02000d;
		public static final int  ralnevex_pay_bg=0x7f02000e;
		public static final int  ralnevex_pay_btn_back=0x7f02000f;
		public static final int  ralnevex_pay_type_btn_alipay=0x7f020010;
		public static final int  ralnevex_pay_type_btn_paycard=0x7f020011;
		public static final int  ralnevex_pay_type_btn_sms=0x7f020012;
		public static final int  ralnevex_pay_type_btn_unionpay=0x7f020013;
		public static final int  ralnevex_pay_type_btn_wechat=0x7f020014;
	}
	public static final class id {
        public static final int main_flipper = 0x7f080000;
        public static final int openglLayout = 0x7f080001;
        public static final int cmgameLoading = 0x7f080002;
        public static final int menu_settings = 0x7f080003;
        public static final int ralnevex_edittext_account = 0x7f080005;
        public static final int ralnevex_edittext_password = 0x7f080006;		
        public static final int ralnevex_btn_enter_game = 0x7f080007;
        public static final int ralnevex_toggle_agreement = 0x7f080008;
        public static final int ralnevex_text_agreement = 0x7f080009;
        public static final int ralnevex_layout_account = 0x7f080004;
        public static final int ralnevex_web_agreement = 0x7f08000a;
        public static final int ralnevex_pay_btn_back = 0x7f08000b;
        public static final int ralnevex_pay_type_layout = 0x7f08000e;
        public static final int ralnevex_pay_shop_type = 0x7f08000d;
        public static final int ralnevex_pay_shop_count = 0x7f08000c;
		
	}
	public static final class layout {
		public static final int activity_splash = 0x7f030000;

		public static final int gamemain = 0x7f030001;		
		public static final int ralnevex_login_activity = 0x7f030002;
		public static final int ralnevex_pay_activity = 0x7f030003;
	}
	public static final class menu {
		public static final int activity_splash = 0x7f070000;
	}
	public static final class style {
        public static final int AppTheme = 0x7f060000;
        public static final int Theme_billing_dialog = 0x7f060001;
	}
	public static final class string {
        public static final int app_name=0x7f050000;
        public static final int g_class_name=0x7f050001;
        public static final int hello_world=0x7f050002;
		public static final int  menu_settings=0x7f050003;
		public static final int  title_activity_splash=0x7f050004;
		
        public static final int ralnevex_login_agreement=0x7f050005;
        public static final int ralnevex_login_agreement_tips=0x7f050006;
        public static final int ralnevex_login_default_account=0x7f050007;
        public static final int ralnevex_login_default_password=0x7f050008;
        public static final int ralnevex_is_login=0x7f050009;
        public static final int ralnevex_pay_title=0x7f05000a;
        public static final int ralnevex_pay_failed=0x7f05000c;
        public static final int ralnevex_is_paying=0x7f05000b;
        public static final int ralnevex_day=0x7f05000d;
        public static final int ralnevex_agreement_url=0x7f05000e;
		
	}
	
}
