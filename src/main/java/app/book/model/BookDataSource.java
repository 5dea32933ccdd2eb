package app.book.model;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.PageKeyedDataSource;

import com.evsanor.pressreader.android.core.Service;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.Collections;
import java.util.List;

import app.feed.net.RestRequest;
import app.notify.Resource;
import app.notify.ServiceRegistry;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Pages of the books that match a query (and, when given, a genre), loaded from the books service
 * by offset. Each load posts Loading, then Loaded or Error, to progress.
 */
public class BookDataSource extends PageKeyedDataSource<Integer, Book> {

    /**
     * The books service; cover links (Book.getLink) are built on the same base. Like the app's
     * server setting (HttpRequestHelper.serverUrls) it can be pointed at another server.
     */
    public static String BASE_URL = "https://books-api.example/books/";

    /** The books content service, which grants a book's read licence (BookDetailsViewController). */
    public static String CONTENT_URL = "https://ingress-dev.example/books/";

    protected final String query;
    protected final Integer scopeId;
    protected final CompositeDisposable subscription;
    protected final Application application;
    protected final LiveData<Resource<Void>> progress;

    public BookDataSource(String query, Integer scopeId, CompositeDisposable subscription, Application application,
                          LiveData<Resource<Void>> progress) {
        this.query = query;
        this.scopeId = scopeId;
        this.subscription = subscription;
        this.application = application;
        this.progress = progress;
    }

    /** The request for the page at offset; the query and genre go along as parameters. */
    protected RestRequest createRequest(Service service, int offset, int limit) {
        RestRequest request = new RestRequest(BASE_URL, service, "v1/books")
                .addQueryParam("query", query)
                .addQueryParam("offset", String.valueOf(offset))
                .addQueryParam("limit", String.valueOf(limit));
        if (scopeId != null) {
            request.addQueryParam("genreId", String.valueOf(scopeId));
        }
        return request;
    }

    @Override
    public void loadInitial(@NonNull LoadInitialParams<Integer> params, @NonNull LoadInitialCallback<Integer, Book> callback) {
        load(0, params.requestedLoadSize, new PageReceiver() {
            @Override
            public void onPage(List<Book> books, Integer nextOffset) {
                callback.onResult(books, null, nextOffset);
            }
        });
    }

    @Override
    public void loadBefore(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, Book> callback) {
        // Pages are only appended: the list always starts at offset 0.
    }

    @Override
    public void loadAfter(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, Book> callback) {
        load(params.key, params.requestedLoadSize, new PageReceiver() {
            @Override
            public void onPage(List<Book> books, Integer nextOffset) {
                callback.onResult(books, nextOffset);
            }
        });
    }

    private void load(int offset, int limit, PageReceiver receiver) {
        Service service = ServiceRegistry.getDefaultService();
        post(new Resource.Loading<Void>(null, false));
        subscription.add(createRequest(service, offset, limit).get().subscribe(result -> {
            BookPagedResult page = parse(result);
            List<Book> books = page.getItems() != null ? page.getItems() : Collections.<Book>emptyList();
            int next = offset + books.size();
            Integer total = page.getMeta() != null ? page.getMeta().getTotalCount() : null;
            // No further page after an empty one or once the total is reached.
            boolean more = !books.isEmpty() && (total == null || next < total);
            receiver.onPage(books, more ? next : null);
            post(new Resource.Loaded<Void>(null, more));
        }, error -> post(new Resource.Error<Void>(String.valueOf(error.getMessage()), true, null, false))));
    }

    protected BookPagedResult parse(JsonElement result) {
        return new Gson().fromJson(result, BookPagedResult.class);
    }

    private void post(Resource<Void> state) {
        if (progress instanceof MutableLiveData) {
            ((MutableLiveData<Resource<Void>>) progress).postValue(state);
        }
    }

    private interface PageReceiver {
        void onPage(List<Book> books, Integer nextOffset);
    }
}
