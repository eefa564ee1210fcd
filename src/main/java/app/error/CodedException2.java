/*
 * Unchecked exception carrying an integer error code, -1 when none is given, and its own cause
 * field used in place of Throwable's. getMessage appends the root cause's message, which
 * getRootMessage finds by walking down nested CodedException2 causes. getCause and initCause read
 * and write that same field, so the inherited stack-trace printing follows it.
 */
package app.error;

import java.io.PrintStream;
import java.io.PrintWriter;

public class CodedException2
        extends RuntimeException {
    public static final int CODE_GENERIC = 0;
    public static final int CODE_SPECIFIC = 1;
    public int errorCode;
    public Throwable cause;

    public CodedException2() {
        super("Error occurred in application.");
        this.errorCode = -1;
    }

    public CodedException2(int code) {
        super("Error occurred in application.");
        errorCode = code;
    }

    public CodedException2(String message) {
        super(message);
        this.errorCode = -1;
    }

    public CodedException2(String message, int code) {
        super(message);
        errorCode = code;
    }

    public CodedException2(String message, Throwable cause) {
        super(message);
        this.errorCode = -1;
        this.cause = cause;
    }

    public CodedException2(String message, Throwable cause, int code) {
        super(message);
        this.cause = cause;
        this.errorCode = code;
    }

    /**
     * Chains three levels: prints ok!, then ddmmff:exceptionError Code is :-234, because
     * getMessage reaches the innermost Exception's message and each level copies the previous
     * code.
     */
    public static void main(String[] args) {
        try {
            throw new CodedException2("dmf", new Exception("exception"), -234);
        } catch (CodedException2 exception1) {
            try {
                System.out.println("ok!");
                throw new CodedException2("dongmf", exception1, exception1.getErrorCode());
            } catch (CodedException2 exception2) {
                try {
                    throw new CodedException2("ddmmff", exception2, exception2.getErrorCode());
                } catch (CodedException2 exception3) {
                    System.out.println(exception3.getMessage() + "Error Code is :" + exception3.getErrorCode());
                }
            }
        }
    }

    /**
     * Returns the message of the first cause in the chain that is not a CodedException2, or null
     * when the chain ends without one; e.g. A caused by B caused by IOException("x") gives x for
     * both A and B.
     */
    public final String getRootMessage() {
        if (cause != null) {
            if (cause instanceof CodedException2) {
                return ((CodedException2) cause).getRootMessage();
            } else {
                return cause.getMessage();
            }
        } else {
            return null;
        }
    }

    /**
     * The argument is ignored; the result joins this message and only the direct cause's message
     * with a colon.
     */
    public String getDetailMessage(int ignored) {
        String str = super.getMessage();
        if (cause != null) {
            str = str + ":" + cause.getMessage();
        }
        return str;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public Throwable getCause() {
        return cause;
    }

    /**
     * A CodedException2 cause contributes its root message, falling back to its own getMessage
     * when it has no cause, e.g. new CodedException2("a", new CodedException2("b")) gives a:b.
     */
    @Override
    public String getMessage() {
        String str = super.getMessage();
        if (cause != null) {
            if (cause instanceof CodedException2) {
                String root = ((CodedException2) cause).getRootMessage();
                str = str + ":" + (root != null ? root : cause.getMessage());
            } else {
                str = str + ":" + cause.getMessage();
            }
        }
        return str;
    }

    /**
     * Unlike Throwable.initCause, this can be called repeatedly and simply replaces the cause.
     */
    @Override
    public Throwable initCause(Throwable throwable) {
        this.cause = throwable;
        return this;
    }

    @Override
    public void printStackTrace() {
        // After this exception's own trace, the cause's trace follows in the inherited Caused-by section.
        super.printStackTrace();
    }

    @Override
    public void printStackTrace(PrintStream stream) {
        super.printStackTrace(stream);
    }

    @Override
    public void printStackTrace(PrintWriter writer) {
        super.printStackTrace(writer);
    }
}
