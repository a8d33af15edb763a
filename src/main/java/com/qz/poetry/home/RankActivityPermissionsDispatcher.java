/*
 * Checks the storage permission before RankActivity's download step runs, asking the user when
 * needed and resuming after a grant.
 */
package com.qz.poetry.home;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class RankActivityPermissionsDispatcher {
  private static final int REQUEST_SHOWSTORAGE = 2;

  private static final String[] PERMISSION_SHOWSTORAGE = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

  private RankActivityPermissionsDispatcher() {
  }

  static void showStorageWithPermissionCheck(RankActivity target) {
    // If the permission is already granted, showStorage runs at once. Otherwise the activity's
    // rationale dialog comes first when the system says one is due, and the system prompt follows
    // only if the user agrees.
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWSTORAGE)) {
      target.showStorage();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWSTORAGE)) {
        target.showRationaleStorage(new RankActivityShowStoragePermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_SHOWSTORAGE, REQUEST_SHOWSTORAGE);
      }
    }
  }

  /**
   * Only REQUEST_SHOWSTORAGE is handled; a denial or any other code does nothing.
   */
  static void onRequestPermissionsResult(RankActivity target, int requestCode, int[] grantResults) {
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

  private static final class RankActivityShowStoragePermissionRequest implements PermissionRequest {
    /**
     * A weak reference keeps a pending request from holding a closed activity; once the activity
     * is gone, proceed does nothing.
     */
    private final WeakReference<RankActivity> weakTarget;

    private RankActivityShowStoragePermissionRequest(RankActivity target) {
      this.weakTarget = new WeakReference<RankActivity>(target);
    }

    @Override
    public void proceed() {
      RankActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWSTORAGE, REQUEST_SHOWSTORAGE);
    }

    /**
     * Declining in the rationale dialog leaves the download not started.
     */
    @Override
    public void cancel() {
    }
  }
}
