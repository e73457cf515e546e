/*
 * The sample disc's xlet (content of the stand-in disc, not part of the platform): prints what
 * it receives from the platform at each step of its life cycle.
 */
package sample;

import javax.tv.xlet.Xlet;
import javax.tv.xlet.XletContext;

public class EchoXlet implements Xlet
{
    private XletContext m_context;

    public void initXlet(XletContext context)
    {
        m_context = context;
        String[] args = (String[]) context.getXletProperty("javax.tv.xlet.args");
        System.out.println("EchoXlet init: org " + context.getXletProperty("dvb.org.id") + ", app "
            + context.getXletProperty("dvb.app.id") + ", arguments " + String.join(" ", args));
    }

    public void startXlet()
    {
        System.out.println("EchoXlet start");
    }

    public void pauseXlet()
    {
        System.out.println("EchoXlet pause");
    }

    public void destroyXlet(boolean unconditional)
    {
        System.out.println("EchoXlet destroy");
    }
}
