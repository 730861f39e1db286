package me.taldevex.lib.progressimageview;

public final class R {

    public static final class attr {
        public static final int pi_force_square = 2130772322;
        public static final int pi_mask_color = 2130772319;
        public static final int pi_progress = 2130772318;
        public static final int pi_radius = 2130772321;
        public static final int pi_stroke = 2130772320;
    }

    public static final class string {
        public static final int app_name = 2131362213;
    }

    public static final class styleable {
        public static final int[] ProgressImageView = {attr.pi_progress, attr.pi_mask_color, attr.pi_stroke, attr.pi_radius, attr.pi_force_square};
        public static final int ProgressImageView_pi_force_square = 4;
        public static final int ProgressImageView_pi_mask_color = 1;
        public static final int ProgressImageView_pi_progress = 0;
        public static final int ProgressImageView_pi_radius = 3;
        public static final int ProgressImageView_pi_stroke = 2;
    }
}
