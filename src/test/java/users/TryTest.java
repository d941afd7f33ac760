package users;

import static harness.Appli.*;
import static users.Adm.*;

import org.junit.jupiter.api.Test;

class TryTest {
	@Test
	void t() throws Exception {
		startAdm();
		System.out.println("SCREEN " + screen() + " " + message());
		shot("/tmp/u0.png");
		for (String s : new String[] { "ILUT", "IL02", "IL05", "ILAC", "ILLG", "ILMC", "MSIT" }) {
			ouvre(s);
			if (dialog() != null) System.out.println("DIALOG " + closeDialog());
			System.out.println("SCREEN " + s + " -> " + screen() + " " + message());
			shot("/tmp/u_" + s + ".png");

		}
	}
}
