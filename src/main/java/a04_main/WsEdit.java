package a04_main;

import java.math.BigDecimal;

/**
 *
 * Contient les informations utiles à l'affichage des infos par le logiciel
 *
 */
public class WsEdit {

  /**
   * Public mutable fields. Defaults are empty texts, false flags and a zero amount.
   */
  public String s_mnt = "";
  public String s_msgCde ="";
  public String s_msgP = "";
  public boolean erreur = false;
  public BigDecimal mnt = BigDecimal.ZERO;
  public boolean tronque = false;

} /* WsEdit */
