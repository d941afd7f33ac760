package a_main_03;

import a04_main.IComboxable;
import a04_main.Utils_04;

import entit.Tbcpte_000_tnr;
import entit.Tbcpte_001;
import entit.Tbmessage;
import entit.Tbpays;
import entit.Tbpers_021_cli;
import entit.Tbsite;
import entit.Tbtable;
import entit.Tbtable_content;
import entit.Tbtransaction;
import entit.Tbutilisateur;
import entit.Tbvaleur;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**  Chargement des listes en mémoire    */
public class Listes {
    /**
     * Shared lists loaded into memory and read through static access; LinkedHashMap fields keep
     * their insertion order.
     */
    public static List<Tbutilisateur> L_TBUTILISATEURS = new ArrayList<>();
    public static List<Tbsite> L_SITES_AUTR = new ArrayList<>();
    public static List<Tbtransaction> L_TBTRAN_AUTR = new ArrayList<>();
    public static List<Tbpays> L_PAYS = new ArrayList<>();

    public static List<Tbtable> L_TGEN = new ArrayList<>();
    public static List<Tbtable_content> L_TB_CONTENT = new ArrayList<>();
    public static Map<String, Tbmessage> M_MSGS = new HashMap<>();
    public static Map<String, Tbvaleur> M_TBVALEUR = new LinkedHashMap<>();
    public static Map<String, Tbcpte_000_tnr> M_TNR_CPTE = new LinkedHashMap<>();
    public static Map<String, Tbcpte_001> M_CPTE = new LinkedHashMap<>();
    public static List<Tbpers_021_cli> L_TBCLI = new ArrayList<>();

    /**
     * Only users, countries, table definitions, values and accounts are replaced; sites,
     * transactions, messages, table content and clients keep their current contents.
     */
    public static void init() {
        L_TBUTILISATEURS = new ArrayList<>();
        L_PAYS = new ArrayList<>();
        L_TGEN = new ArrayList<>();
        M_TBVALEUR = new LinkedHashMap<>();
        M_TNR_CPTE = new LinkedHashMap<>();
        M_CPTE = new LinkedHashMap<>();
    }

    /**
     * Parcourt de la liste Tb_CONTENT pour une Tbtable donnee
     * avec le critere de filtre, sans tri
     *
     * @param table : le code de la table
     * @return une liste qui contient que les elements de la TBTABLE
     */
    public static <U extends Tbtable_content>  List<U> p900_browse(String table, String filtre) {
        return p900_browse((List<U>) (List) L_TB_CONTENT, table, filtre, null, 0, 0);
    }

    /**
     * Parcours des elements de la liste Tb_CONTENT pour une Tbtable donnee
     * avec le critere de filtre et de tri
     *
     * @param table : le code de la table
     * @return une liste soux forme de tableau
     */
    public static <U extends Tbtable_content>  List<U> p900_browse(String table, String filtre, String triChp, int deb, int len) {
        return p900_browse((List<U>) (List) L_TB_CONTENT ,table, filtre, triChp, deb, len);
    }

    /**
     * Parcours des elements de la liste Tb_CONTENT pour une Tbtable donnee
     * sans critere de filtre ni de tri
     *
     * @param table : le code de la table
     * @return une liste soux forme de tableau
     */
    public static <U extends Tbtable_content>  List<U> p900_browse(String table) {
        return p900_browse((List<U>) (List) L_TB_CONTENT, table, "", null, 0, 0);
    }

    /**
     * Parcours des elements de la liste fournie pour une Tbtable donnee
     * sans critere de filtre ni de tri
     *
     * @param table : le code de la table
     * @return une liste soux forme de tableau
     */
    public static  <U extends Tbtable_content> List<U> p900_browse(List<U> liste, String table) {
        return p900_browse(liste, table, "", null, 0, 0);
    }

    @SuppressWarnings("unchecked")
    //Parcours de la liste fournie avec le critere de filtre, sans tri
    public static  <U extends Tbtable_content> List<U> p900_browse(List<U> liste, String table, String code) {
        return p900_browse(liste, table, code, null, 0, 0);
    }

    /**
     * Parcours des elements de la liste fournie
     * pour une Tbtable donnee
     * avec le critere de filtre   et trier la liste
     *
     * @param table : le code de la table
     * @return une liste soux forme de tableau
     */
    public static  <U extends Tbtable_content> List<U> p900_browse(List<U>liste, String table, String filtre, String triChp,
                                                                        final int deb, final int length) {
        // The list must be sorted by the natural order of Tbtable_content, because both the binary
        // search and the early stops rely on it.
        List<U> ret = new ArrayList<>();
        Tbtable_content tc = new Tbtable_content();
        tc.setTableId(table);
        tc.setRowId(filtre);
        int index = Collections.binarySearch(liste, tc);
        // When the probe is absent, binarySearch returns -(insertion point) - 1, so this gives the
        // first position after the probe; for example, -4 gives 3.
        int insertion_point = index >= 0 ? index + 1 : -(index + 1);
        int len = filtre.length();
        // Matching rows are expected to be contiguous from that position, so the scan stops at the
        // first row outside the prefix or the table.
        for (int i = insertion_point; i < liste.size(); i++) {
            String rowId = liste.get(i).getRowId();
            if (!rowId.startsWith(filtre)) {
                break;
            }
            String tableId = liste.get(i).getTableId();
            if (!tableId.equals(table)) {
                break;
            }
            // copie de l'element avec le code sans le prefixe du filtre et son separateur
            tc = new Tbtable_content(liste.get(i));
            // The +1 also drops the separator after the prefix; for example, the filter "AB" turns
            // "AB.X1" into "X1".
            tc.setRowId(Utils_04.substring(rowId, len + 1));
            ret.add((U) tc);
        }

        // Sorting happens only with a field and a start greater than 0; the short overloads pass
        // 0, so their results stay in list order.
        if (triChp != null  && deb > 0) {
            ret.sort(new Comparator<U>() {
                @Override
                public int compare(U o1, U o2) {
                    // Any field code other than "2" to "5" sorts on value 1.
                    switch (triChp) {
                        case "2":
                            return Utils_04.substring(o1.getValue_2(), deb, length).compareTo(Utils_04.substring(o2.getValue_2(), deb, length));
                        case "3":
                            return Utils_04.substring(o1.getValue_3(), deb, length).compareTo(Utils_04.substring(o2.getValue_3(), deb, length));
                        case "4":
                            return Utils_04.substring(o1.getValue_4(), deb, length).compareTo(Utils_04.substring(o2.getValue_4(), deb, length));
                        case "5":
                            return Utils_04.substring(o1.getValue_5(), deb, length).compareTo(Utils_04.substring(o2.getValue_5(), deb, length));
                        default:
                            return Utils_04.substring(o1.getValue_1(), deb, length).compareTo(Utils_04.substring(o2.getValue_1(), deb, length));
                    }
                }
            });            
        }
        return ret;
    }

    /**
     * Lecture de la liste Tb_CONTENT view
     *
     * @param table : le code de la table
     * @param code            : le code recherche
     * @return l'element trouve, sinon un element vide
     */
    public static Tbtable_content p901_lecture(String table, String code) {
        Tbtable_content tes = new Tbtable_content();
        tes.setTableId(table);
        tes.setRowId(code);
        // L_TB_CONTENT must be kept sorted for this lookup.
        int index = Collections.binarySearch(L_TB_CONTENT, tes);
        if (index >= 0) {
            // The shared element is returned, not a copy.
            return L_TB_CONTENT.get(index);
        }
        // A missing code gives an empty element, never null.
        return new Tbtable_content();
    }

    /**
     * Lecture d'une liste fournie
     *
     * @param table : le code de la table
     * @param code            : le code recherche
     * @return l'element trouve, sinon null
     */
    public static <U extends Tbtable_content> U p901_lecture(List<U> liste, String table, String code) {
        // A linear scan, so the list needs no ordering; the first match wins, and table and code
        // must not be null.
        for (U rec : liste) {
            if (table.equals(rec.getTableId())
                    && code.equals(rec.getRowId())) {
                return (U) rec;
            }
        }
        return null;
    }

    /**
     * Recherche dans une liste d'elements comboxables
     *
     * @param liste : la liste a parcourir
     * @param code  : la code recherche
     * @return l'element trouve, sinon null
     */
    public static <U extends IComboxable> U p902_lecture(List<U> liste, String code) {
        // The first element whose combo code equals code is returned; code must not be null.
        for (U rec : liste) {
            if (code.equals(rec.getCodeForCombo())) {
                return rec;
            }
        }
        return null;
    }

    public static boolean monosite() {
        // A null or empty site list counts as not monosite.
        return L_SITES_AUTR != null && L_SITES_AUTR.size() == 1;
    }

    public static String getMsg(String msgCde) {
        // The lookup is case-sensitive, even though the found code is uppercased in the output.
        Tbmessage msg = M_MSGS.get(msgCde);
        if (msg == null) {
            // The ET000 message must be loaded, or an unknown code fails here.
            Tbmessage msg_et000 = M_MSGS.get("ET000");
            return "ET000 " + msg_et000.getTxtLngUsr() + ": " + msgCde;
        } else {
            return msgCde.toUpperCase() + " " + msg.getTxtLngUsr();
        }
    }
}
