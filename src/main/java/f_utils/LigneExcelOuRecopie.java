/*
 * Common base for the option rows, holding the widget fields of all three row kinds. Each subclass
 * creates only its own widgets and leaves the others null. The abstract methods give the first
 * field to focus, fonts, widths, bounds, adding to a Contenu, a reset and a key built from the
 * current values.
 */
package f_utils;

import a_main.Controleur;

import a_main_02.Cb;
import a_main_02.GLabelGtf;
import a_main_02.TfAvecUpDown;

import lantavel.contextes_utils.Contenu;

import quatelin.DbConnect;
import quatelin.speciales.ExtractExcel_ListeFormats;

import entit.Tbsite;
import entit.Tbtable_content;

import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.JComponent;

public abstract class LigneExcelOuRecopie {

	/**
	 * Filter prefix for list lookups: LigneUpload sets it to "F" plus its argument, and the other
	 * rows keep it empty.
	 */
	public String sFlt = "";
	public GLabelGtf excel_l_Titre;
	public GLabelGtf upload_l_depuis_f;
	public GLabelGtf upload_l_fmt;
	public TfAvecUpDown excel_titre;
	public TfAvecUpDown upload_depuis_f;
	public GLabelGtf excel_l_mail;
	public GLabelGtf excel_l_typ;
	public GLabelGtf upload_fmt_l;
	@SuppressWarnings("rawtypes")
	public Cb excel_mailOn;
	@SuppressWarnings("rawtypes")
	public Cb excel_typ;
	/**
	 * Created during super() before any subclass constructor body runs, so LigneExcel can hand it
	 * to its format combo.
	 */
	public ExtractExcel_ListeFormats listeFormats = new ExtractExcel_ListeFormats();
	public GLabelGtf recop_l_envDest;
	@SuppressWarnings("rawtypes")
	public Cb recop_envDest;
	public DbConnect dbConnect;
	public GLabelGtf recop_l_cryptage;
	@SuppressWarnings("rawtypes")
	public Cb recop_cryptage;
	public Cb<Tbsite> recop_site;
	public Cb<Tbtable_content> upload_fmt;

	public abstract JComponent firstField();

	public abstract void fonte(Font fonte);

	public abstract void largeur(int horizontalSpacing, FontMetrics metrics);

	/**
	 * Reads recop_cryptage, which only LigneRecopie creates; the trimmed code is tested with
	 * onUser.isOui.
	 */
	public boolean crypter() {
		String sCode = recop_cryptage.i_man_getCurrentText().trim();
		return Controleur.getInstance().systemInfos.onUser.isOui(sCode);
	}

	/**
	 * Reads excel_mailOn, which only LigneExcel creates; the trimmed code is tested with
	 * onUser.isOui.
	 */
	public boolean mail() {
		String sCode = excel_mailOn.i_man_getCurrentText().trim();
		return Controleur.getInstance().systemInfos.onUser.isOui(sCode);
	}

	public abstract void setBounds(Contenu co);

	public abstract void addLigExelRecopUpload(Contenu contenu);

	public abstract String excelKey();

	public abstract void raz();
}
