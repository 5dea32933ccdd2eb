/*
 * Maps a gift campaign JSON object into flat fields: the user's rights, the owner's profile, theme
 * colours and cover, offer text, first-page size and remaining claims. It also records the issue
 * for one gift type and an optional video ad. Every key is looked up in lowercase through
 * ArticleUtils with a default, so missing values become "", 0 or false.
 */
package app.library.model;

import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import app.article.util.ArticleUtils;

public class Campaign {
    public boolean canManage;
    public boolean canShare;
    public String campaignId;
    public boolean claimed;
    public String coverFileId;
    public String background;
    public String text;    
    public int status;
    public int height;
    public int width;
    public String logoImageId;
    public NewspaperInfo issue;
    public int giftType;
    public String buttons;
    public String motto;
    public String ownerNickname;
    public String ownerPhotoUrl;
    public int remainingClaims;
    public String profileId;
    public int textColor;
    public VideoAd videoAd;

    /**
     * Reads the ad's provider, then looks up provider-specific parameters only for the exact names
     * "SpotX" and "YouTube", compared case-sensitively.
     */
    public static class VideoAd {
        public String provider;

        public VideoAd(JsonObject video) {
            // Defaults to "", so the equals calls below never run on null.
            provider = ArticleUtils.getStringOrDefault(video, "provider".toLowerCase(), "");
            ArticleUtils.getIntOrDefault(video, "minWatchingTime".toLowerCase(), 0);
            
            if (provider.equals("SpotX")) {
                ArticleUtils.getStringOrDefault(video, "parameters.channel".toLowerCase(), "");
            } else if (provider.equals("YouTube")) {
                ArticleUtils.getStringOrDefault(video, "parameters.videoId".toLowerCase(), "");
            }
        }
    }

    public Campaign(JsonObject entry) {
        campaignId = ArticleUtils.getStringOrDefault(entry, "CampaignId".toLowerCase(), "");
        JsonObject giftItem = ArticleUtils.getJsonObject(entry, "GiftItem".toLowerCase());
        JsonObject user = ArticleUtils.getJsonObject(entry, "User".toLowerCase());
        JsonObject theme = ArticleUtils.getJsonObject(entry, "Theme".toLowerCase());
        // The colours sit inside the theme object, so they are read from theme rather than from
        // entry.
        JsonObject colour = ArticleUtils.getJsonObject(theme, "Colors".toLowerCase());

        JsonObject owner = ArticleUtils.getJsonObject(entry, "Owner".toLowerCase());
        JsonObject offer = ArticleUtils.getJsonObject(entry, "Offer".toLowerCase());

        status = ArticleUtils.getIntOrDefault(entry, "Status".toLowerCase(), 0);
        // The claimed, share and manage flags all come from the "user" object and default to
        // false.
        claimed = ArticleUtils.getBooleanOrDefault(user, "Claimed".toLowerCase(), false);
        canShare = ArticleUtils.getBooleanOrDefault(user, "CanShare".toLowerCase(), false);
        canManage = ArticleUtils.getBooleanOrDefault(user, "CanManage".toLowerCase(), false);

        ArticleUtils.getBooleanOrDefault(user, "Following".toLowerCase(), false);

        profileId = ArticleUtils.getStringOrDefault(owner, "ProfileId".toLowerCase(), "");

        coverFileId = ArticleUtils.getStringOrDefault(theme, "Cover.FileId".toLowerCase(), "");
        
        background = ArticleUtils.getStringOrDefault(colour, "Background".toLowerCase(), "");
        String cText = ArticleUtils.getStringOrDefault(colour, "Text".toLowerCase(), "");
        
        // Missing text colour gives black. Otherwise parseColor accepts forms such as #RRGGBB,
        // #AARRGGBB or a known colour name, and any other string throws IllegalArgumentException
        // out of this constructor.
        textColor = TextUtils.isEmpty(cText) ? Color.BLACK : Color.parseColor(cText);
        buttons = ArticleUtils.getStringOrDefault(colour, "Buttons".toLowerCase(), "");

        // Trimmed, so whitespace-only offer text becomes "".
        text = ArticleUtils.getStringOrDefault(offer, "Text".toLowerCase(), "").trim();
        motto = ArticleUtils.getStringOrDefault(offer, "Motto".toLowerCase(), "").trim();
        logoImageId = ArticleUtils.getStringOrDefault(offer, "logoImageId".toLowerCase(), "").trim();

        // Width and height are those of the gift item's first page, and 0 when it is absent.
        JsonObject page = ArticleUtils.getJsonObject(giftItem, "FirstPage".toLowerCase());
        
        width = ArticleUtils.getIntOrDefault(page, "Width".toLowerCase(), 0);
        height = ArticleUtils.getIntOrDefault(page, "Height".toLowerCase(), 0);

        ownerNickname = ArticleUtils.getStringOrDefault(owner, "Nickname".toLowerCase(), "");
        ownerPhotoUrl = ArticleUtils.getStringOrDefault(owner, "PhotoUrl".toLowerCase(), "");

        JsonObject claims = ArticleUtils.getJsonObject(entry, "Claims".toLowerCase());
        
        remainingClaims = ArticleUtils.getIntOrDefault(claims, "Remaining".toLowerCase(), 0);
        giftType = ArticleUtils.getIntOrDefault(giftItem, "GiftType".toLowerCase(), 0);

        // Only gift type 1 reads an issue key; for any other type, issue stays null. A missing key
        // passes "" to NewspaperInfo.fromString.
        if (1 == giftType) {
            String issueKey = ArticleUtils.getStringOrDefault(giftItem, "IssueKey".toLowerCase(), "");
            issue = NewspaperInfo.fromString(issueKey);
        }
        JsonObject jsonObj = ArticleUtils.getJsonObject(entry, "VideoAd".toLowerCase());
        // videoAd stays null unless the response has a "videoad" object.
        if (jsonObj != null && jsonObj.isJsonObject()) {
            videoAd = new VideoAd(jsonObj);
        }
    }
}
