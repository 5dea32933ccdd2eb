/*
 * Drives the auto-delivery screen of a signed-in account through the UI. It opens My account from
 * More, then the auto-delivery list, checks the one delivery shown, cancels it through the
 * confirmation dialog, and checks both the list and the stored subscriptions are empty.
 */
package app.ixnotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.oem.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.StartMain;
import app.ixnotor.data.SchedulerProvider;
import stubserver.StubServer;

/** Auto-delivery (part "more", job 1): More, My account, Auto-delivery lists the user's deliveries; a tap cancels one. */
@RunWith(RobolectricTestRunner.class)
public class AutoDeliveryTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void accountScreenListsAndCancelsAutoDeliveries() throws Exception {
        // The account must be signed in before launch, or the account screen has no deliveries to
        // list.
        StartMain.signedInEarlier();
        Main main = (Main) StartMain.launch(null);
        StartMain.openFromMore(main, R.id.button_account);
        // Tapping the action view opens the auto-delivery list; the settle lets the server's
        // answer fill it.
        StartMain.tap(main.findViewById(R.id.ixnotor_action_view));
        StartMain.settle(2000);

        RecyclerView list = main.findViewById(R.id.ixnotor_list);
        // The screen's toolbar sits two parents above the list, and its title must be the
        // auto-delivery label.
        assertEquals(main.getString(R.string.pref_ixnotor), String.valueOf(StartMain.find((android.view.View) list.getParent().getParent(), androidx.appcompat.widget.Toolbar.class).getTitle()));
        assertEquals(1, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        // The row's summary names the delivery's frequency.
        assertTrue(((TextView) row.itemView.findViewById(R.id.pref_summary)).getText().toString().contains("Daily"));

        // A tap on a row asks for confirmation instead of cancelling at once.
        row.itemView.performClick();
        StartMain.settle(300);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartMain.settle(1500);
        assertEquals(0, list.getAdapter().getItemCount());
        // blockingFirst waits for the first emitted list, so this checks the stored subscriptions
        // as well as the adapter.
        assertTrue(SchedulerProvider.getSubscriptions().blockingFirst().isEmpty());
    }
}
