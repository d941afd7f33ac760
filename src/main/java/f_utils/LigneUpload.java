/*
 * Option row for loading from a file. It holds a path field, a format combo filled from list "008"
 * filtered by sFlt, and a label showing the short name of the chosen format. raz refills these
 * from the context's last upload record, or from defaults when there is none. setBounds bumps the
 * Contenu's lgDeb between the path pair and the format group.
 */
package f_utils;

import a04_main.Utils_04;

import a_main.Controleur;
import a_main.Modele;

import a_main_02.Cb;
import a_main_02.CbEdtr;
import a_main_02.GLabelGtf;
import a_main_02.TfAvecUpDown;

import a_main_03.Listes;

import lantavel.contextes_utils.Contenu;

import entit.Tbtable_content;
import entit.Tbupload_path;

import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.JComponent;

import melvazo.I_Manipulator;

public class LigneUpload extends LigneExcelOuRecopie {
	/**
	 * Label text read in the constructor; unlike the other rows it has a default value.
	 */
	public static String s_depuis = "depuis";

	public LigneUpload(String uploadFlt) {
		super();
		// Argument "2" gives sFlt "F2". The format combo browses list "008" with it, and raz
		// appends the format code to it for a single lookup.
		sFlt = "F" + uploadFlt;
		upload_l_depuis_f = new GLabelGtf(s_depuis);
		upload_l_depuis_f.setName("upload_l_depuis_f");
		upload_depuis_f = new TfAvecUpDown(200, I_Manipulator.BORDER.Oui);
		upload_depuis_f.setName("UPLOAD-DEPUIS");
		upload_l_fmt = new GLabelGtf("format");
		upload_l_fmt.setName("upload_l_fmt_upld");
		// Built from a width rather than a text; raz fills it with the format's short name.
		upload_fmt_l = new GLabelGtf(20);
		upload_fmt_l.setName("upload_fmt_l");
		upload_fmt = new Cb<>(Listes.p900_browse("008", sFlt), Cb.MemeLargeur.Non);
		upload_fmt.setEdtr(new CbEdtr(upload_fmt, 1), false);
		upload_fmt.setName("UPLOAD-FMT");
	}

	@Override
	public JComponent firstField() {
		return upload_depuis_f;
	}


	@Override
	public void raz() {
		// With no previous upload in the current context, the format falls back to "1" and the
		// path to the application home.
		Tbupload_path mp = Controleur.getInstance().getCrtCtxt().lastUpload;
		String lastFormat= "1";
		String lastPath = Modele.getInstance().getGranitosHome();
		if (mp != null) {
			lastFormat = mp.getFormat();
			lastPath = mp.getLastFcPath();
		}
		upload_depuis_f.i_man_setTextOuCode(lastPath);
		upload_depuis_f.i_man_a010_setField_EtatInit();		
		upload_fmt.i_man_setTextOuCode(lastFormat);
		// The label is filled only for a non-blank format whose "008" entry exists; otherwise it
		// is cleared. With sFlt "F2" and format "1", the key read is "F21".
		if (Utils_04.isNotBlank(lastFormat)) {
			Tbtable_content tc = Listes.p901_lecture("008", sFlt + lastFormat);
			if (!tc.isVide())
				upload_fmt_l.i_man_setTextOuCode(tc.getLibAbrLngUsr());
			else
				upload_fmt_l.i_man_texteEfface();
		}
		else {
			upload_fmt_l.i_man_texteEfface();
		}
		upload_fmt_l.i_man_a010_setField_EtatInit();
	}

	@Override
	public void fonte(Font fonte) {
		upload_l_depuis_f.setFont(fonte);
		upload_depuis_f.setFont(fonte);
		upload_depuis_f.addContextMenuMouseListener(fonte);

		upload_l_fmt.setFont(fonte);
		upload_fmt.setFont(fonte);
		upload_fmt_l.setFont(fonte);
	}

	@Override
	public void largeur(int hGap, FontMetrics mtx) {
		upload_l_depuis_f.setLargeur(mtx);
		upload_depuis_f.setLargeur(mtx);
		// The path field starts one hGap after its label's fin().
		upload_depuis_f.setDebut(upload_l_depuis_f.fin() + hGap);

		upload_l_fmt.setLargeur(mtx);
		upload_fmt.setLargeur(mtx);
		upload_fmt_l.setLargeur(mtx);
		// upload_l_fmt gets a width but no start position here, unlike every other widget of the
		// row.
		upload_fmt.setDebut(upload_l_fmt.fin() + hGap);
		upload_fmt_l.setDebut(upload_fmt.fin() + hGap);
	}
	
	@Override
	public void setBounds(Contenu co) {
		co.setBounds(upload_l_depuis_f);
		co.setBounds(upload_depuis_f);
		// lgDeb is incremented between the path pair and the format group.
		co.lgDeb++;
		co.setBounds(upload_l_fmt);
		co.setBounds(upload_fmt);
		co.setBounds(upload_fmt_l);
	}

	@Override
	public void addLigExelRecopUpload(Contenu contenu) {
		contenu.add(upload_l_depuis_f);
		contenu.add(upload_depuis_f);
		contenu.add(upload_l_fmt);
		contenu.add(upload_fmt);
		contenu.add(upload_fmt_l);
	}

	@Override
	public String excelKey() {
		// Path and format code are joined with no separator; the format label text is not part of
		// the key.
		return upload_depuis_f.i_man_getCurrentText() + upload_fmt.i_man_getCurrentText();
	}


}
