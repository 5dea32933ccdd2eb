package app.trial.state;

/**
 * The four answers a trial offer is decided from, zipped together: the billing fields, the
 * eligibility answer, the subscriptions on offer and whether the account is already unlimited.
 */
public final class TrialEligibilityBundle<A, B, C, D> {
    public final A fields;
    public final B eligibility;
    public final C subscriptions;
    public final D unlimited;

    public TrialEligibilityBundle(A fields, B eligibility, C subscriptions, D unlimited) {
        this.fields = fields;
        this.eligibility = eligibility;
        this.subscriptions = subscriptions;
        this.unlimited = unlimited;
    }
}
