/*
 * Imports data from a database by building a key=value connection text for BELRITORSkript.DbImport.
 * Beforehand, Pruefe confirms that host, database, port, user and password are given.
 */
package de.belritor.prilevex.skript;

import de.belritor.prilevex.Abbruchsignal;
import de.belritor.prilevex.Ausnahme;
import de.belritor.prilevex.Fortschrittswaechter;
import de.belritor.prilevex.eMeldTyp;

/** Import aus einer Datenbank
 */

public class DbImportierer implements IExekutor
{
	/** Datenbank einlesen
	 */
	@Override
	public boolean FuehreAus(Operation oper, Fortschrittswaechter progress, Abbruchsignal cancel) throws Ausnahme
	{
		try
    	{
			// Unlike the exporter, this passes the port unchanged with no default, so Pruefe must
			// reject -1. A missing schema falls back to public, threads -99 becomes 0, and verbose
			// output is always off.
			String parm = "server=" + oper.getHost() + "\ndatenbank=" + oper.getDatenbank() + "\nschema=" + (oper.getSchema() != null ? oper.getSchema() : "public") +
	    				  "\nport=" + String.valueOf(oper.getPort())    + "\nuser=" + oper.getUser() + "\npassword=" + oper.getPass() +
					      "\nthreads=" + String.valueOf(oper.getThreads() == -99 ? 0 : oper.getThreads()) + "\nverbose=false";
	    	BELRITORSkript.DbImport(oper,parm, oper.getProfil(), oper.getFortschritt());
    	}
    	catch (Exception ex)
    	{	BELRITORSkript.Melde("Fehler: "+BELRITORSkript.GibAusnahmeText(ex), eMeldTyp.warnung);
    	    return false;
    	}
   		return true;
	}
	
	/** Prüfe Datenbankparameter
	 */
	@Override
	public boolean Pruefe(Operation oper)
	{
		// Only -1 is rejected for the port; every other number, including 0, passes.
		if (	oper.getHost()     == null || oper.getHost().trim().isEmpty()     ||
				oper.getDatenbank() == null || oper.getDatenbank().trim().isEmpty() ||
				oper.getPort()     == -1 ||
				oper.getUser()     == null || oper.getUser().trim().isEmpty()     ||
				oper.getPass()     == null || oper.getPass().trim().isEmpty()     )
		{
			BELRITORSkript.Melde("Datenbankparameter unvollständig", eMeldTyp.warnung);
			return false;
		}
		return true;
	}

	/** Beschreibe die Operation
	 * */
	@Override
	public String Beschreibe(Operation oper)
	{ 
		return "Importiere Datenbestand aus Datenbank";
	}

}
