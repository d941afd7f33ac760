package entit.tgen;

import a_main_03.Listes;

import entit.Tbtable_content;

/**
 * Récupère les informations relatives à un genre de titre (code GEN )
 */
public class Tg_GEN_GenreDeTitre extends Tbtable_content{

    
    /**
     * This class has no JSONObject constructor, so it is only built by looking up table "GEN".
     */
    public Tg_GEN_GenreDeTitre ( String code) {
        Tbtable_content tc = Listes.p901_lecture("GEN",code);
        putAll(tc);                
    
    }


}
