/*
 * Response wrapper that holds its payload as a List of T, next to the total, return code and
 * message that come from BaseBean.
 */
package com.elvinix.tagsay.bean;

import com.elvinix.tagsay.data.bean.BaseBean;

import java.util.List;

//对于有批量读取的，使用ArrayBean，把Data解析成 List<T>
public class ArrayBean<T> extends BaseBean {

	private List<T> data;

	public void setData(List<T> Data) {
		this.data = Data;
	}

	public List<T> getData() {
		return data;
	}

	/**
	 * 集合的长度，提供get方法，会有null对象问题
	 */
	public int getDataSize() {
		// Returns 0 for a null list, so callers can size views without their own null check.
		return (data != null) ? data.size() : 0;
	}

	public String toString() {
		return "ObjectBean{" +
				"Total=" + getTotal() +
				", retcode=" + getRetcode() +
				", retmsg='" + getRetmsg() + '\'' +
				"Data=" + getData() +
				"}";
	}

}
