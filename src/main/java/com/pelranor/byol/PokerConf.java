/*
 * Reads INI-style configuration text, either from a filesystem path or from the app's assets when
 * a Context is supplied, parses it once into a list of sections holding name/value pairs, and
 * answers typed lookups from that parsed copy. Every getter goes through GetConfFileInfo, which
 * returns a cached parse keyed by file name, and then through GetValueStrFromConfFileInfo for the
 * search. The Int and Float variants only convert the string result. Parsed files stay in the
 * shared static list until ClearConfInfo or ClearAllConfInfo removes them, after which the next
 * lookup reads the file again.
 */
package com.pelranor.byol;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class PokerConf {
	/**
	 * Cache of parsed files shared by all lookups. Entries are matched by name ignoring case, and
	 * one name loaded from assets or from disk shares one entry, so whichever source loaded it
	 * first answers later calls.
	 */
	public static List<ConfFileInfoDef> m_vcConfFileInfoDef = new ArrayList<ConfFileInfoDef>();
	
	public static int GetValueInt(String strName, String strFile)
    {
		return GetValueInt(strName, strFile, null, "0");
    }
	public static int GetValueInt(String strName, String strFile, String strSection)
    {
		return GetValueInt(strName, strFile, strSection, "0");
    }
	/**
	 * A missing file or key yields strDef, which the shorter overloads set to "0". A key present
	 * with an empty value yields 0 rather than strDef, and a non-integer value such as "1.5" makes
	 * Integer.parseInt throw NumberFormatException.
	 */
	public static int GetValueInt(String strName, String strFile, String strSection, String strDef)
    {
    	String value = GetValueStr(strName, strFile, strSection, strDef);
    	if (value.length() == 0) //字符串为空，如注释掉时
    	{
    		return 0;
    	}
        return Integer.parseInt(value);   
    }
	public static int AssetsGetValueInt(Context context, String strName, String strFile)
    {
		return AssetsGetValueInt(context, strName, strFile, null, "0");
    }
	public static int AssetsGetValueInt(Context context, String strName, String strFile, String strSection)
    {
		return AssetsGetValueInt(context, strName, strFile, strSection, "0");
    }
	/**
	 * Same conversion as GetValueInt, but the file is opened from the assets through context.
	 */
	public static int AssetsGetValueInt(Context context, String strName, String strFile, String strSection, String strDef)
    {
    	String value = AssetsGetValueStr(context, strName, strFile, strSection, strDef);
    	if (value.length() == 0) //字符串为空，如注释掉时
    	{
    		return 0;
    	}
        return Integer.parseInt(value);   
    }
	public static float GetValueFloat(String strName, String strFile)
    {
		return GetValueFloat(strName, strFile, null, "0");
    }
	public static float GetValueFloat(String strName, String strFile, String strSection)
    {
		return GetValueFloat(strName, strFile, strSection, "0");
    }
	
	/**
	 * Float counterpart of GetValueInt: "2.5" gives 2.5f, an empty value gives 0, and unparsable
	 * text makes Float.parseFloat throw.
	 */
	public static float GetValueFloat(String strName, String strFile, String strSection, String strDef)
    {
    	String value = GetValueStr(strName, strFile, strSection, strDef);
    	if (value.length() == 0) //字符串为空，如注释掉时
    	{
    		return 0;
    	}
        return Float.parseFloat(value);
    }
	public static float AssetsGetValueFloat(Context context, String strName, String strFile)
    {
		return AssetsGetValueFloat(context, strName, strFile, null, "0");
    }
	public static float AssetsGetValueFloat(Context context, String strName, String strFile, String strSection)
    {
		return AssetsGetValueFloat(context, strName, strFile, strSection, "0");
    }
	public static float AssetsGetValueFloat(Context context, String strName, String strFile, String strSection, String strDef)
    {
    	String value = AssetsGetValueStr(context, strName, strFile, strSection, strDef);
    	if (value.length() == 0) //字符串为空，如注释掉时
    	{
    		return 0;
    	}
        return Float.parseFloat(value);
    }
	public static String GetValueStr(String strName, String strFile)
	{
		return GetValueStr(strName, strFile, null, "");
	}
	public static String GetValueStr(String strName, String strFile, String strSection)
	{
		return GetValueStr(strName, strFile, strSection, "");
	}
	/**
	 * A null Context makes GetConfFileInfo treat strFile as a filesystem path. strDef is returned
	 * both when the file can't be read and when the key is absent.
	 */
	public static String GetValueStr(String strName, String strFile, String strSection, String strDef)
	{
		ConfFileInfoDef confFileInfo = GetConfFileInfo(strFile, null);
		if (confFileInfo == null)
		{
			return strDef;
		}
		
		return GetValueStrFromConfFileInfo(confFileInfo, strName, strSection, strDef);
	}
	public static String AssetsGetValueStr(Context context, String strName, String strFile)
	{
		return AssetsGetValueStr(context, strName, strFile, null, "");
	}
	public static String AssetsGetValueStr(Context context, String strName, String strFile, String strSection)
	{
		return AssetsGetValueStr(context, strName, strFile, strSection, "");
	}
	public static String AssetsGetValueStr(Context context, String strName, String strFile, String strSection, String strDef)
	{
		ConfFileInfoDef confFileInfo = GetConfFileInfo(strFile, context);
		if (confFileInfo == null)
		{
			return strDef;
		}
		
		return GetValueStrFromConfFileInfo(confFileInfo, strName, strSection, strDef);
	}
	
	/**
	 * Sections are scanned in file order and, within each, keys in line order, with both compared
	 * ignoring case. The first match wins, so a repeated key or a repeated section name is
	 * answered by its earliest occurrence. A null or empty strSection searches every section, e.g.
	 * key "port" present in [a] and [b] returns the value from [a].
	 */
	public static String GetValueStrFromConfFileInfo(ConfFileInfoDef confFileInfo, String strName, String strSection, String strDef)
	{
		for (int i = 0; i < confFileInfo.vcConfSecInfoDef.size(); ++i)
		{
			if (strSection != null && strSection.length() > 0 && confFileInfo.vcConfSecInfoDef.get(i).strSection.equalsIgnoreCase(strSection) == false)
			{
				continue;
			}
			
			ConfSecInfoDef confSecInfo = confFileInfo.vcConfSecInfoDef.get(i);
			for (int j = 0; j < confSecInfo.vcConfNameInfo.size(); ++j)
			{
				if (confSecInfo.vcConfNameInfo.get(j).strName.equalsIgnoreCase(strName) == false)
				{
					continue;
				}
				
				return confSecInfo.vcConfNameInfo.get(j).strValue;
			}
		}
		
		return strDef;
	}

	/**
	 * Returns the cached parse if one exists, otherwise reads the whole file and appends the
	 * result to the cache only after the last line is read. A missing file, a read failure, or a
	 * key line before the first section returns null and caches nothing, so the next call tries
	 * the file again.
	 */
	public static ConfFileInfoDef GetConfFileInfo(String strFile, Context context)
	{
		//在已有的缓存中找
		ConfFileInfoDef confFileInfoDef = null;
		for (int i = 0; i < m_vcConfFileInfoDef.size(); ++i)
		{
			if (m_vcConfFileInfoDef.get(i).strFile.equalsIgnoreCase(strFile))
			{
				confFileInfoDef = m_vcConfFileInfoDef.get(i);
				break;
			}
		}
		
		if (confFileInfoDef != null)
		{
			return confFileInfoDef;
		}
		
		FileReader  fileReader = null;
		BufferedReader  br = null;
		InputStream in = null;
		InputStreamReader inputStreamReader = null;
		
		try
		{
			if (context == null) {
				File file = new File(strFile);
				if (file.exists() == false) {
					System.out.println("PokerConf  readconf context==null file no found  " + strFile);
					return null;
				}
				fileReader = new FileReader(file);
				br = new BufferedReader(fileReader);
			} else {
				in = context.getAssets().open(strFile);
				if (in == null) {
					System.out.println("PokerConf context readconf from assets return null----"+strFile);
					return null;
				}
				inputStreamReader = new InputStreamReader(in);
				br = new BufferedReader(inputStreamReader);
				
				System.out.println("PokerConf context readconf from assets  " + strFile);
			}

			confFileInfoDef = new ConfFileInfoDef();
			confFileInfoDef.strFile = strFile;
			confFileInfoDef.vcConfSecInfoDef = new ArrayList<ConfSecInfoDef>();
			
			int lineNum = 0;
			while (true)
			{
				String readLine = br.readLine();
				if (readLine == null)
				{
					break;
				}
				
				readLine = readLine.trim(); //去除前后的空格，制表符等空白字符
				// 65279 is U+FEFF, the byte order mark, which trim() leaves in place; only the
				// first line can carry it.
				if (lineNum == 0 && readLine.length() > 0 && readLine.substring(0, 1).trim().charAt(0)==65279) //文件头带BOM时处理下
				{
					readLine = readLine.substring(1);
				}
				++lineNum;
				
				if (readLine.length() == 0) //空行
				{
					continue;
				}
				if (readLine.indexOf("#") == 0) //每行第一个字符串为“#”的字符串为注释行，对于有程序中生成地跟在行尾的注释不做处理
				{
					continue;
				}
				
				// A line opening with '[' and containing ']' starts a new section named by the
				// text up to the first ']', so "[agent_info] x" gives "agent_info". Later key
				// lines attach to this last section.
				if (readLine.indexOf("[") == 0 && readLine.indexOf("]") > 0)
				{
					ConfSecInfoDef confSecInfo = new ConfSecInfoDef();
					confSecInfo.strSection = readLine.substring(readLine.indexOf("[")+1, readLine.indexOf("]"));
					confSecInfo.vcConfNameInfo = new ArrayList<ConfNameInfoDef>();
					confFileInfoDef.vcConfSecInfoDef.add(confSecInfo);
					continue;
				}
				
				if (confFileInfoDef.vcConfSecInfoDef.size() == 0) //找不到section信息
				{
					System.out.println("no find section return null-"+readLine);
					return null;
				}
				
				ConfNameInfoDef confNameInfo = new ConfNameInfoDef();
				// A line without '=' holds no key and is skipped, so lookups fall back to their
				// default.
				int iEqual = readLine.indexOf("=");
				if (iEqual < 0)
				{
					continue;
				}
				// The split is at the first '=', and both sides are trimmed: "name = a=b" stores
				// name "name" and value "a=b".
				confNameInfo.strName 	= readLine.substring(0, iEqual).trim();
				confNameInfo.strValue 	= readLine.substring(iEqual+1).trim();
				confFileInfoDef.vcConfSecInfoDef.get(confFileInfoDef.vcConfSecInfoDef.size()-1).vcConfNameInfo.add(confNameInfo);
			}
			m_vcConfFileInfoDef.add(confFileInfoDef);
			br.close();
			
			return confFileInfoDef;
		}
		catch(IOException e)
		{
			System.out.println("PokerConf  readconf IOException " + e.getMessage());
			e.printStackTrace();
			return null;
		} 
		finally
		{
			try {
				if (null != br) {
					br.close();
					br = null;
				}
				if (null != inputStreamReader) {
					inputStreamReader.close();
					inputStreamReader = null;
				}
				if (null != in) {
					in.close();
					in = null;
				}
			} catch (IOException  e) {
				
			}
			
		
		}
	}
	

	
	/**
	 * 清空所有配置信息
	 */
	public static void ClearAllConfInfo()
	{
		ClearConfInfo(null);
	}
	
	/**
	 * 清除某个文件的所有内容，strFile为null时清除所有配置文件的内存数据信息
	 */
	public static void ClearConfInfo(String strFile)
	{
		// Only the first entry whose name matches ignoring case is removed. GetConfFileInfo adds
		// an entry only when no match exists, so one removal is enough for entries it created.
		if (strFile == null)
		{
			m_vcConfFileInfoDef.clear();
		}
		else
		{
			for (int i = 0; i < m_vcConfFileInfoDef.size(); ++i)
			{
				if (m_vcConfFileInfoDef.get(i).strFile.equalsIgnoreCase(strFile))
				{
					m_vcConfFileInfoDef.remove(i);
					break;
				}
			}
		}
	}
	
	/**
	 * 获取所有Section信息
	 * @return 返回null表示读不到文件
	 *         否则返回该文件的所有section信息，注意并没有深复制
	 */
	public static List<ConfSecInfoDef> GetAllSectionInfo(String strFile)
	{
		ConfFileInfoDef confFileInfo = GetConfFileInfo(strFile, null);
		if (confFileInfo == null)
		{
			return null;
		}
		return confFileInfo.vcConfSecInfoDef;
	}
	
	/**
	 * Same as GetAllSectionInfo, but the file comes from assets. The returned list is the cached
	 * one, so changes to it alter what later lookups see.
	 */
	public static List<ConfSecInfoDef> AssetsGetAllSectionInfo(Context context, String strFile)
	{
		ConfFileInfoDef confFileInfo = GetConfFileInfo(strFile, context);
		if (confFileInfo == null)
		{
			return null;
		}
		return confFileInfo.vcConfSecInfoDef;
	}
}
