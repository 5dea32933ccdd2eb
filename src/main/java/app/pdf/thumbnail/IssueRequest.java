/*
 * Describes a catalog issue's thumbnail and turns it into a server query and into Glide bitmap
 * requests. buildUrl yields only the query part, and the host comes from findService. findService
 * orders the issue's services by reachability and prefers one that lists this issue on its date
 * over any other service with a non-empty base URL. getServiceUrl and the createRequest methods
 * join that base URL and the query through GlideThumbnailFactory. createSizedRequest also attaches
 * a smaller copy of itself as a Glide thumbnail.
 */
package app.pdf.thumbnail;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import app.article.util.ArticleUtils;
import app.catalog.Publication;
import app.di.providers.PressApp;
import app.feed.net.ServiceSettings;
import app.notify.ServiceReachability;
import app.notify.ServiceRegistry;
import com.bumptech.glide.RequestManager;
import app.pdf.thumbnail.glide.GlideThumbnailFactory;
import app.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class IssueRequest extends ThumbnailRequest {

    /**
     * clone copies this reference, so a clone shares the same Publication, and a change to its
     * fields shows in every copy.
     */
    public final Publication issue;

    public IssueRequest(Publication issue) {
        this.issue = issue;
    }

    /**
     * Builds a minimal issue from a downloaded paper: the title becomes the cid and the issue date
     * is kept. The default service's id becomes itemId, so findService counts that service as
     * providing it.
     */
    public IssueRequest(NewspaperInfo paper) {
        this.issue = new Publication();
        issue.name = paper.title;
        issue.date = paper.issueDate;
        issue.itemId = ServiceRegistry.getDefaultService().serviceId;
    }

    /**
     * Null when findService finds no service with a non-empty base URL.
     */
    public final String getServiceUrl() {
        String result = null;
        Service service = findService();
        if (service != null) {
            result = ServiceSettings.forService(service).getBaseUrl();
        }
        return result;
    }

    /**
     * Builds the query string only, with no host. The date is left out when null, ver is added
     * only for a non-empty analyticsId and width only when positive. For example, name "daily", no
     * date, issueVersion 2, no analyticsId and width 0 give "?cid=daily&page=1&v=2".
     */
    @Override
    public String buildUrl() {
        final Date date = issue.date;

        final StringBuilder query = StringUtils.newBuilder("?cid=").append(issue.name);
        query.append("&page=1");
        if (date != null) {
            query.append("&date=");
            // A new formatter is made on each call, with Locale.US so the digits stay ASCII
            // whatever the device locale.
            query.append(new SimpleDateFormat("yyyyMMdd", Locale.US).format(date));
        }
        query.append("&v=").append(issue.issueVersion);
        if (!TextUtils.isEmpty(issue.analyticsId)) {
            query.append("&ver=").append(issue.analyticsId);
        }
        if (width > 0) {
            query.append("&width=").append(getWidthParam());
        }

        return query.toString();
    }

    /**
     * Scaled width for the query, or Integer.MIN_VALUE when width is not positive; buildUrl asks
     * for it only when width is positive.
     */
    public int getWidthParam() {
        return width > 0 ? ImageSizes.scale(width) : Integer.MIN_VALUE;
    }

    @Override
    public com.bumptech.glide.RequestBuilder<Bitmap> createRequest(View view) {
        return createRequest(ArticleUtils.getHolderFromView(view));
    }

    /**
     * The base URL may be null when no service is found; it is passed to GlideThumbnailFactory as
     * is.
     */
    public com.bumptech.glide.RequestBuilder<Bitmap> createRequest(RequestManager holder) {
        String url = getServiceUrl();

        com.bumptech.glide.RequestBuilder<Bitmap> request = holder.asBitmap();
        request.load(GlideThumbnailFactory.create(url, buildUrl()));
        return request;
    }

    /**
     * Loads the request at this object's own width. When the given width is positive, it also
     * attaches a clone at that width as Glide's thumbnail, which Glide shows until the main load
     * completes. The clone has its own width field but shares the issue.
     */
    public com.bumptech.glide.RequestBuilder<Bitmap> createSizedRequest(View view, int width) {
        String url = getServiceUrl();

        com.bumptech.glide.RequestBuilder<Bitmap> request = ArticleUtils.getHolderFromView(view).asBitmap();
        request.load(GlideThumbnailFactory.create(url, buildUrl()));

        if (width > 0) {
            IssueRequest resized = (IssueRequest) clone();
            resized.width = width;

            com.bumptech.glide.RequestBuilder<Bitmap> thumbRequest = ArticleUtils.getHolderFromView(view).asBitmap();
            thumbRequest.load(GlideThumbnailFactory.create(url, resized.buildUrl()));

            request.thumbnail(thumbRequest);
        }

        return request;
    }

    /**
     * Returns the first service, in reachability order, that provides the issue and has a
     * non-empty base URL. Failing that, it returns the first non-providing service with a base
     * URL, and otherwise null. A service provides the issue when its serviceId equals the itemId
     * of the issue, or of a related publication, with the same date. A providing service with an
     * empty base URL is not retried in step 2. With a null issue date nothing counts as provided.
     */
    public Service findService() {
        final ServiceReachability reachability = PressApp.instance.getServiceReachability();
        // Copied so that sorting leaves the issue's own list untouched.
        List<Service> services = new ArrayList<>(issue.getServices());

        // sort by reachability
        reachability.sortByReachability(services, null);

        // step 1: try services that provide such issue
        final ArrayList<Service> fallback = new ArrayList<>();

        for (Service service : services) {
            final Date date = issue.date;
            boolean provided = false;
            if (date != null && service != null) {
                List<Publication> candidates = new ArrayList<>();
                candidates.add(issue);
                List<Publication> linked = issue.related;
                if (linked != null && !linked.isEmpty()) {
                    candidates.addAll(issue.related);
                }
                for (Publication candidate : candidates) {
                    if (date.equals(candidate.date) && service.serviceId == candidate.itemId) {
                        provided = true;
                        break;
                    }
                }
            }

            if (provided) {
                String baseUrl = ServiceSettings.forService(service).getBaseUrl();
                if (!TextUtils.isEmpty(baseUrl)) {
                    return service;
                }
            } else {
                fallback.add(service);
            }
        }

        // step 2: try anything
        for (Service service : fallback) {
            String baseUrl = ServiceSettings.forService(service).getBaseUrl();
            if (!TextUtils.isEmpty(baseUrl)) {
                return service;
            }
        }

        return null;
    }
}
