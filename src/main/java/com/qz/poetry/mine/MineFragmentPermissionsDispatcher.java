/*
 * Runs MineFragment.showStorage only once write-storage permission is held. If the permission is
 * granted it calls showStorage at once; otherwise it either shows the fragment's rationale with a
 * request it can proceed, or asks the system directly. The fragment must forward results to
 * onRequestPermissionsResult for request code 0.
 */
package com.qz.poetry.mine;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Routes the write-storage permission check for showStorage (the update check).
 */
final class MineFragmentPermissionsDispatcher {
  /**
   * Matched in onRequestPermissionsResult.
   */
  private static final int REQUEST_SHOWSTORAGE = 0;

  private static final String[] PERMISSION_SHOWSTORAGE = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

  private MineFragmentPermissionsDispatcher() {
  }

  static void showStorageWithPermissionCheck(MineFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_SHOWSTORAGE)) {
      target.showStorage();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWSTORAGE)) {
        target.showRationaleStorage(new MineFragmentShowStoragePermissionRequest(target));
      } else {
        target.requestPermissions(PERMISSION_SHOWSTORAGE, REQUEST_SHOWSTORAGE);
      }
    }
  }

  static void onRequestPermissionsResult(MineFragment target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHOWSTORAGE:
      // Every result must be granted; a denial does nothing.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.showStorage();
      }
      break;
      default:
      break;
    }
  }

  private static final class MineFragmentShowStoragePermissionRequest implements PermissionRequest {
    /**
     * Weak so a pending rationale doesn't keep the fragment alive; proceed does nothing once the
     * fragment is gone.
     */
    private final WeakReference<MineFragment> weakTarget;

    private MineFragmentShowStoragePermissionRequest(MineFragment target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      MineFragment target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(PERMISSION_SHOWSTORAGE, REQUEST_SHOWSTORAGE);
    }

    /**
     * Cancelling leaves showStorage uncalled.
     */
    @Override
    public void cancel() {
    }
  }
}
