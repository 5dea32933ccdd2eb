/*
 * Holds one advertisement record read from the attributes of an XML element: the issue id prefix
 * (cid), an optional date, the standard and newsstand URLs, the newsstand position and the stretch
 * mode. assignTo matches these records to library items so that AdvertDownloader knows what to
 * fetch.
 */
package app.notify.advert;

import app.library.item.LibraryItem;
import app.util.text.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.xml.sax.Attributes;

public class AdvertEntry
{
    public String cid;
    public Date date;
    public boolean undated;

    public String url;
    public String unreadUrl;
    public String adviseUrl;
    public int position;
    public StretchMode stretchMode;

    public String urlNewstand;
    public String unreadUrlNewstand;
    public String adviceUrlNewstand;

    public AdvertEntry(Attributes attributes)
    {
        cid = attributes.getValue("cid");
        String dateText = attributes.getValue("date");
        try {
            // A missing date, or one starting with the sentinel text, marks the entry undated and
            // leaves date null. Otherwise the text is parsed as MM/dd/yyyy.
            if (dateText != null && !dateText.startsWith("1/1/0001"))
                date = new SimpleDateFormat("MM/dd/yyyy", Locale.US)
                         .parse(dateText);
            else
                undated = true;
        } catch (ParseException e) {
            // An unparseable date falls back to the current time rather than to undated, so
            // assignTo then compares the issue id against the current day's digits.
            date = new Date();
        }
        url = attributes.getValue("url");
        unreadUrl = attributes.getValue("unreadUrl");
        adviseUrl = attributes.getValue("adviseUrl");
        String stretchMode = attributes.getValue("stretchingNewstand");
        this.stretchMode = StretchMode.parse(stretchMode);
        // A missing or non-numeric position becomes -1.
        position = StringUtils.parseIntOrDefault(attributes.getValue("positionNewstand"), -1);
        urlNewstand = attributes.getValue("urlNewstand");
        unreadUrlNewstand = attributes.getValue("unreadUrlNewstand");
        adviceUrlNewstand = attributes.getValue("adviceUrlNewstand");
    }

    public boolean hasAdviseUrl() {
        return !StringUtils.isEmpty(adviseUrl);
    }

    public boolean hasUrl() {
        return !StringUtils.isEmpty(url);
    }

    public boolean hasAdviceUrlNewstand() {
        return !StringUtils.isEmpty(adviceUrlNewstand);
    }

    public boolean hasUrlNewstand() {
        return !StringUtils.isEmpty(urlNewstand);
    }

    public boolean hasUnreadUrlNewstand() {
        return !StringUtils.isEmpty(unreadUrlNewstand);
    }

    /**
     * Attaches an entry when its cid equals the item id and the entry is either undated or the
     * issue id starts with the cid plus the date as yyyyMMdd. undated is checked first, so format
     * never sees a null date. A later match overwrites an earlier one.
     */
    public static void assignTo(List<AdvertEntry> advertEntries, LibraryItem item)
    {
        // Example: cid "c1" whose date formats to eight digits D matches only an item with id "c1"
        // and an issue id that begins with "c1" followed by D.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
        for (AdvertEntry entry : advertEntries)
            if (entry.cid.equals(item.getId()))
                if (entry.undated || item.issueId.startsWith(entry.cid + dateFormat.format(entry.date)))
                    item.advertEntry = entry;
    }

    public enum StretchMode
    {
        WIDTH,
        HEIGHT,
        FULL_SIZE,
        NONE;

        /**
         * Matching ignores case, so "FullSize" gives FULL_SIZE. A null or unknown value gives
         * NONE.
         */
        public static StretchMode parse(String stretchMode)
        {
            if (stretchMode == null)
                return NONE;
            switch (stretchMode.toLowerCase())
            {
                case "width" : return WIDTH;
                case "height" : return HEIGHT;
                case "fullsize" : return FULL_SIZE;
                case "none" : return NONE;
            }
            return NONE;
        }
    }


}
