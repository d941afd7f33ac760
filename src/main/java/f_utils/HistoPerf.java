/*
 * Replays a list of up and down forecasts against a daily price history of an underlying index,
 * working out for each day the points won or lost net of leverage, spread and fees, and renders
 * the result as a month-by-month HTML report. The constructor only stores the settings and creates
 * the empty chart series. p100_charge must run next: it walks the history in date order, updates
 * the running counters held on the instance and stores one JourneePerf per day in a date-sorted
 * map. Each JourneePerf adds its day to the shared chart series as it is built. toBuilder and the
 * getPerf methods then read those counters and the first and last map entries.
 */
package f_utils;

import a04_main.Gfmt;
import a04_main.Utils_04;

import entit.Tbcrsval;
import entit.Tbprev;
import entit.Tbutilisateur;
import entit.complexe.JsonPerf;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import static org.apache.commons.lang.StringEscapeUtils.escapeHtml;
import org.jfree.data.time.Day;
import org.jfree.data.time.TimeSeries;
import org.joda.time.LocalDate;

public class HistoPerf {

    /**
     * Days keyed by date, so iteration gives the report rows in date order and
     * firstEntry/lastEntry bound the period; a second history row with the same date would replace
     * the first.
     */
    final TreeMap<LocalDate,JourneePerf>  mapHist ;
    /**
     * Opening mode: "J" means the position opens at the day's own open (intraday); any other value
     * opens it at the previous close.
     */
    final String jrOuv;
    final String indiceNom;
    /**
     * Chart series of cumulative net points for up forecasts, down forecasts and both together;
     * JourneePerf's constructor adds one point per day, and non-intraday mode adds a zero seed
     * point first.
     */
    public final TimeSeries tsPtsJoueH ;
    public final TimeSeries tsPtsJoueB ;
    public final TimeSeries tsHB ;

    /**
     * Compared with equalsIgnoreCase("H") and ("B") to filter forecasts, and tested with
     * contains("H"), contains("B") and contains(" ") to choose report columns and summary lines.
     */
    final String strategie;
    final String libTypePrev;
    final Locale locale_frCh = new Locale("fr", "CH");

    /**
     * Cost settings read by getPointsNet: spread is subtracted in points, levier multiplies the
     * move, frais is a percentage (shifted two places left before use).
     */
    final BigDecimal spread;
    final BigDecimal levier;
    final BigDecimal frais;
    final LocalDate dtFin;
    final Tbutilisateur joueur;

    /**
     * Index close series, named after the index; it gets the previous close as its first point in
     * non-intraday mode.
     */
    final TimeSeries tsSsJac;
    private final JsonPerf perfJson ;

    /**
     * Converts a Joda date to a JFreeChart Day from its day, month and year, the period type all
     * four series use.
     */
    public static Day jFreeGetDay(LocalDate date) {
        return new Day(date.getDayOfMonth(), date.getMonthOfYear(), date.getYear());
    }

    /**
     * True only when jrOuv equals "J" exactly (case-sensitive).
     */
    boolean intraday() {
        return jrOuv.compareTo("J") == 0;
    } ;
    
    /**
     * Stores settings and creates the empty series and map; no data is read until p100_charge
     * runs.
     */
    public HistoPerf(Tbutilisateur pJoueur, LocalDate pDtFin, BigDecimal pSpread
            , BigDecimal pLevier, BigDecimal pFrais
            , JsonPerf pPerfJson, String pStrat, String plTypePrev, String pJourOuv
            , String pIndiceN, String pJh, String pJb, String pJhb )  {

        tsPtsJoueH = new TimeSeries(pJh );
        tsPtsJoueB = new TimeSeries(pJb );
        tsHB = new TimeSeries(pJhb );
        jrOuv = pJourOuv; 
        libTypePrev = plTypePrev;
        strategie = pStrat;
        joueur = pJoueur;
        dtFin= pDtFin;
        mapHist = new TreeMap<LocalDate,JourneePerf>() ;
        spread = pSpread;
        frais = pFrais;
        levier = pLevier;
        perfJson = pPerfJson;
        indiceNom = pIndiceN ;
        tsSsJac = new TimeSeries(pIndiceN);
    }

    /**
     * Days that had a forecast, whatever its direction; nbPrevisionsHBOK counts those whose
     * direction matched the move, and an unchanged day counts as a rise.
     */
    public int nbPrevisionsHB =0;

    /**
     * Days whose close fell below the opening reference, and all other days.
     */
    public int nbJbaisses=0;
    public int nbJhausses=0;

    public int nbPrevisionsHausses =0; 
    public int nbPrevisionsBaisses =0 ;
    public int nbPrevisionsHBOK =0;
    public int nbPrevisionsBaissesOK =0 ;
    public int nbPrevisionsHaussesOK =0 ;

    /**
     * Sums of absolute daily moves on rising and falling days, before leverage or costs; their
     * total is the points a forecast right on every day would have collected.
     */
    public BigDecimal nbPointsHaussiersCac = BigDecimal.ZERO;
    public BigDecimal nbPointsBaissiersCac = BigDecimal.ZERO;
    /**
     * Net points of the current day only, reset to zero at the start of each pass so a day without
     * a matching forecast adds nothing to the totals.
     */
    public BigDecimal nbPointsJour_sHaussiere_Gagnes =BigDecimal.ZERO;
    public BigDecimal nbPointsJour_sBaissiere_Gagnes=BigDecimal.ZERO;
    /**
     * Running totals of net points; nbPointsCumules is recomputed each day as the sum of the two
     * directions.
     */
    public BigDecimal nbPointsCumulesHausse=BigDecimal.ZERO;
    public BigDecimal nbPointsCumulesBaisse=BigDecimal.ZERO;
    public BigDecimal nbPointsCumules=BigDecimal.ZERO;

    /**
     * Date of the first forecast in the unfiltered list.
     */
    LocalDate dtDeb;
    /**
     * Base of every cumulative ratio, set once: the previous close in non-intraday mode, the first
     * day's open in intraday mode.
     */
    BigDecimal pointsDepart=null;
    /**
     * Close of the last day processed; the summary prints it minus pointsDepart as the index
     * points over the period.
     */
    BigDecimal crsFermPos=null;
    
    /**
     * rédige l'état du report HTML, le retourne dans un StringBuffer
     */
    public StringBuffer toBuilder() {
        // Every row ends with an HTML break; the second line of a row, made by editLignesDetail,
        // uses the system line separator, which the enclosing pre block shows as a new line.
        final String nl = "<br>";
        StringBuffer builded = new StringBuffer("<pre>");
        builded.append("<p>");
        builded.append("<span style=\"font-family: courier new,courier; font-size: small;\">");
        final String titreFin =
                escapeHtml("-------------------------------- fin du report -----------------------------------");
        // Date pattern whose quoted literal wraps month and year in strong tags and pads with
        // dashes; the part longer than the separator is trimmed further down.
        final String fmtTit = "'- <strong>'MMMMM yyyy'</strong> --------------------------------------------------------------------------'";
        final String titre0 =
                escapeHtml("----------------------------------------------------------------------------------");
        final String titre1 = escapeHtml(
                "prévision          indice       |     PERF. JOUR      |       PERF.   CUMULEE");
        final String titre2 = escapeHtml(
                "              ouv.pos  ferm.pos | ind hausses baisses | ind. hausses baisses  H&B.");
        int moisDate;
        // 20 : aucun mois précédent, le résumé de la période est imprimé en tête
        int moisDatePrev=20;
        // Walks the days in date order; each month change prints a header, and the very first day
        // also prints the period summary because 20 matches no month number.
        for (Map.Entry<LocalDate,JourneePerf> entry : mapHist.entrySet()) {
            moisDate = entry.getKey().getMonthOfYear();
            if (moisDate != moisDatePrev) {
                // Any later month change closes the previous month with a separator and a blank
                // line.
                if (moisDatePrev <= 12 )  {
                    // ligne 'fin' traitée comme ligne début
                    builded.append(titre0);
                    builded.append(nl);
                    builded.append(nl);
                } else {
                    // Every loaded day counts here, with or without a forecast.
                    int nbJoursPeriode = mapHist.size();
                    BigDecimal tauxPointsHaussiers = BigDecimal.ZERO;
                    BigDecimal tauxPointsBaissiers = BigDecimal.ZERO;
                    // Shares of absolute up and down points in the total, two decimals, left at
                    // zero when the index never moved; 300 up and 100 down points give 0.75 and
                    // 0.25.
                    if (nbPointsBaissiersCac.add(nbPointsHaussiersCac).compareTo(BigDecimal.ZERO) != 0) {
                        tauxPointsBaissiers = nbPointsBaissiersCac.divide(nbPointsBaissiersCac.add(nbPointsHaussiersCac), 2,
                                RoundingMode.HALF_EVEN);
                        tauxPointsHaussiers = nbPointsHaussiersCac.divide(nbPointsBaissiersCac.add(nbPointsHaussiersCac), 2,
                                RoundingMode.HALF_EVEN);
                    }

                    // Inside the loop the map is not empty, so the printed period runs from the
                    // first to the last loaded day.
                    LocalDate le=mapHist.lastKey();
                    LocalDate fe=mapHist.firstKey();
                    LocalDate ldDtDeb=dtDeb;
                    LocalDate ldDtFin=dtFin;
                    if ( fe != null ) ldDtDeb=fe;
                    if ( le != null ) ldDtFin=le;
                    builded.append(nl).append(escapeHtml(
                            "Performance réalisée par " + joueur.getPrenom() + " (" + joueur.getCdPers() + ") sur la période du "))
                            .append("<strong>").append(Gfmt.editLocalDate(ldDtDeb, "dd.MM.yy")).append("</strong>").append(" au ")
                            .append("<strong>").append(Gfmt.editLocalDate(ldDtFin, "dd.MM.yy")).append("</strong>");
                    builded.append(nl);
                    builded.append(escapeHtml("pour le type de prévision \"")).append(escapeHtml(libTypePrev)).append("\".")
                            .append(nl).append(nl);
                    builded.append("                                                        POINTS        COUPS                  ");
                    builded.append(nl);
                    // Index line: name padded to 7, percentage change from getPerfCac, points from
                    // pointsDepart to the last close, and the number of days.
                    builded.append(String.format(locale_frCh, "<strong>%-7s</strong>                                   : ", indiceNom))
                            .append(String.format(locale_frCh, "<strong>%6.2f%%</strong>",
                                    getPerfCac() * 100))
                    .append("    ")
                    .append(String.format(locale_frCh, "%7.0f    ",  crsFermPos.subtract(pointsDepart)))
                    .append("  ")
                    .append(String.format(locale_frCh,"%7d", nbJoursPeriode));
                    builded.append(nl);

                    builded.append(escapeHtml("potentiel de points (somme haussiers + baissiers)      "))
                    .append(String.format(locale_frCh, "%,7.0f    ",
                            nbPointsHaussiersCac.add(nbPointsBaissiersCac).doubleValue()));
                    builded.append(nl);
                    builded.append(nl);

                    // The width is widened by the characters escapeHtml adds, so the visible name
                    // still takes 10 columns. For example, "Zoé" becomes "Zo&eacute;", which adds
                    // 7 and gives a width of 17.
                    int nameSize = 10;
                    String prenom = escapeHtml(joueur.getPrenom());
                    nameSize += prenom.length()- joueur.getPrenom().length();
                    String playerEnNeJouant24 = String.format(locale_frCh,"<strong>%-"+nameSize+"s</strong> en ne jouant ", prenom);
                    // 24 spaces equal the 10-column name plus " en ne jouant ", so a line printed
                    // without the name lines up with one that has it.
                    String s24 = "                        ";
                    // The up-only line is printed unless the strategy contains "B"; the down-only
                    // line below is printed unless it contains "H".
                    if (!strategie.contains("B")) {
                        builded.append(playerEnNeJouant24).append("que les hausses   : ")
                        .append(String.format(locale_frCh, "%6.2f%%",
                                getPerfHausses() * 100))
                        .append(" (*)").append(String.format(locale_frCh, "%7.0f    ", nbPointsCumulesHausse))
                        .append("  ").append(String.format(locale_frCh,"%7d", nbPrevisionsHausses))
                        .append(nl);
                    }
                    if (!strategie.contains("H")) {
                        // The name heads the down line only when that line comes first, which is
                        // when the strategy contains "B" and the up line was skipped.
                        if ( strategie.contains("B")) builded.append(playerEnNeJouant24); else builded.append(s24);
                        builded.append("que les baisses   : ").append(String.format(locale_frCh, "%6.2f%%",
                                getPerfBaisses() * 100))
                        .append(" (*)").append(String.format(locale_frCh, "%7.0f    ", nbPointsCumulesBaisse))
                        .append("  ").append(String.format(locale_frCh, "%7d", nbPrevisionsBaisses))
                        .append(nl);;
                    }
                    // The combined line appears only when the strategy contains a space; its count
                    // adds all forecasts kept after filtering.
                    if (strategie.contains(" ")) {
                        builded.append(          "                        les 2             : ")
                        .append(String.format(locale_frCh, "<strong>%6.2f%%</strong>",
                                getPerfHB() * 100))
                        .append(" (*)").append(String.format(locale_frCh, "%7.0f    ",nbPointsCumules))
                        .append("  ").append(String.format(locale_frCh, "%7d", (nbPrevisionsHausses + nbPrevisionsBaisses))).append(nl);
                    }
                    builded.append(nl);

                    // spread and levier are printed truncated to whole numbers by intValue, frais
                    // with two decimals.
                    builded.append("(*) spread ").append(String.format(locale_frCh, "%2d", spread.intValue()));
                    builded.append(", levier").append(String.format(locale_frCh, "%3d", levier.intValue()));
                    builded.append(", frais ").append(String.format(locale_frCh, "%5.2f%%", frais.doubleValue()));
                    builded.append(nl);
                    builded.append(nl);

                    if (strategie.contains("H")) {
                        // Each rate checks its denominator and drops its line when it is zero.
                        if (nbPrevisionsHausses != 0) {
                            builded.append(escapeHtml("Prévisions haussières gagnantes / tot.hauss.: ")).append(String.format(locale_frCh,
                                    "%6.2f%%", 100.0 * nbPrevisionsHaussesOK / nbPrevisionsHausses));
                            builded.append(nl);
                        }
                        builded.append("Points     haussiers CAC / tot.points       : ").append(String.format(locale_frCh, "%6.2f%%",
                                100.0 * tauxPointsHaussiers.doubleValue()));
                        builded.append(nl);
                        if (nbJoursPeriode != 0) {
                            builded.append(escapeHtml("journées haussières / nb.Jours              : ")).append(String.format(locale_frCh,
                                    "%6.2f%%", 100.0 * nbJhausses / nbJoursPeriode));
                            builded.append(nl);
                            builded.append(nl);
                        }
                    }

                    if (strategie.contains("B")) {
                        if (nbPrevisionsBaisses != 0) {
                            builded.append(escapeHtml("Prévisions baissières gagnantes / tot.baiss.: ")).append(String.format(locale_frCh,
                                    "%6.2f%%", 100.0 * nbPrevisionsBaissesOK / nbPrevisionsBaisses));
                            builded.append(nl);
                        }
                        builded.append("Points     baissiers CAC / tot.points       : ")
                        .append(String.format(locale_frCh, "%6.2f%%", tauxPointsBaissiers.multiply(new BigDecimal("100")).doubleValue()));
                        builded.append(nl);
                        if (nbJoursPeriode != 0) {
                            builded.append(escapeHtml("  journées baissières / nb.Jours            : ")).append(String.format(locale_frCh,
                                    "%6.2f%%", 100.0 * nbJbaisses / nbJoursPeriode));
                            builded.append(nl);
                        }
                        builded.append(nl);
                    }

                    // nbPrevisionsHB counts every forecast day, so this is the overall hit rate.
                    if (nbPrevisionsHB != 0) {
                        builded.append(escapeHtml("Prévisions gagnantes                      : "))
                        .append(String.format(locale_frCh, "%6.2f%%", 100.0 * nbPrevisionsHBOK / nbPrevisionsHB));
                        builded.append(nl);
                    }
                    builded.append(nl);
                    builded.append(nl);
                }
                String titreMois = Gfmt.editLocalDate(entry.getKey(), fmtTit);
                int toCut = 0;
                // toCut is how far the title, not counting its 17 tag characters, overruns the
                // separator width; a title 5 characters too long gives 5.
                if (titreMois.length()-"<strong></strong>".length() > titre0.length()) toCut = titreMois.length()-"<strong></strong>".length()-titre0.length();
                // The tags are swapped for plain placeholders so escapeHtml leaves them intact,
                // then put back.
                titreMois = escapeHtml(titreMois.replaceAll("<strong>", "dstrong").replaceAll("</strong>", "fstrong")) ;
                titreMois = titreMois.replaceAll("dstrong", "<strong>");
                titreMois = titreMois.replaceAll("fstrong", "</strong>");
                // The end passed to Utils_04.substring is shortened by toCut, so the trailing
                // dashes are cut back.
                titreMois = Utils_04.substring(titreMois,1,titreMois.length()-toCut);
                builded.append(titreMois);          builded.append(nl);
                builded.append(titre1);        builded.append(nl);
                builded.append(titre2);        builded.append(nl);
                builded.append(titre0);        builded.append(nl);
            } // nouveau mois
            // One row per day, formatted by its JourneePerf.
            builded.append(entry.getValue().creLigne());
            builded.append(nl);
            moisDatePrev = moisDate;
        }
            
        // The closing separator and footer are always written, so an empty map produces only
        // these.
        builded.append(titre0);    builded.append(nl);
        builded.append(nl);
        builded.append(titreFin);
        
        builded.append("</span></p>").append("</pre>");
        return builded;
    }

    /*
     * construit l'historique journalier des performances à partir des prévisions
     * et de l'historique du sous-jacent
     */
    public void p100_charge() throws Exception {
        // Daily ratios kept across passes: reset to 1 on days without a forecast, while a forecast
        // day overwrites only the ratio of the direction it forecast.
        BigDecimal perfJourHausses = BigDecimal.ONE;
        BigDecimal perfJourBaisses = BigDecimal.ONE;

        Tbcrsval histIndJourOuvPos = null;
        // Kept forecasts by date; a later forecast for the same date replaces an earlier one.
        Map<LocalDate, Tbprev> mapPrev = new TreeMap<LocalDate, Tbprev>();
        List<Tbprev> listePrev = perfJson.getListePrevs();
        /*
         * gère cette liste un peu comme un dictionnaire, si besoin
         */
        for (Tbprev occP : listePrev) {
            // Only a strategy of exactly "H" or "B" (any case) filters; any other strategy keeps
            // both directions.
            if ( (occP.isHausse() && strategie.equalsIgnoreCase("B")) || ( occP.isBaisse() && strategie.equalsIgnoreCase("H")) ) continue;
            mapPrev.put(occP.getDate8(), occP);
        }
        // With no forecasts at all, nothing is loaded and mapHist stays empty.
        if (listePrev.size() > 0) {
            dtDeb = listePrev.get(0).getDate8() ;
            // Non-intraday: the close of the day before the range is the first opening reference;
            // it fixes pointsDepart and gives each series a start point (index close, zero
            // points).
            if ( !intraday() ) {
                histIndJourOuvPos = perfJson.getClotureSsJacVeillePlage();
                if ( histIndJourOuvPos == null) throw new UnsupportedOperationException("devrait pas être null");
                pointsDepart = histIndJourOuvPos.getCrsBd();
                Day day = jFreeGetDay(histIndJourOuvPos.getDtcrs());
                tsSsJac.add(day, histIndJourOuvPos.getCrs());
                tsHB.add(day, 0.0);
                tsPtsJoueB.add(day, 0.0);
                tsPtsJoueH.add(day, 0.0);
            }
            for (Tbcrsval histIndJour : perfJson.geHistoSsJacent()) {
                nbPointsJour_sBaissiere_Gagnes = BigDecimal.ZERO;
                nbPointsJour_sHaussiere_Gagnes = BigDecimal.ZERO;
                // Intraday: the day itself is the reference, its open serving as crsOuvPos and, on
                // the first day, as pointsDepart.
                if (intraday()) {
                    histIndJourOuvPos = histIndJour;
                    if (pointsDepart == null ) pointsDepart = histIndJour.getOuvBd();
                }

                if ( histIndJourOuvPos == null) throw new UnsupportedOperationException("devrait pas être null");
                // Requires ascending dates; in intraday mode the reference is the same day, so
                // this check never fires there.
                if ( (histIndJour.getDtcrs().isBefore(histIndJourOuvPos.getDtcrs()) ) )
                    throw new Exception("Histo mal trié");
                    
                // Matched by exact date; a day with no kept forecast moves only the index figures.
                Tbprev tbprev = mapPrev.get(histIndJour.getDtcrs());

                BigDecimal crsOuvPos;
                if (intraday()) {
                    crsOuvPos = histIndJourOuvPos.getOuvBd();
                } else {
                    crsOuvPos = histIndJourOuvPos.getFermBD();
                }

                /*
                 * défini ici pour les reports...
                 */
                crsFermPos = histIndJour.getFermBD();
                // perfH gives 1 plus the relative move: open 5000 and close 5050 give 1.01000.
                BigDecimal perfJourSsJacent = perfH( crsOuvPos, crsFermPos);

                if (tbprev == null) {
                    perfJourHausses = BigDecimal.ONE;
                    perfJourBaisses = BigDecimal.ONE;
                }

                final BigDecimal ecartJour_Sans_Frais= crsOuvPos.subtract(crsFermPos).abs();

                /*
                 * hausse ou baisse ?? ...
                 */
                if (crsOuvPos.compareTo(crsFermPos) > 0) {
                    nbJbaisses++;
                    nbPointsBaissiersCac = nbPointsBaissiersCac.add(ecartJour_Sans_Frais);
                    if (tbprev != null) {
                        nbPrevisionsHB++;
                        if ( tbprev.isBaisse() ) {
                            nbPrevisionsHBOK++;
                            nbPrevisionsBaissesOK++;

                            // A winning forecast is rounded down and stays positive; losing ones
                            // below are rounded up and negated, so losses are counted in full.
                            nbPointsJour_sBaissiere_Gagnes = getPointsNet(tbprev, crsOuvPos, crsFermPos,RoundingMode.DOWN);

                            nbPrevisionsBaisses++;
                            // perfB of open against open minus the net points equals 1 +
                            // points/open, the same figure perfH gives on the up side; 50 points
                            // on 5000 give 1.01000.
                            perfJourBaisses = perfB(crsOuvPos, crsOuvPos.add(nbPointsJour_sBaissiere_Gagnes.negate())) ;
                        } else {
                            nbPrevisionsHausses++;
                            nbPointsJour_sHaussiere_Gagnes = getPointsNet(tbprev, crsOuvPos, crsFermPos,RoundingMode.UP).negate();

                            perfJourHausses = perfH(crsOuvPos, crsOuvPos.add(nbPointsJour_sHaussiere_Gagnes));
                        }
                    }
                } else {
                    // -- Si crsOuvPosition <= crsFermPos, hausse !
                    nbJhausses++;
                    /*
                     * ecartJour : points non arrondis et effectivement gagnés ou perdus, y compris
                     * en réel sans levier (potentiel), mais non net de frais, on prend la valeur
                     * absolue
                     */
                    nbPointsHaussiersCac = nbPointsHaussiersCac.add(ecartJour_Sans_Frais);

                    if (tbprev != null) {
                        nbPrevisionsHB++;
                        if ( tbprev.isHausse() ) {
                            nbPrevisionsHBOK++;
                            nbPrevisionsHaussesOK++;
                            nbPrevisionsHausses++;

                            nbPointsJour_sHaussiere_Gagnes = getPointsNet(tbprev, crsOuvPos, crsFermPos,RoundingMode.DOWN);

                            perfJourHausses = perfH(crsOuvPos, crsOuvPos.add(nbPointsJour_sHaussiere_Gagnes)) ;
                        } else {
                            nbPrevisionsBaisses++;

                            nbPointsJour_sBaissiere_Gagnes = getPointsNet(tbprev, crsOuvPos, crsFermPos, RoundingMode.UP).negate();

                            perfJourBaisses = perfB(crsOuvPos, crsOuvPos.add(nbPointsJour_sBaissiere_Gagnes.negate())) ;
                        }
                    }
                }


                nbPointsCumulesBaisse = nbPointsCumulesBaisse.add(nbPointsJour_sBaissiere_Gagnes);
                nbPointsCumulesHausse = nbPointsCumulesHausse.add(nbPointsJour_sHaussiere_Gagnes);
                nbPointsCumules = nbPointsCumulesBaisse.add(nbPointsCumulesHausse);

                // Each cumulative ratio is 1 + total/pointsDepart; the index one uses the sum of
                // absolute moves, so +30 and -20 on a base of 5000 give 1.01000.
                BigDecimal lperfCumuleeSsJacent =perfH(pointsDepart, pointsDepart.add(nbPointsHaussiersCac).add(nbPointsBaissiersCac));
                BigDecimal lperfCumuleeHausses  = perfH(pointsDepart, pointsDepart.add(nbPointsCumulesHausse));
                BigDecimal lperfCumuleeBaisses  = perfH(pointsDepart, pointsDepart.add(nbPointsCumulesBaisse));
                BigDecimal lperfCumuleeHausBai  = perfH(pointsDepart, pointsDepart.add(nbPointsCumulesBaisse).add(nbPointsCumulesHausse));

                // Building the JourneePerf also appends today's values to the four chart series.
                mapHist.put( histIndJour.getDtcrs()
                        ,new JourneePerf(histIndJour.getDtcrs(), tbprev, crsOuvPos, crsFermPos
                                , perfJourHausses, lperfCumuleeHausses
                                , perfJourBaisses, lperfCumuleeBaisses,lperfCumuleeHausBai
                                , perfJourSsJacent, lperfCumuleeSsJacent
                                , nbPointsJour_sHaussiere_Gagnes, nbPointsJour_sBaissiere_Gagnes
                                , (nbPointsHaussiersCac.add(nbPointsBaissiersCac)), nbPointsCumulesHausse ,nbPointsCumulesBaisse, nbPointsCumules));
                // Today becomes the reference, so in non-intraday mode tomorrow's position opens
                // at today's close.
                histIndJourOuvPos = histIndJour;
            }
        }
    }

    /**
     * points nets entre c1 et c2 pour la prévision, après levier, spread et frais,
     * arrondis selon rd
     * @param prev
     * @param c1
     * @param c2
     * @param rd
     * @return
     */
    BigDecimal getPointsNet(Tbprev prev,BigDecimal c1, BigDecimal c2, RoundingMode rd) {
        BigDecimal ecart;

        // With levier 1 and no spread or fees the raw absolute move is returned, neither rounded
        // nor affected by rd.
        if ( (levier.compareTo(BigDecimal.ONE) == 0) && (frais.compareTo(BigDecimal.ZERO)==0) && (spread.compareTo(BigDecimal.ZERO)==0))
            ecart= c1.subtract(c2).abs();
        else {
            // prévision perdante : spread et frais changent de signe
            BigDecimal lSpread = spread;
            BigDecimal lFrais = frais;
            // A forecast is losing when it said baisse and the price did not fall, or said hausse and it
            // fell. Negating spread and frais then makes them enlarge the loss. Losing example
            // with UP: a move of 3.4 becomes 4, times 2 gives 8, minus -1 gives 9, and times 1.02
            // gives 9.18, so the result is 10. The caller turns this into -10.
            if ( (prev.isBaisse() && (c1.compareTo(c2) <= 0)) || (prev.isHausse() && (c1.compareTo(c2) > 0)) ) {
                lSpread = spread.negate();
                lFrais = frais.negate();
            }

        // Winning example with DOWN: a move of 12.7 becomes 12, times levier 2 gives 24, minus
        // spread 1 gives 23, times 0.98 for 2% fees gives 22.54, so 22.
        ecart = c1.subtract(c2).abs() // ouv - ferm
                .setScale(0,rd) // ex 1,345600 passe à 1 (DOWN) ou 2 (UP)
                        .multiply(levier)
                        .subtract(lSpread)
                        .multiply(BigDecimal.ONE.subtract(lFrais.movePointLeft(2))).setScale(0,rd);
        }
        return ecart;

    }
    /**
     * Ratio 1 + (close - open) / open to five decimals, half-even; a zero opening price makes
     * divide throw ArithmeticException.
     */
    BigDecimal perfH(BigDecimal crsOuvPos, BigDecimal lCrsFermPos) {
        return (lCrsFermPos.subtract(crsOuvPos)
                .divide( crsOuvPos , 5, RoundingMode.HALF_EVEN)
                .add(BigDecimal.ONE)) ; 
    }
    /**
     * Mirror ratio for a short position, 1 + (veille - jour) / veille; veille 100 and jour 98 give
     * 1.02000.
     */
    BigDecimal perfB(BigDecimal veille, BigDecimal jour) {
        return ((veille.subtract(jour)
                .divide( veille , 5, RoundingMode.HALF_EVEN)
                .add(BigDecimal.ONE)) ); 
    }
    /**
     * Relative change from the first day's opening reference to the last close, so 5000 to 5100
     * gives 0.02; lastEntry is null on an empty map, so at least one day must be loaded.
     */
    public double getPerfCac() {
        BigDecimal perfTmp;
        perfTmp = mapHist.lastEntry().getValue().clotureJour.subtract(mapHist.firstEntry().getValue().clotureVeille);
        perfTmp = perfTmp.divide(mapHist.firstEntry().getValue().clotureVeille, 5, RoundingMode.HALF_EVEN);
        return perfTmp.doubleValue();
    }
    /**
     * Last cumulative ratio minus 1, so 1.035 becomes 0.035, which toBuilder multiplies by 100.
     */
    public double getPerfHausses() {
        BigDecimal perfTmp;
        perfTmp = mapHist.lastEntry().getValue().perfCumuleeHausses;
        perfTmp = perfTmp.subtract(BigDecimal.ONE);
        return perfTmp.doubleValue();
    }
    /**
     * Same as getPerfHausses for the down-side cumulative ratio.
     */
    public double getPerfBaisses() {
        BigDecimal perfTmp;
        perfTmp = mapHist.lastEntry().getValue().perfCumuleeBaisses;
        perfTmp = perfTmp.subtract(BigDecimal.ONE);
        return perfTmp.doubleValue();
    }
    public double getPerfHB() {
        BigDecimal perfTmp;
        perfTmp = mapHist.lastEntry().getValue().perfCumuleeHB;
        perfTmp = perfTmp.subtract(BigDecimal.ONE);
        return perfTmp.doubleValue();
    }
    /**
     * Index close series filled by p100_charge and the JourneePerf constructor.
     */
    public TimeSeries getTsCac() {
        return tsSsJac ;
    }

    /**
     * Snapshot of one day's figures; as a non-static inner class it writes into the enclosing
     * instance's chart series and formats with its locale and strategy.
     */
    private class JourneePerf  {
        private final Tbprev prevision;
        private final LocalDate date;

        private final BigDecimal perfJourHausses; 
        private final BigDecimal perfJourBaisses;
        private final BigDecimal perfCumuleeHausses;
        private final BigDecimal perfCumuleeBaisses;
        private final BigDecimal perfJourCac;
        private final BigDecimal perfCumuleeCac;
        private final BigDecimal perfCumuleeHB;
        /**
         * Receives crsOuvPos, which in intraday mode is the day's open rather than the previous
         * close.
         */
        private final BigDecimal clotureVeille;
        private final BigDecimal clotureJour;
        private final BigDecimal pointsJHausse;
        private final BigDecimal pointsJBaisse;
        private final BigDecimal pointsCumulesHausse ; 
        private final BigDecimal pointsCumulesCac ;
        private final BigDecimal pointsCumulesBaisse ; 
        private final BigDecimal pointsCumules; 

        public JourneePerf(LocalDate dte, Tbprev prev, BigDecimal crsOuvPos, BigDecimal crsFermPo, BigDecimal perfJrHausses,
                BigDecimal pPerfCumuleeHausses, BigDecimal pPerfJourBaisses,
                BigDecimal pPerfCumuleeBaisses, BigDecimal pPerfCumuleeHB,
                BigDecimal pPerfJourCac, BigDecimal pPerfCumuleeCac,
                BigDecimal pPointsJHausse ,BigDecimal pPointsJBaisse, 
                BigDecimal pPointsCumulesCac ,
                BigDecimal pPointsCumulesHausse, BigDecimal pPointsCumulesBaisse,
                BigDecimal pPointsCumules) {
            // Each construction adds one point per series; JFreeChart's TimeSeries.add rejects a
            // Day that is already present.
            Day day = jFreeGetDay(dte);
            tsSsJac.add(day, crsFermPo);
            tsHB.add(day, pPointsCumules);
            tsPtsJoueB.add(day, pPointsCumulesBaisse);
            tsPtsJoueH.add(day, pPointsCumulesHausse);
            
            date = dte;
            prevision = prev;

            clotureVeille = crsOuvPos;
            clotureJour = crsFermPo;

            perfJourHausses = perfJrHausses;
            perfJourBaisses = pPerfJourBaisses;
            perfCumuleeHausses = pPerfCumuleeHausses;
            perfCumuleeBaisses = pPerfCumuleeBaisses;
            perfCumuleeHB = pPerfCumuleeHB;

            perfJourCac = pPerfJourCac ;
            perfCumuleeCac = pPerfCumuleeCac ;

            pointsJHausse=pPointsJHausse;
            pointsJBaisse=pPointsJBaisse; 
            pointsCumulesCac =pPointsCumulesCac ;
            pointsCumulesHausse=pPointsCumulesHausse; 
            pointsCumulesBaisse =pPointsCumulesBaisse;
            pointsCumules=pPointsCumules ;            

        } 

        /**
         * Visible width before the bar is 1 + 2 + 8 + 2 + 8 + 2 + 8 = 31 for a one-character code
         * and prices within 8 columns, then a space and the bar.
         */
        public String creLigne() {
            final String separ = " |";
            StringBuilder ret = new StringBuilder();
            String cdPrev;
            // A day without a forecast shows a single space so the columns stay aligned.
            if ( prevision ==null ) cdPrev =" "; else cdPrev = prevision.getCdPrev() ;

            ret.append("<strong>");
            ret.append(cdPrev);
            ret.append("</strong>  ");
            ret.append(String.format(locale_frCh, "%td/%tm/%ty", date.toDate(), date.toDate() , date.toDate()));
            ret.append("  ");
            ret.append(String.format(locale_frCh, "%,8.2f", clotureVeille)) ; 
            ret.append("  ");
            ret.append(String.format(locale_frCh, "%,8.2f", clotureJour)) ;
            ret.append(separ) ;
            ret.append(editLignesDetail());
            return ret.toString() ;
        }
        /**
         * Builds two lines, ratios then points, each as day index, day up, day down, then
         * cumulative index, up, down and both; columns that do not apply to the day or the
         * strategy become six spaces.
         */
        public String  editLignesDetail() {
            final String nl = System.getProperty("line.separator");
            final String s6 = "      ";

            String sPerfJourHausses = String.format(locale_frCh,"%6.3f",perfJourHausses);
            String sPerfJourBaisses = String.format(locale_frCh,"%6.3f",perfJourBaisses);
            String sPerfCumuleeCac = String.format(locale_frCh,"%6.3f",perfCumuleeCac);
            String sPerfCumuleeHausses = String.format(locale_frCh,"%6.3f",perfCumuleeHausses);
            String sPerfCumuleeBaisses = String.format(locale_frCh,"%6.3f",perfCumuleeBaisses);
            String sPerfCumulee = String.format(locale_frCh,"%6.3f",perfCumuleeHB);

            String sPointsJHausses = String.format(locale_frCh,"%6.0f",pointsJHausse);
            String sPointsJBaisses = String.format(locale_frCh,"%6.0f",pointsJBaisse); 
            String sPointsCumulesCac = String.format(locale_frCh,"%6.0f",pointsCumulesCac);
            String sPointsCumulesH = String.format(locale_frCh,"%6.0f",pointsCumulesHausse); 
            String sPointsCumulesB = String.format(locale_frCh,"%6.0f",pointsCumulesBaisse);
            String sPointsCumules = String.format(locale_frCh,"%6.0f",pointsCumules);

            // With no forecast only the index columns remain.
            if ( prevision ==null ) {
                sPerfJourHausses = s6;
                sPerfJourBaisses = s6;
                sPerfCumuleeBaisses = s6;
                sPerfCumuleeHausses = s6;
                sPerfCumulee = s6;

                sPointsJBaisses = s6;
                sPointsJHausses = s6;
                sPointsCumules = s6;
                sPointsCumulesB = s6;
                sPointsCumulesH = s6;
            } else {
                if ( prevision.getCdPrev().equalsIgnoreCase("H")) {
                    sPerfJourBaisses = s6 ;
                    sPointsJBaisses = s6 ;
                }
                else if ( prevision.getCdPrev().equalsIgnoreCase("B") ) {
                    sPerfJourHausses = s6 ;
                    sPointsJHausses = s6 ;
                }
            }

            // "H" is tested first, so a strategy containing both letters is treated as up-only
            // here.
            if (strategie.contains("H")) {
                // Cumulative up columns survive only on days with a hausse forecast, because a
                // missing forecast already blanked them.
                if (prevision == null || prevision.getCdPrev().equalsIgnoreCase("H") ) {
                } else {
                    sPerfCumuleeHausses = s6 ;
                    sPointsCumulesH = s6 ;
                }
                sPerfCumuleeBaisses = s6;
                sPerfCumulee = s6;
                sPointsCumulesB = s6;
                sPointsCumules = s6;

                sPerfJourBaisses = s6 ;
                sPointsJBaisses = s6 ;
            } else {
                if (strategie.contains("B")) {
                    if (prevision == null ||  prevision.getCdPrev().equalsIgnoreCase("B") ) {
                    } else {
                        sPerfCumuleeBaisses = s6 ;
                        sPointsCumulesB = s6 ;
                    }
                    sPerfCumuleeHausses = s6;
                    sPerfCumulee = s6;
                    sPointsCumulesH = s6;
                    sPointsCumules = s6;

                 sPerfJourHausses = s6 ;
                 sPointsJHausses = s6 ;
                }
            }
            
            // perfJourCac is printed on every row, whatever the forecast.
            String premLigne = String.format(locale_frCh,"%6.3f %6s %6s |%6s %6s %6s %6s "
                    ,perfJourCac
                    ,sPerfJourHausses ,sPerfJourBaisses
                    ,sPerfCumuleeCac ,sPerfCumuleeHausses ,sPerfCumuleeBaisses
                    ,sPerfCumulee);
            
            // Daily index points are the close minus the opening reference, negative on down days.
            String deuxiemeLigne = String.format(locale_frCh,"%6.0f %6s %6s |%6s %6s %6s %6s "
                    ,clotureJour.subtract(clotureVeille)
                    ,sPointsJHausses ,sPointsJBaisses
                    ,sPointsCumulesCac ,sPointsCumulesH ,sPointsCumulesB
                    ,sPointsCumules);

            // 32 spaces then a bar put this bar under the one creLigne writes after its 31 visible
            // characters and a space.
            return premLigne + nl + "                                |" + deuxiemeLigne;
        }
        }

}
