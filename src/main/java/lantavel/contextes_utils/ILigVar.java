package lantavel.contextes_utils;

/**
 * Contexts report through avecSup whether the extra line applies to them.
 */
public interface ILigVar {

	/** Indique si le contexte est concerné par l'ajout d'une ligne supplémentaire. */
	boolean avecSup();
	
}
