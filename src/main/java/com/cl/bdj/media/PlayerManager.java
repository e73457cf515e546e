/*
 * Keeps the list of started players. BasicPlayer.start adds a player, stop removes it, and
 * getActivePlayer filters the list by player type. All three methods synchronize on the single
 * instance, so the list is never read while it changes.
 */
package com.cl.bdj.media;

import java.util.ArrayList;

/**
 * Knows the started players.
 */
public final class PlayerManager {
    private static final PlayerManager s_instance = new PlayerManager();

    private final ArrayList m_activePlayers = new ArrayList();

    private PlayerManager() {
    }

    public static PlayerManager getInstance() {
        return s_instance;
    }

    /**
     * A player started twice stays listed only once, so a single stop removes it.
     */
    synchronized void addActivePlayer(BasicPlayer player) {
        if (!m_activePlayers.contains(player)) {
            m_activePlayers.add(player);
        }
    }

    synchronized void removeActivePlayer(BasicPlayer player) {
        m_activePlayers.remove(player);
    }

    /**
     * The started players of the type (1: playlist players), in the order they started.
     */
    public synchronized BasicPlayer[] getActivePlayer(int type) {
        ArrayList players = new ArrayList();
        for (int i = 0; i < m_activePlayers.size(); i++) {
            BasicPlayer player = (BasicPlayer) m_activePlayers.get(i);
            if (player.getPlayerType() == type) {
                players.add(player);
            }
        }
        return (BasicPlayer[]) players.toArray(new BasicPlayer[players.size()]);
    }
}
