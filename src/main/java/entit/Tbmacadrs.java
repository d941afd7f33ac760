/*
 * Describes one workstation, keyed by MAC address and OS name, with its utilisateur, version
 * strings, main window position and size, a dt_lim8 date and columns such as ecrit_fichier,
 * acces_ssl, typ_maj, a download path, dec_sep_exc and mdp_o_n. Every constructor first runs the
 * no-argument one, which registers the column names in the inherited fields list. Values then live
 * as entries of the object itself, and the accessors read and write them by string key. The two
 * static makers build partial records that carry the key plus only the columns a given update
 * needs.
 */
package entit;

import a04_main.Utils_04;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.joda.time.LocalDate;
import org.json.simple.JSONObject;

/**
 * Some columns have their names in other places: adresse_mac and os_name are in the inner Pk
 * class, and nom and prenom are used as bare strings. This class never sets nom or prenom itself,
 * so they only arrive through the JSONObject constructor or a direct put.
 */
public class Tbmacadrs extends Timestampee {
    static final String LIB         = "lib"        ;
    static final String ECRIT_FICHIER     = "ecrit_fichier"    ;
    static final String DT_LIM8     = "dt_lim8"    ;
    static final String UTILISATEUR = "utilisateur";
    static final String ACCES_SSL   = "acces_ssl"  ;
    
    static final String POS_X       = "pos_x"  ;
    static final String POS_Y       = "pos_y"  ;
    static final String WIDTH       = "width"  ;
    static final String HEIGHT      = "height" ;
    static final String JAVA_VERSION    = "java_version"     ;
    static final String GRANITOS_VERSION   = "granitos_version"     ;

    static final String OS_VERSION    = "os_version"     ;
    static final String TYP_MAJ    = "typ_maj"     ;

    /**
     * The stored key is "download_file_path_model", which differs from the constant's name, so
     * code that reads or writes this column has to go through the constant.
     */
    static final String DOWNLOAD_FILE_PATH_MODELE = "download_file_path_model" ;
    /**
     * This is the only public column constant. The class has no setter for the separator, and the
     * full constructor writes it with a direct put.
     */
    public static final String DEC_SEP_EXC = "dec_sep_exc" ;
    static final String LOCALHOST_ADRESS = "localhost_adress"; 
    static final String MDP_O_N = "mdp_o_n"; 
    private static final Logger logger = LogManager.getLogger(Tbmacadrs.class.getName());
    
    //--------------------------------------------------------------------------         
    
    public Tbmacadrs(String adresse_mac          
            , String os_name 
    ){
        // Minimal record for a workstation. Every other text column is empty and the geometry is
        // 0. dt_lim8 is today's date from Joda's no-argument LocalDate, and mdp_o_n is "N".
        this(
              adresse_mac 
            , os_name 
            , "" //utilisateur
            , "" //lib 
            , "" //os_version 
            , "" //granitos_version 
            , "" //java_version 
            , new LocalDate() //dt_lim8 
            , "" //ecrit_fichier
            , "" //acces_ssl
            , 0 //X
            , 0 //Y
            , 0 //W
            , 0 //H
            , "" //typ_Maj
            , "" //dfp
            , "" //dsep
            , "" //localhost
            , "N" 
        );
    } 
    
    /**
     * X, Y, W and H fill pos_x, pos_y, width and height. dfp fills download_file_path_model,
     * localHostAdress fills localhost_adress and mdpONFen fills mdp_o_n.
     */
    public Tbmacadrs(String adresse_mac          
            , String os_name 
            , String utilisateur 
            , String lib 
            , String os_version 
            , String granitos_version 
            , String java_version 
            , LocalDate dt_lim8 
            , String ecrit_fichier
            , String acces_ssl
            , int X //positionnement de la fenêtre principale lors de sa fermeture
            , int Y
            , int W
            , int H
            , String typ_Maj
            , String dfp
            , String decSepExc
            , String localHostAdress 
            , String mdpONFen 
    ){
        // Column registration must come first, and this() has to be the first statement anyway, so
        // the field list exists before any setter runs.
        this();
        // When Utils_04.isBlank reports the separator blank, "." is stored in its place.
        if (Utils_04.isBlank(decSepExc)){
            decSepExc=".";
        } 
        // The address, OS name, lib and the three version strings pass through Utils_04.substring
        // with widths 20, 30, 20, 50, 10 and 20. utilisateur, ecrit_fichier, acces_ssl, typ_maj,
        // the download path and the localhost address are stored exactly as given.
        setAdresse_mac(  Utils_04.substring (adresse_mac        , 1 , 20 ));
        setOs_name    (  Utils_04.substring (os_name            , 1 , 30 ));
        setUtilisateur(  utilisateur);     
        setLib        (  Utils_04.substring (lib                , 1 , 20 ));
        setOs_version (  Utils_04.substring (os_version         , 1 , 50 ));
        setGranitos_version (  Utils_04.substring (granitos_version        , 1 , 10 ));
        setJava_version (Utils_04.substring (java_version         , 1 , 20 ));
        // The Joda LocalDate object itself is stored, matching the LocalDate type dt_lim8 is
        // registered with.
        setDt_lim8            (dt_lim8 ); 
        setWriteFile        (ecrit_fichier  ); 
        setMdp        (mdpONFen ); 
        setAcces_ssl        (acces_ssl  ); 
        setPos_x        (X  ); 
        setPos_y        (Y  ); 
        setHeight        (H  ); 
        setWidth        (W  ); 
        setTypMaj        (typ_Maj  ); 
        setDownloadFilePathModele        (dfp  ); 
        setLocalHostAdress         (localHostAdress);
        put(Tbmacadrs.DEC_SEP_EXC        , decSepExc);

    }
    
    /**
     * Registers every column. dt_lim8 is typed LocalDate and the four window dimensions are typed
     * Integer; the other names carry no type.
     */
    public Tbmacadrs() {
        fields.put("adresse_mac");
        fields.put("os_name"    );
        fields.put("os_version" );
        fields.put("acces_ssl"  );
        fields.put("dt_lim8", LocalDate.class);
        fields.put("ecrit_fichier");
        fields.put("granitos_version");
        fields.put("java_version");
        fields.put("height", Integer.class);
        fields.put("lib"        );
        fields.put("pos_x"      , Integer.class);
        fields.put("pos_y"      , Integer.class);
        fields.put("utilisateur");
        fields.put("width", Integer.class);
        fields.put("typ_maj");
        fields.put("download_file_path_model");
        fields.put("localhost_adress");
        fields.put("mdp_o_n");
        fields.put("dec_sep_exc");
        fields.put("nom"        );
        fields.put("prenom"     );
    }
    

    /**
     * Registers the columns, then copies every entry of the given object. The values get no
     * Utils_04.substring widths and no separator default.
     */
    public Tbmacadrs( JSONObject util) {          
       this();
       putAll(util);
    }  
    
    /**
     * Holds only the key, the main window position and size, and the Java, OS and granitos
     * versions; all other columns stay unset. Values are stored as passed, without the widths the
     * full constructor applies.
     */
    public static Tbmacadrs makeKeyForClosing(
                          String adresseMac
                        , String osName
                        , int X
                        , int Y
                        , int Width
                        , int Height
                        , String javaVersion
                        , String osVersion
                        , String granitosVersion)
    {
       Tbmacadrs MM = new Tbmacadrs();
       MM.setAdresse_mac(adresseMac);
       MM.setOs_name(osName);
       MM.setPos_x(X);
       MM.setPos_y(Y);
       MM.setWidth(Width);
       MM.setHeight(Height);
       MM.setJava_version(javaVersion);
       MM.setOs_version(osVersion); 
       MM.setGranitos_version(granitosVersion);
       return MM;
    } 
    
    /**
     * Sets only the two key columns. Returning the entity as a JSONObject compiles because the
     * entity is itself a JSONObject.
     */
    public static JSONObject makeKeyForUpdFcPath(
                          String adresseMac
                        , String osName)
    {
       Tbmacadrs MM = new Tbmacadrs();
       MM.setAdresse_mac(adresseMac);
       MM.setOs_name(osName);
       return MM;
    } 

//------------ ACCESSEURS en zones 

    public String getAdresse_mac() {return (getString(get(Pk.ADRESSE_MAC )));}
    public final void setAdresse_mac(String adresse_mac) {put(Pk.ADRESSE_MAC,adresse_mac);}

    public String getOs_name() {return (getString(get(Pk.OS_NAME)));}
    public final void setOs_name(String os_name) {put(Pk.OS_NAME,os_name);}
    
    public String getGranitos_version() {return (getString(get(Tbmacadrs.GRANITOS_VERSION)));}
    public final void setGranitos_version(String granitos_version) {put(Tbmacadrs.GRANITOS_VERSION,granitos_version);}

    public String getDownloadFilePathModele() {return (getString(get(Tbmacadrs.DOWNLOAD_FILE_PATH_MODELE)));}
    public final void setDownloadFilePathModele(String dfpm) {put(Tbmacadrs.DOWNLOAD_FILE_PATH_MODELE,dfpm);}

    public String getDecSepExc() {return (getString(get(Tbmacadrs.DEC_SEP_EXC)));}
   
    public String getLocalHostAdress() {return (getString(get(Tbmacadrs.LOCALHOST_ADRESS)));}
    public final void setLocalHostAdress(String os_name) {put(Tbmacadrs.LOCALHOST_ADRESS,os_name);}
    
    public String getOs_version() {return (getString(get(Tbmacadrs.OS_VERSION)));}
    public final void setOs_version(String os_version) {put(Tbmacadrs.OS_VERSION,os_version);}

    public String getTypMaj() {return (getString(get(Tbmacadrs.TYP_MAJ)));}
    public final void setTypMaj(String os_version) {put(Tbmacadrs.TYP_MAJ,os_version);}

    public String getJava_version() {return (getString(get(Tbmacadrs.JAVA_VERSION)));}
    public final void setJava_version(String java_version) {put(Tbmacadrs.JAVA_VERSION,java_version);}

    public String getLib    () {return (getString(get(Tbmacadrs.LIB    )));}
    public final void setLib    (String lib    ) {put(Tbmacadrs.LIB    ,lib    );}

    /**
     * getWriteFile and setWriteFile work on the ecrit_fichier column.
     */
    public String getWriteFile() { return (getString(get(Tbmacadrs.ECRIT_FICHIER))); }
    public final void setWriteFile(String dbname) {            
        put(Tbmacadrs.ECRIT_FICHIER, dbname);}
    
    /**
     * Writes mdp_o_n, which getMdpO_n reads back.
     */
    public final void setMdp(String dbname) {            
        put(Tbmacadrs.MDP_O_N, dbname);}
    
    public String getMdpO_n() { return (getString(get(Tbmacadrs.MDP_O_N))); }

    /**
     * Converts whatever is stored under dt_lim8 through the inherited getLocalDate.
     */
    public LocalDate getDt_lim8    () {return (getLocalDate(get(Tbmacadrs.DT_LIM8    )));}
    public final void setDt_lim8    (LocalDate dtLim8 ) {put(Tbmacadrs.DT_LIM8,dtLim8 );}

    /**
     * The integer columns go through the inherited getInt, so these getters return a primitive
     * int.
     */
    public int getPos_x() { return (getInt(get(Tbmacadrs.POS_X))); }
    public void setPos_x(int posX) { put(Tbmacadrs.POS_X,posX); }
    
    public int getPos_y() { return (getInt(get(Tbmacadrs.POS_Y))); }
    public void setPos_y(int posY) { put(Tbmacadrs.POS_Y,posY); }
    
    public int getWidth() { return (getInt(get(Tbmacadrs.WIDTH))); }
    public void setWidth( int width ) { put(Tbmacadrs.WIDTH,width); }
    
    public int getHeight() { return (getInt(get(Tbmacadrs.HEIGHT))); }
    public void setHeight( int height ) { put(Tbmacadrs.HEIGHT,height); }
    
    /**
     * getPersonne returns the utilisateur column.
     */
    public String getPersonne() { return (getString(get(Tbmacadrs.UTILISATEUR))); }
    public String getPersonneNom() { return (getString(get("nom"))); }
    public String getPersonnePrenom() { return (getString(get("prenom"))); }
    
    public final void setUtilisateur(String utilisateur) { put(Tbmacadrs.UTILISATEUR,utilisateur); }

    public String getAcces_ssl() {return (getString(get(Tbmacadrs.ACCES_SSL  )));}
    public final void setAcces_ssl(String acces_ssl  ) {put(Tbmacadrs.ACCES_SSL ,acces_ssl  );}

//--------- PK -------------------------------------

    public class Pk {
        /**
         * These two names form the key, and both the accessors and the maker methods use them.
         */
        public static final String  ADRESSE_MAC = "adresse_mac" ;
        public static final String  OS_NAME = "os_name" ;

    }  
    
//--------------------------------------------
    @Override
    public String toString(){
        // A record prints as its MAC address alone.
        return getAdresse_mac();
    }
}
