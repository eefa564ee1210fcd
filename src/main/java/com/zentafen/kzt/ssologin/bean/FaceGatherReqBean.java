/*
 * Carries a liveness type and a face data string together as a plain request payload, with no
 * checks on either value.
 */
package com.zentafen.kzt.ssologin.bean;

public class FaceGatherReqBean {
    private String livenessType;
    private String faceData;

    public String getLivenessType() {
        return livenessType;
    }

    public void setLivenessType(String livenessType) {
        this.livenessType = livenessType;
    }

    public String getFaceData() {
        return faceData;
    }

    public void setFaceData(String faceData) {
        this.faceData = faceData;
    }
}
