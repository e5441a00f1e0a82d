/*
 * Holds the title and optional icon for one side slot of KActionBar, plus the button the bar shows
 * it with once that is known. KActionBar sets that view only for items with an icon, and getItemId
 * reads it.
 */
package com.pelnetor.car.view;

import android.graphics.drawable.Drawable;
import android.view.View;

public class KActionBarItem {
    private String mTitle;
    private Drawable mIcon;
    private View mAssociatedView;

    public KActionBarItem(String title, Drawable icon) {
        this.mTitle = title;
        this.mIcon = icon;
    }

    public String getTitle() {
        return this.mTitle;
    }

    public Drawable getIcon() {
        return this.mIcon;
    }

    public View getAssociatedView() {
        return this.mAssociatedView;
    }

    public void setAssociatedView(View associatedView) {
        this.mAssociatedView = associatedView;
    }

    /**
     * Returns -1 until a view is associated, else that view's id.
     */
    public int getItemId() {
        return this.mAssociatedView != null ? this.mAssociatedView.getId() : -1;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;

        // Equal only when this item's title is non-null and both title and icon match, a null icon
        // matching only a null icon; the associated view is ignored.
        if (o instanceof KActionBarItem && this.mTitle != null) {
            KActionBarItem another = (KActionBarItem) o;
            if (this.mTitle.equals(another.getTitle()) && (this.mIcon == null ? another.getIcon() == null : this.mIcon.equals(another.getIcon()))) {
                result = true;
            }
        }

        return result;
    }

    @Override
    public String toString() {
        return "KActionBarItem [mTitle=" + this.mTitle + ", mIcon=" + this.mIcon
                + ", mAssociatedView=" + this.mAssociatedView + "]";
    }

}
