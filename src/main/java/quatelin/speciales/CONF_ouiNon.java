/*
 * Two-entry choice list holding the given yes label first and the no label second, each created
 * with an empty second argument.
 */
package quatelin.speciales;

import a04_main.StringComboxable;

import java.util.ArrayList;

@SuppressWarnings("serial")
public class CONF_ouiNon extends ArrayList<StringComboxable>
{
	public CONF_ouiNon(String oui, String non)
	{
		super();
		StringComboxable OUI = new StringComboxable(oui, "");
		StringComboxable NON = new StringComboxable(non, "");
		add(OUI);
		add(NON);
	}
}
