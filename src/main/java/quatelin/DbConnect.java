/*
 * Builds a two-entry choice list of DbEnum names, picked according to the location record read
 * from table "009" under key "2" plus code. For the LAPP and GXampp locations the list holds the
 * same two names in either order, with the current dbEnum listed second.
 */
package quatelin;

import a04_main.IComboxable;
import a04_main.StringComboxable;

import a_main_03.Enms;
import a_main_03.Listes;

import entit.tgen.Tg_009_EMPLACEMENTS;

import java.util.ArrayList;

public class DbConnect extends ArrayList<IComboxable>
{
	public DbConnect(Enms.DbEnum dbEnum, String code)
	{
		Tg_009_EMPLACEMENTS c_000_EMPLACEMENTS = new Tg_009_EMPLACEMENTS(Listes.p901_lecture("009", "2"+code));
		if (c_000_EMPLACEMENTS.isLapp())
		{
			// For example, with LOCAL_IDEA current the list is [WEB, LOCAL_IDEA]; with any other
			// value it is [LOCAL_IDEA, WEB].
			if (dbEnum.equals(Enms.DbEnum.LOCAL_IDEA))
			{
				add(new StringComboxable(Enms.DbEnum.WEB.name()));
				add(new StringComboxable(Enms.DbEnum.LOCAL_IDEA.name()));
			}
			else
			{
				add(new StringComboxable(Enms.DbEnum.LOCAL_IDEA.name()));
				add(new StringComboxable(Enms.DbEnum.WEB.name()));
			}
		}
		else if (c_000_EMPLACEMENTS.isGXampp())
		{
			if (dbEnum.equals(Enms.DbEnum.OLDNETB))
			{
				add(new StringComboxable(Enms.DbEnum.WEB.name()));
				add(new StringComboxable(Enms.DbEnum.OLDNETB.name()));
			}
			else
			{
				add(new StringComboxable(Enms.DbEnum.OLDNETB.name()));
				add(new StringComboxable(Enms.DbEnum.WEB.name()));
			}
		}
		else
		{
			// For other locations, WEB current gives [LOCAL_IDEA, WEB], and any other value gives
			// [LOCAL_IDEA, OLDNETB].
			if (dbEnum.equals(Enms.DbEnum.WEB))
			{
				add(new StringComboxable(Enms.DbEnum.LOCAL_IDEA.name()));
				add(new StringComboxable(Enms.DbEnum.WEB.name()));
			}
			else
			{
				add(new StringComboxable(Enms.DbEnum.LOCAL_IDEA.name()));
				add(new StringComboxable(Enms.DbEnum.OLDNETB.name()));
			}
		}
	}
}
