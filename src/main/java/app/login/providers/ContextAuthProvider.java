package app.login.providers;

import android.content.Context;

import com.evsanor.pressreader.android.R;

/**
 * The library sign-in provider ("library": a library card through the server's web sign-in); its
 * profile is completed in the sign-in dialog before the sign-in counts.
 */
public class ContextAuthProvider extends SocialAuthProvider {
    public ContextAuthProvider(Context context) {
        super("library", context.getString(R.string.auth_library), context.getString(R.string.onboarding_authorization_library), false);
    }

    @Override
    public int getPriority() {
        return R.drawable.ic_library;
    }

    @Override
    public int getIconResId() {
        return R.drawable.ic_library_id_icon;
    }

    @Override
    public int getSortOrder() {
        return R.color.white;
    }

    @Override
    public int getRequestCode() {
        return R.color.library_color;
    }

    @Override
    public int getLogoResId() {
        return R.color.library_color;
    }

    @Override
    public int getDescriptionResId() {
        return R.color.library_color;
    }
}
