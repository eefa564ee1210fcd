package com.zentafen.smf.model.config.auth.initauth;

/**
 * Starts a CDS login for id (a user id, or a mobile that also gets an SMS code): the server
 * answers with a captcha image.
 */
public class SmInitAuthConfig {
    private final String id;

    public SmInitAuthConfig(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
