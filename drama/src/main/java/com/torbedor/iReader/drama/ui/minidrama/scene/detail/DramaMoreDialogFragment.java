/*
 * Shows a bottom sheet where the viewer picks a playback speed from six fixed options and a
 * quality from a list passed in through the fragment arguments. Either choice is saved in
 * DramaMainSave, restyled as selected, logged through SensorManager and pushed to the active
 * DramaDetailViewModel, and then the sheet closes. Speed rows come from the layout, while quality
 * rows are built at runtime from parallel arrays of values and labels. A static listener receives
 * the sheet's visible height while it slides, when it changes state and once after first layout,
 * and the theme is reapplied on configuration changes.
 */
package com.torbedor.iReader.drama.ui.minidrama.scene.detail;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bytedance.volc.vod.scenekit.data.model.VideoItem;
import com.bytedance.volc.vod.scenekit.ui.base.BaseBottomDialogFragment;
import com.bytedance.volc.vod.scenekit.ui.widgets.adatper.Item;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.torbedor.iReader.drama.R;
import com.torbedor.iReader.drama.data.remote.model.base.BaseVideo;
import com.torbedor.iReader.drama.data.remote.model.drama.DramaInfo;
import com.torbedor.iReader.drama.data.remote.model.drama.EpisodeVideo;
import com.torbedor.iReader.drama.ui.minidrama.data.business.model.DramaItem;
import com.torbedor.iReader.drama.ui.minidrama.scene.mmkv.DramaMainSave;
import com.torbedor.iReader.drama.utils.SensorManager;
import com.torbedor.iReader.theme.loader.ThemeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多底部弹窗 Fragment
 * 包含速度选择 + 清晰度
 */
public class DramaMoreDialogFragment extends BaseBottomDialogFragment {

    /**
     * Receives the bottom sheet's visible height in pixels and its BottomSheetBehavior state
     * codes.
     */
    public interface OnSlideListener {
        void onSlide(int visibleHeight);

        void onStateChanged(int newState);
    }

    /**
     * The value and label arrays are parallel, so the label at index i belongs to the value at
     * index i.
     */
    private static final String ARG_QUALITY_RES_LIST = "arg_quality_res_list";
    private static final String ARG_QUALITY_DESC_LIST = "arg_quality_desc_list";
    private static final String ARG_CURRENT_QUALITY_RES = "arg_current_quality_res";

    /**
     * Paired by index with SPEED_VIEW_IDS, so the view found for R.id.speed_150 selects 1.5f.
     */
    private static final float[] SPEED_VALUES = {0.75f, 1.0f, 1.25f, 1.5f, 1.75f, 2.0f};
    private static final int[] SPEED_VIEW_IDS = {
            R.id.speed_075, R.id.speed_100, R.id.speed_125,
            R.id.speed_150, R.id.speed_175, R.id.speed_200
    };

    /**
     * Static so a caller can register it before any instance exists; onDestroyView resets it to
     * null, so it must be set again for each dialog shown.
     */
    @Nullable
    private static OnSlideListener sSlideListener;

    /**
     * Holds the generated quality rows; each row's tag carries its Integer quality value for
     * matching in updateQualitySelection.
     */
    private final List<TextView> mSpeedViews = new ArrayList<>();
    private final List<TextView> mQualityViews = new ArrayList<>();
    private View mViewLine;
    private TextView mSpeedTitle;
    private TextView mQualityTitle;
    private View mSpeedGroup;
    private LinearLayout mQualityGroup;
    /**
     * Read by applyOptionStyle on every restyle, so it has to be set before the selection is
     * refreshed.
     */
    private boolean mDarkTheme;
    /**
     * Translates the sheet offset into a pixel height through calcVisibleHeight instead of passing
     * the raw slideOffset fraction.
     */
    private final BottomSheetBehavior.BottomSheetCallback mSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            if (sSlideListener != null) {
                sSlideListener.onSlide(calcVisibleHeight(bottomSheet));
            }
        }

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (sSlideListener != null) {
                sSlideListener.onStateChanged(newState);
                // Also reports the height after each state change, so the listener gets a value
                // when the sheet settles as well as while it moves.
                sSlideListener.onSlide(calcVisibleHeight(bottomSheet));
            }
        }
    };

    /**
     * Selected options get the primary color, bold text and a themed highlight drawable; the
     * others get the secondary color and normal weight.
     */
    private void applyOptionStyle(TextView textView, boolean selected) {
        int selectedTextColor = mDarkTheme
                ? ContextCompat.getColor(textView.getContext(), R.color.vevod_episode_dialog_text_primary_dark)
                : ContextCompat.getColor(textView.getContext(), R.color.vevod_black_90);
        int normalTextColor = mDarkTheme
                ? ContextCompat.getColor(textView.getContext(), R.color.vevod_episode_dialog_text_secondary_dark)
                : ContextCompat.getColor(textView.getContext(), R.color.vevod_black_40);
        textView.setTextColor(selected ? selectedTextColor : normalTextColor);
        textView.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        // A null background clears the highlight left by an earlier selection.
        textView.setBackground(selected
                ? ContextCompat.getDrawable(
                textView.getContext(),
                mDarkTheme
                        ? R.drawable.vevod_mini_drama_more_dialog_option_selected_bg_dark
                        : R.drawable.vevod_mini_drama_more_dialog_option_selected_bg
        )
                : null
        );
    }

    private void applyTheme(boolean darkTheme) {
        // Stored before the null-view check so options styled later still use the right theme even
        // if no view exists yet.
        mDarkTheme = darkTheme;
        View root = getView();
        if (root == null) {
            return;
        }
        root.setBackground(ContextCompat.getDrawable(
                requireContext(),
                darkTheme ? R.drawable.vevod_mini_drama_episode_select_dialog_bg_dark : R.drawable.vevod_mini_drama_episode_select_dialog_bg
        ));
        if (mViewLine != null) {
            mViewLine.setBackground(ContextCompat.getDrawable(
                    requireContext(),
                    darkTheme ? R.drawable.vevod_bg_drama_dialog_line_dark : R.drawable.vevod_bg_drama_dialog_line)
            );
        }

        int textColor = darkTheme
                ? ContextCompat.getColor(requireContext(), R.color.vevod_episode_dialog_text_primary_dark)
                : ContextCompat.getColor(requireContext(), R.color.vevod_black_90);
        if (mSpeedTitle != null) {
            mSpeedTitle.setTextColor(textColor);
        }
        if (mQualityTitle != null) {
            mQualityTitle.setTextColor(textColor);
        }
        int optionBgRes = darkTheme
                ? R.drawable.vevod_mini_drama_more_dialog_option_group_bg_dark
                : R.drawable.vevod_mini_drama_more_dialog_option_group_bg;
        if (mSpeedGroup != null) {
            mSpeedGroup.setBackground(ContextCompat.getDrawable(requireContext(), optionBgRes));
        }
        if (mQualityGroup != null) {
            mQualityGroup.setBackground(ContextCompat.getDrawable(requireContext(), optionBgRes));
        }
        // Re-running both selections restyles every option with the new theme colors while keeping
        // the current highlight.
        updateSpeedSelection(DramaMainSave.INSTANCE.getGlobalSpeed());
        updateQualitySelection(getEffectiveQualityRes());
    }

    /**
     * Distance from the sheet's top edge to the bottom of its parent, for example a 2000 px parent
     * with the sheet top at 1400 gives 600 px visible.
     */
    private static int calcVisibleHeight(@NonNull View sheetView) {
        View parent = (View) sheetView.getParent();
        return parent.getHeight() - sheetView.getTop();
    }

    private int dp2px(float dp) {
        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel, for example 28 dp at density
        // 2.625 gives 73.5 + 0.5 = 74.
        return (int) (dp * density + 0.5f);
    }

    /**
     * Returns 0 when no quality list was given; otherwise the saved global value if it appears in
     * the list, else the value passed to newInstance.
     */
    private int getEffectiveQualityRes() {
        Bundle args = getArguments();
        int[] resList = args != null ? args.getIntArray(ARG_QUALITY_RES_LIST) : null;
        if (resList == null || resList.length == 0) {
            return 0;
        }
        int globalQualityRes = DramaMainSave.INSTANCE.getGlobalQualityRes();
        // A saved value of 0 or below counts as unset, so the value passed to newInstance is used
        // instead.
        if (globalQualityRes <= 0) {
            globalQualityRes = args.getInt(ARG_CURRENT_QUALITY_RES, 0);
        }
        boolean contains = false;
        if (globalQualityRes > 0) {
            for (int res : resList) {
                if (res == globalQualityRes) {
                    contains = true;
                    break;
                }
            }
            // For example with a list of {3, 5}, a saved 4 is not found and the passed value is
            // returned; that fallback is not itself checked against the list.
            if (!contains) {
                globalQualityRes = args.getInt(ARG_CURRENT_QUALITY_RES, 0);
            }
        }
        return globalQualityRes;
    }

    private void initQualityViews() {
        // Both the list and the container are cleared first so a rebuild from updateQualityList
        // does not leave the old rows behind.
        mQualityViews.clear();
        if (mQualityGroup == null) {
            return;
        }
        mQualityGroup.removeAllViews();

        Bundle args = getArguments();
        int[] resList = args != null ? args.getIntArray(ARG_QUALITY_RES_LIST) : null;
        String[] descList = args != null ? args.getStringArray(ARG_QUALITY_DESC_LIST) : null;
        // Without the label array no rows are built at all, even if the value array is present.
        if (resList == null || descList == null || resList.length == 0) {
            return;
        }

        int currentRes = args.getInt(ARG_CURRENT_QUALITY_RES, 0);
        if (currentRes > 0) {
            boolean contains = false;
            for (int res : resList) {
                if (res == currentRes) {
                    contains = true;
                    break;
                }
            }
            if (!contains) {
                currentRes = args.getInt(ARG_CURRENT_QUALITY_RES, 0);
            }
        }

        for (int i = 0; i < resList.length; i++) {
            int res = resList[i];
            // When the label array is shorter than the value array, the number itself is shown as
            // the label.
            String text = i < descList.length ? descList[i] : String.valueOf(res);
            TextView tv = new TextView(requireContext());
            // Zero width with weight 1 gives every row an equal share of the container width, at a
            // fixed height of 28 dp.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    0,
                    dp2px(28),
                    1.0f
            );
            tv.setLayoutParams(lp);
            tv.setGravity(android.view.Gravity.CENTER);
            tv.setText(text);
            tv.setTextSize(12);
            // The tag lets updateQualitySelection match a row to a quality value without keeping a
            // separate index.
            tv.setTag(res);
            tv.setOnClickListener(v -> onQualityClick(tv, res));
            mQualityGroup.addView(tv);
            mQualityViews.add(tv);
        }

        // The highlight follows the saved global choice, as applyTheme picks it.
        updateQualitySelection(getEffectiveQualityRes());
    }

    /**
     * Null arrays are left out of the bundle, so the getters return null and no quality rows are
     * built; the current quality is always stored.
     */
    public static DramaMoreDialogFragment newInstance(
            @Nullable int[] qualityResList,
            @Nullable String[] qualityDescList,
            int currentQualityRes) {
        DramaMoreDialogFragment fragment = new DramaMoreDialogFragment();
        Bundle bundle = new Bundle();
        if (qualityResList != null) {
            bundle.putIntArray(ARG_QUALITY_RES_LIST, qualityResList);
        }
        if (qualityDescList != null) {
            bundle.putStringArray(ARG_QUALITY_DESC_LIST, qualityDescList);
        }
        bundle.putInt(ARG_CURRENT_QUALITY_RES, currentQualityRes);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Saves before notifying the view model and restyles before dismissing, so the global value is
     * already current when the player reacts.
     */
    private void onQualityClick(TextView view, int qualityRes) {
        DramaMainSave.INSTANCE.setGlobalQualityRes(qualityRes);
        updateQualitySelection(qualityRes);
        sensorClickPlayContent("set", view.getText().toString());
        DramaDetailViewModel activeInstance = DramaDetailViewModel.getActiveInstance();
        if (activeInstance != null) {
            activeInstance.onQualityChanged(qualityRes);
        }
        dismiss();
    }

    private void onSpeedClick(TextView view) {
        // The clicked view's position in mSpeedViews picks the speed; a view not found in the list
        // does nothing.
        int index = mSpeedViews.indexOf(view);
        if (index < 0 || index >= SPEED_VALUES.length) {
            return;
        }
        float speed = SPEED_VALUES[index];
        DramaMainSave.INSTANCE.setGlobalSpeed(speed);
        updateSpeedSelection(speed);
        sensorClickPlayContent("set", view.getText().toString());
        DramaDetailViewModel activeInstance = DramaDetailViewModel.getActiveInstance();
        if (activeInstance != null) {
            activeInstance.onSpeedChanged(speed);
        }
        dismiss();
    }

    /**
     * Sends an analytics event with the drama title, drama id, video id and episode number, using
     * "" and 0 where the data is missing, and sends nothing without an active view model or
     * current drama item.
     */
    private void sensorClickPlayContent(String actionName, String label) {
        DramaDetailViewModel activeInstance = DramaDetailViewModel.getActiveInstance();
        if (activeInstance == null) {
            return;
        }
        DramaItem detail = activeInstance.getCurrentDramaItem();
        if (detail == null) {
            return;
        }
        String dramaTitle = "";
        String dramaId = "";
        DramaInfo dramaInfo = detail.dramaInfo;
        if (dramaInfo != null) {
            dramaTitle = dramaInfo.dramaTitle != null ? dramaInfo.dramaTitle : "";
            dramaId = dramaInfo.dramaId != null ? dramaInfo.dramaId : "";
        }
        String vid = "";
        int episodeNumber = 0;
        Item currentItem = detail.currentItem;
        // Only a VideoItem carries a video id and episode number; any other item leaves both at
        // their defaults.
        if (currentItem instanceof VideoItem) {
            VideoItem videoItem = (VideoItem) currentItem;
            vid = videoItem.getVid() != null ? videoItem.getVid() : "";
            EpisodeVideo episodeVideo = (EpisodeVideo) BaseVideo.get(videoItem);
            if (episodeVideo != null) {
                episodeNumber = EpisodeVideo.getEpisodeNumber(episodeVideo);
            }
        }
        SensorManager.INSTANCE.click_play_content(actionName, dramaTitle, dramaId, vid, episodeNumber, label, null);
    }

    public static void setOnSlideListener(@Nullable OnSlideListener listener) {
        sSlideListener = listener;
    }

    /**
     * Exactly one row is highlighted when the value is in the list; a value of 0 or one that is
     * not listed leaves every row unselected.
     */
    private void updateQualitySelection(int qualityRes) {
        for (TextView item : mQualityViews) {
            Object tag = item.getTag();
            boolean selected = tag instanceof Integer && ((Integer) tag) == qualityRes;
            applyOptionStyle(item, selected);
        }
    }

    private void updateSpeedSelection(float globalSpeed) {
        for (int i = 0; i < mSpeedViews.size(); i++) {
            TextView item = mSpeedViews.get(i);
            // The float comparison is exact, so only a saved speed equal to one of SPEED_VALUES
            // highlights a row.
            boolean selected = i < SPEED_VALUES.length && SPEED_VALUES[i] == globalSpeed;
            applyOptionStyle(item, selected);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.vevod_mini_drama_more_dialog_fragment;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Restyles the existing views in place rather than recreating them when the system theme
        // changes.
        applyTheme(ThemeManager.getInstance().isDarkTheme());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the static listener so it does not outlive this dialog's views.
        setOnSlideListener(null);
        DramaDetailViewModel activeInstance = DramaDetailViewModel.getActiveInstance();
        if (activeInstance != null) {
            activeInstance.onMoreDialogDismissed();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The callback can only be attached once a BottomSheetDialog exists, which is after the
        // view is created.
        if (getDialog() instanceof BottomSheetDialog) {
            BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
            dialog.getBehavior().addBottomSheetCallback(mSheetCallback);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewLine = view.findViewById(R.id.view_line);
        mSpeedTitle = view.findViewById(R.id.speedTitle);
        mQualityTitle = view.findViewById(R.id.qualityTitle);
        mSpeedGroup = view.findViewById(R.id.speedGroup);

        // Cleared before filling so a recreated view does not keep views from the old layout.
        mSpeedViews.clear();
        for (int viewId : SPEED_VIEW_IDS) {
            TextView tv = view.findViewById(viewId);
            if (tv != null) {
                mSpeedViews.add(tv);
                tv.setOnClickListener(v -> onSpeedClick(tv));
            }
        }
        // Styled here with the theme from before applyTheme runs; applyTheme below restyles it
        // with the current theme.
        updateSpeedSelection(DramaMainSave.INSTANCE.getGlobalSpeed());

        mQualityGroup = view.findViewById(R.id.qualityGroup);
        initQualityViews();
        // Runs after initQualityViews so the generated quality rows exist and receive the theme
        // too.
        applyTheme(ThemeManager.getInstance().isDarkTheme());

        // Posted so the height is read after layout; before layout getHeight returns 0.
        view.post(() -> {
            if (sSlideListener != null) {
                sSlideListener.onSlide(view.getHeight());
            }
        });
    }

    /**
     * Stores the new arrays in the arguments so a view created later builds from them.
     */
    public void updateQualityList(int[] qualityResList, String[] qualityDescList) {
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
        }
        args.putIntArray(ARG_QUALITY_RES_LIST, qualityResList);
        args.putStringArray(ARG_QUALITY_DESC_LIST, qualityDescList);
        setArguments(args);
        // Rows are rebuilt right away only when the fragment is added and its container exists;
        // otherwise onViewCreated builds them from the updated arguments.
        if (isAdded() && mQualityGroup != null) {
            initQualityViews();
        }
    }
}
