/*
 * Shows a full-screen, swipeable gallery of the shop pictures passed in by intent, opening at a
 * chosen index. initData reads the picture list and start position, builds one ImageFragment per
 * picture URL, and gives them to a FragmentPagerAdapter that serves them from mFragmentList by
 * index. Tapping an image or the pager, or pressing back, closes the screen with a fade
 * transition.
 */
package com.dorderix.ui.my;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.ab.view.ioc.AbIocView;
import com.dorderix.MyApplication;
import com.dorderix.R;
import com.dorderix.base.BaseActivity;
import com.dorderix.base.BaseFragment;
import com.miratro.model.GetShopPictureListModel;
import com.miratro.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class MyImageActivity extends BaseActivity {

	@AbIocView(id = R.id.my_image, click = "finish")
	private ImageView mImageView;
	@AbIocView(id = R.id.viewPager)
	private ViewPager mViewPager;
	
	
	/**
	 * Filled once in initData in the same order as list, so pager page i shows picture i.
	 */
	private List<ImageFragment> mFragmentList = new ArrayList<ImageFragment>();
	private List<GetShopPictureListModel.Picture> list = new ArrayList<GetShopPictureListModel.Picture>();
	/**
	 * Start page taken from the "position" extra; it stays 0 when no list extra is present.
	 */
	int position;

	@Override
	public void initView() {

		initData();
	}

	@Override
	public void initListener() {

		mViewPager.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

			}
		});

	}

	

	@Override
	public void initData() {

		// Both extras are read only when a "list" extra exists. Otherwise list stays empty, the
		// adapter reports zero pages and setCurrentItem(0) has nothing to show.
		if (getIntent() != null && getIntent().getSerializableExtra("list") != null) {
			list = (List<GetShopPictureListModel.Picture>) getIntent().getSerializableExtra("list");
			position = getIntent().getIntExtra("position", 0);
		}

		for (int i = 0; i < list.size(); i++) {
			// Each URL passes through the fragment constructor, which also stores it in the
			// fragment's arguments bundle.
			ImageFragment mImageFragment = new ImageFragment(list.get(i).getPicture_url());
			mFragmentList.add(mImageFragment);
		}

		FragmentManager mFragmentManager = getSupportFragmentManager();
		mViewPager.setAdapter(new MyViewPageAdapter(mFragmentManager));
		// Called after the adapter is set so the index refers to existing pages; for example,
		// position 2 with five pictures opens on the third picture.
		mViewPager.setCurrentItem(position);

	}

	@Override
	public int getLayoutResID() {

		return R.layout.activity_my_image_viewpage;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		boolean isHandled = false;
		
		// Back closes the screen with the same fade as a tap. Returning true keeps the default
		// back handling from also running.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			isHandled = true;
		}else{
			isHandled = super.onKeyDown(keyCode, event);
		}
		
		return isHandled;
	}

	public static class ImageFragment extends BaseFragment {
		private String url;
		private ImageView mImageView;

		@Override
		public void initView() {

			// The URL is read from the arguments rather than the field, so a fragment rebuilt
			// through the no-argument constructor still finds its URL.
			url = getArguments().getString("url");
			mImageView = (ImageView) mainView.findViewById(R.id.my_image);

			initData();
		}

		@Override
		public void initListener() {

		}

		@Override
		public void initData() {

			// Loads the picture into the view, then makes a tap on it finish the host activity
			// with a fade.
			ImageUtils.showBitmap(MyApplication.getContext(), url, mImageView,true);
			mImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					getActivity().finish();
					getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

				}
			});

		}
		public ImageFragment() {
			super();
		}

		/**
		 * Storing the URL in the arguments is what lets a recreated fragment recover it; the url
		 * field alone would not survive recreation.
		 */
		public ImageFragment(String url) {
			super();
			this.url = url;
			Bundle args = new Bundle();
			args.putString("url", url);
			setArguments(args);
		}

		@Override
		public int getLayoutResID() {

			return R.layout.activity_my_image;

		}

	}

	private class MyViewPageAdapter extends FragmentPagerAdapter {

		public MyViewPageAdapter(FragmentManager fm) {
			super(fm);
		}

		// 根据pager position返回对应的Fragment
		@Override
		public Fragment getItem(int position) {
			// Returns the instance built in initData for this index, so no fragment is created
			// here.
			return mFragmentList.get(position);
		}

		@Override
		public int getCount() {
			return mFragmentList.size();
		}

	}


}
