package unnamed;

/**
 * Holds Android resource identifiers as compile-time int constants; each nested class groups one
 * resource type, and every value must match the identifier assigned to that resource in the
 * packaged app.
 */
public final class ResourceIds2 {
    /**
     * Ids of preference resources.
     */
    public static final class PreferenceIds {
        /**
         * Identifier of the preferences resource; code that loads preferences by this id depends
         * on it matching the packaged resource.
         */
        public static final int preferences = 2131099649;
    }
    
    /**
     * Styleable attribute arrays and the index of each attribute within them.
     */
    public static final class StyleableIds {
        /**
         * Attribute ids read together when styled attributes are obtained; the order of this array
         * fixes the indexes declared below, so reordering it means renumbering every index
         * constant.
         */
        public static final int[] onews_sdk_mlpb = {2130772383, 2130772384, 2130772385, 2130772386, 2130772387, 2130772388, 2130772389};
        /**
         * Index into onews_sdk_mlpb, not a resource id; 4 selects the fifth entry, 2130772387.
         */
        public static final int onews_sdk_mlpb_mlpb_arrow_height = 4;
        public static final int onews_sdk_mlpb_mlpb_arrow_width = 3;
        /**
         * Index 0 selects the first entry of onews_sdk_mlpb; the seven indexes 0 through 6 each
         * map to exactly one array slot.
         */
        public static final int onews_sdk_mlpb_mlpb_inner_radius = 0;
        /**
         * Index 6 is the last valid slot, since the array holds seven entries.
         */
        public static final int onews_sdk_mlpb_mlpb_max = 6;
        public static final int onews_sdk_mlpb_mlpb_progress = 5;
        public static final int onews_sdk_mlpb_mlpb_progress_color = 1;
        public static final int onews_sdk_mlpb_mlpb_progress_stoke_width = 2;
    }
    
    /**
     * Style resource identifiers.
     */
    public static final class StyleIds {
        public static final int Sdk_Dialog = 2131362122;
        public static final int onews_sdk_customwindow_title = 2131362378;
        public static final int onews_sdk_debug_setting = 2131362379;
        public static final int onews_sdk_detail_debug_font_tab = 2131362380;
        public static final int onews_sdk_dialog = 2131362381;
        public static final int onews_sdk_item_style = 2131362382;
        public static final int onews_sdk_normal_title_text = 2131362383;
        public static final int onews_sdk_slidable = 2131362384;
        public static final int onews_sdk_title_style = 2131362385;
        public static final int onews_sdk_toast_layout = 2131362386;
        public static final int onews_sdk_toast_text = 2131362387;
        public static final int text_sdk_18_ffffff = 2131362388;
    }
    
    /**
     * Resource identifiers listed under the dimen grouping.
     */
    public static final class DimenIds {
        public static final int onews_sdk_cancle = 2131165285;
        public static final int onews_sdk_continue = 2131165286;
        public static final int onews_sdk_days = 2131165287;
        public static final int onews_sdk_guide_text = 2131165288;
        public static final int onews_sdk_hours = 2131165289;
        public static final int onews_sdk_item_label_hot = 2131165290;
        public static final int onews_sdk_item_label_new = 2131165291;
        public static final int onews_sdk_item_label_top = 2131165292;
        public static final int onews_sdk_item_label_topic = 2131165293;
        public static final int onews_sdk_just_now = 2131165294;
        public static final int onews_sdk_large = 2131165295;
        public static final int onews_sdk_list_empty_r1 = 2131165296;
        public static final int onews_sdk_list_empty_r2 = 2131165297;
        public static final int onews_sdk_list_refresh = 2131165298;
        public static final int onews_sdk_minutes = 2131165299;
        public static final int onews_sdk_no_network = 2131165300;
        public static final int onews_sdk_normal = 2131165301;
        public static final int onews_sdk_notify_to_offline = 2131165302;
        public static final int onews_sdk_offline_no_network = 2131165303;
        public static final int onews_sdk_small = 2131165304;
        public static final int onews_sdk_x_large = 2131165305;
    }
    
    /**
     * Layout resource identifiers, used when inflating the matching layouts.
     */
    public static final class LayoutIds {
        public static final int onews__activity_onepage_detail = 2130968661;
        public static final int onews__alert_dialog = 2130968662;
        public static final int onews__debug_detail_result = 2130968663;
        public static final int onews__debug_detail_style = 2130968664;
        public static final int onews__debug_setting_title = 2130968665;
        public static final int onews__dialog_font_choose = 2130968666;
        public static final int onews__fragment_detail_style_debug = 2130968667;
        public static final int onews__fragment_news_detail = 2130968668;
        public static final int onews__item_bigicon = 2130968669;
        public static final int onews__item_righticon = 2130968670;
        public static final int onews__item_topic = 2130968671;
        public static final int onews_sdk_inter_weview_detail = 2130968672;
    }
    
    /**
     * View identifiers, used to look up views within inflated layouts.
     */
    public static final class ViewIds {
        /**
         * Each id must be unique among view ids so a lookup returns the intended view.
         */
        public static final int btn_done = 2131624406;
        public static final int btn_submit = 2131624423;
        public static final int content = 2131624401;
        public static final int content_fragment = 2131624364;
        public static final int conter_layout = 2131624399;
        public static final int customPanel = 2131624035;
        public static final int custom_view = 2131624385;
        public static final int debug_setting_back = 2131624400;
        public static final int detail_rgroup_tab = 2131624394;
        public static final int edit_font_color_body = 2131624417;
        public static final int edit_font_color_read_source = 2131624421;
        public static final int edit_font_color_sub_title = 2131624413;
        public static final int edit_font_color_title = 2131624409;
        public static final int edit_font_size_body = 2131624415;
        public static final int edit_font_size_read_source = 2131624419;
        public static final int edit_font_size_sub_title = 2131624411;
        public static final int edit_font_size_title = 2131624407;
        public static final int edit_letter_spacing_body = 2131624418;
        public static final int edit_letter_spacing_read_source = 2131624422;
        public static final int edit_letter_spacing_sub_title = 2131624414;
        public static final int edit_letter_spacing_title = 2131624410;
        public static final int edit_line_height_body = 2131624416;
        public static final int edit_line_height_read_source = 2131624420;
        public static final int edit_line_height_sub_title = 2131624412;
        public static final int edit_line_height_title = 2131624408;
        public static final int inter_web = 2131624437;
        public static final int iv_no_net = 2131624381;
        public static final int layout_tab = 2131624389;
        public static final int ll_loading = 2131624378;
        public static final int ll_no_net = 2131624380;
        public static final int news_bottom_toast_text = 2131624376;
        public static final int news_button_back = 2131624384;
        public static final int news_button_refresh = 2131624382;
        public static final int news_item_bottom = 2131624427;
        public static final int news_toast_bottom = 2131624375;
        public static final int parentPanel = 2131624026;
        public static final int progress = 2131624379;
        public static final int progressbar_Horizontal = 2131624438;
        public static final int relatedNews_title = 2131624393;
        public static final int rl_actionbar = 2131624365;
        public static final int rl_back = 2131624366;
        public static final int rl_back_img = 2131624367;
        public static final int rl_contentid_error = 2131624383;
        public static final int rl_font = 2131624370;
        public static final int rl_font_img = 2131624371;
        public static final int rl_no_net_root = 2131624377;
        public static final int rl_result = 2131624372;
        public static final int rl_share = 2131624368;
        public static final int rl_share_img = 2131624369;
        public static final int root_layout = 2131624424;
        public static final int setting_back = 2131624387;
        public static final int setting_title = 2131624386;
        public static final int setting_title_text = 2131624388;
        public static final int shadow = 2131624374;
        public static final int tab_large = 2131624397;
        public static final int tab_normal = 2131624396;
        public static final int tab_samll = 2131624395;
        public static final int tab_x_large = 2131624398;
        /**
         * Unlike most of its neighbours, this value lies below the 2131624364 to 2131624438 run,
         * as do customPanel and parentPanel.
         */
        public static final int title = 2131624023;
        public static final int tv_content_id = 2131624373;
        public static final int tv_headimage = 2131624390;
        public static final int tv_json = 2131624392;
        public static final int tv_large = 2131624404;
        public static final int tv_normal = 2131624403;
        public static final int tv_originalurl = 2131624391;
        public static final int tv_small = 2131624402;
        public static final int tv_x_large = 2131624405;
        public static final int item_container = 2131624425;
        public static final int item_img = 2131624426;
        public static final int item_label = 2131624428;
        public static final int item_label_disable = 2131624434;
        public static final int item_source = 2131624429;
        public static final int item_source_disable = 2131624435;
        public static final int item_title = 2131624430;
        public static final int item_title_disable = 2131624436;
        public static final int item_title_two = 2131624431;
        public static final int item_topic_disable = 2131624433;
        public static final int item_topic_normal = 2131624432;
    }
    
    /**
     * Drawable resource identifiers.
     */
    public static final class DrawableIds {
        public static final int appweb_progress_bar_style = 2130837573;
        public static final int onews__shadow_actionbar = 2130837656;
        public static final int onews__toast = 2130837657;
        public static final int onews__trans_piece = 2130837658;
        public static final int onews_item_label_hot = 2130837659;
        public static final int onews_item_label_new = 2130837660;
        public static final int onews_item_label_top = 2130837661;
        public static final int onews_item_label_topict_disable = 2130837662;
        public static final int onews_item_label_topict_normal = 2130837663;
        public static final int onews_sdk_btn_try = 2130837664;
        public static final int onews_sdk_btn_try_disable = 2130837665;
        public static final int onews_sdk_content_confirm = 2130837666;
        public static final int onews_sdk_detail_style_tab = 2130837667;
        /**
         * These two ids sit outside the consecutive 2130837656 to 2130837679 run of the other
         * onews drawables.
         */
        public static final int onews_sdk_drawable_notify_normal = 2130837782;
        public static final int onews_sdk_drawable_transparent = 2130837783;
        public static final int onews_sdk_fontsize = 2130837668;
        public static final int onews_sdk_icon_share = 2130837669;
        public static final int onews_sdk_item_bg_normal = 2130837670;
        public static final int onews_sdk_item_big_bottom = 2130837671;
        public static final int onews_sdk_item_big_default = 2130837672;
        public static final int onews_sdk_item_small_default = 2130837673;
        public static final int onews_sdk_list_wifierror = 2130837674;
        public static final int onews_sdk_offline_dialog_bg = 2130837675;
        public static final int onews_sdk_radio_checked = 2130837676;
        public static final int onews_sdk_radio_unchecked = 2130837677;
        public static final int onews_sdk_title_back = 2130837678;
        public static final int onews_sdk_title_bg = 2130837679;
    }
    
    /**
     * Identifiers of XML resources.
     */
    public static final class XmlIds {
        public static final int list_preference = 2131492864;
        public static final int onews__language = 2131492865;
        public static final int u_list_preference = 2131492866;
    }
}
