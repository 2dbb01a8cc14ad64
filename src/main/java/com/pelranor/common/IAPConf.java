/*
 * Parses a fixed table of purchase products once, at class load, into a map keyed by amount and
 * pay code; getProductConf rebuilds that key from its arguments to find the matching entry.
 */
package com.pelranor.common;

import java.util.HashMap;
import java.util.Map;

public class IAPConf 
{
	int index= 0;
	int payCode=0;
	int amount=0;
	int num= 0;
	int donate=0;
	String name;
	/**
	 * Each entry reads index=payCode|amount|num|donate|name, so entry 8 parses to index 8, payCode
	 * 2, amount 28, num 140000 and donate 14000.
	 */
	static String androidIAP[] = 
		{
		"1=4|28|0|0|贵族礼包",
		"2=5|10|50000|0|10元金币礼包",
		"3=6|10|100|0|10元钻石礼包",
		"4=1|1|0|0|1元首充特惠",
		"5=2|1|5000|0|1元金币礼包",
		"6=2|6|30000|0|6元金币礼包",
		"7=2|12|60000|0|12元金币礼包",
		"8=2|28|140000|14000|28元金币礼包",
		"9=2|50|250000|37500|50元金币礼包",
		"10=2|108|540000|108000|108元金币礼包",
		"11=2|328|1640000|410000|328元金币礼包",
		"12=2|648|3240000|972000|648元金币礼包",
		"13=3|6|60|0|6元钻石礼包",
		"14=3|12|120|0|12元钻石礼包",
		"15=3|28|280|28|28元钻石礼包",
		"16=3|50|500|75|50元钻石礼包",
		"17=3|108|1080|216|108元钻石礼包",
		"18=3|328|3280|820|328元钻石礼包",
		"19=9|28|0|0|贵族礼包",
		"20=5|28|150000|0|28元金币礼包",
		"21=6|28|300|0|28元钻石礼包",
		"22=5|4|18000|0|4元金币礼包",
		"23=6|4|36|0|4元钻石礼包",
		"24=10|6|0|0|6元特惠礼包",
		"25=10|8|0|0|8元特惠礼包",
		"26=10|12|0|0|12元特惠礼包",
		"27=10|18|0|0|18元特惠礼包",
		"28=10|30|0|0|30元特惠礼包",
		"29=10|50|0|0|50元特惠礼包",
		"30=10|98|0|0|98元特惠礼包",
		"31=10|198|0|0|198元特惠礼包",
		"32=48|12|0|0|12元幸运星礼包",
		"33=48|28|0|0|28元幸运星礼包",
		"34=48|50|0|0|50元幸运星礼包",
		"35=48|108|0|0|108元幸运星礼包",
		"36=48|198|0|0|198元幸运星礼包",		
		"37=48|328|0|0|328元幸运星礼包",		
		};
	
	
	/**
	 * Keys look like "28:2" for entry 8; a repeated key would replace the earlier entry in the
	 * map.
	 */
	static Map<String,IAPConf> iaps = new HashMap<String,IAPConf>();
	static {
		iaps.clear();
		IAPConf tmp = null;
		for(String one : androidIAP)
		{
			tmp = createIAPConfLickClient(one);
			// Entries that failed to parse arrive as null and are skipped, as are any with an
			// index of zero or less.
			if(null != tmp && tmp.getIndex()>0)
			{
				String key = tmp.getAmount()+":"+tmp.getPayCode();
				iaps.put(key, tmp);
			}
		}
	}
	
	public int getIndex() {
		return index;
	}

	public int getPayCode() {
		return payCode;
	}


	public int getAmount() {
		return amount;
	}


	public int getNum() {
		return num;
	}


	public int getDonate() {
		return donate;
	}


	public String getName() {
		return name;
	}


	public static final IAPConf getProductConf(int elementAmount, String elementType)
	{
		// elementType must be the pay code written as text, so (28, "2") finds entry 8; an unknown
		// pair returns null.
		String key = elementAmount+":"+elementType;
		return iaps.get(key);
	}
	
	private static IAPConf createIAPConfLickClient(String config)
	{
		IAPConf tmp = new IAPConf();
		// A missing "=", a non-numeric field or fewer than five fields throws inside this block
		// and yields null rather than a half-filled object.
		try {
			String[]  tmps= config.split("=");
			tmp.index = Integer.parseInt(tmps[0]);
			
			String[] subs = tmps[1].split("\\|");
			tmp.payCode = Integer.parseInt(subs[0]);
			tmp.amount = Integer.parseInt(subs[1]);
			tmp.num = Integer.parseInt(subs[2]);
			tmp.donate = Integer.parseInt(subs[3]);
			tmp.name = subs[4];
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return tmp;
	}
}
