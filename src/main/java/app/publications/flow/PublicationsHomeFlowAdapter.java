package app.publications.flow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.home.view.PublicationsHomeView;
import com.evsanor.pressreader.android.publications.model.FilteredNewspapersRepository;
import com.evsanor.pressreader.android.publications.model.HubItem;

import app.article.util.ArticleUtils;
import app.articlehtml.ArticleHtmlController;
import app.campaign.ui.CardHolderFactory;
import app.campaign.ui.ParallaxItemViewHolder;
import app.campaign.ui.PublicationHeaderViewHolder;
import app.catalog.CatalogRegistry;
import app.catalog.Publication;
import app.collections.adapter.SuggestionFeedAdapter;
import app.core.StringResourceIds;
import app.data.newspaper.NewspaperDao;
import app.di.providers.PressApp;
import app.feed.home.ArticleSource;
import app.feed.net.ServiceSettings;
import app.notify.Resource;
import app.notify.ServiceRegistry;
import app.pdf.PdfDocumentController;
import app.reading.view.PageSizeCalculator;
import app.util2.AppUtils;
import home.publications.hub.PublicationsHubViewHolder;
import home.publications.hub.model.HubSection;
import seltanix.blocks.FlowBlock;
import seltanix.blocks.MediaBlock;
import seltanix.blocks.NewspaperBlock;
import seltanix.blocks.SectionHeaderBlock;
import pelridor.settings.FlowBlockListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@Metadata(bv = {1, 0, 3}, d1 = {"\u0000\u0084\u0001\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u000b\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0007\n\u0002\u0010!\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\u00020\u0001BE\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\b\u0010\u0006\u001a\u0004\u0018\u00010\u0007\u0012\b\u0010\b\u001a\u0004\u0018\u00010\t\u0012\b\u0010\n\u001a\u0004\u0018\u00010\u000b\u0012\u0006\u0010\f\u001a\u00020\r\u0012\b\u0010\u000e\u001a\u0004\u0018\u00010\u000f\u00a2\u0006\u0002\u0010\u0010J2\u0010 \u001a\b\u0012\u0004\u0012\u00020\"0!2\f\u0010#\u001a\b\u0012\u0004\u0012\u00020\"0!2\f\u0010$\u001a\b\u0012\u0004\u0012\u00020\u00190\u00182\u0006\u0010%\u001a\u00020&H\u0002J\u000e\u0010\'\u001a\u00020(2\u0006\u0010%\u001a\u00020&J\"\u0010)\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\"0!0*2\f\u0010#\u001a\b\u0012\u0004\u0012\u00020\"0!H\u0014J*\u0010+\u001a\u00020,2\f\u0010#\u001a\b\u0012\u0004\u0012\u00020\"0!2\u0012\u0010-\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\"0!0.H\u0002J*\u0010/\u001a\u00020,2\f\u0010#\u001a\b\u0012\u0004\u0012\u00020\"0!2\u0012\u0010-\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\"0!0.H\u0002J\u0014\u00100\u001a\u00020,2\n\u00101\u001a\u0006\u0012\u0002\b\u000302H\u0016J\u001c\u00103\u001a\b\u0012\u0004\u0012\u00020\u00190\u00182\f\u0010\u0017\u001a\b\u0012\u0004\u0012\u00020\u00190\u0018H\u0002R\u000e\u0010\u0011\u001a\u00020\u0012X\u0082\u0004\u00a2\u0006\u0002\n\u0000R\u0011\u0010\u0013\u001a\u00020\u0014\u00a2\u0006\b\n\u0000\u001a\u0004\b\u0015\u0010\u0016R \u0010\u0017\u001a\b\u0012\u0004\u0012\u00020\u00190\u0018X\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\u001a\u0010\u001b\"\u0004\b\u001c\u0010\u001dR\u0011\u0010\u001e\u001a\u00020\u0014\u00a2\u0006\b\n\u0000\u001a\u0004\b\u001f\u0010\u0016\u00a8\u00064"}, d2 = {"Lcom/evsanor/pressreader/android/view/PublicationsHomeFlowAdapter;", "Lcom/evsanor/pressreader/android/reading/seltanix/views/adapters/HomeFlowAdapter;", "provider", "Lcom/evsanor/pressreader/android/reading/seltanix/adapters/DataProvider;", "listener", "Lcom/evsanor/pressreader/android/reading/seltanix/flows/FlowListener;", "pdf", "Lep/odyssey/PdfDocumentController;", "articlePreviewLayoutManager", "Lcom/evsanor/pressreader/android/reading/seltanix/views/ArticlePreviewLayoutManager;", "mode", "Lcom/evsanor/pressreader/android/reading/pelridor/ArticleHtmlController$Mode;", "loadDataOnInit", "", "doOnComplete", "Ljava/lang/Runnable;", "(Lcom/evsanor/pressreader/android/reading/seltanix/adapters/DataProvider;Lcom/evsanor/pressreader/android/reading/seltanix/flows/FlowListener;Lep/odyssey/PdfDocumentController;Lcom/evsanor/pressreader/android/reading/seltanix/views/ArticlePreviewLayoutManager;Lcom/evsanor/pressreader/android/reading/pelridor/ArticleHtmlController$Mode;ZLjava/lang/Runnable;)V", "filteredNewspaperRepository", "Lcom/evsanor/pressreader/android/publications/model/FilteredNewspapersRepository;", "mainTitle", "", "getMainTitle", "()Ljava/lang/String;", "newspapers", "", "Lcom/evsanor/pressreader/android/core/catalog/Newspaper;", "getNewspapers", "()Ljava/util/List;", "setNewspapers", "(Ljava/util/List;)V", "publicationsTitle", "getPublicationsTitle", "addPublicationBlocks", "", "Lcom/evsanor/pressreader/android/reading/seltanix/blocks/FlowBlock;", "flowBlocks", "newspaperList", "service", "Lcom/evsanor/pressreader/android/core/Service;", "getFilter", "Lcom/evsanor/pressreader/android/core/catalog/NewspaperFilter;", "loadAdditionalData", "Lio/reactivex/Observable;", "loadNewspapers", "", "result", "Lio/reactivex/ObservableEmitter;", "onErrorRetryLoadingNewspapers", "onViewRecycled", "holder", "Lcom/evsanor/pressreader/android/reading/seltanix/vh/FlowItemViewHolder;", "sortNewspapers", "publications_release"}, k = 1, mv = {1, 1, 16})
public final class PublicationsHomeFlowAdapter
  extends SuggestionFeedAdapter
{
  public final String forYouLabel;
  public final String detailsLabel;
  public List<? extends Publication> newspapers;
  public final FilteredNewspapersRepository filteredNewspaperRepository;
  
  public PublicationsHomeFlowAdapter(@NotNull ArticleSource provider, @NotNull final FlowBlockListener listener, PdfDocumentController pdf, PageSizeCalculator articlePreviewLayoutManager, ArticleHtmlController.ViewMode mode, boolean loadDataOnInit, Runnable doOnComplete)
  {
    super(provider, listener, pdf, articlePreviewLayoutManager, mode, loadDataOnInit, doOnComplete);
    Intrinsics.checkExpressionValueIsNotNull(PressApp.instance, "ServiceLocator.getInstance()");
    String string = PressApp.instance.appContext.getString(StringResourceIds.for_you);
    Intrinsics.checkExpressionValueIsNotNull(string, "ServiceLocator.getInstan\u2026tString(R.string.for_you)");
    forYouLabel = string;
    Intrinsics.checkExpressionValueIsNotNull(PressApp.instance, "ServiceLocator.getInstance()");
    string = PressApp.instance.appContext.getString(StringResourceIds.newspaper_details_label);
    Intrinsics.checkExpressionValueIsNotNull(string, "ServiceLocator.getInstan\u2026.newspaper_details_label)");
    detailsLabel = string;
    newspapers = ((List)CollectionsKt.emptyList());
    itemFactory = ((CardHolderFactory)new CardHolderFactory()
    {
      @Override
      public ParallaxItemViewHolder createHolder(ViewGroup parent, int viewType)
      {
        ParallaxItemViewHolder viewHolder;
        if (viewType != 15) {
          if (viewType != 16) {
            viewHolder = super.createHolder(parent, viewType);
            Intrinsics.checkExpressionValueIsNotNull(viewHolder, "super.createViewHolder(parent, viewType)");
          } else {
            Context context;
            if (parent != null) {
              context = parent.getContext();
            } else {
              context = null;
            }
            if (context == null) {
              Intrinsics.throwNpe();
            }
            PublicationsHomeView homeView = new PublicationsHomeView(context, null);
            homeView.setEmptyViewEnabled(true);
            homeView.setListener((PublicationsHomeView.Listener)new PublicationsHomeView.Listener()
            {
              @Override
              public void onItemClick(View view)
              {
                Intrinsics.checkParameterIsNotNull(view, "view");
              }
              
              @Override
              public void onEmptyButtonClick(View view)
              {
                Intrinsics.checkParameterIsNotNull(view, "view");
                if (listener != null) {
                  listener.onSearch();
                }
              }
            });
            viewHolder = ((ParallaxItemViewHolder)new PublicationsHubViewHolder(homeView));
          }
        } else {
          viewHolder = PublicationHeaderViewHolder.Companion.create(parent);
        }
        return viewHolder;
      }
    });
    filteredNewspaperRepository = new FilteredNewspapersRepository();
  }
  
  @Override
  @NotNull
  public Observable<List<FlowBlock>> loadItems(@NotNull final List<FlowBlock> flowBlocks)
  {
    Intrinsics.checkParameterIsNotNull(flowBlocks, "flowBlocks");
    Observable result;
    
    if (((items.size() == 0) || ((items.size() == 1) && (hasLoadingItem())) ? true : false)) {
      result = Observable.create((ObservableOnSubscribe)new ObservableOnSubscribe<List<FlowBlock>>()
      {
        @Override
        public final void subscribe(ObservableEmitter<List<FlowBlock>> it)
        {
          Intrinsics.checkParameterIsNotNull(it, "it");
          loadNewspapers(flowBlocks, it);
        }
      });
      Intrinsics.checkExpressionValueIsNotNull(result, "Observable.create<Mutabl\u2026spapers(flowBlocks, it) }");
    } else {
      result = Observable.just(flowBlocks);
      Intrinsics.checkExpressionValueIsNotNull(result, "Observable.just(flowBlocks)");
    }
    return result;
  }
  
  @NotNull
  public final NewspaperFilter createFilter(@NotNull Service service) {
    Intrinsics.checkParameterIsNotNull(service, "service");
    NewspaperFilter filter = new NewspaperFilter(NewspaperFilter.Mode.Favorites);
    filter.setSort(NewspaperFilter.Sort.Date);
    filter.setService(service);
    filter.setTitle(this.detailsLabel);
    String name = service.host;
    Intrinsics.checkExpressionValueIsNotNull(name, "service.name");
    filter.serviceName = name;
    return filter;
  }
  
  // Waits briefly, drops the cached result and loads again
  public final void onErrorRetryLoadingNewspapers(List<FlowBlock> flowBlocks, ObservableEmitter<List<FlowBlock>> result)
  {
    try {
      Thread.sleep(200L);
      filteredNewspaperRepository.clear();
      loadNewspapers(flowBlocks, result);
    } 
    catch (Throwable throwable) { 
      throw rethrow(throwable);
    }
  }
  
  public final void loadNewspapers(final List<FlowBlock> flowBlocks, final ObservableEmitter<List<FlowBlock>> result)
  {
    final Service service = ServiceRegistry.getDefaultService();
    if (service != null)
    {
      NewspaperFilter filter = createFilter(service);
      // Handles the resource delivered once the repository finishes loading
      final class LoadCallback extends Lambda implements Function1
      {
        LoadCallback()
        {
          super(1);
        }
        
        @Override
        public Object invoke(Object o)
        {
          Resource it = (Resource)o;
          Intrinsics.checkParameterIsNotNull(it, "it");
          if ((it instanceof Resource.Loaded))
          {
            addPublicationBlocks(flowBlocks, (List)((Resource.Loaded)it).getData(), service);
            result.onNext(flowBlocks);
          }
          else if ((it instanceof Resource.Error))
          {
            onErrorRetryLoadingNewspapers(flowBlocks, result);
          }
          return Unit.INSTANCE;
        }
      }
      Resource resource = filteredNewspaperRepository.loadForFilterIfNeeded(filter, (Function1)new LoadCallback());
      if (resource != null)
        if ((resource instanceof Resource.Loaded))
        {
          addPublicationBlocks(flowBlocks, (List)((Resource.Loaded)resource).getData(), service);
          result.onNext(flowBlocks);
        }
        else if ((resource instanceof Resource.Error))
        {
          onErrorRetryLoadingNewspapers(flowBlocks, result);
        }
    }
    else
    {
      result.onNext(flowBlocks);
    }
  }
  
  public final List<FlowBlock> addPublicationBlocks(List<FlowBlock> flowBlocks, List<? extends Publication> newspaperList, Service service)
  {
    CatalogRegistry.getCatalog(service);
    String partnerServiceName = ServiceSettings.forService(service).getPartnerName();
    newspapers = CollectionsKt.sortedWith((Iterable)newspaperList, kotlin.comparisons.ComparisonsKt.then(new NewspaperDao.ByDateComparator(), new NewspaperDao.ByTitleComparator()));
    flowBlocks.add(0, new NewspaperBlock(SectionHeaderBlock.SectionType.HEADER, this.forYouLabel, "0", new Date(), this.newspapers.isEmpty()));
    flowBlocks.add(1, new NewspaperBlock(SectionHeaderBlock.SectionType.NEWSPAPER, this.detailsLabel, "0", new Date(), this.newspapers.isEmpty()));
    Iterable<? extends Publication> collection = newspapers;
    ArrayList list = new ArrayList(ArticleUtils.collectionSizeOrDefault(collection, 10));
    for (Publication newspaper : collection) {
      list.add(new HubItem.Newspaper(newspaper, true, false, false, true));
    }
    HubSection hubSection = new HubSection(false, partnerServiceName, AppUtils.createAllFilter(), CollectionsKt.emptyList(), (List)list, null);
    flowBlocks.add(2, new MediaBlock(hubSection));
    return flowBlocks;
  }
  
  @Override
  public void onViewRecycled(@NotNull RecyclerView.ViewHolder holder)
  {
    super.onViewRecycled(holder);
    if ((holder instanceof PublicationsHubViewHolder)) {
      ((PublicationsHubViewHolder)holder).saveRecyclerState();
    }
  }
  
  // Rethrows a checked throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T)thrown;
  }
}
