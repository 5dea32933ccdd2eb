/*
 * Takes a JSON response, reads the "issue" string from its top-level object, and has the view's
 * pages view load that issue with the stored page set preselected.
 */
package app.publications.flow;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.view.CreatePageSetContextView;

import java.util.Set;

import app.util2.AppUtils;
import io.reactivex.functions.Consumer;

public class IssueSelectConsumer implements Consumer<JsonElement> {
    public final CreatePageSetContextView view;
    public final Set pages;

    public IssueSelectConsumer(CreatePageSetContextView view, Set pages) {
        this.view = view;
        this.pages = pages;
    }

    @Override
    public void accept(JsonElement jsonElement) throws Exception {
        CreatePageSetContextView view = this.view;
        Set set = this.pages;
        // If the element is not an object or has no "issue" member, this line throws before the
        // pages view is touched.
        String url = jsonElement.getAsJsonObject().get("issue").getAsString();
        view.pagesView.setSelectedPages(set);
        view.pagesView.loadIssue(url);
        // The pages view is enabled only if AppUtils reports a network connection at the moment
        // the response arrives.
        view.pagesView.setEnabled(AppUtils.isNetworkConnected());
    }
}
