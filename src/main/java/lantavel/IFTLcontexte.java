/*
 * Shows, for one table code and an optional filter, which of 20 positions in each of 5 columns are
 * covered by description rows read from the database, painting each covered cell red and each
 * uncovered one green. IFTLa lays out a header line holding the table code, the filter and the
 * table's label. IFTLn1 adds a line of position marks and, under it, a 5 by 20 grid of read-only
 * one-character cells. The outer class drives the screen through its P-methods: P010valDefCles
 * seeds the header from cleTsu once, P120quickCleIsOK checks the table code and the filter length,
 * P400_lireDb fills lu with matching rows and P401_lireDbToPnl colours the grid from lu, so
 * P401_lireDbToPnl relies on P400_lireDb having run first. P600_keyFor turns the header back into
 * a padded key for a fixed set of follow-up transactions.
 */
package lantavel;

import a04_main.Utils_04;

import a_main.Modele;
import a_main.Traitement;

import a_main_02.GLabelGtf;
import a_main_02.GLabelHtml;
import a_main_02.TfAvecUpDown;

import a_main_03.DbManager;
import a_main_03.Enms;
import a_main_03.Listes;

import lantavel.contextes_utils.Contenu;
import lantavel.contextes_utils.Contexte;

import torletix.RequestFocusListener;

import brivelio.W_41_Lire_Db;

import entit.Tbtable;
import entit.Tbtable_desc;
import entit.complexe.debranch.Debranche;

import helpers.Labels;

import java.awt.Color;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/*
 * Pour une TABLE, retourne les éventuelles descriptions d'une TABLE de description :
 * les positions (colonnes 1 à 5, positions 1 à 20) couvertes par une description sont en rouge.
 */

public class IFTLcontexte extends ZContexteAdapter {
	/**
	 * Holds the same text as the "IFTL" case in P600_keyFor's switch, where the literal is written
	 * out rather than this constant.
	 */
	public static final String IFTL = "IFTL";

	/**
	 * Shared by the panel's sizeContenu, which logs each call, and by P400_lireDb, which logs a
	 * failed query.
	 */
	private static final Logger logger = LogManager.getLogger(IFTLcontexte.class.getName());
	/**
	 * The single content panel, built in the constructor after labels is set; every P-method reads
	 * or writes the header fields and grid cells through this reference.
	 */
	final IFTLn1 panel1;
	/**
	 * Description rows from the last P400_lireDb query; setCouleur scans the whole list for each
	 * of the 100 grid cells, so it must hold a list by the time P401_lireDbToPnl runs, and an
	 * empty list leaves every cell green.
	 */
	List<Tbtable_desc> lu;

	/**
	 * Header part of the panel: it builds the table code, filter and label fields and chains them
	 * horizontally in sizeCont, leaving the vertical placement and the adding of components to the
	 * subclass.
	 */
	public abstract class IFTLa extends Contenu {
		/**
		 * Highest usable layout row, recomputed in sizeCont as DbManager.nbLignes21 - 1; each row
		 * step in IFTLn1.sizeContenu throws "trop de lignes" once lgDeb reaches it.
		 */
		protected int lastLine;

		/**
		 * Header caption built from labels entry 1; its current text is also put in the ET003
		 * message of P120quickCleIsOK.
		 */
		GLabelHtml l_table_id_filtre;
		/**
		 * Table code field, 3 wide, matching the 3-character slice P010valDefCles takes from
		 * cleTsu and the 3-character pad P600_keyFor applies; it is not editable, so its text
		 * comes from P010valDefCles.
		 */
		TfAvecUpDown table_id;
		/**
		 * Filter field, 10 wide, matching the 10 used by P010valDefCles and P600_keyFor;
		 * P120quickCleIsOK rejects a filter longer than the looked-up table's key length.
		 */
		TfAvecUpDown filtre;
		/**
		 * Shows the label of the table found by P120quickCleIsOK, and is emptied when the code is
		 * not found.
		 */
		GLabelGtf table_id_l;

		/**
		 * Builds the four header components; it reads labels, so the outer constructor must assign
		 * labels before this panel is created.
		 */
		public IFTLa() {
			// With no layout manager nothing is placed on its own, so every component depends on
			// sizeContenu computing its debut and calling setBounds for it.
			setLayout(null);
			l_table_id_filtre = new GLabelHtml(labels.getTxt(1));
			l_table_id_filtre.setName("l_table_id_filtre");
			table_id = new TfAvecUpDown(3);
			table_id.setEditable(false);
			table_id.setName("table_id");
			table_id_l = new GLabelGtf(40);
			table_id_l.setEditable(false);
			table_id_l.setName("table_id_l");
			filtre = new TfAvecUpDown(10);
			filtre.setEditable(false);
			filtre.setName("filtre");
		}

		/**
		 * Called by IFTLn1.sizeContenu at the start of each pass that is not skipped; it handles
		 * only the header's fonts, widths and horizontal chain and resets the row counters.
		 */
		protected void sizeCont() {
			l_table_id_filtre.setFont(fonte);
			table_id.setFontEtListener(fonte);
			table_id_l.setFont(fonte);
			filtre.setFontEtListener(fonte);
			// Starts the row counter at 4; IFTLn1.sizeContenu increments it before placing the
			// header, so the header lands on layout row 5 and each pass recounts from the same
			// start.
			lgDeb = 4;

			// Example: with nbLignes21 at 20, lastLine is 19, and the layout rows 5 to 12 used by
			// the header, the marks and the grid all pass their checks.
			lastLine = DbManager.nbLignes21 - 1;

			// Widths are set on every header component before the debut chain below reads fin()
			// from them.
			l_table_id_filtre.setLargeur(metrics);
			table_id.setLargeur(metrics);
			filtre.setLargeur(metrics);
			table_id_l.setLargeur(metrics);

			// Chains left to right with horizontalSpacing between neighbours: caption, table code,
			// filter, then the table's label, so the filter sits between the code and its label.
			table_id.debut = l_table_id_filtre.fin() + horizontalSpacing;
			filtre.debut = table_id.fin() + horizontalSpacing;
			table_id_l.debut = filtre.fin() + horizontalSpacing;

		}
	}

	// =====================================================================
	public class IFTLn1 extends IFTLa {
		// règle des positions
		final TfAvecUpDown regle_01_l;
		/**
		 * The regle cells form a line of 20 one-character marks placed over the grid's 20
		 * positions; their texts are fixed in the constructor and setCouleur is not applied to
		 * them.
		 */
		final TfAvecUpDown regle_02_l;
		final TfAvecUpDown regle_03_l;
		final TfAvecUpDown regle_04_l;
		final TfAvecUpDown regle_05_l;
		final TfAvecUpDown regle_06_l;
		final TfAvecUpDown regle_07_l;
		final TfAvecUpDown regle_08_l;
		final TfAvecUpDown regle_09_l;
		final TfAvecUpDown regle_10_l;
		final TfAvecUpDown regle_11_l;
		final TfAvecUpDown regle_12_l;
		final TfAvecUpDown regle_13_l;
		final TfAvecUpDown regle_14_l;
		final TfAvecUpDown regle_15_l;
		final TfAvecUpDown regle_16_l;
		final TfAvecUpDown regle_17_l;
		final TfAvecUpDown regle_18_l;
		final TfAvecUpDown regle_19_l;
		final TfAvecUpDown regle_20_l;
		// libellés des colonnes
		final GLabelHtml l_value_1;
		/**
		 * Captions for the five grid lines, built from labels entries 5, 10, 15, 20 and 25; only
		 * l_value_1's end is used to fix where position 1 starts, for the marks and for all five
		 * lines.
		 */
		final GLabelHtml l_value_2;
		final GLabelHtml l_value_3;
		final GLabelHtml l_value_4;
		final GLabelHtml l_value_5;
		// une case par colonne et par position
		final TfAvecUpDown value_1_01_l;
		/**
		 * Grid cells named value_<column>_<position>_l, 5 columns by 20 positions;
		 * P401_lireDbToPnl passes each one to setCouleur with its column as a string from "1" to
		 * "5" and its position as a number from 1 to 20.
		 */
		final TfAvecUpDown value_1_02_l;
		final TfAvecUpDown value_1_03_l;
		final TfAvecUpDown value_1_04_l;
		final TfAvecUpDown value_1_05_l;
		final TfAvecUpDown value_1_06_l;
		final TfAvecUpDown value_1_07_l;
		final TfAvecUpDown value_1_08_l;
		final TfAvecUpDown value_1_09_l;
		final TfAvecUpDown value_1_10_l;
		final TfAvecUpDown value_1_11_l;
		final TfAvecUpDown value_1_12_l;
		final TfAvecUpDown value_1_13_l;
		final TfAvecUpDown value_1_14_l;
		final TfAvecUpDown value_1_15_l;
		final TfAvecUpDown value_1_16_l;
		final TfAvecUpDown value_1_17_l;
		final TfAvecUpDown value_1_18_l;
		final TfAvecUpDown value_1_19_l;
		final TfAvecUpDown value_1_20_l;

		final TfAvecUpDown value_2_01_l;
		final TfAvecUpDown value_2_02_l;
		final TfAvecUpDown value_2_03_l;
		final TfAvecUpDown value_2_04_l;
		final TfAvecUpDown value_2_05_l;
		final TfAvecUpDown value_2_06_l;
		final TfAvecUpDown value_2_07_l;
		final TfAvecUpDown value_2_08_l;
		final TfAvecUpDown value_2_09_l;
		final TfAvecUpDown value_2_10_l;
		final TfAvecUpDown value_2_11_l;
		final TfAvecUpDown value_2_12_l;
		final TfAvecUpDown value_2_13_l;
		final TfAvecUpDown value_2_14_l;
		final TfAvecUpDown value_2_15_l;
		final TfAvecUpDown value_2_16_l;
		final TfAvecUpDown value_2_17_l;
		final TfAvecUpDown value_2_18_l;
		final TfAvecUpDown value_2_19_l;
		final TfAvecUpDown value_2_20_l;

		final TfAvecUpDown value_3_01_l;
		final TfAvecUpDown value_3_02_l;
		final TfAvecUpDown value_3_03_l;
		final TfAvecUpDown value_3_04_l;
		final TfAvecUpDown value_3_05_l;
		final TfAvecUpDown value_3_06_l;
		final TfAvecUpDown value_3_07_l;
		final TfAvecUpDown value_3_08_l;
		final TfAvecUpDown value_3_09_l;
		final TfAvecUpDown value_3_10_l;
		final TfAvecUpDown value_3_11_l;
		final TfAvecUpDown value_3_12_l;
		final TfAvecUpDown value_3_13_l;
		final TfAvecUpDown value_3_14_l;
		final TfAvecUpDown value_3_15_l;
		final TfAvecUpDown value_3_16_l;
		final TfAvecUpDown value_3_17_l;
		final TfAvecUpDown value_3_18_l;
		final TfAvecUpDown value_3_19_l;
		final TfAvecUpDown value_3_20_l;

		final TfAvecUpDown value_4_01_l;
		final TfAvecUpDown value_4_02_l;
		final TfAvecUpDown value_4_03_l;
		final TfAvecUpDown value_4_04_l;
		final TfAvecUpDown value_4_05_l;
		final TfAvecUpDown value_4_06_l;
		final TfAvecUpDown value_4_07_l;
		final TfAvecUpDown value_4_08_l;
		final TfAvecUpDown value_4_09_l;
		final TfAvecUpDown value_4_10_l;
		final TfAvecUpDown value_4_11_l;
		final TfAvecUpDown value_4_12_l;
		final TfAvecUpDown value_4_13_l;
		final TfAvecUpDown value_4_14_l;
		final TfAvecUpDown value_4_15_l;
		final TfAvecUpDown value_4_16_l;
		final TfAvecUpDown value_4_17_l;
		final TfAvecUpDown value_4_18_l;
		final TfAvecUpDown value_4_19_l;
		final TfAvecUpDown value_4_20_l;

		final TfAvecUpDown value_5_01_l;
		final TfAvecUpDown value_5_02_l;
		final TfAvecUpDown value_5_03_l;
		final TfAvecUpDown value_5_04_l;
		final TfAvecUpDown value_5_05_l;
		final TfAvecUpDown value_5_06_l;
		final TfAvecUpDown value_5_07_l;
		final TfAvecUpDown value_5_08_l;
		final TfAvecUpDown value_5_09_l;
		final TfAvecUpDown value_5_10_l;
		final TfAvecUpDown value_5_11_l;
		final TfAvecUpDown value_5_12_l;
		final TfAvecUpDown value_5_13_l;
		final TfAvecUpDown value_5_14_l;
		final TfAvecUpDown value_5_15_l;
		final TfAvecUpDown value_5_16_l;
		final TfAvecUpDown value_5_17_l;
		final TfAvecUpDown value_5_18_l;
		final TfAvecUpDown value_5_19_l;
		final TfAvecUpDown value_5_20_l;

		// =====================================================================
		public IFTLn1() {
			// Creates the captions, the marks and all 100 grid cells, freezes each mark and cell
			// through figeChampLibelle, then sets the first focused field and calls fini last,
			// once every field exists.
			super();

			l_value_1 = new GLabelHtml(labels.getTxt(5));
			l_value_2 = new GLabelHtml(labels.getTxt(10));
			l_value_3 = new GLabelHtml(labels.getTxt(15));
			l_value_4 = new GLabelHtml(labels.getTxt(20));
			l_value_5 = new GLabelHtml(labels.getTxt(25));

			l_value_1.setName("l_value_1");
			l_value_2.setName("l_value_2");
			l_value_3.setName("l_value_3");
			l_value_4.setName("l_value_4");
			l_value_5.setName("l_value_5");

			// Every mark and grid cell is built one character wide, so each position takes the
			// width setLargeur gives a one-character field.
			regle_01_l = new TfAvecUpDown(1);
			regle_02_l = new TfAvecUpDown(1);
			regle_03_l = new TfAvecUpDown(1);
			regle_04_l = new TfAvecUpDown(1);
			regle_05_l = new TfAvecUpDown(1);
			regle_06_l = new TfAvecUpDown(1);
			regle_07_l = new TfAvecUpDown(1);
			regle_08_l = new TfAvecUpDown(1);
			regle_09_l = new TfAvecUpDown(1);
			regle_10_l = new TfAvecUpDown(1);
			regle_11_l = new TfAvecUpDown(1);
			regle_12_l = new TfAvecUpDown(1);
			regle_13_l = new TfAvecUpDown(1);
			regle_14_l = new TfAvecUpDown(1);
			regle_15_l = new TfAvecUpDown(1);
			regle_16_l = new TfAvecUpDown(1);
			regle_17_l = new TfAvecUpDown(1);
			regle_18_l = new TfAvecUpDown(1);
			regle_19_l = new TfAvecUpDown(1);
			regle_20_l = new TfAvecUpDown(1);
			// The marks read as a position count: "." everywhere except "+" at positions 5 and 15
			// and the tens digit at 10 and 20, so position 17 is found two dots after the "+" at
			// 15.
			regle_01_l.i_man_setTextOuCode(".");
			regle_02_l.i_man_setTextOuCode(".");
			regle_03_l.i_man_setTextOuCode(".");
			regle_04_l.i_man_setTextOuCode(".");
			regle_05_l.i_man_setTextOuCode("+");
			regle_06_l.i_man_setTextOuCode(".");
			regle_07_l.i_man_setTextOuCode(".");
			regle_08_l.i_man_setTextOuCode(".");
			regle_09_l.i_man_setTextOuCode(".");
			regle_10_l.i_man_setTextOuCode("1");
			regle_11_l.i_man_setTextOuCode(".");
			regle_12_l.i_man_setTextOuCode(".");
			regle_13_l.i_man_setTextOuCode(".");
			regle_14_l.i_man_setTextOuCode(".");
			regle_15_l.i_man_setTextOuCode("+");
			regle_16_l.i_man_setTextOuCode(".");
			regle_17_l.i_man_setTextOuCode(".");
			regle_18_l.i_man_setTextOuCode(".");
			regle_19_l.i_man_setTextOuCode(".");
			regle_20_l.i_man_setTextOuCode("2");
			// colonne 1
			value_1_01_l = new TfAvecUpDown(1);
			value_1_02_l = new TfAvecUpDown(1);
			value_1_03_l = new TfAvecUpDown(1);
			value_1_04_l = new TfAvecUpDown(1);
			value_1_05_l = new TfAvecUpDown(1);
			value_1_06_l = new TfAvecUpDown(1);
			value_1_07_l = new TfAvecUpDown(1);
			value_1_08_l = new TfAvecUpDown(1);
			value_1_09_l = new TfAvecUpDown(1);
			value_1_10_l = new TfAvecUpDown(1);
			value_1_11_l = new TfAvecUpDown(1);
			value_1_12_l = new TfAvecUpDown(1);
			value_1_13_l = new TfAvecUpDown(1);
			value_1_14_l = new TfAvecUpDown(1);
			value_1_15_l = new TfAvecUpDown(1);
			value_1_16_l = new TfAvecUpDown(1);
			value_1_17_l = new TfAvecUpDown(1);
			value_1_18_l = new TfAvecUpDown(1);
			value_1_19_l = new TfAvecUpDown(1);
			value_1_20_l = new TfAvecUpDown(1);
			// colonne 2
			value_2_01_l = new TfAvecUpDown(1);
			value_2_02_l = new TfAvecUpDown(1);
			value_2_03_l = new TfAvecUpDown(1);
			value_2_04_l = new TfAvecUpDown(1);
			value_2_05_l = new TfAvecUpDown(1);
			value_2_06_l = new TfAvecUpDown(1);
			value_2_07_l = new TfAvecUpDown(1);
			value_2_08_l = new TfAvecUpDown(1);
			value_2_09_l = new TfAvecUpDown(1);
			value_2_10_l = new TfAvecUpDown(1);
			value_2_11_l = new TfAvecUpDown(1);
			value_2_12_l = new TfAvecUpDown(1);
			value_2_13_l = new TfAvecUpDown(1);
			value_2_14_l = new TfAvecUpDown(1);
			value_2_15_l = new TfAvecUpDown(1);
			value_2_16_l = new TfAvecUpDown(1);
			value_2_17_l = new TfAvecUpDown(1);
			value_2_18_l = new TfAvecUpDown(1);
			value_2_19_l = new TfAvecUpDown(1);
			value_2_20_l = new TfAvecUpDown(1);
			// colonne 3
			value_3_01_l = new TfAvecUpDown(1);
			value_3_02_l = new TfAvecUpDown(1);
			value_3_03_l = new TfAvecUpDown(1);
			value_3_04_l = new TfAvecUpDown(1);
			value_3_05_l = new TfAvecUpDown(1);
			value_3_06_l = new TfAvecUpDown(1);
			value_3_07_l = new TfAvecUpDown(1);
			value_3_08_l = new TfAvecUpDown(1);
			value_3_09_l = new TfAvecUpDown(1);
			value_3_10_l = new TfAvecUpDown(1);
			value_3_11_l = new TfAvecUpDown(1);
			value_3_12_l = new TfAvecUpDown(1);
			value_3_13_l = new TfAvecUpDown(1);
			value_3_14_l = new TfAvecUpDown(1);
			value_3_15_l = new TfAvecUpDown(1);
			value_3_16_l = new TfAvecUpDown(1);
			value_3_17_l = new TfAvecUpDown(1);
			value_3_18_l = new TfAvecUpDown(1);
			value_3_19_l = new TfAvecUpDown(1);
			value_3_20_l = new TfAvecUpDown(1);

			value_4_01_l = new TfAvecUpDown(1);
			value_4_02_l = new TfAvecUpDown(1);
			value_4_03_l = new TfAvecUpDown(1);
			value_4_04_l = new TfAvecUpDown(1);
			value_4_05_l = new TfAvecUpDown(1);
			value_4_06_l = new TfAvecUpDown(1);
			value_4_07_l = new TfAvecUpDown(1);
			value_4_08_l = new TfAvecUpDown(1);
			value_4_09_l = new TfAvecUpDown(1);
			value_4_10_l = new TfAvecUpDown(1);
			value_4_11_l = new TfAvecUpDown(1);
			value_4_12_l = new TfAvecUpDown(1);
			value_4_13_l = new TfAvecUpDown(1);
			value_4_14_l = new TfAvecUpDown(1);
			value_4_15_l = new TfAvecUpDown(1);
			value_4_16_l = new TfAvecUpDown(1);
			value_4_17_l = new TfAvecUpDown(1);
			value_4_18_l = new TfAvecUpDown(1);
			value_4_19_l = new TfAvecUpDown(1);
			value_4_20_l = new TfAvecUpDown(1);

			value_5_01_l = new TfAvecUpDown(1);
			value_5_02_l = new TfAvecUpDown(1);
			value_5_03_l = new TfAvecUpDown(1);
			value_5_04_l = new TfAvecUpDown(1);
			value_5_05_l = new TfAvecUpDown(1);
			value_5_06_l = new TfAvecUpDown(1);
			value_5_07_l = new TfAvecUpDown(1);
			value_5_08_l = new TfAvecUpDown(1);
			value_5_09_l = new TfAvecUpDown(1);
			value_5_10_l = new TfAvecUpDown(1);
			value_5_11_l = new TfAvecUpDown(1);
			value_5_12_l = new TfAvecUpDown(1);
			value_5_13_l = new TfAvecUpDown(1);
			value_5_14_l = new TfAvecUpDown(1);
			value_5_15_l = new TfAvecUpDown(1);
			value_5_16_l = new TfAvecUpDown(1);
			value_5_17_l = new TfAvecUpDown(1);
			value_5_18_l = new TfAvecUpDown(1);
			value_5_19_l = new TfAvecUpDown(1);
			value_5_20_l = new TfAvecUpDown(1);

			// Applied to all 20 marks and all 100 grid cells, in declaration order; the five
			// captions and the header fields do not go through it. The background is read from the
			// panel at this moment, so a later change to the panel's background does not reach
			// these cells.
			figeChampLibelle(regle_01_l, "regle_01_l");
			figeChampLibelle(regle_02_l, "regle_02_l");
			figeChampLibelle(regle_03_l, "regle_03_l");
			figeChampLibelle(regle_04_l, "regle_04_l");
			figeChampLibelle(regle_05_l, "regle_05_l");
			figeChampLibelle(regle_06_l, "regle_06_l");
			figeChampLibelle(regle_07_l, "regle_07_l");
			figeChampLibelle(regle_08_l, "regle_08_l");
			figeChampLibelle(regle_09_l, "regle_09_l");
			figeChampLibelle(regle_10_l, "regle_10_l");
			figeChampLibelle(regle_11_l, "regle_11_l");
			figeChampLibelle(regle_12_l, "regle_12_l");
			figeChampLibelle(regle_13_l, "regle_13_l");
			figeChampLibelle(regle_14_l, "regle_14_l");
			figeChampLibelle(regle_15_l, "regle_15_l");
			figeChampLibelle(regle_16_l, "regle_16_l");
			figeChampLibelle(regle_17_l, "regle_17_l");
			figeChampLibelle(regle_18_l, "regle_18_l");
			figeChampLibelle(regle_19_l, "regle_19_l");
			figeChampLibelle(regle_20_l, "regle_20_l");
			figeChampLibelle(value_1_01_l, "value_1_01_l");
			figeChampLibelle(value_1_02_l, "value_1_02_l");
			figeChampLibelle(value_1_03_l, "value_1_03_l");
			figeChampLibelle(value_1_04_l, "value_1_04_l");
			figeChampLibelle(value_1_05_l, "value_1_05_l");
			figeChampLibelle(value_1_06_l, "value_1_06_l");
			figeChampLibelle(value_1_07_l, "value_1_07_l");
			figeChampLibelle(value_1_08_l, "value_1_08_l");
			figeChampLibelle(value_1_09_l, "value_1_09_l");
			figeChampLibelle(value_1_10_l, "value_1_10_l");
			figeChampLibelle(value_1_11_l, "value_1_11_l");
			figeChampLibelle(value_1_12_l, "value_1_12_l");
			figeChampLibelle(value_1_13_l, "value_1_13_l");
			figeChampLibelle(value_1_14_l, "value_1_14_l");
			figeChampLibelle(value_1_15_l, "value_1_15_l");
			figeChampLibelle(value_1_16_l, "value_1_16_l");
			figeChampLibelle(value_1_17_l, "value_1_17_l");
			figeChampLibelle(value_1_18_l, "value_1_18_l");
			figeChampLibelle(value_1_19_l, "value_1_19_l");
			figeChampLibelle(value_1_20_l, "value_1_20_l");
			figeChampLibelle(value_2_01_l, "value_2_01_l");
			figeChampLibelle(value_2_02_l, "value_2_02_l");
			figeChampLibelle(value_2_03_l, "value_2_03_l");
			figeChampLibelle(value_2_04_l, "value_2_04_l");
			figeChampLibelle(value_2_05_l, "value_2_05_l");
			figeChampLibelle(value_2_06_l, "value_2_06_l");
			figeChampLibelle(value_2_07_l, "value_2_07_l");
			figeChampLibelle(value_2_08_l, "value_2_08_l");
			figeChampLibelle(value_2_09_l, "value_2_09_l");
			figeChampLibelle(value_2_10_l, "value_2_10_l");
			figeChampLibelle(value_2_11_l, "value_2_11_l");
			figeChampLibelle(value_2_12_l, "value_2_12_l");
			figeChampLibelle(value_2_13_l, "value_2_13_l");
			figeChampLibelle(value_2_14_l, "value_2_14_l");
			figeChampLibelle(value_2_15_l, "value_2_15_l");
			figeChampLibelle(value_2_16_l, "value_2_16_l");
			figeChampLibelle(value_2_17_l, "value_2_17_l");
			figeChampLibelle(value_2_18_l, "value_2_18_l");
			figeChampLibelle(value_2_19_l, "value_2_19_l");
			figeChampLibelle(value_2_20_l, "value_2_20_l");
			figeChampLibelle(value_3_01_l, "value_3_01_l");
			figeChampLibelle(value_3_02_l, "value_3_02_l");
			figeChampLibelle(value_3_03_l, "value_3_03_l");
			figeChampLibelle(value_3_04_l, "value_3_04_l");
			figeChampLibelle(value_3_05_l, "value_3_05_l");
			figeChampLibelle(value_3_06_l, "value_3_06_l");
			figeChampLibelle(value_3_07_l, "value_3_07_l");
			figeChampLibelle(value_3_08_l, "value_3_08_l");
			figeChampLibelle(value_3_09_l, "value_3_09_l");
			figeChampLibelle(value_3_10_l, "value_3_10_l");
			figeChampLibelle(value_3_11_l, "value_3_11_l");
			figeChampLibelle(value_3_12_l, "value_3_12_l");
			figeChampLibelle(value_3_13_l, "value_3_13_l");
			figeChampLibelle(value_3_14_l, "value_3_14_l");
			figeChampLibelle(value_3_15_l, "value_3_15_l");
			figeChampLibelle(value_3_16_l, "value_3_16_l");
			figeChampLibelle(value_3_17_l, "value_3_17_l");
			figeChampLibelle(value_3_18_l, "value_3_18_l");
			figeChampLibelle(value_3_19_l, "value_3_19_l");
			figeChampLibelle(value_3_20_l, "value_3_20_l");
			figeChampLibelle(value_4_01_l, "value_4_01_l");
			figeChampLibelle(value_4_02_l, "value_4_02_l");
			figeChampLibelle(value_4_03_l, "value_4_03_l");
			figeChampLibelle(value_4_04_l, "value_4_04_l");
			figeChampLibelle(value_4_05_l, "value_4_05_l");
			figeChampLibelle(value_4_06_l, "value_4_06_l");
			figeChampLibelle(value_4_07_l, "value_4_07_l");
			figeChampLibelle(value_4_08_l, "value_4_08_l");
			figeChampLibelle(value_4_09_l, "value_4_09_l");
			figeChampLibelle(value_4_10_l, "value_4_10_l");
			figeChampLibelle(value_4_11_l, "value_4_11_l");
			figeChampLibelle(value_4_12_l, "value_4_12_l");
			figeChampLibelle(value_4_13_l, "value_4_13_l");
			figeChampLibelle(value_4_14_l, "value_4_14_l");
			figeChampLibelle(value_4_15_l, "value_4_15_l");
			figeChampLibelle(value_4_16_l, "value_4_16_l");
			figeChampLibelle(value_4_17_l, "value_4_17_l");
			figeChampLibelle(value_4_18_l, "value_4_18_l");
			figeChampLibelle(value_4_19_l, "value_4_19_l");
			figeChampLibelle(value_4_20_l, "value_4_20_l");
			figeChampLibelle(value_5_01_l, "value_5_01_l");
			figeChampLibelle(value_5_02_l, "value_5_02_l");
			figeChampLibelle(value_5_03_l, "value_5_03_l");
			figeChampLibelle(value_5_04_l, "value_5_04_l");
			figeChampLibelle(value_5_05_l, "value_5_05_l");
			figeChampLibelle(value_5_06_l, "value_5_06_l");
			figeChampLibelle(value_5_07_l, "value_5_07_l");
			figeChampLibelle(value_5_08_l, "value_5_08_l");
			figeChampLibelle(value_5_09_l, "value_5_09_l");
			figeChampLibelle(value_5_10_l, "value_5_10_l");
			figeChampLibelle(value_5_11_l, "value_5_11_l");
			figeChampLibelle(value_5_12_l, "value_5_12_l");
			figeChampLibelle(value_5_13_l, "value_5_13_l");
			figeChampLibelle(value_5_14_l, "value_5_14_l");
			figeChampLibelle(value_5_15_l, "value_5_15_l");
			figeChampLibelle(value_5_16_l, "value_5_16_l");
			figeChampLibelle(value_5_17_l, "value_5_17_l");
			figeChampLibelle(value_5_18_l, "value_5_18_l");
			figeChampLibelle(value_5_19_l, "value_5_19_l");
			figeChampLibelle(value_5_20_l, "value_5_20_l");

			// The table code field, although not editable, is the one focused first; the outer
			// constructor also attaches RequestFocusListener to it.
			firstToFocus = table_id;

			// Runs only after every field above is created and firstToFocus is set.
			fini();
		}

		// case non modifiable, nommée, sur le fond du panneau
		private void figeChampLibelle(TfAvecUpDown field, String name) {
			// Each frozen cell keeps the name passed in, which matches its field name, so every
			// mark and cell carries a distinct getName().
			field.setEditable(false);
			field.setName(name);
			field.setBackground(getBackground());
		}

		/**
		 * Refreshes fonts, widths and positions of every component and, on the first pass only,
		 * adds them to the panel. The order matters: fonts, then widths, then the debut chains
		 * that read fin(), then the rows placed with setBounds.
		 */
		@Override
		public void sizeContenu(Contenu.PremierSize premier) {
			logger.info("sizeContenu");
			// When the inherited resizeInutile() reports true, the method returns before any font,
			// width or position changes and before any component is added.
			if (super.resizeInutile()) {
				return;
			}
			// Sets the header's fonts, widths and horizontal chain, resets lgDeb to 4 and
			// recomputes lastLine, so the row checks below use the current nbLignes21.
			super.sizeCont();

			// Fonts are set on every caption, mark and cell before setLargeur below is given
			// metrics for their widths.
			l_value_1.setFont(fonte);
			l_value_2.setFont(fonte);
			l_value_3.setFont(fonte);
			l_value_4.setFont(fonte);
			l_value_5.setFont(fonte);

			regle_01_l.setFont(fonte);
			regle_02_l.setFont(fonte);
			regle_03_l.setFont(fonte);
			regle_04_l.setFont(fonte);
			regle_05_l.setFont(fonte);
			regle_06_l.setFont(fonte);
			regle_07_l.setFont(fonte);
			regle_08_l.setFont(fonte);
			regle_09_l.setFont(fonte);
			regle_10_l.setFont(fonte);
			regle_11_l.setFont(fonte);
			regle_12_l.setFont(fonte);
			regle_13_l.setFont(fonte);
			regle_14_l.setFont(fonte);
			regle_15_l.setFont(fonte);
			regle_16_l.setFont(fonte);
			regle_17_l.setFont(fonte);
			regle_18_l.setFont(fonte);
			regle_19_l.setFont(fonte);
			regle_20_l.setFont(fonte);

			value_1_01_l.setFont(fonte);
			value_1_02_l.setFont(fonte);
			value_1_03_l.setFont(fonte);
			value_1_04_l.setFont(fonte);
			value_1_05_l.setFont(fonte);
			value_1_06_l.setFont(fonte);
			value_1_07_l.setFont(fonte);
			value_1_08_l.setFont(fonte);
			value_1_09_l.setFont(fonte);
			value_1_10_l.setFont(fonte);
			value_1_11_l.setFont(fonte);
			value_1_12_l.setFont(fonte);
			value_1_13_l.setFont(fonte);
			value_1_14_l.setFont(fonte);
			value_1_15_l.setFont(fonte);
			value_1_16_l.setFont(fonte);
			value_1_17_l.setFont(fonte);
			value_1_18_l.setFont(fonte);
			value_1_19_l.setFont(fonte);
			value_1_20_l.setFont(fonte);

			value_2_01_l.setFont(fonte);
			value_2_02_l.setFont(fonte);
			value_2_03_l.setFont(fonte);
			value_2_04_l.setFont(fonte);
			value_2_05_l.setFont(fonte);
			value_2_06_l.setFont(fonte);
			value_2_07_l.setFont(fonte);
			value_2_08_l.setFont(fonte);
			value_2_09_l.setFont(fonte);
			value_2_10_l.setFont(fonte);
			value_2_11_l.setFont(fonte);
			value_2_12_l.setFont(fonte);
			value_2_13_l.setFont(fonte);
			value_2_14_l.setFont(fonte);
			value_2_15_l.setFont(fonte);
			value_2_16_l.setFont(fonte);
			value_2_17_l.setFont(fonte);
			value_2_18_l.setFont(fonte);
			value_2_19_l.setFont(fonte);
			value_2_20_l.setFont(fonte);

			value_3_01_l.setFont(fonte);
			value_3_02_l.setFont(fonte);
			value_3_03_l.setFont(fonte);
			value_3_04_l.setFont(fonte);
			value_3_05_l.setFont(fonte);
			value_3_06_l.setFont(fonte);
			value_3_07_l.setFont(fonte);
			value_3_08_l.setFont(fonte);
			value_3_09_l.setFont(fonte);
			value_3_10_l.setFont(fonte);
			value_3_11_l.setFont(fonte);
			value_3_12_l.setFont(fonte);
			value_3_13_l.setFont(fonte);
			value_3_14_l.setFont(fonte);
			value_3_15_l.setFont(fonte);
			value_3_16_l.setFont(fonte);
			value_3_17_l.setFont(fonte);
			value_3_18_l.setFont(fonte);
			value_3_19_l.setFont(fonte);
			value_3_20_l.setFont(fonte);

			value_4_01_l.setFont(fonte);
			value_4_02_l.setFont(fonte);
			value_4_03_l.setFont(fonte);
			value_4_04_l.setFont(fonte);
			value_4_05_l.setFont(fonte);
			value_4_06_l.setFont(fonte);
			value_4_07_l.setFont(fonte);
			value_4_08_l.setFont(fonte);
			value_4_09_l.setFont(fonte);
			value_4_10_l.setFont(fonte);
			value_4_11_l.setFont(fonte);
			value_4_12_l.setFont(fonte);
			value_4_13_l.setFont(fonte);
			value_4_14_l.setFont(fonte);
			value_4_15_l.setFont(fonte);
			value_4_16_l.setFont(fonte);
			value_4_17_l.setFont(fonte);
			value_4_18_l.setFont(fonte);
			value_4_19_l.setFont(fonte);
			value_4_20_l.setFont(fonte);

			value_5_01_l.setFont(fonte);
			value_5_02_l.setFont(fonte);
			value_5_03_l.setFont(fonte);
			value_5_04_l.setFont(fonte);
			value_5_05_l.setFont(fonte);
			value_5_06_l.setFont(fonte);
			value_5_07_l.setFont(fonte);
			value_5_08_l.setFont(fonte);
			value_5_09_l.setFont(fonte);
			value_5_10_l.setFont(fonte);
			value_5_11_l.setFont(fonte);
			value_5_12_l.setFont(fonte);
			value_5_13_l.setFont(fonte);
			value_5_14_l.setFont(fonte);
			value_5_15_l.setFont(fonte);
			value_5_16_l.setFont(fonte);
			value_5_17_l.setFont(fonte);
			value_5_18_l.setFont(fonte);
			value_5_19_l.setFont(fonte);
			value_5_20_l.setFont(fonte);

			// Widths are all set before any debut assignment below, since each chain reads fin()
			// of the previous component.
			l_value_1.setLargeur(metrics);
			l_value_2.setLargeur(metrics);
			l_value_3.setLargeur(metrics);
			l_value_4.setLargeur(metrics);
			l_value_5.setLargeur(metrics);

			regle_01_l.setLargeur(metrics);
			regle_02_l.setLargeur(metrics);
			regle_03_l.setLargeur(metrics);
			regle_04_l.setLargeur(metrics);
			regle_05_l.setLargeur(metrics);
			regle_06_l.setLargeur(metrics);
			regle_07_l.setLargeur(metrics);
			regle_08_l.setLargeur(metrics);
			regle_09_l.setLargeur(metrics);
			regle_10_l.setLargeur(metrics);
			regle_11_l.setLargeur(metrics);
			regle_12_l.setLargeur(metrics);
			regle_13_l.setLargeur(metrics);
			regle_14_l.setLargeur(metrics);
			regle_15_l.setLargeur(metrics);
			regle_16_l.setLargeur(metrics);
			regle_17_l.setLargeur(metrics);
			regle_18_l.setLargeur(metrics);
			regle_19_l.setLargeur(metrics);
			regle_20_l.setLargeur(metrics);

			value_1_01_l.setLargeur(metrics);
			value_1_02_l.setLargeur(metrics);
			value_1_03_l.setLargeur(metrics);
			value_1_04_l.setLargeur(metrics);
			value_1_05_l.setLargeur(metrics);
			value_1_06_l.setLargeur(metrics);
			value_1_07_l.setLargeur(metrics);
			value_1_08_l.setLargeur(metrics);
			value_1_09_l.setLargeur(metrics);
			value_1_10_l.setLargeur(metrics);
			value_1_11_l.setLargeur(metrics);
			value_1_12_l.setLargeur(metrics);
			value_1_13_l.setLargeur(metrics);
			value_1_14_l.setLargeur(metrics);
			value_1_15_l.setLargeur(metrics);
			value_1_16_l.setLargeur(metrics);
			value_1_17_l.setLargeur(metrics);
			value_1_18_l.setLargeur(metrics);
			value_1_19_l.setLargeur(metrics);
			value_1_20_l.setLargeur(metrics);

			value_2_01_l.setLargeur(metrics);
			value_2_02_l.setLargeur(metrics);
			value_2_03_l.setLargeur(metrics);
			value_2_04_l.setLargeur(metrics);
			value_2_05_l.setLargeur(metrics);
			value_2_06_l.setLargeur(metrics);
			value_2_07_l.setLargeur(metrics);
			value_2_08_l.setLargeur(metrics);
			value_2_09_l.setLargeur(metrics);
			value_2_10_l.setLargeur(metrics);
			value_2_11_l.setLargeur(metrics);
			value_2_12_l.setLargeur(metrics);
			value_2_13_l.setLargeur(metrics);
			value_2_14_l.setLargeur(metrics);
			value_2_15_l.setLargeur(metrics);
			value_2_16_l.setLargeur(metrics);
			value_2_17_l.setLargeur(metrics);
			value_2_18_l.setLargeur(metrics);
			value_2_19_l.setLargeur(metrics);
			value_2_20_l.setLargeur(metrics);

			value_3_01_l.setLargeur(metrics);
			value_3_02_l.setLargeur(metrics);
			value_3_03_l.setLargeur(metrics);
			value_3_04_l.setLargeur(metrics);
			value_3_05_l.setLargeur(metrics);
			value_3_06_l.setLargeur(metrics);
			value_3_07_l.setLargeur(metrics);
			value_3_08_l.setLargeur(metrics);
			value_3_09_l.setLargeur(metrics);
			value_3_10_l.setLargeur(metrics);
			value_3_11_l.setLargeur(metrics);
			value_3_12_l.setLargeur(metrics);
			value_3_13_l.setLargeur(metrics);
			value_3_14_l.setLargeur(metrics);
			value_3_15_l.setLargeur(metrics);
			value_3_16_l.setLargeur(metrics);
			value_3_17_l.setLargeur(metrics);
			value_3_18_l.setLargeur(metrics);
			value_3_19_l.setLargeur(metrics);
			value_3_20_l.setLargeur(metrics);

			value_4_01_l.setLargeur(metrics);
			value_4_02_l.setLargeur(metrics);
			value_4_03_l.setLargeur(metrics);
			value_4_04_l.setLargeur(metrics);
			value_4_05_l.setLargeur(metrics);
			value_4_06_l.setLargeur(metrics);
			value_4_07_l.setLargeur(metrics);
			value_4_08_l.setLargeur(metrics);
			value_4_09_l.setLargeur(metrics);
			value_4_10_l.setLargeur(metrics);
			value_4_11_l.setLargeur(metrics);
			value_4_12_l.setLargeur(metrics);
			value_4_13_l.setLargeur(metrics);
			value_4_14_l.setLargeur(metrics);
			value_4_15_l.setLargeur(metrics);
			value_4_16_l.setLargeur(metrics);
			value_4_17_l.setLargeur(metrics);
			value_4_18_l.setLargeur(metrics);
			value_4_19_l.setLargeur(metrics);
			value_4_20_l.setLargeur(metrics);

			value_5_01_l.setLargeur(metrics);
			value_5_02_l.setLargeur(metrics);
			value_5_03_l.setLargeur(metrics);
			value_5_04_l.setLargeur(metrics);
			value_5_05_l.setLargeur(metrics);
			value_5_06_l.setLargeur(metrics);
			value_5_07_l.setLargeur(metrics);
			value_5_08_l.setLargeur(metrics);
			value_5_09_l.setLargeur(metrics);
			value_5_10_l.setLargeur(metrics);
			value_5_11_l.setLargeur(metrics);
			value_5_12_l.setLargeur(metrics);
			value_5_13_l.setLargeur(metrics);
			value_5_14_l.setLargeur(metrics);
			value_5_15_l.setLargeur(metrics);
			value_5_16_l.setLargeur(metrics);
			value_5_17_l.setLargeur(metrics);
			value_5_18_l.setLargeur(metrics);
			value_5_19_l.setLargeur(metrics);
			value_5_20_l.setLargeur(metrics);

			// pos1
			value_1_01_l.debut = l_value_1.fin() + horizontalSpacing;
			regle_01_l.debut = value_1_01_l.debut;

			// Each mark starts horizontalSpacing after the previous mark ends, 19 steps from
			// regle_01_l to regle_20_l.
			regle_02_l.debut = regle_01_l.fin() + horizontalSpacing;
			regle_03_l.debut = regle_02_l.fin() + horizontalSpacing;
			regle_04_l.debut = regle_03_l.fin() + horizontalSpacing;
			regle_05_l.debut = regle_04_l.fin() + horizontalSpacing;

			regle_06_l.debut = regle_05_l.fin() + horizontalSpacing;
			regle_07_l.debut = regle_06_l.fin() + horizontalSpacing;
			regle_08_l.debut = regle_07_l.fin() + horizontalSpacing;
			regle_09_l.debut = regle_08_l.fin() + horizontalSpacing;
			regle_10_l.debut = regle_09_l.fin() + horizontalSpacing;

			regle_11_l.debut = regle_10_l.fin() + horizontalSpacing;
			regle_12_l.debut = regle_11_l.fin() + horizontalSpacing;
			regle_13_l.debut = regle_12_l.fin() + horizontalSpacing;
			regle_14_l.debut = regle_13_l.fin() + horizontalSpacing;
			regle_15_l.debut = regle_14_l.fin() + horizontalSpacing;

			regle_16_l.debut = regle_15_l.fin() + horizontalSpacing;
			regle_17_l.debut = regle_16_l.fin() + horizontalSpacing;
			regle_18_l.debut = regle_17_l.fin() + horizontalSpacing;
			regle_19_l.debut = regle_18_l.fin() + horizontalSpacing;
			regle_20_l.debut = regle_19_l.fin() + horizontalSpacing;

			value_1_02_l.debut = value_1_01_l.fin() + horizontalSpacing;
			value_1_03_l.debut = value_1_02_l.fin() + horizontalSpacing;
			value_1_04_l.debut = value_1_03_l.fin() + horizontalSpacing;
			value_1_05_l.debut = value_1_04_l.fin() + horizontalSpacing;

			value_1_06_l.debut = value_1_05_l.fin() + horizontalSpacing;
			value_1_07_l.debut = value_1_06_l.fin() + horizontalSpacing;
			value_1_08_l.debut = value_1_07_l.fin() + horizontalSpacing;
			value_1_09_l.debut = value_1_08_l.fin() + horizontalSpacing;
			value_1_10_l.debut = value_1_09_l.fin() + horizontalSpacing;

			value_1_11_l.debut = value_1_10_l.fin() + horizontalSpacing;
			value_1_12_l.debut = value_1_11_l.fin() + horizontalSpacing;
			value_1_13_l.debut = value_1_12_l.fin() + horizontalSpacing;
			value_1_14_l.debut = value_1_13_l.fin() + horizontalSpacing;
			value_1_15_l.debut = value_1_14_l.fin() + horizontalSpacing;

			value_1_16_l.debut = value_1_15_l.fin() + horizontalSpacing;
			value_1_17_l.debut = value_1_16_l.fin() + horizontalSpacing;
			value_1_18_l.debut = value_1_17_l.fin() + horizontalSpacing;
			value_1_19_l.debut = value_1_18_l.fin() + horizontalSpacing;
			value_1_20_l.debut = value_1_19_l.fin() + horizontalSpacing;

			value_2_01_l.debut = value_1_01_l.debut;
			value_2_02_l.debut = value_1_02_l.debut;
			value_2_03_l.debut = value_1_03_l.debut;
			value_2_04_l.debut = value_1_04_l.debut;
			value_2_05_l.debut = value_1_05_l.debut;
			value_2_06_l.debut = value_1_06_l.debut;
			value_2_07_l.debut = value_1_07_l.debut;
			value_2_08_l.debut = value_1_08_l.debut;
			value_2_09_l.debut = value_1_09_l.debut;
			value_2_10_l.debut = value_1_10_l.debut;
			value_2_11_l.debut = value_1_11_l.debut;
			value_2_12_l.debut = value_1_12_l.debut;
			value_2_13_l.debut = value_1_13_l.debut;
			value_2_14_l.debut = value_1_14_l.debut;
			value_2_15_l.debut = value_1_15_l.debut;
			value_2_16_l.debut = value_1_16_l.debut;
			value_2_17_l.debut = value_1_17_l.debut;
			value_2_18_l.debut = value_1_18_l.debut;
			value_2_19_l.debut = value_1_19_l.debut;
			value_2_20_l.debut = value_1_20_l.debut;

			value_3_01_l.debut = value_1_01_l.debut;
			value_3_02_l.debut = value_1_02_l.debut;
			value_3_03_l.debut = value_1_03_l.debut;
			value_3_04_l.debut = value_1_04_l.debut;
			value_3_05_l.debut = value_1_05_l.debut;
			value_3_06_l.debut = value_1_06_l.debut;
			value_3_07_l.debut = value_1_07_l.debut;
			value_3_08_l.debut = value_1_08_l.debut;
			value_3_09_l.debut = value_1_09_l.debut;
			value_3_10_l.debut = value_1_10_l.debut;
			value_3_11_l.debut = value_1_11_l.debut;
			value_3_12_l.debut = value_1_12_l.debut;
			value_3_13_l.debut = value_1_13_l.debut;
			value_3_14_l.debut = value_1_14_l.debut;
			value_3_15_l.debut = value_1_15_l.debut;
			value_3_16_l.debut = value_1_16_l.debut;
			value_3_17_l.debut = value_1_17_l.debut;
			value_3_18_l.debut = value_1_18_l.debut;
			value_3_19_l.debut = value_1_19_l.debut;
			value_3_20_l.debut = value_1_20_l.debut;

			value_4_01_l.debut = value_1_01_l.debut;
			value_4_02_l.debut = value_1_02_l.debut;
			value_4_03_l.debut = value_1_03_l.debut;
			value_4_04_l.debut = value_1_04_l.debut;
			value_4_05_l.debut = value_1_05_l.debut;
			value_4_06_l.debut = value_1_06_l.debut;
			value_4_07_l.debut = value_1_07_l.debut;
			value_4_08_l.debut = value_1_08_l.debut;
			value_4_09_l.debut = value_1_09_l.debut;
			value_4_10_l.debut = value_1_10_l.debut;
			value_4_11_l.debut = value_1_11_l.debut;
			value_4_12_l.debut = value_1_12_l.debut;
			value_4_13_l.debut = value_1_13_l.debut;
			value_4_14_l.debut = value_1_14_l.debut;
			value_4_15_l.debut = value_1_15_l.debut;
			value_4_16_l.debut = value_1_16_l.debut;
			value_4_17_l.debut = value_1_17_l.debut;
			value_4_18_l.debut = value_1_18_l.debut;
			value_4_19_l.debut = value_1_19_l.debut;
			value_4_20_l.debut = value_1_20_l.debut;

			value_5_01_l.debut = value_1_01_l.debut;
			value_5_02_l.debut = value_1_02_l.debut;
			value_5_03_l.debut = value_1_03_l.debut;
			value_5_04_l.debut = value_1_04_l.debut;
			value_5_05_l.debut = value_1_05_l.debut;
			value_5_06_l.debut = value_1_06_l.debut;
			value_5_07_l.debut = value_1_07_l.debut;
			value_5_08_l.debut = value_1_08_l.debut;
			value_5_09_l.debut = value_1_09_l.debut;
			value_5_10_l.debut = value_1_10_l.debut;
			value_5_11_l.debut = value_1_11_l.debut;
			value_5_12_l.debut = value_1_12_l.debut;
			value_5_13_l.debut = value_1_13_l.debut;
			value_5_14_l.debut = value_1_14_l.debut;
			value_5_15_l.debut = value_1_15_l.debut;
			value_5_16_l.debut = value_1_16_l.debut;
			value_5_17_l.debut = value_1_17_l.debut;
			value_5_18_l.debut = value_1_18_l.debut;
			value_5_19_l.debut = value_1_19_l.debut;
			value_5_20_l.debut = value_1_20_l.debut;

			// =====================
			// ---------------
			lgDeb++;// 5
			// Each row step checks lgDeb against lastLine before placing anything; for the header
			// on layout row 5, lastLine must be at least 6.
			if (lgDeb >= lastLine) {
				throw new UnsupportedOperationException("trop de lignes");
			}
			// The header's four components go on layout row 5 at the debut values chained in
			// sizeCont.
			setBounds(l_table_id_filtre);
			setBounds(table_id);
			setBounds(filtre);
			setBounds(table_id_l);

			// ----------------- règle
			lgDeb += 2;// 7
			// The step of 2 leaves layout row 6 empty between the header and the marks on row 7.
			if (lgDeb >= lastLine) {
				throw new UnsupportedOperationException("trop de lignes");
			}

			// Placed with the debut values chained above, so each mark sits over its grid
			// position.
			setBounds(regle_01_l);
			setBounds(regle_02_l);
			setBounds(regle_03_l);
			setBounds(regle_04_l);
			setBounds(regle_05_l);
			setBounds(regle_06_l);
			setBounds(regle_07_l);
			setBounds(regle_08_l);
			setBounds(regle_09_l);
			setBounds(regle_10_l);

			setBounds(regle_11_l);
			setBounds(regle_12_l);
			setBounds(regle_13_l);
			setBounds(regle_14_l);
			setBounds(regle_15_l);
			setBounds(regle_16_l);
			setBounds(regle_17_l);
			setBounds(regle_18_l);
			setBounds(regle_19_l);
			setBounds(regle_20_l);

			// ----------------- colonne 1
			lgDeb++;// 8
			if (lgDeb >= lastLine) {
				throw new UnsupportedOperationException("trop de lignes");
			}
			// The caption goes first at its own start, and value_1_01_l begins right after its
			// end.
			setBounds(l_value_1);
			setBounds(value_1_01_l);
			setBounds(value_1_02_l);
			setBounds(value_1_03_l);
			setBounds(value_1_04_l);
			setBounds(value_1_05_l);
			setBounds(value_1_06_l);
			setBounds(value_1_07_l);
			setBounds(value_1_08_l);
			setBounds(value_1_09_l);
			setBounds(value_1_10_l);

			setBounds(value_1_11_l);
			setBounds(value_1_12_l);
			setBounds(value_1_13_l);
			setBounds(value_1_14_l);
			setBounds(value_1_15_l);
			setBounds(value_1_16_l);
			setBounds(value_1_17_l);
			setBounds(value_1_18_l);
			setBounds(value_1_19_l);
			setBounds(value_1_20_l);

			// ----------------- colonne 2
			lgDeb += 1;// 9
			if (lgDeb >= lastLine) {
				throw new UnsupportedOperationException("trop de lignes");
			}
			setBounds(l_value_2);
			setBounds(value_2_01_l);
			setBounds(value_2_02_l);
			setBounds(value_2_03_l);
			setBounds(value_2_04_l);
			setBounds(value_2_05_l);
			setBounds(value_2_06_l);
			setBounds(value_2_07_l);
			setBounds(value_2_08_l);
			setBounds(value_2_09_l);
			setBounds(value_2_10_l);

			setBounds(value_2_11_l);
			setBounds(value_2_12_l);
			setBounds(value_2_13_l);
			setBounds(value_2_14_l);
			setBounds(value_2_15_l);
			setBounds(value_2_16_l);
			setBounds(value_2_17_l);
			setBounds(value_2_18_l);
			setBounds(value_2_19_l);
			setBounds(value_2_20_l);

			lgDeb++;
			;// 10
			if (lgDeb >= lastLine) {
				throw new UnsupportedOperationException("trop de lignes");
			}
			setBounds(l_value_3);
			setBounds(value_3_01_l);
			setBounds(value_3_02_l);
			setBounds(value_3_03_l);
			setBounds(value_3_04_l);
			setBounds(value_3_05_l);
			setBounds(value_3_06_l);
			setBounds(value_3_07_l);
			setBounds(value_3_08_l);
			setBounds(value_3_09_l);
			setBounds(value_3_10_l);

			setBounds(value_3_11_l);
			setBounds(value_3_12_l);
			setBounds(value_3_13_l);
			setBounds(value_3_14_l);
			setBounds(value_3_15_l);
			setBounds(value_3_16_l);
			setBounds(value_3_17_l);
			setBounds(value_3_18_l);
			setBounds(value_3_19_l);
			setBounds(value_3_20_l);

			lgDeb++;
			;// 11
			if (lgDeb >= lastLine) {
				throw new UnsupportedOperationException("trop de lignes");
			}
			setBounds(l_value_4);
			setBounds(value_4_01_l);
			setBounds(value_4_02_l);
			setBounds(value_4_03_l);
			setBounds(value_4_04_l);
			setBounds(value_4_05_l);
			setBounds(value_4_06_l);
			setBounds(value_4_07_l);
			setBounds(value_4_08_l);
			setBounds(value_4_09_l);
			setBounds(value_4_10_l);

			setBounds(value_4_11_l);
			setBounds(value_4_12_l);
			setBounds(value_4_13_l);
			setBounds(value_4_14_l);
			setBounds(value_4_15_l);
			setBounds(value_4_16_l);
			setBounds(value_4_17_l);
			setBounds(value_4_18_l);
			setBounds(value_4_19_l);
			setBounds(value_4_20_l);

			lgDeb++;
			;// 12
			if (lgDeb >= lastLine) {
				throw new UnsupportedOperationException("trop de lignes");
			}
			setBounds(l_value_5);
			setBounds(value_5_01_l);
			setBounds(value_5_02_l);
			setBounds(value_5_03_l);
			setBounds(value_5_04_l);
			setBounds(value_5_05_l);
			setBounds(value_5_06_l);
			setBounds(value_5_07_l);
			setBounds(value_5_08_l);
			setBounds(value_5_09_l);
			setBounds(value_5_10_l);

			setBounds(value_5_11_l);
			setBounds(value_5_12_l);
			setBounds(value_5_13_l);
			setBounds(value_5_14_l);
			setBounds(value_5_15_l);
			setBounds(value_5_16_l);
			setBounds(value_5_17_l);
			setBounds(value_5_18_l);
			setBounds(value_5_19_l);
			setBounds(value_5_20_l);

			// Leaves lgDeb at lastLine once the grid is placed, whatever the grid's last row was.
			lgDeb = lastLine;
			// Components are added only on the first pass; later passes only refresh fonts, widths
			// and bounds of components already in the panel. A throw above skips this block, so a
			// first pass that runs out of rows adds nothing.
			if (premier == PremierSize.OUI) {
				add(l_table_id_filtre);
				add(table_id);
				add(table_id_l);
				add(filtre);

				// The add order does not change placement, which setBounds has already fixed under
				// the null layout.
				add(l_value_1);
				add(l_value_2);
				add(l_value_3);
				add(l_value_4);
				add(l_value_5);

				add(regle_01_l);
				add(regle_02_l);
				add(regle_03_l);
				add(regle_04_l);
				add(regle_05_l);
				add(regle_06_l);
				add(regle_07_l);
				add(regle_08_l);
				add(regle_09_l);
				add(regle_10_l);
				add(regle_11_l);
				add(regle_12_l);
				add(regle_13_l);
				add(regle_14_l);
				add(regle_15_l);
				add(regle_16_l);
				add(regle_17_l);
				add(regle_18_l);
				add(regle_19_l);
				add(regle_20_l);

				add(value_1_01_l);
				add(value_1_02_l);
				add(value_1_03_l);
				add(value_1_04_l);
				add(value_1_05_l);
				add(value_1_06_l);
				add(value_1_07_l);
				add(value_1_08_l);
				add(value_1_09_l);
				add(value_1_10_l);
				add(value_1_11_l);
				add(value_1_12_l);
				add(value_1_13_l);
				add(value_1_14_l);
				add(value_1_15_l);
				add(value_1_16_l);
				add(value_1_17_l);
				add(value_1_18_l);
				add(value_1_19_l);
				add(value_1_20_l);

				// --- 2
				add(value_2_01_l);
				add(value_2_02_l);
				add(value_2_03_l);
				add(value_2_04_l);
				add(value_2_05_l);
				add(value_2_06_l);
				add(value_2_07_l);
				add(value_2_08_l);
				add(value_2_09_l);
				add(value_2_10_l);
				add(value_2_11_l);
				add(value_2_12_l);
				add(value_2_13_l);
				add(value_2_14_l);
				add(value_2_15_l);
				add(value_2_16_l);
				add(value_2_17_l);
				add(value_2_18_l);
				add(value_2_19_l);
				add(value_2_20_l);

				// --- 3
				add(value_3_01_l);
				add(value_3_02_l);
				add(value_3_03_l);
				add(value_3_04_l);
				add(value_3_05_l);
				add(value_3_06_l);
				add(value_3_07_l);
				add(value_3_08_l);
				add(value_3_09_l);
				add(value_3_10_l);
				add(value_3_11_l);
				add(value_3_12_l);
				add(value_3_13_l);
				add(value_3_14_l);
				add(value_3_15_l);
				add(value_3_16_l);
				add(value_3_17_l);
				add(value_3_18_l);
				add(value_3_19_l);
				add(value_3_20_l);

				// --- 4
				add(value_4_01_l);
				add(value_4_02_l);
				add(value_4_03_l);
				add(value_4_04_l);
				add(value_4_05_l);
				add(value_4_06_l);
				add(value_4_07_l);
				add(value_4_08_l);
				add(value_4_09_l);
				add(value_4_10_l);
				add(value_4_11_l);
				add(value_4_12_l);
				add(value_4_13_l);
				add(value_4_14_l);
				add(value_4_15_l);
				add(value_4_16_l);
				add(value_4_17_l);
				add(value_4_18_l);
				add(value_4_19_l);
				add(value_4_20_l);

				// --- 5
				add(value_5_01_l);
				add(value_5_02_l);
				add(value_5_03_l);
				add(value_5_04_l);
				add(value_5_05_l);
				add(value_5_06_l);
				add(value_5_07_l);
				add(value_5_08_l);
				add(value_5_09_l);
				add(value_5_10_l);
				add(value_5_11_l);
				add(value_5_12_l);
				add(value_5_13_l);
				add(value_5_14_l);
				add(value_5_15_l);
				add(value_5_16_l);
				add(value_5_17_l);
				add(value_5_18_l);
				add(value_5_19_l);
				add(value_5_20_l);
			}

		}

	}

	// =================== F I N P A N N E A U F I N =====================================

	// =====================================================================
	public IFTLcontexte(Debranche debranche) {
		// Builds the base context from debranche, then the labels, then the panel; the panel's
		// constructors call labels.getTxt, so the labels line must stay before new IFTLn1().
		super(debranche);
		// Takes label list 1 from debranche; the panel constructors read its entries 1, 5, 10, 15,
		// 20 and 25.
		labels = new Labels(debranche.getListeLabels(1));
		pasDeDebranchement = true;

		// Created once and kept in the final panel1 field; addContenu hands it to the base
		// context.
		panel1 = new IFTLn1();
		addContenu(panel1);
		// RequestFocusListener is hooked to ancestor events of the table code field, the same
		// field set as firstToFocus.
		panel1.table_id.addAncestorListener(new RequestFocusListener(true));

		// === enregistrement pour les listener
		// colonne 1 -------------

		panel1.listeChampsLibCle.add(panel1.value_1_01_l);
		// Registration runs line by line, positions 1 to 20 for each of the 5 lines, 100 cells in
		// all; the marks, captions and header fields are not registered.
		panel1.listeChampsLibCle.add(panel1.value_1_02_l);
		panel1.listeChampsLibCle.add(panel1.value_1_03_l);
		panel1.listeChampsLibCle.add(panel1.value_1_04_l);
		panel1.listeChampsLibCle.add(panel1.value_1_05_l);

		panel1.listeChampsLibCle.add(panel1.value_1_06_l);
		panel1.listeChampsLibCle.add(panel1.value_1_07_l);
		panel1.listeChampsLibCle.add(panel1.value_1_08_l);
		panel1.listeChampsLibCle.add(panel1.value_1_09_l);
		panel1.listeChampsLibCle.add(panel1.value_1_10_l);

		panel1.listeChampsLibCle.add(panel1.value_1_11_l);
		panel1.listeChampsLibCle.add(panel1.value_1_12_l);
		panel1.listeChampsLibCle.add(panel1.value_1_13_l);
		panel1.listeChampsLibCle.add(panel1.value_1_14_l);
		panel1.listeChampsLibCle.add(panel1.value_1_15_l);

		panel1.listeChampsLibCle.add(panel1.value_1_16_l);
		panel1.listeChampsLibCle.add(panel1.value_1_17_l);
		panel1.listeChampsLibCle.add(panel1.value_1_18_l);
		panel1.listeChampsLibCle.add(panel1.value_1_19_l);
		panel1.listeChampsLibCle.add(panel1.value_1_20_l);

		// colonne 2 -------
		panel1.listeChampsLibCle.add(panel1.value_2_01_l);
		panel1.listeChampsLibCle.add(panel1.value_2_02_l);
		panel1.listeChampsLibCle.add(panel1.value_2_03_l);
		panel1.listeChampsLibCle.add(panel1.value_2_04_l);
		panel1.listeChampsLibCle.add(panel1.value_2_05_l);

		panel1.listeChampsLibCle.add(panel1.value_2_06_l);
		panel1.listeChampsLibCle.add(panel1.value_2_07_l);
		panel1.listeChampsLibCle.add(panel1.value_2_08_l);
		panel1.listeChampsLibCle.add(panel1.value_2_09_l);
		panel1.listeChampsLibCle.add(panel1.value_2_10_l);

		panel1.listeChampsLibCle.add(panel1.value_2_11_l);
		panel1.listeChampsLibCle.add(panel1.value_2_12_l);
		panel1.listeChampsLibCle.add(panel1.value_2_13_l);
		panel1.listeChampsLibCle.add(panel1.value_2_14_l);
		panel1.listeChampsLibCle.add(panel1.value_2_15_l);

		panel1.listeChampsLibCle.add(panel1.value_2_16_l);
		panel1.listeChampsLibCle.add(panel1.value_2_17_l);
		panel1.listeChampsLibCle.add(panel1.value_2_18_l);
		panel1.listeChampsLibCle.add(panel1.value_2_19_l);
		panel1.listeChampsLibCle.add(panel1.value_2_20_l);

		// colonne 3 -------
		panel1.listeChampsLibCle.add(panel1.value_3_01_l);
		panel1.listeChampsLibCle.add(panel1.value_3_02_l);
		panel1.listeChampsLibCle.add(panel1.value_3_03_l);
		panel1.listeChampsLibCle.add(panel1.value_3_04_l);
		panel1.listeChampsLibCle.add(panel1.value_3_05_l);

		panel1.listeChampsLibCle.add(panel1.value_3_06_l);
		panel1.listeChampsLibCle.add(panel1.value_3_07_l);
		panel1.listeChampsLibCle.add(panel1.value_3_08_l);
		panel1.listeChampsLibCle.add(panel1.value_3_09_l);
		panel1.listeChampsLibCle.add(panel1.value_3_10_l);

		panel1.listeChampsLibCle.add(panel1.value_3_11_l);
		panel1.listeChampsLibCle.add(panel1.value_3_12_l);
		panel1.listeChampsLibCle.add(panel1.value_3_13_l);
		panel1.listeChampsLibCle.add(panel1.value_3_14_l);
		panel1.listeChampsLibCle.add(panel1.value_3_15_l);

		panel1.listeChampsLibCle.add(panel1.value_3_16_l);
		panel1.listeChampsLibCle.add(panel1.value_3_17_l);
		panel1.listeChampsLibCle.add(panel1.value_3_18_l);
		panel1.listeChampsLibCle.add(panel1.value_3_19_l);
		panel1.listeChampsLibCle.add(panel1.value_3_20_l);

		// colonne 4 -------
		panel1.listeChampsLibCle.add(panel1.value_4_01_l);
		panel1.listeChampsLibCle.add(panel1.value_4_02_l);
		panel1.listeChampsLibCle.add(panel1.value_4_03_l);
		panel1.listeChampsLibCle.add(panel1.value_4_04_l);
		panel1.listeChampsLibCle.add(panel1.value_4_05_l);

		panel1.listeChampsLibCle.add(panel1.value_4_06_l);
		panel1.listeChampsLibCle.add(panel1.value_4_07_l);
		panel1.listeChampsLibCle.add(panel1.value_4_08_l);
		panel1.listeChampsLibCle.add(panel1.value_4_09_l);
		panel1.listeChampsLibCle.add(panel1.value_4_10_l);

		panel1.listeChampsLibCle.add(panel1.value_4_11_l);
		panel1.listeChampsLibCle.add(panel1.value_4_12_l);
		panel1.listeChampsLibCle.add(panel1.value_4_13_l);
		panel1.listeChampsLibCle.add(panel1.value_4_14_l);
		panel1.listeChampsLibCle.add(panel1.value_4_15_l);

		panel1.listeChampsLibCle.add(panel1.value_4_16_l);
		panel1.listeChampsLibCle.add(panel1.value_4_17_l);
		panel1.listeChampsLibCle.add(panel1.value_4_18_l);
		panel1.listeChampsLibCle.add(panel1.value_4_19_l);
		panel1.listeChampsLibCle.add(panel1.value_4_20_l);

		// colonne 5 -------
		panel1.listeChampsLibCle.add(panel1.value_5_01_l);
		panel1.listeChampsLibCle.add(panel1.value_5_02_l);
		panel1.listeChampsLibCle.add(panel1.value_5_03_l);
		panel1.listeChampsLibCle.add(panel1.value_5_04_l);
		panel1.listeChampsLibCle.add(panel1.value_5_05_l);

		panel1.listeChampsLibCle.add(panel1.value_5_06_l);
		panel1.listeChampsLibCle.add(panel1.value_5_07_l);
		panel1.listeChampsLibCle.add(panel1.value_5_08_l);
		panel1.listeChampsLibCle.add(panel1.value_5_09_l);
		panel1.listeChampsLibCle.add(panel1.value_5_10_l);

		panel1.listeChampsLibCle.add(panel1.value_5_11_l);
		panel1.listeChampsLibCle.add(panel1.value_5_12_l);
		panel1.listeChampsLibCle.add(panel1.value_5_13_l);
		panel1.listeChampsLibCle.add(panel1.value_5_14_l);
		panel1.listeChampsLibCle.add(panel1.value_5_15_l);

		panel1.listeChampsLibCle.add(panel1.value_5_16_l);
		panel1.listeChampsLibCle.add(panel1.value_5_17_l);
		panel1.listeChampsLibCle.add(panel1.value_5_18_l);
		panel1.listeChampsLibCle.add(panel1.value_5_19_l);
		panel1.listeChampsLibCle.add(panel1.value_5_20_l);

	}

	/**
	 * Seeds the header from cleTsu when one was passed in, reading it in two parts, the table code
	 * and then the filter.
	 */
	@Override
	public void P010valDefCles() {
		// Once cleTsu is cleared below, later calls do nothing, so values set in the two fields
		// afterwards are not overwritten by the passed key.
		if (cleTsu != null) {
			// The arguments 1,3 and 4,10 mirror the 3- and 10-character pads P600_keyFor applies
			// when it builds a key for this transaction.
			String wCode = Utils_04.substring(cleTsu, 1, 3);
			panel1.table_id.i_man_setTextOuCode(wCode);
			wCode = Utils_04.substring(cleTsu, 4, 10);
			panel1.filtre.i_man_setTextOuCode(wCode);
			// ne reviendra plus ici dans la suite
			cleTsu = null;
		}
	}

	/**
	 * Checks the table code, then the filter, colouring a failing field red; only the first
	 * failure in a pass takes focus, because that one flips keyOK from true to false and later
	 * ones see it false.
	 */
	@Override
	public boolean P120quickCleIsOK() {
		// trouve is reset before each of the two checks, so the filter's outcome depends on the
		// table code only through tbt.
		trouve = true;
		iManip = panel1.table_id;
		String sCode = iManip.i_man_getCurrentText();
		Tbtable tbt = null;
		// A blank code posts ET002 with "TABLE" and skips the lookup, leaving tbt null.
		if (Utils_04.isBlank(iManip.i_man_getCurrentText())) {
			messageC("ET002", "TABLE");
			trouve = false;
		} else {
			// Looks the code up in Listes.L_TGEN; a hit supplies both the label shown in
			// table_id_l and the key length used by the filter check below.
			tbt = Listes.p902_lecture(Listes.L_TGEN, sCode);
			if (tbt == null) {
				panel1.table_id_l.setText("");
				// A code not found empties the shown label and posts ET003 with the caption's
				// current text, a space and the code.
				messageC("ET003", panel1.l_table_id_filtre.i_man_getCurrentText() + " " + sCode);
			} else {
				panel1.table_id_l.setText(tbt.getLibLngUsr());
			}
		}
		if (!trouve) {
			panel1.table_id.i_man_prepareCouleur(Color.RED);
			// keyOK is only turned false here, never true, and focus moves to table_id only while
			// keyOK is still true.
			if (keyOK.get()) {
				keyOK.compareAndSet(true, false);
				panel1.table_id.i_man_focusPrepare();
			}
		}
		trouve = true;
		iManip = panel1.filtre;
		sCode = iManip.i_man_getCurrentText();
		// With a blank or unknown code tbt stays null, and the filter is not checked at all.
		if (tbt != null) {
			// Example: with a key length of 6, a filter of 7 characters posts EF029 with "6" and
			// turns the filter red, while a filter of 6 or fewer characters passes.
			if (sCode.length() > tbt.getKeyLength()) {
				messageC("EF029", "xxx", String.valueOf(tbt.getKeyLength()).trim(), "");
				trouve = false;
			}
		}

		// A too-long filter takes focus only if the table code check above did not already clear
		// keyOK in this pass.
		if (!trouve) {
			panel1.filtre.i_man_prepareCouleur(Color.RED);
			if (keyOK.get()) {
				keyOK.compareAndSet(true, false);
				panel1.filtre.i_man_focusPrepare();
			}
		}

		// Returns true only when keyOK was true on entry and neither check failed, since nothing
		// in this method sets it to true.
		return keyOK.get();
	}

	/**
	 * Reads description rows for the table code and filter into lu, skipping the query when the
	 * combined key matches the one from the previous successful read.
	 */
	@Override
	public W_41_Lire_Db.Ret P400_lireDb(Traitement.TypTrt typTrt, W_41_Lire_Db.Ret ret) {
		// The comparison key is the plain concatenation of both fields with no padding; for
		// example "AB" and "X1" give "ABX1".
		String newVal = panel1.table_id.getText() + panel1.filtre.i_man_getCurrentText();
		// A repeat of the same key sets reloadPage to false and returns at once, leaving lu and
		// the grid colours as they were.
		if (keyPrev != null && keyPrev.equals(newVal)) {
			// pas de mise à jour des champs
			ret.reloadPage = false;
			return ret;
		}
		// la clé est OK et elle est différente de la précédente
		keyPrev = newVal;

		// keyPrev is set just before this query so that the failure paths can clear it again; the
		// query key is built by Tbtable_desc.keyForSelect01 from the current texts of the table
		// code and the filter.
		try {
			lu = Modele.getInstance().dbManager.p600_selectMultiple(Enms.AccesType.SELECT_01, Tbtable_desc.class,
					Tbtable_desc.keyForSelect01(panel1.table_id.i_man_getCurrentText(), panel1.filtre.i_man_getCurrentText()), Enms.DeuxFois.OUI);
			// A null or empty result posts IT016 and clears keyPrev, so a second call with the
			// same key queries again instead of being skipped; lu keeps whatever came back.
			if (lu == null || lu.isEmpty()) {
				messageC("IT016");
				keyPrev = null;
			}
		} catch (Exception e) {
			// A failed query logs the exception, posts ET023 with its message and clears keyOK. lu
			// keeps its previous content, and ret goes back with the reloadPage it came in with.
			// keyPrev is cleared, so a second call with the same key queries the database again.
			logger.info(e);
			messageC("ET023", e.getMessage());
			keyOK.compareAndSet(true, false);
			keyPrev = null;
		}

		// On success ret goes back with the reloadPage it came in with; only the unchanged-key
		// path above sets it to false.
		return ret;
	}

	/**
	 * Colours every grid cell from lu through setCouleur, 5 lines of 20 positions, and returns
	 * false in every case.
	 */
	@Override
	public boolean P401_lireDbToPnl() {
		// ligne 1
		setCouleur(panel1.value_1_01_l, "1", 1);
		// The column string passed here is compared with each row's getColonne(), and the number
		// is the position, from 1 to 20, tested against that row's range.
		setCouleur(panel1.value_1_02_l, "1", 2);
		setCouleur(panel1.value_1_03_l, "1", 3);
		setCouleur(panel1.value_1_04_l, "1", 4);
		setCouleur(panel1.value_1_05_l, "1", 5);

		setCouleur(panel1.value_1_06_l, "1", 6);
		setCouleur(panel1.value_1_07_l, "1", 7);
		setCouleur(panel1.value_1_08_l, "1", 8);
		setCouleur(panel1.value_1_09_l, "1", 9);
		setCouleur(panel1.value_1_10_l, "1", 10);

		setCouleur(panel1.value_1_11_l, "1", 11);
		setCouleur(panel1.value_1_12_l, "1", 12);
		setCouleur(panel1.value_1_13_l, "1", 13);
		setCouleur(panel1.value_1_14_l, "1", 14);
		setCouleur(panel1.value_1_15_l, "1", 15);

		setCouleur(panel1.value_1_16_l, "1", 16);
		setCouleur(panel1.value_1_17_l, "1", 17);
		setCouleur(panel1.value_1_18_l, "1", 18);
		setCouleur(panel1.value_1_19_l, "1", 19);
		setCouleur(panel1.value_1_20_l, "1", 20);

		// ligne 2
		setCouleur(panel1.value_2_01_l, "2", 1);
		setCouleur(panel1.value_2_02_l, "2", 2);
		setCouleur(panel1.value_2_03_l, "2", 3);
		setCouleur(panel1.value_2_04_l, "2", 4);
		setCouleur(panel1.value_2_05_l, "2", 5);

		setCouleur(panel1.value_2_06_l, "2", 6);
		setCouleur(panel1.value_2_07_l, "2", 7);
		setCouleur(panel1.value_2_08_l, "2", 8);
		setCouleur(panel1.value_2_09_l, "2", 9);
		setCouleur(panel1.value_2_10_l, "2", 10);

		setCouleur(panel1.value_2_11_l, "2", 11);
		setCouleur(panel1.value_2_12_l, "2", 12);
		setCouleur(panel1.value_2_13_l, "2", 13);
		setCouleur(panel1.value_2_14_l, "2", 14);
		setCouleur(panel1.value_2_15_l, "2", 15);

		setCouleur(panel1.value_2_16_l, "2", 16);
		setCouleur(panel1.value_2_17_l, "2", 17);
		setCouleur(panel1.value_2_18_l, "2", 18);
		setCouleur(panel1.value_2_19_l, "2", 19);
		setCouleur(panel1.value_2_20_l, "2", 20);

		// ligne 3
		setCouleur(panel1.value_3_01_l, "3", 1);
		setCouleur(panel1.value_3_02_l, "3", 2);
		setCouleur(panel1.value_3_03_l, "3", 3);
		setCouleur(panel1.value_3_04_l, "3", 4);
		setCouleur(panel1.value_3_05_l, "3", 5);

		setCouleur(panel1.value_3_06_l, "3", 6);
		setCouleur(panel1.value_3_07_l, "3", 7);
		setCouleur(panel1.value_3_08_l, "3", 8);
		setCouleur(panel1.value_3_09_l, "3", 9);
		setCouleur(panel1.value_3_10_l, "3", 10);

		setCouleur(panel1.value_3_11_l, "3", 11);
		setCouleur(panel1.value_3_12_l, "3", 12);
		setCouleur(panel1.value_3_13_l, "3", 13);
		setCouleur(panel1.value_3_14_l, "3", 14);
		setCouleur(panel1.value_3_15_l, "3", 15);

		setCouleur(panel1.value_3_16_l, "3", 16);
		setCouleur(panel1.value_3_17_l, "3", 17);
		setCouleur(panel1.value_3_18_l, "3", 18);
		setCouleur(panel1.value_3_19_l, "3", 19);
		setCouleur(panel1.value_3_20_l, "3", 20);

		// ligne 4
		setCouleur(panel1.value_4_01_l, "4", 1);
		setCouleur(panel1.value_4_02_l, "4", 2);
		setCouleur(panel1.value_4_03_l, "4", 3);
		setCouleur(panel1.value_4_04_l, "4", 4);
		setCouleur(panel1.value_4_05_l, "4", 5);

		setCouleur(panel1.value_4_06_l, "4", 6);
		setCouleur(panel1.value_4_07_l, "4", 7);
		setCouleur(panel1.value_4_08_l, "4", 8);
		setCouleur(panel1.value_4_09_l, "4", 9);
		setCouleur(panel1.value_4_10_l, "4", 10);

		setCouleur(panel1.value_4_11_l, "4", 11);
		setCouleur(panel1.value_4_12_l, "4", 12);
		setCouleur(panel1.value_4_13_l, "4", 13);
		setCouleur(panel1.value_4_14_l, "4", 14);
		setCouleur(panel1.value_4_15_l, "4", 15);

		setCouleur(panel1.value_4_16_l, "4", 16);
		setCouleur(panel1.value_4_17_l, "4", 17);
		setCouleur(panel1.value_4_18_l, "4", 18);
		setCouleur(panel1.value_4_19_l, "4", 19);
		setCouleur(panel1.value_4_20_l, "4", 20);

		// ligne 5
		setCouleur(panel1.value_5_01_l, "5", 1);
		setCouleur(panel1.value_5_02_l, "5", 2);
		setCouleur(panel1.value_5_03_l, "5", 3);
		setCouleur(panel1.value_5_04_l, "5", 4);
		setCouleur(panel1.value_5_05_l, "5", 5);

		setCouleur(panel1.value_5_06_l, "5", 6);
		setCouleur(panel1.value_5_07_l, "5", 7);
		setCouleur(panel1.value_5_08_l, "5", 8);
		setCouleur(panel1.value_5_09_l, "5", 9);
		setCouleur(panel1.value_5_10_l, "5", 10);

		setCouleur(panel1.value_5_11_l, "5", 11);
		setCouleur(panel1.value_5_12_l, "5", 12);
		setCouleur(panel1.value_5_13_l, "5", 13);
		setCouleur(panel1.value_5_14_l, "5", 14);
		setCouleur(panel1.value_5_15_l, "5", 15);

		setCouleur(panel1.value_5_16_l, "5", 16);
		setCouleur(panel1.value_5_17_l, "5", 17);
		setCouleur(panel1.value_5_18_l, "5", 18);
		setCouleur(panel1.value_5_19_l, "5", 19);
		setCouleur(panel1.value_5_20_l, "5", 20);

		// The result does not depend on lu or on how many cells turned red.
		return false;
	}

	// rouge si la position de la colonne est couverte par une description, vert sinon
	private void setCouleur(TfAvecUpDown champ, String field, int pos) {
		// Starts green and turns red at the first row of the same column whose range covers pos;
		// the loop stops there since one covering row is enough.
		Color col = Color.GREEN;
		for (Tbtable_desc td : lu) {
			if (td.getColonne().equalsIgnoreCase(field)) {
				// A row covers positions debut to debut + longueur - 1. Example: debut 5 and
				// longueur 3 cover 5, 6 and 7, so position 8 stays green; debut 18 and longueur 5
				// end at 22, but only 18 to 20 exist on the grid; a longueur of 0 ends at debut -
				// 1 and covers nothing.
				if (td.getDebut() <= pos && (td.getDebut() + td.getLongueur() - 1) >= pos) {
					col = Color.RED;
					break;
				}
			}
		}
		// Each call passes a colour, green included, so a cell that was red after an earlier read
		// gets green when the new rows no longer cover its position.
		champ.i_man_prepareCouleur(col);
	}

	/**
	 * Builds the key handed to another transaction: for the four listed codes it packs the table
	 * code and the filter; for any other code retCleTsu stays as the new RetKeyFor holds it.
	 */
	@Override
	public Contexte.RetKeyFor P600_keyFor(String sNewTrn, int rowInModel) {
		Contexte.RetKeyFor retk = new Contexte.RetKeyFor();

		// sNewTrn must not be null, since a switch on a null String throws NullPointerException.
		switch (sNewTrn) {
		case "ILTD":
		case "XLTD":
		case "MLTD":
		case "IFTL":
			// Pads the code to 3 and the filter to 10, 13 characters in all, the layout
			// P010valDefCles reads back with its 1,3 and 4,10 arguments; for example "AB" and "X"
			// give "AB" padded to 3 followed by "X" padded to 10.
			retk.retCleTsu = Utils_04.rPad(panel1.table_id.getText(), 3) + Utils_04.rPad(panel1.filtre.i_man_getCurrentText(), 10);
			break;

		default:
			break;
		}
		// Returned even when no case matched, so a caller always gets a RetKeyFor.
		return retk;
	}

}
