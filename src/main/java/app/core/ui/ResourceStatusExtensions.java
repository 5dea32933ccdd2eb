package app.core.ui;

import com.evsanor.pressreader.android.view.LoadingStatusView;

import app.notify.Resource;

/** Shows a resource's state in a status view: progress, the content, or the error. */
public final class ResourceStatusExtensions {

    private ResourceStatusExtensions() {
    }

    /** onTryAgain, when given, runs on the status view's button after an error that allows it. */
    public static void bindLoadingStatus(Resource<?> resource, LoadingStatusView view, Runnable onTryAgain, int mask) {
        if (view == null) {
            return;
        }
        if (resource instanceof Resource.Loading) {
            view.showLoading(null);
        } else if (resource instanceof Resource.Error) {
            Resource.Error<?> error = (Resource.Error<?>) resource;
            view.showError(error.getMessage(), error.getCanTryAgain());
            if (onTryAgain != null) {
                view.getButton().setOnClickListener(v -> onTryAgain.run());
            }
        } else {
            view.showContent();
        }
    }
}
