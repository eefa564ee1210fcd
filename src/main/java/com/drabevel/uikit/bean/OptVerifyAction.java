/*
 * Lists the user verification actions, each carrying the lowercase string returned by actionName.
 */
package com.drabevel.uikit.bean;

/**
 * 用户认证的行为
 */
public enum OptVerifyAction {
    VERIFY("verify"),
    BIND("bind"),
    UNBIND("unbind");

    private String name;

    OptVerifyAction(String name) {
        this.name = name;
    }

    public String actionName() {
        return this.name;
    }
}
