/*
 * Records the profile id, then fetches that profile's collections on the io scheduler. It parses
 * the JSON array into a CollectionList and delivers Loaded or Error on the main thread.
 */
package app.collection.vm;

import com.evsanor.pressreader.android.core.Service;

import app.article.util.ArticleUtils;
import app.library.model.CollectionList;
import app.notify.Resource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Takes the profile id found for the collection's cid and loads that profile's collections (their
 * list carries the profile id as its title).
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
        // Stored before the LiveData is updated, so observers reacting to the Loaded value already
        // find the new id on the view model.
        viewModel.profileId = profileId;
        viewModel.profileIdLiveData.setValue(new Resource.Loaded<>(profileId, false));
        // Set before the request starts, so the screen shows progress while the fetch runs.
        viewModel.collectionsLiveData.setValue(new Resource.Loading<>(null, false));
        // Added to the view model's disposable, so disposing it cancels a fetch still running. On
        // failure, String.valueOf turns a null message into the text "null".
        viewModel.disposable.add(ArticleUtils.getUserCollections(service, profileId, false)
                .map(json -> {
                    CollectionList collections = CollectionList.fromJsonArray(json.getAsJsonArray(), true);
                    collections.title = profileId;
                    return collections;
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(collections -> viewModel.collectionsLiveData.setValue(new Resource.Loaded<>(collections, false)),
                        error -> viewModel.collectionsLiveData.setValue(new Resource.Error<>(String.valueOf(error.getMessage()), true, null, false))));
    }
}
