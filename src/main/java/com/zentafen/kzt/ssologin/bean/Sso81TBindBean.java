package com.zentafen.kzt.ssologin.bean;

/**
 * Result of an identity registration or binding: the user it created or found.
 */
public class Sso81TBindBean {
    private String userId;
}
