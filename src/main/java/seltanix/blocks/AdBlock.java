/*
 * Builds a block from JSON holding an "id", a "token" and a "data" object. In "data", adBlockType
 * must be 1 and "issue" must be non-empty, or the constructor throws RuntimeException. The issue
 * string becomes a Publication: its name comes from Issue.getYear, its date from Issue.parseDate
 * and its itemId from the default service's serviceId. That Publication is stored as issueBlock
 * and as the first entry of blocks. Optional "backIssues" strings become further Publications the
 * same way and are appended in array order.
 */
package seltanix.blocks;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import app.article.util.ArticleUtils;
import app.catalog.Publication;
import app.issue.page.Issue;
import app.notify.ServiceRegistry;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AdBlock implements FlowBlock {

    public String token;
    public long id;
    public Publication issueBlock;
    public List<Publication> blocks = new ArrayList<>();

    public AdBlock(JsonObject json) {
        // "id" is read directly, so a missing key makes Gson's get return null and this line
        // throws NullPointerException.
        id = json.get("id").getAsLong();

        token = ArticleUtils.getString(json, "token");

        JsonObject data = ArticleUtils.getJsonObject(json, "data");

        int adBlockType = ArticleUtils.getIntValue(data, "adBlockType");
        if (adBlockType != 0x0000_0001)
            throw new RuntimeException("Not supported adblock block");

        String issue = ArticleUtils.getString(data, "issue");
        if (TextUtils.isEmpty(issue))
            throw new RuntimeException("Invalid adblock data");

        String pubName = Issue.getYear(issue);

        Date d = Issue.parseDate(issue);
        // the service is only looked up once the issue date is known
        Service ps = null == d ? null : ServiceRegistry.getDefaultService();
        // pubB stays null when the date does not parse or no default service is found, and that
        // null triggers the throw below.
        Publication pubB = null;
        if (null != d && null != ps) {
            pubB = new Publication();
            pubB.name = pubName;
            pubB.itemId = ps.serviceId;
            pubB.date = d;
        }

        issueBlock = pubB;
        if (null == issueBlock)
            throw new RuntimeException("Invalid adblock data");

        // The current issue is always blocks[0], with back issues after it.
        blocks.add(issueBlock);

        if (data.has("backIssues")) {
            // Any failure while reading back issues, such as a non-array value or a non-string
            // element, is caught and printed. Publications added before the failure are kept, and
            // the block is still built.
            try {
                JsonArray backIssues = data.getAsJsonArray("backIssues");
                if (backIssues != null && !backIssues.isJsonNull()) {

                    for (int j = 0; j < backIssues.size(); j++) {

                        String bi = backIssues.get(j).getAsString();

                        String bPubName = Issue.getYear(bi);

                        Date dv = Issue.parseDate(bi);
                        Service p = null == dv ? null : ServiceRegistry.getDefaultService();

                        Publication bPubB = null;
                        if (null != dv && null != p) {
                            bPubB = new Publication();
                            bPubB.name = bPubName;
                            bPubB.itemId = p.serviceId;
                            bPubB.date = dv;
                        }

                        // Back issues whose date or service is missing are skipped, not treated as
                        // errors.
                        if (null != bPubB)
                            blocks.add(bPubB);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public long getItemId() {
        return id;
    }

    @Override
    public int getViewType() {
        return 9;
    }
}
