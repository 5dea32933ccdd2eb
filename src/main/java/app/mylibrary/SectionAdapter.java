/*
 * Builds and shows the library's left-panel section list. loadSections groups library items by
 * publication and splits the groups by issue id. It orders the groups by title, then sorts them
 * into subscribed, newspaper, magazine and remaining buckets. Each group becomes a DownloadState
 * whose statusText carries a bucket header. The constructor runs loadSections synchronously;
 * LoadSectionsTask can rerun it in the background, replace the sections field and call refresh.
 * onBindViewHolder turns each state into a row with a header, separators, a new or download icon
 * and a count.
 */
package app.mylibrary;

import android.content.Context;
import android.os.AsyncTask;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import app.article.util.ArticleUtils;
import app.catalog.Publication;
import app.di.providers.PressApp;
import app.feed.menu.PopupMenuItemViewHolder;
import app.library.item.LibraryItem;
import app.resources2.DrawableIds;
import app.resources2.LayoutRes;
import app.resources2.StringResources;
import app.resources2.ViewIds;
import app.util2.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class SectionAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final SortSettings sortSettings;
    public AsyncTask<Void, Void, List<DownloadState>> loadTask;
    /**
     * Backing list for the rows; every bind and the item count read it, so it should only be
     * replaced on the UI thread.
     */
    public List<DownloadState> sections;
    public OnSectionClickListener sectionClickListener;

    public interface OnSectionClickListener {
        void onSectionClick(DownloadState downloadState);
    }

    /**
     * Caches the row's views; itemHolder wraps the same item view to reach its icon, count and
     * title.
     */
    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        public View bottomSeparator;
        public PopupMenuItemViewHolder itemHolder;
        public TextView indicatorView;
        public View sectionView;
        public TextView titleView;
        public View topSeparator;

        public SectionViewHolder(View itemView) {
            super(itemView);
            this.sectionView = itemView.findViewById(ViewIds.section);
            this.titleView =  (TextView) itemView.findViewById(ViewIds.sectionTitle);
            this.topSeparator = itemView.findViewById(ViewIds.topSeparator);
            this.bottomSeparator = itemView.findViewById(ViewIds.bottomSeparator);
            this.indicatorView =  (TextView) itemView.findViewById(ViewIds.titleSupplementIndicator);
            this.itemHolder = new PopupMenuItemViewHolder(itemView);
        }
    }

    public SectionAdapter(Context context, SortSettings sortSettings) {
        // Works on a copy, so later changes to the caller's settings do not alter which items this
        // adapter loads.
        this.sortSettings = (SortSettings) sortSettings.clone();
        this.context = context;
        this.sections = loadSections();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SectionViewHolder sectionHolder = (SectionViewHolder) holder;
        DownloadState section = sections.get(position);
        sectionHolder.titleView.setText(section.statusText);
        // The header strip appears only on rows that start a bucket, i.e. whose statusText is set.
        sectionHolder.sectionView.setVisibility(TextUtils.isEmpty(section.statusText) ? View.GONE : View.VISIBLE);
        // The top separator is hidden on the first row and on header rows, which already have the
        // header above them.
        sectionHolder.topSeparator.setVisibility((position == 0 || !TextUtils.isEmpty(section.statusText)) ? View.INVISIBLE : View.VISIBLE);
        // The bottom separator appears only on the last row.
        sectionHolder.bottomSeparator.setVisibility(position + 1 == getItemCount() ? View.VISIBLE : View.INVISIBLE);
        sectionHolder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                view.setPressed(true);
                if (sectionClickListener != null) {
                    sectionClickListener.onSectionClick(section);
                }
            }
        });

        // Icon and count start hidden on each bind, because recycled holders may still show a
        // previous row's state.
        sectionHolder.itemHolder.iconView.setVisibility(View.INVISIBLE);
        sectionHolder.itemHolder.countView.setVisibility(View.INVISIBLE);

        SpannableStringBuilder name = new SpannableStringBuilder(section.name);
        if (section.isCompleted) {
            sectionHolder.itemHolder.iconView.setImageResource(DrawableIds.ic_i_label_new);
            sectionHolder.itemHolder.iconView.setVisibility(View.VISIBLE);
        }
        if (section.isPaused) {
            sectionHolder.indicatorView.setVisibility(View.VISIBLE);
            sectionHolder.itemHolder.titleView.setText(name, TextView.BufferType.SPANNABLE);
        } else {
            sectionHolder.indicatorView.setVisibility(View.GONE);
            sectionHolder.itemHolder.titleView.setText(name, TextView.BufferType.SPANNABLE);
        }
        // The count shows only when at least one matching issue is neither owned nor hidden.
        if (section.index > 0) {
            sectionHolder.itemHolder.countView.setText(String.format("%d", new Object[]{Integer.valueOf(section.index)}));
            sectionHolder.itemHolder.countView.setVisibility(View.VISIBLE);
        }
        // Issues without a date get no download icon. Owned issues count as updates outright;
        // others only when the catalog status date is later than the issue date.
        if (!(section.issue == null || section.issue.getDate() == null)) {
            boolean isUpdate = true;
            if (!section.issue.isOwned) {
                isUpdate = section.downloadStatus != null && section.downloadStatus.date != null && section.downloadStatus.date.after(section.issue.getDate());
            }
            // Only shown when online; this icon replaces the new-label icon if both apply.
            if (isUpdate && AppUtils.isNetworkConnected()) {
                sectionHolder.itemHolder.iconView.setImageResource(DrawableIds.ic_download_filled);
                sectionHolder.itemHolder.iconView.setVisibility(View.VISIBLE);
            }
        }
    }

    public final List<DownloadState> loadSections() {
        ArrayList<DownloadState> sections = new ArrayList();
        // Any filter text yields an empty panel.
        if (!TextUtils.isEmpty(this.sortSettings.filterText)) {
            return sections;
        }

        String publicationId;
        SortSettings sortSettings = this.sortSettings;
        // Filtered library items, sorted newest first by date.
        ArrayList<LibraryItem> filteredIssues = new ArrayList(ArticleUtils.fillAndFilterArticles(sortSettings, PressApp.instance.getMyLibrary().getItems()));
        Collections.sort(filteredIssues, new Comparator<LibraryItem>() {
            public int compare(LibraryItem o1, LibraryItem o2) {
                return o2.getDate().compareTo(o1.getDate());
            }
        });
        Hashtable<String, PublicationGroup> publications = new Hashtable();
        LinkedList<LibraryItem> systemPublications = new LinkedList();
        Iterator it = filteredIssues.iterator();
        while (it.hasNext()) {
            LibraryItem issue = (LibraryItem) it.next();
            // Items whose id equals their parentCid are collected first. They are removed from the
            // main list and grouped under their own id before the rest are grouped under
            // parentCid, so such an item comes first in its group.
            if (issue.getId().equals(issue.parentCid)) {
                systemPublications.add(issue);
            }
        }
        it = systemPublications.iterator();
        while (it.hasNext()) {
            LibraryItem sysIssue = (LibraryItem) it.next();
            filteredIssues.remove(sysIssue);
            addToGroup(publications, sysIssue.getId(), sysIssue);
        }
        it = filteredIssues.iterator();
        while (it.hasNext()) {
            LibraryItem issue = (LibraryItem) it.next();
            addToGroup(publications, issue.parentCid, issue);
        }
        Hashtable<String, Publication> newspapers = new Hashtable();
        if (!publications.isEmpty()) {
            // Catalog entries for all group keys are stored by the publication's name field and
            // are looked up later by issue id.
            NewspaperFilter filter = AppUtils.createAllFilter();
            filter.cids = new ArrayList(publications.keySet());
            Iterator newspaperIterator = PressApp.instance.getCatalog().query(filter).iterator();
            while (newspaperIterator.hasNext()) {
                Publication newspaper = (Publication) newspaperIterator.next();
                newspapers.put(newspaper.name, newspaper);
            }
        }
        ArrayList<PublicationGroup> sortedPublications = new ArrayList();
        it = publications.values().iterator();
        while (it.hasNext()) {
            ArrayList publicationItems = (PublicationGroup) it.next();
            // Splits each publication group into sub-groups of items sharing one issue id; these
            // sub-groups are what get sorted and turned into sections.
            Hashtable<String, ArrayList<MyLibraryGroupItem>> filter_groups = new Hashtable();
            for (int i = 0; i < publicationItems.size(); i++) {
                publicationId = ((MyLibraryGroupItem) publicationItems.get(i)).issue.getId();
                if (filter_groups.containsKey(publicationId)) {
                    ((PublicationGroup) filter_groups.get(publicationId)).add((MyLibraryGroupItem) publicationItems.get(i));
                } else {
                    PublicationGroup group = new PublicationGroup();
                    group.add((MyLibraryGroupItem) publicationItems.get(i));
                    filter_groups.put(publicationId, group);
                }
            }
            Iterator groupIterator = filter_groups.values().iterator();
            while (groupIterator.hasNext()) {
                sortedPublications.add((PublicationGroup) groupIterator.next());
            }
        }
        // Groups are ordered alphabetically by the title of their first item.
        Collections.sort(
                sortedPublications,
                new Comparator<PublicationGroup>() {
                    public int compare(PublicationGroup o1, PublicationGroup o2) {
                        return o1.get(0).issue.title.compareTo(o2.get(0).issue.title);
                    }
                }
        );
        // Pass 0: my publications, 1: newspapers, 2: magazines, 3: everything left.
        for (int pass = 0; pass < 4; pass++) {
            boolean sectionNameAdded = false;
            int j = 0;
            while (j < sortedPublications.size()) {
                PublicationGroup publicationGroup = sortedPublications.get(j);
                // Kind comes from the item, and falls back to the catalog entry when the item has
                // none.
                LibraryItem issueItem = publicationGroup.get(0).issue;
                String sectionName = null;
                Publication newspaper = newspapers.get(issueItem.getId());
                Publication.Kind kind = issueItem.kind;
                if (kind == null && newspaper != null) {
                    kind = newspaper.kind;
                }
                // Pass 0 takes subscribed publications, pass 1 newspapers, pass 2 magazines. Pass
                // 3 takes every group still left and gives it no header name.
                switch (pass) {
                    case 0:
                        if (newspaper == null || !newspaper.subscribed) {
                            sectionName = null;
                            break;
                        }
                        sectionName = this.context.getString(StringResources.my_publications);
                        break;
                    case 1:
                        if (!Publication.Kind.Newspaper.equals(kind)) {
                            sectionName = null;
                            break;
                        }
                        sectionName = this.context.getString(StringResources.newspapers);
                        break;
                    case 2:
                        if (!Publication.Kind.Magazine.equals(kind)) {
                            sectionName = null;
                            break;
                        }
                        sectionName = this.context.getString(StringResources.magazines);
                        break;
                    default:
                        sectionName = null;
                        break;
                }
                // A group matched in an earlier pass is removed, so it appears in one bucket only;
                // j-- offsets the following j++ so the element shifted into slot j is not skipped.
                if (pass >= 3 || !TextUtils.isEmpty(sectionName)) {
                    sortedPublications.remove(j);
                    boolean isSingle = true;
                    // Only the first section added in a pass receives the bucket name as its
                    // header.
                    DownloadState section = addSection(sections, publicationGroup.get(0), publicationGroup, false);
                    if (!sectionNameAdded) {
                        section.statusText = sectionName;
                        sectionNameAdded = true;
                    }
                    if (!publicationGroup.isEmpty()) {
                        Collections.sort(publicationGroup, new Comparator<MyLibraryGroupItem>() {
                            public int compare(MyLibraryGroupItem lhs, MyLibraryGroupItem rhs) {
                                return lhs.issue.getSortName().compareTo(rhs.issue.getSortName());
                            }
                        });
                        while (!publicationGroup.isEmpty()) {
                            addSection(sections, publicationGroup.get(0), publicationGroup, isSingle);
                        }
                    }
                    j--;
                }
                j++;
            }
        }
        // Counts how many buckets produced a header.
        int statusTextCount = 0;
        Iterator it3 = sections.iterator();
        while (it3.hasNext()) {
            if (!TextUtils.isEmpty(((DownloadState) it3.next()).statusText)) {
                statusTextCount++;
            }
        }
        // With a single bucket its header is dropped, so the panel shows no headers at all.
        if (statusTextCount == 1) {
            Iterator it4 = sections.iterator();
            while (it4.hasNext()) {
                ((DownloadState) it4.next()).statusText = null;
            }
        }
        // With two or more buckets, each row is renamed to its issue title and its single-item
        // flag is cleared.
        if (statusTextCount > 1) {
            Iterator it5 = sections.iterator();
            while (it5.hasNext()) {
                DownloadState section = (DownloadState) it5.next();
                section.name = section.issue.title;
                section.isPaused = false;
            }
        }
        // A lone section is discarded, so the panel lists either two or more sections or none.
        if (sections.size() == 1) {
            sections.clear();
        } else if (!(publications.isEmpty() || sections.isEmpty())) {
            // When services exist, the catalog is queried for the listed ids within those
            // services, and each section gets the matching entry as downloadStatus. An id missing
            // from the result sets it to null.
            List<Service> services = PressApp.instance.getServiceManager().getServices();
            if (!services.isEmpty()) {
                NewspaperFilter filter = AppUtils.createAllFilter();
                filter.services = services;
                ArrayList<String> publicationIds = new ArrayList(sections.size());
                Iterator it6 = sections.iterator();
                while (it6.hasNext()) {
                    publicationIds.add(((DownloadState) it6.next()).issue.getId());
                }
                filter.cids = publicationIds;
                Hashtable<String, Publication> filteredNewspapers = new Hashtable(sections.size());
                Iterator publicationIterator = PressApp.instance.getCatalog().query(filter).iterator();
                while (publicationIterator.hasNext()) {
                    Publication publication = (Publication) publicationIterator.next();
                    filteredNewspapers.put(publication.name, publication);
                }
                Iterator it4 = sections.iterator();
                while (it4.hasNext()) {
                    DownloadState section = (DownloadState) it4.next();
                    section.downloadStatus = filteredNewspapers.get(section.issue.getId());
                }
            }
        }
        return sections;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Creates a group for the key on first use; later items for the same key are appended in call
     * order.
     */
    public static void addToGroup(Hashtable<String, PublicationGroup> groups, String publicationId, LibraryItem libraryItem) {
        PublicationGroup publicationItems = groups.get(publicationId);
        if (publicationItems == null) {
            publicationItems = new PublicationGroup();
            groups.put(publicationId, publicationItems);
        }
        publicationItems.add(new MyLibraryGroupItem(libraryItem));
    }

    public final DownloadState addSection(List<DownloadState> sections, MyLibraryGroupItem groupItem, PublicationGroup publicationItems, boolean isSingle) {
        LibraryItem issue = groupItem.issue;
        // Single sections are named by sort name, others by title.
        DownloadState section = new DownloadState(0, isSingle ? issue.getSortName() : issue.title);
        String publicationId = groupItem.issue.getId();
        // isCompleted marks the section when any group item with the same id is new.
        Iterator it = publicationItems.iterator();
        while (it.hasNext()) {
            MyLibraryGroupItem item = (MyLibraryGroupItem) it.next();
            if (item.issue.getId().equals(groupItem.issue.getId())) {
                if (item.issue.isNew()) {
                    section.isCompleted = true;
                    break;
                }
            }
        }
        // Counts same-id items that are neither owned nor hidden; e.g. three items, one owned and
        // one hidden, give index 1.
        int index = 0;
        it = publicationItems.iterator();
        while (true) {
            boolean hasNext = it.hasNext();
            if (!hasNext) break;
            MyLibraryGroupItem item = (MyLibraryGroupItem) it.next();
            boolean matches = publicationId.equals(item.issue.getId());
            if (matches && !item.issue.isOwned && !item.issue.hidden) {
                index++;
            }
        }
        section.index = index;
        section.issue = groupItem.issue;
        // isPaused mirrors isSingle and controls the indicator shown in onBindViewHolder.
        section.isPaused = isSingle;
        sections.add(section);
        publicationId = groupItem.issue.getId();
        int i = 0;
        // Removes every item with this id from the group, stepping i back after each removal so
        // the shifted element is checked too; a caller looping until the group is empty relies on
        // this.
        while (i < publicationItems.size()) {
            if (publicationItems.get(i).issue.getId().equals(publicationId)) {
                publicationItems.remove(i);
                i--;
            }
            i++;
        }
        return section;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SectionViewHolder(LayoutInflater.from(this.context).inflate(LayoutRes.my_library_filter_list_item, null));
    }

    @Override
    public int getItemCount() {
        return this.sections.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
}
