/*
 * Groups five lists of index beans into one object, one list per section type. Each getter returns
 * the stored list itself, not a copy, so changes made through it alter this bean. Every list is
 * null until its setter runs.
 */
package com.quaverio.haitao.android.bean;

import java.util.List;

public class IndexAppBean {
	private List<IndexComTypeBean> indexComTypeList;
	/**
	 * The doubled x is part of the name and is repeated in its getter and setter, so all three
	 * must change together.
	 */
	private List<IndexActivityBean> indexxActivityList;
	private List<IndexStylerBean> indexStylerList;
	private List<IndexStylerNoteBean> indexStylerNoteList;
	private List<IndexNewComBean> indexNewComList;
	public List<IndexComTypeBean> getIndexComTypeList() {
		return indexComTypeList;
	}
	public void setIndexComTypeList(List<IndexComTypeBean> indexComTypeList) {
		this.indexComTypeList = indexComTypeList;
	}
	public List<IndexActivityBean> getIndexxActivityList() {
		return indexxActivityList;
	}
	public void setIndexxActivityList(List<IndexActivityBean> indexxActivityList) {
		this.indexxActivityList = indexxActivityList;
	}
	public List<IndexStylerBean> getIndexStylerList() {
		return indexStylerList;
	}
	public void setIndexStylerList(List<IndexStylerBean> indexStylerList) {
		this.indexStylerList = indexStylerList;
	}
	public List<IndexStylerNoteBean> getIndexStylerNoteList() {
		return indexStylerNoteList;
	}
	public void setIndexStylerNoteList(List<IndexStylerNoteBean> indexStylerNoteList) {
		this.indexStylerNoteList = indexStylerNoteList;
	}
	public List<IndexNewComBean> getIndexNewComList() {
		return indexNewComList;
	}
	public void setIndexNewComList(List<IndexNewComBean> indexNewComList) {
		this.indexNewComList = indexNewComList;
	}
	
}
