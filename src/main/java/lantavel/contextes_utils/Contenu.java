/*
 * Base Swing panel for a screen's content, laid out absolutely by line: header fields first, then
 * a table container, then an optional Excel, recopy or upload line, each at a y derived from the
 * line cursor lgDeb. A sizing pass starts with resizeInutile, which skips the work when the
 * container size is unchanged and otherwise refreshes the font, metrics and spacing. Components
 * are then sized and positioned, and added to the panel only when PremierSize is OUI. Construction
 * registers focusable fields per row in nrh and must end with fini. recalcPages and pageOfIndex
 * derive page numbers from the table's visible rows minus its totals rows.
 */
package lantavel.contextes_utils;

import a_main.Controleur;
import a_main.Vue;

import a_main_02.Cb;
import a_main_02.GLabelGtf;
import a_main_02.Tf;

import b_table_02.a_tableDesc.DTb;
import b_table_02.c_vue.GTbContainer;

import torletix.LastFocusedHelper;

import telmevel.PaginablePane;

import f_utils.LigneExcelOuRecopie;
import f_utils.ListeChampsDonnees;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import melvazo.I_Manipulator;
import melvazo.NextRowHelper;

public abstract class Contenu extends JPanel {
	static final Logger logger = LogManager.getLogger(Contenu.class.getName());
	/**
	 * The width of dtMaj is derived from this pattern's length, which is 17 characters.
	 */
	public final SimpleDateFormat FORMAT_DT_MAJ = new SimpleDateFormat("dd.MM.yy HH:mm:ss");
	public final Vue vue=Vue.getInstance();
	public final List<I_Manipulator> listeChampsCles;
	public final ListeChampsDonnees listeChampsDonnees ;
	public final List<I_Manipulator> listeChampsLibCle ;
	public final NextRowHelper nrh;
	public final LastFocusedHelper lastfocusedHelper;
	public GLabelGtf l_dtMaj;
	public GLabelGtf l_persMaj;
	public GLabelGtf dtMaj;
	public GLabelGtf persMaj;
	public GTbContainer tbContainer;
	public PaginablePane granitosPaginablePane; 
	public JComponent firstToFocus;
	public LigneExcelOuRecopie lExcelOuRecop;
	
	public Font fonte;

	/**
	 * Line cursor for the layout; getYposInContainer turns it into a y, and each sizing pass
	 * resets it before placing rows downward.
	 */
	public int lgDeb  = 0;
	/**
	 * Rows reserved for the table; subclasses compute it before creContainer, which passes it to
	 * the container.
	 */
	protected int nbLignesEquivalentes16;
	/**
	 * Set to 1 by subclasses that have a totals row; it is passed to the container.
	 */
	protected int nbLigneTotal = 0;
	protected int largeurConteneur = 0;
	protected int hauteurConteneur = 0;
	
	protected FontMetrics metrics;
	protected int horizontalSpacing;
	
	public  Contenu(){
		listeChampsCles = new ArrayList<>();
		listeChampsDonnees = new ListeChampsDonnees();
		listeChampsLibCle = new ArrayList<>();
		nrh = new NextRowHelper();
		lastfocusedHelper = new LastFocusedHelper();
	}
	/**
	 * Last container size seen; zero means none yet, so the first sizing is never treated as
	 * unchanged.
	 */
	int lastLargeurContainer = 0;
	int lastHauteurContainer = 0;
	
	/**
	 * Returns true when nothing needs resizing; on false, fonte, metrics and horizontalSpacing are
	 * refreshed so the sizing code after it uses the view's current settings.
	 */
	public boolean resizeInutile() {
		largeurConteneur = vue.conteneur.getWidth();
		hauteurConteneur = vue.conteneur.getHeight();
		if (memesDimensionsContainer()) return true;
		fonte = Vue.getInstance().fonte;
		metrics = getFontMetrics(fonte);
		horizontalSpacing = vue.horizontalSpacing;
		return false;
	}
	
	
	/** Appelle nrh.fini(firstToFocus, ...).
	 * Si firstToFocus est null, il pointe sur le premier focusable.
	 */
	public void fini() {
		// Defaults focus to the first focusable registered in nrh; with none registered,
		// firstToFocus stays null.
		if (firstToFocus == null 
				&& !nrh.listeFocusables.isEmpty())	firstToFocus = nrh.listeFocusables.get(0);
		nrh.fini(firstToFocus, vue.ligneConfirme.confirme, vue.ligneConfirme.debranche, vue.ecrSuivt, vue.cleTsu);
	}


	/**
	 * Dimensionne les colonnes de la table 
	 * et redimensionne le container.
	 * 
	 * @param pgtable 
	 */
	public void sizeContenuTable(DTb pgtable) {
		// Filter rows use the field height, while main and totals rows are two pixels taller.
		int hauteurTf =(int) vue.hauteurTf;
		tbContainer.granitostablefiltre.setRowHeight(hauteurTf);
		tbContainer.granitostable.setRowHeight(hauteurTf+2);
		tbContainer.granitostableTotal.setRowHeight(hauteurTf+2);
		
		// redim returns the width the table wants; the F10 and F11 indicators are shown or blanked
		// from the table right after.
		int largeurTable = tbContainer.granitostable.redim(pgtable, fonte, largeurConteneur);
		if (tbContainer.granitostable.afficheF10()) { vue.pf10_affiche();
		} else { vue.pf10_Blanc(); }
		if (tbContainer.granitostable.afficheF11()) { vue.pf11_affiche();
		} else { vue.pf11_Blanc(); }
		tbContainer.granitostablefiltre.redim(pgtable, fonte, largeurConteneur);
		tbContainer.granitostableTotal.redim(pgtable, fonte, largeurConteneur);
		// Clamped to the container, e.g. a 900-pixel table in an 800-pixel container gets 800.
		int newLargeur = Math.min(largeurTable,largeurConteneur);
		
		lgDeb++;
		tbContainer.setPrefer(newLargeur);
		
		int hauteurContainer = tbContainer.getHauteurContainer(pgtable,fonte,nbLignesEquivalentes16,hauteurTf + 2);
		
		tbContainer.setBounds(0, getYposInContainer(lgDeb), newLargeur, hauteurContainer );
	}


	public void initDim() {
		lastLargeurContainer = 0;
		lastHauteurContainer = 0;
		
	}


	
	public PaginablePane getGranitosScrollPane() {
		return granitosPaginablePane;
	}

	/**
	 * Positionne l'indicateur de page si le nombre de lignes dépasse la hauteur visible.
	 */
	synchronized public void recalcPages() {
		if (tbContainer == null) {
			return;
		}
 		int indFirst = tbContainer.granitostable.getRowAtTop().rowTop;
		
		// Rows per page exclude totals rows, e.g. 12 visible rows with 2 totals give 10.
		int nbMaxLines = tbContainer.numberOfVisibleRows-tbContainer.numberOfTotal;
		int nbPages = (int) Math.ceil((double)tbContainer.granitostable.getRowCount() / (tbContainer.numberOfVisibleRows-tbContainer.numberOfTotal));
		int currentPage;
		// With 10 rows per page and 35 rows, nbPages is 4; a top row of 25 reaches the end, so the
		// page is 4, while a top row of 12 gives ceil(21/10) = 3.
		if ((indFirst + nbMaxLines) >= tbContainer.granitostable.getRowCount()) {
							currentPage = nbPages;
		} else {
			currentPage = (int) Math.ceil(((double) (indFirst  + nbMaxLines -1)) /(nbMaxLines));
		}
		vue.setPageSur(currentPage,nbPages, tbContainer.granitostable.getRowCount(), vue.getToolTipTextFkeysTables());
	}

	
	/** numero de page
	 * @param index
	 * @return
	 */
	public int pageOfIndex(int index) {
		
		int nbMaxLines = tbContainer.numberOfVisibleRows-tbContainer.numberOfTotal;
		// With 10 rows per page, index 10 gives page 1, index 11 gives page 2 and index 0 gives 0.
		return  (int) Math.ceil(((double) index) /(nbMaxLines));
		
	}

	/**
	 * When the size differs, records it and resizes this panel to fill the container; a width or
	 * height of zero is never treated as unchanged.
	 */
	public boolean memesDimensionsContainer() {
		int pLargeurConteneur = vue.conteneur.getWidth();
		int pHauteurConteneur = vue.conteneur.getHeight();
		// Prend en compte que si ce ne sont pas les premières dimensions
		if (lastLargeurContainer > 0 && lastHauteurContainer > 0 
				&& lastLargeurContainer == pLargeurConteneur
				&& lastHauteurContainer == pHauteurConteneur) {
			return true;
		}
		// met à jour les valeurs
		lastLargeurContainer = pLargeurConteneur;
		lastHauteurContainer = pHauteurConteneur;
		
		// met à jour les dimensions du panel courant avec celle du container
		this.setBounds(0, 0, vue.conteneur.getWidth() , vue.conteneur.getHeight()) ;
		return false;
	}

	
	public abstract void sizeContenu(PremierSize premier);
	
	
	
	/**
	 * OUI marks the first sizing pass, the only one that adds components; later passes only
	 * refresh fonts and bounds.
	 */
	public enum PremierSize {OUI, NON};
	
	public int getYposInContainer(int ligneOnScreen) {
		if (ligneOnScreen < 4) {
			String msg = "ligne ne peut être inférieur à 4";
			logger.info(msg);
			throw new RuntimeException(msg);
		}
		ligneOnScreen = ligneOnScreen -4;
		double ret = ligneOnScreen * (vue.hauteurTf + vue.interligne);
		return (int)ret;
	}
	
	/** Positionne le composant sur la ligne lgDeb du container (getYposInContainer).
	 * La hauteur est réduite de 1 pour les Cb.
	 * @param comp
	 */
	public void setBounds(I_Manipulator comp) {
		int i = 0;
		if (comp instanceof Cb) {
			i=1;
		}
		comp.setBounds(comp.i_man_debut(),getYposInContainer(lgDeb), comp.i_man_largeur(),(int) vue.hauteurTf-i);
		
	}
	
	/** Sans ligne Excel, recopie ou upload. */
	protected void sizeContenuContainerSansAutre(DTb dtb,
			PremierSize premier) {
		sizeContenuContainerSansAutre(dtb,premier,false);
	}

	/**
	 * utilise sizeContenuTable(dtb);
	 * @param dtb
	 * @param premier
	 * @param typTrnExcelOuRecopie
	 */
	protected void sizeContenuContainerSansAutre(DTb dtb, PremierSize premier,boolean typTrnExcelOuRecopie) {
		logger.info("sizeContenu");
		// Returns early when the container size is unchanged, leaving the layout as it is.
		if (resizeInutile()) return;
		
		this.tbContainer.granitostablefiltre.getTableHeader().setFont(fonte);

		if (typTrnExcelOuRecopie) {
			lExcelOuRecop.fonte(fonte);
		}
		
		lgDeb = 3;
		
		
		sizeContenuTable(dtb);
		// Must follow sizeContenuTable, since setB moves lgDeb past the table rows.
		setB(typTrnExcelOuRecopie);
		
		if (premier == PremierSize.OUI) {
			this.add(tbContainer);
			if (typTrnExcelOuRecopie) {
				lExcelOuRecop.addLigExelRecopUpload(this);
			}
		}
		
	}

	/** Dimensionne le pager et l'ajoute au premier passage. */
	public void paginable(PremierSize premier) {
		// Pager text is three quarters of the screen font, e.g. 16 becomes 12.
		Font fonto = fonte.deriveFont(((float)(fonte.getSize() * 0.75)));
		granitosPaginablePane.setFont(fonto);
		granitosPaginablePane.addContextMenuMouseListener(fonto);
		// The pager covers the whole container.
		granitosPaginablePane.setBounds(0, 0, largeurConteneur, hauteurConteneur) ;
		granitosPaginablePane.redimTexte(largeurConteneur);
		if (premier == PremierSize.OUI) {
			this.add(granitosPaginablePane);
		}
	}
	
	/** Crée le container de la table,
	 *  avec ou sans ligne Excel, recopie ou upload.
	 *  
	 * @param typeTrnExcelOuRecopie
	 */
	public void creContainer(boolean typeTrnExcelOuRecopie, String mode,DTb dtb ) {
		// When true, lExcelOuRecop must already be set, because its first field is passed to the
		// container; otherwise the view's confirm-line debranche component is passed instead.
		if (typeTrnExcelOuRecopie) {
			 tbContainer = new GTbContainer(dtb ,
					 new ArrayList<>(), nbLignesEquivalentes16, nbLigneTotal,
					 lExcelOuRecop.firstField(), Vue.getInstance().getConfirme(), mode);			
		} else {
			 tbContainer = new GTbContainer(dtb ,
					 new ArrayList<>(),nbLignesEquivalentes16, nbLigneTotal,
					 Vue.getInstance().getConfirme(), Vue.getInstance().ligneConfirme.debranche, mode);
		}
		
	}
	
	/**
	 * The timestamp_ steps depend on each other: 02 to 04 use the fields created here, 03 needs
	 * metrics, and 04 uses the debut values that 03 sets.
	 */
	public void timestamp_01_Create() {
	
		l_dtMaj = new GLabelGtf(vue.sDtMaj);
		l_dtMaj.setName("lb_18_dtMaj");
		dtMaj = new GLabelGtf(FORMAT_DT_MAJ.toPattern().length(),Tf.COLOR_JTF_UNEDITABLE);
		dtMaj.setName("DT-MAJ");
		l_persMaj = new GLabelGtf(vue.sPersMaj);
		l_persMaj.setName("lb_20_persMaj");
		persMaj = new GLabelGtf(3,Tf.COLOR_JTF_UNEDITABLE);
		persMaj.setName("PERS-MAJ");
		
		// Clicking the user value or its label sends persMaj's text with the code ILUT to the
		// current context.
		persMaj.addMouseListener(new MouseAdapter(){

			public void mouseClicked(MouseEvent me) {
				Controleur.getInstance().getCrtCtxt().clicDebranche("ILUT", 
						persMaj.i_man_getCurrentText(), me, persMaj);
				
			}
		});
		l_persMaj.addMouseListener(new MouseAdapter(){

			public void mouseClicked(MouseEvent me) {
				Controleur.getInstance().getCrtCtxt().clicDebranche("ILUT", 
						persMaj.i_man_getCurrentText(), me, l_persMaj);
				
			}
		});
	}
	public void timestamp_02_Fonte() {
		l_dtMaj.setFontEtListener(fonte);
		dtMaj.setFontEtListener(fonte);
		l_persMaj.setFontEtListener(fonte);
		persMaj.setFontEtListener(fonte);
	}
	public void timestamp_03_Dimensions() {
		l_dtMaj.setLargeur(metrics);
		dtMaj.setLargeur(metrics);
		l_persMaj.setLargeur(metrics);
		persMaj.setLargeur(metrics);
		
		// The fields chain left to right, each starting after the previous one plus
		// horizontalSpacing.
		dtMaj.debut = l_dtMaj.largeur + horizontalSpacing;
		l_persMaj.debut = dtMaj.debut + dtMaj.largeur + horizontalSpacing;
		persMaj.debut = l_persMaj.fin() + horizontalSpacing;
	}
	
	public void timestamp_04_Bounds(Contenu.PremierSize oui) {
		setBounds(l_dtMaj);
		setBounds(dtMaj);
		setBounds(l_persMaj);
		setBounds(persMaj);
		// Adds only on the first pass, so repeated sizing does not add the fields again.
		if (oui == Contenu.PremierSize.OUI) {
			this.add(l_dtMaj);
			this.add(dtMaj);
			this.add(l_persMaj);
			this.add(persMaj);
		}
		
	}
	
	/** Suppose que nrh initialisé.
	 * @param l
	 * @param typTrn
	 */
	public void ajoute(int l, String typTrn) {
		// U puts its two fields on lines l and l+1; Z and X each put three fields on line l; any
		// other value adds nothing.
		switch (typTrn) {
			case "U" :
				nrh.ajoute(l, lExcelOuRecop.upload_depuis_f);
				nrh.ajoute(l + 1, lExcelOuRecop.upload_fmt);
				return;
			case "Z" :
				nrh.ajoute(l, lExcelOuRecop.recop_envDest);
				nrh.ajoute(l, lExcelOuRecop.recop_site);
				nrh.ajoute(l, lExcelOuRecop.recop_cryptage);
				return;
			case "X" :
				nrh.ajoute(l, lExcelOuRecop.excel_titre);
				nrh.ajoute(l, lExcelOuRecop.excel_mailOn);
				nrh.ajoute(l, lExcelOuRecop.excel_typ);				
				

		}
		
	}
	
	/**
	Positionne bounds dans le container pour un panel recopie ou upload */
	public void setB(boolean typeTrnExcelOuRecopie) {
		if (typeTrnExcelOuRecopie) {
			// Moves lgDeb past the table's rows before lExcelOuRecop lays itself out against this
			// panel.
			lgDeb += nbLignesEquivalentes16;
			lExcelOuRecop.largeur(horizontalSpacing, metrics);
			
			lExcelOuRecop.setBounds(this);
		}
	}
}
