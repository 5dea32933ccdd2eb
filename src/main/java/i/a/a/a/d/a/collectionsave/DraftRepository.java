/*
 * Keeps a single post draft as Gson JSON in the app file post_draft_cache. It also tracks two
 * user-preference flags: whether an offline draft is saved, and whether an offline post is waiting
 * to be published. Online, the draft goes to the server first, and local state is reset only after
 * success. Offline, the file is written and the flags record what should happen at the next sync.
 * readDraftFile and parseDraft turn the file back into an ArticleDraft.
 */
package i.a.a.a.d.a.collectionsave;

import com.google.gson.Gson;
import com.evsanor.pressreader.android.core.Service;

import app.article.util.ArticleUtils;
import app.feed.net.RestRequest;
import app.di.providers.PressApp;
import app.article.model.ArticleDraft;
import app.util.io.IoUtils;
import app.util2.AppUtils;

import java.io.FileOutputStream;
import java.io.IOException;

import io.reactivex.Completable;
import io.reactivex.internal.operators.completable.CompletableFromSingle;
import io.reactivex.Single;

public class DraftRepository {

    public Completable publishPost(Service service, ArticleDraft model) {
        // When AppUtils.isNetworkConnected() is true, the draft file and both flags are cleared only after adding the post
        // and the publish request both succeed.
        if (AppUtils.isNetworkConnected()) {
            // publish the post
            Completable obsv = ArticleUtils.addArticlePost(service, model)
                    .andThen(new CompletableFromSingle(new RestRequest
                            (service, "posts/publish/" + model.articleId)
                            .post()));
            // doOnComplete runs only on success, so a failed add or publish leaves the draft file
            // and both flags as they were.
            obsv = obsv.doOnComplete(() -> {
                PressApp.instance.appContext.deleteFile("post_draft_cache");
                PressApp.instance.getUserPreferences().setSaveOfflinePostDraft(false);
                PressApp.instance.getUserPreferences().setPostOfflinePost(false);
            });

            return obsv;
        } else {
            // Offline, publishing means keeping the draft and raising the pending-post flag; the
            // saved-draft flag is not touched.
            return Completable.fromAction(() -> {
                // simply save the file as draft and notify of publish
                writeDraftFile(model);
                PressApp.instance.getUserPreferences().setPostOfflinePost(true);
            });
        }
    }

    public Completable saveDraft(Service service, ArticleDraft model) {
        if (AppUtils.isNetworkConnected()) {
            // When AppUtils.isNetworkConnected() is true, the file is still written after the post is added, but hasDraft
            // is set to false.
            return ArticleUtils.addArticlePost(service, model)
                    .doOnComplete(() -> {
                        writeDraftFile(model);
                        PressApp.instance.getUserPreferences().setSaveOfflinePostDraft(false);
                        PressApp.instance.getUserPreferences().setPostOfflinePost(false);
                    });
        } else {
            // The draft is marked as saved but not as pending publish, which also clears any
            // earlier offline publish request.
            return Completable.fromAction(() -> {
                writeDraftFile(model);
                PressApp.instance.getUserPreferences().setSaveOfflinePostDraft(true);
                PressApp.instance.getUserPreferences().setPostOfflinePost(false);
            });
        }
    }

    public final void writeDraftFile(ArticleDraft model) throws IOException {
        // Mode 0 (MODE_PRIVATE) truncates, so each write replaces the one stored draft.
        FileOutputStream fileoutputstream = PressApp.instance.appContext.openFileOutput("post_draft_cache", 0);
        try {
            Gson gson = new Gson();
            String s = gson.toJson(model);
            fileoutputstream.write(s.getBytes());
        } finally {
            fileoutputstream.close();
        }
    }

    public static String readDraftFile() throws Exception {
        // Throws FileNotFoundException when no draft has ever been written.
        return IoUtils.readAll(PressApp.instance.appContext.openFileInput("post_draft_cache")).toString();
    }

    /** The offline sync's name for readDraftFile. */
    public String readDraft() throws Exception {
        return readDraftFile();
    }

    /** The offline sync's name for publishPost. */
    public Completable postDraft(Service service, ArticleDraft model) {
        return publishPost(service, model);
    }

    public static ArticleDraft parseDraft(String string) throws Exception {
        Gson gson = new Gson();
        // Gson returns null for empty input, so callers may receive a null draft.
        ArticleDraft model = gson.fromJson(string, ArticleDraft.class);

        return model;
    }
}
