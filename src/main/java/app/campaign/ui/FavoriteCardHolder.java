/*
 * Feed card that shows a publication cover with a list of publications and a favorite toggle.
 * Binding stores the service, the publication, the sizing and the listener, subscribes to favorite
 * changes, lays the card out and starts the cover load. The two Glide targets then write the
 * cover's intrinsic size into imageBounds and call updateLayout again, and only then does the list
 * appear, sized to the cover. The no-argument bind undoes all of this so the holder can be reused.
 */
package app.campaign.ui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.graphics.glide.PRAppGlideModule;
import com.evsanor.pressreader.android.reading.seltanix.views.NewspaperListView;
import com.evsanor.pressreader.android.reading.seltanix.views.animatedimage.AnimatedImageSwitcher;

import app.article.util.ArticleUtils;
import app.articlehtml.ArticleHtmlController;
import app.catalog.Publication;
import app.core.DrawableIds;
import app.core.LayoutRes;
import app.core.ResourceIds2;
import app.core.StringResourceIds;
import app.di.providers.PressApp;
import app.feed.net.FavoriteService;
import app.feed.net.ServiceSettings;
import app.pdf.thumbnail.ImageSizes;
import app.pdf.thumbnail.IssueRequest;
import app.pdf.thumbnail.glide.GlideThumbnailFactory;
import app.reading.view.PageSizeCalculator;
import pelridor.settings.FlowBlockListener;
import app.util.text.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.Target;
import seltanix.blocks.AdBlock;
import seltanix.blocks.FlowBlock;

import java.util.List;

public class FavoriteCardHolder extends ParallaxItemViewHolder {

    /**
     * Its favorite flag is the last confirmed state, while isFavorite is the state the button
     * currently shows.
     */
    public Publication publication;
    public boolean isFavorite;

    public final NewspaperListView newspaperList;
    public final ImageView favoriteIconView;
    public final TextView favoriteTextView;
    public final ProgressBar favoriteProgress;
    public final View tintView;
    public View favoriteButton;

    /**
     * Cover size in pixels: left and top stay zero, so right and bottom are the width and height.
     * A zero width or height hides the list and makes loadCover request a size probe.
     */
    public final Rect imageBounds = new Rect();
    /**
     * Two fixed vertical spaces, scaled to screen density, that updateLayout adds to the thumbnail
     * height.
     */
    public final int smallOffset = ArticleUtils.scaleToDensity(62);
    public final int largeOffset = ArticleUtils.scaleToDensity(108);


    public List<Publication> publications;
    public Service service;

    /**
     * Current Glide targets, kept so the next load or bind() can pass them to clearTarget and drop
     * them.
     */
    public Target sizeTarget;
    public Target imageTarget;

    public PageSizeCalculator sizeInfo;
    public AnimatedImageSwitcher imageSwitcher;
    public FlowBlockListener actionHandler;
    /**
     * Holds the Rx subscriptions made while bound; bind() clears it so callbacks from an earlier
     * binding stop reaching this holder.
     */
    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public FavoriteCardHolder(View itemView) {
        super(itemView);
        imageSwitcher = itemView.findViewById(ResourceIds2.background);
        newspaperList = itemView.findViewById(ResourceIds2.newspaperListView);
        favoriteIconView = itemView.findViewById(ResourceIds2.favoriteIcon);
        favoriteTextView = itemView.findViewById(ResourceIds2.favoriteText);
        favoriteProgress = itemView.findViewById(ResourceIds2.favoriteProgress);
        tintView = itemView.findViewById(ResourceIds2.tintView);
        favoriteButton = itemView.findViewById(ResourceIds2.favorite);
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Optimistic toggle: the button flips at once from the confirmed
                // publication.favorite, and the request runs on the io scheduler. Its outcome
                // comes back on the main thread after this handler returns, then either commits
                // the new state or restores the confirmed one.
                isFavorite = !publication.favorite;
                disposables.add(new FavoriteService().setFavorite(service, publication.name, isFavorite)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(() -> {
                            saveFavorite();
                        }, throwable -> {
                            isFavorite = publication.favorite;
                            updateFavoriteViews();
                        })
                );

                // This runs before either callback, so the flipped state is visible while the
                // request is pending.
                updateFavoriteViews();
            }
        });
        newspaperList.setListener(new FavoriteCardSelectionListener(this));
    }

    @Override
    public void bind( Service _service, FlowBlock block,
                   FlowBlockListener clickListener, app.pdf.PdfDocumentController recyclerAdapter,
                   PageSizeCalculator sizeInfo, ArticleHtmlController.ViewMode videoTileViewMode) {
        // The block must be an AdBlock: its issueBlock is the cover publication and its blocks
        // fill the list.
        AdBlock source = (AdBlock) block;
        service = _service;
        publication = source.issueBlock;
        publications = source.blocks;
        // Updates published for this publication's name reach the button through
        // FavoriteUpdateConsumer; errors are only logged.
        disposables.add(PressApp.instance.getHSource()
                .observe(source.issueBlock.name)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new FavoriteUpdateConsumer(FavoriteCardHolder.this), StringUtils.errorLogger));

        // sizeInfo must be set before updateLayout and loadCover, which read sizeInfo.width.
        // Likewise, loadCover loads nothing while service is null.
        this.sizeInfo = sizeInfo;
        actionHandler = clickListener;

        isFavorite = publication.favorite;

        updateFavoriteViews();
        updateLayout();
        loadCover(publication, false);
    }

    @Override
    public void applyParallaxEffect(int value) {
        // The offset is halved and stored only when the stored value is -1 or larger than the new
        // one. For example, 200 stores 100, then 300 is ignored and 80 stores 40.
        value = value / 2;
        if (getParallaxEffect() == -1 || getParallaxEffect() > value) {
            setParallaxEffect(value);
            newspaperList.setTranslationX(getParallaxEffect());
        }
    }

    @Override
    public void bind() {
        // Reset for reuse: drops subscriptions, clears both switcher images and the pending
        // targets, detaches the adapter and zeroes imageBounds so the next bind measures its cover
        // again.
        final Context context = itemView.getContext();
        disposables.clear();
        PRAppGlideModule.clearView(context, imageSwitcher.getBackgroundImage());
        PRAppGlideModule.clearView(context, imageSwitcher.getForegroundImage());
        PRAppGlideModule.clearTarget(context, imageTarget);
        imageTarget = null;
        PRAppGlideModule.clearTarget(context, sizeTarget);
        sizeTarget = null;
        newspaperList.setAdapter(null);
        imageBounds.right = 0;
        imageBounds.bottom = 0;
    }

    public void saveFavorite() throws Exception {
        publication.favorite = isFavorite;
        updateFavoriteViews();
    }

    public final void updateLayout() {
        // Example with width 1000 and the scaled values taken as 20, 108 and 62: the thumbnail
        // width is (1000 - 40) / 1.25 = 768. With no cover size the height is 1000 - 108 - 62 =
        // 830. With a 600x900 cover it is 768 * 900 / 600 = 1152, so the content is 108 + 62 +
        // 1152 = 1322 before shadow padding.
        final int itemWidth = sizeInfo.width;

        Rect shadowPaddings = new Rect();
        // The shadow drawable's top and bottom padding are added so the shadow fits inside the
        // card height.
        itemView.getContext().getResources().getDrawable(DrawableIds.shadow2).getPadding(shadowPaddings);

        int contentItemWidth = (int) ((itemWidth - ArticleUtils.scaleToDensity(20) * 2) / 1.25f);
        int contentItemHeight = itemWidth - largeOffset - smallOffset;
        if (imageBounds.width() > 0 && imageBounds.height() > 0) {
            contentItemHeight = (int) ((1f * contentItemWidth * imageBounds.height()) / imageBounds.width());
        }

        int fullContentHeight = largeOffset + smallOffset + contentItemHeight;
        final int itemHeight = fullContentHeight + shadowPaddings.top + shadowPaddings.bottom;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
        imageSwitcher.setLayoutParams(params);

        tintView.getLayoutParams().width = itemWidth;
        tintView.getLayoutParams().height = itemHeight;
        tintView.requestLayout();

        // The list appears only once the cover size is known, because its thumbnail height comes
        // from that size.
        if (imageBounds.width() > 0 && imageBounds.height() > 0) {
            newspaperList.setVisibility(View.VISIBLE);

            NewspaperListView v = newspaperList;
            List<Publication> source = publications;
            FlowBlockListener clickListener = actionHandler;
            PageSizeCalculator sizeInfo = this.sizeInfo;
            v.itemWidth = contentItemWidth;
            v.thumbHeight = contentItemHeight;
            v.openListener = clickListener;
            v.pageMetrics = sizeInfo;

            // An existing adapter is reused; bind() sets it to null, so the first sized layout
            // after a rebind creates a new one.
            NewspaperListView.ThumbnailAdapter adapter = (NewspaperListView.ThumbnailAdapter) v.getAdapter();
            if (adapter == null) {
                adapter = v.new ThumbnailAdapter();
                v.setAdapter(adapter);
            }
            adapter.items = source;
            adapter.notifyDataSetChanged();

        } else {
            newspaperList.setVisibility(View.INVISIBLE);
        }
    }

    public final void updateFavoriteViews() {
        // Besides hiding the progress bar and re-enabling the button, it picks the icon and label
        // from isFavorite, not from the publication.
        favoriteProgress.setVisibility(View.INVISIBLE);
        favoriteButton.setEnabled(true);
        favoriteIconView.setImageResource(isFavorite ? DrawableIds.ic_favorite_white : DrawableIds.ic_favorite_empty_white);
        favoriteTextView.setText(isFavorite ? StringResourceIds.my_publication : StringResourceIds.add_my_publications);
    }

    public static FavoriteCardHolder create(ViewGroup parent) {
        final Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        final View v = inflater.inflate(LayoutRes.adblock, parent, false);
        return new FavoriteCardHolder(v);
    }

    public final void loadCover(Publication issue, boolean withAnimation) {
        final Context context = itemView.getContext();

        // The earlier cover target is handed to clearTarget and forgotten before the new request
        // is built.
        PRAppGlideModule.clearTarget(context, imageTarget);
        imageTarget = null;

        final IssueRequest thumbRequest = new IssueRequest(issue);
        thumbRequest.width = (int) (sizeInfo.width / 2.);

        if (service != null) {
            disposables.add(ServiceSettings.getImageServerUrl(service)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(urlFront -> {
                        // An empty or null server address leaves the card with neither a cover nor
                        // a size probe.
                        if (TextUtils.isEmpty(urlFront)) {
                            return;
                        }

                        PRAppGlideModule.clearTarget(context, sizeTarget);
                        sizeTarget = null;

                        String smallUrl = null;

                        // Without known cover bounds, a 1px-wide request is loaded first to learn the aspect ratio.
                        if (imageBounds.width() == 0) {
                            IssueRequest sizeRequest = (IssueRequest) thumbRequest.clone();
                            sizeRequest.width = ImageSizes.getScaledSize(1);
                            RequestBuilder<Drawable> sizeBuilder = Glide.with(context).load(GlideThumbnailFactory.createUrl(urlFront, sizeRequest.buildUrl()));
                            sizeTarget = new PlaceholderSizeTarget(FavoriteCardHolder.this);
                            sizeBuilder.into(sizeTarget);

                            // The same cloned request at size 80 gives a small preview URL that
                            // Glide shows as a thumbnail until the full cover arrives; when the
                            // bounds are already known, smallUrl stays null.
                            sizeRequest.width = ImageSizes.getScaledSize(80);
                            smallUrl = GlideThumbnailFactory.createUrl(urlFront, sizeRequest.buildUrl());
                        }

                        RequestBuilder<Drawable> coverBuilder = Glide.with(context)
                                .load(GlideThumbnailFactory.createUrl(urlFront, thumbRequest.buildUrl()))

                                .thumbnail(Glide.with(context).load(smallUrl));

                        // CardImageTarget shows the cover and, if the size probe has not answered
                        // yet, takes the size from the cover itself.
                        imageTarget = new CardImageTarget(FavoriteCardHolder.this, withAnimation);
                        coverBuilder.into(imageTarget);
                    }));
        }
    }
}
