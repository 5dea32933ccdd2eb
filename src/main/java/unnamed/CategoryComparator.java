package unnamed;

import java.util.Comparator;

import app.catalog.Category;

/**
 * Orders categories by name. Kind 0 uses the stored name (the tie-break after the catalog order),
 * kind 1 the display name shown to the user.
 */
public final class CategoryComparator implements Comparator<Category> {
    public final int kind;

    public CategoryComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Category first, Category second) {
        if (kind == 0) {
            return kotlin.comparisons.ComparisonsKt.compareValues(first.name, second.name);
        }
        return kotlin.comparisons.ComparisonsKt.compareValues(first.displayName, second.displayName);
    }
}
