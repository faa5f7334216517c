/*
 * Shows a text block that stays cut to a set number of lines with a trailing inline icon until
 * tapped, then grows to show every line. The first child must be a TextView; onFinishInflate adds
 * a separate arrow ImageView that appears after the last line while expanded. setText,
 * onThemeChanged and a finished toggle set mRelayout. The next onMeasure then measures the text
 * with no line limit, records the expanded and collapsed heights and, when collapsed, builds a
 * cached truncated spannable ending in an ImageSpanBaseLine. onClick flips mCollapsed and either
 * sets the target height at once or animates the layout height through ExpandCollapseAnimation.
 */
package com.torbedor.iReader.drama.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.iReader.drama.R;
import com.torbedor.iReader.drama.ui.shortdrama.ShortDramaUtilKt;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

@SuppressWarnings("unused")
public class ExpandableTextViewLayout extends FrameLayout implements View.OnClickListener, OnThemeChangedListener {

    private static final int MAX_COLLAPSED_LINES = 8;
    private static final int DEFAULT_ANIM_DURATION = 100;
    private static final float DEFAULT_ANIM_ALPHA_START = 0.7f;
    /**
     * The value -1 means no collapsed icon resource was given; onMeasure then falls back to an end
     * ellipsis instead of the inline icon.
     */
    private static final int DEFAULT_COLLAPSED_ICON = -1;
    /**
     * The value -1 means no icon width or height was configured, so ImageSpanBaseLine sizes the
     * icon from the text glyph instead.
     */
    private static final int DEFAULT_COLLAPSED_ICON_DIMEN = -1;

    /**
     * This is child 0, assigned in findViews; it stays null if the view was never inflated, so
     * setText needs inflation first.
     */
    protected TextView mTv;
    /**
     * The arrow is created in code and shown only while expanded; its visibility changes when the
     * animation ends.
     */
    private ImageView mCollapseIv;
    /**
     * onMeasure runs its full text-measuring path only while this is true, and clears it at the
     * start of that path.
     */
    private boolean mRelayout;
    /**
     * Starts collapsed; onClick flips it before computing the target height, so listeners receive
     * the new state as !mCollapsed.
     */
    private boolean mCollapsed = true;
    /**
     * Stays true from a click until the animation ends; it blocks child touches and keeps
     * onMeasure from reapplying the line limit mid-animation.
     */
    private boolean mAnimating;
    private int mMaxCollapsedLines;
    /**
     * The layout height measured while collapsed; it is the end height of the collapse animation.
     */
    private int mCollapsedHeight;
    /**
     * The full height of all text lines plus compound padding, plus one extra line height when the
     * arrow will wrap below the last line.
     */
    private int mTextHeightWithMaxLines;
    private int mAnimationDuration;
    private float mAnimAlphaStart;
    private boolean mShowEllipsize;
    /**
     * A null value means the collapsed text must be rebuilt on the next relayout measure.
     */
    private SpannableStringBuilder mCollapsedSpannable;
    private int mCollapsedIcon;
    private int mCollapsedIconWidth;
    private int mCollapsedIconHeight;
    private String mEllipsize = "...";
    private ImageSpanBaseLine mImageSpanBaseLine;
    /**
     * Keeps the untruncated text so expanding can restore it after the collapsed spannable
     * replaced the TextView's text.
     */
    private String mTvText;
    public String mPosition;
    private OnExpandStateChangeListener mListener;
    private int mDarkColor;
    private int mTextColor;
    /**
     * These two spaces are subtracted from a layout height to get the TextView's max height; the
     * post after a collapsed measure sets both.
     */
    private int mMoreLayoutHeight;
    private int mMarginBetweenTxtAndBottom;
    private boolean mIsHandleEvent;

    public ExpandableTextViewLayout(Context context) {
        this(context, null);
    }

    public ExpandableTextViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    @TargetApi(11)
    public ExpandableTextViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @TargetApi(21)
    public ExpandableTextViewLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    /**
     * From API 11 the alpha is set directly; older devices get a zero-length AlphaAnimation that
     * holds the value through fillAfter.
     */
    private void applyAlphaAnimationForTextView(float alpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mTv.setAlpha(alpha);
        } else {
            AlphaAnimation alphaAnimation = new AlphaAnimation(alpha, alpha);
            alphaAnimation.setDuration(0);
            alphaAnimation.setFillAfter(true);
            mTv.startAnimation(alphaAnimation);
        }
    }

    /**
     * Both the TextView and the arrow use this as their click listener, so tapping either one
     * toggles the state.
     */
    private void findViews() {
        mTv = (TextView) getChildAt(0);
        mTv.setOnClickListener(this);
        mCollapseIv = new ImageView(getContext());
        // The arrow is hidden from accessibility; the toggle announcements and content
        // descriptions carry the state instead.
        mCollapseIv.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        Drawable drawable = ThemeManager.getInstance().getDrawable(R.drawable.ic_public_arrow_up);
        mCollapseIv.setBackgroundDrawable(drawable);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mCollapseIv.setVisibility(View.GONE);
        addView(mCollapseIv, params);
        mCollapseIv.setOnClickListener(this);
    }

    /**
     * Free space between the widest line and the last measured line.
     */
    private int getCollapsedIconOffset(boolean fullText) {
        // lineWidth keeps the width of the last line scanned. Example: widths 300, 280 and 120
        // give a maximum of 300, and 300 - 120 = 180 free. With no lines both stay 0 and the
        // result is 0.
        int lineWidth = 0;
        int maxLineWidth = 0;
        try {
            int maxTvLineWidth = mTv.getMeasuredWidth();
            // In collapsed mode it reads exactly mMaxCollapsedLines lines; a layout with fewer
            // lines throws, and the partial values computed so far are returned.
            int realLineCount = fullText ? mTv.getLineCount() : mMaxCollapsedLines;
            for (int i = 0; i < realLineCount; i++) {
                lineWidth = (int) mTv.getLayout().getLineWidth(i);
                if (maxTvLineWidth > 0 && lineWidth > maxTvLineWidth)
                    lineWidth = maxTvLineWidth;
                if (lineWidth > maxLineWidth)
                    maxLineWidth = lineWidth;
            }
        } catch (Throwable e) {
            LOG.e(e.getMessage());
        }
        return maxLineWidth - lineWidth;
    }

    /**
     * Runs the same clamped scan but returns the widest line, which sets the arrow's right edge in
     * onLayout.
     */
    private int getMaxLineWidth(boolean fullText) {
        int maxLineWidth = 0;
        try {
            int maxTvLineWidth = mTv.getMeasuredWidth();
            int realLineCount = fullText ? mTv.getLineCount() : mMaxCollapsedLines;
            for (int i = 0; i < realLineCount; i++) {
                int lineWidth = (int) mTv.getLayout().getLineWidth(i);
                if (maxTvLineWidth > 0 && lineWidth > maxTvLineWidth)
                    lineWidth = maxTvLineWidth;
                if (lineWidth > maxLineWidth)
                    maxLineWidth = lineWidth;
            }
        } catch (Throwable e) {
            LOG.e(e.getMessage());
        }
        return maxLineWidth;
    }

    /**
     * The returned suffix is appended to truncated text; the image span covers only its final
     * character, and its measured width is the room reserved on the last line.
     */
    private String getMeasureText() {
        if (mShowEllipsize == true)
            return mEllipsize + " 阅";
        return " 阅";
    }

    /**
     * getLineTop at lineCount is the bottom of the last line, so the result is the total text
     * height plus top and bottom compound padding.
     */
    private static int getRealTextViewHeight(TextView textView) {
        return textView.getLayout().getLineTop(textView.getLineCount()) + textView.getCompoundPaddingTop()
                + textView.getCompoundPaddingBottom();
    }

    /**
     * Missing attributes fall back to the constants above; the view stays GONE until setText
     * receives non-empty text.
     */
    private void init(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandTextView);
        if (ta != null) {
            mMaxCollapsedLines = ta.getInt(R.styleable.ExpandTextView_maxCollapsedLines, MAX_COLLAPSED_LINES);
            mAnimationDuration = ta.getInt(R.styleable.ExpandTextView_animDuration, DEFAULT_ANIM_DURATION);
            mShowEllipsize = ta.getBoolean(R.styleable.ExpandTextView_showEllipsize, false);
            mAnimAlphaStart = ta.getFloat(R.styleable.ExpandTextView_animAlphaStart, DEFAULT_ANIM_ALPHA_START);
            mCollapsedIcon = ta.getResourceId(R.styleable.ExpandTextView_collapsedIcon, DEFAULT_COLLAPSED_ICON);
            mCollapsedIconWidth = ta.getDimensionPixelSize(R.styleable.ExpandTextView_collapsedIconWidth, DEFAULT_COLLAPSED_ICON_DIMEN);
            mCollapsedIconHeight = ta.getDimensionPixelSize(R.styleable.ExpandTextView_collapsedIconHeight, DEFAULT_COLLAPSED_ICON_DIMEN);

            // Both colours default to the same resource, so without attributes dark and light text
            // look alike.
            mDarkColor = ta.getColor(R.styleable.ExpandTextView_darkTextColor, getResources().getColor(R.color.short_drama_detail_desc));
            mTextColor = ta.getColor(R.styleable.ExpandTextView_textColor, getResources().getColor(R.color.short_drama_detail_desc));
            ta.recycle();
        }
        setVisibility(View.GONE);
    }

    /**
     * Returns an empty string before inflation, when mTv is still null.
     */
    public CharSequence getText() {
        if (mTv == null)
            return "";
        return mTv.getText();
    }

    @Override
    public void onClick(View view) {
        // The state is flipped first, so every branch below already works with the new state.
        mCollapsed = !mCollapsed;
        // When this check is true, the height is applied at once with no animation.
        if (ShortDramaUtilKt.deprecatedAtKitkat()) {
            if (mListener != null) {
                mListener.onExpandStateStartChanged(mTv, !mCollapsed);
            }
            int finalHeight = mCollapsedHeight;
            if (!mCollapsed) {
                // The non-text space is kept: for example, a layout of 400 with a TextView of 360,
                // full text of 900 and mMoreLayoutHeight 0 gives 400 - 360 + 900 + 0 = 940.
                finalHeight = getHeight() - mTv.getHeight() + mTextHeightWithMaxLines + mMoreLayoutHeight;
            }
            mRelayout = true;
            // The TextView's max height is the target height minus the space that sits below the
            // text.
            mTv.setMaxHeight(finalHeight - mMoreLayoutHeight - mMarginBetweenTxtAndBottom);
            getLayoutParams().height = finalHeight;
            requestLayout();
            if (mListener != null) {
                mListener.onExpandStateChanged(mTv, !mCollapsed);
            }
        } else {
            mAnimating = true;
            ExpandCollapseAnimation expandCollapseAnimation;
            if (mCollapsed) {
                // Collapsing returns to the height recorded by the last collapsed measure.
                expandCollapseAnimation = new ExpandCollapseAnimation(this, getHeight(), mCollapsedHeight);
                announceForAccessibility("已收起");
            } else {
                // Expanding uses the same target formula as the immediate path above.
                expandCollapseAnimation = new ExpandCollapseAnimation(this, getHeight(), getHeight() - mTv.getHeight() + mTextHeightWithMaxLines + mMoreLayoutHeight);
                announceForAccessibility("已展开");
            }
            expandCollapseAnimation.setFillAfter(true);
            expandCollapseAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    if (mListener != null) {
                        mListener.onExpandStateStartChanged(mTv, !mCollapsed);
                    }
                    applyAlphaAnimationForTextView(mAnimAlphaStart);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The arrow is shown only after an expand finishes. mRelayout is set so the
                    // next measure re-evaluates the text for the new state.
                    clearAnimation();
                    mAnimating = false;
                    if (mCollapsed) {
                        mCollapseIv.setVisibility(GONE);
                    } else {
                        mCollapseIv.setVisibility(VISIBLE);
                    }

                    mRelayout = true;
                    if (mListener != null) {
                        mListener.onExpandStateChanged(mTv, !mCollapsed);
                    }
                }
            });
            // Any running animation is cleared first, so the new one starts from the current
            // height.
            clearAnimation();
            startAnimation(expandCollapseAnimation);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only after inflation, so the TextView lookup and arrow creation happen
        // here.
        findViews();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Touches are intercepted during an animation, so neither child can toggle again until it
        // ends.
        return mAnimating;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mCollapseIv != null && mCollapseIv.getVisibility() == VISIBLE) {
            // getLineBounds returns the baseline of the last line, and the arrow's bottom is
            // aligned to it.
            int y = mTv.getLineBounds(mTv.getLineCount() - 1, null);
            ViewGroup.MarginLayoutParams tvLayoutParams = (ViewGroup.MarginLayoutParams) mTv.getLayoutParams();
            int lineOffset = getCollapsedIconOffset(true);
            int ivWidth = mCollapseIv.getMeasuredWidth();
            // Not enough room on the last line: place the icon one line lower
            if (lineOffset < ivWidth) {
                y = y + mTv.getLineHeight();
            }
            // The arrow's right edge lines up with the widest line. Example: widest 300, last 120
            // and arrow 40 give 180 free, which is at least 40, so it stays on the last line with
            // left = margin + 261.
            int leftMargin = tvLayoutParams.leftMargin + getMaxLineWidth(true) - ivWidth + 1;
            mCollapseIv.layout(leftMargin, y - mCollapseIv.getMeasuredHeight(), leftMargin + mCollapseIv.getMeasuredWidth(), y);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a pending relayout, or while hidden, this measures normally and keeps the
        // current text and line limit.
        if (!mRelayout || getVisibility() == View.GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        mRelayout = false;
        // The arrow is measured first because its width decides whether an extra line is reserved
        // below.
        measureChildWithMargins(mCollapseIv, widthMeasureSpec, 0, heightMeasureSpec, 0);
        if (!mCollapsed) {
            mTv.setText(mTvText);
            mTv.setContentDescription(mTv.getText() + "可收起简介");
        }
        // The line limit is lifted so getLineCount reports every line of the full text.
        mTv.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // When the text fits in the collapsed limit, nothing can toggle: the listener is told and
        // the heights are left unrecorded.
        if (mTv.getLineCount() <= mMaxCollapsedLines) {
            if (mListener != null) {
                mListener.onNoExpandState();
            }
            mTv.setClickable(false);
            return;
        }
        mTv.setClickable(true);
        mTextHeightWithMaxLines = getRealTextViewHeight(mTv);
        // This repeats onLayout's test, so the expanded height leaves room for an arrow that wraps
        // to its own line.
        if (getCollapsedIconOffset(true) < mCollapseIv.getMeasuredWidth()) {
            mTextHeightWithMaxLines = mTextHeightWithMaxLines + mTv.getLineHeight();
        }
        // The collapsed form is applied only when at rest; during an animation the max height set
        // each frame limits the text.
        if (mCollapsed && !mAnimating) {
            mTv.setMaxLines(mMaxCollapsedLines);
            if (DEFAULT_COLLAPSED_ICON == mCollapsedIcon) {
                mTv.setEllipsize(TextUtils.TruncateAt.END);
            } else {
                // The truncated spannable is built once and reused. setText and onThemeChanged
                // clear it so it is rebuilt with the new text or drawable.
                if (mCollapsedSpannable == null) {
                    Drawable drawable = ThemeManager.getInstance().getDrawable(mCollapsedIcon);
                    // top is the baseline of the last visible line, used later as the icon's y;
                    // visibleEnd is the end offset of that line.
                    int top = mTv.getLineBounds(mMaxCollapsedLines - 1, null);
                    int visibleEnd = mTv.getLayout().getLineEnd(mMaxCollapsedLines - 1);
                    CharSequence displayText = mTv.getText().subSequence(0, visibleEnd);
                    String resultText = displayText.toString().trim();
                    mTv.setText(resultText);
                    // The text is measured again with the cut text, so the collapsed offset scan
                    // reads the truncated layout.
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    int lineOffset = getCollapsedIconOffset(false);
                    float drawableWidth = mTv.getPaint().measureText(getMeasureText());
                    ViewGroup.MarginLayoutParams tvLayoutParams = (ViewGroup.MarginLayoutParams) mTv.getLayoutParams();
                    int leftMargin;
                    // This path runs when the suffix is at least as wide as the free space on the
                    // last line.
                    if (!(drawableWidth < lineOffset)) {
                        // Drop trailing characters until the suffix fits on the last line
                        int textLength = resultText.length();
                        // The scan starts at the second-to-last character. Example: free 10,
                        // suffix 30, each char 12: index len-2 gives 22, index len-3 gives 34 ≥
                        // 30, leaving 4, and the first len-3 chars are kept.
                        int index = textLength - 2;
                        for (; index >= 0; index--) {
                            lineOffset += mTv.getPaint().measureText(resultText.substring(index, index + 1));
                            if (lineOffset >= drawableWidth) {
                                lineOffset = (int) (lineOffset - drawableWidth);
                                break;
                            }
                        }
                        // If the scan reached index 0 or ran past it, the text stays as trimmed
                        // and gets no suffix or icon space.
                        if (index > 0 && index < textLength) {
                            resultText = resultText.substring(0, index) + getMeasureText();
                        }
                        // The leftover space becomes the icon's horizontal shift in
                        // ImageSpanBaseLine.
                        leftMargin = lineOffset;
                    } else {
                        // The suffix fits, so the shift is the free space left after its width.
                        leftMargin = (int) (lineOffset - drawableWidth);
                        resultText += getMeasureText();
                    }
                    mImageSpanBaseLine = new ImageSpanBaseLine(drawable, top, leftMargin);
                    mCollapsedSpannable = new SpannableStringBuilder(resultText);
                    int iconOffset = resultText.length();
                    if (iconOffset > 0) {
                        // The span replaces the drawing of the last character only; an empty
                        // result gets no span.
                        mCollapsedSpannable.setSpan(mImageSpanBaseLine, iconOffset - 1, iconOffset, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }

                mTv.setText(mCollapsedSpannable);
                String text = mTv != null ? mTv.getText().toString() : "";
                if (!TextUtils.isEmpty(text)) {
                    // The description drops the final character, which sits under the icon, and
                    // appends an expand hint.
                    mTv.setContentDescription(text.substring(0, text.length() - 1) + "展开简介");
                }
            }
        }
        // This final measure uses whichever text and line limit were just set.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mCollapsed) {
            // The space below the text is read after layout, once real heights exist;
            // mMoreLayoutHeight is always reset to 0 here.
            mTv.post(new Runnable() {
                @Override
                public void run() {
                    mMarginBetweenTxtAndBottom = getHeight() - mTv.getHeight();
                    mMoreLayoutHeight = 0;
                }
            });
            mCollapsedHeight = getMeasuredHeight();
        }
    }

    @Override
    public void onThemeChanged(boolean darkMode) {
        // The cached spannable holds the old drawable, so it is cleared and rebuilt with the next
        // relayout.
        mCollapsedSpannable = null;
        Drawable drawable = getResources().getDrawable(R.drawable.ic_public_arrow_up);
        // The colour follows Util.isDarkMode() rather than the darkMode argument.
        if (Util.isDarkMode()) {
            if (mTv != null) {
                mTv.setTextColor(mDarkColor);
            }
        } else {
            if (mTv != null) {
                mTv.setTextColor(mTextColor);
            }
        }
        mCollapseIv.setBackground(drawable);

        // The collapsed text is built again from the full text with the new drawable.
        if (mTvText != null) {
            // The full text is restored so the truncation starts from the whole string again.
            mTv.setText(mTvText);
            mRelayout = true;
        }
        requestLayout();
    }

    public void resetEvent() {
        mIsHandleEvent = false;
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        mListener = listener;
    }

    public void setPosition(String position) {
        mPosition = position;
    }

    /**
     * mTv must already exist and text must be non-null, since toString is called on it.
     */
    public void setText(CharSequence text) {
        mRelayout = true;
        // A new text needs a new collapsed spannable.
        mCollapsedSpannable = null;
        mTvText = text.toString();
        mTv.setText(text);
        mTv.setTextColor(Util.isDarkMode() ? mDarkColor : mTextColor);
        requestLayout();
        // Visibility is set last; empty text hides the layout, and onMeasure skips its relayout
        // path while hidden.
        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /**
     * Callbacks fire in order: onExpandStateStartChanged before the height changes, then
     * onExpandStateChanged after it. onNoExpandState fires on every relayout measure in which all
     * lines fit.
     */
    public interface OnExpandStateChangeListener {
        void onExpandStateChanged(TextView textView, boolean isExpanded);

        void onExpandStateStartChanged(TextView textView, boolean isExpanded);

        void onNoExpandState();
    }

    /**
     * As an inner class, it reads the outer duration, alpha start, spacing fields and mTv.
     */
    class ExpandCollapseAnimation extends Animation {
        private final View mTargetView;
        private final int mStartHeight;
        private final int mEndHeight;

        public ExpandCollapseAnimation(View v, int startHeight, int endHeight) {
            mTargetView = v;
            mStartHeight = startHeight;
            mEndHeight = endHeight;
            setDuration(mAnimationDuration);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation transformation) {
            // The height is interpolated linearly; for example, start 400, end 940 and time 0.5
            // give 400 + 540 × 0.5 = 670.
            int newHeight = (int) (mStartHeight + (mEndHeight - mStartHeight) * interpolatedTime);
            mTv.setMaxHeight(newHeight - mMoreLayoutHeight - mMarginBetweenTxtAndBottom);
            // Alpha rises from mAnimAlphaStart to 1 over the run; no alpha change is made when the
            // start is already 1.
            float alpha = mAnimAlphaStart + interpolatedTime * (1f - mAnimAlphaStart);
            if (Float.compare(mAnimAlphaStart, 1f) != 0) {
                applyAlphaAnimationForTextView(alpha);
            }
            // Setting the layout height each frame and requesting layout makes the parent resize
            // with the animation.
            mTargetView.getLayoutParams().height = newHeight;
            mTargetView.requestLayout();
        }
    }

    /**
     * The drawable is drawn at a fixed y, the last collapsed line's baseline, shifted right by the
     * leftover space instead of using ImageSpan's own alignment.
     */
    private class ImageSpanBaseLine extends ImageSpan {

        private int mBaseLineY = 0;
        private int mIconOffset = 0;

        public ImageSpanBaseLine(Drawable d, int y, int offset) {
            super(d);
            mBaseLineY = y;
            mIconOffset = offset;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Drawable drawable = getDrawable();
            Rect bounds = new Rect();
            // The icon box starts as the text bounds of the suffix's final glyph, which are
            // relative to the baseline, so the top is negative.
            paint.getTextBounds("阅", 0, 1, bounds);
            int wordWidth = bounds.right - bounds.left;
            // A configured width narrower than the glyph is centred: a glyph 40 wide with an icon
            // 20 wide is inset 10 on each side. Otherwise the width becomes Util.dipToPixel2(23).
            if (mCollapsedIconWidth != DEFAULT_COLLAPSED_ICON_DIMEN && mCollapsedIconWidth < wordWidth) {
                bounds.left += (wordWidth - mCollapsedIconWidth) / 2;
                bounds.right -= (wordWidth - mCollapsedIconWidth) / 2;
            } else {
                bounds.right = bounds.left + Util.dipToPixel2(23);
            }
            int wordHeight = bounds.bottom - bounds.top;
            // A configured height shorter than the glyph is centred vertically in the same way;
            // otherwise the glyph height is kept.
            if (mCollapsedIconHeight != DEFAULT_COLLAPSED_ICON_DIMEN && mCollapsedIconHeight < wordHeight) {
                bounds.top += (wordHeight - mCollapsedIconHeight) / 2;
                bounds.bottom -= (wordHeight - mCollapsedIconHeight) / 2;
            }
            drawable.setBounds(bounds);
            canvas.save();
            // The canvas is moved to the span's x plus the stored shift and to the stored
            // baseline, then restored so later text draws are unaffected.
            canvas.translate(x + mIconOffset, mBaseLineY);
            drawable.draw(canvas);
            canvas.restore();
        }
    }
}
