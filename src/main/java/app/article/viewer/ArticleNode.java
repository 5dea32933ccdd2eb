/*
 * Marker interface with no members, implemented by ArticlePresenter.
 */
package app.article.viewer;

public interface ArticleNode {

}
