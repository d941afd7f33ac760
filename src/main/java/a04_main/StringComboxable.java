package a04_main;

/**
 * Combo item made of a code and an optional label; toString shows only the code.
 */
public class StringComboxable  implements IComboxable {
    public final String code;
   public final String libelle;
 public boolean toStringLong=false;
    public StringComboxable (String pCode) {
        this.code = pCode;
        libelle="";
    }
    public StringComboxable (String pCode, String pLibelle) {
        this.code = pCode;
        this.libelle = pLibelle;
    }

     @Override
    public String toString() {
        return code;   
    }
@Override     
    public String toStringForCombo() {
        // With a label, long mode pads the code to 10 with rPad before one space, otherwise two
        // spaces separate them; pLibelle must not be null because compareTo is called on it.
        if (libelle.compareTo("")!=0){
            if (this.toStringLong) return Utils_04.rPad(code,10)+ " " + libelle;
            else  return  code + "  " + libelle;
        }
        return code ;
    }

    @Override
    public String getCodeForCombo() {
        return code ;
    }

}
