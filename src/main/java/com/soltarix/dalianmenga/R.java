package com.soltarix.dalianmenga;

public final class R {
    public static final class attr {
        public static final int buttonBarButtonStyle=0x7f010001;
        public static final int buttonBarStyle=0x7f010000;
    }
    public static final class drawable {
        public static final int background=0x7f020000;
        public static final int google_bk_ranks=0x7f020001;
        public static final int google_bk_signin=0x7f020002;
        public static final int google_button_achieve=0x7f020003;
        public static final int google_button_gplus=0x7f020004;
        public static final int google_button_gplus_disabled=0x7f020005;
        public static final int google_button_kgplus=0x7f020006;
        public static final int google_button_ranks=0x7f020007;
        public static final int google_button_sign_in=0x7f020008;
        public static final int google_label_highscore=0x7f020009;
        public static final int icon=0x7f02000a;
        public static final int p1=0x7f02000b;
        public static final int p10=0x7f02000c;
        public static final int p2=0x7f02000d;
        public static final int p3=0x7f02000e;
        public static final int p4=0x7f02000f;
        public static final int p5=0x7f020010;
        public static final int p6=0x7f020011;
        public static final int p7=0x7f020012;
        public static final int p8=0x7f020013;
        public static final int p9=0x7f020014;
        public static final int ret=0x7f020015;
        public static final int umeng_common_gradient_green=0x7f020016;
        public static final int umeng_common_gradient_orange=0x7f020017;
        public static final int umeng_common_gradient_red=0x7f020018;
    }
    public static final class id {
        public static final int btn_back=0x7f060002;
        public static final int btn_ok=0x7f060007;
        public static final int exitGameBackground=0x7f060006;
        public static final int icon=0x7f060003;
        public static final int imageView1=0x7f060000;
        public static final int listView=0x7f060001;
        public static final int umeng_common_icon_view=0x7f060008;
        public static final int umeng_common_notification=0x7f06000c;
        public static final int umeng_common_notification_controller=0x7f060009;
        public static final int umeng_common_progress_bar=0x7f06000f;
        public static final int umeng_common_progress_text=0x7f06000e;
        public static final int umeng_common_rich_notification_cancel=0x7f06000b;
        public static final int umeng_common_rich_notification_continue=0x7f06000a;
        public static final int umeng_common_title=0x7f06000d;
        public static final int user_name=0x7f060004;
        public static final int user_rank=0x7f060005;
    }
    public static final class layout {
        public static final int rank_list=0x7f030000;
        public static final int rank_list_element=0x7f030001;
        public static final int ranks_dialog=0x7f030002;
        public static final int signin_dialog=0x7f030003;
        public static final int umeng_common_download_notification=0x7f030004;
    }
    public static final class string {
        public static final int achievement_ach1=0x7f040005;
        public static final int app_id=0x7f040004;
        public static final int app_name=0x7f040006;
        public static final int billing=0x7f040007;
        public static final int billingNext=0x7f040012;
        public static final int billingNextText=0x7f040011;
        public static final int billingNextintro=0x7f040013;
        public static final int billingText=0x7f04000a;
        public static final int billingintro=0x7f04000d;
        public static final int clean=0x7f040010;
        public static final int gamehelper_app_misconfigured=0x7f040001;
        public static final int gamehelper_license_failed=0x7f040002;
        public static final int gamehelper_sign_in_failed=0x7f040000;
        public static final int gamehelper_unknown_error=0x7f040003;
        public static final int query=0x7f040008;
        public static final int queryText=0x7f04000c;
        public static final int queryintro=0x7f04000f;
        public static final int umeng_common_action_cancel=0x7f040018;
        public static final int umeng_common_action_continue=0x7f040017;
        public static final int umeng_common_action_info_exist=0x7f040014;
        public static final int umeng_common_action_pause=0x7f040016;
        public static final int umeng_common_download_failed=0x7f04001d;
        public static final int umeng_common_download_finish=0x7f04001e;
        public static final int umeng_common_download_notification_prefix=0x7f040019;
        public static final int umeng_common_icon=0x7f040020;
        public static final int umeng_common_info_interrupt=0x7f040015;
        public static final int umeng_common_network_break_alert=0x7f04001c;
        public static final int umeng_common_patch_finish=0x7f04001f;
        public static final int umeng_common_start_download_notification=0x7f04001a;
        public static final int umeng_common_start_patch_notification=0x7f04001b;
        public static final int unsub=0x7f040009;
        public static final int unsubText=0x7f04000b;
        public static final int unsubintro=0x7f04000e;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f050000;
        /**  Application theme.   */
        public static final int AppTheme=0x7f050001;
        public static final int ButtonBar=0x7f050003;
        public static final int ButtonBarButton=0x7f050004;
        public static final int FullscreenTheme=0x7f050002;
    }
    public static final class styleable {
        /**
         <p>Attributes:</p>
         <ul>
          <li><code>{@link #buttonBarButtonStyle com.soltarix.dalianmenga:buttonBarButtonStyle}</code></li>
          <li><code>{@link #buttonBarStyle com.soltarix.dalianmenga:buttonBarStyle}</code></li>
         </ul>
         @see #ButtonBarContainerTheme_buttonBarButtonStyle
         @see #ButtonBarContainerTheme_buttonBarStyle
         */
        public static final int[] ButtonBarContainerTheme = {
            0x7f010000, 0x7f010001
        };
        /**
          <p>This symbol is the offset where the {@link com.soltarix.dalianmenga.R.attr#buttonBarButtonStyle}
          attribute's value can be found in the {@link #ButtonBarContainerTheme} array.
          */
        public static final int ButtonBarContainerTheme_buttonBarButtonStyle = 1;
        /**
          <p>This symbol is the offset where the {@link com.soltarix.dalianmenga.R.attr#buttonBarStyle}
          attribute's value can be found in the {@link #ButtonBarContainerTheme} array.
          */
        public static final int ButtonBarContainerTheme_buttonBarStyle = 0;
    }
}
