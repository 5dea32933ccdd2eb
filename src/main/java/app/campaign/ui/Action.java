package app.campaign.ui;

/**
 * What the button of the end-of-feed recommendation card does.
 */
public enum Action {
    BUTTON_CHOOSE_INTERESTS,
    BUTTON_SHARE_APP
}
