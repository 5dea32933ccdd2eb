/*
 * Holds one video's service name, title, thumbnail, address, id and size.
 */
package app.video.provider;

public class VideoInfo {
    public String serviceName;
    public String title;
    public String thumbnailUrl;
    public String url;
    public String videoId;
    public int width;
    public int height;
}
