/*
 * Decodes a market-data retrieval row. Position 1 of value 1 holds a site letter that drives
 * isParsing, parsingSite and isParsingBourso. Positions 2 to 7 hold authorization flags.
 * isAutorise maps a screen and rank pair onto one of those flags through the private readers. The
 * constants give the codes callers compare against.
 */
package entit.tgen;

import a04_main.Utils_04;

import entit.Tbtable_content;

import org.json.simple.JSONObject;

public class Tg_008_GETI  extends Tbtable_content{
    
    /* ParserBourso CONSTANTS         */
    public static final String T2_BOURSO_PARSE_LAST     = "2";
    public static final String T3_BOURSO_CSV            = "3";
    /* ParserYahoo CONSTANTS          */
    public static final String T4_YAHOO_PARSE           = "4";
    /* ParserEuronext CONSTANTS       */
    public static final String T6_EURONEXT_LAST         = "6";
    public static final String T7_EURONEXT_VEILLE       = "7";
    /* Transfert   CONSTANTS          */
    public static final String TN_NE_PAS_RECUPERER      = "N";


   public Tg_008_GETI ( JSONObject jso){
        super( jso );
    }
    
    /**
     * Ecran 1  :  1=Nikkei, 2=Nasdaq, 3=Cac, 4=Vix,
     * Ecran 2  :  1=Gold  , 2=FuturCac
     * 
     * @param ecran 1..2
     * @param rang  1..4
     * @return true si l'élément est autorisé
     */
    public boolean isAutorise( int ecran, int rang ) {
        // Any screen other than 1 or 2 returns false at once. On a known screen, an unknown rank
        // breaks out of the inner switch and reaches the final return false; for example, ecran 2
        // and rang 3 give false.
        switch ( ecran ) {
            case 1:
                switch ( rang ) {
                    case 1  :   return autr_Nikkei();
                    case 2  :   return autr_Nasdaq();
                    case 3  :   return autr_Cac()  ;
                    case 4  :   return autr_Vix()  ;
                    default :   break             ;
                }
                break;
            case 2:
                switch ( rang ) {
                    case 1  :   return autr_Gold();
                    case 2  :   return autr_FutCac();
                    default :   break             ;
                }
                break;
            default    : return false ;  
        }
        return false;

    }

    /**
     * Each flag is one character passed to Utils_04.isOFr, in the order Nikkei 2, Nasdaq 3, Cac 4,
     * Vix 5, Gold 6, FutCac 7. Inserting a flag would shift every later one.
     */
    private boolean autr_Nikkei(){
        return Utils_04.isOFr( Utils_04.substring( getValue_1(), 2, 1 ) );
    }
    
    private boolean autr_Nasdaq(){
        return Utils_04.isOFr( Utils_04.substring( getValue_1(), 3, 1 ) );
    }
    
    private boolean autr_Cac(){
        return Utils_04.isOFr( Utils_04.substring( getValue_1(), 4, 1 ) );
    }
    
    private boolean autr_Vix(){
        return Utils_04.isOFr( Utils_04.substring( getValue_1(), 5, 1 ) );
    }
    
    private boolean autr_Gold(){
        return Utils_04.isOFr( Utils_04.substring( getValue_1(), 6, 1 ) );
    }
    
    private boolean autr_FutCac(){
        return Utils_04.isOFr( Utils_04.substring( getValue_1(), 7, 1 ) );
    }
    
    

    public boolean isParsing() {
        // True for any non-blank letter, even one that parsingSite maps to null.
        return Utils_04.isNotBlank(Utils_04.substring( getValue_1(), 1, 1 )) ;
    }
    
    public String parsingSite(){
        // Letters are compared case-sensitively: E, B and Y give site names, and anything else,
        // blank included, gives null.
        switch (Utils_04.substring( getValue_1(), 1, 1 )) {
            case "E":  return "euronext";
            case "B":  return "bourso";
            case "Y":  return "yahoo";
            default :  return null ;
        }
        
    }
    
    public boolean isParsingBourso(){
        // Calling "B".equals returns false rather than throwing when the substring is null.
        return "B".equals(Utils_04.substring( getValue_1(), 1, 1 )) ;
    }
    


    
}
