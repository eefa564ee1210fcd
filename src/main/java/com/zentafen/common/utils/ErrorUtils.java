/*
 * Renders a throwable's full printed stack trace, including causes, as one string.
 */
package com.zentafen.common.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ErrorUtils {
    /**
     * 将异常堆栈信息转换为字符串
     *
     * @param e Throwable
     * @return 异常堆栈字符串
     */
    public static String getStringFromThrow(Throwable e) {
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        String error = writer.toString();
        // The result is framed by CRLF on both sides.
        error = "\r\n" + error + "\r\n";
        return error;
    }
}
