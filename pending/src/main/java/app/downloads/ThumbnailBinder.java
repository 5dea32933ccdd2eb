package app.downloads;

import com.evsanor.pressreader.android.oem.publications.view.DownloadedView;
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView;

import app.notify.Article;
import app.library.downloaded.model.DownloadedViewModel;
import app.autodownload.DownloadedIssueViewModel;

import java.util.List;

import n0.w.b.p;
import n0.w.c.i_2;
import n0.w.c.j;

public final class ThumbnailBinder extends j implements p {
    public final DownloadedView.Owner owner;
    public final DownloadedView.Owner.ViewHolder holder;
    public final int position;

    @Override
    public Object b(Object model, Object items) {
        DownloadedViewModel theModel = (DownloadedViewModel) model;
        List<Article> theItems = (List<Article>) items;
        // Null arguments never reach bind: each check ends the call with an exception.
        if (theModel == null) {
            i_2.a("theModel");
            throw null;
        }
        if (theItems == null) {
            i_2.a("theItems");
            throw null;
        }
        ThumbnailView thumbnailView = holder.thumbnailView;
        // position must be a valid index into theItems, or get throws IndexOutOfBoundsException; a
        // null entry is rejected below.
        Article newspaper = theItems.get(position);
        z0.b.d0.a subscription = owner.subscription;
        if (newspaper == null) {
            i_2.a("newspaper");
            throw null;
        }
        if (subscription == null) {
            i_2.a("subscription");
            throw null;
        }
        // Every thumbnail gets the model's own selection and edit-mode subjects, so they all share
        // one state.
        thumbnailView.bind(new DownloadedIssueViewModel(newspaper, subscription, theModel.baseUrl, theModel.preferredWidth, theModel.calculatedHeight, theModel.selectedItemsSubject, theModel.editModeSubject));
        return n0.p.a;
    }

    public ThumbnailBinder(DownloadedView.Owner owner, DownloadedView.Owner.ViewHolder holder, int position) {
        super(2);
        this.owner = owner;
        this.holder = holder;
        this.position = position;
    }
}
