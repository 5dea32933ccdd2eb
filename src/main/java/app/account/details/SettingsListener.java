/*
 * Keeps an owner reference and implements the settings callback without any methods of its own.
 */
package app.account.details;

import app.banners.SettingsCallbacks;

public final class SettingsListener implements SettingsCallbacks.Callback {
    private final Object owner;


    public SettingsListener(Object owner) {
        this.owner = owner;
    }
}
