/*
 * Animates a search box in a header child between shown and hidden by scrolling that child
 * vertically, or its content layout when it has one. setOffset(0) scrolls back to 0 and fades the
 * search box in, and a nonzero offset scrolls to that offset and fades it out. One ValueAnimator
 * is shared: a request in the direction already animating is ignored, and one in the other
 * direction cancels it and starts from the current scroll. tabIsSpread reports the box as shown
 * when that scroll is 0.
 */
package com.torbedor.iReader.drama.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torbedor.iReader.drama.R;

public class LibraryFrameLayout extends FrameLayout {

	/**
	 * Animation length in milliseconds, used in both directions.
	 */
	private static final int ANIM_DURATION = 200;
	/**
	 * With this at 0, the guard in setOffset rejects only an empty layout.
	 */
	private static final int NAVIGATION_INDEX = 0;
	private ValueAnimator mValueAnimator;

	/**
	 * True while the last started animation expands back to 0 and false while it collapses; it
	 * only matters while the animator is running.
	 */
	private boolean mAnimStart = true;

	public LibraryFrameLayout(@NonNull Context context) {
		super(context);
	}

	public LibraryFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public LibraryFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * 以动画展开或收起搜索框
	 * @param offset 偏移距离
	 */
	public void setOffset(final int offset) {
		if (getChildCount() < NAVIGATION_INDEX + 1) {
			return;
		}
		View topChild = null;
		// Picks the first direct child that contains the search view.
		for(int i = 0; i < getChildCount(); i++) {
			View childView = getChildAt(i);
			if(childView != null && childView.findViewById(R.id.id_title_content_search) != null)  {
				topChild = childView;
				break;
			}
		}
		if (topChild == null || topChild.findViewById(R.id.id_title_content_search) == null) {
			return ;
		}

		final View finalTopChild = topChild;
		// The animation scrolls the content layout when there is one, else the whole child, so its
		// scroll holds the search box state.
		View layout = topChild.findViewById(R.id.id_title_content_layout);
		View scrolled = layout != null ? layout : topChild;
		if (offset == 0) {
			// A scroll of 0 means the box is already shown, so there is nothing to animate.
			if (scrolled.getScrollY() != 0) {
				if (mValueAnimator != null && mValueAnimator.isRunning()) {
					if (mAnimStart) {
						return;
					} else {
						mValueAnimator.cancel();
					}
                }

                mAnimStart = true;

				// Example: from scroll 120, when the animated fraction reaches 0.5 the scroll is
				// 60 and the search box alpha is 0.5.
				mValueAnimator = ValueAnimator.ofInt(scrolled.getScrollY(), 0);
				mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						int val = (int) animation.getAnimatedValue();
						// The content layout is looked up on every frame; while the tree is
						// unchanged this is the same view chosen as scrolled above.
						if (finalTopChild.findViewById(R.id.id_title_content_layout) != null) {
							finalTopChild.findViewById(R.id.id_title_content_layout).scrollTo(0, val);
						} else {
							finalTopChild.scrollTo(0, val);
						}
						finalTopChild.findViewById(R.id.id_title_content_search).setAlpha(animation.getAnimatedFraction());
					}
				});
				mValueAnimator.setDuration(ANIM_DURATION);
				mValueAnimator.start();
			}
		} else {
			int scrollY = scrolled.getScrollY();
			// Collapse starts only from a fully shown state; for example, while an expand
			// animation sits at scroll 40, a nonzero offset returns without effect.
			if (scrollY == 0) {
				if (mValueAnimator != null && mValueAnimator.isRunning()) {
					if (!mAnimStart) {
						return;
					} else {
						mValueAnimator.cancel();
					}
				}
                mAnimStart = false;
                // Scrolls from 0 to offset while the search box alpha runs from 1 down to 0.
                mValueAnimator = ValueAnimator.ofInt(scrolled.getScrollY(), offset);
				mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						int val = (int) animation.getAnimatedValue();
						if (finalTopChild.findViewById(R.id.id_title_content_layout) != null) {
							finalTopChild.findViewById(R.id.id_title_content_layout).scrollTo(0, val);
						} else {
							finalTopChild.scrollTo(0, val);
						}
						finalTopChild.findViewById(R.id.id_title_content_search).setAlpha(1 - animation.getAnimatedFraction());
					}
				});
				mValueAnimator.setDuration(ANIM_DURATION);
				mValueAnimator.start();
			}
		}
	}

	/**
	 * 搜索框是否展开
	 */
	public boolean tabIsSpread() {
		if (getChildCount() < NAVIGATION_INDEX + 1) {
			return false;
		}
		// Only child 0 is read here, while setOffset searches every child for the search view.
		View childView = getChildAt(NAVIGATION_INDEX);
		if (childView != null && childView.findViewById(R.id.id_title_content_search) != null) {
			// Read from the view that setOffset scrolls.
			View layout = childView.findViewById(R.id.id_title_content_layout);
			return (layout != null ? layout : childView).getScrollY() == 0;
		}
		return false;
	}
}
