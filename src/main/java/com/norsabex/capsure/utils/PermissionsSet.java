/*
 * Maps each permission group to a fixed request code and its permission strings. Callers pass
 * getPermissions to the permission request and match the code that comes back against
 * getRequestCode.
 */
package com.norsabex.capsure.utils;

import android.Manifest;

/**
 * The groups of runtime permissions the app asks for together. Each has its own request code, so
 * its result can be told apart in onRequestPermissionsResult.
 */
public enum PermissionsSet {
    /**
     * CAMERA comes first here, so getPermission returns CAMERA for this set.
     */
    MEDIA_CAPTURE(201, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE),
    AUDIO_CAPTURE(202, Manifest.permission.RECORD_AUDIO),
    SAVE_TO_GALLERY(203, Manifest.permission.WRITE_EXTERNAL_STORAGE),
    CONTACTS(204, Manifest.permission.READ_CONTACTS),
    LOCATION(205, Manifest.permission.ACCESS_FINE_LOCATION);

    private final int requestCode;
    /**
     * getPermissions returns this same array, not a copy.
     */
    private final String[] permissions;

    PermissionsSet(int requestCode, String... permissions) {
        this.requestCode = requestCode;
        this.permissions = permissions;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public String[] getPermissions() {
        return permissions;
    }

    /**
     * The first (main) permission of the set.
     */
    public String getPermission() {
        // Every constant lists at least one permission, so index 0 always exists.
        return permissions[0];
    }
}
