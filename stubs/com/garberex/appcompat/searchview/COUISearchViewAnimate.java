/*
 * Stand-in for the vendor UI toolkit's animated search view (outside code that can't be had): a row of
 * androidx's SearchView and a cancel button, shown over the toolbar it is put behind.
 */
package com.garberex.appcompat.searchview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.oplus.note.R;

import java.util.ArrayList;
import java.util.List;

public class COUISearchViewAnimate extends LinearLayout {
    public interface OnCancelButtonClickListener {
        boolean onClickCancel();
    }

    private final SearchView searchView;
    private final Button cancelButton;
    private final List<OnCancelButtonClickListener> cancelListeners = new ArrayList<>();
    private Toolbar toolbar;
    private MenuItem menuItem;

    public COUISearchViewAnimate(Context context) {
        this(context, null);
    }

    public COUISearchViewAnimate(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        searchView = new SearchView(context);
        addView(searchView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        cancelButton = new Button(context, null, android.R.attr.borderlessButtonStyle);
        cancelButton.setId(R.id.animated_cancel_button);
        cancelButton.setText(android.R.string.cancel);
        cancelButton.setOnClickListener(v -> {
            for (OnCancelButtonClickListener l : new ArrayList<>(cancelListeners)) {
                l.onClickCancel();
            }
        });
        addView(cancelButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public SearchView getSearchView() {
        return searchView;
    }

    public void addOnCancelButtonClickListener(OnCancelButtonClickListener listener) {
        cancelListeners.add(listener);
    }

    public void setAtBehindToolBar(Toolbar toolbar, int gravity, MenuItem menuItem) {
        this.toolbar = toolbar;
        this.menuItem = menuItem;
    }

    /** Shows the search row in place of the toolbar's content and focuses the query field. */
    public void showInToolBar() {
        setVisibility(VISIBLE);
        if (menuItem != null) {
            menuItem.expandActionView();
        }
        searchView.setIconified(false);
        searchView.requestFocus();
    }

    public void hideInToolBar() {
        searchView.clearFocus();
        if (menuItem != null) {
            menuItem.collapseActionView();
        }
        if (toolbar == null) {
            setVisibility(GONE);
        }
    }
}
