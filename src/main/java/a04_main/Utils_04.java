/*
 * Static helpers for a Swing desktop program: picking a fixed-width screen font when the class
 * loads, building small HTML paragraphs, cutting and padding strings with 1-based positions,
 * format checks (e-mail, BIC, MAC address, numbers), yes/no code conversions between FR and EN,
 * and reading, writing, listing and deleting files. The static block runs getGranitosFont once and
 * derives granitosFontBottom from it, so both fonts are set before any other member is reached.
 * The substring overloads all go through substringSansTrim, and crypteMail combines substring with
 * crypte. Several file helpers log failures and return a fallback value, while ecritLigneFichier,
 * eraseFile and fileExcelToListe throw to the caller.
 */
package a04_main;

import java.awt.Desktop;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

@SuppressWarnings("ALL")
public class Utils_04 {

  /**
   * Set once by the static block to the font chosen by getGranitosFont, at 12 pt plain.
   */
  public static final Font granitosFont;
  /**
   * Same family as granitosFont, at 12 pt on macOS and 14 pt elsewhere, chosen in the static
   * block.
   */
  public static Font granitosFontBottom;

  /**
   * Accepted by isMacAddress before the pattern check, in addition to well-formed addresses.
   */
  public static final String MAC_DEV_ONLY = "XX-XX-XX-XX-XX-XX";
  public static final String JSON_03_TEST = "YY-YY-YY-YY-YY-YY";

  private static final Logger logger = LogManager.getLogger(Utils_04.class.getName());

  // ---------------------------------------------------------------------------------
  static {
    granitosFont = getGranitosFont();
    // The family name comes from granitosFont, so this line depends on the assignment just above
    // it.
    if (runningOnMacOs()) {
      Utils_04.granitosFontBottom = new Font(granitosFont.getName(), Font.PLAIN, 12);
    } else {
      Utils_04.granitosFontBottom = new Font(granitosFont.getName(), Font.PLAIN, 14);
    }
  } // static <init>

  public static final boolean afficheFonts = false;

  /**
   * On the event dispatch thread the runnable runs at once, before this method returns. From any
   * other thread it is only queued, so the caller cannot rely on its effects being visible on
   * return.
   */
  public static void invokeInDispatchThreadIfNeeded(Runnable runnable) {
    if (EventQueue.isDispatchThread()) {
      runnable.run();
    } else {
      SwingUtilities.invokeLater(runnable);
    }
  }

  /**
   * True when either the Desktop API or its BROWSE action is unavailable. The first check has to
   * come first because getDesktop cannot be used where Desktop is not supported.
   */
  public static boolean isNotBrowsingSupported() {
    if (!Desktop.isDesktopSupported()) return true;

    Desktop desktop = Desktop.getDesktop();
    return (!desktop.isSupported(Desktop.Action.BROWSE));
  }

  public static boolean directoryExists(String filePathString) {
    File f = new File(filePathString);
    return (f.exists() && f.isDirectory());
  }

  /**
   * Only entries in the working directory named exactly ".DS_Store" pass the filter. A failed
   * delete is logged and the loop goes on.
   */
  public static void eraseDsStore() {
    final File folder = new File(System.getProperty("user.dir"));
    final String ds_store = ".DS_Store";
    File[] files = folder.listFiles(new FilenameFilter() {
      @Override
      public boolean accept(File dir, String name) {
        return name.equals(ds_store);
      }
    });

    if (files != null) {
      for (final File f : files) {
        if (f.getName().contains(ds_store)) {
          if (!f.delete()) logger.info("Pas pu effacer " + f.getName());
        }
      }
    }
  } // eraseDsStore

  /**
   * Compares the lowercased os.name property, so "Mac OS X" and any name starting with it give
   * true.
   */
  static public boolean runningOnMacOs() {
    String osName = System.getProperty("os.name").toLowerCase();
    return osName.startsWith("mac os x");
  }

  /**
   * Measures each installed family at 12 pt plain on a 1x1 off-screen image, which gives
   * FontMetrics without a visible component. A family counts as monospaced when every ASCII letter
   * and digit has the width of the first one measured. Monospaced families are stored under their
   * lowercased name, and the first one found is kept as a fallback.
   */
  static Font getGranitosFont() {
    Font firstFont = null;
    Map<String, Font> monospaceFontFamilyNames = new HashMap<>();
    GraphicsEnvironment graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment();
    String[] fontFamilyNames = graphicsEnvironment.getAvailableFontFamilyNames();
    BufferedImage bufferedImage = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
    Graphics graphics = bufferedImage.createGraphics();
    for (String fontFamilyName : fontFamilyNames) {
      boolean isMonospaced = true;
      int fontStyle = Font.PLAIN;
      int fontSize = 12;
      Font font = new Font(fontFamilyName, fontStyle, fontSize);
      FontMetrics fontMetrics = graphics.getFontMetrics(font);
      int firstCharacterWidth = 0;
      boolean hasFirstCharacterWidth = false;
      // Only code points 0 to 127 are tried, and non letters and digits are skipped, so
      // punctuation and spaces never decide the result.
      for (int codePoint = 0; codePoint < 128; codePoint++) {
        if (!Character.isValidCodePoint(codePoint)) {
          continue;
        }
        if (!(Character.isLetter(codePoint) || Character.isDigit(codePoint))) {
          continue;
        }
        char character = (char) codePoint;
        int characterWidth = fontMetrics.charWidth(character);
        if (hasFirstCharacterWidth) {
          if (characterWidth != firstCharacterWidth) {
            isMonospaced = false;
            break;
          }
        } else {
          firstCharacterWidth = characterWidth;
          hasFirstCharacterWidth = true;
        }
      }
      if (isMonospaced) {
        monospaceFontFamilyNames.put(fontFamilyName.toLowerCase(), font);
        if (firstFont == null) firstFont = font;
      }
    }
    graphics.dispose();
    Font mono = null;
    // The preferred names are looked up in order and the first hit wins. If none is installed, the
    // first monospaced family found is used. If no family passed the width test, null is returned.
    if (!monospaceFontFamilyNames.isEmpty()) {
      mono = monospaceFontFamilyNames.get("consolas");
      if (mono == null) mono = monospaceFontFamilyNames.get("liberation mono");
      if (mono == null) mono = monospaceFontFamilyNames.get("ubuntu mono");
      if (mono == null) mono = monospaceFontFamilyNames.get("pt mono");
      if (mono == null) mono = monospaceFontFamilyNames.get("monospaced");
      if (mono == null) mono = monospaceFontFamilyNames.get("lucida sans typewriter");
      if (mono == null) mono = monospaceFontFamilyNames.get("menlo");
      if (mono == null) mono = monospaceFontFamilyNames.get("courier new");
      if (mono == null) mono = firstFont;
    } // if (!monospaceFontFamilyNames.isEmpty())

    if (mono != null) {
      logger.info("  chosen font is " + mono.getName());
    } else {
      logger.info("  chosen font is null");
    }
    return mono;
  } //  public static Font getGranitosFont()

  public static String lTrim(String str) {
    // Removes only leading whitespace. For example "  ab " gives "ab ".
    return str.replaceFirst("^\\s*", "");
  }

  public static String rTrim(String str) {
    // A null input gives an empty string. Otherwise only trailing whitespace is removed.
    if (str == null) return "";
    return str.replaceFirst("\\s+$", "");
  }

  /**
   * sta is 1-based, and the rest of the string is returned untrimmed. For example ("ABCDE", 3)
   * gives "CDE". A start past the end, such as ("ABC", 4), gives "".
   */
  public static String substring(String str, int sta) {
    if (sta > str.length()) return "";
    return str.substring(sta - 1);
  }

  /**
   * Copies in 1 KB chunks through byte streams. Files.newOutputStream creates the destination or
   * truncates an existing one. Any exception is logged and reported as false.
   */
  public static boolean copyFileUsingFileChannels(File source, String dest) {
    try {
      File bfile = new File(dest);
      try (InputStream inStream = Files.newInputStream(source.toPath());
      OutputStream outStream = Files.newOutputStream(bfile.toPath())) {

      byte[] buffer = new byte[1024];

      int length;
      // copy
      while ((length = inStream.read(buffer)) > 0) {
        outStream.write(buffer, 0, length);
      }
      inStream.close();
      outStream.close();
      }
    } catch (Exception ex) {
      logger.info(ex);
      return false;
    }
    return true;
  }

  public static String substring(String str, int sta, int len) {
    // Same cut as substringSansTrim, then trailing whitespace removed. ("AB  CD", 1, 4) gives
    // "AB".
    return rTrim(substringSansTrim(str, sta, len));
  }

  public static String substringSansTrim(String str, int sta) {
    // The length is computed to reach the last character. For "ABCDE" with sta 2, len = 5 - 2 + 1
    // = 4, giving "BCDE".
    return substringSansTrim(str, sta, str.length() - sta + 1);
  }

  /* Exemple:
   *
   * substring("ABCD/EFG", 3, 2); retourne CD (2 caractères à partir du 3)
   * substring("ABCD    ", 2, 1); retourne B
   * */
  public static String substringSansTrim(String str, int sta, int len) {
    if (sta > str.length()) return "";

    if (str.isEmpty()) return "";
    // The end index is clipped to the string length, so a length that runs past the end is
    // allowed. ("ABC", 2, 5) gives endIndex 6, clipped to 3, and substring(1, 3) returns "BC".
    int endIndex = sta + len - 1;
    int maxIndex = str.length();
    if (endIndex > maxIndex) {
      endIndex = maxIndex;
    }
    return str.substring(sta - 1, endIndex);
  }

  public static String replaceFontName(String source, String newFont) {
    // Replaces every font-family declaration up to its semicolon with the given name followed by a
    // monospace fallback.
    return source.replaceAll("font-family:([^;]*);", "font-family: " + newFont + ",monospace;");
  } // replaceFontName

  public static String replaceFontSize(String source, int size) {
    // The captured value stops at the first 'p', so it matches values written in px such as "
    // 24px;".
    return source.replaceAll("font-size:([^p]*)px;", "font-size: " + size + "px;");
  } // replaceFontSize

  /**
   * The template starts with a placeholder family and size, which are replaced with the name and
   * point size of f. For a 14 pt font the style ends up as "font-size: 14px", so points are used
   * as pixels. The marge value becomes the left margin in px, and lcr supplies the CSS text-align
   * keyword.
   */
  public static StringBuilder getHtmlParagraphe(String texte, int marge, TextAlign lcr, Font f) {
    StringBuilder sb = new StringBuilder();
    String template = "<p style=\"margin-top: 4px; font-family: arial,helvetica,sans-serif; font-size: 24px; margin-left: "
                    + marge + "px; text-align: " + lcr.getCodeHtml() + ";\">";
    template = replaceFontName(template, f.getName());
    template = replaceFontSize(template, f.getSize());

    sb.append(template).append(texte).append("</p>");
    return sb;
  } // getHtmlParagraphe

  public static String getHtmlFull(String texte) {
    return "<!doctype html>\n<html>\n<body>\n" + texte + "</body>";
  }

  public static boolean isS2i(String userHome) {
    // Slashes, backslashes and colons are removed and the result is lowercased before matching.
    // For example "C:\Users\bixy1\doc" becomes "cusersbixy1doc", which matches because exactly
    // three letters or digits follow "bi".
    String cheminNettoye = userHome.replaceAll("/", "").replaceAll("\\\\", "").replaceAll(":", "").toLowerCase();
    return cheminNettoye.matches("cusersbi[a-z0-9]{3,3}.*");
  } // isS2i

  public static boolean isEmailAddress(String email) {
    // The input is uppercased so the pattern only needs capital letters. The last label after the
    // final dot must be 2 to 4 letters.
    Pattern p = Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,4}$");
    Matcher m = p.matcher(email.toUpperCase());
    return m.matches();
  }

  public static boolean isBic(String bic) {
    // Six letters, then two letters or digits, then an optional group of three, so only lengths 8
    // and 11 can match.
    Pattern p = Pattern.compile("^[A-Z]{6}[A-Z0-9]{2}([A-Z0-9]{3})?$");
    Matcher m = p.matcher(bic.toUpperCase());
    return m.matches();
  }

  /**
   * Check if parameter mac is a valid MAC Address
   *
   * @return true if : - Mac valid - Mac is equal to MAC_DEV_ONLY or JSON_03_TEST
   * @note There is no difference between low case and high case
   */
  public static boolean isMacAddress(String mac) {
    if (MAC_DEV_ONLY.equals(mac) || JSON_03_TEST.equals(mac)) {
      return true;
    }
    // Six hexadecimal pairs separated by ':' or '-'. The separators may be mixed, so
    // "AA:BB-CC:DD-EE:FF" is accepted.
    Pattern p = Pattern.compile("^([0-9A-Fa-f]{2}[:-]){5}([0-9A-Fa-f]{2})$");
    Matcher m = p.matcher(mac.toUpperCase());
    return m.matches();
  } // isMacAddress

  static final long DIX_SEC = 10000; // 10 sec
  /**
   * 10 s times 60 gives 600000 ms. Elapses at or above this switch to the minutes format.
   */
  static final long MINUTE = DIX_SEC * 60;  // 10 min

  /**
   * Under 10 s the elapse is formatted as if it were an instant; above, as seconds and
   * milliseconds, then from 10 min as minutes and seconds. With short_, the last millisecond digit
   * is dropped, for example 1234 gives "  1.234" and then "  1.23". The minute format is never
   * shortened.
   */
  public static String getFormatedElapse(long lElapse, boolean short_) {
    DateFormat dftc;
    dftc = new SimpleDateFormat("  s'.'SSS");  // elapse de moins de 10 s (time_court)
    String formatedelapse;
    int nbACouper = 1;
    if (lElapse < DIX_SEC) {
      formatedelapse = dftc.format(new Date(lElapse));
    } else if (lElapse < MINUTE) {
      // "%3d" right-aligns the seconds so the width matches the instant format. 12345 gives "
      // 12.345" and 1234 gives "  1.234", both 7 characters.
      formatedelapse = String.format("%3d.%03d", lElapse / 1000, lElapse % 1000);
    } else {
      // Minutes and remaining seconds. 754000 gives 12 min and 34 s, so "  12.34".
      formatedelapse = String.format("  %d.%02d", lElapse / 60000, (lElapse / 1000) % 60);
      nbACouper = 0;
    }

    if (short_) {
      formatedelapse = formatedelapse.substring(0, formatedelapse.length() - nbACouper);
    }
    return formatedelapse;
  } // getFormatedElapse

  public static double getAbsVariationPc(double mntDecl, double mntConstate) {
    double toutTest;
    // Formule de calcul de la variation
    try {
      // Absolute percent change from the declared amount. Declared 200 and observed 230 give |30 *
      // 100 / 200| = 15.0.
      toutTest = Math.abs((mntConstate - mntDecl) * 100 / mntDecl);
    } catch (Exception ee) {
      logger.info(ee);
      return 999.;
    }
    return toutTest;
  } // getAbsVariationPc

  public static boolean isNumeric(String str) {
    // Trimmed before matching. An optional minus sign, digits, and an optional dot followed by at
    // least one digit. "+1", "1." and ".5" are refused.
    return str.trim().matches("-?\\d+(\\.\\d+)?"); //match a number with optional '-' and decimal.
  }


  /*
   *  Lastday est le dernier jour du mois courant considéré comme appartenant au mois courant.
   *  Exemple : si lastDay = 20, alors toutes les
   *            opérations à partir du 21 nov sont imputées à décembre
   */
  public static String getIdentOfFuture(int lastDay) {
    LocalDate today = LocalDate.now();
    // Days after lastDay move to the next month. With lastDay 20, the 25th of a month gives the
    // following month. The result is the three-letter English month plus the two-digit year,
    // uppercased.
    if (today.getDayOfMonth() > lastDay) {
      today = today.plusMonths(1);
    }
    DateTimeFormatter fmt = DateTimeFormat.forPattern("MMMyy").withLocale(Locale.ENGLISH);
    return today.toString(fmt).toUpperCase();
  }

  public static List<String> fileToListe(String sFilePath) {
    return fileTxtToListe(sFilePath);
  }

  /**
   * Reads only the first sheet of an .xls workbook. Each cell is followed by ';', numeric cells
   * appear as doubles such as "3.0", other cell types add an empty field, and a cell never created
   * before the row's last cell also adds an empty field, so each value keeps its column.
   */
  public static List<String> fileExcelToListe(String fil) throws IOException {
    List<String> ret = new ArrayList<>();
    try (FileInputStream file = new FileInputStream(fil);
    //Get the workbook instance for XLS file
    HSSFWorkbook workbook = new HSSFWorkbook(file)) {
    //Get first sheet from the workbook
    HSSFSheet sheet = workbook.getSheetAt(0);
    //Iterate through each rows from first sheet
    Iterator<Row> rowIterator = sheet.iterator();
    // The iterator only visits rows that exist in the sheet, so a list index need not equal the
    // sheet row number. A row with no cells has getLastCellNum -1 and adds an empty string.
    while (rowIterator.hasNext()) {
      StringBuilder ligne = new StringBuilder();
      Row row = rowIterator.next();
      //For each row, iterate through each columns
      for (int col = 0; col < row.getLastCellNum(); col++) {
        Cell cell = row.getCell(col, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK);
        switch (cell.getCellType()) {
          case BOOLEAN:
            ligne.append(cell.getBooleanCellValue());
            break;
          case NUMERIC:
            ligne.append(cell.getNumericCellValue());
            break;
          case STRING:
            ligne.append(cell.getStringCellValue());
            break;
          default:
        }
        ligne.append(";");
      }
      ret.add(ligne.toString());
    }
    file.close();
    }
    return ret;
  }

  /**
   * Reads the file as UTF-8, one list entry per line. Any exception is logged and the lines read
   * so far are returned, possibly none.
   */
  public static List<String> fileTxtToListe(String sFilePath) {
    List<String> ret = new ArrayList<>();
    String str;
    try {
      File fileDir = new File(sFilePath);
      BufferedReader in = new BufferedReader(
              new InputStreamReader(
                      Files.newInputStream(fileDir.toPath()), StandardCharsets.UTF_8));

      while ((str = in.readLine()) != null) {
        ret.add(str);
      }
      in.close();
    } catch (Exception e) {
      logger.info(e);
    }
    return ret;
  } // fileTxtToListe

  // Méthode qui liste un répertoire
  public static void listeRepertoire(File repertoire) {
    // Logs the path before recursing, so each directory appears before its contents, depth first.
    logger.info(repertoire.getAbsolutePath());
    if (repertoire.isDirectory()) {
      File[] list = repertoire.listFiles();
      if (list != null) {
        for (File list1 : list) {
          listeRepertoire(list1);
        }
      } else {
        logger.info(repertoire + " : Erreur de lecture.");
      }
    }
  }

  /**
   * Returns only regular files, never directories. It returns null for a non-directory or an
   * unreadable one, and a null from a subdirectory is skipped so the other files are still
   * returned.
   */
  public static List<File> listeRecursiveFilesRepertoire(File repertoire) {
    List<File> ret = new ArrayList<>();

    List<File> recur;
    if (!repertoire.isDirectory()) {
      return null;
    }
    File[] list = repertoire.listFiles();
    if (list == null) {
      logger.info(repertoire + " : Erreur de lecture.");
      return null;
    }
    for (File f : list) {
      if (f.isDirectory()) {
        recur = listeRecursiveFilesRepertoire(f);
        if (recur != null) {
          ret.addAll(recur);
        }
      } else {
        ret.add(f);
      }
    }
    return ret;
  }

  public static void ecritLigneFichier(String sFicin, String ligne, boolean extend) throws Exception {
    FileWriter writer = null;
    try {
      // Each call writes exactly one line ended by CRLF. extend true appends, false replaces the
      // file content.
      ligne += "\r\n";
      writer = new FileWriter(sFicin, extend);
      writer.write(ligne, 0, ligne.length());
    } catch (Exception ex) {
      logger.info(ex);
      throw new Exception("Impossible d'écrire dans " + sFicin + " : " + ex);
    } finally {
      if (writer != null) {
        try {
          writer.close();
        } catch (Exception ex) {
          logger.info(ex);
          // A failure to close throws from the finally block, and that exception replaces one
          // already thrown by the write.
          throw new Exception("Impossible de fermer " + sFicin + " : " + ex);
        }
      }
    }
  } // ecritLigneFichier

  public static boolean isOFr(String str) {
    if (str == null) return false;
    // Null gives false. Surrounding spaces and case are ignored, so " O " is true.
    return "o".equalsIgnoreCase(str.trim());
  }

  public static boolean isNFr(String str) {
    return "n".equalsIgnoreCase(str.trim());
  }

  /**
   * Turns a stored one-letter code into a label for the user language. The FR case has no break,
   * so after O and N it falls through to the EN codes: FR with "Y" gives "YES". Unknown pairs give
   * "".
   */
  public static String onToLib(String lngUsr, String onUsr) {
    switch (lngUsr) {
      case "FR":
        switch (onUsr) {
          case "O":
            return "OUI";
          case "N":
            return "NON";
        }
        // les valeurs anglaises sont aussi acceptées
      case "EN":
        switch (onUsr) {
          case "Y":
            return "YES";
          case "N":
            return "NO";
        }
        break;
    }
    return "";
  } // onToLib

  /**
   * Turns user input into the stored code. FR values O, N, OUI and NON are kept as given. English
   * Y/YES and N/NO map to "O" and "N" through the FR fall-through as well. Anything else is
   * returned unchanged.
   */
  public static String onToSto(String lngUsr, String onUsr) {
    switch (lngUsr) {
      case "FR":
        switch (onUsr) {
          case "O":
          case "N":
          case "OUI":
          case "NON":
            return onUsr;
        }
        // les valeurs anglaises sont aussi acceptées
      case "EN":
        switch (onUsr) {
          case "Y":
          case "YES":
            return "O";
          case "N":
          case "NO":
            return "N";
        }
        break;
    }
    return onUsr;
  } // onToSto

  /**
   * FR keeps the stored code. EN shows "O" as "Y" and keeps "N". Other values pass through
   * unchanged.
   */
  public static String onToUsr(String lngUsr, String onSto) {
    switch (lngUsr) {
      case "FR":
        break;
      case "EN":
        switch (onSto) {
          case "O":
            return "Y";
          case "N":
            return "N";
        }
        break;
    }
    return onSto;
  } // onToUsr

  /**
   * Each constant pairs a one-letter code with the CSS text-align keyword that getHtmlParagraphe
   * puts in the style.
   */
  public enum TextAlign {
    CENTER("C", "center"),
    JUSTIFY("J", "justify");

    private final String ident;
    private final String codeHtml;

    TextAlign(String idnt, String cdeHtml) {
      ident = idnt;
      codeHtml = cdeHtml;
    }

    public String getCode() {
      return ident;
    }

    public String getCodeHtml() {
      return codeHtml;
    }
  } // enum TextAlign

  public static boolean isBlank(String str) {
    // Null and whitespace-only strings both count as blank.
    return ((str == null) || str.trim().isEmpty());
  }

  public static boolean isNotBlank(String str) {
    return (!Utils_04.isBlank(str));
  }

  /**
   * A missing file is not an error. An existing file that is not writable throws before any delete
   * is tried.
   */
  public static void eraseFile(File file) throws Exception {
    if (!file.exists()) return;

    if (!file.canWrite()) {
      throw new Exception("Droit insuffisant pour accéder au fichier");
    }
    //noinspection ResultOfMethodCallIgnored
    file.delete();
  } // eraseFile

  public static void eraseFile(String filename) throws Exception {
    File file = new File(filename);
    eraseFile(file);
  }

  public static String lPad(String str, int size) {
    return lPad(str, size, " ");
  }

  public static String rPad(String str, int size) {
    return rPad(str, size, " ");
  }

  /**
   * Prepends padChar (size - length) times. lPad("7", 3, "0") gives "007". A string already longer
   * than size is returned uncut. An empty padChar becomes a space.
   */
  public static String lPad(String str, int size, String padChar) {
    if (str == null) {
      str = "";
    }
    if (padChar.compareTo("") == 0) padChar = " ";
    StringBuilder sb = new StringBuilder();
    int toPrepend = size - str.length();
    while (toPrepend > 0) {
      sb.append(padChar);
      toPrepend--;
    }
    sb.append(str);
    return sb.toString();
  }

  public static String rPad(String str, int size, String padChar) {
    if (str == null) {
      str = "";
    }
    // An empty pad would never make padded grow, and the loop below would not end, so it is
    // replaced by a space. rPad("ab", 4) gives "ab  ".
    if (padChar.compareTo("") == 0) padChar = " ";
    StringBuilder padded = new StringBuilder(str);
    while (padded.length() < size) {
      padded.append(padChar);
    }
    return padded.toString();
  }

  public static boolean isIntegerPositif(String str) {
    if (!isInteger(str)) return false;
    // Only strings accepted by isInteger reach parseInt, so it cannot throw here. Zero and
    // negative values give false.
    return Integer.parseInt(str.trim()) > 0;
  }

  /**
   * No trimming is done. A digit string beyond the int range is refused, so that parseInt after
   * this check does not throw.
   */
  public static boolean isInteger(String str) {
    if (str == null) {
      return false;
    }
    int length = str.length();
    if (length == 0) {
      return false;
    }
    int i = 0;
    if (str.charAt(0) == '-') {
      if (length == 1) {
        return false;
      }
      i = 1;
    }
    // The digit scan refuses signs other than a leading '-', and any spaces, before parseInt is
    // tried. parseInt then refuses values outside the int range.
    for (; i < length; i++) {
      char c = str.charAt(i);
      if (c < '0' || c > '9') {
        return false;
      }
    }
    try {
      Integer.parseInt(str);
    } catch (NumberFormatException e) {
      return false;
    }
    return true;
  } // isInteger

  public static String crypteMail(String lib) {
    int pos = lib.indexOf("@");
    if (pos < 0) return crypte(lib);
    String deb = Utils_04.substring(lib, 1, pos);
    String fin = Utils_04.substring(lib, pos + 1);
    return crypte(deb) + fin;
  } // crypteMail

  public static BigDecimal perfH(BigDecimal lCrsDeb, BigDecimal lCrsFin) { // TODO à déplacer et en privé
    // Relative change in percent, rounded to five decimals before the shift. Start 80 and end 100
    // give 20 / 80 = 0.25000, then 25.000.
    return lCrsFin.subtract(lCrsDeb)
                  .divide(lCrsDeb, 5 , RoundingMode.HALF_EVEN)
                  .movePointRight(2);
  }

  public static String crypte(String lib) {
    // Digits and dots become '1' first. Then everything except digits, '@' and whitespace becomes
    // 'A', so letters never survive.
    return lib.replaceAll("[0-9.]", "1")
              .replaceAll("[^0-9@\\s]", "A");
  } // crypte

  /**
   * Keeps the most recently modified file whose name contains both pieceOfString and extension,
   * and deletes the other matches. When times are equal, the first one listed is kept. An empty
   * string is returned when the folder cannot be listed.
   */
  public static String getLastFileContaining(final File folder, final String pieceOfString, final String extension) {
    String filePath = "";
    File[] files = folder.listFiles(new FilenameFilter() {
      public boolean accept(File dir, String name) {
        return (name.contains(pieceOfString) && name.contains(extension) );
      }
    });
    String max = "";
    long lg = 0;
    if (files != null) {
      for (File f : files) {
        if (f.lastModified() > lg) {
          lg = f.lastModified();
          max = f.getAbsolutePath();
        }
      } // effacer tous sauf le max et son extension
      filePath = max;
      for (final File f : files) {
        String sCode = f.getName();
        if (sCode.contains(pieceOfString) && 0 != f.getAbsolutePath().compareTo(max) ) {
          // effacer ce fichier
          if (!f.delete()) {
            logger.info("Pas pu effacer " + f.getName());
          } else {
            logger.info("suppression de " + f.getAbsolutePath());
          }
        }
      }
    }
    logger.info("traitement de " + filePath);
    return filePath;
  } // getLastFileContaining

  public static void rien(){}

}
