/*
 * Holds per-session facts about the client machine and the signed-in user, plus an OuiNon helper
 * whose yes/no codes follow the user's language. The constructor fixes the machine details, reads
 * the OS name and version from system properties and sets monosite to true; user, site and the
 * other non-final fields are assigned afterwards. Until setUtilisateur runs, onUser accepts only
 * the French codes.
 */
package f_utils;

import a_main_02.Cb;

import entit.Tbmacadrs;
import entit.Tbsite;
import entit.Tbutilisateur;

public class SystemInfo {

    public final OuiNon onUser;

    /**
     * Matches codes case-insensitively against its four fields, which are public and non-final so
     * setUtilisateur can swap them in place on the shared onUser instance.
     */
    public class OuiNon {
        public String oui = "OUI";
        public String non = "NON";
        public String o = "O";
        public String n = "N";

        public boolean isOui(String sCode){
            return   sCode.equalsIgnoreCase(o) 
                  || sCode.equalsIgnoreCase(oui);
            
        }

        public boolean isNon(Cb sCde){
            String sCode = sCde.i_man_getCurrentText();
            return isNon(sCode);

        }

        public boolean isNon(String sCode){
            return   sCode.equalsIgnoreCase(n) 
                  || sCode.equalsIgnoreCase(non);

        }

        public boolean isOuiOuNon(String code){
            return isOui(code) || isNon(code);
        }
    }

    public final String macAddress;

    public final String ipAddress;

    public final String versionOuLocal;

    public final String osName;

    public final String osVersion;

    public SystemInfo(String macad, String ipadr, String vOuLoc, String hName) {
        super();
        this.onUser = new OuiNon();
        this.macAddress = macad;
        this.ipAddress = ipadr;
        this.versionOuLocal = vOuLoc;
        this.osName = System.getProperty("os.name");
        this.osVersion = System.getProperty("os.version");
        this.hostName = hName;
        this.monosite = true;
    }

    public final String hostName;

    public Tbutilisateur utilisateur;

    public String mdConfid;

    public Tbmacadrs mac;

    public String sBuildDate;

    public Tbsite site;

    public boolean monosite;

    public String toString(){
        return macAddress + " " + ipAddress + " " + versionOuLocal;
    }

    public void setUtilisateur(Tbutilisateur tbUtilisateur) {
        utilisateur = tbUtilisateur;
        // For EN, o, oui and non become Y, YES and NO while n stays N, the code both languages
        // share; FR or any other language leaves the codes as they are.
        switch (utilisateur.getLng()) {
            case "FR":
                break;

            case "EN":
                onUser.o = "Y";
                onUser.oui = "YES";
                onUser.non = "NO";
                break;
        }
    }

}
