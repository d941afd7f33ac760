package a_main_02;

import a04_main.Gfmt;
import a04_main.Utils_04;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

/**
 * Pour formatter les Tf date heure:minutes
 */
public abstract class FmtTfDtHrMn extends FmtTf {

    /**
     * The separators are removed by justString and masqueVide to tell an empty mask from typed
     * digits.
     */
    public static final String separDt = ".";

    public static final String separHr = ":";

    /**
     * Non-lenient parsing rejects an impossible date such as "31.02.24" instead of rolling it into
     * the next month. The instance is shared, and SimpleDateFormat is not thread-safe.
     */
    final static SimpleDateFormat INPUT_DATE_JJMMAA = new SimpleDateFormat("dd" + separDt + "MM" + separDt + "yy");

    /**
     * 14 characters: day.month.year, a blank, then hour:minute. "*" in a MaskFormatter accepts any
     * character.
     */
    static final String formatDateHhMm = "**.**.** **:**";

    static {
        INPUT_DATE_JJMMAA.setLenient(false);
    }

    /**
     * @return le texte sans separateurs
     */
    public static String justString(String texte) {
        // A null text gives "". For example, "01.02.24 10:30" gives "010224 1030"; the blank
        // between the date and the time stays.
        if (texte == null) {
            return "";
        } else {
            return texte.replace(separDt, "").replace(separHr, "");
        }
    }

    /**
     * @param texte un texte date seule ou date+heure
     * @return le texte heure
     */
    public static String justTime(String texte) {
        return Utils_04.substring(texte, 10, 5);
    }

    /**
     * @param texte un texte date seule ou date+heure
     * @return le texte date
     */
    public static String justDate(String texte) {
        return Utils_04.substring(texte, 1, 8);
    }

    public static boolean heureVide(String texte) {
        return Utils_04.isBlank(justTime(texte).replace(separHr, ""));
    }

    public static boolean dateHeureNonVide(String texte) {
        // texte must not be null. A text holding only separators and placeholder blanks counts as
        // empty.
        return Utils_04.isNotBlank(texte.replace(separHr, "").replace(separDt, ""));
    }

    /**
     * {@inheritDoc}
     */
    public String stringOnly(String texte) {
        return justString(texte);
    }

    /**
     * Savoir si masque vide ou pas, equivaut a {@link Tf#isEmpty()} mais sans
     * la classe TF
     *
     * @param s
     * @return isBlanc
     */
    public boolean masqueVide(String s) {
        List<String> ls = new ArrayList<String>();
        ls.add(separDt);
        ls.add(separHr);
        return masqueVid(s, ls);
    }

    public boolean isEmpty() {
        return masqueVide(this.getText());
    }

    // /////////////////////////////////////////////////////////////////
    // FORMATAGES ENTRANTS
    // /////////////////////////////////////////////////////////////////
    public LocalDate date;

    public FmtTfDtHrMn() {
    }

    public void setDate(LocalDate dte) {
        this.date = dte;
        // Only the date part is written. The time part of the mask is not filled.
        this.setText(Gfmt.editLocalDate(dte, "dd" + FmtTfDtHrMn.separDt + "MM" + FmtTfDtHrMn.separDt + "yy"));
    }
}
