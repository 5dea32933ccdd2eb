/*
 * Carries an external id and its provider name, both marked for Gson serialization.
 */
package app.feed.net;

import com.google.gson.annotations.Expose;

public class ProviderIdentity {
    @Expose
    public String externalId;
    @Expose
    public String provider;
}
