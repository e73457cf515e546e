/*
 * Checks the initial HAVi resolution tables with bluray.profile.6 unset and then set. The property
 * is cleared after each test so it cannot leak into other tests.
 */
package com.cl.bdj.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

public class AppsDatabaseHelperTest
{
    @After
    public void clearProfile()
    {
        System.clearProperty("bluray.profile.6");
    }

    @Test
    public void initialHaviTablesFollowProfile6()
    {
        assertArrayEquals(new int[] { 960, 540, 16, 9 }, AppsDatabaseHelper.getInitHAViGraphicsResolution(6));
        assertArrayEquals(new int[] { 720, 576, 4, 3 }, AppsDatabaseHelper.getInitHAViBackgroundResolution(3));
        assertEquals(2, AppsDatabaseHelper.getInitHAViFromResolution(new int[] { 1280, 720, 16, 9 }));
        System.setProperty("bluray.profile.6", "YES");
        assertArrayEquals(new int[] { 3840, 2160, 16, 9 }, AppsDatabaseHelper.getInitHAViVideoResolution(7));
        // The same 1280x720 16:9 resolution maps to 2 without the property and to 0 once it is
        // set.
        assertEquals(0, AppsDatabaseHelper.getInitHAViFromResolution(new int[] { 1280, 720, 16, 9 }));
    }
}
