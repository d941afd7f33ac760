package telmevel;

import a04_main.Lparagraphe;
import a04_main.Paragraphe;
import a04_main.Utils_04;

import a_main.Controleur;
import a_main.Vue;

import torletix.ContextMenuMouseListener;

import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.KeyStroke;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The Class PaginablePane.
 */
public class PaginablePane extends JEditorPane {
	
	/** The Constant RATIO. */
	public static final double RATIO = .75;

	/* initializes logging subsystem. */
	private static final Logger logger = LogManager.getLogger(PaginablePane.class.getName());

	/**
	 * The pfk enum.
	 */
	public enum Pfk {

		/** The f5. */
		F5,
		
		/** The f6. */
		F6,
		
		/** The f7. */
		F7,
		
		/** The f8. */
		F8
	}

	/**
	 * Cache key made of dim and memoPar. While width, height and paragraphs are unchanged, page
	 * keys reuse mPages instead of measuring again.
	 */
	final Dimension dim = new Dimension();

	/**
	 * One-based page number.
	 */
	int currentPage = 1;

	Lparagraphe paragraphes;
	Lparagraphe memoPar = new Lparagraphe(new ArrayList<>());

	List<String> mPages = new ArrayList<>();

	/**
	 * Instantiates a new paginable pane.
	 *
	 * @param lParagra the paragraphes
	 */
	public PaginablePane(ArrayList<Paragraphe> lParagra) {
		super("text/html", null);

		paragraphes = new Lparagraphe(lParagra);

		InputMap inputMapWhenFocused = getInputMap(JComponent.WHEN_FOCUSED);

		// Binds these keys to "none" so the pane does not scroll on them. Paging goes through
		// goTop, goBot, goF07 and goF08.
		inputMapWhenFocused.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0, false), "none");
		inputMapWhenFocused.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0, false), "none");
		inputMapWhenFocused.put(KeyStroke.getKeyStroke(KeyEvent.VK_HOME, 0, false), "none");

		setEditable(false);
		setOpaque(false);
		setFocusable(true);
		setBorder(BorderFactory.createEmptyBorder());

		addHyperlinkListener(new HyperlinkListener() {

			@Override
			public void hyperlinkUpdate(HyperlinkEvent e) {
				if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
					if (Desktop.isDesktopSupported()) {
						try {
							// Activated links open in the system browser. Failures are only
							// logged, and nothing happens where Desktop is unsupported.
							Desktop.getDesktop().browse(e.getURL().toURI());
						} catch (IOException | URISyntaxException e1) {
							logger.info(e1);
						}
					}
				}
			}
		});
	}

	/**
	 * Sets the paragraphes.
	 *
	 * @param paragraphes the new paragraphes
	 */
	public void setParagraphes(Lparagraphe paragraphes) {
		this.paragraphes = paragraphes;
	}

	/**
	 * Go F07.
	 */
	public void goF07() {
		parsePages(Pfk.F7, this.getWidth(), this.getHeight());
	}

	/**
	 * Go F08.
	 */
	public void goF08() {
		parsePages(Pfk.F8, this.getWidth(), this.getHeight());
	}

	/**
	 * Go top.
	 */
	public void goTop() {
		parsePages(Pfk.F5, this.getWidth(), this.getHeight());
	}

	/**
	 * Go bot.
	 */
	public void goBot() {
		parsePages(Pfk.F6, this.getWidth(), this.getHeight());
	}

	/**
	 * Redim texte.
	 *
	 * @param largeurConteneur the largeur conteneur
	 */
	public void redimTexte(int largeurConteneur) {
		// During context activation, paging runs at once on the calling thread. Otherwise it goes
		// to a delayed worker, so a burst of resizes is paged only once.
		if (Vue.isActivingContexte()) {
			parsePages(Pfk.F5, largeurConteneur, this.getHeight());
		}
		else {
			Controleur.getInstance().workingStart(System.currentTimeMillis());
			new PaginablePaneRedimensioner(this, largeurConteneur, this.getHeight()).execute();
		}
	}

	/**
	 * Parses the pages.
	 *
	 * @param pfk                 the pfk
	 * @param largeurConteneur the largeur conteneur
	 * @param hauteurConteneur the hauteur conteneur
	 */
	synchronized public void parsePages(Pfk pfk, int largeurConteneur, int hauteurConteneur) {
		// Synchronized because it is called directly and also from a SwingWorker background
		// thread.
		int lMotsAvt = 0;
		int nbPages = 0;
		int goodPage = 0;
		String goodText = "";
		boolean refresh = true;
		
		if (dim.width == largeurConteneur && dim.height == hauteurConteneur && memoPar.equals(paragraphes)) {
			// il n'y a pas eu changement de contenu
			nbPages = mPages.size();
			// No stored pages count as one page, so F6 on page 1 does nothing.
			if (nbPages == 0) {
				nbPages = 1;
			}
			switch (pfk) {
			case F5:
				if (currentPage == 1) {
					refresh = false;
				} else {
					goodPage = 1;
					goodText = mPages.get(0);
				}
				break;
			case F6:
				if (currentPage == nbPages) {
					refresh = false;
				} else {
					goodPage = nbPages;
					goodText = mPages.get(nbPages - 1);
				}
				break;
			case F7:
				if (currentPage > 1) {
					goodPage = currentPage - 1;
					goodText = mPages.get(goodPage - 1);
				} else {
					refresh = false;
				}
				break;
			case F8:
				if (currentPage < mPages.size()) {
					goodPage = currentPage + 1;
					goodText = mPages.get(goodPage - 1);
				} else {
					refresh = false;
				}
				break;
			default:
				break;
			}
		} else {
			// Layout changed: cut the text into pages from the start. Each pass fits as many
			// characters as possible and moves the offset past them. Every key fills mPages; F5 and
			// F8 pick a target while cutting, the others once all pages are known.
			do {
				nbPages++;

				GetTexteForPageRet infoPage = getTexteForPage(largeurConteneur, hauteurConteneur, lMotsAvt);
				lMotsAvt += infoPage.getNbChars();

				switch (pfk) {
				case F5:
					if (goodPage == 0) {
						goodPage = nbPages;
						goodText = infoPage.getTexteMax();
						mPages = new ArrayList<>();
					}
					mPages.add(infoPage.getTexteMax());
					break;
				case F8:
					if (goodPage == 0) {
						// The target is page currentPage + 1, or an earlier page if the text ends
						// there.
						if (paragraphes.getNbChar() == lMotsAvt) {
							goodPage = nbPages;
							goodText = infoPage.getTexteMax();
						} else if (nbPages == currentPage + 1) {
							goodPage = nbPages;
							goodText = infoPage.getTexteMax();
						}
						if (nbPages == 1) {
							mPages = new ArrayList<>();
						}
					}
					mPages.add(infoPage.getTexteMax());
					break;
				default:
					if (nbPages == 1) {
						mPages = new ArrayList<>();
					}
					mPages.add(infoPage.getTexteMax());
					break;
				}
				// Stops once the offset covers all characters, or when no character fits.
				if (paragraphes.getNbChar() <= lMotsAvt || infoPage.getNbChars() == 0) {
					break;
				}
			} while (true);
			// Keys that have no target yet pick it among the new pages.
			if (goodPage == 0) {
				goodPage = (pfk == Pfk.F7) ? Math.max(1, Math.min(currentPage - 1, nbPages)) : nbPages;
				goodText = mPages.get(goodPage - 1);
			}
		}

		if (refresh) {
			// on a un refresh
			dim.width = largeurConteneur;
			dim.height = hauteurConteneur;
			// The cache key is updated only when the display actually changes.
			memoPar = paragraphes;

			String html =  Utils_04.getHtmlFull(goodText);
			
			setText(html);
			setCaretPosition(0);
			currentPage = goodPage;
			Vue vue = Vue.getInstance();
			vue.setPageSur(currentPage, nbPages, -1, vue.getToolTipTextFkeys());
		}
	}

	/**
	 * Gets the content height.
	 *
	 * @param threshold        the threshold
	 * @param monTexte         the mon texte
	 * @return the content height
	 */
	public int getContentHeight(int threshold, String monTexte) {
		// Measures in a separate pane so the visible text is left alone. Short.MAX_VALUE acts as
		// an unbounded height, so the preferred height is the wrapped height at this width.
		PaginablePane dummyEditorPane = new PaginablePane(new ArrayList<>());

		dummyEditorPane.setSize(threshold, Short.MAX_VALUE);
		dummyEditorPane.setText(monTexte);
		return dummyEditorPane.getPreferredSize().height;
	}

	/**
	 * Gets the content width.
	 *
	 * @param monTexte              the mon texte
	 * @return the content width
	 */
	public int getContentWidth( String monTexte) {
		PaginablePane dummyEditorPane = new PaginablePane(new ArrayList<>());

		// A very wide size keeps lines from wrapping, so the preferred width is the natural width.
		dummyEditorPane.setSize(Short.MAX_VALUE, 100);

		dummyEditorPane.setText(monTexte);
		return dummyEditorPane.getPreferredSize().width;
	}

	/**
	 * Gets the texte for page.
	 *
	 * @param largeurConteneur    the largeur conteneur
	 * @param hauteurConteneur the hauteur conteneur
	 * @param nbCharAvant   the nb chars avant
	 * @return the texte for page
	 */
	private GetTexteForPageRet getTexteForPage( int largeurConteneur, int hauteurConteneur, int nbCharAvant) {

		GetTexteForPageRet ret = new GetTexteForPageRet();

		int debutPlage = 0;

		// Binary search over 0..remaining characters, relying on height growing with character
		// count. Example: 100 remaining and up to 37 fit. The probes go 50 (too tall), 24 (fits),
		// 37 (fits), 43, 40, 38, then stop at 37. Every probe builds and measures a new pane.
		int finPlage = paragraphes.getNbChar() - nbCharAvant;

		// binary search for the largest number of chars fitting in the height
		while (finPlage >= debutPlage) {

			int nbCharPossibles = (debutPlage + finPlage) / 2;

			String monHtml = getHtmlPlageMots(nbCharAvant, nbCharPossibles);

			int hauteur = getContentHeight(largeurConteneur, monHtml) ;

			if (hauteur > hauteurConteneur) {
				finPlage = nbCharPossibles - 1;
			} else {
				ret.setPhraseMax(monHtml);
				ret.setNbChars(nbCharPossibles);
				debutPlage = nbCharPossibles + 1;
			}
		}

		return ret;
	}

	/**
	 * Adds the context menu mouse listener.
	 *
	 * @param fonte the fonte
	 */
	public void addContextMenuMouseListener(Font fonte) {
		// remove all existing ContextMenuListener to avoid multiple duplicates
		MouseListener[] mouseListeners = getMouseListeners();
		// Removes earlier context-menu listeners, so repeated calls leave exactly one.
		for (MouseListener ml : mouseListeners) {
			if (ml instanceof ContextMenuMouseListener) {
				removeMouseListener(ml);
			}
		}

		Font newF;
		if (fonte == null) {
			newF = null;
		} else {
			newF = fonte.deriveFont(Font.PLAIN);
		}

		addMouseListener(new ContextMenuMouseListener(newF));
	}

	/**
	 * Gets the html plage mots.
	 *
	 * @param charAvant the char avant
	 * @param charPossibles the char possibles
	 * @return the html plage mots
	 */
	private String getHtmlPlageMots(int charAvant, int charPossibles) {

		boolean premierMotEcrit = false;

		int indFirstCeParagraphe = 0;

		int debPlage = charAvant;

		// Inclusive global end index. Example: charAvant 10 and charPossibles 5 give the range
		// 10..14.
		int finPlage = charAvant + charPossibles - 1;

		StringBuilder ret = new StringBuilder();

		for (Paragraphe par : paragraphes.getLp()) {

			// Pixel width measured from this paragraph's margin HTML. It is passed to
			// getHtmlParagraphe with the text fragment.
			int marge = getContentWidth(
					Utils_04.getHtmlParagraphe(par.getNbCharMargin(), 0, Utils_04.TextAlign.CENTER, getFont()).toString());

			// Inclusive global indices of this paragraph. Paragraphs are laid end to end with no
			// separator.
			int indLastCeParagraphe = indFirstCeParagraphe + par.getTexte().length() - 1;

			if (debPlage <= indLastCeParagraphe) {
				if (finPlage >= indFirstCeParagraphe) {

					final int i;
					if (debPlage > indFirstCeParagraphe) {
						i = debPlage - indFirstCeParagraphe;
					} else {
						i = 0;
					}

					int j;
					if (finPlage > indLastCeParagraphe) {
						j = par.getTexte().length() - 1;
					} else {
						j = finPlage - indFirstCeParagraphe;
					}

					// Pushes the end to the next space so a word is not cut. Example: "abc def
					// ghi" with j = 1 gives offset 2 and j = 3, so the fragment is "abc". With no
					// later space, the rest of the paragraph is taken.
					int offset = par.getTexte().substring(j).replaceAll("^\\s+", "").indexOf(" ");
					if (offset > 0) {
						j += offset;
					} else {
						j = par.getTexte().length() - 1;
					}
					
					String rajouter = par.getTexte().substring(i, j + 1).trim();
					if (!premierMotEcrit) {
						// Only the page's first fragment loses leading <br> tags, so a page never
						// opens with blank lines.
						while (rajouter.indexOf("<br>") == 0) {
							rajouter = rajouter.replaceFirst("<br>", "");
						}
						premierMotEcrit = true;
					}

					if (rajouter.length() > 0) {
						ret.append(Utils_04.getHtmlParagraphe(rajouter, marge, par.getTa(), getFont()));
					}
				}
			}

			indFirstCeParagraphe = indLastCeParagraphe + 1;
		}
		
		return Utils_04.getHtmlFull(ret.toString());
	}
}
