package com.pelranor.byol;

/**
 * One name=value line of a config section, both trimmed.
 */
public class ConfNameInfoDef {
	public String strName;
	/**
	 * Everything after the first '=', so "name=a=b" gives "a=b".
	 */
	public String strValue;
}
