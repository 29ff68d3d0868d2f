// Stand-in for XXPermissions (com.hjq.permissions), which no registry here serves: the answer to a request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** all: every permission asked for is granted. */
    void onGranted(List<String> permissions, boolean all);

    /** never: only the settings page can grant them now. */
    void onDenied(List<String> permissions, boolean never);
}
