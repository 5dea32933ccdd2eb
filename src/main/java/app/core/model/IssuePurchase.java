package app.core.model;

import java.util.Date;

/**
 * The issue an article belongs to, as needed to buy that issue: the publication id and the issue
 * date. Without a publication id there is nothing to buy.
 */
public class IssuePurchase {
    public String publicationId;
    public Date issueDate;
}
