/*
 * Runs once at startup as a SwingWorker that reads the build date from a "version.txt" resource
 * and loads the window icon and a padlock icon off the event thread, keeping them in fields. Then,
 * on the event thread, done() uses those fields to fill the status-bar version label and tooltips.
 * It compares the build date with the latest version date held by Demarrage to mark the label as
 * outdated and to decide whether to start W_0_DemarreDownload. If no download starts, it may
 * instead launch CTRL processing. SwingWorker runs done() only after doInBackground() returns, so
 * the fields set in the background are always set before done() reads them.
 */
package brivelio;

import a04_main.Gfmt;
import a04_main.Utils_04;

import a_main.AmainClass;
import a_main.Controleur;
import a_main.Modele;
import a_main.Traitement;
import a_main.Vue;

import a_main_02.GLabelHtml;

import a_main_03.Enms;
import a_main_03.Listes;

import lantavel.contextes_utils.Contexte;

import entit.complexe.debranch.Demarrage;
import entit.tgen.Tg_004_TypeMaj;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.io.InputStream;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.SwingWorker;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class W_0_Demarre extends SwingWorker<Image, Void>
{
	static final Logger			logger		= LogManager.getLogger(W_0_Demarre.class.getName());

	/**
	 * The build date is stored with "/" turned into ".", so a value of the form dd/MM/yy matches
	 * this dd.MM.yy pattern.
	 */
	final SimpleDateFormat		DD_MM_YY	= new SimpleDateFormat("dd.MM.yy");
	final Demarrage				demarrage;
	/**
	 * When true and no download is started, done() chains straight into CTRL processing, but only
	 * if the message line is blank.
	 */
	private final boolean		enchainer;
	Image						iconIGranitos;
	Image						iconSecureOrNot;
	Date						buildDate;
	String						textTooltipSsl;

	public W_0_Demarre(Demarrage c_Demarrage, boolean pEnchainer)
	{
		super();
		demarrage = c_Demarrage;
		enchainer = pEnchainer;
	}

	/**
	 * Main task. Executed in background thread.
	 */
	@Override
	protected Image doInBackground()
	{

		// Resources are looked up through the thread's context class loader, so they must be on
		// the classpath root.
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		InputStream resource = loader.getResourceAsStream("version.txt");

		// Any failure here, such as a missing resource, a missing "build.date" key or an
		// unparsable date, is only logged; sBuildDate may then stay null, which done() treats as
		// having no build date.
		try (InputStream versionStream = resource)
		{
			Properties property = new Properties();
			property.load(resource);
			// The build date is kept on the shared systemInfos because done() later shows it as
			// the label text.
			Controleur.getInstance().systemInfos.sBuildDate = property.getProperty("build.date").replace("/", ".");
			buildDate = DD_MM_YY.parse(Controleur.getInstance().systemInfos.sBuildDate);
		}
		catch (Exception ex)
		{
			logger.info(ex);
		}

		// icon
		resource = loader.getResourceAsStream("granitos.png");
		try (InputStream iconStream = resource)
		{
			// If the icon cannot be read it is left null and done() keeps the window's current
			// icon.
			iconIGranitos = ImageIO.read(resource);
		}
		catch (Exception e)
		{
			logger.info(e);
			iconIGranitos = null;
		}

		// cadenas
		if (Modele.getInstance().dbManager.getDbEnum().equals(Enms.DbEnum.WEB_SECU))
		{
			textTooltipSsl = "La connexion avec le serveur est sécurisée.";
			resource = loader.getResourceAsStream("document-encrypt-3.png");
		}
		else
		{
			textTooltipSsl = "La connexion avec le serveur n'est pas sécurisée.";
			resource = loader.getResourceAsStream("security-medium-2.png");
		}

		try (InputStream secureStream = resource)
		{
			iconSecureOrNot = ImageIO.read(resource);
		}
		catch (Exception e)
		{
			logger.info(e);
			iconSecureOrNot = null;
		}
		// done() reads the fields directly; this return value only feeds get().
		return iconSecureOrNot;
	}

	@Override
	protected void done()
	{

		// get() is called only so that an exception thrown in the background gets logged; the UI
		// update below runs either way.
		try
		{
			get();
		}
		catch (Exception e)
		{
			logger.info(e);
		}

		Vue vue = Vue.getInstance();
		Controleur controleur = Controleur.getInstance();
		Contexte ctxt = controleur.getCrtCtxt();


		String wwwGranitosCh = "<html><span style=\"font-family:tahoma,geneva,sans-serif; text-align: center; font-size:18px;\"><a href=\""
			+ Enms.DbEnum.WEB.getCode().replace("www.", "") + "\">" + Enms.DbEnum.WEB.getCode().replace("http://", "")
			+ "</a></span></html>";

		// Stays false unless the update type is automatic, the running file name is found in the
		// code-source path, and the update is not minor.
		boolean download = false;
		String versionOuLocal = Controleur.getInstance().systemInfos.versionOuLocal;
		String execName = null;
		String destName = null;
		// For a local database, or when no build date was read, no version check is done and the
		// label keeps the versionOuLocal text.
		if (versionOuLocal.compareTo("localdb") == 0 || Controleur.getInstance().systemInfos.sBuildDate == null)
		{
			logger.info("pas de buildDate");
		}
		else
		{
			// label et tooltip
			GLabelHtml labelDbOuVersionDate = vue.ligneFixeBas.databaseOuVersionBloc;
			String texteToolTip;
			// An older build than the latest released version turns the label bold red and may
			// start an update.
			if (buildDate.before(demarrage.getDateDerVersion()))
			{
				// The location of the running jar or executable is URL-decoded so that escapes
				// such as %20 match the plain file name.
				String path = AmainClass.class.getProtectionDomain().getCodeSource().getLocation().getPath();
				try
				{
					String decodedPath = URLDecoder.decode(path, "UTF-8");
					logger.info("path is " + decodedPath);



					// The machine's update type must be automatic; "granitos.exe" is tried first,
					// then "granitos.jar", and whichever appears in the path becomes execName.
					if (Tg_004_TypeMaj.majAuto(demarrage.getTbmacadress().getTypMaj()))
					{
						execName = "granitos.exe";
						if (decodedPath.contains(execName))
							download = true;
						else
						{
							execName = "granitos.jar";
							if (decodedPath.contains(execName))
								download = true;
						}
					}
					// A minor update cancels the download even when the file was found.
					if (download && demarrage.majMineure())
						download = false;
					else if (download)
					{
						int pos = decodedPath.indexOf(execName);
						// The target is the running file's own path: the decoded path up to where
						// execName starts, with execName appended, so the download replaces the
						// program being run.
						destName = Utils_04.substring(decodedPath, 1, pos) + execName;
					}
					else
						logger.info(execName + " non trouvé ! (ou pas de majAuto)");
				}
				catch (Exception e)
				{
					logger.info(e);
				}

				Font newLabelFont = new Font(labelDbOuVersionDate.getFont().getName(), Font.BOLD,
					labelDbOuVersionDate.getFont().getSize());
				labelDbOuVersionDate.setFont(newLabelFont);
				labelDbOuVersionDate.setForeground(Color.red);

				// Without a download the tooltip shows the usual history, and message IT010 is
				// raised only for a non-minor update.
				if (!download)
				{
					texteToolTip = demarrage.get_sHisto();
					if (!demarrage.majMineure())
					{
						ctxt.messageC("IT010");
					}
				}
				else
				{
					// With an exit-type update the message line warns (IT011) that the program
					// will close once the download ends.
					if (Tg_004_TypeMaj.majExit(demarrage.getTbmacadress().getTypMaj()))
						vue.msgLine.setText(Listes.getMsg("IT011"));
					texteToolTip = demarrage.get_sHistoNew();
					// The HR_DEB_TEL placeholder in the new-version history is replaced by the
					// current time formatted with FMT_HR.
					texteToolTip = texteToolTip.replaceAll("HR_DEB_TEL", Gfmt.editDate(new Date(), Gfmt.FMT_HR));
				}
			}
			else
				texteToolTip = demarrage.get_sHisto();
			Vue.getInstance().texteToolTipDbOuVersionDate = texteToolTip;
			Vue.getInstance().tooltipDbOuVersionResize();
			// Once a build date was read, the label shows the build date instead of
			// versionOuLocal.
			versionOuLocal = Controleur.getInstance().systemInfos.sBuildDate;
		}

		// label
		Vue.getInstance().ligneFixeBas.databaseOuVersionBloc.setText(versionOuLocal);

		// icon
		if (iconIGranitos != null)
			Vue.getInstance().setIconImage(iconIGranitos);

		if (iconSecureOrNot != null)
		{
			vue.sTooltipSecureOrNot = "<html><span style=\"font-family:tahoma,geneva,sans-serif; text-align: center; font-size:18px;\">"
				+ textTooltipSsl + "</span></html>";
			vue.getSsl().setIcon(new ImageIcon(iconSecureOrNot));
			vue.getSsl().setToolTipText(Vue.getInstance().sTooltipSecureOrNot);
			vue.tooltipSslResize();
		}

		// émergence des messages
		if (ctxt.gmessages.existeMessage())
			ctxt.A100_transmitPanel();

		vue.validate();
		vue.repaint();


		// A download takes priority; CTRL processing is chained only when no download starts and
		// nothing is shown on the message line.
		if (download)
			new W_0_DemarreDownload(execName, destName, demarrage.get_sHistoTermine(), demarrage.get_sHistoMajKO(),
				demarrage.getTbmacadress().getTypMaj()).execute();
		else if (enchainer && Utils_04.isBlank(vue.msgLine.i_man_getCurrentText()))
			controleur.P100_traitement(Traitement.TypTrt.CTRL);
	}
}
