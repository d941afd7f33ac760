/*
 * Screen that loads a user's forecast performance over a date range, charts it against a reference
 * index, and can attach a PDF, open an HTML recap or mail the recap. The constructor builds the
 * PERFn panel and an ISIN-keyed index map. P010valDefCles fills defaults and P120quickCleIsOK
 * validates the fields into the w_ working values, tbtyp and valeur. P130cleIsOK_w reads those to
 * query JsonPerf, build HistoPerf, the chart and optional temp files. P135cleIsOK_done shows the
 * chart and returns true only for recap codes 3 and 4, and P300_traitementIsOK mails sContenu with
 * the files P130 collected.
 */
package lantavel;

import a04_main.DateUtils_04;
import a04_main.Gfmt;
import a04_main.Utils_04;
import a04_main.WsEdit;

import a_main.Controleur;
import a_main.Modele;
import a_main.Vue;

import a_main_02.Cb;
import a_main_02.FmtTfDt;
import a_main_02.FmtTfDtAvecUpDown;
import a_main_02.GLabelHtml;
import a_main_02.TfAvecUpDown;

import a_main_03.Enms;
import a_main_03.Listes;

import lantavel.contextes_utils.Contenu;
import lantavel.contextes_utils.Contexte;

import com.itextpdf.awt.DefaultFontMapper;

import torletix.RequestFocusListener;

import entit.Tbprev;
import entit.Tbtable_content;
import entit.Tbutilisateur;
import entit.Tbvaleur;
import entit.complexe.JsonPerf;
import entit.complexe.debranch.param.ParamPerf;
import entit.tgen.Tg_002_Typeprev;

import f_utils.HistoPerf;

import helpers.Labels;

import java.awt.Color;
import java.awt.GridLayout;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.SwingConstants;

import jfreechart.DemoPanel;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.data.time.TimeSeriesCollection;
import org.joda.time.LocalDate;
import org.json.simple.JSONObject;

import melvazo.I_Manipulator;

public class PERFcontexte extends ZContexteAdapter {

	public static final String PERF = "PERF";
	private final static Logger logger = LogManager.getLogger(PERFcontexte.class.getName());

	final PERFn panel;

	/**
	 * Index values keyed by ISIN, filled once in the constructor. P120 looks up the forecast
	 * type's ISIN here, so valeur is null when that ISIN is absent.
	 */
	private final Map<String, Tbvaleur> valeurs;

	/**
	 * When no stored default exists, "H" preselects type 04 with strategy 1; any other value
	 * preselects type 01 with strategy 2.
	 */
	private final String preafficher;
	Tbvaleur valeur;
	private ChartPanel chartPanel;
	/**
	 * Working copies of the dates, taken only after P120 has applied its defaults; they feed the
	 * JSON key as yyyy-MM-dd and the mail subject as dd.MM.yy.
	 */
	private LocalDate w_dtDeb;
	private LocalDate w_dtFin;
	/**
	 * Recreated on each P130 call. It holds the chart PDF when the recap code is 2, 3 or 4, and
	 * each file is erased after a successful send.
	 */
	private List<File> l_files_to_send;
	private List<String> listeAdrDest;
	private File fileHistoHtml;

	/**
	 * HTML body: P130 sets it from HistoPerf, then P300 appends the signature footer before
	 * mailing.
	 */
	private StringBuilder sContenu;
	/**
	 * Spread, leverage and fee percentage parsed by P120; they are stored only when parsing
	 * succeeds.
	 */
	private BigDecimal w_levier;
	private BigDecimal w_spread;
	private BigDecimal w_frais_pc;
	private Tg_002_Typeprev tbtyp;

	public PERFcontexte(final ParamPerf paramPerf) {

		super(paramPerf, 1, 1, 0);

		labels = new Labels(paramPerf.getListeLabels(1));

		// These shared lists and labels must be set before new PERFn(), whose constructor reads
		// labels and Listes.L_TBUTILISATEURS to build its labels and user combo.
		Listes.M_TBVALEUR = paramPerf.getMListeIndices();
		Listes.L_TBUTILISATEURS = paramPerf.getListeUtilisateurs();

		panel = new PERFn();
		addContenu(panel);

		tbc_001 = paramPerf.getVDefaut();
		preafficher = paramPerf.getPreafficher();

		panel.typePrev.addAncestorListener(new RequestFocusListener(true));

		panel.listeChampsCles.add(panel.typePrev);
		panel.listeChampsCles.add(panel.util);
		panel.listeChampsCles.add(panel.spread);
		panel.listeChampsCles.add(panel.frais);
		panel.listeChampsCles.add(panel.strategie);
		panel.listeChampsCles.add(panel.dtDeb);
		panel.listeChampsCles.add(panel.dtFin);
		panel.listeChampsCles.add(panel.type_recap);
		panel.listeChampsCles.add(panel.levier);

		valeurs = new HashMap<String, Tbvaleur>();

		// A later duplicate ISIN overwrites the earlier entry.
		final List<Tbvaleur> lv = new ArrayList<Tbvaleur>(Listes.M_TBVALEUR.values());
		for (final Tbvaleur val : lv) {
			valeurs.put(val.getCdIsin(), val);
		}
	}

	@Override
	public void P010valDefCles() {
		// Removes any chart left from a previous run.
		panel.zoneDessin.removeAll();
		panel.util.i_man_setTextOuCode("GRO");
		if (!tbc_001.isVide()) {
			// Type code and strategy code are both cut from the stored default's value_1, at the
			// positions passed to Utils_04.substring.
			panel.typePrev.i_man_setTextOuCode(Utils_04.substring(tbc_001.getValue_1(), 1, 2));
			panel.strategie.i_man_setTextOuCode(Utils_04.substring(tbc_001.getValue_1(), 3, 1));

		} else {
			if (preafficher.equals("H")) {
				panel.typePrev.i_man_setTextOuCode("04");
				panel.strategie.i_man_setTextOuCode("1");
			} else {
				panel.typePrev.i_man_setTextOuCode("01");
				panel.strategie.i_man_setTextOuCode("2");
			}
		}

		// The start date defaults to the forecast type's own start date unless that is null or
		// earlier than DateUtils_04.get_DebutAnnee(), in which case setDtDebAn is used.
		final Tg_002_Typeprev tbtp = new Tg_002_Typeprev(Listes.p901_lecture("002", panel.typePrev.i_man_getCurrentText()));
		final LocalDate debutPrev = tbtp.getDtDeb();

		if (debutPrev == null || debutPrev.isBefore(DateUtils_04.get_DebutAnnee()))
			panel.dtDeb.setDtDebAn();
		else
			panel.dtDeb.setText(Gfmt.editLocalDate(debutPrev, "dd.MM.yy"));

		panel.dtFin.setDtJour();
		// Defaults are padded to each field's column count: spread and leverage have 2 columns ("
		// 0", " 1") and fees 4 ("   0").
		panel.spread.i_man_setTextOuCode(" 0");
		panel.type_recap.i_man_setTextOuCode("1");
		panel.levier.i_man_setTextOuCode(" 1");
		panel.frais.i_man_setTextOuCode("   0");
	}

	@SuppressWarnings("null")
	@Override
	public boolean P120quickCleIsOK() {
		WsEdit ret;

		// Cached dates are cleared, so the .date values read below are only those established
		// during this pass.
		panel.zoneDessin.removeAll();
		panel.dtDeb.date = null;
		panel.dtFin.date = null;

		tbtyp = new Tg_002_Typeprev(Listes.p901_lecture("002", panel.typePrev.i_man_getCurrentText()));
		valeur = valeurs.get(tbtyp.getIsinIndiceValeur());

		final LocalDate debutPrev = tbtyp.getDtDeb();

		// An invalid date is flagged but checking continues, so every field error is reported in
		// one pass; errOnField records the failure in keyOK.
		if (!panel.dtDeb.isEmpty() && !panel.dtDeb.isCorrect()) {
			messageC("ET001");
			errOnField(panel.dtDeb, keyOK);
		}
		if (!panel.dtFin.isEmpty() && !panel.dtFin.isCorrect()) {
			messageC("ET001");
			errOnField(panel.dtFin, keyOK);
		}

		if (panel.dtDeb.isEmpty() && panel.dtFin.isEmpty()) {
			panel.dtDeb.setDtDebAn();
			panel.dtFin.setDtJour();
		}
		// Start empty but end known: use January 1 of the end date's year, unless the type started
		// later that year. Example: end in June and type start in March of the same year gives
		// March, because January 1 is not after it.
		if (panel.dtDeb.isEmpty() && panel.dtFin.date != null) {
			final LocalDate premj = panel.dtFin.date.withDayOfMonth(1).withMonthOfYear(1);
			if (debutPrev == null || premj.isAfter(debutPrev))
				panel.dtDeb.setDate(premj);
			else
				panel.dtDeb.setDate(debutPrev);
		}

		if (panel.dtFin.isEmpty())
			panel.dtFin.setDtJour();

		w_dtDeb = panel.dtDeb.date;
		w_dtFin = panel.dtFin.date;

		// An end before the start is an error on the end field, and the message shows the start
		// date.
		if (w_dtDeb != null && w_dtFin != null && w_dtFin.isBefore(w_dtDeb)) {
			messageC("EF055", "xxx", Gfmt.editLocalDate(w_dtDeb, "dd.MM.yy"), "");
			errOnField(panel.dtFin, keyOK);
		}

		// trouve is reset for each numeric field. The range check runs only when parsing
		// succeeded, because ret.mnt is meaningless otherwise.
		trouve = true;
		// Parsed unsigned against the field's column width. On success the value is kept and the
		// field text is replaced by the formatted s_mnt.
		ret = Gfmt.stringToQte(panel.spread.getText(), panel.spread.getColumns(), Gfmt.Signee.NON);
		if (ret.erreur) {
			trouve = false;
			messageC(ret);
		} else {
			w_spread = ret.mnt;
			panel.spread.i_man_textOuCodePrepare(ret.s_mnt);
		}

		if (trouve && super.isNotBigDeciIntPositif(ret.mnt, "SPREAD"))
			trouve = false;
		if (!trouve)
			errOnField(panel.spread, keyOK);

		trouve = true;
		ret = Gfmt.stringToQte(panel.frais.getText(), panel.frais.getColumns(), Gfmt.Signee.NON);
		if (ret.erreur) {
			trouve = false;
			messageC(ret);
		} else {
			w_frais_pc = ret.mnt;
			panel.frais.i_man_textOuCodePrepare(ret.s_mnt);
		}
		if (trouve && super.isNotBigDeciIntPositif(ret.mnt, "FRAIS"))
			trouve = false;
		if (!trouve)
			errOnField(panel.frais, keyOK);

		trouve = true;
		ret = Gfmt.stringToQte(panel.levier.getText(), panel.levier.getColumns(), Gfmt.Signee.NON);
		if (ret.erreur) {
			trouve = false;
			messageC(ret);
		} else {
			panel.levier.i_man_textOuCodePrepare(ret.s_mnt);
			w_levier = ret.mnt;
		}
		if (trouve && super.isNotBigDeciIntPositif(ret.mnt, "LEVIER"))
			trouve = false;
		if (!trouve)
			errOnField(panel.levier, keyOK);

		// True only if no errOnField call above cleared keyOK.
		return keyOK.get();
	}

	@SuppressWarnings("resource")
	@Override
	public Object P130cleIsOK_w(final int idW) {

		listeAdrDest = new ArrayList<String>();
		l_files_to_send = new ArrayList<File>();

		// The lookup key combines user code, index ISIN, type code and both dates, so P120 must
		// have set tbtyp, w_dtDeb and w_dtFin first.
		final JSONObject objet = JsonPerf.makeKey(panel.util.getCurrentCode(), tbtyp.getIsinIndiceValeur(), panel.typePrev.getCurrentCode(),
				Gfmt.editLocalDate(w_dtDeb, "yyyy-MM-dd"), Gfmt.editLocalDate(w_dtFin, "yyyy-MM-dd"));
		JsonPerf perfJson;
		try {
			perfJson = (JsonPerf) Modele.getInstance().dbManager.p600_selectOne(JsonPerf.class, objet, Enms.Debug.NON, Enms.DeuxFois.OUI);
			final String choixHB = panel.getHB();

			// A strategy of " " (both) keeps every forecast. Otherwise forecasts whose cdPrev is
			// not contained in the strategy letter are removed; for example, "H" drops a forecast
			// coded "B".
			if (!choixHB.contains(" ")) {
				final Iterator<Tbprev> iter = perfJson.getListePrevs().listIterator();
				while (iter.hasNext()) {
					final Tbprev a = iter.next();
					if (!choixHB.contains(a.getCdPrev()))
						iter.remove();
				}
			}

			// If nothing is left after filtering, both dates are marked red. Focus moves to the
			// end date only if no earlier error already claimed it.
			if (perfJson.getListePrevs().size() < 1) {
				messageC("EF010");
				panel.dtDeb.i_man_prepareCouleur(Color.RED);
				panel.dtFin.i_man_prepareCouleur(Color.RED);
				if (keyOK.get()) {
					panel.dtFin.i_man_focusPrepare();
				}
				keyOK.compareAndSet(true, false);
				return null;
			}
		} catch (final Exception ex) {
			logger.info(ex);
			messageC("ET023", ex.getMessage());
			keyOK.compareAndSet(true, false);
			return null;
		}

		// The only recipient is the logged-in user's first mail address.
		listeAdrDest.add(Controleur.getInstance().systemInfos.utilisateur.getAdresse_mail1());

		try {
			final HistoPerf hp = new HistoPerf(panel.util.getSelected(), new LocalDate(), w_spread, w_levier, w_frais_pc, perfJson, panel.getHB(),
					panel.typePrev.getSelected().getLibLngUsr(), tbtyp.getJourOuv(), valeur.getLibC(), labels.getTxt(45, "joue hausses"),
					labels.getTxt(50, "joue baisses"), labels.getTxt(55, "H&B"));

			hp.p100_charge();
			// The index series needs at least two points to draw a curve; otherwise ET036 aborts.
			if (hp.getTsCac().getItemCount() <= 1) {
				messageC("ET036");
				keyOK.compareAndSet(true, false);
				return null;
			}

			final StringBuffer sHistoPerf = hp.toBuilder();

			sContenu = new StringBuilder();
			sContenu.append(sHistoPerf);

			String titre;
			// Performances are fractions scaled to percent for %6.2f%%. For example, 0.1234 prints
			// as " 12.34%".
			final String sst = "Perf " + panel.util.getSelected().getPrenomMef() + " %6.2f%%    Perf " + valeur.getLibC() + " %6.2f%%";

			if (panel.getHB().contains("H"))
				titre = String.format(sst, hp.getPerfHausses() * 100d, hp.getPerfCac() * 100d);
			else if (panel.getHB().contains("B"))
				titre = String.format(sst, hp.getPerfBaisses() * 100d, hp.getPerfCac() * 100d);
			else
				titre = String.format(sst, hp.getPerfHB() * 100d, hp.getPerfCac() * 100d);

			// Label 65 is used as a format string, so a translated text must keep its two %d and
			// one %f placeholders in that order; a mismatch throws and is reported by the catch
			// below.
			final String sCode = "    " + labels.getTxt(65, "spread %3d  levier %3d frais %6.2f%%");
			titre += String.format(sCode, w_spread.intValue(), w_levier.intValue(), w_frais_pc.doubleValue());

			final TimeSeriesCollection datasetLeft = new TimeSeriesCollection();
			datasetLeft.addSeries(hp.getTsCac());

			// Point markers are drawn only for short series of 40 points or fewer.
			final boolean shapes = hp.getTsCac().getItems().size() <= 40;

			final TimeSeriesCollection datasetRight = new TimeSeriesCollection();
			// The right axis shows the combined series plus both played series for " ", or only
			// the series matching H or B. Any other strategy code leaves it empty.
			switch (panel.getHB()) {
			case " ":
				datasetRight.addSeries(hp.tsHB);
				datasetRight.addSeries(hp.tsPtsJoueB);
				datasetRight.addSeries(hp.tsPtsJoueH);
				break;
			case "H":
				datasetRight.addSeries(hp.tsPtsJoueH);
				break;
			case "B":
				datasetRight.addSeries(hp.tsPtsJoueB);
				break;
			}

			final JFreeChart chart = Modele.chartBmulti(titre, valeur.getLibC(), labels.getTxt(60, "gain (points)"), datasetLeft, shapes, datasetRight);
			chartPanel = new ChartPanel(chart);

			final String util = Controleur.getInstance().systemInfos.utilisateur.getCdPers();

			// Recap codes 2, 3 and 4 render the chart to a 900x600 PDF. The file is also
			// registered with the controller's temp list for later deletion.
			if ("234".contains(panel.type_recap.getCurrentCode())) {
				final File fileChartPdf = File.createTempFile(util + "_" + panel.typePrev.getCurrentCode() + "_", ".pdf");
				l_files_to_send.add(fileChartPdf);
				Controleur.getInstance().getTempFilesToBeDeleted().add(fileChartPdf.getAbsolutePath());
				final DefaultFontMapper mapper = new DefaultFontMapper();
				Modele.getInstance().saveChartAsPDF(fileChartPdf, chart, 900, 600, mapper);
			}
			// Code 2 additionally writes the HTML recap to a temp file and opens it.
			if ("2".contains(panel.type_recap.getCurrentCode())) {
				fileHistoHtml = File.createTempFile(util + "_" + panel.typePrev.getCurrentCode() + "_", ".html");
				Controleur.getInstance().getTempFilesToBeDeleted().add(fileHistoHtml.getAbsolutePath());
				final BufferedWriter bw = new BufferedWriter(new FileWriter(fileHistoHtml));
				bw.write("<html>" + sContenu.toString() + "</html>");
				bw.close();
				Modele.afficheFile(fileHistoHtml);
				Thread.sleep(1000); // <== attendre l'affichage

			}

		} catch (final Exception e) {
			logger.info(e);
			messageC("ET023", "Impossible de charger l'historique perf " + e.getMessage());
			keyOK.compareAndSet(true, false);
			return null;
		}

		// Null from any branch above signals failure; the panel is placed on screen later by P135.
		return chartPanel;
	}

	@Override
	public boolean P135cleIsOK_done() {
		// Codes 1 and 2 end here with false and refocus the first key field, so only codes 3 and 4
		// return true with the trimmed confirm label.
		confirmeLibSpecific = null;
		if (chartPanel != null) {
			this.panel.zoneDessin.add(chartPanel);
			Vue.getInstance().toFirstPlan();
		}
		if ("12".contains(panel.type_recap.getCurrentCode())) {
			getFirstChampCle().i_man_focusPrepare();
			return false;
		}
		confirmeLibSpecific = Utils_04.rTrim(vue.sConfirmer);
		return true;

	}

	@Override
	public boolean P300_traitementIsOK() {
		// Code 2 leaves msgCde null; codes 3 and 4 set their own success text.
		specificMsgOK.msgCde = null;

		if ("3".contains(panel.type_recap.getCurrentCode()))
			specificMsgOK.msgCde = "Récap perf et graphique envoyés à " + listeAdrDest.get(0);
		else if ("4".contains(panel.type_recap.getCurrentCode()))
			specificMsgOK.msgCde = "Récap perf et graphique envoyés et mis en ged";

		boolean mailOk = false;
		try {
			// Subject names the forecast type, the user with "de"/"d'" elision, and the date
			// range.
			final String wCode = panel.getTxt(panel.util.getSelected());
			final String sujet = "Récap des prévisions " + tbtyp.getRowId() + " " + tbtyp.getLibAbrLngUsr() + " " + wCode + " du "
					+ Gfmt.editLocalDate(w_dtDeb, "dd.MM.yy") + " au " + Gfmt.editLocalDate(w_dtFin, "dd.MM.yy");

			// The database name is appended to the footer for every database except WEB and
			// WEB_SECU.
			String db = "";
			if (Modele.getInstance().dbManager.getDbEnum() != Enms.DbEnum.WEB //
					&& Modele.getInstance().dbManager.getDbEnum() != Enms.DbEnum.WEB_SECU) {
				db = " " + Modele.getInstance().dbManager.getDbEnum().name();
			}

			sContenu.append("<p></p>") //
					.append("<p><i>") //
					.append(StringEscapeUtils.escapeHtml("e-mail généré via Granitos par ")) //
					.append(Controleur.getInstance().systemInfos.utilisateur.getPrenomMef()) //
					.append(" depuis ") //
					.append(Controleur.getInstance().systemInfos.mac.getLib()).append(db) //
					.append("</i>")//
					.append("</p>"); //

			// mailOk marks that the send itself succeeded, so a later failure while erasing files
			// keeps the success message.
			Modele.getInstance().dbManager.p100_sendMail(sujet, sContenu.toString(), listeAdrDest, l_files_to_send);
			mailOk = true;
			for (final File fil : l_files_to_send)
				Utils_04.eraseFile(fil.getAbsolutePath());

			if (fileHistoHtml != null)
				Utils_04.eraseFile(fileHistoHtml.getAbsolutePath());
			return true;

		} catch (final Exception e) {
			logger.info(e);
			if (!mailOk)
				specificMsgOK.msgCde = e.getMessage();
			if (e.getCause() != null)
				specificMsgOK.msgCde += " ... " + e.getCause().getMessage();
			return true;
		}
	}

	@Override
	public Contexte.RetKeyFor P600_keyFor(final String sNewTrn, final int rowInModel) {
		// Only transaction "ILCR" gets a key, a fixed ISIN. Any other transaction returns an empty
		// RetKeyFor.
		final Contexte.RetKeyFor ret = new Contexte.RetKeyFor();
		switch (sNewTrn) {
		case "ILCR":
			ret.retCleTsu = "FR0003500008";
			break;
		}
		return ret;
	}

	/**
	 * Inner content panel. It uses absolute positioning (null layout) and reads the outer labels
	 * and logger, so it can only be built from the enclosing context.
	 */
	public class PERFn extends Contenu {
		final DemoPanel zoneDessin;
		final GLabelHtml l_previsions;
		final GLabelHtml l_de_user;
		final GLabelHtml l_spread;
		final GLabelHtml l_frais;
		final GLabelHtml l_strategie;
		final GLabelHtml l_du;
		final GLabelHtml l_au;
		final GLabelHtml l_recap;
		final GLabelHtml l_levier;
		final FmtTfDt dtDeb;
		final FmtTfDt dtFin;

		final Cb<Tbtable_content> typePrev;
		final Cb<Tbutilisateur> util;
		final Cb<Tbtable_content> strategie;
		final Cb<Tbtable_content> type_recap;
		final TfAvecUpDown spread;
		final TfAvecUpDown frais;
		final TfAvecUpDown levier;

		public PERFn() {
			super();
			this.setLayout(null);

			zoneDessin = new DemoPanel(new GridLayout(1, 1));
			l_previsions = new GLabelHtml(labels.getTxt(1, "prévisions"));
			l_de_user = new GLabelHtml(labels.getTxt(5, "de"));
			l_spread = new GLabelHtml(labels.getTxt(10, "spread"));
			l_frais = new GLabelHtml(labels.getTxt(15, "frais %"));

			spread = new TfAvecUpDown(2, I_Manipulator.BORDER.Oui);
			frais = new TfAvecUpDown(4, I_Manipulator.BORDER.Oui);

			l_strategie = new GLabelHtml(labels.getTxt(20, "stratégie"));
			l_du = new GLabelHtml(labels.getTxt(25, "du"));
			l_au = new GLabelHtml(labels.getTxt(30, "au"));
			l_recap = new GLabelHtml(labels.getTxt(35, "récap"));
			l_levier = new GLabelHtml(labels.getTxt(40, "levier"));

			levier = new TfAvecUpDown(2, I_Manipulator.BORDER.Oui);

			typePrev = new Cb<Tbtable_content>(Listes.p900_browse("002"));
			util = new Cb<Tbutilisateur>(Listes.L_TBUTILISATEURS);
			strategie = new Cb<Tbtable_content>(Listes.p900_browse("008", "PERF1"));

			dtDeb = new FmtTfDtAvecUpDown();
			dtFin = new FmtTfDtAvecUpDown();

			type_recap = new Cb<Tbtable_content>(Listes.p900_browse("008", "PERF2"));

			l_previsions.setName("l_previsions");
			typePrev.setName("cb_TypePrev");

			l_de_user.setName("l_de_user");
			util.setName("cb_util");

			l_spread.setName("l_spread");
			l_frais.setName("l_frais");
			spread.setName("tf_spread");
			frais.setName("tf_frais");

			strategie.setName("cb_strategie");
			l_du.setName("l_du");
			dtDeb.setName("dtdeb");
			l_au.setName("l_et");
			dtFin.setName("dtfin");

			l_recap.setName("l_typ_recap");
			type_recap.setName("type_recap");

			l_levier.setName("l_levier");
			levier.setName("levier");

			zoneDessin.setName("zoneDessin");

			// Fields are registered with nrh under row 1 or row 2, matching the two rows laid out
			// in sizeContenu.
			nrh.ajoute(1, typePrev);
			nrh.ajoute(1, util);

			nrh.ajoute(1, spread);
			nrh.ajoute(1, frais);

			nrh.ajoute(2, strategie);
			nrh.ajoute(2, dtDeb);
			nrh.ajoute(2, dtFin);
			nrh.ajoute(2, type_recap);
			nrh.ajoute(2, levier);

			firstToFocus = typePrev;
			fini();
		}

		/**
		 * Uses "d'" when the first name starts with a vowel or y, else "de ". For example, a name
		 * starting with "A" gives "d'" followed by getPrenomMef.
		 */
		String getTxt(final Tbutilisateur pUtil) {
			String txt;

			if ("aeiouyAEIOUY".contains(pUtil.getPrenom().substring(0, 1)))
				txt = "d'";
			else
				txt = "de ";
			return txt + pUtil.getPrenomMef();
		}

		// code stratégie 1 -> "H" (hausses), 2 -> "B" (baisses), 3 -> " " (les deux)
		String getHB() {
			// Codes other than 1, 2 or 3 are returned unchanged.
			String cdStrategie = strategie.getCurrentCode();
			if ("1".contains(cdStrategie))
				cdStrategie = "H";
			else if ("2".contains(cdStrategie))
				cdStrategie = "B";
			else if ("3".contains(cdStrategie))
				cdStrategie = " ";
			return cdStrategie;
		}

		@Override
		public void sizeContenu(final PremierSize premier) {
			logger.info("sizeContenu");
			// Nothing is recomputed when resizeInutile reports no change.
			if (resizeInutile()) {
				return;
			}

			logger.info("611");
			l_previsions.setFont(fonte);
			typePrev.setFont(fonte);

			l_de_user.setFont(fonte);
			util.setFont(fonte);

			l_spread.setFont(fonte);
			spread.setFont(fonte);

			l_frais.setFont(fonte);
			frais.setFont(fonte);

			l_strategie.setFont(fonte);
			strategie.setFont(fonte);

			l_du.setFont(fonte);
			dtDeb.setFont(fonte);
			dtFin.setFont(fonte);
			l_levier.setFont(fonte);
			levier.setFont(fonte);

			dtDeb.addContextMenuMouseListener(fonte);

			l_au.setFont(fonte);

			dtFin.addContextMenuMouseListener(fonte);

			l_recap.setFont(fonte);
			type_recap.setFont(fonte);

			logger.info("633");
			l_de_user.setHorizontalAlignment(SwingConstants.RIGHT);
			// lgDeb is the row index: row 2 is placed at 5, row 1 at 4, and the chart at 6.
			lgDeb = 4;
			l_previsions.setLargeur(metrics);
			util.setLargeur(metrics);
			l_spread.setLargeur(metrics);
			l_frais.setLargeur(metrics);
			spread.setLargeur(metrics);
			frais.setLargeur(metrics);

			// Both row labels share one width.
			l_strategie.largeur = l_previsions.largeur;
			strategie.largeur = strategie.getPreferredWidth(metrics);

			l_du.setLargeur(metrics);
			dtDeb.setLargeur(metrics);

			l_au.setLargeur(metrics);
			// The end date copies the start date's width, and type_recap copies util's width.
			dtFin.largeur = dtDeb.largeur;

			l_recap.setLargeur(metrics);
			type_recap.largeur = util.largeur;

			l_levier.setLargeur(metrics);
			levier.setLargeur(metrics);

			logger.info("653");
			horizontalSpacing = vue.horizontalSpacing;

			strategie.debut = l_strategie.fin() + horizontalSpacing;
			l_du.debut = strategie.fin() + horizontalSpacing;
			dtDeb.debut = l_du.fin() + horizontalSpacing;
			l_au.debut = dtDeb.fin() + horizontalSpacing;
			dtFin.debut = l_au.fin() + horizontalSpacing;
			l_recap.debut = dtFin.fin() + horizontalSpacing;
			type_recap.debut = l_recap.fin() + horizontalSpacing;
			// The type combo spans from the strategy start to the end-date end, minus one, so row
			// 1 lines up with the row-2 fields below it.
			typePrev.largeur = dtFin.fin() - strategie.debut - 1;
			l_de_user.largeur = l_recap.largeur;

			typePrev.debut = l_previsions.fin() + horizontalSpacing;
			// l_de_user takes l_recap's start and width, so util starts exactly above type_recap.
			l_de_user.debut = l_recap.debut;
			util.debut = l_de_user.fin() + horizontalSpacing;

			// Spread, fees and leverage follow their rows with double spacing.
			l_spread.debut = util.fin() + 2 * horizontalSpacing;
			spread.debut = l_spread.fin() + horizontalSpacing;

			l_frais.debut = spread.fin() + 2 * horizontalSpacing;
			frais.debut = l_frais.fin() + horizontalSpacing;

			l_levier.debut = type_recap.fin() + 2 * horizontalSpacing;
			levier.debut = l_levier.fin() + horizontalSpacing;

			/* LIGNE 2 */
			lgDeb++;
			logger.info("681");
			setBounds(l_strategie);
			setBounds(strategie);
			setBounds(l_du);
			setBounds(dtDeb);
			setBounds(l_au);
			setBounds(dtFin);
			setBounds(l_recap);
			setBounds(type_recap);
			setBounds(l_levier);
			setBounds(levier);

			/* LIGNE 1 */
			lgDeb--;
			setBounds(l_previsions);
			setBounds(typePrev);
			setBounds(l_de_user);
			setBounds(util);
			setBounds(l_spread);
			setBounds(spread);
			setBounds(l_frais);
			setBounds(frais);

			lgDeb += 2;
			logger.info("710");
			// The chart area starts at row 6 and fills the remaining width and height of the
			// panel.
			zoneDessin.setBounds(0, getYposInContainer(lgDeb), getWidth(), getHeight() - getYposInContainer(lgDeb));
			zoneDessin.setBorder(BorderFactory.createEmptyBorder());
			logger.info("715");

			// Components are added only on the first sizing; later calls just reposition them.
			if (premier.equals(PremierSize.OUI)) {
				add(l_previsions);
				add(typePrev);
				add(l_de_user);
				add(util);
				add(l_spread);
				add(spread);
				add(l_frais);
				add(frais);

				add(l_strategie);
				add(strategie);
				add(l_du);
				add(dtDeb);
				add(l_au);
				add(dtFin);
				add(l_recap);
				add(type_recap);
				add(l_levier);
				add(levier);

				add(zoneDessin);
			}

		}
	}

}
