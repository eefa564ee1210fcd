/*
 * A mutable data holder for a request result: a challenge string, a header, a policy and a list of
 * transactions, plus a username. Nested static classes build a tree from the policy down to its
 * lists of accepted aaids, and from each transaction down to its PNG display characteristics and
 * palette entries. Each object starts with every field null and only changes through its setters,
 * which store the passed list or object reference itself without copying or validating it. Each
 * class's toString calls its children's toString, so printing the root dumps the whole tree.
 */
package com.zentafen.fido.bean;

import java.util.List;

public class RequestResultBean {

    /**
     * Held as an opaque string with no encoding or format check.
     */
    private String challenge;
    private HeaderBean header;
    private PolicyBean policy;
    /**
     * List of transactions; a null list prints as "null" in toString, and an empty list prints as
     * "[]".
     */
    private List<TransactionBean> transaction;
    private String username;

    public String getChallenge() {
        return challenge;
    }

    public void setChallenge(String challenge) {
        this.challenge = challenge;
    }

    public HeaderBean getHeader() {
        return header;
    }

    public void setHeader(HeaderBean header) {
        this.header = header;
    }

    public PolicyBean getPolicy() {
        return policy;
    }

    public void setPolicy(PolicyBean policy) {
        this.policy = policy;
    }

    public List<TransactionBean> getTransaction() {
        return transaction;
    }

    public void setTransaction(List<TransactionBean> transaction) {
        this.transaction = transaction;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and object fields are not, so a null username
        // prints as username='null' but a null header prints as header=null.
        return "RequestResultBean{" +
                "challenge='" + challenge + '\'' +
                ", header=" + header +
                ", policy=" + policy +
                ", transaction=" + transaction +
                ", username='" + username + '\'' +
                '}';
    }

    /**
     * Wraps the list of accepted entries; the list may be null when the policy never had it set.
     */
    public static class PolicyBean {

        private List<AcceptedBean> accepted;

        public List<AcceptedBean> getAccepted() {
            return accepted;
        }

        public void setAccepted(List<AcceptedBean> accepted) {
            this.accepted = accepted;
        }

        @Override
        public String toString() {
            return "PolicyBean{" +
                    "accepted=" + accepted +
                    '}';
        }

        /**
         * One accepted entry, holding a list of aaid strings whose order is kept as given.
         */
        public static class AcceptedBean {

            private List<String> aaids;

            public List<String> getAaids() {
                return aaids;
            }

            public void setAaids(List<String> aaids) {
                this.aaids = aaids;
            }

            @Override
            public String toString() {
                // List.toString formats the list, so aaids ["x", "y"] prints
                // AcceptedBean{aaids=[x, y]}.
                return "AcceptedBean{" +
                        "aaids=" + aaids +
                        '}';
            }
        }
    }

    /**
     * One transaction: its content, the content's type and the optional PNG display
     * characteristics, all set independently with no cross-field checks.
     */
    public static class TransactionBean {

        private String content;
        private String contentType;
        private TcDisplayPNGCharacteristicsBean tcDisplayPNGCharacteristics;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getContentType() {
            return contentType;
        }

        public void setContentType(String contentType) {
            this.contentType = contentType;
        }

        public TcDisplayPNGCharacteristicsBean getTcDisplayPNGCharacteristics() {
            return tcDisplayPNGCharacteristics;
        }

        public void setTcDisplayPNGCharacteristics(TcDisplayPNGCharacteristicsBean tcDisplayPNGCharacteristics) {
            this.tcDisplayPNGCharacteristics = tcDisplayPNGCharacteristics;
        }

        @Override
        public String toString() {
            return "TransactionBean{" +
                    "content='" + content + '\'' +
                    ", contentType='" + contentType + '\'' +
                    ", tcDisplayPNGCharacteristics=" + tcDisplayPNGCharacteristics +
                    '}';
        }

        /**
         * Height and width are Integer, so they read back as null until set; bit depth, color
         * type, compression, filter and interlace are kept as raw Strings with no parsing or range
         * check.
         */
        public static class TcDisplayPNGCharacteristicsBean {

            private String compression;
            private String filter;
            private String interlace;
            /**
             * Palette entries in list order; each entry is one PlteBean.
             */
            private List<PlteBean> plte;
            private Integer height;
            private String colorType;
            private String bitDepth;
            private Integer width;

            public String getBitDepth() {
                return bitDepth;
            }

            public void setBitDepth(String bitDepth) {
                this.bitDepth = bitDepth;
            }

            public String getColorType() {
                return colorType;
            }

            public void setColorType(String colorType) {
                this.colorType = colorType;
            }

            public String getCompression() {
                return compression;
            }

            public void setCompression(String compression) {
                this.compression = compression;
            }

            public String getFilter() {
                return filter;
            }

            public void setFilter(String filter) {
                this.filter = filter;
            }

            public Integer getHeight() {
                return height;
            }

            public void setHeight(Integer height) {
                this.height = height;
            }

            public String getInterlace() {
                return interlace;
            }

            public void setInterlace(String interlace) {
                this.interlace = interlace;
            }

            public List<PlteBean> getPlte() {
                return plte;
            }

            public void setPlte(List<PlteBean> plte) {
                this.plte = plte;
            }

            public Integer getWidth() {
                return width;
            }

            public void setWidth(Integer width) {
                this.width = width;
            }

            @Override
            public String toString() {
                // Fields print in alphabetical name order, not in declaration order, so bitDepth
                // comes first and width comes last.
                return "TcDisplayPNGCharacteristicsBean{" +
                        "bitDepth='" + bitDepth + '\'' +
                        ", colorType='" + colorType + '\'' +
                        ", compression='" + compression + '\'' +
                        ", filter='" + filter + '\'' +
                        ", height=" + height +
                        ", interlace='" + interlace + '\'' +
                        ", plte=" + plte +
                        ", width=" + width +
                        '}';
            }

            /**
             * One palette entry made of three nullable Integer components; no range is enforced on
             * any of them.
             */
            public static class PlteBean {

                private Integer r;
                private Integer g;
                private Integer b;

                public Integer getB() {
                    return b;
                }

                public void setB(Integer b) {
                    this.b = b;
                }

                public Integer getG() {
                    return g;
                }

                public void setG(Integer g) {
                    this.g = g;
                }

                public Integer getR() {
                    return r;
                }

                public void setR(Integer r) {
                    this.r = r;
                }

                @Override
                public String toString() {
                    // Components print in b, g, r order: r=255, g=0, b=0 gives PlteBean{b=0, g=0,
                    // r=255}.
                    return "PlteBean{" +
                            "b=" + b +
                            ", g=" + g +
                            ", r=" + r +
                            '}';
                }
            }
        }
    }
}
