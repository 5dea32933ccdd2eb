/*
 * Keeps a local SQLite full-text index of downloaded articles, search history and word
 * suggestions, and answers queries against it. The constructor creates any missing virtual tables.
 * insertArticle and indexIssue fill the article and suggestion tables, and deleteIssue removes
 * rows from both through their shared docid. Every query goes through queryMaps, which turns each
 * cursor row into a map of column name to text. findArticles resolves those rows back to Article
 * objects through the library, while suggest and searchHistory feed the search box.
 */
package app.search.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import app.di.providers.PressApp;
import app.feed.net.TextItem;
import app.issue.page.Article;
import app.issue.page.ArticleIdList;
import app.issue.page.Issue;
import app.issue.page.Page;
import app.issue.page.TextBlock;
import app.library.item.LibraryItem;
import app.notify.log.Logger;
import app.notify.ConnectionManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class FullTextSearchDatabase {
    private static final String FTS_TABLE_NAME = "full_text_search";
    private static final String FTS_HINT_TABLE_NAME = "suggestions";
    private static final String FTS_HISTORY_TABLE_NAME = "full_text_search_history";
    private static final String FTS_INDEX_TABLE_NAME = "full_text_search_index";

    private static final String FTS_COLUMN_ISSUE_ID = "issue_id";
    private static final String FTS_COLUMN_ISSUE_TITLE = "issue_title";
    private static final String FTS_COLUMN_ISSUE_DATE = "issue_publish_date";
    private static final String FTS_COLUMN_ISSUE_LANGUAGE = "language_code";
    private static final String FTS_COLUMN_ARTICLE_ID = "article_id";
    private static final String FTS_COLUMN_ARTICLE_TITLE = "article_title";
    private static final String FTS_COLUMN_ARTICLE_SUBTITLE = "article_subtitle";
    private static final String FTS_COLUMN_ARTICLE_ANNOTATION = "article_annotation";
    private static final String FTS_COLUMN_ARTICLE_TEXT = "article_text";
    private static final String FTS_COLUMN_HISTORY_TEXT = "history_text";
    private static final String FTS_COLUMN_HISTORY_TIME = "history_time";

    public final SQLiteDatabase database;

    public FullTextSearchDatabase(ConnectionManager connectionManager) {
        this.database = connectionManager.getDatabase();

        // Lists the existing table names once, so each CREATE below runs only for a table that is
        // absent; the -1 limit reads every row.
        String sqlText = "SELECT name FROM sqlite_master WHERE type = 'table'";
        List<HashMap<String, String>> result = queryMaps(sqlText, -1);

        HashSet<String> set = new HashSet<>();
        for (HashMap<String, String> map : result) {
            set.add(map.get("name"));
        }

        if (!set.contains(FTS_TABLE_NAME)) {
            // Article table uses FTS4 with the porter tokenizer, so a MATCH on a word also finds
            // its stemmed forms; for example, a search for connect can hit connected.
            sqlText = "CREATE VIRTUAL TABLE " + FTS_TABLE_NAME + " USING FTS4 (" +
                    FTS_COLUMN_ISSUE_ID + " TEXT NOT NULL," +
                    FTS_COLUMN_ISSUE_TITLE + " TEXT NOT NULL," +
                    FTS_COLUMN_ISSUE_DATE + " TEXT NOT NULL," +
                    FTS_COLUMN_ISSUE_LANGUAGE + " TEXT," +
                    FTS_COLUMN_ARTICLE_ID + " TEXT NOT NULL," +
                    FTS_COLUMN_ARTICLE_TITLE + " TEXT," +
                    FTS_COLUMN_ARTICLE_SUBTITLE + " TEXT," +
                    FTS_COLUMN_ARTICLE_ANNOTATION + " TEXT," +
                    FTS_COLUMN_ARTICLE_TEXT + " TEXT," +
                    " tokenize=porter" +
                    ");";

            this.database.execSQL(sqlText);
        }

        if (!set.contains(FTS_HINT_TABLE_NAME)) {
            // Suggestion table uses the simple tokenizer, so terms keep their written form;
            // insertArticle gives each row the docid of the matching article row.
            sqlText = "CREATE VIRTUAL TABLE " + FTS_HINT_TABLE_NAME + " USING FTS4 (" +
                    FTS_COLUMN_ARTICLE_TITLE + " TEXT," +
                    FTS_COLUMN_ARTICLE_TEXT + " TEXT," +
                    " tokenize=simple" +
                    ");";

            this.database.execSQL(sqlText);
        }

        if (!set.contains(FTS_HISTORY_TABLE_NAME)) {
            // Holds each searched text with a time value, which searchHistory sorts newest first.
            sqlText = "CREATE VIRTUAL TABLE " + FTS_HISTORY_TABLE_NAME + " USING FTS4 (" +
                    FTS_COLUMN_HISTORY_TEXT + " TEXT, " +
                    FTS_COLUMN_HISTORY_TIME + " LONG" +
                    ");";

            this.database.execSQL(sqlText);
        }

        if (!set.contains(FTS_INDEX_TABLE_NAME)) {
            // FTS4AUX table that exposes the term vocabulary of the suggestion table rather than
            // storing rows of its own.
            sqlText = "CREATE VIRTUAL TABLE " + FTS_INDEX_TABLE_NAME + " USING FTS4AUX (" + FTS_HINT_TABLE_NAME + ");";
            this.database.execSQL(sqlText);
        }
    }

    public void clearAll() {
        // Tables are emptied in this fixed order, the auxiliary one first; a failure on one table
        // is logged and the loop still clears the rest.
        String[] tables = {FTS_INDEX_TABLE_NAME, FTS_HISTORY_TABLE_NAME, FTS_HINT_TABLE_NAME, FTS_TABLE_NAME};
        for (String table: tables) {
            try {
                database.delete(table, null, null);
            }
            catch (SQLiteException e) {
                Logger.instance.log("FTS clear", e);
            }
        }
    }

    /**
     * Matches across all article columns with the query passed as a bound parameter, and caps the
     * result at 1000 rows both in SQL and in queryMaps.
     */
    public final List<HashMap<String, String>> queryArticles(SearchQuery query) {
        String sqlText = "SELECT " +
                FTS_COLUMN_ISSUE_ID + ", " +
                FTS_COLUMN_ISSUE_TITLE + ", " +
                FTS_COLUMN_ISSUE_DATE + ", " +
                FTS_COLUMN_ISSUE_LANGUAGE + ", " +
                FTS_COLUMN_ARTICLE_ID + ", " +
                FTS_COLUMN_ARTICLE_TITLE + ", " +
                FTS_COLUMN_ARTICLE_SUBTITLE + ", " +
                FTS_COLUMN_ARTICLE_ANNOTATION + ", " +
                FTS_COLUMN_ARTICLE_TEXT + "  " +
                "from " + FTS_TABLE_NAME + " " +
                "where " + FTS_TABLE_NAME + " MATCH ? " +
                "LIMIT 1000";

        return queryMaps(sqlText, new String[]{String.valueOf(query.getQuery())}, 1000);
    }

    public final List<HashMap<String, String>> queryMaps(String sqlText, int limit) {
        return queryMaps(sqlText, null, limit);
    }

    /**
     * Reads every column of each row as text. SQL NULL becomes the text null, integers go through
     * getInt and floats through getFloat, and any other type, such as a blob, throws. A limit of
     * zero or less reads all rows; otherwise reading stops once the list holds limit maps, so
     * limit 5 over 8 rows returns 5.
     */
    private List<HashMap<String, String>> queryMaps(String sqlText, String[] selectionArgs, int limit) {
        Cursor cursor = this.database.rawQuery(sqlText, selectionArgs);
        ArrayList<HashMap<String, String>> result = new ArrayList<>();

        String[] index = cursor.getColumnNames();
        while ((limit <= 0 || limit > result.size()) && cursor.moveToNext()) {
            HashMap<String, String> item = new HashMap<>(index.length);

            for (int i = 0; i < index.length; ++i) {
                String value = "null";

                String key = index[i];

                switch (cursor.getType(i)) {
                    case Cursor.FIELD_TYPE_STRING:
                        value = cursor.getString(i);
                        break;
                    case Cursor.FIELD_TYPE_NULL:
                        value = "null";
                        break;
                    case Cursor.FIELD_TYPE_FLOAT:
                        value = String.valueOf(cursor.getFloat(i));
                        break;
                    case Cursor.FIELD_TYPE_INTEGER:
                        value = String.valueOf(cursor.getInt(i));
                        break;
                    default:
                        String cause = "Conversion not supported (" + cursor.getType(i) + ")";
                        throw new RuntimeException(cause);
                }

                item.put(key, value);
            }
            result.add(item);
        }

        cursor.close();
        return result;
    }

    /**
     * Turns full-text hits into loaded Article objects. A row is dropped when its issue is not
     * found in the library, when its article list cannot be loaded, or when its id is not in that
     * list, so the result can be shorter than the hits.
     */
    public List<Article> findArticles(SearchQuery query) {
        ArrayList<Article> result = new ArrayList<>();

        List<HashMap<String, String>> items = queryArticles(query);
        if (items != null) {
            for (HashMap<String, String> item : items) {
                String articleId = item.get(FTS_COLUMN_ARTICLE_ID);
                String issueId = item.get(FTS_COLUMN_ISSUE_ID);
                LibraryItem libraryItem = PressApp.instance.getLibrary().findItemByIdPrefix(issueId);
                if (libraryItem == null) {
                    continue;
                }

                // The article list is loaded once and cached on the library item, so later hits
                // from the same issue reuse it.
                if (libraryItem.articleIdList == null) {
                    libraryItem.articleIdList = ArticleIdList.load(libraryItem);
                }
                if (libraryItem.articleIdList == null) {
                    continue;
                }

                // UUID.fromString throws IllegalArgumentException for text that is not a UUID,
                // which ends the whole call. The lookup key is the UUID's lowercase canonical
                // form.
                UUID id = UUID.fromString(articleId);
                Article article = id != null ? libraryItem.articleIdList.articlesById.get(String.valueOf(id)) : null;
                if (article != null) {
                    result.add(article);
                }
            }
        }
        return result;
    }

    /**
     * Returns past queries grouped so each text appears once, ordered by time with the newest
     * first; rows caps the count, and zero or less returns all of them.
     */
    public List<QueryHolder> searchHistory(String query, int rows) throws Exception {
        ArrayList<QueryHolder> result = new ArrayList<>();
        try {
            String sqlText;
            if (TextUtils.isEmpty(query)) { //show all
                sqlText = "SELECT " + FTS_COLUMN_HISTORY_TEXT + ", " + FTS_COLUMN_HISTORY_TIME + " FROM "
                        + FTS_HISTORY_TABLE_NAME + " group by " + FTS_COLUMN_HISTORY_TEXT
                        + " order by " + FTS_COLUMN_HISTORY_TIME + " DESC";
            } else {
                // For a prefix search, the escaped query gets a trailing star, so ne becomes MATCH
                // 'ne*' and matches history words that start with ne.
                sqlText = "SELECT " + FTS_COLUMN_HISTORY_TEXT + ", " + FTS_COLUMN_HISTORY_TIME
                        + " FROM " + FTS_HISTORY_TABLE_NAME + " where " + FTS_COLUMN_HISTORY_TEXT
                        + " MATCH '" + escapeSql(query) + "*'"
                        + " group by " + FTS_COLUMN_HISTORY_TEXT + " order by "
                        + FTS_COLUMN_HISTORY_TIME + " DESC";
            }

            List<HashMap<String, String>> items = queryMaps(sqlText, rows);
            for (HashMap<String, String> item : items) {
                String queryText = item.get(FTS_COLUMN_HISTORY_TEXT);
                QueryHolder queryObj = new QueryHolder(queryText);
                result.add(queryObj);
            }
        }
        catch(Throwable e) {
            // Any failure is printed rather than thrown, and the list collected so far is
            // returned, usually empty.
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Removes every history row; errors are printed, not thrown.
     */
    public void clearHistory() throws Exception {
        try {
            database.delete(FTS_HISTORY_TABLE_NAME, null, null);
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Indexes the articles of an issue page by page. Before inserting an article, it records the
     * ids from that article's getArticles(true, true) list, and it skips any later article whose
     * id is already recorded. So if article A's list contains B, B is not inserted on its own when
     * its page is reached. A failure stops the rest of the issue but keeps the rows already
     * inserted.
     */
    public void indexIssue(LibraryItem libraryItem) {
        try {
            // Loaded fresh here; unlike findArticles, this neither reads nor sets
            // libraryItem.articleIdList.
            ArticleIdList articleIds = ArticleIdList.load(libraryItem);
            List<String> articles = new ArrayList<>();
            int pagesCount = articleIds.getPages().size();
            for (int pageIndex = 0; pageIndex < pagesCount; ++pageIndex) {
                Page page = articleIds.getPageAt(pageIndex);
                if (page  == null || page.articles == null) {
                    continue;
                }

                int articleCount = page.articles.size();
                for (int i = 0; i < articleCount; ++i) {
                    Article article = page.articles.get(i);
                    if (article == null || articles.contains(article.getId())) {
                        continue;
                    }

                    List<Article> related = article.getArticles(true, true);
                    for (Article another : related) {
                        String id = another.getId();
                        if (!articles.contains(id)) {
                            articles.add(id);
                        }
                    }

                    insertArticle(article);
                }
            }
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds prefix suggestions from the suggestion table, running lazily on the io scheduler; any
     * error, including a null q, yields an empty list.
     */
    public io.reactivex.Single<List<TextItem>> suggest(String q, int rows) {
        return io.reactivex.Single.fromCallable(() -> {
            // A trailing space means the last word is complete, so the snippet below is asked for
            // one more token than the number of typed words.
            boolean endsWithSpace = q != null && q.length() > 0 && q.charAt(q.length() - 1) == ' ';
            // Removes every character that is not an ASCII letter, digit, underscore or
            // whitespace, which also keeps quotes out of the quoted MATCH string, then collapses
            // runs of whitespace. For example, New yo gives New* yo* with offsetIndex 2, and New
            // followed by a space gives New* with offsetIndex 2.
            String queryText = q.replaceAll("[^\\w\\d\\s]","").replaceAll("\\s+", " ").trim();
            String[] words = queryText.split("\\s");
            int wordCount = words.length;
            StringBuilder queryBuilder = new StringBuilder();
            for (int i = 0; i < wordCount; ++i) {
                queryBuilder.append(words[i]).append("*");
                if (i < wordCount - 1) {
                    queryBuilder.append(" ");
                }
            }
            int offsetIndex = wordCount + (endsWithSpace ? 1 : 0);
            String query = queryBuilder.toString();

            List<TextItem> hints = new ArrayList<>();
            // For example, a becomes a* (length 2) and returns no hints, while ab becomes ab* and
            // is searched; an empty q splits into one empty word and gives just *.
            if (query.length() < 3) { // too short for FTS query
                return hints;
            }

            // snippet with empty markers and ellipsis, column -1 for any column and offsetIndex
            // tokens returns a short run of words around the match, which becomes the suggestion
            // text.
            String sqlText = new StringBuilder()
                    .append("SELECT DISTINCT (snippet(")
                    .append(FTS_HINT_TABLE_NAME)
                    .append(",")
                    .append("'','','', -1, ")
                    .append(offsetIndex)
                    .append(")) AS term FROM ")
                    .append(FTS_HINT_TABLE_NAME)
                    .append(" WHERE ")
                    .append(FTS_HINT_TABLE_NAME)
                    .append(" MATCH '")
                    .append(query)
                    .append("' LIMIT ")
                    .append(rows)
                    .append(";")
                    .toString();

            Cursor cursor = this.database.rawQuery(sqlText, null);
            HashSet<String> existing = new HashSet<>();
            while (cursor.moveToNext()) {
                String name = cursor.getString(0);
                // Each snippet is cleaned the same way as the input and kept only if no earlier
                // one equals it ignoring case, so the first spelling wins.
                name = name.replaceAll("[^\\w\\d\\s]", "").replaceAll("\\s+", " ").trim();
                if (TextUtils.isEmpty(name) || existing.contains(name.toLowerCase())) {
                    continue;
                }
                existing.add(name.toLowerCase());
                hints.add(new TextItem(name));
            }
            cursor.close();
            return hints;
        }).onErrorReturnItem(new ArrayList<TextItem>()).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /**
     * Writes one article to the article table and its title and body to the suggestion table.
     * Returns 0 on success, or -1 if the paragraphs cannot be read or either statement fails; if
     * the second statement fails, the first row stays.
     */
    public final long insertArticle(Article article) {
        ArrayList<String> bodyLines = new ArrayList<>();
        try {
            List<String> paragraphs = article.getParagraphs();
            if (paragraphs != null) {
                for (String line : paragraphs) {
                    bodyLines.add(line);
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
            return -1;
        }

        StringBuilder bodyBuilder = new StringBuilder();

        // Paragraphs are joined with no separator between them.
        for (String line : bodyLines) {
            bodyBuilder.append(line);
        }

        // article.issue is dereferenced outside any try, so a null issue throws out of this method
        // instead of returning -1.
        Issue issue = article.issue;

        String issueId = issue.id;
        TextBlock title = article.getTitle();
        TextBlock subtitle = article.subtitle;
        TextBlock annotation = article.annotation;
        // Dates are stored as yyyy-MM-dd text in the US locale, so string order matches date
        // order.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            // Values are inlined as quoted literals; text fields pass through escapeSql, and a
            // missing title, subtitle or annotation becomes an empty string.
            String sqlText = "REPLACE INTO " + FTS_TABLE_NAME + "(" +
                    FTS_COLUMN_ISSUE_ID + ", " +
                    FTS_COLUMN_ISSUE_TITLE + ", " +
                    FTS_COLUMN_ISSUE_DATE + ", " +
                    FTS_COLUMN_ISSUE_LANGUAGE + ", " +

                    FTS_COLUMN_ARTICLE_ID + ", " +
                    FTS_COLUMN_ARTICLE_TITLE + ", " +
                    FTS_COLUMN_ARTICLE_SUBTITLE + ", " +
                    FTS_COLUMN_ARTICLE_ANNOTATION + ", " +

                    FTS_COLUMN_ARTICLE_TEXT +
                    ") " +

                    "VALUES(" +
                    "'" + issueId + "', " +
                    "'" + escapeSql(issue.title) + "', " +
                    "'" + df.format(issue.date) + "', " +
                    "'" + issue.language + "', " +

                    "'" + article.articleId + "'";

            sqlText += title == null ? ", ''" : ", '" + escapeSql(title.text) + "'";
            sqlText += subtitle == null ? ", ''" : ", '" + escapeSql(subtitle.text) + "'";
            sqlText += annotation == null ? ", ''" : ", '" + escapeSql(annotation.text) + "'";

            sqlText += ", '" + escapeSql(bodyBuilder.toString()) + "'";

            sqlText += ");";

            database.execSQL(sqlText);

            // last_insert_rowid() is the docid of the article row just written, so the suggestion
            // row shares that docid. This statement must run right after the one above on the same
            // connection, and deleteIssue relies on the shared docid.
            sqlText = "REPLACE INTO " + FTS_HINT_TABLE_NAME + "(" +
                    "docid, " +
                    FTS_COLUMN_ARTICLE_TITLE + ", " +
                    FTS_COLUMN_ARTICLE_TEXT +
                    ") " +
                    "VALUES(last_insert_rowid(), ";

            sqlText += title == null ? "''" : "'" + escapeSql(title.text) + "'";

            sqlText += ", '" + escapeSql(bodyBuilder.toString()) + "'";

            sqlText += ");";

            database.execSQL(sqlText);
            return 0;
        }
        catch (Throwable e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Doubles single quotes for use inside a quoted SQL literal, so it's becomes it''s; a null
     * argument throws NullPointerException.
     */
    public final String escapeSql(String sql) {
        return sql.replace("'", "''");
    }


    /**
     * Removes an issue from both tables: first the suggestion rows that share each article row's
     * docid, then the article rows themselves. The order matters because those docids can no
     * longer be found once the article rows are gone. Errors are printed, not thrown.
     */
    public void deleteIssue(LibraryItem libraryItem) {
        try {
            String sqlText = "SELECT docid from " + FTS_TABLE_NAME
                    + " WHERE " + FTS_COLUMN_ISSUE_ID + " LIKE '" + libraryItem.issueId + "'";

            Cursor cursor = database.rawQuery(sqlText, null);
            while (cursor.moveToNext()) {
                int rowId = cursor.getInt(0);
                sqlText = "DELETE FROM " + FTS_HINT_TABLE_NAME + " WHERE docid = " + rowId;
                database.execSQL(sqlText);
            }
            cursor.close();

            sqlText = "DELETE FROM " + FTS_TABLE_NAME + " WHERE "
                    + FTS_COLUMN_ISSUE_ID + " LIKE '" + libraryItem.issueId + "'";

            database.execSQL(sqlText);
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
