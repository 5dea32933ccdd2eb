package app.pageslider;

import com.viewer.app.main.common.io.IoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

import z0.b.f0.e.f.b;
import z0.b.x;
import z0.b.z;

/**
 * Opens the item's archive off the caller and emits the first candidate that opens, or null.
 */
public class ZipFileLoader implements z<ZipFile> {
    public final PageSliderController controller;

    public ZipFileLoader(PageSliderController viewer) {
        this.controller = viewer;
    }

    @Override
    public void a(x<ZipFile> emitter) throws Exception {
        ZipFile rslt = null;
        try {
            List<File> zipFiles = new ArrayList<>();
            if ((this.controller.session.getStatusFlags() & 2048) != 0) {
                zipFiles.add(this.controller.session.getPdfFile());
            }
            if (this.controller.session.hasLayoutFlag()) {
                zipFiles.add(this.controller.session.getPagesDir());
            }
            // Open the first candidate archive that exists and is not empty
            for (File zipFile : zipFiles) {
                // Candidates left after disposal are not tried.
                if (((b.a) emitter).isDisposed()) {
                    break;
                }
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
            try {
                error.printStackTrace();
            } catch (Throwable printError) {
                b.a<ZipFile> failedSource = (b.a) emitter;
                if (!failedSource.isDisposed()) {
                    failedSource.a(rslt);
                } else {
                    IoUtils.closeQuietly(rslt);
                }
                throw printError;
            }
        }
        // With no subscriber left, the opened archive is closed here, since nothing else will own
        // it.
        b.a<ZipFile> source = (b.a) emitter;
        if (!source.isDisposed()) {
            source.a(rslt);
        } else {
            IoUtils.closeQuietly(rslt);
        }
    }
}
