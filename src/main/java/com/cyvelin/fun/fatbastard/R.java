package com.cyvelin.fun.fatbastard;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int bevel=0x7f020000;
        public static final int grid_view=0x7f020001;
        public static final int ic_launcher=0x7f020002;
        public static final int icon=0x7f020003;
        public static final int list_view=0x7f020004;
        public static final int play_gray_square=0x7f020005;
        public static final int rounded_corners_white=0x7f020006;
    }
    public static final class id {
        public static final int TextView01=0x7f06000f;
        public static final int TextView02=0x7f060010;
        public static final int TextView03=0x7f060011;
        public static final int TextView04=0x7f060012;
        public static final int TextView05=0x7f060013;
        public static final int TextView06=0x7f060014;
        public static final int TextView07=0x7f060015;
        public static final int TextView08=0x7f060016;
        public static final int addLayout=0x7f06001e;
        public static final int bottom_bar=0x7f06000a;
        public static final int btnCancel=0x7f06001b;
        public static final int btnListOrGrid=0x7f060009;
        public static final int btnPreview=0x7f06001d;
        public static final int btnReset=0x7f06001c;
        public static final int btnSave=0x7f06001a;
        public static final int button1=0x7f060002;
        public static final int button2=0x7f060003;
        public static final int button3=0x7f060004;
        public static final int frameLayout1=0x7f060001;
        public static final int hiddenCenterPane=0x7f06000d;
        public static final int icon=0x7f060022;
        public static final int imageView1=0x7f060026;
        public static final int label=0x7f060025;
        public static final int linearLayout1=0x7f060019;
        public static final int linearLayout2=0x7f06000e;
        public static final int linearLayout3=0x7f060017;
        public static final int linearLayout4=0x7f060008;
        public static final int mainBackground=0x7f060005;
        public static final int mylinear=0x7f06001f;
        public static final int scrollTable=0x7f060021;
        public static final int scrollTableRow=0x7f060000;
        public static final int scrollView1=0x7f060020;
        public static final int tableLayout1=0x7f06000b;
        public static final int tableRow3=0x7f060023;
        public static final int textView1=0x7f060007;
        public static final int top_bar=0x7f060006;
        public static final int txtInstructions=0x7f06000c;
        public static final int txtName=0x7f060018;
        public static final int txtNumber=0x7f060024;
    }
    public static final class layout {
        public static final int gridrow=0x7f030000;
        public static final int main=0x7f030001;
        public static final int row=0x7f030002;
    }
    public static final class raw {
        public static final int baby_back_ribs=0x7f040000;
        public static final int blank=0x7f040001;
        public static final int creepy_laugh=0x7f040002;
        public static final int creepy_laugh_2=0x7f040003;
        public static final int do_you_fancy_another_go=0x7f040004;
        public static final int dr_evil=0x7f040005;
        public static final int ewwwwww=0x7f040006;
        public static final int first_things_first=0x7f040007;
        public static final int frisky_are_we=0x7f040008;
        public static final int get_in_my_belly=0x7f040009;
        public static final int gonna_start_a_fire=0x7f04000a;
        public static final int he_kind_of_looks_like_a_baby=0x7f04000b;
        public static final int here_baby=0x7f04000c;
        public static final int hes_tiny=0x7f04000d;
        public static final int i_got_a_crap_on_deck=0x7f04000e;
        public static final int i_havent_seen_my_willie=0x7f04000f;
        public static final int i_wanna_look_at_your_ass=0x7f040010;
        public static final int im_dead_sexy=0x7f040011;
        public static final int im_getting_all_emotional_from_it=0x7f040012;
        public static final int im_gonna_eat_you=0x7f040013;
        public static final int im_higher_on_the_food_chain=0x7f040014;
        public static final int im_not_kidding=0x7f040015;
        public static final int im_rich_and_dead_sexy=0x7f040016;
        public static final int im_sexy_you_were_crap=0x7f040017;
        public static final int its_a_long_road_ahead=0x7f040018;
        public static final int ive_got_a_turtle_head_poking_out=0x7f040019;
        public static final int ive_got_bigger_titties_than_you=0x7f04001a;
        public static final int ive_got_your_mojo_now=0x7f04001b;
        public static final int ive_had_bigger=0x7f04001c;
        public static final int let_me_make_u_a_deal=0x7f04001d;
        public static final int lick=0x7f04001e;
        public static final int look_at_my_sexy_body=0x7f04001f;
        public static final int mommy_daddy_button=0x7f040020;
        public static final int night_of_hot_sex=0x7f040021;
        public static final int not_happy_speech=0x7f040022;
        public static final int oh=0x7f040023;
        public static final int oh_yeah=0x7f040024;
        public static final int once_youve_had_fat=0x7f040025;
        public static final int pinetree=0x7f040026;
        public static final int playing_with_his_nipples=0x7f040027;
        public static final int singing_sexy_man=0x7f040028;
        public static final int sloppy_seconds=0x7f040029;
        public static final int sorry_i_farted=0x7f04002a;
        public static final int special_delivery=0x7f04002b;
        public static final int surprise_surprise=0x7f04002c;
        public static final int surprise_surprise_2=0x7f04002d;
        public static final int wait_a_minute=0x7f04002e;
        public static final int wheres_my_money=0x7f04002f;
        public static final int wheres_your_shitter=0x7f040030;
        public static final int would_you_like_some_chicken=0x7f040031;
        public static final int yeah=0x7f040032;
        public static final int your_lucky_wee_man=0x7f040033;
        public static final int your_prettier=0x7f040034;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int app_title=0x7f050002;
        public static final int hello=0x7f050000;
    }
}
