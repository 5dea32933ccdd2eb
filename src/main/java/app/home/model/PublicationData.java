package app.home.model;

import com.evsanor.pressreader.android.publications.model.HubItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the OEM home shows of its publications: the publications themselves, the issues shown as
 * several when there is only one publication, and each publication's latest issues by cid (a cid
 * without an entry is still loading).
 */
public class PublicationData {
    public List<HubItem.Newspaper> newspapers = new ArrayList<>();
    public List<HubItem.Newspaper> multipleIssues = new ArrayList<>();
    public Map<String, List<HubItem.Newspaper>> latestIssues = new HashMap<>();
}
