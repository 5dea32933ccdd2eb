/*
 * Mutable holder for the local store screen's filter popup, toolbar and content host, read and set
 * by whoever holds the instance. The constructor marks it initialized; the date format and set it
 * creates are not stored.
 */
package app.localstore.list;

import com.evsanor.pressreader.android.localstore.LocalStoreToolBar;
import com.evsanor.pressreader.android.view.FilterPopup;

import app.publications.flow.PagesCallback;

import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Locale;

public class LocalStoreState {
    public FilterPopup filterPopup;
    public LocalStoreToolBar toolBar;
    public PagesCallback contentHost;

    public boolean initialized;

    public LocalStoreState() {
        new SimpleDateFormat("yyyyMMdd", Locale.US);
        initialized = true;
        new HashSet<>();
    }
}
