/*
 * Base for playlists that report the reader's position on three replaying streams: state changes,
 * page moves and the decoded picture of the article moved to. Subclasses implement navigation and
 * call publish, which starts a background picture load for the target article and then emits the
 * PageRef. Pictures come by one of two routes: online, a scaled image is fetched by URL with
 * Glide; offline, a stored page image chosen by the page size calculator is decoded from a file.
 * Every picture subscription is added to one CompositeDisposable.
 */
package app.playlist;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;

import com.google.gson.JsonElement;

import app.article.util.ArticleUtils;
import app.di.providers.PressApp;
import app.issue.page.Article2;
import app.issue.page.ImageSize;
import app.notify.NullableBox;
import app.page.reader.ArticleInfo;
import app.page.reader.PageItem;
import app.page.reader.Section2;
import app.page.ref.PageRef;
import app.pdf.PdfDocumentController;
import app.reading.view.PageSizeCalculator;
import app.util2.AppUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.subjects.BehaviorSubject;

public abstract class Playlist {

    /**
     * BehaviorSubject replays its latest value, so a screen that subscribes late still receives
     * the last state, move or picture.
     */
    public BehaviorSubject<PageItem> stateSubject = BehaviorSubject.create();
    public BehaviorSubject<PageRef> moveSubject = BehaviorSubject.create();
    public BehaviorSubject<Bitmap> bitmapSubject = BehaviorSubject.create();

    public abstract ArticleInfo getCurrent();
    public abstract List<ArticleInfo> getSection(int index);
    public abstract int getPosition();
    public abstract void setPosition(int position);
    public abstract String getTitle();
    public abstract boolean isSeekable(int seconds);
    public abstract int getSectionIndex();
    public abstract JsonElement getJsonData();
    public abstract int getRowCount();
    public abstract int getColumnCount();
    public abstract String getLanguage();
    public abstract String getOriginalLanguage();
    public abstract List<String> getOpenedArticles();
    public abstract List<Section2> getSections();
    public abstract boolean isLast();
    public abstract boolean isOnline();

    public abstract void save();
    public abstract void start();
    public abstract void next();
    public abstract void advance();
    public abstract void nextSection();
    public abstract void previous();
    public abstract void previousSection();

    /**
     * Obtained from the application's provider in the constructor; the offline picture path asks
     * it for the best image of an article and for the target width.
     */
    public PageSizeCalculator scheduler;
    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    public PdfDocumentController imageDirectory;

    public Playlist() {
        scheduler = PressApp.instance.pageSizeCalculatorProvider.get();
    }

    public void publish(PageRef ref) {
        // The load runs on an io thread, so this call does not wait for the picture before
        // emitting the move.
        loadBitmap(ref.article);
        moveSubject.onNext(ref);
    }

    /**
     * Returns a percentage that fits the picture rectangle into the screen width less 50 pixels
     * and into half the screen height, capped at 400; without a rectangle it returns 150.
     */
    public int getImageScale(ArticleInfo article) {
        Rect rect = article.pictureRect;
        if (rect != null) {
            Point point = ArticleUtils.getRealScreenSize(PressApp.instance.appContext.getApplicationContext());
            // Example: screen 1080x1920 and picture 500x400 give min(1030/500, 960/400) =
            // min(2.06, 2.4) = 2.06, so the scale is 206; a 100x100 picture gives min(10.3, 9.6) *
            // 100 = 960, capped to 400.
            return Math.min(400, (int) (Math.min((float)(point.x - 50) / (float)rect.width(), (float)point.y / 2.0f / (float)rect.height()) * 100.0f));
        }

        return 150;
    }

    public void loadBitmap(ArticleInfo article) {
        // Runs on an io thread; it returns a NullableBox rather than null because RxJava rejects a
        // null result from fromCallable.
        Callable<NullableBox<Bitmap>> callable = () -> {
            if (AppUtils.isNetworkConnected()) {
                Bitmap pictureBitmap = null;
                if (!TextUtils.isEmpty(article.pictureUrl)) {
                    // Adds scale as a query parameter, using & when the URL already has a query
                    // and ? otherwise. Integer.MIN_VALUE for both sizes is Glide's original-size
                    // value, and get() blocks this io thread until the download ends. An empty
                    // pictureUrl yields an empty box.
                    pictureBitmap = com.bumptech.glide.Glide.with(PressApp.instance.appContext.getApplicationContext()).asBitmap().load(article.pictureUrl + (article.pictureUrl.contains("?") ? "&" : "?") + "scale=" + getImageScale(article)).submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                }
                return NullableBox.of(pictureBitmap);
            } else {
                Article2 image = scheduler.selectBestImage(article.sourceArticle);
                if (image != null) {
                    int width = scheduler.width;
                    ImageSize size = image.rect;
                    // large landscape images and images without a size are scaled down by the screen density
                    if (size != null) {
                        // Example with width 1080 and density 2.0: an 800x600 image gives 540, a
                        // 100x80 image keeps 1080 because it is under 150 wide, and a 600x800
                        // portrait image keeps 1080.
                        if (size.width >= size.height && size.width >= 150) {
                            width = (int) (width / ArticleUtils.density);
                        }
                    } else {
                        width = (int) (width / ArticleUtils.density);
                    }
                    File file = ArticleUtils.getPageImageFile(imageDirectory, image, width, 1);
                    // decodeFile returns null when the file is absent or cannot be decoded, which
                    // gives an empty box and no emission.
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    return NullableBox.of(bitmap);
                } else {
                    return (NullableBox<Bitmap>) NullableBox.EMPTY;
                }
            }
        };
        // Only non-null bitmaps reach bitmapSubject. Errors are printed rather than passed to the
        // subject, so the stream stays open for later moves.
        disposables.add(io.reactivex.Single.fromCallable(callable).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(current -> {
            Bitmap pic = current.v;
            if (pic != null) {
                bitmapSubject.onNext(pic);
            }
        }, Throwable::printStackTrace));
    }

}
