/*
 * Mutable reference to a bundle by string id, with an enabled flag; expiresAt starts at 0.
 */
package app.subscription.flow;

public class BundleRef {
   public String bundleId;
   public boolean enabled;
   public long expiresAt;

   public BundleRef(String bundleId, boolean enabled) {
      this.bundleId = bundleId;
      this.enabled = enabled;
   }
}
