/*
 * Holds one user's profile fields, created empty, from a nickname and photo URL, or from a JSON
 * object. The JSON constructor reads one of two key styles, capitalized when a Nickname key exists
 * and camel-case otherwise, and maps both the same way. profileId comes from the profile id key or
 * else the profile name key. isCurrentUser comes from an explicit flag, or else from comparing the
 * account number with the default service's expireTime when a default service exists.
 */
package app.profile;

import com.google.gson.JsonElement;

import app.article.util.ArticleUtils;
import app.di.providers.PressApp;
import app.notify.ServiceRegistry;

public class UserProfile {
    public boolean followedByCurrentUser;
    public boolean isCurrentUser;
    public boolean isPrivate;
    public String location;
    public String nickname;
    public String photoUrl;
    public String profileId;
    /** From the account-status of get-user-profile. */
    public String userName;
    /**
     * Like userName, these fields are set by no constructor here and stay null until assigned from
     * outside.
     */
    public String userEmail;
    public String accountNumber;
    public String countryCode;

    public UserProfile() {
    }

    /**
     * The nickname also serves as profileId.
     */
    public UserProfile(String nick, String photo) {
        this.profileId = nick;
        this.nickname = nick;
        this.photoUrl = photo;
    }

    public UserProfile(JsonElement o) {
        // Only the Nickname key decides which spelling every other field is read with.
        if (o.getAsJsonObject().has("Nickname")) {
            this.isPrivate = ArticleUtils.getBooleanOrFalse(o, "IsProfilePrivate");
            this.nickname = ArticleUtils.getString(o, "Nickname");
            if (o.getAsJsonObject().has("ProfileId")) {
                this.profileId = ArticleUtils.getString(o, "ProfileId");
            } else if (o.getAsJsonObject().has("ProfileName")) {
                this.profileId = ArticleUtils.getString(o, "ProfileName");
            }
            this.photoUrl = ArticleUtils.getString(o, "PhotoUrl");
            this.location = ArticleUtils.getString(o, "Location");
            this.followedByCurrentUser = ArticleUtils.getBooleanOrFalse(o, "FollowedByCurrentUser");
            // An explicit IsCurrentUser flag wins; AccountNumber is used only when that flag is
            // absent, and with neither key the field stays false.
            if (o.getAsJsonObject().has("IsCurrentUser")) {
                this.isCurrentUser = ArticleUtils.getBooleanOrFalse(o, "IsCurrentUser");
            } else if (o.getAsJsonObject().has("AccountNumber")) {
                PressApp.instance.getServiceRegistry();
                // Without a default service, isCurrentUser keeps its default of false.
                if (ServiceRegistry.getDefaultService() != null) {
                    long accountNumber = ArticleUtils.getLong(o, "AccountNumber");
                    PressApp.instance.getServiceRegistry();
                    this.isCurrentUser = accountNumber == ServiceRegistry.getDefaultService().expireTime;
                    return;
                }
                return;
            }
            // Each capitalized path returns here, skipping the camel-case reads below.
            return;
        }
        this.isPrivate = ArticleUtils.getBooleanOrFalse(o, "isProfilePrivate");
        this.nickname = ArticleUtils.getString(o, "nickname");
        if (o.getAsJsonObject().has("profileId")) {
            this.profileId = ArticleUtils.getString(o, "profileId");
        } else if (o.getAsJsonObject().has("profileName")) {
            this.profileId = ArticleUtils.getString(o, "profileName");
        }
        this.photoUrl = ArticleUtils.getString(o, "photoUrl");
        this.location = ArticleUtils.getString(o, "location");
        this.followedByCurrentUser = ArticleUtils.getBooleanOrFalse(o, "followedByCurrentUser");
        if (o.getAsJsonObject().has("isCurrentUser")) {
            this.isCurrentUser = ArticleUtils.getBooleanOrFalse(o, "isCurrentUser");
        } else if (o.getAsJsonObject().has("accountNumber")) {
            PressApp.instance.getServiceRegistry();
            if (ServiceRegistry.getDefaultService() != null) {
                long accountNumber = ArticleUtils.getLong(o, "accountNumber");
                PressApp.instance.getServiceRegistry();
                this.isCurrentUser = accountNumber == ServiceRegistry.getDefaultService().expireTime;
            }
        }
    }
}
