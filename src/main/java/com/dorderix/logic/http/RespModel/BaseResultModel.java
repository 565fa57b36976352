package com.dorderix.logic.http.RespModel;

import java.io.Serializable;

/**
 * Base of the RequestManager replies: status "2000" is success, msg is shown otherwise.
 */
public class BaseResultModel implements Serializable {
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
