/*
 * Fixed choice list of five documentation chapters, with codes "1" to "5" added in code order.
 */
package quatelin.speciales;

import a04_main.StringComboxable;

import java.util.ArrayList;

@SuppressWarnings("serial")
public class INOR_ListeChapitres extends ArrayList<StringComboxable>
{
	/**
	 * The code strings are what INOR_ListeSsChapitres compares against; for example TYPES_D_ECRAN
	 * has code "2".
	 */
	public static final StringComboxable PERSONNES_ET_CLIENTS		= new StringComboxable("1", "personnes et clients");
	public static final StringComboxable TYPES_D_ECRAN				= new StringComboxable("2", "types d'écrans");
	public static final StringComboxable METIERS					= new StringComboxable("3", "métiers");
	public static final StringComboxable PRECONISATIONS_ET_NOMMAGES	= new StringComboxable("4", "préconisations et conventions");
	public static final StringComboxable SITES_USERS				= new StringComboxable("5", "sites et utilisateurs");

	public INOR_ListeChapitres()
	{
		super();
		add(PERSONNES_ET_CLIENTS);
		add(TYPES_D_ECRAN);
		add(METIERS);
		add(PRECONISATIONS_ET_NOMMAGES);
		add(SITES_USERS);
	}
}
