// Stand-in for the program's missing server (not in the tree): what the screens of portfolio valuation and fortune history (issue 13) ask of it.
package stubserver;

/** Handlers and debranche_specifique hooks of portfolio valuation and fortune history (issue 13). */
final class Valuation {

	private Valuation() {
	}

	static void register() {
	}
}
