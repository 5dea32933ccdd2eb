/*
 * Builds the REST calls behind article comments: loading a thread, voting, posting, deleting,
 * reporting abuse, video comments, e-mail sharing checks and direct links. Each method creates a
 * RestRequest for one endpoint path and adds its values in one of three ways: URL query parameters
 * for GET calls, or a form or JSON body for POST calls. It then returns the request as an RxJava
 * Single or Completable. Thread and post calls parse the JSON reply into ArticleComments, while
 * the others pass the raw JsonElement on. uploadCommentImage is the one blocking call: it does its
 * own multipart upload and returns the parsed reply or null.
 */
package app.feed.net;

import android.net.Uri;
import android.util.SparseArray;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.core.Service;

import app.resource.download.ResourceEntry;
import app.article.util.ArticleUtils;
import app.helpers.StringBuilderHelper;
import app.opinion.Opinion;
import app.library.model.ArticleComments;
import app.library.model.Artifact;
import app.library.model.Comment;
import app.video.provider.VideoInfo;
import app.video.provider.VideoInfoResolver;
import app.utils.http.HttpUpload;
import app.util.io.IoUtils;
import app.util.text.StringUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import io.reactivex.Completable;
import io.reactivex.functions.Function;
import io.reactivex.Single;

public class ArticleCommentService {
    /**
     * Maps abuse report codes 0 to 4 to the label sent as the report's action. The static
     * initializer fills it, and every caller shares it.
     */
    public static SparseArray<String> abuseReasons;

    /**
     * Loads one article's comment thread through the content proxy, sending a null articleId as an
     * empty parameter. The reply must be a JSON object, which ArticleComments.parse reads together
     * with the service.
     */
    public static Single<ArticleComments> getArticleThread(final Service service, String articleId) {
        RestRequest jsonRequestHelper = new RestRequest(service, "articlecomments/GetArticleThread");
        Uri.Builder builder = jsonRequestHelper.urlBuilder;
        if (articleId == null) {
            articleId = "";
        }
        builder.appendQueryParameter("articleid", articleId);
        jsonRequestHelper.urlBuilder.appendQueryParameter("useContentProxy", String.valueOf(true));
        return jsonRequestHelper.get().map(new Function<JsonElement, ArticleComments>() {
            public ArticleComments apply(JsonElement jsonElement) throws Exception {
                ArticleComments articleComments = new ArticleComments();
                articleComments.parse(service, jsonElement.getAsJsonObject());
                return articleComments;
            }
        });
    }

    /**
     * Sends a vote as query parameters, with a null issueId or postId sent as an empty value. The
     * vote goes out in decimal, e.g. -1 becomes "-1".
     */
    public static Single<JsonElement> voteForPost(Service service, String issueId, String postId,
                                             int vote) {
        RestRequest jsonRequestHelper = new RestRequest(service, "articlecomments/VoteForPost");
        Uri.Builder builder = jsonRequestHelper.urlBuilder;
        if (issueId == null) {
            issueId = "";
        }
        builder.appendQueryParameter("issueId", issueId);
        builder = jsonRequestHelper.urlBuilder;
        if (postId == null) {
            postId = "";
        }
        builder.appendQueryParameter("postId", postId);
        builder = jsonRequestHelper.urlBuilder;
        String valueOf = String.valueOf(vote);
        if (valueOf == null) {
            valueOf = "";
        }
        builder.appendQueryParameter("vote", valueOf);
        return jsonRequestHelper.get();
    }

    /**
     * Posts a form body naming the issue, article and post to delete, with the three values
     * inserted as given, e.g. issueId=A&articleId=B&postId=C.
     */
    public static Single<JsonElement> deleteComment(Service service, String issueId, String articleId,
                                               String postId) {
        String body = String.format(Locale.US, "issueId=%s&articleId=%s&postId=%s", new Object[]{issueId, articleId, postId});
        RestRequest jsonRequestHelper = new RestRequest(service, "articlecomments/DeleteComment");
        jsonRequestHelper.contentType = "application/x-www-form-urlencoded; charset=UTF-8";
        jsonRequestHelper.body = body;
        return jsonRequestHelper.post();
    }

    /**
     * Resolves the URL to video metadata first, then posts four form fields: the URL-encoded link,
     * the resolved video id, the service name and the thumbnail URL.
     */
    public static Single<JsonElement> addVideoComment(Service service, String url) {
        VideoInfo videoInfo = VideoInfoResolver.getVideoInfo(url);
        String body = String.format(Locale.US, "videoUrl=%s&videoId=%s&videoMetaType=%s&previewUrl=%s", new Object[]{URLEncoder.encode(url), videoInfo.videoId, videoInfo.serviceName, videoInfo.thumbnailUrl});
        RestRequest jsonRequestHelper = new RestRequest(service, "social/addcommentvideo");
        jsonRequestHelper.contentType = "application/x-www-form-urlencoded; charset=UTF-8";
        jsonRequestHelper.body = body;
        return jsonRequestHelper.post();
    }

    /**
     * Turns the attachments into repeated fileIds fields, e.g. artifacts 5 and 9 give
     * "&fileIds=5&fileIds=9", and an empty list gives "" so postComment adds none. files must not
     * be null. A null parent leaves the parent post id null, and a null opinion leaves both
     * opinion values null; postComment then omits them.
     */
    public static Single<ArticleComments> postCommentWithFiles(Service service,
                                                          final String action,
                                                          String issueId,
                                                          Comment parent,
                                                          String articleId,
                                                          String subject,
                                                          String text,
                                                          Opinion opinion,
                                                          ArrayList<Artifact> files) {
        String sFileIds = "";
        Iterator it = files.iterator();
        while (it.hasNext()) {
            sFileIds = StringBuilderHelper.concatBuilder(sFileIds, "&fileIds=").append(String.valueOf(((Artifact) it.next()).artifactId)).toString();
        }
        return postComment(service, action, issueId, parent != null ? parent.postId : null, articleId, subject, text, opinion != null ? opinion.text : null, opinion != null ? String.valueOf(opinion.id) : null, sFileIds);
    }

    /**
     * Posts to articlecomments/ followed by action, so action selects the server operation.
     * Subject and text are URL-encoded, optional fields are added only when present, and the reply
     * is parsed into ArticleComments.
     */
    public static Single<ArticleComments> postComment(final Service service,
                                                 final String action,
                                                 String issueId,
                                                 String parentPostId,
                                                 String articleId,
                                                 String subject,
                                                 String text,
                                                 String opinionText,
                                                 String opinionId,
                                                 String fileIds) {
        String body = String.format(Locale.US, "issueId=%s&articleId=%s&subject=%s&text=%s", new Object[]{issueId, articleId, URLEncoder.encode(subject), URLEncoder.encode(text)});
        if (parentPostId != null) {
            body = StringBuilderHelper.concatThreeStrings(body, "&parentPostId=", parentPostId);
        }
        // fileIds must already carry its own leading & separators, as built by
        // postCommentWithFiles.
        if (!StringUtils.isEmpty(fileIds)) {
            body = StringBuilderHelper.concatStrings(body, fileIds);
        }
        // The opinion fields go as a pair: only when both text and id are non-null are both sent.
        if (!(opinionText == null || opinionId == null)) {
            body = body + "&opinionText=" + URLEncoder.encode(opinionText) + "&opinionId=" + opinionId;
        }
        RestRequest jsonRequestHelper = new RestRequest(service, StringBuilderHelper.concatStrings("articlecomments/", action));
        jsonRequestHelper.body = body;
        jsonRequestHelper.contentType = "application/x-www-form-urlencoded; charset=UTF-8";
        return jsonRequestHelper.post().map(new Function<JsonElement, ArticleComments>() {
            public ArticleComments apply(JsonElement jsonElement) throws Exception {
                ArticleComments articleComments = new ArticleComments();
                articleComments.parse(service, jsonElement.getAsJsonObject());
                return articleComments;
            }
        });
    }

    /**
     * Uploads one image synchronously, blocking the caller, as multipart field fileToUpload named
     * "photo" plus the current milliseconds, e.g. photo1000.jpg at time 1000. The URL carries the
     * auth token. Returns the reply as a JSON object, or null on a non-200 status, an unparsable
     * reply or any exception.
     */
    public static JsonObject uploadCommentImage(Service service, InputStream inputStream, HttpUpload.ProgressListener progressListener) {
        HttpUpload httpUpload = null;
        try {
            String url = ResourceEntry.ONLINE_VIEW.buildUrl(service, ArticleUtils.getAuthToken(service), "Social/UploadCommentImage");
            httpUpload = new HttpUpload(new URL(url), true, null);
            httpUpload.write("fileToUpload", "photo" + System.currentTimeMillis() + ".jpg", inputStream, progressListener);
            HttpURLConnection connected = httpUpload.connect();
            if (connected.getResponseCode() != 200) {
                return null;
            }
            return new JsonParser().parse(IoUtils.readToString(connected.getInputStream()).toString()).getAsJsonObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (httpUpload != null) {
                httpUpload.connection.disconnect();
            }
        }
    }

    /**
     * Asks whether a comment may be shared by e-mail, with contentType fixed to article and the
     * request going through the content proxy. A null articleId or commentKey is sent as an empty
     * value.
     */
    public static Single<JsonElement> checkEmailSharingAccess(Service service, String articleId, String commentKey, long commentAuthorId) {
        RestRequest jsonRequestHelper = new RestRequest(service, "sharing/CheckAccessForEmailSharing");
        Uri.Builder builder = jsonRequestHelper.urlBuilder;
        if (articleId == null) {
            articleId = "";
        }
        builder.appendQueryParameter("articleId", articleId);
        jsonRequestHelper.urlBuilder.appendQueryParameter("contentType", "article");
        builder = jsonRequestHelper.urlBuilder;
        if (commentKey == null) {
            commentKey = "";
        }
        builder.appendQueryParameter("commentKey", commentKey);
        builder = jsonRequestHelper.urlBuilder;
        String valueOf = String.valueOf(commentAuthorId);
        if (valueOf == null) {
            valueOf = "";
        }
        builder.appendQueryParameter("commentAuthorId", valueOf);
        jsonRequestHelper.urlBuilder.appendQueryParameter("useContentProxy", String.valueOf(true));
        return jsonRequestHelper.get();
    }

    /**
     * Sends commentId, articleId and the reason label as a JSON body. A code outside 0 to 4 has no
     * entry in abuseReasons, so Gson stores the action as JSON null. The reply body is dropped,
     * and only success or failure reaches the Completable.
     */
    public static Completable reportAbuse(Service service, String articleId, String commentId, int reason) {
        RestRequest jsonRequestHelper = new RestRequest(service, "articlecomments/AbuseReport");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("commentId", commentId);
        jsonObject.addProperty("articleId", articleId);
        jsonObject.addProperty("action", abuseReasons.get(reason));
        jsonRequestHelper.setBody(jsonObject);
        return Completable.fromSingle(jsonRequestHelper.post());
    }

    public static Single<String> getDirectLink(Service service, String articleId, final String suffix) {
        // Appends suffix to the returned url after a slash, e.g. url U and suffix S give "U/S". A
        // reply without a string url maps to "" instead of an error.
        return new RestRequest(service, String.format("v1/articles/%s/directlink/", new Object[]{articleId})).get().map(new Function<JsonElement, String>() {
            public String apply(JsonElement jsonElement) {
                try {
                    return String.format("%s/%s", new Object[]{jsonElement.getAsJsonObject().get("url").getAsString(), suffix});
                } catch (Exception e) {
                    return "";
                }
            }
        });
    }

    static {
        SparseArray sparseArray = new SparseArray();
        abuseReasons = sparseArray;
        sparseArray.put(0, "Spam");
        abuseReasons.put(1, "Unlawful");
        abuseReasons.put(2, "Harassment");
        abuseReasons.put(3, "Indecent");
        abuseReasons.put(4, "Irrelevant");
    }
}
