package com.cl.bdj.helper;

/**
 * Drawing for the player's graphics plane.
 */
public final class DxHelper
{
    /**
     * Hears each drawing command an SFAA graphics makes on an image, after it is drawn, with the
     * command's arguments as given.
     */
    public static interface PushCommandHandler
    {
        /**
         * imageID names the image the graphics draws on; args are the command's arguments, in
         * order.
         */
        void pushCommand(int imageID, String command, Object[] args);
    }
}
