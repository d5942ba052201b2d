/*
 * Runs MainActivity.requestPhoneSatae only once READ_PHONE_STATE is granted, using the
 * PermissionsDispatcher helpers. If the permission is already held, the action runs at once. If a
 * rationale should be shown, the activity gets a PermissionRequest through onShowPsPermission.
 * Otherwise the system dialog is requested directly. The activity must pass its
 * onRequestPermissionsResult call here so that a later grant runs the action.
 */
package com.hs.tools.main;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class MainActivityPermissionsDispatcher {
    /**
     * The direct request and the rationale's proceed both use this code, and
     * onRequestPermissionsResult reacts to no other code.
     */
    private static final int REQUEST_REQUESTPHONESATAE = 1;
    private static final String[] PERMISSION_REQUESTPHONESATAE = new String[] {"android.permission.READ_PHONE_STATE"};

    private MainActivityPermissionsDispatcher() {
    }

    static void requestPhoneSataeWithPermissionCheck(MainActivity target) {
        if(PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTPHONESATAE)) {
            target.requestPhoneSatae();
        } else if(PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTPHONESATAE)) {
            target.onShowPsPermission(new MainActivityRequestPhoneSataePermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTPHONESATAE, REQUEST_REQUESTPHONESATAE);
        }

    }

    static void onRequestPermissionsResult(MainActivity target, int requestCode, int[] grantResults) {
        switch(requestCode) {
            case REQUEST_REQUESTPHONESATAE:
                // A denial does nothing, and the action is not tried again until
                // requestPhoneSataeWithPermissionCheck is called again.
                if(PermissionUtils.verifyPermissions(grantResults)) {
                    target.requestPhoneSatae();
                }
                break;
            default:
                break;
        }

    }

    private static final class MainActivityRequestPhoneSataePermissionRequest implements PermissionRequest {
        /**
         * The reference is weak so that a pending rationale does not keep the activity alive;
         * proceed returns silently once the activity has been collected.
         */
        private final WeakReference<MainActivity> weakTarget;

        private MainActivityRequestPhoneSataePermissionRequest(MainActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            MainActivity target = this.weakTarget.get();
            if(target == null) {
                return;
            }

            ActivityCompat.requestPermissions(target, MainActivityPermissionsDispatcher.PERMISSION_REQUESTPHONESATAE, REQUEST_REQUESTPHONESATAE);
        }

        @Override
        public void cancel() {
        }
    }
}
