/*
 * Snapshot of an account's subscription, holding bundle items and contact details, with checks
 * derived from them. isEligible needs status 1, at least one enabled item or a promo, and a false
 * isExpired. isExpired looks at the enabled items' expiry times, or, for promo-only accounts, at
 * expiryDate and pendingCount. The country comes from preferences, with defaultCountry as the
 * fallback.
 */
package app.notify;

import app.subscription.flow.BundleRef;
import app.article.util.AccountState;
import app.di.providers.PressApp;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class SubscriptionState {

    public boolean hasTrialEnded;
    public int pendingCount;
    public int status;
    public boolean isPremium;
    public boolean isRenewable;
    public Date expiryDate;
    /**
     * Items count as active only when enabled; getActiveItems filters on that flag.
     */
    public List<? extends BundleRef> items = new ArrayList<>();
    public String email;
    public String phone;
    public String serviceId;
    public String serviceName;
    public String defaultCountry;
    public boolean isSuspended;
    public boolean hasPromo;

    /**
     * Whole days until date, truncated toward zero, with a future time under a day counted as 1.
     * So 36 hours gives 1, 10 hours gives 1, and 0 or -10 hours gives 0; null also gives 0.
     */
    public final long daysUntil(Date date) {
        if (date == null) {
            return 0;
        }
        long millis = date.getTime() - new Date().getTime();
        long days = TimeUnit.MILLISECONDS.toDays(millis);
        return (days == 0 && millis > 0) ? 1 : days;
    }

    public final List<BundleRef> getActiveItems() {
        Iterable source = this.items;
        // A new list on each call, so changing it leaves items untouched.
        ArrayList result = new ArrayList();
        for (Object element : source) {
            if (((BundleRef) element).enabled) {
                result.add(element);
            }
        }
        return result;
    }

    /** The publications hub's name for the unlimited-account flag (isRenewable). */
    public boolean getHasTrial() {
        return isRenewable;
    }

    public boolean isEligible() {
        // Status 1 with an enabled item expiring tomorrow is eligible; the same state with status
        // 2 fails the first test.
        return isStatusOne() && (hasActiveItems() || hasPromo) && !isExpired();
    }

    public boolean hasActiveItems() {
        return !getActiveItems().isEmpty();
    }

    public boolean isStatusOne() {
        return this.status == 1;
    }

    /** OrderHelper's name for isEligible: a usable subscription. */
    public boolean isActive() {
        return isEligible();
    }

    /** OrderHelper's name for isStatusOne: status 1, an account whose subscription is running. */
    public boolean isPending() {
        return isStatusOne();
    }

    /** The bundle filter's name for hasActiveItems. */
    public boolean hasPending() {
        return hasActiveItems();
    }

    public final boolean isExpired() {
        Date expiryDate = this.expiryDate;
        // With enabled items, the subscription is current only if status is 1 and at least one
        // enabled item's expiresAt, in epoch milliseconds, is still ahead; otherwise it is
        // expired.
        if (hasActiveItems()) {
            boolean z = false;
            if (isStatusOne()) {
                List<BundleRef> activeItems = getActiveItems();
                if (!activeItems.isEmpty()) {
                    Iterator it = activeItems.iterator();
                    while (it.hasNext()) {
                        if (((BundleRef) it.next()).expiresAt > System.currentTimeMillis()) {
                            z = true;
                            break;
                        }
                    }
                }
            }
            if (z) {
                return false;
            }
            return true;
        } else if (hasPromo && ((expiryDate != null && expiryDate.getTime() <= System.currentTimeMillis()) || this.pendingCount == 0)) {
            // Without enabled items, a promo account is expired once expiryDate has passed or
            // pendingCount is zero; an account with neither items nor promo is never reported as
            // expired.
            return true;
        } else {
            return false;
        }
    }

    public String getCountry() {
        return getSubscriptionCountry();
    }

    public String getSubscriptionCountry() {
        // A stored subscription_country in the account preferences wins; defaultCountry, which may
        // be null, is used only when none is stored.
        String string = PressApp.instance.appContext.getSharedPreferences(AccountState.PREFS_NAME, 0)
            .getString("subscription_country", null);
        if (string == null) {
            string = this.defaultCountry;
        }
        return string;
    }
}
