package sp.app.util;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class array {
        public static final int pref_screen_block_size_names=0x7f060000;
        public static final int pref_screen_block_size_values=0x7f060001;
        public static final int pref_snake_speed_names=0x7f060002;
        public static final int pref_snake_speed_values=0x7f060003;
    }
    public static final class attr {
        public static final int backgroundColor=0x7f010001;
        public static final int keywords=0x7f010004;
        public static final int primaryTextColor=0x7f010002;
        public static final int refreshInterval=0x7f010005;
        public static final int secondaryTextColor=0x7f010003;
        public static final int tileSize=0x7f010000;
    }
    public static final class drawable {
        public static final int greenstar=0x7f020000;
        public static final int icon=0x7f020001;
        public static final int redstar=0x7f020002;
        public static final int yellowstar=0x7f020003;
    }
    public static final class id {
        public static final int ad=0x7f080009;
        public static final int buttonMoveLeft=0x7f08000b;
        public static final int buttonMoveRight=0x7f08000c;
        public static final int centerText=0x7f080008;
        public static final int centerTextLayout=0x7f080007;
        public static final int highscoreDate=0x7f080002;
        public static final int highscorePosition=0x7f080000;
        public static final int highscoreScore=0x7f080001;
        public static final int highscores=0x7f08000d;
        public static final int layoutButtonsLeftRight=0x7f08000a;
        public static final int listViewHighscores=0x7f080004;
        public static final int settings=0x7f08000e;
        public static final int snake=0x7f080006;
        public static final int textViewLevel=0x7f080003;
        public static final int textViewScore=0x7f080005;
    }
    public static final class layout {
        public static final int highscore_simple_item=0x7f030000;
        public static final int highscores_layout=0x7f030001;
        public static final int snake_layout=0x7f030002;
    }
    public static final class menu {
        public static final int main=0x7f070000;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int disabled=0x7f05001a;
        public static final int enabled=0x7f050019;
        public static final int hello=0x7f050000;
        public static final int heyzap_check_in=0x7f050004;
        public static final int highscore=0x7f050003;
        public static final int highscores=0x7f050002;
        public static final int mode_lose_prefix=0x7f050008;
        public static final int mode_lose_suffix=0x7f050009;
        public static final int mode_pause=0x7f050007;
        public static final int mode_ready=0x7f050006;
        public static final int move_left=0x7f05000b;
        public static final int move_right=0x7f05000c;
        public static final int ok=0x7f05001c;
        public static final int pref_block_size=0x7f050013;
        public static final int pref_block_size_key=0x7f050011;
        public static final int pref_block_size_level_key=0x7f050012;
        public static final int pref_display_left_right_buttons=0x7f050018;
        public static final int pref_display_left_right_buttons_key=0x7f050017;
        public static final int pref_snake_speed=0x7f050016;
        public static final int pref_snake_speed_key=0x7f050014;
        public static final int pref_snake_speed_level_key=0x7f050015;
        public static final int pref_warp_walls=0x7f050010;
        public static final int pref_warp_walls_key=0x7f05000e;
        public static final int pref_warp_walls_level_key=0x7f05000f;
        public static final int score=0x7f05000d;
        public static final int score_added_to_highscores=0x7f05001b;
        public static final int settings=0x7f050005;
        public static final int snake_layout_text_text=0x7f05000a;
    }
    public static final class styleable {
        public static final int TileView_tileSize=0;
        public static final int[] TileView={
            0x7f010000
        };
        public static final int com_admob_android_ads_AdView_backgroundColor=0;
        public static final int com_admob_android_ads_AdView_keywords=3;
        public static final int com_admob_android_ads_AdView_primaryTextColor=1;
        public static final int com_admob_android_ads_AdView_refreshInterval=4;
        public static final int com_admob_android_ads_AdView_secondaryTextColor=2;
        public static final int[] com_admob_android_ads_AdView={
            0x7f010001,
            0x7f010002,
            0x7f010003,
            0x7f010004,
            0x7f010005
        };
    }
    public static final class xml {
        public static final int preferences=0x7f040000;
    }
}
