/*
 * IssueRequest for a publication whose image request is built by createSizedRequest with
 * ImageSizes.scaled(80).
 */
package app.reading.view;

import android.view.View;

import app.catalog.Publication;
import app.pdf.thumbnail.ImageSizes;
import app.pdf.thumbnail.IssueRequest;

import com.evsanor.pressreader.android.reading.seltanix.views.NewspaperListView;

import com.bumptech.glide.RequestBuilder;

public class ThumbnailSizer extends IssueRequest {
    public ThumbnailSizer(NewspaperListView.ThumbnailAdapter adapter, Publication publication) {

        super(publication);
    }

    @Override
    public RequestBuilder createRequest(View view) {
        return createSizedRequest(
                view,
                ImageSizes.scaled(80)
        );
    }
}
