package a04_main;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;

/**
 * Calculs sur les dates : jours ouvrés (samedi et dimanche sautés), heures limites, contrôle et
 * normalisation des dates saisies.
 */
public class DateUtils_04 {

	private static final Logger logger = LogManager.getLogger(DateUtils_04.class.getName());

	/**
	 * Date "vieille", plus ancienne que toute date réelle : valeur de départ des recherches de la
	 * date la plus récente et valeur de repli d'une date illisible.
	 */
	public static final LocalDate DT_VIEILLE = new LocalDate(1900, 1, 1);

	private DateUtils_04() {
	}

	// /////////////////////////////////////////////////////////////////
	// JOURS OUVRES
	// /////////////////////////////////////////////////////////////////

	/** Samedi ou dimanche. Une date null n'est pas un week-end. */
	public static boolean isWeekEnd(Date date) {
		if (date == null) return false;
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		int jour = cal.get(Calendar.DAY_OF_WEEK);
		return jour == Calendar.SATURDAY || jour == Calendar.SUNDAY;
	}

	/** Samedi ou dimanche. Une date null n'est pas un week-end. */
	public static boolean isWeekEnd(LocalDate date) {
		if (date == null) return false;
		return date.getDayOfWeek() >= DateTimeConstants.SATURDAY;
	}

	/**
	 * Avance (nbJours positif) ou recule (négatif) de nbJours jours ouvrés ; l'heure est conservée.
	 * Vendredi + 1 donne lundi, lundi - 1 donne vendredi, samedi + 1 donne lundi. Avec 0, la date
	 * est rendue telle quelle, même un week-end.
	 */
	public static Date add_sauteWeekEnds(Date date, int nbJours) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		int pas = nbJours < 0 ? -1 : 1;
		int reste = Math.abs(nbJours);
		while (reste > 0) {
			cal.add(Calendar.DAY_OF_MONTH, pas);
			if (!isWeekEnd(cal.getTime())) {
				reste--;
			}
		}
		return cal.getTime();
	}

	/** Même règle que {@link #add_sauteWeekEnds(Date, int)} pour une LocalDate. */
	public static LocalDate add_sauteWeekEnds(LocalDate date, int nbJours) {
		int pas = nbJours < 0 ? -1 : 1;
		int reste = Math.abs(nbJours);
		LocalDate ret = date;
		while (reste > 0) {
			ret = ret.plusDays(pas);
			if (!isWeekEnd(ret)) {
				reste--;
			}
		}
		return ret;
	}

	/** Ajoute (ou retire si négatif) des jours calendaires ; l'heure est conservée. */
	public static Date add_days(Date date, int nbJours) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(Calendar.DAY_OF_MONTH, nbJours);
		return cal.getTime();
	}

	/** Vrai si les deux dates sont le même jour ; faux si l'une est null. */
	public static boolean isMemeJour(LocalDate d1, LocalDate d2) {
		if (d1 == null || d2 == null) return false;
		return d1.isEqual(d2);
	}

	/** Premier janvier de l'année en cours. */
	public static LocalDate get_DebutAnnee() {
		return new LocalDate().withDayOfYear(1);
	}

	public static LocalDate toLocalDate(Date date) {
		if (date == null) return null;
		return new LocalDate(date);
	}

	/** yyyyMMdd en entier, 0 pour une date null (0 = pas de date). */
	public static int localDateToInt(LocalDate date) {
		if (date == null) return 0;
		return date.getYear() * 10000 + date.getMonthOfYear() * 100 + date.getDayOfMonth();
	}

	// /////////////////////////////////////////////////////////////////
	// HEURES LIMITES
	// /////////////////////////////////////////////////////////////////

	/**
	 * Le jour de day à l'heure hour. hour est une heure configurée, précédée ou non de blancs :
	 * " 17:30", " 17.30", " 1730", " 930" ou " 17" (heure pile).
	 *
	 * @throws Exception si l'heure est absente ou incorrecte ; la cause est l'erreur de lecture.
	 */
	public static Date getDtHrLimite(Date day, String hour) throws Exception {
		String hhmm = hour == null ? "" : hour.trim().replace(':', ' ').replace('.', ' ').replace('h', ' ')
				.replace('H', ' ');
		String[] parts = hhmm.trim().split("\\s+");
		String hh;
		String mm;
		if (parts.length == 2) {
			hh = parts[0];
			mm = parts[1];
		} else if (parts[0].length() > 2) {
			// 930 ou 1730 : les deux derniers chiffres sont les minutes
			hh = parts[0].substring(0, parts[0].length() - 2);
			mm = parts[0].substring(parts[0].length() - 2);
		} else {
			hh = parts[0];
			mm = "00";
		}
		String sDay = new SimpleDateFormat("dd.MM.yyyy").format(day);
		SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm");
		sdf.setLenient(false);
		try {
			if (parts.length > 2 || hh.length() > 2 || mm.length() != 2) {
				throw new ParseException(hour, 0);
			}
			return sdf.parse(sDay + " " + hh + ":" + mm);
		} catch (ParseException e) {
			throw new Exception("heure limite incorrecte : '" + hour + "'", e);
		}
	}

	/**
	 * Jour de départ des calculs : le jour de la limite tant que l'heure limite n'est pas passée
	 * et que ce n'est pas un week-end, sinon le jour ouvré suivant.
	 */
	public static Date getDtDepart(Date dtLimite) {
		if (new Date().before(dtLimite) && !isWeekEnd(dtLimite)) {
			return dtLimite;
		}
		return add_sauteWeekEnds(dtLimite, 1);
	}

	// /////////////////////////////////////////////////////////////////
	// CONTROLES ET NORMALISATION
	// /////////////////////////////////////////////////////////////////

	/**
	 * Date stockée en yyyyMMdd (8 chiffres) ; null si la valeur n'est pas une date (blanc,
	 * 00000000, 20240231, ...).
	 */
	public static LocalDate isCorrect(String yyyyMMdd) {
		if (yyyyMMdd == null) return null;
		String s = yyyyMMdd.trim();
		if (s.length() != 8 || !s.chars().allMatch(Character::isDigit)) return null;
		return isCorrect(s, Gfmt.FMT_DT_STO);
	}

	/** La valeur lue avec le format pattern (joda), ou null si ce n'est pas une date. */
	public static LocalDate isCorrect(String value, String pattern) {
		if (value == null || Utils_04.isBlank(value)) return null;
		try {
			return LocalDate.parse(value.trim(), DateTimeFormat.forPattern(pattern));
		} catch (Exception e) {
			logger.debug(value + " " + e);
			return null;
		}
	}

	/**
	 * Normalise une date saisie avant sa lecture en dd.MM.yy (lg10or8 = 8) ou dd.MM.yyyy
	 * (lg10or8 = 10). Les séparateurs / - , et blanc deviennent des points, jour et mois sont
	 * complétés à deux chiffres et l'année est mise à la longueur demandée : "1.2.24", "1/2/2024",
	 * "010224" et "01022024" donnent "01.02.24" ou "01.02.2024". Sans année ("1.2", "0102"),
	 * l'année en cours est prise. Une forme non reconnue est rendue telle quelle, sans blancs
	 * autour, et sa lecture échouera.
	 *
	 * @throws Exception si la date est null
	 */
	public static String chgD(String sDate, int lg10or8) throws Exception {
		if (sDate == null) {
			throw new Exception("date absente");
		}
		String s = sDate.trim();
		String[] parts;
		if (s.matches("\\d+")) {
			switch (s.length()) {
				case 4:
					parts = new String[] { s.substring(0, 2), s.substring(2, 4), "" };
					break;
				case 6:
				case 8:
					parts = new String[] { s.substring(0, 2), s.substring(2, 4), s.substring(4) };
					break;
				default:
					return s;
			}
		} else {
			String[] split = s.replaceAll("[/\\-,]", ".").replaceAll("\\s*\\.\\s*", ".").replaceAll("\\s+", ".")
					.split("\\.");
			if (split.length < 2 || split.length > 3) return s;
			parts = new String[] { split[0], split[1], split.length == 3 ? split[2] : "" };
		}
		String jj = parts[0];
		String mm = parts[1];
		String aa = parts[2];
		if (!jj.matches("\\d{1,2}") || !mm.matches("\\d{1,2}") || !aa.matches("\\d{0}|\\d{2}|\\d{4}")) {
			return s;
		}
		int annee;
		if (aa.isEmpty()) {
			annee = new LocalDate().getYear();
		} else if (aa.length() == 2) {
			annee = annee4(aa);
		} else {
			annee = Integer.parseInt(aa);
		}
		String sAnnee = String.format("%04d", annee);
		if (lg10or8 != 10) {
			sAnnee = sAnnee.substring(2);
		}
		return String.format("%02d.%02d.", Integer.parseInt(jj), Integer.parseInt(mm)) + sAnnee;
	}

	/** Année sur 4 chiffres d'une année sur 2, avec le siècle que choisit SimpleDateFormat("yy"). */
	private static int annee4(String aa) throws ParseException {
		Calendar cal = Calendar.getInstance();
		cal.setTime(new SimpleDateFormat("yy").parse(aa));
		return cal.get(Calendar.YEAR);
	}
}
