/*
 * Loads objects stored in PostgreSQL tables back into a Datenbestand through a DBImporteur.
 * FuehreAus, or the public exportiere that takes a type name and a subquery, opens a connection,
 * reads metadata, encoding and version, and then calls the protected exportiere. That method walks
 * the requested object types. For each type, exportiereKlasse reads the rows, setWert converts
 * each column, and exportiereRelationen links the object to related ones through the relation
 * table. Related objects found along the way are queued in the instance maps geoMap, refMap,
 * konzMap and keyMap and loaded in later passes, while expMap and geoSet keep an object from being
 * entered twice.
 */
package de.belritor.sql.util;

import de.belritor.prilevex.Abbruchsignal;
import de.belritor.prilevex.AnyType;
import de.belritor.prilevex.Ausnahme;
import de.belritor.prilevex.DBImporteur;
import de.belritor.prilevex.Datenbestand;
import de.belritor.prilevex.Datum;
import de.belritor.prilevex.Eigenschaft;
import de.belritor.prilevex.EingabeKonverter;
import de.belritor.prilevex.Enumerator;
import de.belritor.prilevex.Fortschrittswaechter;
import de.belritor.prilevex.Geometrie;
import de.belritor.prilevex.Objektart;
import de.belritor.prilevex.Profil;
import de.belritor.prilevex.Umgebung;
import de.belritor.prilevex.Version;
import de.belritor.prilevex.eAufzaehlungen;
import de.belritor.prilevex.eEinheitTyp;
import de.belritor.prilevex.eEinstellung;
import de.belritor.prilevex.eFortTyp;
import de.belritor.prilevex.eGeoTyp;
import de.belritor.prilevex.eKoordRefSys;
import de.belritor.prilevex.eLinientyp;
import de.belritor.prilevex.eMeldTyp;
import de.belritor.prilevex.eProtokollTyp;
import de.belritor.prilevex.eTyp;

import java.sql.Array;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;

/**
 * One instance holds the bookkeeping maps, the cancel flag and the encoding for a load run. Its
 * methods share that state, so calls on one instance build on what earlier calls recorded.
 */
public class Db2Belritor {

    /**
     * A null message is sent as the text "null", so Umgebung.Melde always gets a non-null string.
     * The message goes to the message protocol at info level.
     */
    public static void protokolliere(int mnr, String msg) throws Ausnahme {
        Umgebung.Melde(mnr, msg == null ? "null" : msg, eMeldTyp.info,
                eProtokollTyp.meldungen);
    }

    /**
     * Same null handling as the short form, but the caller picks the message type and the
     * protocol, for example the status lines.
     */
    public static void protokolliere(int mnr, String msg, eMeldTyp mt,
                                     eProtokollTyp pt) throws Ausnahme {
        Umgebung.Melde(mnr, msg == null ? "null" : msg, mt, pt);
    }
    
    /**
     * GUID mode is copied from the static USE_GUID when the object is built, so a later setUseGuid
     * call does not change existing instances.
     */
    public Db2Belritor() {
        bWithGuid = USE_GUID;
    }

    public Db2Belritor(boolean bFlag) {
        bWithGuid = bFlag;
    }

    /**
     * A null encoding keeps the default "UTF8". A null meta is allowed, because exportiere and
     * FuehreAus create a DbMetadaten when none is set.
     */
    public Db2Belritor(DbMetadaten meta, String enc) {
        metadata = meta;
        if (enc != null)
            ENCODING = enc;

        bWithGuid = USE_GUID;
    }

    /**
     * Like the two-argument constructor, but GUID mode comes from bFlag instead of the static
     * default.
     */
    public Db2Belritor(DbMetadaten meta, String enc, boolean bFlag) {
        metadata = meta;
        if (enc != null)
            ENCODING = enc;

        bWithGuid = bFlag;
    }

    /**
     * Loads the objects of one type whose belritor_id values are returned by the SQL subquery
     * stmt. It returns "" on success and a message text otherwise. The argument checks throw
     * before the try, while failures inside the try come back as a "Fehler! ..." string.
     */
    public String exportiere(DbVerbindung dbv, Datenbestand bestand, String typName,
            String stmt, Long maxFeatures) throws Exception {
        if (dbv == null)
            throw new Exception("Keine Datenbankverbindung angegeben.");
        if (bestand == null)
            throw new Exception("Bestand ist unbelegt.");
        if (typName == null || typName.isEmpty())
            throw new Exception("Objektartname ist unbelegt.");

        Version vers = bestand.GibVersion();
        // The type is resolved in the version of the data set, so a name that this version does
        // not configure is rejected.
        Objektart oa = Objektart.Gib(typName, vers);
        if (!oa.IstKonfiguriert())
            throw new Exception("Objektartname ist ungültig.");
        String oaname = oa.GibName();
        if (metadata == null)
            metadata = new DbMetadaten();

        // Works on a separate PG connection derived from dbv, which the finally block closes on
        // every exit.
        DbVerbindung verb = DbVerbindung.ErzeugePGVerbindung(dbv);
        try {
            java.util.List<String> lenc = new ArrayList<String>();
            // Verbinde fills lenc with the database encodings, and the first one found becomes
            // ENCODING for all later reads.
            metadata.Verbinde(verb, lenc);
            // The version text stored in the database must match the version text of the data set
            // exactly, or nothing is loaded.
            if (!metadata.getBelritorVersionText().equals(vers.GibText(true)))
                throw new Exception("Version der Daten passt nicht zur Datenbank.");
            ENCODING = lenc.size() > 0 ? lenc.get(0) : null;
            // Tables are looked up by the lower-cased type name, so a type without a table returns
            // a message instead of throwing.
            if (!metadata.TabelleVorhanden(oaname.toLowerCase(), ENCODING))
                return "Objektart " + oaname + " ist in der Datenbank nicht gespeichert.";

            // When maxFeatures is Long.MAX_VALUE or 0 there is no limit. Otherwise the limit is
            // the absolute value minus the objects of this type already in the data set, never
            // below zero. Example: maxFeatures -500 with 120 objects present gives LIMIT 380, and
            // with 600 present it gives LIMIT 0.
            String sqlstmt = stmt;
            // limit the selection to the number of objects still missing in the data set
            if (maxFeatures.longValue() != Long.MAX_VALUE && maxFeatures.longValue() != 0L) {
                Long maxF = Math.max(Math.abs(maxFeatures.longValue()) - bestand.GibAnzahlObjekte(oaname), 0L);
                sqlstmt = sqlstmt + " LIMIT " + maxF;
            }
            // Wraps the subquery so that it yields table oids. The whole statement is passed on as
            // the oid argument, which exportiereKlasse embeds as " where oid in (...)".
            sqlstmt = "SELECT oid FROM " + DbMetadaten.GibTabelle(metadata, oaname.toLowerCase(Locale.GERMANY))
                    + " WHERE belritor_id IN (" + sqlstmt + ")";
            // Loads just this one type, with no progress reporting and no cancel signal.
            if (!exportiere(verb, bestand, new String[] {oaname}, sqlstmt))
                return "Fehler beim Befüllen des Datenbestandes aus der Datenbank.";
            return "";
        } catch (Exception ex) {
            return "Fehler! " + ex.getMessage();
        } finally {
            if (verb != null) {
                verb.SchliessePG();
                verb = null;
            }
        }
    }


    /**
     * FuehreAus reads this array by position: 0 a String pattern, 1 and 2 a Datenbestand, 3 a
     * Profil, 4 any context object, 5 a DbVerbindung. Each slot is optional.
     */
    private Object[] Parameter = null;

    public Object[] getParameter() {
        return this.Parameter;
    }

    public void setParameter(Object[] value) {
        this.Parameter = value;
    }
    /**
     * FuehreAus resets this to null at the start. When it creates a data set, it stores the data
     * set together with the connection description here.
     */
    private Object[] Ergebnis = null;

    public Object[] getErgebnis() {
        return this.Ergebnis;
    }

    public void setErgebnis(Object[] value) {
        this.Ergebnis = value;
    }

    /**
     * The namespace passed to every Uebernimm and Verknuepfe call, so all ids and links made here
     * share it.
     */
    private final String NAMESP = "Prilevex";

    public String getNamespace() {
        return NAMESP;
    }

    /**
     * The default GUID mode for constructors that take no flag. It is static, so changing it
     * affects every instance built afterwards.
     */
    private static boolean USE_GUID = false;

    public static boolean getUseGuid() {
        return USE_GUID;
    }

    public static void setUseGuid(boolean f) {
        USE_GUID = f;
    }

    /**
     * When true, exportiereRelationen runs its query on the caller's connection and leaves it
     * open. When false, it opens and closes a connection of its own for each object.
     */
    private static boolean REUSE_CONN = true;

    public static boolean getReuseConnection() {
        return REUSE_CONN;
    }

    public static void setReuseConnection(boolean f) {
        REUSE_CONN = f;
    }

    private final boolean VERBOSE = false;
    /**
     * Set from the cancel signal at every check. FuehreAus reads it to tell a cancelled load apart
     * from a failed one.
     */
    private boolean CANCELLED = false;
    /**
     * Passed to every PGDatenLesen call. It is overwritten with the encoding reported by the
     * database, or chosen through DbAuswahl in the old format.
     */
    private String ENCODING = "UTF8";
    private int SRS = eKoordRefSys.UTM32N.GibCode();

    /**
     * Maps a key-table type name to the key values referenced by loaded objects. setWert fills it,
     * and exportiere loads these tables in the last phase.
     */
    private final java.util.Map<String,java.util.Set<String>> keyMap =
            new java.util.HashMap<String,java.util.Set<String>>();
    /**
     * Maps a conceptual type name to the ids still to load. It is not final because exportiere
     * swaps in a fresh map each round, so ids found while loading go to the next round.
     */
    private java.util.Map<String,java.util.Set<String>> konzMap =
            new java.util.HashMap<String,java.util.Set<String>>();
    /**
     * Maps a geometry type name to the referenced ids not yet loaded. exportiere removes one entry
     * per round.
     */
    private final java.util.Map<String,java.util.Set<String>> geoMap =
            new java.util.HashMap<String,java.util.Set<String>>();
    /**
     * Maps a related, non-conceptual type name to the ids collected by versammle, which are loaded
     * after all requested types.
     */
    private final java.util.Map<String,java.util.Set<String>> refMap =
            new java.util.HashMap<String,java.util.Set<String>>();
    /**
     * Keyed by "databaseOid.typeOID", counting how often a row was met. The first sighting stores
     * 1, and every later one increments the count and skips the row.
     */
    private final java.util.Map<String,Integer> expMap =
            new java.util.HashMap<String,Integer>();

    /**
     * Geometry ids already queued for loading. fillGeoMap ignores these, and the geometry loop
     * adds them before loading.
     */
    private java.util.Set<String> geoSet = new HashSet<String>();

    private DbMetadaten metadata = null;
    private boolean bWithGuid = false;

    /**
     * Built lazily on the first WandleSRS call and then reused.
     */
    private java.util.Map<String,eKoordRefSys> srsMap = null;

    private eKoordRefSys WandleSRS(String prs, String cs) {
        if (srsMap == null) {
            srsMap = new java.util.HashMap<String,eKoordRefSys>(16);
            // Keys are lower-cased with the same locale as the lookup key, so the match ignores
            // case.
            srsMap.put("DHDN@@@3GK2".toLowerCase(java.util.Locale.GERMANY), eKoordRefSys.GK2DHDN);
            srsMap.put("DHDN@@@3GK3".toLowerCase(java.util.Locale.GERMANY), eKoordRefSys.GK3DHDN);
            srsMap.put("DHDN@@@3GK4".toLowerCase(java.util.Locale.GERMANY), eKoordRefSys.GK4DHDN);
            srsMap.put("DHDN@@@3GK5".toLowerCase(java.util.Locale.GERMANY), eKoordRefSys.GK5DHDN);
            srsMap.put("42-83@@@3GK3".toLowerCase(java.util.Locale.GERMANY), eKoordRefSys.Pulk42_83_33);
            srsMap.put("42-83@@@3GK4".toLowerCase(java.util.Locale.GERMANY), eKoordRefSys.Pulk42_83_34);
            srsMap.put("42-83@@@3GK5".toLowerCase(java.util.Locale.GERMANY), eKoordRefSys.Pulk42_83_35);
            srsMap.put("42-83@@@6GK2".toLowerCase(java.util.Locale.GERMANY), eKoordRefSys.Pulk42_83_62);
            srsMap.put("42-83@@@6GK3".toLowerCase(java.util.Locale.GERMANY), eKoordRefSys.Pulk42_83_63);
            srsMap.put("WGS84@@@LatLon".toLowerCase(java.util.Locale.GERMANY), eKoordRefSys.WGS84);
            srsMap.put("WGS84@@@LatLonH".toLowerCase(java.util.Locale.GERMANY), eKoordRefSys.WGS84H);
            srsMap.put("ETRS89@@@LatLon".toLowerCase(java.util.Locale.GERMANY), eKoordRefSys.ETRS89);
            srsMap.put("ETRS89@@@LatLonH".toLowerCase(java.util.Locale.GERMANY), eKoordRefSys.ETRS89H);
            srsMap.put("ETRS89@@@UTM32".toLowerCase(java.util.Locale.GERMANY), eKoordRefSys.UTM32N);
            srsMap.put("ETRS89@@@UTM33".toLowerCase(java.util.Locale.GERMANY), eKoordRefSys.UTM33N);
            srsMap.put("RD@@@Amersfoort".toLowerCase(java.util.Locale.GERMANY), eKoordRefSys.Amersfoort);
        }
        final String key = (prs == null ? "" : prs.toLowerCase(java.util.Locale.GERMANY)) + "@@@"
                         + (cs == null ? "" : cs.toLowerCase(java.util.Locale.GERMANY));
        if (srsMap.containsKey(key))
            return srsMap.get(key);
        else
            return eKoordRefSys.Undefiniert;
    }

    /**
     * Convenience form without progress reporting or cancel support.
     */
    public boolean exportiere(DbVerbindung verb, Datenbestand db,
            String[] outputKlassen, String oid) throws Exception {
        return exportiere(verb, db, outputKlassen, oid, null, null);
    }

    /**
     * Loads in a fixed order: each listed type followed by its geometry rounds, then the refMap
     * types, then conceptual types in rounds, then key tables, and finally Verflechte. It returns
     * false on cancel or on any failed step. An Ausnahme is logged and turned into false, while
     * other exceptions propagate. The importer is destroyed in finally on every exit.
     */
    protected boolean exportiere(DbVerbindung verb, Datenbestand db,
            String[] outputKlassen, String oid, Fortschrittswaechter progress,
            Abbruchsignal cancel) throws Exception {
        DBImporteur imp = null;
        try {
            Version v = db.GibVersion();
            imp = DBImporteur.Erzeuge(db);
            // In the old format, table names carry a version suffix made of "_" plus the version
            // text without dots. Example: version text "6.0.1" gives "_601".
            String strVsn = metadata.getAltesFormat() ? "_" + v.GibText().replace(".", "") : "";
            int anzahl = 0;
            int alleKlassen = outputKlassen.length;
            for (String klassenname : outputKlassen) {
                anzahl++;
                if (progress != null) {
                    // The percentage is rounded half up. Example: type 3 of 8 gives 37.5 + 0.5,
                    // which truncates to 38.
                    progress.Melde((int) (100.0 * anzahl / alleKlassen + 0.5), eFortTyp.schritt);
                    protokolliere(-1, "Bearbeite Objektart " + klassenname, eMeldTyp.info,
                            eProtokollTyp.statuszeilen);
                }
                // The cancel signal is polled once per type before its rows are read.
                if (cancel != null) {
                    CANCELLED = cancel.Empfange();
                    if (CANCELLED) {
                        return false;
                    }
                }
                // Passes the caller's oid condition with no key set and no id set, so either all
                // rows or only the selected rows are read.
                if (!exportiereKlasse(verb, klassenname, oid, imp, v, strVsn, null, null, progress, cancel))
                    return false;

                // export the geometry objects referenced so far, bounded in the number of rounds
                int maxTrips = 100 * geoMap.size();
                while (maxTrips-- > 0 && !geoMap.isEmpty()) {
                    String oaName = null;
                    java.util.Set<String> idSet = null;
                    // Takes whichever entry the HashMap iterates first, so the order of geometry
                    // types is not defined.
                    Iterator iterator = geoMap.entrySet().iterator();
                    if (iterator.hasNext()) {
                        java.util.Map.Entry<String, java.util.Set<String>> entry = (java.util.Map.Entry) iterator.next();
                        oaName = entry.getKey();
                        idSet = entry.getValue();
                    }
                    if (oaName == null)
                        break;
                        
                    // The entry is removed before loading, so ids queued for the same type during
                    // loading start a new set for a later round.
                    geoMap.remove(oaName);
                    if (idSet == null)
                        continue;

                    // Keeps only ids not yet in geoSet, and adds them to geoSet first, so a later
                    // round does not load the same geometry again.
                    java.util.Set<String> geos = new java.util.HashSet<String>(idSet.size());
                    for (String id : idSet) {
                        if (!geoSet.contains(id)) {
                            geoSet.add(id);
                            geos.add(id);
                        }
                    }
                    // The ids go in the konzSet slot, so exportiereKlasse selects them with "where
                    // oid in (...)". A round with no new ids issues no query.
                    if (!geos.isEmpty() && !exportiereKlasse(verb, oaName, "", imp, v, strVsn, null, geos, progress, cancel)) {
                        return false;
                    }
                }
                // Ids left over after the bound only produce a status line, and loading goes on
                // with the next type.
                if (!geoMap.isEmpty())
                    protokolliere(-1, "Export von Geometrie für " + klassenname + " ist unvollständig",
                            eMeldTyp.info, eProtokollTyp.statuszeilen);
            }
            // Related objects are loaded once, after all requested types. Each set is cleared
            // after its load whether it succeeded or not, and the first failure ends the whole
            // load.
            if (!refMap.isEmpty()) {
                for (java.util.Map.Entry<String, java.util.Set<String>> entry : refMap.entrySet()) {
                    String refArt = entry.getKey();
                    java.util.Set refSet = entry.getValue();
                    if (!refSet.isEmpty()) {
                        boolean state = exportiereKlasse(verb, refArt, "", imp, v, strVsn, null, refSet, progress, cancel);
                        refSet.clear();
                        if (!state) {
                            protokolliere(-1, "Export bei Objektart " + refArt
                                 + " ist fehlerhaft.", eMeldTyp.info, eProtokollTyp.statuszeilen);
                            return false;
                        }
                    }
                }
            }
            // Each conceptual type is loaded at most once across all rounds. Ids queued later for
            // a type already handled are skipped.
            java.util.HashSet<String> handled = new java.util.HashSet<String>();
            while (!konzMap.isEmpty()) {
                // The total grows by the number of queued types, so the percentage for the extra
                // steps is computed against the larger count.
                alleKlassen += konzMap.size();
                // Swaps in an empty map before iterating. fillKonzMap called during loading then
                // writes to the new map, and the outer loop picks those entries up in the next
                // round.
                java.util.Map<String,java.util.Set<String>> konzMapCopy = konzMap;
                konzMap = new java.util.HashMap<String,java.util.Set<String>>();
                for (java.util.Map.Entry<String, java.util.Set<String>> entry : konzMapCopy.entrySet()) {
                    String konzArt = entry.getKey();
                    if (handled.contains(konzArt))
                        continue;

                    handled.add(konzArt);
                    anzahl++;
                    if (progress != null) {
                        progress.Melde((int) (100.0 * anzahl / alleKlassen + 0.5), eFortTyp.schritt);
                        protokolliere(-1, "Bearbeite konzeptionelles Objekt " + konzArt, eMeldTyp.info,
                                eProtokollTyp.statuszeilen);
                    }
                    if (cancel != null) {
                        CANCELLED = cancel.Empfange();
                        if (CANCELLED) {
                            return false;
                        }
                    }
                    boolean state = exportiereKlasse(verb, konzArt, "", imp, v, strVsn,
                                                     null, entry.getValue(), progress, cancel);
                    if (!state) {
                        protokolliere(-1, "Export bei konzeptioneller Objektart "
                                 + konzArt + " ist fehlerhaft.", eMeldTyp.info, eProtokollTyp.statuszeilen);
                        return false;
                    }
                }
            }
            // Key tables come last, after every other phase has filled keyMap. Their keys go in
            // the schluesselSet slot.
            alleKlassen += keyMap.size();
            for (java.util.Iterator iterator = keyMap.entrySet().iterator(); iterator.hasNext();) {
                java.util.Map.Entry<String, java.util.Set<String>> entry = (java.util.Map.Entry<String, java.util.Set<String>>) iterator.next();
                String schluesselTab = entry.getKey();
                boolean state;
                anzahl++;
                if (progress != null) {
                    progress.Melde((int) (100.0 * anzahl / alleKlassen + 0.5), eFortTyp.schritt);
                    protokolliere(-1, "Bearbeite Schlüsseltabelle " + schluesselTab, eMeldTyp.info,
                            eProtokollTyp.statuszeilen);
                }
                if (cancel != null) {
                    CANCELLED = cancel.Empfange();
                    if (CANCELLED) {
                        return false;
                    }
                }
                state = exportiereKlasse(verb, schluesselTab, "", imp,
                        v, strVsn, entry.getValue(), null, progress, cancel);
                // Cleared after loading, whether or not the load succeeded.
                keyMap.get(schluesselTab).clear();
                if (!state) {
                    protokolliere(-1, "Export bei Schlüsseltabelle " + schluesselTab
                            + " ist fehlerhaft.", eMeldTyp.info, eProtokollTyp.statuszeilen);
                    return false;
                }
            }
            protokolliere(-1, "Nachbehandlung Datenbestand... ", eMeldTyp.info,
                    eProtokollTyp.statuszeilen);
            // Called once, only after every phase has finished without failure or cancel.
            imp.Verflechte();
	} catch (Ausnahme ex) {
            protokolliere(-1, ex.getMessage(), eMeldTyp.fehler, eProtokollTyp.meldungen);
            return false;
	} finally {
            // The importer is destroyed on every exit, including the early returns on cancel. An
            // error while destroying it is only logged.
            try {
                if (imp != null) imp.Vernichte();
            } catch (Ausnahme ex) {
                protokolliere(-1, ex.getMessage(), eMeldTyp.fehler, eProtokollTyp.meldungen);
            }
	}
        return true;
    }
    
    /**
     * Reads one table with three queries: a count, a one-row probe to learn the columns, and the
     * full select. Each row becomes an object through setWert and exportiereRelationen. Callers
     * pass either objId or one of the two sets, never both, so the SQL holds a single WHERE. It
     * returns false on cancel, on a failed relation load, or on any exception, which is logged.
     */
    private boolean exportiereKlasse(DbVerbindung verb, String klassenname,
            String objId, DBImporteur imp, Version v, String strVsn,
            java.util.Set schluesselSet, java.util.Set konzSet,
            Fortschrittswaechter progress, Abbruchsignal cancel) throws Exception {
        boolean ok = true;
        // The table name is the type name plus the version suffix, resolved through metadata.
        String tabellenName = gibTabelle(klassenname+strVsn);
        DbVerbindung dbv = null;
        ResultSet rs = null;
        try {
            String schluesselOids = "";
            // A non-empty key set takes precedence over the id set, and each becomes a quoted IN
            // list built by buildOidString.
            if (schluesselSet != null && !schluesselSet.isEmpty()) {
                schluesselOids = " where oid in (" + buildOidString(schluesselSet) + ")";
            } else if (konzSet != null && !konzSet.isEmpty()) {
                schluesselOids = " where oid in (" + buildOidString(konzSet) + ")";
            }
            String idCondition = "";
            if (objId != null && !objId.isEmpty())
                idCondition = " where oid in (" + objId + ")";

            // Opens its own connection, which is closed in finally or just before a cancel return.
            dbv = DbVerbindung.ErzeugePGVerbindung(verb);
            String sqlstmt = String .format("SELECT count(*) from %s%s%s;", tabellenName, schluesselOids, idCondition);
            rs = dbv.PGDatenLesen(sqlstmt, ENCODING);
            // The count stays "?" when no result comes back. A count of "0" skips the table, and
            // any other text only appears in progress messages.
            String alleObjekte = "?";
            if (rs != null) {
                if (rs.next()) alleObjekte = String.valueOf(rs.getObject(1));
                if (!rs.isClosed()) rs.close();
            }
            if (!"0".equals(alleObjekte)) {
                // Reads a single row only to obtain the column metadata, from which the select
                // list is built.
                sqlstmt = String.format("SELECT * FROM %s%s%s LIMIT 1;", tabellenName, schluesselOids, idCondition);
                rs = dbv.PGDatenLesen(sqlstmt, ENCODING);
                Objektart oa = Objektart.Gib(klassenname, v);
                int oaOid = oa.GibOID();
                final String objArtName = oa.GibName();
                java.util.List<Eigenschaft> eList = oa.GibEigenschaften(true);

                int anzahlSpalten = 0;
                String spalten = "";
                Eigenschaft[] eArr = null;
                if (rs != null) {
                    ResultSetMetaData meta = rs.getMetaData();
                    anzahlSpalten = meta.getColumnCount();
                    java.util.List<String> sList = new ArrayList<String>(1);
                    eArr = getEigenschaftenFromMetadata(anzahlSpalten, rs, eList, sList);
                    if (sList.size() > 0) spalten = sList.get(0);
                    if (!rs.isClosed()) rs.close();
                }
                // The final select uses the rewritten column list, in which geometry columns come
                // back as EWKT text.
                sqlstmt = String.format("SELECT %s FROM %s%s%s;", spalten, tabellenName, schluesselOids, idCondition);
                rs = dbv.PGDatenLesen(sqlstmt, ENCODING);
                AnyType id = null;
                AnyType wert = null;
                int anzahlObjekte = 0;
                // Set to false when a row turns out to be a duplicate, so its relations are not
                // loaded.
                boolean bEnter = true;
                if (rs != null) {
                    while (rs.next()) {
                        anzahlObjekte++;
                        bEnter = true;
                        // Writes a status line every 47th row to keep the number of messages low.
                        if (progress != null && (anzahlObjekte % 47) == 0) {
                            protokolliere(-1, String.format("Bearbeite Objektart %s (%d von %s)",
                                klassenname, anzahlObjekte, alleObjekte),
                                eMeldTyp.info, eProtokollTyp.statuszeilen);
                        }
                        // Polled for every row. On cancel, the result set and the connection are
                        // closed here because the method returns before the finally block has
                        // anything left to close.
                        if (cancel != null) {
                            CANCELLED = cancel.Empfange();
                            if (CANCELLED) {
                                if (!rs.isClosed()) rs.close();
                                dbv.SchliessePG();
                                dbv = null;
                                return false;
                            }
                        }
                        String oid = "", foid = "";
                        for (int i = 0; i < anzahlSpalten; i++) {
                            Eigenschaft e = eArr[i];
                            // The first column without a matching property in a row supplies the
                            // object id. Property values are stored only once id is set, so the
                            // oid column has to come before property columns in the select list.
                            if (e == null) {
                                if (id == null) {
                                    oid = rs.getString(i + 1);
                                    foid = oid;
                                    // The duplicate key always uses the database oid and the type
                                    // OID, even in GUID mode.
                                    String fKey = foid + "." + oaOid;
                                    // In GUID mode the id becomes the value of the column whose
                                    // property is named by FoIdentifizierer.getBelritorId(). An
                                    // empty value or a failed read keeps the database oid.
                                    if (bWithGuid) {
                                        final String oksId = FoIdentifizierer.getBelritorId();
                                        for (int j = 0; j < anzahlSpalten; j++) {
                                            Eigenschaft pr = eArr[j];
                                            if (pr != null) {
                                                String prName = pr.GibName();
                                                if (prName.equals(oksId)) {
                                                    try {
                                                        String guid = rs.getString(j+1);
                                                        if (!guid.isEmpty()) oid = guid;
                                                    } catch (Exception ignore) {
                                                    }
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    // Object ids take the form "typeOID.oid". Example: type OID 42
                                    // and oid "1001" give "42.1001", the same form
                                    // exportiereRelationen builds for link targets.
                                    final String prefixOid = oaOid + "." + oid;
                                    // A row already seen only increments its counter and leaves
                                    // the column loop at once, so id stays null and nothing else
                                    // of the row is stored.
                                    if (expMap.containsKey(fKey)) {
                                        expMap.put(fKey, expMap.get(fKey) + 1);
                                        bEnter = false;
                                        break;
                                    }
                                    else {
                                        expMap.put(fKey, 1);
                                    }
                                    id = AnyType.Erzeuge(prefixOid);
                                }
                            }
                            else if (!e.IstImplizit()) {
                                final String ename = e.GibName();
                                boolean bKey = false;
                                Objektart assoz = e.GibAssoziation();
                                // A property pointing to a key-table type is stored as a link to
                                // the key object instead of as a plain value.
                                if (assoz != null && assoz.IstSchluesseltabelle()) {
                                    bKey = true;
                                }
                                // setWert returns a new AnyType for a non-null column, and
                                // otherwise returns wert as passed in.
                                wert = setWert(e, rs, i, bKey, assoz, wert);
                                if (wert != null && id != null) {
                                    // Plain values go through Uebernimm. A single key becomes one
                                    // Verknuepfe call, and a multi-valued key is walked with an
                                    // enumerator that links each element.
                                    if (!bKey) {
                                        imp.Uebernimm(NAMESP, id, objArtName, ename, wert, false, true);
                                    }
                                    else if (!e.IstMehrwertig()) {
                                        imp.Verknuepfe(NAMESP, id, objArtName, ename, NAMESP, wert, assoz.GibName(), true);
                                    }
                                    else {
                                        String assoName = assoz.GibName();
                                        Enumerator enumer = wert.GibEnumerator();
                                        while (!enumer.IstBeendet()) {
                                            final String nxt = (String) enumer.GibObjekt();
                                            AnyType any = AnyType.Erzeuge(nxt);
                                            imp.Verknuepfe(NAMESP, id, objArtName, ename, NAMESP, any, assoName, true);
                                            any.Vernichte();
                                            enumer.Weiter();
                                        }
                                        enumer.Vernichte();
                                    }
                                    // The value is destroyed after it has been handed over, and
                                    // reset so the next column starts empty.
                                    wert.Vernichte();
                                    wert = null;
                                }
                            }
                        }

                        // Relations are loaded only for rows that were entered. The first failure
                        // stops reading the table and makes the method return false.
                        if (bEnter && !exportiereRelationen(verb, strVsn, foid, objArtName, oa, imp, id)) {
                            ok = false;
                            break;
                        }
                        // Releasing id per row lets the first id column of the next row set a
                        // fresh id.
                        if (id != null) {
                            id.Vernichte();
                            id = null;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Any exception, including SQL errors, is logged and reported as false instead of
            // propagating.
            ok = false;
            protokolliere(-1, ex.getMessage(), eMeldTyp.fehler, eProtokollTyp.meldungen);
        } finally {
            if (rs != null && !rs.isClosed()) rs.close();
            if (dbv != null) {
                dbv.SchliessePG();
                dbv = null;
            }
        }
        return ok;
    }

    /**
     * Converts column i, which is JDBC index i + 1, into an AnyType according to the property's
     * type and aggregation: a single value, an unordered set (menge) or an ordered list (liste).
     * For SQL NULL it returns wert unchanged. Array columns are read with getArray and cast to the
     * Java array type the branch expects.
     */
    private AnyType setWert(Eigenschaft e, ResultSet rs, int i, boolean bKey,
            Objektart assoz, AnyType wert)
            throws Exception {
        final eTyp typ = e.GibTyp();
        // A multi-valued property becomes a list when ordered and a set otherwise. A single-valued
        // property gets aggregation_ohne.
        final int agg = e.IstMehrwertig() ? (e.IstGeordnet() ? aggregation_liste : aggregation_menge) : aggregation_ohne;
        // Key columns hold key strings. Each key is registered in keyMap for the last load phase
        // and turned into a reference of the form "assocOID.key". Example: assoc OID 7 and key
        // "A1" give "7.A1".
        if (bKey) {
            String [] keys;
            if (agg != aggregation_ohne) {
                Array v = rs.getArray(i+1);
                keys = v != null ? (String [])v.getArray() : null;
            } else {
                keys = new String [1];
                keys[0] = rs.getString(i+1);
            }
            // wasNull reports on the last get call made, so it covers both the scalar read and the
            // array read above.
            if (!rs.wasNull()) {
                for (String schluessel : keys)
                    fillKeyMap(assoz.GibName(), schluessel);

                final String prefixRelOid = assoz.GibOID()+".";
                switch(agg) {
                    case aggregation_menge:
                    case aggregation_liste:
                        if (keys == null) {
                            break;
                        }
                        // The first element creates the collection, ordered when the aggregation
                        // is liste, and each further element is appended.
                        for (int pos = 0; pos < keys.length; ) {
                            if (pos == 0) {
                                wert = AnyType.Erzeuge(prefixRelOid+keys[pos++], agg == aggregation_liste);
                            }
                            else {
                                wert.FuegeHinzu(prefixRelOid+keys[pos++]);
                            }
                        }
                        break;
                    default:
                        wert = AnyType.Erzeuge(prefixRelOid+keys[0]);
                }
            }
        }
        else if (typ.equals(eTyp.geoType)) {
            // The geometry text is EWKT of the form "SRID=n;WKT". The part before ";" is split at
            // "=" and the number is looked up as an eKoordRefSys. Text without a prefix keeps
            // UTM32N and is passed on whole.
            String sVal = rs.getString(i + 1);
            if (!rs.wasNull()) {
                int pos = sVal.indexOf(";");
                eKoordRefSys eSRS = eKoordRefSys.UTM32N;
                if (pos > 0) {
                    String[] srid = sVal.substring(0,pos).split("=");
                    if (srid.length == 2) {
                        eSRS = gibEKoordRefSysZuSrid(Integer.parseInt(srid[1]));
                    }
                    sVal = sVal.substring(pos + 1);                    
                }
                Geometrie prilevexGeom = null;
                // The property's unit picks the geometry kind, with single and multi variants
                // mapped to the same kind. Lines are built with eLinientyp.keine.
                eEinheitTyp etyp = e.GibEinheit();
                if (etyp.equals(eEinheitTyp.uPoint)
                    || etyp.equals(eEinheitTyp.uMultiPoint)) {
                    prilevexGeom = Geometrie.Erzeuge(eGeoTyp.Punkt, eSRS, sVal);
                } else if (etyp.equals(eEinheitTyp.uCurve)
                           || etyp.equals(eEinheitTyp.uMultiCurve)) {
                    prilevexGeom = Geometrie.Erzeuge(eGeoTyp.Linie, eSRS, sVal, eLinientyp.keine);
                } else if (etyp.equals(eEinheitTyp.uSurface)
                           || etyp.equals(eEinheitTyp.uMultiSurface)) {
                    prilevexGeom = Geometrie.Erzeuge(eGeoTyp.Flaeche, eSRS, sVal);
                } else if (etyp.equals(eEinheitTyp.uSolid)
                           || etyp.equals(eEinheitTyp.uMultiSolid)) {
                    prilevexGeom = Geometrie.Erzeuge(eGeoTyp.Volumen, eSRS, sVal);
                } else {
                    // Any other unit only logs a warning, and the value stays as passed in.
                    protokolliere(-1, "sonstige, nicht implementierte Geomtrie: " + sVal,
                        eMeldTyp.warnung, eProtokollTyp.meldungen);
                }
                if (prilevexGeom != null) {
                    wert = AnyType.Erzeuge(prilevexGeom);
                }
            }
        } 
        else if (typ.equals(eTyp.stringType)) {
            // Strings use getString for single values and a String[] for sets and lists.
            String sVal = null;
            String[] sArray = null;
            if (agg == aggregation_ohne) {
                sVal = rs.getString(i + 1);
            } else {
                Array v = rs.getArray(i+1);
                sArray = v != null ? (String [])v.getArray() : null;
            }
            if (!rs.wasNull()) {
                switch (agg) {
                    case aggregation_menge:
                    case aggregation_liste:
                        if (sArray == null) {
                            break;
                        }
                        for (int pos = 0; pos < sArray.length; ) {
                            sVal = sArray[pos++];
                            if (pos == 1) {
                                wert = AnyType.Erzeuge(sVal, agg == aggregation_liste);
                            } else {
                                wert.FuegeHinzu(sVal);
                            }
                        }
                        break;
                    default:
                        wert = AnyType.Erzeuge(sVal);
                }
            }
        } else if (typ.equals(eTyp.intType)) {
            // getInt yields 0 for SQL NULL, so wasNull, not the value, decides whether anything is
            // stored.
            int iVal = 0;
            Integer[] iArray = null;
            if (agg == aggregation_ohne) {
                iVal = rs.getInt(i + 1);
            } else {
                Array v = rs.getArray(i+1);
                iArray = v != null ? (Integer [])v.getArray() : null;
            }
            if (!rs.wasNull()) {
                switch(agg) {
                    case aggregation_menge:
                    case aggregation_liste:
                        if (iArray == null) {
                            break;
                        }
                        for (int pos = 0; pos < iArray.length; ) {
                            iVal = iArray[pos++];
                            if (pos == 1) {
                                wert = AnyType.Erzeuge(Integer.valueOf(iVal), agg == aggregation_liste);
                            } else {
                                wert.FuegeHinzu(iVal);
                            }
                        }
                        break;
                    default:
                        wert = AnyType.Erzeuge(Integer.valueOf(iVal));
                }
            }
        } else if (typ.equals(eTyp.doubleType)) {
            double dVal = 0.d;
            Double[] dArray = null;
            if (agg == aggregation_ohne) {
                dVal = rs.getDouble(i + 1);
            } else {
                Array v = rs.getArray(i+1);
                dArray = v != null ? (Double [])v.getArray() : null;
            }
            if (!rs.wasNull()) {
                switch(agg) {
                    case aggregation_menge:
                    case aggregation_liste:
                        if (dArray == null) {
                            break;
                        }
                        for (int pos = 0; pos < dArray.length; ) {
                            dVal = dArray[pos++];
                            if (pos == 1) {
                                wert = AnyType.Erzeuge(Double.valueOf(dVal), agg == aggregation_liste);
                            } else {
                                wert.FuegeHinzu(dVal);
                            }
                        }
                        break;
                    default:
                        wert = AnyType.Erzeuge(Double.valueOf(dVal));
                }
            }
        } else if (typ.equals(eTyp.boolType)) {
            boolean bVal = false;
            Boolean[] bArray = null;
            if (agg == aggregation_ohne) {
                bVal = rs.getBoolean(i + 1);
            } else {
                Array v = rs.getArray(i+1);
                bArray = v != null ? (Boolean [])v.getArray() : null;
            }
            if (!rs.wasNull()) {
                switch(agg) {
                    case aggregation_menge:
                    case aggregation_liste:
                        if (bArray == null) {
                            break;
                        }
                        for (int pos = 0; pos < bArray.length; ) {
                            bVal = bArray[pos++];
                            if (pos == 1) {
                                wert = AnyType.Erzeuge(Boolean.valueOf(bVal), agg == aggregation_liste);
                            } else {
                                wert.FuegeHinzu(bVal);
                            }
                        }
                        break;
                    default:
                        // A single boolean is built with an empty AnyType followed by Setze, not
                        // with a boxed value.
                        wert = AnyType.Erzeuge();
                        wert.Setze(bVal);
                }
            }
        } else if (typ.equals(eTyp.dateType)) {
            // Only the date fields are taken for unit uDatum and only hour, minute and second for
            // uUhrzeit. Every other field stays 0, and so does every field for other units.
            // Calendar uses the default time zone, and its MONTH is zero-based, hence the +1.
            Date daVal = null;
            Date[] daArray = null;
            if (agg == aggregation_ohne) {
                daVal = rs.getTimestamp(i + 1);
            } else {
                Array v = rs.getArray(i+1);
                daArray = v != null ? (Date [])v.getArray() : null;
            }
            if (!rs.wasNull()) {
                int year = 0;
                int mnth = 0;
                int date = 0;
                int std = 0;
                int min = 0;
                int sek = 0;
                Calendar cal = Calendar.getInstance();
                Datum dat = null;
                switch(agg) {
                    case aggregation_menge:
                    case aggregation_liste:
                        // A set or list starts as an empty collection, so an empty array still
                        // gives a non-null value.
                        wert = AnyType.Erzeuge(agg == aggregation_liste);
                        if (daArray == null) {
                            break;
                        }
                        for (int pos = 0; pos < daArray.length;) {
                            cal.setTime(daArray[pos++]);
                            eEinheitTyp etyp = e.GibEinheit();
                            if (etyp.equals(eEinheitTyp.uDatum)) {
                                year = cal.get(Calendar.YEAR) ;
                                mnth = cal.get(Calendar.MONTH) + 1;
                                date = cal.get(Calendar.DATE) ;
                            } else if (etyp.equals(eEinheitTyp.uUhrzeit)) {
                                std = cal.get(Calendar.HOUR_OF_DAY);  
                                min = cal.get(Calendar.MINUTE);
                                sek = cal.get(Calendar.SECOND);
                            }
                            final Datum d = Datum.Erzeuge(year, mnth, date, std, min, sek, 0);
                            if (pos == 1) {
                                wert = AnyType.Erzeuge(d, agg == aggregation_liste);
                            } else {
                                wert.FuegeHinzu(d);
                            }
                        }
                        break;
                    default:
                        cal.setTime(daVal);
                        eEinheitTyp etyp = e.GibEinheit();
                        if (etyp.equals(eEinheitTyp.uDatum)) {
                            year = cal.get(Calendar.YEAR) ;
                            mnth = cal.get(Calendar.MONTH) + 1;
                            date = cal.get(Calendar.DATE);
                        } else if (etyp.equals(eEinheitTyp.uUhrzeit)) {
                            std = cal.get(Calendar.HOUR_OF_DAY);  
                            min = cal.get(Calendar.MINUTE);
                            sek = cal.get(Calendar.SECOND);
                        }
                        dat = Datum.Erzeuge(year, mnth, date, std, min, sek, 0);
                        wert = AnyType.Erzeuge(dat);
                }                                        
            }
        } else if (typ.equals(eTyp.floatType)) {
            // Float arrays are read as Number[] and each element is narrowed with floatValue.
            float fVal = 0.f;
            Number[] fArray = null;
            if (agg == aggregation_ohne) {
                fVal = rs.getFloat(i + 1);
            } else {
                Array v = rs.getArray(i+1);
                fArray = v != null ? (Number [])v.getArray() : null;
            }
            if (!rs.wasNull()) {
                switch (agg) {
                    case aggregation_menge:
                    case aggregation_liste:
                        if (fArray == null) {
                            break;
                        }
                        for (int pos = 0; pos < fArray.length; ) {
                            fVal = fArray[pos++].floatValue();
                            if (pos == 1) {
                                wert = AnyType.Erzeuge(Float.valueOf(fVal), agg == aggregation_liste);
                            } else {
                                wert.FuegeHinzu(fVal);
                            }
                        }
                        break;
                    default:
                        wert = AnyType.Erzeuge(Float.valueOf(fVal));
                }
            }
        } else if (typ.equals(eTyp.longIntType)) {
            long lVal = 0L;
            Long[] lArray = null;
            if (agg == aggregation_ohne) {
                lVal = rs.getLong(i + 1);
            } else {
                Array v = rs.getArray(i+1);
                lArray = v != null ? (Long [])v.getArray() : null;
            }
            if (!rs.wasNull()) {
                switch (agg) {
                    case aggregation_menge:
                    case aggregation_liste:
                        if (lArray == null) {
                            break;
                        }
                        for (int pos = 0; pos < lArray.length; ) {
                            lVal = lArray[pos++];
                            if (pos == 1) {
                                wert = AnyType.Erzeuge(Long.valueOf(lVal), agg == aggregation_liste);
                            } else {
                                wert.FuegeHinzu(lVal);
                            }
                        }
                        break;
                    default:
                        wert = AnyType.Erzeuge(Long.valueOf(lVal));
                }
            }
        } else if (typ.equals(eTyp.binaryType)) {
            // Binary values are turned into a String with the platform default charset and then
            // passed through EingabeKonverter.Dekodiere.
            byte[] val = null;
            byte[][] bArray = null;
            if (agg == aggregation_ohne) {
                val = rs.getBytes(i + 1);
            } else {
                Array v = rs.getArray(i+1);
                bArray = v != null ? (byte [][])v.getArray() : null;
            }
            if (!rs.wasNull()) {
                switch (agg) {
                    case aggregation_menge:
                    case aggregation_liste:
                        if (bArray == null) {
                            break;
                        }
                        for (int off = 0; off < bArray.length; ) {
                            val = bArray[off++];
                            if (off == 1){
                                wert = AnyType.Erzeuge(EingabeKonverter.Dekodiere(new String(val)),
                                    agg == aggregation_liste);
                            } else {
                                wert.FuegeHinzu(EingabeKonverter.Dekodiere(new String(val)));
                            }
                        }
                        break;
                    default:
                        if (val != null) {
                            wert = AnyType.Erzeuge(EingabeKonverter.Dekodiere(new String(val)));
                        }
                }
            }
        }
        else {
            // Any unhandled type logs a warning with the type's display text, and the value stays
            // as passed in.
            protokolliere(-1, e.GibName()
                     + " mit Typ " + Umgebung.GibTextZuWert(eAufzaehlungen.tTyp, typ.GibCode())
                     + " nicht implementiert.", eMeldTyp.warnung, eProtokollTyp.meldungen);
        }
        return wert;
    }
    
    /**
     * Reads the relation-table rows for one object in seqnr order. For each row it decides the
     * direction, queues the related object for later loading according to its kind, and links the
     * two objects in the importer. In GUID mode the header table is joined on foid = rid to fetch
     * the guid of the related object.
     */
    private boolean exportiereRelationen(DbVerbindung verb, String strVsn,
            String oid, String objArtName, Objektart oa, DBImporteur imp, AnyType id) throws Exception {
        boolean ok = true;
        ResultSet rsRelTab = null;
        String sql;
        // Single quotes are doubled so the values can sit inside SQL string literals.
        final String oidLit = quoteLiteral(oid);
        final String artLit = quoteLiteral(objArtName.toLowerCase(Locale.GERMANY));
        if (bWithGuid)
            sql = "SELECT z.role,z.rid,z.seqnr,z.source,z.target,k.guid FROM " 
                  + gibTabelle("zwischentab" + strVsn)
                  + " z LEFT OUTER JOIN " + gibTabelle(DbVerbindung.getKopfdaten())
                  + " k ON k.foid=z.rid::bigint "
                  + " WHERE z.id= '" + oidLit + "' AND lower(z.source) = '" + artLit + "'"
                  + " ORDER BY z.seqnr";
        else
            sql = "SELECT role,rid,seqnr,source,target,id FROM "
                  + gibTabelle("zwischentab" + strVsn)
                  + " WHERE (id= '" + oidLit
                  + "' AND lower(source) = '" + artLit + "')/* OR (rid= '" + oidLit
                  + "' AND lower(target) = '" + artLit + "')*/"
                  + " ORDER BY seqnr";
        DbVerbindung dbv = null;
        try {
            // With reuse switched on, the caller's connection serves the query and is not closed
            // here.
            if (getReuseConnection())
                dbv = verb;
            else
                dbv = DbVerbindung.ErzeugePGVerbindung(verb);

            rsRelTab = dbv.PGDatenLesen(sql, ENCODING);
            if (rsRelTab != null) {
                while (rsRelTab.next()) {
                    final String role = rsRelTab.getString(1);
                    String rid = rsRelTab.getString(2);
                    final String source = rsRelTab.getString(4);
                    final String target = rsRelTab.getString(5);
                    final String gid = rsRelTab.getString(6);

                    String guid = "";
                    // bDirect is true when the row's source is this object's type. Branches that
                    // test against target handle rows where this type appears on the target side.
                    final boolean bDirect = objArtName.equalsIgnoreCase(source);
                    String relObjArtName = bDirect ? target : source;
                    Objektart relObjArt = Objektart.Gib(relObjArtName, oa.GibVersion());
                        
                    boolean bEnter = true;
                    // The role is looked up on the type that owns it, which is this type when
                    // bDirect is true and the related type otherwise.
                    Eigenschaft property = Eigenschaft.Gib(role, bDirect ? oa : relObjArt);
                    if (property != null) {
                        // An ordered role is linked only from the owning side, so seqnr order
                        // builds the list. An unordered role whose inverse is ordered is skipped
                        // here and left to the inverse side.
                        if (property.IstGeordnet()) {
                            if (!bDirect) bEnter = false;
                        }
                        else {
                            final String invers = property.GibInverse();
                            if (invers != null && !invers.isEmpty()) {
                                Objektart asso = property.GibAssoziation();
                                if (asso == null) asso = bDirect ? relObjArt : oa;
                                property = Eigenschaft.Gib(invers, asso);
                                if (property != null && property.IstGeordnet()) {
                                    bEnter = false;
                                }
                            }
                        }
                    }

                    boolean used = false;
                    final boolean konz = relObjArt.IstKonzeptionell();
                    // Targets in a geometry schema are queued in geoMap instead of refMap, so the
                    // geometry rounds of exportiere load them.
                    if (relObjArt.GibSchemaname().contains("Geometrieschema")) {
                        if (bWithGuid || objArtName.equalsIgnoreCase(source)) {
                            fillGeoMap(target, rid);
                            used = true;
                        }
                        else if (objArtName.equalsIgnoreCase(target)) {
                            fillGeoMap(source, gid);
                            used = true;
                        }
                    } else if (!konz) {
                        if (!bWithGuid && !objArtName.equalsIgnoreCase(source)) {
                            if (objArtName.equalsIgnoreCase(target)) {
                                versammle(source, gid);
                            }
                        }
                        else versammle(target, rid);
                    }
                    // Conceptual related objects go to konzMap unless they were already queued as
                    // geometry.
                    if (!used && konz) {
                        if (bWithGuid) fillKonzMap(target, rid);
                        else if (objArtName.equalsIgnoreCase(source))
                            fillKonzMap(target, rid);
                        else if (objArtName.equalsIgnoreCase(target))
                            fillKonzMap(source, gid);
                    }
                    else if (bWithGuid && !relObjArt.IstSchluesseltabelle())
                        try { guid = gid; } catch (Exception ignore) { guid = ""; }

                    // When this object is the target, the link runs from the related object to
                    // this id. Otherwise it runs from this id to "relTypeOID.rid", or
                    // "relTypeOID.guid" when a guid is set. Example: related type OID 12, rid "55"
                    // and no guid give "12.55".
                    if (bEnter) {
                        relObjArtName = relObjArt.GibName();
                        if (!bWithGuid && !objArtName.equalsIgnoreCase(source)) {
                            if (objArtName.equalsIgnoreCase(target)) {
                                final String prefixRelOid = relObjArt.GibOID()+"."+gid;
                                final AnyType relId = AnyType.Erzeuge(prefixRelOid);
                                imp.Verknuepfe(NAMESP, relId, relObjArtName, role, NAMESP, id, objArtName, true);
                                relId.Vernichte();
                            }
                        }
                        else {
                            final String prefixRelOid = relObjArt.GibOID()+"."+(guid.isEmpty()?rid:guid);
                            final AnyType relId = AnyType.Erzeuge(prefixRelOid);
                            imp.Verknuepfe(NAMESP, id, objArtName, role, NAMESP, relId, relObjArtName, true);
                            relId.Vernichte();
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ok = false;
            protokolliere(-1, ex.getMessage(), eMeldTyp.fehler, eProtokollTyp.meldungen);
        } finally {
            // The result set is always closed, but the connection only when it was opened here.
            if (rsRelTab != null && !rsRelTab.isClosed()) rsRelTab.close();
            if (!getReuseConnection() && dbv != null) {
                dbv.SchliessePG();
                dbv = null;
            }
        }
        return ok;
    }
    
    /**
     * Builds a comma-separated list of quoted, escaped values in the set's iteration order.
     * Example: the values a and b'c give 'a','b''c'. A null or empty set gives "", which is why
     * the callers check for emptiness first.
     */
    private String buildOidString(java.util.Set schluesselSet) {
        final StringBuilder buf = new StringBuilder();
        boolean first = true;
        if (schluesselSet != null) {            
            for (Object sch : schluesselSet) {
                final String schluessel = (String)sch;
                if (!first) {
                    buf.append(",'").append(quoteLiteral(schluessel)).append("'");
                }
                else {
                    first = false;
                    buf.append("'").append(quoteLiteral(schluessel)).append("'");
                }
            }
        }
        return buf.toString();
    }

    /**
     * Doubles each single quote, so "b'c" becomes "b''c". null stays null.
     */
    private static String quoteLiteral(String s) {
        return s == null ? null : s.replace("'", "''");
    }

    /**
     * Matches each result column to a property of the type by case-insensitive name and builds the
     * select list, which is handed back as element 0 of sList. The oid column and columns without
     * a matching property keep a null entry, and exportiereKlasse treats those as id candidates.
     */
    private Eigenschaft[] getEigenschaftenFromMetadata(int anzahlSpalten,
            ResultSet rs, java.util.List<Eigenschaft> eList,
            java.util.List<String> sList)
            throws Ausnahme, SQLException {
        String spalten = "";
        Eigenschaft[] eArr = new Eigenschaft[anzahlSpalten];
        for (int i = 0; i < anzahlSpalten; i++) {
            String name = rs.getMetaData().getColumnName(i+1);
            String clName = name.toLowerCase(java.util.Locale.GERMANY);
            String clNameTrans = Belritor2Db.EscapeSpaltenname(clName, false);
            // When EscapeSpaltenname returns a different string object, a warning is logged and
            // the escaped name is used for matching.
            if (clNameTrans != clName) {
                Umgebung.Melde(-1, "Spaltenname in Datenbank " + clName
                               + " wurde geändert in " + clNameTrans,
                               eMeldTyp.warnung, eProtokollTyp.meldungen);
                clName = clNameTrans;
            }
            // A comma goes before every column except the first, so the select list names exactly
            // anzahlSpalten expressions in column order.
            if (spalten.length() > 0) spalten += ",";
            eArr[i] = null;
            if (clName.equals("oid")) {
                spalten += name;
            }
            else if (clName.endsWith("_geom")) {
                clName = clName.replace("_geom", "");
                for (Eigenschaft eigenschaft : eList) {
                    if (eigenschaft.GibName().toLowerCase(java.util.Locale.GERMANY).equals(clName)) {
                        eArr[i] = eigenschaft;
                        break;
                    }
                }
                spalten += "st_asewkt(" + name + ") as " + name.replace("_geom","");
            }
            else {
                boolean bExist = false;
                for (Eigenschaft eigenschaft : eList) {
                    if (eigenschaft.GibName().toLowerCase(java.util.Locale.GERMANY).equals(clName)) {
                        eArr[i] = eigenschaft;
                        bExist = true;
                        break;
                    }
                }
                if (!bExist) {
                    spalten += name;
                }
                else {

                    // A geometry property stored without the suffix is also read as EWKT, but
                    // without an alias.
                    if (eArr[i] != null && eArr[i].GibTyp().equals(eTyp.geoType)) {
                        spalten += "st_asewkt(" + name + ")";
                    }
                    else {
                        spalten += name;
                    }
                }
            }
        }
        sList.add(spalten);
        return eArr;
    }

    /**
     * Looks up the reference system for a numeric SRID through eKoordRefSys.getEnum.
     */
    private static eKoordRefSys gibEKoordRefSysZuSrid(int srid) throws Exception {
        return eKoordRefSys.getEnum(srid);
    }

    /**
     * Queues an id of a related type in refMap. A null id still creates an empty entry for a new
     * type, but adds nothing. Duplicates are dropped by the set.
     */
    public void versammle(String assozName, String id) throws Ausnahme {
        if (refMap.containsKey(assozName)) {
            java.util.Set<String> val = refMap.get(assozName);
            boolean add = id == null ? true : val.add(id);
            if (add) {
                refMap.put(assozName, val);
            }
        }
        else {
            java.util.Set<String> val = new HashSet<String>();
            if (id != null) val.add(id);
            refMap.put(assozName, val);
        }
    }

    /**
     * Registers a key value of a key table in keyMap, with each value kept once per table.
     */
    private void fillKeyMap(String assozName, String schluessel) throws Ausnahme {
        if (keyMap.containsKey(assozName)) {            
            java.util.Set<String> val = keyMap.get(assozName);
            if (val.add(schluessel)) {
                keyMap.put(assozName, val);
            }
        }
        else {
            java.util.Set<String> val = new HashSet<String>();
            val.add(schluessel);
            keyMap.put(assozName, val);
        }
    }

    /**
     * Registers an id of a conceptual type in konzMap. During a round this is the fresh map that
     * exportiere swapped in.
     */
    private void fillKonzMap(String assozName, String id) throws Ausnahme {
        if (konzMap.containsKey(assozName)) {
            java.util.Set<String> val = konzMap.get(assozName);
            if (val.add(id)) {
                konzMap.put(assozName, val);
            }
        }
        else {
            java.util.Set<String> val = new HashSet<String>();
            val.add(id);
            konzMap.put(assozName, val);
        }
    }

    /**
     * Ids already in geoSet are ignored, so a geometry is queued at most once per instance.
     */
    private void fillGeoMap(String assozName, String id) throws Ausnahme {
        if (geoSet != null && geoSet.contains(id))
            return;
            
        if (geoMap.containsKey(assozName)) {
            java.util.Set<String> val = geoMap.get(assozName);
            if (val.add(id)) {
                geoMap.put(assozName, val);
            }
        }
        else {
            java.util.Set<String> val = new HashSet<String>();
            val.add(id);
            geoMap.put(assozName, val);
        }
    }

    /**
     * Resolves a logical table name through the current metadata, so the instance's metadata must
     * be set before this is called.
     */
    private String gibTabelle(String tab) {
        return DbMetadaten.GibTabelle(metadata, tab);
    }

    /**
     * The aggregation codes setWert uses: none, set and ordered list.
     */
    static final int aggregation_ohne = 0;
    static final int aggregation_menge = 1;
    static final int aggregation_liste = 2;

    /**
     * Entry point that loads every object type from the database into a new data set. It reads its
     * inputs from Parameter, obtains a connection and the metadata, creates the data set from the
     * stored version, and runs exportiere over all types in sorted order. The data set is handed
     * back through Ergebnis, and the returned list stays null on every path.
     */
    public ArrayList<Object> FuehreAus(Datenbestand bs, String[] parms,
            Fortschrittswaechter progress, Abbruchsignal cancel) throws Exception {
        ArrayList<Object> res = null;
        Datenbestand bestand = null;
        Datenbestand bestand2 = null;
        Profil profil = null;
        Object kontext = null;
        DbVerbindung verb = null;

        String muster = null;
        // Each slot is accepted only when its class matches exactly, so subclasses and wrong types
        // are ignored.
        if (Parameter != null && Parameter.length > 0
            && Parameter[0] != null
            && Parameter[0].getClass().equals(String.class))
                muster = (String) Parameter[0];
        if (Parameter != null && Parameter.length > 1
            && Parameter[1] != null
            && Parameter[1].getClass().equals(Datenbestand.class))
                bestand = (Datenbestand) Parameter[1];
        // Slot 2 is read only when slot 1 gave no data set.
        if (bestand == null && Parameter != null && Parameter.length > 2
            && Parameter[2] != null
            && Parameter[2].getClass().equals(Datenbestand.class))
                bestand2 = (Datenbestand) Parameter[2];
        if (Parameter != null && Parameter.length > 3
            && Parameter[3] != null
            && Parameter[3].getClass().equals(Profil.class))
                profil = (Profil) Parameter[3];
        if (Parameter != null && Parameter.length > 4
            && Parameter[4] != null)
                kontext = Parameter[4];
        if (Parameter != null && Parameter.length > 5
            && Parameter[5] != null
            && Parameter[5].getClass().equals(DbVerbindung.class))
                verb = (DbVerbindung) Parameter[5];

        if (metadata == null)
            metadata = new DbMetadaten();

        // The connection comes from slot 5, else from the metadata, else a new PG connection is
        // opened below. Whichever one is used is closed in finally.
        if (verb == null)
            verb = metadata.getVerbindung();

        setErgebnis(null);
        try {
            protokolliere(-1, "Bereite Datenabzug vor...", eMeldTyp.info, eProtokollTyp.statuszeilen);

            if (verb == null) {
                verb = DbVerbindung.GibPGVerbindung();
                verb.setVerbose(false);
                // If the connection cannot be opened, a status line is written and null is
                // returned.
                if (!verb.PGOeffne(true)) {
                    protokolliere(-1, "Fehler bei Verbindung mit der Datenbank.", eMeldTyp.info, eProtokollTyp.statuszeilen);
                    return res;
                }
            }
            java.util.List<String> encList = new ArrayList<String>();
            metadata.Verbinde(verb, encList);
            // The first encoding reported becomes ENCODING. An empty list makes get(0) throw, and
            // the catch below logs that.
            ENCODING = encList.get(0);

            // In the old format the version, SRS and encoding come from a DbAuswahl for this
            // connection. The Version objects listed by the database are destroyed afterwards.
            if (metadata.getAltesFormat()) {
                final java.util.List<Version> versionen = verb.gibVersionen(verb.getZwischentabelle(), ENCODING);
                if (!versionen.isEmpty()) {
                    final DbAuswahl wahl = new DbAuswahl(verb.getBeschreibung(), false);
                    Version v = wahl.getGewaehlteVersion();
                    SRS = wahl.getGewaehltesSRS().GibCode();
                    ENCODING = wahl.getGewaehlteKodierung();
                    if (v == null) {
                        protokolliere(-1, "Es ist keine Version ausgewählt. Es können keine Daten geladen werden.", 
                                      eMeldTyp.info, eProtokollTyp.statuszeilen);
                    } else {
                        bestand = Datenbestand.Erzeuge(v);
                        Ergebnis = new Object[] {bestand, verb.getBeschreibung()};
                    }
                    java.util.Iterator enumer = versionen.iterator();
                    while (enumer.hasNext()) {
                        v = (Version) enumer.next();
                        v.Vernichte();
                    }
                }
            } else {
                // In the new format the version stored in the metadata decides. Without one, no
                // data set is created and nothing is loaded.
                if (metadata.getBelritorVersion() == null) {
                    protokolliere(-1, "Es wurde keine Version identifiziert. Es können keine Daten geladen werden.", eMeldTyp.info, eProtokollTyp.statuszeilen);
                } else {
                    bestand = Datenbestand.Erzeuge(metadata.getBelritorVersion());
                    Ergebnis = new Object[] {bestand, verb.getBeschreibung()};
                }
            }

            if (bestand != null) {
                boolean bRelTab = false;
                // Yields the object types keyed by table name, either from the relation table (old
                // format) or from the metadata.
                java.util.Map<String, Objektart> klListe = metadata.getAltesFormat() ?
                    verb.gibObjektarten(bestand.GibVersion(), verb.getZwischentabelle(), false, ENCODING) :
                    metadata.GibObjektarten(ENCODING, false);
                bRelTab = metadata.getHatZwischentabellensicht();
                // Loading requires the relation table, either flagged as a view in the metadata or
                // present in the table list. Helper tables are removed so they are not loaded as
                // object types.
                if (klListe.containsKey(verb.getZwischentabelle())) {
                    klListe.remove(verb.getZwischentabelle());
                    bRelTab = true;
                }

                if (klListe.containsKey(verb.getZwischentabelle() + "_data"))
                    klListe.remove(verb.getZwischentabelle() + "_data");
                if (klListe.containsKey("_zwtab_typ_"))
                    klListe.remove("_zwtab_typ_");
                
                if (klListe.containsKey(DbVerbindung.getMetadaten()))
                        klListe.remove(DbVerbindung.getMetadaten());
                if (klListe.containsKey(DbVerbindung.getKopfdaten()))
                        klListe.remove(DbVerbindung.getKopfdaten());
                if (klListe.containsKey(DbVerbindung.getVonNach()))
                        klListe.remove(DbVerbindung.getVonNach());

                if (!bRelTab) {
                    protokolliere(-1, "Die Datenbank hat keine gültige Struktur. Es können keine Daten geladen werden.", eMeldTyp.info, eProtokollTyp.statuszeilen);
                } else {
                    // The connection timeout is multiplied by the configured factor. Example: a
                    // timeout of 30 with factor 4 becomes 120.
                    final int tf = (Integer) Umgebung.GibEinstellung(eEinstellung.pTimeoutFaktor);
                    Umgebung.Melde(-1, "Beginne Laden der Daten " + Belritor2Db.now(), eMeldTyp.info, eProtokollTyp.meldungen);
                    Umgebung.Melde(-1, verb.getBeschreibung() + ", Datenbank-Timeoutfaktor: " + String.valueOf(tf),
                            eMeldTyp.info, eProtokollTyp.meldungen);
                    // Sorting the names through a TreeSet gives a fixed alphabetical load order.
                    String[] klassen = new java.util.TreeSet<String>(klListe.keySet()).toArray(new String[0]);
                    if (progress != null)
                        progress.Melde(0, eFortTyp.start);

                    verb.setTimeout(verb.getTimeout() * tf);

                    final boolean bStatus = exportiere(verb, bestand, klassen, "", progress, cancel);
                    if (!bStatus) {
                        // CANCELLED tells a user cancel apart from a failure, so the matching
                        // status message can be shown.
                        if (CANCELLED) {
                            protokolliere(-1, "Das Laden von Daten aus der Datenbank wurde abgebrochen.", eMeldTyp.info, eProtokollTyp.statuszeilen);
                        } else {
                            protokolliere(-1, "Es gab Probleme beim Laden von Daten aus der Datenbank. Bitte überprüfen Sie das Protokoll.", eMeldTyp.info, eProtokollTyp.statuszeilen);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Any exception during preparation or loading ends up as a status line instead of
            // propagating to the caller.
            protokolliere(-1, "Fehler beim Laden von Daten aus der Datenbank. Die Meldung lautet:\n" + ex.getMessage(),
                          eMeldTyp.info, eProtokollTyp.statuszeilen);
        } finally {
            // Runs on every exit. It logs the end time, closes the connection (including one
            // passed in Parameter), signals the end of progress, and writes an empty status line.
            Umgebung.Melde(-1, "Laden der Daten beendet " + Belritor2Db.now(), eMeldTyp.info, eProtokollTyp.meldungen);
            if (verb != null) {
                verb.SchliessePG();
                verb = null;
            }
            if (progress != null)
                progress.Melde(0, eFortTyp.ende);

            protokolliere(-1, "", eMeldTyp.info, eProtokollTyp.statuszeilen);
        }
        return res;
    }    
}
