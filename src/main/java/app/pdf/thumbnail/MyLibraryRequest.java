/*
 * Request for a library issue's thumbnail, keyed by the issue's thumbnail directory plus a width
 * and version query. createRequest returns null, and LoadMyLibraryThumbnailTask works from the
 * fields.
 */
package app.pdf.thumbnail;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import app.mylibrary.MyLibraryGroupItem;

import java.util.Date;

public class MyLibraryRequest extends ThumbnailRequest {

    public MyLibraryGroupItem paper;

    public Date date;

    /** Whether the item shows the date the next issue is expected (nextIssueDate). */
    public boolean showNextIssueDate;

    public Date nextIssueDate;

    /**
     * Width 200 with tag "0" gives "<dir>?width=200"; width 0 with tag "5" gives "<dir>?&ver=5".
     */
    @Override
    public String buildUrl() {
        StringBuilder query = new StringBuilder();

        if (width > 0) {
            query.append("width=");
            query.append(width);
        }

        if (!TextUtils.isEmpty(paper.issue.versionTag) && !"0".equals(paper.issue.versionTag)) {
            query.append("&ver=");
            query.append(paper.issue.versionTag);
        }

        return paper.issue.getThumbnailDir() + "?" + query.toString();
    }

    @Override
    public com.bumptech.glide.RequestBuilder<Bitmap> createRequest(View view) {
        return null;
    }
}
