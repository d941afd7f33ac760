package lantavel.contextes_utils;

import a_main_02.Cb;
import a_main_02.CbEdtr;
import a_main_02.GLabelGtf;

import a_main_03.DbManager;
import a_main_03.Listes;

import b_table_02.b_row.Row;

import entit.Tbvaleur;

import java.awt.Font;
import java.util.ArrayList;

public class PnlIsin extends Contenu {
	// Le label ISIN
	public final GLabelGtf lb_01_isin;
	// Le combo box ISIN.
	public final Cb<Tbvaleur> cb_02_no_isin;
	// Le libellé de l'ISIN
	public final GLabelGtf lb_05_no_isin_l;
	Contexte ctxt;
	private final boolean etIsin;

	public PnlIsin(Contexte pCtxt, Row flt, boolean pEtIsin, String lIsin) {
		super();
		ctxt = pCtxt;
		setLayout(null);
		etIsin = pEtIsin;
		// Table rows start from DbManager.nbLignes21 minus 4 header lines and 1 more; the context
		// may then lower the count to make room for its bottom line, returning the new count
		// together with lExcelOuRecop.
		nbLignesEquivalentes16= DbManager.nbLignes21 - 4 - 1;
		Contexte.PnlBasRet ret = pCtxt.P010_pnl_bas_excel_upload_recopie(nbLignesEquivalentes16);
		nbLignesEquivalentes16 = ret.lign;
		lExcelOuRecop=ret.ler ;
		
		lb_01_isin = new GLabelGtf(lIsin);
		lb_01_isin.setName("lb_01_isin");
		
		cb_02_no_isin = new Cb<Tbvaleur>(new ArrayList(Listes.M_TBVALEUR.values()) ,Cb.MemeLargeur.Non);
		cb_02_no_isin.setName("cb_02_no_isin");
		cb_02_no_isin.setEdtr(new CbEdtr(cb_02_no_isin, 12),true);

		lb_05_no_isin_l = new GLabelGtf(46);
		lb_05_no_isin_l.setName("lb_05_no_isin_l");
		super.creContainer(pCtxt.TYP_TRN_EXCEL_OU_RECOPIER_OU_UPLOAD(),pCtxt.trn.getMode(),pCtxt.dtb);
		tbContainer.granitostablemodelfiltre.addGRow(flt);

		// Constantes de lignes.
		if (pEtIsin) {
			nrh.ajoute(1, cb_02_no_isin);
		}
		nrh.ajoute(2, tbContainer.granitostablefiltre);
		nrh.ajoute(3, tbContainer.granitostable);
		super.ajoute(4, pCtxt.trn.getMode());
		super.fini( );
	}

	
	public void sizeContenu(Contenu.PremierSize premier) {
		logger.info("sizeContenu");
		if (resizeInutile()) return;
		
		lb_01_isin.setFont(fonte);
		cb_02_no_isin.setFont(fonte);
		lb_05_no_isin_l.setFont(fonte.deriveFont(Font.BOLD));
		this.tbContainer.granitostablefiltre.getTableHeader().setFont(fonte);

		if (ctxt.TYP_TRN_EXCEL_OU_RECOPIER_OU_UPLOAD()) {
			lExcelOuRecop.fonte(fonte);
		}
		
		lgDeb = 4;
		
		lb_01_isin.setLargeur(metrics);
		cb_02_no_isin.setLargeur(metrics);
		lb_05_no_isin_l.setLargeur(metrics);
		
		cb_02_no_isin.debut = lb_01_isin.largeur + horizontalSpacing;
		lb_05_no_isin_l.debut = cb_02_no_isin.fin() + horizontalSpacing;
		
		setBounds(lb_01_isin);
		setBounds(cb_02_no_isin);
		setBounds(lb_05_no_isin_l);
		
		super.sizeContenuTable(ctxt.dtb);
		super.setB(ctxt.TYP_TRN_EXCEL_OU_RECOPIER_OU_UPLOAD());
		
		if (premier == Contenu.PremierSize.OUI) {
			// The ISIN fields are sized and positioned on every pass but added only when etIsin is
			// set.
			if (this.etIsin) {
				this.add(lb_01_isin);
				this.add(cb_02_no_isin);
				this.add(lb_05_no_isin_l);
			}
			this.add(tbContainer);
			if (ctxt.TYP_TRN_EXCEL_OU_RECOPIER_OU_UPLOAD()) {
				lExcelOuRecop.addLigExelRecopUpload(this);
			}
	
		}

	}
	
	
}
