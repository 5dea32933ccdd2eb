package app.article.util;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import app.core.SleepTimerActivity;
import app.core.StringResourceIds;
import app.notify.ServiceRegistry;
import analytics.AnalyticProfile;
import analytics.AnalyticsSender;
import app.article.model.Article;
import app.article.model.ArticleImage;
import app.issue.page.ArticleSource;
import app.issue.page.ArticleTag;
import app.issue.page.Issue;
import app.issue.page.IssueSummary;
import app.issue.page.Page;
import app.issue.page.TextBlock;
import app.issue.page.Thumbnail;
import app.issue.page.VideoItem;
import app.article.net.JsonRequestHelper;
import app.feed.net.ServiceSettings;
import app.di.providers.PressApp;
import app.io.IoUtils;
import app.library.model.Comment;
import app.library.offline.OfflineAction;
import app.opinion.Opinion;
import app.util2.AppUtils;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import z0.b.w;

public class ArticleUtils {

	public static int cachedPageCount;

	/**
	 * Deletes files whose lastModified, in epoch milliseconds, is older than oldestTimestamp,
	 * recursing into subdirectories. Directories themselves are never removed, even when empty.
	 */
	public static void deleteStaleFiles(File dir, long oldestTimestamp) {
		if (dir.exists()) {
			File[] files = dir.listFiles();
			// listFiles returns null when dir is not a directory or cannot be read. Such a
			// directory is skipped.
			if (files != null && files.length != 0) {
				for (File file : files) {
					if (file.isDirectory()) {
						deleteStaleFiles(file, oldestTimestamp);
					} else if (file.lastModified() < oldestTimestamp) {
						IoUtils.delete(file);
					}
				}
			}
		}
	}

	public static w<JsonElement> fetchDirectLink(String articleKey, Service service) {
		JsonRequestHelper jsonRequestHelper = new JsonRequestHelper(service, String.format("v1/pagesets/%s/directlink/", articleKey));
		return jsonRequestHelper.get();
	}

	/**
	 * Parses either of two response shapes. A top-level "Id" selects the capitalised format;
	 * otherwise the lower-case format is read, which also fills defaults such as access.
	 */
	public static Article parseArticle(JsonObject responseObject) {
		if (responseObject.has("Id")) {
			Article article = new Article();
			article.id = responseObject.get("Id").getAsString();
			// ArticleId, Rate, HateItVotes, LikeItVotes, CurrentUserVote, PostsCount and
			// SimilarsCount are read without presence checks. If one is missing, the get returns
			// null and the call on it throws.
			article.articleId = responseObject.get("ArticleId").getAsString();

			if (responseObject.has("ArticleType")) {
				article.simpleLayout = responseObject.get("ArticleType").getAsInt() == 1;
			}

			JsonElement jsonTitle = responseObject.get("Title");
			if (jsonTitle != null && !jsonTitle.isJsonNull()) {
				article.title = new TextBlock(jsonTitle);
			}
			JsonElement jsonByline = responseObject.get("Byline");
			if (jsonByline != null && !jsonByline.isJsonNull()) {
				article.byline = new TextBlock(jsonByline);
			}

			JsonElement jsonUid = responseObject.get("Uid");
			if (jsonUid != null && !jsonUid.isJsonNull()) {
				article.uid = jsonUid.getAsString();

			}

			JsonElement jsonIssue = responseObject.get("Issue");
			if (jsonIssue != null && !jsonIssue.isJsonNull()) {
				article.issue = Issue.parse(jsonIssue.getAsJsonObject());
			}

			article.blocks = new ArrayList<>();
			JsonElement blocksElem = responseObject.get("Blocks");
			// Blocks is mandatory. A non-array value fails with the message below, and a missing
			// key fails on the null.
			if (blocksElem.isJsonArray()) {
				JsonArray blocks = blocksElem.getAsJsonArray();
				for (JsonElement b : blocks) {
					article.blocks.add(new TextBlock(b));
				}
			} else {
				throw new RuntimeException("Article without text not supported!");
			}

			JsonElement videosElem = responseObject.get("Videos");
			if (videosElem != null && videosElem.isJsonArray()) {
				JsonArray videos = videosElem.getAsJsonArray();
				article.videos = new ArrayList<>(videos.size());
				article.videoItems = new ArrayList<>(videos.size());
				for (JsonElement v : videos) {
					Thumbnail t = new Thumbnail(v.getAsJsonObject());
					article.videos.add(t);
					article.videoItems.add(new VideoItem(t));
				}
			}

			JsonElement imagesElem = responseObject.get("Images");
			if (imagesElem != null && imagesElem.isJsonArray()) {
				for (JsonElement imageElem : imagesElem.getAsJsonArray()) {
					ArticleImage image = ArticleImage.parser.parse(imageElem.getAsJsonObject());
					image.issue = article;
					article.images.add(image);

				}
			}

			JsonElement jsonSubtitle = responseObject.get("Subtitle");
			if (jsonSubtitle != null && !jsonSubtitle.isJsonNull()) {
				article.subtitle = new TextBlock(jsonSubtitle);
			}
			JsonElement jsonAnnotation = responseObject.get("Annotation");
			if (jsonAnnotation != null && !jsonAnnotation.isJsonNull()) {
				article.annotation = new TextBlock(jsonAnnotation);
			}

			JsonElement relatedElem = responseObject.get("Related");
			if (relatedElem != null && !relatedElem.isJsonNull() && relatedElem.isJsonArray()) {
				JsonArray relatedArray = relatedElem.getAsJsonArray();
				if (relatedArray.size() > 0) {
					// relatedArticles is created empty in this format; only the summaries are
					// filled.
					article.relatedSummaries = new ArrayList<>();
					article.relatedArticles = new ArrayList<>();
					for (int i = 0; i < relatedArray.size(); ++i) {
						JsonObject relatedObj = relatedArray.get(i).getAsJsonObject();
						IssueSummary issueSummary = new IssueSummary(relatedObj);
						article.relatedSummaries.add(issueSummary);
					}
				}
			}


			JsonElement socialInfoElem = responseObject.get("SocialInfo");
			if (socialInfoElem != null && socialInfoElem.isJsonObject()) {
				JsonObject socialInfoObj = socialInfoElem.getAsJsonObject();
				JsonElement bookmarksJson = socialInfoObj.get("Bookmarks");
				if (bookmarksJson != null && bookmarksJson.isJsonArray()) {
					JsonArray bookmarks = bookmarksJson.getAsJsonArray();

					article.bookmarkLabels = new HashSet<>(bookmarks.size());
					for (int i = 0; i < bookmarks.size(); ++i) {
						JsonElement labels = bookmarks.get(i).getAsJsonObject().get("Labels");
						// Only the first label of each bookmark is kept. Bookmarks without labels
						// add nothing, and duplicate names collapse in the set.
						if (labels != null && labels.isJsonArray() && labels.getAsJsonArray().size() > 0) {
							JsonObject labelJson = labels.getAsJsonArray().get(0).getAsJsonObject();
							article.bookmarkLabels.add(labelJson.get("Name").getAsString());
						}
					}
				}

			}
			article.rate = responseObject.get("Rate").getAsDouble();
			article.hateItVotes = responseObject.get("HateItVotes").getAsInt();
			article.likeItVotes = responseObject.get("LikeItVotes").getAsInt();
			article.currentUserVote = responseObject.get("CurrentUserVote").getAsInt();
			article.postsCount = responseObject.get("PostsCount").getAsInt();
			if (responseObject.has("BookmarkId") && !responseObject.get("BookmarkId").isJsonNull())
				article.bookmarkId = responseObject.get("BookmarkId").getAsString();

			JsonElement pageJson = responseObject.get("PageName");
			if (pageJson != null && !pageJson.isJsonNull()) {
				article.page = new Page();
				article.page.label = pageJson.getAsString();
				if (responseObject.has("Page")) {
					article.page.number = responseObject.get("Page").getAsInt();
				} else if (responseObject.has("PageNumber")) {
					article.page.number = responseObject.get("PageNumber").getAsInt();
				}
				if (responseObject.has("Section"))
					article.page.section = responseObject.get("Section").getAsString();
				else if (responseObject.has("SectionName")) {
					article.page.section = responseObject.get("SectionName").getAsString();
				}
			}
			// A value of 0 or less means the article is not continued. When the value is positive,
			// ContinuedFromPageName must also be present.
			if (responseObject.has("ContinuedFromPage") && responseObject.get("ContinuedFromPage").getAsInt() > 0) {
				article.continuedFromPage = new Page();
				article.continuedFromPage.number = responseObject.get("ContinuedFromPage").getAsInt();
				article.continuedFromPage.label = responseObject.get("ContinuedFromPageName").getAsString();
			}
			if (responseObject.has("Language") && responseObject.get("Language").isJsonPrimitive()) {
				article.language = responseObject.get("Language").getAsString();
				// originalLanguage starts as language and is replaced only when OriginalLanguage
				// is present.
				article.originalLanguage = article.language;
			}
			if (responseObject.has("OriginalLanguage") && responseObject.get("OriginalLanguage").isJsonPrimitive()) {
				article.originalLanguage = responseObject.get("OriginalLanguage").getAsString();
			}

			if (responseObject.has("Source")) {
				Gson gson = new Gson();
				article.source = gson.fromJson(responseObject.get("Source"), ArticleSource.class);
			}

			if (responseObject.has("Comment") && !responseObject.get("Comment").isJsonNull()) {
				JsonArray postsArray = responseObject.getAsJsonObject("Comment").getAsJsonArray("Posts");
				if (postsArray != null) {
					article.comments = new ArrayList<>(postsArray.size());
					for (JsonElement post : postsArray) {
						article.comments.add(new Comment(post.getAsJsonObject()));
					}
				}
			}
			if (responseObject.has("AnalyticProfiles") && !responseObject.get("AnalyticProfiles").isJsonNull()) {
				JsonArray profilesArray = responseObject.getAsJsonArray("AnalyticProfiles");
				article.analyticProfiles = new ArrayList<>(profilesArray.size());
				for (JsonElement profile : profilesArray) {
					article.analyticProfiles.add(AppUtils.parseTrackerConfig(profile.getAsJsonObject()));
				}
			}
			article.similarsCount = responseObject.get("SimilarsCount").getAsInt();
			parseWeightedTags(responseObject, "Classification.Tags", article);
			parseLinks(responseObject, "Links", article);
			return article;
		}

		Article article = new Article();
		// In this format one "id" value serves as id, articleId and uid alike.
		article.articleId = article.id = article.uid = getStringOrDefault(responseObject, "id", null);
		String title = getStringOrDefault(responseObject, "title", null);
		if (title != null) {
			article.title = new TextBlock(title);
		}
		String byline = getStringOrDefault(responseObject, "author", null);
		if (byline != null) {
			article.byline = new TextBlock(byline);
		}
		String subtitle = getStringOrDefault(responseObject, "subtitle", null);
		if (subtitle != null) {
			article.subtitle = new TextBlock(subtitle);
		}
		JsonObject issue = getJsonObject(responseObject, "issue");
		if (issue != null) {
			article.issue = Issue.parse(issue);
		}

		JsonObject publication = getJsonObject(responseObject, "publication");
		if (publication != null) {
			ArticleSource source = null;
			JsonObject author = getJsonObject(publication, "author");
			if (author != null) {
				String name = getStringOrDefault(author, "name", null);
				String profileId = getStringOrDefault(author, "profileId", null);
				String imageId = getStringOrDefault(author, "imageId", null);
				source = new ArticleSource();
				source.channelId = profileId;
				source.creatorName = name;
				source.iconUrl = ArticleImage.appendRegionKey(ArticleImage.getServiceBaseUrl(), imageId);
				String date = getStringOrDefault(publication, "date", null);
				if (date != null) {
					try {
						source.created = parseIsoDate(date);
					} catch (Exception e) {
						// ignore
					}
				}
			}
			article.source = source;
		}

		Map<String, ArticleImage> imagesMap = new HashMap<>();
		JsonArray images = getJsonArray(responseObject, "images");
		if (images != null) {
			for (JsonElement imageObj : images) {
				String imageId = getStringOrDefault(imageObj, "id", null);
				ArticleImage image = ArticleImage.parser.parse(imageObj.getAsJsonObject());
				image.issue = article;
				article.images.add(image);
				// Images are indexed by id so that image paragraphs below can attach captions to
				// them.
				imagesMap.put(imageId, image);
			}
		}

		article.blocks = new ArrayList<>();
		article.videos = new ArrayList<>();
		article.videoItems = new ArrayList<>();
		JsonArray paragraphs = getJsonArray(responseObject, "paragraphs");
		String shortContent = getStringOrDefault(responseObject, "shortContent", null);
		if (paragraphs != null) {
			for (JsonElement obj : paragraphs) {
				String type = getStringOrDefault(obj, "type", null);
				// Only text and title paragraphs become blocks. An image paragraph sets a caption
				// only when both the image and the caption exist, and other types are dropped.
				if ("text".equals(type) || "title".equals(type)) {
					article.blocks.add(new TextBlock(obj));
				} else if ("image".equals(type)) {
					String imageId = getStringOrDefault(obj, "imageId", null);
					if (imageId != null) {
						ArticleImage image = imagesMap.get(imageId);
						String caption = getStringOrDefault(obj, "caption", null);
						if (image != null && caption != null) {
							image.caption = new TextBlock(caption);
						}
					}
				}
			}
		} else if (shortContent != null) {
			article.blocks.add(new TextBlock(shortContent));
		}

		// An article with no paragraph list is always shown with the simple layout.
		article.simpleLayout = paragraphs == null;
		JsonArray videos = getJsonArray(responseObject, "videos");
		if (videos != null) {
			for (JsonElement v : videos) {
				Thumbnail t = new Thumbnail(v.getAsJsonObject());
				article.videos.add(t);
				article.videoItems.add(new VideoItem(t));
			}
		}

		JsonArray related = getJsonArray(responseObject, "related");
		if (related != null && related.size() > 0) {
			article.relatedSummaries = new ArrayList<>();
			article.relatedArticles = new ArrayList<>();
			for (int i = 0; i < related.size(); ++i) {
				JsonObject relatedObj = related.get(i).getAsJsonObject();
				// Related entries are parsed recursively as full articles here, so
				// relatedSummaries stays empty in this format.
				Article subArticle = parseArticle(relatedObj);
				article.relatedArticles.add(subArticle);
			}
		}

		JsonElement rate = getNestedElement(responseObject, "rate");
		article.rate = rate != null ? rate.getAsDouble() : 0.0;

		JsonObject votes = getJsonObject(responseObject, "votes");
		if (votes != null) {
			article.hateItVotes = getIntOrDefault(votes, "dislikes", 0);
			article.likeItVotes = getIntOrDefault(votes, "likes", 0);
			article.currentUserVote = getIntOrDefault(votes, "userVote", 0);
		}

		article.postsCount = getIntOrDefault(responseObject, "comments.count", 0);

		JsonObject pageObj = getJsonObject(issue, "page");
		if (pageObj != null) {
			article.page = new Page();
			article.page.label = getStringOrDefault(pageObj, "name", null);
			article.page.number = getIntOrDefault(pageObj, "number", 0);
		}

		article.language = getStringOrDefault(responseObject, "language", null);
		// Without originalLanguage, it falls back to language, which may itself be null.
		article.originalLanguage = getStringOrDefault(responseObject, "originalLanguage", article.language);

		JsonArray profilesArray = getJsonArray(responseObject, "analyticProfiles");
		if (profilesArray != null) {
			article.analyticProfiles = new ArrayList<>(profilesArray.size());
			for (JsonElement profile : profilesArray) {
				article.analyticProfiles.add(AppUtils.parseTrackerConfig(profile.getAsJsonObject()));
			}
		}
		article.similarsCount = getIntOrDefault(responseObject, "similars.count", 0);
		parseWeightedTags(responseObject, "classification.tags", article);
		parseLinks(responseObject, "links", article);

		// The issue language is filled from the article only when the issue has none, so an
		// existing value is kept.
		if (article.issue != null && article.issue.language == null) {
			// fall back to the article's original language
			if (article.originalLanguage != null) {
				article.issue.language = article.originalLanguage;
			}
		}
		// access defaults to 2 when the response does not give it.
		article.access = getIntOrDefault(responseObject, "access", 2);

		return article;
	}

	/**
	 * Adds delta atomically and returns the value held before the add. The loop retries whenever
	 * another thread changed the counter between the get and the compareAndSet. For example, 5
	 * plus 3 stores 8 and returns 5.
	 */
	public static long addClamped(final AtomicLong atomic, final long delta) {
		long prev;
		do {
			prev = atomic.get();
			// Once the counter has reached Long.MAX_VALUE it is left untouched and MAX_VALUE is
			// returned.
			if (prev == Long.MAX_VALUE) {
				return Long.MAX_VALUE;
			}
		} while (!atomic.compareAndSet(prev, saturatedAdd(prev, delta)));
		return prev;
	}

	public static ContentValues buildActionValues(Service service, OfflineAction offlineAction) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("service_id", service.serviceId);
		contentValues.put("action_type", offlineAction.getActionType());
		contentValues.put("action_on_item", offlineAction.getActionOnItem());
		// The action's data is stored in its string form in action_data.
		contentValues.put("action_data", offlineAction.data.toString());

		return contentValues;
	}
	/**
	 * The followed flag picks the follow or unfollow endpoint. The opinion id must be numeric,
	 * because Long.valueOf throws on anything else.
	 */
	public static w<Opinion> setOpinionFollowed(Opinion opinion, boolean followed) {
		JsonRequestHelper jsonRequestHelper;
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("OpinionId", Long.valueOf(opinion.id));
		jsonRequestHelper = new JsonRequestHelper(ServiceRegistry.getDefaultService(), followed ? "Opinions/FollowOpinionAsync" : "Opinions/UnFollowOpinionAsync");
		jsonRequestHelper.setBody(jsonObject);
		return jsonRequestHelper.post().d(new ElementApplier(opinion));
	}

	public static final void fillNewspaperInfo(SleepTimerActivity activity, GetIssuesResponse issue, boolean emmEnabled) {

		NewspaperInfo info = new NewspaperInfo();
		info.title = issue.getIssueId();
		info.issueDate = issue.getDate();
		Service issueService = issue.service;
		// The region is the issue service's host, or null when the issue has no service.
		info.region = issueService != null ? issueService.host : null;

		openNewspaperInfo(activity, info, issue.trial, emmEnabled);
	}


	@SuppressLint("StringFormatInvalid")
	public static JSONObject articleToJson(Article article, String baseUrlActionForPhoto) {
		JSONObject mainObj = new JSONObject();
		JSONArray blocksAray = new JSONArray();
		JSONArray imagesArray = new JSONArray();
		int startBlockIdx = 0;
		int startBlockIdxCandidate = 0;
		int charCount = 0;
		try {
			mainObj.put("Uid", article.uid);
			mainObj.put("Id", article.getId());
			mainObj.put("ArticleId", article.getArticleId());
			if (article.byline != null)
				mainObj.put("Byline", article.byline.text);
			if (article.subtitle != null)
				mainObj.put("Subtitle", article.subtitle.text);
			if (article.copyright != null)
				mainObj.put("Copyright", article.copyright.text);
			if (article.annotation != null)
				mainObj.put("Annotation", article.annotation.text);
			mainObj.put("Rate", article.rate);
			mainObj.put("PostsCount", article.postsCount);
			mainObj.put("LikeItVotes", article.likeItVotes);
			mainObj.put("HateItVotes", article.hateItVotes);
			mainObj.put("CurrentUserVote", article.currentUserVote);
			mainObj.put("BookmarkId", article.bookmarkId);
			mainObj.put("Page", article.page.number);
			mainObj.put("PageName", article.page.label);
			mainObj.put("Section", article.page.section);
			// Both language keys take the issue's language, not the article's own language fields.
			mainObj.put("Language", article.issue.language);
			mainObj.put("OriginalLanguage", article.issue.language);
			mainObj.put("isDetailed", 1);

			JSONObject issue = new JSONObject();
			issue.put("Id", article.issue.id);
			issue.put("isRadioAvailable", article.issue.getRecord().isRadioAvailable() ? 1 : 0);
			issue.put("mid", article.issue.getRecord().getMid());
			issue.put("Title", article.issue.title);
			mainObj.put("Issue", issue);

			if (article.getTitleObject().text != null) {
				mainObj.put("Title", article.getTitleObject().text);
			} else {
				mainObj.put("Title", "");
			}


			// StartBlockIdx is the position of this article's first block in the combined block
			// list of all articles from getArticles(true, true). For example, if the articles
			// before it contribute 3 and 2 blocks, it is 5. It stays 0 when this article comes
			// first.
			for (Article a : article.getArticles(true, true)) {
				if (a.getId().equals(article.getId()) && startBlockIdx == 0)
					startBlockIdx = startBlockIdxCandidate;
				for (String block : a.getTextBlocks(false, false, true)) {
					blocksAray.put(block);
					// Only this article's own blocks count toward CurrentTextLength. Blocks of the
					// other articles are still written out.
					if (a.getId().equals(article.getId())) {
						charCount += block.length();
					}
					startBlockIdxCandidate++;
				}
			}

			if (PressApp.instance.getAppConfiguration().articles.showCopyright) {
				blocksAray.put(String.format(PressApp.instance.appContext.getResources().getString(StringResourceIds.rss_copyright), Calendar.getInstance().get(Calendar.YEAR)));
			}
			mainObj.put("Blocks", blocksAray);

			//Avoid counting Current Page Length lower than 10 characters
			if (charCount < 10) {
				charCount = 0;
			}
			mainObj.put("CurrentTextLength", charCount);

			mainObj.put("StartBlockIdx", startBlockIdx);

			if (article.reference != null && article.reference.getPageRef() != null && article.reference.getPageRef().page != null) {
				Page fromPage = article.reference.getPageRef().page;
				mainObj.put("ContinuedFromPage", fromPage.number);
				mainObj.put("ContinuedFromPageName", fromPage.label);
			}

			String photoUrl = null;
			// Without a photo action URL, photoUrl from the service settings is only a gate. The
			// image URL itself comes from img.getUrl().
			if (TextUtils.isEmpty(baseUrlActionForPhoto)) {
				Service service = ServiceRegistry.getDefaultService();
				if (service != null) {
					photoUrl = (String) ServiceSettings.getSettings(service).c();
				}
			}

			List<ArticleImage> articleImages = article.getImages();
			// Images without a rect are never written. The reported Id is the 1-based index in the
			// full list, so skipped images leave gaps in the numbering.
			for (int i = 0; i < articleImages.size(); i++) {
				ArticleImage img = articleImages.get(i);
				if (img.rect != null) {

					JSONObject image = new JSONObject();

					if (!TextUtils.isEmpty(baseUrlActionForPhoto)) {
						String articleIdValue = img.issue.getId();
						String regGuidValue = img.regionGuid;
						String photoStringUrl = String.format("artId=%s&regid=%s", articleIdValue,
								regGuidValue);
						String constructImageUrl = baseUrlActionForPhoto + "?" + photoStringUrl;
						image.put("Url", constructImageUrl);
					} else {
						if (AppUtils.isNetworkConnected() && !PressApp.instance.getAppConfiguration().articles.imagesDisabled && !TextUtils.isEmpty(photoUrl)) {
							image.put("Url", img.getUrl());
						} else {
							// Offline, with images disabled, or with no settings URL, the image is
							// left out entirely rather than sent without a Url.
							continue;
						}
					}
					image.put("Id", i + 1);
					image.put("Width", img.rect.width);
					image.put("Height", img.rect.height);
					image.put("Text", img.caption != null ? img.caption.text : "");
					image.put("Byline", img.byline != null ? img.byline.text : "");
					imagesArray.put(image);
				}
			}

			mainObj.put("Images", imagesArray);

			JSONArray tagsArray = new JSONArray();
			for (int index = 0; index < article.tags.size(); index++) {
				ArticleTag tag = article.tags.get(index);
				JSONObject tagObj = new JSONObject();
				tagObj.put("id", tag.id);
				tagObj.put("displayName", tag.displayName);
				tagObj.put("weight", tag.weight);
				tagsArray.put(tagObj);
			}
			JSONObject classificationObject = new JSONObject();
			classificationObject.put("Tags", tagsArray);
			mainObj.put("Classification", classificationObject);

			// Profiles are optional. Any failure here only omits the AnalyticProfiles key and
			// leaves the rest of the object intact.
			try {
				if (PressApp.instance.getAnalyticsConfig().isEnabled()) {
					AnalyticsSender a = PressApp.instance.getAnalyticsSender();
					List<AnalyticProfile> ar = a.repository.fetchIssueProfiles(article.issue).c();
					if (!ar.isEmpty()) {
						JSONArray profilesJsonArray = new JSONArray();
						for (AnalyticProfile profile : ar) {
							profilesJsonArray.put(getEventUrl(profile));
						}
						if (profilesJsonArray.length() > 0) {
							mainObj.put("AnalyticProfiles", profilesJsonArray);
						}
					}
				}
			} catch (Exception e) {
				// analytics profiles are optional
			}


		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mainObj;
	}


}
