/*
 * Parses a follower summary JSON object into an IsFollowing flag and two IndexedLists of
 * UserProfile, one for followers and one for follows. Each list gets its JSON array's size and a
 * second number, the reported total minus the other count, and is then filled with one UserProfile
 * per array element.
 */
package app.profile;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import app.article.util.ArticleUtils;
import app.library.model.IndexedList;

import java.util.Iterator;
import java.util.List;

public class FollowStats {
    public boolean isFollowing;
    public IndexedList<UserProfile> followers;
    public IndexedList<UserProfile> follows;

    public static FollowStats parse(JsonElement userFollowersJson) {
        FollowStats stats = new FollowStats();
        stats.isFollowing = ArticleUtils.getBooleanOrFalse(userFollowersJson, "IsFollowing");
        JsonArray folowersJson = ArticleUtils.getJsonArray(userFollowersJson, "Followers");
        // For example, FollowersTotal 50 and FollowersOtherCount 8 give 42 as the second argument.
        stats.followers = new IndexedList<>(folowersJson.size(), ArticleUtils.getIntValue(userFollowersJson, "FollowersTotal") - ArticleUtils.getIntValue(userFollowersJson, "FollowersOtherCount"));
        addProfiles(folowersJson, stats.followers);
        JsonArray followsJson = ArticleUtils.getJsonArray(userFollowersJson, "Follows");
        stats.follows = new IndexedList<>(followsJson.size(), ArticleUtils.getIntValue(userFollowersJson, "FollowsTotal") - ArticleUtils.getIntValue(userFollowersJson, "FollowsOtherCount"));
        addProfiles(followsJson, stats.follows);
        return stats;
    }

    /**
     * Appends in array order, so an empty array leaves the list unchanged.
     */
    public static void addProfiles(JsonArray array, List<UserProfile> users) {
        Iterator it = array.iterator();
        while (it.hasNext()) {
            users.add(new UserProfile((JsonElement) it.next()));
        }
    }
}
