/*
 * A checked exception that carries an integer error code with its message, and keeps its own cause
 * field instead of Throwable's. The int-only constructor takes its text from
 * ErrorCodes.getErrorMessage, and the constructors given no code default to
 * ErrorCodes.UNKNOWN_ERROR (-1). getMessage adds the innermost cause's text to this exception's
 * message, and getRootMessage finds that text by walking down nested CodedExceptions.
 */
package app.error;

public class CodedException extends Exception {


    public static final int CODE_NONE = 0;

    public static final int CODE_OTHER = 1;
    public int errorCode;
    /**
     * Shadows Throwable's cause: getCause and initCause read and write this field, and initCause
     * here simply overwrites it on every call.
     */
    public Throwable cause;

    public CodedException() {
      super("Error occurred in application.");
      errorCode = ErrorCodes.UNKNOWN_ERROR;
    }

    public CodedException(int argErrorCode) {
      this(ErrorCodes.getErrorMessage(argErrorCode), argErrorCode);
    }

    public CodedException(String message) {
      super(message);
      errorCode = ErrorCodes.UNKNOWN_ERROR;
    }

    public CodedException(String message, int argErrorCode) {
      super(message);
      errorCode = argErrorCode;
    }

    public CodedException(String message, Throwable cause) {
      super(message);
      errorCode = ErrorCodes.UNKNOWN_ERROR;
      this.cause = cause;
    }

    public CodedException(String message, Throwable cause, int argErrorCode) {
      super(message);
      this.cause = cause;
      errorCode = argErrorCode;
    }

    public int getErrorCode() {
    return errorCode;
  }

    public Throwable getCause() {
    return cause;
  }

    /**
     * Only one level is appended. For a CodedException cause it uses that cause's root message,
     * and falls back to the cause's own composed message when the root message is null.
     */
    public String getMessage() {
        String msg = super.getMessage();
        if (cause != null) {
          msg += ":";
          if (cause instanceof CodedException) {
            msg += ( (CodedException) cause).getRootMessage() != null ? ( (CodedException) cause).getRootMessage() : cause.getMessage();
          }
          else {
            msg += cause.getMessage();
          }
        }
        return msg;
    }

    /**
     * Returns null when there is no cause, or when the chain ends in a CodedException that has no
     * cause.
     */
    public final String getRootMessage() {
    if (cause != null) {
      return (cause instanceof CodedException
              ? ( (CodedException) cause).getRootMessage()
              : cause.getMessage());
    }
    return null;
  }

    public Throwable initCause(Throwable cause) {
    this.cause = cause;
    return this;
  }

    public String getDetailedMessage(int errCode) {
        String msg = super.getMessage();
        if (cause != null) {
          msg += ":" + cause.getMessage();
        }
        return msg;
    }

    /*
     * 测试用
     */
     public static void runDemo(String[] argv) {
         // Prints "ok!" and then "ddmmff:exception" followed by "Error Code is :-345". The
         // "dongmf" and "dmf" texts are skipped because getRootMessage reaches the plain
         // Exception.
         try {
               throw new CodedException("dmf", new Exception("exception"), -345);
           }
           catch (CodedException ex) {
               try {
                   System.out.println("ok!");
                   throw new CodedException("dongmf", ex, ex.getErrorCode());
               }
               catch (CodedException ex1) {
                   try {
                     throw new CodedException("ddmmff", ex1, ex1.getErrorCode());
                   }
                   catch (CodedException ex2) {
                     System.out.println(ex2.getMessage() + "Error Code is :" +
                                        ex2.getErrorCode());
                   }
               }
           }

     }
}
