/*
 * Builds a social provider with id "twitter", its two display strings from resources and false as
 * the last argument, and keeps the configuration's social token in token.
 */
package app.login.providers;

import android.content.Context;

import app.article.util.AccountState;
import app.core.R;

/**
 * The Twitter sign-in provider, offered when the configuration carries a social token.
 */
public class AccountAuthProvider extends SocialAuthProvider {
    public final String token;

    public AccountAuthProvider(Context context, AccountState appConfiguration) {
        super("twitter", context.getString(R.string.auth_twitter), context.getString(R.string.onboarding_authorization_twitter), false);
        // The token is read once, at construction, so a later change to the configuration's token
        // is not seen here.
        this.token = appConfiguration.authProviders.socialToken;
    }

    @Override
    public int getPriority() {
        return R.drawable.ic_twitter;
    }

    @Override
    public int getIconResId() {
        return R.drawable.ic_btn_twitter;
    }

    @Override
    public int getSortOrder() {
        return R.color.white;
    }

    @Override
    public int getRequestCode() {
        return R.color.white;
    }

    @Override
    public int getLogoResId() {
        return R.drawable.ic_twitter_icon;
    }

    @Override
    public int getDescriptionResId() {
        return R.drawable.ic_twitter_icon;
    }
}
