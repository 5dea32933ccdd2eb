package app.oem.home.vm;

import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.LiveData;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.FilteredNewspapersRepository;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.publications.model.LatestIssuesRepository;

import app.events.EventBus;
import app.notify.Resource;
import app.notify.ServiceRegistry;
import app.catalog.Publication;
import app.article.util.AccountState;
import app.core.configuration.Extensions;
import app.core.events.FavoritesChangedEvent;
import app.core.events.FavoritesUpdatedEvent;
import app.core.events.NewspapersRefreshEvent;
import app.core.events.NewspapersReloadEvent;
import app.core.events.NewspapersUpdateEvent;
import app.core.events.PublicationResetEvent;
import app.home.model.PublicationData;
import app.di.providers.PressApp;
import app.news.feed.events.FeedReloadEvent;
import app.oem.R;
import app.collection.vm.CollectionViewModel;
import app.oem.home.model.TitleWithChannelsRepository;
import app.oem.home.model.TitlesWithChannelsConsumer;
import app.oem.publications.vm.BaseNewspapersViewVM;
import app.calendar.vm.CalendarVM;
import app.util2.AppUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import androidx.lifecycle.Transformations;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.Single;

@kotlin.Metadata(bv = {1, 0, 3}, d1 = "\0\u00ca\u0001\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0007\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010 \n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\f\u0018\u00002\u00020\u00012\u00020\u0002:\u0001cB\u0017\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u0012\b\u0010\u0005\u001a\u0004\u0018\u00010\u0006\u00a2\u0006\u0002\u0010\u0007J\u0018\u00108\u001a\u0002092\u0006\u0010:\u001a\u00020;2\u0006\u0010<\u001a\u00020\u001cH\u0016J\u0010\u0010=\u001a\u00020>2\u0006\u0010?\u001a\u00020@H\u0016J\u000e\u0010A\u001a\b\u0012\u0004\u0012\u00020B06H\u0016J\b\u0010C\u001a\u00020\u0019H\u0016J\b\u0010D\u001a\u00020EH\u0002J\b\u0010F\u001a\u00020GH\u0002J\b\u0010H\u001a\u00020GH\u0002J\b\u0010I\u001a\u00020GH\u0002J\b\u0010J\u001a\u00020GH\u0002J\b\u0010K\u001a\u00020LH\u0016J\b\u0010M\u001a\u00020GH\u0014J\b\u0010N\u001a\u00020GH\u0016J\b\u0010O\u001a\u00020GH\u0002J\u0016\u0010P\u001a\u00020G2\f\u0010Q\u001a\b\u0012\u0004\u0012\u00020R06H\u0002J\u001e\u0010S\u001a\u00020G2\f\u0010Q\u001a\b\u0012\u0004\u0012\u00020R062\u0006\u0010T\u001a\u00020>H\u0002J0\u0010U\u001a\u00020G2\u0012\u0010V\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020R060\n2\u0012\u0010W\u001a\u000e\u0012\u0004\u0012\u00020@\u0012\u0004\u0012\u0002020XH\u0002J\u001c\u0010Y\u001a\u00020G2\u0012\u0010Z\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020R060\nH\u0002J\b\u0010[\u001a\u00020GH\u0016J\b\u0010\\\u001a\u00020GH\u0016J\b\u0010]\u001a\u00020GH\u0002J\b\u0010^\u001a\u00020GH\u0002J\b\u0010_\u001a\u00020GH\u0002J\u001c\u0010`\u001a\b\u0012\u0004\u0012\u00020R062\f\u0010Q\u001a\b\u0012\u0004\u0012\u00020R06H\u0002J$\u0010a\u001a\u00020G2\u0012\u0010b\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020R060\n2\u0006\u0010T\u001a\u00020>H\u0002J\u001e\u0010a\u001a\u00020G2\f\u0010Q\u001a\b\u0012\u0004\u0012\u00020R062\u0006\u0010T\u001a\u00020>H\u0002R\u001a\u0010\b\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u000b0\n0\tX\u0082\u0004\u00a2\u0006\u0002\n\0R\u001a\u0010\f\u001a\b\u0012\u0004\u0012\u00020\r0\tX\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u000e\u0010\u000fR\u0010\u0010\u0005\u001a\u0004\u0018\u00010\u0006X\u0082\u0004\u00a2\u0006\u0002\n\0R\u001c\u0010\u0010\u001a\u0004\u0018\u00010\u0011X\u0096\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0012\u0010\u0013\"\u0004\b\u0014\u0010\u0015R\u0010\u0010\u0016\u001a\u0004\u0018\u00010\u0017X\u0082\u000e\u00a2\u0006\u0002\n\0R\u001a\u0010\u0018\u001a\b\u0012\u0004\u0012\u00020\u00190\tX\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u001a\u0010\u000fR\u000e\u0010\u001b\u001a\u00020\u001cX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u001d\u001a\u00020\u001eX\u0082\u0004\u00a2\u0006\u0002\n\0R\u001a\u0010\u001f\u001a\b\u0012\u0004\u0012\u00020\u00190\tX\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b \u0010\u000fR\u000e\u0010!\u001a\u00020\u0019X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\"\u001a\u00020#X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010$\u001a\u00020\u0019X\u0082\u0004\u00a2\u0006\u0002\n\0R \u0010%\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00190\n0&8VX\u0096\u0004\u00a2\u0006\u0006\u001a\u0004\b'\u0010(R\u000e\u0010)\u001a\u00020*X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010+\u001a\u00020\u0019X\u0082\u000e\u00a2\u0006\u0002\n\0R \u0010,\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u000b0\n0&8VX\u0096\u0004\u00a2\u0006\u0006\u001a\u0004\b-\u0010(R\u0014\u0010.\u001a\u00020\u00198VX\u0096\u0004\u00a2\u0006\u0006\u001a\u0004\b/\u00100R\u0010\u00101\u001a\u0004\u0018\u000102X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u00103\u001a\u000204X\u0082\u0004\u00a2\u0006\u0002\n\0R&\u00105\u001a\u0014\u0012\u0010\u0012\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u000202060\n0\tX\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b7\u0010\u000f\u00a8\u0006d", d2 = {"Lcom/evsanor/pressreader/android/oem/home/vm/OemHomeVM;",
        "Lcom/evsanor/pressreader/android/oem/publications/vm/BaseNewspapersViewVM;",
        "Lcom/evsanor/pressreader/android/oem/home/vm/OemHomeVMContract;", "application",
        "Landroid/app/Application;", "args", "Landroid/os/Bundle;", "(Landroid/app/Application;Landroid/os/Bundle;)V",
        "_innerPublicationLiveData", "Landroidx/lifecycle/MutableLiveData;",
        "Lcom/evsanor/pressreader/android/core/Resource;",
        "Lcom/evsanor/pressreader/android/home/model/PublicationData;", "actionLiveData",
        "Lcom/evsanor/pressreader/android/oem/home/vm/OemHomeVMContract$ActionEvent;", "getActionLiveData",
        "()Landroidx/lifecycle/MutableLiveData;", "calendarViewModel",
        "Lcom/evsanor/pressreader/android/publications/calendar/vm/CalendarVM;", "getCalendarViewModel",
        "()Lcom/evsanor/pressreader/android/publications/calendar/vm/CalendarVM;", "setCalendarViewModel",
        "(Lcom/evsanor/pressreader/android/publications/calendar/vm/CalendarVM;)V", "collectionsViewModel",
        "Lcom/evsanor/pressreader/android/oem/collections/vm/CollectionsVM;", "emptyCollections", "",
        "getEmptyCollections", "favoriteSubscription", "Lio/reactivex/disposables/CompositeDisposable;",
        "filteredNewspaperRepository",
        "Lcom/evsanor/pressreader/android/publications/model/FilteredNewspapersRepository;",
        "haveMultiplePublications", "getHaveMultiplePublications", "isSingleTitle", "latestIssuesRepository",
        "Lcom/evsanor/pressreader/android/publications/model/LatestIssuesRepository;",
        "loadLatestIssuesForEachPublication", "needShowOnboarding", "Landroidx/lifecycle/LiveData;",
        "getNeedShowOnboarding", "()Landroidx/lifecycle/LiveData;", "onboardingState",
        "Lcom/evsanor/pressreader/android/oem/home/vm/OemHomeVM$OnboardingState;", "onboardingSupported",
        "publicationLiveData", "getPublicationLiveData", "reopeningWithoutFeed", "getReopeningWithoutFeed", "()Z",
        "thumbnailUrl", "", "titleWithChannelsRepository",
        "Lcom/evsanor/pressreader/android/oem/home/model/TitleWithChannelsRepository;", "titlesWithChannels",
        "", "getTitlesWithChannels", "buildThumbnailViewVM",
        "Lcom/evsanor/pressreader/android/v2/thumbnail/vm/ThumbnailViewVM;", "newspaper",
        "Lcom/evsanor/pressreader/android/core/NewspaperIssueDescription;", "subscription", "getFilter",
        "Lcom/evsanor/pressreader/android/core/catalog/NewspaperFilter;", "service",
        "Lcom/evsanor/pressreader/android/core/Service;", "getNewspapers",
        "Lcom/evsanor/pressreader/android/publications/model/HubItem$Newspaper;", "isSingleTitleMode", "load",
        "Lio/reactivex/Completable;", "loadChannels", "", "loadLatestIssues", "loadMultipleIssues", "loadNewspapers",
        "newsFeedApi", "Lcom/evsanor/pressreader/android/core/configuration/AppConfiguration$NewsFeedAPIMode;",
        "onCleared", "onEditPressed", "onFavoritesChanged", "onFirstLoad", "newspapers",
        "Lcom/evsanor/pressreader/android/core/catalog/Newspaper;", "onLoaded", "filter",
        "onLoadedLatestIssues", "latestIssuesData", "latestIssuesKey", "Lkotlin/Pair;", "onMultipleIssuesLoaded",
        "result", "onOnboardingFinished", "onTryAgainPressed", "reloadChannels", "setOpenOnboardingAction",
        "setReloadFeedAction", "sortNewspapers", "updatePublicationLiveData", "res", "OnboardingState",
        "sdk_oem_release"}, k = 1, mv = {1, 1, 16})
public final class OemHomeViewModel extends BaseNewspapersViewVM implements OemHomeVMContract {
    public String thumbnailUrl;
    public CalendarVM calendarViewModel;
    public CollectionViewModel collectionsViewModel;
    public final Bundle args;
    public final io.reactivex.disposables.CompositeDisposable favoriteSubscription;
    public OnboardingState onboardingState;
    public boolean onboardingSupported;
    public final FilteredNewspapersRepository filteredNewspaperRepository;
    public final LatestIssuesRepository latestIssuesRepository;
    public boolean loadLatestIssuesForEachPublication;
    public final boolean isSingleTitle;
    public final MutableLiveData<Resource<PublicationData>> innerPublicationLiveData;
    public final TitleWithChannelsRepository titleWithChannelsRepository;
    public final MutableLiveData<Resource<List<String>>> titlesWithChannels;
    public final MutableLiveData<OemHomeVMContract.ActionEvent> actionLiveData;
    public final MutableLiveData<Boolean> haveMultiplePublications;
    public final MutableLiveData<Boolean> emptyCollections;

    public OemHomeViewModel(Application application, Bundle bundle) {
        super(application);
        args = bundle;
        favoriteSubscription = new io.reactivex.disposables.CompositeDisposable();
        onboardingState = OnboardingState.None;
        PressApp locator = PressApp.instance;
        onboardingSupported = locator.getAppConfiguration().onboarding.enabled;
        filteredNewspaperRepository = new FilteredNewspapersRepository();
        latestIssuesRepository = new LatestIssuesRepository(application.getResources()
                .getInteger(R.integer.publications_latest_issues_count));
        boolean singleTitle = true;
        loadLatestIssuesForEachPublication = true;
        if (!getReopeningWithoutFeed()) {
            PressApp configLocator = PressApp.instance;
            if (configLocator.getAppConfiguration().home.newsFeedApiMode != AccountState.NewsFeedAPIMode.None) {
                singleTitle = false;
            }
        }
        isSingleTitle = singleTitle;
        innerPublicationLiveData = new MutableLiveData<>();
        titleWithChannelsRepository = new TitleWithChannelsRepository(application);
        titlesWithChannels = new MutableLiveData<>();
        actionLiveData = new MutableLiveData<>();
        haveMultiplePublications = new MutableLiveData<>();
        emptyCollections = new MutableLiveData<>(Boolean.valueOf(false));
        i.b.a.a.a.a(innerPublicationLiveData);
        this.disposables.c(EventBus.instance.observe(NewspapersUpdateEvent.class).a(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).a(new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object event) {
                OemHomeViewModel.this.loadNewspapers();
            }
        }));
        this.disposables.c(EventBus.instance.observe(NewspapersReloadEvent.class).a(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).a(new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object event) {
                OemHomeViewModel.this.loadNewspapers();
            }
        }));
        this.disposables.c(EventBus.instance.observe(NewspapersRefreshEvent.class).a(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).a(new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object event) {
                OemHomeViewModel.this.loadNewspapers();
            }
        }));
        this.disposables.c(EventBus.instance.observe(FavoritesChangedEvent.class).a(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).a(new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object event) {
                OemHomeViewModel.onFavoritesChanged(OemHomeViewModel.this);
            }
        }));
        this.disposables.c(EventBus.instance.observe(PublicationResetEvent.class).a(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).a(new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object event) {
                i.b.a.a.a.a(OemHomeViewModel.this.innerPublicationLiveData);
            }
        }));
        this.disposables.c(EventBus.instance.observe(FeedReloadEvent.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object event) {
                OemHomeViewModel.this.setReloadFeedAction();
            }
        }));
        this.disposables.c(EventBus.instance.observe(FavoritesUpdatedEvent.class).a(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).a(new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object event) {
                OemHomeViewModel viewModel = OemHomeViewModel.this;
                // While onboarding is open, favorite changes are applied after it closes
                if (viewModel.onboardingState == OnboardingState.None) {
                    OemHomeViewModel.onFavoritesChanged(viewModel);
                }
            }
        }));
        io.reactivex.Completable load = io.reactivex.Completable.c(new LoadAction(this)).b(io.reactivex.schedulers.Schedulers.io());
        disposables.c(load.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Action() {
            @Override
            public final void run() {
                OemHomeViewModel.this.loadNewspapers();
            }
        }));
        loadChannels();
    }

    @Override
    public LiveData<Resource<Boolean>> getNeedShowOnboarding() {
        LiveData data = Transformations.map(innerPublicationLiveData, new androidx.arch.core.util.Function() {
            @Override
            public final Object apply(Object value) {
                Resource resource = (Resource) value;
                boolean loadLatestIssues = OemHomeViewModel.this.loadLatestIssuesForEachPublication;
                boolean needShow = false;
                if (!loadLatestIssues && resource instanceof Resource.Success) {
                    Resource.Success success = (Resource.Success) resource;
                    if (((PublicationData) success.data).multipleIssues.isEmpty() && ((PublicationData) success.data).latestIssues.isEmpty()) {
                        needShow = true;
                    }
                }
                return resource.withData(Boolean.valueOf(needShow));
            }
        });
        return data;
    }

    @Override
    public AccountState.NewsFeedAPIMode newsFeedApi() {
        PressApp locator = PressApp.instance;
        return locator.getAppConfiguration().home.newsFeedApiMode;
    }

    @Override
    public List<HubItem.Newspaper> getNewspapers() {
        Resource<PublicationData> resource = innerPublicationLiveData.a();
        List newspapers;
        if (resource != null) {
            PublicationData data = resource.getData();
            if (data != null) {
                newspapers = data.newspapers;
                if (newspapers != null) {
                    return newspapers;
                }
            }
        }
        newspapers = kotlin.collections.EmptyList.INSTANCE;
        return newspapers;
    }

    @Override
    public LiveData getHaveMultiplePublications() {
        return haveMultiplePublications;
    }

    @Override
    public void onCleared() {
        favoriteSubscription.clear();
        TitleWithChannelsRepository repository = titleWithChannelsRepository;
        repository.disposables.a();
        repository.cache.clear();
        filteredNewspaperRepository.clear();
        latestIssuesRepository.clear();
        CalendarVM calendar = this.calendarViewModel;
        if (calendar != null) {
            calendar.cache.clear();
        }
        disposables.a();
    }

    public final void loadChannels() {
        if (newsFeedApi() == AccountState.NewsFeedAPIMode.PublicationsRSSFeed) {
            i.b.a.a.a.a(titlesWithChannels);
            TitleWithChannelsRepository repository = titleWithChannelsRepository;
            final class TitlesCallback extends Lambda implements Function1 {
                @Override
                public Object invoke(Object value) {
                    Resource resource = (Resource) value;
                    OemHomeViewModel.this.titlesWithChannels.a(resource);
                    return kotlin.Unit.INSTANCE;
                }

                public TitlesCallback() {
                    super(1);
                }
            }
            TitlesCallback callback = new TitlesCallback();
            Service service = ServiceRegistry.getDefaultService();
            if (service != null) {
                repository.disposables.c(repository.loadTitlesWithChannels(service).a(new TitlesWithChannelsConsumer(repository, callback)));
            }
        }
    }

    public final void loadNewspapers() {
        Service service = ServiceRegistry.getDefaultService();
        if (service != null) {
            NewspaperFilter filter = getFilter(service);
            final class NewspapersCallback extends Lambda implements Function1 {
                @Override
                public Object invoke(Object value) {
                    Resource resource = (Resource) value;
                    OemHomeViewModel.this.updatePublicationLiveData(resource, filter);
                    return kotlin.Unit.INSTANCE;
                }

                public NewspapersCallback() {
                    super(1);
                }
            }
            Resource<List<Publication>> resource = filteredNewspaperRepository.loadForFilterIfNeeded(filter, new NewspapersCallback());
            if (resource != null) {
                updatePublicationLiveData(resource, filter);
            }
        }
    }

    public final void setReloadFeedAction() {
        actionLiveData.b(new OemHomeVMContract.ActionEvent.ReloadFeed());
    }

    @Override
    public MutableLiveData<Boolean> getEmptyCollections() {
        return emptyCollections;
    }

    @Override
    public LiveData getTitlesWithChannels() {
        return titlesWithChannels;
    }

    @Override
    public void onTryAgainPressed() {
        latestIssuesRepository.clear();
        loadNewspapers();
        setReloadFeedAction();
        TitleWithChannelsRepository repository = titleWithChannelsRepository;
        repository.channels = new Resource.NotLoaded<>();
        repository.titles = new Resource.NotLoaded<>();
        loadChannels();
    }

    @Override
    public boolean isSingleTitleMode() {
        PressApp locator = PressApp.instance;
        return locator.getAppConfiguration().home.singleTitleMode;
    }

    @Override
    public void onOnboardingFinished() {
        onboardingState = OnboardingState.Closed;
        // Favorite changes stay deferred for a few seconds after onboarding closes
        favoriteSubscription.add(io.reactivex.internal.operators.completable.CompletableEmpty.INSTANCE.delay(3L, TimeUnit.SECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Action() {
            @Override
            public final void run() {
                OemHomeViewModel viewModel = OemHomeViewModel.this;
                viewModel.onboardingState = OnboardingState.None;
                viewModel.favoriteSubscription.clear();
            }
        }));
        filteredNewspaperRepository.clear();
        loadNewspapers();
        setReloadFeedAction();
    }

    @Override
    public boolean getReopeningWithoutFeed() {
        Bundle bundle = args;
        return bundle != null ? bundle.getBoolean("no_feed") : false;
    }

    @Override
    public CalendarVM getCalendarViewModel() {
        return calendarViewModel;
    }

    @Override
    public LiveData<Resource<PublicationData>> getPublicationLiveData() {
        LiveData data = Transformations.map(innerPublicationLiveData, new androidx.arch.core.util.Function() {
            @Override
            public final Object apply(Object value) {
                Resource resource = (Resource) value;
                OemHomeViewModel viewModel = OemHomeViewModel.this;
                if (!viewModel.loadLatestIssuesForEachPublication || viewModel.getReopeningWithoutFeed()) {
                    if (resource instanceof Resource.Success) {
                        Resource.Success success = (Resource.Success) resource;
                        if (!((PublicationData) success.data).multipleIssues.isEmpty() || !((PublicationData) success.data).latestIssues.isEmpty()) {
                            return resource;
                        }
                    }
                    if (AppUtils.isError(resource)) {
                        resource = new Resource.Error<>(Extensions.getString(OemHomeViewModel.this, R.string.error_connection), true, null, false, 12, null);
                    } else {
                        resource = new Resource.Loading<>(null, false);
                    }
                }
                return resource;
            }
        });
        return data;
    }

    @Override
    public LiveData getActionLiveData() {
        return actionLiveData;
    }

    @Override
    public void onEditPressed() {
        actionLiveData.b(new OemHomeVMContract.ActionEvent.OpenOnboarding());
        onboardingState = OnboardingState.Opened;
        favoriteSubscription.clear();
        io.reactivex.disposables.CompositeDisposable subscription = favoriteSubscription;
        io.reactivex.Flowable favoriteEvents = EventBus.instance.observe(FavoritesUpdatedEvent.class);
        TimeUnit unit = TimeUnit.SECONDS;
        io.reactivex.Scheduler scheduler = io.reactivex.schedulers.Schedulers.computation();
        io.reactivex.internal.functions.ObjectHelper.requireNonNull(unit, "unit is null");
        io.reactivex.internal.functions.ObjectHelper.requireNonNull(scheduler, "scheduler is null");
        // Favorite updates made during onboarding are applied once it has closed
        subscription.add(new io.reactivex.internal.operators.flowable.FlowableDelay<>(favoriteEvents, Math.max(0L, 1L), unit, scheduler, false).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object event) {
                OemHomeViewModel viewModel = OemHomeViewModel.this;
                if (viewModel.onboardingState == OnboardingState.Closed) {
                    OemHomeViewModel.onFavoritesChanged(viewModel);
                }
            }
        }));
    }

    public final void updatePublicationLiveData(Resource<List<Publication>> res, NewspaperFilter filter) {
        List list = res.data();
        boolean multiple = false;
        if (list != null) {
            Resource<PublicationData> current = this.innerPublicationLiveData.a();
            // First load: nothing published successfully yet, or the published list is empty
            int firstLoad;
            if (current != null && AppUtils.hasValue(current)) {
                PublicationData data = current.getData();
                if (data != null) {
                    List<HubItem.Newspaper> newspapers = data.newspapers;
                    if (newspapers != null && newspapers.isEmpty()) {
                        firstLoad = 1;
                    } else {
                        firstLoad = 0;
                    }
                } else {
                    firstLoad = 0;
                }
            } else {
                firstLoad = 1;
            }
            if (firstLoad != 0) {
                haveMultiplePublications.postValue(Boolean.valueOf(list.size() > 1 ? true : multiple));
                Publication first = (Publication) kotlin.collections.CollectionsKt.firstOrNull(list);
                if (first != null) {
                    CalendarVM calendar = this.calendarViewModel;
                    if (calendar == null || !kotlin.jvm.internal.Intrinsics.areEqual(calendar != null ? (Object) calendar.cid : (Object) null, (Object) first.name)) {
                        String cid = first.name;
                        this.calendarViewModel = new CalendarVM(cid);
                    }
                }
                if (newsFeedApi() != AccountState.NewsFeedAPIMode.PublicationsRSSFeed && collectionsViewModel == null) {
                    Application application = getApplication();
                    Bundle bundle = new Bundle();
                    CollectionViewModel collections = new CollectionViewModel(application, bundle);
                    Service service = ServiceRegistry.getDefaultService();
                    if (service != null) {
                        io.reactivex.disposables.Disposable disposable = collections.loadCollections(service, null).d();
                        collections.disposables.c(disposable);
                    }
                    collections.collectionsLiveData.a(new CollectionsObserver(this));
                    collectionsViewModel = collections;
                }
            }
            disposables.c(Single.a(new SortNewspapersCallable(this, list, filter)).b(io.reactivex.schedulers.Schedulers.computation()).a(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).e(new SortedNewspapersConsumer(this)));
        } else if (res instanceof Resource.Loading) {
            MutableLiveData<Resource<PublicationData>> publication = this.innerPublicationLiveData;
            Resource<PublicationData> current = publication.a();
            publication.b(current != null ? Resource.loading(current, null, false, 3, null) : new Resource.Loading(null, false));
        } else if (res instanceof Resource.Error) {
            this.innerPublicationLiveData.b(new Resource.Error("", true, null, false));
        }
    }

    public static final void onFavoritesChanged(OemHomeViewModel viewModel) {
        viewModel.filteredNewspaperRepository.clear();
        viewModel.loadNewspapers();
        viewModel.setReloadFeedAction();
    }

    @Override
    public NewspaperFilter getFilter(Service service) {
        String title = Extensions.getString(this, R.string.newspaper_details_label);
        if ((title != null && title.length() != 0 ? 0 : 1) != 0) {
            title = Extensions.getString(this, R.string.newspaper_details_label_placeholder);
        }
        NewspaperFilter filter;
        if (this.loadLatestIssuesForEachPublication) {
            filter = new NewspaperFilter(NewspaperFilter.Mode.LatestIssueDates);
            filter.setSort(NewspaperFilter.Sort.Date);
            filter.setService(service);
            filter.setTitle(title);
            String name = service.host;
            filter.serviceName = name;
            filter.groupTitles = false;
        } else if (onboardingSupported) {
            filter = new NewspaperFilter(NewspaperFilter.Mode.Favorites);
            filter.setSort(NewspaperFilter.Sort.Date);
            filter.setService(service);
            filter.setTitle(title);
            String name = service.host;
            filter.serviceName = name;
        } else {
            filter = new NewspaperFilter(NewspaperFilter.Mode.All);
            filter.setSort(NewspaperFilter.Sort.Order);
            filter.setService(service);
            filter.setTitle(title);
            String name = service.host;
            filter.serviceName = name;
        }
        return filter;
    }

    public final void onMultipleIssuesLoaded(Resource<List<Publication>> result) {
        Resource<PublicationData> current = innerPublicationLiveData.a();
        PublicationData data;
        if (current != null) {
            data = current.getData();
        } else {
            data = null;
        }
        Iterable issues = (List<Publication>) result.data();
        if (issues != null) {
            List<HubItem.Newspaper> newspapers;
            int size;
            if (data != null && (newspapers = data.newspapers) != null) {
                size = newspapers.size();
            } else {
                size = 0;
            }
            int multiple = size > 1 ? 1 : 0;
            if (data != null) {
                ArrayList<HubItem.Newspaper> list = new ArrayList<>(Extensions.collectionSizeOrDefault(issues, 10));
                for (Publication issue : (Iterable<Publication>) issues) {
                    HubItem.Newspaper newspaper;
                    newspaper = new HubItem.Newspaper(issue, !loadLatestIssuesForEachPublication || multiple != 0, false, false, false);
                    list.add(newspaper);
                }
                data.multipleIssues = list;
            }
        }
        innerPublicationLiveData.b(result.withData(data));
    }

    public final synchronized void onLoadedLatestIssues(Resource<List<Publication>> latestIssuesData, kotlin.Pair<? extends Service, String> latestIssuesKey) {
        Service service = ServiceRegistry.getDefaultService();
        boolean sameService = kotlin.jvm.internal.Intrinsics.areEqual((Service) latestIssuesKey.getFirst(), service);
        int allLoaded = 1;
        // Results for a service that is no longer primary are dropped
        if (!sameService) {
            return;
        }
        if (latestIssuesData instanceof Resource.Error) {
            innerPublicationLiveData.b(new Resource.Error("", true, null, false));
        }
        if (latestIssuesData instanceof Resource.Success) {
            PublicationData publication = AppUtils.getValueOrNull(innerPublicationLiveData.a());
            if (publication != null) {
                Map latestIssues = publication.latestIssues;
                Object key = latestIssuesKey.getSecond();
                Iterable issues = (Iterable) ((Resource.Success) latestIssuesData).data;
                Collection collection = new ArrayList<>(Extensions.collectionSizeOrDefault(issues, 10));
                for (Publication issue : (Iterable<Publication>) issues) {
                    collection.add(new HubItem.Newspaper(issue, false, false, false, false));
                }
                latestIssues.put(key, collection);
                // Publish only once every newspaper has its latest issues
                for (HubItem.Newspaper newspaper : publication.newspapers) {
                    String cid = newspaper.getNewspaper().name;
                    if (publication.latestIssues.get(cid) == null) {
                        allLoaded = 0;
                    }
                }
                if (allLoaded != 0) {
                    innerPublicationLiveData.b(new Resource.Success(publication, false, 2, null));
                }
            } else {
                innerPublicationLiveData.b(new Resource.Error("", true, null, false));
            }
        }
    }

    public enum OnboardingState {
        None,
        Opened,
        Closed;

        OnboardingState() {}
    }
}
