/*
 * Holds an auto-login ticket with its lifetime and two display flags. Every field has a getter,
 * but only expireTime also has a setter.
 */
package com.zentafen.kzt.ssologin.bean;

public class AutoLoginTicketBean {

    private boolean enhancedAuth;//登录安全增强
    private boolean showBackButton;//底部高级登录按钮
    private String ticket;
    private int expireIn;//ticket失效时间，单位秒
    /**
     * Per the field comments, expireIn is in seconds and this value is in milliseconds, so
     * converting between them takes a factor of 1000; 300 seconds is 300000 milliseconds.
     */
    private long expireTime;//计算出的ticket失效时间毫秒值

    public boolean isEnhancedAuth() {
        return enhancedAuth;
    }

    public boolean isShowBackButton() {
        return showBackButton;
    }

    public String getTicket() {
        return ticket;
    }

    public int getExpireIn() {
        return expireIn;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    @Override
    public String toString() {
        return "AutoLoginTicketBean{" +
                "enhancedAuth=" + enhancedAuth +
                ", showBackButton=" + showBackButton +
                ", ticket='" + ticket + '\'' +
                ", expireIn=" + expireIn +
                ", expireTime=" + expireTime +
                '}';
    }
}
