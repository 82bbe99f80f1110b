package com.caltavel.flashalert.flashoncall.flashonsms.bright.blinking.flashlight.flash.datamodel;

/**
 * An app chosen for flash alerts, known by its package name.
 */
public class ApplicationInfo {

    private final String packageName;

    public ApplicationInfo(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
