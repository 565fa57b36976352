/*
 * Single callback telling a listener that messages have been read.
 */
package com.dorderix.logic.interfaces;

/**
 * 消息已读回调
 */
public interface IMessage {
	void msgHaveRead();
}
