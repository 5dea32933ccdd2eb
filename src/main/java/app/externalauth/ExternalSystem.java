package app.externalauth;

import android.app.Activity;
import android.content.Intent;

import com.evsanor.pressreader.android.core.Service;

/**
 * An outside sign-in system (Google, Facebook, a publisher's or a library's own): its button
 * (title, icon, colours, order) and its sign-in flow, which reports through an ErrorListener.
 */
public interface ExternalSystem {

    /** Hears how a sign-in went: a message to show, or an error. */
    interface ErrorListener {
        void onMessage(String message);

        void onError(String message);
    }

    /** Also hears when the system becomes, or stops being, the account's primary one. */
    interface PrimaryToggleListener extends ErrorListener {
        void onPrimaryChanged(boolean primary);
    }

    /** Also hears a completed sign-in. */
    interface SignInCallback extends ErrorListener {
        void onSuccess();
    }

    /** The registry name ("google", "facebook", "library", ...): the key in ExternalSystemsManager. */
    String getName();

    /** What the button says for the account type. */
    String getAccountType();

    String getTitle();

    int getPriority();

    int getIconResId();

    int getDescriptionResId();

    /** The request code of the activity results this system waits for. */
    int getRequestCode();

    default String getId() {
        return getName();
    }

    default int getSortOrder() {
        return 0;
    }

    default int getLogoResId() {
        return 0;
    }

    default int getBackgroundResId() {
        return 0;
    }

    default int getTextColorResId() {
        return 0;
    }

    /** The button label after "Continue with": the account type. */
    default String getDisplayName() {
        return getAccountType();
    }

    /** The wide button's colours and drawable, as the round buttons take them. */
    default int getBackgroundColor() {
        return getRequestCode();
    }

    default int getTextColor() {
        return getSortOrder();
    }

    default int getIcon() {
        return getPriority();
    }

    /** The round icon's fill and border colours. */
    default int getColorResId() {
        return getDescriptionResId();
    }

    default int getBorderColorResId() {
        return getLogoResId();
    }

    void setPrimary(boolean primary);

    void signIn(Activity activity, Service service, ErrorListener listener);

    /**
     * Signs in, linking the account to the current one or not; command is what the sign-in is for
     * (e.g. an external id), or null.
     */
    void signInWithOptions(Activity activity, Service service, boolean linkToCurrentAccount, String command, ErrorListener listener);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(String[] permissions, int[] grantResults);
}
