/*
 * Rx function that turns a VideoInfo into a "video" content block by copying its title, thumbnail
 * URL, size and URL; a null input gives null.
 */
package app.article.viewer;

import app.article.model.ArticleData;
import app.video.provider.VideoInfo;

public class VideoBlockMapper implements io.reactivex.functions.Function {

    public VideoBlockMapper(ArticlePresenter articlePresenter) {
    }

    @Override
    public Object apply(Object value) throws Exception {
        ArticleData.ContentBlock contentBlock;
        VideoInfo videoInfo = (VideoInfo) value;
        if (videoInfo == null) {
            contentBlock = null;
        } else {
            contentBlock = new ArticleData.ContentBlock();
            contentBlock.type = "video";
            // The title becomes the caption, not the text, so isEmpty judges a video block by its
            // url alone.
            contentBlock.caption = videoInfo.title;
            contentBlock.thumbnail = videoInfo.thumbnailUrl;
            contentBlock.width = videoInfo.width;
            contentBlock.height = videoInfo.height;
            contentBlock.url = videoInfo.url;
        }
        return contentBlock;
    }
}
