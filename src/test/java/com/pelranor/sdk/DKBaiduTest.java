package com.pelranor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class DKBaiduTest {
    private final DKBaidu dkBaidu = new DKBaidu();

    @Test
    public void productLookupByTypeAndWholeYuan() {
        // For types 1 and 4 the amount plays no part: 999 and 0 both find a product.
        assertEquals("55775", dkBaidu.GetProduct(1, 999).m_strProductId);
        assertEquals("55776", dkBaidu.GetProduct(4, 0).m_strProductId);
        assertEquals("55774", dkBaidu.GetProduct(2, 6).m_strProductId);
        assertEquals("55788", dkBaidu.GetProduct(3, 328).m_strProductId);
        assertEquals("64807", dkBaidu.GetProduct(10, 198).m_strProductId);
        assertEquals("58698", dkBaidu.GetProduct(48, 198).m_strProductId);
        // An amount with no product for its type, or a type with none at all, gives null.
        assertNull(dkBaidu.GetProduct(2, 7));
        assertNull(dkBaidu.GetProduct(5, 6));
    }
}
