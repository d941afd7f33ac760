/*
 * Base for the usage entries: it adds "nomtable" to the inherited field list and reads it back.
 */
package entit.usedby;

import entit.Timestampee;

public class UsedBy extends Timestampee {

	{
		fields.put("nomtable");
	}

	protected UsedBy() {
		super();
	}

	public String getTable() {
		return getString(get("nomtable"));
	}

}
