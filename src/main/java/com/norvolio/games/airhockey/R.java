package com.norvolio.games.airhockey;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int car_nogoods_message_txtcolor=0x7f050000;
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
    }
    public static final class id {
        public static final int game_gl_surfaceview=0x7f060003;
        public static final int layout=0x7f060002;
        public static final int rl_ad_except=0x7f060000;
        public static final int textField=0x7f060001;
    }
    public static final class layout {
        public static final int ad_activity_base_float=0x7f030000;
        public static final int game_demo=0x7f030001;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
        public static final int can_not_to_server=0x7f04000a;
        public static final int car_nogoods_message=0x7f04000f;
        public static final int download_iab_dialog_btn_txt=0x7f040003;
        public static final int download_iab_dialog_message=0x7f040002;
        public static final int download_iab_dialog_title=0x7f040001;
        public static final int gold_added=0x7f04000c;
        public static final int no_new_goods=0x7f04000b;
        public static final int no_support_iab_dialog_btn_txt=0x7f040007;
        public static final int no_support_iab_dialog_message=0x7f040006;
        public static final int no_support_iab_dialog_title=0x7f040005;
        public static final int pay_purchase_failed=0x7f040009;
        public static final int pay_purchase_successed=0x7f040008;
        public static final int pd_load_message=0x7f04000d;
        public static final int pd_wait_message=0x7f04000e;
        public static final int update_iab_dialog_message=0x7f040004;
    }
}
