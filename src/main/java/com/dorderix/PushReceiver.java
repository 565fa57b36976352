package com.dorderix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorderix.logic.MessageManager;
import com.dorderix.logic.MessageManager.MessageType;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;

/**
 * 推送的自定义消息：按消息类型增加未读消息数，并刷新显示中的角标
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		MessageType type;
		try {
			type = MessageType.valueOf(new JSONObject(intent.getStringExtra(JPushInterface.EXTRA_EXTRA)).getString("type"));
		} catch (JSONException | IllegalArgumentException | NullPointerException e) {
			return; // 不认识的消息
		}
		MessageManager manager = MessageManager.getInstance();
		switch (type) {
		case System:
			manager.addUnreadMsgCount4System(1);
			break;
		case Transaction:
			manager.addUnreadMsgCount4Transaction(1);
			break;
		case Share:
			manager.addUnreadMsgCount4Share(1);
			break;
		default:
			return;
		}
		manager.sendReadStateCallBack();
	}
}
