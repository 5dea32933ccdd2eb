/*
 * Binds one list row's thumbnail view: invoked with the downloaded-items model and the item list,
 * it takes the item at the row's position and builds the thumbnail's model from that item, the
 * adapter's shared subscription container and the model's base URL, size, selection subject and
 * edit-mode subject.
 */
package app.downloads;

import com.evsanor.pressreader.android.oem.publications.view.DownloadedView;
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView;

import app.notify.Article;
import app.library.downloaded.model.DownloadedViewModel;
import app.autodownload.DownloadedIssueViewModel;

import java.util.List;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ThumbnailBinder extends Lambda implements Function2 {
    public final DownloadedView.DownloadsAdapter owner;
    public final DownloadedView.DownloadsAdapter.ViewHolder holder;
    public final int position;

    @Override
    public Object invoke(Object model, Object items) {
        DownloadedViewModel theModel = (DownloadedViewModel) model;
        List<Article> theItems = (List<Article>) items;
        // A null model, list, item or subscription container ends the call with an exception
        // before anything is bound.
        if (theModel == null) {
            Intrinsics.checkNotNullParameter(null, "theModel");
            throw null;
        }
        if (theItems == null) {
            Intrinsics.checkNotNullParameter(null, "theItems");
            throw null;
        }
        ThumbnailView thumbnailView = holder.thumbnailView;
        // A position outside the list throws IndexOutOfBoundsException.
        Article newspaper = theItems.get(position);
        io.reactivex.disposables.CompositeDisposable subscription = owner.subscription;
        if (newspaper == null) {
            Intrinsics.checkNotNullParameter(null, "newspaper");
            throw null;
        }
        if (subscription == null) {
            Intrinsics.checkNotNullParameter(null, "subscription");
            throw null;
        }
        // The thumbnail gets the model's subjects themselves, so it sees later selection and
        // edit-mode changes.
        thumbnailView.bind(new DownloadedIssueViewModel(newspaper, subscription, theModel.baseUrl, theModel.preferredWidth, theModel.calculatedHeight, theModel.selectedItemsSubject, theModel.editModeSubject));
        return kotlin.Unit.INSTANCE;
    }

    public ThumbnailBinder(DownloadedView.DownloadsAdapter owner, DownloadedView.DownloadsAdapter.ViewHolder holder, int position) {
        // Arity 2 matches the two arguments of Function2.
        super(2);
        this.owner = owner;
        this.holder = holder;
        this.position = position;
    }
}
