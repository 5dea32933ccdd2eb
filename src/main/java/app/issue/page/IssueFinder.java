/*
 * Pairs an Article with a region UUID; getIssue returns the Article stored under the UUID's string
 * form in its articleIds map, or null when either is null.
 */
package app.issue.page;

import java.util.UUID;

public class IssueFinder {
    public final UUID issueId;
    public final Article publication;
    public ImageSize bounds;

    public IssueFinder(Article publication, UUID issueId) {
        this.publication = publication;
        this.issueId = issueId;
    }

    public Article getIssue() {
        if (publication == null) {
            return null;
        }
        ArticleIdList articleIds = publication.articleIds;
        return issueId != null ? articleIds.articlesById.get(String.valueOf(issueId)) : null;
    }
}
