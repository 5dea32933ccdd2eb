package app.oem.onboarding.vm;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.CategoriesRepository;
import com.evsanor.pressreader.android.publications.model.FilteredNewspapersRepository;
import com.evsanor.pressreader.android.publications.model.PubHubConfiguration;
import com.evsanor.pressreader.android.publications.model.PubHubConfigurationKt;
import com.evsanor.pressreader.android.publications.model.SearchRepository;
import com.evsanor.pressreader.android.publications.model.Section;
import com.evsanor.pressreader.android.publications.model.SubscribedNewspapersRepository;

import app.article.util.ArticleUtils;
import app.catalog.CatalogRegistry;
import app.catalog.Category;
import app.catalog.Publication;
import app.events.EventBus;
import app.pdf.thumbnail.IssueRequest;
import app.pdf.thumbnail.glide.GlideRequests;
import app.di.providers.PressApp;
import app.feed.net.FavoriteUpdater;
import app.feed.net.RestRequest;
import app.main.startup.StringResources;
import app.notify.ErrorAction;
import app.notify.ErrorEvent;
import app.notify.Resource;
import app.notify.ServiceRegistry;
import app.notify.events.CatalogLoadedEvent;
import app.notify.events.CatalogResetEvent;
import app.notify.events.ItemsUpdatedEvent;
import app.notify.events.ResetRequest;
import app.oem.onboarding.model.OnboardingItem;
import app.util2.AppUtils;
import app.util.StringUtils;
import onboarding.model.OnboardingStatusController;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.Transformations;

import io.reactivex.Single;

@Metadata(bv = {1, 0, 3}, d1 = "\0\u00fa\u0001\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010!\n\0\n\u0002\u0010#\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0007\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\t\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\t\n\u0002\u0018\u0002\n\u0002\b\u000b\u0018\u00002\u00020\u00012\u00020\u0002B\u0015\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u0012\u0006\u0010\u0005\u001a\u00020\u0006\u00a2\u0006\u0002\u0010\u0007J0\u00107\u001a\u00020\u001d2\u0010\u00108\u001a\f\u0012\b\u0012\u0006\u0012\u0002\b\u00030+092\f\u0010:\u001a\b\u0012\u0004\u0012\u00020\u001f0;2\u0006\u0010<\u001a\u00020=H\u0002J<\u0010>\u001a\u00020\u001d2\u0010\u00108\u001a\f\u0012\b\u0012\u0006\u0012\u0002\b\u00030+092\f\u0010:\u001a\b\u0012\u0004\u0012\u00020\u001f0;2\u0006\u0010?\u001a\u00020@2\n\b\u0002\u0010A\u001a\u0004\u0018\u00010BH\u0002J(\u0010C\u001a\u00020\u001d2\u0010\u00108\u001a\f\u0012\b\u0012\u0006\u0012\u0002\b\u00030+092\f\u0010:\u001a\b\u0012\u0004\u0012\u00020\u001f0;H\u0002J\u001a\u0010D\u001a\u00020E2\u0010\u00108\u001a\f\u0012\b\u0012\u0006\u0012\u0002\b\u00030+09H\u0002J\u001c\u0010F\u001a\u00020\u00182\b\u0010G\u001a\u0004\u0018\u00010H2\b\u0010I\u001a\u0004\u0018\u00010HH\u0002J\b\u0010J\u001a\u00020EH\u0002J\b\u0010K\u001a\u00020\u001dH\u0002J\u0010\u0010L\u001a\u00020E2\u0006\u0010M\u001a\u00020\"H\u0002J\u0010\u0010N\u001a\u00020\"2\u0006\u0010O\u001a\u00020PH\u0002J\u000e\u0010Q\u001a\u00020\"2\u0006\u0010R\u001a\u00020SJ\b\u0010T\u001a\u00020\u001dH\u0002J\u0010\u0010U\u001a\u00020\u001d2\u0006\u0010V\u001a\u00020\u001fH\u0016J\u0016\u0010W\u001a\u0010\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u001f0*\u0018\u00010)H\u0002J\b\u0010X\u001a\u00020\u001dH\u0016J\b\u0010Y\u001a\u00020EH\u0014J\b\u0010Z\u001a\u00020EH\u0016J;\u0010[\u001a\u00020E2\u0006\u0010\\\u001a\u00020]2\u0006\u0010^\u001a\u00020_2!\u0010`\u001a\u001d\u0012\u0013\u0012\u00110b\u00a2\u0006\f\bc\u0012\b\bd\u0012\u0004\b\b(e\u0012\u0004\u0012\u00020E0aH\u0016J\u0018\u0010f\u001a\u00020E2\u0006\u0010g\u001a\u00020\u001d2\u0006\u0010V\u001a\u00020\u001fH\u0016J\b\u0010h\u001a\u00020EH\u0016J\u0010\u0010i\u001a\u00020E2\u0006\u0010j\u001a\u00020\"H\u0016J\b\u0010k\u001a\u00020EH\u0016J\b\u0010l\u001a\u00020mH\u0002J\b\u0010n\u001a\u00020EH\u0002J\u001a\u0010o\u001a\u00020E2\u0006\u0010G\u001a\u00020H2\b\u0010I\u001a\u0004\u0018\u00010HH\u0002J\u0010\u0010p\u001a\u00020E2\u0006\u0010q\u001a\u00020\u001fH\u0002J\u0018\u0010r\u001a\u00020E2\u0006\u0010V\u001a\u00020\u001f2\u0006\u0010s\u001a\u00020\u001dH\u0002J\u0010\u0010t\u001a\u00020E2\u0006\u0010u\u001a\u00020\u0015H\u0002J\b\u0010v\u001a\u00020EH\u0002J\b\u0010w\u001a\u00020EH\u0002R\u001a\u0010\b\u001a\b\u0012\u0004\u0012\u00020\n0\tX\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u000b\u0010\fR\u0011\u0010\u0005\u001a\u00020\u0006\u00a2\u0006\b\n\0\u001a\u0004\b\r\u0010\u000eR\u000e\u0010\u000f\u001a\u00020\u0010X\u0082\u0004\u00a2\u0006\u0002\n\0R\u001a\u0010\u0011\u001a\b\u0012\u0004\u0012\u00020\u00120\tX\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0013\u0010\fR\u001a\u0010\u0014\u001a\b\u0012\u0004\u0012\u00020\u00150\tX\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0016\u0010\fR\u001a\u0010\u0017\u001a\b\u0012\u0004\u0012\u00020\u00180\tX\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0019\u0010\fR\u000e\u0010\u001a\u001a\u00020\u001bX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u001c\u001a\u00020\u001dX\u0082\u000e\u00a2\u0006\u0002\n\0R\u001a\u0010\u001e\u001a\b\u0012\u0004\u0012\u00020\u001f0\tX\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b \u0010\fR\u0014\u0010!\u001a\u00020\"8VX\u0096\u0004\u00a2\u0006\u0006\u001a\u0004\b#\u0010$R\u000e\u0010%\u001a\u00020&X\u0082\u0004\u00a2\u0006\u0002\n\0R*\u0010'\u001a\u0018\u0012\u0014\u0012\u0012\u0012\u000e\u0012\f\u0012\b\u0012\u0006\u0012\u0002\b\u00030+0*0)0(X\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b,\u0010-R*\u0010.\u001a\u0018\u0012\u0014\u0012\u0012\u0012\u000e\u0012\f\u0012\b\u0012\u0006\u0012\u0002\b\u00030+0*0)0\tX\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b/\u0010\fR\u001e\u00100\u001a\u0012\u0012\u0004\u0012\u00020\u001f01j\b\u0012\u0004\u0012\u00020\u001f`2X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u00103\u001a\u000204X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u00105\u001a\u000206X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006x", d2 = {"Lcom/evsanor/pressreader/android/oem/onboarding/vm/OemOnboardingViewModel;", "Landroidx/lifecycle/AndroidViewModel;", "Lcom/evsanor/pressreader/android/oem/onboarding/vm/OemOnboardingVMContract;", "application", "Landroid/app/Application;", "args", "Landroid/os/Bundle;", "(Landroid/app/Application;Landroid/os/Bundle;)V", "actionRequest", "Landroidx/lifecycle/MutableLiveData;", "Lcom/evsanor/pressreader/android/oem/onboarding/vm/OemOnboardingVMContract$ActionRequest;", "getActionRequest", "()Landroidx/lifecycle/MutableLiveData;", "getArgs", "()Landroid/os/Bundle;", "categoriesRepository", "Lcom/evsanor/pressreader/android/publications/model/CategoriesRepository;", "continueState", "Lcom/evsanor/pressreader/android/oem/onboarding/vm/OemOnboardingVMContract$ContinueState;", "getContinueState", "currentScreen", "Lcom/evsanor/pressreader/android/oem/onboarding/vm/OemOnboardingVMContract$Screen;", "getCurrentScreen", "error", "Lcom/evsanor/pressreader/android/core/ErrorEvent;", "getError", "filteredNewspapers", "Lcom/evsanor/pressreader/android/publications/model/FilteredNewspapersRepository;", "isCleared", "", "newspaperState", "Lcom/evsanor/pressreader/android/core/catalog/Newspaper;", "getNewspaperState", "searchQuery", "", "getSearchQuery", "()Ljava/lang/String;", "searchRepository", "Lcom/evsanor/pressreader/android/publications/model/SearchRepository;", "searchResultLiveData", "Landroidx/lifecycle/LiveData;", "Lcom/evsanor/pressreader/android/core/Resource;", "", "Lcom/evsanor/pressreader/android/oem/onboarding/model/OnboardingItem;", "getSearchResultLiveData", "()Landroidx/lifecycle/LiveData;", "sectionsLiveData", "getSectionsLiveData", "selectedNewspapers", "Ljava/util/HashSet;", "Lkotlin/collections/HashSet;", "subscribedNewspapers", "Lcom/evsanor/pressreader/android/publications/model/SubscribedNewspapersRepository;", "subscriptions", "Lio/reactivex/disposables/CompositeDisposable;", "addCategoriesSections", "sections", "", "addedNewspapers", "", "config", "Lcom/evsanor/pressreader/android/publications/model/Section;", "addPublicationSection", "filter", "Lcom/evsanor/pressreader/android/core/catalog/NewspaperFilter;", "service", "Lcom/evsanor/pressreader/android/core/Service;", "addSubscribedNewspapersSection", "addTopHeader", "", "buildError", "positiveCallback", "Ljava/lang/Runnable;", "negativeCallback", "clearPublicationsData", "clearSearchResult", "finish", "destination", "getHeaderDescription", "mode", "Lcom/evsanor/pressreader/android/core/catalog/NewspaperFilter$Mode;", "getString", "resId", "", "isEditMode", "isNewspaperAdded", "newspaper", "loadFavoritesIfNeeded", "onBackClicked", "onCleared", "onContinueClicked", "onImageRequested", "glide", "Lcom/evsanor/pressreader/android/core/graphics/glide/GlideRequests;", "params", "Lcom/evsanor/pressreader/android/core/graphics/LoadIssueThumbnailParams;", "callback", "Lkotlin/Function1;", "Landroid/graphics/Bitmap;", "Lkotlin/ParameterName;", "name", "image", "onNewspaperClicked", "inSearch", "onSearchClicked", "onSearchTextChanged", "text", "onTryAgainClicked", "pubHubConfiguration", "Lcom/evsanor/pressreader/android/publications/model/PubHubConfiguration;", "rebuildSections", "setError", "setNewspaperChanged", "publication", "setNewspaperSelected", "isSelected", "setScreen", "screen", "subscribeOnEvents", "updateContinueState", "sdk_oem_release"}, k = 1, mv = {1, 1, 16})
public final class OemOnboardingViewModel extends AndroidViewModel
implements OemOnboardingViewModelContract {
    
    public boolean isCleared;
    public final io.reactivex.disposables.CompositeDisposable subscriptions;
    public final CategoriesRepository categoriesRepository;
    public final SubscribedNewspapersRepository subscribedNewspapers;
    public final FilteredNewspapersRepository filteredNewspapers;
    public final SearchRepository searchRepository;
    public final MutableLiveData<Resource<List<OnboardingItem<?>>>> sectionsLiveData;
    public final LiveData<Resource<List<OnboardingItem<?>>>> searchResultLiveData;
    public final MutableLiveData<Publication> newspaperState;
    public final MutableLiveData<ErrorEvent> error;
    public final MutableLiveData<Screen> currentScreen;
    public final MutableLiveData<NavigationEvent> actionRequest;
    public final MutableLiveData<ContinueState> continueState;
    public final HashSet<Publication> selectedNewspapers;
    public final Bundle args;
    
    // Bit 8 of defaults makes the section fall back to the primary service.
    public static boolean addPublicationSection(OemOnboardingViewModel viewModel, List sections, Set addedNewspapers, NewspaperFilter filter, Service service, int defaults) {
        if ((defaults & 8) != 0) {
            service = ServiceRegistry.getDefaultService();
        }
        Resource<List<Publication>> resource = null;
        if (service != null) {
            filter.setService(service);
            resource = viewModel.filteredNewspapers.loadForFilterIfNeeded(filter, new FilterLoadedCallback(viewModel));
            Iterable newspapers;
            if (resource == null || (newspapers = resource.data()) == null) {
                newspapers = EmptyList.INSTANCE;
            }
            ArrayList newlyAdded = new ArrayList<>();
            for (Object item : newspapers) {
                if (!addedNewspapers.contains((Publication) item)) {
                    newlyAdded.add(item);
                }
            }
            if (!newlyAdded.isEmpty()) {
                addedNewspapers.addAll(newlyAdded);
                String description = filter.mode.ordinal() != 4 ? "" : viewModel.getString(StringResources.oem_recommended_newspaper_header);
                OnboardingItem.HeaderType style = sections.isEmpty() ? OnboardingItem.HeaderType.Big
                        : OnboardingItem.HeaderType.Normal;
                sections.add(new OnboardingItem.HeaderItem(filter.title, description, style));
                for (Publication newspaper : (ArrayList<Publication>) newlyAdded) {
                    sections.add(new OnboardingItem.PublicationItem(newspaper));
                }
            }
        }
        return AppUtils.isLoading(resource);
    }
    
    public final void rebuildSections() {
        Set addedNewspapers = new HashSet<>();
        List items = new ArrayList<>();
        Service service = ServiceRegistry.getDefaultService();
        boolean loading = true;
        Resource<List<Publication>> servicesResource;
        if (service != null) {
            NewspaperFilter filter = AppUtils.createServicesFilter(ArticleUtils.listOfElements(new Service[]{service}));
            servicesResource = filteredNewspapers.loadForFilterIfNeeded(filter, new ServicesLoadedCallback(this));
        } else {
            servicesResource = null;
        }
        boolean servicesLoading = servicesResource instanceof Resource.Loading;
        Resource<List<Publication>> subscribedResource;
        if (ServiceRegistry.getDefaultService() != null) {
            subscribedResource = subscribedNewspapers.loadIfNeeded(new SubscribedLoadedCallback(this));
            List subscribed = subscribedResource.data();
            if (subscribed == null) {
                subscribed = EmptyList.INSTANCE;
            }
            if (!subscribed.isEmpty()) {
                addedNewspapers.addAll(subscribed);
                String header = getString(StringResources.oem_subscribed_newspapers_header);
                items.add(new OnboardingItem.HeaderItem(header, "", OnboardingItem.HeaderType.Big));
                for (Publication newspaper : (List<Publication>) subscribed) {
                    items.add(new OnboardingItem.PublicationItem(newspaper));
                }
            }
        } else {
            subscribedResource = null;
        }
        boolean subscribedLoading = AppUtils.isLoading(subscribedResource);
        List sectionConfigs;
        if (subscribedLoading) {
            sectionConfigs = EmptyList.INSTANCE;
        } else {
            PressApp locator = PressApp.instance;
            sectionConfigs = (locator.getAppConfiguration().oem.explorerEnabled ? PubHubConfiguration.Companion.getOem_explorer()
                    : PubHubConfiguration.Companion.getDefault()).getItems();
        }
        ArrayList sections = new ArrayList<>();
        Iterator iterator = sectionConfigs.iterator();
        boolean stop;
        // Sections are added in order until one of them is still loading.
        do {
            if (!iterator.hasNext()) {
                loading = subscribedLoading;
                break;
            }
            Section section = (Section) iterator.next();
            NewspaperFilter.Sort sortType = PubHubConfigurationKt.toNewspaperFilterSortType(section.getSort());
            int ordinal = section.getType().ordinal();
            if (ordinal != 1) {
                if (ordinal != 3) {
                    if (ordinal != 6) {
                        switch (ordinal) {
                            case 9:
                                stop = addPublicationSection(this, sections, addedNewspapers, AppUtils.createRecommendedFilter(), null, 8);
                                break;
                            case 10:
                                stop = addPublicationSection(this, sections, addedNewspapers, AppUtils.createLanguageFilter(sortType), null, 8);
                                break;
                            case 11:
                                stop = addPublicationSection(this, sections, addedNewspapers, AppUtils.createCountryFilter(sortType), null, 8);
                                break;
                            default:
                                stop = false;
                                break;
                        }
                    } else {
                        stop = addPublicationSection(this, sections, addedNewspapers, AppUtils.createLocalFilter(sortType), null, 8);
                    }
                } else {
                    categoriesRepository.loadCategoriesIfNeeded(new CategoriesLoadedCallback(this));
                    List<Category> categories = (List) categoriesRepository.getCategories().data();
                    stop = categoriesRepository.getCategories() instanceof Resource.Loading;
                    if (categories != null && !categories.isEmpty()) {
                        NewspaperFilter.Sort categorySortType = PubHubConfigurationKt.toNewspaperFilterSortType(section.getSort());
                        Iterator<Category> categoryIterator = AppUtils.sortCategories(categories, categorySortType).iterator();
                        do {
                            if (!categoryIterator.hasNext()) {
                                break;
                            }
                            stop = addPublicationSection(this, sections, addedNewspapers, AppUtils.createCategoryFilter(categoryIterator.next(), categorySortType), null, 8);
                        } while (!stop);
                    }
                }
            } else {
                stop = addPublicationSection(this, sections, addedNewspapers, AppUtils.createFeaturedFilter(), null, 8);
            }
        } while (!stop);
        items.addAll(sections);
        Resource result;
        if (!servicesLoading && items.size() > 0) {
            String header = getString(StringResources.oem_onboarding_header);
            items.add(0, new OnboardingItem.HeaderItem(header, "", OnboardingItem.HeaderType.Top));
            result = new Resource.Loaded<>(items, false);
        } else {
            result = !servicesLoading && !subscribedLoading && !loading
                    ? new Resource.Error<>(getString(StringResources.error_contacting_server), true, null, false)
                    : new Resource.Loading<>(null, false);
        }
        sectionsLiveData.setValue(result);
        updateContinueState();
    }
    
    @java.lang.Override()
    public void onNewspaperClicked(boolean inSearch, Publication newspaper) {
        Service service = ServiceRegistry.getDefaultService();
        if (service != null) {
            boolean wasSelected = selectedNewspapers.contains(newspaper);
            boolean add = !wasSelected;
            if (add) {
                selectedNewspapers.add(newspaper);
            } else {
                selectedNewspapers.remove(newspaper);
            }
            updateContinueState();
            String path = add ? "mynewspapers/AddByCid" : "mynewspapers/DeleteMyNewspaper";
            RestRequest request = new RestRequest(service, path);
            String cid = newspaper.name;
            request.uriBuilder.appendQueryParameter("cid", cid == null ? "" : cid);
            Single single = request.execute().doAfterSuccess(new FavoriteUpdater(add, newspaper, service));
            io.reactivex.Completable completable = new io.reactivex.internal.operators.completable.CompletableFromSingle<>(single);
            io.reactivex.Completable scheduled = completable.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
            // Retries the request up to three times.
            io.reactivex.Flowable retried = (scheduled instanceof io.reactivex.internal.fuseable.FuseToFlowable ? ((io.reactivex.internal.fuseable.FuseToFlowable) scheduled).fuseToFlowable() : new io.reactivex.internal.operators.completable.CompletableToFlowable<>(scheduled)).retry(3L);
            io.reactivex.internal.functions.ObjectHelper.requireNonNull(retried, "publisher is null");
            new io.reactivex.internal.operators.completable.CompletableFromPublisher(retried).subscribe(new io.reactivex.functions.Action() {
                @Override
                public final void run() {
                    if (isCleared) {
                        return;
                    }
                    newspaperState.setValue(newspaper);
                    newspaperState.setValue((Publication) null);
                }
            }, new io.reactivex.functions.Consumer() {
                @Override
                public void accept(Object value) {
                    Throwable throwable = (Throwable) value;
                    if (!isCleared) {
                        if (throwable != null) {
                            throwable.printStackTrace();
                        }
                        // Restore the selection the request failed to change.
                        if (wasSelected) {
                            selectedNewspapers.add(newspaper);
                        } else {
                            selectedNewspapers.remove(newspaper);
                        }
                        newspaperState.setValue(newspaper);
                        newspaperState.setValue((Publication) null);
                        updateContinueState();
                        RetryAction retry = new RetryAction(OemOnboardingViewModel.this, inSearch, newspaper);
                        String title = getString(StringResources.error_dialog_title);
                        String message = getString(StringResources.error_contacting_server);
                        String retryText = getString(StringResources.btn_retry);
                        String cancelText = getString(StringResources.btn_cancel);
                        ErrorAction positive = new ErrorAction(retryText, retry);
                        ErrorAction negative = new ErrorAction(cancelText, null);
                        ErrorEvent event = new ErrorEvent(title, message, positive, negative);
                        error.setValue(event);
                        error.setValue((ErrorEvent) null);
                    }
                }
            });
        }
    }
    
    @java.lang.Override()
    public void onSearchTextChanged(java.lang.String text) {
        searchRepository.search(text);
    }
    
    @java.lang.Override()
    public void onImageRequested(GlideRequests glide, IssueRequest params, kotlin.jvm.functions.Function1<? super android.graphics.Bitmap, kotlin.Unit> callback) {
        params.createRequest(glide).into(new BitmapTarget(callback, params, params.width, Integer.MIN_VALUE));
    }
    
    public final void updateContinueState() {
        Screen screen = currentScreen.getValue();
        boolean loaded = AppUtils.isSuccess(sectionsLiveData.getValue());
        String mode = args.getString("MODE_KEY");
        boolean editPublications = Intrinsics.areEqual(mode, "MODE_EDIT_PUBLICATIONS");
        boolean editMode;
        if (!editPublications && !Intrinsics.areEqual(mode, "MODE_EDIT_INTERESTS")) {
            editMode = false;
        } else {
            editMode = true;
        }
        ContinueState state;
        if (screen == Screen.Publications && loaded) {
            if (screen != null && screen.ordinal() == 0 && !selectedNewspapers.isEmpty()) {
                state = new ContinueState.Continue(editMode);
            } else {
                state = new ContinueState.Skip(editMode);
            }
        } else {
            state = new ContinueState.Hidden();
        }
        if (!Intrinsics.areEqual(state, continueState.getValue())) {
            continueState.setValue(state);
        }
    }
    
    public final java.lang.String getString(int resId) {
        Application application = getApplication();
        return application.getResources().getString(resId);
    }
    
    public final void finish(java.lang.String destination) {
        boolean skipped = continueState.getValue() instanceof ContinueState.Skip;
        actionRequest.setValue(new NavigationEvent.Navigate(destination, skipped));
        actionRequest.setValue((NavigationEvent) null);
    }
    
    @java.lang.Override()
    public boolean onBackClicked() {
        if (currentScreen.getValue() == Screen.PublicationsSearch) {
            searchRepository.cancelSearchIfNeeded();
            searchRepository.clearResult();
            currentScreen.setValue(Screen.Publications);
            updateContinueState();
        } else {
            finish("DESTINATION_SCREEN_BACK");
        }
        return true;
    }
    
    @java.lang.Override()
    public void onTryAgainClicked() {
        if (currentScreen.getValue() == Screen.Publications) {
            filteredNewspapers.clear();
            categoriesRepository.clear();
            subscribedNewspapers.clear();
            searchRepository.clear();
            CatalogRegistry.getOrCreateCatalog(ServiceRegistry.getDefaultService(), true);
            rebuildSections();
        }
    }
    
    @java.lang.Override()
    public void onContinueClicked() {
        if (OnboardingStatusController.companion.getInstance() == null) {
            throw null;
        }
        PressApp locator = PressApp.instance;
        locator.onboardingSettings.completeOnboarding();
        String destination = args.getString("DESTINATION_SCREEN_KEY", "DESTINATION_SCREEN_HOME");
        finish(destination);
    }
    
    @java.lang.Override()
    public void onSearchClicked() {
        currentScreen.setValue(Screen.PublicationsSearch);
        updateContinueState();
    }
    
    @java.lang.Override()
    public boolean isNewspaperAdded(Publication newspaper) {
        return selectedNewspapers.contains(newspaper);
    }
    
    @java.lang.Override()
    public void onCleared() {
        isCleared = true;
        subscriptions.clear();
        searchRepository.clear();
        filteredNewspapers.clear();
        categoriesRepository.clear();
        subscribedNewspapers.clear();
        searchRepository.clear();
    }
    
    @java.lang.Override()
    public LiveData getSectionsLiveData() {
        return sectionsLiveData;
    }
    
    @java.lang.Override()
    public LiveData<Resource<List<OnboardingItem<?>>>> getSearchResultLiveData() {
        return searchResultLiveData;
    }
    
    @java.lang.Override()
    public LiveData getNewspaperState() {
        return newspaperState;
    }
    
    @java.lang.Override()
    public LiveData getError() {
        return error;
    }
    
    @java.lang.Override()
    public LiveData getCurrentScreen() {
        return currentScreen;
    }
    
    @java.lang.Override()
    public LiveData getActionRequest() {
        return actionRequest;
    }
    
    @java.lang.Override()
    public LiveData getContinueState() {
        return continueState;
    }
    
    @java.lang.Override()
    public java.lang.String getSearchQuery() {
        return searchRepository.getSearchQuery();
    }
    
    public OemOnboardingViewModel(android.app.Application application, android.os.Bundle args) {
        super(application);
        this.args = args;
        subscriptions = new io.reactivex.disposables.CompositeDisposable();
        subscribedNewspapers = new SubscribedNewspapersRepository();
        filteredNewspapers = new FilteredNewspapersRepository();
        searchRepository = new SearchRepository(true, false, false, false, false);
        categoriesRepository = new CategoriesRepository();
        sectionsLiveData = new MutableLiveData<>();
        searchResultLiveData = Transformations.map(searchRepository.getSearchResult(), SearchResultMapper.INSTANCE);
        newspaperState = new MutableLiveData<>();
        error = new MutableLiveData<>();
        currentScreen = new MutableLiveData<>();
        continueState = new MutableLiveData<>();
        actionRequest = new MutableLiveData<>();
        selectedNewspapers = new HashSet<>();
        currentScreen.setValue(Screen.Publications);
        StringUtils.setLoading(sectionsLiveData);
        subscriptions.add(EventBus.INSTANCE.observe(CatalogLoadedEvent.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new CatalogLoadedHandler(this)));
        subscriptions.add(EventBus.INSTANCE.observe(CatalogResetEvent.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new CatalogResetHandler(this)));
        subscriptions.add(EventBus.INSTANCE.observe(ItemsUpdatedEvent.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ItemsUpdatedHandler(this)));
        subscriptions.add(EventBus.INSTANCE.observe(ResetRequest.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ResetRequestHandler(this)));
        rebuildSections();
    }
}
