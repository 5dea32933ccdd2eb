package app.ixnotor.model;

/**
 * One auto-delivery subscription of an account: a title delivered at a frequency and price.
 * serviceName is the host of the account's service; the list is shown in sortKey order.
 */
public final class IxnoTorSubscription {
    public long id;
    public String title;
    public String frequency;
    public String price;
    public String serviceName;
    public String sortKey;
    /** The title delivered, and whether its delivery is on (the server lists only those that are). */
    public String cid;
    public boolean enabled;
}
