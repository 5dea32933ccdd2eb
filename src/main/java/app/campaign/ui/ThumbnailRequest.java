/*
 * Thumbnail request for a campaign gift's issue. It builds the Glide request from the holder's
 * item view with 80 passed to createSizedRequest, and it ignores the parent view it is given.
 */
package app.campaign.ui;

import android.view.View;

import app.pdf.thumbnail.IssueRequest;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.bumptech.glide.RequestBuilder;

public class ThumbnailRequest extends IssueRequest {
    public final CampaignGiftHolder holder;

    public ThumbnailRequest(CampaignGiftHolder holder, NewspaperInfo info) {
        super(info);
        this.holder = holder;
    }

    @Override
    public RequestBuilder createRequest(View parent) {
        return createSizedRequest(holder.itemView, 80);
    }
}
