/*
 * Combines an Opinion, a joined-members array, a Comment and a leaders JSON object. The
 * constructor parses that object's "RecentlyJoined" and "Leaders" arrays, in order, into two
 * IndexedLists of UserProfile. The item id comes from profile.id and the view type is 4.
 */
package seltanix.blocks;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.opinion.Opinion;
import app.library.model.Comment;
import app.library.model.IndexedList;
import app.profile.UserProfile;

public class LeadersBlock implements FlowBlock {

    public Opinion profile;
    public final JsonObject data;
    public final JsonArray recentMembers;
    public final Comment comment;

    public IndexedList<UserProfile> recentlyJoined;
    public IndexedList<UserProfile> leaders;
    
    public LeadersBlock(Opinion opinion, JsonArray joined, Comment comment, JsonObject leaders) {
            
            profile = opinion;
            recentMembers = joined;
            this.comment = comment;
            this.data = leaders;


        recentlyJoined = new IndexedList<>(0, 0);

        // Gson returns null for an absent array, and the for-each loop then throws
        // NullPointerException. Both "RecentlyJoined" and "Leaders" must be present, and leaders
        // must be non-null.
        JsonArray members = leaders.getAsJsonArray("RecentlyJoined");
        for (JsonElement member : members) {
            recentlyJoined.add(new UserProfile(member));
        }

        this.leaders = new IndexedList<>(0, 0);
        JsonArray leadersArray = leaders.getAsJsonArray("Leaders");
        for (JsonElement leader : leadersArray) {
            this.leaders.add(new UserProfile(leader));
        }
    }
    
    @Override
    public long getItemId() {
        // profile must be non-null, since its id is the block's identity.
        return profile.id;
    }

    @Override
    public int getViewType() {
        return 4;
    }

    @Override
    public String getToken() {
        return null;
    }
}
