/*
 * Covers offscreen images made through BDJBackdoor: their ids and sizes, and SFAA graphics that
 * both draw into an image and pass each drawing command to a handler. It also covers the graphics
 * configuration the root scene hands out. That configuration has empty bounds until a title
 * starts, then takes the plane's size, is shared by child containers, and makes volatile images
 * that can be copied into offscreen images.
 */
package com.cl.bdj.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.cl.bdj.TestDisc;

import java.awt.BDJBackdoor;
import java.awt.BDRootScene;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.PixelGrabber;
import java.awt.image.VolatileImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.dvb.ui.DVBBufferedImage;
import org.havi.ui.HScreen;
import org.junit.Test;

import player.Player;

/**
 * Offscreen images and SFAA graphics through BDJBackdoor, and the graphics plane's
 * configuration that the root scene hands out.
 */
public class OffscreenGraphicsTest
{
    /**
     * Reads one pixel as a default ARGB int. grabPixels blocks until the pixel arrives, and a
     * fully transparent pixel reads as 0.
     */
    private static int pixel(Image image, int x, int y) throws InterruptedException
    {
        int[] pixels = new int[1];
        new PixelGrabber(image, x, y, 1, 1, pixels, 0, 1).grabPixels();
        return pixels[0];
    }

    @Test
    public void offscreenImagesGetDistinctIdsAndNewDimensions()
    {
        Image a = BDJBackdoor.createOffscreenImage(40, 30);
        Image b = BDJBackdoor.createOffscreenImage(40, 30);
        // Two images of the same size still get different ids.
        assertNotEquals(BDJBackdoor.getImageID(a), BDJBackdoor.getImageID(b));
        // Resizing one image leaves the other at its original 40x30.
        BDJBackdoor.setDimensions(a, 64, 48);
        assertEquals(64, a.getWidth(null));
        assertEquals(48, a.getHeight(null));
        assertEquals(40, b.getWidth(null));
    }

    @Test
    public void sfaaGraphicsDrawIntoTheImageAndReportEachDrawingCommand() throws Exception
    {
        Image image = BDJBackdoor.createOffscreenImage(8, 8);
        List heard = new ArrayList();
        // The handler receives the image id, the command name and its arguments, and each call is
        // recorded as "id command [args]".
        Graphics g = BDJBackdoor.createSFAAGraphics(image,
            (id, command, args) -> heard.add(id + " " + command + " " + Arrays.asList(args)));
        g.setColor(Color.RED);
        g.fillRect(2, 2, 4, 4);
        g.drawLine(0, 7, 7, 7);
        int id = BDJBackdoor.getImageID(image);
        assertEquals(Arrays.asList(id + " fillRect [2, 2, 4, 4]", id + " drawLine [0, 7, 7, 7]"), heard);
        // The fill covers x and y from 2 to 5, so (3,3) is opaque red while (0,0) stays
        // transparent.
        assertEquals(0xffff0000, pixel(image, 3, 3));
        assertEquals(0, pixel(image, 0, 0));
        // one offscreen image drawn into another, by graphics without a handler
        Image copy = BDJBackdoor.createOffscreenImage(8, 8);
        // The copy's own graphics has no handler, so heard stays at the two earlier commands. The
        // red line on row 7 arrives at (7,7).
        copy.getGraphics().drawImage(image, 0, 0, null);
        assertEquals(0xffff0000, pixel(copy, 7, 7));
        assertEquals(2, heard.size());
        DVBBufferedImage dvb = new DVBBufferedImage(1, 1);
        dvb.getGraphics().fillRect(0, 0, 1, 1);
        // A DVBBufferedImage drawn through SFAA graphics completes at once, and its pixel lands at
        // (0,0) of the image.
        assertTrue(g.drawImage(dvb, 0, 0, null));
        assertEquals(pixel(dvb, 0, 0), pixel(image, 0, 0));
    }

    @Test
    public void thePlaneConfigurationFollowsTheRootSceneAndMakesVolatileImages() throws Exception
    {
        BDRootScene root = BDRootScene.getInstance();
        GraphicsConfiguration gc = root.getGraphicsConfiguration();
        // Before any title starts, the configuration reports an empty rectangle as its bounds.
        assertEquals(new Rectangle(), gc.getBounds());
        // the graphics device offers no 1280x720 configuration: the plane keeps its first one
        new TestDisc("title.1.haviConfig=2\n").open();
        // Starting the title sizes the plane to 1920x1080 with a 16:9 screen aspect ratio, and the
        // same configuration object now reports those bounds.
        Player.startTitle(1);
        assertEquals(new Rectangle(0, 0, 1920, 1080), gc.getBounds());
        assertEquals(new Dimension(16, 9), HScreen.getDefaultHScreen().getDefaultHGraphicsDevice().getScreenAspectRatio());
        Container scene = new Container();
        root.add(scene);
        // A container added to the root scene gets the very same configuration instance.
        assertSame(gc, scene.getGraphicsConfiguration());
        VolatileImage volatileImage = gc.createCompatibleVolatileImage(16, 9);
        Graphics2D g = volatileImage.createGraphics();
        g.setColor(Color.BLUE);
        g.fillRect(0, 0, 16, 9);
        // IMAGE_OK means the blue fill was kept, and the bottom-right pixel of the snapshot
        // confirms it.
        assertEquals(VolatileImage.IMAGE_OK, volatileImage.validate(gc));
        assertEquals(0xff0000ff, volatileImage.getSnapshot().getRGB(15, 8));
        Image copy = BDJBackdoor.createOffscreenImage(16, 9);
        // The volatile image draws into an offscreen image immediately, carrying the blue pixel
        // across.
        assertTrue(copy.getGraphics().drawImage(volatileImage, 0, 0, null));
        assertEquals(0xff0000ff, pixel(copy, 15, 8));
        Player.stopTitle();
    }
}
