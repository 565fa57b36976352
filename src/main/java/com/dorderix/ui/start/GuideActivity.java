/*
 * Shows a four-page swipeable intro whose pages are plain views with drawable backgrounds, held in
 * viewList and served to the ViewPager by pagerAdapter. initView fills the list, and initListener
 * attaches the page listener and then the adapter. The page listener swaps the dot indicator image
 * and reveals the two buttons only on the last page. Either button records that the guide has been
 * seen, opens the next screen and closes this one.
 */
package com.dorderix.ui.start;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.ab.view.ioc.AbIocView;
import com.dorderix.R;
import com.dorderix.base.BaseActivity;
import com.dorderix.ui.MainActivity;
import com.dorderix.ui.account.LoginActivity;
import com.dorderix.utils.ShareStringUtils;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity{
	@AbIocView(id = R.id.view_pager)
	private ViewPager viewPager;
	@AbIocView(id = R.id.points)
	
	private ImageView points;
	/**
	 * The click attribute names the start(View) method below as this button's tap handler; regist
	 * is bound to regist(View) the same way.
	 */
	@AbIocView(click = "start", id = R.id.start)
	
	private Button start;
	@AbIocView(click = "regist", id = R.id.regist)
	
	private Button regist;
	/**
	 * Pages in display order; the adapter reads this list by position, so its size sets the page
	 * count.
	 */
	List<View> viewList = new ArrayList<View>();
	
	@Override
	public void initView() {
		View view1 = new View(this);
		view1.setBackgroundResource(R.drawable.guide_bg_1);
		this.viewList.add(view1);
		View view2 = new View(this);
		view2.setBackgroundResource(R.drawable.guide_bg_2);
		this.viewList.add(view2);
		View view3 = new View(this);
		view3.setBackgroundResource(R.drawable.guide_bg_3);
		this.viewList.add(view3);
		View view4 = new View(this);
		view4.setBackgroundResource(R.drawable.guide_bg_4);
		this.viewList.add(view4);
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void initListener() {
		this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Positions 0 to 3 match the four pages built in initView; a page added there
				// needs its own branch here, or the dots and buttons keep their previous state.
				if (position == 0) {
					points.setBackgroundResource(R.drawable.point1);
					start.setVisibility(View.GONE);
					regist.setVisibility(View.GONE);
				} else if (position == 1) {
					points.setBackgroundResource(R.drawable.point2);
					start.setVisibility(View.GONE);
					regist.setVisibility(View.GONE);
				} else if (position == 2) {
					points.setBackgroundResource(R.drawable.point3);
					start.setVisibility(View.GONE);
					regist.setVisibility(View.GONE);
				} else if (position == 3) {
					points.setBackgroundResource(R.drawable.point4);
					start.setVisibility(View.VISIBLE);
					regist.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		
		this.viewPager.setAdapter(pagerAdapter);
	}
	
	public void start(View v){
		// Setting the flag first means isStartGuide reads true afterwards, and finish keeps the
		// guide off the back stack.
		ShareStringUtils.setStartGuide(true);
		baseStartActivity(MainActivity.class);
		finish();
	}
	
	public void regist(View v){
		ShareStringUtils.setStartGuide(true);
		baseStartActivity(LoginActivity.class);
		finish();
	}
	
	@Override
	public int getLayoutResID() {
		return R.layout.activity_guide;
	}
	
	/**
	 * Overridden without calling super, so the back key does nothing here and the guide can only
	 * be left through the two buttons.
	 */
	public void onBackPressed(){
		
	}
	
	PagerAdapter pagerAdapter = new PagerAdapter() {

		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			return viewList.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position,Object object) {
			// The same View objects are reused on every visit, so each must be detached here
			// before instantiateItem can add it to the container again.
			container.removeView(viewList.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(viewList.get(position));
			return viewList.get(position);
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
