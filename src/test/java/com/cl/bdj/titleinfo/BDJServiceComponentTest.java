/*
 * Checks how a service component, built from a title number, playlist name, play item, stream
 * number and component type, answers for its coding type, stream type, locator, name, update time
 * and language. Every answer is read from the sample disc, which is opened once before any test
 * runs. When the disc cannot answer, the component raises TitleInfoError, and some cases compare
 * that error's message.
 */
package com.cl.bdj.titleinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.cl.bdj.TestDisc;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Calendar;

import javax.tv.service.navigation.StreamType;

import org.bluray.net.BDLocator;
import org.bluray.ti.CodingType;
import org.junit.BeforeClass;
import org.junit.Test;
import org.midebex.uhd.ti.UHDCodingType;

/**
 * Components of playlist 00001 of the sample disc, title 1, as the player stand-in answers for
 * them: component (play item, stream number, component type).
 */
public class BDJServiceComponentTest
{
    private static final String DISC = "bd://00000000000000000000000000000001";

    /**
     * Title 1 and playlist 00001 appended to the disc locator; every expected locator and name
     * below extends this prefix.
     */
    private static final String PLAYLIST = DISC + ".1.PLAYLIST:00001";

    @BeforeClass
    public static void openSampleDisc() throws Exception
    {
        // The disc is read from its properties file and opened once for the whole class, because
        // every component queries it.
        new TestDisc(Files.readString(Path.of("stubs/disc/disc.properties"))).open();
    }

    private static BDJServiceComponent component(int item, int stream, int type)
    {
        // Title 1 and playlist "00001" are fixed here so that results line up with PLAYLIST.
        return new BDJServiceComponent(1, "00001", item, stream, type);
    }

    /**
     * The message of the TitleInfoError the job raises.
     */
    private static String fails(Runnable job)
    {
        // Only TitleInfoError is caught; any other exception escapes and fails the test. A null
        // message comes back as "null" through String.valueOf. If the job returns normally, fail()
        // ends the test, so the return of null is never reached.
        try
        {
            job.run();
        }
        catch (TitleInfoError e)
        {
            return String.valueOf(e.getMessage());
        }
        fail();
        return null;
    }

    @Test
    public void codingTypeFollowsThePlayersCode()
    {
        // Stream 1 of type 1 has a different coding in play item 0 than in play item 1, so the
        // coding depends on the play item as well as the stream.
        assertSame(UHDCodingType.HEVC_VIDEO, component(0, 1, 1).getCodingType());
        assertSame(CodingType.MPEG4_AVC_VIDEO, component(1, 1, 1).getCodingType());
    }

    @Test
    public void streamTypeClassifiesTheCoding()
    {
        assertSame(StreamType.VIDEO, component(0, 1, 1).getStreamType());
        assertSame(StreamType.AUDIO, component(0, 2, 2).getStreamType());
        assertSame(StreamType.SUBTITLES, component(0, 1, 3).getStreamType());
    }

    @Test
    public void locatorAndNameNameTheStreamOfThePlayItem() throws Exception
    {
        // Types 1, 2, 3 and 6 name V1, A1, P and A2 streams, and the stream number is padded to
        // three digits (2 becomes 002). Title 26 appears in hexadecimal as 1a, and type 5 adds no
        // stream part after the item.
        assertEquals(new BDLocator(PLAYLIST + ".ITEM:1.V1:001"), component(1, 1, 1).getLocator());
        assertEquals(PLAYLIST + ".ITEM:0.A1:002", component(0, 2, 2).getName());
        assertEquals(PLAYLIST + ".ITEM:0.P:001", component(0, 1, 3).getName());
        assertEquals(PLAYLIST + ".ITEM:0.A2:001", component(0, 1, 6).getName());
        assertEquals(DISC + ".1a.PLAYLIST:00001.ITEM:0", new BDJServiceComponent(26, "00001", 0, 1, 5).getName());
    }

    @Test
    public void updateTimeIsThePlaylistsDate()
    {
        // Calendar.getInstance uses the default time zone, so the year, month and day are read in
        // local time.
        Calendar date = Calendar.getInstance();
        date.setTime(component(0, 1, 1).getUpdateTime());
        assertEquals(2020, date.get(Calendar.YEAR));
        assertEquals(Calendar.JANUARY, date.get(Calendar.MONTH));
        assertEquals(2, date.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void whatThePlayerCannotTellRaisesTitleInfoError()
    {
        // Type 6 has a name but no coding type. Stream 9 does not exist. Play item -1 has no
        // locator or name. A missing stream still gives an empty language rather than an error.
        BDJServiceComponent unknown = component(0, 1, 6);
        assertEquals("Not Found Properiate Type", fails(unknown::getCodingType));
        fails(unknown::getStreamType);
        BDJServiceComponent missing = component(0, 9, 2);
        fails(missing::getCodingType);
        fails(missing::getStreamType);
        assertEquals("HRESULT 0x80070490", fails(missing::getSubPathId));
        assertEquals("", missing.getAssociatedLanguage());
        assertEquals("fra", component(0, 2, 2).getAssociatedLanguage());
        BDJServiceComponent noItem = component(-1, 1, 1);
        fails(noItem::getLocator);
        fails(noItem::getName);
        fails(noItem::toString);
        assertEquals("HRESULT 0x80070490", fails(noItem::getSubPathId));
    }
}
