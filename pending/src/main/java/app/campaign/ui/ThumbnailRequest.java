package app.campaign.ui;

import android.view.View;

import app.pdf.thumbnail.IssueRequest;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import i.d.a.j;

public class ThumbnailRequest extends IssueRequest {
    public final CampaignGiftHolder holder;

    public ThumbnailRequest(CampaignGiftHolder holder, NewspaperInfo info) {
        super(info);
        this.holder = holder;
    }

    @Override
    public j createRequest(View parent) {
        // Sizes against the holder's item view, not the parent passed in.
        return createSizedRequest(holder.itemView, 80);
    }
}
