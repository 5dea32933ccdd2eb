package app.issue.page;

/**
 * A video of an article, shown among its images by its thumbnail.
 */
public class VideoItem extends Article2 {

    public final Thumbnail video;

    public VideoItem(Thumbnail video) {
        this.video = video;
    }
}
