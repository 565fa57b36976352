/*
 * Drives a pinned-section list of articles. Row 0 is a fixed header holding the post button, and
 * every later row shows list.get(position - 1). getView binds one recycled ViewHolder per row,
 * switches between the header and content parts of the shared layout, and wires clicks for
 * posting, praising, commenting, folding comments and opening pictures. Praise and comment clicks
 * change the Article objects in the list in place and send the matching request through
 * RequestManager, so that list is what the rows show. Binding the row three before the end of the
 * list asks FragmentShare for the next page, which addList appends.
 */
package com.dorderix.ui.share;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorderix.R;
import com.dorderix.logic.LoginManager;
import com.dorderix.logic.UserManager;
import com.dorderix.logic.http.RespModel.Article;
import com.dorderix.logic.http.RespModel.Comment;
import com.dorderix.logic.http.RespModel.Picture;
import com.dorderix.logic.http.handler.RequestManager;
import com.dorderix.utils.ToastX;
import com.dorderix.view.PinnedSectionListView;
import com.miratro.utils.LogX;
import com.miratro.utils.StringCommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据适配器
 */
public class ListItemAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
	private FragmentShare fragmentShare;
	private Context mContext;
	private List<Article> list;

	public List<Article> getList() {
		return list;
	}

	public void setList(List<Article> list) {
		this.list = list;
	}

	/**
	 * Appends a further page to the list already held, so setList or the constructor must have
	 * supplied a list first.
	 */
	public void addList(List<Article> list) {
		this.list.addAll(list);
	}

	public ListItemAdapter(FragmentShare fragmentShare, Context ctx, List<Article> items) {
		this.fragmentShare = fragmentShare;
		mContext = ctx;
		list = items;
	}

	@Override
	public int getCount() {
		// One row more than the article count, for the header at position 0. For example, 5
		// articles give 6 rows, and a null list gives only the header.
		return list == null ? 1 : list.size() + 1;
	}

	@Override
	public Object getItem(int i) {
		// Position 0 is the header and has no article; position i maps to list index i - 1.
		return i == 0 ? null : list.get(i - 1);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		// Header and article rows use the same layout, so a recycled view can serve either kind of
		// row; its children are looked up once and cached in the ViewHolder through setTag.
		if (view == null) {
			holder = new ViewHolder();
			view = View.inflate(mContext, R.layout.item_circle_of_friends, null);
			holder.iv_head_image = (ImageView) view.findViewById(R.id.circel_user_head_image);
			holder.tv_title = (TextView) view.findViewById(R.id.fc_username_tv);
			holder.tv_content = (TextView) view.findViewById(R.id.fc_content_tv);
			holder.gridview = (NoScrollGridView) view.findViewById(R.id.gridview);
			holder.tv_all_content = (TextView) view.findViewById(R.id.fc_all_comments_tv);
			holder.fc_praise_layout = (LinearLayout) view.findViewById(R.id.fc_praise_layout);
			holder.commentLinearLayout = (LinearLayout) view.findViewById(R.id.fc_comments_layout);

			holder.fc_comment_count = (TextView) view.findViewById(R.id.fc_comment_count);
			holder.fc_comment_layout = view.findViewById(R.id.fc_comment_layout);

			holder.fc_praise_count = (TextView) view.findViewById(R.id.fc_praise_count);
			holder.fc_praise_image = (ImageView) view.findViewById(R.id.fc_praise_image);

			holder.fc_create_time = (TextView) view.findViewById(R.id.fc_create_time);
			holder.fc_fatiezi_layout = view.findViewById(R.id.fc_fatiezi_layout);
			holder.fc_content_layout = view.findViewById(R.id.fc_content_layout);

			holder.fc_fatie_btn = view.findViewById(R.id.fc_fatie_btn);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// This has to run on every bind, because a recycled view keeps whichever part was visible
		// for its previous position.
		if (position == 0) {
			holder.fc_fatiezi_layout.setVisibility(View.VISIBLE);
			holder.fc_content_layout.setVisibility(View.GONE);
		} else {
			holder.fc_fatiezi_layout.setVisibility(View.GONE);
			holder.fc_content_layout.setVisibility(View.VISIBLE);
		}

		// The listener is set on every row but the button is visible only in the header;
		// isLogin(true) gates the opening of AddArticleActivity.
		holder.fc_fatie_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//判断用户是否登录
				if (LoginManager.getInstance().isLogin(true)) {
					Intent mIntent = new Intent(mContext, AddArticleActivity.class);
					mContext.startActivity(mIntent);
				}
			}
		});

		if (position != 0) {
			final Article article = list.get(position - 1);
			// The shown name falls back from nick name to mobile number to the anonymous label.
			String name = "匿名用户";
			if (!TextUtils.isEmpty(article.getNick_name())) {
				name = article.getNick_name();
				holder.tv_all_content
						.setText(article.isCommentPackUp() ? "收起评论(" + article.getComments().size() + ")"
								: "全部评论(" + article.getComments().size() + ")");
			} else if (!TextUtils.isEmpty(article.getMobile_number())) {
				name = article.getMobile_number();
			}

			holder.tv_title.setText(name);
			holder.tv_content.setText(article.getContent());

			// The user drawable stands in while loading, for an empty URL and on failure; RGB_565
			// stores two bytes per pixel instead of the four of ARGB_8888.
			DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.user)
					.showImageForEmptyUri(R.drawable.user).showImageOnFail(R.drawable.user).cacheInMemory(true)
					.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

			ImageLoader.getInstance().displayImage(article.getHead_image(), holder.iv_head_image, options);

			final List<Picture> pictures = article.getPictures();
			// The grid is hidden when there are no pictures; otherwise it gets a fresh
			// NoScrollGridAdapter on each bind.
			if (pictures == null || pictures.size() == 0) {
				holder.gridview.setVisibility(View.GONE);
			} else {
				holder.gridview.setVisibility(View.VISIBLE);
				holder.gridview.setAdapter(new NoScrollGridAdapter(mContext, pictures));
			}

			holder.fc_praise_image.setImageResource(
					article.isPraise() ? R.drawable.icon_fc_zan_press : R.drawable.icon_fc_zan);
			holder.fc_create_time.setText(article.getCreated_time());

			// The praise count is kept as a string, and an empty one shows as "0".
			holder.fc_praise_count.setText(
					!TextUtils.isEmpty(article.getPraise_number()) ? article.getPraise_number() + "" : "0");
			holder.fc_comment_count
					.setText(article.getComments() != null ? article.getComments().size() + "" : "0");

			holder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// This position is the tapped picture's index within the grid, not the list
					// row, and it becomes the starting page in imageBrower.
					imageBrower(position, pictures);
				}
			});

			// While folded, the comment rows show at most three comments, so the expand/collapse
			// label below is needed only above three.
			refreshCommentToLayout(article, holder.commentLinearLayout);

			holder.tv_all_content.setVisibility(article.getComments().size() > 3 ? View.VISIBLE : View.GONE);
			holder.tv_all_content
					.setText(article.isCommentPackUp() ? "收起评论(" + article.getComments().size() + ")"
							: "全部评论(" + article.getComments().size() + ")");
			// The final copy lets the listeners update this row's views when they are clicked.
			final ViewHolder itemHolder = holder;
			holder.tv_all_content.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// commentPackUp true means expanded, which is when the label reads 收起.
					// Collapsing trims the existing views; expanding rebuilds them all.
					if (article.isCommentPackUp()) {
						article.setCommentPackUp(!article.isCommentPackUp());
						packUpCommentToLayout(article, itemHolder.commentLinearLayout);

					} else {
						article.setCommentPackUp(!article.isCommentPackUp());
						unfoldCommentToLayout(article, itemHolder.commentLinearLayout);
					}
					itemHolder.tv_all_content.setText(article.isCommentPackUp()
							? "收起评论(" + article.getComments().size() + ")"
							: "全部评论(" + article.getComments().size() + ")");
				}
			});

			holder.fc_praise_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//判断用户是否登录
					if (LoginManager.getInstance().isLogin(true)) {
						//添加或取消点赞
						if (article.isPraise()) {
							// A fresh Handler goes with the request, and the lines below update
							// the count and icon at once, without waiting for the reply.
							RequestManager.getInstance().netCancelPraise(new Handler(), article.getArticle_id());
						} else {
							RequestManager.getInstance().netAddPraise(new Handler(), article.getArticle_id());
						}

						//更新显示的点赞数
						article.setIsPraise(!article.isPraise());

						// Example: "12" becomes 13 when praising and 11 when un-praising; an empty
						// value starts from 0.
						int praiseCount = TextUtils.isEmpty(article.getPraise_number()) ? 0
								: Integer.parseInt(article.getPraise_number());
						if (article.isPraise()) {
							praiseCount++;
						} else {
							praiseCount--;
						}
						article.setPraise_number(praiseCount + "");
						itemHolder.fc_praise_count.setText(article.getPraise_number());
						itemHolder.fc_praise_image
								.setImageResource(article.isPraise() ? R.drawable.icon_fc_zan_press
										: R.drawable.icon_fc_zan);
					}

				}
			});

			holder.fc_comment_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//判断用户是否登录
					if (LoginManager.getInstance().isLogin(true)) {
						// position - 1 turns the row position into the list index that
						// showCommentDialog writes back to.
						showCommentDialog(article, position - 1);
					}
				}
			});

		}

		// Prefetches the next page while the static loading flag is clear. With 20 articles it
		// fires when position 17 is bound (article index 16); with 3 or fewer articles it never
		// fires.
		if (!FragmentShare.isLoadingMore) {
			int count = getList() == null ? 0 : getList().size();
			if (count > 3) {
				if (position == (count - 3)) {
					LogX.e("netGetArticleMoreList :: start");
					fragmentShare.netGetArticleMoreList();
				}
			}
		}

		return view;
	}

	/**
	 * Holds the input of the most recently opened comment dialog; the commit listener and mHandler
	 * read it.
	 */
	EditText mContentEdit;

	/**
	 * The dialog is shown before its content view is set. On commit, blank input only shows a
	 * toast. Otherwise the comment is sent to the server, appended locally to the article's
	 * comment list, written back at index, and the list is redrawn before the dialog is dismissed.
	 */
	public void showCommentDialog(final Article article, final int index) {
		View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_comment, null);
		final Dialog dialog = new Dialog(mContext, R.style.login_style);
		dialog.show();
		dialog.setContentView(v);

		mContentEdit = (EditText) v.findViewById(R.id.content);
		View cancel = v.findViewById(R.id.cancel);
		View commit = v.findViewById(R.id.ok);
		commit.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("HandlerLeak")
			@Override
			public void onClick(View v) {
				String commentContent = mContentEdit.getText().toString();
				if (StringCommonUtils.isNullOrEmpty(mContentEdit.getText().toString())) {
					ToastX.show("评论不能为空.");
				} else {
					Comment comment = new Comment();
					String name = UserManager.getInstance().getNickName();
					if (TextUtils.isEmpty(name)) {
						name = "匿名用户";
					}
					comment.setNick_name(name + "：");
					comment.setContent(commentContent);
					notifyDataSetChanged();
					/*------通知服务器添加评论---------*/
					RequestManager.getInstance().netAddComment(new Handler(), commentContent,
							article.getArticle_id());

					/*	------将评论内容添加到当前对应的评论数组中---------*/
					List<Comment> mCommentList = article.getComments();
					// The local copy uses the raw nick name. If it is empty,
					// refreshCommentToLayout falls back to the mobile number, which is unset here,
					// and so shows the anonymous label.
					Comment mComment = new Comment();
					mComment.setContent(mContentEdit.getText().toString());
					mComment.setNick_name(UserManager.getInstance().getNickName());
					mCommentList.add(mComment);
					article.setComments(mCommentList);
					/*-------更新当前的item数据------*/
					list.set(index, article);
					notifyDataSetChanged();
					dialog.dismiss();
					ToastX.show("评论成功");
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * 将评论填充到布局中，未展开时最多显示3条
	 * 
	 * @param article
	 * @param linearLayout
	 */
	private void refreshCommentToLayout(Article article, LinearLayout linearLayout) {
		// Child 0 of the layout is kept, and every comment view after it is removed before
		// refilling. Example: with 5 comments, the folded state adds 3 and the expanded state adds
		// 5.
		int commentSize = article.getComments().size();
		if (linearLayout.getChildCount() > 1) {
			linearLayout.removeViews(1, linearLayout.getChildCount() - 1);
		}
		for (int i = 0; i < commentSize; i++) {
			if (!article.isCommentPackUp()) { //收起评论
				if (i == 3) { //最多显示3条
					break;
				}
			}
			View commentView = View.inflate(mContext, R.layout.item_fc_item_comment, null);
			/*-----------初始化每个评论控件-------------------*/
			TextView commentUserTV = (TextView) commentView.findViewById(R.id.fc_comment_username);
			TextView commentContentTV = (TextView) commentView.findViewById(R.id.fc_comment_content);
			/*---------------设置评论用户昵称-------------*/
			Comment comment = article.getComments().get(i);
			String commentUserName = "匿名用户";
			if (!TextUtils.isEmpty(comment.getNick_name())) {
				commentUserName = comment.getNick_name();
			} else if (!TextUtils.isEmpty(comment.getMobile_number())) {
				commentUserName = comment.getMobile_number();
			}
			commentUserTV.setText(commentUserName + "：");
			/*---------------设置评论内容-------------*/
			commentContentTV.setText(comment != null ? comment.getContent() : "");
			linearLayout.addView(commentView);
		}
		article.setCommentAdded(true);
	}

	/**
	 * Same rebuild as refreshCommentToLayout, but it adds every comment whatever the fold state.
	 */
	private void unfoldCommentToLayout(Article article, LinearLayout linearLayout) {
		int commentSize = article.getComments().size();
		if (linearLayout.getChildCount() > 1) {
			linearLayout.removeViews(1, linearLayout.getChildCount() - 1);
		}
		for (int i = 0; i < commentSize; i++) {
			View commentView = View.inflate(mContext, R.layout.item_fc_item_comment, null);
			/*-----------初始化每个评论控件-------------------*/
			TextView commentUserTV = (TextView) commentView.findViewById(R.id.fc_comment_username);
			TextView commentContentTV = (TextView) commentView.findViewById(R.id.fc_comment_content);
			/*---------------设置评论用户昵称-------------*/
			Comment comment = article.getComments().get(i);
			String commentUserName = "匿名用户";
			if (!TextUtils.isEmpty(comment.getNick_name())) {
				commentUserName = comment.getNick_name();
			} else if (!TextUtils.isEmpty(comment.getMobile_number())) {
				commentUserName = comment.getMobile_number();
			}
			commentUserTV.setText(commentUserName + "：");
			commentContentTV.setText(comment != null ? comment.getContent() : "");
			linearLayout.addView(commentView);
		}
		article.setCommentAdded(true);
	}

	private void packUpCommentToLayout(Article article, LinearLayout linearLayout) {
		//只保留前三条评论，其余评论视图移除
		if (linearLayout != null && linearLayout.getChildCount() > 4) {
			linearLayout.removeViews(4, linearLayout.getChildCount() - 4);
		}
	}

	private static final int INPUT = 1002;

	/**
	 * On an INPUT message, opens the soft keyboard for the current comment field.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case INPUT: //show Softinput 

				((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE))
						.showSoftInput(mContentEdit, 0);
				break;

			}
		};
	};

	/**
	 * Collects the picture URLs in their order and opens the pager at the tapped index; a null
	 * list does nothing.
	 */
	protected void imageBrower(int position, List<Picture> pictures) {
		if (pictures != null) {
			ArrayList<String> picList = new ArrayList<String>();
			for (Picture pic : pictures) {
				picList.add(pic.getPicture_url());
			}
			Intent intent = new Intent(mContext, ImagePagerActivity.class);
			intent.putExtra(ImagePagerActivity.EXTRA_IMAGE_URLS, picList);
			intent.putExtra(ImagePagerActivity.EXTRA_IMAGE_INDEX, position);
			mContext.startActivity(intent);
		}
	}

	class ViewHolder {
		private ImageView iv_head_image;
		private TextView tv_title;
		private TextView tv_content;
		private NoScrollGridView gridview;
		private TextView tv_all_content;
		private LinearLayout fc_praise_layout, commentLinearLayout;

		private TextView fc_praise_count, fc_comment_count;
		private View fc_comment_layout;

		private ImageView fc_praise_image;
		private TextView fc_create_time;

		private View fc_fatiezi_layout, fc_content_layout;

		private View fc_fatie_btn;
	}

	@Override
	public int getItemViewType(int position) {

		// The header gets view type 1, which isItemViewTypePinned marks as pinned; every article
		// row is type 0.
		return (position == 0) ? 1 : 0;
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {

		return viewType == 1;
	}

}
