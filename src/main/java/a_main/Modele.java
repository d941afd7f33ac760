/*
 * Holds one shared Modele per process that remembers the chosen database kind, then builds the
 * database manager from machine identity. a000_demarreDbManager asks getSystemInfos for the MAC
 * address, IP and host name, with getInetAddress as a fallback when the local host does not
 * resolve, and passes them with a site number to DbManager. a000_loadProperties reads a properties
 * file under the user's home, writes proxy settings and a row count into static DbManager fields,
 * and sets Swing tooltip and panel defaults. Static helpers build JFreeChart time-series charts
 * with one shared tooltip format, and two instance methods draw a chart onto a PDF page with
 * iText. getInstance() without arguments reads the database kind back through dbManager, so it
 * needs getInstance(db) and then a000_demarreDbManager to have run first.
 */
package a_main;

import a04_main.Utils_04;

import a_main_03.DbManager;
import a_main_03.Enms;

import com.itextpdf.awt.FontMapper;
import com.itextpdf.text.Document;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfTemplate;
import com.itextpdf.text.pdf.PdfWriter;

import entit.Tbtransaction;
import entit.complexe.debranch.param.ParamA_No;

import f_utils.SystemInfo;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.block.BlockBorder;
import org.jfree.chart.block.BlockContainer;
import org.jfree.chart.block.BorderArrangement;
import org.jfree.chart.block.ColumnArrangement;
import org.jfree.chart.block.EmptyBlock;
import org.jfree.chart.block.FlowArrangement;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.labels.XYToolTipGenerator;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.title.CompositeTitle;
import org.jfree.chart.title.LegendTitle;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.HorizontalAlignment;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.VerticalAlignment;

/**
 * Classe de gestion globale de l'application Granitos. 's'instancie et reste voyant en se moulant selon la DbM
 *
 */
public class Modele {
	/**
	 * Passed as the third SystemInfo argument for the two local database kinds in getSystemInfos;
	 * the network branch passes an empty string there instead.
	 */
	public static final String LOCALDB = "localdb";
	static final Logger logger = LogManager.getLogger(Modele.class.getName());
	/**
	 * Volatile so that the unlocked null check in getInstance(db) sees a fully built Modele
	 * published by another thread; the double-checked lock depends on it.
	 */
	static volatile Modele instance = null;
	/**
	 * Stays null until a000_demarreDbManager runs; getInstance() and the mismatch check in
	 * getInstance(db) both read the database kind through it.
	 */
	public DbManager dbManager;
	/**
	 * Database kind given to the constructor; a000_demarreDbManager passes it on to getSystemInfos
	 * and to DbManager.
	 */
	Enms.DbEnum dbEnum;
	/**
	 * Launch time in milliseconds, set only when the singleton is first built.
	 */
	static long start;
	
	static {
		// Static blocks run in text order, so this transaction exists before F2 is created and
		// bound to it in the block below.
		Tbtransaction.F2Trn = new  Tbtransaction("MSGS", "MESSAGES", "MESSAGES", "T", "I", "0", "0", "MSGS", "N", "helpid", "MSGS", "T", "O");
	}
	public final static ParamA_No F2 = new ParamA_No();
	static { 
		F2.setTransaction(Tbtransaction.F2Trn);
		F2.setCdAutorise("O"); 
		}

	private Modele(Enms.DbEnum db) {
		super();
		this.dbEnum = db;
	}

	/* singleton management start*/
	public static long getStart() {
		return start;
	}

	public static void setStart(long pstart) {
		start = pstart;
	}

	/**
	 * Point d'entrée global des appels de la classe.<br>
	 * 
	 * @return
	 */
	public static Modele getInstance() {
		// Forwards the kind already stored in dbManager, so the mismatch check in getInstance(db)
		// always passes on this path.
		if(instance != null) {
			return getInstance(instance.dbManager.getDbEnum());
		}else {
			throw new UnsupportedOperationException("La remière instanciation n'a pas été faite en spécifiant la db !");
		}
	}

	/**
	 * Point d'entrée à l'appel de la classe.<br>
	 * 
	 * @return
	 */
	public static Modele getInstance(Enms.DbEnum db) {
		// Double-checked locking: the outer test skips the lock on later calls, and the inner test
		// stops two threads that both saw null from each creating an instance.
		if (instance==null) {
			// Pour être sûr qu'une seule
			// instance de Modele est créée :
			// la synchronisation suivante est mise en place
			synchronized (Modele.class) {
				if (instance == null) {
					logger.info("    ============================================");
					logger.info("");
					logger.info("      STARTING APPLICATION with Java " + System.getProperty("java.version"));
					logger.info("");
					logger.info("    ============================================");
					logger.info("");
					setStart(System.currentTimeMillis());
					instance = new Modele(db);
				}
			}
		} else {
			// A later call naming a different database kind shows a dialog and ends the process,
			// so one process never holds the singleton for two kinds.
			if (!instance.dbManager.getDbEnum().equals(db)) {
				Vue.getInstance().boiteDialogue("<html><br>2 instances différentes, erreur coding</html>",
						JOptionPane.OK_OPTION);
				System.exit(0);
			}
		}
		return instance;
	}

	/**
	 * affiche un fichier
	 * 
	 * @param file
	 * @throws Exception
	 */
	public static void afficheFile(File file) throws Exception {
		// The file must exist and java.awt.Desktop must be supported; open then hands the file to
		// the system's default application for its type.
		if (file.exists()) {
			if (Desktop.isDesktopSupported()) {
				Desktop.getDesktop().open(file);
			} else {
				throw new Exception("Awt Desktop is not supported!");
			}
		} else {
			throw new Exception("File do not exists!");
		}
	}

	public static JFreeChart chartAsimple(XYDataset dataset, String title, String axeGauche) {
		// The three flags turn off the built-in legend, turn on tooltips and turn off URLs; a
		// custom legend is added at the bottom instead.
		JFreeChart chart = ChartFactory.createTimeSeriesChart(title, "", axeGauche, dataset, false, true, false);
		XYPlot plot = (XYPlot) chart.getPlot();
		plot.setDomainCrosshairVisible(true);
		plot.setRangeCrosshairVisible(true);
		XYItemRenderer itemRenderer = plot.getRenderer();
		// Point markers are hidden only when the default renderer is the line-and-shape kind; any
		// other renderer keeps its defaults.
		if (itemRenderer instanceof XYLineAndShapeRenderer) {
			XYLineAndShapeRenderer renderer = (XYLineAndShapeRenderer) itemRenderer;
			renderer.setBaseShapesVisible(false);
		}
		// A time-series chart's domain axis is a DateAxis, so the cast holds; dates show as
		// day-month-two-digit-year.
		DateAxis axis = (DateAxis) plot.getDomainAxis();
		axis.setDateFormatOverride(new SimpleDateFormat("dd-MM-yy"));
		// Only series 0 gets the thicker 3.0 stroke; later series keep the default width.
		chart.getXYPlot().getRenderer().setSeriesStroke(0, new BasicStroke(3.0f));
		chart.getXYPlot().getRenderer().setBaseToolTipGenerator(getSt());
		// Items flow across, centered, with 60 units between items and 2 between rows; the column
		// arrangement is used only for left or right positions, so at the bottom the flow applies.
		FlowArrangement hlayout = new FlowArrangement(HorizontalAlignment.CENTER , VerticalAlignment.CENTER, 60.0, 2.0);
		LegendTitle legend = new LegendTitle(itemRenderer, hlayout , new ColumnArrangement());
		legend.setPosition(org.jfree.ui.RectangleEdge.BOTTOM);
		legend.setFrame(BlockBorder.NONE);
		chart.addLegend(legend);

		return chart;
	}

	/**
	 * Combine 2 charts aux échelles gauche et droite, idéal par ex pour comparer des
	 * positions en chf et des cours et des %
	 * 
	 * @param subtitle
	 * @param indice      pour l'axe gauche
	 * @param pGain       pour l'axe droite
	 * @param datasetLeft
	 * @param datasetRight
	 * @return
	 */
	public static JFreeChart chartBmulti(String subtitle, String indice, String pGain, XYDataset datasetLeft, boolean shapes,
			XYDataset datasetRight) {
		// The left dataset takes index 0 with the default renderer and the range axis titled by
		// indice; the right dataset is added as index 1.
		JFreeChart chart = ChartFactory.createTimeSeriesChart("", "", indice, datasetLeft, false, true, false);
		XYPlot plot = (XYPlot) chart.getPlot();
		// ajout axe de droite
		NumberAxis axis2 = new NumberAxis(pGain);
		// The right axis fits its data instead of stretching to zero, e.g. values between 95 and
		// 110 fill the axis rather than a 0 to 110 scale.
		axis2.setAutoRangeIncludesZero(false);
		plot.setRangeAxis(1, axis2);
		plot.setDataset(1, datasetRight);
		// Without this mapping dataset 1 would be plotted against the left axis scale.
		plot.mapDatasetToRangeAxis(1, 1);
		XYItemRenderer renderer = plot.getRenderer();
		// One generator is shared by both renderers, so both sides show the same tooltip format.
		final XYToolTipGenerator st = getSt();
		renderer.setBaseToolTipGenerator(st);
		if (renderer instanceof XYLineAndShapeRenderer) {
			XYLineAndShapeRenderer rr = (XYLineAndShapeRenderer) renderer;
			rr.setBaseShapesVisible(shapes);
			rr.setBaseShapesFilled(shapes);
		}
		// A separate renderer for dataset 1 draws its first series in black and follows the same
		// shapes flag as the left side.
		XYLineAndShapeRenderer renderer2 = new XYLineAndShapeRenderer();
		renderer2.setSeriesPaint(0, Color.black);
		renderer2.setBaseShapesVisible(shapes);
		renderer2.setBaseShapesFilled(shapes);
		renderer2.setBaseToolTipGenerator(st);
		plot.setRenderer(1, renderer2);
		plot.setBackgroundPaint(Color.WHITE);

		final DateAxis axis = (DateAxis)plot.getDomainAxis() ;
		axis.setDateFormatOverride(new SimpleDateFormat("dd-MM-yy") ) ;

		// One legend per renderer sits at the left and right of a border arrangement, with a
		// 2000-unit-wide empty block filling the center slot between them.
		LegendTitle legend1 = new LegendTitle(renderer);
		LegendTitle legend2 = new LegendTitle(renderer2);
		BlockContainer container = new BlockContainer(new BorderArrangement());
		container.add(legend1, org.jfree.ui.RectangleEdge.LEFT);
		container.add(legend2, org.jfree.ui.RectangleEdge.RIGHT);
		EmptyBlock emptyBlock = new EmptyBlock(2000.0, 0.0);
		container.add(emptyBlock);
		CompositeTitle legends = new CompositeTitle(container);
		legends.setPosition(org.jfree.ui.RectangleEdge.BOTTOM);
		chart.addSubtitle(legends);
		ChartUtilities.applyCurrentTheme(chart);
		// A text subtitle is added only when subtitle is not blank.
		if (Utils_04.isNotBlank(subtitle)) {
			chart.addSubtitle(new TextTitle(subtitle));
		}
		// Thickens only series 0 of the left renderer; the right renderer keeps its default
		// stroke.
		chart.getXYPlot().getRenderer().setSeriesStroke(0, new BasicStroke(3.0f));

		return chart;
	}

	/**
	 * Builds the hover tooltip used by both chart helpers.
	 */
	private static XYToolTipGenerator getSt() {
		final DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance();
		symbols.setGroupingSeparator('\'');
		// Apostrophe grouping with at most two decimals, e.g. 1234567.891 shows as 1'234'567.89.
		final DecimalFormat formatter = new DecimalFormat("###,###.##", symbols);
		// In StandardXYToolTipGenerator {0} is the series name, {1} the x date and {2} the y
		// value, so the value is shown large, followed by series name and date in smaller type.
		String formatToolTip = "<html><span style=\"font-family:tahoma;  font-size:18px;\">{2}</span><span style=\"font-family:tahoma;  font-size:12px;\">    {0}</span><span style=\"font-family:tahoma;  font-size:12px;\">    {1}</span></html>";
		// The font family written in the HTML is replaced by the application font's name before
		// the generator is built.
		formatToolTip = Utils_04.replaceFontName(formatToolTip, Utils_04.granitosFont.getName());
		final XYToolTipGenerator st = new StandardXYToolTipGenerator(formatToolTip, new SimpleDateFormat("dd.MM.yy"), formatter);
		return st;
	}

	/**
	 * Assigns dbManager, so it must run after the singleton exists and before any getInstance()
	 * call without arguments. A null result from getSystemInfos, which has already shown a dialog,
	 * ends the process.
	 */
	public void a000_demarreDbManager() {
		Controleur.getInstance().systemInfos = this.getSystemInfos(this.dbEnum);
		if (Controleur.getInstance().systemInfos == null ) {
			System.exit(0);
		}
		Controleur controleur = Controleur.getInstance();
		// A fixed placeholder site number is used when the system info carries no site.
		String sit = "ZZZ";
		if (controleur.systemInfos.site != null) {
			sit = controleur.systemInfos.site.getNumero();
		}
		this.dbManager = new DbManager(this.dbEnum, controleur.systemInfos.macAddress, sit);
	}

	/**
	 * Genère un fichier PDF d'un jfreechart, appelle le writTOPDF.
	 * 
	 * @param file
	 * @param chart
	 * @param width
	 * @param height
	 * @param mapper
	 * @throws IOException
	 */
	public void saveChartAsPDF(File file, JFreeChart chart, int width, int height, FontMapper mapper) throws IOException {
		// The stream is closed whether or not writeChartAsPDF returns normally.
		OutputStream out = new BufferedOutputStream(Files.newOutputStream(file.toPath()));
		try {
			writeChartAsPDF(out, chart, width, height, mapper);
		} finally {
			out.close();
		}
	}

	/**
	 * Dessine un jfreechart dans un document PDF écrit sur le flux donné.
	 * 
	 * @param out
	 * @param chart
	 * @param width
	 * @param height
	 * @param mapper
	 */
	public void writeChartAsPDF(OutputStream out, JFreeChart chart, int width, int height, FontMapper mapper) {
		// The page is exactly width by height and the template is placed at the origin at full
		// size, so the 50-unit margins do not move the chart.
		Rectangle pagesize = new Rectangle(width, height);
		Document document = new Document(pagesize, 50, 50, 50, 50);
		try {
			// The writer must be bound to the document before open; the chart is then drawn into a
			// template through a Graphics2D whose fonts are mapped by mapper.
			PdfWriter writer = PdfWriter.getInstance(document, out);
			document.addAuthor("JFreeChart");
			document.addSubject("Demonstration");
			document.open();
			PdfContentByte cb = writer.getDirectContent();
			@SuppressWarnings("static-access")
			PdfTemplate tp = cb.createTemplate(width, height);
			@SuppressWarnings("static-access")
			Graphics2D g2 = tp.createGraphics(width, height, mapper);
			Rectangle2D r2D = new Rectangle2D.Double(0, 0, width, height);
			chart.draw(g2, r2D);
			// The graphics are disposed before the template is added to the page, ending drawing
			// into it.
			g2.dispose();
			cb.addTemplate(tp, 0, 0);
		} catch (Exception ex) {
			logger.info(ex);
			System.err.println(ex.getMessage());
			throw new RuntimeException(ex);
		} finally {
			document.close();
		}
	}

	/**
	 * trouve les infos essentielles d'identification et de session
	 * 
	 * @param db
	 * @return
	 */
	SystemInfo getSystemInfos(Enms.DbEnum db) {
		final SystemInfo systemInfo;
		// For the two local database kinds no network lookup is done and fixed placeholder
		// identity values are used.
		if (Enms.DbEnum.OLDNETB.equals(db) || Enms.DbEnum.LOCAL_IDEA.equals(db)) {
			systemInfo = new SystemInfo("XX-XX-XX-XX-XX-XX", "0.0.0.0", LOCALDB, "bidonHn");
		} else {
			try {
				InetAddress ip;
				try {
					// If the local host name does not resolve, getInetAddress supplies the first
					// usable address, which can be null.
					ip = InetAddress.getLocalHost();
				} catch (UnknownHostException e) {
					ip = getInetAddress();
				}
				// Scans every interface and keeps the last site-local address that is neither
				// loopback nor link-local, replacing the address above; if none is found, the
				// earlier address is kept.
				Enumeration en = NetworkInterface.getNetworkInterfaces();
				while (en.hasMoreElements()) {
					NetworkInterface ni = (NetworkInterface) en.nextElement();
					Enumeration ee = ni.getInetAddresses();
					while (ee.hasMoreElements()) {
						InetAddress ia = (InetAddress) ee.nextElement();
						if (!ia.isLoopbackAddress() && !ia.isLinkLocalAddress() && ia.isSiteLocalAddress()) {
							ip = ia;
						}
					}
				}
				// An address bound to no interface gives null here; a null ip throws instead,
				// which the catch below turns into a dialog.
				NetworkInterface ni = NetworkInterface.getByInetAddress(ip);
				if (ni == null) {
					Vue.getInstance().boiteDialogue("<html><br>Impossible de trouver l'hôte local.</html>",
							JOptionPane.OK_OPTION);
					return null;
				}
				// Each failure path shows a dialog and returns null, which a000_demarreDbManager
				// treats as fatal.
				byte[] mac = ni.getHardwareAddress();
				if (mac == null || mac.length <= 0) {
					Vue.getInstance().boiteDialogue("<html><br>Vérifiez l'accès réseau, impossible de se connecter.</html>",
							JOptionPane.OK_OPTION);
					return null;
				}
				StringBuilder sbMac = new StringBuilder();
				for (int i = 0; i < mac.length; i++) {
					// Each byte prints as two uppercase hex digits with hyphens between, e.g.
					// bytes 0x0A and 0xFF give 0A-FF; %X on a Byte adds 256 to negative values, so
					// no sign extension appears.
					sbMac.append(String.format("%02X%s", mac[i], (i < mac.length - 1) ? "-" : ""));
				}
				systemInfo = new SystemInfo(sbMac.toString(), ip.getHostAddress(), "", ip.getHostName());
			} catch (Exception ex) {
				logger.info(ex);
				Vue.getInstance().boiteDialogue("<html><br>Pb récup.adresse MAC : " + ex.getMessage() + "</html>",
						JOptionPane.OK_OPTION);
				return null;
			}
		}
		return systemInfo;
	}

	/**
	 * Returns the first address on an up, non-loopback interface that is not wildcard, loopback or
	 * multicast, in the platform's interface order; unlike the scan above it may return an IPv6 or
	 * link-local address. Returns null when nothing qualifies.
	 */
	InetAddress getInetAddress() throws SocketException {
		InetAddress address;
		Enumeration<NetworkInterface> iterNetwork = NetworkInterface.getNetworkInterfaces();
		while (iterNetwork.hasMoreElements()) {
			NetworkInterface network = iterNetwork.nextElement();
			if (!network.isUp() || network.isLoopback()) {
				continue;
			}
			Enumeration<InetAddress> iterAddress = network.getInetAddresses();
			while (iterAddress.hasMoreElements()) {
				address = iterAddress.nextElement();
				if (address.isAnyLocalAddress() || address.isLoopbackAddress() || address.isMulticastAddress()) {
					continue;
				}
				return address;
			}
		}
		return null;
	}

	public boolean avecCurseurAttente_1_2(String input) {
		// True for input 1 or 2; a null input throws NullPointerException.
		return input.equalsIgnoreCase("1") || input.equalsIgnoreCase("2") ? true : false;
	}

	public boolean avecGlassPane_2(String input) {
		// True only for 2, so input 2 makes both avecCurseurAttente_1_2 and avecGlassPane_2 true,
		// and 1 only the first.
		return input.equalsIgnoreCase("2") ? true : false;
	}

	public String getGranitosHome() {
		// The properties file is read from this folder, and Utils_04.isS2i is given this path when
		// choosing a default proxy.
		return System.getProperty("user.home") + File.separator + "granitos";
	}

	void a000_loadProperties() {
		ToolTipManager.sharedInstance().setInitialDelay(0);
		ToolTipManager.sharedInstance().setDismissDelay(15000);// 15secondes , clignote si l'on passe entre 2 lignes!
		// A 1-unit black line with 15 units of left and right padding inside becomes the default
		// tooltip border.
		Border bord = new CompoundBorder(
                BorderFactory.createLineBorder(Color.black, 1), 
                new EmptyBorder(0, 15, 0, 15));
		UIManager.put("ToolTip.border",  bord);
		UIManager.put("ToolTip.background",  new Color(242, 243, 245));

		Properties prop = new Properties();
		InputStream input = null;
		String color = null;
		String panelbackground = "Panel.background";
		String sFilePath = this.getGranitosHome() + File.separator + "granitos.properties";
		File fileDir = new File(sFilePath);
		String sPrPort = null, sNbLignes21 = null;

		// A missing or unreadable file is only logged; the local values then stay null and the
		// defaults below apply.
		try {
			input = Files.newInputStream(fileDir.toPath());
			prop.load(input);
			DbManager.sProxy = prop.getProperty("proxy");
			sPrPort = prop.getProperty("proxy.port");
			sNbLignes21 = prop.getProperty("nblignes");
			DbManager.sProxyScheme = prop.getProperty("proxy.scheme");
			DbManager.usr = prop.getProperty("proxy.user");
			DbManager.pass = prop.getProperty("proxy.password");
			color = prop.getProperty(panelbackground);

		} catch (Exception ex) {
			logger.info(ex);
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (Exception e) {
					logger.info(e);
				}
			}
		}
		// A default proxy host is set only when none was read and Utils_04.isS2i accepts the home
		// folder.
		if (DbManager.sProxy == null && Utils_04.isS2i(this.getGranitosHome())) {
			DbManager.sProxy = "proxy.corp.example";
		}
		logger.info(" proxy    " + DbManager.sProxy);
		// Port defaults to 8080; parsing sits outside the try, so a non-numeric proxy.port throws
		// NumberFormatException out of this method.
		if (sPrPort == null) {
			DbManager.proxyPort = 8080;
		} else {
			DbManager.proxyPort = Integer.parseInt(sPrPort);
		}
		// Row count defaults to 21 when nblignes is absent, with the same parsing rule as the
		// port.
		if (sNbLignes21 == null) {
			DbManager.nbLignes21 = 21;
		} else {
			DbManager.nbLignes21 = Integer.parseInt(sNbLignes21);
		}
		logger.info(" nblignes " + DbManager.nbLignes21);
		// Scheme defaults to http; missing user and password are only logged and stay null.
		if (DbManager.sProxyScheme == null) {
			DbManager.sProxyScheme = "http";
		}
		if (DbManager.usr == null) {
			logger.info(" usr      unspecified ...");
		}
		if (DbManager.pass == null) {
			logger.info(" password unspecified ...");
		}
		// Absent means white, swing leaves the look-and-feel default, blanc means white, and any
		// other value is logged and likewise leaves the default.
		if (color == null) {
			logger.info(" Panel.background non spécifiée");
			UIManager.put(panelbackground, Color.WHITE);
		} else if (!color.equalsIgnoreCase("swing")) {
			if (color.equalsIgnoreCase("blanc")) {
				UIManager.put(panelbackground, Color.WHITE);
			} else {
				logger.info("couleur spécifiée non prise en charge :" + color);
				logger.info("couleurs prises en charge - blanc");
				logger.info("                          - swing");
			}
		}
	}
}
