/*
 * Wraps the loaded publication in Resource.Loaded and sets it on the view model's
 * newspaperLiveData. It replaces the state that was there before.
 */
package app.collection.vm;

import app.catalog.Publication;
import app.notify.Resource;
import io.reactivex.functions.Consumer;

/**
 * Takes the publication of the collection's cid.
 */
public final class NewspaperLoadedConsumer implements Consumer<Publication> {
    public final CollectionViewModel viewModel;

    public NewspaperLoadedConsumer(CollectionViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(Publication publication) {
        viewModel.newspaperLiveData.setValue(new Resource.Loaded<>(publication, false));
    }
}
