/*
 * Keeps the per-connection settings of a PostgreSQL target database: schema name, version,
 * dimension, GUID and format flags, and a key/value metadata table stored in that schema. Verbinde
 * binds an open connection and creates the schema and the metadata and queue tables when they are
 * needed. It then scans the schema's tables for known service tables and reads the stored
 * key/value rows into fields and maps. Schreibe replaces the table's contents with the in-memory
 * state, and Loese writes once more, then resets the instance so it can bind to another
 * connection. Table names, schema names and the OID-sequence check are read lazily and cached
 * until Loese clears them, while control-file settings live in a separate map that is never
 * written back.
 */
package de.belritor.sql.util;

import de.belritor.prilevex.Ausnahme;
import de.belritor.prilevex.Fachmodell;
import de.belritor.prilevex.Objektart;
import de.belritor.prilevex.Version;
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
import java.util.Map;

public class DbMetadaten
{
	// Verbindung innerhalb des Skriptes
	private DbVerbindung connection = null;

	// Belritor-Parameter
	private Version version = null;
	/**
	 * Only 2 or 3 are accepted: setDimension and the stored "dimension" row both enforce this, and
	 * Loese resets it to 3.
	 */
	private int dimension = 3;

	private String kodierung = "UTF-8";
	private boolean withGuid = true;
	/**
	 * Set from the stored "altesformat" row or when SucheDienstTabellen finds a versioned relation
	 * table; every scan and Loese reset it to false first.
	 */
	private boolean legacyFormat = false;

	// Zustandsflags
	private boolean lookup = true;
	/**
	 * True means the metadata table still has to be created: SucheDienstTabellen starts it at
	 * brauchtMetadaten, and only finding the table, or creating it in Verbinde, clears it.
	 */
	private boolean create = true;
	private boolean reltab = false;
	private boolean oidseq = false;
	private boolean header = false;
	private boolean fromto = false;
	private boolean fbliste = false;
	/**
	 * Like create, true means the queue table still has to be created; it starts from
	 * brauchtSchlange and is cleared when the table is found or created.
	 */
	private boolean schlange = false;
	private boolean brauchtSchlange = false;
	private boolean brauchtMetadaten = true;

	// Benannte DB-Objekte
	private List<String> schemata = null;
	/**
	 * Null means the names are not read yet, so the first GibTabellenEnumerator or
	 * TabelleVorhanden queries the database; Loese sets it back to null for the next connection.
	 */
	private List<String> tabellen = null;

	// Metadaten-Einstellungen
	private Map<String, List<String>> mapMeta = null;
	/**
	 * Reserved keys hold exactly one value each, overwritten by Setze, while mapMeta keys may
	 * collect several distinct values.
	 */
	private Map<String, String> mapMetaReserved = null;
	/**
	 * Filled only by LiesSteuerdatei and read through GibBenutzerEinstellung; Schreibe never
	 * stores these entries in the database.
	 */
	private Map<String, List<String>> mapMetaUser = null;

	// Kennung für multiple Datenbanken
	private String profilname = null;

	// Ziel-Datenbankschema
	private String dbschema = null;

	// Aktuelle Historisierungsregel (für alle Verbindungen gleich)
	private static boolean historisierend = true;

	// EIGENSCHAFTEN

	public DbVerbindung getVerbindung()
	{
		return connection;
	}
	public void setVerbindung(DbVerbindung value)
	{
		// Only a real change of connection sets lookup, so rebinding the same connection, as
		// Schreibe does, does not read the stored metadata rows a second time.
		if ((this.connection == null && value != null) || (this.connection != null && !this.connection.equals(value)))
		{
			this.lookup = true;
			this.connection = value;
		}	
	}

	public Version getBelritorVersion()
	{
		return this.version;
	}
	public void setBelritorVersion(Version value)
	{
		this.version = value;
	}
	
	public String getBelritorVersionText() throws Ausnahme
	{
		// Without a decoded version the fixed text "BELRITOR-1.015" is reported, and Schreibe stores
		// that text under "version".
		return null != this.version ? this.version.GibText(true) : "BELRITOR-1.015";
	}
	
	/**
	 * Liefert Schemanamen ohne Anführungszeichen
	 */
	public String getDbSchemaUnescaped()
	{
		// Example: a stored "\"Abc\"" gives Abc and an empty schema gives public; the unquoted
		// form is needed because it is compared as a literal against information_schema columns.
		String sch = this.getDbSchema();
		if (sch.length() > 1 && sch.startsWith("\"") && sch.endsWith("\""))
			sch = sch.substring(1, sch.length() - 1);
		if (sch.isEmpty())
			return "public";
		return sch;
	}
	public String getDbSchema()
	{
		return null == this.dbschema ? "" : this.dbschema;
	}
	public void setDbSchema(String value) throws Exception
	{
		// The pg_ check is case-sensitive, while public and information_schema are rejected in any
		// letter case.
		if (value.startsWith("pg_") || value.toLowerCase().equals("public") || value.toLowerCase().equals("information_schema"))
			throw new Exception("Name für Datenbankschema ist reserviert: " + value);
		// Prüfung
		{
			boolean valid = true;
			String wrap = "";
			int pos = 0;
			// A single pass over the characters: any uppercase letter causes the whole name to be
			// wrapped in double quotes so its case survives. A leading digit or underscore, or any
			// character other than letters, digits and underscore, throws. Examples: "abc1" stays
			// abc1, "Abc" becomes "\"Abc\"", "1abc" and "a-b" throw.
			for (char c : value.toCharArray())
			{
				if (c >= 'A' && c <= 'Z')
					wrap = "\"";
				else if (0 == pos && ((c >= '0' && c <= '9') || '_' == c))
					valid = false;
				else if ((c < 'a' || c > 'z') && (c < '0' || c > '9') && '_' != c)
					valid = false;
				if (!valid)
					throw new Exception("Name für Datenbankschema ist unzulässig: " + value);
				pos++;
			}
			// The name is kept already quoted, so getDbSchema and GibTabelle can place it into SQL
			// directly; an empty value skips the loop and leaves "".
			this.dbschema = wrap + value + wrap;
		}
	}

	public String getProfilname()
	{
		return this.profilname;
	}
	public void setProfilname(String value)
	{
		this.profilname = value;
	}

	public String getKodierung()
	{
		return this.kodierung;
	}
	public void setKodierung(String value)
	{
		this.kodierung = value;
	}

	public int getDimension()
	{
		return this.dimension;
	}
	public void setDimension(int value) throws Exception
	{
		if (value < 2 || value > 3)
			throw new Exception("Dimension " + String.valueOf(value) + " wird nicht unterstützt.");
		this.dimension = value;
	}

	public boolean getMitGuid()
	{
		return this.withGuid;
	}
	public void setMitGuid(boolean value)
	{
		this.withGuid = value;
	}

	/**
	 * Static, so every instance and every connection shares the same rule.
	 */
	public static boolean getHistorisierend()
	{
		return historisierend;
	}
	public static void setHistorisierend(boolean value)
	{
		historisierend = value;
	}

	public boolean getAltesFormat()
	{
		return this.legacyFormat;
	}
	public void setAltesFormat(boolean value)
	{
		this.legacyFormat = value;
	}

	public boolean getHatZwischentabelle()
	{
		return this.reltab;
	}

	public boolean getHatOidSequenz()
	{

		// Only a found sequence is cached. A false result or a failure queries again on the next
		// call, a failure is logged as a warning and reported as false, and an error from the
		// logging itself is ignored.
		if (!this.oidseq)
		{
			try
			{
				this.oidseq = this.SucheOidSequenz();
			}
			catch (Exception ex)
			{
				this.oidseq = false;
				try
				{
					Db2Belritor.protokolliere(-1, ex.getMessage(), eMeldTyp.warnung, eProtokollTyp.meldungen);
				}
				catch (Ausnahme e)
				{
					;
				}
			}
		}
		return this.oidseq;
	}
	private boolean SucheOidSequenz() throws Exception
	{
		ResultSet rs = null;

		try
		{
			// Positionierung
			if (null != this.connection)
			{
				// Suche nach Sequenz für OID
				String seq = DbVerbindung.getOidSequenz();
				String sch = this.getDbSchemaUnescaped();
				// Rows are scanned until one equals the expected sequence name, and running out of
				// rows returns false; no connection or no result set also ends at the final false.
				rs = this.connection.PGDatenLesen("SELECT sequence_name FROM information_schema.sequences WHERE sequence_schema='" + sch + "' AND sequence_name='" + seq + "';", null);
				if (null != rs)
				{
					String next;
					do
					{
						if (!rs.next())
							return false;
						next = rs.getString(1);
					}
					while (!seq.equals(next));
					// Passende Sequenz erkannt ?
					return true;
				}
			}
		}
		// Fehler
		catch (SQLException ex)
		{
			// SQL errors are rethrown as a plain Exception carrying the message, and the finally
			// block closes the result set on every path, including the early returns inside the
			// loop.
			throw new Exception("Fehler bei Suche nach Sequenz für OID: " + ex.getMessage());
		}
		finally
		{
			try
			{
				if (null != rs)
					rs.close();
			}
			catch (SQLException e) {}
		}
		// Nichts gefunden ?
		return false;
	}

	public boolean getHatHeader()
	{
		return this.header;
	}

	public boolean getBrauchtMetadaten()
	{
		return this.brauchtMetadaten;
	}
	public void setBrauchtMetadaten(boolean value)
	{
		this.brauchtMetadaten = value;
	}

	public boolean getHatQueue()
	{
		return this.schlange;
	}

	public boolean getBrauchtQueue()
	{
		return this.brauchtSchlange;
	}
	public void setBrauchtQueue(boolean value)
	{
		this.brauchtSchlange = value;
	}

	public boolean getHatVonNach()
	{
		return this.fromto;
	}

	public boolean getHatFbListe()
	{
		return this.fbliste;
	}

	/** 
	 Liest die Namen der Schemata
	 * @throws Exception 
	*/
	public List<String> LiesSchemanamen(String enc) throws Exception
	{
		ResultSet rs = null;

		// The list is replaced before querying, so without a connection or after a failure it is
		// empty rather than holding names from an earlier call.
		this.schemata = new ArrayList<String>();
		try
		{
				// Positionierung
			if (null != this.connection)
			{
				// System schemas starting with pg_ and information_schema itself are excluded,
				// matching the names setDbSchema rejects.
				rs = this.connection.PGDatenLesen("select schema_name from information_schema.schemata where schema_name not like 'pg_%' and schema_name <> 'information_schema';", enc);
				if (null != rs)
				{
					while (rs.next())
					{
						this.schemata.add(rs.getString(1));
					}
				}
			}
		}
		catch(Ausnahme | SQLException ex)
		{
			throw new Exception("Fehler bei Suche nach Schemanamen: " + ex.getMessage());
		}
		finally
		{
			try
			{
				if (null != rs)
					rs.close();
			}
			catch (SQLException e) {}
		}
		return this.schemata;
	}

	/**
	 * Liest die Tabellennamen
	 * @throws Exception
	 */
	public void LiesTabellennamen(String enc) throws Exception
	{
		ResultSet rs = null;

		this.tabellen = new ArrayList<String>();
		try
		{
			// Positionierung
			if (null != this.connection)
			{
				// Suche nach Tabellen
				String sch = this.getDbSchemaUnescaped();
				// Only base tables of the unquoted schema are listed, sorted by name, so views
				// never appear in the cache.
				rs = this.connection.PGDatenLesen("SELECT table_name FROM information_schema.tables WHERE table_schema='" + sch + "' AND table_type='BASE TABLE' ORDER by table_name;", enc);
				if (null != rs)
				{
					while (rs.next())
					{
						String next = rs.getString(1);
						// System-Tabelle von PostGIS ignorieren
						if (!"spatial_ref_sys".equals(next))
							this.tabellen.add(next);
					}
				}
			}
		}
		catch(Ausnahme | SQLException ex)
		{
			throw new Exception("Fehler bei Suche nach Tabellennamen: " + ex.getMessage());
		}
		finally
		{
			try
			{
				if (null != rs)
					rs.close();
			}
			catch (SQLException e) {}
		}
	}

	public Iterator<String> GibTabellenEnumerator(String enc) throws Exception
	{
		if (null == this.tabellen)
		{
			// A failed read throws before the null check; the check only guarantees that an
			// iterator is always returned.
			this.LiesTabellennamen(enc);
			if (null == this.tabellen)
				this.tabellen = new ArrayList<String>();
		}
		return this.tabellen.iterator();
	}
	public boolean TabelleVorhanden(String name, String enc) throws Exception
	{
		if (null == this.tabellen)
			this.LiesTabellennamen(enc);
		return null != this.tabellen ? this.tabellen.contains(name) : false;
	}

	/**
	 * Liefert alle Objektarten aus dem angegebenen Datenschema
	 * @param enc					Kodierung
	 * @param bSuffix			Flagge, ob eine Namenserweiterung zur Versionierung oder eine Variante verwendet wird
	 */
	public Map<String, Objektart> GibObjektarten(String enc, boolean bSuffix) throws Exception
	{
		Map<String, Objektart> res = new HashMap<String, Objektart>();

		// Diensttabellen
		String mdt = DbVerbindung.getMetadaten();
		String zwtab = DbVerbindung.getReltab();
		Iterator<String> tabelleniter = this.GibTabellenEnumerator(enc);
		while (tabelleniter.hasNext())
		{
			String name = tabelleniter.next();

			// Diensttabellen werden ignoriert
			if (name.equals(mdt) || name.equals(zwtab) || name.startsWith(zwtab) || (name.startsWith("_") && name.endsWith("_")))
			{
				res.put(name, null);
				continue;
			}

			// Varianten - veralteter Modus ?
			if (bSuffix)
			{
				// Example "abc_1015": it matches, the last underscore is at 3, "1015" is decoded,
				// and the object type is looked up for "abc" with that version under the full
				// table name. Names whose suffix does not decode are left out of the result
				// entirely.
				if (name.matches(".*_\\d{4,5}"))
				{
					int pos = name.lastIndexOf("_");
					if (pos > 0)
					{
						String val = name.substring(pos + 1);
						Version vsn = de.belritor.sql.util.DbMetadaten.DekodiereVersion(val);
						if (null != vsn)
						{
							// Objekt-Klasse bestimmen
							Objektart oa = Objektart.Gib(name.substring(0, pos), vsn);
							if (null != oa && oa.IstKonfiguriert())
								res.put(name, oa);

							// Temporäre Ressource freigeben
							vsn.Vernichte();
						}
					}
				}
			}
			else
			{
				// Objekt-Klasse bestimmen, bevorzugte Variante wird verwendet
				Objektart oa = Objektart.Gib(name, this.getBelritorVersion());
				if (null != oa && oa.IstKonfiguriert())
					res.put(oa.GibName(), oa);
			}
		}
		return res;
	}

	/**
	 * Ermittelt gesuchte Tabellen, insbesondere Metadaten-Tabelle
	 * @throws Exception
	 */
	private void SucheDienstTabellen(String enc) throws Exception
	{
		// Zustandsflags
		this.create = this.brauchtMetadaten;
		this.reltab = false;
		this.header = false;
		this.schlange = this.brauchtSchlange;
		this.fromto = false;
		this.fbliste = false;
		this.legacyFormat = false;
		
		try
		{
			// Diensttabellen
			String mdt = DbVerbindung.getMetadaten();
			String zwtab = DbVerbindung.getReltab();
			String kopf = DbVerbindung.getKopfdaten();
			String schl = DbVerbindung.getQueue();
			String vonnach = DbVerbindung.getVonNach();
			String fbs = DbVerbindung.getFbListe();

			Iterator<String> tabelleniter = this.GibTabellenEnumerator(enc);
			while (tabelleniter.hasNext())
			{
				String name = tabelleniter.next();

				// Metadaten-Tabelle ?
				if (name.equals(mdt))
				{
					this.create = false;
					continue;
				}

				// Kopfdaten-Tabelle
				if (name.equals(kopf))
				{
					this.header = true;
					continue;
				}

				// Auftrags-Tabelle
				if (name.equals(schl))
				{
					this.schlange = false;
					continue;
				}

				// Von/Nach-Tabelle
				if (name.equals(vonnach))
				{
					this.fromto = true;
					continue;
				}

				// FB-Liste
				if (name.equals(fbs))
				{
					this.fbliste = true;
					continue;
				}

				// Zwischentabellen-Schema
				if (name.equals(zwtab))
				{
					this.reltab = true;
					continue;
				}
				// View oder Tabelle mit Zwischentabellen ?
				if (name.startsWith(zwtab))
				{
					// Veraltete Versionen ?
					if (name.matches(zwtab + "_\\d{4,5}"))
						this.legacyFormat = true;
				}
			}
		}
		catch (Exception ex)
		{
			// Any error from reading the table list is rewrapped here with its message, and the
			// flags keep whatever the scan had set so far.
			throw new Exception("Fehler bei Suche nach Diensttabelle: " + ex.getMessage());
		}
	}

	/**
	 * Bindet die Metadaten-Komponente an eine bereits geöffnete Verbindung und setzt die verbindungsbezogenen Daten
	 * @return			Transferierte Metadaten (wahr) oder neue Verbindung (falsch)
	 */
	public boolean Verbinde(DbVerbindung verb, List<String> lenc) throws Exception
	{
		// The configured encoding is handed to the caller through lenc before any stored
		// "kodierung" row can change it.
		String enc = this.getKodierung();
		lenc.add(enc);

		// Stays false unless a "version" row decodes to a valid version, so true means the
		// settings came from existing metadata.
		boolean res = false;

		// Verbindung an Meta-Objekt anschließen
		this.setVerbindung(verb);
		// The connection's schema is validated and quoted here, which can throw before any
		// database work; the connection also gets a back-reference to this object.
		this.setDbSchema(verb.getSchema());
		verb.setDbMetadaten(this);

		// Datenverbindung offen ?
		if (null != this.connection)
		{
			// Schema erzeugen (sofern erforderlich)
			this.ErzeugeSchemaDefinition(verb, null);

			// Diensttabellen der Zielumgebung ermitteln
			this.SucheDienstTabellen(enc);

			// Metadaten-Tabelle braucht zuerst erzeugt werden
			if (this.create)
			{
				// Tabelle neu anlegen
				String stmt = this.ErzeugeMetadatenDefinition(enc);
				// The statement sets client_encoding and then creates the table; a negative status
				// is the only failure signal checked.
				int status = this.connection.PGDatenAendern(stmt);

				// Fehlermeldung ?
				if (status < 0)
					throw new Exception("Fehler beim Erzeugen der Metadaten-Tabelle");
				this.tabellen.add(DbVerbindung.getMetadaten());
				// Werte werden anschließend frisch jeweils eingetragen
				this.create = false;
			}

			// Auftrags-Tabelle braucht zuerst erzeugt werden
			if (this.schlange)
			{
				// Tabelle neu anlegen
				String stmt = this.ErzeugeWarteschlange(enc);
				// Same pattern as the metadata table; once created, schlange is cleared so a later
				// scan in the same binding does not try again.
				int status = this.connection.PGDatenAendern(stmt);

				// Fehlermeldung ?
				if (status < 0)
					throw new Exception("Fehler beim Erzeugen der Auftrags-Tabelle");
				this.tabellen.add(DbVerbindung.getQueue());
				// Werte werden anschließend frisch jeweils eingetragen
				this.schlange = false;
			}

			// Metadaten vorhanden ?
			if (this.lookup)
			{
				ResultSet rs = null;
				try
				{
					int status;
					// The table name is qualified with the schema through GibTabelle, so it reads
					// the table that was just created or found.
					String stmt = String.format("SELECT KEY, VALUE FROM %s;", de.belritor.sql.util.DbMetadaten.GibTabelle(this, DbVerbindung.getMetadaten()));
					rs = verb.PGDatenLesen(stmt, enc);

					// Metadaten einlesen
					status = 0;
					if (null != rs)
					{
						while (rs.next())
						{
							String key = rs.getString(1);
							if (rs.wasNull())
								continue;
							String val = rs.getString(2);
							if (rs.wasNull())
								continue;

							// Ignorieren, wenn Werte null
							if (key == null || val == null)
								continue;

							// Keys are compared in lower case, so rows "Version" and "VERSION"
							// both count as the reserved key version.
							key = key.toLowerCase(java.util.Locale.GERMANY);
							switch (key)
							{
								// BELRITOR-Version im Projekt
								case "version":
									// Prüfen und normieren
									if ((status & 1) != 0)
										throw new Exception("Version ist zu oft angegeben");
									status |= 1;
									// The decoded value replaces the current version even when
									// decoding yields null, in which case res is false and nothing
									// is stored in the reserved map.
									this.setBelritorVersion(de.belritor.sql.util.DbMetadaten.DekodiereVersion(val));
									res = null != this.getBelritorVersion();
									// Normieren
									if (res)
										this.Setze(key, this.getBelritorVersion().GibText(true));
									break;

								// 2D oder 3D initialisieren
								case "dimension":
										if ((status & 2) != 0)
											throw new Exception("Dimension ist zu oft angegeben");
										status |= 2;
										if ("2".equals(val))
											this.dimension = 2;
										else if ("3".equals(val))
											this.dimension = 3;
										else
											throw new Exception("Parameter dimension ist falsch angegeben in Metadaten: " + val);
										this.Setze(key, String.valueOf(this.dimension));
									break;

								// Jüngstes oder älteres Tabellenformat
								case "altesformat":
									{
										if ((status & 4) != 0)
											throw new Exception("Formatflagge ist zu oft angegeben");
										status |= 4;
										String vt = val.toLowerCase(java.util.Locale.GERMANY);
										// Accepted true spellings are 1, j, t, true, ja, and false
										// ones are 0, n, f, false, nein, after lowercasing;
										// anything else throws and ends reading.
										if ("1".equals(vt) || "j".equals(vt) || "t".equals(vt) || "true".equals(vt) || "ja".equals(vt))
											this.legacyFormat = true;
										else if (("0".equals(vt) || "n".equals(vt) || "f".equals(vt) || "false".equals(vt) || "nein".equals(vt)))
											this.legacyFormat = false;
										else
											throw new Exception("Parameter Formatflagge ist falsch angegeben in Metadaten: " + val);
										this.Setze(key, this.legacyFormat ? "ja" : "nein");
									}
									break;

								// Kodierung für die Daten (z.B. UTF8, ANSI)
								case "kodierung":
										if ((status & 8) != 0)
											throw new Exception("Kodierung ist zu oft angegeben");
										status |= 8;
										enc = val;
										this.kodierung = val;
										this.Setze(key, val);
									break;

								// Flagge zum Vorhandensein der Spalte für BELRITOR-GUID
								case "mitguid":
									{
										if ((status & 0x10) != 0)
											throw new Exception("GUID-Flagge ist zu oft angegeben");
										status |= 0x10;
										String wg = val.toLowerCase(java.util.Locale.GERMANY);
										if ("1".equals(wg) || "j".equals(wg) || "t".equals(wg) || "true".equals(wg) || "ja".equals(wg))
											this.withGuid = true;
										else if (("0".equals(wg) || "n".equals(wg) || "f".equals(wg) || "false".equals(wg) || "nein".equals(wg)))
											this.withGuid = false;
										else
											throw new Exception("Parameter GUID-Flagge ist falsch angegeben in Metadaten: " + val);
										this.Setze(key, this.withGuid ? "ja" : "nein");
									}
									break;

								// Sonstige Metadaten
								default:
									// Non-reserved keys go to mapMeta through FuegeHinzu, which
									// throws when the same key and value pair repeats.
									this.FuegeHinzu(key, val);
									break;
							}
						}
					}
				}
				finally
				{
					if (null != rs)
						rs.close();
				}

				// Cleared only after all rows are read; an exception leaves lookup true, so a
				// later Verbinde reads the rows again.
				this.lookup = false;
			}
		}
		return res;
	}

	/**
	 * Erzeugt eine Versionsbezeichnung aus einem String der Form "BELRITOR-1015" oder "1015"
	 * @param val		String mit der Bezeichnung
	 * @return			Ergebnis der Erzeugung der Versionsbezeichnung
	 */
	public static Version DekodiereVersion(String val)
	{
		// Wert der Art "10.15" oder "BELRITOR-10.15"
		String vt = val.replace(".", "");
		// Example "BELRITOR-1.015": dots are removed, giving "BELRITOR-1015", the dash at 6 yields
		// model "BELRITOR", and "1015" remains. Without a dash, as in "10151", the model defaults to
		// "BELRITOR".
		int pos = vt.indexOf("-");

		// Name des Fachmodells, z.B. "BELRITOR"
		String model = pos >= 0 ? vt.substring(0, pos) : "BELRITOR";

		// Nur noch die versionsspezifischen Zeichen
		String next = pos >= 0 ? vt.substring(pos + 1) : vt;
		// The first digit is the main number, the next three the sub number, and any remainder the
		// release, default "0": "1015" gives 1, 15, 0 and "10151" gives 1, 15, 1.
		String haupt = next.substring(0, 1);
		String unter = next.substring(1, 4);
		String entwi = "0";
		if (next.length() > 4)
			entwi = next.substring(4);

		// Zahlenwerte decodieren
		int nMain, nSub, nRel;
		try
		{
			nMain = Integer.parseInt(haupt);
			nSub = Integer.parseInt(unter);
			nRel = Integer.parseInt(entwi);

			// Versionsbezeichnung erzeugen, wenn Wert geladen werden konnte
			Version v = Version.Erzeuge(nMain, nSub, nRel, Fachmodell.Gib(model));
			// Fehlerhafte Kombinationen aussortieren
			if (!v.GibText().contains("?") )
				return v;
			else
			{
				// A created version whose text contains "?" is taken as an invalid combination,
				// released, and reported as null.
				v.Vernichte();
				return null;
			}
		}
		catch (java.lang.NumberFormatException | Ausnahme ex)
		{
			// Non-numeric parts and library errors are turned into a null result instead of an
			// exception.
			ex.getMessage();
			return null;
		}
	}

	/**
	 * Setzt ein Metadatum; darf nur für Metadaten-Elemente benutzt werden, die Parameter dieses Skriptes betreffen. Jedes Metadatum darf nur einmal vorhanden sein
	 */
	private void Setze(String key, String val) throws Exception
	{
		// Parameter prüfen
		if (key == null || key.trim().length() == 0)
			throw new Exception("Leerer Metadaten-Schlüssel ist nicht zugelassen");

		// Parameter prüfen
		if (val == null || val.trim().length() == 0)
			throw new Exception("Leerer Metadaten-Wert zu Schlüssel " + key + " ist nicht zugelassen");

		// Reservierte Schlüssel erkennen
		if ("version".equals(key) || "kodierung".equals(key) || "dimension".equals(key) ||	"altesformat".equals(key) || "mitguid".equals(key))
		{
			if (null == this.mapMetaReserved)
				this.mapMetaReserved = new HashMap<String, String>();
			// Overwrites any earlier value, so calling Schreibe repeatedly keeps exactly one row
			// per reserved key.
			this.mapMetaReserved.put(key, val);
		}
		else
			throw new Exception("Metadaten-Schlüssel " + key + " ist kein reservierter Eintrag");
	}

	/**
	 * Fügt ein Metadatum hinzu; darf nur für benutzereigene  Metadaten-Elemente benutzt werden, die Parameter dieses Skriptes nicht betreffen. Ein Metadatum darf nur einmal vorhanden sein.
	 */
	public void FuegeHinzu(String key, String val) throws Exception
	{
		// Parameter prüfen
		if (key == null || key.trim().length() == 0)
			throw new Exception("Leerer Metadaten-Schlüssel ist nicht zugelassen");

		// Parameter prüfen
		if (val == null || val.trim().length() == 0)
			throw new Exception("Leerer Metadaten-Wert zu Schlüssel " + key + " ist nicht zugelassen");

		// Reservierte Schlüssel ausschließen
		if ("version".equals(key) || "kodierung".equals(key) || "dimension".equals(key) ||	"altesformat".equals(key) || "mitguid".equals(key))
			throw new Exception("Metadaten-Schlüssel " + key + " ist reserviert");

		if (null == this.mapMeta)
			this.mapMeta = new HashMap<String, List<String>>();

		// Neuer Schlüssel ?
		if (!this.mapMeta.containsKey(key))
		{
			// Example: adding ("a","1") and then ("a","2") gives a with [1, 2]; adding ("a","1")
			// again throws.
			ArrayList<String> entry = new ArrayList<String>();
			entry.add(val);
			this.mapMeta.put(key, entry);
		}
		// Verdopplungen nicht zulassen
		else if (this.mapMeta.get(key).contains(val))
			throw new Exception("Metadaten-Schlüssel " + key + ", Wert " + val + " wird mehrfach benutzt");
		else
			this.mapMeta.get(key).add(val);
	}

	/**
	 * Schreibt die Metadaten-Tabelle neu, sie enthält anschließend nur noch die Daten aus dem Arbeitsspeicher
	 * @param enc							Standard-Kodierung zum Protokollieren
	 * @returns									Schreibvorgang war möglich (wahr) oder keine Verbindung offen (falsch)
	 * @throws Exception
	 */
	public boolean Schreibe(String enc) throws Exception
	{
		// Rebinding the unchanged connection leaves lookup false, so stored rows are not read
		// again, but the service tables are rescanned and missing tables are created before
		// writing.
		List<String> encList = new ArrayList<String>();
		encList.add(enc);
		if (null != this.connection)
			this.Verbinde(this.connection, encList);
		if (null == this.connection)
			return false;

		// DB-Tabellennamen
		String mdt = de.belritor.sql.util.DbMetadaten.GibTabelle(this, DbVerbindung.getMetadaten());

		// Alte Daten löschen
		String stmt = "DELETE FROM " + mdt + ";\n";

		// Reservierte Einträge
		this.Setze("version", this.getBelritorVersionText());
		// Reserved values are refreshed from the current fields on each call, so the table mirrors
		// the latest settings.
		this.Setze("kodierung", this.getKodierung());
		this.Setze("dimension", String.valueOf(this.dimension));
		this.Setze("altesformat", this.getAltesFormat() ? "ja" : "nein");
		this.Setze("mitguid", this.getMitGuid() ? "ja" : "nein");

		// Hochkommata in Werten verdoppeln
		for(Map.Entry<String, String> reservedEintrag : this.mapMetaReserved.entrySet())
			stmt += "INSERT INTO " + mdt + " (KEY, VALUE) VALUES ('" + reservedEintrag.getKey().replace("'", "''") + "','" + reservedEintrag.getValue().replace("'", "''") + "');\n";

		// Sonstige Einträge
		if (null != this.mapMeta)
		{
			// One INSERT per stored value, with single quotes doubled, so the value a'b is written
			// as 'a''b'.
			for(Map.Entry<String, List<String>> benutzerEintrag : this.mapMeta.entrySet())
			{
				Iterator<String> werte = benutzerEintrag.getValue().iterator();
				while (werte.hasNext())
					stmt += "INSERT INTO " + mdt + " (KEY, VALUE) VALUES ('" + benutzerEintrag.getKey().replace("'", "''") + "','" + werte.next().replace("'", "''") + "');";
			}
		}

		// DELETE and all INSERTs go out as one string, so one status covers the whole rewrite; a
		// negative status throws.
		int status = this.connection.PGDatenAendern(stmt);

		// Fehlermeldung oder OK ?
		if (status >= 0)
			return true;
		else
			throw new Exception("Fehler beim Befüllen der Metadaten-Tabelle");
	}

	/**
	 * Löst die Metadaten-Komponente von der gegenwärtig gebundenen Verbindung und stellt den Standard zum Binden an Metadaten in einer anderen Verbindung wieder her
	 */
	public void Loese(String enc) throws Exception
	{
		// Daten schreiben
		this.Schreibe(enc);

		// Grunddaten zum Zugriff
		this.setVerbindung(null);
		// After writing, the connection-related state returns to its defaults and lookup is set
		// again so the next Verbinde reads that database's rows. The mapMeta entries are dropped;
		// the mapMetaReserved entries, the schema, the profile name and the encoding are not reset.
		this.setBelritorVersion(null);
		this.dimension = 3;
		this.withGuid = true;
		this.legacyFormat = false;

		this.lookup = true;
		this.mapMeta = null;
		this.create = this.brauchtMetadaten;

		// DB-Objektnamen
		this.tabellen = null;
		this.reltab = false;
		this.oidseq = false;
		this.header = false;
		this.fromto = false;
		this.fbliste = false;
		this.schlange = this.brauchtSchlange;
	}

	/**
	 * Erzeugt das Zielschema, sofern es nicht das "public" Schema der angegebenen Datenbankverbindung ist
	 * @return			Schema vorhanden oder erzeugt (wahr) oder Erzeugung fehlgeschlagen (falsch)
	 * @throws Exception
	 */
	private boolean ErzeugeSchemaDefinition(DbVerbindung verb, String ENCODING) throws Exception
	{
		// Aktuelles Zieldatenbankschema ermitteln
		String sch = this.getDbSchema();

		// An empty name means no explicit schema, so nothing needs to be created.
		if (sch.isEmpty() || sch.equals("public"))
			return true;

		// Datenbank-Schemata prüfen
		this.LiesSchemanamen(ENCODING);

		// Vorhanden ?
		if (this.schemata.contains(sch) || this.schemata.contains(sch.replace("\"", "")))
			return true;
		else
		{
			// Anweisung zum Erzeugen
			String sqlstmt = String.format("CREATE SCHEMA %s AUTHORIZATION %s;%s",
					sch, verb.getBenutzername(),
					"\n");

			// The schema is created with the connection's user as owner; the name may still carry
			// its quotes, which is why the existence check above also tries the unquoted form.
			int status = verb.PGDatenAendern(sqlstmt);

			// Fehlermeldung ?
			if (status < 0)
			{
				// Failure is only logged and reported as false; Verbinde ignores the result and
				// goes on.
				Db2Belritor.protokolliere(-1, "Fehler bei Erzeugung des Datenbankschemas " + sch, eMeldTyp.warnung, eProtokollTyp.meldungen);
				return false;
			}
			else
			{
				// The new name is added to the cached list, so later checks in this binding do not
				// query again.
				this.schemata.add(sch);
				return true;
			}
		}
	}

	/**
	 * Liefert eine Anweisung zum Erzeugen der Metadaten-Tabelle
	 */
	private String ErzeugeMetadatenDefinition(String ENCODING)
	{
		String tab = de.belritor.sql.util.DbMetadaten.GibTabelle(this, DbVerbindung.getMetadaten());
		// Sets client_encoding to the given encoding, then creates a two-column text table; %n
		// inserts the platform line separator.
		return String.format(
				"SET client_encoding = '%s';%n" +
				"CREATE TABLE %s (%n" +
				"    KEY text NOT NULL ,%n" +
				"    VALUE text NOT NULL %n" +
				");",
			ENCODING, tab);
	}

	/**
	 * Liefert eine Anweisung zum Erzeugen der Warteschlangen-Tabelle
	 * @throws Exception 
	 */
	public String ErzeugeWarteschlange(String ENCODING) throws Exception
	{
		String schl = de.belritor.sql.util.DbMetadaten.GibTabelle(this, DbVerbindung.getQueue());

		// The qualified table name fills the table name and the unqualified one the primary-key
		// constraint name, and auftragsnummer is a serial primary key.
		return String.format(
		 "SET client_encoding = '%s';%n" +
		 "CREATE TABLE %s (%n" +
		 "    auftragsnummer serial NOT NULL,%n" +
		 "    original text,%n" +
		 "    lokal text,%n" +
		 "    erfasst timestamp without time zone,%n" +
		 "    version integer[],%n" +
		 "    status integer DEFAULT 0,%n" +
		 "    pruefprotokoll text DEFAULT ''::text,%n" +
		 "    migrationprotokoll text DEFAULT ''::text,%n" +
		 "    ladeprotokoll text DEFAULT ''::text,%n" +
		 "    fbversion text[],%n" +
		 "    srs integer,%n" +
		 "    beendet timestamp without time zone,%n" +
		 "    bearbeitung boolean DEFAULT false,%n" +
		 "    stichtag date,%n" +
		 "    format text NOT NULL,%n" +
		 "    datenfehler text DEFAULT ''::text,%n" +
		 "    loeschung boolean DEFAULT false,%n" +
		 "    CONSTRAINT %s_pk PRIMARY KEY (auftragsnummer)%n" +
		 ");", ENCODING, schl, DbVerbindung.getQueue());
	}

	/**
	 * Liefert benutzerdefinierte Einstellungen mit Abfragemöglichkeit
	 */
	public List<String> GibBenutzerEinstellung(String name)
	{
		// Unknown names give a new empty list, never null.
		if (null != this.mapMetaUser && this.mapMetaUser.containsKey(name))
			return this.mapMetaUser.get(name);
		else
			return new ArrayList<String>();
	}

	/**
	 * Liest eine komfortable SteuerDatei
	 */
	public boolean LiesSteuerdatei(String fileName) throws Exception
	{
		// Becomes false when any line is rejected, but the remaining lines are still processed.
		boolean res = true;

		File fileInfo = new File(fileName);

		// Keine Datei ?
		if (!fileInfo.exists())
		{
			// A missing file is only logged and returns false without touching the settings map.
			Db2Belritor.protokolliere(-1, "Steuerdatei " + fileName + " kann nicht gefunden werden.", eMeldTyp.warnung, eProtokollTyp.meldungen);
			return false;
		}

		BufferedReader r = null;

		try
		{
			// Skriptdatei öffnen
			r = new BufferedReader(new InputStreamReader(new FileInputStream(fileInfo)));
			// The map is kept across calls, so reading several control files collects all their
			// settings together.
			if (null == this.mapMetaUser)
				this.mapMetaUser = new HashMap<String, List<String>>();

			int zeile = 0;
			String line;

			// Zeilenweise lesen
			while ((line = r.readLine()) != null)
			{
				zeile++;

				// Kommentar zu Beginn der Zeile löschen
				int pos = line.indexOf("#");
				// A line starting with "#" is skipped, and a later "#" cuts off the rest, so "key
				// = v # note" becomes "key = v".
				if (pos == 0)
					continue;
				else if (pos > 0)
					line = line.substring(0, pos).trim();
				else
					line = line.trim();

				// Leere Zeile (bei fein formatierten Skriptdateien) ?
				if (line.isEmpty())
					continue;

				// Schlüssel und Wert lesen
				pos = line.indexOf("=");
				if (pos < 0)
				{
					Db2Belritor.protokolliere(-1, "Steuerdatei " + fileName + ", Zeile " + zeile + " enthält kein Gleichheitszeichen.", eMeldTyp.warnung, eProtokollTyp.meldungen);
					res = false;
					continue;
				}
				// The key is lowercased with the German locale and the value keeps its case: "
				// Sqlscript = a.sql" gives key sqlscript and value a.sql.
				String key = line.substring(0, pos).trim().toLowerCase(java.util.Locale.GERMANY);
				String val = line.substring(pos + 1).trim();
				if (key.length() == 0)
				{
					Db2Belritor.protokolliere(-1, "Steuerdatei " + fileName + ", Zeile " + zeile + " enthält leeren Schlüssel.", eMeldTyp.warnung, eProtokollTyp.meldungen);
					res = false;
					continue;
				}
				if (val.length() == 0)
				{
					Db2Belritor.protokolliere(-1, "Steuerdatei " + fileName + ", Zeile " + zeile + " enthält leeren Wert.", eMeldTyp.warnung, eProtokollTyp.meldungen);
					res = false;
					continue;
				}

				// Skript-Einbindung ?
				String sql = "";
				boolean script = false;

				// Skriptdateien
				if ("sqlscript".equals(key) || "initscript".equals(key))
				{
					// Skriptdatei vorhanden ?
					File fi = new File(val);
					// For these keys the value is a path, and the file's content, not the path, is
					// stored.
					if (!fi.exists())
					{
						Db2Belritor.protokolliere(-1, "Steuerdatei " + fileName + ", Zeile " + zeile + " Skript kann nicht gefunden werden.", eMeldTyp.warnung, eProtokollTyp.meldungen);
						res = false;
						continue;
					}
					BufferedReader sr = null;

					try
					{
						// The script is decoded with the platform default charset, and each line
						// is followed by the platform line separator.
						sr = new BufferedReader(new InputStreamReader(new FileInputStream(fi)) );
						String nxt;
						while ((nxt = sr.readLine()) != null)
							sql += String.format("%s%n", nxt);
						script = true;
					}
					catch (Exception ex)
					{
						Db2Belritor.protokolliere(-1, "Steuerdatei " + fileName + ", Zeile " + zeile + " Fehler beim Lesen des Skripts. " + ex.getMessage(), eMeldTyp.warnung, eProtokollTyp.meldungen);
						res = false;
						continue;
					}
					finally
					{
						// The script reader is closed even when reading fails and the line is
						// skipped.
						if (null != sr)
							sr.close();
					}
				}

				// Metadatum unterbringen
				if (!this.mapMetaUser.containsKey(key))
				{
					ArrayList<String> entry = new ArrayList<String>();
					entry.add(script ? sql : val);
					this.mapMetaUser.put(key, entry);
				}
				// Verdopplungen nicht zulassen
				else if (!this.mapMetaUser.get(key).contains(script ? sql : val))
					this.mapMetaUser.get(key).add(script ? sql : val);
				else
				{
					// A repeated key and value pair is logged and marks the result false, and the
					// first entry is kept.
					Db2Belritor.protokolliere(-1, "Steuerdatei " + fileName + ", Zeile " + zeile + " Schlüssel " + key + ", Wert " + val + " wird mehrfach benutzt", eMeldTyp.warnung, eProtokollTyp.meldungen);
					res = false;
				}
				continue;
			}
		}
		finally
		{
			if (null != r)
				r.close();
		}

		return res;
	}

	/**
	 * Liefert ggf. explizit angegebenes Datenbankschema
	 */
	public static String GibTabelle(DbMetadaten meta, String tab)
	{
		// Example: schema "\"Abc\"" with table t gives "\"Abc\".t"; a null meta or an empty schema
		// gives just t.
		return null != meta && !meta.getDbSchema().isEmpty() ? meta.getDbSchema() + "." + tab : tab;
	}
}
