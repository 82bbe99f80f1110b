package com.caltavel.flashalert.flashoncall.flashonsms.bright.blinking.flashlight.flash.datamodel;

import android.graphics.drawable.Drawable;

/**
 * An installed app as a row shows it: its package name, name, icon and whether it is selected.
 */
public class ApplicationInfoToShow {

    private final String packageName;
    private final String name;
    private final Drawable icon;
    private boolean selected;

    public ApplicationInfoToShow(String packageName, String name, Drawable icon, boolean selected) {
        this.packageName = packageName;
        this.name = name;
        this.icon = icon;
        this.selected = selected;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getName() {
        return name;
    }

    public Drawable getIcon() {
        return icon;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
