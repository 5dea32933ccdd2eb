/*
 * Holds a Publication; the constructor builds an IssueRequest for it without keeping it and
 * ignores the service argument.
 */
package app.localstore.list;

import com.evsanor.pressreader.android.core.Service;

import app.catalog.Publication;
import app.pdf.thumbnail.IssueRequest;

public class CatalogHolder {
    public final Publication catalog;

    public CatalogHolder(Publication catalog, Service service) {
        new IssueRequest(catalog);
        this.catalog = catalog;
    }
}
