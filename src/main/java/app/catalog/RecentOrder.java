/*
 * Plain holder for one recent order: service, customer id, issue date and size.
 */
package app.catalog;

import java.util.Date;

/**
 * Recent orders
 */
public class RecentOrder {
    public long serviceId;
    public String customerId;
    public Date issueDate;
    public int width;
    public int height;
}
