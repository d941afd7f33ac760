/*
 * Usage entry that adds a "help_id" field to the inherited field list and reads and writes it by
 * that key.
 */
package entit.usedby;

public class TbhelpUsedBy extends UsedBy {

	{
		fields.put("help_id");
	}

	public TbhelpUsedBy() {
		super();
	}

	public TbhelpUsedBy(String s) {
		this();
		setHelpID(s);
	}
	
	
	public String getHelpID() {
		return getString(get("help_id"));
	}

	public void setHelpID(String s) {
		put("help_id", s);
	}	
}
