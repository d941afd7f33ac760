/*
 * Usage entry that adds a "cd_tran" field to the inherited field list; the String constructor
 * stores its argument there through setCdTran.
 */
package entit.usedby;

public class TbtransactionUsedBy extends UsedBy {

	{
		fields.put("cd_tran");
	}

	public TbtransactionUsedBy() {
		super();
	}

	public TbtransactionUsedBy(String isin) {
		this();
		setCdTran(isin);
	}

	public String getCdtran() {
		return getString(get("cd_tran"));
	}

	public void setCdTran(String cd_trn) {
		put("cd_tran", cd_trn);
	}

}
