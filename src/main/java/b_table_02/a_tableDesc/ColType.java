/*
 * Value kinds a column can hold: text in upper or mixed case, several date precisions, numbers,
 * and the CB_ kinds, each with its own test in Colonne.
 */
package b_table_02.a_tableDesc;

public enum ColType         {TELEPHONE, TEXTE_EDTR_UPPER, DATE, DATE_10, TEXTE_EDTR_MIXED, INFO_ROW,
                             DATE_HH_MM_SS, DATE_HH_MM, MONTANT, NUMBER, INT,
                             MAC_ADDRESS,
                             CB_PAYS, CB_UTIL, CB_TRAN, CB_SITE, CB_DEVISE, CB_LTGEN, CB_TGEN, CB_VALEUR, CB_TNR_CPTE,
                             CB_CLI, CB_TGEN_DYN, CB_CPTES_OF_TNR}
