/*
 * Runs PlayerActivity's storage action behind the write-external-storage runtime permission. If
 * the permission is held, showStorageWithPermissionCheck calls showStorage at once. Otherwise it
 * either hands the activity a PermissionRequest so it can show a rationale, or asks the system
 * directly. The activity must forward its permission results to onRequestPermissionsResult, which
 * calls showStorage only when every result is granted.
 */
package com.qz.poetry.player;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class PlayerActivityPermissionsDispatcher {
    /**
     * Request code matched in onRequestPermissionsResult to tell this request's result apart from
     * others.
     */
    private static final int REQUEST_SHOWSTORAGE = 1;

    private static final String[] PERMISSION_SHOWSTORAGE = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    private PlayerActivityPermissionsDispatcher() {
    }

    static void showStorageWithPermissionCheck(PlayerActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWSTORAGE)) {
            target.showStorage();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWSTORAGE)) {
                target.showRationaleStorage(new PlayerActivityShowStoragePermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_SHOWSTORAGE, REQUEST_SHOWSTORAGE);
            }
        }
    }

    static void onRequestPermissionsResult(PlayerActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHOWSTORAGE: {
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showStorage();
                }
                break;
            }
            default:
                break;
        }
    }

    private static final class PlayerActivityShowStoragePermissionRequest implements PermissionRequest {
        /**
         * Held weakly so that a pending rationale does not keep a finished activity alive; once
         * the activity is gone, proceed does nothing.
         */
        private final WeakReference<PlayerActivity> weakTarget;

        private PlayerActivityShowStoragePermissionRequest(PlayerActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            PlayerActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWSTORAGE, REQUEST_SHOWSTORAGE);
        }

        /**
         * Declining the rationale does nothing, so showStorage is simply not run.
         */
        @Override
        public void cancel() {
        }
    }
}
