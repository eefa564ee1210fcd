/*
 * A checked exception that carries a caller-supplied code string next to the usual message and
 * cause, with each of the four constructors storing that code.
 */
package app.error2;

public class CodedException extends Exception
{
    public static final long serialVersionUID = 1L;

    public CodedException(String code)
    {
        this.code = code;
    }

    public CodedException(String code, String message)
    {
        super(message);
        this.code = code;
    }

    public CodedException(String code, String message, Throwable cause)
    {
        super(message, cause);
        this.code = code;
    }

    public CodedException(String code, Throwable cause)
    {
        super(cause);
        this.code = code;
    }

    public String getCode()
    {
        return code;
    }

    /**
     * The field is public and not final, so callers can change the code after construction.
     */
    public String code;
}
