/*
 * Contract for a campaign ad: it is shown in a frame for a host, released later, and created by a
 * factory.
 */
package gift.campaign.ad;

import android.view.ViewGroup;

import app.library.model.Campaign;

public interface CampaignAd {

    void show(ViewGroup frame, Campaign campaign, AdHost host);
    void release();

    interface AdHost {

    }

    interface AdFactory {
        CampaignAd create();
    }
}
