package exceptions;

/**
 * An internal error that the program cannot recover from.
 */
public class FatalException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    public FatalException(String message)
    {
        super(message);
    }
}
