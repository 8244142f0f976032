/*
 * Response whose data is a list of PayType entries, each a pair of type and name strings.
 */
package com.eltator.gamesdk.net.model;

import java.util.List;

public class RetPayTypeBean extends BaseData {
    private List<PayType> data;

    public List<PayType> getData() {
        return data;
    }

    public static class PayType {
        private String type;
        private String name;

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }
    }
}
