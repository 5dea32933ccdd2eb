package app.externalauth;

/**
 * An outside sign-in system linked to the account (REST profile/ExternalSystems, one JSON object
 * each): the system's name, the name the account has there, and the subscription profile to manage.
 */
public class ExternalAuthProfile {
    public String provider;
    public String displayName;
    public String associatedSubscriptionBehaviourProfileName;
}
