/*
 * FilenameFilter that, while the shared affiliation box is empty, reads each .apk archive whose
 * package matches this app and puts its affiliation_postloaded string into the box. It returns
 * true only when loading that archive's resources throws. Successful reads, other packages,
 * non-APK files and every file after the box is filled all return false. The pointing of sourceDir
 * and publicSourceDir at the archive path lets getResourcesForApplication open an uninstalled
 * file.
 */
package app.article.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;

import app.notify.Box;

import java.io.File;
import java.io.FilenameFilter;

public class PackageApkFilter implements FilenameFilter {
	public final Box affiliation;
	public final PackageManager packageManager;
	public final Context context;
	@Override
	public boolean accept(File dir, String name) {
		if (name.endsWith(".apk") && TextUtils.isEmpty((CharSequence)affiliation.value)) {
			PackageInfo info = packageManager.getPackageArchiveInfo(new File(dir, name).getAbsolutePath(), 0);
			if (info == null || !info.packageName.equals(context.getPackageName())) {
				return false;
			} else {
				try {
					info.applicationInfo.sourceDir = new File(dir, name).getAbsolutePath();
					info.applicationInfo.publicSourceDir = info.applicationInfo.sourceDir;
					Resources res = packageManager.getResourcesForApplication(info.applicationInfo);
					affiliation.value = res.getString(res.getIdentifier("affiliation_postloaded", "string", info.packageName));
					return false;
				} catch (Exception e) {
					e.printStackTrace();
					return true;
				}
			}
		}
		else return false;

	}

	public PackageApkFilter(DeviceIdentity identity, Box affiliation, PackageManager packageManager, Context context) {
		this.affiliation = affiliation;
		this.packageManager = packageManager;
		this.context = context;
	}
}
