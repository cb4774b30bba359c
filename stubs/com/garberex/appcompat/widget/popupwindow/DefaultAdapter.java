/*
 * Stand-in for the vendor UI toolkit's popup list adapter (outside code that can't be had): one row per
 * PopupListItem (icon, title, check mark; disabled rows greyed).
 */
package com.garberex.appcompat.widget.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garberex.appcompat.poplist.PopupListItem;

import java.util.List;

/**
 * Draws each row as a reused or new TextView: title coloured from the item's colour list, else
 * black or grey by enabled state; icon from the item or its resource id, given 20dp bounds when
 * empty; activated while checked.
 */
public class DefaultAdapter extends BaseAdapter {
    private final Context context;
    private final List<PopupListItem> items;

    public DefaultAdapter(Context context, List<PopupListItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public PopupListItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return items.get(position).isEnable();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        PopupListItem item = items.get(position);
        int pad = (int) (context.getResources().getDisplayMetrics().density * 16);
        view.setPadding(pad, pad / 2, pad, pad / 2);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setText(item.getTitle());
        if (item.getTitleColorList() != null) {
            view.setTextColor(item.getTitleColorList());
        } else {
            view.setTextColor(item.isEnable() ? Color.BLACK : Color.GRAY);
        }
        Drawable icon = item.getIcon();
        if (icon == null && item.getIconId() != 0) {
            icon = ContextCompat.getDrawable(context, item.getIconId());
        }
        if (icon != null && icon.getBounds().isEmpty()) {
            int size = (int) (context.getResources().getDisplayMetrics().density * 20);
            icon.setBounds(0, 0, size, size);
        }
        view.setCompoundDrawablesRelative(icon, null, null, null);
        view.setCompoundDrawablePadding(pad / 2);
        view.setActivated(item.isChecked());
        return view;
    }
}
