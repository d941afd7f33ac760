/*
 * Option row made of a title text field, a combo read by mail() and a format combo, each with its
 * own label. The constructor builds these widgets from the static label texts. raz restores their
 * default values, and fonte and largeur set their font, widths and start positions. setBounds and
 * addLigExelRecopUpload place and add them in the same order, and excelKey joins their current
 * texts.
 */
package f_utils;

import a_main.Controleur;

import a_main_02.Cb;
import a_main_02.CbEdtr;
import a_main_02.GLabelGtf;
import a_main_02.TfAvecUpDown;

import a_main_03.Listes;

import lantavel.contextes_utils.Contenu;

import quatelin.speciales.ExtractExcel_ListeFormats;

import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.JComponent;

import melvazo.I_Manipulator;

public class LigneExcel extends LigneExcelOuRecopie {
	/**
	 * Label texts read only in the constructor, so a change affects rows built afterwards, not
	 * existing ones.
	 */
	public static String s_nomF;
	public static String s_mail;

	public LigneExcel() {
		super();
		excel_l_Titre = new GLabelGtf(s_nomF);
		excel_l_Titre.setName("excel_l_Titre");
		excel_titre = new TfAvecUpDown(30, I_Manipulator.BORDER.Oui);
		excel_titre.setName("EXCEL-TITRE");
		excel_l_mail = new GLabelGtf(s_mail);
		excel_l_mail.setName("excel_l_mail");
		// Choices come from list "102" in the current user's language, the same list LigneRecopie
		// uses for its encryption combo.
		excel_mailOn = new Cb<>(Listes.p900_browse("102",	Controleur.getInstance().systemInfos.utilisateur.getLng()),
				Cb.MemeLargeur.Non);
		excel_mailOn.setEdtr(new CbEdtr(excel_mailOn, 1), false);
		excel_mailOn.setName("EXCEL-MAIL-O-N");
		excel_l_typ = new GLabelGtf("type");
		excel_l_typ.setName("excel_l_type");
		// listeFormats is an initializer of the superclass, so it already exists when this
		// constructor body runs.
		excel_typ = new Cb<>(listeFormats,	Cb.MemeLargeur.Non);
		excel_typ.setEdtr(new CbEdtr(excel_typ, 3), true);
		excel_typ.setName("EXCEL-TYPE");

	}

	@Override
	public JComponent firstField() {
		return excel_titre;
	}

	@Override
	public void raz() {
		// Clears the title, sets the mail combo to the user's "n" code and the format combo to the
		// XLS code, calling the init-state setter after each field.
		excel_titre.i_man_texteEfface();
		excel_titre.i_man_a010_setField_EtatInit();
		excel_mailOn.i_man_setTextOuCode(Controleur.getInstance().systemInfos.onUser.n);
		excel_mailOn.i_man_a010_setField_EtatInit();
		excel_typ.i_man_setTextOuCode(ExtractExcel_ListeFormats.XLS.code);
		excel_typ.i_man_a010_setField_EtatInit();
	}
	
	@Override
	public void setBounds(Contenu co) {		
		// Same six widgets in the same order as addLigExelRecopUpload.
		co.setBounds(excel_l_Titre);
		co.setBounds(excel_titre);
		co.setBounds(excel_l_mail);
		co.setBounds(excel_mailOn);
		co.setBounds(excel_l_typ);
		co.setBounds(excel_typ);
	}

	@Override
	public void addLigExelRecopUpload(Contenu contenu) {
		contenu.add(excel_l_Titre);
		contenu.add(excel_titre);
		contenu.add(excel_l_mail);
		contenu.add(excel_mailOn);
		contenu.add(excel_l_typ);
		contenu.add(excel_typ);
	}

	@Override
	public String excelKey() {
		// The three texts are joined with no separator: title "Q1", mail "O" and type "XLS" give
		// "Q1OXLS".
		return excel_titre.i_man_getCurrentText() + excel_mailOn.i_man_getCurrentText()
				+ excel_typ.i_man_getCurrentText();
	}

	@Override
	public void fonte(Font fonte) {
		excel_l_Titre.setFont(fonte);
		excel_titre.setFont(fonte);
		// Only the title field gets the context menu listener.
		excel_titre.addContextMenuMouseListener(fonte);
		excel_l_mail.setFont(fonte);
		excel_mailOn.setFont(fonte);
		excel_l_typ.setFont(fonte);
		excel_typ.setFont(fonte);
	}

	@Override
	public void largeur(int hGap,FontMetrics mtx) {
		// Each widget gets its width before its fin() is used to start the next one. A label's
		// field starts one hGap after the label, and groups start two hGaps after the previous
		// field. With hGap 5 and the title ending at 300, the mail label starts at 310.
		excel_l_Titre.setLargeur(mtx);
		excel_titre.setLargeur(mtx);
		excel_titre.setDebut(excel_l_Titre.fin() + hGap);
		excel_l_mail.setLargeur(mtx);
		excel_mailOn.setLargeur(mtx);
		excel_l_mail.setDebut(excel_titre.fin() + 2 * hGap);
		excel_mailOn.setDebut(excel_l_mail.fin() + hGap);
		excel_l_typ.setLargeur(mtx);
		excel_typ.setLargeur(mtx);
		excel_l_typ.setDebut(excel_mailOn.fin() + 2 * hGap);
		excel_typ.setDebut(excel_l_typ.fin() + hGap);

	}
}
