package entit.complexe;

import entit.Tbcpte_010_mvtesp;
import entit.Timestampee;
import entit.ZGrbO;

import java.util.List;

/**
 *
 * les list que l'on recoit est une lecture enrichie de la table.<br>
 * en effet le flux est souvent associe a un append de colonne ( par exemple un taux de change si
 * l'information est convertit dans une monnaire d'affichage)
 *
 */
public class MvtEspEnrichi extends ZGrbO {

    public MvtEspEnrichi() {
        // The enriched rows arrive as one list under ltbcpte_010_mvtesp.
        fields.put("l" + Tbcpte_010_mvtesp.class.getSimpleName().toLowerCase(), Object.class);
    }

    /**
     * Reads the same entry as getListeMvtsEsp, typed as Timestampee.
     */
    public List<Timestampee> getListeMvtsEs() {
        return extractList(Tbcpte_010_mvtesp.class);
    }

    public List<Tbcpte_010_mvtesp> getListeMvtsEsp() {
        return extractList(Tbcpte_010_mvtesp.class);
    }

}
