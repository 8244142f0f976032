/*
 * Pre-init response: BaseData plus a DataDTO with three optional sections. PermissionDataManager
 * reads userOnceDetail.winSwitch to decide whether to show the agreement dialog, and
 * saveDetail.winSwitch to choose code 201 over 200. TwTemporaryAgreementDialog shows
 * userOnceDetail's title and content.
 */
package com.eltator.gamesdk.net.model;

public class InitBeforeBean extends BaseData {
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private UserOnceDetailDTO userOnceDetail;
        private SaveDetailDTO saveDetail;
        private LogOutDetailDTO logOutDetail;

        public UserOnceDetailDTO getUserOnceDetail() {
            return userOnceDetail;
        }

        public SaveDetailDTO getSaveDetail() {
            return saveDetail;
        }

        public LogOutDetailDTO getLogOutDetail() {
            return logOutDetail;
        }

        public static class UserOnceDetailDTO {
            /**
             * PermissionDataManager compares this with 1; 0, the int default, means switched off.
             */
            private int winSwitch;
            private String title;
            private String content;

            public int getWinSwitch() {
                return winSwitch;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }
        }

        /**
         * Adds nothing, so saveDetail has exactly the winSwitch, title and content of
         * UserOnceDetailDTO.
         */
        public static class SaveDetailDTO extends UserOnceDetailDTO {
        }

        /**
         * Three strings and an int type, readable only.
         */
        public static class LogOutDetailDTO {
            private String gameTitle;
            private String gameText;
            private String commitText;
            private int type;

            public String getGameTitle() {
                return gameTitle;
            }

            public String getGameText() {
                return gameText;
            }

            public String getCommitText() {
                return commitText;
            }

            public int getType() {
                return type;
            }
        }
    }
}
