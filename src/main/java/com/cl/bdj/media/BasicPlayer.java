package com.cl.bdj.media;

/**
 * The base of the platform's players: a JMF-style state, and a type by which PlayerManager
 * lists the started ones.
 */
public abstract class BasicPlayer {
    /**
     * start and stop only ever set STARTED or PREFETCHED.
     */
    public static final int UNREALIZED = 100;
    public static final int PREFETCHED = 500;
    public static final int STARTED = 600;

    private final int m_type;

    private int m_state = UNREALIZED;

    protected BasicPlayer(int type) {
        m_type = type;
    }

    public int getPlayerType() {
        return m_type;
    }

    public synchronized int getState() {
        return m_state;
    }

    /**
     * A started player presents its media.
     */
    public boolean isMediaPresented() {
        return getState() == STARTED;
    }

    public void start() {
        // The manager is told after this player's lock is released, so its lock is never taken
        // inside this one.
        synchronized (this) {
            m_state = STARTED;
        }
        PlayerManager.getInstance().addActivePlayer(this);
    }

    public void stop() {
        synchronized (this) {
            // Stopping a player that never started still sets PREFETCHED; removing it from the
            // manager then does nothing.
            m_state = PREFETCHED;
        }
        PlayerManager.getInstance().removeActivePlayer(this);
    }
}
