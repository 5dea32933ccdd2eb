/*
 * A no-argument Kotlin function object that, when invoked, tells the details view to stop
 * observing the view model for the captured lifecycle owner and state, then returns Unit. All
 * three values are fixed at construction, so every call repeats the same stop request; super(0)
 * declares the arity as zero.
 */
package app.publications.details.observers;

import com.evsanor.pressreader.android.publications.view.PublicationDetailsView;

import app.publications.hub.PublicationDetailsVMContract;

public final class PublicationDetailsAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public final PublicationDetailsView publicationDetailsView;
    public final androidx.lifecycle.LifecycleOwner lifecycleOwner;
    public final PublicationDetailsVMContract detailsState;

    public PublicationDetailsAction(PublicationDetailsView publicationDetailsView, androidx.lifecycle.LifecycleOwner lifecycleOwner, PublicationDetailsVMContract detailsState) {
        super(0);
        this.publicationDetailsView = publicationDetailsView;
        this.lifecycleOwner = lifecycleOwner;
        this.detailsState = detailsState;
    }

    @Override
    public Object invoke() {
        PublicationDetailsView.stopObservingViewModel(publicationDetailsView, lifecycleOwner, detailsState);
        return kotlin.Unit.INSTANCE;
    }
}
