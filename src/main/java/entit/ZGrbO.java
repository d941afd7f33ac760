package entit;

import a04_main.Gfmt;
import a04_main.Utils_04;

import a_main_03.DbManager;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.joda.time.LocalDate;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * extension de JSONObject pour y mettre des méthodes d'accès aux champs <br />
 * <u>Description</u> : .<br />
 */
public abstract class ZGrbO extends JSONObject {

	/**
	 * Unused in the methods here.
	 */
	private static final Logger logger = LogManager.getLogger(ZGrbO.class.getName());

	/** contient la liste des champs. Chaque classe héritée alimente un bidon et nomme les variables */
	protected final Bidon fields = new Bidon(this);

	/**
	 * Compte le nombre de champs de l'objet en ignorant les champs horodateurs.
	 * @param jso objet dont on compte les champs
	 * @return le nombre de champs (hors horodatage)
	 */
	static int sizeSaufTs(JSONObject jso) {
		// Timestamp keys are subtracted only when their value is non-null. Example: 5 entries with
		// dt_maj and utilisateur_maj both set gives 3.
		int ret = jso.size();
		if (jso.get("dt_maj") != null) {
			ret--;
		}
		if (jso.get("utilisateur_maj") != null) {
			ret--;
		}
		return ret;

	}

	/**
	 * Un JSONObject hérite d'un hashmap : les valeurs sont converties en chaîne selon leur type
	 * avant d'être stockées. Une valeur nulle est stockée telle quelle.
	 * @param key
	 * @param value
	 * @return
	 */
	@Override
	@SuppressWarnings("unchecked")
	public final Object put(Object key, Object value) {
		// Values are stored as strings by exact class, so getters must accept both strings and
		// typed objects. Long and other classes are stored unchanged.
		if (value == null) {
			return super.put(key, null);
		} else {
			Class clazz = value.getClass();
			if (clazz == Double.class) {
				return super.put(key, String.valueOf(value));
			} else if (clazz == BigDecimal.class) {
				// toPlainString avoids exponent notation, for example 1E+3 is stored as "1000".
				return super.put(key, ((BigDecimal) value).toPlainString());
			} else if (clazz == Date.class) {
				return super.put(key, Gfmt.editDate((Date) value, "yyyy-MM-dd"));
			} else if (clazz == String.class) {
				// Only trailing whitespace is removed, so "ab  " becomes "ab" and leading spaces
				// stay.
				return super.put(key, ((String) value).replaceFirst("\\s++$", ""));
			} else if (clazz == LocalDate.class) {
				return super.put(key, Gfmt.editLocalDate((LocalDate) value, "yyyy-MM-dd"));
			} else if (clazz == Timestamp.class) {
				return super.put(key, Gfmt.editTimestamp((Timestamp) value));
			} else if (clazz == Integer.class) {
				return super.put(key, String.valueOf(value));
			} else {
				return super.put(key, value);
			}
		}
	}

	/**
	 * recopie tous les éléments de l'objet passé en paramètre, uniquement s'il est dans la liste des champs
	 * acceptés par le bidon
	 * @param m entrant, typiquement provenant de la base
	 */
	@Override
	public final void putAll(Map m) {
		if (m == null) {
			return;
		}
		// Keys must be Strings. Keys not declared in the bidon are dropped. super.put skips the
		// conversions in put, so typed values such as BigDecimal stay typed.
		for (Object o : m.keySet()) {
			String key = (String) o;
			if (fields.containsKey(key)) {
				super.put(key, m.get(key));
			}
		}
	}

	/**
	 * formate en timestamp.
	 * @param objet
	 * @return objet converti en Timestamp
	 */
	protected Timestamp getTs(Object objet) {
		if (objet == null) {
			return null;
		} else if (objet instanceof Timestamp) {
			return (Timestamp) objet;
		} else {
			return Gfmt.stringToTimestamp((String) objet);
		}
	}

	/**
	 * formate en String. ne fait rien d'autre.
	 * @param objet
	 * @return String pur
	 */
	protected String getString(Object objet) {
		// Any non-String value throws ClassCastException. Null is returned as null.
		return (String) objet;
	}

	/**
	 * renvoie le BigDecimal tel quel, ou le construit depuis sa représentation en chaîne
	 * @param objet peut provenir d'un champ en base
	 * @return BigDecimal exact
	 */
	public BigDecimal getBigDeci(Object objet) {
		if (objet instanceof BigDecimal) {
			return (BigDecimal) objet;
		} else {
			// A null value throws NullPointerException, since the string constructor is used.
			return new BigDecimal((String) objet);
		}
	}

	/**
	 * utilise le getBdxDecis, mais par défaut a 2 décimales
	 * @param objet
	 * @return BigDecimal forcé a 2 decis d'apres le HALF_EVEN
	 */
	public BigDecimal getBd2Decis(Object objet) {
		return getBdxDecis(objet, 2);
	}

	/**
	 * utilise le getBdxDecis, mais par défaut a 3 décimales.
	 * @param objet
	 * @return BigDecimal forcé a 3 decis d'apres le HALF_EVEN
	 */
	public BigDecimal getBd3Decis(Object objet) {
		return getBdxDecis(objet, 3);
	}

	/**
	 * utilise le getBdxDecis, mais par défaut a 4 décimales.
	 * @param objet
	 * @return BigDecimal forcé a 4 decis d'apres le HALF_EVEN
	 */
	public BigDecimal getBd4Decis(Object objet) {
		return getBdxDecis(objet, 4);
	}

	/**
	 * utilise le getBdxDecis, mais par défaut a 6 décimales.
	 * @param objet
	 * @return BigDecimal forcé a 6 decis d'apres le HALF_EVEN
	 */
	public BigDecimal getBd6Decis(Object objet) {
		return getBdxDecis(objet, 6);
	}

	/**
	 * on adapte le nombre de décimales.<br>
	 * On passe ainsi de 0,2000 à 0,200 par exemple
	 * @param objet
	 * @param nbDeci souhaité après la virgule
	 * @return BigDecimal a précision N decis
	 */
	public BigDecimal getBdxDecis(Object objet, int nbDeci) {
		// HALF_EVEN rounds ties to the even digit: "0.125" gives 0.12, "0.135" gives 0.14.
		// "0.2000" at 3 decimals gives 0.200.
		if (objet instanceof BigDecimal) {
			return ((BigDecimal) objet).setScale(nbDeci, RoundingMode.HALF_EVEN);
		} else {
			BigDecimal ret = new BigDecimal((String) objet);
			return ret.setScale(nbDeci, RoundingMode.HALF_EVEN);
		}
	}

	protected Double getDouble(Object objet) {
		if (objet instanceof Double) {
			return (Double) objet;
		} else {
			return Double.valueOf((String) objet);
		}
	}

	protected Long getLong(Object objet) {
		if (objet instanceof Long) {
			return (Long) objet;
		} else if (objet instanceof Double) {
			return ((Double) objet).longValue();
		} else {
			// Strings go through Double, so "12.9" gives 12, and values above 2^53 lose precision.
			return Double.valueOf((String) objet).longValue();
		}
	}

	protected Integer getInt(Object objet) {
		if (objet instanceof Integer) {
			return (Integer) objet;
		} else if (objet instanceof Long) {
			// intValue keeps the low 32 bits, so Long values outside the int range wrap.
			return ((Long) objet).intValue();
		} else {
			// A decimal string such as "12.0" throws NumberFormatException. A Double value throws
			// ClassCastException.
			return Integer.valueOf((String) objet);
		}
	}

	/**
	 * renvoie la Date, soit étant deja un objet Date, soit étant un objet à formater.<br>
	 * ça permet ainsi de lire indifféremment des strings et des Dates.
	 * @param str
	 * @return
	 */
	protected Date getDate(Object str) {
		if (str instanceof Date) {
			return (Date) str;
		} else {
			return Gfmt.stringToDateTime((String) str);
		}
	}

	/**
	 * renvoie la Date, soit étant deja un objet Date, soit étant un objet à formater.<br>
	 * ça permet ainsi de lire indifféremment des strings et des Dates.
	 * @param str
	 * @return
	 */
	@SuppressWarnings ("deprecation")
	protected Date getLocalDateWithTime(Object str) {
		if (str instanceof Date) {
			return (Date) str;
		} else {
			return Gfmt.stringToDateTime((String) str);
		}
	}

	/**
	 * renvoie la LocalDate, soit étant déja un objet LocalDate, soit étant un objet à formater.<br>
	 * @param str des formats YYYY-MM-DD ou LocalDate.toString()
	 * @return
	 */
	protected LocalDate getLocalDate(Object str) {
		if (str == null) {
			return null;
		} else if (str instanceof LocalDate) {
			return ((LocalDate) str);
		} else {
			return Gfmt.stringToLocalDate(Utils_04.substring((String) str, 1, 10));
		}
	}

	/**
	 * recopie les champs acceptés de l'objet passé en paramètre.
	 */
	public void set(JSONObject objet) {
		// Only keys declared in fields are copied, as in putAll.
		putAll(objet);
	}

	/**
	 * renvoie l'objet lui-même
	 * @return
	 */
	public JSONObject toJson() {
		// Returns this object, not a copy, so changes to the result change this object.
		return this;
	}

	/** compare les champs des deux objets, hors champs horodateurs */
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final Timestampee other = (Timestampee) obj;
		// Timestamp names are matched with exact case here and in the key loop below.
		if (sizeSaufTs(this) != sizeSaufTs(other)) {
			System.out.println("taille différente : " + sizeSaufTs(this) + " et " + sizeSaufTs(other));
			return false;
		}

		for (Object o : this.keySet()) {
			String key = (String) o;
			if (key.compareTo("dt_maj") == 0 || key.compareTo("utilisateur_maj") == 0) {
				continue;
			}

			// content
			Object contentMe = this.get(key);
			Object contentOther = other.get(key);
			// Two nulls count as equal. One null makes the objects unequal.
			if (contentMe == null && contentOther == null) {//null vaut null
				continue;
			} else if (contentMe == null || contentOther == null) { // un seul des deux est null
				return false;
			}
			// class
			Class classe = (Class) fields.get(key);

			if (classe == Double.class) {
				if (getDouble(contentMe).compareTo(getDouble(contentOther)) != 0) {
					return false;
				}
			} else if (classe == String.class) {
				if (getString(contentMe).compareTo(getString(contentOther)) != 0) {
					return false;
				}
			} else if (BigDecimal.class.isAssignableFrom(classe)) {
				// Comparison is by value, so "1.50" and "1.5" are equal.
				if (getBigDeci(contentMe.toString()).compareTo(getBigDeci(contentOther)) != 0) {
					return false;
				}
			} else if (classe == Date.class) {
				if (getDate(contentMe).compareTo((getDate(contentOther))) != 0) {
					return false;
				}
			} else if (classe == LocalDate.class) {
				if (getLocalDate(contentMe).compareTo((getLocalDate(contentOther))) != 0) {
					return false;
				}
			} else if (classe == Timestamp.class) {
				if (getTs(contentMe).compareTo((getTs(contentOther))) != 0) {
					return false;
				}
			} else if (classe == Integer.class) {
				if (getInt(contentMe).compareTo((getInt(contentOther))) != 0) {
					return false;
				}
			} else if (classe == Long.class) {
				if (getLong(contentMe).compareTo((getLong(contentOther))) != 0) {
					return false;
				}
			} else {
				// A field declared with any other type makes the objects unequal, even with
				// identical values.
				return false;
			}
		}
		return true;
	}

	/** cohérent avec equals : ne dépend que de la classe et du nombre de champs hors horodateurs */
	@Override
	public int hashCode() {
		return 31 * getClass().hashCode() + sizeSaufTs(this);
	}

	/**
	 * extrait la liste des enregistrements associés, rangée sous la clef "l" + nom de classe en minuscules.
	 * @param classe permet de créer l'objet
	 * @param ssObjetName permet d'extraire le sous objet
	 * @return la liste, souvent vide, de la liste cible
	 */
	protected <T extends JSONObject> List<T> extractList(Class classe, String ssObjetName) {
		List<T> liste = new ArrayList<>();
		Object objet = null;
		if (ssObjetName == null) {
			// The key is "l" plus the lowercased simple class name, for example class Facture
			// gives "lfacture".
			objet = this.get("l" + classe.getSimpleName().toLowerCase());
		} else {
			Object sousObjet = this.get(ssObjetName);
			if (sousObjet != null) {
				objet = ((JSONObject) sousObjet).get("l" + classe.getSimpleName().toLowerCase());
			}
		}
		// If nothing is stored or the value is not a JSONArray, the list stays empty.
		if (objet instanceof JSONArray) {
			liste = (List<T>) (List) DbManager.getListe(classe, (JSONArray) objet);
		}
		return liste;
	}

	/**
	 * extrait la liste des enregistrements associés, rangée sous la clef "l" + nom de classe en minuscules.
	 * @param classe permet de créer l'objet
	 * @return la liste, souvent vide, de la liste cible
	 */
	protected <T extends JSONObject> List<T> extractList(Class classe) {
		return extractList(classe, null);
	}

	/**
	 * création d'un Bidon. Les champs sont déclarés avec leur type et une valeur par défaut est placée
	 * dans l'objet, hors champs horodateurs.
	 */
	protected class Bidon extends HashMap<String, Class> {

		final JSONObject jso;

		/**
		 * Receives the enclosing object while that object is still being constructed.
		 */
		public Bidon(JSONObject js) {
			this.jso = js;
		}

		public void put(String key) {
			// A field declared without a type is a String field.
			this.put(key, String.class);
		}

		@Override
		@SuppressWarnings ("unchecked")
		public Class put(String key, Class value) {
			// Timestamp names are skipped here without regard to case, so they get no default
			// value, but their type is still recorded.
			if (!key.equalsIgnoreCase("dt_maj") && !key.equalsIgnoreCase("utilisateur_maj")) {
				if (value == Integer.class || value == Double.class || value == Long.class) {
					// jso.put goes through ZGrbO.put, so the default is stored as "0". A Date
					// default becomes today's date as a "yyyy-MM-dd" string. BigDecimal and other
					// types get no default. Declaring a key again resets its value.
					jso.put(key, 0);
				} else if (value == String.class) {
					jso.put(key, "");
				} else if (value == Date.class) {
					jso.put(key, new Date());
				} else if (value == LocalDate.class) {
					jso.put(key, new LocalDate());
				} else if (value == Timestamp.class) {
					jso.put(key, new Timestamp(new java.util.Date().getTime()));
				}
			}
			return (Class) super.put(key, value);
		}
	}

}
