/*
 * Stand-in for the vendor UI toolkit's action menu item view (outside code that can't be had): androidx's
 * ActionMenuItemView that takes the id of its menu item, so a toolbar's item views are found by the item
 * ids. res/layout/abc_action_menu_item_layout.xml makes toolbars use it.
 */
package com.garberex.appcompat.toolbar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.view.menu.MenuItemImpl;

public class COUIActionMenuItemView extends ActionMenuItemView {
    public COUIActionMenuItemView(Context context) {
        super(context);
    }

    public COUIActionMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUIActionMenuItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initialize(MenuItemImpl itemData, int menuType) {
        super.initialize(itemData, menuType);
        setId(itemData.getItemId());
    }
}
