package com.zentafen.kzt.ssologin.bean;

/**
 * A login ticket for another application.
 */
public class TicketInfoBean {
    private String ticket;

    public String getTicket() {
        return ticket;
    }
}
