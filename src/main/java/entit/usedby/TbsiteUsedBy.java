/*
 * Usage entry that adds a "no_site" field to the inherited field list and reads and writes it by
 * that key.
 */
package entit.usedby;

public class TbsiteUsedBy extends UsedBy {

	{
		fields.put("no_site");
	}

	public TbsiteUsedBy() {
		super();
	}

	public TbsiteUsedBy(String s) {
		this();
		setNoSite(s);
	}
	
	
	public String getNoSite() {
		return getString(get("no_site"));
	}

	public void setNoSite(String s) {
		put("no_site", s);
	}	
}
