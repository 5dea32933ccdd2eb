/*
 * Parses one bookmarked issue page from lowercase-keyed JSON. It reformats the issue date into a
 * compact key form and a display form, and derives thumbnail sizes. computeHeight scales the page
 * height to a fixed width of 480 for every page except the first.
 */
package app.library.model;

import com.google.gson.JsonObject;

import app.article.util.ArticleUtils;
import app.pdf.thumbnail.ImageSizes;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class IssuePage {
    /**
     * Uses the device locale, so month names follow the user's language.
     */
    public static SimpleDateFormat displayDateFormat = new SimpleDateFormat("d MMM yyyy",
            Locale.getDefault());
    public static SimpleDateFormat issueDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    public static SimpleDateFormat issueKeyFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
    public String cid;
    public String displayDate;
    public String issueDate;
    public int issueVersion;
    public int pageHeight;
    public int pageNumber;
    public int pageWidth;
    public String publicationName;
    public int scaledWidth;
    public String ticket;
    public int thumbWidth;

    public IssuePage() {
        pageNumber = 1;
    }

    public IssuePage(JsonObject entry) {
        pageNumber = 1;

        pageWidth = ArticleUtils.getIntOrDefault(entry, "PageWidth".toLowerCase(), 0);
        pageHeight = ArticleUtils.getIntOrDefault(entry, "PageHeight".toLowerCase(), 0);
        
        // Overwrites the 1 set above; a missing key gives 0.
        pageNumber = ArticleUtils.getIntOrDefault(entry, "PageNumber".toLowerCase(), 0);
        cid = ArticleUtils.getStringOrDefault(entry, "CID".toLowerCase(), "");
        publicationName = ArticleUtils.getStringOrDefault(entry, "PublicationName".toLowerCase(), "");
        // Turns input in "yyyy-MM-dd" form into "yyyyMMdd" for issueDate. A missing or malformed
        // date leaves both issueDate and displayDate null.
        try {
            Date parse = issueDateFormat.parse(ArticleUtils.getStringOrDefault(entry, "IssueDate".toLowerCase(), ""));
            issueDate = issueKeyFormat.format(parse);
            displayDate = displayDateFormat.format(parse);
        } catch (Exception e) {
            e.printStackTrace();
        }
        issueVersion = ArticleUtils.getIntOrDefault(entry, "IssueVersion".toLowerCase(), 0);
        ticket = ArticleUtils.getStringOrDefault(entry, "Ticket".toLowerCase(), "");
        
        // Page 1 bases its thumbnail on the real page width; every other page uses a fixed 480.
        thumbWidth = ImageSizes.scaleToThumb(pageNumber == 1 ? pageWidth : 480);
        // computeHeight multiplied by pageWidth/thumbWidth, worked out in float and truncated to
        // int.
        scaledWidth = (int) (computeHeight() * (1.0f * pageWidth / thumbWidth));
    }

    /**
     * Page 1 keeps its own height. Any other page gets pageHeight scaled by 480/pageWidth, so a
     * 1200x1600 page gives 640. On that branch the ternary always yields 480, because page 1 has
     * already returned.
     */
    public int computeHeight() {
        if (pageNumber == 1) {
            return pageHeight;
        }
        return (int) (((1.0f * (pageNumber != 1 ? 480 : pageWidth)) / pageWidth) * pageHeight);
    }
}
