/*
 * Draws a chart comparing the quote histories of one or two securities over a date range, and can
 * mail that chart as a PDF. The constructor builds the inner panel and registers its key fields.
 * P120quickCleIsOK fills in default values, checks the dates and stores them in w_dtDeb and
 * w_dtFin. P130cleIsOK_w then runs once for window 1 and once for window 2, loading each history
 * into l_crs_val_1 and l_crs_val_2. P400_lireDb trims both histories to their shared span and
 * plots them. For export "M", P220_preCheckDonneesEcranIsOK writes the PDF and P300_traitementIsOK
 * sends it, so each step relies on fields filled by the step before it.
 */
package lantavel;

import a04_main.Gfmt;
import a04_main.Utils_04;

import a_main.Controleur;
import a_main.Modele;
import a_main.Traitement;
import a_main.Vue;

import a_main_02.Cb;
import a_main_02.CbEdtr;
import a_main_02.FmtTfDt;
import a_main_02.FmtTfDtAvecUpDown;
import a_main_02.GLabelGtf;
import a_main_02.GLabelHtml;

import a_main_03.DbManager;
import a_main_03.Enms;
import a_main_03.Listes;

import lantavel.contextes_utils.Contenu;
import lantavel.contextes_utils.Contexte;

import com.itextpdf.awt.DefaultFontMapper;

import torletix.RequestFocusListener;

import brivelio.W_2_NextPrev;
import brivelio.W_41_Lire_Db;

import entit.Tbcrsval;
import entit.Tbtable_content;
import entit.Tbvaleur;
import entit.Timestampee;
import entit.complexe.debranch.param.ParamGraf;
import entit.tgen.Tg_001_GRAF;

import f_utils.HistoPerf;

import helpers.Labels;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.BorderFactory;

import jfreechart.DemoPanel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.entity.LegendItemEntity;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.joda.time.LocalDate;
import org.json.simple.JSONObject;

public class GRAFcontexte extends ZContexteAdapter {
	public final static String GRAF = "GRAF";
	private static final Logger logger = LogManager.getLogger(GRAFcontexte.class.getName());
	/**
	 * Supplies the default start date and the default second security that P010valDefCles falls
	 * back on.
	 */
	final Tg_001_GRAF tgg = new Tg_001_GRAF(tbc_001);

	/**
	 * Screen body with two lines of key fields above a chart area that fills the rest of the
	 * height.
	 */
	public class GRAFn extends Contenu {
		final DemoPanel zoneDessin;

		final GLabelHtml l_isin1;
		final Cb<Tbvaleur> isin1;
		final GLabelGtf isin1_l;

		final GLabelHtml l_isin2;
		final Cb<Tbvaleur> isin2;
		final GLabelGtf isin2_l;

		final GLabelHtml l_du;
		final GLabelHtml l_au;
		final FmtTfDt dtDeb;
		final FmtTfDt dtFin;

		final Cb<Tbtable_content> type_export;
		final Cb<Tbtable_content> perfOuCrs;

		/**
		 * Both security combos share the same vals list; the export-type and course/performance
		 * choices come from Listes.p900_browse with "GRAF1" and "GRAF2". Every field is created
		 * before nrh.ajoute and fini are called.
		 */
		public GRAFn(final List vals) {
			setLayout(null);
			zoneDessin = new DemoPanel(new GridLayout(1, 1));
			zoneDessin.setName("zoneDessin");

			l_isin1 = new GLabelHtml(labels.getTxt(1, "isin 1"));
			l_isin1.setName("l_isin1");
			l_isin2 = new GLabelHtml(labels.getTxt(1, "isin 2"));
			l_isin2.setName("l_isin2");

			isin1 = new Cb(vals, Cb.MemeLargeur.Non);
			isin1.setName("noIsin1");
			isin1.setEdtr(new CbEdtr<Tbvaleur>(isin1, 12), true);
			isin1_l = new GLabelGtf(20);
			isin1_l.setName("isin1_l");

			isin2 = new Cb(vals, Cb.MemeLargeur.Non);
			isin2.setName("noIsin2");
			isin2.setEdtr(new CbEdtr<Tbvaleur>(isin2, 12), true);
			isin2_l = new GLabelGtf(20);
			isin2_l.setName("isin2_l");

			l_du = new GLabelHtml(labels.getTxt(5, "du"));
			l_du.setName("l_du");
			l_au = new GLabelHtml(labels.getTxt(10, "au"));
			l_au.setName("l_au");
			dtDeb = new FmtTfDtAvecUpDown();
			dtDeb .setName("dtdeb");
			dtFin = new FmtTfDtAvecUpDown();
			dtFin.setName("dtfin");

			type_export = new Cb(Listes.p900_browse("008", "GRAF1"));
			type_export.setName("type_export");
			perfOuCrs = new Cb(Listes.p900_browse("008", "GRAF2"));
			perfOuCrs.setName("perfOuCrs");

			// The first argument groups isin1, perfOuCrs and both dates under 1, and isin2 and
			// type_export under 2. This matches the two lines that sizeContenu lays out.
			nrh.ajoute(1, isin1);
			nrh.ajoute(1, perfOuCrs);
			nrh.ajoute(1, dtDeb);
			nrh.ajoute(1, dtFin);
			nrh.ajoute(2, isin2);
			nrh.ajoute(2, type_export);
			fini();
		}

		/* on retaille tout */
		@Override
		public void sizeContenu(final PremierSize premier) {
			logger.info("sizeContenu");
			if (resizeInutile())
				return;
			l_isin1.setFont(fonte);
			isin1.setFont(fonte);
			isin1_l.setFont(fonte);
			l_isin2.setFont(fonte);
			isin2.setFont(fonte);
			isin2_l.setFont(fonte);
			l_du.setFont(fonte);
			dtDeb.setFont(fonte);
			dtFin.setFont(fonte);
			l_au.setFont(fonte);
			type_export.setFont(fonte);
			perfOuCrs.setFont(fonte);

			// Layout runs left to right, so every width must be set before any debut is computed
			// from the previous field's fin(). dtFin copies dtDeb's width and perfOuCrs copies
			// type_export's width, so each pair lines up.
			lgDeb = 4;
			l_isin1.setLargeur(metrics);
			isin1.setLargeur(metrics);
			isin1_l.setLargeur(metrics);
			l_isin2.setLargeur(metrics);
			isin2.setLargeur(metrics);
			isin2_l.setLargeur(metrics);
			l_du.setLargeur(metrics);
			dtDeb.setLargeur(metrics);
			l_au.setLargeur(metrics);
			dtFin.largeur = dtDeb.largeur;
			type_export.setLargeur(metrics);
			perfOuCrs.largeur = type_export.largeur;

			// Each field starts one horizontalSpacing after the end of the field on its left; for
			// example, isin1 starts just after its caption l_isin1.
			isin1.debut = l_isin1.fin() + horizontalSpacing;
			isin1_l.debut = isin1.fin() + horizontalSpacing;
			isin2.debut = l_isin2.fin() + horizontalSpacing;
			isin2_l.debut = isin2.fin() + horizontalSpacing;

			perfOuCrs.debut = isin1_l.fin() + horizontalSpacing;

			// A gap of six spacings separates the date range from the course/performance choice.
			l_du.debut = perfOuCrs.fin() + 6 * horizontalSpacing;
			dtDeb.debut = l_du.fin() + horizontalSpacing;
			l_au.debut = dtDeb.fin() + horizontalSpacing;
			dtFin.debut = l_au.fin() + horizontalSpacing;

			type_export.debut = isin2_l.fin() + horizontalSpacing;
			setBounds(l_isin1);
			setBounds(isin1);
			setBounds(isin1_l);
			setBounds(l_du);
			setBounds(dtDeb);
			setBounds(l_au);
			setBounds(dtFin);
			setBounds(perfOuCrs);
			// Moves to the second line of fields; the increment at 198 then places the chart one
			// line lower.
			lgDeb++;
			setBounds(l_isin2);
			setBounds(isin2);
			setBounds(isin2_l);
			setBounds(type_export);
			lgDeb++;
			// The chart takes the full width and every pixel from the top of line lgDeb to the
			// bottom of the panel.
			zoneDessin.setBounds(0, getYposInContainer(lgDeb), getWidth(), getHeight() - getYposInContainer(lgDeb));
			zoneDessin.setBorder(BorderFactory.createEmptyBorder());

			// Components are added only on the first sizing, so later resizes just move them and
			// never add them twice.
			if (premier == PremierSize.OUI) {
				add(l_isin1);
				add(isin1);
				add(isin1_l);
				add(l_isin2);
				add(isin2);
				add(isin2_l);
				add(l_du);
				add(dtDeb);
				add(l_au);
				add(dtFin);
				add(perfOuCrs);
				add(type_export);
				add(zoneDessin);
			}
		}
	}

	final GRAFn panel;
	List<Timestampee> l_crs_val_1;
	List<Timestampee> l_crs_val_2;
	Tbvaleur val1, val2;
	JFreeChart chart;
	File fileChartPdf;
	Tbvaleur next;
	private LocalDate w_dtDeb, w_dtFin;
	private List<File> l_files_to_send;
	private List<String> listeAdrDest;

	public GRAFcontexte(final ParamGraf paramGraf) {
		super(paramGraf, 1, 2, 0);
		labels = new Labels(paramGraf.getListeLabels(1));
		// Replaces the shared static M_TBVALEUR map with a new empty one each time this screen is
		// built.
		Listes.M_TBVALEUR = new LinkedHashMap<>();
		panel = new GRAFn(paramGraf.getMListeValeursEtIndices());
		addContenu(panel);
		tbc_001 = paramGraf.getVDefaut();
		// The first field added here, isin1, is the one getFirstChampCle returns in
		// P135cleIsOK_done.
		panel.listeChampsCles.add(panel.isin1);
		panel.listeChampsCles.add(panel.dtDeb);
		panel.listeChampsCles.add(panel.dtFin);
		panel.listeChampsCles.add(panel.perfOuCrs);
		panel.listeChampsCles.add(panel.isin2);
		panel.listeChampsCles.add(panel.type_export);
		panel.isin1.addAncestorListener(new RequestFocusListener(true));
		// Clicking a security's name label opens "ILCR", and clicking its caption opens "ILVL".
		// Both pass the combo's current code and anchor on the name label.
		panel.isin1_l.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(final MouseEvent me) {
				clicDebranche("ILCR", panel.isin1.i_man_getCurrentText(), me, panel.isin1_l);

			}
		});
		panel.l_isin1.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(final MouseEvent me) {
				clicDebranche("ILVL", panel.isin1.i_man_getCurrentText(), me, panel.isin1_l);

			}
		});
		panel.isin2_l.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(final MouseEvent me) {
				clicDebranche("ILCR", panel.isin2.i_man_getCurrentText(), me, panel.isin2_l);

			}
		});
		panel.l_isin2.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(final MouseEvent me) {
				clicDebranche("ILVL", panel.isin2.i_man_getCurrentText(), me, panel.isin2_l);

			}
		});
	}

	@Override
	public void P010valDefCles() {
		panel.zoneDessin.removeAll();
		if (cleTsu != null) {
			// cleTsu packs, with L = Tbvaleur.k_LG_VAL, the first code at offset 1 with length L,
			// the second at 1+L with length L, and an 8-character start date at 1+2L. It is
			// cleared afterwards, so it is applied only once.
			String sCode = Utils_04.substring(cleTsu, 1, Tbvaleur.k_LG_VAL);
			panel.isin1.i_man_setTextOuCode(sCode);
			sCode = Utils_04.substring(cleTsu, 1 + Tbvaleur.k_LG_VAL, Tbvaleur.k_LG_VAL);
			panel.isin2.i_man_setTextOuCode(sCode);
			sCode = Utils_04.substring(cleTsu, 1 + 2 * Tbvaleur.k_LG_VAL, 8);
			panel.dtDeb.i_man_setTextOuCode(sCode);
			cleTsu = null;
		}
		if (panel.dtDeb.isEmpty())
			panel.dtDeb.i_man_setTextOuCode(Gfmt.editLocalDate(tgg.defaut_Ddeb(), "dd.MM.yy"));
		// The end date is reset to today on every call, even when cleTsu supplied other values.
		panel.dtFin.setDtJour();
		if (panel.isin2.isBlanc())
			panel.isin2.i_man_setTextOuCode(tgg.defaut_NoVal());
		// Default to no export ("N") and to plotting course values ("C").
		panel.type_export.i_man_setTextOuCode("N");
		panel.perfOuCrs.i_man_setTextOuCode("C");
	}

	@Override
	public boolean P120quickCleIsOK() {
		panel.dtDeb.date = null;
		panel.dtFin.date = null;
		l_crs_val_1 = new ArrayList<>();
		l_crs_val_2 = new ArrayList<>();
		listeAdrDest = new ArrayList<>();
		l_files_to_send = new ArrayList<>();
		// The recipient list is rebuilt on each check and holds only the current user's first mail
		// address.
		listeAdrDest.add(Controleur.getInstance().systemInfos.utilisateur.getAdresse_mail1());
		iManip = panel.isin1;
		// An error does not return early; every check still runs, and the method returns keyOK's
		// final state.
		if (iManip.isBlanc()) {
			messageC("ET002", panel.l_isin1.i_man_getCurrentText());
			errOnField(iManip, keyOK);
		}
		val1 = (Tbvaleur) panel.isin1.getSaisi();
		val2 = (Tbvaleur) panel.isin2.getSaisi();
		if (val1 != null)
			panel.isin1_l.i_man_setTextOuCode(val1.getLibC());
		else
			panel.isin1_l.i_man_setTextOuCode("");
		if (val2 != null)
			panel.isin2_l.i_man_setTextOuCode(val2.getLibC());
		else
			panel.isin2_l.i_man_setTextOuCode("");
		if (!panel.dtDeb.isEmpty() && !panel.dtDeb.isCorrect()) {
			messageC("ET001");
			errOnField(panel.dtDeb, keyOK);
		}
		if (!panel.dtFin.isEmpty() && !panel.dtFin.isCorrect()) {
			messageC("ET001");
			errOnField(panel.dtFin, keyOK);
		}
		// Both dates empty are filled by setDtDebAn and setDtJour. If only the end is empty it
		// becomes today. If only the start is empty it stays empty and w_dtDeb is null.
		if (panel.dtDeb.isEmpty() && panel.dtFin.isEmpty()) {
			panel.dtDeb.setDtDebAn();
			panel.dtFin.setDtJour();
		}
		if (panel.dtFin.isEmpty())
			panel.dtFin.setDtJour();
		w_dtDeb = panel.dtDeb.date;
		w_dtFin = panel.dtFin.date;
		// Rejects an end before the start. For example, start 10.03.24 and end 01.03.24 raises
		// EF020 on dtFin.
		if ((w_dtDeb != null) & (w_dtFin != null) && w_dtFin.isBefore(w_dtDeb)) {
			messageC("EF020", "xxx", Gfmt.editLocalDate(w_dtDeb, "dd.MM.yy"), "");
			errOnField(panel.dtFin, keyOK);
		}
		return keyOK.get();
	}

	@Override
	public Object P130cleIsOK_w(final int idW) {
		// The lookup key always starts from isin1 and the w_dtDeb/w_dtFin range formatted as
		// yyyy-MM-dd; for window 2 its "isin" entry is swapped for isin2's code.
		final JSONObject cle_accessor_crsval = Tbcrsval.makeKeyHistIndByIsinFrsPlageDates(panel.isin1.i_man_getCurrentText(), Gfmt.editLocalDate(w_dtDeb, "yyyy-MM-dd"),
				Gfmt.editLocalDate(w_dtFin, "yyyy-MM-dd"), "C");
		if (idW == 2) {
			final String sCode = panel.isin2.i_man_getCurrentText();
			// A blank second security skips reading, which leaves l_crs_val_2 as the empty list
			// set in P120quickCleIsOK.
			if (Utils_04.isBlank(sCode))
				return null;
			DbManager.asMap(cle_accessor_crsval).put("isin", sCode);
		}
		try {
			int taille;
			if (idW == 1) {
				l_crs_val_1 = getLcrs(cle_accessor_crsval, val1);
				taille = l_crs_val_1.size();
			} else {
				l_crs_val_2 = getLcrs(cle_accessor_crsval, val2);
				taille = l_crs_val_2.size();
			}
			// No quotes marks both dates and that window's security in red. It moves focus to
			// dtDeb only if no earlier error already claimed it, then fails the key check.
			if (taille < 1) {
				messageC("IT019");
				panel.dtDeb.i_man_prepareCouleur(Color.RED);
				panel.dtFin.i_man_prepareCouleur(Color.RED);
				if (idW == 1)
					panel.isin1.i_man_prepareCouleur(Color.RED);
				else
					panel.isin2.i_man_prepareCouleur(Color.RED);
				if (keyOK.get())
					panel.dtDeb.i_man_focusPrepare();
				keyOK.compareAndSet(true, false);
			}
		} catch (final Exception ex) {
			logger.info(ex);
			messageC("ET023", ex.getMessage());
			keyOK.compareAndSet(true, false);
		}
		// The result is always null; outcomes are reported only through the lists and keyOK.
		return null;
	}

	/**
	 * Returns an empty list when the combo did not resolve to a Tbvaleur, so an unknown code ends
	 * in the IT019 "no data" path.
	 */
	private List<Timestampee> getLcrs(final JSONObject cle_accessor_crs_val, final Tbvaleur valeur) {
		if (valeur == null)
			return new ArrayList<Timestampee>();
		return P400_lecture(Modele.getInstance().dbManager, Tbcrsval.class, Enms.AccesType.SELECT_04, cle_accessor_crs_val);
	}

	/** surcharge pour remettre le focus sur le premier champ clé quand il n'y a pas d'export
	 */
	@Override
	public boolean P135cleIsOK_done() {
		// Cleared here; P400_lireDb sets it again for the "H" and "M" exports.
		confirmeLibSpecific = null;
		if ("N".equalsIgnoreCase(panel.type_export.i_man_getCurrentText()))
			getFirstChampCle().i_man_focusPrepare();
		vue.cleTsu.i_man_setTextOuCode(panel.isin1.i_man_getCurrentText());
		return true;
	}

	@Override
	public W_41_Lire_Db.Ret P400_lireDb(final Traitement.TypTrt typTrt, final W_41_Lire_Db.Ret ret) {
		LocalDate premDtL1 = null;
		LocalDate premDtL2 = null;
		LocalDate dtDeb = null;
		LocalDate derDtL1 = null;
		LocalDate derDtL2 = null;
		LocalDate dtFin = null;
		// Uses percentage mode unless perfOuCrs's code is contained in "C". "C" and an empty code
		// plot course values, while "P" plots percentages.
		final boolean pourcent = !"C".contains(panel.perfOuCrs.getCurrentCode());
		// The first and last elements of each list are taken as the two ends of that history's
		// span.
		if (!l_crs_val_1.isEmpty()) {
			premDtL1 = ((Tbcrsval) l_crs_val_1.get(0)).getDtcrs();
			derDtL1 = ((Tbcrsval) l_crs_val_1.get(l_crs_val_1.size() - 1)).getDtcrs();
		}
		if (!l_crs_val_2.isEmpty()) {
			premDtL2 = ((Tbcrsval) l_crs_val_2.get(0)).getDtcrs();
			derDtL2 = ((Tbcrsval) l_crs_val_2.get(l_crs_val_2.size() - 1)).getDtcrs();
		}
		// Only when both histories have data does the plotted window become their overlap: the
		// later start and the earlier end. For example, 01.01-30.06 and 15.02-31.12 give
		// 15.02-30.06. Otherwise both bounds stay null and nothing is trimmed.
		if (premDtL1 != null & premDtL2 != null) {
			dtDeb = premDtL1;
			if (premDtL2.isAfter(dtDeb))
				dtDeb = premDtL2;
			dtFin = derDtL1;
			if (derDtL2.isBefore(dtFin))
				dtFin = derDtL2;
		}
		final TimeSeriesCollection datasetLeft = new TimeSeriesCollection();

		final TimeSeries tsVal_1 = createTimeSerie(val1, l_crs_val_1, dtDeb, dtFin, pourcent);
		datasetLeft.addSeries(tsVal_1);
		final TimeSeries tsVal_2;
		// Without a second security, an unused empty series stands in and is never added to a
		// dataset.
		if (val2 != null)
			tsVal_2 = createTimeSerie(val2, l_crs_val_2, dtDeb, dtFin, pourcent);
		else
			tsVal_2 = new TimeSeries("");
		final TimeSeriesCollection datasetRight = new TimeSeriesCollection();
		// Course values of the second security go to the right-hand dataset for chartBmulti's
		// second axis. Percentages share the left axis with the first series.
		if (val2 != null) {
			if (!pourcent)
				datasetRight.addSeries(tsVal_2);
			else
				datasetLeft.addSeries(tsVal_2);
		}
		String sCode = "";
		if (val2 != null)
			sCode = val2.getLibC();
		String titre = "";
		// A title is set only for mail export; the caption differs for one or two securities.
		if (panel.type_export.i_man_getCurrentText().equalsIgnoreCase("M")) {
			if (val2 == null)
				titre = "Perf " + val1.getLibC();
			else
				titre = "Compare " + val1.getLibC() + " / " + val2.getLibC();
		}
		if (datasetRight.getSeriesCount() <= 0) {
			String axeGauche;
			if (pourcent)
				axeGauche = "Perf. %";
			else
				axeGauche = "Cours";
			chart = Modele.chartAsimple(datasetLeft, titre, axeGauche);
		} else
			chart = Modele.chartBmulti(titre, val1.getLibC(), sCode, datasetLeft, false, datasetRight);
		final ChartPanel chartPanel = new ChartPanel(chart);
		// Removes the previous chart so that only the new one stays in the drawing area.
		panel.zoneDessin.removeAll();
		panel.zoneDessin.add(chartPanel);
		Vue.getInstance().toFirstPlan();
		// "N" means display only, so keyOK is set to false. "H" and "M" instead set the
		// confirmation question shown before export.
		switch (panel.type_export.i_man_getCurrentText()) {
		case "N":
			keyOK.compareAndSet(true, false);
			break;
		case "H":
			confirmeLibSpecific = "cr\u00e9er le html ?";
			break;
		case "M":
			confirmeLibSpecific = "Envoyer par e-mail ?";
			break;
		}
		chartPanel.addChartMouseListener(new ChartMouseListener() {
			@Override
			public void chartMouseClicked(final ChartMouseEvent e) {
				final ChartEntity ce = e.getEntity();
				if ((ce instanceof LegendItemEntity) && e.getTrigger().getClickCount() == 2) {
					final LegendItemEntity item = (LegendItemEntity) ce;
					final Comparable<?> key = item.getSeriesKey();
					String sCode = "";
					// A double click on a legend entry opens ILCR for the security whose name
					// matches the series key, both without spaces and ignoring case. If neither
					// matches, it opens with an empty code.
					if (val1 != null && val1.getLibC().replaceAll(" ", "").equalsIgnoreCase(key.toString().replaceAll(" ", "")))
						sCode = panel.isin1.i_man_getCurrentText();
					else if (val2 != null && val2.getLibC().replaceAll(" ", "").equalsIgnoreCase(key.toString().replaceAll(" ", "")))
						sCode = panel.isin2.i_man_getCurrentText();
					clicDebranche("ILCR", sCode, null, panel.isin1_l);
				}
			}

			@Override
			public void chartMouseMoved(final ChartMouseEvent chartMouseEvent) {
			}
		});
		return super.P400_lireDb(typTrt, ret);
	}

	/**
	 * Skips points outside dtDeb..dtFin when those bounds are set. In percentage mode, each value
	 * is the change from the first kept price: first 50 and later 55 give 100*(55-50)/50 = 10, and
	 * the first point is always 0.
	 */
	private TimeSeries createTimeSerie(final Tbvaleur val, final List<Timestampee> l1, final LocalDate dtDeb, final LocalDate dtFin, final boolean pct) {
		boolean premier = true;
		final TimeSeries tss = new TimeSeries(val.getLibC());
		double premCrs = 0;
		for (final Timestampee ts : l1) {
			final Tbcrsval crsVal = (Tbcrsval) ts;
			final LocalDate jr = crsVal.getDtcrs();
			final double value = crsVal.getCrs();
			if ((dtDeb != null && jr.isBefore(dtDeb)) || (dtFin != null && jr.isAfter(dtFin)))
				continue;
			if (pct) {
				if (premier) {
					premCrs = value;
					premier = false;
				}
				final double toAdd = 100. * (value - premCrs) / premCrs;
				tss.add(HistoPerf.jFreeGetDay(jr), toAdd);
			} else {
				tss.add(HistoPerf.jFreeGetDay(jr), value);
			}
		}
		return tss;
	}

	@Override
	protected W_2_NextPrev.Ret P401_NextPrev(final Enms.AccesType acc, final W_2_NextPrev.Ret ret) {
		// Reads the security next to or before isin1's code in the direction acc. It keeps the
		// result in next for P401_nextToPnl, while getRet reports a read failure.
		try {
			next = (Tbvaleur) Modele.getInstance().dbManager.p600_selectOne(acc, Tbvaleur.class, Tbvaleur.getSimpleKey(panel.isin1.i_man_getCurrentText()), Enms.Debug.NON,
					Enms.DeuxFois.OUI);
		} catch (final Exception e) {
			return getRet(e, ret, logger);
		}
		return checkExisteNextPrev(acc, ret, next);
	}

	/** Recherche une ligne précédente. */
	@Override
	public W_2_NextPrev.Ret P402_Prev(final W_2_NextPrev.Ret ret) {
		return P401_NextPrev(Enms.AccesType.PREV, ret);
	}

	/** Recherche une ligne suivante. */
	@Override
	public W_2_NextPrev.Ret P402_Next(final W_2_NextPrev.Ret ret) {
		return P401_NextPrev(Enms.AccesType.NEXT, ret);
	}

	/** placement éventuel des données dans l'écran. */
	@Override
	public boolean P401_nextToPnl() {
		String sCode;
		if (next != null) {
			sCode = next.getCdIsin();
			panel.isin1.i_man_setTextOuCode(sCode);
		}
		return true;
	}

	/** Prépare le pdf du graphique à envoyer par mail. */
	@Override
	public boolean P220_preCheckDonneesEcranIsOK() {
		// Any export other than "M" stops here with false; note that "M".contains also accepts an
		// empty code.
		if (!"M".contains(panel.type_export.getCurrentCode()))
			return false;
		fileChartPdf = null;
		try {
			// The temporary PDF is queued both for sending and for deletion, and the chart is
			// rendered at 500 by 200.
			fileChartPdf = File.createTempFile("GRAF_", ".pdf");
			l_files_to_send.add(fileChartPdf);
			Controleur.getInstance().getTempFilesToBeDeleted().add(fileChartPdf.getAbsolutePath());
			final DefaultFontMapper mapper = new DefaultFontMapper();
			Modele.getInstance().saveChartAsPDF(fileChartPdf, chart, 500, 200, mapper);
		} catch (final Exception e) {
			logger.info(e);
			messageC("ET026", ":" + e.getMessage());
			donneesOK.compareAndSet(true, false);
			return false;
		}
		return donneesOK.get();
	}

	@Override
	public boolean P300_traitementIsOK() {
		// Success message IT025 names the recipient, which is the only address in listeAdrDest.
		if ("M".contains(panel.type_export.getCurrentCode())) {
			specificMsgOK.msgCde = "IT025";
			specificMsgOK.msParm = listeAdrDest.get(0);
		}
		boolean mailOk = false;
		try {
			// The subject joins the first security's name with its first space removed and the
			// dates as dd.MM.yy. For example, "Perf ABCCorp du 01.01.24 au 30.06.24".
			Modele.getInstance().dbManager.p100_sendMail("Perf " + this.val1.getLibC().replaceFirst(" ", "") + " du " + Gfmt.editLocalDate(this.w_dtDeb, "dd.MM.yy")
					+ " au " + Gfmt.editLocalDate(this.w_dtFin, "dd.MM.yy"), "", listeAdrDest, l_files_to_send);
			mailOk = true;
			for (final File fil : l_files_to_send)
				Utils_04.eraseFile(fil.getAbsolutePath());
		} catch (final Exception e) {
			logger.info(e);
			// mailOk is still false if sending threw, so the message becomes ET023 with the error
			// text. A failure while erasing files afterwards keeps IT025 unless the exception has
			// a cause.
			if (!mailOk) {
				specificMsgOK.msgCde = "ET023";
				specificMsgOK.msParm = e.getMessage();
			}
			if ((e.getCause() != null) && (specificMsgOK.msParm != null)) {
				specificMsgOK.msgCde = "ET023";
				specificMsgOK.msParm += e.getCause().getMessage();
			}
		}
		// Returns true whether sending worked or not; the outcome is reported only through
		// specificMsgOK.
		return true;
	}

	@Override
	public Contexte.RetKeyFor P600_keyFor(final String sNewTrn, final int rowInModel) {
		final Contexte.RetKeyFor ret = new Contexte.RetKeyFor();
		switch (sNewTrn) {
		case "ILCR":
		case "MLCR":
			break;
		default:
			ret.retCleTsu = panel.isin1.i_man_getCurrentText();
			break;
		}
		// Passes isin1's current code as the key for the target screen, whatever sNewTrn is.
		ret.retCleTsu = panel.isin1.i_man_getCurrentText();
		return ret;
	}
}
