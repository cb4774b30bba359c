/*
 * Stand-in for the vendor UI toolkit's bottom sheet dialog fragment (outside code that can't be had):
 * Material's BottomSheetDialogFragment that hosts a main COUIPanelFragment, and panels put over it.
 */
package com.garberex.appcompat.panel;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.oplus.note.R;

public class COUIBottomSheetDialogFragment extends BottomSheetDialogFragment {
    private COUIPanelFragment mainPanelFragment;
    private boolean showInMaxHeight = true;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new COUIBottomSheetDialog(requireContext(), getTheme());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout panelContainer = new FrameLayout(inflater.getContext());
        panelContainer.setId(R.id.first_panel_container);
        panelContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return panelContainer;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState == null && mainPanelFragment != null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.first_panel_container, mainPanelFragment)
                    .commitNow();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (showInMaxHeight && dialog instanceof COUIBottomSheetDialog) {
            ((COUIBottomSheetDialog) dialog).getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        Fragment current = getChildFragmentManager().findFragmentById(R.id.first_panel_container);
        if (current instanceof COUIPanelFragment) {
            showPanel((COUIPanelFragment) current, current == mainPanelFragment);
        }
    }

    /** Hands the dialog's keys to the panel shown, then tells it it shows. */
    private void showPanel(COUIPanelFragment panel, boolean isFirstPanel) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setOnKeyListener(panel.getDialogOnKeyListener());
        }
        panel.onShow(isFirstPanel);
    }

    public void setMainPanelFragment(COUIPanelFragment panelFragment) {
        mainPanelFragment = panelFragment;
    }

    public void setIsShowInMaxHeight(boolean isShowInMaxHeight) {
        showInMaxHeight = isShowInMaxHeight;
    }

    public void setHeight(int height) {
        this.height = height;
        View view = getView();
        if (view != null) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.height = height;
            view.setLayoutParams(lp);
        }
    }

    /** Shows another panel over the current one; backToFirstPanel returns to the main panel. */
    public void replacePanelFragment(COUIPanelFragment panelFragment) {
        getChildFragmentManager().beginTransaction()
                .replace(R.id.first_panel_container, panelFragment)
                .addToBackStack(null)
                .commit();
        getChildFragmentManager().executePendingTransactions();
        showPanel(panelFragment, false);
    }

    public void backToFirstPanel() {
        FragmentManager fm = getChildFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        Fragment current = fm.findFragmentById(R.id.first_panel_container);
        if (current instanceof COUIPanelFragment) {
            showPanel((COUIPanelFragment) current, true);
        }
    }
}
