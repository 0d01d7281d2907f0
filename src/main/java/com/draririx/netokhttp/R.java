package com.draririx.netokhttp;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int colorAccent = 2131099936;
        public static final int colorPrimary = 2131099938;
        public static final int colorPrimaryDark = 2131099939;

        private color() {
        }
    }

    public static final class layout {
        public static final int activity_main = 2131492955;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131624291;
        public static final int ic_launcher_round = 2131624292;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int app_name = 2131755638;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme = 2131820558;

        private style() {
        }
    }
}
