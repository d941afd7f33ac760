package dalsavik;

import a04_main.Utils_04;

/**
 * Permet d'obtenir ou de mettre à jours les champs du Id à partir de ses composantes. <br>
 * - Une fonction qui décortique le id, en collaboration avec la fonction recup, à placé dans des champs adéquats. <br>
 * - Une fonction qui compose le id à partir des champs. <br>
 */
public abstract class a_AdentManipulator 
{

	/**
	 * Holds the part of the ident not yet read. recup shortens it, so after identToFields it is no
	 * longer the full ident.
	 */
	public String cleTsu="";

	/**
	 * Un manipulateur de Id. Une cleTsu nulle est remplacée par une chaîne vide. <br>
	 * @param cleTsu
	 */
	public a_AdentManipulator(String cleTsu) 
	{
		if (cleTsu==null)
			cleTsu="";
		this.cleTsu=cleTsu;
	}
	
	/**
	 * Décortique det répartie le Id dans les champs qui le constitue. L'implémentation se fait dans chaque classe filles <br>
	 */
	protected abstract void identToFields();

	/**
	 * Returns the next lng characters without trimming and drops them from cleTsu, so successive
	 * calls walk the fields left to right. A second pass on the same instance starts where the
	 * first stopped.
	 */
	protected String recup(int lng)
	{
		String  ret=Utils_04.substringSansTrim(cleTsu, 1, lng);
		cleTsu=Utils_04.substring(cleTsu, lng+1); // les espaces après sont relevants
		return ret;
	}
	protected abstract String fieldsToIdent();
}
