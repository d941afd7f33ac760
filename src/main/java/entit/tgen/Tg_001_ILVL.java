/*
 * Reads a flag at 1, a formatted number at 2–8, a code at 9–11 and a flag at 12 of the first
 * value, a nine-character prefix from the second value and a value number from the third.
 */
package entit.tgen;

import a04_main.Utils_04;

import entit.Tbpers_021_cli;
import entit.Tbtable_content;
import entit.Tbvaleur;

import org.json.simple.JSONObject;

public class Tg_001_ILVL extends Tbtable_content{
	public Tg_001_ILVL ( JSONObject jso) {
		super(jso);
	}
	
	public String getIlmtNoCli(){
		return Tbpers_021_cli.formatte( Utils_04.substring( getValue_1(), 2,7));
	}
	
	public String getIlmtTnrCpte(){
		return Utils_04.substring( getValue_1(), 9,3);
	}
	
	public String getIlmtPrefixNoCpte(){
		return Utils_04.substring( getValue_2(), 1,9);
	}

	public String defaut_NoVal(){
		return Utils_04.substring( getValue_3(), 1,Tbvaleur.k_LG_VAL);
	}
	
	public boolean afficheOSO(){
		// Both flags default to shown: only "N" or "n" turns them off, so a blank field returns
		// true.
		return ! Utils_04.substring( getValue_1(), 1,1).equalsIgnoreCase("N");
	}
	public boolean afficheGenrTitL(){
		return ! Utils_04.substring( getValue_1(), 12,1).equalsIgnoreCase("N");
	}
		
}
