/*
 * Checked exception base that keeps a wrapped throwable in its own public field and folds it into
 * the output: getMessage appends the cause's toString, and the print methods print this
 * exception's line followed by the cause's full trace instead of this exception's own frames.
 */
package app.crypto.cert;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * 扩展异常类
 */
public abstract class NestedException extends Exception {

    public Throwable cause;

    public NestedException() {
        super();
    }

    public NestedException(String message) {
        super(message);
    }

    public NestedException(String message, Throwable cause) {
        super(message);
        this.cause = cause;
    }

    /**
     * The message stays null here, so getMessage yields text starting with null before the nested
     * part.
     */
    public NestedException(Throwable cause) {
        this.cause = cause;
    }

    /**
     * 异常信息
     */
    public String getMessage() {
        if (cause == null) {
            return super.getMessage();
        }

        return super.getMessage() +
               "; nested exception is: " + cause.toString();
    }

    /**
     * 打印异常堆栈信息
     */
    public void printStackTrace() {
        printStackTrace(System.err);
    }

    /**
     * 打印异常堆栈信息
     */
    public void printStackTrace(PrintStream ps) {
        if (cause == null) {
            super.printStackTrace(ps);
        }
        else {
            // Holding the stream's lock keeps both parts together when other threads also lock
            // that stream.
            synchronized(ps) {
                ps.println(this);
                cause.printStackTrace(ps);
            }
        }
    }

    /**
     * 打印异常堆栈信息
     */
    public void printStackTrace(PrintWriter pw) {
        if (cause == null) {
            super.printStackTrace(pw);
        }
        else {
            synchronized(pw) {
                pw.println(this);
                cause.printStackTrace(pw);
            }
        }
    }
}
