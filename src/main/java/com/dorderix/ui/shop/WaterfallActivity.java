/*
 * Shows shop pictures, passed in the launching intent as a serializable list, in a multi-column
 * waterfall view. Tapping a picture opens MyImageActivity at that position with the same list.
 * initData reads the list and attaches ImageGridAdapter, or shows a toast and finishes when the
 * extra is missing. The adapter and the click listener share the list field.
 */
package com.dorderix.ui.shop;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ab.view.ioc.AbIocView;
import com.dorderix.R;
import com.dorderix.base.BaseActivity;
import com.dorderix.ui.my.MyImageActivity;
import com.miratro.model.GetShopPictureListModel;
import com.miratro.utils.ImageUtils;
import com.miratro.utils.multicolumnlistview.MultiColumnListView;
import com.miratro.utils.multicolumnlistview.internal.PLA_AdapterView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 瀑布流列表页
 * 
 */
public class WaterfallActivity extends BaseActivity {

	private ImageGridAdapter imageAdapter;

	@AbIocView(id = R.id.list)
	private MultiColumnListView listView;
	/**
	 * Replaced by the intent's list in initData. The click listener forwards whatever this field
	 * holds at tap time.
	 */
	List<GetShopPictureListModel.Picture> list = new ArrayList<GetShopPictureListModel.Picture>();

	@Override
	public void initView() {
		initBackLayout();
		initData();
	}

	@Override
	public void initListener() {
		listView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(PLA_AdapterView<?> parent,
					View view, int position, long id) {
				// Clicks do nothing while the list is empty. Otherwise the full list and the
				// tapped position go to the image viewer as extras.
				if (list != null && !list.isEmpty()) {
					Intent intent = new Intent();
					intent.putExtra("list", (Serializable) list);
					intent.putExtra("position", position);
					intent.setClass(WaterfallActivity.this,
							MyImageActivity.class);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void initData() {
		setTitleText("商家图片");
		if (getIntent() != null && getIntent().getSerializableExtra("list") != null) {
			// The cast is unchecked: the extra is taken to be a list of Picture objects.
			list = (List<GetShopPictureListModel.Picture>) getIntent().getSerializableExtra("list");
			imageAdapter = new ImageGridAdapter(WaterfallActivity.this, list);
			listView.setAdapter(imageAdapter);
		} else {
			showToast("无可浏览的图片");
			finish();
		}

	}

	/**
	 * 图片适配器.
	 */
	public class ImageGridAdapter extends BaseAdapter {
		private static final String TAG = "ImageGridAdapter";
		private static final boolean DEBUG = true;
		private LayoutInflater mLayoutInflater;
		private List<GetShopPictureListModel.Picture> mImageList;

		/**
		 * Keeps the caller's list reference, so the adapter reads the same list the activity
		 * holds.
		 */
		public ImageGridAdapter(Context context, List<GetShopPictureListModel.Picture> list) {
			super();
			mImageList = list;
			mLayoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mImageList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A row is inflated and given a holder only when no recycled view is offered. In both
			// cases the holder is then read back from the tag.
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.item_image,
						null);
				ViewHolder holder = new ViewHolder();
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.item_image);
				convertView.setTag(holder);
			}

			ViewHolder holder = (ViewHolder) convertView.getTag();

			// Position indexes the list directly, so getCount and getView stay in step with the
			// same list.
			GetShopPictureListModel.Picture mPicture = mImageList.get(position);
			// Each bind reloads the picture URL into the possibly recycled ImageView through
			// ImageUtils.
			ImageUtils.showBitmap(WaterfallActivity.this, mPicture.getPicture_url(), holder.imageView, true);
			
			return convertView;
		}

		private class ViewHolder {
			ImageView imageView;
		}
	}

	@Override
	public int getLayoutResID() {
		return R.layout.activity_waterfall;
	}
}
