/*
 * Builds a comment either from server JSON, with PascalCase or camelCase keys, or from a pending
 * PostAction. Server artifacts all go into artifacts and are also split between videoArtifacts and
 * attachments. Inline img tags in the text become extra image artifacts, sized from the image
 * cache, and are removed from the text. addReply links replies into a tree using parent pointers
 * and a depth count.
 */
package app.library.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.model.UserInfo;

import app.article.util.ArticleUtils;
import app.offline.sync.action.PostAction;
import app.core.ColorRes;
import app.opinion.Opinion;
import app.profile.UserProfile;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Comment {
	public List<Artifact> artifacts;
	public String commentKey;
	public Opinion opinion;
	public int currentVote;
	public Comment parent;
	public UserProfile author;
	public long userAccountNumber;
	public long postTimeStamp;
	public int backgroundColor = ColorRes.white;
	public String text;
	public int hateCount;
	public int likeCount;
	public String postId;
	public String parentPostId;
	public Long commentId;
	public List<Comment> replies;
	public int depth;
	public boolean deleted;
	public List<Artifact> attachments;
	public List<Artifact> videoArtifacts;
	
	public Comment() {}
	
	/**
	 * Builds a comment for a post not yet returned by the server. parentPostId is "" when the post
	 * has no parent_comment_id param. The author name is the user's display name, or the service's
	 * best name when there is no user info.
	 */
	public static Comment fromPost(Service service, PostAction post) {
		Comment comment = new Comment();
		comment.commentId = post.commentId;
		comment.text = post.getText();
		comment.parentPostId = ArticleUtils.getStringOrDefault(post.params, "parent_comment_id", "");
		
		UserInfo userInfo = service.userInfo;
		String userName = userInfo != null ? userInfo.displayName : service.getBestName();
		comment.author = new UserProfile(userName, service.planName);
		
		comment.userAccountNumber = service.expireTime;
		
		comment.postTimeStamp = -1L;
		return comment;
	}
	
	
	/**
	 * Lookbehind match that captures the URL between `<img src="` and the next double quote. Only
	 * a tag that starts exactly with a double-quoted src yields a URL.
	 */
	public static final Pattern IMG_SRC_PATTERN = Pattern.compile("(?<=<img src=\\\")[^\\\"]*");
	
	public Comment(JsonObject entry) {
		if (entry.has("PostId")) {
			// A deleted comment returns here with every other field left at its default.
			deleted = entry.get("IsDeleted").getAsBoolean();
			if (deleted)
				return;
			
			postId = entry.get("PostId").getAsString();
			parentPostId = entry.get("ParentPostId").getAsString();
			text = entry.get("RawText").getAsString();
			// A JSON null maps to a Java null rather than the text "null".
			commentKey = !entry.get("CommentKey").isJsonNull() ? entry.get("CommentKey").getAsString() : null;
			userAccountNumber = entry.get("UserAccountNumber").getAsLong();
			
			author = new UserProfile(entry.get("UserProfile"));
			
			postTimeStamp = entry.get("PostTimeStamp").getAsLong();
			likeCount = entry.get("LikeItVotes").getAsInt();
			hateCount = entry.get("HateItVotes").getAsInt();
			// A JSON null vote counts as 0.
			currentVote = entry.get("CurrentVote").isJsonNull() ? 0 : entry.get("CurrentVote").getAsInt();

			if (entry.has("Artifacts") && entry.get("Artifacts").isJsonArray()) {
				JsonArray array = entry.get("Artifacts").getAsJsonArray(); 
				
				int size = array.size();
				if (size > 0) {
					artifacts = new ArrayList<Artifact>(size);
					for(int i = 0; i < size; i++) {
						// Each artifact goes into artifacts and into exactly one of videoArtifacts
						// or attachments. Those two lists are created only when needed, so each
						// stays null if nothing lands in it.
						Artifact pair = Artifact.fromJson(array.get(i).getAsJsonObject());
						artifacts.add(pair);
						if(pair instanceof VideoArtifact) {
							if(videoArtifacts == null)
								videoArtifacts = new LinkedList<>();
							videoArtifacts.add(pair);
						} else
							addAttachment(pair);
						}
				}
			}
			if (entry.has("Opinion") && entry.get("Opinion").isJsonObject()) {
				opinion = new Opinion(entry.get("Opinion").getAsJsonObject());
			}
		} else if (entry.has("postId")) {
			deleted = entry.get("isDeleted").getAsBoolean();
			if (deleted)
				return;
			
			postId = entry.get("postId").getAsString();
			parentPostId = entry.get("parentPostId").getAsString();
			text = entry.get("rawText").getAsString();
			commentKey = !entry.get("commentKey").isJsonNull() ? entry.get("commentKey").getAsString() : null;
			userAccountNumber = entry.get("userAccountNumber").getAsLong();
			
			author = new UserProfile(entry.get("userProfile"));
			
			postTimeStamp = entry.get("postTimeStamp").getAsLong();
			likeCount = entry.get("likeItVotes").getAsInt();
			hateCount = entry.get("hateItVotes").getAsInt();
			currentVote = entry.get("currentVote").isJsonNull() ? 0 : entry.get("currentVote").getAsInt();
			if (entry.has("artifacts") && entry.get("artifacts").isJsonArray()) {
				JsonArray array = entry.get("artifacts").getAsJsonArray(); 
				
				int size = array.size();
				if (size > 0) {
					artifacts = new ArrayList<Artifact>(size);
					for(int i = 0; i < size; i++) {
						Artifact pair = Artifact.fromJson(array.get(i).getAsJsonObject());
						artifacts.add(pair);
						if(pair instanceof VideoArtifact) {
							if(videoArtifacts == null)
								videoArtifacts = new LinkedList<>();
							videoArtifacts.add(pair);
						} else
							addAttachment(pair);
					}
				}
			}
			
			if (entry.has("opinion") && entry.get("opinion").isJsonObject()) {
				opinion = new Opinion(entry.get("opinion").getAsJsonObject());
			}
		}
		// Runs after either key casing. For the text `Hi <img src="a.jpg"> there`, the match is
		// "a.jpg"; an Artifact with that previewUrl is added to artifacts and attachments, and the
		// text becomes "Hi  there".
		if (!deleted && text.contains("<img")) {
			Matcher m = IMG_SRC_PATTERN.matcher(text);
			
			if(artifacts == null)
				artifacts = new ArrayList<>();
			
			while(m.find()) {
				String url = m.group();
				
				Artifact item = new Artifact();
				item.previewUrl = url;
				
				ImageRequest request = new ImageRequest(url);
				
				// The size is read from the cached image; one that is not cached or cannot be
				// decoded keeps no size.
				File cache = ArticleUtils.getCachedImageFile(request, 0, false);
				Bitmap bmp = cache != null ? BitmapFactory.decodeFile(cache.getAbsolutePath()) : null;
				
				if (bmp != null) {
					item.width = bmp.getWidth();
					item.height = bmp.getHeight();
				}
				
				artifacts.add(item);
				addAttachment(item);
			}
			// Lazy match from "<img" to the nearest ">" after at least one character. It runs
			// after the matcher loop, which has already read the original text.
			text = text.replaceAll("<img.+?>","");
		}
	}
	
	/**
	 * Creates the list on first use, so attachments stays null until something is attached.
	 */
	public final void addAttachment(Artifact attachment) {
		if(attachments == null) {
			attachments = new LinkedList<>();
		}
		attachments.add(attachment);
	}
	
	public String getAuthorName() {
		// Returns "" rather than null when there is no author.
		return author != null ? author.nickname : "";
	}
	
	/**
	 * Puts the reply one level below this comment and points its parent here. For example, a
	 * top-level comment at depth 0 gives its reply depth 1, and that reply's own reply depth 2.
	 */
	public void addReply(Comment comment) {
		if(replies == null)
			replies = new ArrayList<>();
		
		comment.depth = (depth + 1);
		comment.parent = this;
		replies.add(comment);
	}
}
