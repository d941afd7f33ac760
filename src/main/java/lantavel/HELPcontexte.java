/*
 * Builds a paginated help page from the Tbhelp entries passed in the param: a bold centred title,
 * a line break, then one paragraph per entry. When the first entry reads "UNFOUND" it shows a
 * standard message instead. For ids GETI and PRE2, the word "filename" in each text is replaced by
 * a file path built at run time. The page has no key check and turns off actions, help, messages
 * and branching.
 */
package lantavel;

import a04_main.Paragraphe;
import a04_main.Utils_04;

import a_main.Controleur;
import a_main.Modele;

import a_main_03.Listes;

import lantavel.contextes_utils.Contenu;

import telmevel.PaginablePane;

import entit.Tbhelp;
import entit.complexe.debranch.param.ParamHelp;
import entit.tgen.Tg_009_EMPLACEMENTS;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

public class HELPcontexte extends ZContexteAdapter {

	// statics
	public static final String HELP = "HELP";


	// contenu
	final HELPn panel;

	// locaux
	private final List<Tbhelp> help;

	// #########################
	// Préalables
	// #########################

	/**
	 * Constructeur
	 */
	public HELPcontexte(ParamHelp param) {
		super(param);
		help = param.getHelp();
		// This screen has no F3/F15 action, no help of its own, no messages and no branching.
		pasDactionF3F15 = true;
		pasDaide = true;
		pasDeMessages = true;
		pasDeDebranchement = true;

		// ---------------
		// alimentation panel
		// ---------------
		panel = new HELPn();
		addContenu(panel);
	}

	// ---------------------------------------
	// construction des paragraphes d'aide
	// ---------------------------------------
	private ArrayList<Paragraphe> getLibHelp() {
		// A null or empty help list gives an empty page.
		ArrayList<Paragraphe> rete = new ArrayList<>();
		String cTac = "";
		// "UNFOUND" marks missing text: the id is shown, then IT021 for a 4-character id,
		// otherwise IT014.
		if (help != null && !help.isEmpty() && help.get(0).getTxtLngUsr().equalsIgnoreCase("UNFOUND")) {
			String sCode = help.get(0).getId();
			rete.add(getPar(sCode));
			rete.add(new Paragraphe("<br>"));
			String txt;
			if (sCode.length() == 4) {
				txt = Listes.getMsg("IT021");
			} else {
				txt = Listes.getMsg("IT014");
			}
			rete.add(new Paragraphe(txt));
		} else if (help != null && !help.isEmpty()) {
			boolean prem = true;
			for (Tbhelp hp : help) {
				if (prem) {
					prem = false;
					// The title and cTac come from the first entry only, so its id drives the path
					// substitution for every entry.
					cTac = hp.getId();
					rete.add(getPar(cTac));
					rete.add(new Paragraphe("<br>"));
				}
				// Line breaks are removed so each entry's layout comes only from its margin and
				// alignment.
				String txt = hp.getTxtLngUsr().replaceAll("(\\r|\\n)", "");
				switch (cTac) {
				case "GETI":
					Tg_009_EMPLACEMENTS empDFPM = new Tg_009_EMPLACEMENTS(
							Listes.p901_lecture("009", "1" + Controleur.getInstance().systemInfos.mac.getDownloadFilePathModele()));
					// The path is the user home plus the uploads folder from table 009, read for
					// this machine's download path model.
					String fp = System.getProperty("user.home") + empDFPM.uploads() + File.separator + "SICOVAM" + "_ssaa_mm_jj.txt";
					// quoteReplacement keeps backslashes or $ in the path from being read as
					// replacement syntax; only the first "filename" is replaced.
					txt = txt.replaceFirst("filename", Matcher.quoteReplacement(fp));
					break;
				case "PRE2":
					fp = Modele.getInstance().getGranitosHome() + File.separator + "prev_v11.txt";
					txt = txt.replaceFirst("filename", Matcher.quoteReplacement(fp));
					break;
				default:
					break;
				}
				rete.add(new Paragraphe(hp.getMarge(), txt, hp.getAlignement()));
			}
		}
		return rete;
	}

	private Paragraphe getPar(String tTac) {
		return new Paragraphe("<strong>" + tTac + "</strong>", Utils_04.TextAlign.CENTER);
	}

	// #########################
	// Contrôles des clés
	// #########################

	// ***************************************************
	// P120quickCleIsOK
	// ***************************************************

	@Override
	public boolean P120quickCleIsOK() {
		return true;
	}

	// --------------------------------------------
	// contenu
	// --------------------------------------------

	private class HELPn extends Contenu {

		public HELPn() {
			setLayout(null);
			// The help content is built once here; sizeContenu only repaginates it.
			this.granitosPaginablePane = new PaginablePane(getLibHelp());
			granitosPaginablePane.setName("granitosPaginablePane");
			fini();
		}

		/**
		 * Redimensionnement
		 */
		@Override
		public void sizeContenu(PremierSize premier) {
			if (super.resizeInutile()) {
				return;
			}

			super.paginable(premier);
		}

	}

}
