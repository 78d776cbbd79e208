// Part of the Huvle SDK stand-in: the SDK's resource ids, taken from the app's R.
package com.welrilio.sap.resources;

import net.fenratro.beentogether.R;

public final class AppResources {
    public static final class Layout {
        public static final int lay_sap_act_noti = R.layout.lay_sap_act_noti;
        public static final int lay_sap_act_flash = R.layout.lay_sap_act_flash;
    }

    public static final class Id {
        public static final int button1 = R.id.button1;
        public static final int button2 = R.id.button2;
        public static final int button3 = R.id.button3;
        public static final int button4 = R.id.button4;
        public static final int button5 = R.id.button5;
        public static final int button6 = R.id.button6;
        public static final int flash_onoff = R.id.flash_onoff;
    }

    public static final class DrawableIds {
        public static final int res_sap_noti4 = R.drawable.res_sap_noti4;
        public static final int res_sap_noti4_over = R.drawable.res_sap_noti4_over;
        public static final int huvle_notibar_icon = R.drawable.huvle_notibar_icon;
        public static final int res_sap_btn_power_on = R.drawable.res_sap_btn_power_on;
        public static final int res_sap_btn_power_off = R.drawable.res_sap_btn_power_off;
    }
}
