/*
 * Shows and edits the signed-in member's profile (phone, nickname, gender, birthday and head
 * image), all read from UserManager. A gender or birthday edit is stored in UserManager, the
 * screen is refreshed by calling onResume, which reruns initData, and a ModifyMember handler sends
 * the change to the server. A head image change starts from a popup with take and pick buttons. It
 * then goes to the camera or the gallery, then to CropImageActivity, and onActivityResult shows
 * the cropped bitmap while uploadFile posts it. The request codes tie each started activity to its
 * branch in onActivityResult.
 */
package com.dorderix.ui.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbFileUtil;
import com.ab.util.AbStrUtil;
import com.ab.view.ioc.AbIocView;
import com.dorderix.MyApplication;
import com.dorderix.R;
import com.dorderix.base.BaseActivity;
import com.dorderix.logic.UserManager;
import com.dorderix.ui.account.CropImageActivity;
import com.dorderix.ui.account.NickNameActivity;
import com.dorderix.view.SelectHeadMethodPopupWindow;
import com.dorderix.view.SelectPicPopupWindow;
import com.miratro.http.handler.ModifyMemberBirthdayHandler;
import com.miratro.http.handler.ModifyMemberGenderHandler;
import com.miratro.utils.ImageUtils;
import com.miratro.utils.StringCommonUtils;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 个人资料
 */
public class PersonalDataActivity extends BaseActivity {
	/**
	 * Popup with the take-photo and pick-photo buttons; its clicks go to itemsOnClick.
	 */
	SelectPicPopupWindow menuWindow;
	SelectHeadMethodPopupWindow methodMenuWindow;
	/**
	 * Refreshed on every initData and used as the camera photo's file name.
	 */
	private String member_id;
	/**
	 * The three request codes must stay distinct, since onActivityResult picks its branch by them
	 * alone.
	 */
	private final static int CAMERA_CROP_DATA = 3022;
	private final static int CAMERA_WITH_DATA = 3023;
	private final static int PHOTO_PICKED_WITH_DATA = 3021;

	@AbIocView(id = R.id.personal_data_tel)
	private TextView mTelTxt;
	@AbIocView(id = R.id.personal_data_sex)
	private TextView mSexTxt;
	@AbIocView(id = R.id.personal_data_name)
	private TextView mNickNameTxt;
	@AbIocView(id = R.id.personal_data_birthday)
	private TextView mBirthdayTxt;
	@AbIocView(id = R.id.personal_data_img)
	private ImageView mUserImage;
	@AbIocView(click = "showSexDialog", id = R.id.personal_data_sex_layout)
	private View sexView;
	@AbIocView(click = "goToModifyNameActivity", id = R.id.personal_data_name_layout)
	private View nameView;
	@AbIocView(click = "changeHeadPortrait", id = R.id.personal_data_image_layout)
	private View imageView;
	@AbIocView(click = "showDatePickerDialog", id = R.id.personal_data_birthday_layout)
	private View birthdayView;

	// 修改性别的结果不做处理
	private Handler genderHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	@Override
	public int getLayoutResID() {
		return R.layout.activity_personal_data;
	}

	@Override
	public void initView() {
		
		initBackLayout();
		// The head image is loaded only here; initData does not reload it, so after a crop the new
		// picture is set directly in onActivityResult.
		if (!StringCommonUtils.isNullOrEmpty(UserManager.getHeadImage())) {
			ImageUtils.showCustomRoundCornerBitmap(this,
					UserManager.getHeadImage(), mUserImage, 6, false);
		}
	}

	@Override
	public void initListener() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rerunning initData here shows edits made in NickNameActivity on return, and the dialogs
		// call onResume to refresh at once.
		initData();
	}

	@Override
	public void initData() {
		// The title is set on every refresh, not once, because it lives in initData.
		setTitleText("个人资料");
		mTelTxt.setText(UserManager.getUserPhone());

		member_id = UserManager.getMember_id();

		if (!StringCommonUtils.isNullOrEmpty(UserManager.getNickName())) {
			mNickNameTxt.setText(UserManager.getNickName());
		}
		// Sex code "1" shows male, "0" female and any other non-empty value unknown; an empty code
		// leaves the text as it was.
		if (!StringCommonUtils.isNullOrEmpty(UserManager.getSex())) {
			if ("1".equals(UserManager.getSex())) {
				mSexTxt.setText("男");
			} else if ("0".equals(UserManager.getSex())) {
				mSexTxt.setText("女");
			} else {
				mSexTxt.setText("未知");
			}
		}
		if (!StringCommonUtils.isNullOrEmpty(UserManager.getBirthday())) {
			mBirthdayTxt.setText(UserManager.getBirthday());
		}

	}

	// 进入编辑昵称页面
	public void goToModifyNameActivity(View v) {
		baseStartActivity(NickNameActivity.class);
	}

	// 弹出选择生日对话框
	public void showDatePickerDialog(View v) {
		// Expects "year-month-day" with three numeric parts, the form onDateSet writes. For
		// example, "1990-3-7" splits into 1990, 3 and 7, and the month is passed as 3 - 1 = 2
		// because DatePickerDialog months count from 0.
		String birthday = UserManager.getBirthday();
		final DatePickerDialog datePickerDialog;

		if (!StringCommonUtils.isNullOrEmpty(birthday)) {
			int year = Integer.valueOf((birthday.split("-")[0]));
			int month = Integer.valueOf((birthday.split("-")[1]));
			int dayOfMonth = Integer.valueOf((birthday.split("-")[2]));
			datePickerDialog = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							// Stored without zero padding: picking 7 March 1990 gives monthOfYear
							// 2 and the string "1990-3-7".
							UserManager.setBirthday(year + "-"
									+ (monthOfYear + 1) + "-" + dayOfMonth);
							// The local value is written first, so the refresh and the server
							// request both carry the new date.
							onResume();
							new ModifyMemberBirthdayHandler(new Handler(),
									MyApplication.getContext(), UserManager.getMember_id(), year + "-"
											+ (monthOfYear + 1) + "-"
											+ dayOfMonth).handler();
						}
					}, year, month - 1, dayOfMonth);
			datePickerDialog.show();
		} else {
			// With no stored birthday the picker opens on 1 January 1990 (month index 0); the
			// listener is the same as in the branch above.
			datePickerDialog = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							UserManager.setBirthday(year + "-"
									+ (monthOfYear + 1) + "-" + dayOfMonth);
							onResume();
							new ModifyMemberBirthdayHandler(new Handler(),
									MyApplication.getContext(), UserManager.getMember_id(), year + "-"
											+ (monthOfYear + 1) + "-"
											+ dayOfMonth).handler();
						}
					}, 1990, 0, 1);
			datePickerDialog.show();
		}
	}

	// 弹出选择性别框
	public void showSexDialog(View v) {
		LayoutInflater inflater = LayoutInflater.from(PersonalDataActivity.this);
		final LinearLayout selectedLayout = (LinearLayout) inflater.inflate(
				R.layout.dialog_sex, null);// 获取自定义布局

		final AlertDialog dialog = new AlertDialog.Builder(
				PersonalDataActivity.this).create();
		dialog.show();
		dialog.getWindow().setContentView(selectedLayout); // 自定义布局应该在这里添加，要在dialog.show()的后面
		// 男性选中按钮
		final View maleView = selectedLayout
				.findViewById(R.id.sex_male);
		// 女性选中按钮
		final View femaleView = selectedLayout
				.findViewById(R.id.sex_female);

		// Preselects the button that matches the stored code; any other code leaves both
		// unselected.
		if ("1".equals(UserManager.getSex())) {
			maleView.setSelected(true);
			femaleView.setSelected(false);
		} else if ("0".equals(UserManager.getSex())) {
			maleView.setSelected(false);
			femaleView.setSelected(true);
		} else {
			maleView.setSelected(false);
			femaleView.setSelected(false);
		}
		maleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				maleView.setSelected(true);
				femaleView.setSelected(false);
				// Sends code "1" for male; the result goes to genderHandler, which does nothing
				// with it.
				new ModifyMemberGenderHandler(genderHandler,
						MyApplication.getContext(), UserManager
								.getMember_id(), "1").handler();
				// UserManager is updated right after the request is issued, and onResume then
				// redraws the label from it.
				UserManager.setSex("1");
				PersonalDataActivity.this.onResume();
				dialog.dismiss();
			}
		});

		femaleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				femaleView.setSelected(true);
				maleView.setSelected(false);
				new ModifyMemberGenderHandler(genderHandler,
						MyApplication.getContext(), UserManager
								.getMember_id(), "0").handler();
				UserManager.setSex("0");
				PersonalDataActivity.this.onResume();
				dialog.dismiss();
			}
		});

	}

	/**
	 * 拍摄照片
	 */
	protected void doTakePhoto() {
		// 将同一Member_id，调用系统相机拍照存到指定位置。
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			// Photos go in a "demoapp" folder at the root of external storage; mkdir creates only
			// that last level.
			String sdPath = Environment.getExternalStorageDirectory() + "/"
					+ "demoapp";

			File dirFile = new File(sdPath);
			if (!dirFile.exists()) {
				dirFile.mkdir();
			}
			// The name comes from member_id, so each new photo replaces the previous one. Deleting
			// and recreating the file leaves an empty file for the camera to write into.
			mCurrentPhotoFile = new File(sdPath, "/" + member_id + ".jpg");
			mCurrentPhotoFile.delete();
			if (!mCurrentPhotoFile.exists()) {
				try {
					mCurrentPhotoFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
					// If the file cannot be created, the camera is not started.
					return;
				}
			}

			Intent cameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// EXTRA_OUTPUT makes the camera app write the full image to this file, which
			// onActivityResult reads back from mCurrentPhotoFile.
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(mCurrentPhotoFile));
			startActivityForResult(cameraIntent, CAMERA_WITH_DATA);
		} else {
			showToast("未找到系统相机程序");
		}
	}

	private File mCurrentPhotoFile;// 照相机拍照得到的图片

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The camera may outlive this screen; its result needs the photo file again.
		outState.putSerializable("photo_file", mCurrentPhotoFile);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restores the photo file saved in onSaveInstanceState so that the CAMERA_WITH_DATA branch
		// can find it after the screen is recreated.
		mCurrentPhotoFile = (File) savedInstanceState.getSerializable("photo_file");
	}

	/**
	 * 检查存储卡后拍照
	 */
	private void doPickPhotoAction() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			doTakePhoto();
		} else {
			showToast("没有可用的存储卡");
		}

	}

	@Override
	@SuppressLint("NewApi")
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {

		// Any result other than RESULT_OK, such as the user backing out of the camera, gallery or
		// crop, leaves everything unchanged.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		Uri uri = null;

		switch (requestCode) {
		case PHOTO_PICKED_WITH_DATA:// 调用Gallery返回的
			uri = data.getData();

			// The gallery URI is turned into a file path for CropImageActivity; an empty path
			// means it could not be resolved and only a toast is shown.
			String currentFilePath = getPath(uri);
			if (!AbStrUtil.isEmpty(currentFilePath)) {
				Intent cropIntent = new Intent(this, CropImageActivity.class);
				cropIntent.putExtra("PATH", currentFilePath);
				startActivityForResult(cropIntent, CAMERA_CROP_DATA);
			} else {
				showToast("未在存储卡中找到这个文件");
			}
			break;
		case CAMERA_WITH_DATA:// 照相机程序返回的,再次调用图片剪辑程序去修剪图片
		    // The photo is read from mCurrentPhotoFile, the file passed as EXTRA_OUTPUT in
		    // doTakePhoto (kept across a recreation of this screen), not from data.
		    String photoFilePath = mCurrentPhotoFile.getPath();
			Intent intent = new Intent(this, CropImageActivity.class);
			intent.putExtra("PATH", photoFilePath);
			startActivityForResult(intent, CAMERA_CROP_DATA);

			break;
		case CAMERA_CROP_DATA:
			// CropImageActivity returns the cropped image's file path in the "PATH" extra.
			String path = data.getStringExtra("PATH");
			File file = new File(path);
			if (file.exists()) {
				// The bitmap is shown and uploaded only when the file exists and decodes;
				// otherwise nothing happens.
				Bitmap bitmap = AbFileUtil.getBitmapFromSD(file);
				if (bitmap != null) {
					BitmapDrawable bDrawable = new BitmapDrawable(bitmap);
					if (bDrawable != null) {
						mUserImage.setImageDrawable(bDrawable);
						uploadFile(path);
					}
				}

			}
			break;
		}
	}

	/**
	 * A URI with no authority yields its path directly. Otherwise the path is the MediaStore DATA
	 * column of the first result row, or "" when there is no cursor, row or DATA column.
	 */
	public String getPath(Uri uri) {
		String path = "";
		if (AbStrUtil.isEmpty(uri.getAuthority())) {
			path = uri.getPath();
		} else {
			String[] projection = { MediaStore.Images.Media.DATA };
			// managedQuery leaves the cursor's lifecycle to the activity, so it is not closed
			// here.
			Cursor cursor = managedQuery(uri, projection, null, null, null);
			if (cursor == null || !cursor.moveToFirst() || cursor.getColumnIndex(MediaStore.Images.Media.DATA) < 0) {
				return path;
			}
			// The column was already checked to exist above, so this lookup does not throw.
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			path = cursor.getString(column_index);
		}

		return path;
	}

	/**
	 * Each tap builds a new popup and shows it at the bottom centre of the view with id main.
	 */
	public void changeHeadPortrait(View v) {

		// 实例化SelectPicPopupWindow
		menuWindow = new SelectPicPopupWindow(PersonalDataActivity.this,
				itemsOnClick);

		menuWindow.showAtLocation(findViewById(R.id.main), // 要定位的父控件
								  Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);

	}

	/**
	 * 为弹出窗口实现监听类
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			// 隐藏弹出窗口
			if (methodMenuWindow != null) {
				// Both popups are dismissed before the choice is acted on.
				methodMenuWindow.dismiss();
			}
			if(menuWindow!=null){
				menuWindow.dismiss();
			}
			switch (v.getId()) {
			case R.id.btn_take_photo:
				// 判断sdcard是否存在
				doPickPhotoAction();
				break;
			case R.id.btn_pick_photo:
				// 调用系统的相册
				try {
					// Opens any app that can pick an image; its result arrives under
					// PHOTO_PICKED_WITH_DATA, and if no such app exists the toast is shown
					// instead.
					Intent intent = new Intent(Intent.ACTION_PICK);
					intent.setType("image/*");
					startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
				} catch (ActivityNotFoundException e) {
					showToast("没有找到照片");
				}
				break;
			default:
				break;
			}
		}

	};
	/* 上传文件至Server的方法 */
	private AbHttpUtil mAbHttpUtil = null;

	/**
	 * Posts member_id plus the file under its own file name, with a 10000 ms timeout. On success
	 * the "url" in the JSON reply becomes the stored head image; a reply without one keeps it.
	 * Failures are only printed.
	 */
	private void uploadFile(final String filePath) {

		// The helper is fetched again on every upload and given the timeout before the post.
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setTimeout(10000);
		AbRequestParams params = new AbRequestParams();
		try {
			File file = new File(filePath);
			params.put("member_id", UserManager.getMember_id());
			// The file part is keyed by the file's own name, so a file at /x/a.jpg goes under
			// "a.jpg".
			params.put(file.getName(), file);

		} catch (Exception e) {
			e.printStackTrace();
		}

		mAbHttpUtil.post("https://www.demoapp.example/UploadHeadImage.ashx",
				params, new AbStringHttpResponseListener() {

					@Override
					public void onSuccess(int statusCode, String content) {
						// If the reply is not a JSON object, the cast throws and is caught, so
						// reply stays null. reply.getString then throws and is caught as well, so
						// url stays null and the stored head image is kept.
						JSONTokener jsonParser = new JSONTokener(content);
						JSONObject reply = null;
						try {
							reply = (JSONObject) jsonParser.nextValue();
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						String url = null;
						try {
							url = String.valueOf(reply.getString("url"));
						} catch (Exception e) {
							e.printStackTrace();
						}

						// Only a URL found in the reply replaces the stored head image, which the
						// next initView then loads.
						if (url != null) {
							UserManager.setHeadImage(url);
						}

						System.out.println("tester  success:" + url);
					}

					@Override
					public void onStart() {

					}

					@Override
					public void onFinish() {

					}

					@Override
					public void onFailure(int statusCode, String content,
										  Throwable error) {
						System.out.println("tester  onFailure");
					}

					@Override
					public void onProgress(int bytesWritten, int totalSize) {
					}

				});
	}
}
