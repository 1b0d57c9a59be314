package com.lanvavia.mzws.nearme.gamecenter;

public final class R {
    public static final class anim {
        public static final int progress_bar=0x7f040000;
    }
    public static final class dimen {
        public static final int padding_large=0x7f060002;
        public static final int padding_medium=0x7f060001;
        public static final int padding_small=0x7f060000;
    }
    public static final class drawable {
        public static final int ic_action_search=0x7f020000;
        public static final int ic_launcher=0x7f020001;
        public static final int loading2=0x7f020003;
        public static final int u8_splash_icon=0x7f020004;
    }
    public static final class id {
        public static final int btn_account_switch=0x7f090002;
        public static final int btn_anti_addiction_query=0x7f090005;
        public static final int btn_enter_platform=0x7f090007;
        public static final int btn_login=0x7f090000;
        public static final int btn_pay=0x7f090003;
        public static final int btn_role_level_upgrade=0x7f090004;
        public static final int btn_role_name_update=0x7f090006;
        public static final int btn_set_hoverbtn_hidden=0x7f090008;
        public static final int btn_set_role_info=0x7f090001;
        public static final int btn_share=0x7f090009;
        public static final int dialog_view=0x7f09000a;
        public static final int menu_settings=0x7f09000c;
        public static final int u8_splash_img=0x7f09000b;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int activity_splash=0x7f030001;
        public static final int loading_progress_layout=0x7f030002;
        public static final int u8_splash=0x7f030003;
    }
    public static final class menu {
        public static final int activity_splash=0x7f080000;
    }
    public static final class string {
        public static final int app_name=0x7f050002;
        public static final int cocosvideoview_skip_label=0x7f050001;
        public static final int hello_world=0x7f050003;
        public static final int input_editbox_confirm_label=0x7f050000;
        public static final int menu_settings=0x7f050004;
        public static final int title_activity_splash=0x7f050005;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070002;
        public static final int AppTheme=0x7f070000;
        public static final int LoadingDialog=0x7f070001;
    }
}
