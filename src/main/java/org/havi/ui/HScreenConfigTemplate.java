package org.havi.ui;

import java.lang.reflect.Constructor;
import java.util.Arrays;

/**
 * The preferences a configuration is asked for, or offers: a priority and, for the preferences
 * that take one, an object per preference number. A device matches request templates against
 * the system templates that describe its configurations.
 */
public abstract class HScreenConfigTemplate {

    public static final int REQUIRED = 1;
    public static final int PREFERRED = 2;
    public static final int DONT_CARE = 3;
    public static final int PREFERRED_NOT = 4;
    public static final int REQUIRED_NOT = 5;

    public static final int PIXEL_ASPECT_RATIO = 7;
    public static final int PIXEL_RESOLUTION = 8;
    public static final int SCREEN_RECTANGLE = 9;

    /**
     * Preferences from this number on (dynamic range, colour space) are scored by the UHD
     * templates themselves.
     */
    private static final int FIRST_UHD_PREFERENCE = 18;

    /** Any negative sum marks the template as unsupported; no sum of met preferences offsets it. */
    private static final int UNSUPPORTED = -10000;

    /**
     * Indexed by preference number. With 20 slots, numbers must be 0 to 19 or an access throws
     * ArrayIndexOutOfBoundsException; scoring never reads slot 0.
     */
    private int[] m_priorities = new int[20];

    private Object[] m_objects = new Object[20];

    protected HScreenConfigTemplate() {
        // Every preference starts at DONT_CARE, which scoring skips; objects start null.
        Arrays.fill(m_priorities, DONT_CARE);
    }

    protected HScreenConfigTemplate(HScreenConfigTemplate template) {
        // The arrays are cloned, so priorities of the copy change independently; the objects in
        // them are shared, not copied.
        m_priorities = template.m_priorities.clone();
        m_objects = template.m_objects.clone();
    }

    public void setPreference(int preference, int priority) {
        // Sets only the priority; any object already stored for the preference is kept.
        m_priorities[preference] = priority;
    }

    /**
     * @throws IllegalArgumentException if the preference takes no object.
     */
    public void setPreference(int preference, Object object, int priority) {
        checkPreferenceWithObj(preference);
        m_objects[preference] = object;
        m_priorities[preference] = priority;
    }

    public int getPreferencePriority(int preference) {
        return m_priorities[preference];
    }

    /**
     * @throws IllegalArgumentException if the preference takes no object.
     */
    public Object getPreferenceObject(int preference) {
        checkPreferenceWithObj(preference);
        return m_objects[preference];
    }

    private void checkPreferenceWithObj(int preference) {
        if (!isPreferenceWithObj(preference)) {
            throw new IllegalArgumentException("preference " + preference + " takes no object");
        }
    }

    protected boolean isPreferenceWithObj(int preference) {
        return preference == PIXEL_ASPECT_RATIO || preference == PIXEL_RESOLUTION
                || preference == SCREEN_RECTANGLE;
    }

    /**
     * A copy of this template, of its own class (through the class's copy constructor).
     */
    public HScreenConfigTemplate getNewInstance() {
        try {
            Constructor copy = getClass().getDeclaredConstructor(
                    new Class[] { HScreenConfigTemplate.class });
            // Lets a protected or private copy constructor be called. A subclass without a
            // constructor taking an HScreenConfigTemplate ends in IllegalStateException.
            copy.setAccessible(true);
            return (HScreenConfigTemplate) copy.newInstance(new Object[] { this });
        } catch (Exception e) {
            throw new IllegalStateException(getClass().getName() + " cannot be copied: " + e);
        }
    }

    /**
     * How well a system template meets this request: the sum of its preferences' scores, or -1
     * where a REQUIRED preference is unmet or a REQUIRED_NOT one met.
     */
    protected int matchScore(HScreenConfigTemplate configTemplate) {
        int score = matchBasicScore(configTemplate);
        // E.g. one unmet REQUIRED plus three met PREFERRED gives -10000 + 3 = -9997, still
        // negative, so -1.
        return score < 0 ? -1 : score;
    }

    /**
     * Scores the preferences below the UHD ones. A preference the system template leaves at
     * DONT_CARE is one its configuration can have either way, so it is met exactly when it is
     * asked for; otherwise the system template has it when it gives REQUIRED or PREFERRED, with
     * the object asked for (any object where the request names none).
     */
    protected int matchBasicScore(HScreenConfigTemplate configTemplate) {
        int score = 0;
        // Slot 0 is never scored; slots from 18 up are left to the UHD templates.
        for (int i = 1; i < FIRST_UHD_PREFERENCE; i++) {
            int priority = m_priorities[i];
            if (priority == DONT_CARE) {
                continue;
            }
            int offered = configTemplate.m_priorities[i];
            boolean met;
            if (offered == DONT_CARE) {
                // REQUIRED (1) and PREFERRED (2) are below DONT_CARE, so they count as met;
                // PREFERRED_NOT and REQUIRED_NOT count as unmet.
                met = priority < DONT_CARE;
            } else {
                // The request's object decides equality through its equals; a null system object
                // fails a request that names one.
                met = offered < DONT_CARE
                        && (m_objects[i] == null || m_objects[i].equals(configTemplate.m_objects[i]));
            }
            score += matchScoreOnePreference(priority, met);
        }
        return score;
    }

    protected int matchScoreOnePreference(int priority, boolean met) {
        switch (priority) {
        case REQUIRED:
            return met ? 1 : UNSUPPORTED;
        case PREFERRED:
            return met ? 1 : 0;
        case PREFERRED_NOT:
            return met ? 0 : 1;
        case REQUIRED_NOT:
            return met ? UNSUPPORTED : 1;
        default:
            // DONT_CARE and any unknown priority score nothing.
            return 0;
        }
    }

    /**
     * Templates of the same class with the same priorities and equal objects are equal.
     */
    public boolean equals(Object o) {
        // Exact class match: a subclass template never equals a base-class one with the same
        // contents.
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        HScreenConfigTemplate template = (HScreenConfigTemplate) o;
        return Arrays.equals(m_priorities, template.m_priorities)
                && Arrays.equals(m_objects, template.m_objects);
    }
}
