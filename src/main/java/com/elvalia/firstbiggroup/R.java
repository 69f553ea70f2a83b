package com.elvalia.firstbiggroup;

public final class R {
    public static final class array {
        public static final int popup_window_more_map_keys=0x7f050001;
        public static final int popup_window_strings=0x7f050000;
    }
    public static final class attr {
        /** <p>Must be a dimension value, which is a floating point number appended with a units such as "<code>143</code>", "<code>95.5</code>", "<code>56.5dp</code>", etc.
<p>Accepts the following dimension units:
<ul>
<li>In (inches)
<li>pt (point)
<li>mm (millimeters)
<li>dp (density-independent pixels)
<li>sp (scale-independent pixels)
</ul>
<p>This may also be a reference to a resource (in the form
"<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
theme attribute (in the form
"<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
containing a value of this type.
<p>Formats: dimension.
         */
        public static final int roundHeight=0x7f010001;
        /** <p>Must be a dimension value, which is a floating point number appended with a units such as "<code>143</code>", "<code>95.5</code>", "<code>56.5dp</code>", etc.
<p>Accepts the following dimension units:
<ul>
<li>In (inches)
<li>pt (point)
<li>mm (millimeters)
<li>dp (density-independent pixels)
<li>sp (scale-independent pixels)
</ul>
<p>This may also be a reference to a resource (in the form
"<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
theme attribute (in the form
"<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
containing a value of this type.
<p>Formats: dimension.
         */
        public static final int roundWidth=0x7f010000;
    }
    public static final class bool {
        public static final int atLeastLRelease=0x7f060000;
    }
    public static final class color {
        public static final int black_gray=0x7f07000d;
        public static final int brown_red=0x7f07000f;
        public static final int gray_white=0x7f07000e;
        public static final int light_black=0x7f07000c;
        public static final int light_gray=0x7f070009;
        public static final int light_gray_2=0x7f07000b;
        public static final int light_pink=0x7f07000a;
        public static final int list_gray=0x7f070001;
        public static final int main_pink=0x7f070000;
        public static final int nav_gray=0x7f070002;
        public static final int pink=0x7f070008;
        public static final int pink_red=0x7f070007;
        public static final int remove_gray=0x7f070005;
        public static final int search_content_border_colour=0x7f070010;
        public static final int search_content_colour=0x7f070011;
        public static final int search_content_hint_colour=0x7f070012;
        public static final int title_background=0x7f070006;
        public static final int white_transparent=0x7f070003;
        public static final int white_transparent_light=0x7f070004;
    }
    public static final class dimen {
        public static final int classification_list_default_font_size=0x7f080008;
        public static final int classification_list_selected_font_size=0x7f080009;
        public static final int default_font_size_12sp=0x7f080005;
        public static final int default_margin_5dp=0x7f080004;
        public static final int default_xlistview_padding_10dip=0x7f08000a;
        public static final int highlight_font_size_15sp=0x7f080007;
        public static final int layout_width_90dip=0x7f08000b;
        public static final int list_item_margin=0x7f08000c;
        public static final int list_item_margin_minus=0x7f08000d;
        public static final int nav=0x7f080000;
        public static final int nav_bar_height=0x7f080001;
        /**  底部导航条  */
        public static final int nav_bottom_bar_height=0x7f080002;
        public static final int view_padding=0x7f080003;
        public static final int title_show_type_font_size=0x7f080006;
    }
    public static final class drawable {
        public static final int background=0x7f02002e;
        public static final int collection=0x7f020000;
        public static final int download_img_fail=0x7f020001;
        public static final int follow_disable=0x7f020002;
        public static final int follow_enable=0x7f020003;
        public static final int follow_people_num=0x7f020004;
        public static final int follow_secret_code=0x7f020005;
        public static final int ic_launcher=0x7f020006;
        public static final int more=0x7f020007;
        public static final int nav_classification_btn_selected=0x7f020008;
        public static final int nav_classification_btn_unselected=0x7f020009;
        public static final int nav_home_btn_selected=0x7f02000a;
        public static final int nav_home_btn_unselected=0x7f02000b;
        public static final int nav_me_btn_selected=0x7f02000c;
        public static final int nav_me_btn_unselected=0x7f02000d;
        public static final int no_goods_pic=0x7f02000e;
        public static final int popupwindow_bg_bottom=0x7f02000f;
        public static final int popupwindow_bg_bottom_center=0x7f020010;
        public static final int popupwindow_bg_bottom_left=0x7f020011;
        public static final int popupwindow_bg_bottom_right=0x7f020012;
        public static final int popupwindow_bg_left=0x7f020013;
        public static final int popupwindow_bg_right=0x7f020014;
        public static final int popupwindow_bg_top=0x7f020015;
        public static final int search_btn=0x7f020016;
        public static final int selector_class_side_item_1=0x7f020017;
        public static final int selector_class_side_item_2=0x7f020018;
        public static final int selector_class_side_item_bg=0x7f020019;
        public static final int selector_dropdown_lv_order_item_pw=0x7f02001a;
        public static final int selector_good_store=0x7f02001b;
        public static final int selector_home_page=0x7f02001c;
        public static final int selector_my_center=0x7f02001d;
        public static final int selector_popup_window_detail_more=0x7f02001e;
        public static final int selector_settings_popup_window_bg=0x7f02001f;
        public static final int selector_show_type=0x7f020020;
        public static final int selector_show_type_text=0x7f020021;
        public static final int selector_tabtext=0x7f020022;
        public static final int shape_dropdown_lv_order_item_border=0x7f020023;
        public static final int shape_follow_peoplenum_border=0x7f020024;
        public static final int shape_lv_item_content_border=0x7f020025;
        public static final int shape_lv_item_content_border2=0x7f020026;
        public static final int shape_search_content_border=0x7f020027;
        public static final int share=0x7f020028;
        public static final int splash=0x7f020029;
        public static final int tab_indicator=0x7f02002a;
        public static final int title_not_selected=0x7f02002b;
        public static final int title_selected=0x7f02002c;
        public static final int xlistview_arrow=0x7f02002d;
        public static final int yellow=0x7f02002f;
    }
    public static final class id {
        public static final int aaaa=0x7f0b0034;
        public static final int accessories_rb=0x7f0b0022;
        public static final int activity_good_deatil=0x7f0b0009;
        public static final int affiliated_follow_team_btn=0x7f0b004c;
        public static final int affiliated_good_ll=0x7f0b0044;
        public static final int all_rb=0x7f0b001c;
        public static final int back_desc_tv=0x7f0b000b;
        public static final int back_lnrl=0x7f0b000a;
        public static final int back_tv=0x7f0b0001;
        public static final int bags_rb=0x7f0b001f;
        public static final int bbb=0x7f0b0035;
        public static final int beauty_rb=0x7f0b0020;
        public static final int bottom_group=0x7f0b0010;
        public static final int buy=0x7f0b0043;
        public static final int classification_side_rg=0x7f0b001b;
        public static final int classification_xListView=0x7f0b0026;
        public static final int colthing_rb=0x7f0b001d;
        public static final int content=0x7f0b0008;
        public static final int content_detail_layout=0x7f0b0029;
        public static final int content_name_tv=0x7f0b002a;
        public static final int content_new_price_tv=0x7f0b002c;
        public static final int content_old_price_tv=0x7f0b002b;
        public static final int content_shipment_tv=0x7f0b002d;
        public static final int content_tv=0x7f0b0018;
        public static final int contact=0x7f0b0007;
        public static final int curversion_tv=0x7f0b0000;
        public static final int desc_tv=0x7f0b0037;
        public static final int dropdown_lv=0x7f0b0051;
        public static final int follow_cipher_tv=0x7f0b0041;
        public static final int follow_team_btn=0x7f0b0016;
        public static final int follow_total_tv=0x7f0b003d;
        public static final int foods_rb=0x7f0b0021;
        public static final int fragment_content=0x7f0b003a;
        public static final int fragment_goodstore=0x7f0b000e;
        public static final int fragment_homepage=0x7f0b000d;
        public static final int fragment_mycenter=0x7f0b000f;
        public static final int good_description_tv=0x7f0b0049;
        public static final int good_detail_more_item_ll=0x7f0b0046;
        public static final int good_new_price_tv=0x7f0b004a;
        public static final int good_old_price_tv=0x7f0b004b;
        public static final int household_rb=0x7f0b0024;
        public static final int image=0x7f0b004e;
        /**  ImageView  */
        public static final int ims_rndnglimgv=0x7f0b0027;
        public static final int iv_1=0x7f0b003c;
        public static final int iv_2=0x7f0b003f;
        public static final int left_layout=0x7f0b0048;
        public static final int list_item_textview=0x7f0b004d;
        public static final int more_good_image_iv=0x7f0b0047;
        public static final int more_image_iv=0x7f0b0017;
        public static final int my_center_lv=0x7f0b0036;
        public static final int others_rb=0x7f0b0025;
        public static final int our_info_wv=0x7f0b0002;
        public static final int parent_layout=0x7f0b0038;
        public static final int prod_content=0x7f0b0042;
        public static final int progressBar=0x7f0b0050;
        public static final int psop_nav_btn1=0x7f0b0011;
        public static final int psop_nav_btn2=0x7f0b0012;
        public static final int psop_nav_btn3=0x7f0b0013;
        public static final int remove_tv=0x7f0b0052;
        public static final int save_fav_tv=0x7f0b000c;
        public static final int save_tv=0x7f0b0004;
        public static final int scrollView=0x7f0b0039;
        public static final int search_et=0x7f0b0019;
        public static final int search_tv=0x7f0b001a;
        public static final int shoes_n_hats_rb=0x7f0b001e;
        public static final int show_type_1_btn=0x7f0b002f;
        public static final int show_type_2_btn=0x7f0b0030;
        public static final int show_type_3_btn=0x7f0b0031;
        public static final int show_type_4_btn=0x7f0b0032;
        public static final int show_type_5_btn=0x7f0b0033;
        public static final int symbol_1=0x7f0b0015;
        public static final int taobao_web=0x7f0b0014;
        public static final int time_tv=0x7f0b0028;
        public static final int tip=0x7f0b004f;
        public static final int tips_tv=0x7f0b003b;
        public static final int top_buy_layout=0x7f0b0045;
        public static final int top_group=0x7f0b002e;
        public static final int tv_1=0x7f0b003e;
        public static final int tv_2=0x7f0b0040;
        public static final int underwears_rb=0x7f0b0023;
        public static final int user_detail_lay1=0x7f0b0005;
        public static final int user_detail_lay2=0x7f0b0006;
        public static final int xListView=0x7f0b0003;
        public static final int xlistview_footer_content=0x7f0b0053;
        public static final int xlistview_footer_hint_textview=0x7f0b0055;
        public static final int xlistview_footer_progressbar=0x7f0b0054;
        public static final int xlistview_header_arrow=0x7f0b005a;
        public static final int xlistview_header_content=0x7f0b0056;
        public static final int xlistview_header_hint_textview=0x7f0b0058;
        public static final int xlistview_header_progressbar=0x7f0b005b;
        public static final int xlistview_header_text=0x7f0b0057;
        public static final int xlistview_header_time=0x7f0b0059;
    }
    public static final class layout {
        public static final int activity_about_us=0x7f030000;
        public static final int activity_fav=0x7f030001;
        public static final int activity_feedback=0x7f030002;
        public static final int activity_good_detail=0x7f030003;
        public static final int activity_main=0x7f030004;
        public static final int activity_splash=0x7f030005;
        public static final int activity_taobao=0x7f030006;
        public static final int activity_tech_support=0x7f030007;
        public static final int buy_layout=0x7f030008;
        public static final int dropdown_lv_item_pw=0x7f030009;
        public static final int fragment_classification=0x7f03000a;
        public static final int fragment_content_lv_item=0x7f03000b;
        public static final int fragment_home_page=0x7f03000c;
        public static final int fragment_my_center=0x7f03000d;
        public static final int fragment_my_center_lv_item=0x7f03000e;
        public static final int good_detail_lv_header=0x7f03000f;
        public static final int good_detail_more_lv_item=0x7f030010;
        public static final int list_item=0x7f030011;
        public static final int main=0x7f030012;
        public static final int notification_tips=0x7f030013;
        public static final int popup_window_order=0x7f030014;
        public static final int popup_window_remove_fav=0x7f030015;
        public static final int update_main=0x7f030016;
        public static final int xlistview_footer=0x7f030017;
        public static final int xlistview_header=0x7f030018;
    }
    public static final class menu {
        public static final int main=0x7f0a0000;
    }
    public static final class string {
        public static final int accessories=0x7f040048;
        public static final int all=0x7f040042;
        public static final int app_name=0x7f040000;
        public static final int back_to=0x7f04004e;
        public static final int back_to_my_center=0x7f040050;
        public static final int bags=0x7f040045;
        public static final int beauty=0x7f040046;
        public static final int blank_detail=0x7f04003a;
        public static final int checkver_fail=0x7f040010;
        /**  点击查看  */
        public static final int click_to_see_follow_srcret_code=0x7f04001d;
        public static final int clip_data_success=0x7f04002f;
        public static final int clothings=0x7f040043;
        public static final int confirm=0x7f040035;
        public static final int current_version=0x7f04003e;
        public static final int del_this_fav=0x7f04002a;
        public static final int detail=0x7f040039;
        public static final int empty_string=0x7f040008;
        public static final int favorite=0x7f040038;
        public static final int feedback_contents_empty=0x7f040034;
        public static final int feedback_fail=0x7f040032;
        public static final int feedback_success=0x7f040031;
        public static final int filter=0x7f04000a;
        public static final int follow_srcret_code=0x7f04001e;
        public static final int follow_srcret_code_without_colon=0x7f04001f;
        public static final int follow_team=0x7f040021;
        public static final int follow_team_end=0x7f040022;
        public static final int follow_team_fail=0x7f040020;
        public static final int foods=0x7f040047;
        public static final int frontpage=0x7f04003c;
        public static final int good_detail=0x7f040027;
        public static final int group_begin=0x7f040041;
        public static final int group_old_price_rmb=0x7f040025;
        public static final int group_price_rmb=0x7f040026;
        public static final int group_the_begin_time_until=0x7f040040;
        public static final int group_the_last_time_until=0x7f04003f;
        public static final int has_save_fav=0x7f04002b;
        public static final int hello=0x7f040001;
        public static final int households=0x7f04004a;
        public static final int load_fav_fail=0x7f04002e;
        public static final int more_group_good=0x7f040028;
        public static final int my_center=0x7f04004f;
        public static final int my_fav=0x7f040029;
        public static final int nice_goods_detail=0x7f04003b;
        public static final int no_fav=0x7f04002d;
        public static final int no_new_data=0x7f04001b;
        public static final int order=0x7f040009;
        public static final int others=0x7f04004b;
        public static final int people_number_follow=0x7f04001c;
        public static final int press_twice_to_exit=0x7f04000e;
        public static final int remove_fav_success=0x7f040033;
        public static final int save_fav_success=0x7f04002c;
        public static final int search=0x7f04004c;
        public static final int search_about_group_buy=0x7f04004d;
        public static final int shipment_charge=0x7f040024;
        public static final int shipment_free=0x7f040023;
        public static final int shoes_hats=0x7f040044;
        public static final int str_checkver=0x7f04000f;
        public static final int str_contact_prompt=0x7f04000b;
        public static final int str_content_prompt=0x7f04000c;
        public static final int str_current_app_version=0x7f040018;
        public static final int str_exitapp=0x7f040013;
        public static final int str_more_update_isupdating=0x7f040014;
        public static final int str_more_update_no_need_update=0x7f040017;
        public static final int str_more_update_notification_download_sucess=0x7f040016;
        public static final int str_more_update_notification_tips=0x7f040015;
        public static final int str_notupdate=0x7f040012;
        public static final int str_prompt=0x7f040036;
        public static final int str_update=0x7f040011;
        public static final int submit=0x7f040037;
        public static final int tech_support=0x7f04003d;
        public static final int tips_network_error_2=0x7f040019;
        public static final int tips_no_product=0x7f04001a;
        public static final int tips_waiting=0x7f04000d;
        public static final int title_show_type_1=0x7f040051;
        public static final int title_show_type_2=0x7f040052;
        public static final int title_show_type_3=0x7f040053;
        public static final int title_show_type_4=0x7f040054;
        public static final int title_show_type_5=0x7f040055;
        public static final int underwears=0x7f040049;
        public static final int user_feedback=0x7f040030;
        public static final int xlistview_footer_hint_normal=0x7f040006;
        public static final int xlistview_footer_hint_ready=0x7f040007;
        public static final int xlistview_header_hint_loading=0x7f040004;
        public static final int xlistview_header_hint_normal=0x7f040002;
        /**  XListView  */
        public static final int xlistview_header_hint_ready=0x7f040003;
        public static final int xlistview_header_last_time=0x7f040005;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f090000;
        public static final int AppTheme=0x7f090001;
        public static final int ThemeCurrentDialog=0x7f090006;
        public static final int ThemeCurrentDialogWhenLarge=0x7f090007;
        public static final int classification_cn_checked=0x7f090004;
        public static final int classification_cn_unchecked=0x7f090003;
        public static final int classification_en_checked=0x7f090005;
        public static final int remove_fav_dialog=0x7f090002;
    }
    public static final class styleable {
        public static final int RoundAngleImageView_roundHeight=1;
        public static final int RoundAngleImageView_roundWidth=0;
        public static final int[] RoundAngleImageView = {
            0x7f010000, 0x7f010001
        };
    }
}
