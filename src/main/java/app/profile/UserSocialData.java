/*
 * Fills this object from a user JSON object and returns it for chaining. The social profile is
 * read first. A private profile gets empty follow lists and a not-following flag, while a public
 * one parses UserFollowers, copies its following flag onto the profile, and then reads opinions
 * and trends with their totals. Owned publications are read as strings in both cases.
 */
package app.profile;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import app.article.util.ArticleUtils;
import app.library.model.CollectionList;
import app.library.model.IndexedList;
import app.library.model.NoteList;
import app.library.model.OpinionList;
import app.opinion.Opinion;
import app.social.Trend;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UserSocialData {
    public FollowStats followInfo;
    /**
     * Starts empty and is replaced by every parse call.
     */
    public List<String> ownedPublications = new ArrayList();
    public ProfileDetails socialInfo;
    public CollectionList stats;

    public UserSocialData parse(JsonElement userJsn) {
        // If neither key yields an object, the UserProfile constructor's getAsJsonObject call
        // throws.
        this.socialInfo = new ProfileDetails(ArticleUtils.getFirstJsonObject(userJsn, new String[]{"SocialInfo", "socialInfo"}));
        if (this.socialInfo.isPrivate) {
            this.followInfo = new FollowStats();
            this.followInfo.isFollowing = false;
            this.followInfo.followers = new IndexedList(0, 0);
            this.followInfo.follows = new IndexedList(0, 0);
            this.socialInfo.followedByCurrentUser = this.followInfo.isFollowing;
            new OpinionList(0, 0);
            new NoteList(0, 0);
        } else {
            // The profile's own followedByCurrentUser is overwritten by IsFollowing from this
            // block.
            this.followInfo = FollowStats.parse(ArticleUtils.getJsonObject(userJsn, "UserFollowers"));
            this.socialInfo.followedByCurrentUser = this.followInfo.isFollowing;
            JsonArray jsOpinions = ArticleUtils.getJsonArray(userJsn, "Opinions.Items");
            int opinionsTotal = ArticleUtils.getIntValue(userJsn, "OpinionsTotal");
            // The first argument is the item count and the second comes from OpinionsTotal, so 5
            // items with a total of 30 give OpinionList(5, 30); a missing array gives 0 items.
            OpinionList opinionList = new OpinionList(jsOpinions != null ? jsOpinions.size() : 0, opinionsTotal);
            if (jsOpinions != null) {
                Iterator it = jsOpinions.iterator();
                while (it.hasNext()) {
                    opinionList.add(new Opinion(((JsonElement) it.next()).getAsJsonObject()));
                }
            }
            JsonArray trends = ArticleUtils.getJsonArray(userJsn, "TrendsWhereUserIsLeader.Items");
            int trendsCount = ArticleUtils.getIntValue(userJsn, "TrendsWhereUserIsLeaderTotal");
            // Trends follow the same pattern, with the total taken from
            // TrendsWhereUserIsLeaderTotal.
            NoteList noteList = new NoteList(trends != null ? trends.size() : 0, trendsCount);
            if (trends != null) {
                Iterator it = trends.iterator();
                while (it.hasNext()) {
                    noteList.add(new Trend(((JsonElement) it.next()).getAsJsonObject()));
                }
            }
        }
        JsonArray jsOwnedPublications = ArticleUtils.getJsonArray(userJsn, "ownedPublications");
        // A missing, null or empty array gives an empty list; otherwise each element is read as a
        // string, in order.
        if (jsOwnedPublications == null || jsOwnedPublications.isJsonNull() || jsOwnedPublications.size() == 0) {
            this.ownedPublications = new ArrayList(0);
        } else {
            this.ownedPublications = new ArrayList(jsOwnedPublications.size());
            for (int i = 0; i < jsOwnedPublications.size(); i++) {
                this.ownedPublications.add(jsOwnedPublications.get(i).getAsString());
            }
        }
        return this;
    }
}
