/*
 * Exports the loaded data to a database by packing all connection and export options into one
 * newline-separated key=value text, which is handed to BELRITORSkript.DbExport. Pruefe validates the
 * connection fields and fills in defaults on the operation itself (dimension 3 and UTF8 encoding).
 * It also reads every SQL script once and collects all problems instead of stopping at the first.
 * FuehreAus writes the dimension unchanged, so Pruefe should run first; otherwise an unset
 * dimension is passed as -1.
 */
package de.belritor.prilevex.skript;

import de.belritor.prilevex.Abbruchsignal;
import de.belritor.prilevex.Ausnahme;
import de.belritor.prilevex.Fortschrittswaechter;
import de.belritor.prilevex.eKoordRefSys;
import de.belritor.prilevex.eMeldTyp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/** Export des geladenen Bestands in eine Datenbank
 */
public class DbExportierer implements IExekutor
{
	/** Datenbank beschreiben
	 */
	@Override
	public boolean FuehreAus(Operation oper, Fortschrittswaechter progress, Abbruchsignal cancel) throws Ausnahme
	{
		// Unset values get defaults: no schema becomes public, port -1 becomes 5432 and threads
		// -99 becomes 0. Any encoding other than Latin1 is written as UTF8. Without -dbsrs the
		// reference system is left to the writer's default.
		try
    	{	String parm = "server=" + oper.getHost() + "\ndatenbank=" + oper.getDatenbank() + "\nschema=" + (oper.getSchema() != null ? oper.getSchema() : "public") +
					      	"\nport=" + (oper.getPort() == -1 ? 5432 : oper.getPort()) + "\nuser=" + oper.getUser() + "\npassword=" + oper.getPass() +
					      	"\nthreads=" + String.valueOf(oper.getThreads() == -99 ? 0 : oper.getThreads()) + "\nencoding=" + (oper.getKodierung() == Operation.Zeichenkodierung.Latin1 ? "LATIN1" : "UTF8") +
					      	"\ndimension=" + String.valueOf(oper.getDimension()) +
					      	(oper.getSrs().equals(eKoordRefSys.Verschieden) ? "" : "\ncoordrefsys=" + String.valueOf(oper.getSrs().GibCode())) +
					      	"\ngenericgeometry="  + (oper.getGenerisch() ? "true" : "false") +
					      	"\nexpress="          + (oper.getExpressGeo() ? "true" : "false") +
					      	"\nreducegeometry="   + (oper.getReduzieren() ? "true" : "false");
    		// These keys appear only when switched on with the value 1. Each script adds its own
    		// line, so the initscript and sqlscript keys can repeat.
    		if (oper.getLokaleId() == 1) parm += "\nlokal=true";
    		if (oper.getTextpool() == 1) parm += "\ntextpool=true";
    		for (String sc: oper.getInitSkripte())
    		{	parm += "\ninitscript=" + sc;
    		}
    		for (String sc: oper.getSQLSkripte())
    		{	parm += "\nsqlscript=" + sc;
    		}
			
	    	BELRITORSkript.DbExport(oper,parm, oper.getProfil(), oper.getFortschritt());
    	}
    	catch (Exception ex)
    	{	BELRITORSkript.Melde("Fehler: "+BELRITORSkript.GibAusnahmeText(ex), eMeldTyp.warnung);
    	    return false;
    	}
   		return true;
	}
	
	/** Prüfe Datenbankparameter und SQL-Skripte
	 */
	@Override
	public boolean Pruefe(Operation oper)
	{
		boolean res = true;
		
		// A port passes if it is -1, which FuehreAus replaces with the default, or lies between 1
		// and 65535. A blank host, database, user or password also fails the check.
		if (	oper.getHost()     == null || oper.getHost().trim().isEmpty()     ||
				oper.getDatenbank() == null || oper.getDatenbank().trim().isEmpty() ||
				oper.getPort()     <  -1 || oper.getPort() == 0 || oper.getPort() > 65535 ||
				oper.getUser()     == null || oper.getUser().trim().isEmpty()     ||
				oper.getPass()     == null || oper.getPass().trim().isEmpty() )
		{
			BELRITORSkript.Melde("Datenbankparameter unvollständig", eMeldTyp.warnung);
			res = false;
		}
		// The value -1 means unset and is replaced by 3 on the operation; 2 and 3 are the only
		// other accepted values.
		if (oper.getDimension() == -1) oper.setDimension(3);
		else if (oper.getDimension() < 2 || oper.getDimension() > 3)
		{
			BELRITORSkript.Melde("Dimension der Geometrie ungültig, nur 2 oder 3 erlaubt", eMeldTyp.warnung);
			res = false;
		}
		if (oper.getKodierung() == Operation.Zeichenkodierung.Unbekannt) oper.setKodierung(Operation.Zeichenkodierung.UTF8);
		
		for (String sc: oper.getSQLSkripte())
		{	
			String sql = null;
			// Each script must exist and be fully readable, and a read error is reported together
			// with the exception message.
			if (!new File(sc).exists())
			{	BELRITORSkript.Melde("SQL-Skriptdatei nicht gefunden " + sc, eMeldTyp.warnung);
				res = false;
			}
			else
			{	try (BufferedReader reader = new BufferedReader(new FileReader(sc)))
			    {
			        StringBuilder stringBuilder = new StringBuilder();
			        String line;
			        String ls = System.getProperty("line.separator");

			        while ((line = reader.readLine()) != null)
			        {
			            stringBuilder.append(line);
			            stringBuilder.append(ls);
			        }
			        sql = stringBuilder.toString();
			    }
			    catch (Exception ex)
			    {	BELRITORSkript.Melde("SQL-Skriptdatei nicht lesbar " + sc + '\n' + ex.getMessage(), eMeldTyp.warnung);
			    	res = false;
			    }
			}
		}
		return res;	
	}

	/** Beschreibe die Operation
	 * */
	@Override
	public String Beschreibe(Operation oper)
	{ 
		return "Exportiere geladenen Datenbestand in Datenbank";
	}

}
