/*
 * Gates CleanActivity.setupFragment behind WRITE_EXTERNAL_STORAGE: it runs at once if the
 * permission is granted, otherwise the activity's rationale dialog is shown or the system request
 * is made. The result returns through onRequestPermissionsResult, which runs setupFragment or one
 * of the two denial handlers.
 */
package com.hs.tools.clean;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class CleanActivityPermissionsDispatcher {
  /**
   * Matched in onRequestPermissionsResult; results carrying any other code are ignored.
   */
  private static final int REQUEST_SETUPFRAGMENT = 0;

  private static final String[] PERMISSION_SETUPFRAGMENT = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

  private CleanActivityPermissionsDispatcher() {
  }

  static void setupFragmentWithPermissionCheck(CleanActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SETUPFRAGMENT)) {
      target.setupFragment();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SETUPFRAGMENT)) {
        target.showRationaleForSdcard(new CleanActivitySetupFragmentPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_SETUPFRAGMENT, REQUEST_SETUPFRAGMENT);
      }
    }
  }

  static void onRequestPermissionsResult(CleanActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SETUPFRAGMENT:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.setupFragment();
        } else {
          // After a denial, a false rationale check is treated as the user having chosen not to be
          // asked again.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SETUPFRAGMENT)) {
            target.showNeverAskForSdcard();
          } else {
            target.showDeniedForSdcard();
          }
        }
        break;
      default:
        break;
    }
  }

  /**
   * Holds the activity only weakly; if it has been collected, proceed and cancel do nothing.
   */
  private static final class CleanActivitySetupFragmentPermissionRequest implements PermissionRequest {
    private final WeakReference<CleanActivity> weakTarget;

    private CleanActivitySetupFragmentPermissionRequest(CleanActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      CleanActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_SETUPFRAGMENT, REQUEST_SETUPFRAGMENT);
    }

    @Override
    public void cancel() {
      CleanActivity target = weakTarget.get();
      if (target == null) return;
      target.showDeniedForSdcard();
    }
  }
}
