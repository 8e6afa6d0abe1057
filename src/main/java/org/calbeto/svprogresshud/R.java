package org.calbeto.svprogresshud;

public final class R {
    public static final class drawable {
        public static final int ic_launcher=0x7f02006b;
        public static final int svprogresshud_bg = 0x7f0200e0;
    }

    public static final class id {
        public static final int progressBar1 = 0x7f0b0048;
        public static final int waitloadingtextview = 0x7f0b0049;
    }

    public static final class layout {
        public static final int svprogresshud = 0x7f030044;
    }

    public static final class string {
        public static final int app_name = 2131165186;
    }

    public static final class style {
        public static final int AppTheme = 2131099649;
    }
}
