/*
 * Describes one table column: its width in characters, its role (CleOuDataOuTs), its value kind
 * (ColType), the half-space gap before it, and optional table, filter and sort settings.
 * Constructors chain down to two base forms. Both reject a LIBELLE_NON_EDITABLE role paired with
 * upper-case editable text. The is... predicates let callers branch on role or kind without
 * comparing the enums themselves.
 */
package b_table_02.a_tableDesc;

public class Colonne
    {
    public final        int                 nbChar;
    public final        CleOuDataOuTs       cleOuDataOuTs;
    public final        ColType             colType;
    /**
     * Gap before the column in half spaces; it stays 0 unless a constructor taking
     * pNbDemiSpaceBefore sets it.
     */
    public              int                 nbDemiSpaceBefore;

    public              String              table;  //nécessaire pour combo box et table ty combo box
    public              String              filtre;
    public              String              cbTriCol;  //nécessaire pour remplir nom de colonne de combo
    /**
     * Both default to 0, so a column built without sort settings has a zero-length span; the
     * nine-argument constructor stores pCbTriDeb in cbTriPos.
     */
    public              int                 cbTriPos=0,cbTriLen=0; //nécessaire pour substring de texte de combo



    /**
     * Shortcut for a DATA column with no gap; table, filtre and cbTriCol stay null on this path.
     */
    public Colonne(int pNbChar, ColType pColType) { //data par défaut
        this(pNbChar, 0, CleOuDataOuTs.DATA, pColType);}

    /**
     * Sets the gap only after delegating, because the base constructor resets nbDemiSpaceBefore to
     * 0.
     */
    public Colonne(int pNbChar, int pNbDemiSpaceBefore, ColType pColType) { //data par défaut
        this(pNbChar, CleOuDataOuTs.DATA, pColType); nbDemiSpaceBefore=pNbDemiSpaceBefore;}

    public Colonne(int pNbChar, int pNbDemiSpaceBefore, CleOuDataOuTs pCleOuDataOuTs, ColType pColType) {
        this(pNbChar, pCleOuDataOuTs, pColType); nbDemiSpaceBefore=pNbDemiSpaceBefore;}

    /**
     * Base form for columns without table settings. A null pCleOuDataOuTs throws
     * NullPointerException at the equals call. LIBELLE_NON_EDITABLE with TEXTE_EDTR_UPPER throws
     * UnsupportedOperationException, so an upper-case column must take another role.
     */
    public Colonne(int pNbChar, CleOuDataOuTs pCleOuDataOuTs, ColType pColType)
        {nbChar=pNbChar; cleOuDataOuTs = pCleOuDataOuTs; colType=pColType;  nbDemiSpaceBefore=0;
        if (cleOuDataOuTs.equals(CleOuDataOuTs.LIBELLE_NON_EDITABLE) && isCaseUpper())
            throw new UnsupportedOperationException("types incoherents"); }

    /**
     * Fills the sort settings with an empty column name, position 0 and length 0.
     */
    public Colonne(int pNbChar, int pNbDemiSpaceBefore, CleOuDataOuTs pCleOuDataOuTs, ColType pColType, String pTable, String pFiltre)
        {  this(pNbChar, pNbDemiSpaceBefore, pCleOuDataOuTs, pColType, pTable, pFiltre, "", 0, 0); }


    /**
     * Full form: it does not chain to the base constructor, so it repeats the same role/type check
     * itself.
     */
    public Colonne(int pNbChar,
                   int pNbDemiSpaceBefore,
                   CleOuDataOuTs pCleOuDataOuTs,
                   ColType pColType,
                   String pTable,
                   String pFiltre,
                   String pCbTriCol,
                   int pCbTriDeb,
                   int pCbTriLen
                   ) {
        nbChar=pNbChar; cleOuDataOuTs = pCleOuDataOuTs; colType=pColType; table=pTable;  filtre=pFiltre;
        nbDemiSpaceBefore=pNbDemiSpaceBefore;
        if (cleOuDataOuTs.equals(CleOuDataOuTs.LIBELLE_NON_EDITABLE) && isCaseUpper())
            throw new UnsupportedOperationException("types incoherents");
        cbTriCol        = pCbTriCol;
        cbTriPos        = pCbTriDeb;
        cbTriLen        = pCbTriLen;
    }

    /**
     * Table-only form: passes an empty filter, which then receives the empty sort defaults of the
     * six-argument form.
     */
    public Colonne(  int pNbChar,
                     int pNbDemiSpaceBefore,
                     CleOuDataOuTs pCleOuDataOuTs,
                     ColType pColType,
                     String pTable)
    {this (pNbChar, pNbDemiSpaceBefore, pCleOuDataOuTs, pColType, pTable, "");}


    /**
     * Reports width, role, gap (labelled nbSpaceBefore) and type, and leaves out the table, filter
     * and sort settings.
     */
    @Override public String toString() {return "Colonne{" + "nbChar=" + nbChar +", cleOuDataOuTs=" + cleOuDataOuTs +", nbSpaceBefore=" + nbDemiSpaceBefore +", type=" + colType+'}';}

    public CleOuDataOuTs getCleOuDataOuTs()
        {return cleOuDataOuTs;}


    public boolean isInteger()
        {return colType==ColType.INT;}

    public boolean isAction()
        {return cleOuDataOuTs == CleOuDataOuTs.ACTION;}

    public boolean isCbDevise()
        {return colType==ColType.CB_DEVISE;}

    public boolean isMontant()
        {return colType==ColType.MONTANT;}

    public boolean isNumber()
        {return colType==ColType.NUMBER;}

    public boolean isCle()
        {return cleOuDataOuTs==CleOuDataOuTs.CLE;}

    public boolean isLibInterCle()
        {return cleOuDataOuTs==CleOuDataOuTs.LIB_INTER_CLE_NON_EDITABLE;}

    public boolean isDateHrMmSs()
        {return colType==ColType.DATE_HH_MM_SS;}

    public boolean isDateHrMm()
        {return colType==ColType.DATE_HH_MM;}

    public boolean isDate()
        {return colType==ColType.DATE;}

    public boolean isDate_10()
        {return colType==ColType.DATE_10;}

    public boolean isMacAddress()
        {return colType == ColType.MAC_ADDRESS;}

    public boolean isTelephone()
        {return colType == ColType.TELEPHONE;}

    public boolean isCaseMixed()
        {return colType== ColType.TEXTE_EDTR_MIXED;}

    public boolean isCaseUpper()
        {return colType== ColType.TEXTE_EDTR_UPPER;}

    public boolean isCbPays()
        {return colType== ColType.CB_PAYS;}

    public boolean isCbSite()
        {return colType== ColType.CB_SITE;}

    public boolean isCbTran()
        {return colType== ColType.CB_TRAN;}

    public boolean isCbUtil()
        {return colType== ColType.CB_UTIL;}

    public boolean isCbTgen()
        {return colType== ColType.CB_TGEN;}

    public boolean isCbTnrCpte(){return colType== ColType.CB_TNR_CPTE;}

    public boolean isCbValeur()
        {return colType== ColType.CB_VALEUR;}

    public boolean isCbCli()
        {return colType== ColType.CB_CLI;}

    public boolean isCbCptesOfTnr()
        {return colType== ColType.CB_CPTES_OF_TNR;}

    public boolean isCbTgenDyn()
        {return colType== ColType.CB_TGEN_DYN;}

    /**
     * Tests for CB_LTGEN; isCbTgen is the test for CB_TGEN.
     */
    public boolean isCbTablesGen()
        {return colType== ColType.CB_LTGEN;}

    /**
     * True for NUMBER, INT or MONTANT; every other kind, the date kinds included, gives false.
     */
    public boolean isNum()
        {return isNumber() || isInteger() || isMontant();}
    }
