/*
 * Carries two independent boolean flags, both false until set, each read and written through its
 * own getter and setter with no other logic; an instance holds no further state.
 */
package com.hs.tools.event;

public class PermissionGuideEvent {

    private boolean isShowWallDialog = false;
    private boolean canPermissionGuide = false;

    public boolean isCanPermissionGuide() {
        return canPermissionGuide;
    }

    public void setCanPermissionGuide(boolean canPermissionGuide) {
        this.canPermissionGuide = canPermissionGuide;
    }

    public boolean isShowWallDialog() {
        return isShowWallDialog;
    }

    public void setShowWallDialog(boolean showWallDialog) {
        isShowWallDialog = showWallDialog;
    }
}
