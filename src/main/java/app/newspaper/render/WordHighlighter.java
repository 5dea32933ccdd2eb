/*
 * Finds where a search query occurs in a page's word index and returns highlight rectangles in
 * page coordinates. highlight answers at once from a cache keyed by page and query. On a miss it
 * returns the previous result and starts an IO-thread job that extracts and parses the page's word
 * XML if needed, then matches terms and caches the rectangles. When that job completes,
 * resultSubject fires and the view is invalidated, so the next call finds the cached list.
 */
package app.newspaper.render;

import android.graphics.Rect;
import android.graphics.RectF;
import android.sax.RootElement;
import android.text.TextUtils;
import android.util.Xml;
import android.view.View;

import app.util.io.IoUtils;
import app.notify.StorageHelper;
import app.issue.page.Page;
import app.issue.page.PageWord;
import app.article.util.ArticleUtils;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import androidx.collection.LruCache;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

public class WordHighlighter {
	/**
	 * Holds the parsed words of one page only.
	 */
	public final LruCache<String, List<PageWord>> wordCache = new LruCache<String, List<PageWord>>(1);
	public final LruCache<String, List<RectF>> rectCache = new LruCache<String, List<RectF>>(3);

	public final PublishSubject<String> resultSubject = PublishSubject.create();
	/**
	 * Last list returned; while a load runs it may still belong to an earlier query.
	 */
	public List<RectF> highlights;

	public io.reactivex.disposables.Disposable updateDisposable;
	public io.reactivex.disposables.Disposable loadDisposable;
	public Page page;

	/**
	 * Passing null view will disable updating
	 */
	public List<RectF> highlight(View view, final Page newPage, final String query) {

		// Cancelling the unfinished load makes an earlier query's job stop at its next disposal
		// check.
		if (loadDisposable != null) {
			loadDisposable.dispose();
		}
		loadDisposable = null;

		// A new page resets all state. The redraw subscription is made only on a page change and
		// only when a view is given.
		if (page != newPage) {
			clear();
			if (view != null) {
				updateDisposable = resultSubject
						.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
						.subscribe(new Consumer<String>() {
							@Override
							public void accept(String s) throws Exception {
								view.postInvalidate();
							}});
			}
		}
		page = newPage;
		// For page 5 and query "tax" the key is "5_tax".
		final String key = newPage.number + "_" + query;

		synchronized (rectCache) {
			List<RectF> result = rectCache.get(key);
			if (result != null) {
				highlights = result;
				if (loadDisposable != null) {
					loadDisposable.dispose();
					loadDisposable = null;
				}
				return result;
			}
		}

		// An empty or null query clears the highlights without starting a load.
		if (TextUtils.isEmpty(query)) highlights = null;
		if (TextUtils.isEmpty(query)) return highlights;

		loadDisposable = io.reactivex.Completable.create((io.reactivex.CompletableOnSubscribe) (source) -> {

			String wordIndexKey = "" + newPage.number;
			List<PageWord> wordIndex;
			synchronized (wordCache) {
				wordIndex = wordCache.get(wordIndexKey);
			}

			io.reactivex.CompletableEmitter emitter = source;
			if (emitter.isDisposed()) {
				return;
			}

			if (wordIndex == null) {
				File pdf = newPage.spread.document.getPdfDir();

				File index = createIndexTempFile(newPage);
				// Extraction runs only when the archive exists, is not empty and has not already
				// been extracted. An extraction error is only logged; a missing index then loads
				// as an empty list, which is still cached.
				if (pdf.exists() && pdf.length() != 0 && !index.exists()) {
					try {
						ArrayList<String> entryNames = new ArrayList<>();
						entryNames.add(index.getName());
						IoUtils.extractEntries(pdf, index.getParentFile(), entryNames, false, emitter);
					}  catch (Throwable e) {
						e.printStackTrace();
					}
				}
				if (emitter.isDisposed()) {
					return;
				}
				wordIndex = loadIndex(index);
				synchronized (wordCache) {
					wordCache.put(wordIndexKey, wordIndex);
				}
			}

			if (emitter.isDisposed()) {
				return;
			}

			List<RectF> result = new ArrayList<>();

			for(PageWord word : wordIndex) {
				if (emitter.isDisposed()) return;
				if(containsAnyTerm(word, query)) {
					result.addAll(findTermRects(word, query, emitter));
				}
			}

			if (emitter.isDisposed()) return;
			synchronized (rectCache) {
				rectCache.put(key, result);
			}
			emitter.onComplete();
		}).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new Action() {
			@Override
			public void run() throws Exception {
				// The subscriber ignores the emitted value; the emission alone triggers the
				// redraw.
				resultSubject.onNext("");
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Exception {
				throwable.printStackTrace();
			}
		});

		return highlights;
	}

	public void clear() {

		if(updateDisposable != null) updateDisposable.dispose();
		updateDisposable = null;

		if(loadDisposable != null) loadDisposable.dispose();
		loadDisposable = null;

		page = null;
		highlights = null;

		synchronized (rectCache) {
			ArticleUtils.cancelQuietly(rectCache);
		}
		synchronized (wordCache) {
			ArticleUtils.cancelQuietly(wordCache);
		}
	}

	private static boolean containsAnyTerm(PageWord word, String query) {
		if (word.text != null && word.text.length() != 0 && !word.rects.isEmpty()) {
			// Terms are split on single spaces and compared as case-insensitive substrings; a
			// double space yields an empty term, which matches any word that has text and rects.
			for (String term : query.toLowerCase().split(" ")) {
				if (word.text.toLowerCase().contains(term)) {
					return true;
				}
			}
		}
		return false;
	}

	private static List<RectF> findTermRects(PageWord word, String query, io.reactivex.CompletableEmitter emitter) {
		List<RectF> rects = new ArrayList<>();
		for (String term : query.split(" ")) {
			float termWidth = PageWord.paint.measureText(term);
			if (emitter.isDisposed()) {
				break;
			}
			// an empty term would match at every position without end
			if (term.isEmpty()) {
				continue;
			}
			// The search resumes one character after each hit, so overlapping matches count: "aa"
			// is found twice in "aaa", at 0 and 1.
			int position = 0;
			while (true) {
				position = word.text.toLowerCase().indexOf(term.toLowerCase(), position);
				if (position == -1 || emitter.isDisposed()) {
					break;
				}
				// The highlight starts at the scaled width of the text before the match: scale 2,
				// prefix width 10 and rect left 100 give left 120, and a term width of 15 gives
				// right 150.
				float offset = PageWord.paint.measureText(word.text, 0, position);
				for (Rect rect : word.rects) {
					RectF highlight = new RectF();
					highlight.left = word.scale * offset + rect.left;
					highlight.top = rect.top;
					highlight.bottom = rect.bottom;
					highlight.right = word.scale * termWidth + highlight.left;
					rects.add(highlight);
				}
				position++;
			}
		}
		return rects;
	}

	private List<PageWord> loadIndex(File index) {
		List<PageWord> wordList = new ArrayList<>();

		if (index.exists()) {
			BufferedInputStream in = null;
			try {
				in = new BufferedInputStream(new FileInputStream(index));
				RootElement root = new RootElement("words");
				// Both listeners share wordList: word elements append PageWord entries and nested
				// rect elements add to the last one. A parse error keeps whatever was read.
				root.getChild("word").setStartElementListener(new WordStartListener(this, wordList));
				root.getChild("word").getChild("rect").setStartElementListener(new RectStartListener(this, wordList));
				Xml.parse(in, Xml.Encoding.UTF_8, root.getContentHandler());
			} catch (Throwable e) {
				e.printStackTrace();
			}
			finally {
				IoUtils.closeQuietly((Closeable) in);
			}
			return wordList;
		}

		return wordList;
	}

	private static File createIndexTempFile(Page page) {
		final File cacheDirectory = StorageHelper.getCacheSubdirectory("temp/index_word_highlight");
		// The file name doubles as the archive entry name extracted in highlight; issueId "abc"
		// and page 3 give "abc_p3.words.xml".
		return new File(cacheDirectory, String.format(Locale.US, "%s_p%s.words.xml", page.spread.document.issueId, page.number));
	}
}
