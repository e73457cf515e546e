package javax.tv.locator;

/**
 * Names a resource, such as a title, a playlist or a file of a disc.
 */
public interface Locator
{
    String toExternalForm();
}
