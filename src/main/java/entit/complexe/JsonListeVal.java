/*
 * Holds the list of stock values received under ltbvaleur and returns it as Tbvaleur records.
 */
package entit.complexe;

import entit.Tbvaleur;
import entit.ZGrbO;

import java.util.List;

/**
 *
 * dto pour la liste des valeurs boursieres .
 *
 */
public class JsonListeVal extends ZGrbO {

    public JsonListeVal() {
        fields.put("l" + Tbvaleur.class.getSimpleName().toLowerCase(), Object.class);
    }

    public List<Tbvaleur> getListeVals() {
        return extractList(Tbvaleur.class);
    }
}
