/*
 * Exports the loaded data to a file, after a check that the target can be written. FuehreAus
 * temporarily switches three global Umgebung settings (local ids, text pool and thread count) to
 * the values carried by the operation. It then runs the export through BELRITORSkript and restores
 * the saved values in a finally block, so later operations see the original settings even when the
 * export fails.
 */
package de.belritor.prilevex.skript;

import de.belritor.prilevex.Abbruchsignal;
import de.belritor.prilevex.Ausnahme;
import de.belritor.prilevex.Fachbedeutungsliste;
import de.belritor.prilevex.Fortschrittswaechter;
import de.belritor.prilevex.Umgebung;
import de.belritor.prilevex.eEinstellung;
import de.belritor.prilevex.eMeldTyp;

import java.io.File;

/** Exportierer in eine Datei
 */
public class DateiExportierer implements IExekutor
{
	/** Erzeuge eine Datei aus dem geladenen Bestand
	 */
	@Override
	public boolean FuehreAus(Operation oper, Fortschrittswaechter progress, Abbruchsignal cancel) throws Ausnahme
	{
		// The original values are kept here so the finally block can restore them.
		boolean bLokalId = (boolean)Umgebung.GibEinstellung(eEinstellung.pSqlLokaleIdVerwenden);
		boolean bTxtPool = (boolean)Umgebung.GibEinstellung(eEinstellung.pSqlTextPoolVerwenden);
		int nThreads = (int)Umgebung.GibEinstellung(eEinstellung.pAnzahlThreads);
		
		Fachbedeutungsliste fbliste = null;
		
		boolean bRevert = false;
		try
		{
			if (oper.getSqliteFormat())
			{
				// The local id and text pool settings apply only to the SQLite format and are
				// changed only then; an operation value of 1 means on, anything else means off.
				if (bLokalId != (oper.getLokaleId() == 1))
				{
					bRevert = true;
					Umgebung.SetzeEinstellung(eEinstellung.pSqlLokaleIdVerwenden, oper.getLokaleId() == 1);
				}
				if (bTxtPool != (oper.getTextpool() == 1))
				{
					bRevert = true;
					Umgebung.SetzeEinstellung(eEinstellung.pSqlTextPoolVerwenden, oper.getTextpool() == 1);
				}
			}
			
			// A thread count of -99 is treated as 0 here; with setting 4 and operation -99 the
			// target is 0, which differs, so the setting is changed and later set back to 4.
			if (nThreads != (oper.getThreads() == -99 ? 0 : oper.getThreads()))
			{
				bRevert = true;
				Umgebung.SetzeEinstellung(eEinstellung.pAnzahlThreads, oper.getThreads() == -99 ? 0 : oper.getThreads());
			}
			
			if (oper.getFbliste() != null && fbliste != null)
			{
				if (!oper.getFbliste().GibFblVersion().GibText().equals(fbliste.GibFblVersion().GibText()))
				{
					bRevert = true;
				}
			}
			
			BELRITORSkript.Entlade_Bestand(oper, oper.getXmlFormat(), oper.getSqliteFormat(), oper.getKomprimiere(), oper.getDatei(), oper.getDimension(), oper.getFortschritt(), oper.getProfil());
		}
		catch (Exception ex)
		{	BELRITORSkript.Melde("Fehler: "+BELRITORSkript.GibAusnahmeText(ex), eMeldTyp.warnung);
		    return false;
		}
		finally
		{
			// All three settings are written back, not only the changed ones, which is harmless
			// because they hold the saved originals.
			if (bRevert) 
			{
				 Umgebung.SetzeEinstellung(eEinstellung.pSqlLokaleIdVerwenden, bLokalId);
				 Umgebung.SetzeEinstellung(eEinstellung.pSqlTextPoolVerwenden, bTxtPool);
				 Umgebung.SetzeEinstellung(eEinstellung.pAnzahlThreads, nThreads);
			}
		}

		return true;
	}

	/** Prüfe Parameter
	 */
	@Override
	public boolean Pruefe(Operation oper)
	{	
		if (oper.getDatei() == null)
		{
			BELRITORSkript.Melde("Datei unbekannt", eMeldTyp.warnung);
			return false;
		}
		// An existing file must be writable, while a new file only needs its parent directory,
		// resolved from the absolute path so that a bare file name uses the working directory.
		File fi = new File(oper.getDatei());
		try
    	{	if (fi.exists())
    		{	if (!fi.canWrite())
    			{	BELRITORSkript.Melde("Exportdatei " + oper.getDatei() + " kann nicht überschrieben werden", eMeldTyp.warnung);
    				return false;
    			}
    			return true;
    		}
    		else if (fi.getAbsoluteFile().getParentFile().exists())
    		{	
    			return true;
    		}
    		else
    		{	BELRITORSkript.Melde("Verzeichnis fehlt für Exportdatei " + oper.getDatei(), eMeldTyp.warnung);
    			return false;
    		}
    	}
    	catch (Exception ex)
    	{	ex.getMessage();
    		if (!fi.getParentFile().exists())
    		{	BELRITORSkript.Melde("Verzeichnis fehlt für Exportdatei " + oper.getDatei(), eMeldTyp.warnung);
    			return false;
    		}
    		BELRITORSkript.Melde("Exportdatei " + oper.getDatei() + " ist nicht zugreifbar", eMeldTyp.warnung);
    		return false;
    	}
	}

	/** Beschreibe die Operation
	 * */
	@Override
	public String Beschreibe(Operation oper)
	{ 
		String msg = "Format: " + oper.getFormat().toString();
		if (oper.getKomprimiere() && !oper.getSqliteFormat()) msg += ", komprimiert";
		return "Exportiere geladenen Datenbestand (" + msg + ") in Datei " + (oper.getDatei() == null ? "<fehlt>" : oper.getDatei());
	}
}
