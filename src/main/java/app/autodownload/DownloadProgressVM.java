package app.autodownload;

import android.app.Activity;

import app.library.item.LibraryItem;
import app.notify.Article;
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress.DownloadState;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.BehaviorSubject;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The download button of one issue thumbnail: the download state (kept for late
 * subscribers) and what a tap on the button does in the given activity.
 */
public class DownloadProgressVM {
    public final Article article;
    public final CompositeDisposable subscription;
    public final Function2<Activity, State, Unit> readerController;
    public final BehaviorSubject<State> state = BehaviorSubject.create();
    /** The download progress in percent. */
    public int progress;

    public DownloadProgressVM(Article article, CompositeDisposable subscription, Function2<Activity, State, Unit> readerController) {
        this.article = article;
        this.subscription = subscription;
        this.readerController = readerController;
        state.onNext(stateOf(article));
    }

    /** A library item shows its own download state; an issue not in the library has none yet. */
    public State stateOf(Article article) {
        if (!(article instanceof LibraryItem)) {
            return new State(DownloadState.None, null);
        }
        LibraryItem item = (LibraryItem) article;
        progress = item.getDownloadProgress();
        if (item.isDownloaded()) {
            return new State(DownloadState.Ready, item);
        }
        if (item.isBusy()) {
            return new State(DownloadState.Cloud, item);
        }
        return new State(item.hasDownloadFlag() ? DownloadState.Downloading : DownloadState.Stopped, item);
    }

    public void readerController(Activity activity, State value) {
        readerController.invoke(activity, value);
    }

    public static class State {
        public final DownloadState state;
        public final LibraryItem item;

        public State(DownloadState state, LibraryItem item) {
            this.state = state;
            this.item = item;
        }

        public DownloadState getDownloadState() {
            return state;
        }
    }
}
