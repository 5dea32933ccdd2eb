/*
 * Lets the user replace their profile picture. A popup offers the camera or the gallery, and both
 * come back under request code 1. The picked image is then copied into a cache file and sent to an
 * external crop activity under request code 2. The cropped bitmap is JPEG-encoded and posted as a
 * multipart upload. photoUri and tempFile carry state across these activity round trips, so
 * onActivityResult must receive the code 1 result before the code 2 result. When no crop activity
 * resolves, the image is uploaded uncropped, and a successful upload reloads the avatar view
 * through Glide with a circular crop.
 */
package app.media.avatar;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.evsanor.pressreader.android.core.Service;

import app.client.mobile.core.AnimRes;
import app.core.IdRes;
import app.core.ResourceIds2;
import app.core.StringResourceIds;
import app.di.providers.PressApp;
import app.notify.StorageHelper;
import app.notify.log.Logger;
import app.resource.download.ResourceEntry;
import app.article.util.ArticleUtils;
import app.utils.http.HttpUpload;
import app.client.mobile.core.ui.avatar.callbacks.AvatarHost;
import app.ui.rx.RxHelper;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Locale;

import androidx.appcompat.widget.PopupMenu;
import com.bumptech.glide.util.Preconditions;

public class AvatarEditor {
    /**
     * Image that the crop step and uploadAvatar(null) read from. takePhoto sets it to the camera's
     * output target, and onActivityResult replaces it with a cache copy of the returned image.
     */
    public Uri photoUri;
    /**
     * File the crop activity writes into. It is deleted and cleared before each new crop setup,
     * and again after the crop result is consumed or the poll timer ends.
     */
    public File tempFile;
    public Service service;
    public AvatarHost fragment;
    /**
     * Url that the main-thread completion loads into the avatar view. It is reset to null at the
     * start of each upload and set only after a successful upload when service.planName is not
     * empty.
     */
    public String avatarUrl;
    public Context context;

    public AvatarEditor(AvatarHost fragment, Service service, Context context) {
        this.fragment = fragment;
        this.service = service;
        this.context = context;
    }

    /**
     * Copies the content at localUri into a new cache temp file and returns a FileProvider uri for
     * it. Read and write errors are printed and rethrown after the temp file is removed; creating
     * the file also throws.
     */
    public final Uri copyToCache(Uri localUri) throws Exception {
        File cacheFile = File.createTempFile("avatar", ".jpg", StorageHelper.getCacheSubdirectory("temp"));
        String newPath = cacheFile.getAbsolutePath();

        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        try {
            bis = new BufferedInputStream(context.getContentResolver().openInputStream(localUri));
            bos = new BufferedOutputStream(new FileOutputStream(newPath, false));

            // Copies in 1 KB chunks until read returns -1 at the end of the stream.
            byte[] buf = new byte[1024];
            int count;
            while ((count = bis.read(buf)) != -1) {
                bos.write(buf, 0, count);
            }

        } catch (IOException e) {
            e.printStackTrace();
            cacheFile.delete();
            throw e;
        } finally {
            try {
                if (bis != null) {
                    bis.close();
                }
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The FileProvider uri is what lets other apps, such as the crop activity, be granted
        // access to a file in the app's private cache.
        return FileProvider.getUriForFile(context, PressApp.instance.appConfig.providerAuthority, cacheFile);
    }

    /**
     * Runs off the main thread: resolves a bitmap, writes it as a JPEG to a temp file and posts it
     * as field PhotoFile to social/UploadPhoto. On 200 or 204 it refreshes the profile and builds
     * avatarUrl. Early returns still complete normally, so the view is reloaded with avatarUrl
     * left null, and a thrown exception shows a toast instead.
     */
    public final void uploadAvatar(final Bitmap bitmap) {
        this.avatarUrl = null;
        io.reactivex.Completable.fromAction(() -> {
            Bitmap photo = bitmap;
            // The view's width becomes both size parameters of the avatar url, e.g. a 120 px wide
            // view gives width=120&height=120.
            int avatarWidth = fragment.getAvatarView().getWidth();
            // With no bitmap given, the photo is decoded from photoUri: through the media store
            // DATA column when the cursor has it, otherwise from the uri path, and from the
            // content stream if that file decode fails.
            if (photo == null) {
                try {
                    String[] proj = { MediaStore.Images.Media.DATA };
                    androidx.loader.content.CursorLoader loader = new androidx.loader.content.CursorLoader(context, photoUri, proj, null, null, null);
                    Cursor c = loader.loadInBackground();
                    String photoPath = photoUri.getPath();
                    if (c != null) {
                        try {
                            int column_index = c.getColumnIndex(MediaStore.Images.Media.DATA);
                            if (column_index >= 0 && c.moveToFirst()) {
                                photoPath = c.getString(column_index);
                            }
                        } finally {
                            c.close();
                        }
                    }
                    photo = BitmapFactory.decodeFile(photoPath);
                    if (photo == null) {
                        InputStream in = context.getContentResolver().openInputStream(photoUri);
                        if (in != null) {
                            try {
                                photo = BitmapFactory.decodeStream(in);
                            } finally {
                                in.close();
                            }
                        }
                    }
                } catch (OutOfMemoryError conversionError) {
                    conversionError.printStackTrace();
                } catch (Exception fileError) {
                    fileError.printStackTrace();
                }
            }

            if (photo == null) {
                return;
            }

            // Re-encoding to a fresh temp file means the upload sends a quality 90 JPEG whatever
            // the source format was.
            File cacheFile = File.createTempFile("avatar", ".jpg", StorageHelper.getCacheSubdirectory("temp"));
            FileOutputStream os = new FileOutputStream(cacheFile);
            photo.compress(Bitmap.CompressFormat.JPEG, 90, os);
            os.close();

            String token = ArticleUtils.getAuthToken(service);
            if (token == null) {
                return;
            }

            String url = ResourceEntry.ONLINE_VIEW.buildUrl(service, token, "social/UploadPhoto");
            boolean uploaded = false;

            try {
                // Interruption is checked before the request and again before the profile refresh,
                // so an interrupted worker thread stops without uploading or updating anything.
                if (!Thread.currentThread().isInterrupted()) {
                    HttpUpload uploader = new HttpUpload(new URL(url), false, null);
                    try {
                        uploader.write("PhotoFile", cacheFile.getName(), new FileInputStream(cacheFile), null);
                        HttpURLConnection conn = uploader.connect();
                        // Only 200 and 204 count as success; any other status leaves uploaded
                        // false and avatarUrl null.
                        uploaded = 200 == conn.getResponseCode() || 204 == conn.getResponseCode();
                    } finally {
                        // The connection is released even when writing the body or reading the
                        // status throws.
                        uploader.connection.disconnect();
                    }

                    if (uploaded && !Thread.currentThread().isInterrupted()) {
                        // The profile is fetched again (second argument true) before
                        // service.planName is read to build the url.
                        ArticleUtils.getUserProfile(service, true);
                        if (service != null && !TextUtils.isEmpty(service.planName)) {
                            // The size is joined with & as further query parameters on planName,
                            // e.g. a 96 px view appends &width=96&height=96.
                            avatarUrl = String.format(Locale.US, "%s&width=%d&height=%d", service.planName, avatarWidth, avatarWidth);
                        }
                    }
                }
            } finally {
                // The temp JPEG is removed whether the upload succeeds, is rejected or throws.
                cacheFile.delete();
            }
        })
        .subscribeOn(io.reactivex.schedulers.Schedulers.io()).compose(new RxHelper(context))
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(() -> {
            // Main-thread completion: loads avatarUrl with a circular crop and plays
            // popup_out_scale as the transition.
            RequestBuilder req = Glide.with(fragment.getAvatarView()).load(avatarUrl).apply(new RequestOptions().circleCrop());
            int animationId = AnimRes.popup_out_scale;
            TransitionOptions transition = new GenericTransitionOptions<>();
            com.bumptech.glide.request.transition.ViewAnimationFactory animationFactory = new com.bumptech.glide.request.transition.ViewAnimationFactory<>(animationId);
            Preconditions.checkNotNull(animationFactory, "Argument must not be null");
            transition.transition(animationFactory);
            req.transition(transition)
                    .into(fragment.getAvatarView());
        }, error -> {
            // Any exception from the action, such as temp file creation or the request itself,
            // ends here with a network error toast and no retry.
            Toast.makeText(context, StringResourceIds.error_network_error, Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * Anchors the camera/gallery choice on the avatar view. Both entries start their activity with
     * request code 1, so onActivityResult treats their results alike.
     */
    public void showPickMenu() {
        PopupMenu popup = new PopupMenu(context, fragment.getAvatarView());
        popup.getMenuInflater().inflate(IdRes.accounts_pick_photo, popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == ResourceIds2.menu_photo) {
                    takePhoto();
                } else if (item.getItemId() == ResourceIds2.menu_gallery) {
                    pickGallery();
                }
                return true;
            }
        });
        popup.show();
    }

    /**
     * Asks any openable image source for content; the picked uri comes back as the data of the
     * result intent.
     */
    private void pickGallery() {
        Intent pickPhotoIntent = new Intent(Intent.ACTION_GET_CONTENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*");
        pickPhotoIntent.putExtra("return-data", true);
        try {
            fragment.startActivityForResult(pickPhotoIntent, 1);
        } catch (ActivityNotFoundException exc) {
            Logger.Logger.error("pickGallery", exc);
            Toast.makeText(context, StringResourceIds.complete_action_faild, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Creates an empty cache file and passes its FileProvider uri to the camera as EXTRA_OUTPUT.
     * If creating the file fails, photoUri stays null and null is passed instead; a failure to
     * launch is logged and toasted.
     */
    public void takePhoto() {
        this.photoUri = null;
        try {
            File cacheFile = File.createTempFile("avatar", ".jpg", StorageHelper.getCacheSubdirectory("temp"));
            this.photoUri = FileProvider.getUriForFile(context, PressApp.instance.appConfig.providerAuthority, cacheFile);
        } catch (Throwable conversionError) {
            conversionError.printStackTrace();
        }

        Intent pickPhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        pickPhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        pickPhotoIntent.putExtra("return-data", true);
        try {
            fragment.startActivityForResult(pickPhotoIntent, 1);
        } catch (Throwable exc) {
            Logger.Logger.error("takePhoto", exc);
            Toast.makeText(context, StringResourceIds.complete_action_faild, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Code 1 (camera or gallery) prepares and launches the crop, and code 2 (crop) uploads its
     * output. Returns true only for these two codes, telling the caller that the result was
     * handled here.
     */
    public boolean onActivityResult(int requestCode, Intent data) {
        if (requestCode == 1) { // PHOTO or LIBRARY
            // When the result has no data uri, the photoUri set by takePhoto is kept.
            if (data != null && data.getData() != null) {
                try {
                    // The cache copy has a FileProvider uri that the crop activity can be given
                    // access to; if copying fails, the returned uri is used as it is.
                    photoUri = copyToCache(data.getData());
                } catch (Exception makeCopyError) {
                    Logger.Logger.error("pickPhoto", makeCopyError);
                    photoUri = data.getData();
                }
            }

            // Discards crop output left from an earlier attempt before a new one is set up.
            if (tempFile != null) {
                tempFile.delete();
            }
            tempFile = null;

            // Crop image
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(photoUri, "image/*");

            PackageManager pm = PressApp.instance.appContext.getPackageManager();
            // With no activity for the crop action, the image is decoded straight from photoUri
            // and uploaded uncropped.
            final List<ResolveInfo> resInfo = pm.queryIntentActivities(intent, 0);
            if (resInfo.isEmpty()) {
                try {
                    Bitmap photo = MediaStore.Images.Media.getBitmap(context.getContentResolver(), photoUri);
                    uploadAvatar(photo);
                } catch (Exception uploadError) {
                    Logger.Logger.error("uploadPhoto", uploadError);
                    Toast.makeText(context, StringResourceIds.complete_action_faild, Toast.LENGTH_SHORT).show();
                }
            } else {
                // Requests a 1:1 crop scaled to 350 by 350 px.
                int size = 350;
                intent.putExtra("outputX", size);
                intent.putExtra("outputY", size);
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                intent.putExtra("scale", true);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                
                // Starts by asking for the bitmap inline in the result. This is switched off when
                // a cache file can take the output, and switched back on if setting that file up
                // throws.
                boolean returnData = true;

                File cacheDir = StorageHelper.getCacheSubdirectory("");
                if (cacheDir != null && cacheDir.exists()) {
                    returnData = false;
                    try {
                        // The timestamp gives each crop attempt its own file name.
                        tempFile = new File(cacheDir, "avatar_" + System.currentTimeMillis() + ".jpg");
                        tempFile.createNewFile();

                        Uri outputUri = FileProvider.getUriForFile(context, PressApp.instance.appConfig.providerAuthority, tempFile);

                        // Grants each activity that can handle the crop read and write access to
                        // the output uri directly.
                        for (ResolveInfo info : resInfo) {
                            context.grantUriPermission(info.activityInfo.packageName, outputUri,
                                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }

                        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
                        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                    } catch (Throwable e) {
                        e.printStackTrace();
                        returnData = true;
                    }
                }
                intent.putExtra("return-data", returnData);

                try {
                    fragment.startActivityForResult(intent, 2);
                } catch (ActivityNotFoundException e1) {
                    // If the resolved activity still cannot be started, uploadAvatar(null) decodes
                    // photoUri and uploads it uncropped.
                    uploadAvatar(null);
                } catch (Exception cropError) {
                    Logger.Logger.error("cropPhoto", cropError);
                    Toast.makeText(context, StringResourceIds.complete_action_faild, Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == 2) {
            boolean deleteTempFile = true;
            try {
                // An inline bitmap in the "data" extra is used first; otherwise the crop is
                // expected in tempFile.
                boolean hasExtra = data != null && data.hasExtra("data");
                if (!hasExtra) {
                    if (tempFile != null) {
                        // An empty tempFile is handed to PhotoPollTimer, which tries to decode it
                        // once a second for up to 7 seconds. deleteTempFile is skipped here so the
                        // timer still has the file.
                        if (tempFile.length() <= 0) {
                            CountDownTimer timer = new PhotoPollTimer(this, 7000, 1000);
                            timer.start();
                            deleteTempFile = false;
                        } else {
                            // If decoding fails, pic is null and uploadAvatar falls back to
                            // decoding photoUri, the uncropped image.
                            Bitmap pic = BitmapFactory.decodeFile(tempFile.getAbsolutePath());
                            uploadAvatar(pic);
                        }
                    }
                } else {
                    Bundle extras = data.getExtras();
                    uploadAvatar((Bitmap) extras.getParcelable("data"));
                }
            } finally {
                // On every other path the crop file is removed here, after its bitmap has already
                // been decoded.
                if (deleteTempFile) {
                    deleteTempFile();
                }
            }
        }

        return requestCode == 1 || requestCode == 2;
    }

    /**
     * Shared with PhotoPollTimer; clearing the field makes a second call do nothing.
     */
    public final void deleteTempFile() {
        if (tempFile != null) {
            tempFile.delete();
            tempFile = null;
        }
    }
}
