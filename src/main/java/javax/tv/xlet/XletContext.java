package javax.tv.xlet;

/**
 * What an xlet sees of its environment.
 */
public interface XletContext
{
    /**
     * "javax.tv.xlet.args" gives the xlet's parameters as a String[].
     */
    Object getXletProperty(String key);

    /**
     * Called by the xlet to tell the manager it has put itself into the destroyed state.
     */
    void notifyDestroyed();
}
