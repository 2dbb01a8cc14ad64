package com.pelranor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import com.pelranor.bydrqp.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionApiTest {
    @Test
    public void aPermissionIsRequestedOnceAndItsResultReachesTheRequest() throws Exception {
        AppActivity activity = TestApp.start();
        // The request is made from a worker thread; join returns once the request has gone out,
        // while its entry is still pending.
        Thread worker = new Thread(() -> PermissionApi.getInstance().checkPermission(Manifest.permission.RECORD_AUDIO, false));
        worker.start();
        worker.join();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);
        // The last entry of _list is this request; its resultTag must equal the code the activity
        // was asked with.
        PermissionApi.PermissionResult pending = PermissionApi.getInstance()._list.get(PermissionApi.getInstance()._list.size() - 1);
        assertEquals(request.requestCode, pending.resultTag);
        assertTrue(pending.wait);

        // A second check while one is pending asks nothing new, so the last request code stays the
        // same.
        PermissionApi.getInstance().checkPermission(Manifest.permission.RECORD_AUDIO, false);
        assertEquals(request.requestCode, shadowOf(activity).getLastRequestedPermission().requestCode);

        // Answering with that code clears the pending entry's wait flag.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertFalse(pending.wait);
    }

    @Test
    public void aGrantedPermissionIsNotRequestedAndTheMainThreadDoesNotWait() {
        AppActivity activity = TestApp.start();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // 3 means already granted and nothing requested; 2 means a request went out with the given
        // code.
        assertEquals(3, activity.reqPermission(Manifest.permission.CAMERA, 50));
        assertEquals(2, activity.reqPermission(Manifest.permission.READ_CONTACTS, 51));
        assertEquals(51, shadowOf(activity).getLastRequestedPermission().requestCode);
    }
}
