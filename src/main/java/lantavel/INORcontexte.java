/*
 * A help screen that shows formatted paragraphs picked by a chapter combo and a sub-chapter combo,
 * inside a paginable pane. The constructor builds one inner panel, registers it as content and
 * makes both combos the key fields. P010valDefCles selects chapter "1" and empties the pane.
 * P130cleIsOK_w reads both current codes, passes them to getListeParagraphes, and shows the
 * returned paragraphs from the top. Choosing a chapter replaces the sub-chapter model through an
 * action listener, so the two combos stay in step. The quick key check accepts every input, and a
 * code with no matching chapter simply produces an empty page.
 */
package lantavel;

import a04_main.Lparagraphe;
import a04_main.Paragraphe;
import a04_main.StringComboxable;
import a04_main.Utils_04;

import a_main_02.Cb;

import lantavel.contextes_utils.Contenu;

import torletix.RequestFocusListener;

import telmevel.PaginablePane;

import quatelin.speciales.INOR_ListeChapitres;
import quatelin.speciales.INOR_ListeSsChapitres;

import entit.complexe.debranch.Debranche;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

public class INORcontexte
        extends ZContexteAdapter
{
        public static final String INOR = "INOR";
        /**
         * Created by the field initializer, which runs before the constructor body, so the
         * constructor can already wire the panel. The chapter listener inside INORn reads this
         * field only when it fires, which happens after the assignment has completed.
         */
        final INORn panel = new INORn();

        public INORcontexte(Debranche tran)
        {
                super(tran, 1, 1, 0);
                // The panel must be registered as content before the combos are used as keys, so
                // that the context owns and displays it.
                addContenu(panel);
                panel.cb_1_liste_chapitres
                        .addAncestorListener(new RequestFocusListener(true));
                // Both combos become key fields, chapter first and then sub-chapter, matching the
                // order of the two codes that P130cleIsOK_w passes on.
                panel.listeChampsCles.add(panel.cb_1_liste_chapitres);
                panel.listeChampsCles.add(panel.cb_2_liste_ss_chapitres);
        }

        /**
         * There is nothing to validate here: any pair of codes is acceptable, because
         * getListeParagraphes returns an empty list for an unknown chapter.
         */
        @Override
        public boolean P120quickCleIsOK()
        {
                return true;
        }

        /**
         * idW is ignored, and the method always returns null. The page is rebuilt from scratch on
         * every call instead of being appended to, then scrolled back to the top, and focus
         * returns to the chapter combo so that another chapter can be picked straight away.
         */
        @Override
        public Object P130cleIsOK_w(int idW)
        {
                panel.granitosPaginablePane
                        .setParagraphes(new Lparagraphe(getListeParagraphes(
                                panel.cb_1_liste_chapitres.getCurrentCode(),
                                panel.cb_2_liste_ss_chapitres.getCurrentCode())));
                panel.granitosPaginablePane.goTop();
                panel.cb_1_liste_chapitres.requestFocusInWindow();
                return null;
        }

        /**
         * The default state is chapter "1" with an empty page. Text only appears once
         * P130cleIsOK_w runs with the chosen codes.
         */
        @Override
        public void P010valDefCles()
        {
                panel.cb_1_liste_chapitres.i_man_setTextOuCode("1");
                panel.granitosPaginablePane.setParagraphes(new Lparagraphe(new ArrayList<>()));
                panel.granitosPaginablePane.goTop();
        }

        /**
         * Picks one branch by comparing rubrique, without regard to case, with each chapter's
         * combo code in turn. Both arguments must be non-null, because equalsIgnoreCase is called
         * on them. Only the screen-types chapter looks at ssRubrique. The other chapters ignore it
         * and always produce their fixed text. An unmatched chapter yields an empty list, never
         * null. For example, the screen-types chapter with the TOUT sub-chapter gives the six
         * fiche paragraphs followed by the five quar paragraphs, eleven in all. With FICH alone it
         * gives six.
         */
        ArrayList<Paragraphe> getListeParagraphes(String rubrique, String ssRubrique)
        {
                ArrayList<Paragraphe> rete = new ArrayList<>();
                StringBuilder ret;
                // Computed once and shared by both sub-chapter tests, so that TOUT switches on
                // every block of the screen-types chapter.
                final boolean tout = ssRubrique.equalsIgnoreCase(INOR_ListeSsChapitres.TOUT.getCodeForCombo());
                if (rubrique.equalsIgnoreCase(INOR_ListeChapitres.TYPES_D_ECRAN.getCodeForCombo()))
                {
                        // The fiche block runs when all sub-chapters are requested or FICH is
                        // chosen. Its first paragraph is a centred title and the rest use the
                        // default alignment.
                        if (tout || ssRubrique.equalsIgnoreCase(INOR_ListeSsChapitres.FICH.getCodeForCombo()))
                        {
                                // Each paragraph starts with a fresh StringBuilder. Reusing the
                                // previous one would carry its text into the next paragraph.
                                ret = new StringBuilder();
                                ret.append("type <strong><u>fiche</u></strong>");
                                rete.add(new Paragraphe(ret.toString(), Utils_04.TextAlign.CENTER));
                                ret = new StringBuilder();
                                ret.append("Manipuler <strong>un</strong> record DB, le record est identifi" +
                                        "é par son unique ID.");
                                rete.add(new Paragraphe(ret.toString()));
                                ret = new StringBuilder();
                                ret.append("Mode <strong>Modifier, créer</strong> (MFSQ)");
                                // Each " <br>- " starts a new bullet line within the same
                                // paragraph, so one Paragraphe holds a whole mode description.
                                ret.append(" <br>- Accéder au record et l'afficher s'il existe (modification), ou proposer de le créer (création) s'il n'existe pas.");
                                ret.append(" <br>- Les champs clé sont bloqués en attente de confirmation. Les champs clé contiennent l'unique id de l'objet que l'écran manipule.");
                                ret.append(" <br>- Les autres champs ne sont jamais bloqués.");
                                ret.append(" <br>- Confirmation 'Non' débloque les champs clé. ");
                                ret.append(" <br>- Confirmation 'Oui' provoque la mise à jour (update ou insert).");
                                ret.append(" <br>- Après confirmation, on garde affichés seulement les champs clé, et non bloqués.");
                                rete.add(new Paragraphe(ret.toString()));
                                ret = new StringBuilder();
                                ret.append("Mode <strong>Interroger</strong> (IFSQ)");
                                ret.append(" <br>- Accéder au record et l'afficher.");
                                ret.append(" <br>- Aucune mise à jour.");
                                ret.append(" <br>- Pas de confirmation, les champs clé ne sont jamais bloqués.");
                                ret.append(" <br>- Les champs données sont bloqués.");
                                rete.add(new Paragraphe(ret.toString()));
                                ret = new StringBuilder();
                                ret.append("Mode <strong>Supprimer</strong> (SFSQ)");
                                ret.append(" <br>- Accéder au record et l'afficher.");
                                ret.append(" <br>- Les champs données sont bloqués.");
                                ret.append(" <br>- Les champs clé sont bloqués en attente de confirmation.");
                                ret.append(" <br>- Confirmation 'Non' débloque les champs clé. ");
                                ret.append(" <br>- Confirmation 'Oui' provoque la suppression.");
                                ret.append(" <br>- Après confirmation, on garde affichés seulement les champs clé, et non bloqués.");
                                rete.add(new Paragraphe(ret.toString()));
                                ret = new StringBuilder();
                                ret.append("<br><strong><u>Etats</u></strong>");
                                ret.append(" <br>- <strong>Init</strong> seuls les champs clé sont saisissables.");
                                ret.append(" <br>- <strong>Clé ok</strong> la clé saisie est valide techniquement (fonctionnellement = selon les cas).");
                                ret.append(" On sait si le record existe ou pas et on peut déterminer le type de traitement.");
                                ret.append(" <br>- <strong>Données ok</strong> on est prêt pour la confirmation. Les données ne sont pas bloquées.");
                                rete.add(new Paragraphe(ret.toString()));
                        }
                        // This is a separate if and not an else-if, so with TOUT the quar block is
                        // appended after the fiche block rather than replacing it.
                        if (tout || ssRubrique.equalsIgnoreCase(INOR_ListeSsChapitres.QUAR.getCodeForCombo()))
                        {
                                ret = new StringBuilder();
                                ret.append("type <strong><u>quar</u></strong>");
                                rete.add(new Paragraphe(ret.toString(), Utils_04.TextAlign.CENTER));
                                ret = new StringBuilder();
                                ret.append("Manipuler <strong>un set</strong> de records DB, chaque record est identifié par son ");
                                ret.append("unique ID. On peut spécifier une clé 'haute' (critères les plus à gauche de l'id) en haut ");
                                ret.append("de l'écran mais ce n'est pas obligatoire. On spécifie le reste de l' unique id (clé basse = critères ");
                                ret.append("plus fins) de chaque row dans la partie répétitive. <strong>Filtres :</strong> la table permet de ");
                                ret.append("filtrer par colonne. Pour filtrer sur des données non affichées, on peut rajouter des champs filtre");
                                ret.append(" en partie haute d'écran.");
                                rete.add(new Paragraphe(ret.toString()));
                                ret = new StringBuilder();
                                ret.append("<strong>Modifier, insérer</strong> (MLSQ)");
                                ret.append(" <br>- Accéder aux records du set par selection sur leur clé haute et permettre de les ");
                                ret.append("modifier. On peut aussi les créer s'ils n'existent pas.");
                                ret.append(" <br>- Les champs clé haute sont bloqués dès que la clé haute est valide. Les champs clé ");
                                ret.append(" basse sont bloqués pour les rows affichés. Mais on peut ajouter un row, ses champs clé basse");
                                ret.append(" seront bloqués après 'CTRL'.");
                                ret.append(" <br>- On peut supprimer des records ('S').");
                                ret.append(" <br>- Confirmation 'Non' débloque les champs clé. Les autres champs ne sont jamais bloqués.");
                                ret.append(" En refaisant 'CTRL' on réinterroge les données donc on rafraichit l'écran.");
                                ret.append(" <br>- Confirmation 'Oui' provoque les mises à jour. Après confirmation, on garde affichés ");
                                ret.append("seulement les champs clé, et non bloqués.");
                                rete.add(new Paragraphe(ret.toString()));
                                ret = new StringBuilder();
                                ret.append("<strong>Interroger</strong> (ILSQ, MENU)");
                                ret.append(" <br>- Accéder au recordset et l'afficher.");
                                ret.append(" <br>- Aucune mise à jour.");
                                ret.append(" <br>- Pas de confirmation, les champs clé ne sont jamais bloqués.");
                                ret.append(" <br>- Les champs données sont bloqués.");
                                rete.add(new Paragraphe(ret.toString()));
                                ret = new StringBuilder();
                                ret.append("<br><strong><u>Etats</u></strong>");
                                ret.append(" <br>- <strong>Init</strong> seuls les champs clé sont saisissables.");
                                ret.append(" <br>- <strong>Clé ok</strong> la clé saisie est valide techniquement (fonctionnellement = selon les cas).");
                                ret.append(" On sait s'il existe au moins 1 row (libellé 'Modification ?') ou aucun (libellé 'création ?')");
                                ret.append(" <br>- <strong>Données ok</strong> on est prêt pour la confirmation. Les données ne sont pas bloquées.");
                                rete.add(new Paragraphe(ret.toString()));
                        }
                }
                else if (rubrique.equalsIgnoreCase(INOR_ListeChapitres.METIERS.getCodeForCombo()))
                {
                        ret = new StringBuilder();
                        ret.append(" <br>Ce code permet à 2 métiers d'utiliser le même code transaction pour des usages différents.");
                        rete.add(new Paragraphe(ret.toString()));
                        ret = new StringBuilder();
                        ret.append("- <strong>C</strong> commun.");
                        ret.append(" <br>- <strong>0</strong> bourse.");
                        // The two list paragraphs in this chapter use the constructor with a
                        // leading 1, unlike the heading paragraphs around them.
                        rete.add(new Paragraphe(1, ret.toString()));
                        ret = new StringBuilder();
                        ret.append("<strong> <br>Domaines spécifiques métier</strong>");
                        ret.append(" <br>Il permet de catégoriser les écrans.");
                        ret.append(" <br>Pour le métier <strong>0</strong> (bourse):");
                        rete.add(new Paragraphe(ret.toString()));
                        ret = new StringBuilder();
                        ret.append("- <strong>0</strong> valeurs.");
                        ret.append(" <br>- <strong>1</strong> décisionnel.");
                        rete.add(new Paragraphe(1, ret.toString()));
                }
                else if (rubrique.equalsIgnoreCase(
                        INOR_ListeChapitres.PRECONISATIONS_ET_NOMMAGES.getCodeForCombo()))
                {
                        ret = new StringBuilder();
                        ret.append("L'utilisateur manipule un code transaction sur 4 caractères. ");
                        ret.append("Le logiciel identifie une transaction par l'association code métier + 4 ");
                        ret.append("caractères (*). Le code métier par défaut est 0 (bourse). L' écran SENV ");
                        ret.append("permet de changer le code métier courant.");
                        rete.add(new Paragraphe(ret.toString()));
                        ret = new StringBuilder();
                        ret.append("<br><strong>Ecrans avec plusieurs modes possibles</strong> (Interroger, Saisir, Effacer).");
                        ret.append(" <br>La première lettre est obligatoirement I S ou E suivie le plus souvent ");
                        ret.append("possible d'un code numérique, les mnémoniques littéraux sont réservés aux écrans ");
                        ret.append("de haut niveau fonctionnel.");
                        ret.append(" <br><br>(*) si une recherche de code écran est infructueuse, une autre recherche ");
                        ret.append("est effectuée en substituant le code métier par 'C' (commun).");
                        rete.add(new Paragraphe(ret.toString()));
                }
                else if (rubrique.equalsIgnoreCase(
                        INOR_ListeChapitres.PERSONNES_ET_CLIENTS.getCodeForCombo()))
                {
                        ret = new StringBuilder();
                        ret.append("Les clients (ILCL IFCL) et les candidats (ILCA IFCA) sont des personnes" +
                                           " (ILPE IFPE ) physiques (ILPP IFPP) qui sont des personnes. ");
                        ret.append("Il y a aussi des personnes morales (ILPM IFPM).");
                        ret.append("<br>Les clients ne doivent pas être confondus avec les utilisateurs" +
                                           " (ILUT IFFU).");

                        rete.add(new Paragraphe(ret.toString()));
                }
                else if (rubrique.equalsIgnoreCase(INOR_ListeChapitres.SITES_USERS.getCodeForCombo()))
                {
                        ret = new StringBuilder();
                        ret.append("<strong>SITES</strong>");
                        rete.add(new Paragraphe(ret.toString(), Utils_04.TextAlign.CENTER));
                        ret = new StringBuilder();
                        ret.append("Granitos, pour l'instant, n'est pas multisite au sens où il n'y" +
                                           " a pas de séparation physique des données (*). Les clients (table 'personnes') sont rattachés à un site.");
                        rete.add(new Paragraphe(ret.toString()));
                        // Builds the builder and appends in one chained expression. The result is
                        // the same as the separate-statement form used elsewhere.
                        ret = new StringBuilder()
                                .append(" <br><strong>UTILISATEURS</strong>");
                        rete.add(new Paragraphe(ret.toString(), Utils_04.TextAlign.CENTER));
                        ret = new StringBuilder();
                        ret.append(
                                "L'accès d'un utilisateur aux données d'un site est conditionné (table 'acces'). <br><br><strong>Identification : </strong>Lors du démarrage de granitos, l'adresse mac permet " +
                                        "d'identifier l'utilisateur lui évitant ainsi de devoir se signer.");
                        ret.append(" <br>Sur un poste 'multi-user' (proprieté de 'macadrs'), l'utilisateur doit par contre obligatoirement s'identifier.");
                        rete.add(new Paragraphe(ret.toString()));
                }
                // The list is fresh on every call. The caller wraps it in a new Lparagraphe, so no
                // page content is kept between calls.
                return rete;
        }
        /**
         * The content panel of the screen. Its constructor creates the two combos and the pane,
         * and registers the combos for layout. A chapter listener keeps the sub-chapter list tied
         * to the chosen chapter. sizeContenu positions everything on demand and adds the
         * components to the panel only on the first sizing.
         */
        public class INORn
        extends Contenu
        {
                /**
                 * The fixed list of chapters that backs the chapter combo.
                 */
                final INOR_ListeChapitres listeChapitres;
                private final Cb<StringComboxable> cb_1_liste_chapitres;
                private final Cb<StringComboxable> cb_2_liste_ss_chapitres;
                /**
                 * Not final, because every chapter change builds a new sub-chapter list and stores
                 * it here before handing it to the second combo.
                 */
                INOR_ListeSsChapitres listeSsChapitres;

                public INORn()
                {
                        // With no layout manager, the components appear only where sizeContenu
                        // places them through setBounds.
                        setLayout(null);
                        granitosPaginablePane = new PaginablePane(new ArrayList<>());
                        granitosPaginablePane.setName("jscrollPane1Helpc");
                        listeChapitres = new INOR_ListeChapitres();
                        listeSsChapitres = new INOR_ListeSsChapitres("1");
                        cb_1_liste_chapitres = new Cb<>(listeChapitres);
                        cb_1_liste_chapitres.setName("cb_liste_chapitres");
                        // The sub-chapter combo starts with an empty list. Its entries come from
                        // the chapter listener once a chapter is chosen.
                        cb_2_liste_ss_chapitres = new Cb<>(new ArrayList(),16);
                        cb_2_liste_ss_chapitres.setName("cb_liste_ss_chapitres");
                        nrh.ajoute(1, cb_1_liste_chapitres);
                        nrh.ajoute(1, cb_2_liste_ss_chapitres);
                        // Focus starts on the chapter combo, which matches the focus request made
                        // in the enclosing constructor and in P130cleIsOK_w.
                        firstToFocus = cb_1_liste_chapitres;
                        fini();
                        // la liste des sous-chapitres suit le chapitre choisi
                        cb_1_liste_chapitres.addActionListener(new ActionListener()
                        {
                                @Override
                                public void actionPerformed(ActionEvent e)
                                {
                                        // The list is rebuilt from the chapter combo's current
                                        // code on each action. Swapping it in with setModelG means
                                        // the sub-chapter choices only ever belong to the chapter
                                        // now shown.
                                        listeSsChapitres = new
                                                INOR_ListeSsChapitres(panel.cb_1_liste_chapitres.getCurrentCode());
                                        cb_2_liste_ss_chapitres.setModelG(listeSsChapitres);
                                }
                        });
                        cb_2_liste_ss_chapitres.setName("cb_liste_ss_chapitres");
                }

                /**
                 * Does nothing when resizeInutile reports that no resize is needed. Otherwise it
                 * sets the fonts, places both combos on the same row, places the pane on the row
                 * below across the full width, and on the first call adds the three components.
                 */
                @Override
                public void sizeContenu(Contenu.PremierSize premier)
                {
                        if (resizeInutile())
                        {
                                return;
                        }
                        // The page text is three quarters of the base font size. For example, a
                        // 16-point base gives a 12-point text.
                        granitosPaginablePane.setFont(fonte.deriveFont(0.75f*fonte.getSize()));
                        cb_1_liste_chapitres.setFont(fonte);
                        cb_2_liste_ss_chapitres.setFont(fonte);

                        // lgDeb is the row that the following setBounds calls place the combos on.
                        // It is incremented later so that the pane starts one row lower.
                        lgDeb = 4;
                        // The chapter combo is as wide as its preferred width for the current font
                        // metrics, so its width follows the font size chosen above.
                        cb_1_liste_chapitres.largeur = cb_1_liste_chapitres.getPreferredWidth(metrics);
                        setBounds(cb_1_liste_chapitres);
                        // The sub-chapter combo starts where the chapter combo ends, plus the
                        // horizontal spacing. This must follow the chapter combo's setBounds so
                        // that fin() reflects the new width.
                        cb_2_liste_ss_chapitres.debut = cb_1_liste_chapitres.fin() + horizontalSpacing;
                        // Two spaces' worth of width are added to the preferred width, which gives
                        // the sub-chapter combo some slack beyond its longest entry.
                        cb_2_liste_ss_chapitres.largeur = metrics.stringWidth("  ") + 
                                cb_2_liste_ss_chapitres.getPreferredWidth(metrics);
                        setBounds(cb_2_liste_ss_chapitres);
                        lgDeb++;
                        // The pane fills the rest of the height below its row. For example, a
                        // panel 600 high with the row at y 120 gives a pane 480 high at full
                        // container width.
                        granitosPaginablePane.setBounds(0, getYposInContainer(lgDeb), largeurConteneur, getHeight() -
                                getYposInContainer(lgDeb));
                        // The text is resized to the container width after the bounds are set, so
                        // it matches the new width.
                        granitosPaginablePane.redimTexte(largeurConteneur);
                        // Components are added only on the first sizing. Later calls just move and
                        // resize the components that are already there, so they are never added
                        // twice.
                        if (premier == Contenu.PremierSize.OUI)
                        {
                                add(cb_1_liste_chapitres);
                                add(cb_2_liste_ss_chapitres);
                                add(granitosPaginablePane);
                        }
                }
        }
}
