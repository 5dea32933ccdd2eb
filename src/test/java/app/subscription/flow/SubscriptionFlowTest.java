/*
 * Checks that SubscriptionFlow answers a RefreshRequest posted on the shared EventBus only when
 * the request names its current service. The test sets the flow's current service, cache and relay
 * directly, posts a request for another service and then one for the current service. It checks
 * that the first request leaves this state unchanged and the second clears all three.
 */
package app.subscription.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.evsanor.pressreader.android.core.Service;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.events.EventBus;
import app.notify.Resource;
import app.notify.events.RefreshRequest;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionFlowTest {

    /** A refresh request posted for another account leaves the flow; one for its account resets it. */
    @Test
    public void refreshRequestResetsOnlyTheCurrentAccount() {
        // The current service (id 1), one cache entry under key 1L and a Loaded value in the relay
        // are the three pieces of state the reset is expected to clear.
        SubscriptionFlow flow = new SubscriptionFlow(RuntimeEnvironment.getApplication());
        Service current = new Service();
        current.serviceId = 1;
        Service other = new Service();
        other.serviceId = 2;
        flow.currentService = current;
        flow.cache.put(1L, "plans");
        flow.subscriptionRelay.accept(new Resource.Loaded<>("state", false));

        // Service id 2 is not the flow's service, so its current service and single cache entry
        // stay.
        EventBus.instance.queue.post(new RefreshRequest(other, true));
        assertSame(current, flow.currentService);
        assertEquals(1, flow.cache.size());

        // The assertions follow the post with no waiting, so the reset must already have happened
        // when post returns.
        EventBus.instance.queue.post(new RefreshRequest(current, true));
        assertNull(flow.currentService);
        assertTrue(flow.cache.isEmpty());
        // The relay goes back to Uninitialized instead of keeping the old Loaded value.
        assertTrue(flow.subscriptionRelay.subject.getValue() instanceof Resource.Uninitialized);
    }
}
