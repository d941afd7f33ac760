/*
 * Shows an error text taken from ParamErrx as one justified paragraph in a paginable pane. Help,
 * F3/F15 actions, messages and branching are all turned off, and the key check always passes.
 * Sizing is skipped when resizeInutile says so and is otherwise left to paginable.
 */
package lantavel;

import a04_main.Paragraphe;
import a04_main.Utils_04;

import lantavel.contextes_utils.Contenu;

import telmevel.PaginablePane;

import entit.complexe.debranch.param.ParamErrx;

import java.util.ArrayList;

public class ZERRXcontexte extends ZContexteAdapter {
	public static final String ERRX = "ERRX";
	final ERRXc panel1;

	public ZERRXcontexte(ParamErrx param) {
		super(param);
		pasDaide = true;
		pasDactionF3F15=true;
		pasDeMessages=true;
		pasDeDebranchement=true;
		panel1 = new ERRXc(param.getMsg());
		addContenu(panel1);
	}
	@Override
	public boolean P120quickCleIsOK() {
		return true;
	}
	private static class ERRXc extends Contenu {
		
		public ERRXc(String texte) {
			setLayout(null);
			ArrayList<Paragraphe> ret=new ArrayList<>();
			ret.add(new Paragraphe(0, texte, Utils_04.TextAlign.JUSTIFY));
	
			granitosPaginablePane=new PaginablePane(ret);
			granitosPaginablePane.setName("jscrollPane1Helpc");
			fini();
		}

		@Override
		public void sizeContenu(Contenu.PremierSize premier) {
			if (super.resizeInutile()) return;
			super.paginable(premier);
		}
	
	}// ERRXc
}// ZERRXcontexte
