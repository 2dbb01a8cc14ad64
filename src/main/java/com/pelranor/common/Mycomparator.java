package com.pelranor.common;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Orders contacts by name as Chinese readers expect (pinyin order).
 */
public class Mycomparator implements Comparator<ContactInfo> {
	private final Collator m_collator = Collator.getInstance(Locale.CHINA);

	@Override
	public int compare(ContactInfo info1, ContactInfo info2) {
		// Both names must be non-null.
		return m_collator.compare(info1.strName, info2.strName);
	}
}
