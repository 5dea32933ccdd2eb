/*
 * Turns a failed publication lookup into a Resource.Error on the view model's newspaperLiveData.
 */
package app.collection.vm;

import app.notify.Resource;
import io.reactivex.functions.Consumer;

/**
 * A failed publication lookup; the screen may try again.
 */
public final class NewspaperErrorConsumer implements Consumer<Throwable> {
    public final CollectionViewModel viewModel;

    public NewspaperErrorConsumer(CollectionViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(Throwable error) {
        // A null message becomes "", so the Error always carries a non-null string.
        String message = error.getMessage() != null ? error.getMessage() : "";
        viewModel.newspaperLiveData.setValue(new Resource.Error<>(message, true, null, false));
    }
}
