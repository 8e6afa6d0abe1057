package org.calbeto.streamplayer;

public final class R {
    public static final class id {
        public static final int fragment_content=0x7f0b000f;
    }

    public static final class layout {
        public static final int activity_full_screen_player=0x7f03004c;
    }

    public static final class menu {
        public static final int activity_full_screen_player=0x7f0d0001;
    }
}
