package app.onboarding;

import com.evsanor.pressreader.android.onboarding.PublicationCell;

import app.notify.TitledItem;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(bv = {1, 0, 3}, d1 = "\0.\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\u00002\u00020\u0001:\u0001\u0013B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0016\u0010\f\u001a\u00020\r2\u0006\u0010\u000e\u001a\u00020\u000f2\u0006\u0010\u0010\u001a\u00020\u0011J\u0016\u0010\u0012\u001a\u00020\r2\u0006\u0010\u000e\u001a\u00020\u000f2\u0006\u0010\u0010\u001a\u00020\u0011R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R(\u0010\u0007\u001a\u0004\u0018\u00010\u00062\b\u0010\u0005\u001a\u0004\u0018\u00010\u0006@FX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\b\u0010\t\"\u0004\b\n\u0010\u000b\u00a8\u0006\u0014", d2 = {"Lcom/evsanor/pressreader/android/onboarding/PublicationCellBinder;",
        "", "()V", "imageBinder", "Lcom/evsanor/pressreader/android/onboarding/PublicationImageBinder;",
        "value", "Lcom/evsanor/pressreader/android/onboarding/PublicationCellBinder$Listener;", "listener",
        "getListener", "()Lcom/evsanor/pressreader/android/onboarding/PublicationCellBinder$Listener;",
        "setListener", "(Lcom/evsanor/pressreader/android/onboarding/PublicationCellBinder$Listener;)V", "bind",
        "", "cell", "Lcom/evsanor/pressreader/android/onboarding/PublicationCell;", "publication",
        "Lcom/evsanor/pressreader/android/core/NewspaperIssueDescriptionLight;", "updateState", "Listener",
        "publications_release"}, k = 1, mv = {1, 1, 16})
public final class PublicationCellBinder {
    public Listener listener;
    public ImageLoader imageBinder = new ImageLoader();

    public final void bind(PublicationCell publicationCell, TitledItem titledItem) {
        if (publicationCell == null) {
            Intrinsics.checkNotNullParameter(null, "cell");
            throw null;
        }
        if (titledItem == null) {
            Intrinsics.checkNotNullParameter(null, "publication");
            throw null;
        }
        Listener listener = this.listener;
        publicationCell.setSelected(listener != null ? listener.isSelected(titledItem) : false);
    }

    public static interface Listener
            extends ImageLoader.Listener {
        public boolean isSelected(TitledItem titledItem);

        public void onSelected(TitledItem titledItem);
    }

}
