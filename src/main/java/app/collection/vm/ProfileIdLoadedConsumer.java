package app.collection.vm;

import com.evsanor.pressreader.android.core.Service;

import app.notify.Resource;
import io.reactivex.functions.Consumer;

/**
 * Takes the profile id found for the collection's cid.
 */
public final class ProfileIdLoadedConsumer implements Consumer<String> {
    public final CollectionViewModel viewModel;
    public final Service service;

    public ProfileIdLoadedConsumer(CollectionViewModel viewModel, Service service) {
        this.viewModel = viewModel;
        this.service = service;
    }

    @Override
    public void accept(String profileId) {
        viewModel.profileId = profileId;
        viewModel.profileIdLiveData.setValue(new Resource.Loaded<>(profileId, false));
    }
}
