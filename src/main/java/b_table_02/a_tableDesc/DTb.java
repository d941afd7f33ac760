/*
 * Base for table descriptors: holds the columns keyed by header text, starting with a blank-keyed
 * ACTION placeholder at position 0 (I_00_ACTION_0). Subclass constructors add their own columns,
 * then call putStatusEtTimeStamp, which appends the update-date, update-user and status columns
 * and records their positions. listeInvisibles collects positions to hide.
 */
package b_table_02.a_tableDesc;

import a04_main.SuperLinked;
import a04_main.Utils_04;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class DTb
    {
    public static final int  I_00_ACTION_0=0;
    public static final String ST = "st ";
    /**
     * Header keys for the update-date and update-user columns, read when putStatusEtTimeStamp
     * runs; being static, one value serves every descriptor.
     */
    public static       String UTILISATEUR_MAJ;
    public static       String DT_MAJ;

    public final    SuperLinked<String, Colonne> listeColonnes = new SuperLinked<>();
    public final    Class rowType;
    public  List <Integer> listeInvisibles = new ArrayList<>();



    /**
     * These stay 0 until putStatusEtTimeStamp sets them, so reading them earlier gives the
     * placeholder's position.
     */
    public    int               I_DT_MAJ;
    public    int               I_UTIL_MAJ;
    public    int               I_STATUS;

    public boolean debug=false;

    public DTb(Class classe)
        { rowType = classe;
          listeColonnes.putControle("", new Colonne(0, CleOuDataOuTs.ACTION, ColType.TEXTE_EDTR_UPPER)); //dummy data associé à rien
        }


    /**
     * Removes duplicate positions; the new list follows HashSet iteration order, not the order in
     * which positions were added.
     */
    public void enleveDoublons()
        {
        Set<Integer> set = new HashSet<>(listeInvisibles);
        listeInvisibles = new ArrayList<>(set);
        }



    public Colonne getCarac(String sColumnName)
        {return listeColonnes.get(sColumnName);}


    /**
     * Returns headers in keySet order, so entry 0 is the blank key of the placeholder.
     */
    public String[] getEntete()
        {
        String[] entetes = new String[listeColonnes.size()];
        int i=0;
        for (String key: listeColonnes.keySet()) entetes[i++]=key;
        return entetes;
        }

    public int getNbCols()
        {return listeColonnes.size();}


    /**
     * A blank id counts as not useful without any lookup. Otherwise the action, status, label and
     * info-row roles are excluded, while key, data, update-date and update-user roles count as
     * useful.
     */
    public boolean isNotUtile(String colId)
        {
        if  (Utils_04.isBlank(colId))          return true;
        CleOuDataOuTs col = listeColonnes.get(colId).cleOuDataOuTs;
        return col==CleOuDataOuTs.ACTION       ||
               col==CleOuDataOuTs.STATUS       ||
               col==CleOuDataOuTs.LIBELLE_NON_EDITABLE              ||
               col==CleOuDataOuTs.LIB_INTER_CLE_NON_EDITABLE                     ||
               col==CleOuDataOuTs.INFO_ROW;
        }



    /**
     * Each index is taken from the size before the puts, so it matches its column's position when
     * each put adds one entry; for example, the placeholder plus two columns gives 3, 4 and 5.
     */
    protected void putStatusEtTimeStamp()
        {
        int size=listeColonnes.size();
        I_DT_MAJ   =  size;
        ++size;
        I_UTIL_MAJ =  size;
        ++size;
        I_STATUS   =  size;
        listeColonnes.putControle(DT_MAJ,   new Colonne(17,  1, CleOuDataOuTs.DT_MAJ,   ColType.DATE_HH_MM_SS));
        listeColonnes.putControle(UTILISATEUR_MAJ, new Colonne(3,   5, CleOuDataOuTs.PERS_MAJ, ColType.TEXTE_EDTR_UPPER));
        listeColonnes.putControle(ST ,      new Colonne(1,   2, CleOuDataOuTs.STATUS,  ColType.TEXTE_EDTR_UPPER));
        }

    }
