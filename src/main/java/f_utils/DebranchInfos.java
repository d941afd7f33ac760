/*
 * Holds two strings and a text component, passed around together as one value.
 */
package f_utils;

import javax.swing.text.JTextComponent;

public class DebranchInfos {
	public String sNewTran;
	public String sCleTsu;
	public JTextComponent jt;

	public DebranchInfos(String newTran, String cleTsu, JTextComponent jc) {
		sNewTran = newTran;
		sCleTsu = cleTsu;
		jt = jc;
	}

}
