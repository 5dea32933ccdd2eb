package app.feed.net;

/**
 * The article requests a feed source holds; the bookmarks feed builds its page requests itself,
 * so nothing is called on it.
 */
public class ArticleRequests {
}
