/*
 * Gates UserCenterActivity.showStorage behind the camera and storage permissions.
 * showStorageWithPermissionCheck opens the chooser at once if both are held, and otherwise shows
 * the rationale dialog or asks the system with request code 5. The activity forwards the answer to
 * onRequestPermissionsResult, which opens the chooser when verifyPermissions accepts the grants.
 */
package com.qz.poetry.mine;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class UserCenterActivityPermissionsDispatcher {
  private static final int REQUEST_SHOWSTORAGE = 5;

  private static final String[] PERMISSION_SHOWSTORAGE = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private UserCenterActivityPermissionsDispatcher() {
  }

  static void showStorageWithPermissionCheck(UserCenterActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWSTORAGE)) {
      target.showStorage();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWSTORAGE)) {
        target.showRationaleStorage(new UserCenterActivityShowStoragePermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_SHOWSTORAGE, REQUEST_SHOWSTORAGE);
      }
    }
  }

  static void onRequestPermissionsResult(UserCenterActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHOWSTORAGE:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.showStorage();
      } 
      break;
      default:
      break;
    }
  }

  private static final class UserCenterActivityShowStoragePermissionRequest implements PermissionRequest {
    /**
     * Held weakly so a rationale dialog left open does not keep the activity alive; proceed does
     * nothing once the activity has been collected.
     */
    private final WeakReference<UserCenterActivity> weakTarget;

    private UserCenterActivityShowStoragePermissionRequest(UserCenterActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      UserCenterActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, UserCenterActivityPermissionsDispatcher.PERMISSION_SHOWSTORAGE, REQUEST_SHOWSTORAGE);
    }

    @Override
    public void cancel() {
    }
  }
}
