/*
 * Holds eight strings describing one magazine issue and its linked note: ids, serial number,
 * styler name, covers, note URL and a count. Field names mix capitalised and lowercase forms, and
 * the key constants copy each spelling exactly.
 */
package com.quaverio.haitao.android.bean;

public class MagzineDetailBean {
	private String MagazineID;
	private String SerialNum;
	private String stylername;
	private String MagazineCover;
	private String NoteID;
	private String NoteCover;
	private String NoteURL;
	/**
	 * Count is text, not a number, so callers must parse it and handle null or non-numeric values.
	 */
	private String Count;
	public static final String MagazineIDc = "MagazineID";
	public static final String SerialNumc = "SerialNum";
	public static final String stylernamec = "stylername";
	public static final String MagazineCoverc = "MagazineCover";
	/**
	 * The key is NoteID with a capital D, unlike NoteId in GetNoteBean, so the two beans do not
	 * share key constants.
	 */
	public static final String NoteIDc = "NoteID";
	public static final String NoteCoverc = "NoteCover";
	public static final String NoteURLc = "NoteURL";
	public static final String Countc = "Count";
	public String getMagazineID() {
		return MagazineID;
	}
	public void setMagazineID(String magazineID) {
		MagazineID = magazineID;
	}
	public String getSerialNum() {
		return SerialNum;
	}
	public void setSerialNum(String serialNum) {
		SerialNum = serialNum;
	}
	public String getStylername() {
		return stylername;
	}
	public void setStylername(String stylername) {
		this.stylername = stylername;
	}
	public String getMagazineCover() {
		return MagazineCover;
	}
	public void setMagazineCover(String magazineCover) {
		MagazineCover = magazineCover;
	}
	public String getNoteID() {
		return NoteID;
	}
	public void setNoteID(String noteID) {
		NoteID = noteID;
	}
	public String getNoteCover() {
		return NoteCover;
	}
	public void setNoteCover(String noteCover) {
		NoteCover = noteCover;
	}
	public String getNoteURL() {
		return NoteURL;
	}
	public void setNoteURL(String noteURL) {
		NoteURL = noteURL;
	}
	public String getCount() {
		return Count;
	}
	public void setCount(String count) {
		Count = count;
	}
	
}
