/*
 * Returning true claims the result and ends delivery to later callbacks.
 */
package org.cocos2dx.lib;

public interface PermissionResultCallback {
    boolean handleRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
