/*
 * Pairs any object with the section key it is grouped under.
 */
package com.quaverio.haitao.android.tools;

public class SectionListItem {
	
	public Object item;
	public String section;
	
	public SectionListItem(Object item, String section) {
		this.item = item;
		this.section = section;
	}
	
}
