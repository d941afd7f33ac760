/*
 * Option row holding a destination environment combo, a destination site combo and an encryption
 * combo read by crypter(), with labels for environment and encryption only. The environment
 * choices come from a DbConnect built for the current database and the local host address. raz
 * restores the defaults, fonte and largeur size the widgets, setBounds and addLigExelRecopUpload
 * place them, and excelKey joins their texts.
 */
package f_utils;

import a_main.Controleur;
import a_main.Modele;

import a_main_02.Cb;
import a_main_02.CbEdtr;
import a_main_02.GLabelGtf;

import a_main_03.Listes;

import lantavel.contextes_utils.Contenu;

import quatelin.DbConnect;

import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.JComponent;

public class LigneRecopie extends LigneExcelOuRecopie {
	public static String s_recopier;
	public static String s_cryptage;

	public LigneRecopie() {
		super();
		recop_l_envDest = new GLabelGtf(s_recopier);
		recop_l_envDest.setName("recop_l_envDest");
		// Kept in the inherited dbConnect field because raz reads its first entry as the default
		// environment.
		dbConnect = new DbConnect(Modele.getInstance().dbManager.getDbEnum(), Controleur.getInstance().systemInfos.mac.getLocalHostAdress());
		recop_envDest = new Cb<>(dbConnect);
		recop_envDest.setName("RECOP-ENV-DEST");
		recop_l_cryptage = new GLabelGtf(s_cryptage);
		recop_l_cryptage.setName("recop_l_cryptage");
		recop_cryptage = new Cb<>(
				Listes.p900_browse("102", Controleur.getInstance().systemInfos.utilisateur.getLng()),	Cb.MemeLargeur.Non);
		recop_cryptage.setEdtr(new CbEdtr(recop_cryptage, 1), false);
		recop_cryptage.setName("RECOP-CRYPTER");
		// Site choices come from Listes.L_SITES_AUTR.
		recop_site = new Cb<>(Listes.L_SITES_AUTR, Cb.MemeLargeur.Non);
		recop_site.setEdtr(new CbEdtr(recop_site, 3), true);
		recop_site.setName("RECOP-SITE-DEST");
	}

	@Override
	public JComponent firstField() {
		return recop_cryptage;
	}

	@Override
	public void fonte(Font fonte) {
		recop_l_envDest.setFont(fonte);
		recop_envDest.setFont(fonte);
		recop_l_cryptage.setFont(fonte);
		recop_site.setFont(fonte);
		recop_cryptage.setFont(fonte);
		// Only the environment combo gets the context menu listener.
		recop_envDest.addContextMenuMouseListener(fonte);
	}

	@Override
	public void largeur(int hGap, FontMetrics mtx) {
		// Left to right: env label, env combo, site combo, encryption label, encryption combo,
		// each one hGap after the previous fin(). With hGap 4 and the env combo ending at 200, the
		// site combo starts at 204.
		recop_l_envDest.setLargeur(mtx);
		recop_envDest.setLargeur(mtx);
		recop_l_cryptage.setLargeur(mtx);
		recop_cryptage.setLargeur(mtx);
		recop_site.setLargeur(mtx);
		recop_envDest.setDebut(recop_l_envDest.fin() + hGap);
		recop_site.setDebut(recop_envDest.fin() + hGap);
		recop_l_cryptage.setDebut(recop_site.fin() + hGap);
		recop_cryptage.setDebut(recop_l_cryptage.fin() + hGap);
	}

	@Override
	public void raz() {
		// get(0) needs DbConnect to hold at least one entry. The site falls back to the current
		// site number and encryption to the user's "n" code.
		recop_envDest.i_man_setTextOuCode(dbConnect.get(0).getCodeForCombo());
		recop_envDest.i_man_a010_setField_EtatInit();
		recop_site.i_man_setTextOuCode(Controleur.getInstance().systemInfos.site.getNumero());
		recop_site.i_man_a010_setField_EtatInit();
		recop_cryptage.i_man_setTextOuCode(Controleur.getInstance().systemInfos.onUser.n);
		recop_cryptage.i_man_a010_setField_EtatInit();
	}
	@Override
	public void setBounds(Contenu co) {
		// Same order as addLigExelRecopUpload.
		co.setBounds(recop_l_envDest);
		co.setBounds(recop_envDest);
		co.setBounds(recop_l_cryptage);
		co.setBounds(recop_site);
		co.setBounds(recop_cryptage);
	}

	@Override
	public void addLigExelRecopUpload(Contenu contenu) {
		contenu.add(recop_l_envDest);
		contenu.add(recop_envDest);
		contenu.add(recop_l_cryptage);
		contenu.add(recop_site);
		contenu.add(recop_cryptage);
	}

	@Override
	public String excelKey() {
		// Joined with no separator, in the order environment, site, encryption.
		return recop_envDest.i_man_getCurrentText() + recop_site.i_man_getCurrentText()
				+ recop_cryptage.i_man_getCurrentText();
	}

}
