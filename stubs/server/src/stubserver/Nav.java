// Stand-in for the program's missing server (not in the tree): what the screens of transactions, branches, screen labels, messages and help texts (issue 5) ask of it.
package stubserver;

/** Handlers and debranche_specifique hooks of transactions, branches, screen labels, messages and help texts (issue 5). */
final class Nav {

	private Nav() {
	}

	static void register() {
	}
}
