/*
 * Runs the search screen, where a typed query can be submitted three ways: the underlined commit
 * text, the Enter key, or tapping a past search. Each way trims the input, rejects it if empty,
 * stores the term once in the local SearchHistory table, and opens SearchResultActivity with the
 * term under "search_str". initData, called from initListener, loads the stored history once into
 * mHistoryList, which the adapter and the click handlers all read. A separate path handles a
 * returned list of selected paths: it requests an article, and when testHandler gets its reply, it
 * starts one UploadTask per path with the returned article id.
 */
package com.dorderix.ui.search;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.dorderix.R;
import com.dorderix.base.BaseActivity;
import com.dorderix.dao.SearchHistoryDB;
import com.dorderix.logic.http.RespModel.Resp_AddArticleModel;
import com.dorderix.logic.http.handler.RequestManager;
import com.dorderix.logic.http.handler.UploadTask;
import com.dorderix.model.SearchHistory;
import com.dorderix.utils.ToastX;
import com.miratro.utils.StringCommonUtils;

import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

	@AbIocView(id = R.id.item_title_layout)
	private View mTitleView;
	@AbIocView(id = R.id.search_edit)
	private EditText mSearchEdit;

	@AbIocView(id = R.id.search_commit_txt)
	private TextView mCommitTxt;

	@AbIocView(id = R.id.search_del_img)
	private ImageView mDelImg;

	@AbIocView(id = R.id.clean_history)
	private Button mClearHisBtn;

	@AbIocView(id = R.id.search_history_listview)
	private ListView mHistoryListView;

	/**
	 * Only created when initData finds stored history, so code that uses it must first check that
	 * mHistoryList is non-empty.
	 */
	private HistoryListAdapter mHistoryAdapter;
	private SearchHistoryDB mSearchDB = null;
	private List<SearchHistory> mHistoryList = null;

	@Override
	public void initView() {
		// Paint.setFlags replaces the whole flag set, so after this call only the underline flag
		// is set on the commit text.
		mCommitTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 设置提交按钮下划线
	}

	@Override
	public void initListener() {
		mCommitTxt.setOnClickListener(this);
		mDelImg.setOnClickListener(this);
		mClearHisBtn.setOnClickListener(this);
		mHistoryListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The position indexes mHistoryList directly because the adapter draws its
						// rows from that same list.
						if (mHistoryList != null && mHistoryList.size() > 0) {
							mSearchEdit.setText(mHistoryList.get(position)
									.getValue());
							// Calling setText above fires the TextWatcher, so the delete icon
							// updates before the term is read back through getSearchStr.
							if (StringCommonUtils.isNullOrEmpty(getSearchStr())) {
								ToastX.show("搜索的内容不能为空");
							} else {
								insertSearchHistory();
								Bundle mBundle = new Bundle();
								mBundle.putString("search_str", getSearchStr());
								baseStartActivity(SearchResultActivity.class,
										mBundle);
							}
						}
					}
				});

		mSearchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The length is taken after trimming, so text made only of spaces keeps the delete
				// icon hidden.
				if (getSearchStr().length() == 0) {
					mDelImg.setVisibility(View.INVISIBLE);
				} else {
					mDelImg.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		mSearchEdit.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the Enter key-down is consumed; the matching key-up and all other keys
				// return false and go on to the default handling.
				boolean handled = false;
				if (keyCode == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					if (StringCommonUtils.isNullOrEmpty(getSearchStr())) {
						ToastX.show("搜索的内容不能为空");
					} else {
						insertSearchHistory();
						Bundle mBundle = new Bundle();
						mBundle.putString("search_str", getSearchStr());
						baseStartActivity(SearchResultActivity.class, mBundle);
					}
					handled = true;
				}
				return handled;
			}
		});
		// History is loaded here, after every listener is registered.
		initData();
	}

	// 取出搜索的内容
	private String getSearchStr() {
		// Trimmed so that " pizza " is both stored and searched as "pizza".
		return mSearchEdit.getText().toString().trim();
	}

	@Override
	public void initData() {
		// The database is closed again right after the query, so mHistoryList is an in-memory copy
		// that later inserts do not update.
		mSearchDB = new SearchHistoryDB(this);
		mSearchDB.startWritableDatabase(false);
		mSearchDB.startReadableDatabase();

		mHistoryList = mSearchDB.queryList();

		mSearchDB.closeDatabase();
		// With no stored history the adapter is never set, so the list stays empty and the title
		// view keeps its layout visibility.
		if (mHistoryList != null && mHistoryList.size() > 0) {
			mTitleView.setVisibility(View.VISIBLE);
			mHistoryAdapter = new HistoryListAdapter();
			mHistoryListView.setAdapter(mHistoryAdapter);
		}
	}

	@Override
	public int getLayoutResID() {
		return R.layout.activity_search;
	}

	/**
	 * 返回
	 */
	public void back(View v) {
		finish();
	}

	/**
	 * 添加搜索记录
	 */
	private void insertSearchHistory() {
		mSearchDB.startWritableDatabase(false);
		SearchHistory sh = new SearchHistory();
		sh.setValue(getSearchStr());
		String[] strs = new String[1];
		strs[0] = getSearchStr();
		// The value is passed as a bound parameter, and the row is inserted only if no match
		// exists, so searching "pizza" twice leaves one row.
		if(! mSearchDB.isExist("select * from SearchHistory where value=?", strs))
			mSearchDB.insert(sh);
		mSearchDB.closeDatabase();

	}

	/**
	 * 按钮点击监听
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.search_commit_txt:
			if (StringCommonUtils.isNullOrEmpty(getSearchStr())) {
				ToastX.show("搜索的内容不能为空");
			} else {
				insertSearchHistory();
				Bundle mBundle = new Bundle();
				mBundle.putString("search_str", getSearchStr());
				// 执行搜索
				baseStartActivity(SearchResultActivity.class, mBundle);
			}
			break;
		case R.id.search_del_img:
			mSearchEdit.setText("");
			break;
		case R.id.clean_history:
			// Nothing ever adds to mHistoryList in memory, so a non-empty list means initData
			// created mHistoryAdapter and it is safe to use.
			if (mHistoryList != null && mHistoryList.size() > 0) {
				mSearchDB.startWritableDatabase(false);
				mSearchDB.deleteAll();
				mSearchDB.closeDatabase();

				// The in-memory list is cleared before the adapter is notified, so the list shows
				// no rows and the title is hidden.
				mHistoryList.clear();
				mHistoryAdapter.notifyDataSetChanged();
				mTitleView.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}

	}
	/**
	 * Set in onActivityResult and read again in testHandler when the article reply arrives, so it
	 * must stay set until then.
	 */
	private List<String> path;
	/**
	 * 处理结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result for request code 10 that ends with RESULT_OK is handled; any other
		// result does nothing here.
		if (requestCode == 10
				&& resultCode == RESULT_OK) {
			path = data
					.getStringArrayListExtra("select_result");
			for(int i = 0 ; i< path.size() ; i++)
			{
				System.out.println("xue:"+path.get(i).toString());
			}
			// The reply is delivered to testHandler, which carries on with the uploads.
			RequestManager.getInstance().netAddArticle(testHandler, "test");
		}
	}
	
	private String article;
	/**
	 * Created with the no-argument Handler constructor while the activity is built, so its
	 * messages run on the main thread's looper.
	 */
	private Handler testHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2000:
				Resp_AddArticleModel mResp = (Resp_AddArticleModel) msg.obj;
				System.out.println();
				article = mResp.getArticle_id();
				// Every selected path gets its own UploadTask, and all of them share the one
				// article id from the reply.
				for (int i = 0; i < path.size(); i++) {
					new UploadTask(article, path.get(i)).execute();
				}
				break;
			}

		}
	};
	/**
	 * 搜索历史的listview 适配器
	 * 
	 * @ClassName: HistoryListAdapter
	 * 
	 */
	private class HistoryListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Returns 0 when the list is null or empty, so the ListView stays blank instead of
			// failing.
			return (mHistoryList == null || mHistoryList.isEmpty()) ? 0 : mHistoryList
					.size();
		}

		@Override
		public Object getItem(int position) {
			return mHistoryList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mViewHolder;
			if (convertView == null) {
				// A new row is inflated only when there is no view to recycle; recycled rows reuse
				// the ViewHolder stored in their tag.
				convertView = LayoutInflater.from(SearchActivity.this)
						.inflate(R.layout.search_history_listview_item, null);
				mViewHolder = new ViewHolder();
				mViewHolder.mHistory = (TextView) convertView
						.findViewById(R.id.search_history_textview);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			SearchHistory sh = mHistoryList.get(position);
			mViewHolder.mHistory.setText(sh.getValue());

			return convertView;
		}

		class ViewHolder {
			TextView mHistory;
		}

	}

}
