/*
 * Choice list of the two shared format constants, CSV first, then XLS; each list holds those same
 * instances, so a selection can be compared directly with XLS or CSV.
 */
package quatelin.speciales;

import a04_main.StringComboxable;

import java.util.ArrayList;

@SuppressWarnings("serial")
public class ExtractExcel_ListeFormats extends ArrayList<StringComboxable>
{
	public static final StringComboxable XLS = new StringComboxable("XLS");
	public static final StringComboxable CSV = new StringComboxable("CSV");

	public ExtractExcel_ListeFormats()
	{
		super();
		add(CSV);
		add(XLS);
	}
}
