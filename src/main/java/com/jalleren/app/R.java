package com.jalleren.app;

public final class R {
    private R() {}

    public static final class drawable {
        public static int ic_launcher_background = 2131099748;
        public static int ic_launcher_foreground = 2131099749;

        private drawable() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131427328;
        public static int ic_launcher_round = 2131427329;

        private mipmap() {}
    }

    public static final class color {
        public static int primary = 2130968642;
        public static int surface = 2130968657;

        private color() {}
    }

    public static final class string {
        public static int app_name = 2131492892;
        public static int app_subtitle = 2131492893;
        public static int draw = 2131492894;

        private string() {}
    }

    public static final class style {
        public static int Theme_JalleRen = 2131558670;

        private style() {}
    }
}
