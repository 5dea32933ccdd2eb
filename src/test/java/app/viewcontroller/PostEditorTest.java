/*
 * Drives the post editor for the sample user's own post. editorOfTheOwnPost signs in, opens post-1
 * through an article link handed to onNewIntent, taps the menu's Edit row, and returns the content
 * container, whose first two children are the title and text edits. The tests type into those
 * edits, tap Post, and read the result back from UiApi.POSTS under the user's key and the post id;
 * title pulls the title map out of a post's content. The video and image tests first point the
 * provider's API URL and the upload URL at the stub server, and findEdit locates the input field
 * inside a dialog.
 */
package app.viewcontroller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.oem.R;

import androidx.core.graphics.ColorUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Map;

import app.StartMain;
import app.article.util.ArticleUtils;
import stubserver.StubServer;
import stubserver.UiApi;

/**
 * Create or edit a post (part "ui", job 3): the signed-in user opens a post of the own channel
 * (an article link), the article menu's Edit row opens the post editor, Post sends it.
 */
@RunWith(RobolectricTestRunner.class)
public class PostEditorTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** Signs the sample user in (More tab), opens the user's post post-1 and taps the menu's Edit row. */
    static ViewGroup editorOfTheOwnPost(Main main) throws Exception {
        StartMain.signInTheSampleUser(main);
        StartMain.settle(1000);
        // The link names the post by its article_id; onNewIntent is protected, so the link is
        // delivered through reflection.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.invalid/?article_id=post-1"));
        ReflectionHelpers.callInstanceMethod(main, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent.class, link));
        StartMain.settle(2000);
        ScreensTest.tapArticleMenuRow(main, "Edit");
        StartMain.settle(2000);
        // Every test here treats child 0 of this container as the title edit and child 1 as the
        // text edit.
        return main.findViewById(R.id.content_container);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> title(Map<String, Object> post) {
        // The casts are unchecked: content must be a map that holds a title map, or the test ends
        // with a ClassCastException or NullPointerException.
        return (Map<String, Object>) ((Map<String, Object>) post.get("content")).get("title");
    }

    @Test
    public void editRowOpensTheEditorWhosePostButtonSendsTitleAndText() throws Exception {
        Main main = (Main) StartMain.launch(null);
        ViewGroup content = editorOfTheOwnPost(main);
        // The editor must start with the stored title text, which shows it loaded the post rather
        // than opening empty.
        assertEquals(title(UiApi.POSTS.get("usr:1001").get("post-1")).get("text"), ((EditText) content.getChildAt(0)).getText().toString());
        // the title, which the editor writes white, against the editor's fill; the toolbar shows its title
        Drawable fill = ((View) content.getParent()).getBackground();
        // The fill must be a plain ColorDrawable; with any other background the first condition is
        // false and the contrast is never computed.
        assertTrue(fill instanceof ColorDrawable && ColorUtils.calculateContrast(((EditText) content.getChildAt(0)).getCurrentTextColor(), ((ColorDrawable) fill).getColor()) >= 3);
        // A width above zero shows the toolbar title is laid out, not just present in the tree.
        assertTrue(StartMain.findText(content.getRootView(), "New post").getWidth() > 0);
        // the back button beside the toolbar shows its arrow on the screen's white
        assertTrue(ColorUtils.calculateContrast(((GradientDrawable) ((ImageView) main.findViewById(R.id.back)).getDrawable()).getColor().getDefaultColor(), Color.WHITE) >= 2);
        // the header, image and video buttons show their images
        for (int tool : new int[]{R.id.toolbar_fmt_header, R.id.toolbar_add_image, R.id.toolbar_add_video}) assertNotNull(((ImageView) main.findViewById(tool)).getDrawable());
        ((EditText) content.getChildAt(0)).setText("Evening at the harbour");
        ((EditText) content.getChildAt(1)).setText("The last ferry left on time.");
        StartMain.tap(main.findViewById(R.id.btn_post));
        StartMain.settle(2000);
        // The post is read again after the settle, so this is the server's map after the send.
        Map<String, Object> post = UiApi.POSTS.get("usr:1001").get("post-1");
        assertEquals("Evening at the harbour", title(post).get("text"));
        // The body text is found by searching the whole map's string form, so its position inside
        // the content is not pinned down.
        assertTrue(post.toString(), post.toString().contains("The last ferry left on time."));
        assertEquals(true, post.get("published"));
    }

    @Test
    public void anEmptyPostIsRefusedWithAMessage() throws Exception {
        Main main = (Main) StartMain.launch(null);
        ViewGroup content = editorOfTheOwnPost(main);
        // The stored title is kept before the attempt so it can be compared after the refusal.
        Object before = title(UiApi.POSTS.get("usr:1001").get("post-1")).get("text");
        ((EditText) content.getChildAt(0)).setText("");
        ((EditText) content.getChildAt(1)).setText("");
        StartMain.tap(main.findViewById(R.id.btn_post));
        StartMain.settle(1000);
        // The newest AlertDialog is the refusal; it must be showing and contain the empty-post
        // message.
        Dialog dialog = ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(StartMain.texts(dialog.getWindow().getDecorView()).contains("The post is empty"));
        // The server's title is unchanged, so the empty post was not sent.
        assertEquals(before, title(UiApi.POSTS.get("usr:1001").get("post-1")).get("text"));
    }

    /** Video link metadata: a video link added in the editor gets its title from the video site (the stand-in, through the site's setting). */
    @Test
    public void videoLinkAddsAVideoBlockTitledFromTheVideoSite() throws Exception {
        Main main = (Main) StartMain.launch(null);
        // The provider's static apiUrl is pointed at the stub server before the editor opens; %s
        // is filled with the video id taken from the link.
        app.video.provider.VimeoVideoProvider.apiUrl = StubServer.current().url() + "vimeo/api/v2/video/%s.json?format=json";
        ViewGroup content = editorOfTheOwnPost(main);
        StartMain.tap(main.findViewById(R.id.toolbar_add_video));
        // Tapping the video tool opens an AlertDialog that asks for the link.
        androidx.appcompat.app.AlertDialog ask = (androidx.appcompat.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
        // findEdit returns the first EditText in the dialog's view tree.
        findEdit(ask.getWindow().getDecorView()).setText("https://vimeo.com/76979871");
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        StartMain.settle(2000);
        // The title comes from the stub server's video metadata and must appear among the editor's
        // texts.
        assertTrue(StartMain.texts(content).toString(), StartMain.texts(content).contains("Night shift on the harbour bridge"));
    }

    /** The image host (the stand-in, through the host's setting) takes a picked image, and the post is published with its address. */
    @Test
    @SuppressWarnings("unchecked")
    public void pickedImageIsUploadedAndPublishedWithThePost() throws Exception {
        Main main = (Main) StartMain.launch(null);
        // The static upload URL is set before the editor opens, so the upload goes to the stub
        // server.
        ArticleUtils.IMAGE_UPLOAD_URL = StubServer.current().url() + "upload/";
        editorOfTheOwnPost(main);
        StartMain.tap(main.findViewById(R.id.toolbar_add_image));
        // Tapping add image started an activity for a result; its intent is kept so the result
        // below can be matched to it.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        // A 40 by 30 bitmap is compressed as JPEG at quality 90; these exact bytes are what the
        // server must later return.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The content resolver serves the photo bytes for this URI, which is what the picker's
        // result points to.
        shadowOf(main.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(photo.toByteArray()));
        // RESULT_OK with the URI as its data acts as the user picking that image.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        StartMain.settle(2000);
        StartMain.tap(main.findViewById(R.id.btn_post));
        StartMain.settle(2000);
        Map<String, Object> post = UiApi.POSTS.get("usr:1001").get("post-1");
        // The first paragraph whose type is image is taken; if there is none, the AssertionError
        // carries the whole post.
        Map<String, Object> image = ((List<Map<String, Object>>) ((Map<String, Object>) post.get("content")).get("paragraphs")).stream()
                .filter(block -> "image".equals(block.get("type"))).findFirst().orElseThrow(() -> new AssertionError(post));
        // the image server that the service settings name serves it under its id
        try (InputStream served = new URL(StubServer.current().url() + "img/" + image.get("imageId")).openStream()) {
            // The served bytes must equal the compressed photo exactly, so the upload stored the
            // image unaltered under its imageId.
            assertArrayEquals(photo.toByteArray(), served.readAllBytes());
        }
    }

    /**
     * Depth-first search over children in order: the view itself is returned if it is an EditText,
     * otherwise the first match wins, and null means none was found.
     */
    static EditText findEdit(View view) {
        if (view instanceof EditText) return (EditText) view;
        // The loop condition also tests for ViewGroup, so a leaf view that is not an EditText ends
        // with no iterations and returns null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = findEdit(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
