package com.gc.utility;

public final class R {
    public static final class styleable {
        public static final int CirclePageIndicator_android_orientation = 0;
        public static final int CirclePageIndicator_centered = 1;
        public static final int CirclePageIndicator_strokeWidth = 2;
        public static final int CirclePageIndicator_fillColor = 3;
        public static final int CirclePageIndicator_pageColor = 4;
        public static final int CirclePageIndicator_radius = 5;
        public static final int CirclePageIndicator_snap = 6;
        public static final int CirclePageIndicator_strokeColor = 7;
        public static final int[] CirclePageIndicator = {
    		0x010100c4, 0x7f010000, 0x7f010003, 0x7f010007, 
    		0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b
        };
        public static final int DragSortListView_collapsed_height = 0;
		public static final int DragSortListView_drag_scroll_start = 1;
		public static final int DragSortListView_max_drag_scroll_speed = 2;
		public static final int DragSortListView_float_background_color = 3;
		public static final int DragSortListView_remove_mode = 4;
		public static final int DragSortListView_track_drag_sort = 5;
		public static final int DragSortListView_float_alpha = 6;
		public static final int DragSortListView_slide_shuffle_speed = 7;
		public static final int DragSortListView_remove_animation_duration = 8;
		public static final int DragSortListView_drop_animation_duration = 9;
		public static final int DragSortListView_drag_enabled = 10;
		public static final int DragSortListView_sort_enabled = 11;
		public static final int DragSortListView_remove_enabled = 12;
		public static final int DragSortListView_drag_start_mode = 13;
		public static final int DragSortListView_drag_handle_id = 14;
		public static final int DragSortListView_fling_handle_id = 15;
		public static final int DragSortListView_click_remove_id = 16;
		public static final int DragSortListView_use_default_controller = 17;
		public static final int[] DragSortListView = { 0x7f01000c, 0x7f01000d, 0x7f01000e, 
			0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014, 
			0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a, 
			0x7f01001b, 0x7f01001c, 0x7f01001d };
		public static final int AspectKeptContainer_aspect = 1;
		public static final int AspectKeptContainer_src = 0;
        public static final int[] AspectKeptContainer = { 0x7f010005, 0x7f010006 };
        public static final int GifView_bg = 0;
        public static final int GifView_rotate = 1;
        public static final int[] GifView = { 0x7f01001e, 0x7f01001f };
        
        public static final int[] HLInstrument = { 0x7f010020, 0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024, 0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028 };
        
        public static final int HLInstrument_scale = 5;
        public static final int HLInstrument_maxValue = 6;
        public static final int HLInstrument_valueFormatter = 7;
        public static final int HLInstrument_title = 0;
        public static final int HLInstrument_textSize = 4;
        public static final int HLInstrument_textColor = 3;
        public static final int HLInstrument_titleSize = 2;
        public static final int HLInstrument_titleColor = 1;
        public static final int HLInstrument_thickness = 8;
        
        public static final int[] NumberPicker = new int[] {
    		0x7f010029, 0x7f01002a, 0x7f01002b, 0x7f01002c, 
    		0x7f01002d, 0x7f01002e, 0x7f01002f, 0x7f010030, 
    		0x7f010031, 0x7f010032
    	};
        public static final int NumberPicker_solidColor = 0;
        public static final int NumberPicker_selectionDivider = 1;
        public static final int NumberPicker_selectionDividerHeight = 2;
        public static final int NumberPicker_selectionDividersDistance = 3;
        public static final int NumberPicker_internalMinHeight = 4;
        public static final int NumberPicker_internalMaxHeight = 5;
        public static final int NumberPicker_internalMinWidth = 6;
        public static final int NumberPicker_internalMaxWidth = 7;
        public static final int NumberPicker_internalLayout = 8;
        public static final int NumberPicker_virtualButtonPressedDrawable = 9;
        
        public static final int[] PagerSlidingTabStrip = new int[]{
        	0x7f010033, 0x7f010034, 0x7f010035, 0x7f010036,
        	0x7f010037, 0x7f010038, 0x7f010039, 0x7f01003a,
        	0x7f01003b, 0x7f01003c, 0x7f01003d,
        };
        
        public static final int PagerSlidingTabStrip_pstsIndicatorColor = 0;
        public static final int PagerSlidingTabStrip_pstsUnderlineColor = 1;
        public static final int PagerSlidingTabStrip_pstsDividerColor = 2;
        public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 3;
        public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 4;
        public static final int PagerSlidingTabStrip_pstsDividerPadding = 5;
        public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 6;
        public static final int PagerSlidingTabStrip_pstsScrollOffset = 7;
        public static final int PagerSlidingTabStrip_pstsTabBackground = 8;
        public static final int PagerSlidingTabStrip_pstsShouldExpand = 9;
        public static final int PagerSlidingTabStrip_pstsTextAllCaps = 10;
        
        public static final int[] RatioLinearLayout = new int[]{
	    	0x7f01003e, 0x7f01003f, 0x7f010040,
	    };
        
	    public static final int RatioLinearLayout_awidth = 0;
	    public static final int RatioLinearLayout_aheight = 1;
	    public static final int RatioLinearLayout_acalcheight = 2;
	    
	    public static final int[] ViewPagerIndicator = new int[]{
        	0x7f010041,
        };
	    
	    public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
	}
	
    public static final class attr {
        /**  
        @hide
        */
        public static final int src=0x7f010005;
        /**  
        @hide
        */
        public static final int aspect=0x7f010006;
        
        public static final int selectedColor=0x7f010002;
        /**  
        @hide
        */
        public static final int strokeWidth=0x7f010003;
        /**  
        @hide
        */
        public static final int unselectedColor=0x7f010004;
        /**  
        @hide
        */
        public static final int fillColor=0x7f010007;
        /**  
        @hide
        */
        public static final int pageColor=0x7f010008;
        /**  
        @hide
        */
        public static final int radius=0x7f010009;
        /**  
        @hide
        */
        public static final int snap=0x7f01000a;
        /**  
        @hide
        */
        public static final int strokeColor=0x7f01000b;
        /**  
        @hide
        */
        public static final int centered=0x7f010000;
        /**  
        @hide
        */
        public static final int collapsed_height=0x7f01000c;
        /**  
        @hide
        */
        public static final int drag_scroll_start=0x7f01000d;
        /**  
        @hide
        */
        public static final int max_drag_scroll_speed=0x7f01000e;
        /**  
        @hide
        */
        public static final int float_background_color=0x7f01000f;
        /**  
        @hide
        */
        public static final int remove_mode=0x7f010010;
        /**  
        @hide
        */
        public static final int track_drag_sort=0x7f010011;
        /**  
        @hide
        */
        public static final int float_alpha=0x7f010012;
        /**  
        @hide
        */
        public static final int slide_shuffle_speed=0x7f010013;
        /**  
        @hide
        */
        public static final int remove_animation_duration=0x7f010014;
        /**  
        @hide
        */
        public static final int drop_animation_duration=0x7f010015;
        /**  
        @hide
        */
        public static final int drag_enabled=0x7f010016;
        /**  
        @hide
        */
        public static final int sort_enabled=0x7f010017;
        /**  
        @hide
        */
        public static final int remove_enabled=0x7f010018;
        /**  
        @hide
        */
        public static final int drag_start_mode=0x7f010019;
        /**  
        @hide
        */
        public static final int drag_handle_id=0x7f01001a;
        /**  
        @hide
        */
        public static final int fling_handle_id=0x7f01001b;
        /**  
        @hide
        */
        public static final int click_remove_id=0x7f01001c;
        /**  
        @hide
        */
        public static final int use_default_controller=0x7f01001d;
        /**  
        @hide
        */
        public static final int bg=0x7f01001e;
        /**  
        @hide
        */
        public static final int rotate=0x7f01001f;
        
        public static final int title = 0x7f010020;
        public static final int titleColor = 0x7f010021;
        public static final int titleSize = 0x7f010022;
        public static final int textColor = 0x7f010023;
        public static final int textSize = 0x7f010024;
        public static final int scale = 0x7f010025;
        public static final int maxValue = 0x7f010026;
        public static final int valueFormatter = 0x7f010027;
        public static final int thickness = 0x7f010028;
        
        public static final int numberPickerStyle = 0x7f010001;
        
        public static final int solidColor = 0x7f010029;
        public static final int selectionDivider = 0x7f01002a;
        public static final int selectionDividerHeight = 0x7f01002b;
        public static final int selectionDividersDistance = 0x7f01002c;
        public static final int internalMinHeight = 0x7f01002d;
        public static final int internalMaxHeight = 0x7f01002e;
        public static final int internalMinWidth = 0x7f01002f;
        public static final int internalMaxWidth = 0x7f010030;
        public static final int internalLayout = 0x7f010031;
        public static final int virtualButtonPressedDrawable = 0x7f010032;
        
        public static final int pstsIndicatorColor = 0x7f010033;
        public static final int pstsUnderlineColor = 0x7f010034;
        public static final int pstsDividerColor = 0x7f010035;
        public static final int pstsIndicatorHeight = 0x7f010036;
        public static final int pstsUnderlineHeight = 0x7f010037;
        public static final int pstsDividerPadding = 0x7f010038;
        public static final int pstsTabPaddingLeftRight = 0x7f010039;
        public static final int pstsScrollOffset = 0x7f01003a;
        public static final int pstsTabBackground = 0x7f01003b;
        public static final int pstsShouldExpand = 0x7f01003c;
        public static final int pstsTextAllCaps = 0x7f01003d;
        
        public static final int awidth = 0x7f01003e;
        public static final int aheight = 0x7f01003f;
        public static final int acalcheight = 0x7f010040;
        
        public static final int vpiCirclePageIndicatorStyle = 0x7f010041;
    }
    
    public static final class drawable {
        
        public static final int actionsheet_black_button=0x7f020000;
        /**  
        @hide
        */
        public static final int actionsheet_black_button_selected=0x7f020001;
        
        public static final int background_tab=0x7f020003;
        
        public static final int title_bg=0x7f0200ec;
        
        public static final int mm_trans=0x7f0200a5;
        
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
		
		public static final int ic_action_search=0x7f020069;
		
		public static final int ic_dialog_alert=0x7f02006a;
		
		public static final int ic_launcher=0x7f02006b;
		
		public static final int dialog_bg=0x7f020052;
		
		public static final int dialog_bg_down=0x7f020053;
		
		public static final int dialog_btn_no=0x7f020054;
		
		public static final int dialog_btn_no_press=0x7f020055;
		
		public static final int dialog_btn_yes=0x7f020056;
		
		public static final int dialog_btn_yes_press=0x7f020057;
		
		public static final int selector_actionsheet_black_button=0x7f0200c1;

        /**  
        @hide
        */
        public static final int selector_dialog_btn_no=0x7f0200cd;
        /**  
        @hide
        */
        public static final int selector_dialog_btn_yes=0x7f0200ce;
        
        public static final int dialog_title=0x7f020059;
        
        public static final int dialog_title_bg=0x7f02005a;

        /**  
        @hide
        */
        public static final int intro0=0x7f020070;
        /**  
        @hide
        */
        public static final int intro1=0x7f020071;
        /**  
        @hide
        */
        public static final int intro_skip=0x7f020072;

        /**  
        @hide
        */
        public static final int nav_button_back_normal=0x7f0200a6;
        /**  
        @hide
        */
        public static final int nav_button_back_pressed=0x7f0200a7;
        /**  
        @hide
        */
        public static final int nav_button_back_selector=0x7f0200a8;
        
        public static final int np_numberpicker_selection_divider=0x7f0200b4;
        
        public static final int list_focused_holo=0x7f02007b;
        
        public static final int item_background_holo_dark=0x7f020073;
        
        public static final int item_background_holo_light=0x7f020074;
        
        public static final int list_longpressed_holo=0x7f02007c;
        
        public static final int list_pressed_holo_dark=0x7f020080;
        
        public static final int list_pressed_holo_light=0x7f020081;
        
        public static final int list_selector_disabled_holo_dark=0x7f020084;
        
        public static final int list_selector_disabled_holo_light=0x7f020085;
        
        public static final int list_selector_background_transition_holo_dark=0x7f020082;
        
        public static final int list_selector_background_transition_holo_light=0x7f020083;
        
        public static final int svprogresshud_bg=0x7f0200e0;
        
        public static final int qqhelp1=0x7f0200ba;
        
        public static final int qqhelp2=0x7f0200bb;
        
        public static final int qqhelp3=0x7f0200bc;
        
        public static final int qqhelp4=0x7f0200bd;
        
        public static final int sticker_account_frame=0x7f0200d7;
        
        public static final int sticker_money_add=0x7f0200d8;
        
        public static final int sticker_money_frame=0x7f0200d9;
        
        public static final int sticker_money_free=0x7f0200da;
        
        public static final int sticker_money_friends=0x7f0200db;
        
        public static final int sticker_money_logo=0x7f0200dc;
        
        public static final int sticker_money_rating=0x7f0200dd;
        
        public static final int sticker_money_share=0x7f0200de;
        
        public static final int bind_trick=0x7f020010;
        
        public static final int bind_trick_selected=0x7f020011;
        
    }
    
    /** 字符常量
     * 
     *
     */
    public static final class string{
    	
    	public static final int app_cancel = 0x7f070001;
    	
    	public static final int app_name = 0x7f070002;
    	
    	public static final int app_ok = 0x7f070003;
    	
    	public static final int app_succ = 0x7f070004;
    	
    	public static final int to_get = 0x7f070018;
    	
    	public static final int money_get = 0x7f070014;
    	
    	public static final int money_hundred = 0x7f070015;
    	
    	public static final int money_account = 0x7f070012;
    	
    	public static final int money_fifty = 0x7f070013;
    	
    	public static final int hour = 0x7f07000c;
    	
    	public static final int minute = 0x7f070011;
    	
    	public static final int second = 0x7f070016;
    	
    	public static final int unlock = 0x7f070019;
    	
    	public static final int update_gift = 0x7f07001c;
    	
    	public static final int update_no_newer = 0x7f07001d;
    	
    	
    	public static final int invite_friends = 0x7f07000d;
    	
    	public static final int free_gold = 0x7f070006;
    	
    	public static final int share_to_friends = 0x7f070017;
    	
    	public static final int crazy_rating = 0x7f070005;
    	
    	public static final int home_menu_weixin = 0x7f07000a;
    	
    	public static final int home_menu_share = 0x7f070008;
    	
    	public static final int home_menu_sina_weibo = 0x7f070009;
    	
    	public static final int home_menu_weixincircle = 0x7f07000b;
    	
    	public static final int add_to_weixin = 0x7f070000;
    	
    	public static final int home_btn_weixin_send = 0x7f070007;
    	
    	
    	public static final int make_money_shareapp_title = 0x7f07000f;
    	public static final int make_money_shareapp_content = 0x7f07000e;
    	public static final int make_money_shareapp_url = 0x7f070010;
    	
    	public static final int unlock_hint = 0x7f07001a;
    	public static final int unlock_hint2 = 0x7f07001b;
    }
    
	public static final class color{
		
        public static final int default_circle_indicator_page_color=0x7f0a000b;

        public static final int default_circle_indicator_fill_color=0x7f0a000a;

        public static final int default_circle_indicator_stroke_color=0x7f0a000c;
        
    	public static final int background_tab_pressed=0x7f0a0000;
    	
    	public static final int mm_text=0x7f0a0017;
    	
    	public static final int black=0x7f0a0001;
    	
    	public static final int content_color=0x7f0a0009;
    	
    	public static final int dialog_bg=0x7f0a000d;
    	
    	public static final int dialog_bg_color=0x7f0a000e;
    	
    	public static final int dialog_title_bg_color=0x7f0a0010;
    	
    	public static final int mm_btn_text=0x7f0a0014;
    	
    	public static final int mm_style_two_btn_text=0x7f0a0016;
    	
    	public static final int mm_style_one_btn_text=0x7f0a0015;
    	
    	public static final int dialog_text_color=0x7f0a000f;
    	
    	public static final int transparent=0x7f0a0020;
    	
    	public static final int white=0x7f0a0021;

    }
    
	public static final class dimen{
	    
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
        
        public static final int default_circle_indicator_radius=0x7f05000d;
        
        public static final int default_circle_indicator_stroke_width=0x7f05000e;
	}
	
	public static final class style{

		 public static final int AppTheme=0x7f060001;

		public static final int DataSheetAnimation=0x7f060003;

		public static final int DialogAnimation=0x7f060004;

		public static final int MMButton=0x7f060006;

		public static final int MMLineActionButton=0x7f060007;

		public static final int MMLineButton=0x7f060008;

		public static final int MMTheme_DataSheet=0x7f060009;

		public static final int NPWidget=0x7f06000a;

		public static final int NPWidget_Holo_Light_NumberPicker=0x7f06000b;

		public static final int NPWidget_Holo_NumberPicker=0x7f06000c;

		public static final int NPWidget_NumberPicker=0x7f06000d;

		public static final int TitleText=0x7f06000f;
	}
	
	public static final class bool {
        public static final int default_circle_indicator_centered=0x7f090000;
		
        public static final int default_circle_indicator_snap=0x7f090001;
		
    }
	
	public static final class integer { 
		
        public static final int default_circle_indicator_orientation=0x7f0c0000;
		
	}
	
	public static final class layout{
     	
     	public static final int alert_dialog=0x7f030006;
     	
     	public static final int alert_dialog_icon_menu_item_layout=0x7f030007;
     	
     	public static final int alert_dialog_icon_menu_layout=0x7f030008;
     	
     	public static final int alert_dialog_menu_layout=0x7f030009;
     	
     	public static final int alert_dialog_menu_list_layout=0x7f03000a;
     	
     	public static final int alert_dialog_menu_list_layout_cancel=0x7f03000b;
     	
     	public static final int alert_dialog_menu_list_layout_special=0x7f03000c;

     	public static final int alert_dialog_menu_list_layout_title=0x7f03000d;

		public static final int dialog_common=0x7f03001e;
     	
		public static final int time_picker_widget=0x7f030045;
		
		/**  
        @hide
        */
     	public static final int number_picker_with_selector_wheel=0x7f030040;
     	
     	public static final int intro1_layout=0x7f03003d;
     	
     	public static final int intro2_layout=0x7f03003e;
     	
     	public static final int qqhelptips_layout=0x7f030043;
     	
     	public static final int svprogresshud=0x7f030044;
     	
     	public static final int alert_unlock=0x7f03000e;
     	
     	public static final int make_money_layout=0x7f03003f;
     	
     	public static final int view_downloading_notify=0x7f030049;
     	
     	public static final int view_custom_horizontal_listview=0x7f030048;
     	
     	public static final int webalert=0x7f03004a;
    }
    
    public static final class anim{
        public static final int pop_in=0x7f040000;

        public static final int pop_out=0x7f040001;

        public static final int push_up_in=0x7f040002;
    }
    
    public static final class id{
    	  public static final int clickRemove=0x7f0b0002;
    	  
    	  public static final int flingRemove=0x7f0b0003;
    	  
    	  public static final int onDown=0x7f0b0004;
    	  
    	  public static final int onLongPress=0x7f0b0005;
    	  
    	  public static final int onMove=0x7f0b0006;
    	  
    	  public static final int btn_back=0x7f0b00d1;
    	  
    	  public static final int np__numberpicker_input=0x7f0b00d2;
    	  
    	  public static final int np__decrement=0x7f0b0000;
    	  
    	  public static final int np__increment=0x7f0b0001;
    	  
    	  public static final int btn_unlock=0x7f0b0026;
    	  
    	  public static final int btn_cancel=0x7f0b0028;
    	  
    	  public static final int progressBar1=0x7f0b0048;
    	  
    	  public static final int hint=0x7f0b0025;
    	  
    	  public static final int view_root=0x7f0b0019;
    	  
    	  public static final int title=0x7f0b001a;
    	  
    	  public static final int container=0x7f0b001c;
    	  
    	  public static final int msg=0x7f0b001b;
    	  
    	  public static final int btn_yes=0x7f0b001d;
    	  
    	  public static final int btn_no=0x7f0b001e;
    	  
    	  public static final int content_list=0x7f0b0023;
    	  
    	  public static final int button_cancel=0x7f0b0024;
    	  
    	  public static final int title_layout=0x7f0b00d9;
    	  
    	  public static final int hour=0x7f0b00da;
    	  
    	  public static final int text_hour=0x7f0b00db;
    	  
    	  public static final int minute=0x7f0b00dc;
    	  
    	  public static final int text_minute=0x7f0b00dd;
    	  
    	  public static final int seconds=0x7f0b00de;
    	  
    	  public static final int text_seconds=0x7f0b00df; 
    	  
    	  public static final int popup_layout=0x7f0b001f;
    	  
    	  public static final int popup_icon=0x7f0b0020;
    	  
    	  public static final int popup_text=0x7f0b0021;
    	  
    	  public static final int text_title=0x7f0b0022;
    	  
    	  public static final int content_view_text1=0x7f0b0046;
    	  
    	  public static final int content_view_progress=0x7f0b0047;
    	  
    	  public static final int waitloadingtextview=0x7f0b0049; 
    	  
    	  public static final int imageview=0x7f0b00be;
    	  
    	  public static final int content_view_image=0x7f0b0045;
    	  
    	  public static final int skip_btn=0x7f0b00c1;
    	  
    	  public static final int ScrollView=0x7f0b00c3; 
    	  
    	  public static final int account=0x7f0b00c5;
    	  
    	  public static final int account_label=0x7f0b00c6;
    	  
    	  public static final int parent=0x7f0b00c2;
    	  
    	  public static final int home_title=0x7f0b00c4;
    	  
    	  public static final int free_gold=0x7f0b00c7;
    	  
    	  public static final int share_to_friends=0x7f0b00c8;
    	  
    	  public static final int invite_friends=0x7f0b00ca;
          
    	  public static final int invite_label=0x7f0b00cb;
    	  
    	  public static final int share_label=0x7f0b00c9;
    	  
    	  public static final int invite_friend_price=0x7f0b00cc;
    	  
    	  public static final int crazy_rating=0x7f0b00cd;
    	  
    	  public static final int rating_label=0x7f0b00ce;
    	  
    	  public static final int add_to_weixin=0x7f0b00cf;
    	  
    	  public static final int add_label=0x7f0b00d0;
    	  
    	  public static final int btn_get_money=0x7f0b0027;
    	  
    	  public static final int bind_trick=0x7f0b00bf;
    	  
    	  public static final int bind_hint=0x7f0b00c0;
    	  
    	  public static final int info_wv=0x7f0b00e6;
    	  
    	  public static final int btnArea = 0x7f0b00e5;
    	  
    	  public static final int btnHighlight = 0x7f0b00e4;
    }
}
