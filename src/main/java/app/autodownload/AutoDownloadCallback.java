package app.autodownload;

import android.content.Context;

import com.evsanor.pressreader.android.core.Service;

import app.ixnotor.data.SchedulerProvider.SubscriptionProcessedListener;
import app.resources2.StringResources;

import kotlin.Metadata;

import androidx.appcompat.app.AlertDialog;

@Metadata(bv = {1, 0, 3}, d1 = "\0\u0019\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002*\u0001\0\b\n\u0018\u00002\u00020\u0001J\u0012\u0010\u0002\u001a\u00020\u00032\b\u0010\u0004\u001a\u0004\u0018\u00010\u0005H\u0016J\b\u0010\u0006\u001a\u00020\u0003H\u0016\u00a8\u0006\u0007", d2 = {"com/evsanor/pressreader/android/v2/thumbnail/vm/CatalogNewspaperViewVM$autoDownload$1", "Lcom/evsanor/pressreader/android/core/autodelivery/repository/IxnoTorSubscriptionRepository$OnSubscriptionProcessedListener;", "onError", "", "message", "", "onSubscriptionProcessed", "publications_release"}, k = 1, mv = {1, 1, 16})
public final class AutoDownloadCallback implements SubscriptionProcessedListener {
    public final Context $context;
    public final kotlin.jvm.functions.Function0 $onDone;
    public final Service $service;
    public final boolean $silent;
    public final PublicationThumbnail this$0;

    public AutoDownloadCallback(PublicationThumbnail publicationThumbnail, kotlin.jvm.functions.Function0 onDone, Context context, Service service, boolean silent) {
        this.this$0 = publicationThumbnail;
        this.$onDone = onDone;
        this.$context = context;
        this.$service = service;
        this.$silent = silent;
    }

    @Override
    public void onSubscriptionProcessed() {
        this.$onDone.invoke();
    }

    // Shows the error and lets the user retry the download or cancel it.
    @Override
    public void onError(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.$context);
        builder.setTitle(StringResources.error_network_error);
        builder.setMessage(message);
        builder.setPositiveButton(StringResources.btn_retry, new ClickHandler(0, this));
        builder.setNegativeButton(StringResources.btn_cancel, new ClickHandler(1, this));
        builder.show();
    }
}
