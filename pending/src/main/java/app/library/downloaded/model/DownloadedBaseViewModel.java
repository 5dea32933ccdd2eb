package app.library.downloaded.model;

import android.app.Application;

@SuppressWarnings({"WeakerAccess", "unused"})
public abstract class DownloadedBaseViewModel extends w0.o.a {

    public String baseUrl;
    public int preferredWidth;
    public int calculatedHeight;
    public final z0.b.d0.a disposables = new z0.b.d0.a();

    public DownloadedBaseViewModel(final Application application) {
        super(application);

        // Starts empty so code that reads it before the first load never gets null.
        baseUrl = "";
    }

    @Override
    public void P0() {
        disposables.a();
    }
}
