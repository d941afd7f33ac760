package entit.tgen;

import a04_main.Utils_04;

import a_main_03.Listes;

import entit.Tbtable_content;

/**
 * Récupère les informations relatives à un type de compte (code TYC )
 */
public class Tg_TYC_Type_de_compte  extends Tbtable_content {
    
    public Tg_TYC_Type_de_compte ( String code) {
        Tbtable_content tc = Listes.p901_lecture("TYC",code);
        putAll(tc);                
    }  
    


    public String getCategNivTri(){
        // Position 1 of value 1, returned untrimmed, unlike the format readers.
        return Utils_04.substring(getValue_1(), 1, 1 );        
    }
    

}
