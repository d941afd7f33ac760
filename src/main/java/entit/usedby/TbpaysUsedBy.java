/*
 * Usage entry that adds a "no_pays" field to the inherited field list and reads and writes it by
 * that key.
 */
package entit.usedby;

public class TbpaysUsedBy extends UsedBy {

	{
		fields.put("no_pays");
	}

	public TbpaysUsedBy() {
		super();
	}

	public TbpaysUsedBy(String s) {
		this();
		setNoPays(s);
	}
	
	
	public String getNoPays() {
		return getString(get("no_pays"));
	}

	public void setNoPays(String s) {
		put("no_pays", s);
	}	
}
