package app.collection.vm;

import app.notify.Resource;
import io.reactivex.functions.Consumer;

/**
 * A failed profile id lookup; the screen offers to try again (onTryAgainPressed).
 */
public final class ProfileIdErrorConsumer implements Consumer<Throwable> {
    public final CollectionViewModel viewModel;

    public ProfileIdErrorConsumer(CollectionViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(Throwable error) {
        String message = error.getMessage() != null ? error.getMessage() : "";
        viewModel.profileIdLiveData.setValue(new Resource.Error<>(message, true, null, false));
    }
}
