/*
 * Holds Android resource ids for the ad module, grouped into drawables, view ids, layouts and
 * strings as nested classes of int constants. Other classes read them directly; AkadManager, for
 * one, passes the ak_ string ids to Context.getString to get its ad unit ids. Fields given a value
 * on their own declaration line are compile-time constants, which javac copies into every class
 * that uses them. The blank finals filled in the static blocks are read from this class at run
 * time, once it is initialized.
 */
package com.iflytek.ads;

/**
 * 广告模块用到的资源 id。
 */
public final class AppResources {

    /**
     * Drawable ids. Only ico_ad is assigned in a static block, so it is the one field here that is
     * not a compile-time constant and cannot serve as a switch case label.
     */
    public static final class DrawableResources {
        public static final int ico_ad;
        /**
         * A value written inline like this one is copied into each class that uses it. Changing it
         * means recompiling those classes, or a stale build keeps the old id.
         */
        public static final int ad_close = 2130837508;
        public static final int ad_default_icon = 2130837510;
        public static final int ad_list_divider = 2130837511;
        public static final int ad_cover_sel = 2130837509;
        public static final int sdv_left_ad_bg = 2130838541;
        public static final int title_ad_bg = 2130838673;
        public static final int def_list_divider = 2130837860;
        public static final int ad_bg_select = 2130838765;
        public static final int ad_bg_normal = 2130838764;
        public static final int ad_title_pressed = 2130838766;
        public static final int ad_transpalent = 2130838767;

        // dialog
        public static final int dlg_left_bot_btn_bg = 2130837896;
        public static final int dlg_left_bot_btn_bg_nor = 2130837897;
        public static final int dlg_left_bot_btn_bg_sel = 2130837898;
        public static final int dlg_progress = 2130837902;
        public static final int dlg_progress_bar = 2130837903;
        public static final int dlg_right_bot_btn_bg = 2130837907;
        public static final int dlg_right_bot_btn_bg_nor = 2130837908;
        public static final int dlg_right_bot_btn_bg_sel = 2130837909;
        
        public static final int open_vip_remove_ads_banner = 2130838225;

        static {
            // A blank static final must be assigned exactly once in a static initializer; leaving
            // it out or assigning it twice fails compilation.
            ico_ad = 2130838019;
        }
    }

    /**
     * View ids for the ad layouts. Fields declared here without a value get it in the static block
     * at the end of this class, where the order of assignment does not matter. A new blank field
     * needs its own line there or the class will not compile.
     */
    public static final class IdResources {
        public static final int ic__uri = 2131689489;
        public static final int item_touch_helper_previous_elevation = 2131689490;
        public static final int none = 2131689546;
        public static final int center = 2131689548;
        public static final int centerCrop = 2131689549;
        public static final int centerInside = 2131689550;
        public static final int fitCenter = 2131689551;
        public static final int fitEnd = 2131689552;
        public static final int fitStart = 2131689553;
        public static final int fitXY = 2131689554;
        public static final int content = 2131689704;
        public static final int sep = 2131689639;
        public static final int menu_layout = 2131689705;
        public static final int ver_sep_line = 2131689706;
        public static final int dlg_cancel;
        public static final int dlg_ok;
        public static final int focusCrop = 2131689555;
        public static final int ad_title;
        public static final int ad_container;
        public static final int ad_root_view;
        /**
         * ad_root_view and ad_rootview are separate fields with different values, so a lookup by
         * one will not find a view carrying the other.
         */
        public static final int ad_rootview;
        public static final int ad_markview;
        public static final int ad_layout;
        public static final int ad_close_iv;
        public static final int baidu_exit_layout;
        public static final int ad_label;
        public static final int ad_base_layout;
        public static final int ad_sdv;
        public static final int ad_label2;
        public static final int sdv_layout;
        public static final int content_tv;
        public static final int title_layout;
        public static final int title_tv;
        public static final int title_icon_sdv = 2131690818;
        /**
         * The numbered ad_view and ad_sdv pairs are distinct ids assigned in the static block, and
         * none of them equals ad_sdv.
         */
        public static final int ad_sdv3;
        public static final int ad_view3;
        public static final int ad_sdv2;
        public static final int ad_view2;
        public static final int ad_sdv1;
        public static final int ad_view1;
        public static final int sdv_fl;
        public static final int sdv_iv;
        public static final int tv_title;

        public static final int tag_ad_item_vh;

        static {
            dlg_cancel = 2131689707;
            dlg_ok = 2131689708;
            ad_title = 2131689756;
            ad_container = 2131689757;
            ad_root_view = 2131690266;
            ad_rootview = 2131691100;
            ad_markview = 2131689758;
            ad_layout = 2131690283;
            ad_close_iv = 2131690267;
            baidu_exit_layout = 2131689755;
            ad_label = 2131691102;
            ad_base_layout = 2131691103;
            ad_sdv = 2131691101;
            ad_label2 = 2131691105;
            sdv_layout = 2131691104;
            content_tv = 2131690589;
            title_layout = 2131689648;
            title_tv = 2131690124;
            ad_sdv3 = 2131691345;
            ad_view3 = 2131691344;
            ad_sdv2 = 2131691343;
            ad_view2 = 2131691342;
            ad_sdv1 = 2131691341;
            ad_view1 = 2131691340;
            sdv_fl = 2131691475;
            sdv_iv = 2131691476;
            tv_title = 2131691474;
            tag_ad_item_vh = 2131689508;
        }
    }

    /**
     * Layout ids. admob_ask_exit_dl, admob_native_express_layout and progress_dialog are inline
     * constants, and the rest are assigned in the static block.
     */
    public static final class LayoutResources {
        public static final int admob_ask_exit_dl = 2130968588;
        public static final int admob_native_express_layout = 2130968589;
        public static final int ask_exit_dl;
        public static final int play_ring_show_ad_dl;
        public static final int progress_dialog = 2130968780;
        public static final int title_ad_layout;
        public static final int sdv_ad_layout;
        public static final int sdv_left_ad_layout;
        public static final int title_sdv3_ad_layout;
        public static final int home_bottom_ad_layout;
        
        public static final int vip_expand_view_layout;

        static {
            ask_exit_dl = 2130968596;
            play_ring_show_ad_dl = 2130968772;
            title_ad_layout = 2130968962;
            sdv_ad_layout = 2130968881;
            sdv_left_ad_layout = 2130968882;
            title_sdv3_ad_layout = 2130968966;
            home_bottom_ad_layout = 2130968677;
            vip_expand_view_layout = 2130969001;
        }
    }

    /**
     * String ids, mostly ad unit or app ids grouped by a network prefix. The ifly_, baidu_ and ak_
     * entries are blank finals set in the static block, while ad_ask_exit, iflytek_appid_ad and
     * the admob_ entries are inline constants.
     */
    public static final class StringResources {
        public static final int ad_ask_exit = 2131492880;
        
        
        public static final int iflytek_appid_ad = 2131493164;
        public static final int ifly_ad_splash_unit_id;
        public static final int ifly_ad_exit_ad_id;
        public static final int ifly_ad_content_unit_id;
        public static final int ifly_ad_banner_unit_id;
        public static final int ifly_ad_setring_unit_id;
        public static final int ifly_ad_play_ring_ad;
        public static final int ifly_ad_info_flow_id_2;
        public static final int ifly_ad_info_flow_id_1;
        public static final int ifly_ad_discovery_ad;
        public static final int ifly_ad_mine_unit_id;
        public static final int ifly_ad_ranktop_ad;
        public static final int ifly_ad_category_ad;
        // 百度Baidu
        public static final int baidu_ad_id_banner;
        public static final int baidu_ad_id_bottom_banner;
        public static final int baidu_ad_id_splash;
        public static final int baidu_ad_id_exit;
        public static final int baidu_ad_id_info_flow1;
        public static final int baidu_ad_id_content;
        public static final int baidu_ad_id_playring;
        public static final int baidu_ad_id_setring;
        public static final int baidu_ad_id_discovery;
        public static final int baidu_ad_id_ranktop;
        public static final int baidu_ad_id_category;
        // 百度Baidu
        public static final int baidu_app_sid;
        /**
         * AdMob has two splash ids and three banner ids, which differ only in the size suffix of
         * their names.
         */
        public static final int admob_ad_splash_id_320_290 = 2131492899;
        public static final int admob_ad_splash_id_360_450 = 2131492900;
        public static final int admob_ad_exitapp_unit_id = 2131492893;
        public static final int admob_ad_banner_unit_id_320_125 = 2131492887;
        public static final int admob_ad_banner_unit_id_360_125 = 2131492888;
        public static final int admob_ad_banner_unit_id_410_125 = 2131492889;
        public static final int admob_ad_content_unit_id = 2131492890;
        public static final int admob_ad_setring_unit_id = 2131492898;
        public static final int admob_ad_playring_unit_id = 2131492897;
        public static final int admob_ad_content_unit_id_320_100 = 2131492891;
        public static final int admob_ad_info_flow_id_1 = 2131492894;
        public static final int admob_ad_discovery_unit_id = 2131492892;
        public static final int admob_ad_info_flow_id_2 = 2131492895;
        public static final int admob_ad_mine_unit_id = 2131492896;
        /**
         * AkadManager's constructor reads every ak_ id with getString and stores the text under a
         * three-digit platform key; for example, ak_ad_exit_ad_id goes under "008". Renaming or
         * removing one of these fields breaks that constructor at compile time.
         */
        public static final int ak_ad_banner_unit_id;
        public static final int ak_ad_content_unit_id;
        public static final int ak_ad_setring_unit_id;
        public static final int ak_ad_play_ring_ad;
        public static final int ak_ad_exit_ad_id;
        public static final int ak_ad_info_flow_id_2;
        public static final int ak_ad_info_flow_id_1;
        public static final int ak_ad_discovery_ad;
        public static final int ak_ad_ranktop_ad;
        public static final int ak_ad_category_ad;

        static {
            // These lines assign the blank finals declared above; reordering them does not change
            // any value.
            ifly_ad_splash_unit_id = 2131493163;
            ifly_ad_exit_ad_id = 2131493156;
            ifly_ad_content_unit_id = 2131493154;
            ifly_ad_banner_unit_id = 2131493152;
            ifly_ad_setring_unit_id = 2131493162;
            ifly_ad_play_ring_ad = 2131493160;
            ifly_ad_info_flow_id_2 = 2131493158;
            ifly_ad_info_flow_id_1 = 2131493157;
            ifly_ad_discovery_ad = 2131493155;
            ifly_ad_mine_unit_id = 2131493159;
            ifly_ad_ranktop_ad = 2131493161;
            ifly_ad_category_ad = 2131493153;
            baidu_ad_id_banner = 2131492939;
            baidu_ad_id_bottom_banner = 2131492940;
            baidu_ad_id_splash = 2131492949;
            baidu_ad_id_exit = 2131492944;
            baidu_ad_id_info_flow1 = 2131492945;
            baidu_ad_id_content = 2131492942;
            baidu_ad_id_playring = 2131492946;
            baidu_ad_id_setring = 2131492948;
            baidu_ad_id_discovery = 2131492943;
            baidu_ad_id_ranktop = 2131492947;
            baidu_ad_id_category = 2131492941;
            baidu_app_sid = 2131492950;
            // The ak_ values become AKAD unit ids. A wrong id here makes AKAD.getNativeAdLoader
            // receive the unit string of another slot.
            ak_ad_banner_unit_id = 2131492902;
            ak_ad_content_unit_id = 2131492904;
            ak_ad_setring_unit_id = 2131492911;
            ak_ad_play_ring_ad = 2131492909;
            ak_ad_exit_ad_id = 2131492906;
            ak_ad_info_flow_id_2 = 2131492908;
            ak_ad_info_flow_id_1 = 2131492907;
            ak_ad_discovery_ad = 2131492905;
            ak_ad_ranktop_ad = 2131492910;
            ak_ad_category_ad = 2131492903;
        }
    }

}
