package a_main;

import javax.swing.SwingUtilities;

import a_main_03.Enms;

/**
 * Lanceur du programme.<br>
 * Le premier argument choisit le serveur (Enms.DbEnum : WEB, WEB_SECU, WEB_PREPROD, LOCAL_IDEA,
 * OLDNETB) ; sans argument, WEB (la production).<br>
 * L'ordre est imposé par Modele et Controleur : la db d'abord, puis les propriétés (look and feel,
 * proxy) avant tout composant Swing, puis le DbManager, enfin le démarrage dans l'EDT.
 */
public class AmainClass {

	public static void main(String[] args) {
		Enms.DbEnum db = args.length > 0 ? Enms.DbEnum.valueOf(args[0]) : Enms.DbEnum.WEB;
		Modele modele = Modele.getInstance(db);
		modele.a000_loadProperties();
		modele.a000_demarreDbManager();
		SwingUtilities.invokeLater(() -> Controleur.getInstance().P000_demarre());
	}
}
