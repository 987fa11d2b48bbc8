/*
 * Holds one note of the current issue, with its ID, HTML, URL and name as Strings. Each has a key
 * constant spelling the field name exactly, and the setters assign the capitalised fields without
 * this.
 */
package com.quaverio.haitao.android.bean;

/**
 * 本期手记bean
 */
public class TheperiodNoteBean {
	private String NoteID;
	private String NoteHtml;
	private String NoteURL;
	private String NoteName;
	
	// key
	public static final String NoteIDc = "NoteID";
	public static final String NoteHtmlc = "NoteHtml";
	public static final String NoteURLc = "NoteURL";
	public static final String NoteNamec = "NoteName";
	
	
	public String getNoteID() {
		return NoteID;
	}
	public void setNoteID(String noteID) {
		NoteID = noteID;
	}
	public String getNoteHtml() {
		return NoteHtml;
	}
	public void setNoteHtml(String noteHtml) {
		NoteHtml = noteHtml;
	}
	public String getNoteURL() {
		return NoteURL;
	}
	public void setNoteURL(String noteURL) {
		NoteURL = noteURL;
	}
	public String getNoteName() {
		return NoteName;
	}
	public void setNoteName(String noteName) {
		NoteName = noteName;
	}
	
	
	
}
