package com.galtalin.zbarlib;

public final class R {
    public static final class attr {
        public static final int shouldScaleToFill = 0x7f0100a3;
    }
    public static final class color {
        public static final int scan_prompt_color = 0x7f0a0055;
        public static final int viewfinder_border = 0x7f0a0068;
        public static final int viewfinder_laser = 0x7f0a0069;
        public static final int viewfinder_mask = 0x7f0a006a;
    }
    public static final class drawable {
        public static final int ic_launcher = 0x7f0200ab;
    }
    public static final class integer {
        public static final int viewfinder_border_length = 0x7f070000;
        public static final int viewfinder_border_width = 0x7f070001;
    }
    public static final class layout {
        public static final int main = 0x7f030084;
    }
    public static final class string {
        public static final int scan_prompt = 0x7f05009f;
    }
    public static final class styleable {
        public static final int[] BarcodeScannerView = {
           0x7f0100a3
        };
        public static final int BarcodeScannerView_shouldScaleToFill = 0;
    }
}
