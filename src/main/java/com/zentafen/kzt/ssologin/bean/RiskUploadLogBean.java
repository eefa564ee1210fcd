/*
 * Packages one or more event messages for log upload, together with the operator, the terminal and
 * a timestamp. The timestamp is taken when the object is created. The constructor maps the
 * EventType enum to the string code sent, fixes logSource and osType, and reads the terminal id
 * and type from DeviceUtils. Each EventMsgBean carries one message, its policy code and a risk
 * code documented as 0 to 3.
 */
package com.zentafen.kzt.ssologin.bean;

import com.zentafen.common.utils.DeviceUtils;

import java.util.List;

/**
 * 日志上送
 * <p>时间戳：对象创建时的系统时间，毫秒</p>
 */
public class RiskUploadLogBean {
    /*
    {
        "eventMsg": "[{\"eventMsg\":\"客户端日志：上传一个压缩包\",\"policyCode\":\"zip.tar\",\"riskStatusCode\":0}]"
        "eventType": "clientLog",
        "logSource": "clientUpload",
        "operateId": 123,
        "operateName": "张三",
        "operateTime": 1670817132000,
        "terminalId": "d5f76bc3-8d80-424c-935a-55262f9ab130",
        "terminalType": "Android",
        "osType":"Android"
    }
     */

    /**
     * 日志内容详情,可以为多条
     */
    private List<EventMsgBean> eventMsgList;

    /**
     * 日志事件类型, clientLog,riskLog,terminalLog
     */
    private String eventType;

    /**
     * 日志来源 , clientUpload
     */
    private String logSource;

    /**
     * 人员ID
     */
    private long operateId;

    /**
     * 人员名称
     */
    private String operateName;

    /**
     * 时间戳
     */
    private long operateTime = System.currentTimeMillis();

    /**
     * 终端ID
     */
    private String terminalId;

    /**
     * 终端类型
     */
    private String terminalType;

    /**
     * Final and assigned only in the constructor, so every instance reports "Android".
     */
    private final String osType;

    /**
     * CLIENT maps to "clientLog" and RISK to "riskLog". The enum has only those two constants, so
     * the "terminalLog" branch is reached only when eventType is null. setEventType can later
     * replace the code with any string.
     */
    public RiskUploadLogBean(List<EventMsgBean> eventMsgList, EventType eventType, long operateId, String operateName) {
        osType = "Android";
        if (EventType.CLIENT == eventType) {
            this.eventType = "clientLog";
        } else if (EventType.RISK == eventType) {
            this.eventType = "riskLog";
        } else {
            this.eventType = "terminalLog";
        }
        this.logSource = "clientUpload";
        this.eventMsgList = eventMsgList;
        this.operateId = operateId;
        this.operateName = operateName;
        // DeviceUtils is queried once, at construction, so these two values reflect that moment.
        // terminalType takes the result of getDeviceName.
        this.terminalId = DeviceUtils.getDeviceId();
        this.terminalType = DeviceUtils.getDeviceName();
    }

    /**
     * Returns the stored list reference, not a copy.
     */
    public List<EventMsgBean> getEventMsgList() {
        return eventMsgList;
    }

    public String getOsType() {
        return osType;
    }

    public void setEventMsgList(List<EventMsgBean> eventMsgList) {
        this.eventMsgList = eventMsgList;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getLogSource() {
        return logSource;
    }

    public void setLogSource(String logSource) {
        this.logSource = logSource;
    }

    public long getOperateId() {
        return operateId;
    }

    public void setOperateId(long operateId) {
        this.operateId = operateId;
    }

    public String getOperateName() {
        return operateName;
    }

    public void setOperateName(String operateName) {
        this.operateName = operateName;
    }

    /**
     * The value comes from System.currentTimeMillis() in the field initializer, which runs before
     * the constructor body.
     */
    public long getOperateTime() {
        return operateTime;
    }

    /**
     * Overwrites the creation-time timestamp, in milliseconds.
     */
    public void setOperateTime(long operateTime) {
        this.operateTime = operateTime;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public String getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }

    @Override
    public String toString() {
        // Prints every field except osType under the label UploadLogBean. The event list appears
        // through each EventMsgBean's toString.
        return "UploadLogBean{" +
                "eventMsg='" + eventMsgList + '\'' +
                ", eventType='" + eventType + '\'' +
                ", logSource='" + logSource + '\'' +
                ", operateId=" + operateId +
                ", operateName='" + operateName + '\'' +
                ", operateTime=" + operateTime +
                ", terminalId='" + terminalId + '\'' +
                ", terminalType='" + terminalType + '\'' +
                '}';
    }

    /**
     * <p>日志上报接口参数 - eventMsg 数组内元素
     * <p>动作事件信息：自然语言
     */
    public static class EventMsgBean {
        /**
         * 动作事件自然语言
         */
        private String eventMsg;

        /**
         * 动作事件对应策略编号
         */
        private String policyCode;

        /**
         * 动作事件风险状态码，0：无风险，1：低风险；2：中风险；3：高风险
         */
        private int riskStatusCode;

        /**
         * Leaves eventMsg and policyCode null and riskStatusCode 0.
         */
        public EventMsgBean() {
        }

        /**
         * Copies the three values unchecked.
         */
        public EventMsgBean(String eventMsg, String policyCode, int riskStatusCode) {
            this.eventMsg = eventMsg;
            this.policyCode = policyCode;
            this.riskStatusCode = riskStatusCode;
        }

        public String getEventMsg() {
            return eventMsg;
        }

        public void setEventMsg(String eventMsg) {
            this.eventMsg = eventMsg;
        }

        public String getPolicyCode() {
            return policyCode;
        }

        public void setPolicyCode(String policyCode) {
            this.policyCode = policyCode;
        }

        public int getRiskStatusCode() {
            return riskStatusCode;
        }

        /**
         * Any int is accepted; the 0 to 3 range in the field comment is not enforced here.
         */
        public void setRiskStatusCode(int riskStatusCode) {
            this.riskStatusCode = riskStatusCode;
        }

        @Override
        public String toString() {
            return "EventMsgBean{" +
                    "eventMsg='" + eventMsg + '\'' +
                    ", policyCode='" + policyCode + '\'' +
                    ", riskStatusCode=" + riskStatusCode +
                    '}';
        }
    }

    /**
     * Only two constants exist, so the terminal-log case is selected by passing null to the
     * constructor.
     */
    public enum EventType {
        CLIENT, RISK
    }
}
