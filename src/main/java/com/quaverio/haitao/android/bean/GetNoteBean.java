/*
 * Holds three text values for a note (an id, a face and an HTML string) with public key constants
 * whose strings match the field names. Each value starts null until its setter runs.
 */
package com.quaverio.haitao.android.bean;

public class GetNoteBean {
	private String NoteId;
	private String NoteFace;
	private String NoteHtml;
	public static final String NoteIdc = "NoteId";
	public static final String NoteFacec = "NoteFace";
	public static final String NoteHtmlc = "NoteHtml";
	public String getNoteId() {
		return NoteId;
	}
	public void setNoteId(String NoteId) {
		this.NoteId = NoteId;
	}
	public String getNoteFace() {
		return NoteFace;
	}
	public void setNoteFace(String NoteFace) {
		this.NoteFace = NoteFace;
	}
	public String getNoteHtml() {
		return NoteHtml;
	}
	public void setNoteHtml(String NoteHtml) {
		this.NoteHtml = NoteHtml;
	}
}
