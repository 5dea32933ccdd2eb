/*
 * A view model factory that ignores the requested class and always builds a books view model for
 * the stored application and genre.
 */
package app.publications.hub2;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.publications.books.vm.BooksViewModel;

/** Makes the books list of one genre (all genres when genreId is null). */
public final class BooksViewModelFactory extends ViewModelProvider.AndroidViewModelFactory {
    public final Application application;
    public final Integer genreId;

    /**
     * Of the two Application parameters, the first goes to the built view model and the second
     * only to the superclass.
     */
    public BooksViewModelFactory(Application application, Integer genreId, Application context) {
        super(context);
        this.application = application;
        this.genreId = genreId;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(Class<T> modelClass) {
        return (T) new BooksViewModel(application, genreId);
    }
}
