package app.publications.details.observers;

import com.evsanor.pressreader.android.publications.view.PublicationDetailsView;

import app.publications.hub.PublicationDetailsVMContract;

/**
 * Deferred call that passes the view, lifecycle owner and details state to
 * PublicationDetailsView.stopObservingViewModel. It holds the three values until it is invoked.
 */
public final class PublicationDetailsAction extends n0.w.c.j implements n0.w.b.a {

    public final PublicationDetailsView publicationDetailsView;
    public final w0.o.j lifecycleOwner;
    public final PublicationDetailsVMContract detailsState;

    public PublicationDetailsAction(PublicationDetailsView publicationDetailsView, w0.o.j lifecycleOwner, PublicationDetailsVMContract detailsState) {
        super(0);
        this.publicationDetailsView = publicationDetailsView;
        this.lifecycleOwner = lifecycleOwner;
        this.detailsState = detailsState;
    }

    @Override
    public Object invoke() {
        PublicationDetailsView.stopObservingViewModel(publicationDetailsView, lifecycleOwner, detailsState);
        return n0.p.a;
    }
}
