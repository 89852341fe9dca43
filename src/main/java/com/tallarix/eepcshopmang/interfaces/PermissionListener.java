/*
 * Callback for a permission request: granted with its request code, or denied with the refused
 * permission names.
 */
package com.tallarix.eepcshopmang.interfaces;

import java.util.List;

public interface PermissionListener {

    void onGranted(int requestCode);

    void onDenied(List<String> deniedPermission);
}
