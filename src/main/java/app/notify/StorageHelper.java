/*
 * Static helpers for the app's file storage: choosing cache and data directories between internal
 * and external storage, tracking whether external storage can be read or written, and moving,
 * deleting and expiring files. appContext and storageDirName are static state read by the
 * directory methods, so they must be set before those methods are called.
 * updateExternalStorageState refreshes the two external flags, which getDataDirectory consults,
 * and pushes them to registered listeners. Several methods also read PressApp.instance and its
 * UserPreferences.
 */
package app.notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.DateUtils;

import app.di.providers.PressApp;
import app.article.util.DeviceIdentity;
import app.article.util.UserPreferences;
import app.util.io.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class StorageHelper
{
    /**
     * Dereferenced without a null check by the cache, storage and data directory methods.
     */
    public static Context appContext;
    public static BroadcastReceiver storageReceiver;
    /**
     * Name of the subfolder joined onto each base directory, and of the external folder that
     * cleanupOldStorageDir removes.
     */
    public static String storageDirName;
    /**
     * Compared with Build.MODEL by exact, case-sensitive equality.
     */
    public static final String[] redirectModels = {"NookColor", "NOOKColor", "LogicPD Zoom2"};
    /**
     * Written only by updateExternalStorageState, and false until its first call.
     */
    public static boolean externalReadable = false;
    public static boolean externalWritable = false;
    /**
     * Notified in registration order, on the thread that calls updateExternalStorageState.
     */
    public static final List<StorageStateListener> listeners = new LinkedList<>();

    public interface StorageStateListener {
        void onStorageStateChanged(boolean readable, boolean writeable);
    }

    public static void cleanupOldStorageDir(final long delay) {
        // The deletion runs on the shared TaskExecutor pool, not on the caller's thread.
        TaskExecutor.sharedRunner.execute(new TaskExecutor.CancellableTask("DataStorageHelper cleanupOldStorageDir") {
            @Override
            public void run() {
                File storageDir = Environment.getExternalStorageDirectory();
                if (storageDir == null) return;

                storageDir = new File(storageDir, storageDirName);
                if (!storageDir.exists()) return;

                // An interrupt during the wait ends the task without deleting anything.
                if (delay > 0) {
                    try {
                        Thread.sleep(delay);
                    } catch (InterruptedException e) {
                        return;
                    }
                }

                IoUtils.deleteRecursively(storageDir);
            }
        });
    }

    public static File getCacheDirectory() {
        File cacheDir = null;

        try {
            // The external cache dir is used only if it exists; a null, missing or throwing result
            // falls back to the internal cache dir.
            cacheDir = appContext.getExternalCacheDir();
            if (cacheDir != null && !cacheDir.exists()) {
                cacheDir = null;
            }
        } catch (Throwable t) {
            t.printStackTrace();
            cacheDir = null;
        }

        if (cacheDir == null) {
            cacheDir = appContext.getCacheDir();
        }

        return cacheDir;
    }

    public static File getCacheSubdirectory(String name) {
        if (name == null || name.length() == 0) {
            return getCacheDirectory();
        }

        File cacheDir = new File(getCacheDirectory(), name);
        // The mkdirs result is not checked, so the returned directory may not exist.
        cacheDir.mkdirs(); //make sure the sub dir is there
        return cacheDir;
    }

    public static File getStorageDirectory() {
        return new File(getBaseDirectory(appContext), storageDirName);
    }

    public static File getBaseDirectory(Context context) {
        // return /system/media as a workaround for NOOK Color
        if (Arrays.asList(redirectModels).contains(Build.MODEL)) {
            return new File(Environment.getRootDirectory(), "media");
        }

        return context.getFilesDir();
    }

    public static void deleteDirectory(File file) {
        // Children are deleted before their directory, because File.delete removes only empty
        // directories; failed deletes are ignored.
        if (file.isDirectory()) {
            for (String name : file.list()) {
                deleteDirectory(new File(file, name));
            }
        }
        file.delete();
    }

    public static long getAvailableBytes(File directory) {
        if (directory.exists()) {
            try {
                final StatFs statFs = new StatFs(directory.getPath());
                // Available blocks times block size: 1000 blocks of 4096 bytes give 4096000. A
                // path that StatFs rejects reports 0, as does a missing directory.
                return statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong();
            } catch (IllegalArgumentException ex) {
                // reported as no space available
            }
        }
        return 0;
    }

    // Clears the stored device id and all user preferences
    public static void resetState() {
        // Both the in-memory copy and the stored keys are cleared before resolveDeviceId() is called.
        DeviceIdentity deviceIdentity = PressApp.instance.deviceIdentity;
        deviceIdentity.deviceIdValue = null;
        deviceIdentity.deviceIdAlgorithm = 0;
        deviceIdentity.prefs.defaultPrefs.edit().remove("DeviceId.Value").remove("DeviceId.Algorithm").apply();
        PressApp.instance.deviceIdentity.resolveDeviceId();

        UserPreferences prefs = PressApp.instance.getUserPreferences();
        prefs.defaultPrefs.edit().clear().apply();
        prefs.tipsPrefs.edit().clear().apply();
        prefs.newspaperViewPrefs.edit().clear().apply();
        prefs.statePrefs.edit().clear().apply();
        prefs.highlightFullScreen = true;
        prefs.postponeSleep = 300000L;
        prefs.selectedDir = null;
        prefs.pushId = null;
        // Tap zoom returns to the app configuration's feature default rather than a fixed value.
        prefs.singleTapZoom = PressApp.instance.getAppConfiguration().features.singleTapZoom;
        prefs.showAccordionAuto = UserPreferences.SHOW_ACCORDION_DEFAULT;
    }

    public static boolean hasStoredData() {
        // Only checked while internal memory is in use; it is then true when the storage dir holds
        // at least one entry.
        if (!PressApp.instance.getUserPreferences().isUseInternalMemory()) return false;

        File dataDir = getStorageDirectory();
        return dataDir.exists() && dataDir.list().length > 0;
    }

    public static void updateExternalStorageState() {
        String state = Environment.getExternalStorageState();

        // MEDIA_MOUNTED gives full access and MEDIA_MOUNTED_READ_ONLY read-only access; every
        // other state, such as removed or unmounted, clears both flags.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            externalWritable = true;
            externalReadable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            // we can read the data
            externalReadable = true;
            externalWritable = false;
        } else {
            // something else is wrong. It may be one of many other states, but all we need
            //  to know is we can neither read nor write
            externalReadable = false;
            externalWritable = false;
        }

        // Listeners get the flags on every call, even when they did not change.
        for (StorageStateListener l : listeners) {
            l.onStorageStateChanged(externalReadable, externalWritable);
        }
    }

    /** Gets the base data directory to use for read or write operations.
     * @param write Whether a writable dir is needed.
     * @return The data directory to use. */
    public static File getDataDirectory(boolean write) {
        // Defaults to true when the preference was never stored.
        boolean shouldCompareOldDataDir = PressApp.instance.getUserPreferences().preferences.getBoolean("check_old_data_dir", true);
        File externalDir;

        // External storage is chosen when the requested access is available, and also whenever
        // internal memory is not chosen, even if external storage is not mounted.
        if ((write && externalWritable) ||
                (!write && externalReadable) ||
                !PressApp.instance.getUserPreferences().isUseInternalMemory()) {
            externalDir = Environment.getExternalStorageDirectory();
            // With the flag on and a storageDirName folder already at the external root, that
            // folder is returned; without one, the app's external files dir gets a storageDirName
            // subfolder instead.
            if (shouldCompareOldDataDir) {
                // without an old data dir in the external storage, the app's external files dir is used
                if (!new File(externalDir, storageDirName).exists()) {
                    externalDir = appContext.getExternalFilesDir(null);
                }
            } else {
                externalDir = appContext.getExternalFilesDir(null);
            }

            // getExternalFilesDir returns null when external storage is unavailable, so the
            // external root is the last fallback.
            if (externalDir == null) {
                externalDir = Environment.getExternalStorageDirectory();
            }
        } else {
            externalDir = getBaseDirectory(appContext);
        }

        File subDir = new File(externalDir, storageDirName);
        // Only writes create the directory; a read may get a path that does not exist.
        if (write) {
            if (!subDir.exists()) {
                subDir.mkdirs();
            }
        }

        return subDir;
    }

    /**
     * Moves rather than copies: each file is deleted after it is copied, and a directory after its
     * children. A failed file copy returns false and keeps the source, while the directory case
     * returns true whatever its children return.
     */
    public static boolean copyRecursively(File sourceFile, File targetFile) {
        if (!sourceFile.exists()) return false;

        if (sourceFile.isDirectory()) {
            if (!targetFile.exists()) {
                targetFile.mkdir();
            }

            String[] childFiles = sourceFile.list();
            if (childFiles != null) {
                for (String fileName : childFiles) {
                    copyRecursively(new File(sourceFile, fileName), new File(targetFile, fileName));
                }
            }
        } else {
            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                inputStream = new FileInputStream(sourceFile);
                outputStream = new FileOutputStream(targetFile);

                // Copies in 32 KiB chunks until read returns -1 at end of file.
                byte[] buffer = new byte[32 * 1024];
                int len;

                while ((len = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, len);
                }
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } finally {
                // Each stream is closed separately, so a failed close of one does not skip the
                // other.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        // do nothing
                    }
                }

                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        // do nothing
                    }
                }
            }
        }

        sourceFile.delete();
        return true;
    }

    public static void deleteIfExpired(File file) {
        // Only regular files expire; because of Math.abs, a date more than a week in the future
        // also counts as expired.
        if (file.isFile() && Math.abs(System.currentTimeMillis() - file.lastModified()) > DateUtils.WEEK_IN_MILLIS) {
            file.delete();
        }
    }

    public static void deleteExpiredRecursively(File sourceFile) {
        // Null, missing and empty inputs return at once; directories are never deleted, only
        // expired files inside them at any depth.
        if (sourceFile == null) return;
        if (!sourceFile.exists()) return;

        if (sourceFile.isFile()) {
            deleteIfExpired(sourceFile);
        } else {
            File[] files = sourceFile.listFiles();
            if (files == null || files.length <= 0) return;

            for (File file : files) {
                if (file.isDirectory()) {
                    deleteExpiredRecursively(file);
                } else {
                    deleteIfExpired(file);
                }
            }
        }
    }
}
