/*
 * A marker interface that adds nothing to SettingsCallbacks.
 */
package app.banners;

public interface TrialPresenterContract extends SettingsCallbacks{
}
