package lantavel.contextes_utils;

import a_main_02.Cb;
import a_main_02.CbEdtr;
import a_main_02.GLabelGtf;

import a_main_03.DbManager;
import a_main_03.Listes;

import b_table_02.b_row.Row;

import entit.Tbpers_021_cli;

import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

public class PnlNoCli extends Contenu {
	// Le label n° de client
	public final GLabelGtf l_no_cli;
	// Le combo box n° de Client.
	public final Cb<Tbpers_021_cli> no_cli;
	// Le label du tri
	public final GLabelGtf l_tri;
	// Le combo box du tri.
	public final Cb tri;
	
	// Le label n° compte Espèce ou Devise
	public final GLabelGtf no_cpte_dev_l ;
	// Le libellé du client
	public final GLabelGtf no_cli_l ;
	Contexte ctxt;

	/**
	 * Extra header lines; they reduce the table's row count and push the table down by the same
	 * amount.
	 */
	int ligneSup; 

	public PnlNoCli(
			Contexte lCtxt, Row flt,  int lLigneSup, 
			String lClient, String lTri) {
		this( lCtxt, flt, null, lLigneSup, lClient, lTri);
	}

	public PnlNoCli(
			Contexte lCtxt, Row flt, Row tot,  int lLigneSup, 
			String lClient, String lTri) {
		super();
		// A totals row sets nbLigneTotal to 1, which is passed to the container, and the row
		// itself is added to the totals model below.
		if (tot != null) {
			nbLigneTotal = 1;
		}
		if (lTri == null) lTri = "";
		ligneSup = lLigneSup;
		ctxt=lCtxt;
		setLayout(null);
		// E.g. with lLigneSup 1, the table gets one row fewer than with 0, before the context's
		// own adjustment.
		nbLignesEquivalentes16 = DbManager.nbLignes21-4-1-lLigneSup;  
		Contexte.PnlBasRet ret = lCtxt.P010_pnl_bas_excel_upload_recopie(nbLignesEquivalentes16);
		nbLignesEquivalentes16 = ret.lign;
		lExcelOuRecop=ret.ler ;
		
		l_no_cli = new GLabelGtf(lClient);
		l_no_cli.setName("l_no_cli");
		
		no_cli = new Cb<Tbpers_021_cli>(Listes.L_TBCLI ,Cb.MemeLargeur.Non);// Rows de clients
		no_cli.setName("no_client");
		no_cli.setEdtr(new CbEdtr(no_cli, Tbpers_021_cli.lg_no_cli), true);
		
		l_tri = new GLabelGtf(lTri);
		l_tri.setName("l_tri");
		tri = new Cb(Listes.p900_browse("008","ILMEA"),Cb.MemeLargeur.Non);
		tri.setName("tri");
		tri.setEdtr(new CbEdtr(tri, 1), true);
		
		no_cpte_dev_l = new GLabelGtf(3);
		no_cpte_dev_l.setName("no_cpte_dev_l");
		
		no_cli_l = new GLabelGtf(40);
		no_cli_l.setName("no_cli_l");
		
		super.creContainer(lCtxt.TYP_TRN_EXCEL_OU_RECOPIER_OU_UPLOAD(),lCtxt.trn.getMode(),lCtxt.dtb);
		
		tbContainer.granitostablemodelfiltre.addGRow(flt);
		if (tot != null) {	tbContainer.granitostablemodeltotal.addGRow(tot);
		}
	}
	
	
	public void addNoCli() {
		this.addNoCliEtAutres(new ArrayList<JComponent>(),new ArrayList<JComponent>());
	}

	public void addNoCliEtAutres(List<JComponent> listeL1) {
		this.addNoCliEtAutres(listeL1,new ArrayList<JComponent>());
	}
	
	public void addNoCliEtAutres(List<JComponent> listeL1, List<JComponent> listeL2) {
		// Constantes de lignes.
		nrh.ajoute(1, no_cli);
		for (JComponent co : listeL1) {
			nrh.ajoute(1, co);
		}
		nrh.ajoute(1, tri);
		for (JComponent co : listeL2) {
			nrh.ajoute(2, co);
		}
		nrh.ajoute(3, tbContainer.granitostablefiltre);
		nrh.ajoute(4, tbContainer.granitostable);
		super.ajoute(5, ctxt.trn.getMode());
		super.fini( );
	}
	
	public void sizeContenu(Contenu.PremierSize premier) {
		logger.info("sizeContenu");
		if (resizeInutile()) return;
		
		l_no_cli.setFont(fonte);
		no_cli.setFont(fonte);
		no_cpte_dev_l.setFont(fonte);
		no_cli_l.setFont(fonte.deriveFont(Font.BOLD));
		// l_tri and tri get their font and width here, but this method neither positions nor adds
		// them.
		l_tri.setFont(fonte);
		tri.setFont(fonte);
		
		this.tbContainer.granitostablefiltre.getTableHeader().setFont(fonte);

		if (ctxt.TYP_TRN_EXCEL_OU_RECOPIER_OU_UPLOAD()) {
			lExcelOuRecop.fonte(fonte);
		}
		
		lgDeb = 4;
		
		l_no_cli.setLargeur(metrics);
		no_cli.setLargeur(metrics);
		no_cpte_dev_l.setLargeur(metrics);
		no_cli_l.setLargeur(metrics);
		l_tri.setLargeur(metrics);
		tri.setLargeur(metrics);
		
		no_cli.debut = l_no_cli.largeur + horizontalSpacing;
		no_cli_l.debut = no_cli.fin() + horizontalSpacing;
		
		setBounds(l_no_cli);
		setBounds(no_cli);
		// no_cpte_dev_l is positioned here but not added in this method.
		setBounds(no_cpte_dev_l);
		setBounds(no_cli_l);
		
		lgDeb = lgDeb + ligneSup;
		
		super.sizeContenuTable(ctxt.dtb);
		super.setB(ctxt.TYP_TRN_EXCEL_OU_RECOPIER_OU_UPLOAD());
		
		if (premier == Contenu.PremierSize.OUI) {
			this.add(l_no_cli);
			this.add(no_cli);
			this.add(no_cli_l);
			this.add(tbContainer);
			
			if (ctxt.TYP_TRN_EXCEL_OU_RECOPIER_OU_UPLOAD()) {
				lExcelOuRecop.addLigExelRecopUpload(this);
			}
		}
	}
}
