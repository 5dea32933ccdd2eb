/*
 * Turns the current newspaper filter into a menu of filter choices shown in a RecyclerView.
 * buildItems asks the catalog source from PressApp.instance for categories, then for countries or
 * the chosen country's regions, then for languages. It makes a SectionItem for each of these that
 * offers more than one choice, and each child FilterItem holds a clone of the filter narrowed by
 * one value. On normal or larger screens each section is a header with its own nested
 * SectionAdapter list, and only the section at selectedIndex is expanded; on smaller screens the
 * sections form a row of uppercase titles padded to sit centered. parentView, captured in
 * onCreateViewHolder, supplies the sizes binding needs, and taps reach the caller through
 * listener.
 */
package app.localstore.list;

import android.content.Context;
import app.util2.AppUtils;
import android.os.AsyncTask;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.graphics.glide.PRAppGlideModule;
import com.evsanor.pressreader.android.localstore.LocalStoreDetailedList;

import app.notify.ServiceRegistry;
import app.catalog.Category;
import app.catalog.Country;
import app.catalog.Language;
import app.pdf.thumbnail.ThumbnailUrlBuilder;
import app.net.rxurl.RxUrlModel;
import app.feed.net.ServiceSettings;
import app.article.util.ArticleUtils;
import app.di.providers.PressApp;
import app.publications.flow.BaseFlowAdapter;
import app.publications.flow.PageViewHolder;
import app.feed.menu.PopupMenuItemViewHolder;
import app.onboarding.WatermarkDrawable;
import app.resources2.LayoutRes;
import app.resources2.StringResources;
import app.resources2.ViewIds;

import java.util.ArrayList;
import java.util.List;

/**
 * Outer adapter with one row per SectionItem in items. The constructor and buildItems cast the
 * instance to LocalStoreDetailedList.FilterPanel.PanelAdapter, so a concrete subclass must be of
 * that type.
 */
public abstract class FilterMenuAdapter extends BaseFlowAdapter {
    public io.reactivex.disposables.CompositeDisposable disposables;
    public final Context context;
    /**
     * Copy of the filter passed to the constructor; buildItems reassigns its directories and
     * clones it once per menu choice.
     */
    public NewspaperFilter filter;
    public final IssueGridLayout config;
    public final LocalStoreState catalogHelper;
    /**
     * Sections now shown. They are built once in the constructor, and their order drives both item
     * positions and which section is expanded.
     */
    public SectionList items;
    /**
     * Position of the expanded section on larger screens. -1, or any value out of range, makes
     * onBindViewHolder pick the first non-empty section whose type is not 1.
     */
    public int selectedIndex = -1;
    /**
     * Background build of a SectionList, cancelled when the adapter leaves its RecyclerView.
     */
    public AsyncTask<Void, Void, SectionList> pendingTask;
    /**
     * The RecyclerView parent from the latest onCreateViewHolder call. onBindViewHolder reads its
     * height or width, so binding must come after at least one holder has been created.
     */
    public ViewGroup parentView;
    /**
     * Receives taps on entries; while it is null those taps do nothing. The SectionAdapter click
     * handler casts it to LocalStoreDetailedList.FilterPanel.PanelListener.
     */
    public FilterSelectListener listener;

    
    /**
     * Appends one region section (type 5) when the filter's country or region has more than one
     * sub-region. The title is the current region's name, or the country's display name when no
     * region is set, so the country must be set whenever region is null. Each key is "region."
     * plus the category id, e.g. id 7 gives "region.7". With exactly one sub-region and no region
     * chosen yet, it recurses one level down; with one sub-region under a region already chosen,
     * it adds nothing.
     */
    public final void addRegionItems(final NewspaperFilter newspaperFilter, final SectionList list) {
        final ArrayList<Category> regions = (ArrayList<Category>)PressApp.instance.getHSource().getRegions(newspaperFilter, true);
        if (regions.size() > 1) {
            final SectionItem regionSection = new SectionItem(5, (newspaperFilter.region != null) ? newspaperFilter.region.name : newspaperFilter.country.displayName, true);
            list.add(regionSection);
            for (final Category category : regions) {
                final FilterItem filterItem = new FilterItem(5);
                // The clone differs from the section's filter only in region, title, section title
                // and key.
                filterItem.filter = newspaperFilter.clone();
                filterItem.filter.region = category;
                filterItem.filter.setTitle(category.name);
                filterItem.filter.sectionTitle = regionSection.title;
                filterItem.filter.key = "region." + category.id;
                // The count shown beside the entry; rows show it only when it is above zero.
                filterItem.count = category.count;
                regionSection.items.add(filterItem);
            }
        }
        else if (regions.size() == 1 && newspaperFilter.region == null) {
            // A single region is descended into so that its own sub-regions get listed.
            final NewspaperFilter clone = newspaperFilter.clone();
            clone.region = regions.get(0);
            this.addRegionItems(clone, list);
        }
    }
    
    /**
     * Builds items synchronously, so the catalog is queried on the constructor's thread. It then
     * posts a FilterUpdateRunnable to the main handler, so that runnable runs only after the
     * constructor has returned.
     */
    public FilterMenuAdapter(final Context context, final NewspaperFilter newspaperFilter, final IssueGridLayout config, final LocalStoreState catalogHelper, final io.reactivex.disposables.CompositeDisposable disposables) {
        this.context = context;
        this.filter = newspaperFilter.clone();
        this.config = config;
        this.catalogHelper = catalogHelper;
        this.disposables = disposables;
        this.items = this.buildItems();
        AppUtils.getMainHandler().post(new FilterUpdateRunnable((LocalStoreDetailedList.FilterPanel.PanelAdapter)this));
        // getItemId returns the section type. The types buildItems adds are 3, then either 2 or a
        // single 5, then 4, so within one list they never repeat.
        this.setHasStableIds(true);
    }
    
    /**
     * Builds sections in display order: categories, then countries (only while no country is
     * chosen) or that country's regions, then languages (only while no language is chosen). A
     * dimension gets a section only when the catalog returns more than one choice. Returns an
     * empty list when the filter has a restriction, is in Favorites mode, has filters disabled, or
     * has no selected directories.
     */
    public final SectionList buildItems() {
        final SectionList list = new SectionList();
        if (this.filter.restriction != null || NewspaperFilter.Mode.Favorites.equals(this.filter.mode) || !this.filter.filtersEnabled) {
            return list;
        }
        // Takes a fresh copy of the directory list, which is assigned back to filter before any
        // catalog query runs.
        final ArrayList selectedDirectories = new ArrayList<>(((LocalStoreDetailedList.FilterPanel.PanelAdapter)this).filter.directories);
        if (selectedDirectories.isEmpty()) {
            return list;
        }
        this.filter.directories = selectedDirectories;
        final List<Category> categories = PressApp.instance.getHSource().getCategories(this.filter);
        // On larger screens with a category already chosen, the header shows that category's name;
        // otherwise it shows the generic categories string.
        final SectionItem categorySection = new SectionItem(3, (this.filter.category != null && ArticleUtils.isNormalOrLarger()) ? this.filter.category.name : PressApp.instance.appContext.getString(StringResources.categories), true);
        if (categories.size() > 1) {
            list.add(categorySection);
            for (final Category category : categories) {
                final FilterItem filterItem = new FilterItem(3);
                filterItem.filter = this.filter.clone();
                filterItem.filter.category = category;
                filterItem.filter.setTitle(category.name);
                filterItem.filter.sectionTitle = categorySection.title;
                // Keys are a dimension prefix plus an id, e.g. category id 12 gives "category.12".
                filterItem.filter.key = "category." + category.id;
                filterItem.count = category.count;
                categorySection.items.add(filterItem);
            }
        }
        if (this.filter.country == null) {
            final ArrayList<Country> countries = (ArrayList<Country>)PressApp.instance.getHSource().getCountries(this.filter);
            if (countries.size() > 1) {
                final SectionItem countrySection = new SectionItem(2, PressApp.instance.appContext.getString(StringResources.countries), true);
                list.add(countrySection);
                for (final Country country : countries) {
                    final FilterItem filterItem = new FilterItem(2);
                    filterItem.filter = this.filter.clone();
                    filterItem.filter.country = country;
                    filterItem.filter.setTitle(country.displayName);
                    filterItem.filter.sectionTitle = countrySection.title;
                    // Countries are keyed by ISO code instead of an id, e.g. "country.ca".
                    filterItem.filter.key = "country." + country.isoCode;
                    filterItem.count = country.newsCount;
                    countrySection.items.add(filterItem);
                }
            }
        }
        else {
            // Once a country is chosen, its regions take the place of the country list.
            this.addRegionItems(this.filter, list);
        }
        final SectionItem languageSection = new SectionItem(4, PressApp.instance.appContext.getString(StringResources.languages), true);
        if (this.filter.language == null) {
            final ArrayList<Language> languages = (ArrayList<Language>)PressApp.instance.getHSource().getLanguages(this.filter);
            if (languages.size() > 1) {
                list.add(languageSection);
                for (final Language language : languages) {
                    final FilterItem filterItem = new FilterItem(4);
                    filterItem.filter = this.filter.clone();
                    filterItem.filter.language = language;
                    filterItem.filter.setTitle(language.name);
                    filterItem.filter.sectionTitle = languageSection.title;
                    filterItem.filter.key = "language." + language.isoCode;
                    filterItem.count = language.count;
                    languageSection.items.add(filterItem);
                }
            }
        }
        return list;
    }
    
    /**
     * Loads a category icon with Glide, tied to the icon view, from baseUrl + "cat-" + imageId +
     * ".jpg". For imageId "12" the file part is "cat-12.jpg", so baseUrl must already end with any
     * separator it needs.
     */
    public static void loadCategoryImage(final PopupMenuItemViewHolder holder, final Category category, final String baseUrl) throws Exception {

        final String format = new StringBuilder(baseUrl).append("cat-").append(category.imageId).append(".jpg").toString();
        com.bumptech.glide.Glide.with(holder.iconView).load(format).into(holder.iconView);
    }
    
    @Override
    public int getItemCount() {
        return this.items.size();
    }
    
    @Override
    public long getItemId(final int position) {
        // The section type doubles as the stable id.
        return this.items.get(position).type;
    }
    
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Larger screens: an accordion of headers, each able to show its own nested list.
        if (ArticleUtils.isNormalOrLarger()) {
            final SectionViewHolder sectionViewHolder = (SectionViewHolder)holder;
            // Re-picks the expanded section when the index is unset or the list has shrunk. It
            // stays -1 when every section is empty or of type 1, which leaves all sections
            // collapsed.
            if (this.selectedIndex < 0 || this.selectedIndex >= this.items.size()) {
                this.selectedIndex = -1;
                for (int i = 0; i < this.items.size(); ++i) {
                    final SectionItem sectionItem = this.items.get(i);
                    if (!sectionItem.items.isEmpty() && sectionItem.type != 1) {
                        this.selectedIndex = i;
                        break;
                    }
                }
            }
            final boolean expanded = this.selectedIndex == position;
            final SectionItem section = this.items.get(position);
            sectionViewHolder.listParent.setVisibility(expanded ? View.VISIBLE : View.GONE);
            // Header height of 44 dp in pixels, e.g. 88 px at density 2.
            final int scaleToDensity = ArticleUtils.scaleToDensity(44);
            final int height = this.parentView.getHeight();
            // Both branches give the parent height minus one header height per section. With 600
            // px, three sections and 88 px headers, position 1 gets 600 - 88 - 2*88 = 336 and the
            // last gets 600 - 3*88 = 336, so an expanded list fills exactly what the headers
            // leave.
            if (position == this.getItemCount() - 1) {
                sectionViewHolder.listParent.getLayoutParams().height = height - this.getItemCount() * scaleToDensity;
            }
            else {
                sectionViewHolder.listParent.getLayoutParams().height = height - scaleToDensity * position - (this.getItemCount() - position) * scaleToDensity;
            }
            // A recycled holder keeps its nested adapter; the new section is swapped in and
            // refreshed instead of building another adapter.
            SectionAdapter sectionAdapter = (SectionAdapter)sectionViewHolder.list.getAdapter();
            if (sectionAdapter == null) {
                sectionAdapter = new SectionAdapter(section);
                sectionViewHolder.list.setAdapter(sectionAdapter);
            }
            else {
                sectionAdapter.section = section;
                sectionAdapter.notifyDataSetChanged();
            }
            sectionViewHolder.titleView.setText(section.title);
            sectionViewHolder.titleView.setVisibility(TextUtils.isEmpty(section.title) ? View.GONE : View.VISIBLE);
            sectionViewHolder.countView.setVisibility(View.GONE);
            sectionViewHolder.arrowView.setActivated(expanded);
            // Only the first header hides its top splitter. The bottom splitter shows under an
            // expanded header and under the last header.
            sectionViewHolder.topSplitter.setVisibility((position > 0 || !ArticleUtils.isNormalOrLarger()) ? View.VISIBLE : View.INVISIBLE);
            sectionViewHolder.bottomSplitter.setVisibility((expanded || position == this.getItemCount() - 1) ? View.VISIBLE : View.INVISIBLE);
            // A total count replaces the arrow only for type-0 sections with a positive count.
            if (section.type == 0 && section.count > 0) {
                sectionViewHolder.countView.setText(String.format("%d", section.count));
                sectionViewHolder.countView.setVisibility(View.VISIBLE);
                sectionViewHolder.arrowView.setVisibility(View.GONE);
            }
            // ItemClickListener gets the section, its position and this holder to handle the tap.
            sectionViewHolder.itemView.setOnClickListener((View.OnClickListener)new ItemClickListener(this, section, position, sectionViewHolder));
        }
        else {
            // Smaller screens: a horizontal strip of uppercase section titles.
            final SectionViewHolder sectionViewHolder = (SectionViewHolder)holder;
            final SectionItem section = this.items.get(position);
            sectionViewHolder.titleView.setText(section.title.toUpperCase());
            sectionViewHolder.itemView.setEnabled(section.enabled);
            // Gap of 30 dp between neighbouring titles.
            final int scaleToDensity = ArticleUtils.scaleToDensity(30);
            final int width = this.parentView.getWidth();
            final TextPaint textPaint = new TextPaint(sectionViewHolder.titleView.getPaint());
            int item = 0;
            float totalWidth = 0.0f;
            // Adds up each title's first-line width, measured with the holder's paint, plus one
            // gap between neighbours, to get the full strip width.
            while (item < this.getItemCount()) {
                totalWidth += new StaticLayout(this.items.get(item).title.toUpperCase(), textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, false).getLineWidth(0);
                if (item < this.getItemCount() - 1) {
                    totalWidth += scaleToDensity;
                }
                ++item;
            }
            int sidePadding;
            // Centers the strip when it fits. Titles of 200, 300 and 150 px with two 60 px gaps
            // total 770 px, so a 1080 px parent gives (1080 - 770) / 2 = 155 px on each outer
            // side. When the strip does not fit, each outer side gets one gap.
            if (width > totalWidth) {
                sidePadding = (int)(width - totalWidth) / 2;
            }
            else {
                sidePadding = scaleToDensity;
            }
            // Only the first title gets the outer left padding and only the last gets the outer
            // right padding; every other title gets one gap on its left.
            final int left = (position == 0) ? sidePadding : scaleToDensity;
            int right;
            if (position == this.getItemCount() - 1) {
                right = sidePadding;
            }
            else {
                right = 0;
            }
            sectionViewHolder.titleView.setPadding(left, 0, right, 0);
            // CategoryClickListener gets the section to handle the tap.
            sectionViewHolder.itemView.setOnClickListener((View.OnClickListener)new CategoryClickListener(this, section));
        }
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parentView, final int viewType) {
        // Saved for onBindViewHolder, which sizes nested lists from its height and pads titles
        // from its width.
        this.parentView = parentView;
        // The header layout depends on screen size. It is inflated without a parent, so
        // RecyclerView gives it default layout params.
        return new SectionViewHolder(LayoutInflater.from(this.context).inflate(ArticleUtils.isNormalOrLarger() ? LayoutRes.local_store_menu_list_item_header : LayoutRes.local_store_menu_list_item_header_simple, null));
    }
    
    @Override
    public void onDetachedFromRecyclerView(final RecyclerView recyclerView) {
        if (this.pendingTask != null) {
            // cancel(false) does not interrupt a running doInBackground, but AsyncTask then skips
            // onPostExecute.
            this.pendingTask.cancel(false);
            this.pendingTask = null;
        }
    }


    public interface FilterSelectListener
    {
        /** An entry (or, for a title entry, a section) was chosen in the menu or a category popup. */
        void onItemSelected(FilterItem item);
    }


    /**
     * One menu entry. Its type says what it narrows (2 country, 3 category, 4 language, 5 region;
     * 1 is a plain titled entry), and filter is the filter that choosing it applies.
     */
    public static class FilterItem
    {
        public boolean enabled;
        /**
         * Set during binding from the entry's position in its section.
         */
        public boolean first;
        public int count;
        public boolean last;
        public NewspaperFilter filter;
        public final String title;
        public final int type;

        public FilterItem(final int type) {
            this.enabled = true;
            this.type = type;
            this.title = null;
        }

        public FilterItem(final int type, final String title) {
            this.enabled = true;
            this.type = type;
            this.title = title;
        }
        
        /**
         * Compares every field, including first, last, count and enabled, so two entries for the
         * same choice are unequal when their positions or counts differ.
         */
        @Override
        public boolean equals(final Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || this.getClass() != o.getClass()) {
                return false;
            }
            final FilterItem other = (FilterItem)o;
            if (this.type != other.type) {
                return false;
            }
            if (this.first != other.first) {
                return false;
            }
            if (this.last != other.last) {
                return false;
            }
            if (this.count != other.count) {
                return false;
            }
            if (this.enabled != other.enabled) {
                return false;
            }
            if (this.title != null) {
                if (!this.title.equals(other.title)) {
                    return false;
                }
            }
            else if (other.title != null) {
                return false;
            }
            if (this.filter != null) {
                return this.filter.equals(other.filter);
            }
            return other.filter == null;
        }
        
        /**
         * Combines the same fields as equals with a multiply-by-31 chain, so equal entries hash
         * alike. Binding rewrites first and last, so an entry's hash can change once it has been
         * shown.
         */
        @Override
        public int hashCode() {
            final int type = this.type;
            final String title = this.title;
            int filterHash = 0;
            int titleHash;
            if (title != null) {
                titleHash = this.title.hashCode();
            }
            else {
                titleHash = 0;
            }
            final int first = this.first ? 1 : 0;
            final int last = this.last ? 1 : 0;
            final int count = this.count;
            final NewspaperFilter filter = this.filter;
            if (filter != null) {
                filterHash = this.filter.hashCode();
            }
            return (((((type * 31 + titleHash) * 31 + first) * 31 + last) * 31 + count) * 31 + filterHash) * 31 + (this.enabled ? 1 : 0);
        }
    }

    /**
     * A header entry; items holds the entries listed under it.
     */
    public static class SectionItem extends FilterItem
    {
        public final List<FilterItem> items;
        
        public SectionItem(final int type, final String title, final boolean expandable) {
            super(type, title);
            this.items = new ArrayList<FilterItem>();
        }
    }

    /**
     * Ordered sections; the outer adapter's positions index straight into this list.
     */
    public static class SectionList extends ArrayList<SectionItem>
    {
        public SectionList() {
        }
    }

    /**
     * Nested adapter listing one section's entries under an expanded header. The outer adapter
     * replaces section when it rebinds a holder.
     */
    public class SectionAdapter extends BaseFlowAdapter<ItemViewHolder>
    {
        public SectionItem section;
        
        public SectionAdapter(final SectionItem section) {
            this.section = section;
        }
        
        @Override
        public int getItemCount() {
            return this.section.items.size();
        }
        
        @Override
        public void onBindViewHolder(final ItemViewHolder itemViewHolder, final int position) {
            // Disposes any image-URL subscription left from the row's previous entry, so a late
            // URL cannot load an old category image into this row.
            itemViewHolder.disposables.clear();
            final FilterItem item = this.section.items.get(position);
            // Writes position flags into the model itself, which also changes its equals and
            // hashCode.
            item.first = (position == 0);
            item.last = (position == this.section.items.size() - 1);
            itemViewHolder.itemView.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // The listener is read at tap time, so one set after binding is still used.
                    final FilterSelectListener listener = FilterMenuAdapter.this.listener;
                    if (listener != null) {
                        ((LocalStoreDetailedList.FilterPanel.PanelListener)listener).onFilterSelected(item);
                    }
                }
            });
            // The first row hides its separator.
            itemViewHolder.separator.setVisibility((position != 0) ? View.VISIBLE : View.INVISIBLE);
            // Resets icon, tag, background, count and title, because a holder can be reused for a
            // different entry type.
            itemViewHolder.content.iconView.setVisibility(View.GONE);
            itemViewHolder.content.rootView.setTag(null);
            PRAppGlideModule.clear(itemViewHolder.itemView.getContext(), itemViewHolder.content.iconView);
            itemViewHolder.content.iconView.setBackgroundDrawable(null);
            itemViewHolder.content.countView.setVisibility(View.INVISIBLE);
            itemViewHolder.content.titleView.setText(null);
            switch (item.type) {
                case 1: {
                    final PopupMenuItemViewHolder content = itemViewHolder.content;
                    content.titleView.setText(item.title);
                    if (item.count > 0) {
                        content.countView.setText(String.format("%d", item.count));
                        content.countView.setVisibility(View.VISIBLE);
                        break;
                    }
                    break;
                }
                case 2: {
                    final Country country = item.filter.country;
                    itemViewHolder.content.rootView.setTag(country);
                    // Flags always show on smaller screens, and on larger screens only when the
                    // layout config asks for them; they are sized 32 dp square.
                    if (!ArticleUtils.isNormalOrLarger() || FilterMenuAdapter.this.config.showCountryFlags) {
                        final int flagSize = (int)(ArticleUtils.density * 32.0f);
                        final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)itemViewHolder.content.iconView.getLayoutParams();
                        layoutParams.width = flagSize;
                        layoutParams.height = flagSize;
                        layoutParams.bottomMargin = 0;
                        layoutParams.topMargin = 0;
                        itemViewHolder.content.iconView.setVisibility(View.VISIBLE);
                        // The "xx" code gets no flag: any pending load is cleared and the icon is
                        // left empty.
                        if (item.filter.country != null && !"xx".equals(item.filter.country.isoCode)) {
                            final RxUrlModel model = new RxUrlModel(new ThumbnailUrlBuilder().forCountry(item.filter.country), item.filter.country.isoCode);
                            ArticleUtils.getHolderFromView(itemViewHolder.content.iconView).asDrawable().load(model).into(itemViewHolder.content.iconView);
                        }
                        else {
                            ArticleUtils.getHolderFromView(itemViewHolder.content.iconView).clear(itemViewHolder.content.iconView);
                            itemViewHolder.content.iconView.setImageBitmap(null);
                        }
                    }
                    itemViewHolder.content.titleView.setText(country.displayName);
                    if (item.count > 0) {
                        itemViewHolder.content.countView.setText(String.format("%d", item.count));
                        itemViewHolder.content.countView.setVisibility(View.VISIBLE);
                        break;
                    }
                    break;
                }
                case 3: {
                    final PopupMenuItemViewHolder content = itemViewHolder.content;
                    final Category category = item.filter.category;
                    content.countView.setVisibility(View.INVISIBLE);
                    content.rootView.setTag(category);
                    content.titleView.setText(category.name);
                    // Center-crop fills the square icon with the category image, and the watermark
                    // background shows until the image has loaded.
                    content.iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // The watermark background stands in until the icon image has loaded.
                    content.iconView.setVisibility(View.VISIBLE);
                    content.iconView.setBackground(new WatermarkDrawable());
                    // Without an image id or a default service, only the watermark shows.
                    // Otherwise each emitted base URL loads the icon on the main thread, and the
                    // subscription is tied to this row's disposables.
                    if (!TextUtils.isEmpty(category.imageId)) {
                        final Service defaultService = ServiceRegistry.getDefaultService();
                        if (defaultService != null) {
                            itemViewHolder.disposables.add(ServiceSettings.observeImageUrl(defaultService).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(baseUrl -> FilterMenuAdapter.loadCategoryImage(content, category, baseUrl)));
                        }
                    }
                    if (item.count > 0) {
                        content.countView.setText(String.format("%d", item.count));
                        content.countView.setVisibility(View.VISIBLE);
                        break;
                    }
                    break;
                }
                case 4: {
                    final PopupMenuItemViewHolder content = itemViewHolder.content;
                    final Language language = item.filter.language;
                    content.rootView.setTag(language);
                    content.titleView.setText(language.name);
                    if (item.count > 0) {
                        content.countView.setText(String.format("%d", item.count));
                        content.countView.setVisibility(View.VISIBLE);
                        break;
                    }
                    break;
                }
                case 5: {
                    final PopupMenuItemViewHolder content = itemViewHolder.content;
                    final Category region = item.filter.region;
                    content.rootView.setTag(region);
                    content.titleView.setText(item.filter.region.name);
                    if (item.count > 0) {
                        content.countView.setText(String.format("%d", item.count));
                        content.countView.setVisibility(View.VISIBLE);
                        break;
                    }
                    break;
                }
            }
        }
        
        @Override
        public ItemViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
            // Each entry row is inflated without a parent, so RecyclerView gives it default layout
            // params.
            return new ItemViewHolder(LayoutInflater.from(FilterMenuAdapter.this.context).inflate(LayoutRes.local_store_menu_list_item, (ViewGroup)null));
        }
    }

    /**
     * Header holder. list is null-checked because an inflated header layout may not contain it.
     */
    public class SectionViewHolder extends PageViewHolder
    {
        public TextView countView;
        public RecyclerView list;
        public View listParent;
        public TextView titleView;
        public View arrowView;
        public View topSplitter;
        public View bottomSplitter;
        public SectionViewHolder(final View view) {
            super(view);
            this.titleView = (TextView)view.findViewById(ViewIds.title);
            this.arrowView = view.findViewById(ViewIds.imageArrowDown);
            this.countView = (TextView)view.findViewById(ViewIds.count);
            this.listParent = view.findViewById(ViewIds.listParent);
            if ((this.list = (RecyclerView)view.findViewById(ViewIds.list)) != null) {
                // Orientation 1 is vertical, so entries stack under the header.
                this.list.setLayoutManager(new LinearLayoutManager(view.getContext(), 1, false));
                this.list.setHasFixedSize(true);
            }
            this.topSplitter = view.findViewById(ViewIds.topSplitter);
            this.bottomSplitter = view.findViewById(ViewIds.bottomSplitter);
        }
        
        @Override
        public void bind() {
            if (this.list != null) {
                this.list.setAdapter(null);
            }
        }
    }

    /**
     * Entry holder with its own disposables, so image-URL subscriptions end when the row is
     * rebound.
     */
    public class ItemViewHolder extends PageViewHolder
    {
        public io.reactivex.disposables.CompositeDisposable disposables;
        public PopupMenuItemViewHolder content;
        public View separator;
        public ItemViewHolder(final View view) {
            super(view);
            this.disposables = new io.reactivex.disposables.CompositeDisposable();
            this.separator = view.findViewById(ViewIds.topSeparator);
            this.content = new PopupMenuItemViewHolder(view);
        }
        
        @Override
        public void bind() {
            this.disposables.clear();
            PRAppGlideModule.clear(this.itemView.getContext(), this.content.iconView);
        }
    }

}
