/*
 * Item click listener for a COUIPopupListWindow that holds the popup's surroundings: the cluster
 * array, item list, context, folder id, expand flag, Web instance and the window itself. Each
 * click passes these seven values, plus the adapter view, clicked view, position and id, to
 * Web.onPopupItemClick, so this class keeps no state of its own beyond them.
 */
package com.nearme.note.util;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.garberex.appcompat.poplist.COUIPopupListWindow;

import java.util.ArrayList;
import java.util.List;

public final class PopupItemClickListener implements AdapterView.OnItemClickListener {
    public final String[] clusterArray;
    public final Context context;
    public final String folderId;
    public final boolean isExpand;
    public final List itemList;
    public final COUIPopupListWindow popupWindow;
    public final Web web;

    public PopupItemClickListener(String[] clusterArray, ArrayList itemList, Context context, String folderId, boolean isExpand, Web web, COUIPopupListWindow popupWindow) {
        this.clusterArray = clusterArray;
        this.itemList = itemList;
        this.context = context;
        this.folderId = folderId;
        this.isExpand = isExpand;
        this.web = web;
        this.popupWindow = popupWindow;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Web.onPopupItemClick(this.clusterArray, this.itemList, this.context, this.folderId, this.isExpand, this.web, this.popupWindow, adapterView, view, position, id);
    }
}
