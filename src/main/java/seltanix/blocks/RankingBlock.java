/*
 * Wraps a UserSocialData entry, copying its profileId into title and isCurrentUser into isLeader;
 * view type 3, hashCode item id.
 */
package seltanix.blocks;

import app.profile.UserSocialData;

public class RankingBlock implements FlowBlock {

    public final UserSocialData ranking;
    public String title;
    public boolean isLeader;

    public RankingBlock(UserSocialData sre) {
        ranking = sre;
        // sre and its socialInfo must be non-null. title and isLeader are copied once, so later
        // changes to ranking's values do not reach them.
        title = sre.socialInfo.profileId;
        isLeader = sre.socialInfo.isCurrentUser;
        String nickname = sre.socialInfo.nickname;
    }

    @Override
    public long getItemId() {
        return hashCode();
    }

    @Override
    public int getViewType() {
        return 3;
    }

    @Override
    public String getToken() {
        return null;
    }
}
