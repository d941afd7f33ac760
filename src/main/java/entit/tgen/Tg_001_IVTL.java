/*
 * Turns the first and second values of a table row into display and filter settings. Most getters
 * read one character and substitute a default ("O", "N", "B", "1" or "A") when it is blank.
 * defaut_NoCli and defaut_filtre return raw text. defaut_devEst depends on another getter: it
 * returns the three-character code at 11–13 only while defaut_devPerfOn yields "N".
 */
package entit.tgen;

import a04_main.Utils_04;

import entit.Tbpers_021_cli;
import entit.Tbtable_content;

import org.json.simple.JSONObject;

public class Tg_001_IVTL extends Tbtable_content{
	public Tg_001_IVTL ( JSONObject jso) {
		super(jso);
	}

	public String defaut_immo_et_prets(){
		String sCode =  Utils_04.substring( getValue_1(), 1,1);
		if( Utils_04.isBlank( sCode ))
			sCode = "O";
		return sCode;
	}

	public String defaut_titres_especes(){
		String sCode =  Utils_04.substring( getValue_1(), 18,1);
		if( Utils_04.isBlank( sCode ))
			sCode = "O";
		return sCode;
	}
	
	public String defaut_avoir_retraite_lpp(){
		String sCode =  Utils_04.substring( getValue_1(), 17,1);
		if( Utils_04.isBlank( sCode ))
			sCode = "O";
		return sCode;
	}
	
	public String defaut_avoir_retraite_3pil(){
		// The only flag read from the second value rather than the first.
		String sCode =  Utils_04.substring( getValue_2(), 2,1);
		if( Utils_04.isBlank( sCode ))
			sCode = "O";
		return sCode;
	}
	
	public String defaut_NetBrut(){
		String sCode =  Utils_04.substring( getValue_1(), 14,1);
		if( Utils_04.isBlank( sCode ))
			sCode = "B";
		return sCode;
	}
	
	public String defaut_devPerfOn(){
		String sCode =  Utils_04.substring( getValue_1(), 10,1);
		if( Utils_04.isBlank( sCode ))
			sCode = "N";
		return sCode;
	}
	public String defaut_pmvMestOn(){
		String sCode =  Utils_04.substring( getValue_1(), 16,1);
		if( Utils_04.isBlank( sCode ))
			sCode = "N";
		return sCode;
	}

	public String defaut_devEst(){
		// Going through defaut_devPerfOn makes a blank position 10 count as "N". With that flag
		// blank and "ABC" at 11–13, the result is "ABC"; with the flag "O", the result is "".
		String sDefOn = defaut_devPerfOn();
		String sDev = Utils_04.substring( getValue_1(), 11,3);
		if( sDefOn.equals("N")  && Utils_04.isNotBlank(sDev) )
			return sDev;
		else
			return "";
	}
	
	public String defaut_filtre(){
		return Utils_04.substring( getValue_2(), 1,1);
	}
	
	public String defaut_Presentation(){
		String sCode =  Utils_04.substring( getValue_1(), 2,1);
		if( Utils_04.isBlank( sCode ))
			sCode = "1";
		return sCode;
	}

	public String defaut_NoCli(){
		return Tbpers_021_cli.formatte( Utils_04.substring( getValue_1(), 3,7));
	}
	
	public String defaut_conso(){
		String sCode =  Utils_04.substring( getValue_1(), 15,1);
		if( Utils_04.isBlank( sCode ))
			sCode = "N";
		return sCode;
	}
	
	//code Tri
	public String getTriNiveau2(){
		String sCode =  Utils_04.substring( getValue_1(),19,1);
		if( Utils_04.isBlank( sCode ))
			sCode="A";
		return sCode;
	}
	public String getTriNiveau3(){
		String sCode =  Utils_04.substring( getValue_1(),20,1);
		if( Utils_04.isBlank( sCode ))
			sCode="A";
		return sCode;
	}

	//affichage txDet
	public String defaut_txDet(){
		// Constant: nothing is read from the row's values.
		return "N";
	}

}
