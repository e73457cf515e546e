package javax.tv.service.selection;

import javax.tv.service.Service;

/**
 * Where a service is presented.
 */
public interface ServiceContext
{
    /**
     * The service presented, or null where none is.
     */
    Service getService();
}
