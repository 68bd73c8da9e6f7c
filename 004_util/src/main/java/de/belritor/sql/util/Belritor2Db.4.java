/*
 * Moves specialist data from an ok data set into a PostgreSQL database and maintains the tables
 * involved. The static part empties the control tables and drops the tables of given object types
 * before a new load, and maps coordinate reference systems to SRS parameters. An instance holds
 * the settings for one transfer. bestimmeObjektIds walks the data set, gives each object an
 * internal id through FoIdentifizierer, inserts header rows through manageHeader and collects
 * conceptual objects and relations to dissolve. UebertrageFachobjekt wraps the transfer of a
 * single object and turns every exception into a logged false result.
 */
package de.belritor.sql.util;
import de.belritor.prilevex.Ausnahme;
import de.belritor.prilevex.Datenbestand;
import de.belritor.prilevex.Eigenschaft;
import de.belritor.prilevex.Enumerator;
import de.belritor.prilevex.Fachbedeutungsliste;
import de.belritor.prilevex.Fachobjekt;
import de.belritor.prilevex.Fortschrittswaechter;
import de.belritor.prilevex.Objektart;
import de.belritor.prilevex.Profil;
import de.belritor.prilevex.Version;
import de.belritor.prilevex.eBundesland;
import de.belritor.prilevex.eFortTyp;
import de.belritor.prilevex.eKoordRefSys;
import de.belritor.prilevex.eMeldTyp;
import de.belritor.prilevex.eProtokollTyp;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;

/**
 * Die Klasse Belritor2Db dient der Uebertragung von Fachdaten aus
 * einem ok-Container in eine PostgreSQL-Datenbank.
 */
public class Belritor2Db {

    /**
     * One permit shared by all instances, so only one manageHeader call at a time, across all
     * threads and transfers, writes to the header table.
     */
    private static final Semaphore SEM = new Semaphore(1);

    /**
     * Leert die Zwischen- und Steuertabellen und loescht die Tabellen der uebergebenen Objektarten
     *
     * @param verb           Datenbankverbindung
     * @param objektartListe Liste der zu bereinigenden Tabellen
     * @return true=Bereinigung ohne Fehler ausgefuehrt
     */
    public static boolean BereinigeTabellen(DbVerbindung verb, DbMetadaten meta, Version bestandVersion,
                                            Map<String, Objektart> objektartListe, Fortschrittswaechter progress,
                                            String ENCODING) throws Exception {
        String tabName;
        int anzahl = objektartListe.size();
        // Spreads 100 percent over the object types. With 4 entries the increment is 25 and
        // progress reads 25, 50, 75, 100. An empty map divides by 1.0 instead of zero, and the
        // loop then never runs.
        double increment = 100.0 / (anzahl > 0 ? anzahl : 1.0);
        double fortschr = 0.0;

        Db2Belritor.protokolliere(-1, "Datenbank aufräumen...", eMeldTyp.info, eProtokollTyp.statuszeilen);

        // Tabellen leeren
        String suffix = GibTabellensuffix(meta, bestandVersion);
        // The intermediate table name gets the same suffix as the data tables of this data-set
        // version.
        tabName = verb.getZwischentabelle() + suffix;
        // In historising mode only the intermediate table is emptied, so header, von-nach and
        // queue data survive. Otherwise all four control tables are emptied.
        String controlTables[] = DbMetadaten.getHistorisierend() ?
                new String[]{tabName} :
                new String[]{tabName, DbVerbindung.getKopfdaten(), DbVerbindung.getVonNach(), DbVerbindung.getQueue()};
        // Runs once before the loop, ahead of the existence checks made for each control table.
        meta.LiesTabellennamen(ENCODING);
        for (String table : controlTables) {
            String sqlstmt = null;
            // A real table has its rows deleted. If the header name exists only as a view, the
            // compact header table in the metadata is emptied instead. Any other name leaves
            // sqlstmt null and is skipped.
            if (meta.TabelleVorhanden(table, ENCODING))
                sqlstmt = "DELETE FROM " + DbMetadaten.GibTabelle(meta, table) + ";";
            else if (meta.SichtVorhanden(table, ENCODING) && table.equals(DbVerbindung.getKopfdaten()))
                sqlstmt = "DELETE FROM " + DbMetadaten.GibMetadatenTabelle(DbVerbindung.getKopfdatenKompakt()) + ";";
            if (sqlstmt != null) {
                // The timeout is five times the normal one during the delete, for example 30
                // becomes 150. The finally block restores it even when PGDatenAendern throws, so
                // later statements use the normal value.
                int timeout = verb.getTimeout();
                verb.setTimeout(5 * timeout);
                try {
                    int status = verb.PGDatenAendern(sqlstmt);
                    // A negative status ends the whole cleanup with false before any object table
                    // has been dropped.
                    if (status < 0) {
                        Db2Belritor.protokolliere(-1, "Fehler beim Leeren der Tabelle " + table
                                        + ". Es werden keine Daten übertragen",
                                eMeldTyp.warnung, eProtokollTyp.meldungen);
                        return false;
                    }
                } finally {
                    verb.setTimeout(timeout);
                }
            }
        }

        // alle DBAobjekte durchgehen und Tabellen loeschen
        String stmt = "";
        // Progress reporting is optional. A null watcher skips every report.
        if (progress != null)
            progress.Melde(0, eFortTyp.start);
        for (Map.Entry<String, Objektart> entrySet : objektartListe.entrySet()) {
            String key = entrySet.getKey();
            Objektart oa = entrySet.getValue();
            // Progress advances before the entry is checked, so skipped entries count as well. The
            // int cast truncates, so 33.33 is reported as 33.
            fortschr += increment;
            if (progress != null)
                progress.Melde((int) fortschr, eFortTyp.schritt);

            // Name der Zwischentabelle
            String zwtabname = null;
            // A null object type means the key itself names an intermediate table. It is kept only
            // if it starts with the intermediate prefix, is longer than the prefix and is not
            // prefix plus "_data". With prefix "zw", the key "zw_1" is kept, while "zw" and
            // "zw_data" are skipped.
            if (oa == null) {
                zwtabname = key;
                if (!zwtabname.startsWith(verb.getZwischentabelle())
                        || zwtabname.length() <= verb.getZwischentabelle().length()
                        || zwtabname.equals(verb.getZwischentabelle() + "_data"))
                    zwtabname = null;
                if (zwtabname == null)
                    continue;
            }

            // Name der Datenbanktabelle
            tabName = oa == null ? zwtabname : GibTabellenname(meta, oa);
            // && binds tighter than ||. Enumerations, key tables and every intermediate-table
            // entry go into one batch, because for a null object type tabName equals zwtabname.
            // All other tables are dropped one at a time right away.
            if (oa != null && (oa.IstAufzaehlung() || oa.IstSchluesseltabelle()) || tabName != null && tabName.equals(zwtabname)) {
                stmt += "DROP TABLE " + tabName + " CASCADE;\n";
            } else {
                int timeout = verb.getTimeout();
                verb.setTimeout(5 * timeout);
                try {
                    // Each single drop sets the client encoding in the same statement string it
                    // sends.
                    String statement = String.format("SET client_encoding = '%s';%nDROP TABLE %s CASCADE;",
                            ENCODING, tabName);
                    // Any negative status returns false at once. Tables dropped earlier stay
                    // dropped, and the batch collected so far is never run.
                    int status = verb.PGDatenAendern(statement);
                    if (status < 0) {
                        Db2Belritor.protokolliere(-1, "Fehler beim Löschen der Tabelle für die Objektart " + key
                                        + ". Es werden keine Daten übertragen",
                                eMeldTyp.warnung, eProtokollTyp.meldungen);
                        return false;
                    }
                } finally {
                    verb.setTimeout(timeout);
                }
            }
        }
        // The batch runs only after all single drops have succeeded, with the encoding set once in
        // front of every DROP line.
        if (stmt.length() > 0) {    // alle Tabellen auf einmal loeschen
            int timeout = verb.getTimeout();
            verb.setTimeout(5 * timeout);
            try {
                stmt = String.format("SET client_encoding = '%s';%n%s", ENCODING, stmt);
                int status = verb.PGDatenAendern(stmt);
                if (status < 0) {
                    Db2Belritor.protokolliere(-1, "Fehler beim Löschen der Tabellen für die Schlüsseltabellen. Es werden keine Daten übertragen",
                            eMeldTyp.warnung, eProtokollTyp.meldungen);
                    return false;
                }
            } finally {
                verb.setTimeout(timeout);
            }
        }
        // The caller's map is emptied only when everything succeeded. Every false return leaves
        // its entries in place.
        objektartListe.clear();
        if (progress != null)
            progress.Melde(0, eFortTyp.ende);
        return true;
    }

    private static HashSet<String> reservedNames = null;

    /**
     * Filled on the first call to WandleSRS and reused afterwards.
     */
    private static HashMap<eKoordRefSys, String[]> srsMap = null;

    /**
     * Wandelt KoordRefSys in SRS-Parameter um
     *
     * @param eSRS Koordinatensystem
     * @return String-Array[4] mit Name des Ellipsoids, Name des Koordinatensystems und zwei Kennziffern,
     * null wenn das Koordinatensystem nicht gefunden wurde
     */
    public static String[] WandleSRS(eKoordRefSys eSRS) {
        // Each entry holds the datum or ellipsoid name, the system name and two codes, in that
        // order.
        if (srsMap == null) {
            srsMap = new HashMap<eKoordRefSys, String[]>(16);
            srsMap.put(eKoordRefSys.GK2DHDN, new String[]{"DHDN", "3GK2", "1", "1"});       // Bessel 1841
            srsMap.put(eKoordRefSys.GK3DHDN, new String[]{"DHDN", "3GK3", "1", "2"});
            srsMap.put(eKoordRefSys.GK4DHDN, new String[]{"DHDN", "3GK4", "1", "3"});
            srsMap.put(eKoordRefSys.GK5DHDN, new String[]{"DHDN", "3GK5", "1", "4"});
            srsMap.put(eKoordRefSys.Pulk42_83_33, new String[]{"42-83", "3GK3", "2", "2"}); // Krasowski 1940
            srsMap.put(eKoordRefSys.Pulk42_83_34, new String[]{"42-83", "3GK4", "2", "3"});
            srsMap.put(eKoordRefSys.Pulk42_83_35, new String[]{"42-83", "3GK5", "2", "4"});
            srsMap.put(eKoordRefSys.Pulk42_83_62, new String[]{"42-83", "6GK2", "2", "5"});
            srsMap.put(eKoordRefSys.Pulk42_83_63, new String[]{"42-83", "6GK3", "2", "6"});
            srsMap.put(eKoordRefSys.WGS84, new String[]{"WGS84", "LatLon", "4", "9"});    // WGS84
            srsMap.put(eKoordRefSys.WGS84H, new String[]{"WGS84", "LatLonH", "4", "9"});  // WGS84
            srsMap.put(eKoordRefSys.ETRS89, new String[]{"ETRS89", "LatLon", "5", "9"});  // ETRS89
            srsMap.put(eKoordRefSys.ETRS89H, new String[]{"ETRS89", "LatLonH", "5", "9"}); // ETRS89
            srsMap.put(eKoordRefSys.UTM32N, new String[]{"ETRS89", "UTM32", "5", "7"});   // ETRS89
            srsMap.put(eKoordRefSys.UTM33N, new String[]{"ETRS89", "UTM33", "5", "8"});   // ETRS89
        }
        // A coordinate system that is not listed above yields null.
        if (srsMap.containsKey(eSRS)) return srsMap.get(eSRS);
        return null;
    }


    public Object[] getParameter() {
        // Returns the stored array itself, so changes the caller makes to it are seen here too.
        return Parameter;
    }

    public void setParameter(Object[] value) {
        Parameter = value;
    }

    private Object[] Parameter = null;

    private DbMetadaten metadata = null;
    private Profil profil = null;
    private boolean PROFIL_EXT = false;

    private final boolean VERBOSE = false;
    private final boolean STRICT = false;    // keine FB-Pruefung
    private final boolean GEOMETRY = true;
    private boolean GEOMGENERIC = false;
    private boolean EXPRESSGEOM = true;
    private boolean RESET = true;
    private boolean CANCELLED = false;
    private boolean UPDATE = false;
    private final boolean TRANSACTION_ACTIVE = true;
    /**
     * getMitTransaktion reports the negation of this flag.
     */
    private boolean TRANSACTION_OUTER = true;
    private final boolean PRIMARY_KEY = true;
    private final boolean MAKE_KEY_INDEX = true;
    private final boolean MAKE_GEO_INDEX = true;

    private final boolean MAKE_OKSID_INDEX = true;

    /**
     * Sent as client_encoding before DROP statements and passed to FoIdentifizierer.
     */
    private String ENCODING = "UTF8";
    /**
     * Default SRS code, changed through setSrs.
     */
    private int SRS = 25832;
    /**
     * Written into the auftrag column of every new header row.
     */
    private int job = 0;

    private final boolean TRANSFORM = true;

    /**
     * Created on demand by getObjektartListe. bestimmeObjektIds tests membership by object-type
     * name to set bTable.
     */
    private Map<String, Objektart> objektartListe = null;

    private Map<String, Eigenschaft[]> objektartSpalten = null; // Spalten fuer Objektarten

    private Map<String, Eigenschaft[]> keytableSpalten = null;

    private List<String> indexListe = null;    // alle anzulegenden Indices
    private HashMap<String, String> enumEntries = null;
    private HashMap<String, Objektart> blocked = null;
    /**
     * Maps an object-type key to a set of ids. bestimmeObjektIds fills it and merges the sets of
     * all objects.
     */
    private HashMap<String, HashSet<String>> konzObjekte = null;
    /**
     * Oids, as strings, of objects whose relations are dissolved before reading in update mode.
     */
    private HashSet<String> relationLoesen = null;

    /**
     * Matches PostgreSQL's default identifier length limit of 63 bytes.
     */
    private int maxName = 63;                    // Namen von Tabelle, Index und Spalten
    private boolean useInternalId = false;
    private boolean useTextPool = false;
    /**
     * Formatted as yyyy-MM-dd and written as gueltigvon into new header rows.
     */
    private Date stichtag;
    private Date vortag;
    /**
     * This value and origCrs, origHs, kategorie and projekt are copied into the matching header
     * columns of every new row.
     */
    private String strFblVersion = "";
    private String origCrs = "";
    private String origHs = "";
    private String kategorie = "";
    private String projekt = "";
    /**
     * When false, WandleBelritorVersion returns 0 and no oksversion column is written.
     */
    private boolean belritorVersionHeader = false;
    /**
     * Chooses the header table in the metadata instead of the one in the data schema.
     */
    private boolean headerInMetadata = false;

    private List<Exception> exceptionList = null;
    private Fachbedeutungsliste fachbedListe = null;
    private eBundesland eBuLa = eBundesland.bl_ohne;
    private int fb_bundesland_id = 16;
    List<String> multigeometrieProps = null;

    public List<Exception> getExceptionList() {
        // With nothing recorded, this returns a fresh list that is not stored, so adding to it
        // changes nothing here.
        return exceptionList == null ? new ArrayList<>() : exceptionList;
    }
    /**
     * Synchronized, so concurrent transfers cannot both create the list or lose entries while
     * adding.
     */
    private synchronized void addException (Exception ex){
        if (exceptionList == null)
            exceptionList = new ArrayList<>();
        exceptionList.add(ex);
    }

    public boolean getBelritorVersionHeader() {
        return belritorVersionHeader;
    }

    public void setBelritorVersionHeader(boolean value) {
        belritorVersionHeader = value;
    }

    public boolean getHeaderInMetadata() {
        return headerInMetadata;
    }

    public void setHeaderInMetadata(boolean value) {
        headerInMetadata = value;
    }

    public int getSrs() {
        return SRS;
    }

    public void setSrs(int s) {
        SRS = s;
    }

    HashMap<String, Objektart> ohneGeometrie = null;

    /**
     * gibt an, ob mit Transaktion oder ohne gearbeitet werden soll
     *
     * @return true=mit Transaktion, false=ohne Transaktion
     */
    public boolean getMitTransaktion() {
        // Inverted: an outer transaction means the caller is told to work without its own
        // transaction.
        return !TRANSACTION_OUTER;
    }

    /**
     * gibt die erzeugte Objektartenliste zurueck
     *
     * @return Objektartenliste
     */
    public Map<String, Objektart> getObjektartListe() {
        // Created once and then always the same instance, so callers can fill the returned map.
        if (objektartListe == null)
            objektartListe = new HashMap<String, Objektart>();
        return objektartListe;
    }

    /**
     * Profil abfragen
     *
     * @return Profil oder null
     */
    public Profil getProfil() {
        return profil;
    }

    private final boolean USE_PREPARED = false;
    private Statement insertZwTab = null;
    private Statement insertOa = null;
    private Statement updateOa = null;
    HashMap<String, PgsqlParameter> parameters = null;


    /**
     * true, wenn die Objektart ohne Geometrie angelegt wird
     *
     * @param oaname Objektartenname
     * @return Geo-Flag
     */
    private boolean OhneGeometrie(String oaname) {
        // Needs ohneGeometrie to be set before the call. Its keys are object-type names.
        return ohneGeometrie.containsKey(oaname);
    }

    /**
     * ermittelt ueber Bestand die Belritor-Versionsnummer als int (nicht Org-Version-Nummer)
     *
     * @param bestand Bestand
     * @return Belritor-Versionsnummer, 0 wenn Bestand null oder der Versionskopf nicht gewuenscht ist,
     * -1 wenn die Version nicht ermittelt werden kann
     */
    private int WandleBelritorVersion(Datenbestand bestand) {
        try {
            // Checked before the version is read. A null data set or a disabled version header
            // gives 0.
            if (bestand == null || !belritorVersionHeader) return 0;
            Version vsn = bestand.GibVersion();
            // Packs the version into one int. For example 2.18.3 gives (2*1000+18)*10+3 = 20183.
            return (vsn.GibHauptversion() * 1000 + vsn.GibUnterversion()) * 10 + vsn.GibEntwicklungsversion();
        } catch (Ausnahme ausnahme) {
        }
        // Reached only when Ausnahme was caught. manageHeader writes no version for 0 or -1.
        return -1;
    }

    /**
     * bestimmt alle Objekt-Oid, pflegt ggf. die Kopftabelle und sammelt konzeptionelle Objekte
     * sowie die zu loesenden Relationen
     *
     * @param verb    Datenbankverbindung
     * @param bestand ok-Bestand mit ok-Objekten
     * @return true
     * @throws Exception
     */
    private boolean bestimmeObjektIds(DbVerbindung verb, Datenbestand bestand) throws Exception {
        Enumerator bsEnumer = null;
        FoIdentifizierer ident;
        String lastOa = "", oaname, rid, tabname = "";
        boolean bGuid = false, bTable;
        // Name of the property that marks an object type as having a GUID.
        String oksId = FoIdentifizierer.getBelritorId();
        long oid;
        // Computed once for the whole data set, not per object.
        int vsnInt = WandleBelritorVersion(bestand);
        try {

            bsEnumer = bestand.GibEnumerator();
            while (!bsEnumer.IstBeendet()) {
                Fachobjekt fObj = (Fachobjekt) bsEnumer.GibObjekt();
                Objektart oa = fObj.GibObjektart();
                // Enumeration and key-table objects get no id. Weiter must run before continue, or
                // the loop would stay on the same object.
                if (oa.IstSchluesseltabelle() || oa.IstAufzaehlung()) {
                    bsEnumer.Weiter();
                    continue;
                }
                oaname = oa.GibName();
                // The table name and the GUID flag are recomputed only when the object type
                // changes between consecutive objects. Consecutive objects of one type reuse them.
                if ( !lastOa.equals(oaname) ) {
                    lastOa = oaname;
                    tabname = GibTabellenname(metadata, oa);
                    bGuid = false;
                    // bGuid is true only if the metadata uses GUIDs and the type has a property
                    // named oksId among GibEigenschaften(true).
                    if (metadata.getMitGuid()) {
                        List<Eigenschaft> eliste = oa.GibEigenschaften(true);
                        for (Eigenschaft e : eliste)
                            if (e.GibName().equals(oksId)) {
                                bGuid = true;
                                break;
                            }
                    }
                }
                // bTable is false when no object-type list exists.
                bTable = objektartListe != null ? objektartListe.containsKey(oa.GibName()) : false;
                ident = new FoIdentifizierer(verb, metadata, fObj, tabname, bTable, bGuid, ENCODING, useInternalId);
                // Long.MIN_VALUE means no earlier oid was found. A GUID that was not newly created
                // and is not empty then only produces an info message.
                if (ident.getLetzteOid() == Long.MIN_VALUE && !ident.getNeueGuid() && !ident.getObjektGuid(false).isEmpty()
                        && metadata.getMitGuid())
                    Db2Belritor.protokolliere(-1, "Das Fachobjekt mit der GUID " + ident.getObjektGuid(false) + ", Objektart "
                            + fObj.GibObjektartname() + " liegt noch nicht in der Datenbank vor.",
                            eMeldTyp.info, eProtokollTyp.meldungen);
                oid = ident.getObjektOid();
                // SetzeInternId takes the oid narrowed to int.
                fObj.SetzeInternId((int) oid);
                // Header rows are kept only with GUIDs. An object with no earlier oid and a newly
                // assigned one gets a new row, with stichtag as valid-from, no valid-to and an
                // empty locked-by field.
                if (metadata.getMitGuid()) {    // Kopftabelle pflegen

                    // Eroeffnungsdatum eintragen
                    if (ident.getLetzteOid() == Long.MIN_VALUE && ident.getNeueOid())
                        manageHeader(verb, true, oid, formatDate(stichtag, "yyyy-MM-dd"), null, ident.getObjektGuid(false),
                                fObj.GibObjektartname(), "", vsnInt);

                    if (DbMetadaten.getHistorisierend()) {

                        // Konzeptionelle Objekte uebernehmen
                        if (!fObj.IstReferenz())    // Referenzobjekte werden nicht beruecksichtigt
                            for (Map.Entry<String, HashSet<String>> entry : ident.getKonzObjekte().entrySet()) {
                                // A key already present gets the new ids added to its set.
                                // Otherwise the set from ident is stored as it is, the same
                                // object, so later merges also change that set.
                                String oaKey = entry.getKey();
                                if (konzObjekte == null)
                                    konzObjekte = new HashMap<String, HashSet<String>>();
                                if (konzObjekte.containsKey(oaKey)) { // Liste muss gemergt werden
                                    for (String rid2 : entry.getValue())
                                        if (!konzObjekte.get(oaKey).contains(rid2))
                                            konzObjekte.get(oaKey).add(rid2);
                                } else  // direkt uebernehmen
                                    konzObjekte.put(oaKey, entry.getValue());
                            }

                        // Erzeuge Liste der Relationen, welche vor dem Einlesen geloescht werden sollen
                        if (UPDATE && !fObj.IstReferenz() && !fObj.GibObjektart().IstKonzeptionell()) {
                            // Only in update mode, and only for objects that are neither
                            // references nor of a conceptual type. The set ignores duplicate oids.
                            if (relationLoesen == null) relationLoesen = new HashSet<String>();
                            rid = String.valueOf(oid);
                            if (!relationLoesen.contains(rid)) relationLoesen.add(rid);
                        }
                    }
                }
                bsEnumer.Weiter();
            }

        } finally {
            // The enumerator is destroyed even when an exception leaves the loop.
            if (bsEnumer != null) bsEnumer.Vernichte();
        }
        // Always true. Failures arrive as exceptions from FoIdentifizierer or manageHeader.
        return true;

    }

    /**
     * pflegt die Kopftabelle, in dieser Tabelle wird fuer jedes uebernommene Objekt ein Eintrag gesetzt
     * und das Gueltig-Ab-Datum gesetzt
     *
     * @param verb     Datenbankverbindung
     * @param neu      true=neuer Eintrag, false=Aenderung
     * @param foid     Objekt-Id
     * @param von      Gueltig-von-Datum
     * @param bis      Gueltig-bis-Datum (kann null sein)
     * @param guid     Objekt-GUID
     * @param oaname   Klassenname
     * @param gesperrt ggf. Name des Verantwortlichen oder null
     * @param vsnInt   Belritor-Versionsnummer, wird nur bei Werten groesser 0 eingetragen
     * @return true
     * @throws Exception
     */
    private boolean manageHeader(DbVerbindung verb, boolean neu, long foid, String von, String bis, String guid, String oaname
            , String gesperrt, int vsnInt) throws Exception {
        try {
            // Serializes all header writes across instances. The finally block releases the permit
            // even when an insert throws.
            SEM.acquire();
            // headerInMetadata decides between the header table in the metadata and the one in the
            // connection's schema.
            String header = headerInMetadata ?
                    DbMetadaten.GibMetadatenTabelle(DbVerbindung.getKopfdaten()) :
                    DbMetadaten.GibTabelle(verb.getDbMetadaten(), DbVerbindung.getKopfdaten());
            String stmt;
            int status;
            if (neu) {
                // The version column and value are added only for vsnInt > 0. For example, 20183
                // appends ",oksversion" to the columns and ",20183" to the values.
                String vsnStr = vsnInt <= 0 ? "" : ",oksversion";
                String vsnTxt = vsnInt <= 0 ? "" : "," + String.valueOf(vsnInt);
                // foid and job go in as plain numbers and every text through sqlLiteral. A null
                // bis becomes SQL null and a null gesperrt an empty string.
                stmt = String.format("INSERT INTO %s (foid,gueltigvon,gueltigbis,guid,klassenname,fbversion"
                                + ",origcrs,orighs,kategorie,gesperrtdurch,auftrag,projekt" + vsnStr
                                + ") VALUES (%d,%s,%s,%s,%s,%s,%s,%s,%s,%s,%d,%s%s);"

                        , header, foid, sqlLiteral(von), bis != null ? sqlLiteral(bis) : "null", sqlLiteral(guid)
                        , sqlLiteral(oaname), sqlLiteral(strFblVersion), sqlLiteral(origCrs), sqlLiteral(origHs)
                        , sqlLiteral(kategorie), sqlLiteral(gesperrt == null ? "" : gesperrt), job, sqlLiteral(projekt), vsnTxt);
                status = verb.PGDatenAendern(stmt);
                if (status < 0)
                    throw new Exception("Fehler bei Übernahme eines Objektes in die Kopftabelle. Meldung: " + verb.getLetztePGFehlermeldung());
            } else {// Update
                // Each non-null value gets its own UPDATE line. With von, bis and gesperrt all
                // null, nothing is sent.
                stmt = "";
                if (von != null)
                    stmt += String.format("%nUPDATE %s SET gueltigvon=%s WHERE foid=%d;", header, sqlLiteral(von), foid);
                if (bis != null)
                    stmt += String.format("%nUPDATE %s SET gueltigbis=%s WHERE foid=%d;", header, sqlLiteral(bis), foid);
                if (gesperrt != null)
                    stmt += String.format("%nUPDATE %s SET gesperrtdurch=%s WHERE foid=%d;", header, sqlLiteral(gesperrt), foid);
                if (!stmt.isEmpty()) {
                    status = verb.PGDatenAendern(stmt);
                    if (status < 0)
                        throw new Exception("Fehler bei Änderung eines Wertes in der Kopftabelle. Meldung:" + verb.getLetztePGFehlermeldung());
                }

            }
        } finally {
            SEM.release();
        }
        return true;
    }

    /**
     * erzeugt aus einem Text ein SQL-Zeichenkettenliteral
     *
     * @param value Text
     * @return Literal einschliesslich Anfuehrungszeichen
     */
    private static String sqlLiteral(String value) {
        // A null value becomes the text "null". Single quotes are doubled, so it's becomes
        // 'it''s'.
        String s = String.valueOf(value).replace("'", "''");
        // A backslash switches to an E'' literal with doubled backslashes, so a\b becomes E'a\\b'.
        if (s.indexOf('\\') >= 0)
            return "E'" + s.replace("\\", "\\\\") + "'";
        return "'" + s + "'";
    }

    /**
     * Uebertraegt ein Fachobjekt, Ausnahmen werden protokolliert
     *
     * @param verb   Verbindung
     * @param bCheck true=Kontrolle ohne Uebernahme
     * @param fObj   Fachobjekt
     * @param oa     zum Fachobjekt passende Objektart
     * @param objId  Objekt-Id
     * @return true=erfolgreich, sonst false
     */
    private boolean UebertrageFachobjekt(DbVerbindung verb, boolean bCheck, Fachobjekt fObj, Objektart oa, String objId) {
        try {
            // Runtime exceptions are only printed and logged. Checked exceptions are also recorded
            // in exceptionList. Both return false, and an Ausnahme thrown by the logging itself is
            // swallowed.
            return transfer(verb, bCheck, fObj, oa, objId);
        } catch (RuntimeException rex) {
            try {
                String msg = rex.getMessage();
                rex.printStackTrace(System.out);
                Db2Belritor.protokolliere(-1, "Ausnahme bei Übertragung: " + msg, eMeldTyp.info, eProtokollTyp.meldungen);
            } catch (Ausnahme ausnahme) {
            }
            return false;
        } catch (Exception ex) {
            try {
                addException(ex);
                String msg = ex.getMessage();
                ex.printStackTrace(System.out);
                Db2Belritor.protokolliere(-1, "Ausnahme bei Übertragung: " + msg, eMeldTyp.info, eProtokollTyp.meldungen);
            } catch (Ausnahme ausnahme) {
            }
            return false;
        }
    }
}
