package com.quarinex.component.base.permissions;

import java.util.List;

/**
 * Result of a runtime permission request: all granted, or the permissions that were denied.
 */
public interface IPermissionListener {

    void onGranted();

    void onDenied(List<String> permissions);
}
