/*
 * Runs the consistency check of the loaded data for an Operation and validates its inputs
 * beforehand. Pruefe triggers loading of the profile and Fachbedeutungsliste through the
 * operation's getters. FuehreAus passes both, with the operation's own progress monitor, to
 * BELRITORSkript.Pruefe, and Beschreibe builds a summary from the same getters.
 */
package de.belritor.prilevex.skript;

import de.belritor.prilevex.Abbruchsignal;
import de.belritor.prilevex.Ausnahme;
import de.belritor.prilevex.Fortschrittswaechter;
import de.belritor.prilevex.eMeldTyp;

/**
 * Klasse für Prüfung einer Datenbasis
 */
public class Pruefer implements IExekutor {
	@Override
	public boolean FuehreAus(Operation oper, Fortschrittswaechter progress, Abbruchsignal cancel) throws Ausnahme {
		try {
			// Any exception becomes a warning and a false result instead of reaching the script.
			BELRITORSkript.Pruefe(oper, oper.getProfil(), oper.getFbliste(), oper.getFortschritt());
			return true;
		}
		catch (Exception ex) {
			BELRITORSkript.Melde("Fehler: " + BELRITORSkript.GibAusnahmeText(ex), eMeldTyp.warnung);
			return false;
		}
	}

	@Override
	public boolean Pruefe(Operation oper) {
		boolean res = true;
		try {
			// A profile is required only when a name or file was given; getProfil then runs the
			// search, which issues its own warnings.
			if (oper.getProfilname() != null || oper.getProfildatei() != null) {
				res = oper.getProfil() != null;
			}
		}
		catch (Exception ex) {
			BELRITORSkript.Melde("Fehler bei Erzeugung Profil: " + BELRITORSkript.GibAusnahmeText(ex), eMeldTyp.warnung);
			res = false;
		}
		try {
			if (oper.getFbv() != null) {
				// &= keeps a profile failure from being overwritten by a successful list.
				res &= (oper.getFbliste() != null);
			}
		}
		catch (Exception ex) {
			BELRITORSkript.Melde("Fehler bei Erzeugung Fachbedeutungsliste: " + BELRITORSkript.GibAusnahmeText(ex), eMeldTyp.warnung);
			res = false;
		}
		return res;
	}
	
	@Override
	public String Beschreibe(Operation oper) {
		String msg = "";
		try {
			if (oper.getProfil() != null) {
				msg += ", Profil: " + oper.getProfil().GibName() + " (" + oper.getProfil().GibDateiname() + ")";
			}
			if (oper.getFbv() != null) {
				msg += ", Fachbedeutungslisten-Version: " + oper.getFbv().GibText();
			}
			return "Prüfe geladenen Datenbestand auf Konsistenz" + msg;
		}
		catch (Ausnahme ex) {
			// On an Ausnahme the error text is returned in place of the description.
			msg = "Fehler bei Beschreibung der Operation: " + BELRITORSkript.GibAusnahmeText(ex);
			BELRITORSkript.Melde(msg, eMeldTyp.warnung);
		}
		return msg;
	}
}
