// Stand-in for the vendor's SSL proxy SDK (com.talrorix.sslproxy, not served): the detail of an
// ERROR event, {"error_code": n, "error_message": "..."}.
package com.talrorix.sslproxy;

public class ErrorMsgBean {
    private int error_code;
    private String error_message;

    public ErrorMsgBean(int error_code, String error_message) {
        this.error_code = error_code;
        this.error_message = error_message;
    }

    public int getError_code() {
        return error_code;
    }

    public String getError_message() {
        return error_message;
    }
}
