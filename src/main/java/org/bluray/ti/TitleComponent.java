package org.bluray.ti;

import javax.tv.service.navigation.ServiceComponent;

/**
 * A stream of a play item of a playlist of a title.
 */
public interface TitleComponent extends ServiceComponent
{
    /**
     * One of the CodingType constants, or a value an extension made.
     */
    CodingType getCodingType();

    int getStreamNumber();

    int getSubPathId();
}
