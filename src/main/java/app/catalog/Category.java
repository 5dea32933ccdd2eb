package app.catalog;

import app.util.text.StringUtils;
import app.xml.node.XmlNode;

/**
 * A catalog category, or a region of a country. Categories form a tree through parent; the
 * catalog stores them in the categories table (id, service_id, name, display_name, slug,
 * parent_name, category_order).
 */
public class Category {

    public static final Companion Companion = new Companion();

    public String id;
    public long serviceId;
    /** The key other tables refer to. */
    public String name;
    public String displayName;
    public String slug;
    public int orderNumber;
    /** Number of titles in the category, when read with a count. */
    public int count;
    public String imageId;
    public Category parent;

    public Category(String name, String displayName) {
        this.name = name;
        this.displayName = displayName;
    }

    public Category(String id, String name, String displayName, String slug, int orderNumber, int count) {
        this.id = id;
        this.name = name;
        this.displayName = displayName;
        this.slug = slug;
        this.orderNumber = orderNumber;
        this.count = count;
    }

    @Override
    public String toString() {
        return displayName != null ? displayName : name;
    }

    public static final class Companion {

        /**
         * Reads a category element: name, display-name and slug default to the name, order to 0.
         * A malformed order throws NumberFormatException.
         */
        public Category fromNode(long serviceId, XmlNode node) {
            String name = StringUtils.optGetValue(node, "name", null);
            Category category = new Category(name, StringUtils.optGetValue(node, "display-name", name));
            category.serviceId = serviceId;
            category.slug = StringUtils.optGetValue(node, "slug", name);
            category.id = StringUtils.optGetValue(node, "id", null);
            category.orderNumber = Integer.parseInt(StringUtils.optGetValue(node, "order", "0"));
            return category;
        }
    }
}
