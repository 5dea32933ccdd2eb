/*
 * Builds candidates from the controller's current session: the PDF directory when status bit 2048
 * is set, then the pages directory when the layout flag is set, and tries them in that order on
 * the subscribing thread.
 */
package app.pageslider;

import app.util.io.IoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

import io.reactivex.internal.operators.single.SingleCreate;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

/**
 * Opens the item's archive off the caller and emits the first candidate that opens, or null,
 * which a Single passes on as an error (openZipFile takes it as no archive).
 */
public class ZipFileLoader implements SingleOnSubscribe<ZipFile> {
    public final PageSliderController controller;

    public ZipFileLoader(PageSliderController viewer) {
        this.controller = viewer;
    }

    @Override
    public void subscribe(SingleEmitter<ZipFile> emitter) throws Exception {
        ZipFile rslt = null;
        try {
            List<File> zipFiles = new ArrayList<>();
            if ((this.controller.session.getStatusFlags() & 2048) != 0) {
                zipFiles.add(this.controller.session.getPdfDir());
            }
            if (this.controller.session.hasLayoutFlag()) {
                zipFiles.add(this.controller.session.getPagesDir());
            }
            // Open the first candidate archive that exists and is not empty
            for (File zipFile : zipFiles) {
                // Disposal stops the scan before the next candidate, leaving rslt as it was.
                if (((io.reactivex.SingleEmitter) emitter).isDisposed()) {
                    break;
                }
                // A missing or empty file is skipped, and one that fails to open as a zip is
                // printed and passed over, so the next candidate is tried.
                boolean exists = zipFile.exists();
                long length = zipFile.length();
                if (exists && length > 0) {
                    try {
                        rslt = new ZipFile(zipFile);
                    } catch (Throwable thr) {
                        thr.printStackTrace();
                    }
                }
                if (rslt != null) {
                    break;
                }
            }
        } catch (Throwable error) {
            // If printing the failure itself throws, whatever was opened is emitted or closed
            // before rethrowing.
            try {
                error.printStackTrace();
            } catch (Throwable printError) {
                io.reactivex.SingleEmitter<ZipFile> failedSource = (io.reactivex.SingleEmitter) emitter;
                if (!failedSource.isDisposed()) {
                    failedSource.onSuccess(rslt);
                } else {
                    IoUtils.closeQuietly(rslt);
                }
                throw printError;
            }
        }
        io.reactivex.SingleEmitter<ZipFile> source = (io.reactivex.SingleEmitter) emitter;
        // A disposed subscriber cannot take the archive, so an opened one is closed here instead
        // of being left open.
        if (!source.isDisposed()) {
            source.onSuccess(rslt);
        } else {
            IoUtils.closeQuietly(rslt);
        }
    }
}
