package app.main.android.client.accounts;

/**
 * Raw resource resource ids by name. Each is a compile-time constant that res/values/public.xml
 * pins to the same number, so it equals R.raw.<name>.
 */
public final class RegistrationConfigIds {
    public static final int registration_config_base = 2131821033;
}
