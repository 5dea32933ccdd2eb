/*
 * Observer that syncs the controller's switch rows with a list of IxnoTorSubscription from a
 * Resource. For every key in ixnoTorRows it finds the first subscription with the same cid and
 * sets the switch from the view model's isEnabledFor. A null resource or null list leaves every
 * switch as it is.
 */
package app.account.subscriptions.ui;

import androidx.lifecycle.Observer;

import com.evsanor.pressreader.android.accounts.payment.view.SettingsSwitchView;

import app.notify.Resource;
import app.ixnotor.model.IxnoTorSubscription;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class SwitchStateObserver<T> implements Observer {

    public final MySubscriptionsViewController fragment;

    @Override
    public void onChanged(Object it) {
        Resource resource = (Resource) it;
        if (resource != null) {
            Iterable subscriptions = (List) resource.data();
            if (subscriptions != null) {
                for (Map.Entry<String, SettingsSwitchView> set : fragment.ixnoTorRows.entrySet()) {
                    Iterator iterator = subscriptions.iterator();
                    Object candidate;
                    // Linear search over the whole list for each row, so the cost is rows times
                    // list length. candidate ends as null when no cid matches.
                    do {
                        if (!iterator.hasNext()) {
                            candidate = null;
                            break;
                        }
                        candidate = iterator.next();
                    } while (!Intrinsics.areEqual((Object) ((IxnoTorSubscription) candidate).cid, (Object) set.getKey()));
                    IxnoTorSubscription next = (IxnoTorSubscription) candidate;
                    // A row with no matching subscription is switched off, e.g. a row keyed x with
                    // no subscription whose cid is x gets false.
                    boolean value = next != null && fragment.viewModel.isEnabledFor(next.cid, next.enabled);
                    fragment.updateSwitchValue(set.getValue().getSwitch(), value);
                }
            }
        }
    }

    public SwitchStateObserver(MySubscriptionsViewController mySubscriptionsViewController) {
        this.fragment = mySubscriptionsViewController;
    }
}
