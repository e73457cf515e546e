/*
 * Works out and applies HAVi screen configurations for the graphics, video and background planes
 * of the default HScreen. Each request first becomes a configuration template that the matching
 * device's getBestConfiguration resolves. setAllHDeviceConfigurationsImp then turns the results
 * into ScreenConfiguration objects and hands them to BDJPlaneControlHelper in one call. Only if
 * that call succeeds are the devices set up and notified. resRatioTable links pixel resolution,
 * pixel aspect ratio and frame aspect ratio for every lookup here. s_initHAViConfigID, written by
 * setInitHDeviceConfiguration, later picks a fallback video resolution in getHSConfigsCombination.
 */
package com.cl.bdj.ui.helper;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.helper.AppsDatabaseHelper;
import com.cl.bdj.helper.BDJPlaneControlHelper;
import com.cl.bdj.helper.RegisterAccessHelper;
import com.cl.bdj.helper.ScreenConfiguration;
import com.cl.bdj.helper.VideoAttribute;
import com.cl.bdj.media.BasicPlayer;
import com.cl.bdj.media.PlayListPlayer;
import com.cl.bdj.media.PlayerManager;
import com.cl.bdj.ui.BDJHBackgroundConfiguration;
import com.cl.bdj.ui.BDJHBackgroundDevice;
import com.cl.bdj.ui.BDJHGraphicsConfiguration;
import com.cl.bdj.ui.BDJHGraphicsDevice;
import com.cl.bdj.ui.BDJHVideoConfiguration;
import com.cl.bdj.ui.BDJHVideoDevice;
import com.cl.bdj.util.BDJTrace;

import java.awt.Dimension;

import org.midebex.uhd.ui.ColorSpaceProperty;
import org.midebex.uhd.ui.DynamicRangeProperty;
import org.midebex.uhd.ui.HBackgroundConfigurationTemplateUHD;
import org.midebex.uhd.ui.HGraphicsConfigurationTemplateUHD;
import org.midebex.uhd.ui.HVideoConfigurationTemplateUHD;
import org.havi.ui.HBackgroundConfigTemplate;
import org.havi.ui.HBackgroundConfiguration;
import org.havi.ui.HBackgroundDevice;
import org.havi.ui.HConfigurationException;
import org.havi.ui.HGraphicsConfigTemplate;
import org.havi.ui.HGraphicsConfiguration;
import org.havi.ui.HGraphicsDevice;
import org.havi.ui.HPermissionDeniedException;
import org.havi.ui.HScreen;
import org.havi.ui.HScreenConfigTemplate;
import org.havi.ui.HScreenConfiguration;
import org.havi.ui.HScreenDevice;
import org.havi.ui.HScreenRectangle;
import org.havi.ui.HVideoConfigTemplate;
import org.havi.ui.HVideoConfiguration;
import org.havi.ui.HVideoDevice;

/**
 * Holds only static members, so all callers share the table, the stored HAVi config ID and the
 * default devices of the default HScreen.
 */
public class HDeviceConfigurationHelper {
    /**
     * Lowest preference index that the template-relaxing loops in the Dimension-based
     * getBest*DeviceConfiguration methods visit.
     */
    private final static int MinPreference = 6;
    /**
     * Highest preference index, inclusive, visited by the same loops; an index a template rejects
     * with IllegalArgumentException is caught and passed over.
     */
    private final static int MaxPreference = 17;

    /**
     * Starts as the HD 1920x1080 config ID until setInitHDeviceConfiguration stores another;
     * chooseResolutionCombination reads it when no video configuration is supplied.
     */
    private static int s_initHAViConfigID = AppsDatabaseHelper.BDROM_BDJ_HAVI_CONFIG_ID_HD_1920_1080;

    /**
     * Returns true when the requested resolution or frame aspect ratio differs from the
     * configuration's. The current frame ratio is derived from resolution and pixel ratio through
     * resRatioTable: a current 720x480 with pixel ratio 8:9 maps to 4:3, so a request for 720x480
     * at 16:9 returns true.
     */
    private static boolean checkResolutionChange(HScreenConfiguration hsConfig, Dimension newResolution, Dimension newFrameAspectRatio){
        final Dimension currPixelReso = hsConfig.getPixelResolution();
        // If no table row matches the current pair, this yields the 16:9 default, so an unlisted
        // configuration is compared as 16:9.
        final Dimension currFrameAspectRatio = HDeviceConfigurationHelper.getFrameAspectRatio(currPixelReso, hsConfig.getPixelAspectRatio());

        // Dimension.equals compares width and height, so 16:9 and 32:18 count as different ratios.
        if( !newResolution.equals(currPixelReso) || !newFrameAspectRatio.equals(currFrameAspectRatio)){
            return true;
        }
        return false;
    }

    /**
     * Reads the DYNAMIC_RANGE preference object from the configuration's own template and compares
     * it with the requested property by reference.
     */
    private static boolean checkDynamicRangeChange(HScreenConfiguration hsConfig, DynamicRangeProperty newDRProperty){
        if( hsConfig instanceof HGraphicsConfiguration){
            return ((HGraphicsConfiguration)hsConfig).getConfigTemplate().getPreferenceObject(HGraphicsConfigurationTemplateUHD.DYNAMIC_RANGE) !=  newDRProperty;
        } else if (hsConfig instanceof HVideoConfiguration){
            return ((HVideoConfiguration)hsConfig).getConfigTemplate().getPreferenceObject(HVideoConfigurationTemplateUHD.DYNAMIC_RANGE) !=  newDRProperty;
        } else  if(hsConfig instanceof HBackgroundConfiguration){
            return ((HBackgroundConfiguration)hsConfig).getConfigTemplate().getPreferenceObject(HBackgroundConfigurationTemplateUHD.DYNAMIC_RANGE) !=  newDRProperty;
        }
        // Only reached for a configuration that is none of the three HAVi kinds; it is then
        // reported as unchanged.
        BDJTrace.info("Failed to check Dynamic Range is changed or not.");
        return false;
    }

    /**
     * Stores the HAVi config ID, then builds all three plane configurations from the devices'
     * default templates (isInitial true) using the per-plane initial settings for that ID.
     * Graphics and background are always SDR, while video takes the given dynamic range and color
     * space. The result is applied with forceSet true, so each plane is pushed even when it equals
     * the current configuration.
     */
    public static void setInitHDeviceConfiguration(int initialHAViConfigId, int maxGraphicsResolutionWidth, DynamicRangeProperty newVideoDRProperty, ColorSpaceProperty colorSpaceProperty, boolean switchingFromSS) {
        s_initHAViConfigID = initialHAViConfigId;

        // Each returned array is read as {width, height, aspect numerator, aspect denominator}, so it
        // must hold at least four entries.
        int[] initialSettings = AppsDatabaseHelper.getInitHAViGraphicsResolution(initialHAViConfigId);
        // Reads indexes 0 to 3 as width, height, aspect numerator and aspect denominator, e.g.
        // {1920, 1080, 16, 9}; maxGraphicsResolutionWidth and switchingFromSS are passed along as
        // given.
        BDJHGraphicsConfiguration graphicsDefaultConfig = HDeviceConfigurationHelper.getBestHGraphicsDeviceConfiguration(initialSettings[0], initialSettings[1], initialSettings[2], initialSettings[3], maxGraphicsResolutionWidth, DynamicRangeProperty.SDR, switchingFromSS, true);

        // The same array variable is reused for the background settings of the same config ID.
        initialSettings = AppsDatabaseHelper.getInitHAViBackgroundResolution(initialHAViConfigId);
        BDJHBackgroundConfiguration backgroundDefaultConfig = HDeviceConfigurationHelper.getBestHBackgroundDeviceConfiguration(initialSettings[0], initialSettings[1], initialSettings[2], initialSettings[3], maxGraphicsResolutionWidth, DynamicRangeProperty.SDR, switchingFromSS, true);

        initialSettings = AppsDatabaseHelper.getInitHAViVideoResolution(initialHAViConfigId);
        BDJHVideoConfiguration videoDefaultConfig = HDeviceConfigurationHelper.getBestHVideoDeviceConfiguration(initialSettings[0], initialSettings[1], initialSettings[2], initialSettings[3], maxGraphicsResolutionWidth, newVideoDRProperty, colorSpaceProperty, switchingFromSS, true);

        // Calls the implementation directly, because the public setAllHDeviceConfigurations would
        // skip planes whose configuration is unchanged.
        if( HDeviceConfigurationHelper.setAllHDeviceConfigurationsImp(graphicsDefaultConfig, videoDefaultConfig, backgroundDefaultConfig, true) ){
            // The graphics offset is reset to 0 only after a successful apply and only when not
            // switching from SS; a failed apply leaves it as it was.
            if(false == switchingFromSS){
                BDJPlaneControlHelper.setGraphicsOffsetValue(0);
            }
        }
    }

    /**
     * Keeps the current video dynamic range and color space by reading them from the current video
     * configuration's template, then delegates to the full overload.
     */
    public static void handleHDeviceConfigChange(
            int newWidth, int newHeight, int newARC, int newARD,
            int maxGraphicsResolutionWidth ){
        final HVideoConfiguration currentVideoConfig = HScreen.getDefaultHScreen().getDefaultHVideoDevice().getCurrentConfiguration();
        // These casts assume the template holds DynamicRangeProperty and ColorSpaceProperty
        // objects under the UHD keys.
        DynamicRangeProperty newDynamicRange = (DynamicRangeProperty)currentVideoConfig.getConfigTemplate().getPreferenceObject(HVideoConfigurationTemplateUHD.DYNAMIC_RANGE);
        ColorSpaceProperty newColorSpaceProperty = (ColorSpaceProperty)currentVideoConfig.getConfigTemplate().getPreferenceObject(HVideoConfigurationTemplateUHD.COLOR_SPACE);

        HDeviceConfigurationHelper.handleHDeviceConfigChange(
                newWidth, newHeight, newARC, newARD,
                maxGraphicsResolutionWidth, newDynamicRange, newColorSpaceProperty);
    }

    /**
     * Applies a new resolution, frame aspect ratio and video dynamic range to all three planes
     * when one of them differs from the current video configuration. Graphics and background are
     * always requested as SDR and built from the current templates (isInitial false).
     */
    public static void handleHDeviceConfigChange(
            int newWidth, int newHeight, int newARC, int newARD,
            int maxGraphicsResolutionWidth, DynamicRangeProperty newDynamicRange,
            ColorSpaceProperty newColorSpaceProperty){

        // On a display that is not HDR capable, a BDMV_HDR request is downgraded to SDR rather
        // than refused, so the rest of the change still goes ahead.
        if(RegisterAccessHelper.isHDRCapableDisplay() == false && newDynamicRange == DynamicRangeProperty.BDMV_HDR ){
            BDJTrace.info("Disallow to change to DynamicRangeProp.BDMV_HDR since display is incapable.");
            newDynamicRange = DynamicRangeProperty.SDR;
        }

        final HVideoConfiguration currentVideoConfig = HScreen.getDefaultHScreen().getDefaultHVideoDevice().getCurrentConfiguration();

        // Keep-resolution is read from the current video configuration before any change, so it
        // reflects the state being left.
        boolean keepResolution = HDeviceConfigurationHelper.isCurrentKeepResolution();
        final Dimension newResolution = new Dimension(newWidth, newHeight);
        final Dimension newFrameARatio = new Dimension(newARC, newARD);

        /**
         * If keep resolution is set, the display resolution of the video plane
         * cannot be changed.
         */
        if( keepResolution &&
                checkResolutionChange(currentVideoConfig, newResolution, newFrameARatio) ){

            // Returns with nothing applied and no error whenever keep-resolution is on and the
            // resolution or aspect ratio would change, even if the dynamic range was also meant to
            // change.
            return;
        }

        BDJHVideoConfiguration newVideoConfig = null;
        BDJHGraphicsConfiguration newGraphicsConfig = null;
        BDJHBackgroundConfiguration newBackgroundConfig = null;

        // With neither the resolution/aspect nor the dynamic range changed, all three
        // configurations stay null and setAllHDeviceConfigurations returns true without touching
        // any device.
        if( checkResolutionChange(currentVideoConfig, newResolution, newFrameARatio) ||
            checkDynamicRangeChange(currentVideoConfig, newDynamicRange) ){
            // The switchingFromSS argument is passed as true here, while isInitial false makes the
            // current graphics template the starting point.
            newGraphicsConfig =
                    HDeviceConfigurationHelper.getBestHGraphicsDeviceConfiguration(
                            newWidth, newHeight, newARC, newARD,
                            maxGraphicsResolutionWidth, DynamicRangeProperty.SDR, true, false);
            newBackgroundConfig =
                    HDeviceConfigurationHelper.getBestHBackgroundDeviceConfiguration(
                            newWidth, newHeight, newARC, newARD,
                            maxGraphicsResolutionWidth, DynamicRangeProperty.SDR, true, false);

            newVideoConfig =
                    HDeviceConfigurationHelper.getBestHVideoDeviceConfiguration(
                            newWidth, newHeight, newARC, newARD,
                            maxGraphicsResolutionWidth, newDynamicRange, newColorSpaceProperty,
                            true, false);
        }
        // Uses the non-forced path, so among new configurations only those that differ from the
        // current ones are pushed to the planes.
        HDeviceConfigurationHelper.setAllHDeviceConfigurations(newGraphicsConfig, newVideoConfig, newBackgroundConfig);
    }

    /**
     * Wraps the four integers into Dimensions, e.g. (720, 576, 4, 3) returns 16:15 from the table.
     */
    public static Dimension getPixelAspectRatio(int width, int height, int frameAspectRatioWidth, int frameAspectRatioHeight){
        return getPixelAspectRatio(new Dimension(width, height), new Dimension(frameAspectRatioWidth, frameAspectRatioHeight));
    }

    /**
     * Returns the pixel ratio of the first table row whose resolution and frame ratio both match,
     * or 1:1 when none does. Rows are searched in order, so 720x480 at 16:9 always yields 32:27
     * from the first such row. The result is a clone, so callers cannot alter the table entry;
     * null input returns null.
     */
    public static Dimension getPixelAspectRatio(Dimension pixelResolution, Dimension frameAspectRatio){
        if(null == pixelResolution || null == frameAspectRatio) {
            return null;
        }
        Dimension pixelAR =new Dimension(1,1);
        for( int i = 0; i < resRatioTable.length; ++i){
            if( pixelResolution.equals(resRatioTable[i][0])
                    && frameAspectRatio.equals(resRatioTable[i][2])){
                pixelAR= (Dimension) resRatioTable[i][1].clone();
                break;
            }
        }
        return pixelAR;
    }

    /**
     * Each row holds {pixel resolution, pixel aspect ratio, frame aspect ratio}.
     * getPixelAspectRatio matches columns 0 and 2 and returns column 1; getFrameAspectRatio
     * matches columns 0 and 1 and returns column 2. Row order decides which row wins when several
     * share the searched columns.
     */
    private static Dimension resRatioTable[][] = new Dimension[][]{
            { new Dimension(3840,2160), new Dimension(1,1), new Dimension(16,9)},
            { new Dimension(1920,1080), new Dimension(1,1), new Dimension(16,9)},
            { new Dimension(1280,720), new Dimension(1,1), new Dimension(16,9)},
            { new Dimension(960,540), new Dimension(1,1), new Dimension(16,9)},
            { new Dimension(720,480), new Dimension(32,27), new Dimension(16,9)},
            { new Dimension(720,480), new Dimension(852,720), new Dimension(16,9)},
            { new Dimension(720,480), new Dimension(120,99), new Dimension(16,9)},
            { new Dimension(720,480), new Dimension(8,9), new Dimension(4,3)},
            { new Dimension(720,480), new Dimension(11,10), new Dimension(4,3)},
            { new Dimension(720,576), new Dimension(64,45), new Dimension(16,9)},
            { new Dimension(720,576), new Dimension(16,15), new Dimension(4,3)},
    };

    /**
     * Wraps the four integers, e.g. (720, 480, 8, 9) returns 4:3.
     */
    public static Dimension getFrameAspectRatio(int width, int height, int pixelAspectRatioWidth, int pixelAspectRatioHeight) {
        return getFrameAspectRatio(new Dimension(width, height), new Dimension(pixelAspectRatioWidth, pixelAspectRatioHeight));
    }

    /**
     * Returns a clone of the frame ratio of the first row matching both resolution and pixel
     * ratio, or 16:9 when none does. For example 720x576 with 16:15 gives 4:3, while 1920x1080
     * with 4:3 has no row and gives 16:9. Null input returns null.
     */
    public static Dimension getFrameAspectRatio(Dimension resolution, Dimension pixelAspectRatio) {
        if (null == resolution || null == pixelAspectRatio) {
            return null;
        }
        Dimension frameAR = new Dimension(16, 9);
        for (int i = 0; i < resRatioTable.length; ++i) {
            if (resolution.equals(resRatioTable[i][0]) && pixelAspectRatio.equals(resRatioTable[i][1])) {
                frameAR = (Dimension) resRatioTable[i][2].clone();
                break;
            }
        }
        return frameAR;
    }

    /**
     * Casts the current video configuration to BDJHVideoConfiguration, so the default video device
     * must hand out that type.
     */
    public static boolean isCurrentKeepResolution() {
        return ((BDJHVideoConfiguration) HScreen.getDefaultHScreen().getDefaultHVideoDevice().getCurrentConfiguration()).getKeepResolution();
    }

    /**
     * Decides whether the three new configurations may replace the current ones while a playlist
     * is presented. A null configuration returns false. With no active player, or one that is not
     * presenting media, the change is allowed. Otherwise a conflict with the playing video throws
     * HConfigurationException, and true means every check passed.
     */
    public static boolean checkConfigSettingAllowed(HGraphicsConfiguration newGraphicsConfig, HVideoConfiguration newVideoConfig, HBackgroundConfiguration newBackgroundConfig) throws HConfigurationException {
        if (newGraphicsConfig == null || newVideoConfig == null || newBackgroundConfig == null) {
            return false;
        }

        // Only the first player returned for argument 1 is examined.
        BasicPlayer[] bp = PlayerManager.getInstance().getActivePlayer(1);
        if (bp == null || bp.length == 0) {
           return true;
        }
        if(!bp[0].isMediaPresented()){
            return true;
        }

        final BDJHVideoConfiguration currentVideoConfig = (BDJHVideoConfiguration) HScreen.getDefaultHScreen().getDefaultHVideoDevice().getCurrentConfiguration();
        final BDJHGraphicsConfiguration currentGraphicsConfig = (BDJHGraphicsConfiguration) HScreen.getDefaultHScreen().getDefaultHGraphicsDevice().getCurrentConfiguration();

        Dimension videoSize = null;
        Dimension videoAspectRatio = null;
        // Casts that player to PlayListPlayer; without a video attribute the video is taken as
        // 1920x1080 at 16:9 for all checks below.
        VideoAttribute va = ((PlayListPlayer)bp[0]).getVideoAttribute();
        if(null != va){
            videoSize = va.getVideoResolution();
            videoAspectRatio = va.getVideoAspectRatio();
        }else{
            videoAspectRatio = new Dimension(16, 9);
            videoSize = new Dimension(1920, 1080);
        }

        boolean nowKeepRes = currentVideoConfig.getKeepResolution();
        boolean afterKeepRes = ((BDJHVideoConfiguration)newVideoConfig).getKeepResolution();

        // keep resolution is being turned off
        boolean keepResolutionCanceled = false;
        // Set only on a true-to-false transition of keep-resolution; turning it on or leaving it
        // unchanged keeps this false.
        if( nowKeepRes &&
                !afterKeepRes){
            keepResolutionCanceled = true;
        }

        /**
         * Without keep resolution, the new frame aspect ratio must match the
         * aspect ratio of the video being played.
         */
        int nowVideoWidth = currentVideoConfig.getPixelResolution().width;
        // Widths come from getPixelResolution of each video configuration, so a keep-resolution
        // configuration is compared with whatever resolution it reports.
        int afterVideoWidth = newVideoConfig.getPixelResolution().width;
        // Derives the new frame ratio from the video's own size and the new pixel ratio. For a
        // 720x480 16:9 video, a new pixel ratio of 32:27 maps to 16:9 and passes, while 8:9 maps
        // to 4:3 and throws.
        if( afterKeepRes == false ){
            if( videoAspectRatio.equals(HDeviceConfigurationHelper.getFrameAspectRatio(videoSize, newVideoConfig.getPixelAspectRatio())) == false ){
                throw new HConfigurationException("want to change aspect ratio and video is played!");
            }
        }

        /**
         * Cancelling keep resolution is only allowed while 1920 video is played;
         * a video width change is only allowed between keep resolution and 720.
         */
        if( nowVideoWidth == afterVideoWidth ) {
            // Equal widths are allowed, except that cancelling keep-resolution requires a
            // 1920-wide video; a 720-wide video with keep-resolution cancelled throws.
            if (keepResolutionCanceled &&
                    videoSize.width!=1920 ){
                throw new HConfigurationException("only if no video or 1920 video is played");
            }
        }else if(nowKeepRes && afterVideoWidth==720 && afterVideoWidth == videoSize.width){
        }else if(nowVideoWidth==720 && afterKeepRes){
        }else {
            // Any other width change throws. Allowed changes go from keep-resolution to 720 while
            // a 720-wide video plays, or from 720 to keep-resolution; for example 1920 to 720
            // without keep-resolution throws here.
            throw new HConfigurationException("can't set resolution conflict with hvc");
        }

        /**
         * Switching the graphics width between 1920 and 960 while cancelling keep
         * resolution is only allowed while 1920 video is played.
         */
        int nowGraphicsWidth = currentGraphicsConfig.getPixelResolution().width;
        // Graphics widths are taken from the current graphics device and the new graphics
        // configuration.
        int afterGraphicsWidth = newGraphicsConfig.getPixelResolution().width;
        // Only a swap between 1920 and 960 in either direction is restricted; other graphics width
        // changes pass this check.
        if( (nowGraphicsWidth == 1920 && afterGraphicsWidth==960) ||
                (nowGraphicsWidth == 960 && afterGraphicsWidth==1920) ){
            if (keepResolutionCanceled &&
                    videoSize.width!=1920 ){
                throw new HConfigurationException("only if no video or 1920 video is played");
            }
        }

        // Reached only when no check threw.
        return true;
    }


    /**
     * Throws HPermissionDeniedException unless the current MainXletContext is the reserver of the
     * graphics, video or background device; a null context always throws for those three. Any
     * other device type returns false without checking reservation.
     */
    public static boolean checkHDeviceReserver(HScreenDevice device) throws HPermissionDeniedException {
        MainXletContext context = MainXletContext.getCurrentContext();
        if (device instanceof BDJHGraphicsDevice) {
            if (context == null
                    || ((BDJHGraphicsDevice) device).getReserver() != context) {
                throw new HPermissionDeniedException(
                        "Graphics Configuration can't be set");
            }
        } else if (device instanceof BDJHVideoDevice) {
            if (context == null
                    || ((BDJHVideoDevice) device).getReserver() != context) {
                throw new HPermissionDeniedException(
                        "Video Configuration can't be set");
            }
        } else if (device instanceof BDJHBackgroundDevice) {
            if (context == null
                    || ((BDJHBackgroundDevice) device).getReserver() != context) {
                throw new HPermissionDeniedException(
                        "Background Configuration can't be set");
            }
        } else {

            return false;
        }
        return true;
    }

    /**
     * Public entry that never forces, so planes whose configuration is null or equal to the
     * current one are left alone.
     */
    public static boolean setAllHDeviceConfigurations(
            BDJHGraphicsConfiguration graphicsConfig,
            BDJHVideoConfiguration videoConfig, BDJHBackgroundConfiguration backgroundConfig) {
        return  setAllHDeviceConfigurationsImp(graphicsConfig, videoConfig, backgroundConfig, false);
    }

    /**
     * Pushes the chosen plane configurations to the platform in one call, then sets up and
     * notifies the devices. With forceSet true every plane is treated as changed, including null
     * ones, which are then sent as empty ScreenConfiguration objects. Returns true when nothing
     * needs changing, otherwise the platform call's result.
     */
    private static boolean setAllHDeviceConfigurationsImp(
            BDJHGraphicsConfiguration graphicsConfig,
            BDJHVideoConfiguration videoConfig, BDJHBackgroundConfiguration backgroundConfig, boolean forceSet) {

        // All three null means there is nothing to apply, which counts as success.
        if (graphicsConfig == null && videoConfig == null && backgroundConfig == null) {
            return true;
        }
        if(videoConfig!=null){
            BDJTrace.info("HVideoConfiguration(" + videoConfig + ")" );
        }


        BDJHGraphicsDevice graphicsDevice = (BDJHGraphicsDevice) HScreen
                .getDefaultHScreen().getDefaultHGraphicsDevice();
        BDJHVideoDevice videoDevice = (BDJHVideoDevice) HScreen
                .getDefaultHScreen().getDefaultHVideoDevice();
        BDJHBackgroundDevice backgroundDevice = (BDJHBackgroundDevice) HScreen
                .getDefaultHScreen().getDefaultHBackgroundDevice();


        // A plane is applied when forced, or when its new configuration is non-null and not equal
        // to the device's current one.
        boolean setGraphics = forceSet || (!( graphicsConfig == null || graphicsDevice.getCurrentConfiguration().equals(graphicsConfig)));
        boolean setVideo = forceSet || (!( videoConfig == null || videoDevice.getCurrentConfiguration().equals(videoConfig)));
        boolean setBackground = forceSet || (!(backgroundConfig == null || backgroundDevice.getCurrentConfiguration().equals(backgroundConfig)));

        if(setGraphics == false &&
            setVideo == false &&
                setBackground == false){
            return true;
        }

        // Video at 3840x2160 or with keep-resolution marks the graphics and background slots with
        // setUhd1080p.
        Dimension fourKHD = new Dimension(3840,2160);

        int count = 0;
        ScreenConfiguration sconfigs[]={null,null,null};

        // The graphics slot is also sent when only video changes, built from graphicsConfig, which
        // may be null and then yields an empty ScreenConfiguration.
        if( setGraphics || setVideo ){
            sconfigs[0] = convertToScreenConfiguration(graphicsConfig);
            // The flag depends only on the video configuration passed in, not on the current video
            // device.
            if(null != videoConfig &&( fourKHD.equals(videoConfig.getPixelResolution()) || videoConfig.getKeepResolution()) ){
                sconfigs[0].setUhd1080p(true);
            }
            count++;
        }

        // Slot indexes are fixed (0 graphics, 1 video, 2 background), so count is the number of
        // filled slots, not the last index: a change to background alone leaves slots 0 and 1 null
        // with count 1.
        if( setVideo){
            sconfigs[1] = convertToScreenConfiguration(videoConfig);
            count++;
        }
        // The background slot is sent both when background changes and when video changes, in the
        // same way as the graphics slot.
        if( setBackground || setVideo ){
            sconfigs[2] = convertToScreenConfiguration(backgroundConfig);
            if(null != videoConfig && ( fourKHD.equals(videoConfig.getPixelResolution()) || videoConfig.getKeepResolution())){
                sconfigs[2].setUhd1080p(true);
            }
            count++;
        }

        // All slots go in one call, so the platform sees the planes change together.
        boolean success = BDJPlaneControlHelper.setAllScreenConfiguration(sconfigs, count);

        if( success ){

            // Every changed device is set up before any is notified, so listeners see all new
            // configurations in place; on failure no device state changes.
            if( setGraphics)
                graphicsDevice.setupConfiguration(graphicsConfig);
            if( setVideo)
                videoDevice.setupConfiguration(videoConfig);
            if( setBackground)
                backgroundDevice.setupConfiguration(backgroundConfig);

            if( setGraphics)
                graphicsDevice.notifyHsconfigChange();
            if( setVideo)
                videoDevice.notifyHsconfigChange();
            if( setBackground)
                backgroundDevice.notifyHsconfigChange();
        }
        return success;
    }

    /**
     * Builds the plane descriptor for one configuration; null or an unrecognised type gives a
     * default ScreenConfiguration.
     */
    private static ScreenConfiguration convertToScreenConfiguration(HScreenConfiguration hsConfig) {
        if (hsConfig == null) {
            return new ScreenConfiguration();
        }

        Dimension pixelResolution = hsConfig.getPixelResolution();
        Dimension pixelAspectRatio = hsConfig.getPixelAspectRatio();
        // The frame ratio is derived before any keep-resolution override, so it reflects the
        // configuration's own resolution.
        Dimension frameAspectRatio = getFrameAspectRatio(pixelResolution, pixelAspectRatio);

        // plane type: 1 graphics, 2 video, 4 background
        int planetype;
        DynamicRangeProperty drProperty;
        // BT709 stays for graphics and background; only video supplies its own color space.
        ColorSpaceProperty csProperty = ColorSpaceProperty.BT709;

        if (hsConfig instanceof BDJHGraphicsConfiguration) {
            planetype = 1;
            drProperty = ((BDJHGraphicsConfiguration) hsConfig).getDynamicRangeProperty();
        } else if (hsConfig instanceof BDJHVideoConfiguration) {
            planetype = 2;
            drProperty = ((BDJHVideoConfiguration) hsConfig).getDynamicRangeProperty();
            csProperty = ((BDJHVideoConfiguration) hsConfig).getColorSpaceProperty();
            // With keep-resolution the plane is given 3840x2160 regardless of the video
            // configuration's reported resolution, while the pixel ratio and screen area stay as
            // configured.
            if (((BDJHVideoConfiguration) hsConfig).getKeepResolution()) {
                pixelResolution = new Dimension(3840, 2160);
            }
        } else if (hsConfig instanceof BDJHBackgroundConfiguration) {
            planetype = 4;
            drProperty = ((BDJHBackgroundConfiguration) hsConfig).getDynamicRangeProperty();
        } else {
            return new ScreenConfiguration();
        }

        ScreenConfiguration sc = new ScreenConfiguration();
        sc.setPixelResolution(pixelResolution);
        sc.setPixelAspectRatio(pixelAspectRatio);
        sc.setFrameAspectRatio(frameAspectRatio);
        sc.setScreenArea(hsConfig.getScreenArea());
        sc.setPlaneType(planetype);
        sc.setDynamicRangeProperty(drProperty);
        sc.setColorSpaceProperty(csProperty);

        return sc;
    }

    /**
     * Returns the full set {graphics, video, background}, filling any null entry from values
     * chosen from the given ones. Returns null when no configuration is given, or when the given
     * ones disagree on frame aspect ratio. If all three are given, they are returned unchanged.
     */
    public static HScreenConfiguration[] getHSConfigsCombination(BDJHGraphicsConfiguration newGraphicsConfig,
                                                                  BDJHVideoConfiguration newVideoConfig, BDJHBackgroundConfiguration newBackgroundConfig) {

        HScreenConfiguration[] hsConfigs = new HScreenConfiguration[]{newGraphicsConfig, newVideoConfig, newBackgroundConfig};

        Dimension[] pixelResolutions = HDeviceConfigurationHelper.chooseResolutionCombination(newGraphicsConfig, newVideoConfig, newBackgroundConfig);
        // Entries for missing planes stay null, so the filled-in configuration keeps whatever
        // dynamic range its current template already has.
        DynamicRangeProperty[] drProperties = HDeviceConfigurationHelper.chooseDynamicRangePropCombination(newGraphicsConfig, newVideoConfig, newBackgroundConfig);
        Dimension[] pixelAspectRatios = HDeviceConfigurationHelper.choosePixelAspectRatioCombination(newGraphicsConfig, newVideoConfig, newBackgroundConfig);
        HScreenRectangle[] HScreenRecs = HDeviceConfigurationHelper.chooseHScreenRecCombination(newGraphicsConfig, newVideoConfig, newBackgroundConfig);

        // chooseResolutionCombination never returns null; only the other three can end the call
        // here.
        if (pixelResolutions == null ||
                drProperties == null ||
                pixelAspectRatios == null ||
                HScreenRecs == null) {
            return null;
        }

        if (newGraphicsConfig != null &&
                newVideoConfig != null &&
                newBackgroundConfig != null) {
            return hsConfigs;
        }

        if (hsConfigs[0] == null) {
            // Graphics and background are always asked for 1920x1080 by
            // chooseResolutionCombination.
            hsConfigs[0] = HDeviceConfigurationHelper.getBestHGraphicsDeviceConfiguration(pixelResolutions[0], pixelAspectRatios[0], HScreenRecs[0], drProperties[0]);
        }

        if (hsConfigs[1] == null) {
            // A missing video plane gets 1920x1080 or 3840x2160 depending on the stored HAVi
            // config ID; for any other ID the resolution entry is null and no resolution is
            // required.
            hsConfigs[1] = HDeviceConfigurationHelper.getBestHVideoDeviceConfiguration(pixelResolutions[1], pixelAspectRatios[1], HScreenRecs[1], drProperties[1]);
        }

        if (hsConfigs[2] == null) {
            hsConfigs[2] = HDeviceConfigurationHelper.getBestHBackgroundDeviceConfiguration(pixelResolutions[2], pixelAspectRatios[2], HScreenRecs[2], drProperties[2]);
        }

        return hsConfigs;

    }

    /**
     * Takes the current graphics template, lowers every REQUIRED preference from index 6 to 17 to
     * PREFERRED while keeping its value, then marks each non-null argument as REQUIRED. Nothing
     * more than the given values is strictly required, and old values act only as hints. The
     * device's best match for that template is returned.
     */
    private static BDJHGraphicsConfiguration getBestHGraphicsDeviceConfiguration(
            Dimension pixelResolution, Dimension pixelAspectRatio, HScreenRectangle screenArea,
            DynamicRangeProperty dynamicRangeProperty) {

        final HGraphicsDevice defaultGraphicsDevice =
                HScreen.getDefaultHScreen().getDefaultHGraphicsDevice();
        final HGraphicsConfigurationTemplateUHD currentGraphicsConfigTemplate =
                (HGraphicsConfigurationTemplateUHD) defaultGraphicsDevice.getCurrentConfiguration().getConfigTemplate();

        // relax all required preferences to preferred
        for (int i = MinPreference; i <= MaxPreference; ++i) {
            try {
                // getPreferenceObject or setPreference may throw IllegalArgumentException for an
                // index the template does not support; that index is skipped.
                Object obj = currentGraphicsConfigTemplate.getPreferenceObject(i);
                if (obj != null &&
                        currentGraphicsConfigTemplate.getPreferencePriority(i) == HScreenConfigTemplate.REQUIRED) {
                    currentGraphicsConfigTemplate.setPreference(
                            i,
                            obj,
                            HScreenConfigTemplate.PREFERRED);
                }
            } catch (IllegalArgumentException ex) {
                //ignore
            }
        }

        // A null argument sets nothing, so the relaxed PREFERRED value from the current
        // configuration still guides the choice.
        if (pixelResolution != null) {
            currentGraphicsConfigTemplate.setPreference(
                    HGraphicsConfigurationTemplateUHD.PIXEL_RESOLUTION,
                    pixelResolution,
                    HScreenConfigTemplate.REQUIRED);
        }

        if (pixelAspectRatio != null) {
            currentGraphicsConfigTemplate.setPreference(
                    HGraphicsConfigurationTemplateUHD.PIXEL_ASPECT_RATIO,
                    pixelAspectRatio,
                    HScreenConfigTemplate.REQUIRED);
        }

        if (screenArea != null) {
            currentGraphicsConfigTemplate.setPreference(
                    HGraphicsConfigurationTemplateUHD.SCREEN_RECTANGLE,
                    screenArea,
                    HScreenConfigTemplate.REQUIRED);
        }

        if (dynamicRangeProperty != null) {
            currentGraphicsConfigTemplate.setPreference(
                    HGraphicsConfigurationTemplateUHD.DYNAMIC_RANGE,
                    dynamicRangeProperty,
                    HScreenConfigTemplate.REQUIRED
            );
        }
        return (BDJHGraphicsConfiguration) defaultGraphicsDevice.getBestConfiguration(currentGraphicsConfigTemplate);
    }

    /**
     * Same relax-then-require sequence as the graphics variant, applied to the current video
     * template; color space is not set here.
     */
    private static BDJHVideoConfiguration getBestHVideoDeviceConfiguration(
            Dimension pixelResolution, Dimension pixelAspectRatio, HScreenRectangle screenArea,
            DynamicRangeProperty dynamicRangeProperty) {

        final HVideoDevice defaultVideoDevice =
                HScreen.getDefaultHScreen().getDefaultHVideoDevice();
        final HVideoConfigurationTemplateUHD currentVideoConfigTemplate =
                (HVideoConfigurationTemplateUHD) defaultVideoDevice.getCurrentConfiguration().getConfigTemplate();

        for (int i = MinPreference; i <= MaxPreference; ++i) {
            try {
                Object obj = currentVideoConfigTemplate.getPreferenceObject(i);
                if (obj != null && currentVideoConfigTemplate.getPreferencePriority(i) == HScreenConfigTemplate.REQUIRED) {
                    currentVideoConfigTemplate.setPreference(
                            i,
                            obj,
                            HScreenConfigTemplate.PREFERRED);
                }
            } catch (IllegalArgumentException ex) {
                //ignore
            }
        }
        if (pixelResolution != null) {
            currentVideoConfigTemplate.setPreference(
                    HVideoConfigurationTemplateUHD.PIXEL_RESOLUTION,
                    pixelResolution,
                    HScreenConfigTemplate.REQUIRED);
        }

        if (pixelAspectRatio != null) {
            currentVideoConfigTemplate.setPreference(
                    HVideoConfigurationTemplateUHD.PIXEL_ASPECT_RATIO,
                    pixelAspectRatio,
                    HScreenConfigTemplate.REQUIRED);
        }

        if (screenArea != null) {
            currentVideoConfigTemplate.setPreference(
                    HVideoConfigurationTemplateUHD.SCREEN_RECTANGLE,
                    screenArea,
                    HScreenConfigTemplate.REQUIRED);
        }

        if (dynamicRangeProperty != null) {
            currentVideoConfigTemplate.setPreference(
                    HVideoConfigurationTemplateUHD.DYNAMIC_RANGE,
                    dynamicRangeProperty,
                    HScreenConfigTemplate.REQUIRED
            );
        }
        return (BDJHVideoConfiguration) defaultVideoDevice.getBestConfiguration(currentVideoConfigTemplate);
    }


    /**
     * Same relax-then-require sequence as the graphics variant, applied to the current background
     * template.
     */
    private static BDJHBackgroundConfiguration getBestHBackgroundDeviceConfiguration(
            Dimension pixelResolution, Dimension pixelAspectRatio, HScreenRectangle screenArea,
            DynamicRangeProperty dynamicRangeProperty) {

        final HBackgroundDevice defaultBackgroundDevice =
                HScreen.getDefaultHScreen().getDefaultHBackgroundDevice();
        final HBackgroundConfigurationTemplateUHD currentBackgroundConfigTemplate =
                (HBackgroundConfigurationTemplateUHD) defaultBackgroundDevice.getCurrentConfiguration().getConfigTemplate();

        for (int i = MinPreference; i <= MaxPreference; ++i) {
            try {
                Object obj = currentBackgroundConfigTemplate.getPreferenceObject(i);
                if (obj != null && currentBackgroundConfigTemplate.getPreferencePriority(i) == HScreenConfigTemplate.REQUIRED) {
                    currentBackgroundConfigTemplate.setPreference(
                            i,
                            obj,
                            HScreenConfigTemplate.PREFERRED);
                }
            } catch (IllegalArgumentException ex) {
                //ignore
            }
        }

        if (pixelResolution != null) {
            currentBackgroundConfigTemplate.setPreference(
                    HBackgroundConfigurationTemplateUHD.PIXEL_RESOLUTION,
                    pixelResolution,
                    HScreenConfigTemplate.REQUIRED);
        }

        if (pixelAspectRatio != null) {
            currentBackgroundConfigTemplate.setPreference(
                    HBackgroundConfigurationTemplateUHD.PIXEL_ASPECT_RATIO,
                    pixelAspectRatio,
                    HScreenConfigTemplate.REQUIRED);
        }

        if (screenArea != null) {
            currentBackgroundConfigTemplate.setPreference(
                    HBackgroundConfigurationTemplateUHD.SCREEN_RECTANGLE,
                    screenArea,
                    HScreenConfigTemplate.REQUIRED);
        }

        if (dynamicRangeProperty != null) {
            currentBackgroundConfigTemplate.setPreference(
                    HBackgroundConfigurationTemplateUHD.DYNAMIC_RANGE,
                    dynamicRangeProperty,
                    HScreenConfigTemplate.REQUIRED
            );

        }
        return (BDJHBackgroundConfiguration) defaultBackgroundDevice.getBestConfiguration(currentBackgroundConfigTemplate);
    }

    /**
     * Graphics and background are always 1920x1080. Video takes the given configuration's
     * resolution, or otherwise follows the stored HAVi config ID: the HD ID gives 1920x1080, the
     * UHD 1920x1080 ID gives 3840x2160, and any other ID leaves null.
     */
    private static Dimension[] chooseResolutionCombination(BDJHGraphicsConfiguration graphicsConfig,
                                                           BDJHVideoConfiguration videoConfig, BDJHBackgroundConfiguration backgroundConfig) {

        Dimension dimension1080 = new Dimension(1920, 1080);
        Dimension dimension4K = new Dimension(3840, 2160);
        Dimension resolutions[] = {dimension1080, null, dimension1080};

        if (videoConfig != null) {
            resolutions[1] = videoConfig.getPixelResolution();
        }
        if (resolutions[1] == null) {
            if (s_initHAViConfigID == AppsDatabaseHelper.BDROM_BDJ_HAVI_CONFIG_ID_HD_1920_1080)
                resolutions[1] = dimension1080;
            if (s_initHAViConfigID == AppsDatabaseHelper.BDROM_BDJ_HAVI_CONFIG_ID_UHD_1920_1080)
                resolutions[1] = dimension4K;
        }

        return resolutions;
    }

    /**
     * Returns null only when all three configurations are null; otherwise each given plane
     * contributes its dynamic range and the rest stay null.
     */
    private static DynamicRangeProperty[] chooseDynamicRangePropCombination(BDJHGraphicsConfiguration graphicsConfig,
                                                                            BDJHVideoConfiguration videoConfig, BDJHBackgroundConfiguration backgroundConfig) {
        boolean isDRLSet = false;
        DynamicRangeProperty[] drProps = new DynamicRangeProperty[]{null, null, null};

        if (graphicsConfig != null) {
            isDRLSet = true;
            drProps[0] = graphicsConfig.getDynamicRangeProperty();
        }
        if (videoConfig != null) {
            isDRLSet = true;
            drProps[1] = videoConfig.getDynamicRangeProperty();
        }

        if (backgroundConfig != null) {
            isDRLSet = true;
            drProps[2] = backgroundConfig.getDynamicRangeProperty();
        }

        if (!isDRLSet) {
            return null;
        }
        return drProps;
    }

    /**
     * The first given configuration, in graphics, video, background order, sets the reference
     * frame ratio and the default pixel ratio. Each later given configuration must map to the same
     * frame ratio or the method returns null. Missing planes take the default pixel ratio:
     * graphics 1920x1080 1:1 with only background given gives {1:1, 1:1, 1:1}. Video 720x480 8:9
     * (4:3) against graphics 16:9 returns null.
     */
    private static Dimension[] choosePixelAspectRatioCombination(BDJHGraphicsConfiguration graphicsConfig,
                                                                 BDJHVideoConfiguration videoConfig, BDJHBackgroundConfiguration backgroundConfig) {

        Dimension frameAspectRatio = null;
        // pixel aspect ratio used for the planes without a given configuration
        Dimension defaultPixelAspectRatio = null;
        Dimension[] pixelAspectRatio = new Dimension[]{null, null, null};

        if (graphicsConfig != null) {
            frameAspectRatio = getFrameAspectRatio(graphicsConfig.getPixelResolution(), graphicsConfig.getPixelAspectRatio());
            defaultPixelAspectRatio = graphicsConfig.getPixelAspectRatio();
            pixelAspectRatio[0] = defaultPixelAspectRatio;
        }
        if (videoConfig != null) {
            if (frameAspectRatio != null) {
                if (!frameAspectRatio.equals(getFrameAspectRatio(videoConfig.getPixelResolution(), videoConfig.getPixelAspectRatio()))) {
                    return null;
                }
            } else {
                frameAspectRatio = getFrameAspectRatio(videoConfig.getPixelResolution(), videoConfig.getPixelAspectRatio());
                defaultPixelAspectRatio = videoConfig.getPixelAspectRatio();
            }
            pixelAspectRatio[1] = videoConfig.getPixelAspectRatio();
        }
        if (backgroundConfig != null) {
            if (frameAspectRatio != null) {
                if (!frameAspectRatio.equals(getFrameAspectRatio(backgroundConfig.getPixelResolution(), backgroundConfig.getPixelAspectRatio()))) {
                    return null;
                }
            } else {
                frameAspectRatio = getFrameAspectRatio(backgroundConfig.getPixelResolution(), backgroundConfig.getPixelAspectRatio());
                defaultPixelAspectRatio = backgroundConfig.getPixelAspectRatio();
            }
            pixelAspectRatio[2] = backgroundConfig.getPixelAspectRatio()    ;
        }

        // Null here means no configuration was given.
        if (frameAspectRatio == null) {
            return null;
        }

        for (int i = 0; i < 3; ++i) {
            if (pixelAspectRatio[i] == null) {
                pixelAspectRatio[i] = defaultPixelAspectRatio;
            }
        }
        return pixelAspectRatio;
    }

    /**
     * Returns null when all three are null; otherwise each plane uses the given configuration's
     * screen area or, if absent, the area of its device's current configuration.
     */
    private static HScreenRectangle[] chooseHScreenRecCombination(BDJHGraphicsConfiguration graphicsConfig,
                                                                  BDJHVideoConfiguration videoConfig, BDJHBackgroundConfiguration backgroundConfig) {

        if( graphicsConfig == null &&
                videoConfig == null &&
                backgroundConfig == null ){
            return null;
        }

        HScreenRectangle[] HScreenRec = new HScreenRectangle[]{null, null, null};
        HGraphicsDevice graphicsDevice = HScreen.getDefaultHScreen().getDefaultHGraphicsDevice();
        HVideoDevice videoDevice = HScreen.getDefaultHScreen().getDefaultHVideoDevice();
        HBackgroundDevice backgroundDevice = HScreen.getDefaultHScreen().getDefaultHBackgroundDevice();

        // planes without a given configuration keep their current screen area
        if (graphicsConfig != null) {
            HScreenRec[0] = graphicsConfig.getScreenArea();
        } else {
            HScreenRec[0] = graphicsDevice.getCurrentConfiguration().getScreenArea();
        }
        if (videoConfig != null) {
            HScreenRec[1] = videoConfig.getScreenArea();
        } else {
            HScreenRec[1] = videoDevice.getCurrentConfiguration().getScreenArea();
        }
        if (backgroundConfig != null) {
            HScreenRec[2] = backgroundConfig.getScreenArea();
        } else {
            HScreenRec[2] = backgroundDevice.getCurrentConfiguration().getScreenArea();
        }
        return HScreenRec;
    }

    /**
     * Starts from the background device's default template when isInitial, otherwise its current
     * one, and sets dynamic range, resolution and pixel ratio as REQUIRED. Preferences left over
     * in that template are not relaxed here.
     */
    private static BDJHBackgroundConfiguration getBestHBackgroundDeviceConfiguration(
            int newWidth, int newHeight, int newARC, int newARD,
            int maxGraphicsResolutionWidth, DynamicRangeProperty newDynamicRangeProperty,
            boolean switchingFromSS, boolean isInitial) {

        final HBackgroundDevice defaultBackgroundDevice =
                HScreen.getDefaultHScreen().getDefaultHBackgroundDevice();

        HBackgroundConfigTemplate configTemplate = null;

        if(isInitial){
            configTemplate = defaultBackgroundDevice.getDefaultConfiguration().getConfigTemplate();
        }else{
            configTemplate = defaultBackgroundDevice.getCurrentConfiguration().getConfigTemplate();
        }

        configTemplate.setPreference(HBackgroundConfigurationTemplateUHD.DYNAMIC_RANGE, newDynamicRangeProperty, HScreenConfigTemplate.REQUIRED);

        Dimension pixelResolution = null;

        // When system property bluray.profile.6 equals "YES", the resolution is fixed at 1920x1080
        // whatever width and height were requested.
        if ("YES".equals(System.getProperty("bluray.profile.6"))) {
            pixelResolution = new Dimension(1920, 1080);
        } else {
            pixelResolution = new Dimension(newWidth, newHeight);
        }

        configTemplate.setPreference(HBackgroundConfigurationTemplateUHD.PIXEL_RESOLUTION, pixelResolution, HScreenConfigTemplate.REQUIRED);
        // The pixel ratio is looked up with the requested width and height, not the fixed
        // 1920x1080, so a 720x480 4:3 request gives 8:9.
        Dimension pixelAspectRatio = getPixelAspectRatio(newWidth, newHeight, newARC, newARD);
        configTemplate.setPreference(HBackgroundConfigurationTemplateUHD.PIXEL_ASPECT_RATIO, pixelAspectRatio, HScreenConfigTemplate.REQUIRED);

        return (BDJHBackgroundConfiguration) defaultBackgroundDevice.getBestConfiguration(configTemplate);
    }

    /**
     * Same steps as the background variant on the graphics device: template chosen by isInitial,
     * dynamic range, resolution (1920x1080 under bluray.profile.6) and pixel ratio set as
     * REQUIRED.
     */
    private static BDJHGraphicsConfiguration getBestHGraphicsDeviceConfiguration(
            int newWidth, int newHeight, int newARC, int newARD,
            int maxGraphicsResolutionWidth, DynamicRangeProperty newDynamicRangeProperty,
            boolean switchingFromSS, boolean isInitial) {

        final HGraphicsDevice defaultGraphicsDevice =
                HScreen.getDefaultHScreen().getDefaultHGraphicsDevice();

        HGraphicsConfigTemplate configTemplate = null;
        if(isInitial){
            configTemplate = defaultGraphicsDevice.getDefaultConfiguration().getConfigTemplate();
        }else{
            configTemplate = defaultGraphicsDevice.getCurrentConfiguration().getConfigTemplate();
        }

        configTemplate.setPreference(HGraphicsConfigurationTemplateUHD.DYNAMIC_RANGE, newDynamicRangeProperty, HScreenConfigTemplate.REQUIRED);

        Dimension pixelResolution = null;

        if ("YES".equals(System.getProperty("bluray.profile.6"))) {
            pixelResolution = new Dimension(1920, 1080);
        } else {
            pixelResolution = new Dimension(newWidth, newHeight);
        }

        configTemplate.setPreference(HGraphicsConfigurationTemplateUHD.PIXEL_RESOLUTION, pixelResolution, HScreenConfigTemplate.REQUIRED);
        Dimension pixelAspectRatio = getPixelAspectRatio(newWidth, newHeight, newARC, newARD);
        configTemplate.setPreference(HGraphicsConfigurationTemplateUHD.PIXEL_ASPECT_RATIO, pixelAspectRatio, HScreenConfigTemplate.REQUIRED);

        return (BDJHGraphicsConfiguration) defaultGraphicsDevice.getBestConfiguration(configTemplate);
    }

    /**
     * Starts from the video device's default or current template and requires dynamic range, color
     * space, the requested resolution and the table-derived pixel ratio. Unlike graphics and
     * background, the resolution is never fixed by the profile property. With no table match the
     * pixel ratio falls back to 1:1.
     */
    private static BDJHVideoConfiguration getBestHVideoDeviceConfiguration(
            int newWidth, int newHeight, int newARC, int newARD,
            int maxGraphicsResolutionWidth, DynamicRangeProperty newDynamicRangeProperty, ColorSpaceProperty newColorSpaceProperty,
            boolean switchingFromSS, boolean isInitial) {

        final HVideoDevice defaultVideoDevice =
                HScreen.getDefaultHScreen().getDefaultHVideoDevice();

        HVideoConfigTemplate configTemplate = null;
        if(isInitial){
            configTemplate = defaultVideoDevice.getDefaultConfiguration().getConfigTemplate();
        }else{
            configTemplate = defaultVideoDevice.getCurrentConfiguration().getConfigTemplate();
        }

        configTemplate.setPreference(HVideoConfigurationTemplateUHD.DYNAMIC_RANGE, newDynamicRangeProperty, HScreenConfigTemplate.REQUIRED);
        configTemplate.setPreference(HVideoConfigurationTemplateUHD.COLOR_SPACE, newColorSpaceProperty, HScreenConfigTemplate.REQUIRED);
        configTemplate.setPreference(HVideoConfigurationTemplateUHD.PIXEL_RESOLUTION, new Dimension(newWidth, newHeight), HScreenConfigTemplate.REQUIRED);
        Dimension pixelAspectRatio = getPixelAspectRatio(newWidth, newHeight, newARC, newARD);
        configTemplate.setPreference(HVideoConfigurationTemplateUHD.PIXEL_ASPECT_RATIO, pixelAspectRatio, HScreenConfigTemplate.REQUIRED);
        return (BDJHVideoConfiguration) defaultVideoDevice.getBestConfiguration(configTemplate);
    }

}
