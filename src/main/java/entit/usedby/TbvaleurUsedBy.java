/*
 * Usage entry that adds a "cd_isin" field to the inherited field list; the String constructor
 * stores its argument there via setCdisin.
 */
package entit.usedby;

public class TbvaleurUsedBy extends UsedBy {

	{
		fields.put("cd_isin");
	}

	public TbvaleurUsedBy() {
		super();
	}

	public TbvaleurUsedBy(String isin) {
		this();
		setCdisin(isin);
	}

	public String getCdIsin() {
		return getString(get("cd_isin"));
	}

	public void setCdisin(String cd_isin) {
		put("cd_isin", cd_isin);
	}

}
