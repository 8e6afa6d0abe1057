package org.calbeto.home;

public final class R {
    public static final class anim {
        public static final int pop_in=0x7f040000;
        public static final int pop_out=0x7f040001;
        public static final int push_up_in=0x7f040002;
    }
    public static final class array {
        public static final int taskResultCount=0x7f080000;
    }
    public static final class attr {
        public static final int acalcheight=0x7f010040;
        public static final int aheight=0x7f01003f;
        public static final int aspect=0x7f010006;
        public static final int awidth=0x7f01003e;
        public static final int bg=0x7f01001e;
        public static final int centered=0x7f010000;
        public static final int click_remove_id=0x7f01001c;
        public static final int collapsed_height=0x7f01000c;
        public static final int drag_enabled=0x7f010016;
        public static final int drag_handle_id=0x7f01001a;
        public static final int drag_scroll_start=0x7f01000d;
        public static final int drag_start_mode=0x7f010019;
        public static final int drop_animation_duration=0x7f010015;
        public static final int fillColor=0x7f010007;
        public static final int fling_handle_id=0x7f01001b;
        public static final int float_alpha=0x7f010012;
        public static final int float_background_color=0x7f01000f;
        public static final int internalLayout=0x7f010031;
        public static final int internalMaxHeight=0x7f01002e;
        public static final int internalMaxWidth=0x7f010030;
        public static final int internalMinHeight=0x7f01002d;
        public static final int internalMinWidth=0x7f01002f;
        public static final int maxValue=0x7f010026;
        public static final int max_drag_scroll_speed=0x7f01000e;
        public static final int numberPickerStyle=0x7f010001;
        public static final int pageColor=0x7f010008;
        public static final int pstsDividerColor=0x7f010035;
        public static final int pstsDividerPadding=0x7f010038;
        public static final int pstsIndicatorColor=0x7f010033;
        public static final int pstsIndicatorHeight=0x7f010036;
        public static final int pstsScrollOffset=0x7f01003a;
        public static final int pstsShouldExpand=0x7f01003c;
        public static final int pstsTabBackground=0x7f01003b;
        public static final int pstsTabPaddingLeftRight=0x7f010039;
        public static final int pstsTextAllCaps=0x7f01003d;
        public static final int pstsUnderlineColor=0x7f010034;
        public static final int pstsUnderlineHeight=0x7f010037;
        public static final int radius=0x7f010009;
        public static final int remove_animation_duration=0x7f010014;
        public static final int remove_enabled=0x7f010018;
        public static final int remove_mode=0x7f010010;
        public static final int rotate=0x7f01001f;
        public static final int scale=0x7f010025;
        public static final int selectedColor=0x7f010002;
        public static final int selectionDivider=0x7f01002a;
        public static final int selectionDividerHeight=0x7f01002b;
        public static final int selectionDividersDistance=0x7f01002c;
        public static final int slide_shuffle_speed=0x7f010013;
        public static final int snap=0x7f01000a;
        public static final int solidColor=0x7f010029;
        public static final int sort_enabled=0x7f010017;
        public static final int src=0x7f010005;
        public static final int strokeColor=0x7f01000b;
        public static final int strokeWidth=0x7f010003;
        public static final int textColor=0x7f010023;
        public static final int textSize=0x7f010024;
        public static final int thickness=0x7f010028;
        public static final int title=0x7f010020;
        public static final int titleColor=0x7f010021;
        public static final int titleSize=0x7f010022;
        public static final int track_drag_sort=0x7f010011;
        public static final int unselectedColor=0x7f010004;
        public static final int use_default_controller=0x7f01001d;
        public static final int valueFormatter=0x7f010027;
        public static final int virtualButtonPressedDrawable=0x7f010032;
        public static final int vpiCirclePageIndicatorStyle=0x7f010041;
    }
    public static final class bool {
        public static final int default_circle_indicator_centered=0x7f090000;
        public static final int default_circle_indicator_snap=0x7f090001;
    }
    public static final class color {
        public static final int background_tab_pressed=0x7f0a0000;
        public static final int black=0x7f0a0001;
        public static final int color_button_line=0x7f0a0002;
        public static final int color_button_text=0x7f0a0003;
        public static final int color_button_text_disabled=0x7f0a0004;
        public static final int color_button_text_highlight=0x7f0a0005;
        public static final int color_button_text_highlight_disabled=0x7f0a0006;
        public static final int color_button_text_highlight_pressed=0x7f0a0007;
        public static final int color_button_text_pressed=0x7f0a0008;
        public static final int content_color=0x7f0a0009;
        public static final int default_circle_indicator_fill_color=0x7f0a000a;
        public static final int default_circle_indicator_page_color=0x7f0a000b;
        public static final int default_circle_indicator_stroke_color=0x7f0a000c;
        public static final int dialog_bg=0x7f0a000d;
        public static final int dialog_bg_color=0x7f0a000e;
        public static final int dialog_text_color=0x7f0a000f;
        public static final int dialog_title_bg_color=0x7f0a0010;
        public static final int drawer_background=0x7f0a0011;
        public static final int drawer_background_dark=0x7f0a0012;
        public static final int drawer_text_dark=0x7f0a0013;
        public static final int green_button_color=0x7f0a0022;
        public static final int mm_btn_text=0x7f0a0014;
        public static final int mm_style_one_btn_text=0x7f0a0015;
        public static final int mm_style_two_btn_text=0x7f0a0016;
        public static final int mm_text=0x7f0a0017;
        public static final int navbar_background=0x7f0a0018;
        public static final int root_navbar_background=0x7f0a0019;
        public static final int selector_button_light_hightlight_text=0x7f0a0023;
        public static final int tab_highlight=0x7f0a001a;
        public static final int timeline_background=0x7f0a001b;
        public static final int timeline_line=0x7f0a001c;
        public static final int timeline_line_text=0x7f0a001d;
        public static final int timeline_line_text_highlight=0x7f0a001e;
        public static final int timeline_table_title_background=0x7f0a001f;
        public static final int transparent=0x7f0a0020;
        public static final int white=0x7f0a0021;
    }
    public static final class dimen {
        public static final int BasicTextSize=0x7f050001;
        public static final int ChattingContentMinHeight=0x7f050002;
        public static final int ChattingTextSize=0x7f050003;
        public static final int ConversationItemHeight=0x7f050004;
        public static final int LargeAvatarSize=0x7f050005;
        public static final int LargeTextSize=0x7f050006;
        public static final int LargestTextSize=0x7f050007;
        public static final int PreferenceItemHeight=0x7f050008;
        public static final int SmallTextSize=0x7f050009;
        public static final int SmallerTextSize=0x7f05000a;
        public static final int TitleTextSize=0x7f05000b;
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f05000c;
        public static final int default_circle_indicator_radius=0x7f05000d;
        public static final int default_circle_indicator_stroke_width=0x7f05000e;
    }
    public static final class drawable {
        public static final int actionsheet_black_button=0x7f020000;
        public static final int actionsheet_black_button_selected=0x7f020001;
        public static final int app_icon=0x7f020002;
        public static final int background_tab=0x7f020003;
        public static final int beautify_center_button_selector=0x7f020004;
        public static final int beautify_center_selected=0x7f020005;
        public static final int beautify_center_unselected=0x7f020006;
        public static final int beautify_compare_button_selector=0x7f020007;
        public static final int beautify_left_button_selector=0x7f020008;
        public static final int beautify_left_selected=0x7f020009;
        public static final int beautify_left_unselected=0x7f02000a;
        public static final int beautify_right_button_selector=0x7f02000b;
        public static final int beautify_right_selected=0x7f02000c;
        public static final int beautify_right_unselected=0x7f02000d;
        public static final int beautify_zoom_in_button_selector=0x7f02000e;
        public static final int beautify_zoom_out_button_selector=0x7f02000f;
        public static final int bind_trick=0x7f020010;
        public static final int bind_trick_selected=0x7f020011;
        public static final int btn_more=0x7f020012;
        public static final int btn_style_alert_dialog_background=0x7f020013;
        public static final int btn_style_alert_dialog_button=0x7f020014;
        public static final int btn_style_alert_dialog_button_normal=0x7f020015;
        public static final int btn_style_alert_dialog_button_pressed=0x7f020016;
        public static final int btn_style_alert_dialog_cancel=0x7f020017;
        public static final int btn_style_alert_dialog_cancel_normal=0x7f020018;
        public static final int btn_style_alert_dialog_special=0x7f020019;
        public static final int btn_style_alert_dialog_special_normal=0x7f02001a;
        public static final int btn_style_alert_dialog_special_pressed=0x7f02001b;
        public static final int btn_style_one=0x7f02001c;
        public static final int btn_style_one_disabled=0x7f02001d;
        public static final int btn_style_one_focused=0x7f02001e;
        public static final int btn_style_one_normal=0x7f02001f;
        public static final int btn_style_one_pressed=0x7f020020;
        public static final int button_close=0x7f020021;
        public static final int button_highlight=0x7f020022;
        public static final int button_highlight_disabled=0x7f020023;
        public static final int button_highlight_pressed=0x7f020024;
        public static final int button_light_highlight=0x7f020025;
        public static final int button_light_highlight_disabled=0x7f020026;
        public static final int button_light_highlight_pressed=0x7f020027;
        public static final int button_light_warning=0x7f020028;
        public static final int button_light_warning_pressed=0x7f020029;
        public static final int button_low=0x7f02002a;
        public static final int button_low_selected=0x7f02002b;
        public static final int button_plus=0x7f02002c;
        public static final int button_plus_pressed=0x7f02002d;
        public static final int button_small=0x7f02002e;
        public static final int button_small_disabled=0x7f02002f;
        public static final int button_small_pressed=0x7f020030;
        public static final int button_warning=0x7f020031;
        public static final int button_warning_pressed=0x7f020032;
        public static final int camera_bg=0x7f020033;
        public static final int camera_cancel_normal=0x7f020034;
        public static final int camera_cancel_pressed=0x7f020035;
        public static final int camera_cancel_selector=0x7f020036;
        public static final int camera_front_normal=0x7f020037;
        public static final int camera_front_pressed=0x7f020038;
        public static final int camera_front_selector=0x7f020039;
        public static final int camera_select_normal=0x7f02003a;
        public static final int camera_select_pressed=0x7f02003b;
        public static final int camera_select_selector=0x7f02003c;
        public static final int camera_shot_normal=0x7f02003d;
        public static final int camera_shot_pressed=0x7f02003e;
        public static final int camera_shot_selector=0x7f02003f;
        public static final int checkbox_checked=0x7f020040;
        public static final int checkbox_unchecked=0x7f020041;
        public static final int close_btn=0x7f020042;
        public static final int cloud_image_loading=0x7f020043;
        public static final int config_about_seperator=0x7f020044;
        public static final int config_back_button_selected=0x7f020045;
        public static final int config_back_button_unselected=0x7f020046;
        public static final int config_feedback=0x7f020047;
        public static final int config_rate=0x7f020048;
        public static final int device_cell=0x7f020049;
        public static final int device_ico_air_conditioner=0x7f02004a;
        public static final int device_ico_bulb=0x7f02004b;
        public static final int device_ico_meter=0x7f02004c;
        public static final int device_ico_refrigerator=0x7f02004d;
        public static final int device_ico_tv=0x7f02004e;
        public static final int device_ico_washing_machine=0x7f02004f;
        public static final int device_status_offline=0x7f020050;
        public static final int device_status_online=0x7f020051;
        public static final int dialog_bg=0x7f020052;
        public static final int dialog_bg_down=0x7f020053;
        public static final int dialog_btn_no=0x7f020054;
        public static final int dialog_btn_no_press=0x7f020055;
        public static final int dialog_btn_yes=0x7f020056;
        public static final int dialog_btn_yes_press=0x7f020057;
        public static final int dialog_loading_round_corner=0x7f020058;
        public static final int dialog_title=0x7f020059;
        public static final int dialog_title_bg=0x7f02005a;
        public static final int edit_bg=0x7f02005b;
        public static final int feed_comment_seprator=0x7f02005c;
        public static final int feedback_input_bg=0x7f02005d;
        public static final int friendactivity_comment_detail_list_=0x7f02005e;
        public static final int friendactivity_likeicon=0x7f02005f;
        public static final int func_2=0x7f020060;
        public static final int func_2_closed=0x7f020061;
        public static final int func_2_closed_pressed=0x7f020062;
        public static final int func_2_pressed=0x7f020063;
        public static final int func_3=0x7f020064;
        public static final int func_3_progress=0x7f020065;
        public static final int home_config_selected=0x7f020066;
        public static final int home_config_selector=0x7f020067;
        public static final int home_config_unselected=0x7f020068;
        public static final int ic_action_search=0x7f020069;
        public static final int ic_dialog_alert=0x7f02006a;
        public static final int ic_launcher=0x7f02006b;
        public static final int ic_pulltorefresh_arrow=0x7f02006c;
        public static final int ico_loading=0x7f02006d;
        public static final int icon=0x7f02006e;
        public static final int info=0x7f02006f;
        public static final int intro0=0x7f020070;
        public static final int intro1=0x7f020071;
        public static final int intro_skip=0x7f020072;
        public static final int item_background_holo_dark=0x7f020073;
        public static final int item_background_holo_light=0x7f020074;
        public static final int list_down_button_selector=0x7f020075;
        public static final int list_down_selected=0x7f020076;
        public static final int list_down_unselected=0x7f020077;
        public static final int list_flat_button_selector=0x7f020078;
        public static final int list_flat_selected=0x7f020079;
        public static final int list_flat_unselected=0x7f02007a;
        public static final int list_focused_holo=0x7f02007b;
        public static final int list_longpressed_holo=0x7f02007c;
        public static final int list_mid_button_selector=0x7f02007d;
        public static final int list_mid_selected=0x7f02007e;
        public static final int list_mid_unselected=0x7f02007f;
        public static final int list_pressed_holo_dark=0x7f020080;
        public static final int list_pressed_holo_light=0x7f020081;
        public static final int list_selector_background_transition_holo_dark=0x7f020082;
        public static final int list_selector_background_transition_holo_light=0x7f020083;
        public static final int list_selector_disabled_holo_dark=0x7f020084;
        public static final int list_selector_disabled_holo_light=0x7f020085;
        public static final int list_single_button_selector=0x7f020086;
        public static final int list_single_selected=0x7f020087;
        public static final int list_single_unselected=0x7f020088;
        public static final int list_up_button_selector=0x7f020089;
        public static final int list_up_selected=0x7f02008a;
        public static final int list_up_unselected=0x7f02008b;
        public static final int logout_facebook_logo=0x7f02008c;
        public static final int main_bg=0x7f02008d;
        public static final int main_drawer_disclosure=0x7f02008e;
        public static final int main_drawer_menu_account=0x7f02008f;
        public static final int main_drawer_menu_account_avatar=0x7f020090;
        public static final int main_drawer_menu_add=0x7f020091;
        public static final int main_drawer_menu_logout=0x7f020092;
        public static final int main_drawer_menu_msg=0x7f020093;
        public static final int main_drawer_menu_scenario=0x7f020094;
        public static final int main_drawer_menu_shop=0x7f020095;
        public static final int main_ico_more=0x7f020096;
        public static final int main_ico_user=0x7f020097;
        public static final int main_navbar_more=0x7f020098;
        public static final int main_navbar_more_with_inset=0x7f020099;
        public static final int main_panel_ico_add_equipment=0x7f02009a;
        public static final int main_panel_ico_history=0x7f02009b;
        public static final int main_panel_ico_lock_off=0x7f02009c;
        public static final int main_panel_ico_lock_on=0x7f02009d;
        public static final int main_panel_ico_setting=0x7f02009e;
        public static final int main_scenario_ico_home=0x7f02009f;
        public static final int main_scenario_line=0x7f0200a0;
        public static final int marker2=0x7f0200a1;
        public static final int mm_submenu=0x7f0200a2;
        public static final int mm_submenu_normal=0x7f0200a3;
        public static final int mm_submenu_pressed=0x7f0200a4;
        public static final int mm_trans=0x7f0200a5;
        public static final int nav_button_back_normal=0x7f0200a6;
        public static final int nav_button_back_pressed=0x7f0200a7;
        public static final int nav_button_back_selector=0x7f0200a8;
        public static final int navi_back_button_selected=0x7f0200a9;
        public static final int navi_back_button_unselected=0x7f0200aa;
        public static final int navi_bg=0x7f0200ab;
        public static final int navi_config_left_button_selector=0x7f0200ac;
        public static final int navi_confirm_button_selected=0x7f0200ad;
        public static final int navi_confirm_button_unselected=0x7f0200ae;
        public static final int navi_left_button_selector=0x7f0200af;
        public static final int navi_right_button_selector=0x7f0200b0;
        public static final int navi_right_rect_button_selector=0x7f0200b1;
        public static final int navi_share_button_selected=0x7f0200b2;
        public static final int navi_share_button_unselected=0x7f0200b3;
        public static final int np_numberpicker_selection_divider=0x7f0200b4;
        public static final int pairing_passwd=0x7f0200b5;
        public static final int pairing_passwd_pressed=0x7f0200b6;
        public static final int progress_bar_rotate=0x7f0200b7;
        public static final int progress_bar_style=0x7f0200b8;
        public static final int pull_to_refresh_header_background=0x7f0200b9;
        public static final int qqhelp1=0x7f0200ba;
        public static final int qqhelp2=0x7f0200bb;
        public static final int qqhelp3=0x7f0200bc;
        public static final int qqhelp4=0x7f0200bd;
        public static final int save_button_selected=0x7f0200be;
        public static final int save_button_selector=0x7f0200bf;
        public static final int save_button_unselected=0x7f0200c0;
        public static final int selector_actionsheet_black_button=0x7f0200c1;
        public static final int selector_button_hightlight=0x7f0200c2;
        public static final int selector_button_light_hightlight=0x7f0200c3;
        public static final int selector_button_light_warning=0x7f0200c4;
        public static final int selector_button_low=0x7f0200c5;
        public static final int selector_button_plus=0x7f0200c6;
        public static final int selector_button_small=0x7f0200c7;
        public static final int selector_button_text=0x7f0200c8;
        public static final int selector_button_transparent_hightlight_text=0x7f0200c9;
        public static final int selector_button_warning=0x7f0200ca;
        public static final int selector_button_warning_text=0x7f0200cb;
        public static final int selector_checkbox=0x7f0200cc;
        public static final int selector_dialog_btn_no=0x7f0200cd;
        public static final int selector_dialog_btn_yes=0x7f0200ce;
        public static final int selector_func_2=0x7f0200cf;
        public static final int selector_pairing_passwd=0x7f0200d0;
        public static final int settings_more_new=0x7f0200d1;
        public static final int share_bg=0x7f0200d2;
        public static final int share_facebook_color=0x7f0200d3;
        public static final int share_line_color=0x7f0200d4;
        public static final int share_weixin_icon_color=0x7f0200d5;
        public static final int slider_bg=0x7f0200d6;
        public static final int sticker_account_frame=0x7f0200d7;
        public static final int sticker_money_add=0x7f0200d8;
        public static final int sticker_money_frame=0x7f0200d9;
        public static final int sticker_money_free=0x7f0200da;
        public static final int sticker_money_friends=0x7f0200db;
        public static final int sticker_money_logo=0x7f0200dc;
        public static final int sticker_money_rating=0x7f0200dd;
        public static final int sticker_money_share=0x7f0200de;
        public static final int subedit_bottom_bar_bg=0x7f0200df;
        public static final int svprogresshud_bg=0x7f0200e0;
        public static final int switch_button_down=0x7f0200e1;
        public static final int switch_button_normal=0x7f0200e2;
        public static final int tab_config=0x7f0200e3;
        public static final int tab_config_pressed=0x7f0200e4;
        public static final int tab_device=0x7f0200e5;
        public static final int tab_device_pressed=0x7f0200e6;
        public static final int tab_more=0x7f0200e7;
        public static final int tab_more_pressed=0x7f0200e8;
        public static final int tabbar1_selector=0x7f0200e9;
        public static final int tabbar2_selector=0x7f0200ea;
        public static final int tabbar3_selector=0x7f0200eb;
        public static final int title_bg=0x7f0200ec;
        public static final int zoomin_button_down=0x7f0200ed;
        public static final int zoomin_button_normal=0x7f0200ee;
        public static final int zoomout_button_down=0x7f0200ef;
        public static final int zoomout_button_normal=0x7f0200f0;
    }
    public static final class id {
        public static final int LL_buttonbar=0x7f0b0059;
        public static final int ScrollView=0x7f0b00c3;
        public static final int account=0x7f0b00c5;
        public static final int accountAvatar=0x7f0b005f;
        public static final int accountName=0x7f0b0060;
        public static final int account_label=0x7f0b00c6;
        public static final int action_settings=0x7f0b00e7;
        public static final int add_label=0x7f0b00d0;
        public static final int add_to_weixin=0x7f0b00cf;
        public static final int avatarImage=0x7f0b0038;
        public static final int avatarImageContainer=0x7f0b0037;
        public static final int avatarShadow=0x7f0b0039;
        public static final int bind_hint=0x7f0b00c0;
        public static final int bind_trick=0x7f0b00bf;
        public static final int btnArea=0x7f0b00e5;
        public static final int btnConfirm=0x7f0b0050;
        public static final int btnDel=0x7f0b0044;
        public static final int btnHighlight=0x7f0b00e4;
        public static final int btnMore=0x7f0b00a3;
        public static final int btnSwitcher=0x7f0b0078;
        public static final int btn_again=0x7f0b0098;
        public static final int btn_back=0x7f0b00d1;
        public static final int btn_buy=0x7f0b008c;
        public static final int btn_calibrate=0x7f0b0084;
        public static final int btn_cancel=0x7f0b0028;
        public static final int btn_change=0x7f0b0056;
        public static final int btn_del=0x7f0b00a6;
        public static final int btn_done=0x7f0b0099;
        public static final int btn_finish=0x7f0b009a;
        public static final int btn_get_money=0x7f0b0027;
        public static final int btn_go_back=0x7f0b0007;
        public static final int btn_go_save=0x7f0b000c;
        public static final int btn_group1=0x7f0b0097;
        public static final int btn_more=0x7f0b0017;
        public static final int btn_move=0x7f0b0085;
        public static final int btn_move_temp=0x7f0b0086;
        public static final int btn_no=0x7f0b001e;
        public static final int btn_resend=0x7f0b008a;
        public static final int btn_reset=0x7f0b0087;
        public static final int btn_save=0x7f0b0054;
        public static final int btn_save_a=0x7f0b0081;
        public static final int btn_save_b=0x7f0b0083;
        public static final int btn_save_display_name=0x7f0b0067;
        public static final int btn_save_zero=0x7f0b0089;
        public static final int btn_share_add=0x7f0b00a5;
        public static final int btn_start=0x7f0b008d;
        public static final int btn_unlock=0x7f0b0026;
        public static final int btn_yes=0x7f0b001d;
        public static final int button_cancel=0x7f0b0024;
        public static final int chart1=0x7f0b0057;
        public static final int checkBox1=0x7f0b003d;
        public static final int clickRemove=0x7f0b0002;
        public static final int container=0x7f0b001c;
        public static final int containerLine=0x7f0b0096;
        public static final int containerMore=0x7f0b00a2;
        public static final int content=0x7f0b00a4;
        public static final int contentContainer=0x7f0b003a;
        public static final int contentLabel=0x7f0b003b;
        public static final int content_list=0x7f0b0023;
        public static final int content_view_image=0x7f0b0045;
        public static final int content_view_progress=0x7f0b0047;
        public static final int content_view_text1=0x7f0b0046;
        public static final int controlContainer=0x7f0b003c;
        public static final int crazy_rating=0x7f0b00cd;
        public static final int datePicker3=0x7f0b00b8;
        public static final int debug_btn_off=0x7f0b007d;
        public static final int debug_btn_on=0x7f0b007c;
        public static final int debug_btn_test=0x7f0b007e;
        public static final int debug_edit_log=0x7f0b007a;
        public static final int debug_edit_log_mqtt=0x7f0b007b;
        public static final int desc_bg=0x7f0b005c;
        public static final int drawer_layout=0x7f0b0015;
        public static final int drawer_panel=0x7f0b0018;
        public static final int dummy_title=0x7f0b0010;
        public static final int editText1=0x7f0b000d;
        public static final int editText2=0x7f0b000e;
        public static final int edit_display_name=0x7f0b0066;
        public static final int edit_email_phone=0x7f0b0065;
        public static final int edit_passwd=0x7f0b008f;
        public static final int edit_ssid=0x7f0b008e;
        public static final int edtApPassword=0x7f0b004d;
        public static final int flingRemove=0x7f0b0003;
        public static final int fragment=0x7f0b00e8;
        public static final int fragment_content=0x7f0b000f;
        public static final int frame=0x7f0b0016;
        public static final int free_gold=0x7f0b00c7;
        public static final int generate_validation_code=0x7f0b00a0;
        public static final int group1=0x7f0b0091;
        public static final int group1_1=0x7f0b0092;
        public static final int hint=0x7f0b0025;
        public static final int home_title=0x7f0b00c4;
        public static final int hour=0x7f0b00da;
        public static final int icon=0x7f0b002a;
        public static final int image=0x7f0b00e2;
        public static final int imageCloudFile=0x7f0b0043;
        public static final int imageView1=0x7f0b0030;
        public static final int imageView2=0x7f0b0032;
        public static final int imageView3=0x7f0b0034;
        public static final int imageview=0x7f0b00be;
        public static final int infoA=0x7f0b0074;
        public static final int infoB=0x7f0b0077;
        public static final int info_wv=0x7f0b00e6;
        public static final int instrumentA=0x7f0b0070;
        public static final int instrumentB=0x7f0b0071;
        public static final int instrumentForm=0x7f0b0069;
        public static final int instrumentPm=0x7f0b0068;
        public static final int invite_friend_price=0x7f0b00cc;
        public static final int invite_friends=0x7f0b00ca;
        public static final int invite_label=0x7f0b00cb;
        public static final int label_skip=0x7f0b00a1;
        public static final int line_seperator=0x7f0b0058;
        public static final int linearLayout=0x7f0b0093;
        public static final int linearLayout0=0x7f0b00ac;
        public static final int linearLayout1=0x7f0b0036;
        public static final int linearLayout2=0x7f0b003f;
        public static final int linearLayout3=0x7f0b0041;
        public static final int linearLayoutAccount=0x7f0b0061;
        public static final int linearLayoutAccountAvatar=0x7f0b005e;
        public static final int linearLayoutAction=0x7f0b00bc;
        public static final int linearLayoutAddDevice=0x7f0b0063;
        public static final int linearLayoutBind=0x7f0b00ba;
        public static final int linearLayoutLogout=0x7f0b0064;
        public static final int linearLayoutScenarioSettings=0x7f0b0062;
        public static final int linearLayout_btn0=0x7f0b009c;
        public static final int linearLayout_btn1=0x7f0b0008;
        public static final int linearLayout_btn1_1=0x7f0b009e;
        public static final int linearLayout_btn2=0x7f0b000a;
        public static final int linearLayout_btn3=0x7f0b0009;
        public static final int linearLayout_debug=0x7f0b0079;
        public static final int listView1=0x7f0b005a;
        public static final int loading=0x7f0b00e3;
        public static final int minute=0x7f0b00dc;
        public static final int msg=0x7f0b001b;
        public static final int name1=0x7f0b003e;
        public static final int name2=0x7f0b0040;
        public static final int name3=0x7f0b0042;
        public static final int nav_left_container=0x7f0b0013;
        public static final int nav_right_container=0x7f0b0014;
        public static final int np__decrement=0x7f0b0000;
        public static final int np__increment=0x7f0b0001;
        public static final int np__numberpicker_input=0x7f0b00d2;
        public static final int onDown=0x7f0b0004;
        public static final int onLongPress=0x7f0b0005;
        public static final int onMove=0x7f0b0006;
        public static final int pager=0x7f0b005b;
        public static final int parent=0x7f0b00c2;
        public static final int photo_desc=0x7f0b005d;
        public static final int popup_icon=0x7f0b0020;
        public static final int popup_layout=0x7f0b001f;
        public static final int popup_text=0x7f0b0021;
        public static final int preview_view=0x7f0b0029;
        public static final int progressBar=0x7f0b0094;
        public static final int progressBar1=0x7f0b0048;
        public static final int progressText=0x7f0b0095;
        public static final int pull_header=0x7f0b00d3;
        public static final int pull_to_refresh_header=0x7f0b00d4;
        public static final int pull_to_refresh_image=0x7f0b00d7;
        public static final int pull_to_refresh_progress=0x7f0b00d6;
        public static final int pull_to_refresh_text=0x7f0b00d8;
        public static final int radioGroupAction=0x7f0b00bd;
        public static final int radioGroupBind=0x7f0b00bb;
        public static final int rating_label=0x7f0b00ce;
        public static final int relativeLayout1=0x7f0b00d5;
        public static final int rootContent=0x7f0b0052;
        public static final int row_display_name=0x7f0b009b;
        public static final int row_validation_code=0x7f0b009d;
        public static final int seconds=0x7f0b00de;
        public static final int share_label=0x7f0b00c9;
        public static final int share_to_friends=0x7f0b00c8;
        public static final int sharing_layout_title=0x7f0b0011;
        public static final int show_passwd=0x7f0b0090;
        public static final int skip_btn=0x7f0b00c1;
        public static final int spinnerTaskResultCount=0x7f0b004f;
        public static final int status=0x7f0b002c;
        public static final int status_sep=0x7f0b002d;
        public static final int switchIsSsidHidden=0x7f0b004e;
        public static final int tabBtn1=0x7f0b00a7;
        public static final int tabBtn2=0x7f0b00a8;
        public static final int tabBtn3=0x7f0b00a9;
        public static final int tabs=0x7f0b0051;
        public static final int tb_day1=0x7f0b00ad;
        public static final int tb_day2=0x7f0b00ae;
        public static final int tb_day3=0x7f0b00af;
        public static final int tb_day4=0x7f0b00b0;
        public static final int tb_day5=0x7f0b00b1;
        public static final int tb_day6=0x7f0b00b2;
        public static final int tb_day7=0x7f0b00b3;
        public static final int textATitle=0x7f0b0072;
        public static final int textBTitle=0x7f0b0075;
        public static final int textFormTitle=0x7f0b006a;
        public static final int textPmTitle=0x7f0b006c;
        public static final int textView=0x7f0b007f;
        public static final int textView1=0x7f0b0031;
        public static final int textView2=0x7f0b0033;
        public static final int textView3=0x7f0b0035;
        public static final int textViewA=0x7f0b0073;
        public static final int textViewB=0x7f0b0076;
        public static final int textViewForm=0x7f0b006b;
        public static final int textViewPM=0x7f0b006d;
        public static final int textViewTips=0x7f0b006f;
        public static final int textViewTitle=0x7f0b006e;
        public static final int text_bind_scenario_name=0x7f0b0055;
        public static final int text_cal_a=0x7f0b0080;
        public static final int text_cal_b=0x7f0b0082;
        public static final int text_hour=0x7f0b00db;
        public static final int text_minute=0x7f0b00dd;
        public static final int text_scenario_name=0x7f0b0053;
        public static final int text_seconds=0x7f0b00df;
        public static final int text_set_zero=0x7f0b0088;
        public static final int text_title=0x7f0b0022;
        public static final int text_version=0x7f0b000b;
        public static final int timePicker1=0x7f0b00b4;
        public static final int timePicker2=0x7f0b00b6;
        public static final int timePicker3=0x7f0b00b9;
        public static final int timerContainer=0x7f0b00aa;
        public static final int timerPanelFixed=0x7f0b00b7;
        public static final int timerPanelLoop=0x7f0b00b5;
        public static final int timerPanelWeek=0x7f0b00ab;
        public static final int tips=0x7f0b008b;
        public static final int title=0x7f0b001a;
        public static final int titleLabel=0x7f0b002b;
        public static final int title_layout=0x7f0b00d9;
        public static final int title_text=0x7f0b0012;
        public static final int toggleBtn=0x7f0b002f;
        public static final int tvApPassword=0x7f0b004c;
        public static final int tvApSsid=0x7f0b004a;
        public static final int tvApSssidConnected=0x7f0b004b;
        public static final int tvContent=0x7f0b00e1;
        public static final int tvLabel=0x7f0b00e0;
        public static final int validation_code=0x7f0b009f;
        public static final int valueLabel=0x7f0b002e;
        public static final int view_root=0x7f0b0019;
        public static final int waitloadingtextview=0x7f0b0049;
    }
    public static final class integer {
        public static final int default_circle_indicator_orientation=0x7f0c0000;
    }
    public static final class layout {
        public static final int activity_about=0x7f030000;
        public static final int activity_camera_player=0x7f03004b;
        public static final int activity_feedback=0x7f030001;
        public static final int activity_full_screen_player=0x7f03004c;
        public static final int activity_function_camera_player=0x7f030002;
        public static final int activity_general=0x7f030003;
        public static final int activity_general_dark=0x7f030004;
        public static final int activity_root=0x7f030005;
        public static final int alert_dialog=0x7f030006;
        public static final int alert_dialog_icon_menu_item_layout=0x7f030007;
        public static final int alert_dialog_icon_menu_layout=0x7f030008;
        public static final int alert_dialog_menu_layout=0x7f030009;
        public static final int alert_dialog_menu_list_layout=0x7f03000a;
        public static final int alert_dialog_menu_list_layout_cancel=0x7f03000b;
        public static final int alert_dialog_menu_list_layout_special=0x7f03000c;
        public static final int alert_dialog_menu_list_layout_title=0x7f03000d;
        public static final int alert_unlock=0x7f03000e;
        public static final int capture=0x7f03000f;
        public static final int cell_bind_add=0x7f030010;
        public static final int cell_bind_display=0x7f030011;
        public static final int cell_bind_shutter=0x7f030012;
        public static final int cell_bind_switcher=0x7f030013;
        public static final int cell_bind_unknown=0x7f030014;
        public static final int cell_cloud_image_thumb=0x7f030015;
        public static final int cell_device=0x7f030016;
        public static final int cell_function=0x7f030017;
        public static final int cell_pairing_device=0x7f030018;
        public static final int cell_scenario=0x7f030019;
        public static final int cell_scenario_selection_item=0x7f03001a;
        public static final int cell_trigger=0x7f03001b;
        public static final int cell_user=0x7f03001c;
        public static final int content_view=0x7f03001d;
        public static final int dialog_common=0x7f03001e;
        public static final int dialog_loading=0x7f03001f;
        public static final int esptouch_demo_activity=0x7f030020;
        public static final int fragment_bind_main=0x7f030021;
        public static final int fragment_bind_settings=0x7f030022;
        public static final int fragment_cloud_data_chart=0x7f030023;
        public static final int fragment_cloud_data_list=0x7f030024;
        public static final int fragment_cloud_image_list=0x7f030025;
        public static final int fragment_cloud_image_popup=0x7f030026;
        public static final int fragment_config=0x7f030027;
        public static final int fragment_config_userinfo=0x7f030028;
        public static final int fragment_custom_airbox_dashboard=0x7f030029;
        public static final int fragment_custom_airbox_dashboard_plus=0x7f03002a;
        public static final int fragment_custom_switcher=0x7f03002b;
        public static final int fragment_debug=0x7f03002c;
        public static final int fragment_devices_list=0x7f03002d;
        public static final int fragment_empty=0x7f03002e;
        public static final int fragment_factory_calibrate=0x7f03002f;
        public static final int fragment_pairing_stage0=0x7f030030;
        public static final int fragment_pairing_stage1=0x7f030031;
        public static final int fragment_pairing_stage2=0x7f030032;
        public static final int fragment_register=0x7f030033;
        public static final int fragment_root=0x7f030034;
        public static final int fragment_scenario=0x7f030035;
        public static final int fragment_scenario_camera=0x7f030036;
        public static final int fragment_scenario_devices=0x7f030037;
        public static final int fragment_scenario_security=0x7f030038;
        public static final int fragment_scenario_settings=0x7f030039;
        public static final int fragment_scenario_weather_station=0x7f03003a;
        public static final int fragment_trigger_add_timer=0x7f03003b;
        public static final int fragment_triggers_list=0x7f03003c;
        public static final int intro1_layout=0x7f03003d;
        public static final int intro2_layout=0x7f03003e;
        public static final int make_money_layout=0x7f03003f;
        public static final int number_picker_with_selector_wheel=0x7f030040;
        public static final int pull_header=0x7f030041;
        public static final int pull_to_refresh_header=0x7f030042;
        public static final int qqhelptips_layout=0x7f030043;
        public static final int svprogresshud=0x7f030044;
        public static final int time_picker_widget=0x7f030045;
        public static final int view_chart_marker=0x7f030046;
        public static final int view_cloud_image_popup_item=0x7f030047;
        public static final int view_custom_horizontal_listview=0x7f030048;
        public static final int view_downloading_notify=0x7f030049;
        public static final int webalert=0x7f03004a;
    }
    public static final class menu {
        public static final int activity_full_screen_player=0x7f0d0001;
        public static final int main=0x7f0d0000;
    }
    public static final class string {
        public static final int action_settings=0x7f070022;
        public static final int add_to_weixin=0x7f070000;
        public static final int app_cancel=0x7f070001;
        public static final int app_more=0x7f070023;
        public static final int app_name=0x7f070002;
        public static final int app_ok=0x7f070003;
        public static final int app_succ=0x7f070004;
        public static final int app_try_later=0x7f070024;
        public static final int app_version=0x7f070025;
        public static final int app_working=0x7f070026;
        public static final int bind_settings_scenario_change=0x7f070027;
        public static final int bind_settings_scenario_name=0x7f070028;
        public static final int bind_settings_scenario_select_title=0x7f070029;
        public static final int bind_tab_calibrate=0x7f07002a;
        public static final int bind_tab_chart=0x7f07002b;
        public static final int bind_tab_history=0x7f07002c;
        public static final int bind_tab_images=0x7f07002d;
        public static final int bind_tab_schedule=0x7f07002e;
        public static final int bind_tab_settings=0x7f07002f;
        public static final int bind_view_accounts=0x7f070030;
        public static final int bind_view_title=0x7f070031;
        public static final int btnConfirmTitle=0x7f070032;
        public static final int camera_cancel=0x7f070033;
        public static final int camera_select=0x7f070034;
        public static final int chart_day=0x7f070035;
        public static final int chart_hr=0x7f070036;
        public static final int chart_min=0x7f070037;
        public static final int chart_mon=0x7f070038;
        public static final int chart_no_data=0x7f070039;
        public static final int chart_week=0x7f07003a;
        public static final int chart_yr=0x7f07003b;
        public static final int cloud_file_popup_save=0x7f07003c;
        public static final int cloudimage_detected=0x7f07003d;
        public static final int cloudimage_hr=0x7f07003e;
        public static final int cloudimage_min=0x7f07003f;
        public static final int cloudimage_sec=0x7f070040;
        public static final int config_about=0x7f070041;
        public static final int config_access_control=0x7f070042;
        public static final int config_back=0x7f070043;
        public static final int config_binded_error=0x7f070044;
        public static final int config_copyright=0x7f070045;
        public static final int config_copyright_rights=0x7f070046;
        public static final int config_device_del_confirm=0x7f070047;
        public static final int config_device_del_yes=0x7f070048;
        public static final int config_device_not_assign_error=0x7f070049;
        public static final int config_device_not_yours_error=0x7f07004a;
        public static final int config_devices_list=0x7f07004b;
        public static final int config_discover=0x7f07004c;
        public static final int config_feedback=0x7f07004d;
        public static final int config_market_not_exist=0x7f07004e;
        public static final int config_rating=0x7f07004f;
        public static final int config_update=0x7f070050;
        public static final int config_version=0x7f070051;
        public static final int crazy_rating=0x7f070005;
        public static final int dialog_loading_wording=0x7f070052;
        public static final int fb_title=0x7f070053;
        public static final int fb_unbound=0x7f070054;
        public static final int feedback_contact_hint=0x7f070055;
        public static final int feedback_leak_contact=0x7f070056;
        public static final int feedback_leak_content=0x7f070057;
        public static final int feedback_send=0x7f070058;
        public static final int free_gold=0x7f070006;
        public static final int hello_world=0x7f070059;
        public static final int home_btn_weixin_send=0x7f070007;
        public static final int home_menu_share=0x7f070008;
        public static final int home_menu_sina_weibo=0x7f070009;
        public static final int home_menu_weixin=0x7f07000a;
        public static final int home_menu_weixincircle=0x7f07000b;
        public static final int home_view_btn=0x7f07005a;
        public static final int hour=0x7f07000c;
        public static final int image_brautify_acne=0x7f07005b;
        public static final int image_brautify_acne_undo=0x7f07005c;
        public static final int image_brautify_back=0x7f07005d;
        public static final int image_brautify_color=0x7f07005e;
        public static final int image_brautify_compare=0x7f07005f;
        public static final int image_brautify_smooth=0x7f070060;
        public static final int image_brautify_title=0x7f070061;
        public static final int image_brautify_whiten=0x7f070062;
        public static final int init_fail=0x7f070063;
        public static final int insert_sdcard=0x7f070064;
        public static final int invite_friends=0x7f07000d;
        public static final int login_account=0x7f070065;
        public static final int login_display_name=0x7f070066;
        public static final int login_email_phone=0x7f070067;
        public static final int login_failed=0x7f070068;
        public static final int login_finish=0x7f070069;
        public static final int login_network_failed=0x7f07006a;
        public static final int login_skip=0x7f07006b;
        public static final int login_tips1=0x7f07006c;
        public static final int login_username_not_exist=0x7f07006d;
        public static final int login_username_passwd_error=0x7f07006e;
        public static final int make_money_shareapp_content=0x7f07000e;
        public static final int make_money_shareapp_title=0x7f07000f;
        public static final int make_money_shareapp_url=0x7f070010;
        public static final int minute=0x7f070011;
        public static final int money_account=0x7f070012;
        public static final int money_fifty=0x7f070013;
        public static final int money_get=0x7f070014;
        public static final int money_hundred=0x7f070015;
        public static final int network_error=0x7f07006f;
        public static final int network_send_failed=0x7f070070;
        public static final int network_sending=0x7f070071;
        public static final int network_sent=0x7f070072;
        public static final int pairing_5g_wifi_tips=0x7f070073;
        public static final int pairing_add=0x7f070074;
        public static final int pairing_again=0x7f070075;
        public static final int pairing_buy=0x7f070076;
        public static final int pairing_cancel=0x7f070077;
        public static final int pairing_configuring=0x7f070078;
        public static final int pairing_finish=0x7f070079;
        public static final int pairing_next=0x7f07007a;
        public static final int pairing_ok=0x7f07007b;
        public static final int pairing_passwd=0x7f07007c;
        public static final int pairing_please_choose_device=0x7f07007d;
        public static final int pairing_stage0_tips=0x7f07007e;
        public static final int pairing_stage1_tips=0x7f07007f;
        public static final int pairing_stage1_tips_nowifi=0x7f070080;
        public static final int pairing_stage2_tips_added=0x7f070081;
        public static final int pairing_stage2_tips_failed=0x7f070082;
        public static final int pairing_start=0x7f070083;
        public static final int pairing_stopping=0x7f070084;
        public static final int pick_picture_error=0x7f070085;
        public static final int pull_to_refresh_pull_label=0x7f07001e;
        public static final int pull_to_refresh_refreshing_label=0x7f07001f;
        public static final int pull_to_refresh_release_label=0x7f070020;
        public static final int pull_to_refresh_tap_label=0x7f070021;
        public static final int register_error_account_exist=0x7f070086;
        public static final int register_error_invalid_email=0x7f070087;
        public static final int register_error_invalid_ohone=0x7f070088;
        public static final int register_error_invalid_passwd_len=0x7f070089;
        public static final int register_validation_code=0x7f07008a;
        public static final int register_validation_code_countdown=0x7f07008b;
        public static final int register_validation_code_generate=0x7f07008c;
        public static final int register_validation_code_regenerate=0x7f07008d;
        public static final int registion_try=0x7f07008e;
        public static final int registion_try_title=0x7f07008f;
        public static final int save_and_share_back=0x7f070090;
        public static final int save_and_share_home=0x7f070091;
        public static final int save_and_share_save_error=0x7f070092;
        public static final int save_and_share_save_local=0x7f070093;
        public static final int save_and_share_saved=0x7f070094;
        public static final int save_and_share_send=0x7f070095;
        public static final int save_and_share_title=0x7f070096;
        public static final int scenario_add=0x7f070097;
        public static final int scenario_create_error_empty_name=0x7f070098;
        public static final int scenario_del=0x7f070099;
        public static final int scenario_devices=0x7f07009a;
        public static final int scenario_devices_add=0x7f07009b;
        public static final int scenario_history=0x7f07009c;
        public static final int scenario_name=0x7f07009d;
        public static final int scenario_security_action=0x7f07009e;
        public static final int scenario_security_arm=0x7f07009f;
        public static final int scenario_security_schedule=0x7f0700a0;
        public static final int scenario_security_unarm=0x7f0700a1;
        public static final int scenario_settings=0x7f0700a2;
        public static final int scenario_settings_share=0x7f0700a3;
        public static final int scenario_sharing_del=0x7f0700a4;
        public static final int scenario_status=0x7f0700a5;
        public static final int second=0x7f070016;
        public static final int settings_title=0x7f0700a6;
        public static final int share_to_app=0x7f0700a7;
        public static final int share_to_friends=0x7f070017;
        public static final int share_to_line_fail=0x7f0700a8;
        public static final int share_view_back=0x7f0700a9;
        public static final int share_view_failed=0x7f0700aa;
        public static final int share_view_share=0x7f0700ab;
        public static final int share_view_success=0x7f0700ac;
        public static final int spinnerTaskResultCountTitle=0x7f0700ad;
        public static final int switchIsSsidHiddenTitle=0x7f0700ae;
        public static final int title_activity_image_beautify=0x7f0700af;
        public static final int title_activity_save_and_share=0x7f0700b0;
        public static final int title_activity_share_view=0x7f0700b1;
        public static final int title_default=0x7f0700b2;
        public static final int title_login=0x7f0700b3;
        public static final int title_register=0x7f0700b4;
        public static final int to_get=0x7f070018;
        public static final int trigger_timer_mode_fixed=0x7f0700b5;
        public static final int trigger_timer_mode_loop=0x7f0700b6;
        public static final int trigger_timer_mode_week=0x7f0700b7;
        public static final int tvApSsidTitle=0x7f0700b8;
        public static final int tvPasswordTitle=0x7f0700b9;
        public static final int unbind_view_linked=0x7f0700ba;
        public static final int unbind_view_logout=0x7f0700bb;
        public static final int unimplemented=0x7f0700bc;
        public static final int unlock=0x7f070019;
        public static final int unlock_hint=0x7f07001a;
        public static final int unlock_hint2=0x7f07001b;
        public static final int update_gift=0x7f07001c;
        public static final int update_no_newer=0x7f07001d;
        public static final int user_permission_error_guest=0x7f0700bd;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
        public static final int BlackButtonText=0x7f060002;
        public static final int DataSheetAnimation=0x7f060003;
        public static final int DialogAnimation=0x7f060004;
        public static final int GreenButtonText=0x7f060005;
        public static final int MMButton=0x7f060006;
        public static final int MMLineActionButton=0x7f060007;
        public static final int MMLineButton=0x7f060008;
        public static final int MMTheme_DataSheet=0x7f060009;
        public static final int NPWidget=0x7f06000a;
        public static final int NPWidget_Holo_Light_NumberPicker=0x7f06000b;
        public static final int NPWidget_Holo_NumberPicker=0x7f06000c;
        public static final int NPWidget_NumberPicker=0x7f06000d;
        public static final int SaveButtonText=0x7f06000e;
        public static final int TitleText=0x7f06000f;
    }
    public static final class styleable {
        /**  Attributes that can be used with a AspectKeptContainer
           
           <p>Includes the following attributes:</p>
{@link #AspectKeptContainer_src org.calbeto.home:src}{@link #AspectKeptContainer_aspect org.calbeto.home:aspect}
         */
        public static final int[] AspectKeptContainer={ 0x7f010005, 0x7f010006 };
        /**  <p>This symbol is the offset where the {@link org.calbeto.home.R.attr#src}
          attribute's value can be found in the {@link #AspectKeptContainer} array.
 
          @attr name org.calbeto.home:src
        */
        public static final int AspectKeptContainer_src=0;
        /**  <p>This symbol is the offset where the {@link org.calbeto.home.R.attr#aspect}
          attribute's value can be found in the {@link #AspectKeptContainer} array.
 
          @attr name org.calbeto.home:aspect
        */
        public static final int AspectKeptContainer_aspect=1;
        /**  Attributes that can be used with a CirclePageIndicator
           
           <p>Includes the following attributes:</p>
{@link #CirclePageIndicator_android_orientation android:orientation}{@link #CirclePageIndicator_centered org.calbeto.home:centered}{@link #CirclePageIndicator_strokeWidth org.calbeto.home:strokeWidth}{@link #CirclePageIndicator_fillColor org.calbeto.home:fillColor}{@link #CirclePageIndicator_pageColor org.calbeto.home:pageColor}{@link #CirclePageIndicator_radius org.calbeto.home:radius}{@link #CirclePageIndicator_snap org.calbeto.home:snap}{@link #CirclePageIndicator_strokeColor org.calbeto.home:strokeColor}
         */
        public static final int[] CirclePageIndicator={ 0x010100c4, 0x7f010000, 0x7f010003, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b };
        /**  <p>This symbol is the offset where the {@link android.R.attr#orientation}
          attribute's value can be found in the {@link #CirclePageIndicator} array.
 
          @attr name android:orientation
        */
        public static final int CirclePageIndicator_android_orientation=0;
        /**  <p>This symbol is the offset where the {@link org.calbeto.home.R.attr#centered}
          attribute's value can be found in the {@link #CirclePageIndicator} array.
 
          @attr name org.calbeto.home:centered
        */
        public static final int CirclePageIndicator_centered=1;
        /**  <p>This symbol is the offset where the {@link org.calbeto.home.R.attr#strokeWidth}
          attribute's value can be found in the {@link #CirclePageIndicator} array.
 
          @attr name org.calbeto.home:strokeWidth
        */
        public static final int CirclePageIndicator_strokeWidth=2;
        /**  <p>This symbol is the offset where the {@link org.calbeto.home.R.attr#fillColor}
          attribute's value can be found in the {@link #CirclePageIndicator} array.
 
          @attr name org.calbeto.home:fillColor
        */
        public static final int CirclePageIndicator_fillColor=3;
        /**  <p>This symbol is the offset where the {@link org.calbeto.home.R.attr#pageColor}
          attribute's value can be found in the {@link #CirclePageIndicator} array.
 
          @attr name org.calbeto.home:pageColor
        */
        public static final int CirclePageIndicator_pageColor=4;
        /**  <p>This symbol is the offset where the {@link org.calbeto.home.R.attr#radius}
          attribute's value can be found in the {@link #CirclePageIndicator} array.
 
          @attr name org.calbeto.home:radius
        */
        public static final int CirclePageIndicator_radius=5;
        /**  <p>This symbol is the offset where the {@link org.calbeto.home.R.attr#snap}
          attribute's value can be found in the {@link #CirclePageIndicator} array.
 
          @attr name org.calbeto.home:snap
        */
        public static final int CirclePageIndicator_snap=6;
        /**  <p>This symbol is the offset where the {@link org.calbeto.home.R.attr#strokeColor}
          attribute's value can be found in the {@link #CirclePageIndicator} array.
 
          @attr name org.calbeto.home:strokeColor
        */
        public static final int CirclePageIndicator_strokeColor=7;
        /**  Attributes that can be used with a DragSortListView
           
           <p>Includes the following attributes:</p>
{@link #DragSortListView_collapsed_height org.calbeto.home:collapsed_height}{@link #DragSortListView_drag_scroll_start org.calbeto.home:drag_scroll_start}{@link #DragSortListView_max_drag_scroll_speed org.calbeto.home:max_drag_scroll_speed}{@link #DragSortListView_float_background_color org.calbeto.home:float_background_color}{@link #DragSortListView_remove_mode org.calbeto.home:remove_mode}{@link #DragSortListView_track_drag_sort org.calbeto.home:track_drag_sort}{@link #DragSortListView_float_alpha org.calbeto.home:float_alpha}{@link #DragSortListView_slide_shuffle_speed org.calbeto.home:slide_shuffle_speed}{@link #DragSortListView_remove_animation_duration org.calbeto.home:remove_animation_duration}{@link #DragSortListView_drop_animation_duration org.calbeto.home:drop_animation_duration}{@link #DragSortListView_drag_enabled org.calbeto.home:drag_enabled}{@link #DragSortListView_sort_enabled org.calbeto.home:sort_enabled}{@link #DragSortListView_remove_enabled org.calbeto.home:remove_enabled}{@link #DragSortListView_drag_start_mode org.calbeto.home:drag_start_mode}{@link #DragSortListView_drag_handle_id org.calbeto.home:drag_handle_id}{@link #DragSortListView_fling_handle_id org.calbeto.home:fling_handle_id}{@link #DragSortListView_click_remove_id org.calbeto.home:click_remove_id}{@link #DragSortListView_use_default_controller org.calbeto.home:use_default_controller}
         */
        public static final int[] DragSortListView={ 0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d };
        /**  <p>This symbol is the offset where the {@link org.calbeto.home.R.attr#collapsed_height}
          attribute's value can be found in the {@link #DragSortListView} array.
 
          @attr name org.calbeto.home:collapsed_height
        */
        public static final int DragSortListView_collapsed_height=0;
        /**  <p>This symbol is the offset where the {@link org.calbeto.home.R.attr#drag_scroll_start}
          attribute's value can be found in the {@link #DragSortListView} array.
 
          @attr name org.calbeto.home:drag_scroll_start
        */
        public static final int DragSortListView_drag_scroll_start=1;
        /**  <p>This symbol is the offset where the {@link org.calbeto.home.R.attr#max_drag_scroll_speed}
          attribute's value can be found in the {@link #DragSortListView} array.
 
          @attr name org.calbeto.home:max_drag_scroll_speed
        */
        public static final int DragSortListView_max_drag_scroll_speed=2;
        /**  <p>This symbol is the offset where the {@link org.calbeto.home.R.attr#float_background_color}
          attribute's value can be found in the {@link #DragSortListView} array.
 
          @attr name org.calbeto.home:float_background_color
        */
        public static final int DragSortListView_float_background_color=3;
        /**  <p>This symbol is the offset where the {@link org.calbeto.home.R.attr#remove_mode}
          attribute's value can be found in the {@link #DragSortListView} array.
 
          @attr name org.calbeto.home:remove_mode
        */
        public static final int DragSortListView_remove_mode=4;
        /**  <p>This symbol is the offset where the {@link org.calbeto.home.R.attr#track_drag_sort}
          attribute's value can be found in the {@link #DragSortListView} array.
 
          @attr name org.calbeto.home:track_drag_sort
        */
        public static final int DragSortListView_track_drag_sort=5;
        /**  <p>This symbol is the offset where the {@link org.calbeto.home.R.attr#float_alpha}
          attribute's value can be found in the {@link #DragSortListView} array.
 
          @attr name org.calbeto.home:float_alpha
        */
        public static final int DragSortListView_float_alpha=6;
        /**  <p>This symbol is the offset where the {@link org.calbeto.home.R.attr#slide_shuffle_speed}
          attribute's value can be found in the {@link #DragSortListView} array.
 
          @attr name org.calbeto.home:slide_shuffle_speed
        */
        public static final int DragSortListView_slide_shuffle_speed=7;
        /**  <p>This symbol is the offset where the {@link org.calbeto.home.R.attr#remove_animation_duration}
          attribute's value can be found in the {@link #DragSortListView} array.
 
          @attr name org.calbeto.home:remove_animation_duration
        */
        public static final int DragSortListView_remove_animation_duration=8;
        /**  <p>This symbol is the offset where the {@link org.calbeto.home.R.attr#drop_animation_duration}
          attribute's value can be found in the {@link #DragSortListView} array.
 
          @attr name org.calbeto.home:drop_animation_duration
        */
        public static final int DragSortListView_drop_animation_duration=9;
        /**  <p>This symbol is the offset where the {@link org.calbeto.home.R.attr#drag_enabled}
          attribute's value can be found in the {@link #DragSortListView} array.
 
          @attr name org.calbeto.home:drag_enabled
        */
        public static final int DragSortListView_drag_enabled=10;
        /**  <p>This symbol is the offset where the {@link org.calbeto.home.R.attr#sort_enabled}
          attribute's value can be found in the {@link #DragSortListView} array.
 
          @attr name org.calbeto.home:sort_enabled
        */
        public static final int DragSortListView_sort_enabled=11;
        /**  <p>This symbol is the offset where the {@link org.calbeto.home.R.attr#remove_enabled}
          attribute's value can be found in the {@link #DragSortListView} array.
 
          @attr name org.calbeto.home:remove_enabled
        */
        public static final int DragSortListView_remove_enabled=12;
        /**  <p>This symbol is the offset where the {@link org.calbeto.home.R.attr#drag_start_mode}
          attribute's value can be found in the {@link #DragSortListView} array.
 
          @attr name org.calbeto.home:drag_start_mode
        */
        public static final int DragSortListView_drag_start_mode=13;
        /**  <p>This symbol is the offset where the {@link org.calbeto.home.R.attr#drag_handle_id}
          attribute's value can be found in the {@link #DragSortListView} array.
 
          @attr name org.calbeto.home:drag_handle_id
        */
        public static final int DragSortListView_drag_handle_id=14;
        /**  <p>This symbol is the offset where the {@link org.calbeto.home.R.attr#fling_handle_id}
          attribute's value can be found in the {@link #DragSortListView} array.
 
          @attr name org.calbeto.home:fling_handle_id
        */
        public static final int DragSortListView_fling_handle_id=15;
        /**  <p>This symbol is the offset where the {@link org.calbeto.home.R.attr#click_remove_id}
          attribute's value can be found in the {@link #DragSortListView} array.
 
          @attr name org.calbeto.home:click_remove_id
        */
        public static final int DragSortListView_click_remove_id=16;
        /**  <p>This symbol is the offset where the {@link org.calbeto.home.R.attr#use_default_controller}
          attribute's value can be found in the {@link #DragSortListView} array.
 
          @attr name org.calbeto.home:use_default_controller
        */
        public static final int DragSortListView_use_default_controller=17;
        /**  Attributes that can be used with a GifView
           
           <p>Includes the following attributes:</p>
{@link #GifView_bg org.calbeto.home:bg}{@link #GifView_rotate org.calbeto.home:rotate}
         */
        public static final int[] GifView={ 0x7f01001e, 0x7f01001f };
        /**  <p>This symbol is the offset where the {@link org.calbeto.home.R.attr#bg}
          attribute's value can be found in the {@link #GifView} array.
 
          @attr name org.calbeto.home:bg
        */
        public static final int GifView_bg=0;
        /**  <p>This symbol is the offset where the {@link org.calbeto.home.R.attr#rotate}
          attribute's value can be found in the {@link #GifView} array.
 
          @attr name org.calbeto.home:rotate
        */
        public static final int GifView_rotate=1;
        /**  Attributes that can be used with a HLInstrument
           
           <p>Includes the following attributes:</p>
{@link #HLInstrument_title org.calbeto.home:title}{@link #HLInstrument_titleColor org.calbeto.home:titleColor}{@link #HLInstrument_titleSize org.calbeto.home:titleSize}{@link #HLInstrument_textColor org.calbeto.home:textColor}{@link #HLInstrument_textSize org.calbeto.home:textSize}{@link #HLInstrument_scale org.calbeto.home:scale}{@link #HLInstrument_maxValue org.calbeto.home:maxValue}{@link #HLInstrument_valueFormatter org.calbeto.home:valueFormatter}{@link #HLInstrument_thickness org.calbeto.home:thickness}
         */
        public static final int[] HLInstrument={ 0x7f010020, 0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024, 0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028 };
        /**  <p>This symbol is the offset where the {@link org.calbeto.home.R.attr#title}
          attribute's value can be found in the {@link #HLInstrument} array.
 
          @attr name org.calbeto.home:title
        */
        public static final int HLInstrument_title=0;
        /**  <p>This symbol is the offset where the {@link org.calbeto.home.R.attr#titleColor}
          attribute's value can be found in the {@link #HLInstrument} array.
 
          @attr name org.calbeto.home:titleColor
        */
        public static final int HLInstrument_titleColor=1;
        /**  <p>This symbol is the offset where the {@link org.calbeto.home.R.attr#titleSize}
          attribute's value can be found in the {@link #HLInstrument} array.
 
          @attr name org.calbeto.home:titleSize
        */
        public static final int HLInstrument_titleSize=2;
        /**  <p>This symbol is the offset where the {@link org.calbeto.home.R.attr#textColor}
          attribute's value can be found in the {@link #HLInstrument} array.
 
          @attr name org.calbeto.home:textColor
        */
        public static final int HLInstrument_textColor=3;
        /**  <p>This symbol is the offset where the {@link org.calbeto.home.R.attr#textSize}
          attribute's value can be found in the {@link #HLInstrument} array.
 
          @attr name org.calbeto.home:textSize
        */
        public static final int HLInstrument_textSize=4;
        /**  <p>This symbol is the offset where the {@link org.calbeto.home.R.attr#scale}
          attribute's value can be found in the {@link #HLInstrument} array.
 
          @attr name org.calbeto.home:scale
        */
        public static final int HLInstrument_scale=5;
        /**  <p>This symbol is the offset where the {@link org.calbeto.home.R.attr#maxValue}
          attribute's value can be found in the {@link #HLInstrument} array.
 
          @attr name org.calbeto.home:maxValue
        */
        public static final int HLInstrument_maxValue=6;
        /**  <p>This symbol is the offset where the {@link org.calbeto.home.R.attr#valueFormatter}
          attribute's value can be found in the {@link #HLInstrument} array.
 
          @attr name org.calbeto.home:valueFormatter
        */
        public static final int HLInstrument_valueFormatter=7;
        /**  <p>This symbol is the offset where the {@link org.calbeto.home.R.attr#thickness}
          attribute's value can be found in the {@link #HLInstrument} array.
 
          @attr name org.calbeto.home:thickness
        */
        public static final int HLInstrument_thickness=8;
        /**  Attributes that can be used with a NumberPicker.
           
           <p>Includes the following attributes:</p>
{@link #NumberPicker_solidColor org.calbeto.home:solidColor}{@link #NumberPicker_selectionDivider org.calbeto.home:selectionDivider}{@link #NumberPicker_selectionDividerHeight org.calbeto.home:selectionDividerHeight}{@link #NumberPicker_selectionDividersDistance org.calbeto.home:selectionDividersDistance}{@link #NumberPicker_internalMinHeight org.calbeto.home:internalMinHeight}{@link #NumberPicker_internalMaxHeight org.calbeto.home:internalMaxHeight}{@link #NumberPicker_internalMinWidth org.calbeto.home:internalMinWidth}{@link #NumberPicker_internalMaxWidth org.calbeto.home:internalMaxWidth}{@link #NumberPicker_internalLayout org.calbeto.home:internalLayout}{@link #NumberPicker_virtualButtonPressedDrawable org.calbeto.home:virtualButtonPressedDrawable}
         */
        public static final int[] NumberPicker={ 0x7f010029, 0x7f01002a, 0x7f01002b, 0x7f01002c, 0x7f01002d, 0x7f01002e, 0x7f01002f, 0x7f010030, 0x7f010031, 0x7f010032 };
        /**  <p>This symbol is the offset where the {@link org.calbeto.home.R.attr#solidColor}
          attribute's value can be found in the {@link #NumberPicker} array.
 
          @attr name org.calbeto.home:solidColor
        */
        public static final int NumberPicker_solidColor=0;
        /**  <p>This symbol is the offset where the {@link org.calbeto.home.R.attr#selectionDivider}
          attribute's value can be found in the {@link #NumberPicker} array.
 
          @attr name org.calbeto.home:selectionDivider
        */
        public static final int NumberPicker_selectionDivider=1;
        /**  <p>This symbol is the offset where the {@link org.calbeto.home.R.attr#selectionDividerHeight}
          attribute's value can be found in the {@link #NumberPicker} array.
 
          @attr name org.calbeto.home:selectionDividerHeight
        */
        public static final int NumberPicker_selectionDividerHeight=2;
        /**  <p>This symbol is the offset where the {@link org.calbeto.home.R.attr#selectionDividersDistance}
          attribute's value can be found in the {@link #NumberPicker} array.
 
          @attr name org.calbeto.home:selectionDividersDistance
        */
        public static final int NumberPicker_selectionDividersDistance=3;
        /**  <p>This symbol is the offset where the {@link org.calbeto.home.R.attr#internalMinHeight}
          attribute's value can be found in the {@link #NumberPicker} array.
 
          @attr name org.calbeto.home:internalMinHeight
        */
        public static final int NumberPicker_internalMinHeight=4;
        /**  <p>This symbol is the offset where the {@link org.calbeto.home.R.attr#internalMaxHeight}
          attribute's value can be found in the {@link #NumberPicker} array.
 
          @attr name org.calbeto.home:internalMaxHeight
        */
        public static final int NumberPicker_internalMaxHeight=5;
        /**  <p>This symbol is the offset where the {@link org.calbeto.home.R.attr#internalMinWidth}
          attribute's value can be found in the {@link #NumberPicker} array.
 
          @attr name org.calbeto.home:internalMinWidth
        */
        public static final int NumberPicker_internalMinWidth=6;
        /**  <p>This symbol is the offset where the {@link org.calbeto.home.R.attr#internalMaxWidth}
          attribute's value can be found in the {@link #NumberPicker} array.
 
          @attr name org.calbeto.home:internalMaxWidth
        */
        public static final int NumberPicker_internalMaxWidth=7;
        /**  <p>This symbol is the offset where the {@link org.calbeto.home.R.attr#internalLayout}
          attribute's value can be found in the {@link #NumberPicker} array.
 
          @attr name org.calbeto.home:internalLayout
        */
        public static final int NumberPicker_internalLayout=8;
        /**  <p>This symbol is the offset where the {@link org.calbeto.home.R.attr#virtualButtonPressedDrawable}
          attribute's value can be found in the {@link #NumberPicker} array.
 
          @attr name org.calbeto.home:virtualButtonPressedDrawable
        */
        public static final int NumberPicker_virtualButtonPressedDrawable=9;
        /**  Attributes that can be used with a PagerSlidingTabStrip.
           
           <p>Includes the following attributes:</p>
{@link #PagerSlidingTabStrip_pstsIndicatorColor org.calbeto.home:pstsIndicatorColor}{@link #PagerSlidingTabStrip_pstsUnderlineColor org.calbeto.home:pstsUnderlineColor}{@link #PagerSlidingTabStrip_pstsDividerColor org.calbeto.home:pstsDividerColor}{@link #PagerSlidingTabStrip_pstsIndicatorHeight org.calbeto.home:pstsIndicatorHeight}{@link #PagerSlidingTabStrip_pstsUnderlineHeight org.calbeto.home:pstsUnderlineHeight}{@link #PagerSlidingTabStrip_pstsDividerPadding org.calbeto.home:pstsDividerPadding}{@link #PagerSlidingTabStrip_pstsTabPaddingLeftRight org.calbeto.home:pstsTabPaddingLeftRight}{@link #PagerSlidingTabStrip_pstsScrollOffset org.calbeto.home:pstsScrollOffset}{@link #PagerSlidingTabStrip_pstsTabBackground org.calbeto.home:pstsTabBackground}{@link #PagerSlidingTabStrip_pstsShouldExpand org.calbeto.home:pstsShouldExpand}{@link #PagerSlidingTabStrip_pstsTextAllCaps org.calbeto.home:pstsTextAllCaps}
         */
        public static final int[] PagerSlidingTabStrip={ 0x7f010033, 0x7f010034, 0x7f010035, 0x7f010036, 0x7f010037, 0x7f010038, 0x7f010039, 0x7f01003a, 0x7f01003b, 0x7f01003c, 0x7f01003d };
        /**  <p>This symbol is the offset where the {@link org.calbeto.home.R.attr#pstsIndicatorColor}
          attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
 
          @attr name org.calbeto.home:pstsIndicatorColor
        */
        public static final int PagerSlidingTabStrip_pstsIndicatorColor=0;
        /**  <p>This symbol is the offset where the {@link org.calbeto.home.R.attr#pstsUnderlineColor}
          attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
 
          @attr name org.calbeto.home:pstsUnderlineColor
        */
        public static final int PagerSlidingTabStrip_pstsUnderlineColor=1;
        /**  <p>This symbol is the offset where the {@link org.calbeto.home.R.attr#pstsDividerColor}
          attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
 
          @attr name org.calbeto.home:pstsDividerColor
        */
        public static final int PagerSlidingTabStrip_pstsDividerColor=2;
        /**  <p>This symbol is the offset where the {@link org.calbeto.home.R.attr#pstsIndicatorHeight}
          attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
 
          @attr name org.calbeto.home:pstsIndicatorHeight
        */
        public static final int PagerSlidingTabStrip_pstsIndicatorHeight=3;
        /**  <p>This symbol is the offset where the {@link org.calbeto.home.R.attr#pstsUnderlineHeight}
          attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
 
          @attr name org.calbeto.home:pstsUnderlineHeight
        */
        public static final int PagerSlidingTabStrip_pstsUnderlineHeight=4;
        /**  <p>This symbol is the offset where the {@link org.calbeto.home.R.attr#pstsDividerPadding}
          attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
 
          @attr name org.calbeto.home:pstsDividerPadding
        */
        public static final int PagerSlidingTabStrip_pstsDividerPadding=5;
        /**  <p>This symbol is the offset where the {@link org.calbeto.home.R.attr#pstsTabPaddingLeftRight}
          attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
 
          @attr name org.calbeto.home:pstsTabPaddingLeftRight
        */
        public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight=6;
        /**  <p>This symbol is the offset where the {@link org.calbeto.home.R.attr#pstsScrollOffset}
          attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
 
          @attr name org.calbeto.home:pstsScrollOffset
        */
        public static final int PagerSlidingTabStrip_pstsScrollOffset=7;
        /**  <p>This symbol is the offset where the {@link org.calbeto.home.R.attr#pstsTabBackground}
          attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
 
          @attr name org.calbeto.home:pstsTabBackground
        */
        public static final int PagerSlidingTabStrip_pstsTabBackground=8;
        /**  <p>This symbol is the offset where the {@link org.calbeto.home.R.attr#pstsShouldExpand}
          attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
 
          @attr name org.calbeto.home:pstsShouldExpand
        */
        public static final int PagerSlidingTabStrip_pstsShouldExpand=9;
        /**  <p>This symbol is the offset where the {@link org.calbeto.home.R.attr#pstsTextAllCaps}
          attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
 
          @attr name org.calbeto.home:pstsTextAllCaps
        */
        public static final int PagerSlidingTabStrip_pstsTextAllCaps=10;
        /**  Attributes that can be used with a RatioLinearLayout
           
           <p>Includes the following attributes:</p>
{@link #RatioLinearLayout_awidth org.calbeto.home:awidth}{@link #RatioLinearLayout_aheight org.calbeto.home:aheight}{@link #RatioLinearLayout_acalcheight org.calbeto.home:acalcheight}
         */
        public static final int[] RatioLinearLayout={ 0x7f01003e, 0x7f01003f, 0x7f010040 };
        /**  <p>This symbol is the offset where the {@link org.calbeto.home.R.attr#awidth}
          attribute's value can be found in the {@link #RatioLinearLayout} array.
 
          @attr name org.calbeto.home:awidth
        */
        public static final int RatioLinearLayout_awidth=0;
        /**  <p>This symbol is the offset where the {@link org.calbeto.home.R.attr#aheight}
          attribute's value can be found in the {@link #RatioLinearLayout} array.
 
          @attr name org.calbeto.home:aheight
        */
        public static final int RatioLinearLayout_aheight=1;
        /**  <p>This symbol is the offset where the {@link org.calbeto.home.R.attr#acalcheight}
          attribute's value can be found in the {@link #RatioLinearLayout} array.
 
          @attr name org.calbeto.home:acalcheight
        */
        public static final int RatioLinearLayout_acalcheight=2;
        /**  Attributes that can be used with a ViewPagerIndicator.
           
           <p>Includes the following attributes:</p>
{@link #ViewPagerIndicator_vpiCirclePageIndicatorStyle org.calbeto.home:vpiCirclePageIndicatorStyle}
         */
        public static final int[] ViewPagerIndicator={ 0x7f010041 };
        /**  <p>This symbol is the offset where the {@link org.calbeto.home.R.attr#vpiCirclePageIndicatorStyle}
          attribute's value can be found in the {@link #ViewPagerIndicator} array.
 
          @attr name org.calbeto.home:vpiCirclePageIndicatorStyle
        */
        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle=0;
    }
}
