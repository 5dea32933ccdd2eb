package app.notify;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Date;

import org.junit.Test;

import app.subscription.flow.BundleRef;

public class SubscriptionStateTest {

    /** An enabled bundle counts only while its account is in status 1 and the bundle runs. */
    @Test
    public void bundleSubscriptionExpiresWithItsBundleOrStatus() {
        SubscriptionState state = new SubscriptionState();
        BundleRef bundle = new BundleRef("b-1", true);
        bundle.expiresAt = System.currentTimeMillis() + 86_400_000L;
        state.items = Arrays.asList(bundle, new BundleRef("b-2", false));
        state.status = 1;
        assertTrue(state.isActive());

        state.status = 2;
        assertTrue(state.isExpired());
        assertFalse(state.isActive());

        state.status = 1;
        bundle.expiresAt = System.currentTimeMillis() - 1;
        assertTrue(state.isExpired());
    }

    /** A promo without bundles ends when its credits are used up, even before its date. */
    @Test
    public void promoEndsWithoutCredits() {
        SubscriptionState state = new SubscriptionState();
        state.status = 1;
        state.hasPromo = true;
        state.expiryDate = new Date(System.currentTimeMillis() + 86_400_000L);
        state.pendingCount = 3;
        assertTrue(state.isActive());

        state.pendingCount = 0;
        assertFalse(state.isActive());
    }
}
