/*
 * Checks the avatar upload path. A signed-in user taps the profile photo on the More tab, picks
 * "select from gallery" in the popup menu, and gets a PNG back as the picker result. The test then
 * checks that the server stored a photo under the account's key. The steps must run in this order
 * because each reply depends on the intent or token the previous step produced.
 */
package app.media.avatar;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.oem.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.StartMain;
import app.article.util.ArticleUtils;
import app.notify.ServiceRegistry;
import stubserver.ArticleApi;
import stubserver.StubServer;

/**
 * Part "article", avatar upload (AvatarEditor): the signed-in user's photo on the More tab opens a menu
 * that picks a photo from the gallery, which is uploaded as the account's photo.
 */
@RunWith(RobolectricTestRunner.class)
public class AvatarUploadTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void photoPickedFromTheGalleryIsUploaded() throws Exception {
        Main main = (Main) StartMain.launch(null);
        // Sign-in sets up the auth token that the upload and the final server lookup both use.
        StartMain.signInTheSampleUser(main);
        StartMain.settle(1000);
        StartMain.tap(main.findViewById(R.id.profile_photo));
        ListView menu = StartMain.find(shadowOf(main.getApplication()).getLatestPopupWindow().getContentView(), ListView.class);
        // The row is found by comparing each item's text with the gallery label, so it does not
        // rely on the menu's order.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (String.valueOf(menu.getAdapter().getItem(i)).equals(main.getString(R.string.select_from_gallery))) {
                menu.performItemClick(null, i, i);
            }
        }
        // The gallery pick is started for a result; its intent is needed to deliver the reply to
        // the same request.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;

        File photo = new File(main.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 16 by 16 bitmap saved as PNG gives the upload a small, valid image file.
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result carries the file's URI as its data, as a gallery pick would.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        StartMain.settle(3000);
        // The token is mapped to the server's account, and the photos are stored under that
        // account's key.
        String key = StubServer.current().data.accountForToken(ArticleUtils.getAuthToken(ServiceRegistry.getDefaultService())).key;
        assertTrue(ArticleApi.photos(StubServer.current().data).containsKey(key));
    }
}
