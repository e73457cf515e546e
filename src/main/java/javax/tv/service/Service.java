package javax.tv.service;

import javax.tv.locator.Locator;

/**
 * Something the player presents; on a disc, a title.
 */
public interface Service
{
    /**
     * TitleImp returns null where the player's disc id gives no valid locator.
     */
    Locator getLocator();
}
