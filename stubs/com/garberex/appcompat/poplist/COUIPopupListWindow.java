/*
 * Stand-in for the vendor UI toolkit's popup list (outside code that can't be had): a PopupWindow
 * holding a ListView of PopupListItem rows (DefaultAdapter).
 */
package com.garberex.appcompat.poplist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garberex.appcompat.widget.popupwindow.DefaultAdapter;

import java.util.ArrayList;
import java.util.List;

public class COUIPopupListWindow extends COUIPopupWindow {
    private final Context context;
    private final ListView listView;
    private final List<PopupListItem> items = new ArrayList<>();
    private final DefaultAdapter adapter;
    private AdapterView.OnItemClickListener onItemClickListener;
    private int offsetLeft;
    private int offsetTop;
    private int offsetRight;
    private int offsetBottom;
    private boolean useBackgroundBlur;

    public COUIPopupListWindow(Context context) {
        super(context);
        this.context = context;
        listView = new ListView(context);
        adapter = new DefaultAdapter(context, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(parent, view, position, id);
            }
        });
        setContentView(listView);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setWidth((int) (context.getResources().getDisplayMetrics().density * 200));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
    }

    public void setItemList(List<PopupListItem> itemList) {
        items.clear();
        if (itemList != null) {
            items.addAll(itemList);
        }
        adapter.notifyDataSetChanged();
    }

    public List<PopupListItem> getItemList() {
        return items;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /** Margins kept between the popup and the anchor's edges; left and top shift where it opens. */
    public void setOffset(int left, int top, int right, int bottom) {
        offsetLeft = left;
        offsetTop = top;
        offsetRight = right;
        offsetBottom = bottom;
    }

    public void setUseBackgroundBlur(boolean use) {
        useBackgroundBlur = use;
    }

    public ListView getListView() {
        return listView;
    }

    public void show(View anchor) {
        showAsDropDown(anchor, -offsetLeft, -offsetTop, Gravity.START);
    }

    public void show(View anchor, boolean inAnchorCenter) {
        if (inAnchorCenter) {
            show(anchor, anchor.getWidth() / 2, anchor.getHeight() / 2);
        } else {
            show(anchor);
        }
    }

    /** Opens the popup at the point (x, y) inside the anchor. */
    public void show(View anchor, int x, int y) {
        showAsDropDown(anchor, x, y - anchor.getHeight(), Gravity.START);
    }
}
