// Stand-in for the program's missing server (not in the tree): what the screens of sites, countries, account keepers and exchange rates (issue 7) ask of it.
package stubserver;

/** Handlers and debranche_specifique hooks of sites, countries, account keepers and exchange rates (issue 7). */
final class Reference {

	private Reference() {
	}

	static void register() {
	}
}
