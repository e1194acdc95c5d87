/*
 * Groups dangerous permissions by purpose, so a whole group can be passed to
 * PermissionReq.permissions in one call. Each group is requested and reported together.
 */
package com.quarinex.component.util.permissionreq;

import android.Manifest;

/**
 * 按用途分组的危险权限
 */
public class Permissions {
    public static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] LOCATION = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    public static final String[] MICROPHONE = {
            Manifest.permission.RECORD_AUDIO};
}
