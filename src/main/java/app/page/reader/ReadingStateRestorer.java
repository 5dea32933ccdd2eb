/*
 * Single transformer that, when the upstream ReadingState arrives, queries saved radio-issue rows
 * for its service and copies the saved position and opened articles into that same state before it
 * passes downstream. A state without a service, or a null cursor, passes through unchanged.
 */
package app.page.reader;

import android.database.Cursor;
import android.text.TextUtils;

import app.article.util.ArticleUtils;

import com.evsanor.pressreader.android.core.Service;

import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.Single;

// Restores the saved reading position and the opened articles from the database.
public final class ReadingStateRestorer implements SingleTransformer<ReadingState, ReadingState> {

    @Override
    public SingleSource<ReadingState> apply(Single<ReadingState> upstream) {
        return upstream.doOnSuccess(new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object value) throws Exception {
                ReadingState readingState = (ReadingState) value;
                Service service = readingState.service;
                if (service != null) {
                    // Receives the whole state, not only its ID; a null result skips restoring.
                    Cursor queryRadioIssues = ArticleUtils.queryRadioIssues(service.serviceId, readingState);
                    if (queryRadioIssues != null) {
                        try {
                            int columnIndex = queryRadioIssues.getColumnIndex("current_article");
                            int columnIndex2 = queryRadioIssues.getColumnIndex("current_section");
                            int columnIndex3 = queryRadioIssues.getColumnIndex("opened_articles");
                            // With several rows, the last row's position wins while opened
                            // articles from every row are appended in turn. With no rows, the
                            // position stays at its defaults of zero.
                            while (queryRadioIssues.moveToNext()) {
                                readingState.currentArticle = queryRadioIssues.getInt(columnIndex);
                                readingState.currentSection = queryRadioIssues.getInt(columnIndex2);
                                String string = queryRadioIssues.getString(columnIndex3);
                                // Opened articles are stored as a bracketed, comma-separated list.
                                if (!TextUtils.isEmpty(string) && string.length() > 2) {
                                    // For "[a1, b2]" the brackets are cut off, the rest is split
                                    // on commas and each part is trimmed, adding "a1" and "b2".
                                    // Strings of two characters or fewer, such as "[]", are
                                    // skipped.
                                    for (String trim : string.substring(1, string.length() - 1).split(",")) {
                                        readingState.openedArticles.add(trim.trim());
                                    }
                                }
                            }
                        } finally {
                            // Closing in finally releases the cursor even when a read throws.
                            queryRadioIssues.close();
                        }
                    }
                }
            }
        });
    }
}
