/*
 * Holds a static map from ad provider key to ad factory; the map starts empty.
 */
package gift.campaign.ad;

import java.util.HashMap;

public class AdRegistry {
    public static HashMap<String, CampaignAd.AdFactory> factories;

    static {
        factories = new HashMap<>();
    }
}
