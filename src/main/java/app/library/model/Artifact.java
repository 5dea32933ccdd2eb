/*
 * Turns artifact JSON, whose keys may be PascalCase or camelCase, into Artifact or VideoArtifact
 * objects. fromJson chooses the subclass by whether a video meta object is present, fills the
 * shared fields, then calls applyMeta so the subclass can add its own data. The two JsonObject
 * constructors read a smaller set of keys. screenWidth is computed once per process, and
 * ImageRequest uses it to cap image sizes.
 */
package app.library.model;

import android.graphics.Point;
import android.net.Uri;

import com.google.gson.JsonObject;

import app.article.util.ArticleUtils;
import app.di.providers.PressApp;

public class Artifact {
	public String fileId;
	public long artifactId;
	public int width;
	public int height;
	public String previewUrl;
	
	/**
	 * Physical screen width in pixels from getRealScreenSize, set once when the class initializes.
	 */
	public static final int screenWidth;
	
	static {
		// Runs on first use of the class, so PressApp.instance and its appContext must already be
		// set; otherwise class initialization fails.
		Point screenSize = ArticleUtils.getRealScreenSize(PressApp.instance.appContext.getApplicationContext());
		
		screenWidth = screenSize.x;
	}
	
	/**
	 * Returns null when entry has neither an "ArtifactId" nor an "artifactId" key.
	 */
	public static Artifact fromJson(JsonObject entry) {
		Artifact result = null;
		
		JsonObject videoMeta = null;
		boolean haveVideo = false;
		
		if (entry.has("ArtifactId")) {
			videoMeta = ArticleUtils.getJsonObject(entry, "VideoMeta");
			haveVideo = videoMeta != null;
			// Any video meta object, even an empty one, makes the result a VideoArtifact.
			result = haveVideo ? new VideoArtifact() : new Artifact();
			
			result.fileId = ArticleUtils.getString(entry, "ObjectId");
			result.artifactId = ArticleUtils.getLong(entry, "ArtifactId");
			result.previewUrl = ArticleUtils.getString(entry, "PreviewUrl");
			
			JsonObject previewMeta = ArticleUtils.getJsonObject(entry, "PreviewMeta");
			// Without a preview meta object, width and height stay 0.
			if(previewMeta != null) {
				result.width = ArticleUtils.getIntValue(previewMeta, "Width");
				result.height = ArticleUtils.getIntValue(previewMeta, "Height");
			}
		} else if (entry.has("artifactId")) {
			videoMeta = ArticleUtils.getJsonObject(entry, "videoMeta");
			haveVideo = videoMeta != null;
			result = haveVideo ? new VideoArtifact() : new Artifact();
			
			result.fileId = ArticleUtils.getString(entry, "objectId");
			result.artifactId = ArticleUtils.getLong(entry, "artifactId");
			result.previewUrl = ArticleUtils.getString(entry, "previewUrl");
			
			JsonObject previewMeta = ArticleUtils.getJsonObject(entry, "previewMeta");
			if(previewMeta != null) {
				result.width = ArticleUtils.getIntValue(previewMeta, "width");
				result.height = ArticleUtils.getIntValue(previewMeta, "height");
			}
		}
		
		// Runs after the common fields are filled, so the subclass can see them. haveVideo is true
		// only when result was created, so result is non-null here.
		if(haveVideo)
			result.applyMeta(videoMeta);
		
		return result;
	}
	
	public Artifact() {}
	
	public Artifact(JsonObject entry, Uri imageUri) {
		// Reads the id and file id under either key casing; with neither key, both fields keep
		// their defaults.
		if (entry.has("ArtifactId")) {
			artifactId = entry.get("ArtifactId").getAsLong();
			fileId = entry.get("FileId").getAsString();
			entry.get("Uri").getAsString();
		} else if (entry.has("artifactId")) {
			artifactId = entry.get("artifactId").getAsLong();
			fileId = entry.get("fileId").getAsString();
			entry.get("uri").getAsString();
		}
	}
	
	public Artifact(JsonObject entry) {
		if (entry.has("ArtifactId")) {
			artifactId = entry.get("ArtifactId").getAsLong();
			fileId = entry.get("FileId").getAsString();
			entry.get("Uri").getAsString();
		} else if (entry.has("artifactId")) {
			artifactId = entry.get("artifactId").getAsLong();
			fileId = entry.get("fileId").getAsString();
			entry.get("uri").getAsString();
		}
	}
	
	
	
	/**
	 * Hook that fromJson calls for video entries; the base type keeps no meta, and VideoArtifact
	 * overrides it.
	 */
	public void applyMeta(JsonObject metaData) {
		//do nothing
	}
}
