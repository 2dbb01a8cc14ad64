package com.pelranor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class IAPConfTest {
    @Test
    public void findsAProductByAmountAndPayCode() {
        IAPConf conf = IAPConf.getProductConf(28, "2");
        assertEquals(8, conf.getIndex());
        assertEquals(140000, conf.getNum());
        assertEquals(14000, conf.getDonate());
        assertEquals("28元金币礼包", conf.getName());
        // The same amount under another pay code is another product.
        assertEquals("贵族礼包", IAPConf.getProductConf(28, "4").getName());
        // The amount comes first, then the pay code; swapped arguments find nothing.
        assertNull(IAPConf.getProductConf(2, "28"));
        assertNull(IAPConf.getProductConf(7, "2"));
    }
}
