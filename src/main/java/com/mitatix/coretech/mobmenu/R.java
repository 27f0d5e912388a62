package com.mitatix.coretech.mobmenu;

public final class R {
    private R() {}

    public static final class style {
        public static final int AppBaseTheme = 0x7f0d0005;

        private style() {}
    }

    public static final class layout {
        public static final int fragment = 0x7f0a002a;
        public static final int group_layout = 0x7f0a002b;
        public static final int item_layout = 0x7f0a002c;

        private layout() {}
    }

    public static final class id {
        public static final int detailtext = 0x7f080072;
        public static final int grouptext = 0x7f080096;
        public static final int itemimage = 0x7f0800ac;
        public static final int itemimageright = 0x7f0800ad;
        public static final int itemtext = 0x7f0800ae;
        public static final int listView = 0x7f0800be;

        private id() {}
    }

    public static final class drawable {
        public static final int ic_launcher = 0x7f070097;

        private drawable() {}
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f06004b;

        private dimen() {}
    }
}
