/*
 * Fetches the named file from the "/downloads/" path of the WEB base URL into a temp file, then
 * copies it over destName and marks it executable and writable. The boolean ok carries the copy
 * result from the background thread to done(). On failure done() shows the failure history. On
 * success it either asks for a restart and exits, for an exit-type update, or shows the finished
 * history and resets the label colour.
 */
package brivelio;

import a04_main.Utils_04;

import a_main.Controleur;
import a_main.Vue;

import a_main_03.Enms;

import entit.tgen.Tg_004_TypeMaj;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;

import javax.swing.SwingWorker;

import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class W_0_DemarreDownload extends SwingWorker<Void, Void>
{
	static final Logger				logger		= LogManager.getLogger(W_0_DemarreDownload.class.getName());

	final String					destName;
	final String					histoTer;
	final String					histoMajKO;
	final String					typeMaj;
	final String					jarName; // name of the file to download
	/**
	 * Set only from the copy result, so any early return or exception leaves it false and done()
	 * reports failure.
	 */
	boolean							ok			= false;

	public W_0_DemarreDownload(String pJarName, String pDestName, String pHistoTer, String pHistoMajKO, String typMaj)
	{
		super();
		jarName = pJarName;
		destName = pDestName;
		histoTer = pHistoTer;
		histoMajKO = pHistoMajKO;
		typeMaj = typMaj;
	}

	@Override
	protected Void doInBackground()
	{
		try
		{
			// The temp-file prefix is jarName cut at its length minus four, which drops the
			// four-character ".exe" or ".jar" suffix; a null suffix makes File use ".tmp".
			File downloadTargetFile = File.createTempFile(
				Utils_04.substring(jarName, 1, jarName.length() - 4), null);
			downloadTargetFile.deleteOnExit();
			try (CloseableHttpClient client = HttpClients.createDefault();
				CloseableHttpResponse response = client
					.execute(new HttpGet(Enms.DbEnum.WEB.getCode() + "/downloads/" + jarName)))
			{
				// A non-200 status or an empty response returns early with ok still false;
				// deleteOnExit then removes the temp file.
				if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
					return null;
				HttpEntity entity = response.getEntity();

				if (entity == null)
					return null;
				try (FileOutputStream outstream = new FileOutputStream(downloadTargetFile))
				{
					logger.info("début du téléchargement ...");
					entity.writeTo(outstream);
					logger.info("fin   du téléchargement");
				}
			}

			// The temp path is also registered with the controller's list of temp files to delete.
			Controleur.getInstance().getTempFilesToBeDeleted().add(downloadTargetFile.getAbsolutePath());
			ok = Utils_04.copyFileUsingFileChannels(downloadTargetFile, destName);
			Utils_04.eraseFile(downloadTargetFile.getAbsolutePath());

			File fDestName = new File(destName);
			logger.info("destName is " + destName);
			// The permission results are only logged; a failure here does not change ok.
			if (fDestName.setExecutable(true))
				logger.info("setExecutable ok !");
			if (fDestName.setWritable(true))
				logger.info("setWritable ok !");

		}
		catch (Exception e)
		{
			logger.info(e);
		}
		return null;
	}

	@Override
	protected void done()
	{
		try
		{
			get();
		}
		catch (Exception e)
		{
			logger.info(e);
		}

		Vue vue = Vue.getInstance();

		// On failure the label stays red and its tooltip switches to the failed-update history.
		if (!ok)
		{
			vue.texteToolTipDbOuVersionDate = histoMajKO;
			vue.tooltipDbOuVersionResize();
			return;
		}
		else if (Tg_004_TypeMaj.majExit(typeMaj))
		{
			vue.boiteDialogue("<html>" + "Téléchargement terminé.<br>Vous devez redémarrer Granitos"
				+ "</html>", 1);
			System.exit(0);
		}

		vue.texteToolTipDbOuVersionDate = histoTer;
		vue.tooltipDbOuVersionResize();
		vue.ligneFixeBas.databaseOuVersionBloc.setForeground(Color.black);
	}
}
