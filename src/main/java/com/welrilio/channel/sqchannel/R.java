package com.welrilio.channel.sqchannel;

public final class R {
    private R() {}

    public static final class layout {
        private layout() {}

        public static final int activity_sq_pay = 0x7f050001;
        public static final int activity_sq_webview = 0x7f050002;
        public static final int dialog_sq_account_register = 0x7f050003;
        public static final int dialog_sq_bind_id = 0x7f050004;
        public static final int dialog_sq_bind_phone = 0x7f050005;
        public static final int dialog_sq_change_password = 0x7f050006;
        public static final int dialog_sq_contact_us = 0x7f050007;
        public static final int dialog_sq_forget_password = 0x7f050008;
        public static final int dialog_sq_login = 0x7f050009;
        public static final int dialog_sq_phone_register = 0x7f05000a;
        public static final int dialog_sq_progress = 0x7f05000b;
        public static final int dialog_sq_register = 0x7f05000c;
        public static final int dialog_sq_switch_account = 0x7f05000d;
        public static final int popup_sq_float_left = 0x7f05000e;
        public static final int popup_sq_float_right = 0x7f05000f;
        public static final int popup_sq_item_account_list = 0x7f050010;
    }

    public static final class id {
        private id() {}

        public static final int btn_fp_submit = 0x7f040000;
        public static final int btn_login_login = 0x7f040001;
        public static final int btn_nar_register = 0x7f040002;
        public static final int btn_pr_register = 0x7f040003;
        public static final int btn_register_register = 0x7f040004;
        public static final int btn_sbi_commit = 0x7f040005;
        public static final int btn_sbp_bind = 0x7f040006;
        public static final int btn_scp_commit = 0x7f040007;
        public static final int btn_scu_contact = 0x7f040008;
        public static final int cb_check = 0x7f040009;
        public static final int cb_nar_check = 0x7f04000a;
        public static final int cb_pr_check = 0x7f04000b;
        public static final int et_fp_code = 0x7f04000c;
        public static final int et_fp_image_code = 0x7f04000d;
        public static final int et_fp_password = 0x7f04000e;
        public static final int et_fp_phone = 0x7f04000f;
        public static final int et_image_code = 0x7f040010;
        public static final int et_login_password = 0x7f040011;
        public static final int et_login_username = 0x7f040012;
        public static final int et_nar_account = 0x7f040013;
        public static final int et_nar_psw = 0x7f040014;
        public static final int et_nar_psw_again = 0x7f040015;
        public static final int et_pr_code = 0x7f040016;
        public static final int et_pr_password = 0x7f040017;
        public static final int et_pr_phone = 0x7f040018;
        public static final int et_register_password = 0x7f040019;
        public static final int et_register_username = 0x7f04001a;
        public static final int et_sbi_id = 0x7f04001b;
        public static final int et_sbi_name = 0x7f04001c;
        public static final int et_sbp_code = 0x7f04001d;
        public static final int et_sbp_phone = 0x7f04001e;
        public static final int et_scp_old_psw = 0x7f04001f;
        public static final int et_scp_psw = 0x7f040020;
        public static final int et_scp_psw_again = 0x7f040021;
        public static final int iv_fp_image_code = 0x7f040022;
        public static final int iv_fp_show_psw = 0x7f040023;
        public static final int iv_image_code = 0x7f040024;
        public static final int iv_login_more = 0x7f040025;
        public static final int iv_login_show_psw = 0x7f040026;
        public static final int iv_nar_show_psw = 0x7f040027;
        public static final int iv_nar_show_psw_again = 0x7f040028;
        public static final int iv_pr_show_psw = 0x7f040029;
        public static final int iv_sbi_close = 0x7f04002a;
        public static final int iv_scp_show_psw = 0x7f04002b;
        public static final int iv_scp_show_psw_again = 0x7f04002c;
        public static final int iv_sf_close = 0x7f04002d;
        public static final int iv_sial_close = 0x7f04002e;
        public static final int iv_sp_back = 0x7f04002f;
        public static final int iv_sw_back = 0x7f040030;
        public static final int ll_login = 0x7f040031;
        public static final int pb_sp_progress = 0x7f040032;
        public static final int tv_account_register = 0x7f040033;
        public static final int tv_agreement = 0x7f040034;
        public static final int tv_bind_id = 0x7f040035;
        public static final int tv_bind_phone = 0x7f040036;
        public static final int tv_change_password = 0x7f040037;
        public static final int tv_forget_password = 0x7f040038;
        public static final int tv_fp_contact_us = 0x7f040039;
        public static final int tv_fp_send_code = 0x7f04003a;
        public static final int tv_login = 0x7f04003b;
        public static final int tv_login_account_register = 0x7f04003c;
        public static final int tv_login_forget_password = 0x7f04003d;
        public static final int tv_login_phone = 0x7f04003e;
        public static final int tv_login_register = 0x7f04003f;
        public static final int tv_nar_agreement = 0x7f040040;
        public static final int tv_ncu_name = 0x7f040041;
        public static final int tv_phone_register = 0x7f040042;
        public static final int tv_pr_agreement = 0x7f040043;
        public static final int tv_pr_send_code = 0x7f040044;
        public static final int tv_register = 0x7f040045;
        public static final int tv_sbp_send_code = 0x7f040046;
        public static final int tv_sbp_username = 0x7f040047;
        public static final int tv_scu_close = 0x7f040048;
        public static final int tv_scu_qq = 0x7f040049;
        public static final int tv_sf_bind_phone = 0x7f04004a;
        public static final int tv_sf_change = 0x7f04004b;
        public static final int tv_sf_edit_psw = 0x7f04004c;
        public static final int tv_sf_real_name = 0x7f04004d;
        public static final int tv_sf_service = 0x7f04004e;
        public static final int tv_sial_username = 0x7f04004f;
        public static final int tv_sp_content = 0x7f040050;
        public static final int tv_ssa_cancel = 0x7f040051;
        public static final int tv_ssa_true = 0x7f040052;
        public static final int v_line = 0x7f040053;
        public static final int v_line1 = 0x7f040054;
        public static final int v_line2 = 0x7f040055;
        public static final int v_line3 = 0x7f040056;
        public static final int wv_sp_webview = 0x7f040057;
        public static final int wv_sw_webview = 0x7f040058;
    }

    public static final class drawable {
        private drawable() {}

        public static final int drawable_progress = 0x7f030001;
        public static final int selector_fast_register_checkbox = 0x7f030004;
        public static final int selector_phone_login_code = 0x7f030005;
        public static final int shape_gradient_ffb800_ff6400 = 0x7f030006;
        public static final int shape_solid_25_e6141414 = 0x7f030007;
        public static final int shape_solid_4_ff24252e_ff2e2727 = 0x7f030008;
        public static final int shape_solid_4_ff24252e_ff2e2727_border_1_80ff7700 = 0x7f030009;
        public static final int shape_solid_4_white = 0x7f03000a;
        public static final int shape_solid_70000000 = 0x7f03000b;
        public static final int shape_solid_e1e1e1 = 0x7f03000c;
        public static final int sq_ic_back = 0x7f03000d;
        public static final int sq_ic_back_black = 0x7f03000e;
        public static final int sq_ic_bind_phone = 0x7f03000f;
        public static final int sq_ic_checkbox_def = 0x7f030010;
        public static final int sq_ic_checkbox_pre = 0x7f030011;
        public static final int sq_ic_close = 0x7f030012;
        public static final int sq_ic_down = 0x7f030013;
        public static final int sq_ic_edit_psw = 0x7f030014;
        public static final int sq_ic_idcard = 0x7f030015;
        public static final int sq_ic_login_account = 0x7f030016;
        public static final int sq_ic_login_btn = 0x7f030017;
        public static final int sq_ic_login_cansee = 0x7f030018;
        public static final int sq_ic_login_code = 0x7f030019;
        public static final int sq_ic_login_fast = 0x7f03001a;
        public static final int sq_ic_login_id = 0x7f03001b;
        public static final int sq_ic_login_nosee = 0x7f03001c;
        public static final int sq_ic_login_phone = 0x7f03001d;
        public static final int sq_ic_login_phone_orange = 0x7f03001e;
        public static final int sq_ic_login_psw = 0x7f03001f;
        public static final int sq_ic_lxkf = 0x7f030020;
        public static final int sq_ic_photocode = 0x7f030021;
        public static final int sq_ic_progress = 0x7f030022;
        public static final int sq_ic_qhzh = 0x7f030023;
        public static final int sq_ic_smrz = 0x7f030024;
        public static final int sq_ic_suspend = 0x7f030025;
        public static final int sq_ic_suspend_close = 0x7f030026;
        public static final int sq_ic_up = 0x7f030027;
    }

    public static final class color {
        private color() {}

        public static final int FF222222 = 0x7f020000;
        public static final int FF24252E = 0x7f020001;
        public static final int FF2E2727 = 0x7f020002;
        public static final int FF8E8E93 = 0x7f020003;
        public static final int FFE1E1E1 = 0x7f020004;
        public static final int FFFF6400 = 0x7f020005;
        public static final int FFFF8800 = 0x7f020006;
        public static final int FFFFB800 = 0x7f020007;
        public static final int alpha_33FFFFFF = 0x7f020008;
        public static final int alpha_70000000 = 0x7f020009;
        public static final int alpha_80FF7700 = 0x7f02000a;
        public static final int alpha_80FFFFFF = 0x7f02000b;
        public static final int alpha_E6141414 = 0x7f02000c;
        public static final int white = 0x7f02000d;
    }

    public static final class style {
        private style() {}

        public static final int DialogStyle = 0x7f070000;
    }

    public static final class anim {
        private anim() {}

        public static final int widget_half_left = 0x7f010000;
        public static final int widget_half_right = 0x7f010001;
        public static final int widget_re_half_left = 0x7f010002;
    }
}
