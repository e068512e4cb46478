package com.synovik.yqby;

public final class R {
    public static final class anim {

        public static final int in_from_bottom=0x7f040000;

        public static final int loading=0x7f040001;

        public static final int out_from_top=0x7f040002;

        public static final int slide_in_from_bottom=0x7f040003;

        public static final int slide_in_from_top=0x7f040004;

        public static final int slide_out_to_bottom=0x7f040005;

        public static final int slide_out_to_top=0x7f040006;
    }
    public static final class attr {

        public static final int arrowGreenUp=0x7f010037;

        public static final int arrowRedUp=0x7f010038;

        public static final int ballBackground=0x7f010019;

        public static final int ballColor=0x7f01002e;

        public static final int ballCount=0x7f010013;

        public static final int ballNumber=0x7f010027;

        public static final int ballPopBackground=0x7f01001a;

        public static final int ballStartNumber=0x7f010028;

        public static final int ballTextColor=0x7f01001b;

        public static final int ballWidth=0x7f01001c;

        public static final int btnNormal=0x7f010032;

        public static final int btnTouched=0x7f010033;

        public static final int cellHeight=0x7f01002a;

        public static final int cellWidth=0x7f010029;

        public static final int circleGreen=0x7f010035;

        public static final int circleNormal=0x7f010034;

        public static final int circleRed=0x7f010036;

        public static final int isCellSizeFixedWidth=0x7f01002d;

        public static final int isClickShowPop=0x7f01001d;

        public static final int isFixedWidth=0x7f010020;

        public static final int isRandomShowPop=0x7f01001e;

        public static final int isShowBallLabel=0x7f01001f;

        public static final int isShowBallLine=0x7f01002f;

        public static final int isSingleSelect=0x7f010017;

        public static final int issueWidth=0x7f01002b;

        public static final int line=0x7f010031;

        public static final int maxOverTipMsg=0x7f010015;

        public static final int maxSelectBallCount=0x7f010014;

        public static final int progressBackgroundBoundColor=0x7f010025;

        public static final int progressBackgroundColor=0x7f010024;

        public static final int progressColor=0x7f010022;

        public static final int progressSecondColor=0x7f010023;

        public static final int progressSize=0x7f010026;

        public static final int ptrAdapterViewBackground=0x7f010010;

        public static final int ptrAnimationStyle=0x7f01000c;

        public static final int ptrDrawable=0x7f010006;

        public static final int ptrDrawableBottom=0x7f010012;

        public static final int ptrDrawableEnd=0x7f010008;

        public static final int ptrDrawableStart=0x7f010007;

        public static final int ptrDrawableTop=0x7f010011;

        public static final int ptrHeaderBackground=0x7f010001;

        public static final int ptrHeaderSubTextColor=0x7f010003;

        public static final int ptrHeaderTextAppearance=0x7f01000a;

        public static final int ptrHeaderTextColor=0x7f010002;

        public static final int ptrListViewExtrasEnabled=0x7f01000e;

        public static final int ptrMode=0x7f010004;

        public static final int ptrOverScroll=0x7f010009;

        public static final int ptrRefreshableViewBackground=0x7f010000;

        public static final int ptrRotateDrawableWhilePulling=0x7f01000f;

        public static final int ptrScrollingWhileRefreshingEnabled=0x7f01000d;

        public static final int ptrShowIndicator=0x7f010005;

        public static final int ptrSubHeaderTextAppearance=0x7f01000b;

        public static final int radius=0x7f010021;

        public static final int startNumber=0x7f010016;

        public static final int status=0x7f01003d;

        public static final int textSize=0x7f01002c;

        public static final int withOmit=0x7f010018;

        public static final int aspect=0x7f010030;

        public static final int border_color=0x7f01003f;

        public static final int border_inside_color=0x7f01003a;

        public static final int border_outside_color=0x7f01003b;

        public static final int border_thickness=0x7f010039;

        public static final int border_width=0x7f01003e;

        public static final int head_sex=0x7f01003c;

        public static final int border_overlay=0x7f010040;
    }
    public static final class color {

        public static final int black=0x7f070002;

        public static final int blue=0x7f070001;

        public static final int btnColorPrimary=0x7f070004;

        public static final int colorBorder=0x7f070007;

        public static final int dark=0x7f070009;

        public static final int gray=0x7f070003;

        public static final int line_color=0x7f07000b;

        public static final int navpage=0x7f07000a;

        public static final int selector_recharge_fee=0x7f07000d;

        public static final int textColorPrimary=0x7f070005;

        public static final int textColorSecondary=0x7f070006;

        public static final int text_color_2=0x7f070008;

        public static final int white=0x7f070000;

        public static final int bg_color_light_blue=0x7f07000c;
    }
    public static final class dimen {

        public static final int space_10=0x7f08000c;

        public static final int activity_horizontal_margin=0x7f080015;

        public static final int activity_margin=0x7f080014;

        public static final int btn_default_hight=0x7f08000e;

        public static final int edit_default_hight=0x7f08000d;

        public static final int header_footer_top_bottom_padding=0x7f080013;

        public static final int indicator_corner_radius=0x7f080010;

        public static final int indicator_right_padding=0x7f08000f;

        public static final int header_footer_left_right_padding=0x7f080012;

        public static final int space_33_5=0x7f080009;

        public static final int space_13=0x7f08000a;

        public static final int text_size_11=0x7f080007;

        public static final int text_size_12=0x7f080006;

        public static final int text_size_13_5=0x7f080005;

        public static final int text_size_15_5=0x7f080004;

        public static final int text_size_16=0x7f080003;

        public static final int space_27=0x7f08000b;

        public static final int text_size_30=0x7f080008;

        public static final int indicator_internal_padding=0x7f080011;

        public static final int text_size_17=0x7f080002;

        public static final int text_size_17_5=0x7f080001;

        public static final int default_margin=0x7f080000;
    }
    public static final class drawable {

        public static final int about_us_right_arrow=0x7f020000;

        public static final int back=0x7f020001;

        public static final int bg_comment=0x7f020002;

        public static final int bg_tab_area=0x7f020003;

        public static final int bg_tab_selected=0x7f020004;

        public static final int border=0x7f020005;

        public static final int border_bottom=0x7f020006;

        public static final int border_top=0x7f020007;

        public static final int boy_checked_false=0x7f020008;

        public static final int boy_checked_true=0x7f020009;

        public static final int boy_choice=0x7f02000a;

        public static final int boy_unchoice=0x7f02000b;

        public static final int btn_addfee_normal=0x7f02000c;

        public static final int btn_addfee_pressed=0x7f02000d;

        public static final int btn_ali_selector=0x7f02000e;

        public static final int btn_blue_normal=0x7f02000f;

        public static final int btn_blue_pressed=0x7f020010;

        public static final int btn_blue_selector=0x7f020011;

        public static final int btn_common_disable=0x7f020012;

        public static final int btn_pay_ali=0x7f020013;

        public static final int btn_pay_ali_pressed=0x7f020014;

        public static final int btn_red_normal=0x7f020015;

        public static final int btn_red_selector=0x7f020016;

        public static final int btn_white_normal=0x7f020017;

        public static final int btn_white_pressed=0x7f020018;

        public static final int btn_white_selector=0x7f020019;

        public static final int check_checked=0x7f02001a;

        public static final int check_normal=0x7f02001b;

        public static final int check_selector=0x7f02001c;

        public static final int complain_success=0x7f02001d;

        public static final int coupon_detail_item_checked_bg=0x7f02001e;

        public static final int coupon_detail_line=0x7f02001f;

        public static final int coupon_detail_repeat_bg=0x7f020020;

        public static final int coupon_item_bg=0x7f020021;

        public static final int coupon_item_checked_bg=0x7f020022;

        public static final int coupon_item_pressed_bg=0x7f020023;

        public static final int coupon_item_right_bg=0x7f020024;

        public static final int coupon_list_item_bg=0x7f020025;

        public static final int d1=0x7f020026;

        public static final int d2=0x7f020027;

        public static final int dark_dot=0x7f020028;

        public static final int default_ptr_flip=0x7f020029;

        public static final int dir_choose=0x7f02002a;

        public static final int dot=0x7f02002b;

        public static final int edit_input_bg=0x7f02002c;

        public static final int emoji_1=0x7f02002d;

        public static final int emoji_10=0x7f02002e;

        public static final int emoji_11=0x7f02002f;

        public static final int emoji_12=0x7f020030;

        public static final int emoji_13=0x7f020031;

        public static final int emoji_14=0x7f020032;

        public static final int emoji_15=0x7f020033;

        public static final int emoji_16=0x7f020034;

        public static final int emoji_17=0x7f020035;

        public static final int emoji_179=0x7f020036;

        public static final int emoji_18=0x7f020037;

        public static final int emoji_189=0x7f020038;

        public static final int emoji_19=0x7f020039;

        public static final int emoji_190=0x7f02003a;

        public static final int emoji_193=0x7f02003b;

        public static final int emoji_194=0x7f02003c;

        public static final int emoji_2=0x7f02003d;

        public static final int emoji_20=0x7f02003e;

        public static final int emoji_203=0x7f02003f;

        public static final int emoji_204=0x7f020040;

        public static final int emoji_205=0x7f020041;

        public static final int emoji_206=0x7f020042;

        public static final int emoji_207=0x7f020043;

        public static final int emoji_208=0x7f020044;

        public static final int emoji_209=0x7f020045;

        public static final int emoji_21=0x7f020046;

        public static final int emoji_210=0x7f020047;

        public static final int emoji_211=0x7f020048;

        public static final int emoji_212=0x7f020049;

        public static final int emoji_213=0x7f02004a;

        public static final int emoji_214=0x7f02004b;

        public static final int emoji_217=0x7f02004c;

        public static final int emoji_218=0x7f02004d;

        public static final int emoji_219=0x7f02004e;

        public static final int emoji_22=0x7f02004f;

        public static final int emoji_220=0x7f020050;

        public static final int emoji_221=0x7f020051;

        public static final int emoji_222=0x7f020052;

        public static final int emoji_223=0x7f020053;

        public static final int emoji_224=0x7f020054;

        public static final int emoji_23=0x7f020055;

        public static final int emoji_24=0x7f020056;

        public static final int emoji_25=0x7f020057;

        public static final int emoji_26=0x7f020058;

        public static final int emoji_27=0x7f020059;

        public static final int emoji_28=0x7f02005a;

        public static final int emoji_29=0x7f02005b;

        public static final int emoji_3=0x7f02005c;

        public static final int emoji_30=0x7f02005d;

        public static final int emoji_31=0x7f02005e;

        public static final int emoji_32=0x7f02005f;

        public static final int emoji_33=0x7f020060;

        public static final int emoji_34=0x7f020061;

        public static final int emoji_37=0x7f020062;

        public static final int emoji_4=0x7f020063;

        public static final int emoji_5=0x7f020064;

        public static final int emoji_51=0x7f020065;

        public static final int emoji_52=0x7f020066;

        public static final int emoji_53=0x7f020067;

        public static final int emoji_54=0x7f020068;

        public static final int emoji_55=0x7f020069;

        public static final int emoji_58=0x7f02006a;

        public static final int emoji_59=0x7f02006b;

        public static final int emoji_6=0x7f02006c;

        public static final int emoji_60=0x7f02006d;

        public static final int emoji_61=0x7f02006e;

        public static final int emoji_62=0x7f02006f;

        public static final int emoji_68=0x7f020070;

        public static final int emoji_7=0x7f020071;

        public static final int emoji_70=0x7f020072;

        public static final int emoji_71=0x7f020073;

        public static final int emoji_8=0x7f020074;

        public static final int emoji_9=0x7f020075;

        public static final int err_pic=0x7f020076;

        public static final int evaluation_bg=0x7f020077;

        public static final int evaluation_bg2=0x7f020078;

        public static final int face_del_ico_dafeult=0x7f020079;

        public static final int face_del_ico_pressed=0x7f02007a;

        public static final int face_del_icon=0x7f02007b;

        public static final int girl_checked_false=0x7f02007c;

        public static final int girl_checked_true=0x7f02007d;

        public static final int girl_choice=0x7f02007e;

        public static final int girl_unchoice=0x7f02007f;

        public static final int guide_750_01=0x7f020080;

        public static final int guide_750_02=0x7f020081;

        public static final int guide_750_03=0x7f020082;

        public static final int guide_text_01=0x7f020083;

        public static final int guide_text_02=0x7f020084;

        public static final int guide_text_03=0x7f020085;

        public static final int ic_cm_1=0x7f020086;

        public static final int ic_cm_1_on=0x7f020087;

        public static final int ic_cm_2=0x7f020088;

        public static final int ic_cm_2_on=0x7f020089;

        public static final int ic_cm_3=0x7f02008a;

        public static final int ic_cm_3_on=0x7f02008b;

        public static final int ic_cm_4=0x7f02008c;

        public static final int ic_cm_4_on=0x7f02008d;

        public static final int ic_cm_5=0x7f02008e;

        public static final int ic_cm_5_on=0x7f02008f;

        public static final int ic_comment_tip=0x7f020090;

        public static final int ic_delete=0x7f020091;

        public static final int ic_delete_pressed=0x7f020092;

        public static final int ic_launcher=0x7f020093;

        public static final int ic_loading=0x7f020094;

        public static final int ic_rotate=0x7f020095;

        public static final int icon_about=0x7f020096;

        public static final int icon_addimg_normal=0x7f020097;

        public static final int icon_addimg_pressed=0x7f020098;

        public static final int icon_addpic_focused=0x7f020099;

        public static final int icon_arrow_right=0x7f02009a;

        public static final int icon_authenticated=0x7f02009b;

        public static final int icon_boy=0x7f02009c;

        public static final int icon_card=0x7f02009d;

        public static final int icon_comment_num=0x7f02009e;

        public static final int icon_complain_off=0x7f02009f;

        public static final int icon_complain_on=0x7f0200a0;

        public static final int icon_defaulthead=0x7f0200a1;

        public static final int icon_face=0x7f0200a2;

        public static final int icon_faq=0x7f0200a3;

        public static final int icon_focus_num=0x7f0200a4;

        public static final int icon_girl=0x7f0200a5;

        public static final int icon_invented_sms=0x7f0200a6;

        public static final int icon_invite=0x7f0200a7;

        public static final int icon_invite_friends=0x7f0200a8;

        public static final int icon_list_accept=0x7f0200a9;

        public static final int icon_list_accept_pressed=0x7f0200aa;

        public static final int icon_list_release=0x7f0200ab;

        public static final int icon_list_release_pressed=0x7f0200ac;

        public static final int icon_list_square=0x7f0200ad;

        public static final int icon_list_square_pressed=0x7f0200ae;

        public static final int icon_logout=0x7f0200af;

        public static final int icon_me=0x7f0200b0;

        public static final int icon_message=0x7f0200b1;

        public static final int icon_pay_ali=0x7f0200b2;

        public static final int icon_pay_wx=0x7f0200b3;

        public static final int icon_plus=0x7f0200b4;

        public static final int icon_publish_address=0x7f0200b5;

        public static final int icon_service=0x7f0200b6;

        public static final int icon_setting=0x7f0200b7;

        public static final int icon_task_active=0x7f0200b8;

        public static final int icon_task_coupon=0x7f0200b9;

        public static final int icon_task_fee=0x7f0200ba;

        public static final int icon_task_notactive=0x7f0200bb;

        public static final int icon_task_type_0=0x7f0200bc;

        public static final int icon_task_type_1=0x7f0200bd;

        public static final int icon_task_type_2a=0x7f0200be;

        public static final int icon_task_type_2b=0x7f0200bf;

        public static final int icon_task_type_3a=0x7f0200c0;

        public static final int icon_task_type_3b=0x7f0200c1;

        public static final int icon_task_type_4a=0x7f0200c2;

        public static final int icon_task_type_4b=0x7f0200c3;

        public static final int icon_task_type_5a=0x7f0200c4;

        public static final int icon_task_type_5b=0x7f0200c5;

        public static final int icon_task_type_bg_blue=0x7f0200c6;

        public static final int icon_task_type_bg_gray=0x7f0200c7;

        public static final int icon_telephone1=0x7f0200c8;

        public static final int icon_unauthorized=0x7f0200c9;

        public static final int icon_update=0x7f0200ca;

        public static final int icon_wallet=0x7f0200cb;

        public static final int indicator_arrow=0x7f0200cc;

        public static final int indicator_bg_bottom=0x7f0200cd;

        public static final int indicator_bg_top=0x7f0200ce;

        public static final int iv_face=0x7f0200cf;

        public static final int iv_face_pressed=0x7f0200d0;

        public static final int loading=0x7f0200d1;

        public static final int logo_login=0x7f0200d2;

        public static final int more=0x7f0200d3;

        public static final int no_follow=0x7f0200d4;

        public static final int nocoupon=0x7f0200d5;

        public static final int nodata=0x7f0200d6;

        public static final int nonetwork=0x7f0200d7;

        public static final int pic_dir=0x7f0200d8;

        public static final int pickphotos_to_camera_normal=0x7f0200d9;

        public static final int progressbar_style=0x7f0200da;

        public static final int radio_recharge=0x7f0200db;

        public static final int recharge_bg=0x7f0200dc;

        public static final int recharge_checked_bg=0x7f0200dd;

        public static final int repeat_evaluation_bg=0x7f0200de;

        public static final int school_list_item_bg=0x7f0200df;

        public static final int selector_addfee_btn=0x7f0200e0;

        public static final int selector_cm1_btn=0x7f0200e1;

        public static final int selector_cm2_btn=0x7f0200e2;

        public static final int selector_cm3_btn=0x7f0200e3;

        public static final int selector_cm4_btn=0x7f0200e4;

        public static final int selector_cm5_btn=0x7f0200e5;

        public static final int selector_icon_accept=0x7f0200e6;

        public static final int selector_icon_add_picture=0x7f0200e7;

        public static final int selector_icon_del=0x7f0200e8;

        public static final int selector_icon_release=0x7f0200e9;

        public static final int selector_icon_square=0x7f0200ea;

        public static final int selector_panel_bg=0x7f0200eb;

        public static final int shadow=0x7f0200ec;

        public static final int spinner_bg=0x7f0200ed;

        public static final int splash_logo=0x7f0200ee;

        public static final int splash_text=0x7f0200ef;

        public static final int supperman=0x7f0200f0;

        public static final int systemerr=0x7f0200f1;

        public static final int toast_bg=0x7f0200f2;

        public static final int user_default_icon=0x7f0200f3;

        public static final int wallet=0x7f0200f4;

        public static final int whats_new_start_btn=0x7f0200f5;

        public static final int white_dot=0x7f0200f6;
    }
    public static final class id {

        public static final int iv_avatar=0x7f0600aa;

        public static final int iv_comment_num=0x7f060153;

        public static final int about_us_agreement=0x7f060028;

        public static final int iv_isCertified=0x7f060087;

        public static final int cancelBtn=0x7f06013e;

        public static final int about_us_version=0x7f060027;

        public static final int ib_tab_release=0x7f0600e4;

        public static final int et_publish_fee=0x7f0600b8;

        public static final int rl_task_status_3=0x7f06015f;

        public static final int rl_publish_coupon=0x7f0600bb;

        public static final int bottom=0x7f0600cf;

        public static final int et_old_pwd=0x7f060074;

        public static final int drag_handle=0x7f060014;

        public static final int tv_publishTime=0x7f06014d;

        public static final int image=0x7f060136;

        public static final int rl_to_content=0x7f060110;

        public static final int rl_user_modified_password=0x7f06004d;

        public static final int tv_user_certified=0x7f06004c;

        public static final int loading=0x7f060137;

        public static final int choose=0x7f060142;

        public static final int iv_tip=0x7f060128;

        public static final int manualOnly=0x7f060004;

        public static final int listview=0x7f0600d1;

        public static final int iv_border_2=0x7f0600ba;

        public static final int tv_my_inviet_code=0x7f060069;

        public static final int tv_task_status_4=0x7f060169;

        public static final int rl_4=0x7f06005f;

        public static final int fr_content=0x7f060101;

        public static final int imageView5=0x7f060040;

        public static final int tv_cmTip=0x7f060050;

        public static final int expandable_toggle_button=0x7f060012;

        public static final int image2=0x7f06005c;

        public static final int tv_fee=0x7f060170;

        public static final int et_task_content=0x7f0600ad;

        public static final int tv_go_register=0x7f060071;

        public static final int school_item=0x7f06014b;

        public static final int ib_tab_square=0x7f0600e3;

        public static final int et_nickname=0x7f0600a2;

        public static final int root_my_profile=0x7f0600a1;

        public static final int et_user_password=0x7f06006e;

        public static final int my_msg_content=0x7f060143;

        public static final int tv_reg_agreement=0x7f0600cc;

        public static final int tv_task_status_1=0x7f060159;

        public static final int ll_root=0x7f060100;

        public static final int ib_tab_accept=0x7f0600e5;

        public static final int tv_user_center_user_name=0x7f060086;

        public static final int rl_1=0x7f060059;

        public static final int tv_user_coupon_count=0x7f060093;

        public static final int view_tag_5=0x7f060020;

        public static final int iv_task_status_3=0x7f060162;

        public static final int tv_task_status_2=0x7f06015e;

        public static final int item_tag_task_id=0x7f060016;

        public static final int click_remove=0x7f060015;

        public static final int tv_dialogTips=0x7f060125;

        public static final int tv_publish_fee=0x7f0600b7;

        public static final int rl_task_status_bar_2=0x7f06015b;

        public static final int iv_sex_girl=0x7f0600a4;

        public static final int iv_loading=0x7f060031;

        public static final int tv_publicTime=0x7f0600e9;

        public static final int rl_task_status_1=0x7f060154;

        public static final int pb_update_progress=0x7f06012d;

        public static final int location=0x7f0600d3;

        public static final int imageView6=0x7f060044;

        public static final int btn_positive=0x7f060126;

        public static final int btn_address_save=0x7f0600d9;

        public static final int flip=0x7f060008;

        public static final int btn_back=0x7f0600cd;

        public static final int tv_sex_girl=0x7f0600a5;

        public static final int et_user_mobile=0x7f06006c;

        public static final int et_increase_fare=0x7f060065;

        public static final int tv_title=0x7f06012b;

        public static final int ll_coupon_rule=0x7f06007e;

        public static final int viewpager=0x7f06000e;

        public static final int tv_user_address=0x7f060049;

        public static final int item_iv_face=0x7f06013a;

        public static final int btn_zfbPay=0x7f0600c7;

        public static final int tv_coupon_detail_express=0x7f06007c;

        public static final int vp_contains=0x7f060122;

        public static final int selected_view=0x7f06001a;

        public static final int takePhotoBtn=0x7f06013d;

        public static final int pullUpFromBottom=0x7f060006;

        public static final int rl_task_status_2=0x7f06015a;

        public static final int rl_task_status_bar_1=0x7f060155;

        public static final int tv_facusNum=0x7f060151;

        public static final int square=0x7f060009;

        public static final int scrollview=0x7f060011;

        public static final int tv_coupon_status=0x7f06011e;

        public static final int ib_cm5=0x7f060056;

        public static final int tv_publish_label_coupon=0x7f0600bd;

        public static final int tv_sex_boy=0x7f0600a7;

        public static final int ib_cm4=0x7f060055;

        public static final int rl_task_status_bar_3=0x7f060160;

        public static final int tv_publish_label_address=0x7f0600b3;

        public static final int ib_cm3=0x7f060054;

        public static final int et_comment_content=0x7f060057;

        public static final int tv_user_school=0x7f060045;

        public static final int tv_balance_increase_fare=0x7f060066;

        public static final int coupon_detail_line=0x7f06007d;

        public static final int imageView1=0x7f060039;

        public static final int ll_loading=0x7f060030;

        public static final int fragment_content=0x7f060081;

        public static final int fl_inner=0x7f060145;

        public static final int et_name=0x7f060105;

        public static final int ll=0x7f060135;

        public static final int rl_task_status_bar_4=0x7f060165;

        public static final int tv_tip=0x7f060129;

        public static final int btn_cancel=0x7f06012e;

        public static final int tv_user_address_title=0x7f060047;

        public static final int rl_task_status_4=0x7f060164;

        public static final int view_tag_2=0x7f06001d;

        public static final int tv_coupon_title=0x7f06011c;

        public static final int tv_coupon_money=0x7f060120;

        public static final int btn_toCash=0x7f060118;

        public static final int edit_complain=0x7f060061;

        public static final int view_tag_4=0x7f06001f;

        public static final int face_area=0x7f0600ff;

        public static final int fr_contont_container=0x7f060119;

        public static final int image1=0x7f06005a;

        public static final int iv=0x7f060133;

        public static final int view_faqs_line=0x7f060097;

        public static final int webview=0x7f060010;

        public static final int tv_time=0x7f06016f;

        public static final int pop_layout=0x7f06013b;

        public static final int tv_coupon_express=0x7f06011d;

        public static final int btn_comment=0x7f060058;

        public static final int tv_myfavorite=0x7f0600e0;

        public static final int image3=0x7f06005e;

        public static final int ll_input=0x7f0600fa;

        public static final int view_login_line=0x7f06006d;

        public static final int ll_input1=0x7f0600fb;

        public static final int ll_coupon_info=0x7f060079;

        public static final int indicator=0x7f060139;

        public static final int et_confirm_new_pwd=0x7f060076;

        public static final int view_invite_friends_line=0x7f06009a;

        public static final int btn_increase_fare=0x7f060068;

        public static final int view_tag_3=0x7f06001e;

        public static final int btn_modified_pwd=0x7f060077;

        public static final int tv_myTask=0x7f0600df;

        public static final int pullFromEnd=0x7f060002;

        public static final int iv_guide_750_03=0x7f060172;

        public static final int rl_user_center=0x7f0600a9;

        public static final int ib_title_me=0x7f060131;

        public static final int iv_plus=0x7f0600ab;

        public static final int tv_total=0x7f060116;

        public static final int btn_negative=0x7f060127;

        public static final int tv_coupon_detail_title=0x7f06007b;

        public static final int view_my_msg_line=0x7f06008a;

        public static final int et_fee=0x7f060102;

        public static final int ll_comments=0x7f0600f9;

        public static final int btn_publish=0x7f0600bf;

        public static final int view_mywallet_line=0x7f06008f;

        public static final int tv_pay_fee_tip=0x7f0600c0;

        public static final int btn_ok=0x7f0600ce;

        public static final int ll_taskPics=0x7f0600eb;

        public static final int fr_contont_container2=0x7f06002f;

        public static final int iv_from_rating=0x7f06010a;

        public static final int tv_coupon_detail_amount=0x7f06007a;

        public static final int iv_from_head_portrait=0x7f060107;

        public static final int tv_coupon_detail_rules=0x7f06007f;

        public static final int tv_taskContent=0x7f0600ea;

        public static final int ll_connArea=0x7f0600f0;

        public static final int view_tag_1=0x7f06001c;

        public static final int imageView2=0x7f060048;

        public static final int ll_empty_view=0x7f06012f;

        public static final int ib_title_publish=0x7f060132;

        public static final int tv_coupon_rmb=0x7f06011f;

        public static final int btn_wxPay=0x7f0600c8;

        public static final int invite_code=0x7f0600ca;

        public static final int ch_accepter=0x7f0600f1;

        public static final int iv_sex_boy=0x7f0600a6;

        public static final int my_msg_date=0x7f060144;

        public static final int iv_focus_num=0x7f060150;

        public static final int ll_title_bar_container=0x7f060021;

        public static final int tv_no_evaluation=0x7f060114;

        public static final int gridview=0x7f06000f;

        public static final int tv_publish_address=0x7f0600b4;

        public static final int btn_fee_60=0x7f0600c6;

        public static final int iv_addpic3=0x7f0600b0;

        public static final int iv_addpic2=0x7f0600af;

        public static final int iv_addpic1=0x7f0600ae;

        public static final int header_text=0x7f06001b;

        public static final int iv_start_app=0x7f060173;

        public static final int view_coupon_line=0x7f060094;

        public static final int btn_register=0x7f0600cb;

        public static final int imageView4=0x7f06004b;

        public static final int btn_reload=0x7f060130;

        public static final int btn_fee_10=0x7f0600c1;

        public static final int imageView3=0x7f06004f;

        public static final int ll_gender=0x7f0600a3;

        public static final int ll_left=0x7f06011b;

        public static final int tv_from_content=0x7f06010c;

        public static final int et_address_detailed=0x7f0600d8;

        public static final int tv_to_name=0x7f06010f;

        public static final int tv_title_text=0x7f060023;

        public static final int wv_ad=0x7f06002b;

        public static final int tv_user_balance=0x7f06008e;

        public static final int et_new_name=0x7f060072;

        public static final int lv_coupon_list=0x7f060078;

        public static final int tv_no_login=0x7f06009d;

        public static final int include_bottom=0x7f0600e1;

        public static final int tv_loading_label=0x7f060032;

        public static final int chIV=0x7f0600e7;

        public static final int ll_center=0x7f06011a;

        public static final int ib_addFee=0x7f0600ef;

        public static final int about_us_company=0x7f060029;

        public static final int ib_cm2=0x7f060053;

        public static final int lockHeight=0x7f06000b;

        public static final int lockWidth=0x7f06000a;

        public static final int ll_facechoose=0x7f060121;

        public static final int tv_from_name=0x7f060109;

        public static final int iv_image=0x7f060123;

        public static final int ib_cm1=0x7f060052;

        public static final int about_us_copyright=0x7f06002a;

        public static final int act_reg_mobile=0x7f0600c9;

        public static final int ad_rl=0x7f06016b;

        public static final int both=0x7f060003;

        public static final int boy=0x7f06000c;

        public static final int boy_choice=0x7f0600d6;

        public static final int btn_complain_submit=0x7f060062;

        public static final int btn_complain_success=0x7f060063;

        public static final int btn_coupon_used=0x7f060080;

        public static final int btn_detail=0x7f060115;

        public static final int btn_face=0x7f0600fd;

        public static final int btn_fee_20=0x7f0600c2;

        public static final int btn_fee_30=0x7f0600c3;

        public static final int btn_fee_40=0x7f0600c4;

        public static final int btn_fee_50=0x7f0600c5;

        public static final int btn_login=0x7f06006f;

        public static final int btn_modified_name=0x7f060073;

        public static final int btn_operate=0x7f0600f5;

        public static final int btn_opts=0x7f06012a;

        public static final int btn_rechange=0x7f060117;

        public static final int btn_select=0x7f0600d0;

        public static final int btn_send=0x7f0600fe;

        public static final int btn_submit_sex=0x7f0600d7;

        public static final int btn_title_left=0x7f060022;

        public static final int btn_title_right=0x7f060024;

        public static final int btn_user_profile_commit=0x7f0600ac;

        public static final int btn_zfbCash=0x7f060106;

        public static final int check=0x7f060134;

        public static final int disabled=0x7f060000;

        public static final int et_comment=0x7f0600fc;

        public static final int et_new_pwd=0x7f060075;

        public static final int et_no=0x7f060104;

        public static final int expandable=0x7f060013;

        public static final int girl=0x7f06000d;

        public static final int girl_choice=0x7f0600d5;

        public static final int icon_coupon=0x7f060091;

        public static final int icon_coupon_right_arrow=0x7f060092;

        public static final int icon_faqs=0x7f060096;

        public static final int icon_invite_friends=0x7f060099;

        public static final int icon_setting=0x7f06009c;

        public static final int icon_wallet=0x7f06008c;

        public static final int icon_wallet_right_arrow=0x7f06008d;

        public static final int id_dir_item_count=0x7f060141;

        public static final int id_dir_item_image=0x7f06013f;

        public static final int id_dir_item_name=0x7f060140;

        public static final int id_ll_tab=0x7f0600e2;

        public static final int image4=0x7f060060;

        public static final int item_tag_task_sticky=0x7f060018;

        public static final int item_tag_task_targetUrl=0x7f060019;

        public static final int item_tag_task_type=0x7f060017;

        public static final int iv_comment_tip=0x7f0600f8;

        public static final int iv_from_user_sex=0x7f060108;

        public static final int iv_guide_750_02=0x7f060171;

        public static final int iv_head_right_arrow=0x7f060036;

        public static final int iv_my_head_portrait=0x7f060035;

        public static final int iv_my_home_avatar=0x7f060083;

        public static final int iv_photo_tips=0x7f0600a8;

        public static final int iv_publish_address=0x7f0600b2;

        public static final int iv_publish_fee=0x7f0600b6;

        public static final int iv_taskStatus=0x7f06014f;

        public static final int iv_taskType=0x7f06014c;

        public static final int iv_task_coupon=0x7f0600bc;

        public static final int iv_task_status_1=0x7f060158;

        public static final int iv_task_status_2=0x7f06015d;

        public static final int iv_task_status_4=0x7f060168;

        public static final int iv_task_status_bar_1=0x7f060157;

        public static final int iv_task_status_bar_2=0x7f06015c;

        public static final int iv_task_status_bar_3=0x7f060161;

        public static final int iv_task_status_bar_4=0x7f060166;

        public static final int iv_task_status_bar_e=0x7f060167;

        public static final int iv_task_status_bar_h=0x7f060156;

        public static final int iv_to_head_portrait=0x7f06010d;

        public static final int iv_to_rating=0x7f060111;

        public static final int iv_to_user_sex=0x7f06010e;

        public static final int iv_user_my_home_sex=0x7f060084;

        public static final int ll_about_us_head=0x7f060026;

        public static final int ll_base_info=0x7f060085;

        public static final int ll_basic_info_root=0x7f060033;

        public static final int ll_comment_area=0x7f0600f7;

        public static final int ll_head_tabs=0x7f0600de;

        public static final int ll_invented_sms=0x7f06006a;

        public static final int ll_label=0x7f060148;

        public static final int ll_login_logo=0x7f06006b;

        public static final int ll_rate_area=0x7f060051;

        public static final int ll_task_info_area=0x7f0600e6;

        public static final int ll_task_status_area=0x7f0600f3;

        public static final int lv_about_us=0x7f0600da;

        public static final int lv_check_update=0x7f0600db;

        public static final int lv_contact_service=0x7f0600dc;

        public static final int lv_coupon=0x7f060090;

        public static final int lv_faqs=0x7f060095;

        public static final int lv_invite_friends=0x7f060098;

        public static final int lv_my_msg=0x7f060089;

        public static final int lv_my_msg_list=0x7f0600a0;

        public static final int lv_mywallet=0x7f06008b;

        public static final int lv_no_login_faqs=0x7f06009e;

        public static final int lv_no_login_setting=0x7f06009f;

        public static final int lv_setting=0x7f06009b;

        public static final int lv_user_logout=0x7f0600dd;

        public static final int pager=0x7f060138;

        public static final int pager_banner=0x7f06016c;

        public static final int pickPhotoBtn=0x7f06013c;

        public static final int pullDownFromTop=0x7f060005;

        public static final int pullFromStart=0x7f060001;

        public static final int pull_list_view=0x7f06002d;

        public static final int pull_to_refresh_image=0x7f060146;

        public static final int pull_to_refresh_progress=0x7f060147;

        public static final int pull_to_refresh_sub_text=0x7f06014a;

        public static final int pull_to_refresh_text=0x7f060149;

        public static final int rl_2=0x7f06005b;

        public static final int rl_3=0x7f06005d;

        public static final int rl_publish_address=0x7f0600b1;

        public static final int rl_publish_fee=0x7f0600b5;

        public static final int rl_user_address=0x7f060046;

        public static final int rl_user_mobile=0x7f06003b;

        public static final int rl_user_my_home=0x7f060082;

        public static final int rl_user_name=0x7f060037;

        public static final int rl_user_school=0x7f060042;

        public static final int rl_user_sex=0x7f06003e;

        public static final int rotate=0x7f060007;

        public static final int schoolList=0x7f0600d4;

        public static final int search_school=0x7f0600d2;

        public static final int tsv_task=0x7f0600f4;

        public static final int tv_balance=0x7f0600b9;

        public static final int tv_can=0x7f060103;

        public static final int tv_commentNum=0x7f060152;

        public static final int tv_connTips=0x7f0600f2;

        public static final int tv_dialogTitle=0x7f060124;

        public static final int tv_from_rating_content=0x7f06010b;

        public static final int tv_login_sms_pwd=0x7f060070;

        public static final int tv_pay_total_amount=0x7f060067;

        public static final int tv_progress=0x7f06012c;

        public static final int tv_publishName=0x7f0600e8;

        public static final int tv_taskAddress=0x7f0600ec;

        public static final int tv_taskFee=0x7f0600ee;

        public static final int tv_taskFee_way=0x7f0600ed;

        public static final int tv_taskStatus=0x7f06014e;

        public static final int tv_task_conupon=0x7f0600be;

        public static final int tv_task_status_3=0x7f060163;

        public static final int tv_title_finish=0x7f060025;

        public static final int tv_to_content=0x7f060113;

        public static final int tv_to_rating_content=0x7f060112;

        public static final int tv_toast=0x7f06016a;

        public static final int tv_total_focus=0x7f0600f6;

        public static final int tv_type=0x7f06016e;

        public static final int tv_user_center_user_mobile=0x7f060088;

        public static final int tv_user_certified_title=0x7f06004a;

        public static final int tv_user_mobile=0x7f06003d;

        public static final int tv_user_mobile_title=0x7f06003c;

        public static final int tv_user_modified_password_title=0x7f06004e;

        public static final int tv_user_name=0x7f06003a;

        public static final int tv_user_name_title=0x7f060038;

        public static final int tv_user_portrait_title=0x7f060034;

        public static final int tv_user_school_title=0x7f060043;

        public static final int tv_user_sex=0x7f060041;

        public static final int tv_user_sex_title=0x7f06003f;

        public static final int va_root=0x7f06002e;

        public static final int viewGroup=0x7f06016d;

        public static final int wv_agreement=0x7f06002c;

        public static final int wv_feqs=0x7f060064;
    }
    public static final class layout {

        public static final int toast=0x7f030040;

        public static final int activity_my_msg=0x7f030014;

        public static final int activity_tocash=0x7f030022;

        public static final int activity_select_picture=0x7f030019;

        public static final int activity_my_home_no_login=0x7f030013;

        public static final int activity_task_info=0x7f030020;

        public static final int task_list_item=0x7f03003e;

        public static final int error_net=0x7f03002d;

        public static final int activity_increase_fare=0x7f03000b;

        public static final int coupon_list_item=0x7f030026;

        public static final int dailog_confirm=0x7f030028;

        public static final int activity_basic_information=0x7f030006;

        public static final int item_face=0x7f030035;

        public static final int wallet_list_item=0x7f030042;

        public static final int activity_login=0x7f03000d;

        public static final int activity_faq=0x7f03000a;

        public static final int school_list_item=0x7f03003d;

        public static final int activity_my_profile=0x7f030015;

        public static final int actionbar_title=0x7f030000;

        public static final int activity_complain=0x7f030008;

        public static final int activity_select_school=0x7f03001a;

        public static final int base_loading=0x7f030025;

        public static final int activity_complain_success=0x7f030009;

        public static final int image_detail_pager=0x7f030034;

        public static final int task_status_view=0x7f03003f;

        public static final int loading_dialog=0x7f030038;

        public static final int fragment_refreshlist=0x7f03002f;

        public static final int activity_ad=0x7f030002;

        public static final int activity_agreement=0x7f030003;

        public static final int activity_about_us=0x7f030001;

        public static final int my_msg_list_item=0x7f030039;

        public static final int layout_dialog_pic=0x7f030036;

        public static final int activity_recharge=0x7f030017;

        public static final int activity_view_evaluation=0x7f030023;

        public static final int activity_invite_friends=0x7f03000c;

        public static final int activity_setting=0x7f03001d;

        public static final int activity_modified_name=0x7f03000e;

        public static final int activity_commoent=0x7f030007;

        public static final int image_detail_fragment=0x7f030033;

        public static final int activity_select_sex=0x7f03001b;

        public static final int empty_view=0x7f03002c;

        public static final int activity_my_coupon=0x7f030010;

        public static final int guide=0x7f030032;

        public static final int activity_my_coupon_detail=0x7f030011;

        public static final int activity_modified_password=0x7f03000f;

        public static final int activity_base_list=0x7f030004;

        public static final int activity_register=0x7f030018;

        public static final int activity_splash=0x7f03001e;

        public static final int activity_wallet=0x7f030024;

        public static final int activity_setaddress=0x7f03001c;

        public static final int pull_to_refresh_header_horizontal=0x7f03003b;

        public static final int activity_title=0x7f030021;

        public static final int activity_base_loading=0x7f030005;

        public static final int activity_square=0x7f03001f;

        public static final int custom_facerelativelayout=0x7f030027;

        public static final int fragment_title=0x7f030030;

        public static final int activity_my_home=0x7f030012;

        public static final int grid_item_picture=0x7f030031;

        public static final int what_new_one=0x7f030043;

        public static final int list_dir_item=0x7f030037;

        public static final int data_empty_view=0x7f030029;

        public static final int activity_publish_task=0x7f030016;

        public static final int dialog_base=0x7f03002a;

        public static final int what_new_two=0x7f030045;

        public static final int pay_result=0x7f03003a;

        public static final int pull_to_refresh_header_vertical=0x7f03003c;

        public static final int what_new_three=0x7f030044;

        public static final int view_banner_content=0x7f030041;

        public static final int dialog_updating=0x7f03002b;

        public static final int fragment_base_list=0x7f03002e;
    }
    public static final class string {

        public static final int app_name=0x7f090006;

        public static final int alert_cancle=0x7f090007;

        public static final int hint_invite_code=0x7f09000b;

        public static final int hint_mobile=0x7f090008;

        public static final int hint_password=0x7f09000a;

        public static final int hint_real_mobile=0x7f090009;

        public static final int hint_search_school=0x7f090010;

        public static final int login_lab_get_sms_pwd=0x7f09000c;

        public static final int btn_go_register=0x7f09000f;

        public static final int btn_login=0x7f09000e;

        public static final int btn_register=0x7f09000d;

        public static final int btn_submit=0x7f090052;

        public static final int cash_btn_alipay=0x7f09003c;

        public static final int user_btn_save=0x7f090013;

        public static final int btn_fabu=0x7f090016;

        public static final int cash_et_hint_no=0x7f090037;

        public static final int task_status_tip2=0x7f090018;

        public static final int task_status_tip1=0x7f090017;

        public static final int cash_tv_tips_can=0x7f090038;

        public static final int task_status_tip3=0x7f090019;

        public static final int cash_tv_tips_fee=0x7f090039;

        public static final int cd_aboutme=0x7f090014;

        public static final int cash_tv_tips_name=0x7f09003b;

        public static final int cd_fabu=0x7f090015;

        public static final int task_status_tip4=0x7f09001a;

        public static final int cash_tv_tips_no=0x7f09003a;

        public static final int task_status_tip5=0x7f09001b;

        public static final int rate_tips=0x7f09001c;

        public static final int no_network=0x7f090041;

        public static final int rate_tip1=0x7f09001d;

        public static final int no_taking_btn_tip=0x7f090040;

        public static final int net_error=0x7f090036;

        public static final int rate_tip2=0x7f09001e;

        public static final int no_taking_tip=0x7f09003f;

        public static final int rate_tip3=0x7f09001f;

        public static final int no_publish_btn_tip=0x7f09003e;

        public static final int pay_fee_tip=0x7f090035;

        public static final int no_data=0x7f090042;

        public static final int pull_to_refresh_from_bottom_release_label=0x7f090004;

        public static final int rate_tip4=0x7f090020;

        public static final int pay_result_tip=0x7f090034;

        public static final int pull_to_refresh_from_bottom_refreshing_label=0x7f090005;

        public static final int rate_tip5=0x7f090021;

        public static final int no_publish_tip=0x7f09003d;

        public static final int pull_to_refresh_from_bottom_pull_label=0x7f090003;

        public static final int rate_comment=0x7f090022;

        public static final int user_choose_picture=0x7f090011;

        public static final int rate_content_1=0x7f090023;

        public static final int rate_content_2=0x7f090024;

        public static final int rate_content_3=0x7f090025;

        public static final int rate_content_4=0x7f090026;

        public static final int rate_content_5=0x7f090027;

        public static final int user_hint_input_nickname=0x7f090012;

        public static final int rate_content_owner_4=0x7f09002b;

        public static final int rate_content_owner_5=0x7f09002c;

        public static final int rate_content_owner_2=0x7f090029;

        public static final int rate_content_owner_3=0x7f09002a;

        public static final int rate_content_owner_1=0x7f090028;

        public static final int user_center_item_faqs=0x7f090047;

        public static final int user_center_item_coupon=0x7f090046;

        public static final int user_center_item_msg=0x7f090044;

        public static final int user_center_item_wallet=0x7f090045;

        public static final int user_center_item_balance=0x7f09004a;

        public static final int task_publish_couponTip=0x7f09002f;

        public static final int user_center_item_setting=0x7f090049;

        public static final int task_publish_fee=0x7f090030;

        public static final int user_center_item_invited_friend=0x7f090048;

        public static final int task_publish_btn=0x7f090031;

        public static final int task_publish_coupon=0x7f09002e;

        public static final int user_center_item_coupon_count=0x7f09004b;

        public static final int task_publish_address=0x7f09002d;

        public static final int address_btn_save=0x7f090033;

        public static final int viewpager_indicator=0x7f090053;

        public static final int address_detail=0x7f090032;

        public static final int pull_to_refresh_refreshing_label=0x7f090002;

        public static final int pull_to_refresh_release_label=0x7f090001;

        public static final int pull_to_refresh_pull_label=0x7f090000;

        public static final int url_user_apply=0x7f090056;

        public static final int url_user_login=0x7f090054;

        public static final int url_user_checkpwd=0x7f090065;

        public static final int url_user_updateUserWithNicknameAndGender=0x7f090059;

        public static final int url_user_name=0x7f090063;

        public static final int url_user_nickname=0x7f090062;

        public static final int url_user_setAddress=0x7f09005d;

        public static final int url_user_logout=0x7f090055;

        public static final int url_user_listAddress=0x7f09005e;

        public static final int url_user_sms=0x7f09005c;

        public static final int url_user_upload=0x7f090068;

        public static final int url_user_silent=0x7f090069;

        public static final int url_schoolServer=0x7f090084;

        public static final int url_task_schoolQuery=0x7f09005b;

        public static final int url_user_createAndSetDefaultAddress=0x7f090060;

        public static final int url_user_setDefaultAddress=0x7f09005f;

        public static final int url_user_msg=0x7f09006a;

        public static final int url_user_islogin=0x7f09006b;

        public static final int url_user_detail=0x7f090064;

        public static final int url_taskFollow=0x7f09008d;

        public static final int url_taskClose=0x7f090078;

        public static final int url_user_schools=0x7f09005a;

        public static final int url_taskMyPublishing=0x7f090072;

        public static final int url_region_addSchoolServer=0x7f090088;

        public static final int url_taskUnfollow=0x7f09008e;

        public static final int url_taskConfirm=0x7f090077;

        public static final int url_taskThread=0x7f09008a;

        public static final int url_couponFavorite=0x7f090080;

        public static final int url_financeWallet=0x7f09007f;

        public static final int url_coupon_listForTaskPublish=0x7f090087;

        public static final int url_app_register=0x7f090058;

        public static final int url_user_setUserSchoolArea=0x7f090061;

        public static final int url_financeBalance=0x7f09007d;

        public static final int url_wxPay=0x7f09007a;

        public static final int url_user_register=0x7f090057;

        public static final int url_user_reset=0x7f09006c;

        public static final int url_user_invite_code=0x7f09006e;

        public static final int url_checkUpdate=0x7f090085;

        public static final int url_user_overview=0x7f09006d;

        public static final int url_couponList=0x7f090081;

        public static final int url_user_modifypwd=0x7f090066;

        public static final int url_user_sex=0x7f09006f;

        public static final int url_taskPublish=0x7f090073;

        public static final int url_taskWritePost=0x7f09008b;

        public static final int url_taskList=0x7f090070;

        public static final int url_app_share=0x7f090067;

        public static final int url_financeToCash=0x7f09007e;

        public static final int url_taskComment=0x7f090079;

        public static final int url_taskComplain=0x7f090089;

        public static final int url_taskFollowingList=0x7f09008c;

        public static final int url_couponDetail=0x7f090082;

        public static final int url_financeDetail=0x7f09007c;

        public static final int url_taskTake=0x7f090075;

        public static final int url_taskDetail=0x7f090074;

        public static final int url_taskFinish=0x7f090076;

        public static final int url_aliPay=0x7f09007b;

        public static final int url_taskgetComment=0x7f090091;

        public static final int url_taskraiseBonus=0x7f090090;

        public static final int url_appMarketing=0x7f090083;

        public static final int url_taskmyTask=0x7f09008f;

        public static final int url_taskPreference=0x7f090086;

        public static final int complain_content_1=0x7f09004c;

        public static final int complain_content_2=0x7f09004d;

        public static final int complain_content_3=0x7f09004e;

        public static final int complain_content_4=0x7f09004f;

        public static final int complain_content_tip=0x7f090050;

        public static final int complain_input_tip=0x7f090051;

        public static final int system_err=0x7f090043;

        public static final int url_taskMyTaking=0x7f090071;
    }
    public static final class style {

        public static final int headTabStyle=0x7f0a0016;

        public static final int AppBaseTheme=0x7f0a0000;

        public static final int LoginTabBtn=0x7f0a0007;

        public static final int TextView=0x7f0a0009;

        public static final int sexUnChecked=0x7f0a0013;

        public static final int text_style_white_16=0x7f0a000d;

        public static final int taskFeeSytle1=0x7f0a0014;

        public static final int button_common_blue=0x7f0a0005;

        public static final int EditText=0x7f0a0002;

        public static final int taskFeeSytle2=0x7f0a0015;

        public static final int text_style_color1_16=0x7f0a000e;

        public static final int FeelyouWindowAnimTheme=0x7f0a0010;

        public static final int title_style=0x7f0a000a;

        public static final int AnimActivityTheme=0x7f0a000f;

        public static final int GoToRegister=0x7f0a0008;

        public static final int NavPage=0x7f0a000b;

        public static final int AppTheme=0x7f0a0001;

        public static final int EditTextWithNoBG=0x7f0a0003;

        public static final int girlChecked=0x7f0a0011;

        public static final int button_common_white=0x7f0a0006;

        public static final int headTabSelectStyle=0x7f0a0017;

        public static final int text_style_color1_14=0x7f0a000c;

        public static final int boyChecked=0x7f0a0012;

        public static final int GetVerifyCode=0x7f0a0004;
    }
    public static final class styleable {

        public static final int[] BallPanel={0x7f010013,0x7f010014,0x7f010015,0x7f010016,
        0x7f010017,0x7f010018,0x7f010019,0x7f01001a,0x7f01001b,0x7f01001c,0x7f01001d,0x7f01001e,
        0x7f01001f,0x7f010020};

        public static final int BallPanel_ballWidth=0x00000009;

        public static final int BallPanel_ballCount=0x00000000;

        public static final int BallPanel_maxOverTipMsg=0x00000002;

        public static final int BallPanel_ballBackground=0x00000006;

        public static final int BallPanel_isSingleSelect=0x00000004;

        public static final int BallPanel_isFixedWidth=0x0000000d;

        public static final int BallPanel_withOmit=0x00000005;

        public static final int BallPanel_ballPopBackground=0x00000007;

        public static final int BallPanel_maxSelectBallCount=0x00000001;

        public static final int BallPanel_ballTextColor=0x00000008;

        public static final int BallPanel_isShowBallLabel=0x0000000c;

        public static final int BallPanel_isRandomShowPop=0x0000000b;

        public static final int BallPanel_isClickShowPop=0x0000000a;

        public static final int BallPanel_startNumber=0x00000003;

        public static final int[] CircleImageView = { 
            R.attr.border_width, R.attr.border_color, R.attr.border_overlay
        };

        public static final int CircleImageView_border_color = 1;

        public static final int CircleImageView_border_width = 0;

        public static final int CircleImageView_border_overlay = 2;

        public static final int[] CircleProgressBarStyle={0x7f010021,0x7f010022,0x7f010023,0x7f010024,
        0x7f010025,0x7f010026};

        public static final int CircleProgressBarStyle_progressBackgroundBoundColor=0x00000004;

        public static final int CircleProgressBarStyle_progressSecondColor=0x00000002;

        public static final int CircleProgressBarStyle_progressColor=0x00000001;

        public static final int CircleProgressBarStyle_progressBackgroundColor=0x00000003;

        public static final int CircleProgressBarStyle_radius=0x00000000;

        public static final int CircleProgressBarStyle_progressSize=0x00000005;

        public static final int[] LockPatternView={0x7f010030,0x7f010031,0x7f010032,0x7f010033,
        0x7f010034,0x7f010035,0x7f010036,0x7f010037,0x7f010038};

        public static final int LockPatternView_aspect=0x00000000;

        public static final int LockPatternView_arrowGreenUp=0x00000007;

        public static final int LockPatternView_btnNormal=0x00000002;

        public static final int LockPatternView_circleGreen=0x00000005;

        public static final int LockPatternView_circleNormal=0x00000004;

        public static final int LockPatternView_line=0x00000001;

        public static final int LockPatternView_arrowRedUp=0x00000008;

        public static final int LockPatternView_btnTouched=0x00000003;

        public static final int LockPatternView_circleRed=0x00000006;

        public static final int[] PullToRefresh={0x7f010000,0x7f010001,0x7f010002,0x7f010003,
        0x7f010004,0x7f010005,0x7f010006,0x7f010007,0x7f010008,0x7f010009,0x7f01000a,0x7f01000b,
        0x7f01000c,0x7f01000d,0x7f01000e,0x7f01000f,0x7f010010,0x7f010011,0x7f010012};

        public static final int PullToRefresh_ptrHeaderSubTextColor=0x00000003;

        public static final int PullToRefresh_ptrAnimationStyle=0x0000000c;

        public static final int PullToRefresh_ptrDrawableStart=0x00000007;

        public static final int PullToRefresh_ptrHeaderTextAppearance=0x0000000a;

        public static final int PullToRefresh_ptrOverScroll=0x00000009;

        public static final int PullToRefresh_ptrDrawableEnd=0x00000008;

        public static final int PullToRefresh_ptrHeaderTextColor=0x00000002;

        public static final int PullToRefresh_ptrHeaderBackground=0x00000001;

        public static final int PullToRefresh_ptrSubHeaderTextAppearance=0x0000000b;

        public static final int PullToRefresh_ptrRefreshableViewBackground=0x00000000;

        public static final int PullToRefresh_ptrShowIndicator=0x00000005;

        public static final int PullToRefresh_ptrMode=0x00000004;

        public static final int PullToRefresh_ptrAdapterViewBackground=0x00000010;

        public static final int PullToRefresh_ptrDrawable=0x00000006;

        public static final int PullToRefresh_ptrDrawableBottom=0x00000012;

        public static final int PullToRefresh_ptrRotateDrawableWhilePulling=0x0000000f;

        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled=0x0000000d;

        public static final int PullToRefresh_ptrDrawableTop=0x00000011;

        public static final int PullToRefresh_ptrListViewExtrasEnabled=0x0000000e;

        public static final int[] TrendChartView={0x7f010027,0x7f010028,0x7f010029,0x7f01002a,
        0x7f01002b,0x7f01002c,0x7f01002d,0x7f01002e,0x7f01002f};

        public static final int TrendChartView_cellWidth=0x00000002;

        public static final int TrendChartView_textSize=0x00000005;

        public static final int TrendChartView_issueWidth=0x00000004;

        public static final int TrendChartView_ballNumber=0x00000000;

        public static final int TrendChartView_isShowBallLine=0x00000008;

        public static final int TrendChartView_cellHeight=0x00000003;

        public static final int TrendChartView_isCellSizeFixedWidth=0x00000006;

        public static final int TrendChartView_ballColor=0x00000007;

        public static final int TrendChartView_ballStartNumber=0x00000001;

        public static final int[] circleHeadImageView = { 
            R.attr.border_thickness, R.attr.border_inside_color,
            R.attr.border_outside_color,R.attr.head_sex
        };

        public static final int circleHeadImageView_border_inside_color = 1;

        public static final int circleHeadImageView_border_thickness = 0;

        public static final int circleHeadImageView_border_outside_color = 2;

        public static final int circleHeadImageView_head_sex = 3;

        public static final int[] taskStatusView={0x7f01003d};

        public static final int taskStatusView_status=0x00000000;
    }
    public static final class xml{
    	public static final int frame_config = 0x7f050000;
    }
}
