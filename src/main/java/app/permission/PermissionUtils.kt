/*
 * Checks runtime permissions and requests missing ones, treating every permission as granted below
 * API 23. requestPermissions keeps only the arguments listed in the app's package info and not yet
 * held, flags each one in shared preferences as asked, then makes one system request for all of
 * them.
 */
package app.permission

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.article.util.AccountState

object PermissionUtils {

    @JvmStatic
    fun hasPermission(context: Context, permission: String) = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    @JvmStatic
    fun requestPermissions(context: Activity, vararg permissions: String): Boolean {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false
        }

        val permissionsToAsk = mutableListOf<String>()

        for (permission in permissions) {

            // Only permissions declared in the manifest can be requested
            var permissionDeclared = false

            try {
                val pm = context.packageManager
                // Package info is re-read for each permission; any failure is printed and leaves
                // the permission undeclared, so it is skipped.
                val packageInfo = pm.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)

                if (packageInfo.requestedPermissions != null) {
                    for (requestedPermission in packageInfo.requestedPermissions!!) {
                        if (requestedPermission == permission) {
                            permissionDeclared = true
                            break
                        }
                    }
                }
            } catch (ex: Throwable) {
                ex.printStackTrace()
            }

            if (permissionDeclared && !hasPermission(context, permission)) {
                permissionsToAsk.add(permission)
                // The flag is written before the dialog appears, keyed by permission name, so it
                // marks an attempt and not the user's answer.
                context.getSharedPreferences(AccountState.databaseName, Context.MODE_PRIVATE)
                        .edit()
                        .putBoolean("Permission.Asked.$permission", true)
                        .apply()
            }
        }

        if (!permissionsToAsk.isEmpty()) {
            // Request code 124 is what the activity's result callback receives; returning true
            // tells the caller a dialog is pending.
            ActivityCompat.requestPermissions(context, permissionsToAsk.toTypedArray(), 124)
            return true
        }

        return false
    }
}
