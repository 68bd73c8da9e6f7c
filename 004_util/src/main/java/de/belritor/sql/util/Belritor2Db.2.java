/*
 * Transfers a Datenbestand into a database through DbVerbindung and DbMetadaten. FuehreAus
 * collects its inputs from the Parameter slots and the first string argument, and picks or opens a
 * connection. It then applies the choices from a DbAuswahl dialog and runs a fixed chain of steps:
 * pre-scripts, table checks, metadata writing, auxiliary tables, id lookup, relation deletion,
 * data transfer, removal, index creation and post-scripts. Each step returns false to stop the
 * run. Fields such as CANCELLED, RESET, ENCODING, SRS and relationLoesen carry state between
 * FuehreAus and the step methods. The finally block resets the per-run state, then commits and
 * closes the connection.
 */
package de.belritor.sql.util;

import de.belritor.prilevex.Abbruchsignal;
import de.belritor.prilevex.Ausnahme;
import de.belritor.prilevex.Datenbestand;
import de.belritor.prilevex.Fachbedeutungsliste;
import de.belritor.prilevex.FblVersion;
import de.belritor.prilevex.Fortschrittswaechter;
import de.belritor.prilevex.Objektart;
import de.belritor.prilevex.Profil;
import de.belritor.prilevex.Umgebung;
import de.belritor.prilevex.Version;
import de.belritor.prilevex.eBundesland;
import de.belritor.prilevex.eEinstellung;
import de.belritor.prilevex.eFortTyp;
import de.belritor.prilevex.eMeldTyp;
import de.belritor.prilevex.eProtokollTyp;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Belritor2Db {
	/**
	 * Positional inputs read by FuehreAus: 0 a pattern string, 1 and 2 a Datenbestand, 3 a Profil,
	 * 4 any context object, 5 a DbVerbindung. A slot is used only if its runtime class equals the
	 * expected class exactly, so subclass instances are ignored.
	 */
	private Object[] Parameter = null;
	private DbMetadaten metadata = null;
	private boolean GEOMGENERIC = false;
	private boolean EXPRESSGEOM = true;
	private boolean RESET = true;
	/**
	 * Reset at the start of every FuehreAus call and set from the cancel signal in
	 * erstelleIndizes. When set, post-scripts are skipped and finally logs a cancellation warning.
	 */
	private boolean CANCELLED = false;
	/**
	 * While false, loeseRelationen returns at once without deleting anything.
	 */
	private boolean UPDATE = false;
	/**
	 * After the dialog this always copies RESET.
	 */
	private boolean TRANSACTION_OUTER = true;
	/**
	 * Overwritten three times per run: first by the database suggestion, then by the last
	 * "encoding" user setting if present, then by the dialog choice.
	 */
	private String ENCODING = "UTF8";
	private int SRS = 25832;
	private Map<String, Objektart> objektartListe = null;
	/**
	 * SQL statements run one by one by erstelleIndizes; null skips index creation.
	 */
	private List<String> indexListe = null;
	/**
	 * Ids whose rows are deleted from the relation table by loeseRelationen; the set is cleared
	 * only after all deletes succeed.
	 */
	private HashSet<String> relationLoesen = null;
	private boolean useInternalId = false;
	private boolean useTextPool = false;
	private Fachbedeutungsliste fachbedListe = null;
	private eBundesland eBuLa = eBundesland.bl_ohne;
	/**
	 * Replaced by the first id that gibBundesland returns and set back to 16 in finally, so every
	 * run starts from 16.
	 */
	private int fb_bundesland_id = 16;
	
	/**
	 * These statements and the parameter map are set to null in finally, so nothing carries over
	 * into the next run.
	 */
	private Statement insertZwTab = null;
	private Statement insertOa = null;
	private Statement updateOa = null;
	HashMap<String, PgsqlParameter> parameters = null;
	
	public ArrayList<Object> FuehreAus (Datenbestand bs, String[] parms, 
			Fortschrittswaechter progress, Abbruchsignal cancel) throws Exception {
		
		CANCELLED = false;
		ArrayList<Object> res = null;
		Datenbestand bestand = bs;
		Datenbestand bestand2 = null;
		Profil profil = null;
		Object kontext = null;
		DbVerbindung dbv = null;
		String muster = null;
		
		// Only parms[0] is inspected, case-insensitively with the German locale. Example:
		// "Profil;Steuerdatei" makes a profile mandatory and turns on control-file handling, while
		// an empty string requires neither.
		String prm = (parms != null && parms.length > 0) ? parms[0] : "";
		boolean bNoProfile = (prm != null && prm.length() > 0 && prm.toLowerCase(Locale.GERMANY).contains("profil")) ? false : true;
		boolean bCntrlFile = (prm != null && prm.toLowerCase(Locale.GERMANY).contains("steuerdatei")) ? true : false;
		
		if (Parameter != null && Parameter.length > 0 && Parameter[0] != null && Parameter[0].getClass().equals(String.class)) {
			muster = (String) Parameter[0];
		}

		if (Parameter != null && Parameter.length > 1 && Parameter[1] != null && Parameter[1].getClass().equals(Datenbestand.class)) {
			bestand = (Datenbestand) Parameter[1];
		}

		// Slot 2 is taken only when neither bs nor slot 1 supplied a dataset.
		if (bestand == null && Parameter != null && Parameter.length > 2 && Parameter[2] != null && Parameter[2].getClass().equals(Datenbestand.class)) {
			bestand2 = (Datenbestand) Parameter[2];
		}

		if (Parameter != null && Parameter.length > 3 && Parameter[3] != null && Parameter[3].getClass().equals(Profil.class)) {
			profil = (Profil) Parameter[3];
		}

		if (Parameter != null && Parameter.length > 4 && Parameter[4] != null) {
			kontext = Parameter[4];
		}

		if (Parameter != null && Parameter.length > 5 && Parameter[5] != null && Parameter[5].getClass().equals(DbVerbindung.class)) {
			dbv = (DbVerbindung) Parameter[5];
		}
		
		// Exits before the try block return an empty list, whereas the catch blocks return res,
		// which is null.
		if (bestand == null) {
			Db2Belritor.protokolliere (-1, "Kein Datenbestand zur Übertragung vorhanden. Der Vorgang wird abgebrochen.", eMeldTyp.info, eProtokollTyp.meldungen);
			return new ArrayList<Object>();
		}
		// The metadata object is kept across calls; the internal-id and text-pool flags are copied
		// only when it is first created.
		if (metadata == null) {
			metadata = new DbMetadaten();
			metadata.setUseInternalId(useInternalId);
			metadata.setUseTextPool(useTextPool);
		}
		if (dbv == null) {
			dbv = metadata.getVerbindung();
		}		
		// The current setting is saved here so finally can restore it, because the try block
		// switches geometry messages off for the run.
		boolean bGeoMsg = (Boolean) Umgebung.GibEinstellung(eEinstellung.pGeometrieMeldungen);
		String steuerdatei = "";
		if (bCntrlFile) {
			if (steuerdatei.length() == 0) {
				Db2Belritor.protokolliere (-1, "Keine Steuerdatei ausgewählt. Der Vorgang wird abgebrochen.", eMeldTyp.info, eProtokollTyp.meldungen);
				return new ArrayList<Object>();
			}
			if (!metadata.LiesSteuerdatei(steuerdatei)) {
				Db2Belritor.protokolliere (-1, "Probleme bei Interpretation der Steuerdatei. Bitte prüfen Sie das Protokoll.", eMeldTyp.info, eProtokollTyp.meldungen);
			}
			// The last "profil" entry wins. The values 1, t, j, ja and true, in any case, make a
			// profile mandatory.
			List<String> wert = metadata.GibBenutzerEinstellung("profil");
			if (wert != null && wert.size() > 0) {
				String val = wert.get(wert.size()-1).toLowerCase(Locale.GERMANY);
				if ("1".equals(val) || "t".equals(val) || "j".equals(val) || "ja".equals(val)  || "true".equals(val)) {
					bNoProfile = false;
				}
			}
		}
		// A required but missing profile aborts the run. A profile given when none is required is
		// dropped, so metadata later gets an empty profile name.
		if (!bNoProfile && profil == null) {
				Db2Belritor.protokolliere (-1, "Kein Profil ausgewählt. Der Vorgang wird abgebrochen.", eMeldTyp.info, eProtokollTyp.meldungen);
			return new ArrayList<Object>();
		}
		else if (bNoProfile && profil != null) {
			profil = null;
		}
		DbVerbindung verb = DbVerbindung.ErzeugePGVerbindung (dbv);
		Version bestandVersion = null;
		Version vVorhanden = null;
		boolean bRelTab = false;
		try {
			Umgebung.SetzeEinstellung(eEinstellung.pGeometrieMeldungen, false);
			Db2Belritor.protokolliere (-1, "Bereite Datenübertragung vor...", eMeldTyp.info, eProtokollTyp.statuszeilen);
			Db2Belritor.protokolliere (-1, "Beginne Vorbereitung der Datenübertragung " + now(), eMeldTyp.info, eProtokollTyp.meldungen);
			
			if (bCntrlFile && verb == null) {
				verb = DbVerbindung.ErzeugePGVerbindung (metadata);
			}
			// Last fallback: the default connection is opened without verbose output, and failing
			// to open it aborts the run.
			if (verb == null) {
				verb = DbVerbindung.GibPGVerbindung();
				verb.setVerbose(false);
				if (!verb.PGOeffne (true)) {
					Db2Belritor.protokolliere (-1, "Fehler bei Verbindung mit der Datenbank.", eMeldTyp.info, eProtokollTyp.meldungen);
					return new ArrayList<Object>();
				}
			}
			if (progress != null) {
				progress.Melde(0, eFortTyp.start);
			}
			
			List<String> encList = new ArrayList<String>();
			// The dimension is saved before Verbinde because Verbinde may replace it with the
			// value found in the database. The user value is then put back.
			int dim = metadata.getDimension();
			boolean bVersionVorhanden = metadata.Verbinde(verb, encList);
			
			if (dim != metadata.getDimension()) {
				metadata.setDimension(dim);	// Überschreibe Metadatenvorschlag durch Benutzerwert
			}
			// This expects Verbinde to have added at least one entry; an empty list throws here
			// and ends in the RuntimeException handler.
			ENCODING = encList.get(0);	// Übernehme den Vorschlag aus der Datenbank
			List<String> encwert = metadata.GibBenutzerEinstellung("encoding");
			if (encwert != null && encwert.size() > 0) {	// Lies eine Codierung aus der Steuerdatei
				ENCODING = encwert.get(encwert.size()-1).toLowerCase(Locale.GERMANY);
			}
			// The database version is used only when Verbinde reported that one exists.
			vVorhanden = bVersionVorhanden ? metadata.getBelritorVersion() : null;
			bestandVersion = bestand.GibVersion();
			String bsVersText = bestandVersion.GibText();
			// A relation table or view counts as present. In the old format it also counts when
			// any version stored in the intermediate table has the same text as the dataset
			// version.
			bRelTab = metadata.getHatZwischentabelle() || metadata.getHatZwischentabellensicht();
			
			if (metadata.getAltesFormat()) {
				List<Version> versionen = verb.gibVersionen(verb.getZwischentabelle(), ENCODING);
				if (versionen.size() > 0) {
					Iterator<Version> enumer = versionen.iterator();
					while (enumer.hasNext()) {
						Version v = enumer.next();
						if (v.GibText().equals(bsVersText)) {
							bRelTab = true;
						}
					}
				}
			}
			
			List<Version> versionen = new ArrayList<Version>();
			versionen.add(bestandVersion);
			
			DbAuswahl wahl = new DbAuswahl(verb.getBeschreibung(), true);
			wahl.setDimension(metadata.getDimension());
			
			wahl.Befuelle(metadata, SRS);

			if (wahl.getIstAbgebrochen()) {
				Db2Belritor.protokolliere (-1, "Die Datenübertragung wird auf Wunsch des Benutzers abgebrochen.", eMeldTyp.info, eProtokollTyp.meldungen);
				return new ArrayList<Object>();
			}
			// The dialog choices override dimension, SRS, encoding, the geometry flags and the
			// overwrite mode for the rest of the run.
			metadata.setDimension(wahl.getDimension());
			SRS = wahl.getGewaehltesSRS().GibCode();
			ENCODING = wahl.getGewaehlteKodierung();
			GEOMGENERIC = wahl.getGenerischeGeometrie();
			EXPRESSGEOM = wahl.getExpressGeometrie();
			RESET = wahl.getUeberschreiben();
			TRANSACTION_OUTER = RESET;
			
			if (wahl.getProtokollieren()) {
				String filename = wahl.getProtokolldatei();
				File fi = new File(filename);
				// The protocol writer uses the platform default charset. It is closed at the end
				// of the try block, and finally detaches it from the connection.
				BufferedWriter w = new BufferedWriter (new OutputStreamWriter( new FileOutputStream(fi)));
				verb.setProtokoll(w);
			}
			if (!bearbeiteSkripte (verb, false)) {
				return new ArrayList<Object>();
			}
			if (!pruefeZwischentabelle (verb, bRelTab, bestandVersion)) {
				return new ArrayList<Object>();
			}
			// Checks run against the version already in the database, or the dataset version if
			// none exists. Before Schreibe the version is set to the dataset version.
			metadata.setBelritorVersion(vVorhanden != null ? vVorhanden : bestandVersion);
			
			if (metadata.getAltesFormat()) {
				objektartListe = verb.gibObjektarten(metadata.getBelritorVersion(), verb.getZwischentabelle(), true, ENCODING);
			}
			if (!pruefeTabellen (verb)) {
				return new ArrayList<Object>();
			}
			if (!pruefeDatentabellen (verb, progress)) {
				return new ArrayList<Object>();
			}
			String fblVersion = "";
			// The list is built once per run from the dataset's FBL version. On failure
			// fachbedListe stays null, but fblVersion keeps any text already read.
			if (fachbedListe == null) {
				try {
					FblVersion fbv = bestand.GibFblVersion();
					if (fbv != null) {
						fblVersion = fbv.GibText();
						fachbedListe = Fachbedeutungsliste.Erzeuge(fbv);
						List<Integer> lbid = new ArrayList<Integer>();    
						eBuLa = gibBundesland(fachbedListe, lbid);
						// Example: if gibBundesland adds no id, lbid is empty and the id stays 16.
						fb_bundesland_id = lbid.isEmpty() ? 16 : lbid.get(0);
						fbv.Vernichte();
					}
				}
				catch (Exception ex) {
					String msg = ex.getMessage();
					fachbedListe = null;
				}
			}
			metadata.setBelritorVersion(bestandVersion);
			metadata.setAltesFormat(false);
			metadata.setProfilname(profil == null ? "" : profil.GibName());
			// The FBL version is written only in overwrite mode and only when a version text was
			// read; otherwise null is passed.
			metadata.setFachbedeutungslistenversion(RESET && !fblVersion.isEmpty() ? fblVersion : null);
			metadata.Schreibe(ENCODING, RESET);
			int status = 0;
			// Missing name and fachbedeutungen tables are created here; a negative status stops
			// the run before any data is written.
			if (!metadata.getHatNamentabelle()) {
				status = verb.PGDatenAendern(ErzeugeNamentabelle (metadata, metadata.getBelritorVersion(), ENCODING));
				if (status < 0) {
					Db2Belritor.protokolliere (-1, "Fehler beim Anlegen der Namentabelle. Es werden keine Daten übertragen", eMeldTyp.info, eProtokollTyp.meldungen);
					return new ArrayList<Object>();
				}
			}
			if (!metadata.getHatFachbedeutungentabelle()) {
				status = verb.PGDatenAendern(ErzeugeFachbedeutungenTabelle (metadata, metadata.getBelritorVersion(), ENCODING));
				if (status < 0) {
					Db2Belritor.protokolliere (-1, "Fehler beim Anlegen der Fachbedeutungentabelle. Es werden keine Daten übertragen", eMeldTyp.info, eProtokollTyp.meldungen);
					return new ArrayList<Object>();
				}
			}
			// Table and view names are read again so the later steps see the tables just written
			// or created.
			metadata.LiesTabellennamen(ENCODING);
			metadata.LiesSichtnamen(ENCODING);
			
			// The order matters: ids are fixed before relations are deleted, data is transferred
			// before removal, and indexes are built last. Any false aborts with an empty list.
			if (!korrigiereTabellen (verb)) {
				return new ArrayList<Object>();
			}
			if (!bestimmeObjektIds (verb, bestand)) {
				return new ArrayList<Object>();
			}
			if (!loeseRelationen (verb)) {
				return new ArrayList<Object>();
			}
			if (!uebertrageDatenbestand (verb, wahl, bestand, bestandVersion, progress, cancel)) {
				return new ArrayList<Object>();
			}
			if (!loescheKonzObjekte (verb)) {
				return new ArrayList<Object>();
			}
			if (!erstelleIndizes (verb, progress, cancel)) {
				return new ArrayList<Object>();
			}
			if (!bearbeiteSkripte (verb, true)) {
				return new ArrayList<Object>();
			}
			if (verb.getProtokoll() != null) {
				verb.getProtokoll().close();
				verb.setProtokoll(null);
			}
		}
		catch (Ausnahme ex) {
			// Each handler logs the message as a warning and returns null; finally still runs.
			String msg = ex.GibMeldungstext();
			Db2Belritor.protokolliere (-1, msg, eMeldTyp.warnung, eProtokollTyp.meldungen);
			return res;
		}
		catch (RuntimeException ex) {
			String msg = ex.getMessage();
			Db2Belritor.protokolliere (-1, msg, eMeldTyp.warnung, eProtokollTyp.meldungen);
			return res;
		}
		catch (Exception ex) {
			String msg = ex.getMessage();
			Db2Belritor.protokolliere (-1, msg, eMeldTyp.warnung, eProtokollTyp.meldungen);
			return res;
		}
		finally {
			// This block runs on every exit, including the early returns above.
			try {
				if (fachbedListe != null) {
					fachbedListe.Vernichte();
					fachbedListe = null;
				}
			}
			catch (Exception ex) {
				String msg = ex.getMessage();
				fachbedListe = null;
			}
			fb_bundesland_id = 16;
			Umgebung.SetzeEinstellung(eEinstellung.pGeometrieMeldungen,  bGeoMsg);
			insertZwTab = null;
			insertOa = null;
			updateOa = null;
			parameters = null;
			
			if (verb != null) {
				// Commit is called on every exit path, including after errors, before the
				// connection is closed.
				verb.Commit();
				verb.setProtokoll(null);
				verb.SchliessePG();
				verb = null;
			}
			if (progress != null) {
				progress.Melde (0, eFortTyp.ende);
			}
			Db2Belritor.protokolliere (-1, "", eMeldTyp.info, eProtokollTyp.statuszeilen);
			
			if (CANCELLED) {
				String melde = "Das Entladen von Daten in die Datenbank wurde abgebrochen.";
				Db2Belritor.protokolliere (-1, melde, eMeldTyp.warnung, eProtokollTyp.meldungen);
			}
			Db2Belritor.protokolliere ( -1, "Datenübertragung beendet " + now(), eMeldTyp.info, eProtokollTyp.meldungen);
		}
		return res;
	}

	/**
	 * Runs the "initscript" (bPostfix false) or "sqlscript" (true) user settings in list order
	 * through PGDatenAendern. The first negative status logs that script's 1-based number and
	 * returns false, leaving the rest unrun. The method returns true when cancelled or when no
	 * scripts are set.
	 */
	private boolean bearbeiteSkripte (DbVerbindung verb, boolean bPostfix) throws Exception {
		if (!CANCELLED) {
			List<String> actions = metadata.GibBenutzerEinstellung(bPostfix ? "sqlscript" : "initscript");
			int status = 0;
			String typ = bPostfix ? " nach" : " vor";
			
			if (actions != null && !actions.isEmpty()) {
				// The wording switches between singular and plural according to the number of
				// scripts.
				String msgpart = actions.size() == 1 ? "gelagertes Skript" : "gelagerte Skripte";
				Db2Belritor.protokolliere(-1, "Führe " + String.valueOf(actions.size()) + typ + msgpart + " aus " + now(), eMeldTyp.info, eProtokollTyp.meldungen);
				String melde = "Führe" + typ + msgpart + " aus: (Skript ";
				String anzStr = " von " + String.valueOf(actions.size()) + ")";
				Iterator<String> senumer = actions.iterator();
				int scnt = 0;
				while (senumer.hasNext()) {
					scnt++;
					Db2Belritor.protokolliere(-1, melde + scnt + anzStr, eMeldTyp.info, eProtokollTyp.statuszeilen);
					status = verb.PGDatenAendern(senumer.next());
					if (status < 0) {
						Db2Belritor.protokolliere (-1, "Fehler bei Ausführung des" + typ + "gelagerten Skriptes mit der laufenden Nummer " + String.valueOf(scnt), eMeldTyp.info, eProtokollTyp.meldungen);
						return false;
					}
				}
			}
		}
		return true;
	}
	
	/**
	 * Runs every statement in indexListe with progress reporting and a cancel check before each
	 * one.
	 */
	private boolean erstelleIndizes(DbVerbindung verb, Fortschrittswaechter progress, Abbruchsignal cancel) throws Exception {
		if (indexListe != null) {
			int anzahl = 0;
			double increment = 0.0;
			double fortschr = 0.0;
			anzahl = indexListe.size();
			// Example: 4 statements give steps of 25.0, reported before each statement, so the
			// reports are 25, 50, 75 and 100. An empty list divides by 1 to avoid dividing by
			// zero.
			increment = 100.0 / (anzahl > 0 ? anzahl : 1.0);
			fortschr = 0.0;
			if (progress != null) {
				progress.Melde(0, eFortTyp.start);
			}
			String melde = "Erzeuge Indizes... ";
			int timeout = verb.getTimeout();
			// Index statements get five times the normal timeout; the old value is restored after
			// the loop.
			verb.setTimeout(5 * timeout);
			Db2Belritor.protokolliere(-1, melde, eMeldTyp.info, eProtokollTyp.statuszeilen);
			Db2Belritor.protokolliere(-1, melde + now(), eMeldTyp.info, eProtokollTyp.meldungen);
			String indexDef;
			
			Iterator<String> indEnum = indexListe.iterator();
			while (indEnum.hasNext()) {
				fortschr += increment;
				if (progress != null) {
					progress.Melde((int) fortschr, eFortTyp.schritt);
				}
				// On cancel the remaining statements are skipped and CANCELLED stays set, so
				// post-scripts are skipped and finally logs the cancellation.
				if (cancel != null) {
					CANCELLED = cancel.Empfange();
					if (CANCELLED) {
						break;
					}
				}
				indexDef = indEnum.next();
				// A failing index statement doesn't stop the loop, and the method returns true in
				// every case.
				verb.PGDatenAendern(indexDef);
			}
			verb.setTimeout(timeout);
		}

		// The end of progress is reported even when there is no index list.
		if (progress != null) {
			progress.Melde (0, eFortTyp.ende);
		}
		return true;
	}
	
	private boolean loeseRelationen(DbVerbindung dbv) throws Exception {
		if (!UPDATE) {
			return true;
		}
		if (relationLoesen == null || relationLoesen.isEmpty())
			return true;

		// The deletes run on a separate connection derived from dbv, which finally always closes.
		String zwtab = DbVerbindung.getReltab();
		DbVerbindung verb = DbVerbindung.ErzeugePGVerbindung(dbv);
		try {
			String sqlstmt = "";
			for (String entry : relationLoesen) {
				// Hochkommata verdoppeln, damit der Wert als SQL-Literal sicher bleibt
				String wert = entry == null ? null : entry.replace("'", "''");
				sqlstmt += String.format("DELETE FROM %s WHERE id='%s' OR rid='%s';%n", 
						zwtab, wert, wert);
				// Statements are batched: once the accumulated text exceeds 2000 characters it is
				// sent and reset, and the remainder goes out after the loop.
				if (sqlstmt.length() > 2000) {
					verb.PGDatenLoeschen(sqlstmt);
					sqlstmt = "";
				}
			}
			if (!sqlstmt.isEmpty()) {
				verb.PGDatenLoeschen(sqlstmt);
			}
			relationLoesen.clear();
		}
		catch (Exception ex) {
			// Any failure is rethrown as a plain Exception with a German prefix, which FuehreAus's
			// catch logs.
			throw new Exception("Fehler beim Löschen von Daten: " + ex.getMessage());
		}
		finally { 
			if (verb != null) {
				try {
					verb.SchliessePG();
					verb = null;
				}
				catch (Exception ex) {
					verb = null;
					// A close error is rethrown from finally and therefore replaces any exception
					// from the try block.
					throw new Exception("Fehler beim Schliessen einer Datenbankverbindung: " + ex.getMessage());
				}
			}
		}
		return true;
	}
	
}
