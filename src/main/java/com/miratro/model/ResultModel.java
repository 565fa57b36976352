/*
 * Subclasses add their payload fields. Compare status as "2000".equals(getStatus()) so that a
 * missing status reads as failure instead of throwing, and show msg otherwise.
 */
package com.miratro.model;

import java.io.Serializable;

/**
 * Base of every reply: status "2000" is success, msg is the text shown on failure.
 */
public class ResultModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private String status;

	private String msg;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
