/*
 * Usage entry that adds a "table_id" field to the inherited field list; the String constructor
 * stores its argument there.
 */
package entit.usedby;

public class TbtableUsedBy extends UsedBy {

	{
		fields.put("table_id");
	}

	public TbtableUsedBy() {
		super();
	}

	public TbtableUsedBy(String id) {
		this();
		setTableId(id);
	}

	public String getTableId() {
		return getString(get("table_id"));
	}

	public void setTableId(String id) {
		put("table_id", id);
	}

}
