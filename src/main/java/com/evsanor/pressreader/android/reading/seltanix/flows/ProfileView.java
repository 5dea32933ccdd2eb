/*
 * Profile flow view that turns off listening and lets the user change the profile cover. A button
 * opens a popup menu whose two items call the listener. uploadCover sends a picked image to the
 * default service and then sets it as the profile background. setLoading swaps the button for a
 * spinner while that runs.
 */
package com.evsanor.pressreader.android.reading.seltanix.flows;

import android.graphics.PorterDuff;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.seltanix.NativePelriDor;

import app.client.mobile.shared.MenuIds;
import app.client.mobile.shared.ViewIds;
import pelridor.settings.FlowBlockListener;
import app.reading.view.PageSizeCalculator;
import app.articlehtml.ArticleHtmlController;
import app.notify.ServiceRegistry;
import app.article.util.ArticleUtils;
import app.notify.log.Logger;

import java.io.InputStream;

import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.widget.PopupMenu;

import app.pdf.PdfDocumentController;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class ProfileView extends FlowBlockListView {

    public final View changeCoverButton;
    /**
     * Read in the constructor to set the button's first visibility; setLoading later sets
     * visibility directly without reading it.
     */
    public boolean coverVisible;
    public final ProgressBar progressBar;

    public ProfileView(NativePelriDor nativePelriDor, FlowBlockListener flowBlockListener,
                       PdfDocumentController pdfDocumentController, PageSizeCalculator pageSizeCalculator) {
        super(nativePelriDor, ArticleHtmlController.ViewMode.Profile, flowBlockListener, pdfDocumentController, pageSizeCalculator);
        this.changeCoverButton = findViewById(ViewIds.change_cover);
        changeCoverButton.setVisibility(coverVisible ? View.VISIBLE: View.GONE);
        changeCoverButton.setOnClickListener(view -> {
            PopupMenu wrapper = new PopupMenu(getContext(), changeCoverButton);
            Menu menu = wrapper.getMenu();
            wrapper.getMenuInflater().inflate(MenuIds.accounts_pick_photo, menu);
            // menu_photo goes to listener.onSettings and menu_gallery to listener.onDismiss;
            // returning true marks any item click as handled.
            wrapper.setOnMenuItemClickListener((MenuItem menuItem) -> {
                if (menuItem.getItemId() == ViewIds.menu_photo) {
                    listener.onSettings();
                } else  if (menuItem.getItemId() == ViewIds.menu_gallery) {
                    listener.onDismiss();
                }
                return true;
            });
            wrapper.show();

        });

        this.progressBar = findViewById(ViewIds.progress);
        // Tints the indeterminate spinner opaque white.
        progressBar.getIndeterminateDrawable().setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Turns listening off for this view.
     */
    @Override
    public boolean isListenEnabled() {
        return false;
    }

    /**
     * The spinner and the cover button show one at a time: loading shows the spinner and hides the
     * button, and not loading does the reverse.
     */
    public final void setLoading(boolean loading) {
        progressBar.setVisibility(loading ? View.VISIBLE : GONE);
        changeCoverButton.setVisibility(loading ? View.GONE : View.VISIBLE);
    }

    /**
     * Opens the picked image and uploads it only if the stream opened; loading stays on until the
     * upload chain succeeds or fails.
     */
    public void uploadCover(Uri data) {
        setLoading(true);
        InputStream stream = null;
        try {
            stream = getContext().getContentResolver().openInputStream(data);
        } catch (Exception e) {
            // When the stream cannot be opened, the message is logged, loading ends and no upload starts.
            Logger.instance.error("NativePelriDor", e.getMessage());
            setLoading(false);
        }

        if (stream != null) {
            Service service = ServiceRegistry.getDefaultService();
            // Background placement sent with the image: a fixed scale of 17 and no translation.
            JsonObject configuration = new JsonObject();
            configuration.addProperty("scale", 17);
            JsonObject translate = new JsonObject();
            translate.addProperty("x", 0);
            translate.addProperty("y", 0);
            configuration.add("translate", translate);
            // Copies the lambda can capture, since stream is reassigned above and so is not
            // effectively final.
            InputStream finalStream = stream;
            JsonElement finalConfiguration = configuration;
            // The image is uploaded as JPEG under channel-bg-images. The returned key and the same
            // stream then go to setProfileBackgroundImage. The mapped image id is used for nothing
            // beyond ending loading.
            disposables.add(ArticleUtils.uploadImage(service, "channel-bg-images", "image/jpeg", stream, null)
                    .flatMap(key -> {
                        return (io.reactivex.SingleSource<JsonElement>) ArticleUtils.setProfileBackgroundImage(finalStream, service, finalConfiguration, key);
                    }).map(ArticleUtils::getImageId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(url -> {
                        setLoading(false);
                    }, error -> {
                        // The loading state is reset here on failure, as it is on success.
                        setLoading(false);
                        error.printStackTrace();
                    }));
        }
    }
}
