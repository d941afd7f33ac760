package entit.tgen;

import a04_main.Utils_04;

import a_main_03.Listes;

import entit.Tbtable_content;

/**
 * Récupère les informations relatives à une place financière (code PLF )
 */
public class Tg_PLF_PlaceFinanciere extends Tbtable_content{

    
    public Tg_PLF_PlaceFinanciere ( String code) {
        // The code is used directly as the key in table "PLF".
        Tbtable_content tc = Listes.p901_lecture("PLF",code);
        putAll(tc);                
    }
    
    public String getDevRefTxChge(){
        // The first three characters of value 1, returned untrimmed.
        return Utils_04.substring(getValue_1(), 1, 3 ); 
    }    


}
