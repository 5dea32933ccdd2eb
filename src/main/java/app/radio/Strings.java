package app.radio;

/**
 * String resource ids by name. Each is a compile-time constant that res/values/public.xml pins to
 * the same number, so it equals R.string.<name>.
 */
public final class Strings {
    public static final int btn_cancel = 2131886194;
    public static final int btn_download = 2131886197;
    public static final int btn_ok = 2131886203;
    public static final int date_format_1 = 2131886351;
    public static final int error_dialog_title = 2131886449;
    public static final int error_tts_not_supported = 2131886499;
    public static final int media_000 = 2131886687;
    public static final int no_radio = 2131886794;
    public static final int tts_language_not_installed = 2131887273;
    public static final int tts_not_installed = 2131887274;
    public static final int tts_use_english = 2131887277;
}
