/*
 * Builds an image request for an artifact preview at a size capped by the screen width, or wraps a
 * plain URL with a zero-size rect.
 */
package app.library.model;

import app.issue.page.Article2;
import app.issue.page.ImageSize;

public class ImageRequest extends Article2 {
	public Artifact artifact;

	public ImageRequest(Artifact artifact) {
		this.artifact = artifact;
		int width, height;
		
		// Caps each side at screenWidth on its own, so the aspect ratio is not preserved: a
		// 2000x1500 artifact on a 1080-wide screen becomes 1080x1080.
		width = artifact.width > Artifact.screenWidth ? Artifact.screenWidth : artifact.width;
		height = artifact.height > Artifact.screenWidth ? Artifact.screenWidth : artifact.height;
		rect = new ImageSize(0, 0, width, height);
		
		final String regex = "w[0-9]+-h[0-9]+";
		final String replacement = String.format("w%s-h%s", rect.width, rect.height);
		
		// Rewrites every "w<digits>-h<digits>" segment, for example "w2000-h1500" to
		// "w1080-h1080". A URL with no such segment is left unchanged.
		url = artifact.previewUrl.replaceAll(regex, replacement);
	}
	
	public ImageRequest(String urlString) {
		rect = new ImageSize(0, 0, 0, 0);
		this.url = urlString;
	}
}
