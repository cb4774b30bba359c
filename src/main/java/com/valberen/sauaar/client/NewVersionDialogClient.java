/*
 * Builds the self-update agent's UI: a panel handle and a new-version dialog whose alert is
 * created up front with the COUI theme and a fixed title, with its text fields left for the caller
 * to fill.
 */
package com.valberen.sauaar.client;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;

import com.garberex.appcompat.dialog.COUIAlertDialogBuilder;
import com.garberex.appcompat.theme.COUIThemeOverlay;
import com.oplus.sauaar.R;
import com.valberen.sau.common.client.SauSelfUpdateAgent;
import com.valberen.sauaar.dialog.NewVersionDialog;
import com.valberen.sauaar.dialog.SauDialogHandle;

public final class NewVersionDialogClient extends SauSelfUpdateAgent {

    @Override
    public final SauDialogHandle createPanel(Context context) {
        return new SauDialogHandle(context, 1);
    }

    @Override
    public final NewVersionDialog createDialog(Context context) {
        NewVersionDialog newVersionDialog = new NewVersionDialog();
        // Text fields start empty, not null, until the caller sets real values.
        newVersionDialog.versionName = "";
        newVersionDialog.sizeText = "";
        newVersionDialog.descriptionText = "";
        newVersionDialog.buttonText = "";
        newVersionDialog.context = context;
        Context themeWrapper = new ContextThemeWrapper(newVersionDialog.context, R.style.Theme_COUI_Main);
        // Overlays are applied first so the builder is created from the overlaid theme.
        COUIThemeOverlay.getInstance().applyThemeOverlays(themeWrapper);
        // A nonzero inherited themeId selects that theme for the builder; zero keeps the builder's
        // default.
        if (themeId != 0) {
            newVersionDialog.builder = new COUIAlertDialogBuilder(themeWrapper, themeId);
        } else {
            newVersionDialog.builder = new COUIAlertDialogBuilder(themeWrapper);
        }
        AlertDialog create = newVersionDialog.builder.setTitle(R.string.sau_dialog_new_version).create();
        newVersionDialog.alertDialog = create;
        // The same dialog is stored in both fields, so code reading either one sees a single
        // instance.
        newVersionDialog.dialog = create;
        return newVersionDialog;
    }

}
