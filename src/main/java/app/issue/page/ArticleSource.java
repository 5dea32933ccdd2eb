package app.issue.page;

import java.util.Date;

/**
 * Who published an article: the channel (profile) and its author, with the publication time.
 */
public class ArticleSource {

    public String channelId;
    public String creatorName;
    public String iconUrl;
    public Date created;
}
