/*
 * Pairs a flow type string with an integer status; the two type checks compare against fixed
 * literals, and isEnabled reads status 0 as on.
 */
package com.zentafen.kzt.ssologin.bean;

public class FlowStatusBean {
    private String flowType;
    private Integer flowStatus;

    public String getFlowType() {
        return flowType;
    }

    public void setFlowType(String flowType) {
        this.flowType = flowType;
    }

    public boolean isActivate(){
        // Calling equals on the literal makes a null flowType return false instead of throwing.
        return "activate".equals(flowType);
    }

    public boolean isRegister(){
        return "register".equals(flowType);
    }

    public Integer getFlowStatus() {
        return flowStatus;
    }

    public void setFlowStatus(Integer flowStatus) {
        this.flowStatus = flowStatus;
    }

    //开关状态为0时有效
    public boolean isEnabled(){
        // flowStatus is an Integer, so a null value throws NullPointerException when it is unboxed
        // for this comparison.
        return flowStatus==0;
    }

    @Override
    public String toString() {
        return "FlowStatusBean{" +
                "flowType='" + flowType + '\'' +
                ", flowStatus=" + flowStatus +
                '}';
    }
}
