/*
 * Holds one tag as an id, a name and a weight, each fixed once by the constructor.
 */
package app.issue.page;

/**
 * A weighted classification tag of an article.
 */
public class ArticleTag {

    public final int id;
    public final String name;
    public final double weight;

    public ArticleTag(int id, String name, double weight) {
        this.id = id;
        this.name = name;
        this.weight = weight;
    }

    @Override
    public String toString() {
        // Text views of a tag show only its name, leaving out the id and weight.
        return name;
    }
}
