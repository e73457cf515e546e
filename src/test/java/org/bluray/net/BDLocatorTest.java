package org.bluray.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import org.davic.net.InvalidLocatorException;
import org.junit.Test;

public class BDLocatorTest
{
    private static final String DISC = "7fff00d00000000000000000000000ab";

    @Test
    public void playlistItemAndStreamFormsNameTheirTitleInHex() throws Exception
    {
        // The title ".1a" is read as hex, 0x1a = 26, both with and without the stream part after
        // the ITEM.
        for (String stream : new String[] { "", ".P:003.A1:001" })
        {
            BDLocator locator = new BDLocator("bd://" + DISC + ".1a.PLAYLIST:00003.ITEM:0" + stream);
            assertEquals(0x1a, locator.getTitleNumber());
            assertFalse(locator.isJarFileItem());
        }
        // A locator that names only the disc has no title, and gives -1.
        assertEquals(-1, new BDLocator("bd://" + DISC).getTitleNumber());
    }

    @Test
    public void malformedLocatorsAreRefused()
    {
        // one for each rule: the scheme, a known tag, once each, PLAYLIST and JAR first, ITEM right
        // after PLAYLIST, streams after it, decimal values, five digits for ids and at most three
        // for streams, a path only after a JAR
        String[] bad = { "http://1", "bd://1.PLAYLIST:00001.X:001", "bd://1.PLAYLIST:00001.A1:001.A1:002",
            "bd://1.PLAYLIST:00001.JAR:00200", "bd://1.PLAYLIST:00001.A1:001.ITEM:1", "bd://1.A1:001", "bd://1.PLAYLIST:0000a",
            "bd://1.PLAYLIST:1", "bd://1.PLAYLIST:00001.V1:0001", "bd://1/data/x.txt" };
        // Every entry must throw InvalidLocatorException; fail(url) names the first one that was
        // accepted.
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
    }
}
