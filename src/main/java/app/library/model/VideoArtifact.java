/*
 * Artifact subtype that adds a video URL, taken from the video meta object that Artifact.fromJson
 * passes to applyMeta.
 */
package app.library.model;

import com.google.gson.JsonObject;

import app.article.util.ArticleUtils;

public class VideoArtifact extends Artifact {
	public String videoUrl;

	@Override
	public void applyMeta(JsonObject metaData) {
		if(metaData.has("VideoId")) {
			ArticleUtils.getIntValue(metaData, "VideoMetaType");
			ArticleUtils.getString(metaData, "VideoId");
			videoUrl = ArticleUtils.getString(metaData, "VideoUrl");
		} else if(metaData.has("videoId")) {
			ArticleUtils.getIntValue(metaData, "videoMetaType");
			ArticleUtils.getString(metaData, "videoId");
			videoUrl = ArticleUtils.getString(metaData, "videoUrl");
		}
	}
	
}
