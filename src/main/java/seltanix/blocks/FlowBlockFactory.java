/*
 * Turns one JSON block object into a FlowBlock, choosing the class by an integer "type" or "Type"
 * field. Type 0x10 builds an AdBlock and 0x16 a ContentBlock over a Campaign. Type 1 builds an
 * ArticleBlock with section and social info, merging any locally stored vote when offline. When
 * online, 0x12 builds a SocialBlock or a JsonBlock. 0x1A, and 0x12 when offline, build a
 * RecommendedBlock only if recommendations are enabled. Every other case throws RuntimeException
 * carrying the JSON text.
 */
package seltanix.blocks;

import android.database.Cursor;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import app.article.util.ArticleUtils;
import app.di.providers.PressApp;
import app.issue.page.Article;
import app.library.model.Campaign;
import app.library.model.Comment;
import app.library.model.FeedSection;
import app.library.model.UserInteractions;
import app.notify.ServiceRegistry;
import app.notify.log.Logger;
import app.offline.sync.action.IssueCursor;
import app.util2.AppUtils;

public class FlowBlockFactory {

    public FlowBlockFactory() { }

    public FlowBlock createBlock(JsonObject json) {

        JsonObject data;

        // Lower-case "type" wins when both keys exist; with neither key, the block is parsed as an
        // article.
        int blockType = 0x0000_0001;
        if (json.has("type"))
            blockType = json.get("type").getAsInt();
        else if (json.has("Type"))
            blockType = json.get("Type").getAsInt();

        switch (blockType) {

            case 0x0000_0010:
                return new AdBlock(json);

            // The token comes from "token" when "data" is present and from "Token" when "Data" is.
            // A non-primitive token is ignored and stays null.
            case 0x0000_0016: {
                data = null;
                String token = null;
                if (json.has("data")) {
                    data = json.get("data").getAsJsonObject();
                    JsonElement tk = json.get("token");
                    if (tk != null && tk.isJsonPrimitive())
                        token = tk.getAsString();
                } else if (json.has("Data")) {
                    data = json.get("Data").getAsJsonObject();
                    JsonElement tk = json.get("Token");
                    if (tk != null && tk.isJsonPrimitive())
                        token = tk.getAsString();
                }
                ArticleUtils.checkNotNull(data);
                Campaign campaign = new Campaign(data);
                return new ContentBlock(campaign, token);
            }

            case 0x0000_0001: {
                String token = null;

                JsonElement tk = json.get("token");
                if (tk != null && tk.isJsonPrimitive())
                    token = tk.getAsString();

                // Gson's getAsJsonObject returns null for an absent "section", leaving headerBlock
                // null. A present but non-object value throws ClassCastException.
                JsonObject headerData = json.getAsJsonObject("section");
                JsonElement enriches = json.get("enriches");

                FeedSection headerBlock = null;
                if (null != headerData && headerData.isJsonObject()) {
                    headerBlock = new FeedSection(headerData);
                }

                // Key order decides the article payload: "data", then "Data", then the block
                // itself when it carries "Blocks". Otherwise data stays null when it reaches
                // parseArticle.
                data = null;
                if (json.has("data"))
                    data = json.get("data").getAsJsonObject();
                else if (json.has("Data"))
                    data = json.get("Data").getAsJsonObject();
                else if (json.has("Blocks"))
                    data = json;

                UserInteractions socialInfo = null;
                String headerName = null;

                // Social info comes from the first source present: contextMeta, then
                // data.SocialInfo, then data.socialInfo. A JSON null in any of these counts as
                // absent.
                if (json.has("contextMeta") && !json.get("contextMeta").isJsonNull()) {
                    JsonElement contextMeta = json.get("contextMeta");

                    if (null != headerBlock)
                        headerName = headerBlock.title;
                    JsonObject meta = contextMeta.getAsJsonObject();

                    JsonElement commentsElem = meta.get("comments");
                    JsonElement likeInfo = meta.get("vote");
                    // Only the first comment is used. It becomes userPost when its author name
                    // equals the section title, otherwise otherUserPost. With no section,
                    // headerName is null, so the comment goes to otherUserPost.
                    if (commentsElem != null && !commentsElem.isJsonNull()
                            && commentsElem.getAsJsonArray().size() > 0) {

                        socialInfo = new UserInteractions();
                        Comment userPost = new Comment(commentsElem.getAsJsonArray()
                                .get(0).getAsJsonObject());
                        if (userPost.getAuthorName().equals(headerName))
                            socialInfo.userPost = userPost;
                        else
                            socialInfo.otherUserPost = userPost;
                    } else if (likeInfo != null && likeInfo.getAsInt() != 0) {
                        // Without comments, any non-zero vote, negative included, only marks the
                        // info as voted.
                        socialInfo = new UserInteractions();
                        socialInfo.voted = true;
                    }
                } else if (data != null && data.has("SocialInfo") && !data.get("SocialInfo").isJsonNull()) {
                    JsonElement si = data.get("SocialInfo");
                    // A SocialInfo that fails to parse is logged, and the block is still built
                    // with socialInfo null.
                    try {
                        socialInfo = new UserInteractions(si);
                    } catch (Exception e) {
                        Logger.instance.e("SocialInfo Parse", e);
                    }

                } else if (data != null && data.has("socialInfo") && !data.get("socialInfo").isJsonNull()) {
                    JsonElement si = data.get("socialInfo");
                    try {
                        socialInfo = new UserInteractions(si);
                    } catch (Exception e) {
                        Logger.instance.e("SocialInfo Parse", e);
                    }
                }

                Article article = ArticleUtils.parseArticle(data);
                // The raw enriches element is attached as is and may be null.
                article.enriches = enriches;
                // Merge offline changes
                if (!AppUtils.isNetworkConnected()) {
                    // When offline, a stored offline action for this article replaces its server
                    // vote: the current vote is taken out of the counts and the stored vote is
                    // added.
                    Service service = ServiceRegistry.getDefaultService();
                    final String articleId = article.getId();
                    Cursor cursor = ArticleUtils.queryOfflineAction(service, new IssueCursor(articleId, 0));
                    if (null != cursor && cursor.moveToFirst()) {
                        IssueCursor item = new IssueCursor(cursor);
                        // The cursor is closed once its row is copied into an IssueCursor, and
                        // also in the else branch when it has no rows.
                        cursor.close();

                        // Example: with likeCount 10, dislikeCount 2, userVote 1 and stored vote
                        // -1, likes drop to 9 and dislikes rise to 3, giving setVotes(-1, 9, 3).
                        // Any stored vote other than 1 adds a dislike.
                        int likes = article.likeCount;
                        int dislikes = article.dislikeCount;

                        if (article.userVote == 1)
                            likes--;
                        else if (article.userVote == -1)
                            dislikes--;

                        if (item.getVote() == 1)
                            likes++;
                        else
                            dislikes++;

                        article.setVotes(item.getVote(), likes, dislikes);
                    } else if (null != cursor) {
                        cursor.close();
                    }
                }

                return new ArticleBlock(article, socialInfo, headerBlock, token);
            }

            case 0x0000_0012:

                // Online, the block becomes a SocialBlock when it has a "data" object, with the
                // "id" string or "" as bookmark id, and a JsonBlock dump otherwise.
                if (AppUtils.isNetworkConnected()) {
                    ArticleUtils.checkNotNull(json);

                    JsonObject blockObject = json;

                    String token = null;
                    JsonElement tk = blockObject.get("token");
                    if (tk != null && tk.isJsonPrimitive())
                        token = tk.getAsString();

                    String key = "Data".toLowerCase();
                    JsonObject dataObj = ArticleUtils.getJsonObject(blockObject, key);

                    if (null == dataObj) {
                        return new JsonBlock(blockObject);
                    } else {
                        key = "Id".toLowerCase();
                        String bookmarkId = ArticleUtils.getStringOrDefault(blockObject, key, "");
                        return new SocialBlock(token, dataObj, bookmarkId);
                    }
                }
                // falls through to the recommendation check

            case 0x0000_001A:

                // Reached for 0x1A and for 0x12 while offline; with recommendations disabled, both
                // throw.
                if (PressApp.instance.getAccountState().featureSettings.recommendationsEnabled) {
                    return new RecommendedBlock(json);
                }

                throw new RuntimeException("Not supported block: " + json.toString());

            default:
                // Unknown types fail with the full JSON in the message instead of being skipped.
                throw new RuntimeException("Not supported block: " + json.toString());
        }
    }
}
