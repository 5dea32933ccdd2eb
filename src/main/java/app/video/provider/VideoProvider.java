/*
 * Contract for one video service: match a URL, then build or fetch its details.
 */
package app.video.provider;

public interface VideoProvider {

    boolean supports(String videoUrl);

    VideoInfo createVideoInfo(String videoUrl);

    VideoInfo fetchVideoInfo(String videoUrl);
}
