/*
 * Process-wide singleton that holds three unread-message counters and a set of IMessage listeners,
 * which are told when messages have been read. The counters are plain ints. Setters overwrite
 * them, the add methods add the increment, and getAllUnreadMsgCount sums them on every call.
 * Listener handling matches LoginManager: duplicates collapse in the HashSet, and removals asked
 * for during sendReadStateCallBack are dropped.
 */
package com.dorderix.logic;

import com.dorderix.logic.interfaces.ILoginCallBack;
import com.dorderix.logic.interfaces.IMessage;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class MessageManager {

	private static MessageManager mInstance;
	private Set<IMessage> callBackList = new HashSet<IMessage>();
	private boolean isSendStatus; //是否正在发送状态

	/**
	 * Every counter starts at 0 and lives only in this instance's memory.
	 */
	private int unreadMsgCount4Share = 0; //分享消息
	private int unreadMsgCount4Transaction = 0; //交易消息
	private int unreadMsgCount4System = 0; //系统消息

	public static synchronized MessageManager getInstance() {
		if (mInstance == null) {
			mInstance = new MessageManager();
		}
		return mInstance;
	}

	public boolean addMessageCallBack(IMessage currentCallBack){
		return callBackList.add(currentCallBack);
	}

	public void removeMessageCallBack(IMessage callBack){
		// Ignored while sendReadStateCallBack is iterating, so a listener removing itself does not
		// change the set under the iterator.
		if(!isSendStatus && callBackList != null){
			callBackList.remove(callBack);
		}
	}

	public void removeAllCallBack(ILoginCallBack callBack){
		if(callBackList != null){
			callBackList.clear();
		}
	}

	/**
	 * 信息已读
	 */
	public void sendReadStateCallBack(){
		// Raised for the whole loop, so removals requested from inside msgHaveRead are ignored.
		isSendStatus = true;
		Iterator<IMessage> iterator=callBackList.iterator();
		while(iterator.hasNext()){
			iterator.next().msgHaveRead();
		}
		isSendStatus = false;
	}

	public int getUnreadMsgCount4System() {
		return unreadMsgCount4System;
	}

	public int getUnreadMsgCount4Share() {
		return unreadMsgCount4Share;
	}

	public int getUnreadMsgCount4Transaction() {
		return unreadMsgCount4Transaction;
	}

	public int getAllUnreadMsgCount() {
		// Example: share 2, transaction 0 and system 5 give 7.
		return unreadMsgCount4Share + unreadMsgCount4Transaction + unreadMsgCount4System;
	}

	/**
	 * 设置未读消息数
	 * @param unreadMsgCount4Share Share
	 */
	public void setUnreadMsgCount4Share(int unreadMsgCount4Share) {
		this.unreadMsgCount4Share = unreadMsgCount4Share;
	}

	/**
	 * 设置未读消息数
	 * @param unreadMsgCount4Transaction Transaction
	 */
	public void setUnreadMsgCount4Transaction(int unreadMsgCount4Transaction) {
		this.unreadMsgCount4Transaction = unreadMsgCount4Transaction;
	}

	/**
	 * 设置未读消息数
	 * @param unreadMsgCount4System System
	 */
	public void setUnreadMsgCount4System(int unreadMsgCount4System) {
		this.unreadMsgCount4System = unreadMsgCount4System;
	}

	/**
	 * 消息数递增
	 * @param increament
	 */
	public void addUnreadMsgCount4Share(int increament){
		// The sum is not clamped: a negative increment lowers the count, and it can fall below
		// zero.
		unreadMsgCount4Share = unreadMsgCount4Share + increament;
	}

	/**
	 * 消息数递增
	 * @param increament
	 */
	public void addUnreadMsgCount4Transaction(int increament){
		unreadMsgCount4Transaction = unreadMsgCount4Transaction + increament;
	}

	/**
	 * 消息数递增
	 * @param increament
	 */
	public void addUnreadMsgCount4System(int increament){
		unreadMsgCount4System = unreadMsgCount4System + increament;
	}

	/**
	 * 消息类型
	 */
	public enum MessageType{
		/**
		 * Shop has no counter in this class; only System, Transaction and Share do.
		 */
		System,
		Transaction,
		Share,
		Shop;
	}
}
