/*
 * Lets the user change the avatar shown on this profile screen. Tapping the avatar area opens a
 * popup of methods, and both popups share itemsOnClick, which can open the photo popup, launch the
 * camera or launch a gallery picker. Camera photos go to temp.jpg under /temple on external
 * storage, while picked images are resolved to a file path through MediaStore. Either path is then
 * passed to CropImageActivity. The cropped file's path comes back as a PATH extra and is decoded
 * into the avatar background. mCurrentPhotoFile links the camera launch to its result and is kept
 * across recreation.
 */
package com.dorderix.ui.account;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbFileUtil;
import com.ab.util.AbStrUtil;
import com.dorderix.R;
import com.dorderix.base.BaseActivity;
import com.dorderix.view.SelectHeadMethodPopupWindow;
import com.dorderix.view.SelectPicPopupWindow;
import com.miratro.utils.BounceListView;

import java.io.File;
import java.io.IOException;

/**
 * 类说明：个人中心信息页面
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
	/** 声明 **/
	private BounceListView mUserInfoListView;
	private ImageView mUserImage;
	private TextView mUserName;
	private View userImageLayout;
	
	/* 装载头像的文件夹路径 */
	private String PHOTO_DIR = Environment.getExternalStorageDirectory()
			+ "/temple";
	/**
	 * Request codes that onActivityResult uses to tell the gallery, crop and camera results apart.
	 */
	private static final int PHOTO_PICKED_WITH_DATA = 3021;
	private static final int CAMERA_CROP_DATA = 3022;
	private static final int CAMERA_WITH_DATA = 3023;
	
	private String mFileName;
	private File mCurrentPhotoFile;// 照相机拍照得到的图片
	SelectPicPopupWindow menuWindow;
	SelectHeadMethodPopupWindow methodMenuWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is added, so this call comes ahead
		// of super.onCreate.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// Restores the photo file saved in onSaveInstanceState; it stays null if no photo was
			// started before the screen was destroyed.
			mCurrentPhotoFile = (File) savedInstanceState.getSerializable("photo_file");
		}
	};

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The camera may outlive this screen; its result needs the photo file again.
		outState.putSerializable("photo_file", mCurrentPhotoFile);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshView();
		initData();
	}

	@Override
	public void initView() {
		userImageLayout = findViewById(R.id.user_image_layout);
		mUserImage=(ImageView)findViewById(R.id.user_image);
		mUserName=(TextView) findViewById(R.id.user_name);
		initBackLayout();
	}

	@Override
	public void initListener() {
		userImageLayout.setOnClickListener(this);
	}

	@Override
	public void initData() {
		initUserData();
	}
	
	private void refreshView(){
		
	}

	private void initUserData(){
		
	}
	
	/** 显示选择上传头像的方式 **/
	private void showHeadMethodPopupWindow(){
		methodMenuWindow = new SelectHeadMethodPopupWindow(UserInfoActivity.this, itemsOnClick);
		// 显示窗口
		methodMenuWindow.showAtLocation(UserInfoActivity.this.findViewById(R.id.main), 
				Gravity. BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
	}
	
	// 为弹出窗口实现监听类  
	private View.OnClickListener itemsOnClick = new View.OnClickListener(){
		
		public void onClick(View v) { 
			
			// Whichever popup is showing is dismissed first; choosing the photo option then
			// creates a new menuWindow.
			if(methodMenuWindow !=null){
				methodMenuWindow.dismiss();
			}
			if(menuWindow !=null ){
				menuWindow.dismiss(); 
			}
			
			switch (v.getId()) { 
			case R.id.btn_switch_photo:
				
				showPopupWindow();  
				
				break;
			case R.id.btn_take_photo:
				
				doPickPhotoAction();
				
				break;
			case R.id.btn_pick_photo: 
				 
				try {
					// If no app can handle the picker intent, startActivityForResult throws and a
					// toast is shown instead.
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null); 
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
	
	/** 显示修改头像的对话框 **/
	private void showPopupWindow(){
		menuWindow = new SelectPicPopupWindow(this, itemsOnClick);
		// 显示窗口
		menuWindow.showAtLocation(this.findViewById(R.id.main), 
				Gravity. BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
	}
	
	/**
	 * 拍照获取图片
	 * 
	 */

	private void doPickPhotoAction() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED))
			doTakePhoto();// 用户点击了从照相机获取
		else
			showToast("没有可用的存储卡");
	}

	/**
	 * 相机拍照
	 */
	protected void doTakePhoto() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// 拍照应将所拍照片存放于SD卡中
			String saveDir = Environment.getExternalStorageDirectory()
					+ "/temple";
			
			File dir = new File(saveDir);
			if (!dir.exists()) {
				// mkdir creates only the last directory level, directly under the external storage
				// root.
				dir.mkdir();
			}

			mCurrentPhotoFile = new File(saveDir, "temp.jpg");
			// Any earlier temp.jpg is deleted and recreated empty, so each capture starts from a
			// fresh file; if creation fails, the camera is not launched.
			mCurrentPhotoFile.delete();

			if (!mCurrentPhotoFile.exists()) {
				try {
					mCurrentPhotoFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
					return;
				}
			}

			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(mCurrentPhotoFile));
			startActivityForResult(intent, CAMERA_WITH_DATA);
		} else {
			showToast("未找到系统相机程序");
		}
	}
	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent mIntent) {
		// Only RESULT_OK is handled, so a cancelled camera, picker or crop leaves the avatar
		// unchanged.
		if(resultCode == RESULT_OK) {
			switch (requestCode) {
			case PHOTO_PICKED_WITH_DATA:
				Uri uri = mIntent.getData();
	            String currentFilePath = getPath(uri);
	            // getPath returns null when the URI has no authority or the query yields no DATA
	            // value, and that case ends here in a toast.
	            if(!AbStrUtil.isEmpty(currentFilePath)){
	            	Intent cropIntent = new Intent(this, CropImageActivity.class);
	            	cropIntent.putExtra("PATH", currentFilePath);
	            	startActivityForResult(cropIntent, CAMERA_CROP_DATA);
	            }
	            else{
	            	showToast("未在存储卡中找到这个文件");
	            }
	            break;
			case CAMERA_CROP_DATA:
				String path = mIntent.getStringExtra("PATH");
				 
				File file = new File(path);
				// The bitmap is applied only when the cropped file exists and decodes.
				if(file.exists()){
					Bitmap bitMap = AbFileUtil.getBitmapFromSD(file);
					if(bitMap != null){
						BitmapDrawable headDrawable = new BitmapDrawable(bitMap);
						if(headDrawable != null){
							mUserImage.setBackground(headDrawable);
						}
					}
				}
				
				break;
				
	        case CAMERA_WITH_DATA:
	        	// mCurrentPhotoFile was set by doTakePhoto, or restored after the screen was recreated.
	        	String photoPath =  mCurrentPhotoFile.getPath();
	        	
		    	Intent intent = new Intent(this, CropImageActivity.class);
		    	intent.putExtra("PATH", photoPath);
		    	// The camera result goes through the same crop step as a picked image and ends in
		    	// the CAMERA_CROP_DATA case.
		    	startActivityForResult(intent, CAMERA_CROP_DATA);
	            break;
		 
			default:
				break;
			}
		}
	}
	
	public String getPath(Uri uri) {
        String path = null;
        // A URI without an authority is not queried at all, and null is returned at once.
        if (AbStrUtil.isEmpty(uri.getAuthority())) {
            return path;
        }
         
        String[] projection = { MediaStore.Images.Media.DATA };
        // Reads the DATA column of the first row as the file path; no cursor, row or column yields null.
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        if (cursor == null || !cursor.moveToFirst() || cursor.getColumnIndex(MediaStore.Images.Media.DATA) < 0) {
            return path;
        }
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        path = cursor.getString(column_index);
        return path;
    }
	
	@Override
	public int getLayoutResID() {
		return R.layout.activity_user_info;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 点击用户头像
		case R.id.user_image_layout:
			showHeadMethodPopupWindow();
			break;
		default:
			break;
		}
	}

}
