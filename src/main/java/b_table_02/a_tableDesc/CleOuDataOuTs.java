/*
 * Roles a table column can play, from key and data to the update-date, update-user and status
 * columns.
 */
package b_table_02.a_tableDesc;

public enum CleOuDataOuTs { CLE, LIBELLE_NON_EDITABLE, DATA, ACTION, INFO_ROW, STATUS, DT_MAJ, LIB_INTER_CLE_NON_EDITABLE, PERS_MAJ }
