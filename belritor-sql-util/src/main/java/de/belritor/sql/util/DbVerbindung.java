/*
 * Wraps a single PostgreSQL JDBC connection and runs SQL through it, either from a pooled
 * DataSource or from server, database, port, user and password kept in the object so it can reopen
 * itself later. All reads and writes share one open ResultSet slot: every call closes the previous
 * reader before running new SQL, so a caller must finish reading before issuing the next
 * statement. Failures are logged and turned into null, 0 or -1 results, with the message kept for
 * getLetztePGFehlermeldung. Each executed statement can also be written to an optional SQL log,
 * and transactions are begun and ended through a Transaction object. Helpers at the end use a
 * second connection to list version and object-type tables from information_schema.
 */
package de.belritor.sql.util;

import de.belritor.prilevex.Ausnahme;
import de.belritor.prilevex.Objektart;
import de.belritor.prilevex.Version;
import de.belritor.prilevex.eMeldTyp;
import de.belritor.prilevex.eProtokollTyp;

import java.io.BufferedWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.sql.DataSource;

public class DbVerbindung
{
	/**
	 * Leaves the object unconnected; PGOeffne, the ErzeugePGVerbindung factories or
	 * getPGVerbindung must supply a connection before use.
	 */
	private DbVerbindung() { 
		pgVerbindung = null; 
	}

	/**
	 * Takes a connection from the DataSource straight away and keeps the source, so later
	 * reconnects in getPGVerbindung and PGOeffneNeu draw from it instead of from the stored server
	 * parameters.
	 */
	private DbVerbindung(DataSource dSrc, String user) throws SQLException 
	{
		pgDataSource = dSrc;
		pgVerbindung = dSrc.getConnection();
		pgVerbindung.getAutoCommit();
		// With auto-commit on, each statement is committed by itself.
		pgVerbindung.setAutoCommit(true);
		// Without a user the DataSource's own is taken, the owner of a schema created later.
		pg_username = user != null ? user : pgVerbindung.getMetaData().getUserName();
	}

	// Fehlgeschlagene Operationen sollen kein throw bzw. return exception
	// auslösen, sondern die letzte Meldung dann wieder zurückliefern
	public String getLetztePGFehlermeldung() {return pg_fehlermeldung;}

			// Wert steht default auf false!
			private boolean bVerbose = false;
			public boolean getVerbose() {return bVerbose;}
			public void setVerbose(boolean value) {bVerbose = value;}

			// Timeout für die Verbindung zur Datenbank - kann auch von aussen gesetzt werden
			private int timeout = 300;

			/**
			 * The timeout is passed to Statement.setQueryTimeout and Connection.isValid, both of
			 * which count in seconds.
			 */
			public int getTimeout() { return timeout; }
			
			public void setTimeout(int value) { timeout = value; }

			// … für das SQL-Protokoll
			private BufferedWriter protokoll = null; 
			
			public BufferedWriter getProtokoll() { return protokoll; }
			
			/**
			 * The previous writer is closed before the new one is stored, so this object owns
			 * whatever writer it was given last.
			 */
			public void setProtokoll(BufferedWriter value) throws IOException 
			{	
				if (protokoll != null) protokoll.close(); 
				protokoll = value; 
			}
			
			// Zugriff auf die Metadaten, bei Bedarf neu angelegt
			private DbMetadaten metadaten = null;
			
			/**
			 * Created on first use and bound back to this connection; ErzeugePGVerbindung passes
			 * the same instance on to derived connections.
			 */
			public DbMetadaten getDbMetadaten() 
			{
				if (metadaten == null) {
					metadaten = new DbMetadaten();
					metadaten.setVerbindung(this);
				}
				return metadaten;
			}
			
			public void setDbMetadaten(DbMetadaten m) { metadaten = m; }

			// Beschreibungstext zur Verbindung
			public String getBeschreibung() 
			{
				// Empty or blank parts become "<unbekannt>", and the schema is shown only when set
				// and not "public"; for database "okdb", blank server and schema "public" the text
				// is "Datenbank okdb, Server <unbekannt>".
				return "Datenbank " + 
					((pg_datenbank != null && pg_datenbank.trim().length() > 0 ) ? pg_datenbank : "<unbekannt>") +
					", Server " + ((pg_server != null && !pg_server.trim().isEmpty() ) ? pg_server : "<unbekannt>") +
					((pg_schema != null && !pg_schema.trim().isEmpty() && !pg_schema.equals("public")) ? 
						", Schema " + pg_schema : "");
			}
			
			public String getServername() { return pg_server; }
			
			public String getDatenbankname() { return pg_datenbank; }

			public int getPortnummer() { return pg_port; }

			public String getBenutzername() { return pg_username; }

			public String getSchema() { return pg_schema; }
			
			public void setSchema(String sch) { pg_schema = sch; }

			/**
			 * Returns an unconnected object whose parameters are the empty defaults.
			 */
			public static DbVerbindung GibPGVerbindung() {
				return new DbVerbindung();
			}

			// Wird als JavaBean eingesetzt
			public static DbVerbindung GibPGVerbindung(DataSource dSrc) throws SQLException {
				return new DbVerbindung(dSrc, null);
			}

			public static DbVerbindung GibPGVerbindung(DataSource dSrc, String user) throws SQLException {
				return new DbVerbindung(dSrc, user);
			}

			// Erzeugt eine eigene Verbindung mit den Parametern einer bestehenden,
			// z.B. für parallelen Zugriff
			public static DbVerbindung ErzeugePGVerbindung(DbVerbindung v) throws Exception 
			{
				// A null source yields an unconnected default object rather than null.
				DbVerbindung res = new DbVerbindung();
				if (v == null) return res;
				res.metadaten = v.metadaten;
				// DataSource path: a fresh pooled connection is opened at once, but verbose and
				// timeout stay at their defaults, as they are only copied on the parameter path
				// below.
				if (v.pgDataSource != null)
				{
					res.pgDataSource = v.pgDataSource;
					res.pgVerbindung = res.pgDataSource.getConnection();
					res.pgVerbindung.getAutoCommit();
					res.pgVerbindung.setAutoCommit(true);
					res.pg_schema = v.pg_schema;
					res.pg_username = v.pg_username;
				} else{
					res.pg_server = v.pg_server; 
					res.pg_datenbank = v.pg_datenbank; 
					res.pg_schema = v.pg_schema; 
					res.pg_port = v.pg_port; 
					res.pg_username = v.pg_username; 
					res.pg_password = v.pg_password; 
					res.bVerbose = v.bVerbose;
					res.timeout = v.timeout;
					// The copy is opened only if the source currently holds a connection;
					// otherwise it just carries the parameters.
					if (v.pgVerbindung != null) res.PGOeffne(false);
					}
				return res;
			}
			
			// Aufbau einer Verbindung auf Basis der Benutzereinstellungen in den Metadaten
			public static DbVerbindung ErzeugePGVerbindung(DbMetadaten meta) throws Exception
			{
				// Reads server, datenbank, port, user, password and verbose in that order; the
				// last list entry of each setting wins, and once one is missing bFound stays
				// false, the rest are skipped and null is returned without connecting.
				if (meta == null) return null;
				DbVerbindung res = new DbVerbindung();
				// Die Metadaten übernehmen
				res.metadaten = meta;
				res.pg_schema = meta.getDbSchema();

				boolean bFound = true;
				List<String> wert = meta.GibBenutzerEinstellung("server"); 
				if (bFound && wert != null && wert.size() > 0) res.pg_server =  wert.get(wert.size() - 1);
				else bFound = false;
				
				wert = meta.GibBenutzerEinstellung("datenbank"); 
				if (bFound && wert != null && wert.size() > 0) res.pg_datenbank = wert.get(wert.size() - 1); 
				else bFound = false;
				
				wert = meta.GibBenutzerEinstellung("port"); 
				if (bFound && wert != null && wert.size() > 0) 
				{
					// A port that is not a number falls back to 5432 and does not count as
					// missing.
					try { res.pg_port = Integer.parseInt(wert.get(wert.size() - 1));}
					catch (Exception ex)
					{
						ex.getMessage();
						res.pg_port = 5432;
					}
				}
				else bFound = false;
				
				wert = meta.GibBenutzerEinstellung("user"); 
				if (bFound && wert != null && wert.size() > 0) {  res.pg_username = wert.get(wert.size() - 1); }
				else bFound = false;

				wert = meta.GibBenutzerEinstellung("password"); 
				if (bFound && wert != null && wert.size() > 0) {  res.pg_password = wert.get(wert.size() - 1); } 
				else bFound = false;

				wert = meta.GibBenutzerEinstellung("verbose");
				if (bFound && wert != null && wert.size() > 0) 
				{
					// Accepted as true: "1", "t", "j", "ja" and "true" in any case; any other
					// value sets verbose to false.
					String val = wert.get(wert.size() - 1).toLowerCase(Locale.GERMANY);
					res.bVerbose = "1".equals(val) || "t".equals(val) ||
						"j".equals(val) || "ja".equals(val) || "true".equals(val);
				}
				else bFound = false;
				
				// A failed open also yields null, so the caller only ever gets a connected object
				// or null.
				if (!bFound || !res.OeffnePGVerbindung(res.pg_server, res.pg_datenbank, 
					                                 res.pg_port, res.pg_username, res.pg_password))
					res = null;
				return res;
			}

			// Gibt die zugrundeliegende JDBC-Verbindung heraus
			public Connection GibPGSqlConnection() { return pgVerbindung; }

			// #################################################################################################
			// private Member
			// #################################################################################################

			// diese Variablen enthalten die aktuelle PostgreSQL-Verbindung
			private DataSource pgDataSource = null;
			/**
			 * The live connection; null means not opened or closed by SchliessePG, and
			 * getPGVerbindung replaces it when it is found closed.
			 */
			private Connection pgVerbindung = null;
			private String pg_server = "";
			private String pg_datenbank = "";
			private String pg_schema = "";
			private int pg_port = 5432;
			private String pg_username = "";
			private String pg_password = "";

			// Datenleser
			private ResultSet pg_datenleser = null;
			/**
			 * Set by BeginneTransaktion and cleared by Commit and Rollback; the flag blocks a
			 * second begin while one is open.
			 */
			private Transaction pg_transaktion = null;
			private boolean pg_transaktionAktiv = false;

			// Zahlenformat mit Dezimal-Punkt
			private final NumberFormat pg_dbZahlenFormat = NumberFormat.getNumberInstance(Locale.ENGLISH);
			/**
			 * Set on the first open attempt so PGInitialisiere runs only once per object.
			 */
			private boolean pg_initialisiert;
			
			public Transaction getTransaktion() { return pg_transaktion; }		
			public NumberFormat PGDBZahlenFormat() { return pg_dbZahlenFormat; }

			// Fehlermeldung
			private String pg_fehlermeldung = "";
		
			// #################################################################################################
			// ##### PostgreSQL-Verbindung
			// #################################################################################################
			public boolean PGOeffne(String server, String datenbank, int port, String user, String pass) throws Exception
			{
				// Stores the given parameters for later reopens and returns true only if the
				// connection answers isValid within the timeout.
				return OeffnePGVerbindung(server, datenbank, port, user, pass);
			}

			// öffnet die Verbindung mit den gespeicherten Parametern
			public boolean PGOeffne(boolean ask) throws Exception
			{
				// Reuses the parameters stored by an earlier open or copied by a factory.
				return PGOeffne(pg_server, pg_datenbank, pg_port, pg_username, pg_password);
			}

			// Schliesst die Verbindung und gibt auch die DataSource frei
			public void Schliesse() throws Exception
			{
				// Unlike SchliessePG this also forgets the DataSource, so afterwards only the
				// stored server parameters can reopen the connection, and an open reader is not
				// closed here.
				if (pgVerbindung != null)
				{
					if (!pgVerbindung.isClosed()) pgVerbindung.close();
					pgVerbindung = null;
				}
				if (pgDataSource != null) pgDataSource = null;
			}

			public void SchliessePG() throws Exception
			{
				// Closes the open reader first, then the connection; the DataSource is kept so a
				// later reconnect can use it.
				if (pgVerbindung != null)
				{
					SchliessePGDatenLeser();
					if (!pgVerbindung.isClosed()) pgVerbindung.close();
					pgVerbindung = null;
				}
			}

			// Schliesst eine offene Verbindung und baut sie neu auf
			public static DbVerbindung PGOeffneNeu(DbVerbindung verb) throws Exception
			{
				// Does nothing for objects that were never connected or are already closed, and
				// returns the same instance in every case.
				if (verb == null || verb.pgVerbindung == null) return verb;
				verb.SchliessePG();
				if (verb.pgDataSource != null)
				{
					verb.pgVerbindung = verb.pgDataSource.getConnection();
					verb.pgVerbindung.getAutoCommit();
					verb.pgVerbindung.setAutoCommit(true);
				}
				else{
					if (verb.OeffnePGVerbindung(verb.pg_server, verb.pg_datenbank, verb.pg_port, verb.pg_username, verb.pg_password))
					{
					   verb.pgVerbindung.getAutoCommit();
					   verb.pgVerbindung.setAutoCommit(true);
					}//if
				}
				return verb;
			}
		
			/**
			 * Opens and closes a separate connection and leaves the object's own connection alone;
			 * with a DataSource and empty parameters, Verbinde falls back to the source.
			 */
			public boolean TesteVerbindung(String server, String datenbank, int port, String user, String pass) throws Exception
			{
				String meldung = "Test der Verbindung mit '" + datenbank + "' auf dem Server '" + server + "' ist fehlgeschlagen.";
				// beim JavaBean keine Verbindungsparameter
				if ( (!(server.isEmpty() || datenbank.isEmpty() || port <= 0 || user.isEmpty() || pass.isEmpty()) ) || (pgDataSource != null) )
				{
					// Verbinde does not check the port, so a non-positive port only matters in the
					// condition above.
					Connection verb = null;
					// A connection that is refused fails the test as well.
					try { verb = Verbinde(server, datenbank, port, user, pass); }
					catch (Exception ex) { pg_fehlermeldung = ex.getMessage(); meldung += ex.getMessage(); }
					if (verb != null)
					{
						try
						{
							// Only a connection that is valid within the timeout counts as
							// success; every other path reaches the debug log entry and returns
							// false.
							if (verb.isValid(timeout))
							{
								if (!verb.isClosed()) verb.close();
								pg_fehlermeldung = "";
								return true;
							}
						}
						catch (Exception ex)
						{
							pg_fehlermeldung = ex.getMessage();
							meldung += ex.getMessage();
						}
						if (!verb.isClosed()) verb.close();
					}
				}	
				Db2Belritor.protokolliere(-1, meldung, eMeldTyp.debug, eProtokollTyp.meldungen);
				return false;
			}

			/**
			 * Closes the current reader, since a transaction must not start while results of an
			 * earlier query are still being read.
			 */
			public void BeginneTransaktion() throws Exception
			{
				SchliessePGDatenLeser();
				// A nested begin is only logged as a warning and ignored; the running transaction
				// continues.
				if (pg_transaktionAktiv)
				{
					Db2Belritor.protokolliere(-1, "DBVerbindung: die Transaktion muss mit Commit oder Rollback beendet werden bevor eine neue begonnen wird!", eMeldTyp.warnung, eProtokollTyp.meldungen);
					return;
				}
				Protokolliere("Begin;");
				try
				{
					pg_transaktion = new Transaction(this);
					pg_transaktion.begin();
					pg_transaktionAktiv = true;
					pg_fehlermeldung = "";
				}
				catch (Exception e)
				{
					pg_fehlermeldung = e.getMessage();
					Db2Belritor.protokolliere(-1, "DBVerbindung: BeginneTransaktion() fehlgeschlagen! " + pg_fehlermeldung, eMeldTyp.fehler, eProtokollTyp.meldungen);
				}
			}

			public void Commit() throws Exception
			{
				SchliessePGDatenLeser();
				Protokolliere("Commit;");
				// The flags are reset even when no transaction was active, so calling Commit or
				// Rollback twice is harmless.
				if (pg_transaktionAktiv && pg_transaktion != null) pg_transaktion.commit();
				pg_transaktionAktiv = false;
				pg_transaktion = null;
			}

			public void Rollback() throws Exception
			{
				SchliessePGDatenLeser();
				Protokolliere("-- Rollback");
				if (pg_transaktionAktiv && pg_transaktion != null) pg_transaktion.rollback();
				pg_transaktionAktiv = false;
				pg_transaktion = null;
			}

			/**
			 * Reads with "UTF8" as the encoding argument.
			 */
			public ResultSet PGDatenLesen(String sql) throws Exception
			{
				return PGDatenLesen(sql, "UTF8");
			}
			
			public ResultSet PGDatenLesen(String sql, String encoding) throws Exception
			{
				// Closing here keeps at most one ResultSet open per connection; the returned set
				// stays valid only until the next call on this object.
				SchliessePGDatenLeser();
				pg_datenleser = null;
				Protokolliere(sql);
				try
				{		        
					Statement befehl = getPGVerbindung().createStatement();
					befehl.setQueryTimeout(timeout);
					// The statement closes together with the returned set.
					befehl.closeOnCompletion();
					pg_datenleser = befehl.executeQuery(sql);
					pg_fehlermeldung = "";
				}
				catch (Exception e)
				{
					pg_fehlermeldung = e.getMessage();
					Db2Belritor.protokolliere(-1, "DBVerbindung: DatenLesen(string) fehlgeschlagen! " + pg_fehlermeldung, eMeldTyp.fehler, eProtokollTyp.meldungen);
					return null; 
				}
				return pg_datenleser;
			}
		
			/**
			 * Returns the affected row count, 0 when the statement reports no count, and -1 when
			 * it fails.
			 */
			public int PGDatenAendern(String sql) throws Exception
			{
				int anzahl;
				SchliessePGDatenLeser();
				pg_datenleser = null;
				Protokolliere(sql);
				try (Statement befehl = getPGVerbindung().createStatement())
				{
					befehl.setQueryTimeout(timeout);
					befehl.execute(sql);
					anzahl = befehl.getUpdateCount();
					// getUpdateCount gives -1 when the statement produced a result set or no
					// count, which is reported as 0 rows.
					if (anzahl < 0) anzahl = 0; 
					pg_fehlermeldung = "";
				}
				catch (Exception e)
				{
					pg_fehlermeldung = e.getMessage();
					Db2Belritor.protokolliere(-1, "DBVerbindung: DatenÄndern(string) fehlgeschlagen! " + pg_fehlermeldung + "\n" + sql, eMeldTyp.fehler, eProtokollTyp.meldungen);
					anzahl= -1; 
				}
				return anzahl;
			}

			
			// Legt ein Statement an, dem das SQL als Batch hinzugefügt ist
			public Statement GetStatement(String sql) throws Exception
			{
				// The statement is not registered anywhere; the caller passes it to
				// PGDatenAendern(Statement) to run the batch.
				Statement befehl = getPGVerbindung().createStatement();
				befehl.addBatch(sql);
				return befehl;
			}

			public int PGDatenAendern(Statement befehl) throws Exception
			{
				int anzahl; 
				SchliessePGDatenLeser();
				pg_datenleser = null;
				Protokolliere("--" + befehl.toString());
				try
				{
					befehl.setQueryTimeout(timeout);
					// Only the count of the first batch entry is returned; negative driver codes
					// become 0 and a failure gives -1.
					anzahl = befehl.executeBatch()[0];
					if (anzahl < 0) anzahl = 0; 
					pg_fehlermeldung = "";
				}
				catch (Exception e)
				{
					pg_fehlermeldung = e.getMessage();
					Db2Belritor.protokolliere(-1, "DBVerbindung: DatenÄndern(string) fehlgeschlagen! " + pg_fehlermeldung + "\n" +  befehl.toString(), eMeldTyp.fehler, eProtokollTyp.meldungen);
					anzahl = -1; 
				}
				return anzahl;
		}
			
			/**
			 * Unlike PGDatenAendern, a failure here returns 0, the initial value, so the error
			 * must be read from getLetztePGFehlermeldung.
			 */
			public int PGDatenLoeschen(String sql) throws Exception
			{
				int anzahl=0; 
				SchliessePGDatenLeser();
				pg_datenleser = null;
				
				Protokolliere(sql);
				try (Statement befehl = getPGVerbindung().createStatement())
				{
					befehl.setQueryTimeout(timeout);
					anzahl = befehl.executeUpdate(sql);
					if (anzahl < 0) anzahl = 0; 
					pg_fehlermeldung = "";
				}
				catch (Exception e)
				{
					pg_fehlermeldung = e.getMessage();
					Db2Belritor.protokolliere(-1, "DBVerbindung: DatenLöschen(string) fehlgeschlagen! " + pg_fehlermeldung + "\n" + sql, eMeldTyp.fehler, eProtokollTyp.meldungen);
				}
				return anzahl; 
			}

			// Schreibt das Statement ins SQL-Protokoll. Echtes Logging muss mit Db2Belritor.protokolliere() gemacht werden.
			private void Protokolliere(String stmt) throws Exception
			{
				// Null statements and a missing log are skipped silently.
				if (protokoll != null && stmt != null) 
				{
					try 
					{
						protokoll.write(stmt);
						protokoll.newLine();
					}
					catch (Exception ex) 
					{
						// Hinweis ins Meldungsprotokoll, das SQL-Protokoll wird nicht weiter benutzt
						Db2Belritor.protokolliere(-1, "Fehler beim Schreiben ins SQL-Protokoll: " + ex.getMessage(), 
								eMeldTyp.warnung, eProtokollTyp.meldungen);
						// After one write error the log is dropped, so later statements are no
						// longer written to it.
						protokoll = null; 
					}
				}
			}
			
			/**
			 * Connects only when no connection exists yet; callers set parameters through
			 * PGVerbinde so they are kept for reopening.
			 */
			private void PGInitialisiere(String server, String datenbank, int port, String user, String pass) throws Exception
			{
				pg_initialisiert = true;
				if (pgVerbindung == null) pgVerbindung = PGVerbinde(server, datenbank, port, user, pass);
			}

			private Connection Verbinde(String server, String datenbank, int port, String user, String pass)
				throws Exception
			{
				// Any empty string makes the parameter path unusable; then a kept DataSource is
				// the only way to get a connection, otherwise null is returned.
				if (!(server.isEmpty() || datenbank.isEmpty() || user.isEmpty() || pass.isEmpty()) )
				{
					String url = "jdbc:postgresql://" + server
						+ ":" + port + "/" + datenbank;
					return DriverManager.getConnection(url, user, pass);
				}
				// Verbindung neu erzeugen wenn JavaBean eingesetzt wurde und die DB-Verbindung temporär
				// für einen bestimmten Zweck geschlossen wurde
				if (pgDataSource != null) return pgDataSource.getConnection();	
				return null;	
			}
			
			/**
			 * Parameters are stored before connecting so that getPGVerbindung and PGOeffneNeu can
			 * reconnect even after this attempt fails.
			 */
			private Connection PGVerbinde(String server, String datenbank, int port, String user, String pass)
					throws Exception
			{
				// Verbindungsparameter übernehmen für späteren Reopen ...
				pg_server = server; 
				pg_datenbank = datenbank; 
				pg_port = port; 
				pg_username = user; 
				pg_password = pass; 
				return Verbinde(pg_server, pg_datenbank, pg_port, pg_username, pg_password);
			}

			/**
			 * Every SQL method gets its connection here, which also repairs a dropped connection
			 * before the statement runs.
			 */
			private Connection getPGVerbindung() throws Exception
			{
				// Without a DataSource the connection stays null, and the callers' try blocks turn
				// the resulting error into a failure result.
				if (pgVerbindung == null) {
					// Hinweis ins Meldungsprotokoll, die Verbindung wurde nicht vorher geöffnet
					Db2Belritor.protokolliere(-1, 
						"Die DB-Verbindung muss vor der Benutzung explizit geöffnet werden!",
						eMeldTyp.warnung, eProtokollTyp.meldungen);
					if (pgDataSource != null)
					{
						pgVerbindung = pgDataSource.getConnection();
						pgVerbindung.getAutoCommit();
						pgVerbindung.setAutoCommit(true);
					}
				}
				else if (pgVerbindung.isClosed())// Verbindung hat womöglich Timeout ereilt
				{
					// Reset first so that OeffnePGVerbindung builds a new connection instead of
					// testing the closed one.
					pgVerbindung = null;
					if (pgDataSource != null)
					{
						pgVerbindung = pgDataSource.getConnection();
						pgVerbindung.getAutoCommit();
						pgVerbindung.setAutoCommit(true);
					}
					else{
						// Unlike the other failures in this class, a failed reconnect throws,
						// carrying the last stored error text.
						if (!OeffnePGVerbindung(pg_server, pg_datenbank, pg_port, pg_username, pg_password)) 
						{
							String msg = "Verbindung zur Postgres-Datenbank fehlgeschlagen.";
							if (!pg_fehlermeldung.isEmpty()) msg += " " + pg_fehlermeldung;
							throw new Exception(msg);
						}
					}
				}
				return pgVerbindung; 
			}

			private boolean OeffnePGVerbindung(String server, String datenbank, int port, String user, String pass) 
					throws Exception
			{
				// On the first call PGInitialisiere may already connect; the second null check
				// then only acts on later calls after the connection was dropped.
				if (!pg_initialisiert) PGInitialisiere(server, datenbank, port, user, pass);
				if (pgVerbindung == null) pgVerbindung = PGVerbinde(server, datenbank, port, user, pass);
				String meldung = "Verbindung mit der Datenbank '" + pg_datenbank + "' auf " + pg_server;
				meldung += " ist fehlgeschlagen (oder ist abgebrochen und konnte nicht wieder aufgebaut werden):"; 

				// An existing but unresponsive connection counts as failure, and the object keeps
				// that connection.
				if (pgVerbindung != null && pgVerbindung.isValid(timeout))
				{
					try
					{
						if (bVerbose) Db2Belritor.protokolliere(-1, "Verbunden mit " + pg_datenbank + " auf " + pg_server, 
							eMeldTyp.info, eProtokollTyp.meldungen);
						pg_fehlermeldung = "";
						return true;
					}
					catch (Exception e)
					{
						pg_fehlermeldung = e.getMessage();
						Db2Belritor.protokolliere(-1, meldung + e.getMessage(), eMeldTyp.fehler, eProtokollTyp.meldungen);
						return false;
					}
				}
				else
				{
					Db2Belritor.protokolliere(-1, meldung, eMeldTyp.fehler, eProtokollTyp.meldungen);
					return false;
				}
			}

			/**
			 * Called before every statement, transaction step and close, so the single reader slot
			 * is always freed before it is reused.
			 */
			private void SchliessePGDatenLeser() throws Exception
			{
				if (pg_datenleser != null)
				{
					pg_datenleser.close();
					pg_datenleser = null;
				}
			}

			// Verdoppelt Hochkommas, damit der Text sicher in ein SQL-Literal eingesetzt werden kann
			private static String MaskiereText(String text)
			{
				if (text == null) return null;
				// Every single quote is doubled, so "a'b" becomes "a''b" inside a quoted SQL
				// literal.
				return text.replace("'", "''");
			}

			// #################################################################################################
			// ##### Tabellennamen
			// #################################################################################################
			public static String getReltab()
			{
				// Table names are fixed; getZwischentabelle returns the same name through the
				// instance.
				return "zwischentab";
			}
			
			/**
			 * Gibt den Namen der Hilfsdatenbanktabelle zurück.
			 * @return Name der Zwischentabelle
			 */
			public String getZwischentabelle(){
				return getReltab();
			}
			
			public static String getNamen()
			{
				return "_namen_";
			}

			public static String getMetadaten()
			{
				return "metadaten";
			}

			public static String getMetadatenAlt()
			{
				return "metadaten_alt";
			}

			public static String getKopfdaten()
			{
				return "_kopfdaten_";
			}

			public static String getKopfdatenKompakt()
			{
				return "_header_";
			}

			public static String getVonNach()
			{
				return "_vonnach_";
			}
		
			public static String getQueue()
			{
				return "_warteschlange_";
			}

			public static String getFbListe()
			{
				return "_fbliste_";
			}

			public static String getFachbedeutungen()
			{
				return "_fachbedeutungen_";
			}
		
			public static String getOidSequenz()
			{
				return "_oidgen_";
			}

			/**
			 * The prefix is static, so setting it affects every connection in the process.
			 */
			public static String getSchemaPrefix() {
				return schema_prefix; 
			}

			public static void setSchemaPrefix(String value) { 
				schema_prefix = value; 
			}

			// ##################################################################################################
			// ##### private Member-Variablen
			// ##################################################################################################

			private static final DbParameter db_parameter = new DbParameter();

			private static final String reltab = "zwischentab";
			private static final String metadata = "metadaten";
			
			private static final String oidgen = "_oidgen_";
			private static final String header = "_kopfdaten_";
			private static final String header_kompakt = "_header_";
			private static final String fromto = "_vonnach_";
			private static final String names = "_namen_";
			private static final String fbliste = "_fbliste_";
			private static final String schlange = "_warteschlange_";

			private static String schema_prefix = "";
			
			// ##### ##### #####

			// Holt die in der Datenbank vorhandenen Versionen anhand der Zwischentabellen
			public List<Version> gibVersionen(String reltabPrefix, String encoding) throws Exception
			{
				// Problems are logged and whatever was collected so far is returned; the list is
				// empty, never null.
				List<Version> res = new ArrayList<>();
				DbVerbindung dbv = null; 
				ResultSet rs = null; 

				try
				{
					// A second connection is used so that this query does not close a reader still
					// open on this object.
					dbv = DbVerbindung.ErzeugePGVerbindung(this);
					// With prefix "zwischentab" the pattern is "zwischentab_%", and only the part
					// after the underscore is decoded as a version.
					String zwtab = reltabPrefix + "_";
					final String sch = getDbMetadaten().getDbSchemaUnescaped();
					
				    rs = dbv.PGDatenLesen(
	                   "SELECT table_name FROM information_schema.tables" +
		                   " WHERE table_schema='" + MaskiereText(sch) + "' AND table_type='BASE TABLE' AND table_name LIKE '" + 
		                   MaskiereText(zwtab) + "%'", encoding);
					if (rs != null) while(rs.next()) 
					{
						String next = rs.getString(1);
						// At least four characters must follow the prefix and underscore; shorter
						// names are skipped without a warning.
						if (next.startsWith(zwtab) && next.length() > zwtab.length() + 3)
						{
							next = next.substring(zwtab.length());
							// Names that do not decode are logged as warnings and left out of the
							// result.
							Version v = DbMetadaten.DekodiereVersion(next);
							if (v == null) Db2Belritor.protokolliere(-1, "Version " + next + " ist nicht gültig.", 
							    eMeldTyp.warnung, eProtokollTyp.meldungen);
							else res.add(v);
						}
					}//while	
				}
				catch (Exception ex)
				{
					Db2Belritor.protokolliere(-1, ex.getMessage(), eMeldTyp.fehler, eProtokollTyp.meldungen);
				}
				finally
				{
					// Both the result set and the extra connection are closed even when the query
					// fails.
					if (rs != null) rs.close();
					if (dbv != null)
					{
						dbv.SchliessePG();
						dbv = null;
					}
				}
				return res;
			}

			// Holt die in der Datenbank vorhandenen Objektarten einer Version
			public Map<String, Objektart> gibObjektarten(
				Version vers, String reltabPrefix, boolean bKeyTable, String encoding) 
				throws Exception
			{
				// Keys are object-type names; a table that starts with reltabPrefix is stored
				// under that prefix with a null value.
				HashMap<String, Objektart> res = new HashMap<String, Objektart>();
				if (vers == null) return res;

				// The version text loses its dots, so a version text "2.0.1" gives the suffix
				// "_201" and tables ending in "_201".
				String vString = "_" + vers.GibText().replace(".", "");
				DbVerbindung dbv = null; 
				ResultSet rs = null; 

				try
				{
					// As in gibVersionen, a separate connection leaves this object's reader
					// untouched.
					dbv = DbVerbindung.ErzeugePGVerbindung(this);
					final String sch = getDbMetadaten().getDbSchemaUnescaped();
					
				    rs = dbv.PGDatenLesen(
	                   "SELECT table_name FROM information_schema.tables" +
		                   " WHERE table_schema='" + MaskiereText(sch) + "' AND table_type='BASE TABLE' AND table_name LIKE '%" + 
		                   MaskiereText(vString).replace("_", "\\_") + "'", encoding);
					if (rs != null) while(rs.next()) 
					{
						String next = rs.getString(1);
						// die Zwischentabelle wird ohne Objektart eingetragen
						if (!next.startsWith(reltabPrefix)) 
						{
							// Cutting off the suffix leaves the object-type name, e.g. "abc_201"
							// becomes "abc".
							next = next.substring(0, next.length() - vString.length());
							Objektart oa = Objektart.Gib(next, vers);
							// Only configured and instantiable types are kept, and key tables only
							// when bKeyTable is true; unconfigured names are logged as invalid.
							if (oa.IstKonfiguriert()) 
							{
								if (oa.IstInstanzierbar()) { if (bKeyTable || !oa.IstSchluesseltabelle()) res.put(oa.GibName(), oa); }
							}
							else Db2Belritor.protokolliere(-1, "Objektart " + next + " ist ungültig.", 
							    eMeldTyp.warnung, eProtokollTyp.meldungen);
						}
						else res.put(reltabPrefix, null);
					}	
				}
				catch (Ausnahme | SQLException ex)
				{
					// Only Ausnahme and SQLException are logged here; any other exception leaves
					// the method after the finally block has closed everything.
					Db2Belritor.protokolliere(-1, ex.getMessage(), eMeldTyp.fehler, eProtokollTyp.meldungen);
				}
				finally
				{
					// The set is closed only if still open, then the extra connection is closed
					// through SchliessePG.
					if (rs != null && !rs.isClosed()) rs.close();
					if (dbv != null)
					{
						dbv.SchliessePG();
						dbv = null;
					}
				}
				return res;
			}
			
		}
