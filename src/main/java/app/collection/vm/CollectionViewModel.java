/*
 * Holds the state behind the collections screen as three LiveData streams of Resource: the
 * newspaper for the given cid, the profile id and the collection list. The constructor reads the
 * Bundle and picks the starting collection, falling back to "latest-news" when none is given. It
 * then starts the newspaper lookup and either publishes a profile id passed in the arguments or
 * fetches one by cid. Every Rx subscription is added to one CompositeDisposable, which onCleared
 * empties. A profile id fetch starts only while the profile id value is Uninitialized, which is
 * why onTryAgainPressed resets that value before calling it.
 */
package app.collection.vm;

import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.reading.seltanix.model.Collection;

import app.library.model.CollectionList;
import app.catalog.Publication;
import app.article.util.ArticleUtils;
import app.notify.Resource;
import app.notify.ServiceRegistry;
import app.feed.net.CollectionsLoader;
import app.di.providers.PressApp;
import app.util.StringUtils;
import app.data.newspaper.NewspaperDao;

import app.util2.AppUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import kotlin.Lazy;

public final class CollectionViewModel extends AndroidViewModel
        implements CollectionViewVMContract {
    public final MutableLiveData<Resource<Publication>> newspaperLiveData;
    public final CompositeDisposable disposable;
    public final MutableLiveData<Resource<String>> profileIdLiveData;
    public final MutableLiveData<Resource<CollectionList>> collectionsLiveData;
    public String cid;
    public String profileId;
    public Collection collection;
    public final Lazy newspaperProviderLazy;
    public final Bundle args;

    /**
     * Resetting to Uninitialized first is required: without it, loadProfileIdByCid would see the
     * earlier Loading or error value and return without doing anything.
     */
    @Override
    public void onTryAgainPressed() {
        this.profileIdLiveData.setValue(new Resource.Uninitialized());
        this.loadProfileIdByCid();
    }

    @Override
    public LiveData<Resource<CollectionList>> getCollectionsLiveData() {
        return this.collectionsLiveData;
    }

    @Override
    public LiveData<Resource<Publication>> getNewspaperLiveData() {
        return this.newspaperLiveData;
    }

    /**
     * Read from the app configuration on every call rather than stored, so callers always see the
     * current setting.
     */
    @Override
    public boolean isSingleTitleMode() {
        PressApp serviceLocator = PressApp.instance;
        return serviceLocator.getAppConfiguration().singleTitle.enabled;
    }

    @Override
    public String getCid() {
        return this.cid;
    }

    @Override
    public LiveData<Resource<String>> getProfileIdLiveData() {
        return this.profileIdLiveData;
    }

    @Override
    public Collection getCollection() {
        return this.collection;
    }

    /**
     * Clearing drops pending subscriptions, so the consumers stop receiving newspaper or profile
     * id results once the view model is gone.
     */
    @Override
    public void onCleared() {
        this.disposable.clear();
    }

    /**
     * Does nothing when no default service is registered or when the value is anything but
     * Uninitialized. Setting Loading before subscribing makes a second call during a fetch a
     * no-op. A null cid is sent as an empty string. The work runs on the io scheduler and results
     * arrive on the main thread.
     */
    public final void loadProfileIdByCid() {
        Service service = ServiceRegistry.getDefaultService();
        if (service != null && this.profileIdLiveData.getValue() instanceof Resource.Uninitialized) {
            this.profileIdLiveData.setValue(new Resource.Loading(null, false));
            CompositeDisposable disposable = this.disposable;
            String cid = this.cid;
            disposable.add(CollectionsLoader.loadProfileId(service, cid == null ? "" : cid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ProfileIdLoadedConsumer(this, service), new ProfileIdErrorConsumer(this)));
        }
    }

    public CollectionViewModel(final Application application, final Bundle args) {
        super(application);
        this.args = args;
        this.disposable = new CompositeDisposable();
        this.newspaperProviderLazy = ArticleUtils.lazy(NewspaperProviderFactory.instance);

        // When the arguments carry no COLLECTION parcel, the collection defaults to the one
        // created for "latest-news", so getCollection never returns null here.
        Collection collection = args.getParcelable("COLLECTION");
        this.collection = collection;
        if (this.collection == null) {
            this.collection = Collection.createCollection("latest-news");
        }
        this.profileId = args.getString("COLLECTION_PROFILE_ID");
        this.cid = args.getString("CID");
        this.newspaperLiveData = new MutableLiveData<>();
        MutableLiveData<Resource<String>> profileIdLiveData = new MutableLiveData<>();
        this.profileIdLiveData = profileIdLiveData;
        this.collectionsLiveData = new MutableLiveData<>();
        StringUtils.subscribeDefault(this.newspaperLiveData);
        StringUtils.subscribeDefault(profileIdLiveData);
        this.collectionsLiveData.setValue(new Resource.Uninitialized());
        // Only outside single title mode the newspaper of the cid is loaded
        if (!this.isSingleTitleMode() && this.cid != null) {
            // Starts from the all-publications filter and narrows it to this cid, so the lookup
            // targets one newspaper.
            NewspaperFilter filter = AppUtils.createAllFilter();
            filter.cid = this.cid;
            this.newspaperLiveData.setValue(new Resource.Loading(null, false));
            this.disposable.add(((NewspaperDao) this.newspaperProviderLazy.getValue()).findNewspaper(filter).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new NewspaperLoadedConsumer(this), new NewspaperErrorConsumer(this)));
        }
        String profileId = this.profileId;
        // A non-empty profile id from the arguments is published as Loaded straight away, with no
        // network call. A null or empty one falls back to the cid lookup. With neither a profile
        // id nor a cid, no load starts.
        if (profileId != null && profileId.length() != 0) {
            String string = this.profileId;
            if (string == null) {
                throw new NullPointerException();
            }
            this.profileIdLiveData.setValue(new Resource.Loaded(string, false));
        } else if (this.cid != null) {
            this.loadProfileIdByCid();
        }
    }
}
