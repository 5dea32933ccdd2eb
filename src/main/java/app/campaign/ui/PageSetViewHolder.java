/*
 * Binds a shared page-set bookmark in a feed: owner nickname, avatar, page thumbnails and a
 * context menu. When the publication catalog knows the bookmark's cid, pages are drawn at once
 * using the publication's rightToLeft flag. Otherwise the page set is fetched by fallbackId and
 * mapped to issue info through IssueFetchFunction. The result goes on the main thread to
 * RightToLeftConsumer, and ReloadOnErrorConsumer handles failure. Every subscription joins one
 * CompositeDisposable, which the no-argument bind clears along with the Glide requests.
 */
package app.campaign.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.graphics.glide.PRAppGlideModule;
import com.evsanor.pressreader.android.reading.seltanix.views.PageSetView;
import com.evsanor.pressreader.android.view.AvatarView;
import com.evsanor.pressreader.android.view.RecyclerViewEx;

import app.catalog.Publication;
import app.core.LayoutRes;
import app.core.ResourceIds2;
import app.di.providers.PressApp;
import app.article.util.ArticleUtils;
import app.articlehtml.ArticleHtmlController;
import app.feed.decor.SectionSpacingDecoration;
import app.library.model.Bookmark;
import app.library.model.IssuePage;
import app.library.model.IssuePages;
import app.pdf.PdfDocumentController;
import app.reading.misc.Wrapper;
import app.reading.view.PageSizeCalculator;
import app.reading.view.WrapContentLinearLayoutManager;
import app.events.EventBus;
import seltanix.blocks.FlowBlock;
import seltanix.blocks.SocialBlock;
import pelridor.settings.FlowBlockListener;

import java.util.List;

import androidx.core.view.ViewCompat;
import io.reactivex.functions.Consumer;

public class PageSetViewHolder extends ParallaxItemViewHolder {

    public TextView ownerView;
    public PageSetView pageSetView;
    public AvatarView avatarView;
    public View contextMenuView;

    /**
     * clear() is used in the no-argument bind instead of dispose(), so this container still
     * accepts subscriptions when the holder is bound again.
     */
    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    public Service service;

    public PageSetViewHolder(View itemView) {
        super(itemView);

        ownerView = itemView.findViewById(ResourceIds2.owner);
        pageSetView = itemView.findViewById(ResourceIds2.pages_frame);
        avatarView = itemView.findViewById(ResourceIds2.avatar);
        contextMenuView = itemView.findViewById(ResourceIds2.image_contextMenu);
    }

    @Override
    public void bind(Service service, FlowBlock item, final FlowBlockListener navigator, PdfDocumentController pdfController, PageSizeCalculator pageSetHolder, ArticleHtmlController.ViewMode viewMode) {
        final SocialBlock social = (SocialBlock) item;
        this.service = service;
        final Bookmark bookmark = social.content;

        // A null result means the catalog does not know this cid, which triggers the network path.
        Publication publication = PressApp.instance.getPublicationCatalog().findByCid(bookmark.cid);

        if (publication != null) {
            // The publication's rightToLeft flag becomes bindPages' isLoaded, which reverses the
            // page list and its spacing.
            bindPages(bookmark, publication.rightToLeft, navigator, pageSetHolder);
        } else {
            disposables.add(ArticleUtils.getPageSet(service, bookmark.fallbackId)
                    .flatMap(new IssueFetchFunction(this, service))
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new RightToLeftConsumer(this, bookmark, navigator, pageSetHolder),
                        new ReloadOnErrorConsumer(this, bookmark, navigator, pageSetHolder)));
        }

        // Wrapper events are observed on the main thread, and the subscription joins disposables
        // so it ends when the holder is cleared.
        disposables.add(
            EventBus.EventBus
                .observe(Wrapper.class)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Wrapper>() {
                    @Override
                    public void accept(Wrapper wrapped) {

                    }
                })
        );
    }

    @Override
    public void bind() {
        PageSetView pages = pageSetView;
        // Clearing the thumbnail and avatar requests keeps a recycled view from receiving an image
        // meant for the previous bookmark.
        PRAppGlideModule.clear(pages.getContext(), pages.thumbnail);
        PRAppGlideModule.clear(itemView.getContext(), avatarView);

        disposables.clear();
    }

    public static PageSetViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.article_flow_page_set, parent, false);
        return new PageSetViewHolder(view);
    }

    /**
     * Rebuilds the page area from scratch on each call: all child views are removed first, so
     * calling it again, as the error path does, never stacks lists. isLoaded controls reverse
     * layout and decoration direction. An empty page list leaves the area empty but still binds
     * the owner, avatar and menu.
     */
    public final void bindPages(final Bookmark bookmark, boolean isLoaded, final FlowBlockListener navigator, PageSizeCalculator pageSetHolder) {

        ownerView.setText(bookmark.ownerNickname);
        PageSetView pages = pageSetView;
        List<IssuePage> pageList = bookmark.pages;
        int lastPage = bookmark.lastPage;
        pages.removeAllViews();
        pages.openListener = navigator;
        if (!pageList.isEmpty()) {
            if (pageList.size() == 1) {
                // A single page is shown in a card instead of a horizontal list
                Context context = pages.getContext();
                CardView cardView = new CardView(context);
                // The single page sits in a CardView with 2dp elevation and compat padding, which
                // reserves room for the shadow.
                ViewCompat.setElevation((View) cardView, (float) ArticleUtils.scaleToDensity(2));
                cardView.setUseCompatPadding(true);
                pages.addView(cardView);
                // The thumbnail is kept on the PageSetView so the no-argument bind can clear its
                // Glide request.
                pages.thumbnail = pages.addPage(pageList.get(0), true, true, pageSetHolder, cardView);
            } else {
                RecyclerView recyclerView = new RecyclerViewEx(pages.getContext(), null);
                Context context = pages.getContext();
                // Orientation 0 is LinearLayoutManager.HORIZONTAL, so multiple pages scroll
                // sideways.
                LinearLayoutManager manager = new WrapContentLinearLayoutManager(pages, context, 0, false);
                manager.setReverseLayout(isLoaded);
                recyclerView.setLayoutManager(manager);
                recyclerView.setAdapter(pages.new PageSetAdapter(pageList, pageSetHolder));
                int spacing = ArticleUtils.scaleToDensity(20);
                recyclerView.addItemDecoration(new SectionSpacingDecoration(isLoaded, spacing, pageList));
                // The list height is lastPage capped at PageSetView.maxThumbWidth, plus 20dp. For
                // example, a lastPage of 500 with a cap of 300 gives 300 pixels plus 20dp
                // converted to pixels.
                int maxHeight = PageSetView.maxThumbWidth;
                int height = lastPage > maxHeight ? maxHeight : lastPage;
                int layoutHeight = ArticleUtils.scaleToDensity(20) + height;
                pages.addView(recyclerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, layoutHeight));
            }
        }

        avatarView.setAvatar(bookmark.ownerNickname, bookmark.ownerPhotoUrl);

        contextMenuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new IssuePages from the bookmark and the service field as it
                // is at click time.
                navigator.onItemMenu(new IssuePages(bookmark, service), contextMenuView);
            }
        });
    }
}
