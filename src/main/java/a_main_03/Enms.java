/*
 * Holds the enums used when building and sending requests to the server: two-valued switches for
 * debug and retry, the dispatch kind, the server base URLs with their timeouts, and access types
 * whose string is split into a main verb and an optional sub-code.
 */
package a_main_03;

import a04_main.Utils_04;

public class Enms {

    public static enum Debug {

        OUI,
        NON
    }

    public static enum DeuxFois {

        OUI,
        NON
    }

    public static enum TypeEnvoi {

        MAIL,
        REQUETE
    }

    public static enum LastVeille {

        LAST,
        VEILLE
    }

    public static enum Type {

        muter,
        manyFomListe
    }

    public static enum DbEnum {

        OLDNETB("http://localhost:8080/webappxampp"),
        LOCAL_IDEA("http://localhost:8080/lappIdea"),
        WEB("http://www.webapp.example"),
        WEB_SECU("https://webapp.example"),
        /**
         * Shares WEB's URL; DbManager.setDbEnum tells them apart by replacing webservices with
         * webservicesn in both service paths for this constant only.
         */
        WEB_PREPROD("http://www.webapp.example");

        private final String code;

        private DbEnum(String pCode) {
            this.code = pCode;
        }

        /**
         * Compares by URL string, so any constant whose code equals the LOCAL_IDEA URL gets 150000
         * and every other gets 25000; DbManager passes this value as both connection-request and
         * socket timeout, in milliseconds.
         */
        public int getTimeOut() {
            if (code.compareTo(LOCAL_IDEA.getCode()) == 0) {
                return 150000;
            } else {
                return 25000;
            }
        }

        public String getCode() {
            return code;
        }
    }

    public static enum AccesType {

        UPDATE("update"),
        UPDATE_CHK_TS("update_checkts"),
        UPDATE_01("update_01"),
        UPDATE_02("update_02"),
        INSERT("insert"),
        DELETE("delete"),
        DELETE_CHECK_TS("delete_checkts"),
        DELETE_01("delete_01"),
        SELECT_01("select_01"),
        SELECT_02("select_02"),
        SELECT_03("select_03"),
        SELECT_04("select_04"),
        SELECT_05("select_05"),
        SELECT_06("select_06"),
        SELECT_ALL("select_all"),
        SELECT("select"),
        NEXT("next"),
        PREV("prev"),
        ACTION("action");
        private final String code;
        private final String ssCode;

        /**
         * Exact matches on update, delete and select are tested before the contains tests, and
         * select_all before select_, so update_checkts gives code update with the sub-code from
         * Utils_04.substring(sCode, 8), select_all gives select and all, and next, prev or action
         * keep their own string with a null sub-code.
         */
        private AccesType(String sCode) {
            if (sCode.compareTo("update") == 0) {
                code = sCode;
                ssCode = null;
            } else if (sCode.contains("update_")) {
                code = "update";
                ssCode = Utils_04.substring(sCode, 8);
            } else if (sCode.compareTo("delete") == 0) {
                code = sCode;
                ssCode = null;
            } else if (sCode.contains("delete_")) {
                code = "delete";
                ssCode = Utils_04.substring(sCode, 8);
            } else if (sCode.equalsIgnoreCase("select_all")) {
                code = "select";
                ssCode = "all";
            } else if (sCode.compareTo("select") == 0) {
                code = sCode;
                ssCode = null;
            } else if (sCode.contains("select_")) {
                code = "select";
                ssCode = Utils_04.substring(sCode, 8);
            } else {
                code = sCode;
                ssCode = null;
            }

        }

        public String getCode() {
            return code;
        }

        public String getSsCode() {
            return ssCode;
        }

    }
}
