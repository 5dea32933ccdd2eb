/*
 * View ids for the radio screen's article preview, playback controls, progress and toolbar. As
 * literal constant expressions they can serve as switch labels and are inlined into each caller,
 * so a changed value reaches a caller only once that caller is recompiled.
 */
package app.radio;

/**
 * View id resource ids by name. Each is a compile-time constant that res/values/public.xml pins to
 * the same number, so it equals R.id.<name>.
 */
public final class Ids {
    /**
     * RadioId.article_preview_image holds this same number; keep the two equal.
     */
    public static final int article_preview_image = 2131361890;
    public static final int article_preview_switcher = 2131361891;
    public static final int article_preview_title = 2131361892;
    public static final int dotPager = 2131362184;
    /**
     * The six playback_control ids, like the eleven radio_ ids below, run consecutively in name
     * order.
     */
    public static final int playback_control_next = 2131362652;
    public static final int playback_control_play = 2131362653;
    public static final int playback_control_prev = 2131362654;
    public static final int playback_control_rewind15 = 2131362655;
    public static final int playback_control_skip15 = 2131362656;
    public static final int playback_control_speed = 2131362657;
    public static final int radio_loading = 2131362751;
    public static final int radio_playback_container = 2131362752;
    public static final int radio_playback_left = 2131362753;
    public static final int radio_playback_played = 2131362754;
    public static final int radio_playback_progress = 2131362755;
    public static final int radio_toolbar = 2131362756;
    public static final int radio_toolbar_close = 2131362757;
    public static final int radio_toolbar_current_position = 2131362758;
    public static final int radio_toolbar_masthead = 2131362759;
    public static final int radio_toolbar_title = 2131362760;
    public static final int radio_toolbar_toc = 2131362761;
    public static final int section_frame = 2131362863;
    public static final int section_subtitle = 2131362865;
    public static final int section_title = 2131362866;
    public static final int toolbar = 2131363121;
}
