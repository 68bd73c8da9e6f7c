/*
 * Copies the domain objects of a Datenbestand into PostgreSQL/PostGIS tables and keeps the
 * supporting tables up to date: a header table, a history table, an OID sequence and a relation
 * table. FuehreAus drives the run in a fixed order. It reads the parameters, opens a connection
 * and takes the options from DbAuswahl. It then runs the stored pre-scripts, prepares the relation
 * table and creates or drops tables. Next, bestimmeObjektIds assigns OIDs, stale relations are
 * deleted, and objects are written in two passes, key tables and enumerations first. Finally
 * obsolete conceptual objects are removed, the deferred indexes are built and the post-scripts
 * run. The steps share instance state (ENCODING, RESET, UPDATE, metadata, objektartListe,
 * enumEntries, keytableSpalten, indexListe, konzObjekte, relationLoesen), so each step relies on
 * what the earlier ones filled in. Static helpers build the DDL text and the version-dependent
 * table names.
 */
package de.belritor.sql.util;

import de.belritor.prilevex.Abbruchsignal;
import de.belritor.prilevex.AnyType;
import de.belritor.prilevex.Ausnahme;
import de.belritor.prilevex.Datenbestand;
import de.belritor.prilevex.Datum;
import de.belritor.prilevex.Eigenschaft;
import de.belritor.prilevex.Enumerator;
import de.belritor.prilevex.Fachobjekt;
import de.belritor.prilevex.FblVersion;
import de.belritor.prilevex.Fortschrittswaechter;
import de.belritor.prilevex.GeoPunkt;
import de.belritor.prilevex.Geometrie;
import de.belritor.prilevex.Koordinate;
import de.belritor.prilevex.Objektart;
import de.belritor.prilevex.Objektartfilter;
import de.belritor.prilevex.Profil;
import de.belritor.prilevex.Umgebung;
import de.belritor.prilevex.Version;
import de.belritor.prilevex.eAufzaehlungen;
import de.belritor.prilevex.eEinheitTyp;
import de.belritor.prilevex.eEinstellung;
import de.belritor.prilevex.eFortTyp;
import de.belritor.prilevex.eGeoTyp;
import de.belritor.prilevex.eKoordRefSys;
import de.belritor.prilevex.eMeldTyp;
import de.belritor.prilevex.eModellierung;
import de.belritor.prilevex.eProtokollTyp;
import de.belritor.prilevex.eTyp;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Semaphore;

public class Belritor2Db 
{
	/**
	 * Single-permit semaphore shared by every instance because it is static; manageHeader holds it
	 * while writing header rows, so only one thread at a time inserts or updates header data.
	 */
	private static final Semaphore SEM = new Semaphore(1);
	/**
	 * Depth-first walk that maps the name of pAr and of every transitive subtype to {type,
	 * instantiable flag}. The containsKey check stops the walk at names already present, so shared
	 * subtypes are visited once and cycles end. GibSpalten uses the instantiable flag to find an
	 * admitted concrete subtype of an abstract association target.
	 */
	public static void GibSubklassen(Objektart pAr, Map<String,Object[]> res) throws Ausnahme 
	{
		if(pAr != null)
		{
			if(res.containsKey(pAr.GibName()))
				return;
			res.put(pAr.GibName(),new Object[] { pAr,pAr.IstInstanzierbar() } );
			Iterator<Objektart> enumer = pAr.GibUnterobjektarten().iterator();
			while(enumer.hasNext())
			{
				GibSubklassen(enumer.next(), res);
			}
		}
	}	
	/**
	 * Collects the names of pAr and all its transitive base types in discovery order; for A
	 * extends B extends Bereichsobjekt the list becomes [A, B, Bereichsobjekt]. The contains check
	 * on the list keeps names unique and ends cycles.
	 */
	public static void GibSuperklassen(Objektart pAr, List<String> res) throws Ausnahme 
	{
		if(pAr != null)
		{			
			String name = pAr.GibName();
			if(res.contains(name))
				return;
			res.add(name);
			Iterator<Objektart> enumer = pAr.GibBasisobjektarten().iterator();
			while(enumer.hasNext())
			{
				GibSuperklassen(enumer.next(), res);
			}
		}
	}	
	
	// *** Konstruktoren
	public Belritor2Db()
	{
	    // The key date defaults to the current time; vortag is always derived from it as one
	    // calendar day earlier.
	    this.stichtag = new Date();
	    this.vortag = gibVortag(this.stichtag);
	}

	/**
	 * bUpdate sets UPDATE, which makes bestimmeObjektIds collect the OIDs whose relation rows
	 * loeseRelationen deletes before the objects are rewritten.
	 */
	public Belritor2Db(boolean bUpdate)
	{
		UPDATE = bUpdate;
		this.stichtag = new Date();
		this.vortag = gibVortag(this.stichtag);
	}
		
	/**
	 * A null enc keeps the default "UTF8". FuehreAus later replaces ENCODING with the values from
	 * the connection and from the option dialog.
	 */
	public Belritor2Db(DbMetadaten meta, String enc, boolean bUpdateFlag)
	{
		metadata = meta;
		if(enc != null)
			ENCODING = enc;
		UPDATE = bUpdateFlag;
		this.stichtag = new Date();
		this.vortag = gibVortag(this.stichtag);
	}

	/**
	 * Also takes a profile; PROFIL_EXT additionally drops properties whose maximum cardinality in
	 * the profile is 0 (see GibSpalten).
	 */
	public Belritor2Db(DbMetadaten meta, String enc, Profil prof, boolean bProfilFlag, boolean bUpdateFlag)
	{
		metadata = meta;
		if(enc != null)
			ENCODING = enc;
		profil = prof;
		PROFIL_EXT = bProfilFlag;
		UPDATE = bUpdateFlag;
        this.stichtag = new Date();
        this.vortag = gibVortag(this.stichtag);
	}
	
	/**
	 * Sets the values written into every new header row: auftrag from job, gueltigvon from the
	 * parsed date, fbversion, origcrs (the text for the given reference-system code) and
	 * kategorie. An unparseable datum throws from wandleDatumString.
	 */
	public Belritor2Db(DbMetadaten meta, int auftrag, String datum, FblVersion fbv,
					 eKoordRefSys eSrs, String thema) throws Exception
	{
		metadata = meta;
		job = auftrag;
		stichtag = wandleDatumString(datum);
	    vortag = gibVortag(stichtag);
		strFblVersion = fbv.GibText();
		origCrs = Umgebung.GibTextZuWert(eAufzaehlungen.tKoordRefSys, eSrs.GibCode());
		kategorie = thema;
	}
	
	/**
	 * Takes a preset type registry. PruefeObjektartTabelle returns early for names already in it,
	 * so listed types never get a CREATE TABLE. bTransOuter false makes transfer run each object
	 * in its own transaction.
	 */
	public Belritor2Db(Map<String, Objektart> oaListe, Profil prof, boolean bProf, boolean bTransOuter,
					 String enc, int srs, int auftrag)
	{
		objektartListe = oaListe;
		profil = prof;
		PROFIL_EXT = bProf;
		TRANSACTION_OUTER = bTransOuter;
		ENCODING = enc;
		SRS = srs;
		job = auftrag;
        this.stichtag = new Date();
        this.vortag = gibVortag(this.stichtag);
	}
		
	/**
	 * Meldet die angegebenen Objektarten an und legt ggf. ihre Tabellen an.
	 * Probleme werden protokolliert.
	 * 
	 * @param verb
	 * Angemeldete Datenbankverbindung
	 * 
	 * @param oaListe
	 * Liste der zu prüfenden Objektart-Namen
	 * 
	 * @throws Exception
	 */
	private void meldeObjektarten(DbVerbindung verb, List<String> oaListe, Version vers) throws Exception
	{
		// Quietly does nothing without a connection or a name list.
		if((verb == null) || (oaListe == null))
			return;
		if(metadata == null)
			metadata = new DbMetadaten();
		// Verbinde fills lenc with the encodings it finds; the first one becomes ENCODING, or null
		// when the list stays empty.
		List<String> lenc = new ArrayList<String>();
		metadata.Verbinde(verb, lenc);
		ENCODING = lenc.size() > 0 ? lenc.get(0) : null;
		for(String oArt : oaListe)
		{
			Objektart oa = Objektart.Gib(oArt, vers);
			if(!(oa.IstKonfiguriert()))
				Db2Belritor.protokolliere(-1, "Objektartname ist nicht gÃ¼ltig: " + oArt, eMeldTyp.warnung, eProtokollTyp.meldungen );
			if(!oa.IstInstanzierbar())
				Db2Belritor.protokolliere(-1, "Objektart ist nicht instanzierbar: " + oa.GibName(), eMeldTyp.warnung, eProtokollTyp.meldungen );
			// Invalid or non-instantiable names are only logged. The loop still tries to create
			// the table for each one, and a failure is again only a warning.
			if(!(PruefeObjektartTabelle(this,verb,oa)))
				Db2Belritor.protokolliere(-1, "Problem beim Anlegen der Tabelle fÃ¼r Objektart: " + oa.GibName(), eMeldTyp.warnung, eProtokollTyp.meldungen );
		}
	}
	/**
	 * Puts the database into a cleared state without transferring data: it connects the metadata,
	 * takes the encoding and runs pruefeDatentabellen in overwrite mode.
	 */
	public void Bereinige(DbVerbindung verb, Fortschrittswaechter progress) throws Exception
	{
		if(metadata == null)
			metadata = new DbMetadaten();
		List<String> lenc = new ArrayList<String>();
		metadata.Verbinde(verb, lenc);
		ENCODING = lenc.size() > 0 ? lenc.get(0) : null;
		// Forcing RESET makes pruefeDatentabellen empty the control tables and drop every known
		// object-type table. The flag stays true for later calls on this instance.
		RESET = true;
		pruefeDatentabellen(verb, progress);					
	}
	/**
	 * Verbindet die Metadaten mit der Datenbankverbindung.
	 * @param verb
	 * Datenbankverbindung
	 * 
	 * @throws Exception
	 */
	public void InitTabellen(DbVerbindung verb) throws Exception
	{
		if(metadata == null)
			metadata = new DbMetadaten();
		List<String> lenc = new ArrayList<String>();
		// Unlike the other entry points, this one leaves ENCODING unchanged; the encoding list is
		// discarded.
		metadata.Verbinde(verb, lenc);
	}
	
	/**
	 * Builds a comma-separated list of quoted SQL text literals for a key-table or enumeration
	 * entry: the given id plus every stored OID derived from it. Any other type yields the empty
	 * string.
	 */
	public String GibSchluessel(DbVerbindung verb, Objektart oa, String objId) throws Exception
	{
		if(!(oa.IstSchluesseltabelle()) && !(oa.IstAufzaehlung()))
			return "";
		
		if(metadata == null)
			metadata = new DbMetadaten();
		List<String> lenc = new ArrayList<String>();
		metadata.Verbinde(verb, lenc);
		ENCODING = lenc.size() > 0 ? lenc.get(0) : null;

		String tabelle = GibTabellenname(metadata,oa);
		// The list always starts with objId itself, so it is never empty for key types, even when
		// the table does not exist.
		String res = "'" + sqlText(objId) + "'";

		// Table names are compared in lowercase with the German locale, which matches how metadata
		// lists them.
		if(!(metadata.TabelleVorhanden(tabelle.toLowerCase(Locale.GERMANY),ENCODING)))
			return res;
		// Stored OIDs of key entries have the form Type.Key_Count (see transfer). With objId
		// "Farbe.3" and stored rows "Farbe.3_0" and "Farbe.3_5", the result is
		// 'Farbe.3','Farbe.3_0','Farbe.3_5'.
		String wertSuff = objId + "_";
		// Reads every OID of the table and filters by prefix in Java, so the cost grows with the
		// table size.
		String sqlstmt = String.format("SELECT oid FROM %s;", tabelle);
		ResultSet rs = verb.PGDatenLesen(sqlstmt, ENCODING);
		if(rs != null)
		{
			while(rs.next())
			{
				String next = rs.getString(1);
				if(next.startsWith(wertSuff))
					res = res + ",'" + sqlText(next) + "'";
			}
			rs.close();
		}
		return res;
	}
	
	/**
	 * Liest einen String ein, der ein Datum codiert.
	 * @param datum
	 * String, der ein Datum in der folgenden Form codiert: YYYY-M-TT oder TT.M.YYYY.
	 * @return
	 * Datum
	 * @throws Exception
	 */
	public static Date wandleDatumString(String datum) throws Exception
	{
		// j, m and t are the array positions of year, month and day. The month is always the
		// middle part; the separator decides whether the year comes first (Y-M-D) or last (D.M.Y).
		int j=-1,t=-1,m=1;
		String[] datePart = null;
		// The check for "-" comes first, so a string containing both separators is split as Y-M-D.
		// For the dotted form, the dots are turned into dashes before splitting.
		if(datum.contains("-"))	{ j=0;t=2;datePart = datum.split("-"); }
		else if(datum.contains(".")) { j=2;t=0;datePart = datum.replace(".","-").split("-"); }
		// A string with neither separator, or with fewer than three parts, is rejected. Extra
		// parts beyond the third are ignored.
		if((datePart == null) || (datePart.length < 3))
			throw new Exception("Datum ungÃ¼ltig: " + datum);
		// The calendar starts at the current instant and only year, month and day are set, so the
		// result keeps the current time of day. Non-numeric parts throw NumberFormatException. The
		// default lenient calendar rolls over out-of-range values, for example month 13 into
		// January of the next year.
		GregorianCalendar calendar = new GregorianCalendar();
		// Calendar months are zero-based, hence the -1 on the middle part.
		calendar.set(Integer.parseInt(datePart[j]), Integer.parseInt(datePart[m]) - 1, Integer.parseInt(datePart[t]));
		return calendar.getTime();
	}
	/**
	 * Liefert aus einem gegebenen Datum den Vortag.
	 * @param da
	 * Datum, für das der Vortag bestimmt wird.
	 * @return
	 * Vortag
	 */
	private Date gibVortag(Date da)
	{
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(da);
		// Calendar.add handles month and year boundaries, so the first day of a month yields the
		// last day of the previous month.
		calendar.add(Calendar.DATE, -1);		
		return calendar.getTime();
	}
	
	/**
     * Löscht die Daten der angegebenen Fachobjekte einer Objektart samt Kopfdaten und Relationen.
     * Die Tabellen bleiben erhalten.
     * @param dbv
     * Datenbankverbindung
     * @param oaname Name der Objektart, deren Daten gelöscht werden sollen
     * @param guids Liste aller zu löschenden Guids
     * @return Ergebnis ist immer false; bei einem Fehler wird eine Ausnahme ausgelöst.
     * @throws Exception
     */
    public boolean Entferne(DbVerbindung dbv, String oaname, List<String> guids) throws Exception
    {
        // Works on its own connection derived from dbv; the finally block closes it whether or not
        // the deletion succeeds.
        if(metadata == null)
            metadata = new DbMetadaten();
        DbVerbindung verb = DbVerbindung.ErzeugePGVerbindung(dbv);
        try
        {
            List<String> lenc = new ArrayList<String>();
            metadata.Verbinde(verb, lenc);
            ENCODING = lenc.size() > 0 ? lenc.get(0) : null;
            // The type name is lowercased for both the existence check and the table lookup. A
            // missing table throws, and the catch below rewraps it.
            if(!(metadata.TabelleVorhanden(oaname.toLowerCase(), ENCODING)))
                throw new Exception("Daten zur Objektart " + oaname + " sind nicht vorhanden.");
            String tab = DbMetadaten.GibTabelle(metadata, oaname.toLowerCase());
            
            // Name of the GUID column used to find the object's row; the header table is matched
            // on its guid column instead.
            String oksId = FoIdentifizierer.getBelritorId();            
            String header = DbMetadaten.GibTabelle(metadata, DbVerbindung.getKopfdaten());
            String zwtab = DbMetadaten.GibTabelle(metadata, DbVerbindung.getReltab());
            // For each GUID: look up the OID, delete the data row and the header row by GUID, then
            // delete relation rows where that OID is the source or the target.
            for(String guid : guids)
            {
                String guidSql = sqlText(guid);
                // sqlText doubles single quotes, so a GUID containing a quote stays one string
                // literal.
                String sqlstmt = String.format("SELECT oid FROM %s WHERE %s='%s';", tab, oksId, guidSql);
                ResultSet rs = verb.PGDatenLesen(sqlstmt, null);
                // If several rows match, the last OID read wins. If none match, oid stays null and
                // the relation delete is left out.
                String oid = null;
                if(rs != null)
                {
                    while(rs.next())
                    {
                        oid = rs.getString(1);
                    }
                    rs.close();
                }
                // All deletes for one GUID go to the server as one multi-statement text; %n
                // inserts the platform line separator between them.
                sqlstmt = String.format("DELETE FROM %s WHERE %s='%s';%nDELETE FROM %s WHERE guid='%s';",
                                             tab, oksId, guidSql, header, guidSql);
                if(oid != null)
                    sqlstmt += String.format("%nDELETE FROM %s WHERE id='%s' OR rid='%s';", zwtab, sqlText(oid), sqlText(oid));
                verb.PGDatenLoeschen(sqlstmt);
            }
        }
        catch(Exception ex)
        {
        	// Every failure in the loop, including the missing-table case, surfaces as a plain
        	// Exception whose message carries the original text.
        	throw new Exception("Fehler beim LÃ¶schen von Daten: " + ex.getMessage());
        }
        finally
        {
            if(verb != null)
            {
                try
                {
                    verb.SchliessePG();
                    verb = null;
                }
                catch(Exception ex)
                {
                    verb = null;
                    throw new Exception("Fehler beim Schliessen einer Datenbankverbindung: " + ex.getMessage());
                }
            }
        }
        return false;
    }

	/**
	 * Führt die Übertragung eines Datenbestands aus.
	 * Prüft zunächst, ob eine Verbindung vorhanden ist; falls ja, wird sie benutzt.
	 * Auswahl zu Einstellungen, die im Dialog eingegeben werden; Ausführung der Übertragung
	 * in einer Schleife.
	 * 
	 */
	public ArrayList<Object> FuehreAus(Datenbestand bs, String[] parms,
									   Fortschrittswaechter progress, Abbruchsignal cancel) throws Exception
	{
		// Cleared for each run. It is set by the cancel checks in uebertrageDatenbestand and
		// erstelleIndizes and read by bearbeiteSkripte and the finally block below.
		CANCELLED = false;
		// res is not assigned anywhere below. Normal completion and the caught-exception paths
		// return null, while the early aborts return a new empty list.
		ArrayList<Object> res = null;
		Datenbestand bestand = bs;
		Datenbestand bestand2 = null;
		// The profile is reset for each run; only Parameter[3] can supply a new one.
		profil = null;
		Object kontext = null;
		DbVerbindung dbv = null;
		String muster = null;

		// Parameter entsprechend ihrer Reihenfolge übernehmen
		boolean bNoProfile = true;
		boolean bCntrlFile = false;
		{
			// The first text parameter selects the modes by case-insensitive substring. "profil"
			// switches profile mode on and "steuerdatei" selects control-file mode, so
			// "Profil+Steuerdatei" turns on both.
			String prm = parms != null && parms.length > 0 ? parms[0] : "";
			bNoProfile = (prm == null) || (prm.length() == 0) || !(prm.toLowerCase(Locale.GERMANY).contains("profil"));
			bCntrlFile = (prm != null) && (prm.toLowerCase(Locale.GERMANY).contains("steuerdatei"));
		}
		// The Parameter array set through setParameter overrides the arguments. The positions are:
		// 0 pattern text, 1 holding, 2 second holding (only taken when none is known yet), 3
		// profile, 4 context, 5 connection. The getClass().equals tests accept only the exact
		// class, not subclasses.
		if((Parameter != null) && (Parameter.length > 0) && (Parameter[0] != null) && (Parameter[0].getClass().equals(String.class)))
			muster = (String)Parameter[0];
		if((Parameter != null) && (Parameter.length > 1) && (Parameter[1] != null) && (Parameter[1].getClass().equals(Datenbestand.class)))
			bestand = (Datenbestand)Parameter[1];
		if((bestand == null) && (Parameter != null) && (Parameter.length > 2) && (Parameter[2] != null) && (Parameter[2].getClass().equals(Datenbestand.class)))
			bestand2 = (Datenbestand)Parameter[2];
		if((Parameter != null) && (Parameter.length > 3) && (Parameter[3] != null) && (Parameter[3].getClass().equals(Profil.class)))
			profil = (Profil)Parameter[3];
		if((Parameter != null) && (Parameter.length > 4) && (Parameter[4] != null))
			kontext = Parameter[4];
		if((Parameter != null) && (Parameter.length > 5) && (Parameter[5] != null) && (Parameter[5].getClass().equals(DbVerbindung.class)))
			dbv = (DbVerbindung)Parameter[5];
		
		// Without a holding the run ends before any connection is opened.
		if(bestand == null)
		{
			Db2Belritor.protokolliere(-1, "Kein Datenbestand zur Ãœbertragung vorhanden. Der Vorgang wird abgebrochen.", eMeldTyp.info, eProtokollTyp.meldungen);
			return new ArrayList<Object>();
		}
		if(metadata == null)
			metadata = new DbMetadaten();
		// The connection falls back to the one held by the metadata.
		if(dbv == null)
			dbv = metadata.getVerbindung();
		// The global geometry-message setting is saved here, switched off during the transfer and
		// restored in the finally block.
		boolean bGeoMsg = (boolean)Umgebung.GibEinstellung(eEinstellung.pGeometrieMeldungen);
		String steuerdatei = "";
		// Steuerdatei auslesen
		if(bCntrlFile)
		{
			if(steuerdatei.length() == 0)
			{
				Db2Belritor.protokolliere(-1, "Keine Steuerdatei ausgewÃ¤hlt. Der Vorgang wird abgebrochen.", eMeldTyp.info, eProtokollTyp.meldungen);
				return new ArrayList<Object>();
			}
			if(!metadata.LiesSteuerdatei(steuerdatei))
				Db2Belritor.protokolliere(-1, "Probleme bei Interpretation der Steuerdatei. Bitte prÃ¼fen Sie das Protokoll.", eMeldTyp.info, eProtokollTyp.meldungen);
			// Among repeated "profil" user settings the last entry wins; "1", "t", "j", "ja" and
			// "true" in any case turn profile mode on.
			List<String> wert = metadata.GibBenutzerEinstellung("profil");
			if((wert != null) && (wert.size() > 0))
			{
				String val = wert.get(wert.size() - 1).toLowerCase(Locale.GERMANY);
				if(("1".equals(val)) || ("t".equals(val)) || ("j".equals(val)) || ("ja".equals(val)) || ("true".equals(val)))
					bNoProfile = false;
			}
		}
		// Profile mode without a profile aborts. Without profile mode, a profile given in
		// Parameter is dropped so that no filtering happens.
		if(!bNoProfile && (profil == null))
		{
			Db2Belritor.protokolliere(-1, "Kein Profil ausgewÃ¤hlt. Der Vorgang wird abgebrochen.", eMeldTyp.info, eProtokollTyp.meldungen);
			return new ArrayList<Object>();
		}
		if(bNoProfile && (profil != null))
			profil = null;

		// A connection derived from dbv; it may be null, which triggers the fallbacks below.
		DbVerbindung verb = DbVerbindung.ErzeugePGVerbindung(dbv);
		Version bestandVersion = null; // Version, für die Tabellen angelegt und Daten übertragen werden; wird unten gesetzt
		try {
			Umgebung.SetzeEinstellung(eEinstellung.pGeometrieMeldungen, false);
			Db2Belritor.protokolliere(-1, "Bereite DatenÃ¼bertragung vor...", eMeldTyp.info, eProtokollTyp.statuszeilen);
			Db2Belritor.protokolliere(-1,"Beginne Vorbereitung der DatenÃ¼bertragung " + now(),eMeldTyp.info,eProtokollTyp.meldungen);
			if(bCntrlFile && (verb == null))
			{
				verb = DbVerbindung.ErzeugePGVerbindung(metadata);
			}
			// Last fallback: the global connection, opened quietly. If it cannot be opened, the
			// run ends with an empty list.
			if(verb == null)
			{
				verb = DbVerbindung.GibPGVerbindung();
				verb.setVerbose(false);
				if (!verb.PGOeffne(true)) {
					Db2Belritor.protokolliere(-1, "Fehler bei Verbindung mit der Datenbank.", eMeldTyp.info, eProtokollTyp.meldungen);
					return new ArrayList<Object>();
				}
			}
			if(progress != null)
				progress.Melde(0, eFortTyp.start);
			
			// Verbinde reports whether the database already records a version. Its first encoding
			// becomes ENCODING; an empty list makes get(0) throw, which the catch blocks below
			// turn into a logged warning.
			List<String> encList = new ArrayList<String>();
			boolean bVersionVorhanden = metadata.Verbinde(verb, encList);
			ENCODING = encList.get(0);
			
			// vom Benutzer abweichend gesetzte Einstellungen auslesen			
			List<String> encwert = metadata.GibBenutzerEinstellung("encoding");
			// A user "encoding" setting overrides the server value (last entry wins, lowercased),
			// though the dialog choice further down replaces it again.
			if((encwert != null) && (encwert.size() > 0))
				ENCODING = encwert.get(encwert.size() - 1).toLowerCase(Locale.GERMANY);

			// Prüfen, ob die Zwischentabelle für die Version des Bestandes vorhanden ist
			Version vVorhanden = bVersionVorhanden ? metadata.getBelritorVersion() : null;
			// The holding's version decides the relation-table suffix and the tables that get
			// created.
			bestandVersion = bestand.GibVersion();
			String bsVersText = bestandVersion.GibText();
			// bRelTab says whether a relation table exists. In the old format it is also true when
			// any version stored in the relation table has the same text as the holding's version.
			boolean bRelTab = metadata.getHatZwischentabelle();
			if(metadata.getAltesFormat())
			{
				List<Version> versionen = verb.gibVersionen(verb.getZwischentabelle(),ENCODING);
				if(versionen.size() > 0)
				{
					Iterator<Version> enumer = versionen.iterator();
					while(enumer.hasNext())
					{
						if(enumer.next().GibText().equals(bsVersText))
							bRelTab = true;
					}
				}
			}
			
			// Objektartlisten bestimmen
			List<Version> versionen = new ArrayList<Version>();
			versionen.add(bestandVersion);
			// Option dialog seeded with the stored dimension and the current SRS. Its answers
			// replace dimension, SRS, ENCODING, the geometry flags and RESET, and cancelling it
			// ends the run.
			DbAuswahl wahl = new DbAuswahl(verb.getBeschreibung(), true);
			wahl.setDimension(metadata.getDimension());
			wahl.Befuelle(metadata, SRS);
			
			if(wahl.getIstAbgebrochen())
			{
				Db2Belritor.protokolliere(-1, "Die DatenÃ¼bertragung wird auf Wunsch des Benutzers abgebrochen.", eMeldTyp.info, eProtokollTyp.meldungen);
				return new ArrayList<Object>();
			}
			metadata.setDimension(wahl.getDimension());
			SRS = wahl.getGewaehltesSRS().GibCode();
			ENCODING = wahl.getGewaehlteKodierung();
			GEOMGENERIC = wahl.getGenerischeGeometrie();
			EXPRESSGEOM = wahl.getExpressGeometrie();
			RESET = wahl.getUeberschreiben();
			// When tables are overwritten, objects are committed in batches of ten by
			// uebertrageDatenbestand; otherwise transfer commits each object on its own.
			TRANSACTION_OUTER = RESET; // Einzeltransaktion, wenn nicht gelöscht wird
			
			// eventuellen Dateinamen für das Protokoll auslesen
			if(wahl.getProtokollieren())
			{
				// The protocol file is attached to the connection. It is closed below only on the
				// normal path, while the finally block merely detaches it.
				String filename = wahl.getProtokolldatei();
				File fi = new File(filename);
				BufferedWriter w = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fi)));
				verb.setProtokoll(w);
			}
			
			// Skripte vor der Übertragung ausführen
			if(!bearbeiteSkripte(verb, false)) return new ArrayList<Object>();

			// Zwischentabelle prüfen (ggf. leeren, ggf. anlegen)
			if(!pruefeZwischentabelle(verb, bRelTab, bestandVersion)) return new ArrayList<Object>();
			
			// Cleanup must use the version already in the database, so that old-format tables with
			// that version suffix are found. Only afterwards is the holding's version recorded.
			metadata.setBelritorVersion(vVorhanden != null ? vVorhanden : bestandVersion);
			// In the old format, the list of types to clean up comes from the relation table
			// instead of the table catalogue.
			if(metadata.getAltesFormat()) objektartListe = verb.gibObjektarten(metadata.getBelritorVersion(), verb.getZwischentabelle(),true,ENCODING);
			// ggf. anlegen der erforderlichen Datenbanktabellen
			if(!pruefeTabellen(verb)) return new ArrayList<Object>();
			// ggf. Daten löschen und Tabellennamen auslesen
			if(!pruefeDatentabellen(verb, progress)) return new ArrayList<Object>();
			// From here on, tables follow the holding's version in the new format (empty suffix),
			// and the metadata is written back with the current encoding.
			metadata.setBelritorVersion(bestandVersion);
			metadata.setAltesFormat(false);
			metadata.Schreibe(ENCODING);

			// Bestand durchlaufen, um ObjektIds zu erzeugen; ggf. Löschlisten aufbauen
			if(!bestimmeObjektIds(verb, bestand)) return new ArrayList<Object>();
			
			// Must follow bestimmeObjektIds, which fills relationLoesen, and precede the transfer,
			// which writes fresh relation rows.
			if(!loeseRelationen(verb)) return new ArrayList<Object>();

			// Bestand durchlaufen, um Objekte zu übertragen
			if(!uebertrageDatenbestand(verb, wahl, bestand, bestandVersion, progress, cancel)) return new ArrayList<Object>();
			
			// konzeptionelle Objekte löschen, die nicht mehr benötigt werden
			if(!loescheKonzObjekte(verb)) return new ArrayList<Object>();
			
			// Indizes für die Datenbanktabellen erzeugen
			if(!erstelleIndizes(verb, progress, cancel)) return new ArrayList<Object>();

			// Skripte nach der Übertragung ausführen
			if(!bearbeiteSkripte(verb, true)) return new ArrayList<Object>();

			// On the normal path the protocol writer is closed before the finally block detaches
			// it.
			if(verb.getProtokoll() != null)
			{
				verb.getProtokoll().close();
				verb.setProtokoll(null);
			}
		}
		catch (Ausnahme ex)
		{
			// Each catch only logs the message; the finally block still commits, closes and
			// restores the settings.
			Db2Belritor.protokolliere(-1, ex.GibMeldungstext(), eMeldTyp.warnung, eProtokollTyp.meldungen);
			return res;
		}
		catch (RuntimeException ex)
		{
			Db2Belritor.protokolliere(-1, ex.getMessage(), eMeldTyp.warnung, eProtokollTyp.meldungen);
			return res;
		}
		catch (Exception ex)
		{
			Db2Belritor.protokolliere(-1, ex.getMessage(), eMeldTyp.warnung, eProtokollTyp.meldungen);
			return res;
		}
		finally
		{
			// Restores the saved setting and drops the per-type statement fields so that nothing
			// carries over to the next run.
			Umgebung.SetzeEinstellung(eEinstellung.pGeometrieMeldungen, bGeoMsg);
			insertZwTab = null;
			insertOa = null;
			updateOa = null;
			parameters = null;
			if(verb != null)
			{
				// Commits whatever the connection holds, even after an error or a cancel, and then
				// closes it.
				verb.Commit();
				verb.setProtokoll(null);
				verb.SchliessePG();
				verb = null;
			}
			if(progress != null)
				progress.Melde(0, eFortTyp.ende);
			Db2Belritor.protokolliere(-1, "", eMeldTyp.info, eProtokollTyp.statuszeilen);
			// CANCELLED is only set when a cancel signal was received during the transfer or index
			// phase.
			if(CANCELLED)
			{
				Db2Belritor.protokolliere(-1, "Das Entladen von Daten in die Datenbank wurde abgebrochen.", eMeldTyp.warnung, eProtokollTyp.meldungen);
			}
			Db2Belritor.protokolliere(-1, "DatenÃ¼bertragung beendet " + now(), eMeldTyp.info, eProtokollTyp.meldungen);
		}
		return res;
	}
	/**
	 * Automatische Bearbeitung gelagerter Skripte aus den Benutzereinstellungen
	 * @throws Exception 
	 * 
	 */
	private boolean bearbeiteSkripte(DbVerbindung verb, boolean bPostfix) throws Exception
	{
		// After a cancellation no stored scripts run, and the method reports success.
		if(!CANCELLED)
		{
			// Pre-scripts come from the "initscript" user settings and post-scripts from
			// "sqlscript". Each entry is one SQL text, run in list order.
			List<String> actions = metadata.GibBenutzerEinstellung(bPostfix ? "sqlscript" : "initscript");
			String typ = !bPostfix ? " vor" : " nach";
			if((actions != null) && (actions.size() > 0))
			{
				String melde = "FÃ¼hre " + String.valueOf(actions.size()) + typ + "gelagerte Skripte aus " + now();				
				Db2Belritor.protokolliere(-1, melde, eMeldTyp.info, eProtokollTyp.meldungen);
				melde = "FÃ¼hre" + typ + "gelagerte Skripte aus: (Skript ";
				String anzStr = " von " + String.valueOf(actions.size()) + ")";
				Iterator<String> senumer = actions.iterator();
				int scnt = 0;
				while(senumer.hasNext())
				{
					// scnt is the 1-based position shown in the status line, e.g. "(Skript 2 von
					// 5)".
					scnt++;
					Db2Belritor.protokolliere(-1, melde + scnt + anzStr, eMeldTyp.info, eProtokollTyp.statuszeilen);					
					int status = verb.PGDatenAendern(senumer.next());
					// The first failing script stops the loop, and FuehreAus then ends the run;
					// later scripts do not run.
					if(status < 0)
					{
						Db2Belritor.protokolliere(-1,"Fehler bei AusfÃ¼hrung des" + typ
								+ "gelagerten Skriptes mit der laufenden Nummer " + String.valueOf(scnt), eMeldTyp.info, eProtokollTyp.meldungen);
						return false;
					}
				}
			}
		}		
		return true;
	}
	/**
	 * Anlage von Indizes, nachdem die Daten übertragen worden sind
	 * 
	 * @param verb
	 * Datenbankverbindung
	 * @throws Exception 
	 */
	private boolean erstelleIndizes(DbVerbindung verb, Fortschrittswaechter progress, Abbruchsignal cancel) throws Exception
	{
		// indexListe is filled by pruefeZwischentabelle, and only in overwrite mode; otherwise
		// there is nothing to build here.
		if(indexListe != null)
		{
			int anzahl = indexListe.size();
			// Progress is spread evenly over the statements: 4 index texts give steps of 25
			// percent.
			double increment = 100.0 / ((anzahl > 0) ? anzahl : 1.0);
			double fortschr = 0;
			if(progress != null)
				progress.Melde(0, eFortTyp.start);
			String melde = "Erzeuge Indizes... ";

			int timeout = verb.getTimeout();
			// Index builds on freshly loaded tables can be slow, so the timeout is raised to five
			// times its value and restored after the loop.
			verb.setTimeout(5*timeout);
			Db2Belritor.protokolliere(-1, melde, eMeldTyp.info, eProtokollTyp.statuszeilen);
			Db2Belritor.protokolliere(-1,melde + now(),eMeldTyp.info,eProtokollTyp.meldungen);
			Iterator<String> indEnum = indexListe.iterator();
			while(indEnum.hasNext())
			{
				fortschr += increment;
				if(progress != null)
					progress.Melde((int)fortschr, eFortTyp.schritt);
				// The assignment inside the condition records the cancel state for the finally
				// block of FuehreAus. The break leaves the remaining indexes unbuilt.
				if((cancel != null) && (CANCELLED = cancel.Empfange()))
				{
					break;
				}
				// The status of each index statement is not checked, so one failing index does not
				// stop the others; the method returns true in every case that does not throw.
				verb.PGDatenAendern(indEnum.next());
			}
			verb.setTimeout(timeout);
		}
		if(progress != null)
			progress.Melde(0, eFortTyp.ende);
		return true;
	}
	/**
	 * Löscht die Relationen der zu aktualisierenden Fachobjekte aus der Zwischentabelle.
	 * 
	 * @throws Exception 
	 * 
	 */		
	private boolean loeseRelationen(DbVerbindung dbv) throws Exception
	{
		// Only runs in update mode and when bestimmeObjektIds collected OIDs; every path returns
		// true or throws.
		if((UPDATE) && (relationLoesen != null) && (!relationLoesen.isEmpty()))
		{
			// The table name is used as DbVerbindung.getReltab() returns it, without passing it
			// through DbMetadaten.GibTabelle.
			String zwtab = DbVerbindung.getReltab();
			DbVerbindung verb = DbVerbindung.ErzeugePGVerbindung(dbv);
			try
			{
				String sqlstmt = "";
				for(String entry : relationLoesen)
				{
					// The entries are decimal OIDs produced by bestimmeObjektIds, which is why
					// they are inserted without quote doubling.
					sqlstmt += String.format("DELETE FROM %s WHERE id='%s' OR rid='%s';%n", zwtab, entry, entry);
					// Deletes are sent in batches once the text exceeds 2000 characters, which
					// saves a round trip per OID; the remainder is flushed after the loop.
					if(sqlstmt.length() > 2000)
					{
						verb.PGDatenLoeschen(sqlstmt);
						sqlstmt = "";
					}
				}
				if(!sqlstmt.isEmpty()) verb.PGDatenLoeschen(sqlstmt);				
				// Cleared after success, so a later run on this instance does not delete the same
				// relations again.
				relationLoesen.clear();
			}
			catch(Exception ex)
			{
				throw new Exception("Fehler beim LÃ¶schen von Daten: " + ex.getMessage());
			}
			finally
			{
				if(verb != null)
				{
					try
					{
						verb.SchliessePG();
						verb = null;
					}
					catch(Exception ex)
					{
						verb = null;
						throw new Exception("Fehler beim Schliessen einer Datenbankverbindung: " + ex.getMessage());
					}
				}
			}			
			return true;
		}
		else
			return true;
	}	
	/**
	 * Löscht die nicht mehr benötigten Objekte konzeptioneller Objektarten samt Kopfdaten und Relationen.
	 * 
	 * @throws Exception 
	 * 
	 */
	private boolean loescheKonzObjekte(DbVerbindung dbv) throws Exception
	{
		// konzObjekte maps a type name to the OIDs of that type's conceptual objects that
		// bestimmeObjektIds marked as no longer needed.
		if((konzObjekte != null) && (!konzObjekte.isEmpty()))
		{
			String header = DbMetadaten.GibTabelle(metadata, DbVerbindung.getKopfdaten());
			String zwtab = DbMetadaten.GibTabelle(metadata, DbVerbindung.getReltab());
			DbVerbindung verb = DbVerbindung.ErzeugePGVerbindung(dbv);
			try
			{
				for(Map.Entry<String,HashSet<String>> entry : konzObjekte.entrySet())
				{
					// The lowercased type name is the table name; types whose table is missing are
					// skipped.
					String tab = entry.getKey().toLowerCase(Locale.GERMANY);
					String tabSch = DbMetadaten.GibTabelle(metadata,tab);
					if(!(metadata.TabelleVorhanden(tab,ENCODING)))
						continue;
					for(String oid : entry.getValue())
					{
						// Deletes the data row, its header row (foid) and every relation row
						// naming the OID as source or target, all in one server call per OID.
						String sqlstmt = String.format("DELETE FROM %s WHERE oid='%s';%nDELETE FROM %s WHERE foid='%s';",
				                                       tabSch, sqlText(oid), header, sqlText(oid));
						if(oid != null)
							sqlstmt += String.format("%nDELETE FROM %s WHERE id='%s' OR rid='%s';", zwtab, sqlText(oid), sqlText(oid));
						verb.PGDatenLoeschen(sqlstmt);
					}
				}
			}
			catch(Exception ex)
			{
				throw new Exception("Fehler beim LÃ¶schen von Daten: " + ex.getMessage());
			}
			finally
			{
				if(verb != null)
				{
					try
					{
						verb.SchliessePG();
						verb = null;
					}
					catch(Exception ex)
					{
						verb = null;
						throw new Exception("Fehler beim Schliessen einer Datenbankverbindung: " + ex.getMessage());
					}
				}
			}			
			return true;
		}
		else
			return true;
	}
	/**
	 * Path through the structure and fill in the new attribute values
	 * @param bestand Bestand, der übertragen werden soll
	 * @param v Zielversion
	 * @param progress Fortschrittswächter
	 * @throws Exception Fehler bei der Übertragung
	 */
	
	private boolean uebertrageDatenbestand(DbVerbindung verb, DbAuswahl wahl, Datenbestand bestand, Version v, Fortschrittswaechter progress,
		Abbruchsignal cancel)
	throws Exception
	{
		// Liste von Objektartfiltern (Schlüsseltabellen und Aufzählungen)
		List<Objektart> filtListe = erstelleObjektartFilter(wahl, bestand, v);
		// Filter over the key-table and enumeration types of the holding; null when there are
		// none, which removes pass 1.
		Objektartfilter oafilter = filtListe.isEmpty() ? null : Objektartfilter.Erzeuge(filtListe);
		// Lookup-Tabellen leeren
		int pass = 1;
		// The per-type caches start empty for each transfer. enumEntries must exist because
		// transfer and IstVorhanden read it without a null check.
		if(objektartSpalten != null) objektartSpalten.clear();
		if(keytableSpalten != null) keytableSpalten.clear();
		if(enumEntries != null) enumEntries.clear();
		else enumEntries = new HashMap<String,String>();

		String melde = "Lade SchlÃ¼sseltabellen... ";
		
		Db2Belritor.protokolliere(-1, melde, eMeldTyp.info, eProtokollTyp.statuszeilen);
		Db2Belritor.protokolliere(-1,melde + now(),eMeldTyp.info,eProtokollTyp.meldungen);				
		int anzahl = bestand.GibAnzahl();
		// One progress step per object of the whole holding; fortschr is reset after each pass.
		double increment = 100.0 / ((anzahl > 0) ? anzahl : 1.0);
		double fortschr = 0;
		String lastOa = "";
		int countObj = 0;
		int anzOa = 0;
		// For a type with at least 47 objects, the status line shows the first object and then
		// every 47th: objects 1, 47 and 94 of 100. Smaller types update it for every object.
		int anzShow = 47;
		boolean bShowAll = false;
		String anzStr = "";
		insertZwTab = null; // Preparedstmt
		blocked = null;
		boolean bSkipGeo = false;
		// For UML models, geometry-schema objects are skipped in pass 2 whatever EXPRESSGEOM says.
		boolean bUML = bestand.GibVersion().GibModellierung().equals(eModellierung.UML);
		// Pass 1 writes key tables and enumerations so that their OIDs exist when pass 2 writes
		// the objects that reference them. In pass 2 the inverted filter yields the remaining
		// types.
		while(pass < 3)
		{
			// Statusmeldungen
			if(progress != null)
				progress.Melde(0, eFortTyp.start);

			// im 2. Durchlauf die übrigen Objektarten
			if((pass == 2) && (oafilter != null)) oafilter.Invertiere(true);

			// nun die Daten
			if((pass == 1) && (oafilter == null))
			{
				// Without a filter, pass 1 is skipped and the data pass starts at once with its
				// own status message.
				pass++;
				melde = "Lade Daten... ";
				Db2Belritor.protokolliere(-1, melde, eMeldTyp.info, eProtokollTyp.statuszeilen);
				Db2Belritor.protokolliere(-1,melde + now(), eMeldTyp.info, eProtokollTyp.meldungen);				
			}
			{
				countObj = 0;
				anzOa = 0;
				anzShow = 47;
				bShowAll = false;

				// One enumerator per pass; every exit path calls Vernichte on it.
				Enumerator bsEnumer = (oafilter != null) ? bestand.GibEnumerator(oafilter) : bestand.GibEnumerator();
				while(!bsEnumer.IstBeendet())
				{
					fortschr += increment;
					if(progress != null)
						progress.Melde((int)fortschr, eFortTyp.schritt);
					// The assignment keeps the cancel state. The open batch transaction is
					// committed before leaving, but only once an object has started one (lastOa
					// set).
					if((cancel != null) && (CANCELLED = cancel.Empfange()))
					{
						if(lastOa.length() > 0)
							verb.Commit();
						break;
					}
					Fachobjekt fObj = (Fachobjekt)bsEnumer.GibObjekt();							
					Objektart oa = fObj.GibObjektart();
					boolean bEnumeration = oa.IstSchluesseltabelle() || oa.IstAufzaehlung();
					// && binds tighter than ||. Objects of the wrong group for the current pass
					// are stepped over, whatever the enumerator yields.
					if((pass == 1) && !bEnumeration || (pass == 2) && bEnumeration) // 1. Durchlauf: Schlüsseltabellen, 2. Durchlauf: übrige Objektarten
					{
						bsEnumer.Weiter();
						continue;
					}
					String oaname = oa.GibName();
					// On each change of type: the counters reset, the header message is logged,
					// the per-type statement fields are cleared and bSkipGeo is decided again.
					if(!lastOa.equals(oaname))
					{
						countObj = 0;
						anzOa = bestand.GibAnzahlObjekte(oaname);
						bShowAll = true;
						anzStr = " von " + anzOa + ")";
						String meld = "   " + now() + ": Starte Objektart " + oaname + " mit " + anzOa + " Fachobjekt" + (anzOa != 1 ? "en" : "");
						Db2Belritor.protokolliere(-1, meld, eMeldTyp.info, eProtokollTyp.meldungen);							
						insertOa = null;
						updateOa = null;
						parameters = null;
						bSkipGeo = false;
						// Geometry skipping applies only for UML models or with EXPRESSGEOM off.
						// In pass 2 it skips types from the geometry schema and direct_position,
						// in pass 1 the type "Linienfunktion". Skipped objects are still counted
						// and shown.
						if(bUML || !EXPRESSGEOM)
						{
							if(pass == 2)
							{
								if((oa.GibSchemaname().contains("Geometrieschema")) || ("direct_position".equals(oaname)))
									bSkipGeo = true; 							
							}
							else if(pass == 1)
							{
								if(("Linienfunktion".equals(oaname)))
									bSkipGeo = true;							
							}
						}
					}
					countObj++;
					// In batch mode, the transaction is committed and restarted on every tenth
					// object and on each type change. For 25 objects of one type, new transactions
					// begin at objects 1, 10 and 20.
					if(TRANSACTION_OUTER)
					{
						// PGOeffneNeu may return a different connection object, so verb is
						// reassigned and everything after this point uses the new one.
						if(((countObj % 10) == 0) || !oaname.equals(lastOa))
						{// Zu viele Transaktionen blockieren die Datenbankbenutzung, deshalb nur alle 10 Positionen freigeben und sofort restarten
							if(lastOa.length() > 0)
								verb.Commit();
							verb = DbVerbindung.PGOeffneNeu(verb);
							verb.BeginneTransaktion();
							lastOa = oaname;
						}
					}
					else if(!(oaname.equals(lastOa)))
					{
						lastOa = oaname;
						verb = DbVerbindung.PGOeffneNeu(verb);
					}

					if(bShowAll || ((countObj % anzShow) == 0))
					{
						Db2Belritor.protokolliere(-1, melde + "(" + (bSkipGeo ? "Ã¼bergehe " : "") + oaname + " " + countObj + anzStr, eMeldTyp.info, eProtokollTyp.statuszeilen);							
						// After the first display, showing every object stays on only when the
						// type has fewer than anzShow objects.
						bShowAll = anzOa < anzShow;
					}

					if(bSkipGeo)
					{
						bsEnumer.Weiter();
						continue;
					}
					
					// übertragen der Daten
					String objId = "";
					// Key entries carry their identity in the intern-id attribute as text. Other
					// objects use the numeric intern id that bestimmeObjektIds set, where 0 means
					// none.
					if(pass == 1)
					{
						AnyType id = fObj.Gib(FoIdentifizierer.getInternId());
						if(!(id.IstUnbelegt()) && (eTyp.stringType.equals(id.GibTyp())))
						{
							objId = (String)id.Gib();
						}
					}
					else
					{
						// A zero id leaves objId empty, which aborts the whole transfer below.
						int id = fObj.GibInternId();
						if(id != 0)
							objId = String.valueOf(id);
					}
					if(!(objId.isEmpty()))
					{
						// das Fachobjekt hat einen gültigen Schlüssel
						String prefix = oaname.toLowerCase(Locale.GERMANY) + ".";
						// A case-insensitive "type." prefix is removed: "Strasse.12" for type
						// Strasse becomes "12". An id equal to the bare prefix is kept as it is.
						if((objId.length() > prefix.length()) && objId.toLowerCase(Locale.GERMANY).startsWith(prefix))
							objId = objId.substring(prefix.length());
						// !RESET is the existence check: when tables were not overwritten,
						// transfer decides between INSERT and UPDATE.
						if(!UebertrageFachobjekt(verb, !RESET, fObj, oa, objId))
						{
							Db2Belritor.protokolliere(-1, "Fehler bei Ãœbertragung des Fachobjekts " + objId + ". Die Ãœbertragung des Bestandes wird abgebrochen.", eMeldTyp.info, eProtokollTyp.meldungen);
							// One failing object stops the whole transfer; the enumerator is
							// released before returning.
							bsEnumer.Vernichte();
							return false;
						}
					}
					else
					{
						// kein (gültiger) Schlüssel vorhanden
						Db2Belritor.protokolliere(-1, "Fehler bei Ãœbertragung eines Fachobjekts, ID ist fehlerhaft. Die Ãœbertragung des Bestandes wird abgebrochen.", eMeldTyp.info, eProtokollTyp.meldungen);
						bsEnumer.Vernichte();
						return false;
					}
					bsEnumer.Weiter();
				}
				// The enumerator is released after each pass, and pass 2 gets a fresh one.
				bsEnumer.Vernichte();
				pass++;
				if(pass == 2)
				{
					melde = "Lade Daten... ";
					Db2Belritor.protokolliere(-1, melde, eMeldTyp.info, eProtokollTyp.statuszeilen);
					Db2Belritor.protokolliere(-1, melde + now(), eMeldTyp.info, eProtokollTyp.meldungen);
				}
				if(progress != null)
					progress.Melde(0, eFortTyp.ende);
				// Progress restarts at 0 for the next pass.
				fortschr = 0;
			}
		}
		// Commits the last open batch, unless cancellation already committed it.
		if(TRANSACTION_OUTER && (!CANCELLED) && (lastOa.length() > 0))
			verb.Commit();
		return true;
	}
	/**
	 * Prüft bzw. erzeugt ggf. die Zwischentabelle, in welcher die Relationen gespeichert werden
	 * @param verb
	 * Datenbankverbindung
	 * @param bRelTab
	 * true, falls die Zwischentabelle vorhanden ist
	 */
	
	private boolean pruefeZwischentabelle(DbVerbindung verb, boolean bRelTab, Version bestandVersion) throws Exception
	{
		// Cleared on each call; only overwrite mode adds the relation-table index text for
		// erstelleIndizes.
		indexListe = null;
		// The format flag is forced to new while the definition is generated, so the table name
		// and index names carry no version suffix. It is restored afterwards.
		boolean bAlt = metadata.getAltesFormat();
		metadata.setAltesFormat(false);
		List<String> lIndexDef = new ArrayList<String>();
		List<String> lIndexDrop = new ArrayList<String>();
		// Both lists receive exactly one entry from ErzeugeZwischentabellendefinition, hence the
		// get(0) calls.
		String sqlstmt = ErzeugeZwischentabellendefinition(metadata, bestandVersion, ENCODING, lIndexDef, lIndexDrop);
		String indexDef = lIndexDef.get(0);
		String indexDrop = lIndexDrop.get(0);
		metadata.setAltesFormat(bAlt);
		boolean resetRelTab = true;
		// In overwrite mode an existing relation table is dropped with CASCADE, under a fivefold
		// timeout, and then recreated below with an empty content.
		if(bRelTab && RESET && resetRelTab)
		{
			bRelTab = false;
			// The name for the existence check is built with the current format's suffix, which
			// can be a versioned name in the old format.
			String suffix = GibTabellensuffix(metadata,bestandVersion);
			String tabName = verb.getZwischentabelle() + suffix;
			metadata.LiesTabellennamen(ENCODING);
			if(metadata.TabelleVorhanden(tabName,ENCODING))
			{
				int timeout = verb.getTimeout();
				verb.setTimeout(5*timeout);
				try
				{
					int status = verb.PGDatenAendern("DROP TABLE " + DbMetadaten.GibTabelle(metadata, tabName) + " CASCADE;");
					if(status < 0)
					{
						Db2Belritor.protokolliere(-1, "Fehler beim LÃ¶schen der Tabelle fÃ¼r die Relationen. Es werden keine Daten Ã¼bertragen", eMeldTyp.info, eProtokollTyp.meldungen);
						return false;
					}
				}
				finally
				{
					verb.setTimeout(timeout);
				}
			}
		}

		if(!bRelTab)
		{
			// In overwrite mode the indexes are deferred until after the bulk load; otherwise they
			// are created together with the table.
			if(RESET)
			{
				if(indexListe == null) indexListe = new ArrayList<String>();
				indexListe.add(indexDef);
			}
			else
				sqlstmt += ("\n" + indexDef);
			// A negative status from the CREATE ends the run before any data is written.
			int status = verb.PGDatenAendern(sqlstmt);
			if(status < 0)
			{
				Db2Belritor.protokolliere(-1, "Fehler beim Anlegen der Zwischentabelle fÃ¼r die Relationen. Es werden keine Daten Ã¼bertragen", eMeldTyp.info, eProtokollTyp.meldungen);
				return false;
			}			
		}
		else
		{
			if(RESET)
			{
				if(indexListe == null) indexListe = new ArrayList<String>();
				indexListe.add(indexDef);
				int timeout = verb.getTimeout();
				verb.setTimeout(3*timeout);
				try
				{
					verb.PGDatenAendern(indexDrop);
				}
				finally
				{
					verb.setTimeout(timeout);
				}
			}
		}
		return true;		
	}
		
	private boolean pruefeDatentabellen(DbVerbindung verb, Fortschrittswaechter progress) throws Exception
	{
		// Overwrite mode drops tables in up to three rounds: first by the old-format list, then
		// the tables the catalogue reports under the old naming, then those under the new naming.
		// Each round rereads the catalogue because the previous one removed tables.
		if(RESET)
		{
			// Relies on objektartListe having been read from the relation table by FuehreAus when
			// the old format is active.
			if(metadata.getAltesFormat() && !BereinigeTabellen(verb, metadata, metadata.getBelritorVersion(), objektartListe, progress, ENCODING)) return false;
			// alte Objektarten (alte Tabellennamen, soweit bekannt)
			metadata.LiesTabellennamen(ENCODING);
			objektartListe = metadata.GibObjektarten(ENCODING, true);
			if(!BereinigeTabellen(verb, metadata, metadata.getBelritorVersion(), objektartListe, progress, ENCODING)) return false;
			// neue Objektarten
			metadata.LiesTabellennamen(ENCODING);
			metadata.setAltesFormat(false);
			objektartListe = metadata.GibObjektarten(ENCODING, false);
			// BereinigeTabellen clears the map it is given, so objektartListe ends up empty and
			// every table is created afresh during the transfer.
			if(!BereinigeTabellen(verb, metadata, metadata.getBelritorVersion(), objektartListe, progress, ENCODING)) return false;
		}
		else
		{
			// Without overwrite, the registry is filled with the existing types, so
			// PruefeObjektartTabelle does not try to create their tables again.
			metadata.LiesTabellennamen(ENCODING);
			objektartListe = metadata.GibObjektarten(ENCODING, false);
		}
		return true;
	}
	
	private boolean pruefeTabellen(DbVerbindung verb) throws Exception
	{
		// Creates the OID sequence, the header table and the history table when the metadata
		// reports them missing. The history table has foreign keys to the header table, so the
		// header table must come first.
		if(!metadata.getHatOidSequenz())
		{
			int status = verb.PGDatenAendern(ErzeugeSequenzdefinition(metadata, ENCODING));
			if(status < 0)
			{
				Db2Belritor.protokolliere(-1, "Fehler beim Anlegen der Sequenz fÃ¼r die OID-Vergabe. Es werden keine Daten Ã¼bertragen", eMeldTyp.info, eProtokollTyp.meldungen);
				return false;
			}
		}
		if(!metadata.getHatHeader())
		{
			int status = verb.PGDatenAendern(ErzeugeHeaderdefinition(metadata, ENCODING));
			if(status < 0)
			{
				Db2Belritor.protokolliere(-1, "Fehler beim Anlegen der Kopfdatentabelle fÃ¼r die Fachobjekte. Es werden keine Daten Ã¼bertragen", eMeldTyp.info, eProtokollTyp.meldungen);
				return false;
			}
		}
		if(!metadata.getHatVonNach())
		{
			int status = verb.PGDatenAendern(ErzeugeHistdefinition(metadata, ENCODING));
			if(status < 0)
			{
				Db2Belritor.protokolliere(-1, "Fehler beim Anlegen der Zwischentabelle fÃ¼r die Historisierung der Fachobjekte. Es werden keine Daten Ã¼bertragen", eMeldTyp.info, eProtokollTyp.meldungen);
				return false;
			}
		}
		return true;
	}
	
	private List<Objektart> erstelleObjektartFilter(DbAuswahl wahl, Datenbestand bestand, Version bestandVersion) throws Ausnahme
	{
		// Rebuilds ohneGeometrie for each transfer and returns the key-table and enumeration types
		// of the holding, which become pass 1 of the transfer.
		List<Objektart> filtListe = null;
		// ohneGeometrie: Objektarten, die bei reduzierter Geometrie ohne Geometrie übertragen werden
		// filtListe: Schlüsseltabellen und Aufzählungen des Bestandes
		ohneGeometrie = new HashMap<String,Objektart>();
		filtListe = new ArrayList<Objektart>();
		
		// The Netzbereich and Bereichsobjekt rules below apply only to EXPRESS models.
		boolean bExpress = bestandVersion.GibModellierung().equals(eModellierung.EXPRESS);
		for (String oaname : bestand.GibObjektarten())
		{
			Objektart objArt = Objektart.Gib(oaname,bestandVersion);
			// Key tables and enumerations go to the filter list and are never put into
			// ohneGeometrie.
			if (objArt.IstSchluesseltabelle() || objArt.IstAufzaehlung())
				filtListe.add(objArt);
			else if (wahl.getReduzierteGeometrie())
			{
				// With reduced geometry, every type from the geometry schema is written without
				// geometry.
				if(objArt.GibSchemaname().contains("Geometrieschema"))
			    	ohneGeometrie.put(oaname, objArt);
			    else if(bExpress)
			    {		
			    	if("Netzbereich".equals(oaname))
			    		ohneGeometrie.put(oaname, objArt);
			    	else
			    	{
			    		// Bereichsobjekte werden ohne Geometrie übertragen
				    	List<String> superKl = new ArrayList<String>();
				    	// Any type that has Bereichsobjekt among its transitive base types is
				    	// written without geometry.
				    	GibSuperklassen(objArt, superKl);
				    	if(superKl.contains("Bereichsobjekt"))
				    		ohneGeometrie.put(oaname, objArt);
			    	}
			    }
			}
		}
		// With reduced geometry, direct_position is always added, which makes SchreibeRelation
		// store coordinates without a PostGIS point.
		if(wahl.getReduzierteGeometrie() && !(ohneGeometrie.containsKey("direct_position")))
			ohneGeometrie.put("direct_position", Objektart.Gib("direct_position", bestandVersion));
		return filtListe;
	}
	
	public static String now()
	{
	    // Local time at second precision, used as the timestamp in protocol messages.
	    return formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
	}	
	public static String formatDate(Date dt, String format) {
	    // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe; a
	    // null date formats the current time.
	    SimpleDateFormat df = new SimpleDateFormat(format);
	    return df.format(dt == null ? new Date() : dt);
	}	
	
	/**
	 * Leert die Steuertabellen und löscht die Tabellen der angegebenen Objektarten.
	 * @param bestandVersion
	 * Version
	 * @param objektartListe
	 * Map mit den Namen der Objektarten als key und mit den Objektarten als Wert
	 * @param progress
	 * Fortschrittswächter (null für keine Ausgabe)
	 * @return
	 * Ergebnis (true für OK)
	 * @throws Exception
	 */
	public static boolean BereinigeTabellen(DbVerbindung verb, DbMetadaten meta, Version bestandVersion, Map<String, Objektart> objektartListe,
		Fortschrittswaechter progress, String ENCODING) throws Exception
	{
		// Progress steps follow the number of entries in the map, e.g. 50 types give 2 percent
		// each.
		int anzahl = objektartListe.size();
	    double increment = 100.0 / ((anzahl > 0) ? anzahl : 1.0);
	    double fortschr = 0;
	    
	    Db2Belritor.protokolliere(-1, "Datenbank aufrÃ¤umen...", eMeldTyp.info, eProtokollTyp.statuszeilen);
		// The relation table name depends on the format: versioned in the old format, plain in the
		// new one.
		String suffix = GibTabellensuffix(meta,bestandVersion);
		String tabName = verb.getZwischentabelle() + suffix;
		// In historising mode only the relation table is emptied. Otherwise the header, history
		// and queue tables are emptied as well.
		String[] controlTables = DbMetadaten.getHistorisierend() ? new String[] { tabName }
			: new String[] { tabName, DbVerbindung.getKopfdaten(), DbVerbindung.getVonNach(), DbVerbindung.getQueue() };
		meta.LiesTabellennamen(ENCODING);
		for(String table : controlTables)
		{
			if(meta.TabelleVorhanden(table,ENCODING))
			{
				int timeout = verb.getTimeout();
				// Large tables can take long to empty, hence the fivefold timeout, which the
				// finally block restores even after a failure.
				verb.setTimeout(5*timeout);
				try
				{
					int status = verb.PGDatenAendern("DELETE FROM " + DbMetadaten.GibTabelle(meta, table) + ";");
					if(status < 0)
					{
						Db2Belritor.protokolliere(-1, "Fehler beim Leeren der Tabelle " + table + ". Es werden keine Daten Ã¼bertragen", eMeldTyp.warnung, eProtokollTyp.meldungen);
						return false;
					}			
				}
				finally
				{
					verb.setTimeout(timeout);
				}
			}
		}
		// Dann die Tabellen löschen mit den Objektarten
		int status = 0;
		String stmt = "";
		if(progress != null)
			progress.Melde(0, eFortTyp.start);
		String key;
		for(Map.Entry<String, Objektart> entrySet : objektartListe.entrySet())
		{
			key = entrySet.getKey();
			Objektart oa = entrySet.getValue();
			fortschr += increment;
			if(progress != null)
				progress.Melde((int)fortschr, eFortTyp.schritt);

			String zwtabname = null; // alte Zwischentabelle prüfen
			// A null type means the name is only known from the database. Such names are kept only
			// when they extend the relation-table base name, like the base followed by "_71", i.e.
			// old versioned relation tables.
			if(oa == null)
			{
				if(meta != null)
				{
					zwtabname = key;
					if(!(zwtabname.startsWith(verb.getZwischentabelle())) || !(zwtabname.length() > verb.getZwischentabelle().length()))
						zwtabname = null;
				}
				if(zwtabname == null) continue;
			}
			tabName = (oa == null) ? zwtabname : GibTabellenname(meta,oa);
			// Key tables, enumerations and old relation tables are collected and dropped in one
			// statement after all other tables.
			if(((oa != null) && (oa.IstAufzaehlung() || oa.IstSchluesseltabelle())) || (tabName != null && tabName.equals(zwtabname)))
			{
				stmt += ("DROP TABLE " + tabName + " CASCADE;\n");
				continue;
			}

			int timeout = verb.getTimeout();
			verb.setTimeout(5*timeout);
			try
			{
				// Every other table is dropped on its own, with the client encoding set first; the
				// first failure stops the cleanup.
				String statement = String.format("SET client_encoding = '%s';%nDROP TABLE %s CASCADE;", ENCODING, tabName);
				status = verb.PGDatenAendern(statement);
				if(status < 0)
				{
					Db2Belritor.protokolliere(-1, "Fehler beim LÃ¶schen der Tabelle fÃ¼r die Objektart " + key + ". Es werden keine Daten Ã¼bertragen", eMeldTyp.warnung, eProtokollTyp.meldungen);
					return false;
				}
			}
			finally
			{
				verb.setTimeout(timeout);
			}
		}
		// The collected DROP statements run as one text under the raised timeout.
		if(stmt.length() > 0)
		{
			int timeout = verb.getTimeout();
			verb.setTimeout(5*timeout);
			try
			{
				stmt = String.format("SET client_encoding = '%s';%n%s", ENCODING, stmt);
				status = verb.PGDatenAendern(stmt);
				if(status < 0)
				{
					Db2Belritor.protokolliere(-1, "Fehler beim LÃ¶schen der Tabellen fÃ¼r die SchlÃ¼sseltabellen. Es werden keine Daten Ã¼bertragen", eMeldTyp.warnung, eProtokollTyp.meldungen);
					return false;
				}
			}
			finally
			{
				verb.setTimeout(timeout);
			}
		}
		// Clears the caller's map, which pruefeDatentabellen relies on to start the transfer with
		// an empty type registry.
		objektartListe.clear();
		if(progress != null)
			progress.Melde(0, eFortTyp.ende);
		return true;
	}

	/**
	 * Reservierte Bezeichner, die als Spaltenname maskiert werden (in Kleinschreibung).
	 */
	private static HashSet<String> reservedNames = null;
	// Zuordnung der Referenzsysteme zu Datum, Koordinatensystem und den Kennungen
	// der zugehörigen Schlüsseltabelleneinträge
	private static HashMap<eKoordRefSys, String[]> srsMap = null;
	
	/**
	 * Returns {datum name, coordinate-system name, key of the geodetic-datum entry, key of the
	 * coordinate-system entry} for a reference system, or null when it is not in the table.
	 * SchreibeRelation uses the first two as text and the last two as Kennung lookups.
	 */
	public static String[] WandleSRS(eKoordRefSys eSRS)
	{
		// Filled on first use; for example the entry for UTM32N yields "ETRS89" and "UTM32" as
		// names.
		if(srsMap == null)
		{
			srsMap = new HashMap<eKoordRefSys, String[]>(16);
			srsMap.put(eKoordRefSys.GK2DHDN, new String[] { "DHDN", "3GK2", "1", "1" });
			srsMap.put(eKoordRefSys.GK3DHDN, new String[] { "DHDN", "3GK3", "1", "2" });
			srsMap.put(eKoordRefSys.GK4DHDN, new String[] { "DHDN", "3GK4", "1", "3" });
			srsMap.put(eKoordRefSys.GK5DHDN, new String[] { "DHDN", "3GK5", "1", "4" });
			srsMap.put(eKoordRefSys.Pulk42_83_33, new String[] { "42-83", "3GK3", "2", "2" });
			srsMap.put(eKoordRefSys.Pulk42_83_34, new String[] { "42-83", "3GK4", "2", "3" });
			srsMap.put(eKoordRefSys.Pulk42_83_35, new String[] { "42-83", "3GK5", "2", "4" });
			srsMap.put(eKoordRefSys.Pulk42_83_62, new String[] { "42-83", "6GK2", "2", "5" });
			srsMap.put(eKoordRefSys.Pulk42_83_63, new String[] { "42-83", "6GK3", "2", "6" });
			srsMap.put(eKoordRefSys.WGS84, new String[] { "WGS84", "LatLon", "4", "9" });
			srsMap.put(eKoordRefSys.WGS84H, new String[] { "WGS84", "LatLonH", "4", "9" });
			srsMap.put(eKoordRefSys.ETRS89, new String[] { "ETRS89", "LatLon", "5", "9" });
			srsMap.put(eKoordRefSys.ETRS89H, new String[] { "ETRS89", "LatLonH", "5", "9" });
			srsMap.put(eKoordRefSys.UTM32N, new String[] { "ETRS89", "UTM32", "5", "7" });
			srsMap.put(eKoordRefSys.UTM33N, new String[] { "ETRS89", "UTM33", "5", "8" });
		}
		if(srsMap.containsKey(eSRS))
			return srsMap.get(eSRS);
		return null;
	}
	
	// Parameter für FuehreAus; diese haben Vorrang
	public Object[] getParameter() { return Parameter; }
	/**
	 * FuehreAus reads this array by position (see the assignment block there), and its entries
	 * take precedence over the method arguments.
	 */
	public void setParameter(Object[] value) { Parameter = value; }
	private Object[] Parameter = null;
	/**
	 * Created lazily by whichever entry point runs first, then connected to the database with
	 * Verbinde.
	 */
	private DbMetadaten metadata = null;

	// Konfiguration (wird auf Vorschlagswerte gesetzt, sofern nicht zugeordnet)
	private Profil profil = null;
	private boolean PROFIL_EXT = false; // wenn true, werden auch die Elemente entfernt, die in den Kardinalitäten des Profils eine 0 zulassen
	private final boolean VERBOSE = false;
	private final boolean STRICT = false;
	private final boolean GEOMETRY = true;
	/**
	 * When false, geometry columns are typed MULTIPOINT, MULTILINESTRING or MULTIPOLYGON, and
	 * single WKT geometries are wrapped to match.
	 */
	private boolean GEOMGENERIC = false;
	private boolean EXPRESSGEOM = true;
	/**
	 * Overwrite mode: tables are emptied or dropped before the load, and the existence queries for
	 * rows and relations are skipped.
	 */
	private boolean RESET = true;
	private boolean CANCELLED = false;
	private boolean UPDATE = false;
	private final boolean TRANSACTION_ACTIVE = true;
	/**
	 * True means batched commits in uebertrageDatenbestand; false means transfer and table
	 * creation run in a transaction per object or table.
	 */
	private boolean TRANSACTION_OUTER = true;
	private final boolean PRIMARY_KEY = true;
	private final boolean MAKE_KEY_INDEX = true;
	private final boolean MAKE_GEO_INDEX = true;
	private final boolean MAKE_OKSID_INDEX = true;
	/**
	 * Client encoding placed at the start of every generated SQL text through SET client_encoding.
	 */
	private String ENCODING = "UTF8";
	/**
	 * Target reference-system code for all stored geometries; the dialog can replace it during
	 * FuehreAus.
	 */
	private int SRS = eKoordRefSys.UTM32N.GibCode();
	/**
	 * Value written to the auftrag column of new header rows.
	 */
	private int job = 0;
	private final boolean TRANSFORM = true;

	// Objektartenliste, wenn eine Einschränkung auf bestimmte Klassen vorgenommen wird
	private Map<String,Objektart> objektartListe = null;
	// Liste der Spalten je Objektart
	private Map<String,Eigenschaft[]> objektartSpalten = null;
	// Kennungs- und Langtextspalten je Schlüsseltabelle
	private Map<String,Eigenschaft[]> keytableSpalten = null;
	// indexListe wird benutzt, weil die Indizes erst nach dem Einspeichern der Daten angelegt werden
	private List<String> indexListe = null;
	// Liste von Enumerationen mit Eigenschaften
	private HashMap<String, String> enumEntries = null;
	// im Profil nicht zugelassene Objektarten (bereits gemeldet)
	private HashMap<String, Objektart> blocked = null;
	/**
	 * Objekte mit konzeptionellen Objektarten, die nach der Übertragung weiterer Daten
	 * nicht mehr benötigt werden.
	 */
	private HashMap<String, HashSet<String>> konzObjekte = null;
	/**
	 * OIDs der Fachobjekte, deren Relationen vor der Aktualisierung gelöscht werden.
	 */
	private HashSet<String> relationLoesen = null;
	/**
	 * Stichtag und Vortag
	 */
	private Date stichtag, vortag;
	/**
	 * Versionsstring für Kopfdaten
	 */
	private String strFblVersion = "";
	/**
	 * Wert für ursprüngliche Koordinatensysteme, oder Leerstring
	 */
	private String origCrs = "";
	/**
	 * Wert für Kategorie, oder Leerstring
	 */
	private String kategorie = "";
	public int getSrs() {
		return SRS;
	}
	public void setSrs(int s) {
		SRS = s;
	}
	/**
	 * PruefeObjektartTabelle wraps each CREATE TABLE in its own transaction when this returns
	 * true.
	 */
	public boolean getMitTransaktion() {
		return !TRANSACTION_OUTER;
	}
	/**
	 * The registry of type names whose tables exist or are deliberately skipped; it is created on
	 * first access.
	 */
	public Map<String,Objektart> getObjektartListe() {
		if(objektartListe == null) objektartListe = new HashMap<String,Objektart>();
		return objektartListe;
	}

	public Profil getProfil() { return profil; }
	/**
	 * Filled by erstelleObjektartFilter; OhneGeometrie reads it without a null check, so it must
	 * only be called after the filter has been built.
	 */
	HashMap<String, Objektart> ohneGeometrie = null;
	private boolean OhneGeometrie(String oaname)
	{
		return ohneGeometrie.containsKey(oaname);
	}
	
	/**
	 * With this constant false, transfer builds each statement as literal SQL text and leaves the
	 * parameter objects unused.
	 */
	private final boolean USE_PREPARED = false;
	// Objekte zur Speicherung in der Datenbank, ggf Text+Geometrie
	private Statement insertZwTab = null;
	private Statement insertOa = null;
	private Statement updateOa = null;
	/**
	 * Column parameters for the prepared path, keyed by column name.
	 */
	HashMap<String, PgsqlParameter> parameters = null;
	
	/** 
	 * Durchläuft alle Fachobjekte des Bestandes (ohne Schlüsseltabellen und Aufzählungen),
	 * bestimmt ihre OIDs und legt für neu vergebene OIDs Kopfdaten an.
	 * Sammelt dabei die zu löschenden konzeptionellen Objekte und Relationen.
	 * @throws Exception
	 */
	private boolean bestimmeObjektIds(DbVerbindung verb, Datenbestand bestand) throws Exception
	{
		// Runs before the transfer. It gives every non-key object its OID as intern id, which
		// transfer and SchreibeRelation read back.
		Enumerator bsEnumer = null;
		String lastOa = "";
		String tabname = "";
		String oksId = FoIdentifizierer.getBelritorId();
		boolean bGuid = false;

		try
		{		
			bsEnumer = bestand.GibEnumerator();
			while (!bsEnumer.IstBeendet())
			{		
				Fachobjekt fObj = (Fachobjekt)bsEnumer.GibObjekt();
				Objektart oa = fObj.GibObjektart();
				if(oa.IstSchluesseltabelle() || oa.IstAufzaehlung())
				{
					bsEnumer.Weiter();
					continue;
				}
				String oaname = oa.GibName();
				// The table name and the GUID flag are recomputed only when the type changes, so
				// holdings that enumerate objects grouped by type avoid repeated lookups.
				if(!lastOa.equals(oaname))
				{
					lastOa = oaname;
					tabname = GibTabellenname(metadata, oa);
					bGuid = false;
					
					// The GUID flag is set only when the metadata works with GUIDs and the type
					// has a property named like the GUID column.
					if(metadata.getMitGuid())
					{
						for(Eigenschaft e : oa.GibEigenschaften(true))
						{
							if(e.GibName().equals(oksId))
							{
								bGuid = true;
								break;
							}
						}
					}
	            }

				boolean bTable = (objektartListe != null) ? objektartListe.containsKey(oa.GibName()) : false;
				// FoIdentifizierer looks the object up in its table and supplies its OID,
				// assigning a new one when needed.
				FoIdentifizierer ident = new FoIdentifizierer(verb, metadata, fObj, tabname, bTable, bGuid, ENCODING);
				
				// Long.MIN_VALUE as the last OID means the object was not found. That case is only
				// logged to the call protocol when no new GUID was made for it.
				if((ident.getLetzteOid() == Long.MIN_VALUE) && !(ident.getNeueGuid()))
				{
					// Das Objekt ist noch nicht in der Datenbank
					String msg = "Das Fachobjekt mit der GUID " + ident.getObjektGuid(false) + ", Objektart " + fObj.GibObjektartname() + " liegt noch nicht in der Datenbank vor.";
					Db2Belritor.protokolliere(-1, msg, eMeldTyp.info, eProtokollTyp.aufrufe);										
				}						
				long oid = ident.getObjektOid();
				// The OID is narrowed to int for the intern id.
				fObj.SetzeInternId((int)oid);
				// Only newly assigned OIDs get a header row, valid from the key date in dd.MM.yyyy
				// form.
				if((ident.getLetzteOid() == Long.MIN_VALUE) && ident.getNeueOid()) // neue OID vergeben
					manageHeader(verb, true, oid, formatDate(stichtag,"dd.MM.yyyy"), null, ident.getObjektGuid(false), fObj.GibObjektartname(), "");
				// Reference objects contribute nothing to the deletion lists. Conceptual objects
				// reported for the others are merged into konzObjekte per type without duplicates.
				if(!(fObj.IstReferenz()))
				{
					for(Map.Entry<String, HashSet<String>> entry : ident.getKonzObjekte().entrySet())
					{
						String oaKey = entry.getKey();
						if(konzObjekte == null) konzObjekte = new HashMap<String,HashSet<String>>();
						if(konzObjekte.containsKey(oaKey))
						{
							for(String rid : entry.getValue())
							{
								if(!(konzObjekte.get(oaKey).contains(rid)))
									konzObjekte.get(oaKey).add(rid);
							}
						}
						else
							konzObjekte.put(oaKey, entry.getValue());
					}
				}
				// In update mode the relations of every non-reference, non-conceptual object are
				// deleted before rewriting, so that only the new relations remain.
				if(UPDATE && !(fObj.IstReferenz()) && !(fObj.GibObjektart().IstKonzeptionell()))
				{
					if(relationLoesen == null) relationLoesen = new HashSet<String>();
					String rid = String.valueOf(oid);
					if(!(relationLoesen.contains(rid)))
						relationLoesen.add(rid);
				}
				bsEnumer.Weiter();
			}
		}
		finally
		{
			if(bsEnumer != null)
				bsEnumer.Vernichte();
		}
		return true;
	}

	// Verdoppelt Hochkommata für die Verwendung in SQL-Textliteralen
	private static String sqlText(String s)
	{
		// Doubling single quotes is how a quote is written inside a SQL text literal: O'Neil
		// becomes O''Neil. Null stays null.
		return s == null ? null : s.replace("'", "''");
	}

	/**
	 * Legt einen Eintrag in der Kopftabelle an oder ändert ihn.
	 * 
	 * @param verb
	 * Datenbankverbindung
	 * 
	 * @param neu
	 * true: neuen Eintrag anlegen
	 * 
	 * @param foid
	 * OID des Fachobjektes
	 * 
	 * @param von
	 * Gültigkeitsdatum von... (oder null)
	 * 
	 * @param bis
	 * Gültigkeitsdatum bis... (oder null)
	 * 
	 * @param guid
	 * Objekt-GUID
	 * 
	 * @param oaname
	 * Objektartname
	 * 
	 * @param gesperrt
	 * Sperrvermerk (oder null)
	 * 
	 * @return
	 * true
	 * @throws Exception
	 */
	private boolean manageHeader(DbVerbindung verb, boolean neu, long foid, String von, String bis, String guid, String oaname, String gesperrt) throws Exception
	{
		try {
			// Acquired inside the try, so the finally always pairs it with a release.
			SEM.acquire();
			String header = DbMetadaten.GibTabelle(verb.getDbMetadaten(), DbVerbindung.getKopfdaten());
			if (neu) {
				// Every text column of the header table is NOT NULL, so a missing lock note is
				// written as an empty string.
				String stmt = String.format("INSERT INTO %s (foid,gueltigvon,guid,klassenname,"
						+ "fbversion,origcrs,kategorie,gesperrtdurch,auftrag)"
						+ " VALUES (%d,'%s','%s','%s','%s','%s','%s','%s',%d);",
						header, foid, sqlText(von), sqlText(guid), sqlText(oaname), sqlText(strFblVersion), sqlText(origCrs), sqlText(kategorie),
						gesperrt == null ? "" : sqlText(gesperrt), job);
				int status = verb.PGDatenAendern(stmt);
				if (status < 0)
					throw new Exception("Fehler bei Ãœbernahme eines Objektes in die Kopftabelle. Meldung: "
												+ verb.getLetztePGFehlermeldung());
			} else {
				// An update sends one UPDATE per non-null value, all in one text. When every value
				// is null, nothing is sent.
				String stmt = "";
				if (von != null)
					stmt += String.format("%nUPDATE %s SET gueltigvon='%s' WHERE foid=%d;", header, sqlText(von), foid);
				if (bis != null)
					stmt += String.format("%nUPDATE %s SET gueltigbis='%s' WHERE foid=%d;", header, sqlText(bis), foid);
				if (gesperrt != null)
					stmt += String.format("%nUPDATE %s SET gesperrtdurch='%s' WHERE foid=%d;", header, sqlText(gesperrt), foid);
				if (!stmt.isEmpty()) {
					int status = verb.PGDatenAendern(stmt);
					if (status < 0)
						throw new Exception("Fehler bei Ã„nderung eines Wertes in der Kopftabelle. Meldung:"
												+ verb.getLetztePGFehlermeldung());

				}
			}
		}
		finally
		{
			SEM.release();
		}
		return true;
	}
	/**
	 * Überträgt ein Fachobjekt; Ausnahmen werden protokolliert.
	 * 
	 * @param verb
	 * Datenbankverbindung
	 * 
	 * @param bCheck
	 * prüfen, ob das Objekt bereits vorhanden ist (dann Update statt Insert)
	 * 
	 * @param fObj
	 * Fachobjekt, das ggf übertragen werden soll
	 * @param oa
	 * Objektart des übergebenen Fachobjektes
	 * @param objId
	 * Identität des Fachobjektes
	 * @return
	 * true, falls erfolgreich
	 */
	private boolean UebertrageFachobjekt(DbVerbindung verb, boolean bCheck, Fachobjekt fObj, Objektart oa, String objId)
	{
		// Turns every exception from transfer into a logged message plus a false result, which
		// makes uebertrageDatenbestand stop the run.
		try
		{
			return transfer(verb, bCheck, fObj, oa, objId);
		}		
		catch (RuntimeException rex)
		{
			try {
				String msg = rex.getMessage();
				// The stack trace goes to standard output; a failure of the logging itself is
				// swallowed.
				rex.printStackTrace(System.out);
				Db2Belritor.protokolliere(-1, "Ausnahme bei Ãœbertragung: " + msg, eMeldTyp.info,eProtokollTyp.meldungen);
			}
			catch(Ausnahme ex) {}
		}
		catch (Exception ex)
		{
			try {
				String msg = ex.getMessage();
				ex.printStackTrace(System.out);
				Db2Belritor.protokolliere(-1, "Ausnahme bei Ãœbertragung: " + msg, eMeldTyp.info,eProtokollTyp.meldungen);
			}
			catch(Ausnahme ex2) {}
		}
		return false;
	}

	private boolean transfer(DbVerbindung verb, boolean bCheck, Fachobjekt fObj, Objektart oa, String objId)
							  throws Exception
	{
		// Besides its data row, an object can produce relation rows, and a new key entry gets a
		// generated OID.
		if(fObj == null)
			return false;
		// Makes sure the table exists, together with the tables of the key, enumeration and
		// conceptual types it refers to.
		if(!(PruefeObjektartTabelle(this,verb,oa)))
			return false;
		String oaName = oa.GibName();

		// An object whose type the profile does not admit is skipped with success. The message is
		// logged once per type, using blocked as the memory.
		if((profil != null) && !(profil.IstZugelassen(oa)))
		{
			if(blocked == null) blocked = new HashMap<String, Objektart>();
			if(!(blocked.containsKey(oaName)))
			{
				blocked.put(oaName, oa);
				Db2Belritor.protokolliere(-1, "Objektart " + oaName + " ist im Profil nicht unterstÃ¼tzt, Fachobjekte dieses Typs werden nicht geladen.",
										eMeldTyp.info, eProtokollTyp.meldungen);
			}				
			return true;
		}

		if(objektartSpalten == null)
			objektartSpalten = new HashMap<String, Eigenschaft[]>();
		
		// unterscheidet Schlüssel-/Aufzählungswerte von sonstigen Daten = Objekten
		boolean bEnumer = oa.IstSchluesseltabelle() || oa.IstAufzaehlung();
		boolean bReferenz = fObj.IstReferenz();
		// The column layout is worked out once per type and cached. On the first object, the
		// tables of referenced key, enumeration and conceptual types are created, and the
		// identifying and long-text properties of key tables are collected.
		if(!(objektartSpalten.containsKey(oaName)))
		{
			// Liste der Spalten, die tatsächlich übertragen werden sollen;
			// dabei werden ggf. die Tabellen referenzierter Objektarten angelegt
			List<Eigenschaft> properties = oa.GibEigenschaften(true);
			List<Eigenschaft> keys = new ArrayList<Eigenschaft>();
			for(Eigenschaft eig : properties)
			{
				// Only non-inverse object properties can point at types whose tables must exist
				// before this one.
				if(eig.GibTyp().equals(eTyp.objectType) && !(eig.IstInvers()))
				{
					Objektart asso = eig.GibAssoziation();
					if((asso != null) && asso.IstInstanzierbar())
					{
						if(asso.IstKonzeptionell() || asso.IstSchluesseltabelle() || asso.IstAufzaehlung())
						{
							if(!(PruefeObjektartTabelle(this,verb,asso)))
								return false;
						}
					}					
				}
				else if(bEnumer && (eig.IstKennung() || eig.IstLangtext()))
					keys.add(eig);
			}
			// GibSpalten applies geometry selection and the profile, so the cached array lists
			// only the properties that get columns.
			objektartSpalten.put(oaName, GibSpalten(oa,properties));
			if(keys.size() > 0)
			{
				Eigenschaft[] ktProps = keys.toArray(new Eigenschaft[0]);
				if(keytableSpalten == null) keytableSpalten = new HashMap<String,Eigenschaft[]>();
				keytableSpalten.put(oaName, ktProps);
			}
		}
		// Created here as well, so the lookup below never meets a null map.
		if(keytableSpalten == null) keytableSpalten = new HashMap<String,Eigenschaft[]>();
		Eigenschaft[] spalten = objektartSpalten.get(oaName);
		Eigenschaft[] ktProps = (keytableSpalten.containsKey(oaName)) ? keytableSpalten.get(oaName) : null;
		boolean bInsert = true;
		// True for types that erstelleObjektartFilter put into ohneGeometrie; their geometry
		// values are written as null.
		boolean bNoGeom = OhneGeometrie(oaName);
		// Reused from here on: true only while a new key-table entry is being inserted, which adds
		// the SCHEMA column.
		bEnumer = false;
		String oid = objId;
		// Key tables look the entry up by its identifying values; other types are checked by OID
		// only when bCheck asks for it, and otherwise always inserted.
		if((ktProps != null) && (ktProps.length > 0))
		{
			List<String>lKid = new ArrayList<String>();
			// lKid receives the composite key, e.g. "Farbe|3|'rot'"; ktId is the stored OID, or
			// empty when the entry is new.
			String ktId = IstVorhanden(verb, fObj, oa,objId,ktProps,lKid);
			String kid = lKid.get(0);
			// For an existing entry, the key-to-OID mapping is recorded and nothing is written. A
			// key already mapped to a different OID is a duplicate and throws.
			if(ktId.length() > 0)
			{
				// Objekt ist schon vorhanden: mit ID eintragen und Eintrag ignorieren
				if(!(enumEntries.containsKey(kid)))
					enumEntries.put(kid, ktId);
				else if(enumEntries.get(kid) == null)
				{
					enumEntries.remove(kid);
					enumEntries.put(kid, ktId);
				}
				else if(!(enumEntries.get(kid).equals(ktId)))
					throw new Exception("Objektart " + oa.GibName() + ": Objekt mit ID " + (ktId.length() > 0 ? ktId : kid) + " ist mehrfach vorhanden.");
				return true;
			}
			bEnumer = true;
			// ID mit Kennung und Anzahl der Einträge aus Schlüsseltabelle aufbauen
			oid = oaName + ".";
			// The first identifying property is mandatory, and only int or string values are
			// accepted for it.
			AnyType any = fObj.Gib(ktProps[0].GibName());
			if(any.IstUnbelegt())
				throw new Exception("Objektart " + oa.GibName() + ": fehlende Kennung.");
			eTyp typ = any.GibTyp();
			if(typ.equals(eTyp.intType))
				oid += (String.valueOf(((Integer)any.Gib()).intValue()) + "_");
			else if(typ.equals(eTyp.stringType))
				oid += ((String)any.Gib() + "_");
			else
				throw new Exception("Objektart " + oa.GibName() + ": ungÃ¼ltiger Datentyp.");
			// The new OID is type + "." + key value + "_" + current row count: for type Farbe, key
			// 3 and 12 stored rows it is "Farbe.3_12". The growing count keeps repeated keys
			// apart, and GibSchluessel finds them by prefix. A key already mapped to an OID in
			// this run throws as a duplicate; the null placeholder left by IstVorhanden is
			// replaced.
			oid += String.valueOf(GibAnzahl(verb, oa));
			// redundante Objekte aus mehreren Paketen erkennen
			if(!(enumEntries.containsKey(kid)))
				enumEntries.put(kid, oid);
			else if(enumEntries.get(kid) != null)
				throw new Exception("Objektart " + oa.GibName() + ": Objekt mit ID " + (oid.length() > 0 ? oid : kid) + " ist mehrfach vorhanden.");
			else
			{
				enumEntries.remove(kid);
				enumEntries.put(kid, oid);
			}
		}
		else
			bInsert = bCheck ? !IstVorhanden(verb, fObj, oa,oid) : true;
		
		// ggf. Insert oder Update mit Daten durchführen
		String relstmt = "";
		// From here the statement is built: relstmt gathers relation inserts, prepared and
		// parameters belong to the optional prepared path.
		String prepared = ""; // optionale Prepared Statement
		String part = "";
		String delimiter = "";
		boolean bPrepared = USE_PREPARED;
		// With USE_PREPARED false, both flags stay false and only the literal SQL text is built.
		boolean makePrepared = bPrepared && (bInsert ? insertOa == null : updateOa == null);
		boolean makeParameters = bPrepared && (parameters == null);
		if(makePrepared && makeParameters)
			parameters = new HashMap<String,PgsqlParameter>();
		int pos = 0;
		boolean bUML = oa.GibVersion().GibModellierung().equals(eModellierung.UML);
		String sqlstmt;
		// For an insert, the column list is built first; the values are appended in a second loop
		// further down.
		if (bInsert)
		{
			// The OID column comes first, matching the OID value written first into the VALUES
			// list.
			part = "INSERT INTO " + GibTabellenname(metadata, oa) + " (OID";
			sqlstmt = part;
			delimiter = ",";
			if(makePrepared) prepared = part;
			if(makeParameters)
				parameters.put("OID", new PgsqlParameter("OID", String.class.getClass()));
			// SCHEMA marks rows defined by the schema; generated key entries are written with
			// false.
			if (bEnumer)
			{
				part = ",SCHEMA";
				sqlstmt += part;
				if(makePrepared) prepared += part;
				if(makeParameters)
					parameters.put("SCHEMA", new PgsqlParameter("SCHEMA", Boolean.class.getClass()));
			}

			// sonstige Parameter
			while(pos < spalten.length)
			{
				Eigenschaft e = spalten[pos++];
				eTyp typ = e.GibTyp();
				boolean use = false;
				Class dbType = String.class.getClass();
				
				// Of the relations, only those to key tables or enumerations occupy a column;
				// other relations go to the relation table through SchreibeRelation.
				if(typ.equals(eTyp.objectType)) // Beziehung								
				{
					Objektart asso = e.GibAssoziation();
					use = (asso != null) && (asso.IstSchluesseltabelle() || asso.IstAufzaehlung());
				}
				else
				{
					// Every non-object property gets a column. The type switch below only chooses
					// parameter types for the prepared path.
					use = true;
					if(makeParameters)
					{
						eTyp etyp = e.GibTyp();
						if(etyp.equals(eTyp.intType))
		            		dbType = Integer.class.getClass();
		            	else if(etyp.equals(eTyp.floatType))
		            		dbType = Float.class.getClass();
		            	else if(etyp.equals(eTyp.doubleType))
		            		dbType = Double.class.getClass();
		            	else if(etyp.equals(eTyp.longIntType))
		            		dbType = Long.class.getClass();
		            	else if(etyp.equals(eTyp.boolType))
		            		dbType = Boolean.class.getClass();
		            	else if(etyp.equals(eTyp.dateType))
		            	{
		            		if(e.GibEinheit().equals(eEinheitTyp.uDatum))
		            			dbType = Date.class.getClass();
		            		else
		            			dbType = Date.class.getClass();
		            	}
		            	else if(etyp.equals(eTyp.geoType))
		            	{
		            		if(!bNoGeom) bPrepared = false;
		            		if(bPrepared) use = false;
		            		dbType = Byte[].class.getClass();
		            	}
						else if(etyp.equals(eTyp.stringType))
		            		dbType = String.class.getClass();
						else
							use = false;
					}
					else if(bPrepared && e.GibTyp().equals(eTyp.geoType))
	            	{
	            		if(!bNoGeom) bPrepared = false;
	            		if(bPrepared) use = false;
	            	}
				}					
				// The column name comes from GibSpaltenname, so EXPRESS geometry columns use their
				// generic names.
				if(use)
				{
					part = GibSpaltenname(e);
					sqlstmt += "," + part;
					if(makePrepared) prepared += "," + part;
					if(makeParameters)
						parameters.put(part, new PgsqlParameter(part, dbType));
				}
			}
			// The OID literal opens the VALUES list.
			part = ") VALUES (";
			sqlstmt += part + "'" + sqlText(oid) + "'";
			if(bPrepared)
			{
				if(makePrepared) prepared += ") VALUES (:OID";
				parameters.get("OID").setValue(oid);
			}
			// The literal false matches the SCHEMA column added for new key entries.
			if(bEnumer)
			{
				sqlstmt += ",false";
				if(bPrepared)
				{
					if(makePrepared) prepared += ",:SCHEMA";
					parameters.get("SCHEMA").setValue(false);
				}
			}
		}
		else // update
		{
			// For an update, the SET list is filled in the value loop below; this loop only
			// registers parameters.
			part = "UPDATE " + GibTabellenname(metadata, oa) + " SET ";
			sqlstmt = part;
			if(makePrepared) prepared += part;
			if(makeParameters)
			{
				parameters.put("OID", new PgsqlParameter("OID", String.class.getClass()));
				if (bEnumer)
					parameters.put("SCHEMA", new PgsqlParameter("SCHEMA", Boolean.class.getClass()));
			}
			while(pos < spalten.length)
			{
				Eigenschaft e = spalten[pos++];
				eTyp typ = e.GibTyp();
				boolean use = false;
				Class dbType = String.class.getClass();
				
				if(typ.equals(eTyp.objectType)) // Beziehung								
				{
					Objektart asso = e.GibAssoziation();
					use = (asso != null) && (asso.IstSchluesseltabelle() || asso.IstAufzaehlung());
				}
				else
				{
					use = true;
					if(makeParameters)
					{
						eTyp etyp = e.GibTyp();
						if(etyp.equals(eTyp.intType))
		            		dbType = Integer.class.getClass();
		            	else if(etyp.equals(eTyp.floatType))
		            		dbType = Float.class.getClass();
		            	else if(etyp.equals(eTyp.doubleType))
		            		dbType = Double.class.getClass();
		            	else if(etyp.equals(eTyp.longIntType))
		            		dbType = Long.class.getClass();
		            	else if(etyp.equals(eTyp.boolType))
		            		dbType = Boolean.class.getClass();
		            	else if(etyp.equals(eTyp.dateType))
		            	{
		            		if(e.GibEinheit().equals(eEinheitTyp.uDatum))
		            			dbType = Date.class.getClass();
		            		else
		            			dbType = Date.class.getClass();
		            	}
		            	else if(etyp.equals(eTyp.geoType))
		            	{
		            		if(!bNoGeom) bPrepared = false;
		            		if(bPrepared) use = false;
		            		dbType = Byte[].class.getClass();
		            	}
						else if(etyp.equals(eTyp.stringType))
		            		dbType = String.class.getClass();
						else
							use = false;
					}
					else if(bPrepared && e.GibTyp().equals(eTyp.geoType))
	            	{
	            		if(!bNoGeom) bPrepared = false;
	            		if(bPrepared) use = false;
	            	}
				}					
				if(use && makeParameters)
				{
					part = GibSpaltenname(e);
					parameters.put(part, new PgsqlParameter(part, dbType));
				}
			}
		}

		String geostmt = "";
		// The second pass over the columns produces a value or a SET assignment for each property
		// whose use flag stays true.
		if(spalten.length > 0)
		{
			pos = 0;
			String oksId = FoIdentifizierer.getBelritorId();
			while(pos < spalten.length)
			{
				Eigenschaft eig = spalten[pos++];
				eTyp typ = eig.GibTyp();
				// Suppressed geometry is never read from the object and ends up as null.
				boolean bSuppress = (typ.equals(eTyp.geoType) && bNoGeom);
				String eigName = eig.GibName();
				String prop = GibSpaltenname(eig);
				AnyType any = bSuppress ? null : fObj.Gib(eigName);
				String wert = "";
	            String ktId = "";
				Byte[] bytea = null;
				boolean use = true;
				if((any != null) && !(any.IstUnbelegt()))
				{
					if(typ.equals(eTyp.objectType)) // Beziehung								
					{
						Objektart asso = eig.GibAssoziation();
						if(asso == null)
							continue;
						// Relations to key tables or enumerations store the OIDs of the referenced
						// entries, and only when the profile admits the target type.
						if(asso.IstSchluesseltabelle() || asso.IstAufzaehlung())
						{
							if(profil == null || profil.IstZugelassen(asso))
							{
								String assoName = asso.GibName();
								// Multi-valued properties become a PostgreSQL array: two entries
								// give ARRAY['oidA','oidB']. A single-valued property with two
								// targets throws.
								boolean bMultiple = eig.IstMehrwertig();
								String delim = bMultiple ? "ARRAY[" : "";
				            	int cnt = 0;
				            	Enumerator enumer = any.GibEnumerator();
				            	while(!enumer.IstBeendet())
				            	{
									Fachobjekt assObj = (Fachobjekt)enumer.GibObjekt();
				            		// The target's identity is its intern-id text. IstVorhanden
				            		// turns it into the stored OID, using the composite key when
				            		// the target is a key table.
				            		AnyType aid = assObj.Gib(FoIdentifizierer.getInternId());
				            		String assId = "???";
				            		if(aid.GibTyp().equals(eTyp.stringType) && !(aid.IstMehrwertig()))
				            		{
				            			assId = (String)aid.Gib();
									    List<String> dumy = new ArrayList<String>();
				            			ktId = IstVorhanden(verb, assObj, asso, assId, keytableSpalten.containsKey(assoName) ? keytableSpalten.get(assoName) : null, dumy);
				            		}
				            		// A target that cannot be resolved, including one with no text
				            		// id ("???"), aborts the object with an exception.
				            		if(ktId.length() == 0)
				            		{
										enumer.Vernichte();
				            			throw new Exception("SchlÃ¼sseltabelleneintrag fehlt. ID: " + assId + ", bei Fachobjekt vom Typ " + oaName + ", Eigenschaft: " + eigName);
				            		}
				            		wert += (delim + "'" + sqlText(ktId) + "'");
				            		if(bMultiple)
				            			delim = ",";
				            		else if(cnt > 0)
				            		{
										enumer.Vernichte();
				            			throw new Exception("Konzeptionell einwertiger SchlÃ¼sseltabelleneintrag kommt mehrfach vor. ID: " + assId + ", bei Fachobjekt vom Typ " + oaName + ", Eigenschaft: " + eigName);
				            		}
				            		cnt++;
					    			enumer.Weiter();
				            	}
				            	enumer.Vernichte();
					           	if(bMultiple && (cnt > 0))
					           		wert += "]";								
							}
						}
						else if(!bUML && eig.IstInvers() || eig.IstKuenstlich())
						{
							// Inverse relations in non-UML models, and artificial properties,
							// write neither a column nor a relation row.
							use = false;
						}
						else
						{
							// Targets from the geometry schema get relation rows only when
							// EXPRESSGEOM is on.
							boolean bNoSkip = true;
							if(bNoSkip && asso.GibSchemaname().contains("Geometrieschema"))
								bNoSkip = EXPRESSGEOM;
							// The relation inserts are collected and sent together with the data
							// statement.
							if(bNoSkip && (profil == null || profil.IstZugelassen(asso)))
								relstmt += SchreibeRelation(verb, fObj, eig, any);
							// use=false keeps the relation out of the column list and the VALUES
							// list.
							use = false; // Wert belegen nur bei Schlüsseltabellen und Aufzählungen!
						}
					}
					else if(typ.equals(eTyp.intType) || 
							typ.equals(eTyp.floatType) || 
							typ.equals(eTyp.doubleType) || 
							typ.equals(eTyp.longIntType) || 							
							typ.equals(eTyp.boolType) || 
							typ.equals(eTyp.stringType))
					{
						// Reference objects only contribute relations, so their attribute values
						// are skipped.
						if(bReferenz) continue; // bei Referenzen keine Werte schreiben
						wert = any.GibText();
					    // An empty text becomes '' for strings and null for numbers and booleans.
					    if (wert.length() == 0)
				            wert = typ.equals(eTyp.stringType) ? "''" : "null";
					    else if(eig.IstMehrwertig() && (wert.indexOf("[") > 0))
					    {
					    	// Multi-valued strings are rebuilt element by element with doubled
					    	// quotes, e.g. ARRAY['a','b''c'].
					    	if(typ.equals(eTyp.stringType))
					    	{
					    		String d = "ARRAY[";
					    		wert = "";
					    		Enumerator enumer = any.GibEnumerator();
					    		while(!enumer.IstBeendet())
				            	{
					    			wert += d + "'" + ((String)enumer.GibObjekt()).replace("'","''") + "'";
					    			d = ",";
					    			enumer.Weiter();
				            	}
					    		wert += "]";		
					    		enumer.Vernichte();
					    	}
					    	else
					    	{
						        // For other multi-valued types, the text before "[" is replaced
						        // with ARRAY, so "X[1,2]" becomes "ARRAY[1,2]". For booleans, Ja
						        // and Nein become true and false.
						        if(typ.equals(eTyp.boolType))
					    			wert = wert.replace(wert.substring(0,wert.indexOf("[")),"ARRAY").
					    						replace("Ja","true").replace("Nein","false");
						        else
						        	wert = wert.replace(wert.substring(0,wert.indexOf("[")),"ARRAY");
				            }
					    }
					    else if(typ.equals(eTyp.stringType))
					    {
			            	// Single strings are quoted with doubled inner quotes. The GUID column
			            	// is uppercased so that it compares equal regardless of the source
			            	// case.
			            	wert = "'" + ((String)any.Gib()).replace("'","''") + "'";
							if(eigName.equals(oksId))
								wert = wert.toUpperCase(Locale.GERMANY);
			            }
					    else if(typ.equals(eTyp.boolType))
				           	wert = ((Boolean)any.Gib()).booleanValue() ? "true" : "false";
					}
			        else if(typ.equals(eTyp.geoType))
					{
			        	if(bReferenz) continue; // bei Referenzen keine Geometrien schreiben
						// Geometry is converted only when the type is not in ohneGeometrie;
						// otherwise it becomes null.
						if(!(bNoGeom))
						{
						    // GibGeometrie accepts a direct geometry or an object carrying one in
						    // its GeoPunkt, GeoLinie, GeoFlaeche or GeoVolumen attribute.
						    Geometrie geo = GibGeometrie(eig, any);
						    if(geo != null)
						    {
				    			Geometrie geoIpol = null;
				    			double lng = 0;
				    			try
				    			{
					    			// lng decides whether the geometry is written. Lines use their
					    			// real length, so a zero-length line ends up null; areas and
					    			// other kinds get 1 and always pass.
					    			if(geo.GibGeometrietyp().equals(eGeoTyp.Linie))
					    			{
							    		lng = geo.GibLaenge();
							    		if(lng > 0)
							    		{
							    			try
							    			{
									    		// Lines are interpolated at 0.25 and the result
									    		// replaces the original only when it has positive
									    		// length; an interpolation error keeps the original.
									    		geoIpol = geo.Interpoliere(0.25);
									    		if((geoIpol != null) && (geoIpol.GibLaenge() > 0))
									    			geo = geoIpol;
							    			}
							    			catch(Exception ex)
							    			{
						    					geoIpol = null;										    				
							    			}
							    		}
					    			}
					    			else if(geo.GibGeometrietyp().equals(eGeoTyp.Flaeche))
					    				lng = 1;
					    			else 
					    				lng = 1;
				    			}
				    			catch(Ausnahme ex)
				    			{
				    				String msg = ex.getMessage();
				    			}
				    			// A geometry without a reference system is taken to be in the
				    			// target SRS, so it is not transformed.
				    			eKoordRefSys currSRS = geo.GibKoordRefSys();  

								eKoordRefSys srsSRS = eKoordRefSys.getEnum(SRS);
								if(currSRS.equals(eKoordRefSys.Undefiniert))
									currSRS = srsSRS;
								String wkt = "";
					    		if(lng > 0)
					    		{
									Geometrie geoTrans = null;
									Geometrie geo2D = null;
									// Transformation happens only when the systems differ and a
									// target is defined. The intermediate geometries are released
									// with Vernichte once their WKT has been read.
									if(!(currSRS.equals(srsSRS)) && !(srsSRS.equals(eKoordRefSys.Undefiniert)))
										geoTrans = geo.Transformiere(srsSRS);
									// A two-dimensional database stores 2D geometry, so Z values
									// are dropped from the transformed or original geometry.
									if(metadata.getDimension() == 2)
									{
										// Datenbanksystem erwartet 2D-Geometrien
										if(geoTrans != null)
										{
											geo2D = geoTrans.Wandle2D();
							    			geoTrans.Vernichte();
										}
										else
										{
											geo2D = geo.Wandle2D();
										}
									}
									else if(geoTrans != null)
										geo2D = geoTrans;
									
									if(geo2D != null)
									{
								    	wkt = geo2D.GibWKT();
								    	geo2D.Vernichte();
									}
									else
										wkt = geo.GibWKT();
					    		}
					    		// Empty or EMPTY geometries are stored as null rather than as an
					    		// empty PostGIS value.
					    		if((wkt.length() > 0) && !(wkt.toUpperCase(Locale.GERMANY).contains("EMPTY")))
					    		{
							    	// Single geometries are wrapped to match the MULTI column
							    	// types: "POINT(1 2)" becomes "MULTIPOINT((1 2))".
							    	if(!GEOMGENERIC)
							    	{
										if(wkt.startsWith("LINESTRING"))
											wkt = "MULTILINESTRING(" + wkt.substring("LINESTRING".length()) + ")";
										else if(wkt.startsWith("POINT"))
											wkt = "MULTIPOINT(" + wkt.substring("POINT".length()) + ")";
										else if(wkt.startsWith("POLYGON"))
											wkt = "MULTIPOLYGON(" + wkt.substring("POLYGON".length()) + ")";
							    	}									
									// The EWKT carries the target SRID, so PostGIS builds the
									// value in the column's reference system.
									wert = "ST_GeomFromEWKT('SRID=" + SRS + ";" + wkt + "')";
					    		}
					    		else
					    			wert = "null";
							}
							else
								wert = "null";
						}
						else
							wert = "null";
					}
			        else if(typ.equals(eTyp.dateType))
					{
			        	// Date values are skipped for reference objects, as numbers and strings
			        	// are.
			        	if(bReferenz) continue; // bei Referenzen keine Daten schreiben
						Datum dat = (Datum)any.Gib();
						GregorianCalendar calendar = new GregorianCalendar();
						// A calendar date sets year, month and day on a calendar that otherwise
						// holds the current time. A time value is placed on year 0 with only
						// hours, minutes and seconds.
						if(eig.GibEinheit().equals(eEinheitTyp.uDatum))
							calendar.set(dat.Jahr(), dat.Monat() - 1, dat.Tag());
						else
							calendar.set(0,0,0,dat.Stunde(), dat.Minute(), dat.Sekunde());
						// Date.toString() yields text like "Mon Jan 05 10:00:00 CET 2015" in the
						// default time zone, which is written as a quoted literal.
						wert = "'" + calendar.getTime().toString() + "'";
					}
			        else
			        	continue;
				}
				else
				{
					// Unset values are written as null, but for relations only when they occupy a
					// key-table or enumeration column.
					wert = "null";
					if(typ.equals(eTyp.objectType)) // Beziehung								
					{
						Objektart asso = eig.GibAssoziation();
						use = (asso != null) && (asso.IstSchluesseltabelle() || asso.IstAufzaehlung());
					}
				}
				
				// An insert adds the bare value after the delimiter; an update adds name=value.
				// For updates the delimiter starts empty and becomes a comma after the first
				// assignment.
				if(use)
				{
					sqlstmt += (delimiter + (bInsert ? wert : (eigName + "=" + wert)));
					// Only reached on the prepared path. It copies the same values into the
					// parameter objects, as arrays for multi-valued attributes.
					if(bPrepared)
					{
						if(!(typ.equals(eTyp.geoType)))
				 			prepared += (bInsert ? ",:" + eigName : (delimiter + eigName + "=:" + eigName));
			            eTyp atyp = any.GibTyp();
			            int anz = any.GibAnzahl();
			            if(anz > 1)
			            {
			            	Enumerator enumer = any.GibEnumerator();
			            	Object value = null;
			            	int off = 0;
			            	while(!enumer.IstBeendet())
			            	{
				        		if(atyp.equals(eTyp.nilType))
				            	{
				        			if(parameters.containsKey(prop))
					        			parameters.get(prop).setValue(null);
				            	}
				           		else if(atyp.equals(eTyp.geoType))
				           		{
				           			if(parameters.containsKey(prop))
				           			{
					           			if(value == null)
					           			{
					           				Object[] feld = new Object[anz];
					           				feld[off++] = bytea;
					        	    		parameters.get(prop).setValue(feld);
					           				value = feld;
					           			}
					           			else
					           				((Object[])value)[off++] = bytea;
					        		    break;
				           			}
				           		}
							    else if(atyp.equals(eTyp.intType))
							    {
							    	if(value == null)
							    	{
		        	    				Integer[] feld = new Integer[anz];
				        	    		feld[off++] = ((Integer)enumer.GibObjekt()).intValue();
								   		parameters.get(prop).setValue(feld);
				        	    		value = feld;
							    	}
								    else
						        	   ((Integer[])value)[off++] = ((Integer)enumer.GibObjekt()).intValue();
							    }
							    else if(atyp.equals(eTyp.floatType))
							    {
							    	if(value == null)
							    	{
		        	    				Float[] feld = new Float[anz];
				        	    		feld[off++] = ((Float)enumer.GibObjekt()).floatValue();
							   			parameters.get(prop).setValue(feld);
				        	    		value = feld;
							    	}
								    else
						        	   ((Float[])value)[off++] = ((Float)enumer.GibObjekt()).floatValue();
							    }
							    else if(atyp.equals(eTyp.doubleType))
							    {
							    	if(value == null)
							    	{
		        	    				Double[] feld = new Double[anz];
				        	    		feld[off++] = ((Double)enumer.GibObjekt()).doubleValue();
								   		parameters.get(prop).setValue(feld);
				        	    		value = feld;
							    	}
								    else
						        	   ((Double[])value)[off++] = ((Double)enumer.GibObjekt()).doubleValue();
							    }
							    else if(atyp.equals(eTyp.longIntType))
							    {
							    	if(value == null)
							    	{
		        	    				Long[] feld = new Long[anz];
				        	    		feld[off++] = ((Long)enumer.GibObjekt()).longValue();
								   		parameters.get(prop).setValue(feld);
				        	    		value = feld;
							    	}
								    else
						        	   ((Long[])value)[off++] = ((Long)enumer.GibObjekt()).longValue();
							    }
							    else if(atyp.equals(eTyp.boolType))
							    {
							    	if(value == null)
							    	{
		        	    				Boolean[] feld = new Boolean[anz];
				        	    		feld[off++] = ((Boolean)enumer.GibObjekt()).booleanValue();
								   		parameters.get(prop).setValue(feld);
				        	    		value = feld;
							    	}
								    else
						        	   ((Boolean[])value)[off++] = ((Boolean)enumer.GibObjekt()).booleanValue();
							    }
							    else if(atyp.equals(eTyp.objectType))
							    {
							    	if(value == null)
							    	{
		        	    				String[] feld = new String[anz];
				        	    		feld[off++] = ktId;
								   		parameters.get(prop).setValue(feld);
				        	    		value = feld;
							    	}
								    else
						        	   ((String[])value)[off++] = ktId;
							    }
							    else if(atyp.equals(eTyp.stringType))
							    {
							    	if(value == null)
							    	{
		        	    				String[] feld = new String[anz];
				        	    		feld[off++] = wert;
								   		parameters.get(prop).setValue(feld);
				        	    		value = feld;
							    	}
								    else
								    	((String[])value)[off++] = wert;
							    }
							    else if(atyp.equals(eTyp.dateType))
							    {
									Datum dat = (Datum)any.Gib();
									GregorianCalendar calendar = new GregorianCalendar();
									if(value == null)
									{
										if(eig.GibEinheit().equals(eEinheitTyp.uDatum))
										{
					        	    		Date[] feld = new Date[anz];
											calendar.set(dat.Jahr(), dat.Monat() - 1, dat.Tag());
							        	    feld[off++] = calendar.getTime();
									   		parameters.get(prop).setValue(feld);
							        	    value = feld;
										}
										else
										{
					        	    		Date[] feld = new Date[anz];
											calendar.set(0, 0, 0, dat.Stunde(), dat.Minute(), dat.Sekunde());
					        	    		feld[off++] = calendar.getTime();
									   		parameters.get(prop).setValue(feld);
					        	    		value = feld;
			        	    			}
									}
									else
									{
										if(eig.GibEinheit().equals(eEinheitTyp.uDatum))
											calendar.set(dat.Jahr(), dat.Monat() - 1, dat.Tag());
										else
											calendar.set(0, 0, 0, dat.Stunde(), dat.Minute(), dat.Sekunde());
				        	    		((Date[])value)[off++] = calendar.getTime();
									}
							    }
							    else
								   	parameters.get(prop).setValue(null);
							    enumer.Weiter();
			            	}
			            	enumer.Vernichte();
			            }
		        		else if(atyp.equals(eTyp.nilType))
		            	{
		        			if(parameters.containsKey(prop))
			        			parameters.get(prop).setValue(null);
		            	}
		           		else if(atyp.equals(eTyp.geoType))
		           		{
		           			if(parameters.containsKey(prop))
		        		    	parameters.get(prop).setValue(bytea);
		        		}
					    else if(atyp.equals(eTyp.intType))
					    {
					   		parameters.get(prop).setValue(((Integer)any.Gib()).intValue());
					    }
					    else if(atyp.equals(eTyp.floatType))
					    {
					   		parameters.get(prop).setValue(((Float)any.Gib()).floatValue());
					    }
					    else if(atyp.equals(eTyp.doubleType))
					    {
					   		parameters.get(prop).setValue(((Double)any.Gib()).doubleValue());
					    }
					    else if(atyp.equals(eTyp.longIntType))
					    {
					   		parameters.get(prop).setValue(((Long)any.Gib()).longValue());
					    }
					    else if(atyp.equals(eTyp.boolType))
					    {
					   		parameters.get(prop).setValue(((Boolean)any.Gib()).booleanValue());
					    }
					    else if(atyp.equals(eTyp.objectType))
					    {
					   		parameters.get(prop).setValue(ktId);
					    }
					    else if(atyp.equals(eTyp.stringType))
					    {
					   		parameters.get(prop).setValue(wert);
					    }
					    else if(atyp.equals(eTyp.dateType))
					    {
							Datum dat = (Datum)any.Gib();
							GregorianCalendar calendar = new GregorianCalendar();
							if(eig.GibEinheit().equals(eEinheitTyp.uDatum))
								calendar.set(dat.Jahr(), dat.Monat() - 1, dat.Tag());
							else
								calendar.set(0, 0, 0, dat.Stunde(), dat.Minute(), dat.Sekunde());
					   		parameters.get(prop).setValue(calendar.getTime());
					    }
					    else
						   	parameters.get(prop).setValue(null);
			       	}
					// Makes the next update assignment start with a comma.
					if(delimiter.isEmpty()) delimiter = ",";
				}
			}
		}

		// An insert closes its VALUES list; an update is limited to the row with this OID.
		if(bInsert)
		{
			part = ")";
			sqlstmt += part;
			if(makePrepared) prepared += part;
		}
		else
		{
			part = " WHERE OID='" + sqlText(oid) + "'";
			sqlstmt += part;
			if(makePrepared) prepared += " WHERE OID=:OID";
		}
		// SET client_encoding, the data statement and the relation inserts go as one text. A
		// reference object sends only its relations, leaving an empty statement before them.
		sqlstmt = String.format("SET client_encoding = '%s';%n%s;%n%s", ENCODING, (bReferenz ? "" : sqlstmt), relstmt);
		
		// Without batching, each object runs in its own transaction and is rolled back on failure.
		if(!(TRANSACTION_OUTER))
			verb.BeginneTransaktion();
		// Only the literal SQL text is sent unless the prepared path is active.
		int status = !(bPrepared) ? verb.PGDatenAendern(sqlstmt) : (bInsert ? verb.PGDatenAendern(insertOa) : verb.PGDatenAendern(updateOa));
		if(status < 0)
		{
			Db2Belritor.protokolliere(-1, "Fehler bei Ãœbernahme eines Fachobjekte mit der Kennung " + oid, eMeldTyp.warnung, eProtokollTyp.meldungen);
			if(!(TRANSACTION_OUTER))
				verb.Rollback();
			return false;
		}
		if(!(bPrepared) && (geostmt.length() > 0))
		{
			status = verb.PGDatenAendern(geostmt);
			if(status < 0)
			{
				Db2Belritor.protokolliere(-1, "Fehler bei Ãœbernahme eines Fachobjekte mit der Kennung " + oid, eMeldTyp.warnung, eProtokollTyp.meldungen);
				if(!(TRANSACTION_OUTER))
					verb.Rollback();
				return false;
			}
		}
		
		// The per-object commit happens only after every statement has succeeded.
		if(!(TRANSACTION_OUTER))
			verb.Commit();
		return true;
	}

	/**
	 * Die Geometrie ermitteln
	 *                         
	 * @param prop
	 * Diese Eigenschaft ist vom Typ geoType; aus ihrer Einheit wird der Geometrietyp
	 * abgeleitet ("GeoPunkt", "GeoLinie", "GeoFlaeche" oder "GeoVolumen").
	 * 
	 * @param any
	 * Objekt des Typs AnyType; es kann eine direkte Geometrie enthalten, oder ein
	 * Fachobjekt, das eine Geometrie liefert.
	 * 
	 * @return
	 * Geometrie-Objekt oder null
	 * 
	 * @throws Exception
	 */
	public Geometrie GibGeometrie(Eigenschaft prop, AnyType any)
			throws Exception
	{
	    // Returns null unless both arguments are given and the property is of geometry type.
	    if((prop != null) && (any != null) && prop.GibTyp().equals(eTyp.geoType))
	    {
	    	eTyp typ = any.GibTyp();
		    // A geometry value is returned as it is; other value kinds besides objects yield null.
		    if(typ.equals(eTyp.geoType))
		    	return (Geometrie)any.Gib();
		    else if(typ.equals(eTyp.objectType))
		    {
		    	AnyType pAnyGeo = null;
		       	Fachobjekt pGeoObj = (Fachobjekt)any.Gib();
		       	// The property's unit picks the attribute of the wrapper object: point units read
		       	// GeoPunkt, curve units GeoLinie, surface units GeoFlaeche and solid units
		       	// GeoVolumen; any other unit gives null.
		       	eEinheitTyp unit = prop.GibEinheit();
		       	if(unit.equals(eEinheitTyp.uPoint) || unit.equals(eEinheitTyp.uMultiPoint))
		       		pAnyGeo = pGeoObj.Gib("GeoPunkt");
		       	else if(unit.equals(eEinheitTyp.uCurve) || unit.equals(eEinheitTyp.uMultiCurve))
		       		pAnyGeo = pGeoObj.Gib("GeoLinie");
		       	else if(unit.equals(eEinheitTyp.uSurface) || unit.equals(eEinheitTyp.uMultiSurface))
		       		pAnyGeo = pGeoObj.Gib("GeoFlaeche");
		       	else if(unit.equals(eEinheitTyp.uSolid) || unit.equals(eEinheitTyp.uMultiSolid))
		       		pAnyGeo = pGeoObj.Gib("GeoVolumen");
		       	else
		       		return null;
		    	// The attribute must itself hold a geometry, otherwise the result is null.
		    	if((pAnyGeo != null) && pAnyGeo.GibTyp().equals(eTyp.geoType))
		        	return (Geometrie)pAnyGeo.Gib();
	    	}
	    }
	    return null;
	}
	/**
	 * Liefert für ein Eigenschaftsobjekt den dazu passenden Spaltennamen in der Datenbanktabelle
	 * @param eig
	 * Eigenschaft, für die der Spaltenname ermittelt wird
	 * @return
	 * Spaltenname
	 * @throws Exception
	 */
	private String GibSpaltenname(Eigenschaft eig) throws Exception
	{
		if(eig == null)
			return "";
		// EXPRESS models map artificial geometry properties to fixed column names, one per kind,
		// so all types share the same column names.
		if(eig.GibVersion().GibModellierung().equals(eModellierung.EXPRESS))
		{		
        	eTyp typ = eig.GibTyp();
    		if(typ.equals(eTyp.gPointType) || typ.equals(eTyp.gMultiPointType))
        		return "__the_point";
           	else if(typ.equals(eTyp.gLineType) || typ.equals(eTyp.gMultiLineType))
        		return "__the_line";
        	else if(typ.equals(eTyp.gSurfaceType) || typ.equals(eTyp.gMultiSurfaceType))
        		return "__the_region";
        	else if(typ.equals(eTyp.gSolidType) || typ.equals(eTyp.gMultiSolidType))
        		return "__the_volume";
		}
		// In every other case the column name is the property name unchanged.
		return eig.GibName();
	}
	/**
	 * Ermittelt die zu speichernden Spalten einer Objektart: je Geometrietyp höchstens eine
	 * künstliche Geometriespalte, die übrigen Eigenschaften ggf. eingeschränkt durch das Profil.
	 * 
	 * @param oa
	 * Objektart des Fachobjektes, dessen Spalten ermittelt werden sollen.
	 * @return
	 * Liste der Spalten
	 */
	private Eigenschaft[] GibSpalten(Objektart oa, List<Eigenschaft> properties) throws Ausnahme 
	{
		// At most one artificial geometry column per kind is kept; the counters record how many
		// candidates were seen.
		ArrayList<Eigenschaft> liste = new ArrayList<Eigenschaft>();
		int countPnt = 0;
		int countLin = 0;
		int countFla = 0;
		int countVol = 0;
		boolean bExpress = oa.GibVersion().GibModellierung().equals(eModellierung.EXPRESS);
		boolean addGeom = false;
		boolean foundGeom = false;
		// Outside EXPRESS, artificial geometry is allowed only when it appears before any real
		// geometry property (BoundingBox ignored). Once a real one is found, the type must also
		// answer true to HatGeometrie(Ohne, true).
		if(!bExpress)
		{
			for(Eigenschaft eg : properties)
			{
				if(eg.GibTyp().equals(eTyp.geoType) && !(eg.GibName().equals("BoundingBox")))
				{
					if(!(eg.IstKuenstlich()))
					{
						foundGeom = true;
						break;
					}
					addGeom = true;
				}
			}
			if(foundGeom)
			{
				if(!(oa.HatGeometrie(eGeoTyp.Ohne,true)))
					addGeom = false;
			}
		}
		
		// Artificial properties go through the geometry rules, implicit ones are left out, and the
		// rest pass the profile filter when a profile is set; without a profile every remaining
		// property is kept.
		for(Eigenschaft eg : properties)
		{
			if(eg.IstKuenstlich())
			{
				// In EXPRESS models artificial geometry always takes part; elsewhere only when the
				// scan above allowed it.
				if(!bExpress && !addGeom) continue;
				eTyp typ = eg.GibTyp();
				if(typ.equals(eTyp.gPointType) || typ.equals(eTyp.gMultiPointType))
				{
					if(oa.HatGeometrie(eGeoTyp.Punkt))
					{
						if(countPnt == 0) liste.add(eg);
						countPnt++;
						continue;
					}
				}
				else if(typ.equals(eTyp.gLineType) || typ.equals(eTyp.gMultiLineType))
				{
					if(oa.HatGeometrie(eGeoTyp.Linie))
					{
						if(countLin == 0) liste.add(eg);
						countLin++;
						continue;
					}
				}
				else if(typ.equals(eTyp.gSurfaceType) || typ.equals(eTyp.gMultiSurfaceType))
				{
					if(oa.HatGeometrie(eGeoTyp.Flaeche))
					{
						if(countFla == 0) liste.add(eg);
						countFla++;
						continue;
					}
				}
				else if(typ.equals(eTyp.gSolidType) || typ.equals(eTyp.gMultiSolidType))
				{
					if(oa.HatGeometrie(eGeoTyp.Volumen))
					{
						if(countVol == 0) liste.add(eg);
						countVol++;
						continue;
					}
				}
				else if(typ.equals(eTyp.geoType))
				{
					// Generic geometry properties are matched by name; the first matching property
					// of each kind that the type supports becomes the column.
					String eigName = eg.GibName();
					if(eigName.contains("GeoPunkt") && oa.HatGeometrie(eGeoTyp.Punkt))
					{
	    				if(countPnt == 0) liste.add(eg);
						countPnt++;
					}
					if(eigName.contains("GeoLinie") && oa.HatGeometrie(eGeoTyp.Linie))
					{
	    				if(countLin == 0) liste.add(eg);
						countLin++;
					}
					if(eigName.contains("GeoFlaeche") && oa.HatGeometrie(eGeoTyp.Flaeche))
					{
	    				if(countFla == 0) liste.add(eg);
						countFla++;
					}
					if(eigName.contains("GeoVolumen") && oa.HatGeometrie(eGeoTyp.Volumen))
					{
	    				if(countVol == 0) liste.add(eg);
						countVol++;
					}
				}
			}
			else if(eg.IstImplizit())
				continue;
			else if(profil != null)
			{
				// A relation is kept when the profile admits its target type.
				if(eg.GibTyp().equals(eTyp.objectType)) // Beziehung								
				{
					Objektart asso = eg.GibAssoziation();
					if(profil.IstZugelassen(asso))
					{
						// PROFIL_EXT also needs a maximum cardinality (list index 1) above 0; if
						// the cardinality cannot be read, the property is dropped.
						if(PROFIL_EXT)
						{
							// nur Eigenschaften mit maximaler Kardinalität > 0
							try
							{
								if(profil.GibKardinalitaet(eg).get(1).intValue() > 0)
									liste.add(eg);
							}
							catch(Exception ex2)
							{
								// Kardinalität nicht ermittelbar: Eigenschaft entfällt
							}
						}
						else
							liste.add(eg);
					}
					else if(!asso.IstInstanzierbar())
					{
						// For an abstract target, the relation is kept when the profile admits any
						// instantiable subtype.
						Map<String,Object[]> subkl = new HashMap<String,Object[]>();
						GibSubklassen(asso, subkl);
						for(Map.Entry<String, Object[]> subenu : subkl.entrySet())
						{
							Object[] entry = subenu.getValue();
							if((Boolean)entry[1])
							{
								Objektart soa = (Objektart)entry[0];
								if(profil.IstZugelassen(soa))
								{
									if(PROFIL_EXT)
									{
										// nur Eigenschaften mit maximaler Kardinalität > 0
										try
										{
											if(profil.GibKardinalitaet(eg).get(1).intValue() > 0)
												liste.add(eg);
										}
										catch(Exception ex2)
										{
											// Kardinalität nicht ermittelbar: Eigenschaft entfällt
										}
									}
									else
										liste.add(eg);
									// The first admitted subtype decides, so the property is added
									// at most once.
									break;
								}
							}
						}
					}
				}
				else
				{
					// Plain properties are checked against the profile on their own.
					if(profil.IstZugelassen(eg))
					{
						if(PROFIL_EXT)
						{
							// nur Eigenschaften mit maximaler Kardinalität > 0
							try
							{
								if(profil.GibKardinalitaet(eg).get(1).intValue() > 0)
									liste.add(eg);
							}
							catch(Exception ex2)
							{
								// Kardinalität nicht ermittelbar: Eigenschaft entfällt
							}
						}
						else
							liste.add(eg);
					}						
				}
			}
			else
				liste.add(eg);
		}
		return liste.toArray(new Eigenschaft[0]);
	}
	/**
	 * Liefert die Kennung des Objektes oder einen Leerstring
	 * @param verb
	 * Offene Datenbankverbindung
	 * @param fObj
	 * Fachobjekt, für das geschaut wird, ob es bereits vorhanden ist
	 * @param oa
	 * Objektart
	 * @param objId
	 * Kennung für die Fehlermeldung
	 * @param spalten
	 * Kennungsspalten der Schlüsseltabelle
	 * @param lKey
	 * Einer semantischen Kennung zugeordneter zusammengesetzter Schlüssel
	 * @return
	 * OID oder leerer String
	 */
	private String IstVorhanden(DbVerbindung verb, Fachobjekt fObj, Objektart oa, String objId, Eigenschaft[] spalten, List<String> lKey) throws Exception {
		// Builds a WHERE clause from the identifying values and a composite cache key from the
		// type name and the same values.
		String condition = "";
		boolean bExtendable = false;
		if((spalten != null) && (spalten.length > 0))
		{
			int pos = 0;
			String key = oa.GibName();
			// Extendable key tables may leave identifying texts blank; blank values are then left
			// out of the condition, and duplicates are allowed further down.
			bExtendable = oa.IstSchluesseltabelle() && oa.IstErweiterbar();
			while(pos < spalten.length)
			{
				Eigenschaft eig = spalten[pos++];
				AnyType any = fObj.Gib(eig.GibName());
				String wert = "";
				eTyp typ = any.GibTyp();
				if(typ.equals(eTyp.intType))
					wert = String.valueOf(((Integer)any.Gib()).intValue());
				else if(typ.equals(eTyp.stringType))
				{
					String val = (String)any.Gib();
					// Values that are neither int nor string add nothing to the condition or the
					// key.
					if(!bExtendable || !val.trim().isEmpty())
						wert = "'" + val.replace("'", "''") + "'";
				}
				if(wert.length() > 0)
				{
					if(condition.length() == 0)
					{
						condition = " WHERE (";
					}
					else
					{
						condition += " AND (";
					}
					condition += (eig.GibName() + "=" + wert + ")");
					// With values 3 and 'rot' on type Farbe, the key becomes "Farbe|3|'rot'" and
					// the condition " WHERE (p1=3) AND (p2='rot')", where p1 and p2 are the
					// property names.
					key = key + "|" + wert;
				}
			}
			// The caller receives the composite key through lKey, which transfer reads at index 0.
			lKey.add(key);
			// An unseen key is registered with a null placeholder. A key already resolved to an
			// OID returns that OID without querying the database.
			if(!(enumEntries.containsKey(key)))
				enumEntries.put(key, null);
			else if(enumEntries.get(key) != null)
				return enumEntries.get(key);
		}
		// Without identifying columns or values, nothing can be looked up and the empty string
		// means not found.
		if(condition.length() == 0)
			return "";
		String sqlstmt = String.format("SELECT oid FROM %s %s;", GibTabellenname(metadata, oa), condition);

		ResultSet rs = verb.PGDatenLesen(sqlstmt, ENCODING);
		int status = 0;
		String id = "";
		if(rs != null)
		{
			while(rs.next())
			{
				// The first OID found is kept and the number of rows is counted.
				if(status == 0)	id = rs.getString(1);
				status++;
			}
			rs.close();
		}
		// More than one match is an error unless the table is extendable, in which case the first
		// OID is returned.
		if(bExtendable || (status <= 1))
			return id;
		else
			throw new Exception("Objektart " + oa.GibName() + ": Objekt mit ID " + (id.length() > 0 ? id : objId) + " ist mehrfach vorhanden.");
	}
	
	/**
	 * Liefert die Anzahl der Einträge in der Tabelle der Objektart
	 * @param verb
	 * Offene Datenbankverbindung
	 * @param oa
	 * Objektart
	 * @return
	 * Anzahl
	 */
	private long GibAnzahl(DbVerbindung verb, Objektart oa) throws Exception {
		// The row count becomes the trailing number of generated key-table OIDs.
		String sqlstmt = "SELECT COUNT(*) FROM " + GibTabellenname(metadata,oa) + ";";
		ResultSet rs = verb.PGDatenLesen(sqlstmt, ENCODING);
		int status = 0;
		long count = 0;
		if(rs != null)
		{
			while(rs.next())
			{
				count = rs.getLong(1);
				status++;				
			}
			rs.close();
		}
		// COUNT(*) returns one row, so a second row is treated as an access error.
		if(status <= 1)
			return count;
		else
			throw new Exception("Objektart " + oa.GibName() + ": Fehler bei Tabellenzugriff.");
	}
	
    /**
     * Liefert die SQL-Statements für die Relationen einer Eigenschaft eines Fachobjektes;
     * bei Koordinaten wird zusätzlich ein Objekt der Objektart direct_position angelegt.
     * 
     * @param src
     * abhängendes Objekt (Quelle)
     * 
     * @param eig
     * Beziehung
     * 
     * @param any
     * referenzierte Objekte oder Koordinate
	 * 
	 * @throws Exception
	 * Datenbankfehler
     */
    private String SchreibeRelation(DbVerbindung verb, Fachobjekt src, Eigenschaft eig, AnyType any) throws Exception {
		
		// Returns the SQL text that stores one relation property: rows in the relation table and,
		// for coordinates, a direct_position row.
		String sqlstmt = "";
		Version vsn = null;
		vsn = src.GibVersion();
		// The relation table carries the version suffix of the source object's version.
		String suff = GibTabellensuffix(metadata,vsn);
		String zwTab = verb.getZwischentabelle() + suff;
		int iid = src.GibInternId();
		// The source needs the intern id set by bestimmeObjektIds; 0 means it has none.
		if(iid == 0)
			throw new Exception("UngÃ¼ltige ID fÃ¼r Quellobjekt in Relation " + eig.GibName());
		String sid = String.valueOf(iid);
		int zaehl = 0;
		// Object relations give one row per target, numbered in enumeration order from 0.
		if(any.GibTyp().equals(eTyp.objectType))
		{
			Enumerator enumer = any.GibEnumerator();
	    	while(!enumer.IstBeendet())
	    	{
				Fachobjekt ziel = (Fachobjekt)enumer.GibObjekt();
				sqlstmt += SchreibeRelation(verb, zwTab, sid, src, eig, ziel, zaehl++, true);
		    	enumer.Weiter();
	    	}
	    	enumer.Vernichte();
		}
		else if(any.GibTyp().equals(eTyp.koordType)) // Geodätische Position
		{
			// Only the property hat_Lage may hold a coordinate; any other property with a
			// coordinate is a type error.
			if(!"hat_Lage".equals(eig.GibName()))
				throw new Exception("Fachobjekt " + sid + ", Objektart " + src.GibObjektartname() + ": Typfehler bei Relation " + eig.GibName());
			Version srcVsn = src.GibVersion();
			Objektart dpoa = null;
			// The direct_position table is created first when it does not exist yet.
			dpoa = Objektart.Gib("direct_position",srcVsn);
			if(!(PruefeObjektartTabelle(this, verb, dpoa)))
				throw new Exception("Objektart direct_position konnte nicht erzeugt werden: Fehler bei Relation " + eig.GibName());

			Koordinate koo = (Koordinate)any.Gib();
			eKoordRefSys eSRS = koo.GibKoordRefSys();
			// A coordinate without a reference system is rebuilt in the target SRS.
			if(eSRS.equals(eKoordRefSys.Undefiniert))
			{
				eSRS = eKoordRefSys.getEnum(SRS);
				koo = Koordinate.Erzeuge(koo.X(), koo.Y(), koo.Z(), eSRS);
			}
			String wkt = "";
			// Null for reference systems missing from the WandleSRS table, which leaves the datum
			// and coordinate-system fields null.
			String[] srsDef = WandleSRS(eSRS);

			// The PostGIS point is built in the coordinate's own SRID and wrapped in st_transform
			// only when it differs from a defined target SRS.
			if(!(OhneGeometrie("direct_position")))
			{
				GeoPunkt pkt = GeoPunkt.Erzeuge(koo);
				wkt = pkt.GibWKT();
				if((wkt.length() > 0) && !(wkt.toUpperCase(Locale.GERMANY).contains("EMPTY")))
				{
					// ggf. in das Referenzsystem der Datenbank transformieren
		            wkt = "ST_GeomFromEWKT('SRID=" + eSRS.GibCode() + ";" + wkt + "')";
		            if((eSRS.GibCode() != SRS) && (SRS != eKoordRefSys.Undefiniert.GibCode()))
		            	wkt = "st_transform(" + wkt + "," + SRS + ")";
				}
			}
			else wkt = "null";
						
			// By default the datum and coordinate system are stored as their names.
			String ips = "null";
			if((srsDef != null))
				ips = "'" + srsDef[0] + "'";
			String ics = "null";
			if((srsDef != null))
				ics = "'" + srsDef[1] + "'";
			int hv = vsn.GibHauptversion();
			// For main version 2 and for version 1.15 they become subselects that look up the OIDs
			// of the matching key-table entries by Kennung.
			if((srsDef != null) && ((hv == 2) || (hv == 1 && vsn.GibUnterversion() == 15)))
			{
				ips = "(SELECT OID FROM " + GibTabellenname(metadata, Objektart.Gib("geodaetisches_datum",vsn))
					   + suff
					   + " WHERE Kennung='" + srsDef[2] + "')";
				ics = "(SELECT OID FROM " + GibTabellenname(metadata, Objektart.Gib("koordinatensystem",vsn))
					   + suff
					   + " WHERE Kennung='" + srsDef[3] + "')";
			}
			// The direct_position OID is "dp_" plus the source id: source 4711 gives "dp_4711",
			// linked by the relation row "4711-dp_4711" with SEQNR 0. X, Y and Z are stored as an
			// array.
			String tid = "dp_" + sid;
			sqlstmt = "INSERT INTO " + GibTabellenname(metadata, dpoa) + " (OID,in_pos_ref_system,Koordinate,in_coordinate_system,geopunkt) VALUES (";
		    sqlstmt += ("'" + tid + "'," +
		                ips + "," +
		                "ARRAY[" +
 		                String.valueOf(koo.X()).replace(",", ".") + "," +
 		        		String.valueOf(koo.Y()).replace(",", ".") + "," +
 		        		String.valueOf(koo.Z()).replace(",", ".") +
		                "]," +
		                ics +
		                "," +
		                wkt + " );\n");
			// Verknüpfung mit der Zielklasse in der Zwischentabelle schreiben
			sqlstmt += "INSERT INTO " + DbMetadaten.GibTabelle(metadata, zwTab) + " (OID,ROLE,ID,RID,SEQNR,SOURCE,TARGET) VALUES ("
				       + "'" + sid + "-" + tid +"','"+ eig.GibName() + "','" + sid + "','" + tid + "',"
				       + 0 + ",'" + src.GibObjektartname().toLowerCase(Locale.GERMANY) + "','direct_position'"
				       + ");\n";
		}
		return sqlstmt;
    }

    /**
     * Liefert das Statement, mit dem eine Relation in die Zwischentabelle geschrieben wird
     * 
     * @param zwTab
     * Zwischentabelle
     * 
     * @param sid
     * ID des abhängenden Objektes (Quelle)
     * 
     * @param eig
     * Beziehung
     * 
     * @param trg
     * referenziertes Objekt (Ziel)
	 * 
	 * @throws Exception
	 * Datenbankfehler
     */
    private String SchreibeRelation(DbVerbindung verb, String zwTab, String sid, Fachobjekt src, Eigenschaft eig, Fachobjekt trg, int zaehl, boolean bSingle ) throws Exception
    {
		String sqlstmt = "";
		// The target also needs an intern id; 0 aborts the relation.
		int iid = trg.GibInternId();
		if(iid == 0)
			throw new Exception("UngÃ¼ltige ID fÃ¼r Zielobjekt in Relation " + eig.GibName());
		String tid = String.valueOf(iid);
		long anz = IstRelationVorhanden(verb, zwTab, sid, tid, src, eig, trg);
		// In single mode a relation that already exists is not written again.
		if((anz == 1) && bSingle)
			return sqlstmt;
		// The OID is source-target-sequence: source 12 with target 30 at position 2 gives
		// "12-30-2" and SEQNR 2.
		if((anz == 0) || !(bSingle))
			sqlstmt = "INSERT INTO " + DbMetadaten.GibTabelle(metadata, zwTab) + " (OID,ROLE,ID,RID,SEQNR,SOURCE,TARGET) VALUES ("
					  + "'" + sid + "-" + tid + "-" + zaehl +"','"+ eig.GibName() + "','" + sid + "','" + tid + "',"
			          + zaehl + ",'" + src.GibObjektartname().toLowerCase(Locale.GERMANY) + "','" + trg.GibObjektartname().toLowerCase(Locale.GERMANY) + "'"
					  + ");\n";
		return sqlstmt;        	
    }
	
    private void ErzeugeZwTabStatement(DbVerbindung verb, String zwTab) throws Exception
    {
    }
    /**
     * Zählt die vorhandenen Einträge einer Relation in der Zwischentabelle
     * 
     * @param zwTab
     * Zwischentabelle
     * 
     * @param sid
     * ID des abhängenden Objektes (Quelle)
     * 
     * @param eig
     * Beziehung
     * 
     * @param tid
     * ID des referenzierten Objektes (Ziel)
	 * 
	 * @throws Exception
	 * Datenbankfehler
     */
    private long IstRelationVorhanden(DbVerbindung verb, String zwTab, String sid, String tid, Fachobjekt src, Eigenschaft eig, Fachobjekt trg) throws Exception
    {
    	// In overwrite mode the relation table was just emptied or recreated, so no rows are
    	// counted.
    	if(RESET) return 0;
		// A row matches only when source type, target type, role, source id and target id are all
		// equal.
		String sqlstmt = "SELECT COUNT(OID) FROM " + DbMetadaten.GibTabelle(metadata, zwTab) + " WHERE SOURCE='" + src.GibObjektartname().toLowerCase(Locale.GERMANY) +
			             "' AND TARGET='" + trg.GibObjektartname().toLowerCase(Locale.GERMANY) + "' AND ROLE='" + eig.GibName() + "' AND ID='" +
					     sid + "' AND RID='" + tid + "'";

		ResultSet rs = verb.PGDatenLesen(sqlstmt, ENCODING);
		int status = 0;
		long anzahl = 0;
		if(rs != null)
		{
			// If reading the count fails, the result stays 0 and the relation is written again.
			if(rs.next())
			{
				try
				{
					anzahl = rs.getLong(1);
					status++;
				}
				catch(Exception ex)
				{
					String msg = ex.getMessage();
				}
			}
			rs.close();
		}
		if(status <= 1)
			return anzahl;
		else
			throw new Exception("Relation zwischen " + sid + " und " + tid + ": Fehler bei Datenbankzugriff.");
	}

    /**
     * Liest eine Geometrie als Bytefeld.
     * 
     * @param sqlstmt
     * Abfragestatement mit einer Ergebnisspalte
	 * 
	 * @throws Exception
	 * Datenbankfehler
     */
    private byte[] GibGeometrie(DbVerbindung verb, String sqlstmt) throws Exception
    {
		// Returns the bytes of the first column of the first row; without a row, an empty array.
		ResultSet rs = verb.PGDatenLesen(sqlstmt, null);
		if(rs != null)
		{
			if(rs.next())
			{
				try
				{
					return rs.getBytes(1);
				}
				catch(Exception ex)
				{
					String msg = ex.getMessage();
				}
			}
			rs.close();
		}
		return new byte[0];
	}
    
	/**
	 * Prüft, ob ein Fachobjekt mit der angegebenen OID bereits in der Tabelle vorhanden ist.
	 * 
	 * @param verb
	 * Datenbankverbindung
	 * 
	 * @param fObj
	 * zu prüfendes Fachobjekt
	 * 
	 * @param oa
	 * Objektart
	 * 
	 * @param objId
	 * Identität des Fachobjektes
	 * 
	 * @return
	 * Ergebnis
	 * 
	 * @throws Exception
	 * Datenbankfehler
	 */
	private boolean IstVorhanden(DbVerbindung verb, Fachobjekt fObj, Objektart oa, String objId) throws Exception {
		// In overwrite mode ordinary tables were emptied, so the query is skipped. Key tables may
		// still contain schema-defined rows, so they are always queried.
		if(RESET && !(oa.IstSchluesseltabelle() || oa.IstAufzaehlung())) return false;
		// COUNT(*) by OID, with the id escaped as a text literal.
		String sqlstmt = String.format("SELECT COUNT(*) FROM %s WHERE OID='%s';", GibTabellenname(metadata, oa), sqlText(objId));
		ResultSet rs = verb.PGDatenLesen(sqlstmt, ENCODING);
		int status = 0;
		long anzahl = 0;
		if(rs != null)
		{
			while(rs.next())
			{
				anzahl = rs.getLong(1);
				status++;				
			}
			rs.close();
		}
		// No row counts as absent, more than one row as an access error, and otherwise a count
		// above 0 means present.
		if(status == 0)
			return false;
		else if(status > 1)
			throw new Exception("Objektart " + fObj.GibObjektart().GibName() + ": Objekt mit ID " + objId + ": Fehler bei Datenbankzugriff.");
		else
			return anzahl > 0;
	}
	/**
	 * Prüft, ob die Tabelle für eine Objektart vorliegt und erzeugt sie ggf.
	 * 
	 * @param host
	 * Übertragungsobjekt
	 * 
	 * @param verb
	 * Datenbankverbindung
	 * 
	 * @param oa
	 * Objektart
	 * 
	 * @throws Exception
	 * Datenbankfehler
	 */
	public static boolean PruefeObjektartTabelle(Belritor2Db host, DbVerbindung verb, Objektart oa) throws Exception
	{
		// The guard set stops endless recursion over types that refer to each other; types met
		// again on such a cycle are collected in postponed.
		HashSet<String> recursionGuard = new HashSet<String>();
		List<String> postponed = new ArrayList<String>();
        boolean ret = PruefeObjektartTabelle(host,verb,oa,recursionGuard,postponed);
		// Each postponed type is checked again with a fresh guard. A failure makes the result
		// false, but the remaining types are still tried.
		if(!postponed.isEmpty())
		{
			Version vsn = oa.GibVersion();
			// Prüfung nochmal für zyklische Objektarten
			List<String> postp = new ArrayList<String>();
			for(String next : postponed)
			{
				recursionGuard.clear();
				if(!PruefeObjektartTabelle(host,verb,Objektart.Gib(next,vsn),recursionGuard,postp)) ret = false;
			}
		}
		return ret;
	}

	private static boolean PruefeObjektartTabelle(Belritor2Db host, DbVerbindung verb, Objektart oa, HashSet<String> recurs, List<String> postp) throws Exception
	{
		if(oa == null)
			return false;
		// Types already in the registry, created or skipped, are done.
		if(host.getObjektartListe().containsKey(oa.GibName()))
			return true;
		// Types the profile blocks are registered with a null value so that they are not checked
		// again, and count as success.
		if((host.getProfil() != null) && !(host.getProfil().IstZugelassen(oa)))
		{
			// nicht zugelassene Objektart trotzdem vermerken, der Wert ist egal
			host.getObjektartListe().put(oa.GibName(), null);
			return true;
		}
		// The tables of referenced key, enumeration and conceptual types are created first,
		// because the new table's foreign keys point at them.
		Eigenschaft[] properties = host.GibSpalten(oa, oa.GibEigenschaften(true));
		for(Eigenschaft eig : properties)
		{
			if(eig.GibTyp().equals(eTyp.objectType) && !(eig.IstInvers())) // Beziehungen
			{
				Objektart asso = eig.GibAssoziation(); // kann null sein!
				if((asso != null) && asso.IstInstanzierbar())
				{
					// Plain object relations live in the relation table and add no dependency on
					// another table.
					if(asso.IstKonzeptionell() || asso.IstSchluesseltabelle() || asso.IstAufzaehlung())
					{
						String assoName = asso.GibName();
						// A target already on the current path is postponed instead of recursing,
						// which ends cycles.
						if(!(recurs.contains(assoName)))
						{
						    recurs.add(assoName);
							if(!(PruefeObjektartTabelle(host,verb,asso,recurs,postp)))
								return false;
						}
						else if(!(postp.contains(assoName)))
						{
							// Tabellenanlage bei zyklischen Bezügen verschieben
							postp.add(assoName);
						}
					}
				}
			}
		}
		// An empty definition, for non-instantiable or already registered types, counts as
		// failure.
		String sqlstmt = host.ErzeugeTabellendefinition(oa);
		if((sqlstmt == null) || sqlstmt.length() == 0)
			return false;
		// Without batching, table creation gets its own transaction and is rolled back when the
		// CREATE fails.
		if(host.getMitTransaktion())
			verb.BeginneTransaktion();
		int status = verb.PGDatenAendern(sqlstmt);
		if(status < 0)
		{
			Db2Belritor.protokolliere(-1, "Fehler beim Anlegen der Tabelle fÃ¼r die Objektart " + oa.GibName(), eMeldTyp.warnung, eProtokollTyp.meldungen);			
			if(host.getMitTransaktion())
				verb.Rollback();
			return false;
		}
		else
		{
			if(host.getMitTransaktion())
				verb.Commit();
			// Registering the type prevents a second CREATE TABLE for it in this run.
			host.getObjektartListe().put(oa.GibName(), oa);
			return true;
		}
	}
	
	/**
	 * Liefert für eine Objektart den Tabellennamen.
	 * 
	 * @param oa
	 * Objektart
	 * 
	 * @return
	 * Tabellenname passend zur Version, oder leerer String, wenn oa null ist
	 * 
	 * @throws Exception
	 * Schemafehler
	 */
	private static String GibTabellenname(DbMetadaten meta, Objektart oa) throws Exception
	{	
		if(oa != null)
		{
			Version vsn = oa.GibVersion();
			// Type name plus version suffix, e.g. "Strasse_71" for version 7.1 in the old format,
			// passed through GibTabelle when metadata exists.
			if(oa != null && meta != null)
				return DbMetadaten.GibTabelle(meta, oa.GibName() + GibTabellensuffix(meta, vsn));
			else
				return oa.GibName() + GibTabellensuffix(meta, vsn);
		}
		return "";
	}
	/**
     * Liefert das Versionssuffix für Tabellennamen (nur im alten Format).
     * 
	 * @param meta Metadaten
	 * @param v Version; falls null, wird kein Suffix ergänzt
	 * @return Suffix
	 * @throws Ausnahme Versionsproblem
	 */
	public static String GibTabellensuffix(DbMetadaten meta, Version v) throws Ausnahme
	{	
		// The new format uses unsuffixed names.
		if((meta != null) && !(meta.getAltesFormat()))
			return "";
		// The old format, or missing metadata, adds "_" and the version without dots: "7.1" gives
		// "_71".
		return (v != null) ? "_" + v.GibText().replace(".", "") : "";
	}

	/**
	 * Erstellt das Statement, mit dem die Sequenz zur Vergabe der Modell-OIDs angelegt wird,
	 * falls sie nicht vorhanden ist.
	 * @param meta
	 * Metadaten
	 * @return
	 * Statement für die Erzeugung der benötigten Sequenz
	 * @throws Exception
	 * Schemafehler
	 */
	public static String ErzeugeSequenzdefinition(DbMetadaten meta, String ENCODING) throws Exception
	{	
		// Prefixes the object with the schema when the metadata names one.
		String sch = ((meta != null) && !(meta.getDbSchema().isEmpty())) ? meta.getDbSchema() + "." : "";
		String seq = DbVerbindung.getOidSequenz();
		// The sequence counts up by one from 0. The closing nextval consumes the start value once,
		// right after creation.
		return String.format("SET client_encoding = '%s';%n" +
		                     "CREATE SEQUENCE %s%s%n" +
				  		     "    INCREMENT 1%n" +
						     "    MINVALUE 0%n" +
						     "    MAXVALUE 9223372036854775807%n" +
						     "    START 0%n" +
						     "    CACHE 1;%n" +
						     "SELECT nextval('%s%s');"
						     , ENCODING, sch, seq, sch, seq);
	}

	/**
	 * Erstellt das Statement, mit dem die Kopftabelle angelegt wird,
	 * falls sie nicht vorhanden ist.
	 * @param meta
	 * Metadaten
	 * @return
	 * Statement für die Erzeugung der benötigten Kopftabelle
	 * @throws Exception
	 * Schemafehler
	 */
	public static String ErzeugeHeaderdefinition(DbMetadaten meta, String ENCODING) throws Exception
	{	
		String sch = ((meta != null) && !(meta.getDbSchema().isEmpty())) ? meta.getDbSchema() + "." : "";
		String hdr = DbVerbindung.getKopfdaten();
		// Constraint names use the table name with dots turned into underscores, e.g. "a.kopf"
		// gives "a_kopfunique".
		String tn = hdr.replace(".", "_");
		// foid is unique, and the CHECK allows an open end (gueltigbis null) or an end not before
		// gueltigvon. The text columns are NOT NULL, which is why manageHeader writes empty
		// strings.
		return String.format("SET client_encoding = '%s';%n" +
		                     "CREATE TABLE %s%s (%n" +
				  		     "    foid bigint NOT NULL ,%n" +
				  		     "    gueltigvon date NOT NULL ,%n" +
				  		     "    gueltigbis date NULL ,%n" +
				  		     "    guid text NOT NULL ,%n" +
				  		     "    klassenname text NOT NULL ,%n" +
				  		     "    fbversion text NOT NULL ,%n" +
				  		     "    origcrs text NOT NULL ,%n" +
				  		     "    kategorie text NOT NULL ,%n" +
				  		     "    gesperrtdurch text NOT NULL ,%n" +
							 "    auftrag int NULL ,%n" +
						     "    CONSTRAINT %sunique UNIQUE (foid),%n" +
						     "    CONSTRAINT %scheck CHECK ((gueltigbis IS NULL) OR (gueltigbis >= gueltigvon))%n" +
						     ");%n" +
						     "CREATE INDEX %s_foid_idx ON %s%s USING btree (foid);",
						     ENCODING, sch, hdr, tn, tn, tn, sch, hdr);
	}
	/**
	 * Erstellt das Statement, mit dem die Historisierungstabelle angelegt wird,
	 * falls sie nicht vorhanden ist.
	 * @param meta
	 * Metadaten
	 * @return
	 * Statement für die Erzeugung der benötigten Historisierungstabelle
	 * @throws Exception
	 * Schemafehler
	 */
	public static String ErzeugeHistdefinition(DbMetadaten meta, String ENCODING) throws Exception
	{	
		String sch = ((meta != null) && !(meta.getDbSchema().isEmpty())) ? meta.getDbSchema() + "." : "";
		String ft = DbVerbindung.getVonNach();
		String hdr = DbVerbindung.getKopfdaten();
		String tn = ft.replace(".", "_");
		// Both von and nach reference header foids, so a history pair can only link objects that
		// have header rows; each column gets a btree index.
		return String.format("SET client_encoding = '%s';%n" +
		                     "CREATE TABLE %s%s (%n" +
				  		     "   von bigint NOT NULL ,%n" +
				  		     "   nach bigint NOT NULL ,%n" +
							 "   CONSTRAINT %svon_fk FOREIGN KEY (von) REFERENCES %s%s (foid),%n" +
							 "   CONSTRAINT %snach_fk FOREIGN KEY (nach) REFERENCES %s%s (foid)%n" +
				  		     ");%n" +
							 "CREATE INDEX %svon_fk ON %s%s USING btree (von);%n" +
						     "CREATE INDEX %snach_fk ON %s%s USING btree (nach);",
						     ENCODING, sch, ft, tn, sch, hdr, tn, sch, hdr, tn, sch, ft, tn, sch, ft);
	}
	
	/**
	 * Erstellt das Statement, mit dem eine Zwischentabelle zum Speichern der Relationen angelegt wird,
	 * falls sie nicht vorhanden ist.
	 * Spalten: OID, ROLE, ID, RID, SEQNR, SOURCE, TARGET
	 * @param meta
	 * Metadaten
	 * @param v Version
	 * @param ENCODING
	 * Kodierung
	 * @param lIndexDef
	 * erhält die Statements zum Anlegen der Indizes
	 * @param lIndexDrop
	 * erhält die Statements zum Löschen der Indizes
	 * @return
	 * Statement für die Erzeugung der Zwischentabelle
	 * @throws Exception
	 * Schemafehler
	 */
	public static String ErzeugeZwischentabellendefinition(DbMetadaten meta, Version v, 
		String ENCODING, List<String> lIndexDef, List<String> lIndexDrop) throws Exception
	{	
		String sch = ((meta != null) && !(meta.getDbSchema().isEmpty())) ? meta.getDbSchema() + "." : "";
		String tab = DbVerbindung.getReltab();
		String vt = GibTabellensuffix(meta, v);
		String tn = tab + vt;
		
		// Four index texts: two named after the table, plus zwtab_id and zwtab_rid, whose names do
		// not depend on the table or its version.
		String indexDef = String.format("CREATE INDEX %s_id ON %s%s%s USING btree (ROLE,ID,RID,SOURCE,TARGET);%n", tn, sch, tab, vt)
			            + String.format("CREATE INDEX %s_id_source ON %s%s%s USING btree (ID,SOURCE);%n", tn, sch, tab, vt)
			            + String.format("CREATE INDEX zwtab_id ON %s%s%s USING btree (ID);%n", sch, tab, vt)
			            + String.format("CREATE INDEX zwtab_rid ON %s%s%s USING btree (RID);", sch, tab, vt);
		lIndexDef.add(indexDef);

		// The matching DROP INDEX IF EXISTS texts, used when existing indexes must be removed
		// before a bulk load.
		String indexDrop = String.format("DROP INDEX IF EXISTS %s_id;\n", tn)
			             + String.format("DROP INDEX IF EXISTS %s_id_source;%n", tn)
					     + String.format("DROP INDEX IF EXISTS %s;%n", "zwtab_id")
			             + String.format("DROP INDEX IF EXISTS %s;", "zwtab_rid");
		lIndexDrop.add(indexDrop);
	
		// The relation table's primary key is (oid, role), so one OID may carry several roles.
		return String.format("SET client_encoding = '%s';%n" +
		                     "CREATE TABLE %s%s%s (%n" +
		        		  	 "    OID text NOT NULL ,%n" +
		    				 "    ROLE text NOT NULL ,%n" +
		    			  	 "    ID text NOT NULL ,%n" +
		    			  	 "    RID text NOT NULL ,%n" +
				  		     "    SEQNR int NOT NULL ,%n" +
				  		     "    SOURCE text NOT NULL ,%n" +
				  		     "    TARGET text NOT NULL ,%n" +
						     "    CONSTRAINT %s_pk PRIMARY KEY (oid, role)%n" +
						     ");", ENCODING, sch, tab, vt, tn);
	}
	
	public static String EscapeSpaltenname(String name, boolean belritor2Db)
	{
		// The reserved-word set is created on first use and holds only "offset".
		if(reservedNames == null)
		{
			reservedNames = new HashSet<String>();
			reservedNames.add("offset");
		}
		// The two directions differ: true escapes a name for this class's DDL, false converts it
		// back. Backwards, "_minus_" becomes "-": "a_minus_b" gives "a-b".
		if(!belritor2Db && name.contains("_minus_"))
			return name.replace("_minus_", "-");		
		// Reserved words are quoted only when escaping, so "offset" becomes "\"offset\"".
		if(reservedNames.contains(name.toLowerCase(Locale.GERMANY)))
		{
			if(belritor2Db)
				return "\"" + name + "\"";			
			else
				return name;
		}
		// Names containing - + * or / are quoted when escaping and unquoted when converting back;
		// names already in quotes are kept as they are.
		if(name.contains("-") || name.contains("+") || name.contains("*") || name.contains("/"))
		{
			if(belritor2Db)
				return (name.startsWith("\"") && name.endsWith("\"")) ? name : "\"" + name + "\"";
			else
				return (name.startsWith("\"") && name.endsWith("\"")) ? name.substring(1,name.length()-1) : name;
		}
		return name;
		
	}
	/**
	 * Erstellt das Statement, mit dem die Tabelle für eine Objektart angelegt wird,
	 * falls sie nicht vorhanden ist.
	 * 
	 * @param oa
	 * Objektart
	 * 
	 * @return
	 * Statement für die Erzeugung der Tabelle
	 * 
	 * @throws Exception
	 * Schemafehler
	 */
	public String ErzeugeTabellendefinition(Objektart oa) throws Exception
	{
		// Returns the whole DDL for one type: CREATE TABLE, the initial key rows, the geometry
		// columns and the indexes. Returns the empty string for types that need no table.
		if(!oa.IstInstanzierbar())
			return "";
		String klassenn = oa.GibName();
		// Registered types are not created again; PruefeObjektartTabelle treats the empty result
		// as failure.
		if(objektartListe.containsKey(klassenn))
			return "";
		
		String res = "";
		int oaOid = oa.GibOID();
		Version oaVersion = null;
		boolean bExpress = false;
		String vt = null;
		
		oaVersion = oa.GibVersion();
		bExpress = (oaVersion.GibModellierung() == eModellierung.EXPRESS);
		// Suffix
		vt = GibTabellensuffix(metadata, oaVersion);
		
		// Tabellenname formulieren
		String tabname = GibTabellenname(metadata, oa);
		String the_g = "";
		int srs = SRS;

		boolean bKeys = oa.IstSchluesseltabelle() || oa.IstAufzaehlung();
		// Every table has a text OID column; key tables and enumerations also get SCHEMA, which
		// defaults to true.
		res = String.format("SET client_encoding = '%s';%n" +
		                     "CREATE TABLE %s (%n" +
		    			  	 "    OID text NOT NULL", ENCODING, tabname);
		if(bKeys)
			res += String.format(",%n" +
		                         "    SCHEMA boolean NOT NULL DEFAULT true%s",
		                         "");

		String values = "";
		String constraints = "";
		String indexes = ""; // Statement
		ArrayList<Eigenschaft> ktProps = new ArrayList<Eigenschaft>(); // Liste der Eigenschaften, welche die Kennung einer Schlüsseltabelle begründen
		// Schema prefix for foreign-key targets, empty when no schema is set.
		String schema = metadata.getDbSchema().isEmpty() ? "" : metadata.getDbSchema() + ".";
		
		// The same column selection as transfer, so table and INSERT agree on the columns.
		Eigenschaft[] spalten = GibSpalten(oa, oa.GibEigenschaften(true));
		String klnamen = oa.GibName().toLowerCase(Locale.GERMANY);
		int i;

		for(i = 0; i < spalten.length; i++)
		{
			// generischen Spaltennamen setzen
            String eigName = GibSpaltenname(spalten[i]);
			String datatype = "";
			String eigenschaftname = spalten[i].GibName();
			// Behandlung von illegalen Zeichen / reservierten Namen
			String eNameTrans = EscapeSpaltenname(eigenschaftname, true);
			if(!(eNameTrans.equals(eigenschaftname)))
				Umgebung.Melde(-1,"Name " + eigenschaftname + " kann als Spaltenname nicht benutzt werden und wird angegeben als " +
			                       eNameTrans, eMeldTyp.warnung, eProtokollTyp.meldungen);
			eTyp typ = spalten[i].GibTyp();
            // The mandatory marker is written inside a SQL comment, so every column is created
            // nullable.
            boolean mandatory = !spalten[i].IstOptional();
            // Identifying and long-text properties are collected to fill the schema rows below.
            if(spalten[i].IstKennung())
            	ktProps.add(spalten[i]);
            else if(spalten[i].IstLangtext())
            {
            	ktProps.add(spalten[i]);
            }
            boolean multi = spalten[i].IstMehrwertig();
            boolean liste = spalten[i].IstGeordnet();

            // Only relations to key tables or enumerations get a column, as text or text[]; other
            // relations get no column.
            if(typ.equals(eTyp.objectType))
            {
            	// Schlüsseltabelle oder Beziehung
				datatype = "";
				Objektart kt = spalten[i].GibAssoziation();
				if((kt != null) && (kt.IstSchluesseltabelle() || kt.IstAufzaehlung()))
				{
            		datatype = " text";
            		if(spalten[i].IstMehrwertig())
            			datatype += "[]";
            		else
            		{
            			// A single-valued key reference gets a foreign key to the target table's
            			// OID and a btree index, both named after the type and the absolute
            			// property OID, e.g. "strasse_17_fk".
            			constraints += String.format("%s,%n    CONSTRAINT %s_%s_fk FOREIGN KEY (%s)%n       REFERENCES %s%s (oid)%s",
	            				  		     		 "", klnamen,
	            				  		     		 Integer.valueOf(Math.abs(spalten[i].GibOID())),
	            				  		     		 eNameTrans.toLowerCase(Locale.GERMANY), schema, 
	            				  		     		 kt.GibName().toLowerCase(Locale.GERMANY) + vt, "");
            			indexes += String.format("CREATE INDEX %s_%s_%d ON %s USING btree(%s);%n",
				  		                 	     klnamen,
				  		                 	     eNameTrans.toLowerCase(Locale.GERMANY),
				  		                 	     Integer.valueOf(Math.abs(spalten[i].GibOID())),
				  		                 	     tabname,
				  		                 	     eNameTrans.toLowerCase(Locale.GERMANY));
            		}
				}
			}
			else if(typ.equals(eTyp.binaryType))
				datatype = " bytea" + ((multi || liste) ? "[]" : "");
	    	else if(typ.equals(eTyp.boolType))
	    	{
				datatype = " boolean" + ((multi || liste) ? "[]" : "");
	        }
	    	else if(typ.equals(eTyp.dateType))
	    	{
	    		datatype = " timestamp" + ((multi || liste) ? "[]" : ""); 
	    	}
	    	else if(typ.equals(eTyp.doubleType))
				datatype = " double precision" + ((multi || liste) ? "[]" : "");
	    	else if(typ.equals(eTyp.floatType))
				datatype = " float" + ((multi || liste) ? "[]" : "");
	    	else if(typ.equals(eTyp.koordType))
	    	{
	    		// A coordinate property gets no normal column; a the_geom POINT column is added
	    		// through AddGeometryColumn instead.
	    		the_g += String.format("SELECT AddGeometryColumn( '%s', '%s', 'the_geom', %s, '%s', %s );",
	    				metadata.getDbSchemaUnescaped(),
	    		   	    klassenn.toLowerCase(Locale.GERMANY),
	    		   	    Integer.valueOf(srs),
	    		   	    "POINT",
	    		   	    Integer.valueOf(metadata.getDimension()));
	    	}
	    	else if(typ.equals(eTyp.intType))
				datatype = " int" + ((multi || liste) ? "[]" : "");
			else if(typ.equals(eTyp.geoType))
			{
				// Geometry columns are added after CREATE TABLE through AddGeometryColumn, with
				// the target SRS and the stored dimension.
				eEinheitTyp eUnit = spalten[i].GibEinheit();
				String geoTyp = "GEOMETRY";
				// Non-generic mode types the column as MULTIPOINT, MULTILINESTRING or
				// MULTIPOLYGON; other units keep GEOMETRY.
				if(!(GEOMGENERIC))
				{
					if(eUnit.equals(eEinheitTyp.uPoint) || eUnit.equals(eEinheitTyp.uMultiPoint))
						geoTyp = "MULTIPOINT";
					else if(eUnit.equals(eEinheitTyp.uCurve) || eUnit.equals(eEinheitTyp.uMultiCurve))
						geoTyp = "MULTILINESTRING";
					else if(eUnit.equals(eEinheitTyp.uSurface) || eUnit.equals(eEinheitTyp.uMultiSurface))
						geoTyp = "MULTIPOLYGON";
				}
				// Geometriespalte wird per AddGeometryColumn angelegt
			    String propName = (bExpress && !(eigName.isEmpty())) ? eigName : eNameTrans;
				// EXPRESS models use the generic column name from GibSpaltenname, which matches
				// the names transfer writes.
				the_g += String.format("SELECT AddGeometryColumn( '%s', '%s', '%s', %s, '%s', %d );",
						metadata.getDbSchemaUnescaped(),
		    		    klassenn.toLowerCase(Locale.GERMANY),
		    		    propName.toLowerCase(Locale.GERMANY),
		    		    srs,
		    		    geoTyp,
		    		    Integer.valueOf(metadata.getDimension()));
	    		// Each geometry column gets a gist index, the index type PostGIS uses for spatial
	    		// lookups.
	    		indexes += String.format("CREATE INDEX %s_%s_%d ON %s USING gist(%s);%n",
		                 	     klnamen,
		                 	     propName.toLowerCase(Locale.GERMANY),
		                 	     Integer.valueOf(Math.abs(spalten[i].GibOID())),
		                 	     tabname,
		                 	     propName.toLowerCase(Locale.GERMANY));
			}
	    	else if(typ.equals(eTyp.longIntType))
				datatype = " bigint" + ((multi || liste) ? "[]" : "");
	    	else if(typ.equals(eTyp.stringType))
	    	{
			    datatype = " text" + ((multi || liste) ? "[]" : "");
			    // The GUID column gets a btree index, since deletes and lookups select rows by it.
			    if(eNameTrans.equals(FoIdentifizierer.getBelritorId()))
			    	indexes += String.format("CREATE INDEX %s_%s_%d ON %s USING btree(%s);%n",
							                 	     klnamen, eNameTrans.toLowerCase(Locale.GERMANY),
							                 	     Integer.valueOf(Math.abs(spalten[i].GibOID())),
							                 	     tabname, eNameTrans.toLowerCase(Locale.GERMANY));
    		}
	    	else
	    		datatype = " ...FEHLER... ";
	    	// Properties that yield no type text, such as non-key relations and coordinates, are
	    	// left out of the column list.
	    	if(datatype.length() > 0) 
	    	{
			    res += String.format("%s%n", ",");
                res += ("    " + eNameTrans +
                		datatype + (mandatory ? " /*NOT*/" : "") + " NULL");
			    // Long-text columns get a default of '' (or 0 for int columns).
			    if(spalten[i].IstLangtext())
			    {
			    	res += " DEFAULT " + (typ.equals(eTyp.intType) ? "0" : "''");
			    }
	    	}
		}

		// Key tables are filled with their schema-defined entries. The first identifying property
		// yields one INSERT per value, and each further property yields UPDATEs matched to those
		// rows by position.
		if(ktProps.size() > 0)
		{
			// The INSERT lists only the first collected property after OID and SCHEMA.
			String insert = "INSERT INTO " + tabname + "(OID, SCHEMA";
			Iterator iterator = ktProps.iterator();
			if(iterator.hasNext())
			{
				Eigenschaft e = (Eigenschaft)iterator.next();
				insert += ("," + e.GibName());
			}
			insert += ") VALUES (";
			String update = "UPDATE " + tabname + " SET ";
			
	    	int count = 0;
			Map<Integer, String> kennTable = new HashMap<Integer, String>();
			for(Eigenschaft e : ktProps)
			{
				count++;
		    	String eName = e.GibName();
		    	AnyType listValues;
		    	// With PROFIL_EXT and a profile, the values come from the profile; otherwise from
		    	// the type and the property.
		    	if(PROFIL_EXT)
		        {
		           	listValues = (count == 1) ?
                        ((profil == null) ? oa.GibKennungen() : profil.GibKennungen(oa)) : 
	                    (profil == null ? e.GibTabellenwerte() : profil.GibEintraege(oa, e));
		        }
		        else
		           	listValues = (count == 1) ? oa.GibKennungen() : e.GibTabellenwerte();
				eTyp typ = listValues.GibTyp();
				Enumerator enumer = listValues.GibEnumerator();
				int pos = 0;
								
				while (!enumer.IstBeendet())
				{
					pos++;
					if (count == 1)
					    values += insert;
					else
					    values += update;
					String oid = "???";
					if (typ.equals(eTyp.intType))
					{
						// A key value 3 on type Farbe gives OID 'Farbe.3'. kennTable remembers it
						// under its position, so the second property's UPDATE for that position
						// targets the same row.
						int ival = ((Integer)enumer.GibObjekt()).intValue();
						if (count == 1)
						{
					   		// semantischer ID-String aus Objektart und Kennung
					   		oid = "'" + klassenn + "." + ival + "'";
					   		kennTable.put(pos, oid);
					   		values += (oid + ",true," + ival);
						}
						else
						{
							oid = kennTable.get(pos);
							values += (eName + "=" + ival);
						}
					}
					else if (typ.equals(eTyp.stringType))
					{
						String sval = (String)enumer.GibObjekt();
						if (count == 1)
						{
					   		oid = "'" + klassenn + "." + sval + "'";
					   		kennTable.put(pos, oid);
					   		values += (oid + ",true,'" + sval + "'");
						}
						else
						{
							oid = kennTable.get(pos);
							// Quotes in these values are replaced by a marker that is turned into
							// a doubled quote when the text is assembled further down.
							values += (eName + "='" + sval.replace("'", "Â§$Â§") + "'");
						}
					}
					
					if (count == 1)
						values += ");";
					else
						values += (" WHERE OID=" + oid + ";");
					
					values += String.format("%n%s", "");
					enumer.Weiter();
				}
			}
		}

		// The OID column is the primary key, and the collected foreign keys follow it.
		res += String.format(",%n    CONSTRAINT %s_pk PRIMARY KEY (oid)", klnamen); 
		if(constraints.length() > 0)
			res += constraints;
		res += String.format("%n%s%n", ");");
		// The statement order is table, schema rows, geometry columns, indexes, so the rows are
		// inserted before the geometry columns are added.
		if(values.length() > 0)
			res += values.replace("Â§$Â§", "''") + "\n";
		
		if(the_g.length() > 0)
			res += String.format("%s%n", the_g);
		if(!(indexes.isEmpty()))
			res += String.format("%s", indexes);
		return res;
	}
}
