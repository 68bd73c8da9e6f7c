/*
 * Runs a correction on the loaded data through BELRITORSkript.Korrektur, using the operation's
 * correction mode. Any exception becomes a warning and a false result.
 */
package de.belritor.prilevex.skript;

import de.belritor.prilevex.Abbruchsignal;
import de.belritor.prilevex.Ausnahme;
import de.belritor.prilevex.Fortschrittswaechter;
import de.belritor.prilevex.eMeldTyp;

/** Korrigiert Daten auf Bestandsebene (d.h. Objektklassen Strassenpunkte)
 */
public class  Korrigierer implements IExekutor
{
	/** Führe die Korrektur am geladenen Bestand aus
	 */
	@Override
	public boolean FuehreAus(Operation oper, Fortschrittswaechter progress, Abbruchsignal cancel) throws Ausnahme
	{

		try
    	{	BELRITORSkript.Korrektur(oper, oper.getKorrektur(), oper.getFortschritt());
    	}
    	catch (Exception ex)
    	{	BELRITORSkript.Melde("Fehler: "+BELRITORSkript.GibAusnahmeText(ex), eMeldTyp.warnung);
    		return false;
    	}
		return true;
	}
	
	/** Prüfe den Korrekturmodus
	 */
	@Override
	public boolean Pruefe(Operation oper)
	{
		boolean res = true;
		// Only the exact strings m and km are accepted; case and surrounding spaces are not
		// normalised.
		if (!oper.getKorrektur().equals("m") && !oper.getKorrektur().equals("km"))
		{	BELRITORSkript.Melde("Korrekturmods: " + oper.getKorrektur() + " ist unzulässig.", eMeldTyp.warnung);
			res = false;
		}
		return res;
	}

	/** Beschreibe die Operation
	 * */
	@Override
	public String Beschreibe(Operation oper)
	{ 
		String msg;
		// Going by the descriptions, m converts road point stations from m to km and km converts
		// them the other way. Any other value still gets a description, so the text also works for
		// invalid input.
		if (oper.getKorrektur().equals("m")) msg = "Station bei Strassenpunkten von m nach km";
		else if (oper.getKorrektur().equals("km")) msg = "Station bei Strassenpunkten von km nach m";
		else msg = "unbekannter Parameter (" + oper.getKorrektur() + ")";
		return "Korrigiere geladenen Datenbestand: " + msg;
	}
}
