package app.article.model;

import java.util.Date;

/**
 * The catalog id and issue date read from an article's JSON.
 */
public class ArticleMeta {
    public String cid;
    public Date issueDate;
}
