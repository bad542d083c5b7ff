/*
 * Page payload holding subscribed columns, directory entries, a total count, a sort string and the
 * p and r values, each reached through plain accessors.
 */
package com.elvinix.tagsay.data.bean.article;

import java.util.List;

public class SubArticleColumnListEntity {

	private String p;
	private String r;
	/**
	 * Stays 0 until setTotal is called.
	 */
	private int total;
	private List<SubArticleColumnEntity> subscribedList;
	private List<SubDirEntity> dirList;
	private String sort;
	private boolean mIsSort = false;

	/**
	 * Returns the same subscribedList reference as getSubscribedList, so changes made through
	 * either are seen by both; null until set.
	 */
	public List<SubArticleColumnEntity> getSource() {
		return subscribedList;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public String getP() {
		return p;
	}

	public void setP(String p) {
		this.p = p;
	}

	public String getR() {
		return r;
	}

	public void setR(String r) {
		this.r = r;
	}

	public List<SubArticleColumnEntity> getSubscribedList() {
		return subscribedList;
	}

	public void setSubscribedList(List<SubArticleColumnEntity> subscribedList) {
		this.subscribedList = subscribedList;
	}

	public int getTotal() {
		return total;
	}

	public List<SubDirEntity> getDirList() {
		return dirList;
	}

	public void setDirList(List<SubDirEntity> dirList) {
		this.dirList = dirList;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

}
