/*
 * Backs a RecyclerView list of collections laid out as an optional header row, a create-collection
 * row, the labeled collections (type 1 or 2), and then, when any other type exists, a section
 * label row followed by the remaining collections. setCollections derives the counts and default
 * selections that getItemViewType, getItemCount and CollectionViewHolder.bind use to map list
 * positions to rows, so it must run whenever the list changes. The header is a page picker when a
 * page set is given; otherwise it is a summary with a thumbnail built in the background. Row
 * actions are reported as CollectionRef or Stub events on the shared EventBus. Subclasses
 * customize behavior through the isSelectable, isCollectionChecked, onItemClicked and
 * getAddToCollectionTitleRes hooks.
 */
package app.collections.adapter;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.evsanor.pressreader.android.reading.seltanix.model.Collection;
import com.evsanor.pressreader.android.view.PagesView;

import app.article.util.ArticleUtils;
import app.core.AttrRes;
import app.core.ColorRes;
import app.core.LayoutRes;
import app.core.ResourceIds2;
import app.core.StringResourceIds;
import app.di.providers.PressApp;
import app.events.EventBus;
import app.issue.page.Issue;
import app.library.model.IssuePage;
import app.library.model.IssuePages;
import app.publications.flow.BaseFlowAdapter;
import app.publications.flow.PageViewHolder;
import app.reading.misc.CollectionRef;
import app.reading.misc.Stub;
import app.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class CollectionsAdapterBase extends BaseFlowAdapter {

    /**
     * Formats the summary header's issue date as day, abbreviated month and four-digit year; the
     * US locale keeps month names in English whatever the device language.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd MMM yyyy", Locale.US);

    /**
     * Remembers each row's swipe state and swipe lock by collection id, so recycled views are
     * restored to the right state in bind.
     */
    public final ViewBinderHelper swipeState;
    public List<Collection> collections;
    public Issue issue; //may be null
    public Set<Integer> pageNumbers; //may be null
    /**
     * selectedCollections is cleared on every setCollections call, but checkedCollections is only
     * ever added to there, so it can keep entries from an earlier list; the checkbox listener
     * updates both sets together.
     */
    public Set<Collection> selectedCollections = new HashSet<>();
    public Set<Collection> checkedCollections = new HashSet<>();
    public IssuePages pageSet; //may be null
    public boolean useCollectionMode;
    /**
     * Set by setCollections when no collection is default and a read-later collection was selected
     * instead.
     */
    public boolean autoSelected;
    /**
     * Together with labeledCount, this drives the position layout: labeledCount rows of type 1 or
     * 2 come before the section label row, which exists only when this is true.
     */
    public boolean hasUnlabeledCollections;
    public int labeledCount;
    public boolean hasHeader;
    /**
     * Single page-picker holder, created once and reused so its loaded PagesView and pageSetUrl
     * survive later onCreateViewHolder calls.
     */
    public PagesViewHolder pagesHolder;
    /**
     * Holds the thumbnail subscriptions started in onBindViewHolder for the summary header.
     */
    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public CollectionsAdapterBase(List<Collection> collections, Issue issue, Set<Integer> pageNumbers, IssuePages pageSet, boolean withHeader) {
        // setCollections runs before the other fields are assigned; it touches only the
        // inline-initialized sets, which already exist at this point.
        setCollections(collections);
        this.issue = issue;
        this.pageNumbers = pageNumbers;
        this.pageSet = pageSet;
        // Without a page set, the header summarizes pageNumbers instead of showing the page
        // picker.
        useCollectionMode = pageSet == null;
        hasHeader = withHeader;
        swipeState = new ViewBinderHelper();
        // Opening one row's swipe closes any other open row.
        swipeState.setOpenOnlyOne(true);
    }

    @Override
    public int getItemViewType(int position) {
        // Example with a header, 3 labeled and 2 other collections: position 0 is the header, 1
        // the create row, 2 to 4 the labeled collections, 5 the section label (3 + 1 + 1), and 6
        // and 7 the rest.
        int headerOffset = hasHeader ? 1 : 0;
        if (position == 0 && headerOffset != 0) {
            // 4 is the summary header used when no page set exists; 3 is the page picker.
            return useCollectionMode ? 4 : 3;
        }
        else if (hasUnlabeledCollections && position == labeledCount + 1 + headerOffset) {
            return 2;
        }
        else if (position == headerOffset) {
            return 1;
        }
        // Everything else is a collection row, bound through CollectionViewHolder.bind.
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // No stable ids, so rows are identified only by position.
        return RecyclerView.NO_ID;
    }

    /**
     * Hook for the label title chosen in onBindViewHolder; subclasses return their own string.
     */
    public int getAddToCollectionTitleRes() {
        return StringResourceIds.add_to_collection;
    }

    @Override
    public String toString() {
        // For the example layout above this yields " Adapter <class name>
        // BookmarkCollectionsAdapter Count 8".
        String name = StringUtils.newBuilder(" Adapter ")
            .append(getClass().getName())
            .append(" BookmarkCollectionsAdapter").toString();
        String count = " Count " + getItemCount();
        return name + count;
    }

    /**
     * Hook so subclasses can supply their own collection row holder for the same layout.
     */
    public RecyclerView.ViewHolder createLabelViewHolder(LayoutInflater li, ViewGroup parent) {
        return new CollectionViewHolder(li.inflate(LayoutRes.labels_list_label,
            parent, false));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater li = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 1: {
                // Create and label rows are bare TextViews; their styling and layout params are
                // applied in onBindViewHolder.
                TextView view = new TextView(parent.getContext());
                return new CreateViewHolder(view);
            }
            case 2: {
                TextView view = new TextView(parent.getContext());
                return new LabelViewHolder(view);
            }
            case 3: {
                // The cached picker is reused so an issue it has already loaded is not fetched
                // again.
                if (pagesHolder == null) {
                    pagesHolder = new PagesViewHolder(li.inflate(LayoutRes.collection_dialog_pages, parent, false));
                }
                holder = pagesHolder;
                break;
            }
            case 4: {
                holder = new PageSetSummaryViewHolder(li.inflate(LayoutRes.new_pageset_summary, parent, false));
                break;
            }
            default:
                // Type 0, and any other unmatched type, gets a collection row.
                holder = createLabelViewHolder(li, parent);
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        // There is always one create row, plus one label row when needed, plus the header; for
        // example, 5 collections with both extras give 8.
        return collections.size() + 1 + (hasUnlabeledCollections ? 1 : 0) +
            (hasHeader ? 1 : 0);
    }

    /**
     * Final because the constructor calls it, so a subclass cannot override it while its own
     * fields are still unset.
     */
    public final void setCollections(List<Collection> collections) {
        this.collections = collections;
        selectedCollections.clear();
        labeledCount = 0;
        hasUnlabeledCollections = false;
        // When several read-later collections exist, the last one in the list is used.
        Collection readLater = null;
        for (Collection collection : this.collections) {
            if (collection.isDefault) {
                selectedCollections.add(collection);
                checkedCollections.add(collection);
            }

            // Types 1 and 2 count as labeled, and any other type requires the section label row.
            // The position math assumes labeled collections come first in the list.
            if (collection.type != 2 && collection.type != 1) {
                hasUnlabeledCollections = true;
            }
            else {
                labeledCount++;
            }

            if (collection.isReadLater()) {
                readLater = collection;
            }
        }

        // Read later is selected only as a fallback when nothing is default, and autoSelected
        // records that this happened.
        autoSelected = readLater != null && selectedCollections.size() == 0;
        if (autoSelected) {
            selectedCollections.add(readLater);
            checkedCollections.add(readLater);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int listPosition) {
        if (holder.getItemViewType() == 1) {
            CreateViewHolder vh = (CreateViewHolder) holder;
            vh.textView.setTextColor(PressApp.instance.appContext.getResources().getColor(ColorRes.pressreader_main_green));
            vh.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            vh.textView.setText(StringResourceIds.create_new_collection);
            vh.textView.setPadding(ArticleUtils.scaleToDensity(20),
                ArticleUtils.scaleToDensity(16),
                ArticleUtils.scaleToDensity(20),
                ArticleUtils.scaleToDensity(16));
            vh.textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // A tap publishes a CollectionRef with code 1.
            vh.textView.setOnClickListener(new CreateCollectionClickListener(vh));
            // isSelectable(null) decides whether creation is offered. When it is not, the row
            // collapses to zero height and GONE so it takes no space; both branches set the height
            // because the holder may be recycled.
            boolean visible = isSelectable(null);
            if (visible) {
                vh.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                vh.itemView.setVisibility(View.VISIBLE);
            }
            else {
                vh.itemView.getLayoutParams().height = 0;
                vh.itemView.setVisibility(View.GONE);
            }
        }
        else if (holder.getItemViewType() == 2) {
            LabelViewHolder vh = (LabelViewHolder) holder;
            int titleRes = listPosition == (hasHeader ? 1 : 0) ?
                getAddToCollectionTitleRes(): StringResourceIds.shared;

            // toUpperCase() with no argument follows the default locale's casing rules.
            String title = PressApp.instance.appContext.getString(titleRes).toUpperCase();
            vh.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            vh.textView.setText(title);
            // Colors are resolved from theme attributes, so the label follows the active theme.
            vh.textView.setTextColor(ArticleUtils.resolveAttributeColor(vh.textView.getContext(), android.R.attr.textColorSecondary));
            vh.textView.setBackgroundColor(ArticleUtils.resolveAttributeColor(vh.textView.getContext(), AttrRes.secondaryWindowBackground));
            vh.textView.setPadding(ArticleUtils.scaleToDensity(20),
                ArticleUtils.scaleToDensity(8),
                ArticleUtils.scaleToDensity(20), ArticleUtils.scaleToDensity(8));
            vh.textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        else if (holder.getItemViewType() == 3) {
            // A type 3 row exists only when pageSet was non-null at construction, so the page set
            // reads below have data.
            PagesViewHolder vh = (PagesViewHolder) holder;

            String title = "";
            // The issue's title and date take precedence; otherwise the first page set item
            // supplies the publication name and display date.
            if (issue != null) {
                title = issue.title.toUpperCase() + ", " + issue.formatDate("dd MMM yyyy", Locale.getDefault());
            }
            else if (pageSet != null && pageSet.items != null && pageSet.items.get(0) != null) {
                IssuePage page = pageSet.items.get(0);
                title = page.publicationName.toUpperCase() + ", " + page.displayDate;
            }
            vh.issueView.setText(title);

            // The page set's own pages take priority over pageNumbers.
            Set<Integer> selectedPages = pageSet != null ? pageSet.pages : pageNumbers;
            vh.updatePageCountText(selectedPages);
            vh.pagesView.setSelectedPages(selectedPages);
            // Loading happens only until the PagesView reports ready; after that, rebinding only
            // refreshes the title and the selection.
            if (!vh.pagesView.ready) {
                if (issue != null) {
                    vh.pagesView.loadIssue(issue.id);
                }
                else if (vh.pageSetUrl != null) {
                    vh.pagesView.loadIssue(vh.pageSetUrl);
                    return;
                }
                else {
                    IssuePage page = pageSet.items.get(0);
                    // Joins cid and issueDate, then issueVersion zero-padded to two digits (7
                    // becomes "07"), between fixed digit runs.
                    vh.pageSetUrl = String.format(Locale.US, "%s%s000000%02d001001",
                        page.cid, page.issueDate, page.issueVersion);
                    vh.pagesView.loadIssue(vh.pageSetUrl);
                }
                // Published after a fresh load starts; the picker's selection listener publishes
                // the same event type.
                EventBus.instance.bus.publish(new Stub());
            }
        }
        else if (holder.getItemViewType() == 4) {
            PageSetSummaryViewHolder vh = (PageSetSummaryViewHolder) holder;

            // pageNumbers must be non-null in summary mode; its size fills the page count string.
            vh.pagesText.setText(PressApp.instance.appContext.getString(StringResourceIds.count_pages, pageNumbers.size()));
            if (issue != null) {
                vh.titleView.setText(issue.title);
                vh.dateView.setText(DATE_FORMAT.format(issue.date));
            }
            // The thumbnail is built on the io scheduler and applied on the main thread; keeping
            // the Disposable in disposables lets the owner cancel pending loads together.
            io.reactivex.disposables.Disposable disposable =
                io.reactivex.Single.fromCallable(new ThumbnailBitmapCallable(vh))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ThumbnailLoadConsumer(vh));
            // Recreated if the field was set to null, so the add below always has a container.
            if (disposables == null) disposables = new io.reactivex.disposables.CompositeDisposable();
            disposables.add(disposable);
        }
        else {
            CollectionViewHolder vh = (CollectionViewHolder) holder;
            // Passes the adapter position so bind can map it to an index in collections.
            vh.bind(listPosition, swipeState);
        }
    }

    /**
     * Collection row whose swipe layout reveals delete and more buttons; bind works directly with
     * the swipe helper's maps so rows can be locked per collection id.
     */
    public class CollectionViewHolder extends RecyclerView.ViewHolder {

        public TextView labelView;
        public View dividerView;
        public CheckBox checkBox;
        public View deleteButton;
        public View moreButton;
        public SwipeRevealLayout swipeLayout;
        public View contentView;
        public ImageView selectedIcon;

        public CollectionViewHolder(View itemView) {
            super(itemView);
            labelView = (TextView) itemView.findViewById(ResourceIds2.label_name);
            dividerView = itemView.findViewById(ResourceIds2.divider);
            checkBox = (CheckBox) itemView.findViewById(ResourceIds2.selection);
            deleteButton = itemView.findViewById(ResourceIds2.delete);
            moreButton = itemView.findViewById(ResourceIds2.more);
            swipeLayout = (SwipeRevealLayout) itemView.findViewById(ResourceIds2.collection_view);
            contentView = itemView.findViewById(ResourceIds2.content_view);
            selectedIcon = (ImageView) itemView.findViewById(ResourceIds2.is_selected);
        }

        public void bind(int position, ViewBinderHelper swipeHelper) {
            // Subtracts the create row, the header and, past the labeled block, the label row. For
            // example, with a header and 3 labeled collections, position 6 maps to 6 - 1 - 1 - 1 =
            // 3 and position 4 maps to 4 - 1 - 1 = 2.
            int collectionPosition = position - 1 - (hasHeader ? 1 : 0) -
                (hasUnlabeledCollections && position > labeledCount + 1 ? 1 : 0);
            Collection collection = collections.get(collectionPosition);
            // Stores the adapter position on the model object; it is overwritten on each bind.
            collection.position = position;
            labelView.setText(collection.name);
            checkBox.setChecked(checkedCollections.contains(collection));
            // INVISIBLE rather than GONE hides the divider between a type 2 row and a following
            // type 3 row while keeping its space.
            dividerView.setVisibility(collectionPosition > 0 && collection.type == 3 &&
                collections.get(collectionPosition - 1).type == 2 ? View.INVISIBLE: View.VISIBLE);

            checkBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The checkbox has already toggled when onClick runs, so isChecked is the new
                    // state; both sets change together and CollectionRef(5) is published.
                    if (checkBox.isChecked()) {
                        selectedCollections.add(collection);
                        checkedCollections.add(collection);
                    }
                    else {
                        selectedCollections.remove(collection);
                        checkedCollections.remove(collection);
                    }
                    EventBus.instance.bus.publish(new CollectionRef(5));
                }
            });

            // Lock swiping on items that can't be edited
            if (!isSelectable(collection) || collection.id.equals("all") ||
                collection.type == 3) {
                // Ids added to lockedSwipeSet are never removed in this class, so a collection
                // stays locked for the lifetime of swipeState; a layout already mapped to that id
                // is locked right away.
                String[] ids = {collection.id};
                swipeHelper.lockedSwipeSet.addAll(Arrays.asList(ids));
                for (String id : ids) {
                    SwipeRevealLayout layout = swipeHelper.mapLayouts.get(id);
                    if (layout != null) {
                        layout.setLockDrag(true);
                    }
                }
            }

            SwipeRevealLayout r = swipeLayout;
            String t = collection.id;
            // A layout that has completed fewer than two layout passes is asked to lay out again.
            if (r.mOnLayoutCount < 2) {
                r.requestLayout();
            }
            // A recycled layout may still be mapped under its previous collection id; removing
            // that entry before mapping it to t keeps each layout under a single id.
            swipeHelper.mapLayouts.values().remove(r);
            swipeHelper.mapLayouts.put(t, r);
            // Stops any drag left over from the previous binding before the saved state is
            // restored.
            r.mAborted = true;
            r.mDragHelper.abort();

            // Records this row's drag state changes under its collection id in mapStates.
            r.setDragStateChangeListener(new ViewBinderHelper.StateRecorder(swipeHelper, t, r));

            // An unseen id starts in state 0 and closed, while a known id reopens unless its
            // recorded state is 0, 1 or 4. Neither path animates, so recycled rows snap into
            // place.
            if (!swipeHelper.mapStates.containsKey(t)) {
                swipeHelper.mapStates.put(t, 0);
                r.close(false);
            } else {
                int state = swipeHelper.mapStates.get(t);
                if (state != 0 && state != 1 && state != 4) {
                    r.open(false);
                } else {
                    r.close(false);
                }
            }

            // Applied after the state is restored so a locked row cannot be dragged.
            r.setLockDrag(swipeHelper.lockedSwipeSet.contains(t));

            // Only type 2 collections offer delete, which is reported as CollectionRef(0,
            // collection).
            deleteButton.setVisibility(collection.type == 2 ? View.VISIBLE : View.GONE);
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.instance.bus.publish(new CollectionRef(0, collection));
                }
            });

            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    swipeLayout.close(true);
                    // position is the value captured when this row was bound.
                    CollectionsAdapterBase.this.notifyItemChanged(position);
                    EventBus.instance.bus.publish(new CollectionRef(3, collection));
                }
            });

            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Delegates to the onItemClicked hook, which does nothing in this class.
                    onItemClicked(collection);
                }
            });

            // isCollectionChecked returns false here, so the icon stays hidden unless a subclass
            // overrides it.
            selectedIcon.setVisibility(isCollectionChecked(collection) ? View.VISIBLE : View.GONE);
        }

        /**
         * Hook for taps on the row content.
         */
        public void onItemClicked(Collection collection) {
        }
    }

    /**
     * Hook for the selected icon, independent of checkedCollections, which drives the checkbox.
     */
    public boolean isCollectionChecked(Collection collection) {
        return false;
    }

    /**
     * Summary header holder; adapter exposes the outer adapter so ThumbnailBitmapCallable can read
     * pageNumbers and issue.
     */
    public class PageSetSummaryViewHolder extends PageViewHolder {
        public final CollectionsAdapterBase adapter = CollectionsAdapterBase.this;
        public TextView pagesText;
        public TextView titleView;
        public TextView dateView;
        public ImageView thumbnailView;

        public PageSetSummaryViewHolder(View itemView) {
            super(itemView);
            pagesText = (TextView) itemView.findViewById(ResourceIds2.pages);
            titleView = (TextView) itemView.findViewById(ResourceIds2.title);
            dateView = (TextView) itemView.findViewById(ResourceIds2.date);
            thumbnailView = (ImageView) itemView.findViewById(ResourceIds2.thumbnail);
        }

        /**
         * Empty because all binding happens in onBindViewHolder.
         */
        @Override
        public void bind() {

        }
    }

    public class LabelViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;

        public LabelViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView;
        }
    }

    /**
     * Page picker holder that writes the user's page choice back into pageNumbers.
     */
    public class PagesViewHolder extends PageViewHolder {

        public PagesView pagesView;
        public TextView issueView;
        public TextView pagesCountView;
        /**
         * Page set URL built on the first load and reused on later binds.
         */
        public String pageSetUrl;

        public PagesViewHolder(View itemView) {
            super(itemView);
            pagesView = (PagesView) itemView.findViewById(ResourceIds2.page_set_view);
            issueView = (TextView) itemView.findViewById(ResourceIds2.issue);
            pagesCountView = (TextView) itemView.findViewById(ResourceIds2.pages);
            pagesView.setListener(new PagesView.PageSelectionListener() {
                @Override
                public void onSelectionChanged(Set<Integer> selectedPages) {
                    // Replaces the contents of the shared pageNumbers in place, so in picker mode
                    // pageNumbers must be non-null and mutable.
                    pageNumbers.clear();
                    pageNumbers.addAll(selectedPages);
                    updatePageCountText(selectedPages);
                    EventBus.instance.bus.publish(new Stub());
                }
            });
        }

        @Override
        public void bind() {
            // Clears the PagesView's pending subscriptions.
            pagesView.disposables.clear();
        }

        public void updatePageCountText(Set<Integer> selectedPages) {
            // Three forms: none selected, exactly one, or a count; for example, 3 pages passes "3"
            // into the pages_selected format.
            if (selectedPages.isEmpty()) {
                pagesCountView.setText(StringResourceIds.select_page);
            }
            else if (selectedPages.size() == 1) {
                pagesCountView.setText(StringResourceIds.page_selected);
            }
            else {
                pagesCountView.setText(PressApp.instance.appContext.getString(StringResourceIds.pages_selected, String.valueOf(selectedPages.size())));
            }
        }
    }

    public class CreateViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;

        public CreateViewHolder(View itemView) {
            super(itemView);
            this.textView = (TextView) itemView;
        }
    }

    /**
     * Hook deciding whether the create row is shown (called with null) and which rows may swipe;
     * always true here.
     */
    public boolean isSelectable(Collection collection) {
        return true;
    }
}
