/*
 * Carries one boolean flag, false until set, through a plain getter and setter.
 */
package com.hs.tools.event;

public class PermissionEvent {

    private boolean isHasPer;

    public boolean getIsHasPer() {
        return isHasPer;
    }

    public void setIsHasPer(boolean isHasPer) {
        this.isHasPer = isHasPer;
    }
}
