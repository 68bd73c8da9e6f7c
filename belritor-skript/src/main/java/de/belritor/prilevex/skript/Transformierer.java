/*
 * Transforms the loaded data into the coordinate reference or height system stored in the
 * operation's srs. Pruefe gates the run by accepting only a fixed set of target systems. FuehreAus
 * hands srs and the operation's progress monitor to BELRITORSkript.Transformiere.
 */
package de.belritor.prilevex.skript;

import de.belritor.prilevex.Abbruchsignal;
import de.belritor.prilevex.Ausnahme;
import de.belritor.prilevex.Fortschrittswaechter;
import de.belritor.prilevex.eKoordRefSys;
import de.belritor.prilevex.eMeldTyp;

/**
 * Klasse für Transformation der geladene Daten in neues Koordinatensystem
 */
public class Transformierer implements IExekutor {
	@Override
	public boolean FuehreAus(Operation oper, Fortschrittswaechter progress, Abbruchsignal cancel) throws Ausnahme {
		try {
			// Failures are turned into a warning and a false result.
			BELRITORSkript.Transformiere(oper, oper.getSrs(), oper.getFortschritt());
			return true;
		}
		catch (Exception ex) {
			BELRITORSkript.Melde("Fehler: " + BELRITORSkript.GibAusnahmeText(ex), eMeldTyp.warnung);
			return false;
		}
	}

	@Override
	public boolean Pruefe(Operation oper) {
		boolean res;
		eKoordRefSys eSrs = oper.getSrs();
		// Only these systems, Undefiniert included, are accepted. The Operation default
		// Verschieden is rejected, so srs must be set before this check.
		if (eSrs.equals(eKoordRefSys.GK2DHDN) || eSrs.equals(eKoordRefSys.GK3DHDN) || eSrs.equals(eKoordRefSys.GK4DHDN) || eSrs.equals(eKoordRefSys.GK5DHDN) ||
			eSrs.equals(eKoordRefSys.UTM32N) || eSrs.equals(eKoordRefSys.UTM33N) ||
			eSrs.equals(eKoordRefSys.Pulk42_83_33) || eSrs.equals(eKoordRefSys.Pulk42_83_34) || eSrs.equals(eKoordRefSys.Pulk42_83_35) ||
			eSrs.equals(eKoordRefSys.WGS84H) || eSrs.equals(eKoordRefSys.ETRS89H) || eSrs.equals(eKoordRefSys.Undefiniert) ||
			eSrs.equals(eKoordRefSys.HSYS_DE_DHHN_92_NH) || eSrs.equals(eKoordRefSys.HSYS_DE_DHHN_2016_NH)) {
			res = true;
		}
		else {
			// The warning names the rejected system by its code.
			BELRITORSkript.Melde("Transformation: " + oper.getSrs().GibCode() + " ist unzulässig.", eMeldTyp.warnung);
			res = false;
		}
		return res;
	}
	
	@Override
	public String Beschreibe(Operation oper) {
		return "Transformiere geladenen Datenbestand in Ziel-Koordinatenreferenz- oder Höhensystem";
    }
}
