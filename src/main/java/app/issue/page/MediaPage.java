/*
 * Models one media panel on an issue page, built either from a stored JSON object or field by
 * field by the SAX listeners in this package, and supplies its thumbnail, placeholder icon and
 * drawing. PageLoader holds the shared parse state: a panel start creates currentPage, nested
 * listeners fill it, and addPage appends it, swapping playable pages for the page the app's media
 * store returns. Thumbnails are downloaded once into the cache directory under a flattened name
 * and decoded from there. Pages without a thumbnail path get a type-specific placeholder icon
 * rendered to a bitmap.
 */
package app.issue.page;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.sax.Element;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Xml;
import android.view.ViewGroup;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.core.DrawableIds;
import app.di.providers.PressApp;
import app.util.io.IoUtils;
import app.util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.xml.sax.Attributes;

public class MediaPage {
	public enum RefType {
		Form, MediaContent, VideoUrl, YouTubeId
	}

	public String mediaObjectId;

	public ImageSize layoutRect;

	public ArrayList<String> galleryLinks;

	public String videoUrl;

	public String webViewUrl;

	public String thumbnailPath;

	public Bitmap thumbnail;

	public Bitmap scaledThumbnail;

	public Drawable placeholder;

	public MediaType mediaType;

	public int pageNumber;

	public String xmlPrefix;

	public String caption;

	public android.os.Bundle extras;

	public MediaPage() {
	}

	/**
	 * page_number, layout_rect and media_type are required; the optional keys become null when
	 * absent or not readable as strings.
	 */
	public MediaPage(JsonObject page) {
		this.pageNumber = page.get("page_number").getAsInt();

		this.layoutRect = ImageSize.parse(page.get("layout_rect").getAsString());

		// media_type is an ordinal into MediaType: 0 video, 1 imageGallery, 2 webView, 3 youtube,
		// 4 audio; other values throw.
		this.mediaType = MediaType.fromOrdinal(page.get("media_type").getAsInt());
		this.xmlPrefix = optString(page, "xml_prefix");
		this.thumbnailPath = optString(page, "thumbnail");
		this.videoUrl = optString(page, "video_url");
		this.webViewUrl = optString(page, "web_view_url");

		// A video or youtube page whose URL yields an 11-character YouTube id is stored as
		// youtube, and its videoUrl is replaced by the bare id.
		String videoId = extractYoutubeId(videoUrl);
		if ((mediaType == MediaType.video || mediaType == MediaType.youtube) && !StringUtils.isEmpty(videoId)) {
			mediaType = MediaType.youtube;

			videoUrl = videoId;
		}

		if (page.has("gallery_links")) {
			galleryLinks = new ArrayList<String>();
			for (JsonElement link : page.getAsJsonArray("gallery_links")) {
				galleryLinks.add(link.getAsString());
			}

		}

		loadThumbnail(this);
	}

	/**
	 * When thumbnailPath is known, sets thumbnail from the cached or downloaded image. Otherwise
	 * picks an icon by media type, keeps it in placeholder, which draw then prefers, and renders
	 * it at its intrinsic size.
	 */
	public static void loadThumbnail(MediaPage mediaPage) {
		if (mediaPage.thumbnailPath == null) {
			int placeholderId = 0;

			switch (mediaPage.mediaType) {
			case video:
			case youtube:
			case audio:
				placeholderId = DrawableIds.ic_adget_video;
				break;
			case imageGallery:
				placeholderId = DrawableIds.ic_adget_galley;
				break;
			case webView:
				placeholderId = DrawableIds.ic_adget_url;
				break;

			default:
				break;
			}

			// An id of 0 means no icon was chosen, so placeholder and thumbnail keep their
			// previous values.
			if (placeholderId != 0) {
				mediaPage.placeholder = androidx.core.content.ContextCompat.getDrawable(PressApp.instance.appContext, placeholderId);
				mediaPage.thumbnail = drawToBitmap(mediaPage.placeholder, mediaPage.placeholder.getIntrinsicWidth(),
						mediaPage.placeholder.getIntrinsicHeight());
			}
		} else {
			// thumbnailPath is relative to the page's xmlPrefix, for example "m1_3.xml/" plus
			// "t.jpg".
			mediaPage.thumbnail = fetchBitmap(mediaPage.xmlPrefix + mediaPage.thumbnailPath);
		}
	}

	/**
	 * Downloads the file into the cache directory unless it is already cached, then decodes it.
	 */
	public static Bitmap fetchBitmap(String thumbnailPath) {
		// The cache file name is the remote path with slashes turned into underscores, so
		// "m1_3.xml/t.jpg" becomes "m1_3.xml_t.jpg"; an existing file skips the download.
		String cachedPath = thumbnailPath.replace("/", "_");

		File thumbnailFile = new File(PressApp.instance.appContext.getCacheDir(), cachedPath);
		if (!thumbnailFile.exists()) {
			URL url = null;
			try {
				url = new URL("http://download.media.example/mediaservice/" + thumbnailPath);
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			}

			InputStream input = null;

			ReadableByteChannel in = null;
			FileOutputStream fos = null;
			FileChannel out = null;

			try {
				input = url.openStream();
				in = Channels.newChannel(input);

				File cacheFile = new File(PressApp.instance.appContext.getCacheDir(), thumbnailPath.replace("/", "_"));

				fos = new FileOutputStream(cacheFile);
				out = fos.getChannel();

				// Copies in 256 KiB chunks: flip exposes the bytes just read for writing, and
				// clear readies the buffer for the next read.
				ByteBuffer buffer = ByteBuffer.allocate(0x40000);

				while ((in.read(buffer) != -1)) {

					buffer.flip();
					out.write(buffer);
					buffer.clear();
				}
				buffer.flip();

			} catch (IOException e) {
				e.printStackTrace();
				// Removes a partial download so a later call downloads again instead of decoding a
				// broken file.
				thumbnailFile.delete();
			} finally {
				IoUtils.closeQuietly(input);
				IoUtils.closeQuietly(in);
				IoUtils.closeQuietly(fos);
				IoUtils.closeQuietly(out);
			}

		}

		Bitmap bm = null;

		try {

			BitmapFactory.Options options = new BitmapFactory.Options();
			// RGB_565 stores two bytes per pixel and drops alpha, half the memory of ARGB_8888.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			bm = BitmapFactory.decodeFile(thumbnailFile.getAbsolutePath(), options);

		} catch (OutOfMemoryError | Exception e) {
			e.printStackTrace();
		}

		return bm;
	}

	/**
	 * Renders the drawable stretched over a new width-by-height ARGB_8888 bitmap.
	 */
	public static Bitmap drawToBitmap(Drawable drawable, int width, int height) {
		Bitmap newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(newBitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return newBitmap;
	}

	/**
	 * Returns null when the key is missing or its value cannot be read as a string, such as an
	 * object or an array.
	 */
	public final String optString(JsonObject page, String string) {
		if (!page.has(string)) {
			return null;
		}
		try {
			return page.get(string).getAsString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public enum MediaType {
		video, imageGallery, webView, youtube, audio;

		public static MediaType fromOrdinal(int type) {
			return MediaType.values()[type];
		}

		/**
		 * Tries the exact constant name first, then the alternate spellings and the codes "20" and
		 * "30"; any other value falls back to video.
		 */
		public static MediaType parse(String mediaType) {
			try {
				return MediaType.valueOf(mediaType);
			} catch (Exception e) {
				switch (mediaType) {
				case "20":
				case "ImageGallery":
					return imageGallery;

				case "30":
				case "WebView":
					return webView;

				case "Audio":
					return audio;

				default:
					return video;
				}
			}
		}
	}

	/**
	 * Draws the placeholder icon, or the thumbnail scaled to icon size, at the top-left corner of the rect.
	 */
	public void draw(android.graphics.Canvas canvas, android.graphics.Paint paint, float deviceScale, RectF pageRectF) {
		// The icon box is 60 by 50 scaled by deviceScale, so a scale of 2.0 gives 120 by 100
		// pixels.
		int iconWidth = (int) (deviceScale * 60.0F);
		int iconHeight = (int) (deviceScale * 50.0F);

		if (placeholder != null) {

			// The rendered placeholder is reused until the icon size changes.
			if (scaledThumbnail == null || iconWidth != scaledThumbnail.getWidth() || iconHeight != scaledThumbnail.getHeight()) {
				scaledThumbnail = drawToBitmap(placeholder, iconWidth, iconHeight);
			}

		} else {

			// Without a placeholder the thumbnail is rescaled on every call; with neither a
			// placeholder nor a thumbnail, nothing is drawn.
			Bitmap originalBitmap = thumbnail;
			if (originalBitmap == null) {
				return;
			}
			RectF rect = new RectF(pageRectF.left, pageRectF.top, pageRectF.left + iconWidth, pageRectF.top + iconHeight);

			scaledThumbnail = Bitmap.createScaledBitmap(originalBitmap, (int) rect.width(), (int) rect.height(), false);
		}

		canvas.drawBitmap(scaledThumbnail, pageRectF.left, pageRectF.top, paint);
	}

	public void release() {
	}

	public boolean onTouch(ViewGroup parent) {
		return false;
	}

	public void onAttached(ViewGroup parent) {
	}

	public boolean isPlayable() {
		return mediaType == MediaType.video || mediaType == MediaType.youtube || mediaType == MediaType.audio;
	}

	public static String extractYoutubeId(String url) {
		String id = "";

		if (url != null && url.trim().length() > 0 && url.startsWith("http")) {
			String expression = "^.*(?:youtu.be\\/|v\\/|\\/u\\/\\w\\/|embed\\/|watch\\?|shared\\?)\\??(?:v)?(?:ci)?=?([^#\\&\\?]*)[^$]*";
			CharSequence input = url;
			Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
			Matcher matcher = pattern.matcher(input);
			if (matcher.matches()) {
				String group = matcher.group(1);
				if (group != null && group.length() == 11) {
					return group;
				}
			}
		}
		return id;
	}

	/**
	 * Carries the state shared by all listeners of one parse. currentPage is replaced at each
	 * outer panel start and filled by nested listeners, while version, mediaId and the ref fields
	 * hold the most recently read values.
	 */
	public static class PageLoader {
		public List<MediaPage> pages;

		public MediaPage currentPage;

		public String version;

		public String mediaId;

		public String refId;

		public String refUrl;

		public RefType refType;

		/**
		 * Wires the given panel element: its start creates a fresh page, rect and mediaObjectId
		 * fill that page, and its end runs MediaFileListener on the media entry of file. pages
		 * stays null until the first addPage.
		 */
		public PageLoader(final File file, Element panel) {
			pages = null;

			panel.setStartElementListener(new StartElementListener() {

				@Override
				public void start(Attributes attributes) {
					currentPage = new MediaPage();
				}
			});

			panel.getChild("rect").setEndTextElementListener(new EndTextElementListener() {

				@Override
				public void end(String body) {
					currentPage.layoutRect = ImageSize.parse(body);

					if (currentPage.layoutRect != null) {
						// Sizes are raised to at least 60 by 50, the same base size as the icon
						// box in draw; a 40 by 80 rect becomes 60 by 80.
						if (currentPage.layoutRect.width < 60) {
							currentPage.layoutRect.width = 60;
						}
						if (currentPage.layoutRect.height < 50) {
							currentPage.layoutRect.height = 50;
						}
					}
				}
			});

			panel.getChild("mediaObjectId").setEndTextElementListener(new EndTextElementListener() {

				@Override
				public void end(String body) {
					currentPage.mediaObjectId = body;
				}
			});

			panel.setEndElementListener(new MediaFileListener(this, file));
		}

		/**
		 * Playable pages are replaced by whatever the app's media store returns for them; other
		 * pages are added as they are.
		 */
		public static void addPage(PageLoader loader) {

			if (loader.pages == null) {
				loader.pages = new ArrayList<MediaPage>();
			}

			if (loader.currentPage.isPlayable()) {
				loader.pages.add(PressApp.instance.mediaStore.getPage(loader.currentPage));
			} else {

				loader.pages.add(loader.currentPage);
			}

		}

		/**
		 * Parses the named zip entry with root's handler. A missing entry, or an I/O or parse
		 * error, is printed and swallowed, so callers keep only the fields set before the failure.
		 */
		public void parseEntry(File file, String path, RootElement root) {
			InputStream is = null;
			ZipFile zipFile = null;

			try {
				zipFile = new ZipFile(file);
				ZipEntry entry = zipFile.getEntry(path);
				is = zipFile.getInputStream(entry);

				Xml.parse(is, Xml.Encoding.UTF_8, root.getContentHandler());

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
					}
				}

				if (zipFile != null) {
					try {
						zipFile.close();
					} catch (IOException e) {
					}
				}
			}
		}
	}
}
