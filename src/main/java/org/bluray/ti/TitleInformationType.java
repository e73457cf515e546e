package org.bluray.ti;

import javax.tv.service.ServiceInformationType;

public class TitleInformationType extends ServiceInformationType
{
    /** Information read from the disc's navigation files. */
    public static final TitleInformationType BD_ROM = new TitleInformationType("BD_ROM");

    /**
     * Protected so extensions can add types; the name is passed on unchanged.
     */
    protected TitleInformationType(String name)
    {
        super(name);
    }
}
