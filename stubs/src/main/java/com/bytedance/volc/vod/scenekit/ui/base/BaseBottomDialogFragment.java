/*
 * Stand-in for the video scene kit's bottom dialog: a DialogFragment whose dialog is a material
 * BottomSheetDialog holding the layout of getLayoutResId(); the sheet itself is left transparent so the
 * layout's own background shows.
 */
package com.bytedance.volc.vod.scenekit.ui.base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public abstract class BaseBottomDialogFragment extends DialogFragment {
    private View mClearedSheet;

    protected abstract int getLayoutResId();

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new BottomSheetDialog(requireContext(), getTheme());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        View view = getView();
        if (view == null || !(view.getParent() instanceof View)) return;
        View sheet = (View) view.getParent();
        if (sheet == mClearedSheet) return;
        mClearedSheet = sheet;
        sheet.setBackground(null);
        // The sheet behaviour sets its own background at the first layout; take it off again.
        sheet.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            if (v.getBackground() != null) v.setBackground(null);
        });
    }
}
