package javax.tv.service.selection;

/**
 * Thrown where no more service contexts can be had.
 */
public class InsufficientResourcesException extends Exception
{
    public InsufficientResourcesException()
    {
    }

    public InsufficientResourcesException(String s)
    {
        super(s);
    }
}
