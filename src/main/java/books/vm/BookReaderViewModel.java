/*
 * Loads a book from its license on an IO thread as soon as the view model is built: load parses
 * the license JSON, downloads the publication link into the cache as book-<id>.epub, opens it as a
 * zip and returns the package document's text, with read pulling each entry out. The result or
 * failure is posted to resource on the main thread, and onCleared disposes the load so a cleared
 * model gets no late update.
 */
package books.vm;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.notify.Resource;
import books.drm.model.License;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import kotlin.Triple;

/**
 * Fetches the book that a read license names (its link with rel "publication") into the cache and
 * reads the book's package document, the manifest that META-INF/container.xml points at. resource
 * goes Loading, then Loaded with (license, book file, manifest text) or Error.
 */
public class BookReaderViewModel extends AndroidViewModel {

    /**
     * Takes the first full-path attribute in container.xml; for full-path="OEBPS/content.opf"
     * group 1 is OEBPS/content.opf, and a value in single quotes does not match.
     */
    private static final Pattern ROOT_FILE = Pattern.compile("full-path=\"([^\"]+)\"");

    private final MutableLiveData<Resource<Triple<License, File, String>>> resource = new MutableLiveData<>();
    private final Disposable loading;

    public BookReaderViewModel(@NonNull Application application, @NonNull License license) {
        super(application);
        // Loading is set in the constructor, before the background load starts, so the first
        // observer sees it before any result.
        resource.setValue(new Resource.Loading<>(null, false));
        loading = Single.fromCallable(() -> load(license))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(book -> resource.setValue(new Resource.Loaded<>(book, false)),
                        error -> resource.setValue(new Resource.Error<>(String.valueOf(error.getMessage()), true, null, false)));
    }

    public LiveData<Resource<Triple<License, File, String>>> getResource() {
        return resource;
    }

    private Triple<License, File, String> load(License license) throws IOException {
        JsonObject json = JsonParser.parseString(license.getJson()).getAsJsonObject();
        String href = null;
        // If several links have rel publication, the last one wins; a missing links array or a
        // link without rel throws here, and that ends in Error like any other failure.
        for (JsonElement link : json.getAsJsonArray("links")) {
            JsonObject item = link.getAsJsonObject();
            if ("publication".equals(item.get("rel").getAsString())) {
                href = item.get("href").getAsString();
            }
        }
        if (href == null) {
            throw new IOException("The license names no book");
        }
        // The name comes from the license id, so loading the same book again writes over the
        // earlier file.
        File file = new File(getApplication().getCacheDir(), "book-" + json.get("id").getAsString() + ".epub");
        HttpURLConnection connection = (HttpURLConnection) new URL(href).openConnection();
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            // Disconnecting in finally closes the connection even when the download fails partway.
            connection.disconnect();
        }
        // The zip is closed once both entries are read; the returned text is a string and no
        // longer depends on it.
        try (ZipFile zip = new ZipFile(file)) {
            Matcher rootFile = ROOT_FILE.matcher(read(zip, "META-INF/container.xml"));
            if (!rootFile.find()) {
                throw new IOException("The book has no package document");
            }
            return new Triple<>(license, file, read(zip, rootFile.group(1)));
        }
    }

    /**
     * Reads a whole entry into memory and decodes it as UTF-8; a name the archive lacks throws
     * IOException carrying that name.
     */
    private static String read(ZipFile zip, String name) throws IOException {
        ZipEntry entry = zip.getEntry(name);
        if (entry == null) {
            throw new IOException("Missing in the book: " + name);
        }
        try (InputStream in = zip.getInputStream(entry)) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    @Override
    protected void onCleared() {
        // Disposing stops a download still running and keeps the callbacks from setting resource
        // after the model is cleared.
        loading.dispose();
    }
}
