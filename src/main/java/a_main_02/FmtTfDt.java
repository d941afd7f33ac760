package a_main_02;

import a04_main.Gfmt;

import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Pour formatter les Tf date : jj.mm.aa (DATE8) ou jj.mm.aaaa (DATE10).
 */
public abstract class FmtTfDt extends FmtTf {

	static final Logger logger = LogManager.getLogger(FmtTfDt.class.getName());

	/**
	 * DATE8 : annee en 2 chiffres, masque "**.**.**" ; DATE10 : annee en 4 chiffres, masque
	 * "**.**.****".
	 */
	public enum Type {
		DATE8, DATE10
	}

	/**
	 * Retire par stringOnly et masqueVide pour distinguer un masque vide d'une date saisie.
	 */
	public static final String separDt = ".";

	static final String FMT_DATE8 = "dd" + separDt + "MM" + separDt + "yy";
	static final String FMT_DATE10 = "dd" + separDt + "MM" + separDt + "yyyy";

	/**
	 * Joda formatters are immutable and thread-safe, and they reject an impossible date such as
	 * 31.02. The two-digit year follows SimpleDateFormat's century (80 years back, 20 ahead).
	 */
	private static final DateTimeFormatter INPUT_DATE8 = DateTimeFormat.forPattern(FMT_DATE8);
	private static final DateTimeFormatter INPUT_DATE10 = DateTimeFormat.forPattern(FMT_DATE10);

	/**
	 * Every position of the mask must be filled with digits: "01.02.24  " in a DATE10 field is not
	 * read as the year 24.
	 */
	private static final Pattern DIGITS_DATE8 = Pattern.compile("\\d{2}\\.\\d{2}\\.\\d{2}");
	private static final Pattern DIGITS_DATE10 = Pattern.compile("\\d{2}\\.\\d{2}\\.\\d{4}");

	/** Fixe par le constructeur de la sous-classe, avant la creation du masque. */
	Type type = Type.DATE8;

	/**
	 * La date du texte (null s'il n'est pas une date) ou celle posee par setDate, setDtJour, setDtDebAn.
	 */
	public LocalDate date;

	public FmtTfDt() {
		super();
		// Every insert or removal in the text is an undoable edit: date follows what is typed.
		this.getDocument().addUndoableEditListener(e -> date = lireDate(this.getText(), type));
	}

	/**
	 * Lit le texte selon le type (dd.MM.yy ou dd.MM.yyyy) et remplit date. Un masque vide n'est pas
	 * une date correcte : date est alors null et le resultat faux, comme pour une date impossible.
	 *
	 * @return vrai si le texte est une date
	 */
	public boolean isCorrect() {
		date = lireDate(this.getText(), type);
		return date != null;
	}

	/**
	 * @return la date lue dans texte, null si texte n'est pas une date complete du type donne
	 */
	static LocalDate lireDate(String texte, Type typ) {
		if (masqueVid(texte, separDt)) {
			return null;
		}
		boolean date10 = typ == Type.DATE10;
		if (!(date10 ? DIGITS_DATE10 : DIGITS_DATE8).matcher(texte).matches()) {
			return null;
		}
		try {
			return (date10 ? INPUT_DATE10 : INPUT_DATE8).parseLocalDate(texte);
		} catch (IllegalArgumentException e) {
			// Impossible day or month, such as 31.02 or 13th month.
			logger.debug(texte + " " + e.getMessage());
			return null;
		}
	}

	/**
	 * Premier janvier de l'annee en cours.
	 */
	public void setDtDebAn() {
		setDate(new LocalDate().withDayOfYear(1));
	}

	/**
	 * Aujourd'hui.
	 */
	public void setDtJour() {
		setDate(new LocalDate());
	}

	/**
	 * Pose la date et son texte, au format du type ; null vide le champ.
	 */
	public void setDate(LocalDate dte) {
		if (dte == null) {
			this.setText("");
		} else {
			this.setText(Gfmt.editLocalDate(dte, type == Type.DATE10 ? FMT_DATE10 : FMT_DATE8));
		}
		this.date = dte;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String stringOnly(String texte) {
		if (texte == null) {
			return "";
		}
		return texte.replace(separDt, "");
	}

	@Override
	public boolean masqueVide(String s) {
		return masqueVid(s, separDt);
	}

	@Override
	public boolean isEmpty() {
		return masqueVide(this.getText());
	}
}
