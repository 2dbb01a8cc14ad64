package com.pelranor.byol;

import java.util.List;

/**
 * One [section] of a config file and its name=value lines in file order.
 */
public class ConfSecInfoDef {
	/**
	 * Text between the brackets with its case kept: "[First]" gives "First".
	 */
	public String strSection;
	public List<ConfNameInfoDef> vcConfNameInfo;
}
