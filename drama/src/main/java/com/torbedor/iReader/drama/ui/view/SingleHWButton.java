/*
 * Wraps one HWButton in a LinearLayout and styles it from the single_btn_style XML attributes:
 * text, text color, background resource, pixel text size and height. init chooses the button width
 * from the measured text width and the display width, then adds the button centered.
 * setBackgroundDrawable and setTextColor pass through to the inner button rather than styling the
 * wrapper.
 */
package com.torbedor.iReader.drama.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torbedor.iReader.drama.R;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;

public class SingleHWButton extends LinearLayout implements OnThemeChangedListener {

	private HWButton mHWButton;

	public SingleHWButton(Context context) {
		this(context, null);
	}

	public SingleHWButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SingleHWButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		mHWButton = new HWButton(context);
		// Attributes absent from the XML fall back to 0, giving a transparent text color, no
		// background resource, zero text size and zero height.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.single_btn_style);

		String text = ta.getString(R.styleable.single_btn_style_btn_txt);
		int textColor = ta.getColor(R.styleable.single_btn_style_btn_txt_color, 0);
		int background = ta.getResourceId(R.styleable.single_btn_style_btn_backgroud, 0);
		float textSize = ta.getDimension(R.styleable.single_btn_style_btn_txt_size, 0);
		int height = (int) ta.getDimension(R.styleable.single_btn_style_btn_height, 0);
		ta.recycle();
		int padding = (int) this.getResources().getDimension(R.dimen.dp_16);

		mHWButton.setText(text);
		mHWButton.setTextColor(textColor);
		mHWButton.setBackgroundResource(background);
		mHWButton.setGravity(Gravity.CENTER);
		// getDimension gives pixels.
		mHWButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		mHWButton.setHeight(height);
		mHWButton.setPadding(padding, 0, padding, 0);

		String content = mHWButton.getText().toString();
		TextPaint paint = mHWButton.getPaint();

		// With W the display width and p the 16dp padding, text narrower than W/2 − 2p gets a
		// button W/2 wide. Text narrower than W − 2p gets its own width plus 2p, and wider text is
		// capped at W − 2p. Example with W 1080 and p 48: text 300 gives 540, text 600 gives 696,
		// text 1100 gives 984.
		int buttonWidth;
		if (!TextUtils.isEmpty(content) && paint != null) {
			float width = paint.measureText(content);
			int screenWidth = PluginRely.getDisplayWidth();

			if (width < (screenWidth / 2 - padding - padding)) {

				buttonWidth = screenWidth / 2;
			} else if (width < (screenWidth - padding - padding)) {

				buttonWidth = (int) width + padding + padding;
			} else {
				buttonWidth = screenWidth - padding - padding;
			}
		} else {
			// Empty text makes the button as wide as the wrapper.
			buttonWidth = ViewGroup.LayoutParams.MATCH_PARENT;
		}

		LayoutParams layoutParams = new LayoutParams(buttonWidth, height);
		layoutParams.gravity = Gravity.CENTER;
		this.addView(mHWButton, layoutParams);

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void setBackgroundDrawable(Drawable background) {
		// Null drawables are ignored. Before init has created the inner button, as during the
		// superclass constructor, mHWButton is null and the call has no effect.
		if (background != null) {
			if (mHWButton != null) {
				mHWButton.setBackgroundDrawable(background);
			}
		}
	}

	@Override
	public void setPressed(boolean pressed) {
		super.setPressed(pressed);
	}

	public void setTextColor(int color) {
		if (mHWButton != null) {
			mHWButton.setTextColor(color);
		}
	}

	@Override
	public void onThemeChanged(boolean isDarkSkin) {
	}
}
