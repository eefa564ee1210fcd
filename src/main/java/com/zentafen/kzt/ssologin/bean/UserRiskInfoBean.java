/*
 * Carries one page of risk records as read-only data. Each record gives a risk's name, code and
 * level, plus an exist flag.
 */
package com.zentafen.kzt.ssologin.bean;

import java.util.List;

/**
 * One page of the user's risk records.
 */
public class UserRiskInfoBean {
    /**
     * This stays null, not empty, when never assigned.
     */
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public static class RecordsBean {
        private String riskName;
        private String riskCode;
        private String riskLevel;
        private boolean exist;

        public String getRiskName() {
            return riskName;
        }

        public String getRiskCode() {
            return riskCode;
        }

        public String getRiskLevel() {
            return riskLevel;
        }

        /**
         * The getter is named getExist rather than isExist. The flag reads false when never set.
         */
        public boolean getExist() {
            return exist;
        }
    }
}
