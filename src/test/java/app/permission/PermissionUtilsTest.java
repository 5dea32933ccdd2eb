/*
 * Checks that requestPermissions asks only for permissions the manifest declares, and that it
 * records each one it asked for in the account state preferences.
 */
package app.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.article.util.AccountState;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {

    @Test
    public void onlyDeclaredPermissionsNotYetGrantedAreAskedFor() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only ACCESS_NETWORK_STATE is expected in the request, and the call still returns true;
        // when CAMERA alone is asked for below, nothing is requested and it returns false.
        assertTrue(PermissionUtils.requestPermissions(activity, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.CAMERA));
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_NETWORK_STATE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // The record is kept under "Permission.Asked." followed by the permission name; it reads
        // false when absent.
        assertTrue(activity.getSharedPreferences(AccountState.databaseName, Context.MODE_PRIVATE)
                .getBoolean("Permission.Asked." + Manifest.permission.ACCESS_NETWORK_STATE, false));
        // a permission the manifest does not declare is never asked for
        assertFalse(PermissionUtils.requestPermissions(activity, Manifest.permission.CAMERA));
    }
}
