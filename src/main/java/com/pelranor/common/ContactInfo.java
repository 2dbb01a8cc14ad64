package com.pelranor.common;

/**
 * One entry of AndroidApi.GetContactInfo: a contact's name and one of its mobile numbers.
 */
public class ContactInfo {
	public String strName;
	/**
	 * The number as GetContactInfo outputs it, digits only: "+86 139 0000 0001" comes out as
	 * "13900000001".
	 */
	public String strPhone;
	public int iFromType;
}
