/*
 * Requests two runtime permissions for StartActivity and calls its checkPermission once all of
 * them are held. It is called either right away, when both are already granted, or from the
 * permission result callback.
 */
package com.hs.tools.activity;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class StartActivityPermissionsDispatcher {

    /**
     * Both entries must be granted; a single denial blocks checkPermission.
     */
    private static final String[] PERMISSION_CHECKPERMISSION = new String[] {"android.permission.READ_PHONE_STATE", "android.permission.READ_EXTERNAL_STORAGE"};

    /**
     * Tags the request so that onRequestPermissionsResult can tell its result apart from others;
     * any other code is ignored.
     */
    private static final int REQUEST_CHECKPERMISSION = 2;

    private StartActivityPermissionsDispatcher() {
    }

    static void checkPermissionWithPermissionCheck(StartActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CHECKPERMISSION)) {
            target.checkPermission();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_CHECKPERMISSION, REQUEST_CHECKPERMISSION);
        }
    }

    /**
     * A grant calls checkPermission; a denial does nothing and sends no further request.
     */
    static void onRequestPermissionsResult(StartActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CHECKPERMISSION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.checkPermission();
                }
                break;
            default:
                break;
        }
    }
}
