/*
 * Turns an article's comments JSON into vote totals, posts keyed by id, and a depth-first list in
 * which each post is followed by its replies. parse must run first, because it builds flatPosts,
 * which getFlatCount and getFlatPost read.
 */
package app.library.model;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import app.profile.UserProfile;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * An article's votes and comments, parsed from the comments JSON.
 */

public class ArticleComments
{
	public String articleId;
	public String issueId;
	public String articleTitle;

	public String topic;

	public int likeVotes;
	public int hateVotes;
	public int currentVote;
	public int postsCount;

	public LinkedHashMap<String /*post_id*/, Comment> postsById;

	/**
	 * The flattened view of the comments structure with each comment's replies
	 * added as one entry following this comment.
	 */
	public ArrayList<Comment> flatPosts;

	public Service service;

	public void parse(Service service, JsonObject jsonComments)
	{
		this.service = service;
		if (jsonComments.has("comments"))
		{
			jsonComments = jsonComments.get("comments").getAsJsonObject();
		}

		// Values set before parse are kept; the JSON fills only the empty ones.
		if (StringUtils.isEmpty(articleId))
		{
			this.articleId = jsonComments.get("ArticleId").getAsString();
		}
		if (TextUtils.isEmpty(this.articleTitle))
		{
			this.articleTitle = jsonComments.get("ArticleTitle").getAsString();
		}

		if (TextUtils.isEmpty(this.issueId))
		{
			this.issueId = jsonComments.get("IssueId").getAsString();
		}

		this.likeVotes = jsonComments.get("LikeItVotes").getAsInt();
		this.hateVotes = jsonComments.get("HateItVotes").getAsInt();
		this.currentVote = jsonComments.get("CurrentArticleVote").isJsonNull() ? 0 : jsonComments.get("CurrentArticleVote").getAsInt();
		this.postsCount = jsonComments.get("PostsCount").getAsInt();

		JsonArray jsonPosts = jsonComments.get("Posts").getAsJsonArray();
		this.postsById = new LinkedHashMap<>(jsonPosts.size());
		for (int i = 0; i < jsonPosts.size(); i++)
		{
			final JsonObject jsonPost = jsonPosts.get(i).getAsJsonObject();
			// Anything thrown while handling one post is caught, so later posts still parse.
			try
			{
				final Comment post = new Comment(jsonPost);
				this.postsById.put(post.postId, post);
				final String parentId = post.parentPostId;
				// Empty or "0" parent ids mark top-level posts; a reply whose parent comes later
				// in the array stays unlinked and top-level.
				if (!TextUtils.isEmpty(parentId) && !"0".equals(parentId) && this.postsById.containsKey(parentId))
				{
					Comment parent = this.postsById.get(parentId);
					parent.addReply(post);
				}

				// topic is set once, from the first post whose userAccountNumber equals
				// service.expireTime, or "" when that post has no author.
				if (this.topic == null && this.service.expireTime == post.userAccountNumber)
				{
					UserProfile ownerProfile = post.author;
					this.topic = ownerProfile != null ? ownerProfile.photoUrl : "";
				}
			}
			catch (Throwable e)
			{

			}
		}

		this.flatPosts = new ArrayList<>(this.postsById.size());
		for (Comment post : this.postsById.values())
		{
			// Posts A, B (parent A), C give A, B, C; B is skipped here because A's recursion
			// already added it.
			if (!this.flatPosts.contains(post))
			{
				addFlattened(post);
			}
		}
	}

	public final void addFlattened(Comment comment)
	{
		this.flatPosts.add(comment);
		boolean hasChildren = comment.replies != null && comment.replies.size() > 0;
		if (hasChildren)
		{
			for (Comment child : comment.replies)
			{
				addFlattened(child);
			}
		}
	}


	public int getFlatCount()
	{
		return this.flatPosts.size();
	}

	public Comment getFlatPost(int position)
	{
		// Positions at or past the end give null.
		return position < this.flatPosts.size() ? this.flatPosts.get(position) : null;
	}
}
