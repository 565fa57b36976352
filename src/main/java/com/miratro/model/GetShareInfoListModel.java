/*
 * Result model holding two lists of ShareInfo entries, received and not received, each with its
 * own count string. All four fields are explicitly initialised to null, so callers must check a
 * list before iterating. The counts are stored as given and are not derived from list sizes.
 */
package com.miratro.model;

import java.util.List;

public class GetShareInfoListModel extends ResultModel{
	
	private String total_receive = null;
	private String total_not_receive = null;
	private List<ShareInfo> data_receive = null;
	private List<ShareInfo> data_not_receive = null;

	public String getTotal_receive() {
		return total_receive;
	}

	public void setTotal_receive(String total_receive) {
		this.total_receive = total_receive;
	}

	public String getTotal_not_receive() {
		return total_not_receive;
	}

	public void setTotal_not_receive(String total_not_receive) {
		this.total_not_receive = total_not_receive;
	}

	public List<ShareInfo> getData_receive() {
		return data_receive;
	}

	/**
	 * Stores the given list reference itself; later changes to that list show through the getter.
	 */
	public void setData_receive(List<ShareInfo> data_recive) {
		this.data_receive = data_recive;
	}

	public List<ShareInfo> getData_not_receive() {
		return data_not_receive;
	}

	public void setData_not_receive(List<ShareInfo> data_not_recive) {
		this.data_not_receive = data_not_recive;
	}

}
