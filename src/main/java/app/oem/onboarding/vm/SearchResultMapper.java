/*
 * Maps a search resource to a resource of onboarding list items, as an androidx Function. Each
 * publication in the search data becomes one publication item, in the same order. The mapper holds
 * no state, so the single static INSTANCE is shared by all callers.
 */
package app.oem.onboarding.vm;

import com.evsanor.pressreader.android.publications.model.SearchRepository.SearchData;

import app.article.util.ArticleUtils;
import app.catalog.Publication;
import app.notify.Resource;
import app.oem.onboarding.model.OnboardingItem;

import java.util.ArrayList;
import java.util.List;

public final class SearchResultMapper<I, O>
implements androidx.arch.core.util.Function {
    public static final SearchResultMapper INSTANCE;

    static {
        SearchResultMapper searchResultMapper;
        INSTANCE = searchResultMapper = new SearchResultMapper<>();
    }

    @Override
    public Object apply(Object value) {
        Resource resource = (Resource)value;
        SearchData searchResult = (SearchData)resource.data();
        List<Publication> newspapers;
        Iterable items;
        // Missing data and a null newspaper list both go to the else branch, so the mapped
        // resource then carries null data rather than an empty list.
        if (searchResult != null && (newspapers = searchResult.getNewspapers()) != null) {
            items = newspapers;
        } else {
            items = null;
        }
        Resource mapped;
        if (items != null) {
            ArrayList list = new ArrayList<>(ArticleUtils.collectionSizeOrDefault(items, 10));
            for (Publication newspaper : (Iterable<Publication>)items) {
                list.add(new OnboardingItem.PublicationItem(newspaper));
            }
            // The state comes from the search resource.
            mapped = resource.copyWith(list);
        } else {
            mapped = resource.copyWith(null);
        }
        return mapped;
    }
}
