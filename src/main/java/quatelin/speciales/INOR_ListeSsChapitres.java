/*
 * Builds the sub-chapter choice list for a chapter code, always starting with TOUT.
 */
package quatelin.speciales;

import a04_main.StringComboxable;

import java.util.ArrayList;

@SuppressWarnings("serial")
public class INOR_ListeSsChapitres extends ArrayList<StringComboxable>
{
	public static final StringComboxable TOUT = new StringComboxable("1", "tout afficher");
	public static final StringComboxable FICH = new StringComboxable("2", "FICH");
	public static final StringComboxable QUAR = new StringComboxable("3", "QUAR");

	public INOR_ListeSsChapitres(String code)
	{
		super();
		add(TOUT);
		// The code is compared case-insensitively with the TYPES_D_ECRAN code "2"; only that
		// chapter also gets FICH and QUAR, and a null code throws NullPointerException.
		if (code.equalsIgnoreCase(INOR_ListeChapitres.TYPES_D_ECRAN.code))
		{
			add(FICH);
			add(QUAR);
		}
	}
}
