/*
 * Init response built on BaseData: five int switches, a privacy URL string and a nested
 * TreatySwitchDetail. There are only getters, so this class assigns none of these values itself.
 * The ints read 0 and the objects read null when never assigned.
 */
package com.eltator.gamesdk.net.model;

public class InitBean extends BaseData {
    private int treatySwitch;
    private int check;
    private int passportCheck;
    private int regHidden;
    private int onceLoginStatus;
    private String user_privacy_url;
    private TreatySwitchDetail treatySwitchDetail;

    public int getTreatySwitch() {
        return treatySwitch;
    }

    public int getCheck() {
        return check;
    }

    public int getPassportCheck() {
        return passportCheck;
    }

    public int getRegHidden() {
        return regHidden;
    }

    public int getOnceLoginStatus() {
        return onceLoginStatus;
    }

    public String getUser_privacy_url() {
        return user_privacy_url;
    }

    public TreatySwitchDetail getTreatySwitchDetail() {
        return treatySwitchDetail;
    }

    /**
     * Four text strings grouped under treatySwitchDetail; getTreatySwitchDetail returns null
     * unless it was filled.
     */
    public static class TreatySwitchDetail {
        private String gametitle;
        private String gametext;
        private String gametextment;
        private String gameage;

        public String getGametitle() {
            return gametitle;
        }

        public String getGametext() {
            return gametext;
        }

        public String getGametextment() {
            return gametextment;
        }

        public String getGameage() {
            return gameage;
        }
    }
}
