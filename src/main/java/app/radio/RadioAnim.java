/*
 * Re-exports eight slide animation ids from the app's R class under the same names, as in and out
 * pairs for four directions.
 */
package app.radio;

import com.evsanor.pressreader.android.R;

/**
 * The animations that flip the radio's article preview.
 */
public final class RadioAnim {
    /**
     * Each value is the same-named R.anim field, so renaming a resource means renaming its alias
     * here too.
     */
    public static final int slide_down_in = R.anim.slide_down_in;
    public static final int slide_down_out = R.anim.slide_down_out;
    public static final int slide_left_in_750ms = R.anim.slide_left_in_750ms;
    public static final int slide_left_out_750ms = R.anim.slide_left_out_750ms;
    public static final int slide_right_in_750ms = R.anim.slide_right_in_750ms;
    public static final int slide_right_out_750ms = R.anim.slide_right_out_750ms;
    public static final int slide_up_in = R.anim.slide_up_in;
    public static final int slide_up_out = R.anim.slide_up_out;
}
