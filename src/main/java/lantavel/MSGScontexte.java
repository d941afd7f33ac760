/*
 * Shows the current context's messages, in the order gmessages sorts them, as one justified
 * paragraph in a paginable pane, and accepts any key. The text is built once in the constructor,
 * so messages added later are not shown.
 */
package lantavel;

import a04_main.Paragraphe;
import a04_main.Utils_04;

import a_main.Controleur;

import lantavel.contextes_utils.Contenu;

import telmevel.PaginablePane;

import entit.complexe.debranch.Debranche;

import f_utils.messages.LigneMessage;

import java.util.ArrayList;

public class MSGScontexte extends ZContexteAdapter {

    public static final String MSGS = "MSGS";

    final MSGSn panel;

    public MSGScontexte(Debranche transaction) {
        super(transaction);
        pasDactionF3F15 = true;
        pasDaide = true;
        pasDeMessages = true;
        pasDeDebranchement = true;
        panel = new MSGSn(getTexte());
        addContenu(panel);
    }

    /**
     * Each message is preceded by ' <br>', and consecutive messages get one extra: two messages
     * give ' <br>m1 <br> <br>m2'. With no message, first stays true and the text is ' <br>Aucun
     * message !'.
     */
    private String getTexte() {
        String nl = " <br>";
        boolean first = true;
        StringBuilder sb = new StringBuilder();
        for (LigneMessage ligneMessage : Controleur.getInstance().getCrtCtxt().gmessages.getListeTriee()) {
            if (first) {
                first = false;
            } else {
                sb.append(nl);
            }
            sb.append(nl);
            sb.append(ligneMessage.getMessage());
        }
        if (first) {
            sb.append(nl);
            sb.append("Aucun message !");
        }
        return sb.toString();
    }

    @Override
    public boolean P120quickCleIsOK() {
        return true;
    }

    private static class MSGSn extends Contenu {

        public MSGSn(String texte) {
            setLayout(null);
            ArrayList<Paragraphe> listeParagraphes = new ArrayList<>();
            listeParagraphes.add(new Paragraphe(0, texte, Utils_04.TextAlign.JUSTIFY));
            granitosPaginablePane = new PaginablePane(listeParagraphes);
            fini();
        }

        @Override
        public void sizeContenu(PremierSize premier) {
            // Returns early when resizeInutile reports nothing to redo; otherwise paginable lays
            // out the pane.
            if (super.resizeInutile()) {
                return;
            }
            super.paginable(premier);
        }
    }
}
