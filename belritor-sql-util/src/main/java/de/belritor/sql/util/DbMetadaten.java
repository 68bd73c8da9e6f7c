/*
 * Holds the metadata for one PostgreSQL-backed BELRITOR store and keeps it in step with a key/value
 * metadata table in the database. Verbinde is the entry point. It binds a DbVerbindung, creates
 * the schema, the metadata table and the job queue table when needed, and scans the schema's table
 * list to set the presence flags. It then reads reserved and user keys into fields and maps.
 * Schreibe writes those maps back by deleting and re-inserting every row, and Loese writes and
 * then resets the state for the next connection. Schema, table and view name lists are read lazily
 * from information_schema and cached until cleared.
 */
package de.belritor.sql.util;

import de.belritor.prilevex.Ausnahme;
import de.belritor.prilevex.Fachmodell;
import de.belritor.prilevex.FblVersion;
import de.belritor.prilevex.Objektart;
import de.belritor.prilevex.Umgebung;
import de.belritor.prilevex.Version;
import de.belritor.prilevex.eEinstellung;
import de.belritor.prilevex.eMeldTyp;
import de.belritor.prilevex.eProtokollTyp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One instance serves one connection at a time. Verbinde registers it on the DbVerbindung through
 * setDbMetadaten, and Loese detaches it so it can be bound again.
 */
public class DbMetadaten {

	// TODO: andere default-Werte über Konfigurationseinstellungen vorgeben bzw. anpassen lassen?

	private DbVerbindung connection = null;

	/**
	 * Stays null until a version key is read or setBelritorVersion is called; getBelritorVersionText
	 * then falls back to a fixed text.
	 */
	private Version version = null;
	/**
	 * Only 2 or 3, enforced both by setDimension and by the dimension metadata key in Verbinde.
	 */
	private int dimension = 3;
	/**
	 * Used as client_encoding for created tables and for reading; a kodierung entry in the
	 * metadata table replaces it.
	 */
	private String kodierung = "UTF-8";
	/**
	 * Has effect only together with brauchtGuid, see getMitGuid.
	 */
	private boolean withGuid = true;
	private boolean legacyFormat = false;

	/**
	 * true means the next Verbinde reads the metadata table. setVerbindung sets it when the
	 * connection changes, and Verbinde clears it after a complete read.
	 */
	private boolean lookup = true;
	/**
	 * create and schlange mean "table still has to be created". They start from brauchtMetadaten
	 * and brauchtSchlange and are cleared once the table is found or created. The flags from
	 * mdtold to fbtabelle mean "table exists" and are filled by SucheDienstTabellen.
	 */
	private boolean create = true;
    private boolean mdtold = false;
	private boolean reltab = false;
	/**
	 * Caches only a positive result of SucheOidSequenz; a false value is checked again on the next
	 * call.
	 */
	private boolean oidseq = false;
    private boolean header = false;
	private boolean fromto = false;
	private boolean namtab = false;
	private boolean fbliste = false;
	private boolean fbtabelle = false;
	private boolean schlange = false;
	/**
	 * Preconditions set by the caller before Verbinde; nothing read from the database changes
	 * them.
	 */
	private boolean brauchtGuid = false;
	private boolean brauchtSchlange = false;
	private boolean brauchtMetadaten = true;

	/**
	 * Caches of names from information_schema. null means not read yet, and the lookup methods
	 * read them on first use.
	 */
	private List<String> schemata = null;
	private List<String> tabellen = null;
	private List<String> views = null;

	/**
	 * mapMeta holds non-reserved keys from the metadata table, each with its distinct values in
	 * insertion order. mapMetaReserved holds one value per reserved key, and mapMetaUser holds the
	 * control-file entries.
	 */
	private Map<String, List<String>> mapMeta = null;
	private Map<String, String> mapMetaReserved = null;
	private Map<String, List<String>> mapMetaUser = null;

	private String profilname = null;
	private String dbschema = null;
	private String metaschema = null;
	private String fblVersion = null;

	/**
	 * Counter handed out by getInkrementiereKennung; within this class it is only read, set and
	 * incremented through the accessors.
	 */
	private long naechsteKennung = -4711;
    /**
     * These defaults are replaced in the constructor from the global settings.
     */
    private boolean useInternalId = false;
    private boolean useTextPool = false;

	/**
	 * Static, so it is shared by all instances: setHistorisierend on one affects every
	 * DbMetadaten.
	 */
	private static boolean historisierend = true;

	/**
	 * Konstruktor
	 */
	public DbMetadaten() {
        // The cast unboxes the object returned by Umgebung. A missing or non-Boolean setting
        // throws, and the catch then sets both flags to false.
        try {
            useInternalId = (boolean) Umgebung.GibEinstellung(eEinstellung.pSqlLokaleIdVerwenden); // true -> Internen Schlüssel verwenden, false -> Freitext-(GML-)Kennung
            useTextPool = (boolean) Umgebung.GibEinstellung(eEinstellung.pSqlTextPoolVerwenden); // true -> Texte als Primärschlüssel in Texttabelle verwenden, false -> Freitext direkt in Sachdaten zuweisen
        }
        catch (Exception ex) {
            ex.getMessage();
            useInternalId = false;
            useTextPool = false;
        }
	}

	/**
	 * Datenbank-Verbindung.
	 *
	 * @return Referenz
	 */
	public DbVerbindung getVerbindung() {
		return connection;
	}

	/**
	 * Setze Datenbank-Verbindung.
	 */
	public void setVerbindung(DbVerbindung value) {
		// Null-aware comparison. lookup is raised only when the connection really changes, so
		// rebinding the same connection, as Schreibe does through Verbinde, does not re-read the
		// metadata table.
		if (connection == null ? value != null : !connection.equals(value)) {
			lookup = true;
			connection = value;
		}
	}

	/**
	 * BELRITOR-Version.
	 *
	 * @return Referenz
	 */
	public Version getBelritorVersion() {
		return version;
	}

	/**
	 * Setze BELRITOR-Version.
	 */
	public void setBelritorVersion(Version value) {
		version = value;
	}

	/**
	 * BELRITOR-Version als Text.
	 *
	 * @return Text
	 */
	public String getBelritorVersionText() throws Ausnahme {
		// With no version set this returns a fixed text in the hyphenated form that
		// DekodiereVersion parses.
		return (version != null) ? version.GibText(true) : "BELRITOR-1.015";
	}

	/**
	 * Name ohne umschließende Anführungsstriche.
	 *
	 * @return Text
	 */
	private String getUnescapeString(String name) {
		// Requiring a length over one keeps a lone quote character from being turned into an empty
		// string. A quoted "Abc" yields Abc, and abc is returned unchanged.
		if (name != null && name.length() > 1 && name.startsWith("\"") && name.endsWith("\"")) {
			return name.substring(1, name.length() - 1);
		}
		return name;
	}

	/**
	 * Interner Name (d.h. ohne Anführungsstriche) des Datenbankschemas.
	 *
	 * @return Text
	 */
	public String getDbSchemaUnescaped() {
		// information_schema holds names without quotes, so queries use this form. An unset or
		// empty schema maps to public, the default schema.
		String sch = getUnescapeString(getDbSchema());
		return (sch.isEmpty() ? "public" : sch);
	}

	/**
	 * Name des Datenbankschemas.
	 *
	 * @return Text
	 */
	public String getDbSchema() {
		// Returns the form stored by setDbSchema, possibly quoted, which is what goes into SQL
		// text; it is empty when unset.
		return (dbschema == null ? "" : dbschema);
	}

	/**
	 * Prüft, ob ein für die interne Datenbankverwaltung reservierter Name verwendet wird.
	 *
	 * @return true, wenn Name nicht benutzt werden darf
	 */
	public static boolean testeReservierteNamen(String value) {
		// Schema- und Benutzername dürfen nicht mit "pg_" beginnen (reserviert für die Systemkatalog-Schemata), noch den reservierten Namen "public" oder "information_schema" entsprechen
		return (value.startsWith("pg_") || value.toLowerCase().equals("public") || value.toLowerCase().equals("information_schema"));
	}

	/**
	 * Prüft, ob der Schema- bzw. Benutzername "normal" ist oder Anführungsstriche benötigt.
	 *
	 * @return Text
	 * @throws Exception Name enthält unzulässige Zeichen
	 */
	private String escapePgNamen(String value) throws Exception {
		// Checks each character once. An uppercase ASCII letter only marks the name for quoting,
		// because PostgreSQL folds unquoted names to lower case. Lowercase letters, digits and
		// underscore are allowed, but a digit or underscore may not come first, and anything else
		// throws, including non-ASCII letters and spaces. Examples: abc gives abc, Abc gives
		// "Abc", and 1abc and ab-c throw. An empty name passes and yields an empty string.
		boolean valid = true;
		String wrap = "";
		int pos = 0;
		for (char c : value.toCharArray()) {
			if (c >= 'A' && c <= 'Z')
				wrap = "\"";
			else {
				if (pos == 0 && (c >= '0' && c <= '9' || c == '_'))
					valid = false;
				else if ((c < 'a' || c > 'z') && (c < '0' || c > '9') && c != '_')
					valid = false;
			}
			// valid never returns to true, so the first bad character throws at once.
			if (!valid)
				throw new Exception("Name ist unzulässig: " + value);
			pos++;
		}
		return wrap + value + wrap;
	}

	/**
	 * Setze Name des Datenbankschemas.
	 */
	public void setDbSchema(String value) throws Exception {
		// The reserved check runs on the raw value before quoting, and a null value throws from
		// the string calls. Because public is reserved, the default schema can only be set as an
		// empty name, which getDbSchemaUnescaped maps back to public.
		if (testeReservierteNamen(value)) {
			throw new Exception("Name für Datenbankschema ist reserviert: " + value);
		}

		dbschema = escapePgNamen(value);
	}

	/**
	 * Interner Name (d.h. ohne Anführungsstriche) des Metadatenschemas.
	 *
	 * @return Text
	 */
	public String getMetaSchemaUnescaped() {
		String sch = getUnescapeString(getMetaSchema());
		return (sch.isEmpty() ? "public" : sch);
	}

	/**
	 * Name für Metadatenschema.
	 *
	 * @return Text
	 */
	public String getMetaSchema() {
		return (metaschema == null ? "" : metaschema);
	}

	/**
	 * Setze Name für Metadatenschema.
	 */
	public void setMetaSchema(String value) throws Exception {
		// Same rules as setDbSchema. GibTabelle and the other name helpers here always use the
		// database schema, not this one.
		if (testeReservierteNamen(value)) {
			throw new Exception("Name für Datenbankschema ist reserviert: " + value);
		}

		metaschema = escapePgNamen(value);
	}

	/**
	 * Fachbedeutungslisten-Version.
	 *
	 * @return Referenz
	 */
	public String getFachbedeutungslistenversion() {
		// The default is in the first form that DekodiereFblVersion accepts, so it decodes without
		// a language.
		return (fblVersion == null ? "Fachbedeutungen 1.6" : fblVersion);
	}

	/**
	 * Setze Fachbedeutungslisten-Version.
	 */
	public void setFachbedeutungslistenversion(String value) {
		fblVersion = value;
	}

	/**
	 * Interner Profilname.
	 *
	 * @return Text
	 */
	public String getProfilname() {
		return profilname;
	}

	/**
	 * Setze Profilname.
	 */
	public void setProfilname(String value) {
		profilname = value;
	}

	/**
	 * Kodierung.
	 *
	 * @return Text
	 */
	public String getKodierung() {
		return kodierung;
	}

	/**
	 * Setze Kodierung.
	 */
	public void setKodierung(String value) {
		kodierung = value;
	}

	/**
	 * Dimension.
	 *
	 * @return Wert
	 */
	public int getDimension() {
		return dimension;
	}

	/**
	 * Setze Dimension.
	 */
	public void setDimension(int value) throws Exception {
		// Any value outside 2..3 throws and leaves the current dimension unchanged.
		if (value < 2 || value > 3)
			throw new Exception("Dimension " + String.valueOf(value) + " wird nicht unterstützt.");
		dimension = value;
	}

	/**
	 * Ermittelt die nächste freie fortlaufende Kennung.
	 *
	 * @return Wert
	 */
	public long getNaechsteKennung() {
		return naechsteKennung;
	}

	/**
	 * Setzt die nächste freie fortlaufende Kennung.
	 */
	public void setNaechsteKennung(long val) {
		naechsteKennung = val;
	}

	/**
	 * Liefert und erhöht die nächste freie fortlaufende Kennung.
	 *
	 * @return Wert
	 */
	public long getInkrementiereKennung() {
		// Pre-increment: after setNaechsteKennung(10), the first call returns 11 and leaves 11
		// stored.
		return ++naechsteKennung;
	}

	/**
	 * GUID-Flagge - Vorbedingung.
	 *
	 * @return Wert
	 */
	public boolean getBrauchtGuid() {
		return brauchtGuid;
	}

	/**
	 * Setze GUID-Flagge - Vorbedingung.
	 */
	public void setBrauchtGuid(boolean value) {
		brauchtGuid = value;
	}

	/**
	 * GUID-Flagge - Feld soll verwendet werden.
	 *
	 * @return Wert
	 */
	public boolean getMitGuid() {
		// Both the caller's precondition and withGuid must hold. The mitguid metadata key can
		// therefore only switch the field off; it cannot turn it on without brauchtGuid.
		return brauchtGuid && withGuid;
	}

	/**
	 * Historisierungsflagge für viElmente und Konstruktionselemente.
	 *
	 * @return Wert
	 */
	public static boolean getHistorisierend() {
		return historisierend;
	}

	/**
	 * Setze Historisierungsflagge für viElmente und Konstruktionselemente.
	 */
	public static void setHistorisierend(boolean value) {
		// Changes the value for every instance, because the field is static.
		historisierend = value;
	}

	/**
	 * Flagge für Vorversionsformat.
	 *
	 * @return Wert
	 */
	public boolean getAltesFormat() {
		return legacyFormat;
	}

	/**
	 * Setzt Flagge für Vorversionsformat.
	 */
	public void setAltesFormat(boolean value) {
		legacyFormat = value;
	}

    /**
     * Ermittelt, ob PostGIS Interne OBJEKTID erlaubt.
     *
     * @return true: Interne OBJEKTID wird verwendet / false: textuelle Kennung wird verwendet
     */
    public boolean getUseInternalId() {
        return useInternalId;
    }

    /**
     * Setzt Flagge, ob PostGIS Interne OBJEKTID erlaubt.
     */
    public void setUseInternalId(boolean value) {
        useInternalId = value;
    }

    /**
     * Ermittelt, ob PostGIS Texttabelle und Primärschlüssel statt Text direkt benutzen.
     *
     * @return true: Texttabelle und Primärschlüssel / false: Text direkt verwenden
     */
    public boolean getUseTextPool() {
        return useTextPool;
    }

    /**
     * Setzt Flagge, ob PostGIS Texttabelle und Primärschlüssel statt Freitext direkt benutzen.
     */
    public void setUseTextPool(boolean value) {
        useTextPool = value;
    }

	/**
	 * Flagge für Zwischentabelle benutzen.
	 *
	 * @return Wert
	 */
	public boolean getHatZwischentabelle() {
		return reltab;
	}

    /**
     * Prüft, ob Featuretyp- bzw. Geometrietyp-Namentabelle benutzt wird.
     *
     * @return true, wenn Namentabelle vorhanden ist
     */
    public boolean getHatNamentabelle() {
        return namtab;
    }

    /**
     * Prüft, ob Fachbedeutungentabelle benutzt wird.
     *
     * @return true, wenn Fachbedeutungentabelle vorhanden ist
     */
    public boolean getHatFachbedeutungentabelle() {
        return fbtabelle;
    }

	/**
	 * Prüft, ob Zwischentabellen-Sicht nutzbar ist.
	 *
	 * @return true, wenn Zwischentabellen-Sicht vorhanden ist
	 */
	public boolean getHatZwischentabellensicht() throws Exception {
		// Loads the view list lazily, passing null as the encoding, and tests for the exact name
		// from DbVerbindung.getReltab.
		return SichtVorhanden(DbVerbindung.getReltab(), null);
	}

	/**
	 * Flagge für OID-Sequenz benutzen.
	 *
	 * @return Wert
	 */
	public boolean getHatOidSequenz() {
		// Only a false cached value triggers a query, so a missing sequence is searched for again
		// on every call.
		if (!oidseq) {
			try {
				oidseq = SucheOidSequenz();
			} catch (Exception ex) {
				oidseq = false;
				try {
					// Logging errors are swallowed too, so a failed search always ends with false
					// rather than an exception.
					Db2Belritor.protokolliere(-1, ex.getMessage(), eMeldTyp.warnung, eProtokollTyp.meldungen);
				} catch (Ausnahme ausnahme) {
				}
			}
		}
		return oidseq;
	}

	/**
	 * Suche OID-Sequenz.
	 * @return true, wenn OID-Sequenz existiert
	 */
	private boolean SucheOidSequenz() throws Exception {
		ResultSet rs = null;
		try {
			if (connection != null) {
				String seq = DbVerbindung.getOidSequenz();
				String sch = getDbSchemaUnescaped();

				// Single quotes are doubled to keep the literals valid. The returned name must
				// equal seq exactly, including case.
				rs = connection.PGDatenLesen("SELECT sequence_name FROM information_schema.sequences WHERE sequence_schema='"
						+ sch.replace("'", "''") + "' AND sequence_name='" + seq.replace("'", "''") + "';", null);

				if (rs != null) {
					while (rs.next()) {
						if (seq.equals(rs.getString(1)))
							return true;
					}
				}
			}
			// No connection or no matching row gives false; SQL errors are rethrown as a plain
			// Exception that keeps the message.
			return false;
		} catch (SQLException ex) {
			throw new Exception("Fehler bei Suche nach Sequenz für OID: " + ex.getMessage());
		} finally {
			try {
				if (rs != null)
					rs.close();
			}
			catch (SQLException e) {}
		}
	}

	/**
	 * Flagge für Kopfdaten-Tabelle benutzen.
	 * @return Wert
	 */
	public boolean getHatHeader() {
		return header;
	}

	/**
	 * Flagge - Metadaten-Tabelle einrichten / benutzen.
	 *
	 * @return Wert
	 */
	public boolean getBrauchtMetadaten() {
		return brauchtMetadaten;
	}

	/**
	 * Flagge setzen - Metadaten-Tabelle einrichten / benutzen.
	 */
	public void setBrauchtMetadaten(boolean value) {
		brauchtMetadaten = value;
	}

	/**
	 * Flagge für Auftragsschlange benutzen.
	 *
	 * @return Wert
	 */
	public boolean getHatQueue() {
		return schlange;
	}

	/**
	 * Vorbedingung - Auftragsschlange brauchen.
	 * @return Wert
	 */
	public boolean getBrauchtQueue() {
		return brauchtSchlange;
	}

	/**
	 * Setze Vorbedingung - Auftragsschlange brauchen.
	 */
	public void setBrauchtQueue(boolean value) {
		brauchtSchlange = value;
	}

	/**
	 * Flagge für Von/Nach-Tabelle benutzen.
	 *
	 * @return Wert
	 */
	public boolean getHatVonNach() {
		return fromto;
	}

	/**
	 * Flagge für Fachbedeutungsliste-Tabelle benutzen.
	 *
	 * @return Wert
	 */
	public boolean getHatFbListe() {
		return fbliste;
	}

	/**
	 * Lese Namen der vorhandenen Datenbankschemata aus der Datenbank.
	 * @return Liste der Namen
	 */
	public List<String> LiesSchemanamen(String enc) throws Exception {
		ResultSet rs = null;
		// The list is replaced before the query, so after a failure it is empty rather than stale.
		schemata = new ArrayList<>();

		try {
			if (connection != null) {
				// Only the system catalog schemas and information_schema are filtered out here.
				rs = connection.PGDatenLesen("select schema_name from information_schema.schemata where schema_name not like 'pg_%' and schema_name <> 'information_schema';", enc);

				if (rs != null) {
					while (rs.next()) {
						schemata.add(rs.getString(1));
					}
				}
			}
		} catch (Ausnahme|SQLException ex) {
			throw new Exception("Fehler bei Suche nach Schemanamen: " + ex.getMessage());
		} finally {
			try {
				if (rs != null)
					rs.close();
			} catch (SQLException e) {}
		}

		return schemata;
	}

    /**
     * Prüft auf Vorhandensein der Tabelle in Datenbank.
     * @param name Tabellenname
     * @return true, wenn Tabelle vorhanden ist
     */
    public boolean HatTabelle(String name) {
        // Only consults the cached list and never queries, so it returns false until
        // LiesTabellennamen has run. Unlike TabelleVorhanden, the comparison ignores case.
        if (tabellen != null) {
			for (String tab : tabellen) {
                if (tab.equalsIgnoreCase(name))
                    return true;
            }
        }
        return false;
    }

	/**
	 * Lese Tabellennamen der Datenbank aus.
	 */
	public void LiesTabellennamen(String enc) throws Exception {
		ResultSet rs = null;
		// Replaced before the query, so after a failure the cache is an empty list rather than
		// null.
		tabellen = new ArrayList<>();

		try {
			if (connection != null) {
				String sch = getDbSchemaUnescaped();

				// Only ordinary tables of the current schema, sorted by name; views are read by
				// LiesSichtnamen.
				rs = connection.PGDatenLesen("SELECT table_name FROM information_schema.tables WHERE table_schema='"
						+ sch.replace("'", "''") + "' AND table_type='BASE TABLE' ORDER by table_name;", enc);

				if (rs != null) {
					while (rs.next()) {
						String next = rs.getString(1);
						// spatial_ref_sys is the PostGIS reference table and is never listed, so
						// it is neither a data table nor a service table for the callers.
						if (!"spatial_ref_sys".equals(next))
							tabellen.add(next);
					}
				}
			}
		} catch (Ausnahme |SQLException ex) {
			throw new Exception("Fehler bei Suche nach Tabellennamen: " + ex.getMessage());
		} finally {
			try {
				if (rs != null)
					rs.close();
			} catch (SQLException e) {}
		}
	}

	/**
	 * Lese Sichtnamen der Datenbank aus.
	 */
	public void LiesSichtnamen(String enc) throws Exception {
		ResultSet rs = null;
		views = new ArrayList<>();

		try {
			if (connection != null) {
				String sch = getDbSchemaUnescaped();

				// Views are also limited to the connection's database by table_catalog.
				rs = connection.PGDatenLesen("SELECT table_name FROM information_schema.views WHERE table_schema='"
						+ sch.replace("'", "''") + "' AND table_catalog='" + connection.getDatenbankname().replace("'", "''") + "';", enc);

				if (rs != null) {
					while (rs.next()) {
						views.add(rs.getString(1));
					}
				}
			}
		} catch (Ausnahme|SQLException ex) {
			throw new Exception("Fehler bei Suche nach Sichtnamen: " + ex.getMessage());
		} finally {
			try {
				if (rs != null)
					rs.close();
			} catch (SQLException e) {}
		}
	}

	/**
	 * Liefere Iterator über die Tabellennamen.
	 * @return Zeiger auf den Beginn der Tabellenliste
	 */
	public Iterator<String> GibTabellenEnumerator(String enc) throws Exception {
		// Reads the list on first use. Later calls reuse it until Loese clears it, so tables
		// created in between are only seen after LiesTabellennamen runs again.
		if (tabellen == null) {
			LiesTabellennamen(enc);
			if (tabellen == null)
				tabellen = new ArrayList<>();
		}

		return tabellen.iterator();
	}

	/**
	 * Testet, ob Tabelle in Datenbank vorhanden ist.
	 * Das Tabellenverzeichnis wird nur ausgelesen, wenn es noch nicht vorliegt.
	 *
	 * @param name Tabellenname
	 * @return true, wenn Tabelle vorhanden
	 */
	public boolean TabelleVorhanden(String name, String enc) throws Exception {
		// Reads the list lazily. contains is case-sensitive, so the name must match the stored
		// spelling exactly.
		if (tabellen == null)
			LiesTabellennamen(enc);

		return (tabellen != null ? tabellen.contains(name) : false);
	}

	/**
	 * Testet, ob Sicht in Datenbank vorhanden ist.
	 * Die Sichtenliste wird nur ausgelesen, wenn sie noch nicht vorliegt.
	 *
	 * @param name Sichtname
	 * @return true, wenn Sicht vorhanden
	 */
	public boolean SichtVorhanden(String name, String enc) throws Exception {
		// Reads the list lazily. views is not reset by Loese, so once read the list stays across
		// connections.
		if (views == null)
			LiesSichtnamen(enc);

		return (views != null ? views.contains(name) : false);
	}

	/**
	 * Prüft, ob Tabellennamen mit Versionsausweisung enden oder der BELRITOR-Objektart (aus Konfiguration) entsprechen.
	 * 1) Bei Versionsausweisung ist Vorbedingung, dass Tabellennamen und Dienst- bzw. Hilfstabellennamen unterschiedlich sind.
	 * Hilfs- und Dienstdingtabellennamen werden daher in die Ergebnisliste mit Objektart `null` aufgenommen.
	 * 2) Ohne Versionsausweisung muss Tabelle der Standardversion zusätzlich in BELRITOR-Konfiguration vorhanden sein.
	 * Die Suche wird nur für die Standardobjektarten in der Standardversion vollzogen
	 * bzw. wenn die gefundenen Tabellennamen den Objektartnamen entsprechen.
	 *
	 * @param bSuffix false, wenn Tabellennamen auf Standardversion geprüft werden sollen
	 * @return Liste der Tabellennamen vorhandener Objektarten; Wert null für Diensttabellen
	 * @throws Exception Suche schlägt fehl
	 */
	public Map<String, Objektart> GibObjektarten(String enc, boolean bSuffix) throws Exception {
		// Keys are table names, or object-type names when bSuffix is false. A null value marks a
		// service or helper table, so presence must be tested with containsKey, not get.
		Map<String, Objektart> res = new HashMap<String, Objektart>();
		String mdt = DbVerbindung.getMetadaten();
		String zwtab = DbVerbindung.getReltab();

		Iterator<String> enumer = GibTabellenEnumerator(enc);
		while (enumer.hasNext()) {
			String name = enumer.next();

			// The metadata table, the join table and its prefixed variants, and names that both
			// start and end with an underscore (for example _abc_) are classed as service tables
			// before any version parsing. && binds tighter than ||, so the underscore test needs
			// both ends.
			if (name.equals(mdt) || name.equals(zwtab) || name.startsWith(zwtab)
					|| name.startsWith("_") && name.endsWith("_")) {
				// TODO bessere Erkennung der Hilfs- und Diensttabellen
				res.put(name, null); // Dienst- oder Hilfstabelle
			} else {
				if (bSuffix) {
					// Example: abc_1015 matches. The part after the last underscore, 1015, goes to
					// DekodiereVersion; with no hyphen that reads main 1, sub 015 and release 0,
					// and the lookup then uses abc with that version. Names with fewer than four
					// or more than five trailing digits are skipped.
					if (name.matches(".*_\\d{4,5}")) {
						int pos = name.lastIndexOf("_");
						if (pos > 0) {
							Version vsn = DekodiereVersion(name.substring(pos + 1));
							if (vsn != null) {
								Objektart oa = Objektart.Gib(name.substring(0, pos), vsn);
								if (oa != null && oa.IstKonfiguriert())
									res.put(name, oa);
								// The decoded version is released after the lookup whether or not
								// an object type was found.
								vsn.Vernichte();
							}
						}
					}
				} else {
					// Without a suffix the configured default version is used, and the entry is
					// keyed by oa.GibName() rather than by the table name.
					Objektart oa = Objektart.Gib(name, getBelritorVersion());
					if (oa != null && oa.IstKonfiguriert())
						res.put(oa.GibName(), oa);
				}
			}
		}

		return res;
	}

	/**
	 * Suche Diensttabellen in der Datenbank.
	 */
	private void SucheDienstTabellen(String enc) throws Exception {
		// Every flag is reset first, so a rescan reflects only the current list. create and
		// schlange start from the caller's preconditions and are cleared when their table is
		// found; the others start false and are set when found.
		create = brauchtMetadaten;
        mdtold = false;
		reltab = false;
        header = false;
		schlange = brauchtSchlange;
		fromto = false;
		fbliste = false;
		fbtabelle = false;
		namtab = false;
		legacyFormat = false;

		try {
			String mdt = DbVerbindung.getMetadaten();
            String mdta = DbVerbindung.getMetadatenAlt();
			String zwtab = DbVerbindung.getReltab();
            String kopf = DbVerbindung.getKopfdaten();
            String schl = DbVerbindung.getQueue();
            String vonnach = DbVerbindung.getVonNach();
            String nmtab = DbVerbindung.getNamen();
            String fbs = DbVerbindung.getFbListe();
            String fbtab = DbVerbindung.getFachbedeutungen();

			Iterator<String> enumer = GibTabellenEnumerator(enc);
			while (enumer.hasNext()) {
				String name = enumer.next();

				// The chain is ordered and case-sensitive. The join table's exact name must be
				// tested before the prefix test below; otherwise the join table itself would fall
				// into the prefix branch and never set reltab.
				if (name.equals(mdt)) {
					create = false;
                } else if (name.equals(mdta)) {
                    mdtold = true;
                } else if (name.equals(kopf)) {
                    header = true;
                } else if (name.equals(schl)) {
					schlange = false;
				} else if (name.equals(vonnach)) {
					fromto = true;
				} else if (name.equals(nmtab)) {
					namtab = true;
				} else if (name.equals(fbs)) {
					fbliste = true;
				} else if (name.equals(fbtab)) {
					fbtabelle = true;
				} else if (name.equals(zwtab)) {
					reltab = true;
				} else if (name.startsWith(zwtab)) {
					// A join table name followed by an underscore and four or five digits, for
					// example reltab_1015, marks the legacy per-version layout. Other prefixed
					// names are ignored.
					if (name.matches(zwtab + "_\\d{4,5}"))
						legacyFormat = true;
				}
			}
		} catch (Exception ex) {
			// Any failure, including one from reading the table list, is rethrown with a common
			// prefix.
			throw new Exception("Fehler bei Suche nach Diensttabelle: " + ex.getMessage());
		}
	}

	/**
	 * Binde Metadaten an Datenbankverbindung.
	 * @param verb Datenbankverbindung
	 * @param lenc Liste der verwendeten Kodierungen
	 * @return true, wenn Version des Datenmodells erfolgreich erkannt
	 */
	public boolean Verbinde(DbVerbindung verb, List<String> lenc) throws Exception {
		// Only the starting encoding is added to lenc. A kodierung entry read later changes enc
		// and kodierung but is not added to the list.
		String enc = getKodierung();
		lenc.add(enc);
		boolean res = false;

		// The connection and schema must be set before any helper builds qualified names.
		// setDbSchema throws for reserved names such as public, which aborts before anything is
		// created.
		setVerbindung(verb);
		setDbSchema(verb.getSchema());
		verb.setDbMetadaten(this);

		if (connection != null) {
			String mdt = DbVerbindung.getMetadaten();

            ErzeugeSchemaDefinition(verb, null);

			// Uses the cached table list if present, so on a repeat call the flags reflect the
			// list as first read.
			SucheDienstTabellen(enc);

            boolean bAlt = false;
            ResultSet rs = null;

            // The old table is read completely only to prove it is readable; the values are not
            // kept. Any failure leaves bAlt false, so the old table is neither used nor dropped.
            // On success the lookup below reads from the old table instead of the new one.
            if (mdtold) { // bAlt - alte Tabelle Metadaten enthält KEY/VALUE-Einträge
                try {
                    String stmt = String.format("SELECT KEY, VALUE FROM %s;", GibTabelle(this, DbVerbindung.getMetadatenAlt()));
                    rs = verb.PGDatenLesen(stmt, enc);

                    if (rs != null) {
                        while (rs.next()) {
                            rs.getString(1);
                            if (rs.wasNull())
                                continue;
                            rs.getString(2);
                        }
                    }
                    bAlt = true;
                }
                catch (Exception ex) {
                    ex.getMessage();
                    bAlt = false;
                }
                finally {
                    if (rs != null)
                        rs.close();
                    rs = null;
                }

                if (bAlt)
                    mdt = DbVerbindung.getMetadatenAlt();
            }

			// create can be true again on a repeat call when the table was created after the
			// cached list was read. CREATE TABLE IF NOT EXISTS makes the repeated statement
			// harmless.
			if (create) {
				String stmt = ErzeugeMetadatenDefinition(enc);

				int status = connection.PGDatenAendern(stmt);
				if (status < 0)
					throw new Exception("Fehler beim Erzeugen der Metadaten-Tabelle");

				create = false;
			}
			// Same pattern as the metadata table: the queue table is created only when required
			// and not found, and the flag is cleared afterwards.
			if (schlange) {
				String stmt = ErzeugeWarteschlange(enc);

				int status = connection.PGDatenAendern(stmt);
				if (status < 0)
					throw new Exception("Fehler beim Erzeugen der Auftrags-Tabelle");

				schlange = false;
			}

			// Runs only after a connection change. status is a bit set of the reserved keys seen
			// so far: 1 version, 2 dimension, 4 altesformat, 8 kodierung, 16 mitguid, 32
			// profilname and 64 fblversion. A second row for any of these throws, except
			// profilname, which may repeat with the same value. Example: two version rows give
			// status 1 after the first and throw on the second.
			if (lookup) {
                try {
                    String stmt = String.format("SELECT KEY, VALUE FROM %s;", GibTabelle(this, mdt));
                    rs = verb.PGDatenLesen(stmt, enc);
                    int status = 0;

                    if (rs != null) {
                        while (rs.next()) {
                            String key = rs.getString(1);
                            if (rs.wasNull())
                                continue;
                            String val = rs.getString(2);
                            // Rows with a null key or value are skipped. Keys are lower-cased, so
                            // the switch matches them in any case.
                            if (rs.wasNull() || key == null || val == null)
                                continue;
                            key = key.toLowerCase(Locale.GERMANY);

                            switch (key) {
                                case "version":
                                    if ((status & 1) != 0)
                                        throw new Exception("Version ist zu oft angegeben");
                                    status |= 1;
                                    // Only a decodable version makes the result true. An
                                    // undecodable text sets the version to null and returns false
                                    // without throwing, and a decoded version is stored back in
                                    // its normalised text.
                                    setBelritorVersion(DekodiereVersion(val));
                                    res = (getBelritorVersion() != null);
                                    if (res)
                                        Setze(key, getBelritorVersion().GibText(true));
                                    break;
                                case "dimension":
                                    if ((status & 2) != 0)
                                        throw new Exception("Dimension ist zu oft angegeben");
                                    status |= 2;
                                    // Only the exact strings 2 and 3 are accepted; any other text,
                                    // including one with spaces, throws.
                                    if ("2".equals(val)) {
                                        dimension = 2;
                                    } else if ("3".equals(val)) {
                                        dimension = 3;
                                    } else {
                                        throw new Exception("Parameter dimension ist falsch angegeben in Metadaten: " + val);
                                    }
                                    Setze(key, String.valueOf(dimension));
                                    break;
                                case "altesformat":
                                    if ((status & 4) != 0)
                                        throw new Exception("Formatflagge ist zu oft angegeben");
                                    status |= 4;
                                    String vt = val.toLowerCase(Locale.GERMANY);
                                    // After lower-casing, 1, j, t, true and ja mean yes, and 0, n,
                                    // f, false and nein mean no. The value is stored back
                                    // normalised to ja or nein.
                                    if ("1".equals(vt) || "j".equals(vt) || "t".equals(vt) || "true".equals(vt) || "ja".equals(vt)) {
                                        legacyFormat = true;
                                    } else if ("0".equals(vt) || "n".equals(vt) || "f".equals(vt) || "false".equals(vt) || "nein".equals(vt)) {
                                        legacyFormat = false;
                                    } else {
                                        throw new Exception("Parameter Formatflagge ist falsch angegeben in Metadaten: " + val);
                                    }
                                    Setze(key, (legacyFormat ? "ja" : "nein"));
                                    break;
                                case "kodierung":
                                    if ((status & 8) != 0)
                                        throw new Exception("Kodierung ist zu oft angegeben");
                                    status |= 8;
                                    // enc is changed as well, so the table list re-read at the end
                                    // of this method uses the new encoding.
                                    enc = val;
                                    kodierung = val;
                                    Setze(key, val);
                                    break;
                                case "mitguid":
                                    if ((status & 16) != 0)
                                        throw new Exception("GUID-Flagge ist zu oft angegeben");
                                    status |= 16;
                                    String wg = val.toLowerCase(Locale.GERMANY);
                                    if ("1".equals(wg) || "j".equals(wg) || "t".equals(wg) || "true".equals(wg) || "ja".equals(wg)) {
                                        withGuid = true;
                                    } else if ("0".equals(wg) || "n".equals(wg) || "f".equals(wg) || "false".equals(wg) || "nein".equals(wg)) {
                                        withGuid = false;
                                    } else {
                                        throw new Exception("Parameter GUID-Flagge ist falsch angegeben in Metadaten: " + val);
                                    }
                                    Setze(key, (withGuid ? "ja" : "nein"));
                                    break;
                                case "profilname": {
                                    // The first value is kept. A later row with the same text is
                                    // tolerated, and a different text throws.
                                    boolean bExist = false;
                                    if ((status & 32) != 0)
                                        bExist = true;

                                    status |= 32;
                                    String prf = val;

                                    if (!bExist) {
                                        profilname = val;
                                        Setze(key, val);
                                    }

                                    if (bExist && !profilname.equals(prf)) {
                                        throw new Exception("Profilname ist zu oft angegeben");
                                    }
                                }
                                break;
                                case "fblversion":
                                    if ((status & 64) != 0)
                                        throw new Exception("Fachbedeutungslistenversion ist zu oft angegeben");
                                    status |= 64;
                                    // An undecodable list version is still stored in the reserved
                                    // map but leaves fblVersion unchanged; the decoded object is
                                    // used only for checking and is then released.
                                    FblVersion fbv = DekodiereFblVersion(val);
                                    if (fbv != null) {
                                        setFachbedeutungslistenversion(val);
                                        fbv.Vernichte();
                                    }
                                    Setze(key, val);
                                    break;
                                default:
                                    // Any other key goes to the user map, where a repeated
                                    // identical key/value pair throws.
                                    FuegeHinzu(key, val);
                                    break;
                            }
                        }
                    }
                }
                finally {
                    if (rs != null)
                        rs.close();
                }

                // Cleared only after the whole table was read. An exception leaves lookup true, so
                // the next Verbinde reads the table again.
                lookup = false;
			}

            // After a successful read the old table is dropped, and its content is written to the
            // new metadata table. Schreibe is called with bConnect false so it does not enter
            // Verbinde again.
            if (mdtold && bAlt) {
                String stmt = "DROP TABLE " + GibTabelle(this, DbVerbindung.getMetadatenAlt());

                int status = connection.PGDatenAendern(stmt);
                if (status < 0)
                    throw new Exception("Fehler beim Löschen der veralteten Metadaten-Tabelle");

                Schreibe(false, kodierung, (getFachbedeutungslistenversion() != null));

				LiesTabellennamen(enc); // Aktualisiere die Tabellenliste im Schema
            }
		}

		return res;
	}

	/**
	 * Kodierung der BELRITOR-Version.
	 *
	 * @param val Kodierung der BELRITOR-Version (z.B. BELRITOR-12100)
	 * @return Wert der Version
	 */
	public static Version DekodiereVersion(String val) {
		// val must not be null. Example: BELRITOR-1.015 becomes BELRITOR-1015 without dots, giving
		// model BELRITOR, main 1, sub 015 = 15 and release 0. A text without a hyphen assumes model
		// BELRITOR. The part after the hyphen needs at least four characters, or substring throws
		// StringIndexOutOfBoundsException, which the catch below does not take. From the fifth
		// character on, the text is the release: 10152 gives release 2.
		String vt = val.replace(".", ""); // Punkte entfernen
		int pos = vt.indexOf("-");

		String model = (pos >= 0 ? vt.substring(0, pos) : "BELRITOR");
		String next = (pos >= 0 ? vt.substring(pos + 1) : vt);
		String haupt = next.substring(0, 1);
		String unter = next.substring(1, 4);
		String entwi = "0";

		if (next.length() > 4)
			entwi = next.substring(4);

		try {
			int nMain = Integer.parseInt(haupt);
			int nSub = Integer.parseInt(unter);
			int nRel = Integer.parseInt(entwi);

			Version v = Version.Erzeuge(nMain, nSub, nRel, Fachmodell.Gib(model));

			// A version whose text contains a question mark is released, and null is returned
			// instead.
			if (v.GibText().contains("?")) {
				v.Vernichte();
				v = null;
			}

			return v;
		} catch (NumberFormatException|Ausnahme e) {
			// Non-numeric parts or a failing Erzeuge give null instead of an exception.
			e.getMessage();
			return null;
		}
	}

	/**
	 * Wert der Fachbedeutungslistenversion.
	 * Akzeptierte Listenversionen sind:
	 *  1) Fachbedeutungen H.U
	 *  2) Fachbedeutungen <lang> H.U
	 *  3)              <lang> H.U
	 *  4)            H.U
	 *
	 * @param val Kodierung der Fachbedeutungslistenversion
	 * @return Wert des Version
	 */
	public static FblVersion DekodiereFblVersion(String val) {
		// The text is split on single spaces. Fachbedeutungen 1.6 gives no language and 1.6;
		// Fachbedeutungen de 2.0 and de 2.0 both give language de; 2.0 alone gives no language.
		// With three parts the first word must be Fachbedeutungen in any case. With two parts any
		// other first word becomes the language.
		String[] parts = val.split(" ");
		String land = "";
		String vers;

		switch (parts.length) {
			case 3:
				land = parts[1];
				vers = parts[2];
				if (!parts[0].equalsIgnoreCase("fachbedeutungen"))
					return null;
				break;
			case 2:
				vers = parts[1];
				if (!parts[0].equalsIgnoreCase("fachbedeutungen"))
					land = parts[0];
				break;
			case 1:
				vers = parts[0];
				break;
			default:
				return null;
		}

		// The version must be exactly two dot-separated integers: 1.6 gives hv 1 and uv 6, while
		// 1.6.1 or 1 give null, as does an object that IstGueltig rejects.
		String[] numbers = vers.split("\\.");

		if (numbers.length == 2) {
			try {
				int hv = Integer.parseInt(numbers[0]);
				int uv = Integer.parseInt(numbers[1]);

				FblVersion fbv = FblVersion.Erzeuge(hv, uv, land);

				if (fbv.IstGueltig())
					return fbv;
			} catch (Exception ex) {
				ex.getMessage();
				return null;
			}
		}
		return null;
	}

	/**
	 * Setze reservierten Eintrag in der Metadaten-Tabelle.
	 * @param val Wert des Metadateneintrags
	 */
	private void Setze(String key, String val) throws Exception {
		// && binds tighter than ||, so null is always rejected and a blank value is allowed only
		// for profilname. Only the seven reserved keys are accepted, exactly the ones FuegeHinzu
		// refuses, which keeps the two maps disjoint.
		if (key == null || key.trim().length() == 0)
			throw new Exception("Leerer Metadaten-Schlüssel ist nicht zugelassen");
		if (val == null || val.trim().length() == 0 && !"profilname".equals(key))
			throw new Exception("Leerer Metadaten-Wert zu Schlüssel " + key + " ist nicht zugelassen");

		if ("version".equals(key) || "kodierung".equals(key) || "dimension".equals(key)
				|| "altesformat".equals(key) || "mitguid".equals(key)
				|| "profilname".equals(key) || "fblversion".equals(key)) {
			if (mapMetaReserved == null)
				mapMetaReserved = new HashMap<String, String>();
			mapMetaReserved.put(key, val);
		}
		else {
			throw new Exception("Metadaten-Schlüssel " + key + " ist kein reservierter Eintrag");
		}
	}

	/**
	 * Füge Metadatum zu Metadatenliste hinzu.
	 * @param val Wert des Metadateneintrags
	 */
	public void FuegeHinzu(String key, String val) throws Exception {
		// Same emptiness rule as Setze. Example: key a with values x and then y is stored as [x,
		// y], and adding x again throws.
		if (key == null || key.trim().length() == 0)
			throw new Exception("Leerer Metadaten-Schlüssel ist nicht zugelassen");
		if (val == null || val.trim().length() == 0 && !"profilname".equals(key))
			throw new Exception("Leerer Metadaten-Wert zu Schlüssel " + key + " ist nicht zugelassen");

		if ("version".equals(key) || "kodierung".equals(key) || "dimension".equals(key)
				|| "altesformat".equals(key) || "mitguid".equals(key)
				|| "profilname".equals(key) || "fblversion".equals(key)) {
			throw new Exception("Metadaten-Schlüssel " + key + " ist reserviert");
		}
		else {
			if (mapMeta == null)
				mapMeta = new HashMap<String, List<String>>();

			if (!mapMeta.containsKey(key)) {
				ArrayList<String> entry = new ArrayList<String>();
				entry.add(val);
				mapMeta.put(key, entry);
			}
			else {
				if (mapMeta.get(key).contains(val)) {
					throw new Exception("Metadaten-Schlüssel " + key + ", Wert " + val + " wird mehrfach benutzt");
				}
				else {
					mapMeta.get(key).add(val);
				}
			}
		}
	}

	/**
	 * Erzeuge Metadatenliste.
	 */
	public boolean Schreibe(String enc, boolean fbl) throws Exception {
		// The public variant connects first, so the metadata table exists and has been read before
		// it is overwritten.
		return Schreibe(true, enc, fbl);
	}

	/**
	 * Erzeuge Metadatenliste.
	 */
	private boolean Schreibe(boolean bConnect, String enc, boolean fbl) throws Exception {
		List<String> encList = new ArrayList<String>();
		encList.add(enc);

		// bConnect is false only when called from Verbinde itself, which avoids recursion.
		if (bConnect && connection != null)
			Verbinde(connection, encList);

		if (connection == null)
			return false;
		else {
			String mdt = GibTabelle(this, DbVerbindung.getMetadaten());
			// The whole table is rewritten in one statement string: a DELETE followed by one
			// INSERT per entry, run by a single PGDatenAendern call. Rows not present in the maps
			// are therefore removed.
			String stmt = "DELETE FROM " + mdt + ";\n";

			// Current field values overwrite the reserved map before writing, so setters called
			// after Verbinde take effect.
			Setze("version", getBelritorVersionText());
			Setze("kodierung", getKodierung());
			Setze("dimension", String.valueOf(dimension));
			Setze("altesformat", (getAltesFormat() ? "ja" : "nein"));
			Setze("mitguid", (getMitGuid() ? "ja" : "nein"));
			// profilname must have been set or read before; a null value makes Setze throw and
			// nothing is written.
			Setze("profilname", profilname);

			if (fbl)
				Setze("fblversion", getFachbedeutungslistenversion());
			else if (mapMetaReserved.containsKey("fblversion")) {
				mapMetaReserved.remove("fblversion");
			}

			// Hochkommas in Schlüsseln und Werten verdoppeln, damit die SQL-Literale gültig bleiben
			Iterator<Map.Entry<String,String>> enumReserved = mapMetaReserved.entrySet().iterator();
			while (enumReserved.hasNext()) {
				Map.Entry<String, String> entry = enumReserved.next();
				// Example: key a with value x'y becomes VALUES ('a','x''y').
				stmt += "INSERT INTO " + mdt + " (KEY, VALUE) VALUES ('" + entry.getKey().replace("'", "''") + "','" + entry.getValue().replace("'", "''") + "');\n";
			}

			if (mapMeta != null) {
				Iterator<Map.Entry<String, List<String>>> enumMapMeta = mapMeta.entrySet().iterator();
				while (enumMapMeta.hasNext()) {
					Map.Entry<String, List<String>> entryMapMeta = enumMapMeta.next();

					Iterator<String> enumList = entryMapMeta.getValue().iterator();
					while (enumList.hasNext())
						stmt += "INSERT INTO " + mdt + " (KEY, VALUE) VALUES ('" + entryMapMeta.getKey().replace("'", "''") + "','" + enumList.next().replace("'", "''") + "');";
				}
			}

			// A negative status counts as failure. Because everything runs as one statement
			// string, the DELETE and all INSERTs are sent together.
			int status = connection.PGDatenAendern(stmt);
			if (status < 0)
				throw new Exception("Fehler beim Befüllen der Metadaten-Tabelle");

			return true;
		}
	}

	/**
	 * Entferne Datenbankverbindung.
	 */
	public void Loese(String enc) throws Exception {
		// Writes first while still connected, then resets the fields to their defaults for the
		// next Verbinde. The table cache and the other keys are cleared so the next connection
		// reads its own list and rows, while the reserved map is kept.
		Schreibe(enc, (fblVersion != null));

		setVerbindung(null);
		mapMeta = null;
		setBelritorVersion(null);
		dimension = 3;
		withGuid = true;
		legacyFormat = false;
		lookup = true;
		// As in SucheDienstTabellen, both start again from the caller's preconditions.
		create = brauchtMetadaten;
		tabellen = null;
		reltab = false;
		oidseq = false;
        header = false;
        fromto = false;
        fbliste = false;
		schlange = brauchtSchlange;
		fblVersion = null;
	}

	/**
	 * Erzeuge Schema in der Datenbank, falls nicht vorhanden.
	 *
	 * @return false, wenn Anlegen des Schemas in der Datenbank fehlschlug
	 */
	private boolean ErzeugeSchemaDefinition(DbVerbindung verb, String ENCODING) throws Exception {
		String sch = getDbSchema();
		// An empty schema or public already exists and is never created.
		if (sch.isEmpty() || sch.equals("public"))
			return true;
		else {
			LiesSchemanamen(ENCODING);
			// schemata was just filled by LiesSchemanamen. The name is compared both as stored,
			// possibly quoted, and without quotes, because information_schema returns names
			// unquoted.
			if (schemata.contains(sch) || schemata.contains(sch.replace("\"", "")))
				return true;
			else {
				// The schema is owned by the connection's user. On success the name is added to
				// the cached list, so a repeat call does not try to create it again.
				String sqlstmt = String.format("CREATE SCHEMA %s" + " AUTHORIZATION %s;%s",
						sch, verb.getBenutzername(), "\n");
				int status = verb.PGDatenAendern(sqlstmt);
				if (status < 0) {
					Db2Belritor.protokolliere(-1, "Fehler bei Erzeugung des Datenbankschemas " + sch, eMeldTyp.warnung, eProtokollTyp.meldungen);
					return false;
				}
				else {
					schemata.add(sch);
					return true;
				}
			}
		}
	}

	/**
	 * Erzeuge Metadaten-Definition in der Datenbank.
	 *
	 * @return Definitionsstring für Metadaten-Tabelle
	 */
	private String ErzeugeMetadatenDefinition(String ENCODING) {
		// Uses the database schema through GibTabelle, whereas ErzeugeWarteschlange uses the
		// schema prefix from DbVerbindung through GibMetadatenTabelle, so the two tables can end
		// up in different schemas.
		String tab = GibTabelle(this, DbVerbindung.getMetadaten());

		return String.format("SET client_encoding = '%s';" + "%n" +
				"CREATE TABLE IF NOT EXISTS %s (" + "%n" +
				"    KEY text NOT NULL ," + "%n" +
				"    VALUE text NOT NULL " + "%n" +
				");",
                ENCODING, tab);
	}

	/**
	 * Erzeuge Warteschlangen-Tabellendefinition in der Datenbank.
	 *
	 * @return Definitionsstring für Warteschlangen-Tabelle
	 */
	public String ErzeugeWarteschlange(String ENCODING) throws Exception {
		// The constraint name is the table name with dots removed, so s.q gives sq_pk; %n inserts
		// the platform line separator.
		String schl = GibMetadatenTabelle(DbVerbindung.getQueue());

		return String.format("SET client_encoding = '%s';" + "%n" +
				"CREATE TABLE IF NOT EXISTS %s (" + "%n" +
				"    auftragsnummer serial NOT NULL," + "%n" +
				"    original text," + "%n" +
				"    lokal text," + "%n" +
				"    erfasst timestamp without time zone," + "%n" +
				"    version integer[]," + "%n" +
				"    status integer DEFAULT 0," + "%n" +
				"    pruefprotokoll text DEFAULT ''::text," + "%n" +
				"    migrationprotokoll text DEFAULT ''::text," + "%n" +
				"    ladeprotokoll text DEFAULT ''::text," + "%n" +
				"    fbversion text[]," + "%n" +
				"    srs integer," + "%n" +
				"    beendet timestamp without time zone," + "%n" +
				"    bearbeitung boolean DEFAULT false," + "%n" +
				"    stichtag date," + "%n" +
				"    format text NOT NULL," + "%n" +
				"    datenfehler text DEFAULT ''::text," + "%n" +
				"    loeschung boolean DEFAULT false," + "%n" +
				"    sessionid text DEFAULT ''::text," + "%n" +
				"    \"timestamp\" text DEFAULT ''::text," + "%n" +
				"    \"user\" text DEFAULT ''::text," + "%n" +
				"    CONSTRAINT %s_pk PRIMARY KEY (auftragsnummer)" + "%n" +
				");",
				ENCODING, schl, schl.replace(".", "")
		);
	}

	/**
	 * Liefere benutzerdefinierte Einstellungen aus der Steuerdatei.
	 *
	 * @return Liste der Werte zum Schlüssel
	 */
	public List<String> GibBenutzerEinstellung(String name) {
		List<String> res;
		// When the key exists, the stored list itself is returned, so changes by the caller alter
		// the map. An unknown key gives a new empty list that is not stored. Keys are looked up as
		// given, while LiesSteuerdatei stores them lower-cased.
		if (mapMetaUser != null && mapMetaUser.containsKey(name))
			res = mapMetaUser.get(name);
		else
			res = new ArrayList<String>();
		return res;
	}

	/**
	 * Einlesen der Steuerdatei.
	 *
	 * @param fileName Name der Steuerdatei
	 * @return false im Fehlerfall
	 */
	public boolean LiesSteuerdatei(String fileName) throws Exception {
		// Reads key=value lines using the platform default charset. Bad lines are logged as
		// warnings and skipped, which sets the result to false without stopping. Entries are added
		// to those already read, so calling it twice merges both files.
		boolean res = true;
		File fileInfo = new File(fileName);
		if (!fileInfo.exists()) {
			Db2Belritor.protokolliere(-1, "Steuerdatei " + fileName + " kann nicht gefunden werden.", eMeldTyp.warnung, eProtokollTyp.meldungen);
			return false;
		}

		BufferedReader r = null;
		try {
			r = new BufferedReader(new InputStreamReader(new FileInputStream(fileInfo)));

			if (mapMetaUser == null)
				mapMetaUser = new HashMap<>();

			String line;
			int zeile = 0;
			while ((line = r.readLine()) != null) {
				zeile++;
				String key;
				String val;

				// Everything from the first # on is dropped, even inside a value. Example: "  key
				// = val # note" becomes "key = val". A line starting with # is skipped, and an
				// indented comment line becomes empty and is skipped below.
				int pos = line.indexOf("#"); // Kommentar löschen
				if (pos == 0)
					continue;
				else if (pos > 0)
					line = line.substring(0, pos).trim(); // davor
				else
					line = line.trim(); // Leerraum löschen

				if (line.isEmpty())
					continue;

				pos = line.indexOf("=");
				// pos -1 means there is no equals sign, and 0 means the line starts with one; both
				// lines are rejected.
				if (pos <= 0) {
					Db2Belritor.protokolliere(-1, "Steuerdatei " + fileName + ", Zeile " + zeile
							+ " enthält kein Gleichheitszeichen.", eMeldTyp.warnung, eProtokollTyp.meldungen);
					res = false;
					continue;
				}
				else {
					// Keys are trimmed and lower-cased, values only trimmed. The line is cut at
					// the first equals sign, so a=b=c gives key a and value b=c.
					key = line.substring(0, pos).trim().toLowerCase(Locale.GERMANY);
					val = line.substring(pos + 1).trim();

					if (key.length() == 0) {
						Db2Belritor.protokolliere(-1, "Steuerdatei " + fileName + ", Zeile " + zeile
								+ " enthält leeren Schlüssel.", eMeldTyp.warnung, eProtokollTyp.meldungen);
						res = false;
						continue;
					}

					if (val.length() == 0) {
						Db2Belritor.protokolliere(-1, "Steuerdatei " + fileName + ", Zeile " + zeile
								+ " enthält leeren Wert.", eMeldTyp.warnung, eProtokollTyp.meldungen);
						res = false;
						continue;
					}
				}

				String sql = "";
				boolean script = false;

				// For sqlscript and initscript the value is a file path. The file's lines are
				// joined with the platform line separator and stored instead of the path.
				if ("sqlscript".equals(key) || "initscript".equals(key)) {
					File fi = new File(val);
					if (!fi.exists()) {
						Db2Belritor.protokolliere(-1, "Steuerdatei " + fileName + ", Zeile " + zeile
								+ " Skript kann nicht gefunden werden.", eMeldTyp.warnung, eProtokollTyp.meldungen);
						res = false;
						continue;
					}

					BufferedReader sr = null;
					try {
						sr = new BufferedReader(new InputStreamReader(new FileInputStream(fi)));

						String nxt;
						while ((nxt = sr.readLine()) != null) {
							sql += String.format("%s%n", nxt);
						}
						script = true;
					} catch (Exception ex) {
						Db2Belritor.protokolliere(-1, "Steuerdatei " + fileName + ", Zeile " + zeile
								+ " Fehler beim Lesen des Skripts. " + ex.getMessage(), eMeldTyp.warnung, eProtokollTyp.meldungen);
						res = false;
						// continue inside the try still runs finally, so the script reader is
						// closed on failure too.
						continue;
					}
					finally {
						if (sr != null)
							sr.close();
					}
				}

				// The first value creates the list, and later values for the same key are
				// appended; a repeated value is logged and sets the result to false.
				if (!mapMetaUser.containsKey(key)) {
					ArrayList<String> entry = new ArrayList<String>();
					entry.add(script ? sql : val);
					mapMetaUser.put(key, entry);
				}
				else {
					if (!mapMetaUser.get(key).contains(script ? sql : val)) {
						mapMetaUser.get(key).add(script ? sql : val);
					}
					else {
						Db2Belritor.protokolliere(-1, "Steuerdatei " + fileName + ", Zeile " + zeile
								+ " Schlüssel " + key + ", Wert " + val + " wird mehrfach benutzt", eMeldTyp.warnung, eProtokollTyp.meldungen);
						res = false;
					}
				}
			}
		} finally {
			if (r != null)
				r.close();
		}

		return res;
	}

	/**
	 * Erzeuge Tabellennamen aus Schema und Unter-Tabellenname.
	 *
	 * @param meta Metadaten
	 * @param tab Name der Unter-Tabelle
	 * @return Tabellennamen
	 */
	public static String GibTabelle(DbMetadaten meta, String tab) {
		// With schema "Abc" and tab t the result is "Abc".t; with no schema or a null meta it is
		// just t. The table part is not quoted here.
		return (meta != null && !meta.getDbSchema().isEmpty()
				? meta.getDbSchema() + "." + tab
				: tab);
	}

	/**
	 * Erzeuge Tabellennamen aus Schema-Umgebungsvariable und Unter-Tabellenname.
	 *
	 * @param tab Name der Unter-Tabelle
	 * @return Tabellennamen
	 */
	public static String GibMetadatenTabelle(String tab) {
		// A blank or null prefix gives the escaped table name alone. Otherwise both parts pass
		// through Belritor2Db.EscapeSpaltenname and are joined with a dot.
		String prefix = DbVerbindung.getSchemaPrefix();
		return (prefix != null && !prefix.trim().isEmpty()
				? Belritor2Db.EscapeSpaltenname(prefix, true) + "." + Belritor2Db.EscapeSpaltenname(tab, true)
				: Belritor2Db.EscapeSpaltenname(tab, true));
	}
}
