/*
 * A plain JUnit test of the static helpers in ObjectHelper, with no Android runner. It pins which
 * values count as empty, how sizes are counted, and the case and null rules of the sameness
 * checks.
 */
package com.garrivik.milestone.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

/**
 * The empty, size and sameness rules the callers branch on.
 */
public class ObjectHelperTest {

    @Test
    public void emptyMeansNullOrNothingInside() {
        assertTrue(ObjectHelper.isEmpty(null));
        assertTrue(ObjectHelper.isEmpty(""));
        // A single space is not empty, so no trimming happens before the check.
        assertFalse(ObjectHelper.isEmpty(" "));
        assertTrue(ObjectHelper.isEmpty(Collections.emptyList()));
        assertTrue(ObjectHelper.isEmpty(new String[0]));
        assertTrue(ObjectHelper.isEmpty(Collections.emptyMap()));
        assertTrue(ObjectHelper.isEmpty(new JSONObject()));
        // Objects of types with no contents, including the number 0, never count as empty.
        assertFalse(ObjectHelper.isEmpty(new Object()));
        assertFalse(ObjectHelper.isEmpty(0));
        assertTrue(ObjectHelper.isNotEmpty(Arrays.asList("a")));
    }

    @Test
    public void sizeCountsWhatIsInside() {
        // A null list has size 0 instead of throwing.
        List<String> list = null;
        assertEquals(0, ObjectHelper.getSize(list));
        assertEquals(2, ObjectHelper.getSize(Arrays.asList("a", "b")));
        assertEquals(3, ObjectHelper.getSize(new int[3]));
        // A string's size is its character count: "spot" gives 4.
        assertEquals(4, ObjectHelper.getSize("spot"));
    }

    @Test
    public void sameIgnoresCaseButExactlySameDoesNot() {
        assertTrue(ObjectHelper.isSame("IMAGE", "image"));
        assertFalse(ObjectHelper.isExactlySame("IMAGE", "image"));
        assertTrue(ObjectHelper.isExactlySame("image", "image"));
        assertTrue(ObjectHelper.isNotExactlySame("a", "A"));
        // A Long 5 and an Integer 5 count as the same, so the values are compared across boxed
        // types.
        assertTrue(ObjectHelper.isSame(5L, 5));
    }

    @Test
    public void nullIsNeverTheSame() {
        // Two nulls are not the same, so a caller that compares two missing values takes the
        // "different" branch.
        assertFalse(ObjectHelper.isSame(null, null));
        assertFalse(ObjectHelper.isExactlySame(null, null));
        assertFalse(ObjectHelper.isSame("a", null));
        assertTrue(ObjectHelper.isNotSame(null, "a"));
    }
}
