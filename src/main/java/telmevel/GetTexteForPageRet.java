package telmevel;

/**
 * The Class GetTexteForPageRet.
 */
public class GetTexteForPageRet {

	/** The phrase max. */
	String phraseMax = "";
	
	/** The nb mots ecran. */
	int nbChars = 0;
	
	/**
	 * Gets the texte max.
	 *
	 * @return the texte max
	 */
	public String getTexteMax() {
		return phraseMax;
	}
	
	/**
	 * Sets the phrase max.
	 *
	 * @param phraseMax the new phrase max
	 */
	public void setPhraseMax(String phraseMax) {
		this.phraseMax = phraseMax;
	}
	
	/**
	 * Gets the nb mots ecran.
	 *
	 * @return the nb mots ecran
	 */
	public int getNbChars() {
		// Characters of paragraph text this page consumes. The caller adds this to its running
		// offset. It stays 0, with empty text, when not even the shortest probe fits.
		return nbChars;
	}
	
	/**
	 * Sets the nb mots ecran.
	 *
	 * @param nbMotsEcran the new nb mots ecran
	 */
	public void setNbChars(int nbMotsEcran) {
		this.nbChars = nbMotsEcran;
	}
	
	@Override
	public String toString() {
		return "AdapteRet{" +
				"phraseMax=" + phraseMax +
				", nbMotsEcran=" + nbChars +
				'}';
	}
}
