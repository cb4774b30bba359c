package com.nearme.note.view;

import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment;

/**
 * The bottom sheet that the app's panels show in.
 */
public class NoteCOUIBottomSheetDialogFragment extends COUIBottomSheetDialogFragment {
}
