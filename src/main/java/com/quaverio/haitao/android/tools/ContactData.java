/*
 * Mutable holder for an ID, a user string and a number string, with plain getters and setters.
 */
package com.quaverio.haitao.android.tools;

public class ContactData {
	private String ID;
	private String CD_user;
	private String CD_number;
	
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getCD_user() {
		return CD_user;
	}
	public void setCD_user(String cD_user) {
		CD_user = cD_user;
	}
	public String getCD_number() {
		return CD_number;
	}
	public void setCD_number(String cD_number) {
		CD_number = cD_number;
	}
	
	
	public ContactData(){}

	/**
	 * Sets only user and number, so ID stays null until setID is called.
	 */
	public ContactData(String user, String number) {
		CD_user = user;
		CD_number = number;
	}
	
}
