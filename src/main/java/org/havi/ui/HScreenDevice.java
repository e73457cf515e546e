package org.havi.ui;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.helper.RegisterAccessHelper;
import com.cl.bdj.ui.helper.HDeviceConfigurationHelper;

import java.awt.Dimension;
import java.util.ArrayList;

import org.davic.resources.ResourceClient;
import org.havi.ui.event.HScreenConfigurationEvent;
import org.havi.ui.event.HScreenConfigurationListener;
import org.midebex.uhd.ui.DynamicRangeProperty;

/**
 * A plane of the screen. Its configurations are built from its system templates, each of which
 * describes one configuration the player offers; an xlet reserves the device before it changes
 * the configuration.
 */
public abstract class HScreenDevice {

    protected HScreenConfigTemplate[] m_sysConfigTemplates;

    /** The context of the xlet holding the reservation, or null. */
    protected MainXletContext m_currentReserver = null;

    private final ArrayList m_listeners = new ArrayList();

    private Dimension m_screenAspectRatio = null;

    protected abstract HScreenConfiguration createConfiguration(
            HScreenConfigTemplate configTmpl, HScreenConfigTemplate mergePrefTmpl);

    /**
     * The configuration of the system template that best meets one of the templates, merged with
     * that template; null where every system template misses a REQUIRED (or meets a
     * REQUIRED_NOT) preference of every template. The first best system template wins a tie.
     */
    protected HScreenConfiguration getBestConfig(HScreenConfigTemplate[] templates) {
        // Only scores of 0 or more win. matchScore gives -1 for an unsupported pair, so such a
        // pair is never picked, and with no winner the result is null.
        int bestScore = -1;
        HScreenConfigTemplate bestSystem = null;
        HScreenConfigTemplate bestRequest = null;
        for (int i = 0; i < templates.length; i++) {
            for (int j = 0; j < m_sysConfigTemplates.length; j++) {
                int score = templates[i].matchScore(m_sysConfigTemplates[j]);
                // Strictly greater, so a tie keeps the earlier request template, then the earlier
                // system template.
                if (score > bestScore) {
                    bestScore = score;
                    bestSystem = m_sysConfigTemplates[j];
                    bestRequest = templates[i];
                }
            }
        }
        return bestSystem == null ? null : createConfiguration(bestSystem, bestRequest);
    }

    /**
     * The configurations the display can show now: a display without HDR shows no HDR
     * configuration.
     */
    protected ArrayList getCurrentOutputModeConfigs() {
        boolean hdr = RegisterAccessHelper.isHDRCapableDisplay();
        ArrayList configs = new ArrayList();
        for (int i = 0; i < m_sysConfigTemplates.length; i++) {
            // 18 is the first UHD preference. getPreferenceObject throws unless the template's
            // class takes an object for it, and the object is compared by identity.
            if (hdr || m_sysConfigTemplates[i].getPreferenceObject(18) != DynamicRangeProperty.BDMV_HDR) {
                configs.add(createConfiguration(m_sysConfigTemplates[i], null));
            }
        }
        return configs;
    }

    /**
     * Makes the template describe a full-screen configuration of the given pixel resolution and
     * pixel aspect ratio.
     */
    protected void setTemplateWithDefault(HScreenConfigTemplate template, int width, int height,
            int pixelAspectWidth, int pixelAspectHeight) {
        template.setPreference(HScreenConfigTemplate.PIXEL_RESOLUTION,
                new Dimension(width, height), HScreenConfigTemplate.REQUIRED);
        template.setPreference(HScreenConfigTemplate.PIXEL_ASPECT_RATIO,
                new Dimension(pixelAspectWidth, pixelAspectHeight), HScreenConfigTemplate.REQUIRED);
        template.setPreference(HScreenConfigTemplate.SCREEN_RECTANGLE,
                new HScreenRectangle(0, 0, 1, 1), HScreenConfigTemplate.REQUIRED);
    }

    /**
     * Merges the request's wishes for the features every plane shares (preferences 1 to 6) into
     * the configuration's template: asked for (REQUIRED or PREFERRED) becomes REQUIRED, anything
     * else REQUIRED_NOT.
     */
    protected HScreenConfigTemplate mergeHScreenConfigTemplate(HScreenConfigTemplate dst,
            HScreenConfigTemplate src) {
        // Covers preferences 1 to 6 only. E.g. PREFERRED (2) becomes REQUIRED; DONT_CARE (3), or
        // any preference when src is null, becomes REQUIRED_NOT.
        for (int i = 1; i < HScreenConfigTemplate.PIXEL_ASPECT_RATIO; i++) {
            int priority = src == null ? HScreenConfigTemplate.DONT_CARE : src.getPreferencePriority(i);
            dst.setPreference(i, priority <= HScreenConfigTemplate.PREFERRED
                    ? HScreenConfigTemplate.REQUIRED : HScreenConfigTemplate.REQUIRED_NOT);
        }
        return dst;
    }

    protected void updateScreenAspectRatio(HScreenConfiguration config) {
        // Derived by the helper from the configuration's pixel resolution and pixel aspect ratio.
        m_screenAspectRatio = HDeviceConfigurationHelper.getFrameAspectRatio(
                config.getPixelResolution(), config.getPixelAspectRatio());
    }

    /**
     * The frame aspect ratio of the configuration last set, null before any.
     */
    public Dimension getScreenAspectRatio() {
        return m_screenAspectRatio;
    }

    /**
     * Reserves the device for the calling xlet. False where another live xlet holds it, or the
     * caller is no xlet.
     */
    public boolean reserveDevice(ResourceClient client) {
        // Read before locking; null where the caller is no xlet.
        MainXletContext context = MainXletContext.getCurrentContext();
        synchronized (this) {
            // A disposed holder's reservation is taken over, and the holding xlet may reserve
            // again.
            if (m_currentReserver != null && m_currentReserver != context
                    && !m_currentReserver.isDisposed()) {
                return false;
            }
            // Set even when context is null: this drops a stale holder and still returns false.
            m_currentReserver = context;
            return context != null;
        }
    }

    /**
     * Releases the device where the calling xlet holds it.
     */
    public void releaseDevice() {
        synchronized (this) {
            // Identity check: only the holder's own context releases, and calls from other xlets
            // change nothing.
            if (m_currentReserver == MainXletContext.getCurrentContext()) {
                m_currentReserver = null;
            }
        }
    }

    public void addScreenConfigurationListener(HScreenConfigurationListener listener) {
        synchronized (m_listeners) {
            // No duplicates, so each listener is reported once per event.
            if (!m_listeners.contains(listener)) {
                m_listeners.add(listener);
            }
        }
    }

    public void removeScreenConfigurationListener(HScreenConfigurationListener listener) {
        synchronized (m_listeners) {
            m_listeners.remove(listener);
        }
    }

    protected void notifyScreenConfigurationListeners(HScreenConfigurationEvent event) {
        Object[] listeners;
        synchronized (m_listeners) {
            // A snapshot is taken under the lock and reported outside it, so a listener may add or
            // remove listeners while being reported to.
            listeners = m_listeners.toArray();
        }
        for (int i = 0; i < listeners.length; i++) {
            ((HScreenConfigurationListener) listeners[i]).report(event);
        }
    }
}
