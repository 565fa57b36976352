/*
 * Composes a text post with up to nine attached images shown in a grid. The adapter reads the
 * shared pathList and appends an add tile while fewer than nine images are held; tapping that tile
 * opens a multi-image picker whose result is appended to pathList, and tapping an image removes
 * it. Send first posts the trimmed text. The handler then takes the new article id, compresses
 * each image and starts one UploadTask per image, then finishes the screen and asks MainActivity
 * to refresh.
 */
package com.dorderix.ui.share;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.dorderix.MyApplication;
import com.dorderix.R;
import com.dorderix.base.BaseActivity;
import com.dorderix.logic.http.RespModel.Resp_AddArticleModel;
import com.dorderix.logic.http.handler.RequestManager;
import com.dorderix.logic.http.handler.UploadTask;
import com.dorderix.ui.MainActivity;
import com.dorderix.utils.ImageCompressUtil;
import com.dorderix.utils.ToastX;
import com.miratro.utils.StringCommonUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class AddArticleActivity extends BaseActivity {

	@AbIocView(id = R.id.add_article_content_edit)
	private EditText mContentEdit;
	@AbIocView(id = R.id.add_article_gridview)
	private GridView mGridView;
	@AbIocView(id = R.id.add_article_send)
	private TextView mSendTxt;
	private GridViewAdapter mAdapter;
	/**
	 * Local file paths of chosen images in grid order; adapter positions index straight into it.
	 */
	private List<String> pathList = new ArrayList<String>();
	/**
	 * Set from the add-article response and passed to each UploadTask.
	 */
	private String articleId;

	@Override
	public void initView() {
		initBackLayout();
		mAdapter = new GridViewAdapter();
		mGridView.setAdapter(mAdapter);
	}

	@Override
	public void initListener() {
		mSendTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Blank or whitespace-only text is rejected, so images alone cannot be posted.
				if (StringCommonUtils.isNullOrEmpty(getContent())) {
					ToastX.show("发帖内容不能为空");
				} else {
					// The wait view stays until mAddArticleHandler receives a result.
					MyApplication.getContext().showWaitView(
							AddArticleActivity.this, "", "");
					RequestManager.getInstance().netAddArticle(
							mAddArticleHandler, getContent());
				}
			}
		});

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A position equal to the list size is the add tile, because the adapter places it
				// after the images.
				if (position == pathList.size()) {

					final Intent intent = new Intent(AddArticleActivity.this,
							MultiImageSelectorActivity.class);
					intent.putExtra("show_camera", true);
					// Caps the picker at the remaining slots: with 4 chosen it allows 5 more,
					// keeping the total at 9 at most; request code 10 is matched in
					// onActivityResult.
					intent.putExtra("max_select_count", 9 - pathList.size());
					intent.putExtra("select_count_mode", 1);
					startActivityForResult(intent, 10);
				} else {
					// Tapping any image removes it, and later paths shift down one position.
					pathList.remove(position);
					mAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result with request code 10 and RESULT_OK is used; a cancelled pick leaves
		// pathList unchanged.
		if (requestCode == 10) {
			if (resultCode == RESULT_OK) {
				// Get the result list of select image paths
				final List<String> tempList = data
						.getStringArrayListExtra("select_result");
				// Appended rather than replaced, so earlier picks stay.
				pathList.addAll(tempList);
				mAdapter.notifyDataSetChanged();
				for (int i = 0; i < pathList.size(); i++)
					System.out.println("dev:" + pathList.get(i).toString());
			}
		}
	}

	@Override
	public void initData() {
	}

	@Override
	public int getLayoutResID() {
		return R.layout.activity_add_article;
	}

	private String getContent() {
		return mContentEdit.getText().toString().trim();
	}

	public class GridViewAdapter extends BaseAdapter {

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			// A null observer is ignored instead of being passed to BaseAdapter.
			if (observer != null) {
				super.unregisterDataSetObserver(observer);
			}
		}

		@Override
		public int getCount() {
			// Worked counts: 0 paths gives 1 (add tile only), 3 gives 4, and 9 gives 9 with no add
			// tile.
			return pathList != null && pathList.size() != 0 ? (pathList.size() < 9 ? pathList.size() + 1 : pathList.size())
					: 1;
		}

		@Override
		public Object getItem(int position) {
			return pathList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mViewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(AddArticleActivity.this)
						.inflate(R.layout.add_article_item, null);
				mViewHolder = new ViewHolder();
				mViewHolder.mImagView = (ImageView) convertView
						.findViewById(R.id.item_imageview);
				mViewHolder.mDelImagView = (ImageView) convertView
						.findViewById(R.id.item_imageview_del);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			// Mirrors getCount: the add tile is the slot after the last image and is absent once
			// nine are held.
			if (position == pathList.size() && pathList.size() != 9) {
				Picasso.with(AddArticleActivity.this)
						.load(R.drawable.btn_add_photo_selector)
						.placeholder(R.drawable.btn_add_photo_selector)
						.resize(80, 80).centerCrop().into(mViewHolder.mImagView);
				mViewHolder.mDelImagView.setVisibility(View.INVISIBLE);
			} else {
				// Other positions load the local file as an 80x80 center crop and show the delete
				// marker.
				File imageFile = new File(pathList.get(position));
				Picasso.with(AddArticleActivity.this).load(imageFile)
						.placeholder(R.drawable.default_img_square)
						.resize(80, 80).centerCrop().into(mViewHolder.mImagView);
				mViewHolder.mDelImagView.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		class ViewHolder {
			private ImageView mImagView;
			private ImageView mDelImagView;
		}
	}

	private Handler mAddArticleHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			MyApplication.getContext().dimissWaitView();
			// Code 2000 is handled as success; any other what value shows the failure toast and
			// keeps pathList and the screen as they are.
			switch (msg.what) {
			case 2000:
				Resp_AddArticleModel mResp = (Resp_AddArticleModel) msg.obj;
				articleId = mResp.getArticle_id();
				for (int i = 0; i < pathList.size(); i++) {
					String newpath = null;
					try {
						// Writes a compressed copy under a timestamp name at quality 100; on
						// FileNotFoundException newpath stays null.
						newpath = ImageCompressUtil.compressImage(
								AddArticleActivity.this, pathList.get(i)
										.toString(),
								System.currentTimeMillis() + ".jpg", 100);
						System.out.println("new path:" + newpath);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}

					// A null or empty compressed path falls back to uploading the original file.
					if (StringCommonUtils.isNullOrEmpty(newpath)) {
						new UploadTask(articleId, pathList.get(i)).execute();
					} else {
						new UploadTask(articleId, newpath).execute();
					}
				}
				// The upload tasks are only started here; the activity finishes right after
				// starting them, without waiting for them to complete.
				ToastX.show("发帖成功.");
				AddArticleActivity.this.finish();
				MainActivity.instance.refreshPengYouQuan();
				break;
			default:
				ToastX.show("发帖失败，请重新尝试");
				break;
			}
		}
	};
}
