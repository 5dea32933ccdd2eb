/*
 * Extends UserProfile with a background image id and an optional PublicInfo block. The base
 * constructor reads the shared profile fields first; this one then reads the image id and, if a
 * public info object is found under either key spelling, maps it with Gson.
 */
package app.profile;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.article.util.ArticleUtils;

public class ProfileDetails extends UserProfile {
    public String backgroundImageId;
    public PublicInfo publicInfo;

    /**
     * Gson fills each field from its SerializedName key and leaves absent ones null; Name also
     * accepts name, while title matches only the lowercase key.
     */
    public static class PublicInfo {
        @SerializedName("Company")
        @Expose
        public String company;
        @SerializedName("Email")
        @Expose
        public String email;
        @SerializedName("Facebook")
        @Expose
        public String facebook;
        @SerializedName("FacebookProfileLink")
        @Expose
        public String facebookProfileLink;
        @SerializedName("FacebookUserName")
        @Expose
        public String facebookUserName;
        @SerializedName("Google")
        @Expose
        public String google;
        @SerializedName("GoogleProfileLink")
        @Expose
        public String googleProfileLink;
        @SerializedName("GoogleUserName")
        @Expose
        public String googleUserName;
        @SerializedName(alternate = {"name"}, value = "Name")
        @Expose
        public String name;
        @SerializedName("Tel")
        @Expose
        public String tel;
        @SerializedName("title")
        @Expose
        public String title;
        @SerializedName("Twitter")
        @Expose
        public String twitter;
        @SerializedName("TwitterProfileLink")
        @Expose
        public String twitterProfileLink;
        @SerializedName("TwitterUserName")
        @Expose
        public String twitterUserName;
        @SerializedName("Website")
        @Expose
        public String website;
    }

    public ProfileDetails(JsonElement userJson) {
        super(userJson);
        this.backgroundImageId = ArticleUtils.getString(userJson, "BackgroundImageSettings.ImageId");
        // If neither key holds an object, publicInfo stays null.
        JsonObject jsPubInfo = ArticleUtils.getFirstJsonObject(userJson, new String[]{"PublicInfo", "publicInfo"});
        if (jsPubInfo != null) {
            // A plain new Gson() ignores @Expose, so these annotations do not limit which fields
            // are read.
            this.publicInfo = new Gson().fromJson(jsPubInfo, PublicInfo.class);
        }
    }
}
