package javax.tv.service.selection;

import com.cl.bdj.helper.BDJTitleInfoHelper;
import com.cl.bdj.titleinfo.TitleImp;

import javax.tv.service.Service;

/**
 * The player presents one title at a time, so there is one service context: it presents the
 * title being played, and no other context can be made.
 */
public class ServiceContextFactory
{
    private static final ServiceContextFactory s_instance = new ServiceContextFactory();

    private final ServiceContext m_context = new ServiceContext()
    {
        public Service getService()
        {
            // A negative number from the player means no title is being played, so the context
            // presents none.
            int title = BDJTitleInfoHelper.getCurrentTitleNumberFromC();
            // A new TitleImp is made on each call, so two calls for the same title give distinct
            // objects.
            return title < 0 ? null : new TitleImp(title);
        }
    };

    private ServiceContextFactory()
    {
    }

    public static ServiceContextFactory getInstance()
    {
        return s_instance;
    }

    public ServiceContext[] getServiceContexts()
    {
        // Each call returns a new array holding the one shared context.
        return new ServiceContext[] { m_context };
    }

    public ServiceContext createServiceContext() throws InsufficientResourcesException
    {
        // This always throws, since the context from getServiceContexts is the only one.
        throw new InsufficientResourcesException("the player presents one title at a time");
    }
}
