/*
 * Cloneable holder for the library sort order, which defaults to order date, together with an
 * optional filter text; SectionAdapter keeps its own clone.
 */
package app.mylibrary;

public class SortSettings implements Cloneable {
    public SortOrder sortOrder = SortOrder.OrderDate;
    public String filterText;

    public enum SortOrder {
        IssueDate, OrderDate, Alphabet
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (Throwable e) {
            e.printStackTrace();
            throw null;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SortSettings)) {
            return false;
        }
        // Equality compares only the sort order; two settings with different filter text are still
        // equal.
        return this.sortOrder.equals(((SortSettings) o).sortOrder);
    }

    public SortSettings(SortOrder sortOrder) {
        this.sortOrder = sortOrder;
    }
}
