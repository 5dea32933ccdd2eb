/*
 * Checks that Glide loads an RxUrlModel through its registered loader: fetch builds a model whose
 * source is a Single of the URL, takes the registry's first loader for it and drives that loader's
 * fetcher directly, turning the callback into a CompletableFuture. The test fetches a served image
 * and an unknown one from a stub server.
 */
package app.net.rxurl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;

import java.io.InputStream;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.Single;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RxUrlLoaderTest {

    @After
    public void stop() {
        StubServer.stop();
    }

    /** Loads through the loader Glide has for the model; completes with the first bytes, or the failure. */
    static CompletableFuture<Object> fetch(String url) {
        // Completes with either a byte[] or an Exception, never exceptionally, so callers test the
        // type of what get() returns.
        CompletableFuture<Object> result = new CompletableFuture<>();
        RxUrlModel model = new RxUrlModel(Single.just(url), url);
        ModelLoader<RxUrlModel, ?> loader = Glide.get(RuntimeEnvironment.getApplication()).getRegistry().getModelLoaders(model).get(0);
        @SuppressWarnings("unchecked")
        DataFetcher<InputStream> fetcher = (DataFetcher<InputStream>) loader.buildLoadData(model, 100, 100, new Options()).fetcher;
        fetcher.loadData(Priority.NORMAL, new DataFetcher.DataCallback<InputStream>() {
            @Override
            public void onDataReady(InputStream data) {
                try {
                    // readNBytes returns fewer than four bytes if the stream is shorter.
                    result.complete(data.readNBytes(4));
                } catch (Exception e) {
                    // A read error becomes the result too, so get() returns it instead of
                    // throwing.
                    result.complete(e);
                }
            }

            @Override
            public void onLoadFailed(Exception e) {
                result.complete(e);
            }
        });
        return result;
    }

    @Test
    public void loadsTheUrlTheModelsSourceGivesAndFailsOnAnErrorStatus() throws Exception {
        String img = StubServer.start(0).url() + "img/";
        byte[] png = (byte[]) fetch(img + "avatar?user=1").get(10, TimeUnit.SECONDS);
        // Byte 0 of the PNG signature is not ASCII, so the text is read from offset 1, three
        // bytes.
        assertEquals("PNG", new String(png, 1, 3, "US-ASCII"));
        // The unknown name fails through onLoadFailed.
        assertTrue(fetch(img + "masthead-nosuch").get(10, TimeUnit.SECONDS) instanceof Exception);
    }
}
