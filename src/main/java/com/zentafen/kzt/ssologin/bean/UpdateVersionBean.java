/*
 * Holds the answer to a client version check as read-only data: a flag saying whether a newer
 * package exists and, nested, the details of that package. Nothing in the class assigns the
 * fields, so they keep their defaults (false and null) unless they are filled from outside.
 */
package com.zentafen.kzt.ssologin.bean;

/**
 * Result of the client version check; clientPackageVo describes the newer package.
 */
public class UpdateVersionBean {
    private boolean newVersion;
    /**
     * This can be null. Nothing here ties it to newVersion, so a false flag can still come with
     * package details, or a true flag without them.
     */
    private ClientPackageVoBean clientPackageVo;

    public boolean isNewVersion() {
        return newVersion;
    }

    public ClientPackageVoBean getClientPackageVo() {
        return clientPackageVo;
    }

    public static class ClientPackageVoBean {
        private String description;
        private String downloadLink;
        private String packageVersion;
        private String updateContent;
        /**
         * This is false when never set, so a missing value reads as an optional update.
         */
        private boolean forceUpdate;

        public String getDescription() {
            return description;
        }

        public String getDownloadLink() {
            return downloadLink;
        }

        public String getPackageVersion() {
            return packageVersion;
        }

        public String getUpdateContent() {
            return updateContent;
        }

        public boolean isForceUpdate() {
            return forceUpdate;
        }
    }
}
