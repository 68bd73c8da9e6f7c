/*
 * Migrates the loaded data to the operation's target version and skips the work when the data
 * already has that version. FuehreAus calls Pruefe itself, so an invalid target yields false
 * without any migration being attempted.
 */
package de.belritor.prilevex.skript;

import de.belritor.prilevex.Abbruchsignal;
import de.belritor.prilevex.Ausnahme;
import de.belritor.prilevex.Fortschrittswaechter;
import de.belritor.prilevex.eMeldTyp;

/** Migriere den aktuellen Datenbestand in die angegebene Zielversion
 */
public class Migrierer implements IExekutor
{
	/** Migriere den geladenen Bestand, falls er nicht bereits die Zielversion hat
	 */
	@Override
	public boolean FuehreAus(Operation oper, Fortschrittswaechter progress, Abbruchsignal cancel) throws Ausnahme
	{	
		// With no loaded data, the version comparison is skipped and migration is attempted
		// whenever the target is valid.
		if (BELRITORSkript.BESTAND != null && BELRITORSkript.BESTAND.GibVersion().IstGleich(oper.getZielVersion()))
		{	BELRITORSkript.Melde("Migration: Bestand besitzt bereits die Zielversion", eMeldTyp.info);
			return true;
		}
		else if (Pruefe(oper))
		{
			try
			{	BELRITORSkript.Migriere(oper, oper.getZielVersion(), oper.getFortschritt());
			}
			catch (Exception ex)
			{	BELRITORSkript.Melde("Fehler: "+BELRITORSkript.GibAusnahmeText(ex), eMeldTyp.warnung);
				return false;
			}
			return true;
		}
		return false;
	}
	
	/** Prüfe die Zielversion
	 */
	@Override
	public boolean Pruefe(Operation oper)
	{
		try
		{
			// A target whose text contains a question mark is treated as invalid.
			if (oper.getZielVersion() == null || oper.getZielVersion().GibText().contains("?"))
			{ 	BELRITORSkript.Melde("Migration: keine gültige Zielversion angegeben", eMeldTyp.warnung);
				return false;
			}
		}
		catch (Ausnahme ex)
		{	BELRITORSkript.Melde("Fehler: "+BELRITORSkript.GibAusnahmeText(ex), eMeldTyp.warnung);
			return false;
		}
		return true;
	}

	/** Beschreibe die Operation
	 * */
	@Override
	public String Beschreibe(Operation oper)
	{ 
		// A failure, such as a missing target version, is reported as a warning, and its message
		// is returned as the description.
		try
		{
			return "Migriere geladenen Datenbestand in Version " + oper.getZielVersion().GibText(true);
		}
		catch (Exception ex)
		{	String msg = "Fehler: "+BELRITORSkript.GibAusnahmeText(ex);
			BELRITORSkript.Melde(msg, eMeldTyp.warnung);
			return msg;
		}
	}

}
