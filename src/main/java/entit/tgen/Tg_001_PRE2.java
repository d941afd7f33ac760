/*
 * Reads scheduling settings and user codes packed into five values of a table row. The first value
 * holds a two-digit minute gap, two HH:mm times with defaults and a three-character user.
 * Five-character user codes fill the rest of values 1 to 3 and all of value 5. Value 4 holds
 * single-character flags tested with Utils_04.isOFr. The two list getters collect the non-blank
 * codes in slot order, so blank slots are dropped without leaving gaps. sCode is scratch storage
 * overwritten by most getters.
 */
package entit.tgen;

import a04_main.Utils_04;

import entit.Tbtable_content;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONObject;

public class Tg_001_PRE2 extends Tbtable_content{
	String sCode;

	public Tg_001_PRE2 ( JSONObject jso) {
		super(jso);
	}

	public int getEcartMinutes(){
		// Stays 0 when the two characters at 1–2 are not numeric, for example when they are blank;
		// "15" gives 15.
		int ecartMinutes = 0;
		sCode =  Utils_04.substring( getValue_1(), 1,2);
		if( Utils_04.isNumeric( sCode) ) {
			ecartMinutes =  Integer.parseInt(sCode.trim());
		}
		return ecartMinutes;
	}

	public String getHrMaxPrevTemp(){
		sCode =  Utils_04.substring( getValue_1(), 3,5);
		if( Utils_04.isBlank( sCode))
			sCode="08:30";
		return sCode;
	}

	public String getHrMinPrev(){
		sCode =  Utils_04.substring(getValue_1(),8,5);
		if( Utils_04.isBlank( sCode))
			sCode="08:35";
		return sCode;
	}

	public String getUser_1_Envoi_Mail(){
		return Utils_04.substring(getValue_1(),13,3);
	}
	
	/**
	 * The result slots are package-private; outside this package they are reached through
	 * getListeDonnerResultats.
	 */
	String getUser_1_DonnerResultats(){
		return Utils_04.substring(getValue_1(),16,5);
	}
	String getUser_2_DonnerResultats(){
		return Utils_04.substring(getValue_2(),1,5);
	}
	String getUser_3_DonnerResultats(){
		return Utils_04.substring(getValue_2(),6,5);
	}
	String getUser_4_DonnerResultats(){
		return Utils_04.substring(getValue_2(),11,5);
	}
	public String getUser_1_DonnerInstructions(){
		return Utils_04.substring(getValue_2(),16,5);
	}
	String getUser_2_DonnerInstructions(){
		return Utils_04.substring(getValue_3(),1,5);
	}
	String getUser_3_DonnerInstructions(){
		return Utils_04.substring(getValue_3(),6,5);
	}
	String getUser_4_DonnerInstructions(){
		return Utils_04.substring(getValue_3(),11,5);
	}

	public String getUser_2_Envoi_Mail(){
		return Utils_04.substring(getValue_3(),16,5);
	}

	/**
	 * Slot 1 comes from 16–20 of value 1 and slots 2–4 from 1–15 of value 2.
	 */
	public List<String> getListeDonnerResultats(){
		List<String> ret = new ArrayList<String>();
		sCode=getUser_1_DonnerResultats();
		if( Utils_04.isNotBlank(sCode)) ret.add(sCode);
		sCode=getUser_2_DonnerResultats();
		if( Utils_04.isNotBlank(sCode)) ret.add(sCode);
		sCode=getUser_3_DonnerResultats();
		if( Utils_04.isNotBlank(sCode)) ret.add(sCode);
		sCode=getUser_4_DonnerResultats();
		if( Utils_04.isNotBlank(sCode)) ret.add(sCode);
		return ret;
	}

	/**
	 * Collects up to eight instruction users: slot 1 at 16–20 of value 2, slots 2–4 at 1–15 of
	 * value 3 and slots 5–8 from value 5. For example, if only slots 1 and 6 are filled, the
	 * result is a two-element list in that order.
	 */
	public List<String> getListeDonnerInstructions(){
		List<String> ret = new ArrayList<String>();
		sCode=getUser_1_DonnerInstructions();
		if( Utils_04.isNotBlank(sCode)) ret.add(sCode);
		sCode=getUser_2_DonnerInstructions();
		if( Utils_04.isNotBlank(sCode)) ret.add(sCode);
		sCode=getUser_3_DonnerInstructions();
		if( Utils_04.isNotBlank(sCode)) ret.add(sCode);
		sCode=getUser_4_DonnerInstructions();
		if( Utils_04.isNotBlank(sCode)) ret.add(sCode);
		sCode=getUser_5_DonnerInstructions();
		if( Utils_04.isNotBlank(sCode)) ret.add(sCode);
		sCode=getUser_6_DonnerInstructions();
		if( Utils_04.isNotBlank(sCode)) ret.add(sCode);
		sCode=getUser_7_DonnerInstructions();
		if( Utils_04.isNotBlank(sCode)) ret.add(sCode);
		sCode=getUser_8_DonnerInstructions();
		if( Utils_04.isNotBlank(sCode)) ret.add(sCode);
		return ret;
	}
	
	public boolean ctrlEnvoiMail(){
		// Negated: returns true unless the first character of the fourth value passes
		// Utils_04.isOFr.
		return ! Utils_04.isOFr(Utils_04.substring(getValue_4(),1,1));
	}
	
	public String defaultEnvoiMail2(){
		return Utils_04.substring(getValue_4(),2,1);
	}
	
	public String defaultEnvoiMail3(){
		return Utils_04.substring(getValue_4(),3,1);
	}
	
	
	public boolean crePrev02(){
		// Not negated, unlike ctrlEnvoiMail: it is true when position 6 passes isOFr.
		return Utils_04.isOFr(Utils_04.substring(getValue_4(),6,1));
	}

	String getUser_5_DonnerInstructions(){
		return Utils_04.substring(getValue_5(),1,5);
	}
	String getUser_6_DonnerInstructions(){
		return Utils_04.substring(getValue_5(),6,5);
	}
	String getUser_7_DonnerInstructions(){
		return Utils_04.substring(getValue_5(),11,5);
	}
	String getUser_8_DonnerInstructions(){
		return Utils_04.substring(getValue_5(),16,5);
	}
}
