/*
 * Supplies the request for one page of books when no search text is involved, by overriding
 * createRequest from BookDataSource. The query given to the constructor goes to the base class but
 * is never added to the URL here.
 */
package app.book.model;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.evsanor.pressreader.android.core.Service;

import app.feed.net.RestRequest;
import app.notify.Resource;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The pages shown before anything is typed: the books of the genre (or all books), without a
 * query parameter.
 */
public class BookEmptyQueryDataSource extends BookDataSource {

    public BookEmptyQueryDataSource(String query, Integer scopeId, CompositeDisposable subscription, Application application,
                                    LiveData<Resource<Void>> progress) {
        super(query, scopeId, subscription, application, progress);
    }

    @Override
    protected RestRequest createRequest(Service service, int offset, int limit) {
        // Offset and limit are sent as decimal strings; for example, offset 40 and limit 20 give
        // v1/books?offset=40&limit=20.
        RestRequest request = new RestRequest(BASE_URL, service, "v1/books")
                .addQueryParam("offset", String.valueOf(offset))
                .addQueryParam("limit", String.valueOf(limit));
        // A null scopeId adds no genre filter, so the request lists all books; scopeId 12 adds
        // genreId=12.
        if (scopeId != null) {
            request.addQueryParam("genreId", String.valueOf(scopeId));
        }
        return request;
    }
}
