/* Stand-in for the vendor UI toolkit's popup list entry (outside code that can't be had). */
package com.garberex.appcompat.poplist;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

public class PopupListItem {
    private String title;
    private boolean enable = true;
    private boolean checked;
    private Drawable icon;
    private int iconId;
    private int forceTint = -1;
    private ColorStateList titleColorList;

    public PopupListItem(String title, boolean enable) {
        this.title = title;
        this.enable = enable;
    }

    private PopupListItem() {
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isChecked() {
        return checked;
    }

    public Drawable getIcon() {
        return icon;
    }

    public int getIconId() {
        return iconId;
    }

    public ColorStateList getTitleColorList() {
        return titleColorList;
    }

    public static class Builder {
        private final PopupListItem item = new PopupListItem();

        public Builder setTitle(String title) {
            item.title = title;
            return this;
        }

        public Builder setIcon(Drawable icon) {
            item.icon = icon;
            return this;
        }

        public Builder setIconId(int iconId) {
            item.iconId = iconId;
            return this;
        }

        public Builder setForceTint(int forceTint) {
            item.forceTint = forceTint;
            return this;
        }

        public Builder setTitleColorList(ColorStateList colors) {
            item.titleColorList = colors;
            return this;
        }

        public Builder setIsChecked(boolean checked) {
            item.checked = checked;
            return this;
        }

        public Builder setIsEnable(boolean enable) {
            item.enable = enable;
            return this;
        }

        public PopupListItem build() {
            PopupListItem built = new PopupListItem(item.title, item.enable);
            built.checked = item.checked;
            built.icon = item.icon;
            built.iconId = item.iconId;
            built.forceTint = item.forceTint;
            built.titleColorList = item.titleColorList;
            return built;
        }
    }
}
