/*
 * Runs SearchSongsFragment.showStorage only once write-storage permission is held.
 * showStorageWithPermissionCheck calls it directly when the permission is granted. Otherwise it
 * shows the fragment's rationale dialog with a request object, or asks the system at once. The
 * system's answer reaches onRequestPermissionsResult through the fragment, which runs showStorage
 * when request code 3 comes back fully granted.
 */
package com.qz.poetry.home.fragment;

import android.Manifest;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class SearchSongsFragmentPermissionsDispatcher {
  /**
   * Request code matched in onRequestPermissionsResult; results carrying any other code are
   * ignored.
   */
  private static final int REQUEST_SHOWSTORAGE = 3;

  private static final String[] PERMISSION_SHOWSTORAGE = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

  private SearchSongsFragmentPermissionsDispatcher() {
  }

  static void showStorageWithPermissionCheck(SearchSongsFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWSTORAGE)) {
      target.showStorage();
    } else {
        if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWSTORAGE)) {
          target.showRationaleStorage(new SearchSongsFragmentShowStoragePermissionRequest(target));
        } else {
          target.requestPermissions(PERMISSION_SHOWSTORAGE, REQUEST_SHOWSTORAGE);
        }
    }
  }

  static void onRequestPermissionsResult(SearchSongsFragment target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHOWSTORAGE:
        // A denied or partly denied result ends the flow without any callback.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.showStorage();
        }
        break;
      default:
        break;
    }
  }

  private static final class SearchSongsFragmentShowStoragePermissionRequest implements PermissionRequest {
    private final WeakReference<SearchSongsFragment> weakTarget;

    private SearchSongsFragmentShowStoragePermissionRequest(SearchSongsFragment target) {
      // The fragment is held weakly so a pending rationale dialog does not keep it alive; proceed
      // returns quietly if the fragment is gone.
      this.weakTarget = new WeakReference<SearchSongsFragment>(target);
    }

    @Override
    public void proceed() {
      SearchSongsFragment target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(PERMISSION_SHOWSTORAGE, REQUEST_SHOWSTORAGE);
    }

    @Override
    public void cancel() {
    }
  }
}
