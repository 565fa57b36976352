/*
 * Stand-in for the AndBase library (com.ab), written from the app's callers.
 * Only the members the app uses. A slider of pages (a ViewPager) with navigation points,
 * optional auto play, and a click listener told the position of the clicked page.
 *
 * addView(View) / addViews(List) add pages and removeAllViews() removes them; a click on a
 * page calls AbOnItemClickListener.onClick(position).
 */
package com.ab.view.sliding;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class AbSlidingPlayView extends FrameLayout {

	public interface AbOnItemClickListener {
		void onClick(int position);
	}

	public interface AbOnTouchListener {
		void onTouch(View v, MotionEvent event);
	}

	private static final long PLAY_INTERVAL = 5000;

	private final List<View> pages = new ArrayList<View>();
	private ViewPager viewPager;
	private PagesAdapter adapter;
	private LinearLayout navLayout;
	private boolean showNavigation = true;
	private int navGravity = Gravity.RIGHT;
	private int viewPagerSpeed;
	private boolean locked;
	private boolean playing;
	private AbOnItemClickListener itemClickListener;
	private AbOnTouchListener touchListener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable playRunnable = new Runnable() {
		@Override
		public void run() {
			if (!playing) {
				return;
			}
			if (!locked && pages.size() > 1) {
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pages.size(), true);
			}
			handler.postDelayed(this, PLAY_INTERVAL);
		}
	};

	public AbSlidingPlayView(Context context) {
		super(context);
		init(context);
	}

	public AbSlidingPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/** @param showNavigation whether the navigation points show */
	public AbSlidingPlayView(Context context, boolean showNavigation) {
		super(context);
		this.showNavigation = showNavigation;
		init(context);
	}

	private void init(Context context) {
		viewPager = new ViewPager(context);
		adapter = new PagesAdapter();
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateNavigation();
			}
		});
		super.addView(viewPager, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		navLayout = new LinearLayout(context);
		navLayout.setOrientation(LinearLayout.HORIZONTAL);
		int pad = dp(5);
		navLayout.setPadding(pad, pad, pad, pad);
		super.addView(navLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		navLayout.setGravity(navGravity | Gravity.CENTER_VERTICAL);
	}

	/** Adds a page. */
	@Override
	public void addView(View page) {
		pages.add(page);
		final int position = pages.size() - 1;
		page.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener != null) {
					itemClickListener.onClick(position);
				}
			}
		});
		adapter.notifyDataSetChanged();
		updateNavigation();
	}

	/** Adds the pages in order. */
	public void addViews(List<View> views) {
		if (views == null) {
			return;
		}
		for (View v : views) {
			addView(v);
		}
	}

	/** Removes every page. */
	@Override
	public void removeAllViews() {
		pages.clear();
		adapter.notifyDataSetChanged();
		updateNavigation();
	}

	/** The number of pages. */
	public int getCount() {
		return pages.size();
	}

	/** The page at position (as added). */
	public View getPage(int position) {
		return pages.get(position);
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	/** Points centered (true) or at the right (false). */
	public void setPointCenter(boolean center) {
		setNavHorizontalGravity(center ? Gravity.CENTER_HORIZONTAL : Gravity.RIGHT);
	}

	public void setNavHorizontalGravity(int gravity) {
		navGravity = gravity;
		navLayout.setGravity(gravity | Gravity.CENTER_VERTICAL);
	}

	/** The duration of a page change in milliseconds (kept; the pager animates at its own speed). */
	public void setViewPagerSpeed(int speed) {
		this.viewPagerSpeed = speed;
	}

	public void setOnItemClickListener(AbOnItemClickListener listener) {
		this.itemClickListener = listener;
	}

	/** Told of every touch event on the slider (the events still go to the pages). */
	public void setOnTouchListener(AbOnTouchListener listener) {
		this.touchListener = listener;
	}

	/** Starts moving to the next page every few seconds. */
	public void startPlay() {
		playing = true;
		handler.removeCallbacks(playRunnable);
		handler.postDelayed(playRunnable, PLAY_INTERVAL);
	}

	public void stopPlay() {
		playing = false;
		handler.removeCallbacks(playRunnable);
	}

	/** While locked, auto play does not change the page. */
	public void setLock(boolean lock) {
		this.locked = lock;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (touchListener != null) {
			touchListener.onTouch(this, ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(playRunnable);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (playing) {
			startPlay();
		}
	}

	private void updateNavigation() {
		navLayout.removeAllViews();
		if (!showNavigation || pages.size() < 2) {
			return;
		}
		int current = viewPager.getCurrentItem();
		int size = dp(7);
		for (int i = 0; i < pages.size(); i++) {
			View point = new View(getContext());
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == current ? Color.WHITE : Color.argb(128, 255, 255, 255));
			point.setBackgroundDrawable(dot);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.leftMargin = lp.rightMargin = dp(3);
			navLayout.addView(point, lp);
		}
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	private class PagesAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View page = pages.get(position);
			if (page.getParent() instanceof ViewGroup) {
				((ViewGroup) page.getParent()).removeView(page);
			}
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}
}
