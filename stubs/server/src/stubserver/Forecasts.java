// Stand-in for the program's missing server (not in the tree): what the screens of market forecasts (issue 14) ask of it.
package stubserver;

/** Handlers and debranche_specifique hooks of market forecasts (issue 14). */
final class Forecasts {

	private Forecasts() {
	}

	static void register() {
	}
}
