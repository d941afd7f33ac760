// Stand-in for the program's missing server (not in the tree): what the screens of securities, their prices and recommendations, the price downloads and the chart (issue 12) ask of it.
package stubserver;

/** Handlers and debranche_specifique hooks of securities, their prices and recommendations, the price downloads and the chart (issue 12). */
final class Securities {

	private Securities() {
	}

	static void register() {
	}
}
