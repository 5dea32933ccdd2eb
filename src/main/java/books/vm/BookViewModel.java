package books.vm;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.book.model.Book;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Holds the book shown by the details screen and the subscriptions its actions start; they are
 * disposed when the view model is cleared.
 */
public class BookViewModel extends AndroidViewModel {

    private final Book book;
    private final MutableLiveData<Book> bookData = new MutableLiveData<>();
    private final CompositeDisposable disposables = new CompositeDisposable();

    public BookViewModel(@NonNull Application application, @NonNull Book book) {
        super(application);
        this.book = book;
        bookData.setValue(book);
    }

    public Book getBook() {
        return book;
    }

    public LiveData<Book> getBookData() {
        return bookData;
    }

    public CompositeDisposable getDisposables() {
        return disposables;
    }

    @Override
    protected void onCleared() {
        disposables.clear();
    }
}
