/*
 * Extends PnlNoCli with two account combo boxes filled from Listes.M_TNR_CPTE and Listes.M_CPTE.
 * sizeContenu lets the parent lay out first, then places the combos after no_cli and shifts the
 * labels and sort controls to their right. The avecCpte flag decides whether the combos are put on
 * the panel at all.
 */
package lantavel.contextes_utils;

import a04_main.Utils_04;

import a_main_02.Cb;
import a_main_02.CbEdtr;

import a_main_03.Listes;

import b_table_02.b_row.Row;

import entit.Tbcpte_000_tnr;
import entit.Tbcpte_001;

import java.util.ArrayList;

public class PnlNoCliNoCpte extends PnlNoCli {
    public Cb<Tbcpte_000_tnr> tnr_cpte;
    public Cb<Tbcpte_001> no_cpte;

    protected boolean avecCpte;

    public PnlNoCliNoCpte(Contexte lCtxt, Row flt, boolean lAvecCpt, int lNbSup, String lClient, String lTri) {
        // Delegates with a null total row.
        this(lCtxt, flt, null, lAvecCpt, lNbSup, lClient, lTri);
    }

    public PnlNoCliNoCpte(Contexte lCtxt, Row flt, Row tot, boolean lAvecCpt, int lNbSup, String lnoCli, String lTri) {
        super(lCtxt, flt, tot, lNbSup, lnoCli, lTri);
        avecCpte = lAvecCpt;
        constructeurSuite();
    }

    /**
     * Runs after the superclass constructor and fills only the two fields declared here, which
     * sizeContenu then reads.
     */
    void constructeurSuite() {
        tnr_cpte = new Cb<>(new ArrayList<>(Listes.M_TNR_CPTE.values()), Cb.MemeLargeur.Non);
        tnr_cpte.setName("tnr_cpte");
        tnr_cpte.setEdtr(new CbEdtr(tnr_cpte, 3), true);
        no_cpte = new Cb<>(new ArrayList<>(Listes.M_CPTE.values()), Cb.MemeLargeur.Non);
        no_cpte.setName("no_cpte");
        no_cpte.setEdtr(new CbEdtr(no_cpte, 13), true);
    }

    @Override
    public void sizeContenu(PremierSize premier) {
        super.sizeContenu(premier);
        if (premier == PremierSize.OUI) {
            // Without accounts, the two labels are removed here and added back below at their new
            // positions.
            if (!avecCpte) {
                remove(no_cpte_dev_l);
                remove(no_cli_l);
            }
        }
        tnr_cpte.setFont(fonte);
        no_cpte.setFont(fonte);
        lgDeb = 4;
        tnr_cpte.setLargeur(metrics);
        no_cpte.setLargeur(metrics);
        // Combo positions are computed even when avecCpte is false, but the combos are then never
        // added, and the client label follows no_cli directly.
        tnr_cpte.debut = no_cli.fin() + horizontalSpacing;
        no_cpte.debut = tnr_cpte.fin() + horizontalSpacing;
        if (avecCpte) {
            no_cpte_dev_l.debut = no_cpte.fin() + horizontalSpacing;
            no_cli_l.debut = no_cpte_dev_l.fin() + horizontalSpacing;
        } else {
            no_cli_l.debut = no_cli.fin() + horizontalSpacing;
        }
        // The sort label gets double spacing, and the sort pair is added only when that label's
        // text is not blank.
        l_tri.debut = no_cli_l.fin() + 2 * horizontalSpacing;
        tri.debut = l_tri.fin() + horizontalSpacing;

        setBounds(tnr_cpte);
        setBounds(no_cpte);
        setBounds(no_cpte_dev_l);
        setBounds(no_cli_l);
        setBounds(l_tri);
        setBounds(tri);
        if (premier == PremierSize.OUI) {
            add(no_cpte_dev_l);
            add(no_cli_l);
            if (avecCpte) {
                add(tnr_cpte);
                add(no_cpte);
            }
            if (Utils_04.isNotBlank(l_tri.i_man_getCurrentText())) {
                add(l_tri);
                add(tri);
            }
        }
    }
}
