/*
 * The sample disc's second xlet (content of the stand-in disc, not part of the platform): works
 * the screen devices of title 2 and prints what it gets.
 */
package sample;

import com.cl.bdj.media.PlayListPlayer;

import java.awt.Color;
import java.awt.Dimension;

import javax.tv.xlet.Xlet;
import javax.tv.xlet.XletContext;

import org.davic.resources.ResourceClient;
import org.havi.ui.HBackgroundConfigTemplate;
import org.havi.ui.HBackgroundDevice;
import org.havi.ui.HConfigurationException;
import org.havi.ui.HGraphicsConfigTemplate;
import org.havi.ui.HGraphicsDevice;
import org.havi.ui.HPermissionDeniedException;
import org.havi.ui.HScreen;
import org.havi.ui.HScreenConfigTemplate;
import org.havi.ui.HVideoConfiguration;
import org.havi.ui.HVideoDevice;
import org.havi.ui.event.HScreenConfigurationEvent;
import org.havi.ui.event.HScreenConfigurationListener;
import org.midebex.uhd.ui.ColorSpaceProperty;
import org.midebex.uhd.ui.DynamicRangeProperty;
import org.midebex.uhd.ui.HVideoConfigurationTemplateUHD;

public class ScreenXlet implements Xlet, ResourceClient, HScreenConfigurationListener
{
    /**
     * Works the devices once, before the title's pause and resume.
     */
    public void initXlet(XletContext context)
    {
        HScreen screen = HScreen.getDefaultHScreen();
        HGraphicsDevice graphics = screen.getDefaultHGraphicsDevice();
        HVideoDevice video = screen.getDefaultHVideoDevice();
        HBackgroundDevice background = screen.getDefaultHBackgroundDevice();
        try
        {
            background.getCurrentConfiguration().setColor(Color.BLUE);
        }
        catch (Exception e)
        {
            System.out.println("ScreenXlet: without a reservation: " + e);
        }
        graphics.reserveDevice(this);
        video.reserveDevice(this);
        background.reserveDevice(this);
        graphics.addScreenConfigurationListener(this);
        video.addScreenConfigurationListener(this);
        background.addScreenConfigurationListener(this);

        HGraphicsConfigTemplate graphicsTemplate = new HGraphicsConfigTemplate();
        graphicsTemplate.setPreference(HScreenConfigTemplate.PIXEL_RESOLUTION, new Dimension(1920, 1080), HScreenConfigTemplate.REQUIRED);
        graphicsTemplate.setPreference(HGraphicsConfigTemplate.MATTE_SUPPORT, HScreenConfigTemplate.PREFERRED);
        HVideoConfigurationTemplateUHD hdrTemplate = new HVideoConfigurationTemplateUHD();
        hdrTemplate.setPreference(HScreenConfigTemplate.PIXEL_RESOLUTION, new Dimension(3840, 2160), HScreenConfigTemplate.REQUIRED);
        hdrTemplate.setPreference(HVideoConfigurationTemplateUHD.DYNAMIC_RANGE, DynamicRangeProperty.BDMV_HDR, HScreenConfigTemplate.REQUIRED);
        hdrTemplate.setPreference(HVideoConfigurationTemplateUHD.COLOR_SPACE, ColorSpaceProperty.BT2020, HScreenConfigTemplate.REQUIRED);
        HGraphicsConfigTemplate hdTemplate = new HGraphicsConfigTemplate();
        hdTemplate.setPreference(HScreenConfigTemplate.PIXEL_RESOLUTION, new Dimension(1280, 720), HScreenConfigTemplate.REQUIRED);
        HBackgroundConfigTemplate backgroundTemplate = new HBackgroundConfigTemplate();
        backgroundTemplate.setPreference(HBackgroundConfigTemplate.CHANGEABLE_SINGLE_COLOR, HScreenConfigTemplate.REQUIRED);

        HVideoConfiguration hdr = video.getBestConfiguration(hdrTemplate);
        System.out.println("ScreenXlet: best 1920x1080 graphics " + graphics.getBestConfiguration(graphicsTemplate).getPixelResolution());
        System.out.println("ScreenXlet: best 3840x2160 HDR BT2020 video " + hdr);
        System.out.println("ScreenXlet: best 1280x720 graphics " + graphics.getBestConfiguration(hdTemplate));
        try
        {
            graphics.setGraphicsConfiguration(graphics.getBestConfiguration(graphicsTemplate));
            background.setBackgroundConfiguration(background.getBestConfiguration(backgroundTemplate));
            video.setVideoConfiguration(hdr);
            background.getCurrentConfiguration().setColor(new Color(32, 64, 128));
            System.out.println("ScreenXlet: background colour " + background.getCurrentConfiguration().getColor());

            PlayListPlayer player = new PlayListPlayer(1);
            player.start();
            try
            {
                video.setVideoConfiguration(hdr);
            }
            catch (HConfigurationException e)
            {
                System.out.println("ScreenXlet: while playlist 1 plays: " + e);
            }
            player.stop();
        }
        catch (HPermissionDeniedException e)
        {
            System.out.println("ScreenXlet: refused " + e);
        }
        catch (HConfigurationException e)
        {
            System.out.println("ScreenXlet: refused " + e);
        }
    }

    public void startXlet()
    {
    }

    public void report(HScreenConfigurationEvent event)
    {
        Object device = event.getSource();
        Object config = device instanceof HVideoDevice ? ((HVideoDevice) device).getCurrentConfiguration()
            : device instanceof HGraphicsDevice ? ((HGraphicsDevice) device).getCurrentConfiguration().getPixelResolution()
            : ((HBackgroundDevice) device).getCurrentConfiguration().getPixelResolution();
        System.out.println("ScreenXlet: heard " + device.getClass().getSimpleName() + " now " + config);
    }

    public void pauseXlet()
    {
    }

    public void destroyXlet(boolean unconditional)
    {
        HScreen screen = HScreen.getDefaultHScreen();
        screen.getDefaultHGraphicsDevice().releaseDevice();
        screen.getDefaultHVideoDevice().releaseDevice();
        screen.getDefaultHBackgroundDevice().releaseDevice();
    }
}
