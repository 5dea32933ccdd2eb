package books.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.test.platform.app.InstrumentationRegistry;

import com.evsanor.pressreader.android.oem.Main;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.StartMain;
import app.book.model.BookDataSource;
import app.di.providers.PressApp;
import app.publications.hub2.LocalStoreHubFragment;
import app.resources2.R;
import stubserver.StubServer;

/**
 * Job 8 (part library): the hub's Books section lists the books service's books; a book opens its
 * details, whose read button asks for the book's licence, which the stand-in refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class BooksTest {
    private static final String BOOKS = BookDataSource.BASE_URL;
    private static final String CONTENT = BookDataSource.CONTENT_URL;

    @After
    public void stopServer() {
        StubServer.stop();
        BookDataSource.BASE_URL = BOOKS;
        BookDataSource.CONTENT_URL = CONTENT;
    }

    /** Starts a build with books and opens the hub's book "Rivers of the North" in its details. */
    private static Main openBookDetails() throws Exception {
        // A build with books: its configuration turns them on.
        PressApp.getInstance(RuntimeEnvironment.getApplication()).getAppConfiguration().publications.booksEnabled = true;
        Main main = (Main) StartMain.launch(null);
        // The books hosts setting, pointed at the stand-in on this machine.
        BookDataSource.BASE_URL = BookDataSource.CONTENT_URL = StubServer.current().url() + "books/";
        View hub = StartMain.top(((LocalStoreHubFragment) StartMain.top(main.router)).getChildRouters().get(0)).getView();
        // The hub's pull to refresh (what the layout calls when the list is pulled down) loads the books.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(hub.findViewById(R.id.publications_swipe_container))).onRefresh();
        StartMain.settle(2000);
        RecyclerView sections = hub.findViewById(R.id.publications_sections);
        sections.scrollToPosition(sections.getAdapter().getItemCount() - 1);
        StartMain.settle(1000);
        StartMain.tapText(main, "Rivers of the North");
        StartMain.settle(1000);
        return main;
    }

    @Test
    public void hubBookOpensItsDetailsWhoseLicenceIsRefused() throws Exception {
        Main main = openBookDetails();
        View read = main.findViewById(R.id.book_details_button_read);
        assertNotNull(read);
        assertTrue(StartMain.showsText(main, "Jon Avery"));
        // Pushed over the hub, the details cover it.
        assertEquals(PixelFormat.OPAQUE, ((View) read.getParent()).getBackground().getOpacity());

        StartMain.tap(read);
        StartMain.settle(2000);
        // The refusal ends in the app's handler of undelivered errors; the details stay, no reader opens.
        assertTrue(ShadowLog.getLogsForTag("RX Exception").stream().anyMatch(log -> log.msg.contains("No licence for this book")));
        assertTrue(main.findViewById(R.id.book_details_button_read).isShown());
    }

    @Test
    public void bookDetailsKeepTheirStateWhenTheAppGoesToTheBackground() throws Exception {
        Main main = openBookDetails();
        // The reader leaves the app on the details: their state, the book (with its content, cover
        // and contributors) among it, is saved and written out as Android does.
        Bundle saved = new Bundle();
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(main, saved);
        Parcel parcel = Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        parcel.recycle();
    }
}
