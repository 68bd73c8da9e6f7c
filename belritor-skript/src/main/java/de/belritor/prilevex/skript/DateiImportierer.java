/*
 * Loads an BELRITOR file into the current data through BELRITORSkript, after a check that the file
 * exists. Any exception from loading is reported as a warning and turns into a false result
 * instead of propagating.
 */
package de.belritor.prilevex.skript;

import de.belritor.prilevex.Abbruchsignal;
import de.belritor.prilevex.Ausnahme;
import de.belritor.prilevex.Fortschrittswaechter;
import de.belritor.prilevex.eMeldTyp;

import java.io.File;

/** Import aus einer BELRITOR Datei
 */
public class DateiImportierer implements IExekutor
{
	/** Lade eine BELRITOR Datei
	 */
	@Override
	public boolean FuehreAus(Operation oper, Fortschrittswaechter progress, Abbruchsignal cancel) throws Ausnahme
	{

		try
    	{	BELRITORSkript.LadeBelritorDatei(oper, oper.getDatei(), oper.getSqliteFormat(), oper.getFortschritt(), oper.getProfil());
    	}
    	catch (Exception ex)
    	{	BELRITORSkript.Melde("Fehler: "+BELRITORSkript.GibAusnahmeText(ex), eMeldTyp.warnung);
    		return false;
    	}
		return true;
	}
	
	/** Prüfe, ob die Importdatei existiert
	 */
	@Override
	public boolean Pruefe(Operation oper)
	{
		if (oper.getDatei() == null)
		{
			BELRITORSkript.Melde("Datei unbekannt", eMeldTyp.warnung);
			return false;
		}
		// Only existence is checked, not readability or format.
		if (!new File(oper.getDatei()).exists())
		{	BELRITORSkript.Melde("Importdatei " + oper.getDatei() + " existiert nicht", eMeldTyp.warnung);
			return false;
		}
		return true;
	}

	/** Beschreibe die Operation
	 * */
	@Override
	public String Beschreibe(Operation oper)
	{ 
		// The placeholder stands in for a missing file name so the description can still be built
		// before Pruefe has run.
		return "Importiere Datenbestand aus Datei " + (oper.getDatei() == null ? "<fehlt>" : oper.getDatei());
	}
}
