/*
 * Immutable holder for the fingerprint prompt's display settings: the constructor fixes all five
 * values and the getters only read them back, so showing a different prompt needs a new instance.
 */
package com.zentafen.biometric.fingerprint.bean;

/**
 * Texts of the fingerprint prompt, and whether it offers "use password".
 */
public class VerificationDialogStyleBean {
    private final String title;
    private final String subTitle;
    private final String description;
    private final String cancelBtnText;
    private final boolean usepwdVisible;

    /**
     * Nothing is checked here, so a null title or text is stored and returned exactly as given.
     */
    public VerificationDialogStyleBean(String title, String subTitle, String description, String cancelBtnText, boolean usepwdVisible) {
        this.title = title;
        this.subTitle = subTitle;
        this.description = description;
        this.cancelBtnText = cancelBtnText;
        this.usepwdVisible = usepwdVisible;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getDescription() {
        return description;
    }

    public String getCancelBtnText() {
        return cancelBtnText;
    }

    public boolean isUsepwdVisible() {
        return usepwdVisible;
    }
}
