/*
 * Wraps the license response in a License, puts it in a Bundle under LICENSE and pushes a
 * BookReaderViewController, so the reader gets the license to load.
 */
package books.vm;

import android.os.Bundle;

import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.google.gson.JsonElement;

import books.drm.model.License;
import books.view.BookReaderViewController;
import io.reactivex.functions.Consumer;

/**
 * Receives the read license of the details screen's book and opens the reader with it.
 */
public class ReadLicenseAction implements Consumer<JsonElement> {

    private final BookViewModel viewModel;
    private final Router router;

    public ReadLicenseAction(BookViewModel viewModel, Router router) {
        this.viewModel = viewModel;
        this.router = router;
    }

    @Override
    public void accept(JsonElement response) {
        Bundle args = new Bundle();
        // The JSON element is written back to text, because License keeps only the string and is
        // Serializable.
        args.putSerializable("LICENSE", new License(response.toString()));
        router.pushController(RouterTransaction.with(new BookReaderViewController(args)));
    }
}
