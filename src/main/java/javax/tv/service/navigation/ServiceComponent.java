/*
 * Only read accessors are declared: a component tells what it is and which service holds it, but
 * offers no way to change it.
 */
package javax.tv.service.navigation;

import java.util.Date;

import javax.tv.locator.Locator;
import javax.tv.service.Service;
import javax.tv.service.ServiceInformationType;

/**
 * One elementary stream of a service.
 */
public interface ServiceComponent
{
    String getName();

    String getAssociatedLanguage();

    StreamType getStreamType();

    Service getService();

    Locator getLocator();

    ServiceInformationType getServiceInformationType();

    Date getUpdateTime();
}
