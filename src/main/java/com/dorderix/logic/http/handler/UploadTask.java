/*
 * Uploads one picture of a post and then attaches it to that post. execute() posts the file with
 * the current member id. On success it reads the returned url and asks RequestManager to add it to
 * the article given at construction. Only success is acted on; the other callbacks are empty.
 */
package com.dorderix.logic.http.handler;

import android.os.Handler;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.dorderix.MyApplication;
import com.dorderix.logic.UserManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * 上传帖子的一张图片，成功后把图片地址加到帖子上（AddArticlePicture）
 */
public class UploadTask {
	private static final String UPLOAD_URL = "https://www.demoapp.example/UploadHeadImage.ashx";

	private String article_id;
	private String filePath;

	public UploadTask(String article_id, String filePath) {
		this.article_id = article_id;
		this.filePath = filePath;
	}

	public void execute() {
		File file = new File(filePath);
		AbRequestParams params = new AbRequestParams();
		params.put("member_id", UserManager.getMember_id());
		// The form part is named after the file itself, for example photo.jpg.
		params.put(file.getName(), file);
		AbHttpUtil.getInstance(MyApplication.getContext()).post(UPLOAD_URL, params,
				new AbStringHttpResponseListener() {

					@Override
					public void onSuccess(int statusCode, String content) {
						try {
							// A body without a url key throws JSONException, which is only
							// printed, so the picture is not attached.
							String url = new JSONObject(content).getString("url");
							RequestManager.getInstance().netAddArticlePicture(new Handler(), article_id, url);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFinish() {
					}

					@Override
					public void onFailure(int statusCode, String content, Throwable error) {
					}

					@Override
					public void onProgress(int bytesWritten, int totalSize) {
					}
				});
	}
}
