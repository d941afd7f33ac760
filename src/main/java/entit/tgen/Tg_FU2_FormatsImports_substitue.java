/*
 * Substitution rule row. Value 1 holds the match mode at position 1 (C or E, either case) and a
 * replace-length flag at position 2. The replacement text is value 2 followed by value 3.
 */
package entit.tgen;

import a04_main.Utils_04;

import entit.Tbtable_content;

import org.json.simple.JSONObject;

/**
 * Table de substitution
 */
public class Tg_FU2_FormatsImports_substitue  extends Tbtable_content{

    public Tg_FU2_FormatsImports_substitue ( JSONObject jso){
        super( jso );
    }
    
    public boolean is_C_Contient(){ 
        String sContient= Utils_04.substring(getValue_1(),1,1);        
        return ( sContient.equalsIgnoreCase("C") );
    }
    
    public boolean is_E_Egal(){ 
        String sContient= Utils_04.substring(getValue_1(),1,1);        
        return ( sContient.equalsIgnoreCase("E") );
    }
     
    public boolean remplaceAussiLong(){ 
        String sRemplaceAussiLong= Utils_04.substring(getValue_1(),2,1);  
        // True only for O, in either case.
        return sRemplaceAussiLong.equalsIgnoreCase("O");
    }   
    
    public String nouveauLong(){
        // Joins value 2 and value 3 with no separator, so text split across both fields comes back
        // whole.
        return getValue_2() + getValue_3();
    }

}
