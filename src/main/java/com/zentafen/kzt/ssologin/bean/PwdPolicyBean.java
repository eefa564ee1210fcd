/*
 * Holds a password policy: required character categories and how many must appear, minimum and
 * maximum length, two regular expressions and a tip text. checkPwdRole tests a candidate password
 * only against regularExp, through RegexpUtils.checkPwdByRegex. The category list, counts and
 * lengths are stored and returned but not consulted there, so the regex itself must express them.
 * getPwdRuleTip and getErrorTip return the same errorTip field.
 */
package com.zentafen.kzt.ssologin.bean;

import com.zentafen.common.utils.RegexpUtils;

import java.util.List;

//密码策略配置
public class PwdPolicyBean {

    //字符规则包括:数字、大写字母、小写字母、特殊字母
    private static final String CONTAIN_NUMBER = "CONTAIN_NUMBER";
    private static final String CONTAIN_UPPER_CASE = "CONTAIN_UPPER_CASE";
    private static final String CONTAIN_LOWER_CASE = "CONTAIN_LOWER_CASE";
    private static final String CONTAIN_SPECIAL_CHARACTER = "CONTAIN_SPECIAL_CHARACTER";

    private List<String> secretContainCharacterRules;//密码必须包含的字符类别
    /**
     * Stored as given, and not checked against the size of the category list.
     */
    private int characterRuleNumber;//字符类别数
    @Deprecated
    private int specialCharacterNumber;//特殊字符数
    /**
     * Both lengths are ints that default to 0 when absent; nothing checks that the minimum does
     * not exceed the maximum.
     */
    private int secretMinimumLength;// 密码最小长度
    private int secretMaximumLength;// 密码最大长度
    private String regularExp;//密码校验的正则表达式
    /**
     * Kept separate from regularExp; nothing in this class applies it.
     */
    private String checkingRegularExpForInput;//对输入校验的正则表达式
    private String errorTip;//密码规则提示

    public List<String> getSecretContainCharacterRules() {
        return secretContainCharacterRules;
    }

    public void setSecretContainCharacterRules(List<String> secretContainCharacterRules) {
        this.secretContainCharacterRules = secretContainCharacterRules;
    }

    public int getSpecialCharacterNumber() {
        return specialCharacterNumber;
    }

    public void setSpecialCharacterNumber(int specialCharacterNumber) {
        this.specialCharacterNumber = specialCharacterNumber;
    }

    public int getSecretMinimumLength() {
        return secretMinimumLength;
    }

    public void setSecretMinimumLength(int secretMinimumLength) {
        this.secretMinimumLength = secretMinimumLength;
    }

    public int getSecretMaximumLength() {
        return secretMaximumLength;
    }

    public void setSecretMaximumLength(int secretMaximumLength) {
        this.secretMaximumLength = secretMaximumLength;
    }

    public int getCharacterRuleNumber() {
        return characterRuleNumber;
    }

    public void setCharacterRuleNumber(int characterRuleNumber) {
        this.characterRuleNumber = characterRuleNumber;
    }

    public String getRegularExp() {
        return regularExp;
    }

    public void setRegularExp(String regularExp) {
        this.regularExp = regularExp;
    }

    public String getCheckingRegularExpForInput() {
        return checkingRegularExpForInput;
    }

    public void setCheckingRegularExpForInput(String checkingRegularExpForInput) {
        this.checkingRegularExpForInput = checkingRegularExpForInput;
    }

    public String getErrorTip() {
        return errorTip;
    }

    public void setErrorTip(String errorTip) {
        this.errorTip = errorTip;
    }

    //密码规则提示
    public String getPwdRuleTip() {
        return errorTip;
    }

    //根据正则表达式校验新密码
    public boolean checkPwdRole(String newPwd) {
        // Passes regularExp as stored; how a null pattern or password is handled is up to
        // RegexpUtils.
        return RegexpUtils.checkPwdByRegex(newPwd, regularExp);
    }

    @Override
    public String toString() {
        // Leaves out checkingRegularExpForInput and errorTip.
        return "PwdPolicyBean{" +
                "secretContainCharacterRules=" + secretContainCharacterRules +
                ", characterRuleNumber=" + characterRuleNumber +
                ", specialCharacterNumber=" + specialCharacterNumber +
                ", secretMinimumLength=" + secretMinimumLength +
                ", secretMaximumLength=" + secretMaximumLength +
                ", regularExp='" + regularExp + '\'' +
                '}';
    }
}
