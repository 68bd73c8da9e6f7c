/*
 * Transfers an BELRITOR data set into a PostgreSQL/PostGIS database. The private helpers first
 * prepare the schema: the OID sequence, the header and history tables, the data tables, the
 * relation table and the extra columns. uebertrageDatenbestand then walks the data set in two
 * passes, key tables and enumerations first and all other objects second, and writes each object
 * through UebertrageFachobjekt. The helpers share the metadata, ENCODING, RESET and
 * TRANSACTION_OUTER settings. They also share per-object-type state (statements, parameters),
 * which is reset whenever the object type changes, and indexListe, which collects index
 * definitions deferred while RESET is set.
 */
package de.belritor.sql.util;

import de.belritor.prilevex.Abbruchsignal;
import de.belritor.prilevex.AnyType;
import de.belritor.prilevex.Ausnahme;
import de.belritor.prilevex.Datenbestand;
import de.belritor.prilevex.Eigenschaft;
import de.belritor.prilevex.Enumerator;
import de.belritor.prilevex.Fachobjekt;
import de.belritor.prilevex.Fortschrittswaechter;
import de.belritor.prilevex.Objektart;
import de.belritor.prilevex.Objektartfilter;
import de.belritor.prilevex.Version;
import de.belritor.prilevex.eFortTyp;
import de.belritor.prilevex.eMeldTyp;
import de.belritor.prilevex.eModellierung;
import de.belritor.prilevex.eProtokollTyp;
import de.belritor.prilevex.eTyp;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Klasse für die Übertragung von BELRITOR-Daten in die Datenbank
 * Postgres/Postgis.
 */
public class Belritor2Db {
	/**
	 * Every helper resolves schema-qualified table names through this object, and
	 * pruefeZwischentabelle and pruefeDatentabellen change its old-format flag.
	 */
	private DbMetadaten metadata = null;
	/**
	 * When false, geometry object types are skipped during the transfer, just as they always are
	 * for UML-modelled data sets.
	 */
	private boolean EXPRESSGEOM = true;
	/**
	 * When true, data tables are cleaned and the relation table is dropped and recreated;
	 * UebertrageFachobjekt receives the negated value.
	 */
	private boolean RESET = true;
	/**
	 * Set inside the cancel check of the object loop; a true value suppresses the final commit
	 * because pending work was already committed on cancellation.
	 */
	private boolean CANCELLED = false;
	/**
	 * When true, objects are written in transactions that are committed every 100 objects and at
	 * every change of object type; otherwise the connection is only reopened when the type
	 * changes.
	 */
	private boolean TRANSACTION_OUTER = true;
	private String ENCODING = "UTF8";
	private Map<String, Objektart> objektartListe = null;
	/**
	 * Both column caches are cleared at the start of every transfer so no state carries over from
	 * a previous data set.
	 */
	private Map<String, Eigenschaft[]> objektartSpalten = null;
	private Map<String, Eigenschaft[]> keytableSpalten = null;
	/**
	 * Index definitions whose creation is postponed while RESET is set; reset to null at every
	 * relation-table check.
	 */
	private List<String> indexListe = null;
	private HashMap<String, String> enumEntries = null;
	private HashMap<String, Objektart> blocked = null;
	/**
	 * Maps an object type name to the OIDs that loescheKonzObjekte removes from its table, from
	 * the header table and from the relation table.
	 */
	private HashMap<String, HashSet<String>> konzObjekte = null;

	/**
	 * Filled anew by erstelleObjektartFilter with the object types treated as having no geometry
	 * when reduced geometry is selected.
	 */
	HashMap<String, Objektart> ohneGeometrie = null;
	/**
	 * insertOa, updateOa and parameters are reset whenever a new object type starts; insertZwTab
	 * is reset once per transfer.
	 */
	private Statement insertZwTab = null;
	private Statement insertOa = null;
	private Statement updateOa = null;
	HashMap<String, PgsqlParameter> parameters = null;

	/**
	 * An empty or missing map returns true without opening a connection; otherwise a separate
	 * connection is created and always closed in the finally block.
	 */
	private boolean loescheKonzObjekte(DbVerbindung dbv) throws Exception {
		if (konzObjekte == null || konzObjekte.isEmpty())
			return true;

		String header = DbMetadaten.GibTabelle(metadata, DbVerbindung.getKopfdaten());
		String zwtab = DbMetadaten.GibTabelle(metadata, DbVerbindung.getReltab());
		DbVerbindung verb = DbVerbindung.ErzeugePGVerbindung(dbv);
		try {
			for (Map.Entry<String, HashSet<String>> entry : konzObjekte.entrySet()) {
				// Keys are lower-cased with the German locale to match table names; types without
				// an existing table are skipped.
				String tab = entry.getKey().toLowerCase(Locale.GERMANY);
				String tabSch = DbMetadaten.GibTabelle(metadata, tab);

				if (!metadata.TabelleVorhanden(tab, ENCODING))
					continue;

				for (String oid : entry.getValue()) {
					// Hochkommas im Literal verdoppeln
					String oidSql = oid == null ? null : oid.replace("'", "''");
					// For an OID such as ab'c, the literal becomes 'ab''c' and is used in both
					// deletes; the relation-table delete matching id or rid is only appended for a
					// non-null OID.
					String sqlstmt = String.format("DELETE FROM %s WHERE oid='%s';%nDELETE FROM %s WHERE foid='%s';",
							tabSch, oidSql, header, oidSql);
					if (oid != null)
						sqlstmt += String.format("%nDELETE FROM %s WHERE id='%s' OR rid='%s';", zwtab, oidSql, oidSql);

					verb.PGDatenLoeschen(sqlstmt);
				}
			}
		} catch (Exception ex) {
			// Any failure is rethrown as a plain Exception carrying only the original message with
			// a German prefix.
			throw new Exception("Fehler beim Löschen von Daten: " + ex.getMessage());
		} finally {
			if (verb != null) {
				try {
					verb.SchliessePG();
					verb = null;
				} catch (Exception ex) {
					verb = null;
					throw new Exception("Fehler beim Schliessen einer Datenbankverbindung: " + ex.getMessage());
				}
			}
		}
		return true;
	}

	/**
	 * Returns false as soon as one object fails or has no usable ID; the enumerator is destroyed
	 * on every exit path of a pass.
	 */
	private boolean uebertrageDatenbestand(DbVerbindung verb, DbAuswahl wahl, Datenbestand bestand, Version bestandVersion,
	                      Fortschrittswaechter progress, Abbruchsignal cancel) throws Exception {
		// Liste der Schlüsseltabellen und Aufzählungen erstellen, die zuerst übertragen werden
		List<Objektart> filtListe = erstelleObjektartFilter(wahl, bestand, bestandVersion);
		// Without any key tables or enumerations there is no filter, and pass 1 is skipped
		// entirely.
		Objektartfilter oafilter = filtListe.isEmpty() ? null : Objektartfilter.Erzeuge(filtListe);

		int pass = 1;
		if (objektartSpalten != null)
			objektartSpalten.clear();
		if (keytableSpalten != null)
			keytableSpalten.clear();
		if (enumEntries != null)
			enumEntries.clear();
		else
			enumEntries = new HashMap<>();

		String melde = "Lade Schlüsseltabellen... ";
		Db2Belritor.protokolliere(-1, melde, eMeldTyp.info, eProtokollTyp.statuszeilen);
		Db2Belritor.protokolliere(-1, melde + now(), eMeldTyp.info, eProtokollTyp.meldungen);

		int anzahl = bestand.GibAnzahl();
		// The progress step is derived from the total object count; with 200 objects each
		// enumerated object adds 0.5, and the value restarts at 0 after every pass.
		double increment = 100.0 / (anzahl > 0 ? anzahl : 1);
		double fortschr = 0;

		String lastOa = "";
		String anzStr = "";
		insertZwTab = null;
		blocked = null;
		boolean bSkipGeo = false;
		boolean bUML = bestand.GibVersion().GibModellierung().equals(eModellierung.UML);
		while (pass < 3) {
			if (progress != null)
				progress.Melde(0, eFortTyp.start);
			// Inverting the filter makes pass 2 enumerate every object type that pass 1 did not.
			if (pass == 2 && oafilter != null)
				oafilter.Invertiere(true);
			if (pass == 1 && oafilter == null) {
				pass++;
				melde = "Lade Daten... ";
				Db2Belritor.protokolliere(-1, melde, eMeldTyp.info, eProtokollTyp.statuszeilen);
				Db2Belritor.protokolliere(-1, melde + now(), eMeldTyp.info, eProtokollTyp.meldungen);
			}

			Enumerator bsEnumer;
			Fachobjekt fObj;
			int countObj = 0;
			int anzOa = 0;
			// A status line is written for every 47th object; for types with fewer than 47 objects
			// every object is shown because bShowAll stays true.
			int anzShow = 47;
			boolean bShowAll = false;
			bsEnumer = oafilter != null ? bestand.GibEnumerator(oafilter) : bestand.GibEnumerator();
			while (!bsEnumer.IstBeendet()) {
				fortschr += increment;
				if (progress != null)
					progress.Melde((int) fortschr, eFortTyp.schritt);
				// The assignment records the cancel state; work in an open transaction is
				// committed before leaving the enumeration.
				if (cancel != null && (CANCELLED = cancel.Empfange())) {
					if (lastOa.length() > 0)
						verb.Commit();
					break;
				}

				fObj = (Fachobjekt) bsEnumer.GibObjekt();

				Objektart oa = fObj.GibObjektart();
				boolean bEnumeration = oa.IstSchluesseltabelle() || oa.IstAufzaehlung();
				// The filter alone does not exclude all other types, because without a filter
				// every object is enumerated, so each pass also checks the kind of object type
				// itself.
				if (pass == 1 && !bEnumeration || pass == 2 && bEnumeration) {
					bsEnumer.Weiter();
					continue;
				}

				String oaname = oa.GibName();
				// At the first object of a new type, counters, cached statements and the
				// geometry-skip decision are reset.
				if (!lastOa.equals(oaname)) {
					countObj = 0;
					anzOa = bestand.GibAnzahlObjekte(oaname);
					bShowAll = true;
					anzStr = " von " + anzOa + ")";
					String meld =  "   " + now() + ": Starte Objektart " + oaname
							+ " mit " + anzOa + " Fachobjekt" + (anzOa != 1 ? "en" : "");
					Db2Belritor.protokolliere(-1, meld, eMeldTyp.info, eProtokollTyp.meldungen);

					insertOa = null;
					updateOa = null;
					parameters = null;
					bSkipGeo = false;
					if (bUML || !EXPRESSGEOM) {
						if (pass == 2) {
							// In pass 2, geometry-schema types and direct_position are skipped; in
							// pass 1 only Linienfunktion is skipped.
							if (oa.GibSchemaname().contains("Geometrieschema") || "direct_position".equals(oaname))
								bSkipGeo = true;
						} else if (pass == 1) {
							if ("Linienfunktion".equals(oaname))
								bSkipGeo = true;
						}
					}
				}

				countObj++;
				if (TRANSACTION_OUTER) {
					// alle 100 Objekte und bei neuer Objektart committen
					if (countObj % 100 == 0 || !oaname.equals(lastOa)) {
						if (lastOa.length() > 0)
							verb.Commit();

						verb = DbVerbindung.PGOeffneNeu(verb);
						verb.BeginneTransaktion();
						lastOa = oaname;
					}
				} else if (!oaname.equals(lastOa)){
					lastOa = oaname;
					verb = DbVerbindung.PGOeffneNeu(verb);
				}

				if (bShowAll || countObj % anzShow == 0) {
					Db2Belritor.protokolliere(-1, melde + "(" + (bSkipGeo ? "übergehe " : "") + oaname + " " + countObj + anzStr, eMeldTyp.info, eProtokollTyp.statuszeilen);
					// After the first object of a type, later objects are only shown at multiples
					// of anzShow unless the type is small.
					bShowAll = anzOa < anzShow;
				}

				// Skipped objects are still counted and shown in the status line but are not
				// written.
				if (bSkipGeo) {
					bsEnumer.Weiter();
					continue;
				}

				String objId = "";
				// In pass 1 the ID is the string value of the internal-ID attribute; in pass 2 it
				// is the numeric internal ID, where 0 means none.
				if (pass == 1) {
					// Schlüsseltabellen
					AnyType id = fObj.Gib(FoIdentifizierer.getInternId());
					if (!id.IstUnbelegt() && eTyp.stringType.equals(id.GibTyp()))
						objId = (String) id.Gib();
				} else {
					int id = fObj.GibInternId();
					if (id != 0)
						objId = String.valueOf(id);
				}
				if (!objId.isEmpty()) {
					// A leading type-name prefix is removed, so type Strasse with ID strasse.12
					// yields 12; an ID equal to the prefix alone is kept.
					String prefix = oaname.toLowerCase(Locale.GERMANY) + ".";
					if (objId.length() > prefix.length() && objId.toLowerCase(Locale.GERMANY).startsWith(prefix)) {
						objId = objId.substring(prefix.length());
					}

					if (!UebertrageFachobjekt(verb, !RESET, fObj, oa, objId)) {
						Db2Belritor.protokolliere(-1, "Fehler bei Übertragung des Fachobjekts " + objId + ". Die Übertragung des Bestandes wird abgebrochen.", eMeldTyp.info, eProtokollTyp.meldungen);
						bsEnumer.Vernichte();
						return false;
					}
					bsEnumer.Weiter();
					continue;
				}

				Db2Belritor.protokolliere(-1, "Fehler bei Übertragung eines Fachobjekts, ID ist fehlerhaft. Die Übertragung des Bestandes wird abgebrochen.", eMeldTyp.info, eProtokollTyp.meldungen);
				bsEnumer.Vernichte();
				return false;
			}
			// After pass 1 the log switches to the data message; the outer loop ends once pass
			// reaches 3.
			bsEnumer.Vernichte();
			pass++;
			if (pass == 2) {
				melde = "Lade Daten... ";
				Db2Belritor.protokolliere(-1, melde, eMeldTyp.info, eProtokollTyp.statuszeilen);
				Db2Belritor.protokolliere(-1, melde + now(), eMeldTyp.info, eProtokollTyp.meldungen);
			}
			if (progress != null)
				progress.Melde(0, eFortTyp.ende);
			fortschr = 0;
		}

		// After a cancellation the last commit already happened inside the loop.
		if (TRANSACTION_OUTER && !CANCELLED) {
			// commit transaction
			if (lastOa.length() > 0)
				verb.Commit();
		}
		return true;
	}

	private boolean pruefeZwischentabelle(DbVerbindung verb, boolean bRelTab, Version bestandVersion) throws Exception {
		// Relationstabelle löschen
		indexListe = null;
		// The relation-table DDL is always generated in the new format; the previous flag is
		// restored afterwards.
		boolean bAlt = metadata.getAltesFormat();
		metadata.setAltesFormat(false);
		List<String> lIndexDef = new ArrayList<>();
		List<String> lIndexDrop = new ArrayList<>();
		String sqlstmt = ErzeugeZwischentabellendefinition(metadata, bestandVersion, ENCODING, lIndexDef, lIndexDrop);
		// Only the first index definition and the first drop statement are used; both lists must
		// receive at least one entry.
		String indexDef = lIndexDef.get(0);
		String indexDrop = lIndexDrop.get(0);
		metadata.setAltesFormat(bAlt);
		boolean resetRelTab = true;
		// With RESET, an existing relation table is dropped under a fivefold timeout, restored in
		// finally, and bRelTab is cleared so the table is recreated below.
		if (bRelTab && RESET && resetRelTab) {
			bRelTab = false;
			int timeout = verb.getTimeout();
			verb.setTimeout(5 * timeout);
			try {
				String dropstmt = LöscheZwischentabellendefinition(metadata, bestandVersion, ENCODING);
				int status = verb.PGDatenAendern(dropstmt);
				if (status < 0) {
					Db2Belritor.protokolliere(-1, "Fehler beim Löschen der Tabelle für die Relationen. Es werden keine Daten übertragen", eMeldTyp.info, eProtokollTyp.meldungen);
					return false;
				}
			} finally {
				verb.setTimeout(timeout);
			}
		}

		if (!bRelTab) {
			// bei neuem Insert Zwischentabelle neu anlegen
			if (RESET) {
				// Index erst am Ende anlegen
				if (indexListe == null)
					indexListe = new ArrayList<>();
				// With RESET the index is queued in indexListe; without it, the index is created
				// together with the table.
				indexListe.add(indexDef);
			} else {
				sqlstmt += "\n" + indexDef;
			}
			// The relation triples are appended to the same batch only when the generator returns
			// a non-empty string.
			String tripel = ErzeugeRelationstripel(metadata, bestandVersion, ENCODING);
			if (!tripel.isEmpty())
				sqlstmt += "\n" + tripel;

			int status = verb.PGDatenAendern(sqlstmt);
			if (status < 0) {
				Db2Belritor.protokolliere(-1, "Fehler beim Anlegen der Zwischentabelle für die Relationen. Es werden keine Daten übertragen", eMeldTyp.info, eProtokollTyp.meldungen);
				return false;
			}
		} else if (RESET) {
			if (indexListe == null)
				indexListe = new ArrayList<>();
			indexListe.add(indexDef);
			int timeout = verb.getTimeout();
			verb.setTimeout(3 * timeout);
			try {
				// Index vorerst entfernen, er wird am Ende neu angelegt
				verb.PGDatenAendern(indexDrop);
			} finally {
				verb.setTimeout(timeout);
			}
		}
		return true;
	}

	/**
	 * With RESET, old-format tables are cleaned first if present, then the names are reread and
	 * the tables are cleaned again. After the format switch to new, the new-format tables are
	 * cleaned. Without RESET only the table names and object types are loaded.
	 */
	private boolean pruefeDatentabellen(DbVerbindung verb, Fortschrittswaechter progress) throws Exception {
		if (RESET) {
			if (metadata.getAltesFormat()) {
				if (!BereinigeTabellen(verb, metadata, metadata.getBelritorVersion(), objektartListe, progress, ENCODING)) {
					return false;
				}
			}
			metadata.LiesTabellennamen(ENCODING);
			objektartListe = metadata.GibObjektarten(ENCODING, true);
			if (!BereinigeTabellen(verb, metadata, metadata.getBelritorVersion(), objektartListe, progress, ENCODING))
				return false;

			// danach die Tabellen im neuen Format bereinigen
			metadata.LiesTabellennamen(ENCODING);
			metadata.setAltesFormat(false);
			objektartListe = metadata.GibObjektarten(ENCODING, false);
			if (!BereinigeTabellen(verb, metadata, metadata.getBelritorVersion(), objektartListe, progress, ENCODING))
				return false;
		} else {
			metadata.LiesTabellennamen(ENCODING);
			objektartListe = metadata.GibObjektarten(ENCODING, false);
		}

		return true;
	}

	/**
	 * Creates the OID sequence, header table and history table only when the metadata reports them
	 * missing; the first failure stops the remaining steps.
	 */
	private boolean pruefeTabellen(DbVerbindung verb) throws Exception {
		if (!metadata.getHatOidSequenz()) {
			int status = verb.PGDatenAendern(ErzeugeSequenzdefinition(metadata, ENCODING));
			if (status < 0) {
				Db2Belritor.protokolliere(-1, "Fehler beim Anlegen der Sequenz für die OID-Vergabe. Es werden keine Daten übertragen", eMeldTyp.info, eProtokollTyp.meldungen);
				return false;
			}
		}
		if (!metadata.getHatHeader()) {
			int status = verb.PGDatenAendern(ErzeugeHeaderdefinition(metadata, ENCODING));
			if (status < 0) {
				Db2Belritor.protokolliere(-1, "Fehler beim Anlegen der Kopfdatentabelle für die Fachobjekte. Es werden keine Daten übertragen", eMeldTyp.info, eProtokollTyp.meldungen);
				return false;
			}
		}
		if (!metadata.getHatVonNach()) {
			int status = verb.PGDatenAendern(ErzeugeHistdefinition(metadata, ENCODING));
			if (status < 0) {
				Db2Belritor.protokolliere(-1, "Fehler beim Anlegen der Zwischentabelle für die Historisierung der Fachobjekte. Es werden keine Daten übertragen", eMeldTyp.info, eProtokollTyp.meldungen);
				return false;
			}
		}
		return true;
	}

	private boolean korrigiereTabellen(DbVerbindung verb) throws Exception {
		// Hilfsspalten _fbid_ und _fbtext_ für die Fachbedeutungen ergänzen
		String stmt = "";
		// The IF EXISTS and IF NOT EXISTS clauses make the batch repeatable and let it ignore
		// missing tables; the default 16 fills existing rows of the new NOT NULL column.
		String[] listTables = new String[]{
				"allgemeines_flaechenobjekt",
				"allgemeines_linienobjekt",
				"allgemeines_punktobjekt",
				"beschriftung",
				"bruchkante",
				"symbol"
		};
		for (String s : listTables) {
			String tabname = DbMetadaten.GibTabelle(metadata, s);
			stmt += String.format("ALTER TABLE IF EXISTS %s ADD COLUMN IF NOT EXISTS _fbid_ integer NOT NULL DEFAULT 16;%n", tabname);
			stmt += String.format("ALTER TABLE IF EXISTS %s ADD COLUMN IF NOT EXISTS _fbtext_ text;%n", tabname);
		}
		// All twelve statements run as one batch, so a negative status only says that some
		// statement failed.
		int status = verb.PGDatenAendern(stmt);
		if (status < 0) {
			Db2Belritor.protokolliere(-1, "Fehler beim Anlegen der Hilfsspalten für die Fachbedeutungen.", eMeldTyp.info, eProtokollTyp.meldungen);
			return false;
		}

		return true;
	}

	// Liste der Schlüsseltabellen und Aufzählungen erstellen; bei reduzierter Geometrie die Objektarten ohne Geometrie merken
	private List<Objektart> erstelleObjektartFilter(DbAuswahl wahl, Datenbestand bestand, Version bestandVersion) throws Ausnahme {
		// Recreated on every call so types from an earlier data set do not remain.
		ohneGeometrie = new HashMap<>();
		List<Objektart> filtListe = new ArrayList<>();
		boolean bExpress = bestandVersion.GibModellierung().equals(eModellierung.EXPRESS);
		for (String oaname : bestand.GibObjektarten()) {
			Objektart objArt = Objektart.Gib(oaname, bestandVersion);
			if (objArt.IstSchluesseltabelle() || objArt.IstAufzaehlung())
				filtListe.add(objArt);
			else if (wahl.getReduzierteGeometrie()) {
				if (objArt.GibSchemaname().contains("Geometrieschema")) {
					ohneGeometrie.put(oaname, objArt);
				} else if (bExpress) {
					if ("Netzbereich".equals(oaname)) {
						ohneGeometrie.put(oaname, objArt);
					} else {
						List<String> superKl = new ArrayList<>();
						GibSuperklassen(objArt, superKl);
						if (superKl.contains("Bereichsobjekt"))
							ohneGeometrie.put(oaname, objArt);
					}
				}
			}
		}
		// direct_position is always added in reduced mode, even when the data set does not contain
		// it.
		if (wahl.getReduzierteGeometrie() && !ohneGeometrie.containsKey("direct_position"))
			ohneGeometrie.put("direct_position", Objektart.Gib("direct_position", bestandVersion));
		return filtListe;
	}

	/**
	 * current time, format: yyyy-mm-dd hh:mm:ss
	 * @return date and time as "yyyy-MM-dd HH:mm:ss"
	 */
	public static String now() {
		// Used to timestamp protocol messages.
		return formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * date converted to string
	 * @param dt the date. Might be <code>null</code>. Then today's date is used.
	 * @param format the format. Examples: "yyyy-MM-dd HH:mm:ss" or "dd.MM.yyyy"
	 * @return the date as string
	 */
	public static String formatDate(Date dt, String format) {
        // A new formatter per call with the default locale avoids sharing a SimpleDateFormat,
        // which is not thread-safe.
        SimpleDateFormat df = new SimpleDateFormat(format);
		return df.format((dt == null) ? new Date() : dt);
	}
}
