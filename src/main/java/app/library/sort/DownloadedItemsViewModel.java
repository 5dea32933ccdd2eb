package app.library.sort;

import android.graphics.Bitmap;

import androidx.lifecycle.LiveData;

import app.notify.Resource;
import app.pdf.thumbnail.IssueRequest;
import app.core.thumbnail.model.ThumbnailItem;
import app.paymentoptions.cell.CellInfo;
import app.premium.confirmation.BaseViewModel;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface DownloadedItemsViewModel extends BaseViewModel {

    void reload();

    /** Signs in and then takes the payment up again with the signed-in account. */
    void retry();

    /** Goes on after a failed load: the options are loaded again. */
    void proceed();

    LiveData<Resource<List<CellInfo<?>>>> getItems();

    LiveData<String> getBaseUrl();

    /**
     * Returns nothing, so any thumbnail result can only come back through callback.
     */
    void loadThumbnail(final ThumbnailItem theItem,
                       final IssueRequest thumbnailRequest,
                       final Function1<? super Bitmap, Unit> callback);
}
