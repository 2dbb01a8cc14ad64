package com.pelranor.byol;

import java.util.List;

/**
 * One parsed config file: its path and its sections in file order.
 */
public class ConfFileInfoDef {
	public String strFile;
	/**
	 * Section names keep their case, but lookups by section ignore it.
	 */
	public List<ConfSecInfoDef> vcConfSecInfoDef;
}
