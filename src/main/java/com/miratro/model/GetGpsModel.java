/*
 * Holds the converted points from the coordinate conversion reply; check status before reading
 * result, and note that Result, as a non-static inner class, can be created in code only through
 * an enclosing GetGpsModel.
 */
package com.miratro.model;

import java.util.List;

/**
 * Reply of the coordinate conversion (geoconv): {"status":0,"result":[{"x":..,"y":..}]}.
 * status is a number here, 0 meaning success, so this does not extend ResultModel.
 */
public class GetGpsModel {

	private int status;

	/**
	 * Stays null unless the reply sets it, so check it for null and for emptiness before reading
	 * the first point.
	 */
	private List<Result> result;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public List<Result> getResult() {
		return result;
	}

	public void setResult(List<Result> result) {
		this.result = result;
	}

	/**
	 * One converted point: x is the longitude, y the latitude.
	 */
	public class Result {

		private double x;

		private double y;

		public double getX() {
			return x;
		}

		public void setX(double x) {
			this.x = x;
		}

		public double getY() {
			return y;
		}

		public void setY(double y) {
			this.y = y;
		}
	}
}
