/*
 * Drives a screen where the user records a forecast of a chosen type for a target date, with a
 * reference date, stored as one Tbprev row for a fixed instrument code. The constructor builds the
 * inner PREVn panel, registers its four key fields, preselects type "01" and caches the Tbvaleur
 * list by ISIN. P120quickCleIsOK checks the dates and builds prevision. P130cleIsOK_w reads that
 * prevision and sets previsionStock. P300_traitementIsOK reads both, so the three must run in that
 * order. Every failed check in the shown code clears the shared keyOK flag with
 * compareAndSet(true, false) and never sets it back.
 */
package lantavel;

import a04_main.DateUtils_04;
import a04_main.Gfmt;
import a04_main.Utils_04;

import a_main.Controleur;
import a_main.Modele;

import a_main_02.Cb;
import a_main_02.FmtTfDt;
import a_main_02.FmtTfDtAvecUpDown;
import a_main_02.GLabelHtml;

import a_main_03.DbManager;
import a_main_03.Enms;
import a_main_03.Listes;

import lantavel.contextes_utils.Contenu;

import torletix.RequestFocusListener;

import entit.Tblog;
import entit.Tbprev;
import entit.Tbtable_content;
import entit.Tbvaleur;
import entit.ZJsonobjectEtAction;
import entit.complexe.DateTimeOfServer;
import entit.complexe.debranch.param.ParamPrev;
import entit.tgen.Tg_002_Typeprev;

import f_utils.MouseadapterForHyperlinks;

import helpers.Labels;
import helpers.QueryResult;

import java.awt.Color;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.joda.time.LocalDate;
import org.json.simple.JSONObject;

import melvazo.Generiques;

public class PREVcontexte extends ZContexteAdapter {

  public static final String PREV = "PREV";
  private static final Logger logger = LogManager.getLogger(PREVcontexte.class.getName());

  /**
   * Transaction entry time from the param: the earliest allowed reference date, and the "now" used
   * by the cutoff check in P120quickCleIsOK.
   */
  final Date dateEntreeTrn;

  final PREVn panel;

  /**
   * Keyed by ISIN, so an entry with a repeated ISIN replaces the earlier one.
   */
  final Map<String, Tbvaleur> valeurs = new HashMap<>();

  /**
   * Built by P120quickCleIsOK even when a check fails; later hooks read it without a null check.
   */
  Tbprev prevision;
  LocalDate dtPrev;
  LocalDate dtRef;
  /**
   * Row already stored for the same user, instrument, type and date, or null when P130cleIsOK_w
   * found none; P300_traitementIsOK uses it to choose UPDATE over INSERT.
   */
  Tbprev  previsionStock;

  public PREVcontexte(ParamPrev param) {
    super(param, 1, 1, 0);
    labels = new Labels(param.getListeLabels(1));
    dateEntreeTrn = param.getDateEntreeTrn();
    panel = new PREVn();
    this.addContenu(panel);
    if (cleTsu == null) {
      panel.cb_12_TypePrev.addAncestorListener(new RequestFocusListener(true));
    }

    // The order here matches the on-screen order of the key fields: type, reference date, target
    // date, forecast.
    panel.listeChampsCles.add(panel.cb_12_TypePrev);
    panel.listeChampsCles.add(panel.gtfd_22_entreLe);
    panel.listeChampsCles.add(panel.gtfd_24_etLe);
    panel.listeChampsCles.add(panel.cb_32_Prevision);

    // Default type, which P010valDefCles may replace from tbc_001.
    panel.cb_12_TypePrev.i_man_setTextOuCode("01");
    List<Tbvaleur> lv = new ArrayList<>(Listes.M_TBVALEUR.values());
    for (Tbvaleur val : lv) {
      valeurs.put(val.getCdIsin(), val);
    }
  }

  /**
   * The cutoff is built by stepping datePrev back one day with add_sauteWeekEnds and applying the
   * type's limit hour through getDtHrLimite. If dateNow is later, EF013 shows the cutoff and true
   * is returned. Any exception is logged and reported only when it has a cause, and false is
   * returned, so a failed computation never blocks the entry.
   */
  private boolean heureDepassee(Date dateNow, Date datePrev) {
    try {
      // getDtHrLimite receives the limit hour with a leading space.
      final String HRLIM = " " + panel.get_Tg_002_TypePrev().getHrLim();
      Date DAYLIMITE = DateUtils_04.getDtHrLimite(DateUtils_04.add_sauteWeekEnds(datePrev, -1), HRLIM);
      if (dateNow.after(DAYLIMITE)) {
        final DateFormat INPUT_DATE_FMT_COMPLET = new SimpleDateFormat("dd.MM.yy HH:mm");
        messageC("EF013", INPUT_DATE_FMT_COMPLET.format(DAYLIMITE), false);
        return true;
      }

    } catch (Exception e) {
      logger.info(e);
      if (e.getCause() != null) {
        messageC("ET023", e.getCause().getMessage());
      }
    }
    return false;
  }

  /**
   * Informational only: IF030 shows when the keys are still valid and the reference date is not
   * today, and keyOK is left unchanged.
   */
  void warningRef() {
    if (keyOK.get() && !DateUtils_04.isMemeJour(panel.gtfd_22_entreLe.date, new LocalDate())) {
      messageC("IF030");
    }
  }

  /**
   * Each failing check paints its field red and calls focusPrepare only while keyOK is still true.
   * Focus therefore goes to the first faulty field, and later failures only add colour and a
   * message.
   */
  @Override
  public boolean P120quickCleIsOK() {

    if (!panel.gtfd_22_entreLe.isCorrect()) {
      messageC("ET001");
      panel.gtfd_22_entreLe.i_man_prepareCouleur(Color.RED);
      if (keyOK.get()) {
        panel.gtfd_22_entreLe.i_man_focusPrepare();
      }
      keyOK.compareAndSet(true, false);
    }
    if (!panel.gtfd_24_etLe.isCorrect()) {
      messageC("ET001");
      panel.gtfd_24_etLe.i_man_prepareCouleur(Color.RED);
      if (keyOK.get()) {
        panel.gtfd_24_etLe.i_man_focusPrepare();
      }
      keyOK.compareAndSet(true, false);
    }
    warningRef();

    // Stops before the date rules, which need both fields parsed into date.
    if (!keyOK.get()) {
      return false;
    }

    dtRef = panel.gtfd_22_entreLe.date;
    dtPrev = panel.gtfd_24_etLe.date;

    SimpleDateFormat DDMMYY = new SimpleDateFormat("dd.MM.yy");
 
    // A target date on a weekend fails with EF065; a reference date on a weekend fails with EF066.
    if (DateUtils_04.isWeekEnd(dtPrev)) {
      messageC("EF065");
      if (keyOK.get()) {
        panel.gtfd_24_etLe.i_man_focusPrepare();
      }
      panel.gtfd_24_etLe.i_man_prepareCouleur(Color.RED);
      keyOK.compareAndSet(true, false);
    }

    if (DateUtils_04.isWeekEnd(dtRef)) {
      messageC("EF066");
      if (keyOK.get()) {
        panel.gtfd_22_entreLe.i_man_focusPrepare();
      }
      panel.gtfd_22_entreLe.i_man_prepareCouleur(Color.RED);
      keyOK.compareAndSet(true, false);
    }

    // The reference must be strictly earlier. Equal dates fail too: 10.03 against 10.03 gives
    // EF067, with the target date put into the message.
    if (!dtRef.isBefore(dtPrev)) {
      messageC("EF067", "xxx", Gfmt.editLocalDate(dtPrev, "dd.MM.yy") + ".", "");
      if (keyOK.get()) {
        panel.gtfd_22_entreLe.i_man_focusPrepare();
      }
      panel.gtfd_22_entreLe.i_man_prepareCouleur(Color.RED);
      keyOK.compareAndSet(true, false);
    }

    // Compared as LocalDate, so the time of day in dateEntreeTrn is ignored. A reference on the
    // entry day passes, and one a day earlier gives EF068.
    if (dtRef.isBefore(new LocalDate(dateEntreeTrn))) {
      messageC("EF068", "xxx", DDMMYY.format(dateEntreeTrn)+ ".", "");
      if (keyOK.get()) {
        panel.gtfd_22_entreLe.i_man_focusPrepare();
      }
      panel.gtfd_22_entreLe.i_man_prepareCouleur(Color.RED);
      keyOK.compareAndSet(true, false);
    }

    // Filled from the combos, the target date and the current user. It is the record written later
    // and the source of the lookup criteria.
    prevision = new Tbprev();
    prevision.setType(panel.get_Tg_002_TypePrev().getRowId());
    prevision.setIsin("FR0003500008"); // le cac
    prevision.setDate8(dtPrev);
    prevision.setPrev(panel.getTbcdPrevision());
    prevision.setCdUtil(Controleur.getInstance().systemInfos.utilisateur.getCdPers());

    // With no forecast code the cutoff is not checked. This pass uses the client-side
    // dateEntreeTrn; P130cleIsOK_w repeats the check against server time.
    if (prevision.getCdPrev() != null) {
      if (heureDepassee(dateEntreeTrn, dtPrev.toDate())) {
        panel.gtfd_24_etLe.i_man_focusPrepare();
        panel.gtfd_24_etLe.i_man_prepareCouleur(Color.RED);
        keyOK.compareAndSet(true, false);
      }
    }
    return keyOK.get();
  }

  /**
   * Always returns null; the result is carried by keyOK and previsionStock. The lookup matches on
   * user, ISIN, type and target date, with the date sent as yyyy-MM-dd.
   */
  @SuppressWarnings("unchecked")
  @Override
  public Object P130cleIsOK_w(int idW) {

    JSONObject objet = new JSONObject();
    DbManager.asMap(objet).put("utilisateur", prevision.getCdUtil());
    DbManager.asMap(objet).put("isin", prevision.getIsin());
    DbManager.asMap(objet).put("type_prev", prevision.getType());
    try {
      DbManager.asMap(objet).put("date8", Gfmt.editLocalDate(prevision.getDate8(), "yyyy-MM-dd"));
      // Any failure of the select, including formatting, marks the forecast combo red, clears
      // keyOK and leaves previsionStock unchanged.
      previsionStock = (Tbprev) Modele.getInstance().dbManager.p600_selectOne(Tbprev.class, objet, Enms.Debug.NON, Enms.DeuxFois.OUI);
    } catch (Exception ex) {
      logger.info(ex);
      panel.cb_32_Prevision.i_man_focusPrepare();
      messageC("ET023", ex.getMessage());
      panel.cb_32_Prevision.i_man_prepareCouleur(Color.RED);
      keyOK.compareAndSet(true, false);
      return null;
    }

    // A stored row with the same code is refused with EF012. A different code only raises IF031
    // naming the stored forecast, and keyOK stays true, so the save later becomes an update.
    if (keyOK.get() && previsionStock != null) {
      if (previsionStock.getCdPrev().compareTo(prevision.getCdPrev()) == 0) {
        messageC("EF012", "", "", false, "xxx", Tbprev.getLib(previsionStock.getCdPrev()),
            "yyy", Gfmt.editLocalDate(dtPrev, "dd.MM.yy"), "", "");
        panel.gtfd_24_etLe.i_man_focusPrepare();
        panel.gtfd_24_etLe.i_man_prepareCouleur(Color.RED);
        panel.cb_32_Prevision.i_man_prepareCouleur(Color.RED);
        keyOK.compareAndSet(true, false);
        return null;
      } else {
        messageC("IF031", "", "", true, "xxx", Tbprev.getLib(previsionStock.getCdPrev()),
            "yyy", Gfmt.editLocalDate(dtPrev, "dd.MM.yy"), "", "");
      }
    }

    try {
      // Server time is used here so the cutoff does not depend on the client clock. A null result
      // would throw inside this try and be reported through ET023.
      DateTimeOfServer hpjs = (DateTimeOfServer) Modele.getInstance().dbManager.p600_selectOne(DateTimeOfServer.class, null, Enms.Debug.NON, Enms.DeuxFois.OUI);
      java.util.Date dateNow = hpjs.getServerDate();
      if (prevision.getCdPrev() != null) {
        if (heureDepassee(dateNow, dtPrev.toDate())) {
          panel.gtfd_24_etLe.i_man_focusPrepare();
          panel.gtfd_24_etLe.i_man_prepareCouleur(Color.RED);
          keyOK.compareAndSet(true, false);
          return null;
        }
      }
    } catch (Exception ex) {
      logger.info(ex);
      messageC("ET023", ex.getMessage());
      panel.cb_32_Prevision.i_man_focusPrepare();
      panel.cb_32_Prevision.i_man_prepareCouleur(Color.RED);
      keyOK.compareAndSet(true, false);
      return null;
    }

    return null;
  }

  @Override
  public boolean P135cleIsOK_done() {
    return keyOK.get();
  }

  /**
   * Repeats the reference-date warning at the screen-data stage and always accepts.
   */
  @Override
  public boolean P225_donnees_ecran_IsOK_done() {
    warningRef();
    return true;
  }

  /**
   * Prepares the success message IF032, with xxx replaced by the forecast label and yyy by the
   * target date.
   */
  @Override
  public boolean P300_traitementIsOK() {
    specificMsgOK.msgCde = "IF032";
    specificMsgOK.n1srch = "xxx";
    specificMsgOK.n1replace = Tbprev.getLib(prevision.getCdPrev());
    specificMsgOK.n2srch = "yyy";
    specificMsgOK.n2replace = Gfmt.editLocalDate(dtPrev, "dd.MM.yy");

    boolean trtOK = true;
    Tblog log = new Tblog();
    log.setCdAction(trn.getCdTran());
    log.setTransaction(trn.getCdTran());

    try {
      QueryResult err;
      // With no forecast code nothing is written and trtOK stays true.
      if (prevision.getCdPrev() != null) {
        if (previsionStock != null) {
          err = Modele.getInstance().dbManager.p600_upsertFromOneAndLog(new ZJsonobjectEtAction(prevision, Enms.AccesType.UPDATE), log);
        } else {
          err = Modele.getInstance().dbManager.p600_upsertFromOneAndLog(new ZJsonobjectEtAction(prevision, Enms.AccesType.INSERT), log);
        }
        // Any of these four result flags counts as a failure and is reported through
        // P300afficheMsgErr.
        if (err.duplicate() || err.notFound() || err.modifie() || err.supprime()) {
          P300afficheMsgErr(err);
          trtOK = false;
        }
      }
    } catch (Exception e) {
      // IT022 carries the exception message, and ET023 adds the cause's message when there is one.
      logger.info(e);
      messageC("IT022", e.getMessage());
      if (e.getCause() != null) {
        messageC("ET023", e.getCause().getMessage());
      }
      trtOK = false;
    }
    return trtOK;
  }

  /**
   * Presets the type from tbc_001 when it has a value, then derives default dates from that type's
   * limit hour.
   */
  @Override
  public void P010valDefCles() {
    if (!tbc_001.isVide()) {
      panel.cb_12_TypePrev.i_man_setTextOuCode(Utils_04.substring(tbc_001.getValue_1(), 1, 2));
    }

    // Reads the combo after the possible preset, so the limit hour belongs to the type now shown.
    String hrLim = new Tg_002_Typeprev(panel.cb_12_TypePrev.getCurrentCode()).getHrLim();
    SimpleDateFormat DDMMYY = new SimpleDateFormat("dd.MM.yy");
    try {
      // The limit moment for today at the type's hour goes through getDtDepart to give the
      // reference date. The target date is one add_sauteWeekEnds step after it.
      Date dtLim = DateUtils_04.getDtHrLimite(new Date(), " " + hrLim);
      Date dtPourLe = DateUtils_04.getDtDepart(dtLim);
      panel.gtfd_22_entreLe.setText(DDMMYY.format(dtPourLe).replace("/", "."));
      dtPourLe = DateUtils_04.add_sauteWeekEnds(dtPourLe, 1);
      panel.gtfd_24_etLe.setText(DDMMYY.format(dtPourLe).replace("/", "."));
      if (!tbc_001.isVide()) {
        panel.cb_32_Prevision.i_man_setTextOuCode(Utils_04.substring(tbc_001.getValue_1(), 3, 1));
      }

    } catch (Exception ex) {
      logger.info(ex);
    }

  }

  /**
   * Panel with absolute positioning: the constructor creates and names the components, and
   * sizeContenu places them on each resize.
   */
  public class PREVn extends Contenu {

    static final String www_agenda = "http://www.tradingsat.com/agenda-economique";
    static final String www_fear = "https://www.money.cnn.com/data/fear-and-greed/";
    static final String www_feries = "http://fr.investing.com/holiday-calendar";
    static final String www_bourso = "http://www.boursorama.com/bourse/cours/graphiques/historique.phtml?mo=0&form=OUI&code=FR0003500008&symbole=1rPCAC&choix_bourse_graf=country%3A33&tc=candlestick&duree=0.14&pe=0&is=1&mm1=50&mm2=&mm3=&comp=0&indiceComp=1rPCAC&codeComp=&i1=4&i2=no&i3=no&grap=1";
    static final String www_lobourse = "http://www.lobourse.com/analyses-du-cac40.php";

    final GLabelHtml lb_11_type_de_prev;
    final GLabelHtml lb_21_entre_le;
    final GLabelHtml lb_23_et_le;
    final GLabelHtml lb_31_prevision;
    final GLabelHtml lb_41_agenda;
    final GLabelHtml lb_51_fear;
    final GLabelHtml lb_61_feries;
    final GLabelHtml lb_71_bourso;
    final GLabelHtml lb_81_lobourse;

    final FmtTfDt gtfd_22_entreLe;
    final FmtTfDt gtfd_24_etLe;

    final Cb<Tbtable_content> cb_12_TypePrev;
    final Cb<Tbtable_content> cb_32_Prevision;

    /**
     * Still null when the constructor builds lb_23_et_le, so that label gets its text only in
     * sizeContenu.
     */
    String sEtLe;

    public PREVn() {
      super();
      this.setLayout(null);

      lb_11_type_de_prev = new GLabelHtml(PREVcontexte.this.labels.getTxt(1, "type prévision"));
      lb_11_type_de_prev.setName("l_type_de_prev");
      cb_12_TypePrev = new Cb<>(Listes.p900_browse("002"));
      cb_12_TypePrev.setName("cb_TypePrev");

      lb_21_entre_le = new GLabelHtml(PREVcontexte.this.labels.getTxt(5, "entre le"));
      lb_21_entre_le.setName("lb_3_entre_le");
      gtfd_22_entreLe = new FmtTfDtAvecUpDown();
      gtfd_22_entreLe.setName("dtDeb");

      lb_23_et_le = new GLabelHtml(sEtLe);
      lb_23_et_le.setName("lb_5_devise");
      gtfd_24_etLe = new FmtTfDtAvecUpDown();
      gtfd_24_etLe.setName("dtFin");

      lb_31_prevision = new GLabelHtml(PREVcontexte.this.labels.getTxt(15, "prévision"));
      lb_31_prevision.setName("l_prevision");
      cb_32_Prevision = new Cb<>(Listes.p900_browse("010"));
      cb_32_Prevision.setName("cb_Prevision");

      lb_41_agenda = new GLabelHtml("<html><strong>" + www_agenda.replace("http://", "") + "</strong></html>");
      lb_41_agenda.setName("lb_41_agenda");
      lb_41_agenda.addMouseListener(new MouseadapterForHyperlinks(lb_41_agenda, www_agenda, cb_12_TypePrev));

      lb_51_fear = new GLabelHtml("<html><strong>" + www_fear.replace("http://", "") + "</strong></html>");
      lb_51_fear.setName("lb_51_fear");
      lb_51_fear.addMouseListener(new MouseadapterForHyperlinks(lb_51_fear, www_fear, cb_12_TypePrev));

      lb_61_feries = new GLabelHtml("<html><strong>" + www_feries.replace("http://", "") + "</strong></html>");
      lb_61_feries.setName("lb_61_feries");
      lb_61_feries.addMouseListener(new MouseadapterForHyperlinks(lb_61_feries, www_feries, cb_12_TypePrev));

      lb_71_bourso = new GLabelHtml("<html><strong>www.boursorama (cac bollinger)</strong></html>");
      lb_71_bourso.setName("lb_71_bourso");
      lb_71_bourso.addMouseListener(new MouseadapterForHyperlinks(lb_71_bourso, www_bourso, cb_12_TypePrev));

      lb_81_lobourse = new GLabelHtml("<html><strong>www.lobourse.com</strong></html>");
      lb_81_lobourse.setName("lb_81_lobourse");
      lb_81_lobourse.addMouseListener(new MouseadapterForHyperlinks(lb_81_lobourse, www_lobourse, cb_12_TypePrev));

      // Groups the four input fields by row number, with both dates on row 2.
      nrh.ajoute(1, cb_12_TypePrev);
      nrh.ajoute(2, gtfd_22_entreLe);
      nrh.ajoute(2, gtfd_24_etLe);
      nrh.ajoute(3, cb_32_Prevision);

      fini();
    }

    /**
     * Lays out nine rows: lgDeb starts at 5 and grows by 2 per row. All input fields start after a
     * label column whose width comes from lb_11_type_de_prev.
     */
    @Override
    public void sizeContenu(PremierSize premier) {
      PREVcontexte.logger.info("sizeContenu");

      if (resizeInutile()) {
        return;
      }

      lb_11_type_de_prev.setFont(fonte);
      cb_12_TypePrev.setFont(fonte);
      lb_21_entre_le.setFont(fonte);
      gtfd_22_entreLe.setFont(fonte);
      lb_23_et_le.setFont(fonte);
      gtfd_24_etLe.setFont(fonte);
      lb_31_prevision.setFont(fonte);
      cb_32_Prevision.setFont(fonte);
      lb_41_agenda.setFont(fonte);
      lb_51_fear.setFont(fonte);
      lb_61_feries.setFont(fonte);
      lb_71_bourso.setFont(fonte);
      lb_81_lobourse.setFont(fonte);

      gtfd_22_entreLe.addContextMenuMouseListener(fonte);
      gtfd_24_etLe.addContextMenuMouseListener(fonte);

      /**
       * lb_11_type_de_prev cb_12_TypePrev
       */
      lgDeb = 5;
      lb_11_type_de_prev.setLargeur(metrics);
      cb_12_TypePrev.debut = lb_11_type_de_prev.fin() + horizontalSpacing;
      cb_12_TypePrev.largeur = cb_12_TypePrev.getPreferredSize().width;
      // Width is clamped to the space left and then to at least 0. For example, a panel width of
      // 300 with debut 120 gives largeur 180, and a debut past the edge ends at 0.
      if (cb_12_TypePrev.fin() >= getWidth()) {
        cb_12_TypePrev.largeur = getWidth() - cb_12_TypePrev.debut;
      }
      if (cb_12_TypePrev.largeur <= 0) {
        cb_12_TypePrev.largeur = 0;
      }
      setBounds(lb_11_type_de_prev);
      setBounds(cb_12_TypePrev);

      /**
       * lb_21_entre_le gtfd_22_entreLe lb_23_et_le gtfd_24_etLe
       */
      lgDeb += 2;
      lb_21_entre_le.largeur = lb_11_type_de_prev.largeur;
      gtfd_22_entreLe.debut = lb_21_entre_le.fin() + horizontalSpacing;
      gtfd_22_entreLe.setLargeur(metrics);
      // Both date fields share the width computed for the reference date.
      gtfd_24_etLe.largeur = gtfd_22_entreLe.largeur;
      lb_23_et_le.debut = gtfd_22_entreLe.fin() + horizontalSpacing;
      // The label text is fetched here, so its width comes from the current metrics.
      sEtLe = PREVcontexte.this.labels.getTxt(10, "et le");
      lb_23_et_le.largeur = metrics.stringWidth(sEtLe);
      // When the reference field reaches the panel edge, the label is shrunk by the remaining
      // space minus one spacing and one date-field width, then clamped at 0.
      if (gtfd_22_entreLe.fin() >= getWidth()) {
        lb_23_et_le.largeur = getWidth() - lb_23_et_le.debut - horizontalSpacing - gtfd_22_entreLe.largeur;
      }
      if (lb_23_et_le.largeur <= 0) {
        lb_23_et_le.largeur = 0;
      }
      lb_23_et_le.setText(sEtLe);

      gtfd_24_etLe.debut = lb_23_et_le.fin() + horizontalSpacing;

      setBounds(lb_21_entre_le);
      setBounds(gtfd_22_entreLe);
      setBounds(lb_23_et_le);
      setBounds(gtfd_24_etLe);

      /**
       * lb_31_prevision cb_32_Prevision
       */
      lgDeb += 2;
      lb_31_prevision.largeur = lb_11_type_de_prev.largeur;
      cb_32_Prevision.debut = lb_31_prevision.fin() + horizontalSpacing;
      cb_32_Prevision.largeur = cb_32_Prevision.getPreferredSize().width;
      if (cb_32_Prevision.fin() >= getWidth()) {
        cb_32_Prevision.largeur = getWidth() - cb_32_Prevision.debut;
      }
      if (cb_32_Prevision.largeur <= 0) {
        cb_32_Prevision.largeur = 0;
      }
      setBounds(lb_31_prevision);
      setBounds(cb_32_Prevision);

      /**
       * lb_41_agenda
       */
      lgDeb += 2;
      // Each link is sized from its address length minus 4 and aligned with the forecast combo's
      // left edge.
      lb_41_agenda.largeur = Generiques.largeur(www_agenda.length() - 4, metrics, lb_41_agenda);
      lb_41_agenda.debut = cb_32_Prevision.debut;
      setBounds(lb_41_agenda);

      /**
       * lb_51_fear
       */
      lgDeb += 2;
      lb_51_fear.largeur = Generiques.largeur(www_fear.length() - 4, metrics, lb_51_fear);
      lb_51_fear.debut = cb_32_Prevision.debut;
      setBounds(lb_51_fear);

      /**
       * lb_61_feries
       */
      lgDeb += 2;
      lb_61_feries.largeur = Generiques.largeur(www_feries.length() - 4, metrics, lb_51_fear);
      lb_61_feries.debut = cb_32_Prevision.debut;
      setBounds(lb_61_feries);

      /**
       * lb_71_bourso
       */
      lgDeb += 2;
      lb_71_bourso.largeur = Generiques.largeur(www_bourso.length() - 4, metrics, lb_51_fear);
      lb_71_bourso.debut = cb_32_Prevision.debut;
      setBounds(lb_71_bourso);

      /**
       * lb_81_lobourse
       */
      lgDeb += 2;
      lb_81_lobourse.largeur = Generiques.largeur(www_lobourse.length() - 4, metrics, lb_51_fear);
      lb_81_lobourse.debut = cb_32_Prevision.debut;
      setBounds(lb_81_lobourse);

      /**
       * add
       */
      if (premier == PremierSize.OUI) {
        add(lb_11_type_de_prev);
        add(cb_12_TypePrev);
        add(lb_21_entre_le);
        add(gtfd_22_entreLe);
        add(lb_23_et_le);
        add(gtfd_24_etLe);
        add(lb_31_prevision);
        add(cb_32_Prevision);
        add(lb_41_agenda);
        add(lb_51_fear);
        add(lb_61_feries);
        add(lb_71_bourso);
        add(lb_81_lobourse);
      }

    }

    public String getTbcdPrevision() {
      return cb_32_Prevision.getCurrentCode();
    }

    /**
     * Returns a new Tg_002_Typeprev from the combo's current code on every call, so it always
     * reflects the current selection.
     */
    public Tg_002_Typeprev get_Tg_002_TypePrev() {
      return new Tg_002_Typeprev(cb_12_TypePrev.getCurrentCode());
    }

  }

}
