package app.oem.onboarding.vm;

import android.graphics.Bitmap;

import androidx.lifecycle.LiveData;

import app.catalog.Publication;
import app.notify.Resource;
import app.oem.onboarding.model.OnboardingItem;
import app.pdf.thumbnail.IssueRequest;
import app.pdf.thumbnail.glide.GlideRequests;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * What the OEM onboarding picker screen asks of its view model: the sections and search results
 * to show, the current screen, the state of the continue button and the navigation to run.
 */
public interface OemOnboardingViewModelContract {

    LiveData getSectionsLiveData();

    LiveData<Resource<List<OnboardingItem<?>>>> getSearchResultLiveData();

    LiveData getNewspaperState();

    LiveData getError();

    LiveData getCurrentScreen();

    LiveData getActionRequest();

    LiveData getContinueState();

    String getSearchQuery();

    void onNewspaperClicked(boolean inSearch, Publication newspaper);

    void onSearchTextChanged(String text);

    void onImageRequested(GlideRequests glide, IssueRequest params, Function1<? super Bitmap, Unit> callback);

    boolean onBackClicked();

    void onTryAgainClicked();

    void onContinueClicked();

    void onSearchClicked();

    boolean isNewspaperAdded(Publication newspaper);

    // The screen side calls some members by other names.
    default LiveData getScreen() {
        return getCurrentScreen();
    }

    default void setSearchQuery(String text) {
        onSearchTextChanged(text);
    }

    default void loadThumbnail(GlideRequests glide, IssueRequest params, Function1<? super Bitmap, Unit> callback) {
        onImageRequested(glide, params, callback);
    }

    default void selectPublication(boolean fromSearch, Publication publication) {
        onNewspaperClicked(fromSearch, publication);
    }

    default boolean isPublicationSelected(Publication publication) {
        return isNewspaperAdded(publication);
    }

    /** The skip button: the same end as continue, which reports a skip while nothing is picked. */
    default void onSkipClicked() {
        onContinueClicked();
    }

    enum Screen {
        Publications,
        PublicationsSearch
    }

    /** The continue button: shown as "continue" or "skip", or hidden. */
    abstract class ContinueState {

        public static final class Continue extends ContinueState {
            public final boolean editMode;

            public Continue(boolean editMode) {
                this.editMode = editMode;
            }

            @Override
            public boolean equals(Object other) {
                return other instanceof Continue && ((Continue) other).editMode == editMode;
            }

            @Override
            public int hashCode() {
                return editMode ? 1 : 0;
            }
        }

        public static final class Skip extends ContinueState {
            public final boolean editMode;

            public Skip(boolean editMode) {
                this.editMode = editMode;
            }

            @Override
            public boolean equals(Object other) {
                return other instanceof Skip && ((Skip) other).editMode == editMode;
            }

            @Override
            public int hashCode() {
                return editMode ? 3 : 2;
            }
        }

        public static final class Hidden extends ContinueState {
            @Override
            public boolean equals(Object other) {
                return other instanceof Hidden;
            }

            @Override
            public int hashCode() {
                return 4;
            }
        }
    }

    /** Leaves the picker for the screen named by destinationKey. */
    abstract class NavigationEvent {

        public static final class Navigate extends NavigationEvent {
            public final String destinationKey;
            public final boolean forResult;

            public Navigate(String destinationKey, boolean forResult) {
                this.destinationKey = destinationKey;
                this.forResult = forResult;
            }
        }
    }
}
