/*
 * Formats amounts, quantities, dates and times as text for display, and parses text back into
 * dates, timestamps and amounts. Amounts and quantities are fitted into a fixed width by trying
 * three DecimalFormat patterns in turn: full, then without grouping, then the plain '##0' pattern.
 * The first result that fits is right-aligned, and the outcome goes into a WsEdit, either marked
 * as truncated or with an error when nothing fits. getPattern appends the decimal count as a final
 * digit, which getDfFromPattern reads back and removes before it builds the formatter with a comma
 * decimal separator and an apostrophe grouping separator. Typed input is cleaned by nettoie,
 * checked as numeric, rounded for its currency and then sent through the same editing. Every
 * formatter is built on each call, so no formatter is kept between calls.
 */
package a04_main;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Mise en forme des formats de date, numérique , etc pour la GUI
 */
public class Gfmt {
    /**
     * Closes both the span that debutCourierNew opens and an enclosing paragraph element.
     */
    public static final String finCourierNew = "</span></p>";

    /**
     * Used by every DecimalFormat built in getDfFromPattern and by the input cleanup, so amounts
     * print like 1'234,50 whatever the JVM locale.
     */
    public static final Character DECIMAL_SEPARATEUR = ',';
    public static final Character GROUPING_SEPARATEUR = '\'';

    /**
     * These letters mean the same to SimpleDateFormat and to Joda DateTimeFormat, so the patterns
     * suit editDate, editLocalDate and stringToDate alike.
     */
    public static final String FMT_DT_X8_HH_MM_SS = "dd.MM.yy HH:mm:ss";
    public static final String FMT_DT_HR_LONG = "yyyy.MM.dd HH:mm:ss";
    public static final String FMT_DT_X8_HH_MM = "dd.MM.yy HH:mm";
    public static final String FMT_DT_X8 = "dd.MM.yy";
    public static final String FMT_DT_EURONEXT = "MM-dd-yyyy";
    public static final String FMT_DT_JSON = "yyyy-MM-dd";
    public static final String FMT_DD_MM_SSAA = "dd.MM.yyyy";
    public static final String FMT_DT_STO = "yyyyMMdd";
    public static final String FMT_HR = "HH:mm:ss";

    /**
     * Ten integer digits and three fraction digits, all nines.
     */
    public static final BigDecimal MAX_10P3 = new BigDecimal("9999999999.999");

    static final char guillemet = 34;
    public static final String debutCourierNew = "<span style=\"font-family: courier new,courier; font-size: small;\">";
    /**
     * Rounding step for CHF amounts in arronditFromString.
     */
    static final BigDecimal CINQ = new BigDecimal("0.05");

    private static final Logger logger = LogManager.getLogger(Gfmt.class.getName());

    static {
        // Runs once, when the class is first initialised.
        logger.info("le séparateur de décimales est - " + DECIMAL_SEPARATEUR + " -");
        logger.info("le grouping séparateur     est - " + GROUPING_SEPARATEUR + " -");
    }

    /**
     * Fixed decimal counts for editQte, from D_UN = 1 to D_SIX = 6; the declaration order does not
     * follow the count. D_EXACT keeps however many decimals the amount itself has.
     */
    public enum Deci {
        D_EXACT, D_UN, D_DEUX, D_TROIS, D_SIX, D_QUATRE, D_CINQ
    }

    /**
     * OUI gives formatted numbers a trailing sign column, a space for positives and a minus for
     * negatives; with NON, negatives print without a sign (see getPattern).
     */
    public enum Signee {
        OUI, NON
    }

    /**
     * Formate la valeur en puissance, à défaut d'avoir suffisamment de chiffres à afficher.
     */
    public static String editPuissance(double bigDec, int nbPos) {
        // Uses Locale.US symbols, unlike the rest of the class: a comma groups the digits and no
        // decimals are shown, and the grouping commas count toward nbPos.
        DecimalFormat OUTPUT_0DECIM = new DecimalFormat("###,###,###,###,##0", DecimalFormatSymbols.getInstance(Locale.US));
        String ret = OUTPUT_0DECIM.format(bigDec).trim();
        StringBuilder sb = new StringBuilder();
        int nbDiv = 0;
        // Each pass divides the original value by one more power of ten, rounds to an integer and
        // appends the exponent, until the text fits. E.g. 1234567 with nbPos 8 gives 1,234,567,
        // then 123,457.10^1, 12,346.10^2 and 1,235.10^3, and stops at 123.10^4.
        while (ret.length() > nbPos) {
            nbDiv++;
            BigDecimal newDec = BigDecimal.valueOf(bigDec).movePointLeft( nbDiv);
            ret = OUTPUT_0DECIM.format(newDec).trim() + ".10^" + nbDiv;

        }
        // Left-pads with spaces to exactly nbPos characters.
        int nbVides = nbPos - ret.length();
        for (int i = 0; i < nbVides; i++) {
            sb.append(" ");
        }
        return sb.append(ret).toString();
    }


    public static WsEdit editMnt(int size, BigDecimal amount, String sDevise) {
        // Currency.getInstance throws IllegalArgumentException for an unknown code.
        Currency devise = Currency.getInstance(sDevise);
        return editMnt(size, amount, devise);
    }

    public static WsEdit editMnt(int size, BigDecimal amount) {
        Currency devise = Currency.getInstance("EUR");
        return editMnt(size, amount, devise);
    }

    /**
     * Keeps the currency's default decimal count throughout. E.g. size 12, 1234567.891 EUR: FULL
     * gives 1'234'567,89 plus the sign space (13 chars), which is too long; without grouping,
     * 1234567,89 plus the space is 11 chars, so it is padded to 12.
     */
    public static WsEdit editMnt(int size, BigDecimal amount, Currency devise) {
        DecimalFormat df = getDf(DecimalFormatType.FULL, devise, Signee.OUI);
        String sMnt = df.format(amount);
        WsEdit ret = new WsEdit();
        ret.mnt = amount;
        if (sMnt.length() <= size) {
            sMnt = cadre(size, sMnt);
            ret.s_mnt = sMnt;
            return ret;
        }
        df = getDf(DecimalFormatType.SANS_SEPARATEURS, devise, Signee.OUI);
        sMnt = df.format(amount);
        if (sMnt.length() <= size) {
            sMnt = cadre(size, sMnt);
            ret.s_mnt = sMnt;
            return ret;
        }
        df = getDf(DecimalFormatType.SANS_DECIMALES, devise, Signee.OUI);
        sMnt = df.format(amount);
        if (sMnt.length() <= size) {
            sMnt = cadre(size, sMnt);
            // A fit found only at this last step, when the amount has a non-zero fractional part,
            // is reported as truncation (ET043) and not as an error.
            if (amount.remainder(BigDecimal.ONE).compareTo(BigDecimal.ZERO) != 0) {
                ret.s_mnt = sMnt;
                ret.s_msgCde = "ET043";
                ret.erreur = false;
                ret.tronque = true;
                return ret;
            }
            ret.s_mnt = sMnt;
            return ret;
        }
        // Nothing fits: the text becomes a fixed placeholder and erreur is set with ET042.
        ret.s_mnt = "* * * *";
        ret.s_msgCde = "ET042";
        ret.erreur = true;
        return ret;
    }


    /**
     * @return le timestamp en yyyy-MM-dd HH:mm:ss
     */
    public static String editTimestamp(java.sql.Timestamp ts){
        SimpleDateFormat yyyy_MM_dd_HHmmssSSS = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return yyyy_MM_dd_HHmmssSSS.format(ts);
    }
    public static String editLocalDate(LocalDate localDate, String sFormat){
      // Joda pattern letters; forPattern rejects an invalid pattern with IllegalArgumentException.
      DateTimeFormatter fmt = DateTimeFormat.forPattern(sFormat);
        return localDate.toString(fmt);
    }
    public static String editDate(Date date, String sFormat) {
        SimpleDateFormat sdf = new SimpleDateFormat(sFormat);
        return sdf.format(date);
    }
    public static Date stringToDate( String sDate) {
        // Parsing is lenient by default, so out-of-range fields roll over and text after the date
        // is ignored. Any failure, including a null input, is logged and gives null.
        SimpleDateFormat yyyy_MM_dd = new SimpleDateFormat( "yyyy-MM-dd");
        try {
            return yyyy_MM_dd.parse(sDate);
        } catch (Exception ex) {
            logger.info(ex);
            return null;
        }
    }
    public static LocalDate stringToLocalDate( String sDate, String fmt) {
        // Trims the input first. Unlike most parsers here, this one throws on bad input instead of
        // returning null.
        return LocalDate.parse(sDate.trim(), DateTimeFormat.forPattern(fmt));
    }
    /** format yyyy-MM-dd
     *
     * @param sDate10 plusieurs formats possibles
     */
    public static LocalDate stringToLocalDate( String sDate10) {
        // Joda parses the string as an ISO date and throws on malformed text.
        return new LocalDate(sDate10);
    }

    public static Date stringToDateTime( String sDate) {
        // A bare 10-character date is taken as midnight; parse failures are logged and give null.
        if (sDate.length() == 10) sDate = sDate + " 00:00:00";
        SimpleDateFormat yyyy_MM_dd_HHmmss = new SimpleDateFormat( "yyyy-MM-ddH:mm:ss");
        try {
            return yyyy_MM_dd_HHmmss.parse(sDate);
        } catch (Exception ex) {
            logger.info(ex);
            return null;
        }
    }

/** ne throw pas : retourne null si la date ne correspond pas au format */
    public static Date stringToDate( String sDate, String format) {
        // Only parse errors are caught: an invalid pattern makes the SimpleDateFormat constructor
        // throw before the try.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        try {
            return sdf.parse(sDate);
        } catch (Exception ex) {
            return null;
        }
    }

    public static int getNumberOfDecimalPlaces(BigDecimal bigDecimal) {
        String string;
        // Zero is special-cased so it counts 0 decimals whatever its scale.
        if(bigDecimal.compareTo(BigDecimal.ZERO)==0) string="0";
        else string = bigDecimal.stripTrailingZeros().toPlainString();
        final int index = string.indexOf(".");
        // Counts the digits after the point in the plain string. E.g. 12.3400 becomes 12.34 and
        // gives 2, while 1.2E+3 becomes 1200 and gives 0.
        return index < 0 ? 0 : string.length() - index - 1;
    }
    public static java.sql.Timestamp stringToTimestamp( String sDate) {
        try {
            // A date alone is completed to midnight. Dots in the first ten characters, as taken by
            // Utils_04.substring, become dashes to match the form Timestamp.valueOf requires; the
            // rest of the string, fractional seconds included, is left as it is.
            if (sDate.length() == 10) sDate = sDate + " 00:00:00";
            sDate = Utils_04.substring(sDate,1,10).replace('.','-') + Utils_04.substring(sDate,11) ;
                java.sql.Timestamp ret = java.sql.Timestamp.valueOf(sDate );//  yyyy-[m]m-[d]d hh:mm:ss[.f...]. The fractional seconds may be omitted.
            return ret;

        } catch (Exception e) {
            // Any failure, whether from a null or a malformed input, is logged and gives null.
            logger.info(sDate);
            logger.info(e);
            return null;
        }
    }

    /**
     * @param amount Qté sans contrainte sur les décimales
     */
    public static WsEdit editQte(int size, int amount, Signee signee) {
        // Going through the decimal string gives a BigDecimal of scale 0, so D_EXACT yields no
        // decimals.
        return editQte(size, new BigDecimal(String.valueOf(amount)), signee);
    }

    public static WsEdit editQte(int size, BigDecimal amount, Signee signee) { return editQte(size,amount,signee,Deci.D_EXACT);}

    /**
     * @param deci, règles d'edition sur l'arriere
     * @return une désignation tronquée si besoin
     */
    public static WsEdit editQte(int size, BigDecimal amount, Signee signee, Deci deci) {
        int ndp ;
        // D_EXACT, the default case, measures the decimal count from the amount, e.g. 3.140 gives
        // 2.
        switch(deci){
            case D_UN: ndp = 1; break;
            case D_DEUX: ndp = 2; break;
            case D_TROIS: ndp = 3; break;
            case D_QUATRE: ndp = 4; break;
            case D_CINQ: ndp = 5; break;
            case D_SIX: ndp = 6; break;
            default: ndp = getNumberOfDecimalPlaces(amount); break;
        }

        // Same three-step fit as editMnt, but it uses ndp decimals and the caller's sign mode
        // instead of the currency's.
        DecimalFormat df = getDf( DecimalFormatType.FULL, ndp, signee);
        WsEdit ret = new WsEdit();
        ret.mnt = amount;
        String sMnt = df.format(amount);
        if (sMnt.length() <= size) {
            sMnt = cadre(size, sMnt);
            ret.s_mnt = sMnt;
            return ret;
        }
        df = getDf( DecimalFormatType.SANS_SEPARATEURS, ndp, signee);
        sMnt = df.format(amount);
        if (sMnt.length() <= size) {
            sMnt = cadre(size, sMnt);
            ret.s_mnt = sMnt;
            return ret;
        }
        df = getDf( DecimalFormatType.SANS_DECIMALES, ndp, signee);
        sMnt = df.format(amount);
        // As in editMnt, a fit without decimals is reported as ET043 truncation when the amount
        // has a fractional part, and as a plain success otherwise.
        if (sMnt.length() <= size) {
            sMnt = cadre(size, sMnt);
            if (amount.remainder(BigDecimal.ONE).compareTo(BigDecimal.ZERO) == 0) {
                ret.s_mnt = sMnt;
                return ret;
            }
            ret.s_mnt = sMnt;
            ret.s_msgCde = "ET043";
            ret.erreur = false;
            ret.tronque = true;
            return ret;
        }
        ret.s_mnt = "* * * *";
        ret.s_msgCde = "ET042";
        ret.erreur = true;
        return ret;
    }

    static String cadre(int size, String chaine) {
        // Right-aligns with String.format by padding on the left to size; a longer string is
        // returned whole and never cut.
        return String.format("%" + size + "s", chaine);
    }


    /**
     * Arrondit à l'incrément le plus proche (ex. 0.05).
     * @param value Value to round
     * @param increment increment
     * @return the rounded value
     */
    static BigDecimal round(BigDecimal value, BigDecimal increment, RoundingMode roundingMode) {
        if (increment.signum() == 0) {
            // 0 increment does not make much sense, but prevent division by 0
            return value;
        } else {
            // Divides to a whole number of increments with the given rounding, then scales back.
            // E.g. 1.23 by 0.05 gives 24.6, rounded to 25, so 1.25; 1.225 gives 24.5, HALF_EVEN
            // picks 24, so 1.20.
            BigDecimal divided = value.divide(increment, 0, roundingMode);
            return divided.multiply(increment);
        }
    }

    static BigDecimal arronditFromString(String mnt, Currency devise) {
        // Accepts a comma as the decimal point; other non-numeric text makes the BigDecimal
        // constructor throw NumberFormatException.
        BigDecimal ret = new BigDecimal(mnt.replaceAll(",","."));
        // CHF is rounded to the nearest 0.05, other currencies to their default number of
        // decimals, e.g. 2 for EUR.
        if (devise.getCurrencyCode().equalsIgnoreCase("CHF")) {
            ret = round(ret, CINQ, RoundingMode.HALF_EVEN);
        } else {
            ret = ret.setScale(devise.getDefaultFractionDigits(), RoundingMode.HALF_EVEN);  //arrondis
        }
        return ret;
    }

    /**
     * editMnt and editQte try these in the order FULL, SANS_SEPARATEURS, SANS_DECIMALES.
     */
    enum DecimalFormatType {
        SANS_SEPARATEURS, SANS_DECIMALES, FULL
    }

    /**
     * Builds positive;negative DecimalFormat subpatterns and appends deci as a trailing digit for
     * getDfFromPattern. E.g. deci 2, FULL, OUI gives ###,##0.00 ;###,##0.00-2, where a space
     * suffix on positives and a minus suffix on negatives keep both the same width. With NON, the
     * negative subpattern has no prefix or suffix. A deci outside 1..6 gives an integer pattern.
     */
    static String getPattern(int deci, DecimalFormatType formatType, Signee signee) {
        String pattern;

        switch(deci){
            case 1: case 2: case 3: case 4: case 5: case 6: pattern = Utils_04.rPad("", deci, "0");
                pattern = "###,##0" + "." + pattern;
                break;
            default:
                pattern = "###,##0";
                break;
        }
        switch (formatType) {
            case SANS_SEPARATEURS:  pattern = pattern.replaceAll(",", ""); break;
            // Replaces the whole pattern, dropping any decimal part.
            case SANS_DECIMALES:     pattern = "##0"; break;
            default:
                break;
        }


        if (signee == Signee.OUI) {
            return pattern + " ;" + pattern + "-" + deci;
        } else {
            return pattern + ";" + pattern + "" + deci;
        }
    }
    static DecimalFormat getDfFromPattern( String pattern){
        int patternLength = pattern.length();
        // Reads the last character, the digit appended by getPattern, as the fraction limit and
        // strips it before parsing, so deci must be a single digit.
        String s_nbDeci = Utils_04.substring(pattern, patternLength,1);
        int nbDeci = Integer.parseInt(s_nbDeci);
        pattern =  Utils_04.substring(pattern,1,patternLength - 1);
        // Starts from the default locale's symbols and then forces the class's decimal and
        // grouping characters, so other symbols such as the minus sign still follow the locale.
        DecimalFormat df = new DecimalFormat(pattern,DecimalFormatSymbols.getInstance());
        DecimalFormatSymbols symbols = df.getDecimalFormatSymbols();
        symbols.setGroupingSeparator(GROUPING_SEPARATEUR);
        symbols.setDecimalSeparator(DECIMAL_SEPARATEUR);
        df.setDecimalFormatSymbols(symbols);
        // Set after the pattern is applied, so it overrides the pattern's own maximum, including
        // for the '##0' tier.
        df.setMaximumFractionDigits(nbDeci);
        return df;
    }
    static DecimalFormat getDf( DecimalFormatType formatType, Currency devise, Signee signee) {
        String pattern = getPattern(devise.getDefaultFractionDigits(), formatType, signee);
        return getDfFromPattern(pattern);
    }
    static DecimalFormat getDf( DecimalFormatType formatType, int deci, Signee signee) {
        String pattern = getPattern( deci, formatType, signee);
        return getDfFromPattern(pattern);
    }
/** input est saisi pour devise EUR
 * et out sera formaté sur 20 positions   */
    public static WsEdit stringToMnt(String input) {return stringToMnt(input,"EUR",20);}
    public static WsEdit stringToMnt(String input, int size) {return stringToMnt(input,"EUR",size);}

    /**
     * Strips apostrophe grouping, treats a comma as the decimal point when there is no dot, adds a
     * 0 before a leading lone dot or after a trailing one, and moves a trailing minus to the
     * front. E.g. 1'234,5- becomes -1234.5.
     */
    static String nettoie(String input) {
        input = input.replaceAll(GROUPING_SEPARATEUR.toString(), "");
        if (!input.contains(".")) {input = input.replaceAll(",", ".");}
        int nbPoints = input.length() - input.replace(".", "").length();
        input = input.trim();
        if (input.startsWith(".") && nbPoints == 1) {
            input = "0" + input;
        }
        if (input.endsWith(".") && nbPoints == 1) {
            input += "0";
        }
        if (input.endsWith("-")) {
            input = "-" + Utils_04.substring(input, 1, input.length() - 1);
        }
        return input;
    }

    /**
     * @param size est le nombre de digits à émettre en sortie
     */
    public static WsEdit stringToQte(String input, int size) {return stringToQte(input,size,Signee.OUI);}
    public static WsEdit stringToQte(String input, int size, Signee signee) {
        WsEdit ret = new WsEdit();
        // On failure the raw input stays in s_mnt, with ET044 and erreur set; on success the
        // result comes fresh from editQte.
        ret.s_mnt = input;

        input = nettoie(input);

        if (Utils_04.isNumeric(input.replaceAll(",", "."))) {
            BigDecimal mnt = new BigDecimal(input.replaceAll(",", "."));

            return editQte(size, mnt, signee);
        }
        ret.s_msgCde = "ET044";
        ret.erreur = true;
        return ret;
    }

    public static WsEdit stringToMnt(String input, String devise, int size) {
        WsEdit ret = new WsEdit();
        Currency dev = null;
        boolean trouve = true;
        try {
            // An unknown code throws here, and a currency with no default decimals gives -1; both
            // end in ET045.
            dev = Currency.getInstance(devise);
            if (dev.getDefaultFractionDigits() < 0) trouve = false;
        } catch (Exception e) {
            logger.info(e);
            trouve = false;
        }
        if (!trouve) {
            ret.s_msgCde = "ET045";
            ret.s_msgP = input + " " + devise;
            ret.erreur = true;
            return ret;
        }
        input = nettoie(input);
        if (Utils_04.isNumeric(input.replaceAll(",", "."))) {
            // Numeric input is rounded for the currency before editing, and the text of editMnt's
            // result is copied into ret along with the rounded amount.
            BigDecimal mnt = arronditFromString(input, dev);
            WsEdit a410_ret = editMnt(size, mnt, dev);
            ret.mnt = mnt;

            ret.s_mnt = a410_ret.s_mnt;
            return ret;
        }
        // Builds a hint of the expected input shape for the message, e.g. 111,xx for EUR; a
        // currency with no decimals, or with more than four, gets just 111.
        String fmt = "111";
        switch (dev.getDefaultFractionDigits()) {
            case 1:
                fmt += DECIMAL_SEPARATEUR + "x";
                break;
            case 2:
                fmt += DECIMAL_SEPARATEUR + "xx";
                break;
            case 3:
                fmt += DECIMAL_SEPARATEUR + "xxx";
                break;
            case 4:
                fmt += DECIMAL_SEPARATEUR + "xxxx";
                break;
        }
        ret.s_msgCde = "EF077";
        ret.s_msgP = fmt;
        ret.erreur = true;
        return ret;
    }

    /**
     * @param s_mnt (sans séparateurs)
     * @return string sans zéros à droite
     */
    public static String removeZeroes(String s_mnt) {
        // Expects text with DECIMAL_SEPARATEUR and possibly a trailing minus; trailing blanks are
        // removed first.
        s_mnt = Utils_04.rTrim(s_mnt);
        int lenInit = s_mnt.length();
        boolean negatif = false;
        if (Utils_04.substring(s_mnt, s_mnt.length(), 1).equalsIgnoreCase("-")) {
            s_mnt = Utils_04.substring(s_mnt,1,s_mnt.length() - 1);
            negatif = true;
        }

        int indexSepa = s_mnt.indexOf(DECIMAL_SEPARATEUR);
        // Text with no decimal separator is returned at this point.
        if (indexSepa < 0) {
            return s_mnt;
        }
        // Drops trailing zeros one at a time, and the separator too once no decimals remain; e.g.
        // 12,500 gives 12,5 and 12,00 gives 12.
        while (true) {
            int len = s_mnt.length();
            if (len == indexSepa + 1) {
                s_mnt = Utils_04.substring(s_mnt,1,len - 1);
                break;
            }
            if (Utils_04.substring(s_mnt,len).equals("0")) {
                s_mnt = Utils_04.substring(s_mnt,1,len - 1);
            } else {
                break;
            }
        }
        if (negatif) {
            // Pads the minus so the result keeps its original length with the minus last, e.g.
            // 12,500- becomes 12,5, two spaces and the minus.
            s_mnt = s_mnt + Utils_04.lPad("-",lenInit - s_mnt.length());
        }
        return s_mnt;
    }

    /**
     * Reads t as hours and minutes packed into one number, hhmm: 5 gives 00:05, 45 gives 00:45,
     * 930 gives 09:30 and 1415 gives 14:15; 10000 or more throws.
     */
    public static String getTimeEd(int t) {

        String sCode;
        if (t < 10){
             sCode =  "00" + ":" + "0" + t;
        } else if (t < 100){
            sCode =  "00" + ":" + t;
        } else if (t < 1000){
            sCode = String.valueOf(t);
            sCode =  "0" + Utils_04.substring(sCode, 1, 1)+ ":" +  Utils_04.substring(sCode, 2, 2);
        } else if (t < 10000){
            sCode = String.valueOf(t);
            sCode =  Utils_04.substring(sCode, 1, 2)+ ":" +  Utils_04.substring(sCode, 3, 2);
        } else {
            throw new UnsupportedOperationException("Time non prévu: " + t);
        }

        return sCode;
    }
}
