package org.bluray.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.davic.net.InvalidLocatorException;
import org.junit.Test;

public class BDLocatorTest
{
    private static final String DISC = "7fff00d00000000000000000000000ab";

    @Test
    public void playlistItemAndStreamFormsNameTheirTitleInHex() throws Exception
    {
        for (String stream : new String[] { "", ".V1:001", ".A1:005", ".V2:012", ".A2:2", ".P:003.A1:001" })
        {
            BDLocator locator = new BDLocator("bd://" + DISC + ".1a.PLAYLIST:00003.ITEM:0" + stream);
            assertEquals(0x1a, locator.getTitleNumber());
            assertFalse(locator.isJarFileItem());
        }
        assertEquals(0xffff, new BDLocator("bd://FFFF.PLAYLIST:00001.A1:001").getTitleNumber());
        assertEquals(-1, new BDLocator("bd://" + DISC).getTitleNumber());
    }

    @Test
    public void jarFormsNameTheJarAndThePathInIt() throws Exception
    {
        BDLocator file = new BDLocator("bd://JAR:00200/data/a.b/x.txt");
        assertTrue(file.isJarFileItem());
        assertEquals(200, file.getJarFileId());
        assertEquals("data/a.b/x.txt", file.getPathSegments());
        assertEquals(-1, file.getTitleNumber());
        BDLocator jar = new BDLocator("bd://" + DISC + ".3.JAR:00201");
        assertEquals(3, jar.getTitleNumber());
        assertEquals(201, jar.getJarFileId());
        assertEquals("", jar.getPathSegments());
        assertEquals(-1, new BDLocator("bd://3").getJarFileId());
    }

    @Test
    public void writtenFormsParseBackAndCompareByExternalForm() throws Exception
    {
        BDLocator playlist = new BDLocator(DISC, 0x1a, 3);
        assertEquals("bd://" + DISC + ".1a.PLAYLIST:00003", playlist.toExternalForm());
        assertEquals(0x1a, playlist.getTitleNumber());
        assertEquals("bd://" + DISC + ".PLAYLIST:00000", new BDLocator(DISC, -1, 0).toExternalForm());
        BDLocator title = new BDLocator(null, 2, -1);
        assertEquals(new BDLocator("bd://2"), title);
        assertEquals(new BDLocator("bd://2").hashCode(), title.hashCode());
        assertNotEquals(new BDLocator("bd://02"), title);
    }

    @Test
    public void malformedLocatorsAreRefused()
    {
        String[] bad = { null, "http://1", "bd://", "bd://12345", "bd://" + DISC + "0", "bd://1.", "bd://1.ITEM:1",
            "bd://1.A1:001", "bd://1.PLAYLIST:1", "bd://1.PLAYLIST:0000a", "bd://1.PLAYLIST:00001.PLAYLIST:00002",
            "bd://1.PLAYLIST:00001.A1:001.ITEM:1", "bd://1.PLAYLIST:00001.A1:001.A1:002", "bd://1.PLAYLIST:00001.V1:0001",
            "bd://1.PLAYLIST:00001.X:001", "bd://1.PLAYLIST:00001.JAR:00200", "bd://JAR:00200.A1:001", "bd://JAR:200",
            "bd://1/data/x.txt", "bd://" + DISC + ".", "bd://1.PLAYLIST" };
        for (String url : bad)
        {
            try
            {
                new BDLocator(url);
                fail(url);
            }
            catch (InvalidLocatorException e)
            {
            }
        }
        try
        {
            new BDLocator("not a disc", 1, -1);
            fail();
        }
        catch (InvalidLocatorException e)
        {
        }
    }
}
