/*
 * Summarizes how users interacted with an item, from a JSON object with UserPosts, Bookmarks,
 * Votes and OtherUserPosts arrays. Fields are filled by priority: the user's own post wins and
 * leaves everything else unset. Otherwise bookmarks beat votes, and another user's post is read
 * independently. Bookmarks become a CommentGroup of label names and commenting authors.
 */
package app.library.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UserInteractions
{
	public CommentGroup bookmarks;
	public boolean voted;
	/**
	 * Leaves every field unset, with voted false.
	 */
	public UserInteractions()
	{

	}

	public Comment userPost;
	public Comment otherUserPost;

	public UserInteractions(JsonElement jsonElement)
	{
		JsonObject jsonObject = jsonElement.getAsJsonObject();

		JsonElement userPosts = jsonObject.get("UserPosts");
		JsonElement bookmarksJson = jsonObject.get("Bookmarks");
		JsonElement votes = jsonObject.get("Votes");
		JsonElement otherUserPosts = jsonObject.get("OtherUserPosts");

		// Only the first post of each posts array is kept.
		if (userPosts != null && !userPosts.isJsonNull() && userPosts.getAsJsonArray().size() > 0)
		{
			JsonObject post = userPosts.getAsJsonArray().get(0).getAsJsonObject();
			this.userPost = new Comment(post);
		}
		else
		{
			// voted turns true only when there are votes and no bookmarks.
			if (bookmarksJson != null && !bookmarksJson.isJsonNull() && bookmarksJson.getAsJsonArray().size() > 0)
			{
				this.bookmarks = new CommentGroup(bookmarksJson);
			}
			else if (votes != null && !votes.isJsonNull() && votes.getAsJsonArray().size() > 0)
			{
				this.voted = true;
			}

			if (otherUserPosts != null && !otherUserPosts.isJsonNull() && otherUserPosts.getAsJsonArray().size() > 0)
			{
				JsonObject post = otherUserPosts.getAsJsonArray().get(0).getAsJsonObject();
				this.otherUserPost = new Comment(post);
			}
		}
	}

	/**
	 * Inner, non-static class, so a CommentGroup needs an enclosing UserInteractions instance.
	 */
	public class CommentGroup
	{
		public List<CommentGroup.CommentAuthor> comments;

		public CommentGroup(JsonElement json)
		{
			if (json.isJsonArray())
			{
				this.comments = new ArrayList<>();
				this.labels = new HashSet<>();
			}
			for (JsonElement commentJson : json.getAsJsonArray())
			{
				JsonObject comment = commentJson.getAsJsonObject();
				JsonElement labels = comment.get("Labels");
				// Label names from all entries merge into one set, so duplicates collapse; entries
				// with a null Comment still add labels but no author.
				if (labels != null && labels.isJsonArray())
				{
					for (JsonElement label : labels.getAsJsonArray())
					{
						this.labels.add(label.getAsJsonObject().get("Name").getAsString());
					}
				}
				if (!comment.get("Comment").isJsonNull())
				{
					this.comments.add(new CommentGroup.CommentAuthor(comment));
				}
			}
		}

		public Set<String> labels;

		public class CommentAuthor
		{
			public String nickname;
			public String photoUrl;
			public String comment;

			public CommentAuthor(JsonObject json)
			{
				JsonObject userProfile = json.get("UserProfile").getAsJsonObject();
				this.nickname = userProfile.get("Nickname").getAsString();
				this.photoUrl = userProfile.get("PhotoUrl").getAsString();

				this.comment = json.get("Comment").getAsString();
			}
		}
	}
}
