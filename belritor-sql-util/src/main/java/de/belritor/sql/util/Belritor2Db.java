/*
 * Keeps the settings needed to work with BELRITOR object types in a database: target metadata,
 * profile, flags, encoding, coordinate system, job number, a reference date and the day before it.
 * The constructors fill these fields, and most of them also read two environment settings. The
 * public methods first make sure metadata exists and connect it through DbMetadaten.Verbinde,
 * which also reports the database encoding. Only then do they read keys, check data tables or
 * delete records. Static helpers walk the object type hierarchy recursively and parse date
 * strings.
 */
package de.belritor.sql.util;
import de.belritor.prilevex.Abbruchsignal;
import de.belritor.prilevex.AnyType;
import de.belritor.prilevex.Ausnahme;
import de.belritor.prilevex.Binaerdaten;
import de.belritor.prilevex.Datenbestand;
import de.belritor.prilevex.Datum;
import de.belritor.prilevex.Eigenschaft;
import de.belritor.prilevex.Enumerator;
import de.belritor.prilevex.Fachbedeutungsliste;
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
import de.belritor.prilevex.eBundesland;
import de.belritor.prilevex.eEinheitTyp;
import de.belritor.prilevex.eEinstellung;
import de.belritor.prilevex.eFbGeoTyp;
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
import java.util.Set;
import java.util.concurrent.Semaphore;

/**
 * Klasse zur Arbeit mit BELRITOR-Objekten in einer Datenbank
 */

public class Belritor2Db {

  /**
   * Created lazily by each method that needs it, or taken from the caller by the constructors that
   * accept a DbMetadaten. The full-detail constructor configures it at once, so it must not be
   * null there.
   */
  private DbMetadaten metadata = null;
  private Profil profil = null;
  /**
   * These flags are set only by constructors, except RESET, which Bereinige forces to true before
   * checking the data tables.
   */
  private boolean PROFIL_EXT = false;
  private boolean RESET = true;
  private boolean UPDATE = false;
  private boolean TRANSACTION_OUTER = true;
  /**
   * After each Verbinde call this becomes the first entry Verbinde placed in the list, or null if
   * the list is empty. That null is then passed on to table checks and reads.
   */
  private String ENCODING = "UTF8";
  /**
   * Default EPSG code, replaced only by the constructor that takes an object type list.
   */
  private int SRS = eKoordRefSys.UTM32N.GibCode();

  /**
   * Der aktuelle Auftrag
   */
  private int job = 0;
  private Map<String, Objektart> objektartListe = null;
  private boolean useInternalId = false;
  private boolean useTextPool = false;

  /**
   * vortag is always one calendar day before stichtag, because every constructor computes it right
   * after setting stichtag.
   */
  private Date stichtag;
  private Date vortag;
  /**
   * These stay empty unless the full-detail constructor sets them.
   */
  private String strFblVersion = "";
  private String origCrs = "";
  private String origHs = "";
  private String kategorie = "";
  private String projekt = "";

  /** Klassenweite Semaphore mit einer Genehmigung */
  private static final Semaphore SEM = new Semaphore(1);

  /** Rekursiv alle Unterklassen einer Objektart ermitteln, die Objektart selbst inbegriffen
   * @param o - die aktuelle Objektart
   * @param res - die Trefferliste
   * @throws Ausnahme - im Fehlerfall
   */
  public static void GibSubklassen(Objektart o, Map<String, Object[]> res) throws Ausnahme {
    // Ends the recursion at a missing type.
    if (o == null) {
      return;
    }
    // Keeps each type once and ends the walk when a type is reached again through another path.
    if (res.containsKey(o.GibName())) {
      return;
    }
    // The type itself is entered before its subtypes. The value pairs the type with its
    // instantiable flag as a Boolean.
    res.put(o.GibName(), new Object[] { o, o.IstInstanzierbar() });

    List<Objektart> subkl = o.GibUnterobjektarten();
    Iterator<Objektart> enumer = subkl.iterator();
    while (enumer.hasNext()) {
      Objektart oa = enumer.next();
      GibSubklassen(oa, res);
    }
  }

  /** Rekursiv alle Oberklassen einer Objektart ermitteln, die Objektart selbst inbegriffen
   * @param o - die aktuelle Objektart
   * @param res - die Trefferliste
   * @throws Ausnahme - im Fehlerfall
   */
  public static void GibSuperklassen(Objektart o, List<String> res) throws Ausnahme {
    // Ends the recursion at a missing type.
    if (o == null) {
      return;
    }
    String name = o.GibName();
    // Prevents duplicates and repeated walks when base types are shared.
    if (res.contains(name)) {
      return;
    }
    // The list ends up depth-first: the type first, then each base type followed by its own bases.
    res.add(name);

    List<Objektart> superkl = o.GibBasisobjektarten();
    Iterator<Objektart> enumer = superkl.iterator();
    while (enumer.hasNext()) {
      Objektart oa = enumer.next();
      GibSuperklassen(oa, res);
    }
  }

  /**
   * Konstruktor
   */
  public Belritor2Db() {
    // A failure in either lookup below (a missing setting, a value that is not a Boolean, or null
    // on unboxing) turns both options off, not just the one that failed.
    stichtag = new Date();
    vortag = gibVortag(stichtag);
    try {
      useInternalId = ((Boolean)Umgebung.GibEinstellung(eEinstellung.pSqlLokaleIdVerwenden)).booleanValue();
      useTextPool = ((Boolean)Umgebung.GibEinstellung(eEinstellung.pSqlTextPoolVerwenden)).booleanValue();
    } catch (Exception ex) {
      useInternalId = false;
      useTextPool = false;
    }
  }

  /**
   * Konstruktor
   * @param um - der Wert des Update-Kennzeichens
   */
  public Belritor2Db(boolean um) {
    // Only the update flag differs from the no-argument constructor.
    UPDATE = um;
    stichtag = new Date();
    vortag = gibVortag(stichtag);
    try {
      useInternalId = ((Boolean)Umgebung.GibEinstellung(eEinstellung.pSqlLokaleIdVerwenden)).booleanValue();
      useTextPool = ((Boolean)Umgebung.GibEinstellung(eEinstellung.pSqlTextPoolVerwenden)).booleanValue();
    } catch (Exception ex) {
      useInternalId = false;
      useTextPool = false;
    }
  }

  /**
   * Konstruktor
   * @param meta - die gewünschten Zielbedingungen
   * @param enc - das Encoding
   * @param bUpdateFlag - der Wert des Update-Kennzeichens
   */
  public Belritor2Db(DbMetadaten meta, String enc, boolean bUpdateFlag) {
    metadata = meta;
    // A null encoding keeps the default "UTF8".
    if (enc != null) {
      ENCODING = enc;
    }
    UPDATE = bUpdateFlag;
    stichtag = new Date();
    vortag = gibVortag(stichtag);
    try {
      useInternalId = ((Boolean)Umgebung.GibEinstellung(eEinstellung.pSqlLokaleIdVerwenden)).booleanValue();
      useTextPool = ((Boolean)Umgebung.GibEinstellung(eEinstellung.pSqlTextPoolVerwenden)).booleanValue();
    } catch (Exception ex) {
      useInternalId = false;
      useTextPool = false;
    }
  }

  /**
   * Konstruktor
   * @param meta - die gewünschten Zielbedingungen
   * @param enc - das Encoding
   * @param prof - das Profil
   * @param bProfilFlag - 'true', wenn das Profil zu prüfen ist
   * @param bUpdateFlag - der Wert des Update-Kennzeichens
   */
  public Belritor2Db(DbMetadaten meta, String enc, Profil prof, boolean bProfilFlag, boolean bUpdateFlag) {
    metadata = meta;
    if (enc != null) {
      ENCODING = enc;
    }
    profil = prof;
    PROFIL_EXT = bProfilFlag;
    UPDATE = bUpdateFlag;
    stichtag = new Date();
    vortag = gibVortag(stichtag);
    try {
      useInternalId = ((Boolean)Umgebung.GibEinstellung(eEinstellung.pSqlLokaleIdVerwenden)).booleanValue();
      useTextPool = ((Boolean)Umgebung.GibEinstellung(eEinstellung.pSqlTextPoolVerwenden)).booleanValue();
    } catch (Exception ex) {
      useInternalId = false;
      useTextPool = false;
    }
  }

  /**
   * Konstruktor mit einheitlichen Angaben zu Projekt, Stichtag, FBL-Version und Bezugssystemen
   * @param meta - die gewünschten Zielbedingungen
   * @param project - ein Projekt
   * @param auftrag - der Auftrag
   * @param datum - das Stichtagsdatum einheitlich
   * @param fbv - einheitliche FBL-Version
   * @param eSrs - einheitliches Koordinatenreferenzsystem
   * @param eHs - einheitliches Höhensystem
   * @param thema - die Thematik
   */
  public Belritor2Db(DbMetadaten meta, String project, int auftrag, String datum, FblVersion fbv, eKoordRefSys eSrs, eKoordRefSys eHs, String thema) throws Exception {
    // meta must be non-null, or the next line throws a NullPointerException. An unparsable date
    // string makes wandleDatumString throw, so construction fails.
    metadata = meta;
    metadata.setBrauchtGuid(true);
    metadata.setBrauchtQueue(true);
    metadata.setNaechsteKennung(-4711L);
    projekt = project;
    job = auftrag;
    stichtag = wandleDatumString(datum);
    vortag = gibVortag(stichtag);
    strFblVersion = fbv.GibText();
    // The CRS and height system are stored as the texts that the tKoordRefSys enumeration gives
    // for their codes.
    origCrs = Umgebung.GibTextZuWert(eAufzaehlungen.tKoordRefSys, eSrs.GibCode());
    origHs = Umgebung.GibTextZuWert(eAufzaehlungen.tKoordRefSys, eHs.GibCode());
    kategorie = thema;
    // Unlike the other constructors, this one never reads the environment settings; both options
    // are always off.
    useInternalId = false;
    useTextPool = false;
  }

  /**
   * Konstruktor mit Objektartliste
   * @param oaListe - eine Liste von Objektarten
   * @param prof - ein Profil
   * @param bProf - 'true', wenn geprüft werden soll
   * @param bTransOuter - 'true', wenn Transaktionen nur im Hauptprogramm gestartet bzw. abgeschlossen werden
   * @param enc - das Encoding
   * @param srs - das Koordinatenbezugssystem (EPSG-Code)
   * @param auftrag - der Auftrag
   */
  public Belritor2Db(Map<String, Objektart> oaListe, Profil prof, boolean bProf, boolean bTransOuter, String enc, int srs, int auftrag) {
    // The field is still null here, so a new DbMetadaten is always created.
    if (metadata == null) {
      metadata = new DbMetadaten();
    }
    metadata.setBrauchtGuid(true);
    metadata.setBrauchtQueue(true);
    objektartListe = oaListe;
    profil = prof;
    PROFIL_EXT = bProf;
    TRANSACTION_OUTER = bTransOuter;
    // The encoding is stored as given, even if it is null, unlike the constructors that keep the
    // default.
    ENCODING = enc;
    SRS = srs;
    job = auftrag;
    stichtag = new Date();
    vortag = gibVortag(stichtag);
    try {
      useInternalId = ((Boolean)Umgebung.GibEinstellung(eEinstellung.pSqlLokaleIdVerwenden)).booleanValue();
      useTextPool = ((Boolean)Umgebung.GibEinstellung(eEinstellung.pSqlTextPoolVerwenden)).booleanValue();
    } catch (Exception ex) {
      useInternalId = false;
      useTextPool = false;
    }
  }

  /**
   * Returns silently if the connection or the list is null. Otherwise it resolves each name for
   * the given version and hands it to PruefeObjektartTabelle.
   */
  private void meldeObjektarten(DbVerbindung verb, List<String> oaListe, Version vers) throws Exception {
    if (verb == null || oaListe == null) {
      return;
    }
    if (metadata == null) {
      metadata = new DbMetadaten();
    }
    List<String> lenc = new ArrayList<String>();
    metadata.Verbinde(verb, lenc);
    ENCODING = (lenc.size() > 0) ? lenc.get(0) : null;

    for (String oArt : oaListe) {
      // Objektart generell bearbeiten
      Objektart oa = Objektart.Gib(oArt, vers);

      // Warnings are only logged. Unconfigured or non-instantiable types still go on to the table
      // check.
      if (!oa.IstKonfiguriert()) {
        Db2Belritor.protokolliere(-1, "Objektartname ist nicht g\u00fcltig: " + oArt, eMeldTyp.warnung, eProtokollTyp.meldungen);
      }
      if (!oa.IstInstanzierbar()) {
        Db2Belritor.protokolliere(-1, "Objektart ist nicht instanzierbar: " + oa.GibName(), eMeldTyp.warnung, eProtokollTyp.meldungen);
      }
      // Tabelle für die Objektart prüfen bzw. erzeugen
      if (!PruefeObjektartTabelle(this, verb, oa)) {
        Db2Belritor.protokolliere(-1, "Problem beim Anlegen der Tabelle f\u00fcr Objektart: " + oa.GibName(), eMeldTyp.warnung, eProtokollTyp.meldungen);
      }
    }
  }

  /**
   * Datentabellen bereinigen, d.h. mit Zurücksetzen prüfen
   * @param verb - die Verbindung
   * @param progress - Fortschrittsanzeige
   * @throws Exception - im Fehlerfall
   */
  public void Bereinige(DbVerbindung verb, Fortschrittswaechter progress) throws Exception {
    // Connects metadata and refreshes the encoding before the tables are checked with reset
    // enabled.
    if (metadata == null) {
      metadata = new DbMetadaten();
    }
    List<String> lenc = new ArrayList<String>();
    metadata.Verbinde(verb, lenc);
    ENCODING = (lenc.size() > 0) ? lenc.get(0) : null;
    RESET = true;
    pruefeDatentabellen(verb, progress);
  }

  /**
   * Metadaten mit der Datenbankverbindung initialisieren
   * @param verb - die Datenbankverbindung
   * @throws Exception
   */
  public void InitTabellen(DbVerbindung verb) throws Exception {
    // Unlike the other methods, this one does not update ENCODING from the reported list.
    if (metadata == null) {
      metadata = new DbMetadaten();
    }
    List<String> lenc = new ArrayList<String>();
    metadata.Verbinde(verb, lenc);
  }

  /**
   * Schlüsselwerte zu einer Schlüsseltabelle oder Aufzählung ermitteln
   * @param verb - die Verbindung
   * @param oa - die Objektart
   * @param objId - der Schlüsselwert
   * @return String - der Schlüsselwert und alle mit "objId_" beginnenden oids, in Hochkommata und durch Komma getrennt;
   *         "" bei anderen Objektarten
   * @throws Exception
   */
  public String GibSchluessel(DbVerbindung verb, Objektart oa, String objId) throws Exception {
    // Only key tables and enumerations are looked up. Every other type returns an empty string
    // without touching the database.
    if (!oa.IstSchluesseltabelle() && !oa.IstAufzaehlung()) {
      return "";
    }
    if (metadata == null) {
      metadata = new DbMetadaten();
    }
    List<String> lenc = new ArrayList<String>();
    metadata.Verbinde(verb, lenc);
    ENCODING = (lenc.size() > 0) ? lenc.get(0) : null;

    String tabelle = GibTabellenname(metadata, oa);
    // Hochkommata für das SQL-Literal verdoppeln
    String wert = (objId == null) ? null : objId.replace("'", "''");
    String res = "'" + wert + "'";

    // Prüfen, ob die Tabelle zur Objektart vorhanden ist
    if (!metadata.TabelleVorhanden((oa.GibName() + GibTabellensuffix(metadata, oa.GibVersion())).toLowerCase(Locale.GERMANY), ENCODING)) {
      return res;
    }
    String wertSuff = objId + "_"; // Präfix der zugehörigen Einträge
    // Reads every oid and filters by prefix in Java. For example, objId "A" with oids "A_1", "AB",
    // "A_2" gives 'A','A_1','A_2', because "AB" lacks the "A_" prefix. Matches follow the result
    // set order.
    String sqlstmt = String.format("SELECT oid FROM %s;", tabelle);
    ResultSet rs = verb.PGDatenLesen(sqlstmt, ENCODING);
    if (rs != null) {
      while (rs.next()) {
        String next = rs.getString(1);
        if (next.startsWith(wertSuff)) {
          res = res + "," + "'" + next.replace("'", "''") + "'";
        }
      }
      rs.close();
    }
    return res;
  }

  /**
   * Datum wandeln
   * @param datum - als Text im Format JJJJ-MM-TT oder TT.MM.JJJJ
   * @return Date - das entsprechende Objekt
   * @throws Exception
   */
  public static Date wandleDatumString(String datum) throws Exception {
    // j and t are the indices of year and day. The month is always at index 1.
    int j = -1;
    int t = -1;
    int m = 1;
    String[] datePart = null;
    if (datum.contains("-")) {
      j = 0;
      t = 2;
      datePart = datum.split("-");
    } else if (datum.contains(".")) {
      j = 2;
      t = 0;
      // Dots are replaced before splitting because split takes a regular expression, where "."
      // would match any character.
      datePart = datum.replace(".", "-").split("-");
    }

    // Neither separator, or fewer than three parts, is rejected. Parts after the third are
    // ignored, and a non-numeric part makes parseInt throw a NumberFormatException.
    if ((datePart == null) || (datePart.length < 3)) {
      throw new Exception("Datum ung\u00fcltig: " + datum);
    }
    GregorianCalendar calendar = new GregorianCalendar();
    // Calendar months start at zero, hence the minus one. The calendar starts at the current
    // instant, so the current time of day is kept. Out-of-range values roll over because
    // GregorianCalendar is lenient by default; for example, day 32 becomes a day in the next
    // month.
    calendar.set(Integer.parseInt(datePart[j]), Integer.parseInt(datePart[m]) - 1, Integer.parseInt(datePart[t]));

    return calendar.getTime();
  }

  /**
   * Vortag ermitteln
   * @param da - das aktuelle Datum
   * @return Date - das zurückgegebene Datum
   */
  private Date gibVortag(Date da) {
    GregorianCalendar calendar = new GregorianCalendar();
    calendar.setTime(da);
    // Calendar.add crosses month and year boundaries, so the first of a month gives the last day
    // of the month before.
    calendar.add(Calendar.DATE, -1);
    return calendar.getTime();
  }

  /**
   * Funktion, mit der Datensätze einer Objektart in einer Datenbasis entfernt werden
   * @param dbv - die Datenbankverbindung
   * @param oaname - Name der Objektart
   * @param guids - Guids der zu löschenden Elemente
   * @return boolean - derzeit immer 'false'
   * @throws Exception - im Fehlerfall
   */
  public boolean Entferne(DbVerbindung dbv, String oaname, List<String> guids) throws Exception {
    if (metadata == null) {
      metadata = new DbMetadaten();
    }
    // Works on its own PostgreSQL connection derived from dbv, which the finally block always
    // closes.
    DbVerbindung verb = DbVerbindung.ErzeugePGVerbindung(dbv);
    try {
      List<String> lenc = new ArrayList<String>();
      metadata.Verbinde(verb, lenc);
      ENCODING = (lenc.size() > 0) ? lenc.get(0) : null;

      // Throws if the object type's table does not exist. That exception is then rewrapped by the
      // catch below.
      if (!metadata.TabelleVorhanden(oaname.toLowerCase(), ENCODING)) {
        throw new Exception("Daten zur Objektart " + oaname + " sind nicht vorhanden.");
      }

      String tab = DbMetadaten.GibTabelle(metadata, oaname.toLowerCase());
      String oksId = FoIdentifizierer.getBelritorId();
      String header = DbMetadaten.GibTabelle(metadata, DbVerbindung.getKopfdaten());
      String zwtab = DbMetadaten.GibTabelle(metadata, DbVerbindung.getReltab());

      String sqlstmt = "";
      String oid = null;
      // Each GUID is handled in turn, so GUIDs before a failing one have already had their delete
      // statements sent.
      for (String guid : guids) {
        // Hochkommata für das SQL-Literal verdoppeln
        String sqlGuid = (guid == null) ? null : guid.replace("'", "''");
        sqlstmt = String.format("SELECT oid FROM %s WHERE %s='%s';", tab, oksId, sqlGuid);
        ResultSet rs = verb.PGDatenLesen(sqlstmt, null);

        oid = null;
        if (rs != null) {
          // If several rows share the GUID, the last oid read is used.
          while (rs.next()) {
            oid = rs.getString(1);
          }
          rs.close();
        }
        // Deletes the object row and its header row by GUID. The relation rows whose id or rid
        // equals the oid are added only when an oid was found. All statements go out in one call,
        // separated by the platform line separator.
        sqlstmt = String.format("DELETE FROM %s WHERE %s='%s';%nDELETE FROM %s WHERE guid='%s';", tab, oksId, sqlGuid, header, sqlGuid);
        if (oid != null) {
          sqlstmt += String.format("%nDELETE FROM %s WHERE id='%s' OR rid='%s';", zwtab, oid, oid);
        }
        verb.PGDatenLoeschen(sqlstmt);
      }
    } catch (Exception ex) {
      // Only the original message is carried into the new exception.
      throw new Exception("Fehler beim L\u00f6schen von Daten: " + ex.getMessage());
    } finally {
      if (verb != null) {
        try {
          // An exception thrown here replaces any exception already leaving the try block.
          verb.SchliessePG();
          verb = null;
        } catch (Exception ex) {
          verb = null;
          throw new Exception("Fehler beim Schliessen einer Datenbankverbindung: " + ex.getMessage());
        }
      }
    }
    return false;
  }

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

	/**
	 * Positional inputs read by FuehreAus: 0 a pattern string, 1 and 2 a Datenbestand, 3 a Profil,
	 * 4 any context object, 5 a DbVerbindung. A slot is used only if its runtime class equals the
	 * expected class exactly, so subclass instances are ignored.
	 */
	private Object[] Parameter = null;
	private boolean GEOMGENERIC = false;
	private boolean EXPRESSGEOM = true;
	/**
	 * Reset at the start of every FuehreAus call and set from the cancel signal in
	 * erstelleIndizes. When set, post-scripts are skipped and finally logs a cancellation warning.
	 */
	private boolean CANCELLED = false;
	/**
	 * SQL statements run one by one by erstelleIndizes; null skips index creation.
	 */
	private List<String> indexListe = null;
	/**
	 * Ids whose rows are deleted from the relation table by loeseRelationen; the set is cleared
	 * only after all deletes succeed.
	 */
	private HashSet<String> relationLoesen = null;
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
		profil = null;
		Object kontext = null;
		DbVerbindung dbv = null;
		String muster = null;
		
		// parms[0] is inspected case-insensitively with the German locale. Example:
		// "Profil;Steuerdatei" makes a profile mandatory and turns on control-file handling, while
		// an empty string requires neither. With control-file handling, parms[1] names the file.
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
		String steuerdatei = bCntrlFile && parms.length > 1 ? parms[1] : "";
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
		boolean bVollstaendig = false;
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
			bVollstaendig = true;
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
				// A complete run is committed; after an error or an early return the open
				// transaction is rolled back. Then the connection is closed.
				if (bVollstaendig)
					verb.Commit();
				else
					verb.Rollback();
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
	/**
	 * Klasse für die Übertragung von BELRITOR-Daten in die Datenbank
	 * Postgres/Postgis.
	 */

	/**
	 * Both column caches are cleared at the start of every transfer so no state carries over from
	 * a previous data set.
	 */
	private Map<String, Eigenschaft[]> objektartSpalten = null;
	private Map<String, Eigenschaft[]> keytableSpalten = null;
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

	/*
	 * Moves specialist data from an ok data set into a PostgreSQL database and maintains the tables
	 * involved. The static part empties the control tables and drops the tables of given object types
	 * before a new load, and maps coordinate reference systems to SRS parameters. An instance holds
	 * the settings for one transfer. bestimmeObjektIds walks the data set, gives each object an
	 * internal id through FoIdentifizierer, inserts header rows through manageHeader and collects
	 * conceptual objects and relations to dissolve. UebertrageFachobjekt wraps the transfer of a
	 * single object and turns every exception into a logged false result.
	 */
	/**
	 * Die Klasse Belritor2Db dient der Uebertragung von Fachdaten aus
	 * einem ok-Container in eine PostgreSQL-Datenbank.
	 */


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
    public static synchronized String[] WandleSRS(eKoordRefSys eSRS) {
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

    private final boolean VERBOSE = false;
    private final boolean STRICT = false;    // keine FB-Pruefung
    private final boolean GEOMETRY = true;
    private final boolean TRANSACTION_ACTIVE = true;
    private final boolean PRIMARY_KEY = true;
    private final boolean MAKE_KEY_INDEX = true;
    private final boolean MAKE_GEO_INDEX = true;

    private final boolean MAKE_OKSID_INDEX = true;

    private final boolean TRANSFORM = true;

    /**
     * Matches PostgreSQL's default identifier length limit of 63 bytes.
     */
    private int maxName = 63;
    /**
     * When false, WandleBelritorVersion returns 0 and no oksversion column is written.
     */
    private boolean belritorVersionHeader = false;
    /**
     * Chooses the header table in the metadata instead of the one in the data schema.
     */
    private boolean headerInMetadata = false;

    private List<Exception> exceptionList = null;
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
                ident = new FoIdentifizierer(verb, metadata, fObj, tabname, bTable, bGuid, ENCODING, metadata.getUseInternalId());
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
                                    for (String konzOid : entry.getValue())
                                        if (!konzObjekte.get(oaKey).contains(konzOid))
                                            konzObjekte.get(oaKey).add(konzOid);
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
        // Serializes all header writes across instances. The permit is taken before the try, whose
        // finally block releases it even when an insert throws.
        SEM.acquire();
        try {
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


  /**
   * Information über Fachobjekt in der Datenbank speichern.
   * @param fObj Fachobjekt
   * @param oa Objektart
   * @param bCheck Test, ob Fachobjekt bereits vorhanden ist (Update)
   * @throws Exception
   */
  private boolean transfer(DbVerbindung verb, boolean bCheck, Fachobjekt fObj, Objektart oa, String objId) throws Exception
  {
    if (fObj == null)
      return false;

    if (!PruefeObjektartTabelle(this, verb, oa))
      return false;

    String oaName = oa.GibName();
    if ((profil != null) && !profil.IstZugelassen(oa))
    {
      // Objektart im Profil nicht vorhanden
      if (blocked == null) blocked = new java.util.HashMap<String, Objektart>();
      if (!blocked.containsKey(oaName))
      {
        blocked.put(oaName, oa);
        Db2Belritor.protokolliere(-1, "Objektart " + oaName + " ist im Profil nicht unterstützt, Fachobjekte dieses Typs werden nicht geladen.", eMeldTyp.info, eProtokollTyp.meldungen);
      }
      return true;
    }

    if (objektartSpalten == null) objektartSpalten = new java.util.HashMap<String, Eigenschaft[]>();

    Fachbedeutungsliste fbliste = fachbedListe;
    FblVersion fbv = null;
    if (fbliste == null)
    {
      try
      {
        fbv = fObj.GibDatenbestand().GibFblVersion();
        if (fbv != null)
        {
          fbliste = Fachbedeutungsliste.Erzeuge(fbv);
          fachbedListe = fbliste;

          java.util.List<Integer> lbid = new java.util.ArrayList<Integer>();
          eBuLa = gibBundesland(fbliste, lbid);
          fb_bundesland_id = lbid.isEmpty() ? 16 : lbid.get(0).intValue(); // Datensatz ohne Bundesland

          fbv.Vernichte();
        }
      }
      catch (Exception ex)
      {
        ex.getMessage();
        fbliste = null;
      }
    }

    boolean bEnumer = (oa.IstSchluesseltabelle() || oa.IstAufzaehlung());
    boolean bReferenz = fObj.IstReferenz();

    // Objekte der konzeptionellen Objektarten werden nicht in einer Datenbanktabelle gespeichert
    if (!objektartSpalten.containsKey(oaName))
    {
      java.util.List<Eigenschaft> properties = oa.GibEigenschaften(true);
      java.util.List<Eigenschaft> keys = new java.util.ArrayList<Eigenschaft>();

      for (Eigenschaft eig : properties)
      {
        if (eig.GibTyp().equals(eTyp.objectType) && !eig.IstInvers())
        {
          Objektart asso = eig.GibAssoziation();
          if ((asso != null) && (asso.IstInstanzierbar()) && (asso.IstKonzeptionell() || asso.IstSchluesseltabelle() || asso.IstAufzaehlung()))
          {
            if (!PruefeObjektartTabelle(this, verb, asso)) return false;
          }
        }
        else
        {
          if (bEnumer && (eig.IstKennung() || eig.IstLangtext()))
          {
            keys.add(eig);
          }
        }
      }
      
      java.util.List<Boolean> lHatMultiGeo = new java.util.ArrayList<Boolean>();
      objektartSpalten.put(oaName, GibSpalten(oa, properties, lHatMultiGeo));
      boolean hatMultiGeo = lHatMultiGeo.isEmpty() ? false : lHatMultiGeo.get(0).booleanValue();

      if (keys.size() > 0)
      {
        // Schlüsseltabelleneintrag
        Eigenschaft[] ktProps = keys.toArray(new Eigenschaft[0]);
        if (keytableSpalten == null) keytableSpalten = new java.util.HashMap<String, Eigenschaft[]>();
        keytableSpalten.put(oaName, ktProps);
      }
    }
    if (keytableSpalten == null) keytableSpalten = new java.util.HashMap<String, Eigenschaft[]>();
    
    Eigenschaft[] spalten = objektartSpalten.get(oaName);
    Eigenschaft[] ktProps = keytableSpalten.containsKey(oaName) ? keytableSpalten.get(oaName) : null;

    // Objekt einfügen oder bereits vorhanden?
    boolean bInsert = true;
    boolean bNoGeom = OhneGeometrie(oaName);
    bEnumer = false;
    String oid = objId;

    if ((ktProps != null) && (ktProps.length > 0))
    {
      // Schlüsseltabelleneintrag oder Aufzählung
      java.util.List<String> lKid = new java.util.ArrayList<String>();
      String ktId = IstVorhanden(verb, fObj, oa, objId, ktProps, lKid);
      String kid = lKid.get(0);

      if (ktId.length() > 0)
      {
        if (!enumEntries.containsKey(kid))
        {
          // neuer Eintrag
          enumEntries.put(kid, ktId);
        }
        else
        {
          if (enumEntries.get(kid) == null)
          {
            enumEntries.remove(kid);
            enumEntries.put(kid, ktId);
          }
          else if (!enumEntries.get(kid).equals(ktId))
          {
            throw new Exception("Objektart " + oa.GibName() + ": Objekt mit ID " + ((ktId.length() > 0) ? ktId : kid) + " ist mehrfach vorhanden.");
          }
        }

        // Schlüsseltabelleneintrag ist vorhanden, keine Aktion
        return true;
      }
      else
      {
        // ID neu erzeugen, Index in enumEntries suchen, ob Schlüssel schon verwendet wurde
        bEnumer = true;
        oid = oaName + ".";
        AnyType any = fObj.Gib(ktProps[0].GibName());
        if (any.IstUnbelegt()) throw new Exception("Objektart " + oa.GibName() + ": fehlende Kennung.");
        eTyp typ = any.GibTyp();
        if (typ.equals(eTyp.intType))
          oid += String.valueOf(((Integer)any.Gib()).intValue()) + "_";
        else if (typ.equals(eTyp.stringType))
          oid += ((String)any.Gib()) + "_";
        else
          throw new Exception("Objektart " + oa.GibName() + ": ungültiger Datentyp.");

        long count = GibAnzahl(verb, oa);
        oid += String.valueOf(count);
        if (!enumEntries.containsKey(kid))
        {
          // neuer Eintrag
          enumEntries.put(kid, oid);
        }
        else
        {
          if (enumEntries.get(kid) == null)
          {
            enumEntries.remove(kid);
            enumEntries.put(kid, oid);
          }
          else
            // Schlüsseltabelleneintrag oder Aufzählung bereits als INSERT-Statement enthalten
            throw new Exception("Objektart " + oa.GibName() + ": Objekt mit ID " + ((oid.length() > 0) ? oid : kid) + " ist mehrfach vorhanden.");
        }
      }
    }
    else
      // normale Objektart
      bInsert = bCheck ? !IstVorhanden(verb, fObj, oa, oid) : true;

    String relstmt = "";
    String prepared = "";
    String part = "";
    String delimiter = "";

    // Versuch, das Insert-Statement vorzubereiten
    boolean bPrepared = false;
    boolean makePrepared = bPrepared && (bInsert ? insertOa == null : updateOa == null);
    boolean makeParameters = bPrepared && (parameters == null);
    if (makePrepared && makeParameters)
    {
      parameters = new HashMap<String, PgsqlParameter>();
    }

    int pos = 0;
    boolean bUML = oa.GibVersion().GibModellierung().equals(eModellierung.UML);
    String sqlstmt;

    if (bInsert)
    {
      part = "INSERT INTO " + GibTabellenname(metadata, oa) + " (OID";
      sqlstmt = part;
      delimiter = ",";

      if (makePrepared) prepared = part;
      if (makeParameters)
      {
        parameters.put("OID", new PgsqlParameter("OID", String.class.getClass()));
      }

      if (bEnumer)
      {
        part = ",SCHEMA";
        sqlstmt += part;
        if (makePrepared) prepared += part;
        if (makeParameters)
        {
          parameters.put("SCHEMA", new PgsqlParameter("SCHEMA", Boolean.class.getClass()));
        }
      }

      // Im Insert-Statement Spaltennamen hinzufügen; _fbid_ und _fbtext_ gehören zur ersten
      // Eigenschaft mit Fachbedeutung
      boolean bFbVergeben = false;
      while (pos < spalten.length)
      {
        Eigenschaft e = spalten[pos++];
        eTyp typ = e.GibTyp();
        boolean use = false;
        boolean bhatFB = e.HatFachbedeutung() && !bFbVergeben;
        bFbVergeben |= bhatFB;
        Class dbType = String.class.getClass();
        if (typ.equals(eTyp.objectType))
        {
          Objektart asso = e.GibAssoziation();
          use = (asso != null) && (asso.IstSchluesseltabelle() || asso.IstAufzaehlung()); // Konzeptionelle Objektarten werden nicht in eigener Tabelle gespeichert
        }
        else
        {
          use = true;
          if (makeParameters)
          {
            eTyp etyp = e.GibTyp();
            if (etyp.equals(eTyp.intType))
            {
              dbType = Integer.class.getClass();
            }
            else if (etyp.equals(eTyp.floatType))
            {
              dbType = Float.class.getClass();
            }
            else if (etyp.equals(eTyp.doubleType))
            {
              dbType = Double.class.getClass();
            }
            else if (etyp.equals(eTyp.longIntType))
            {
              dbType = Long.class.getClass();
            }
            else if (etyp.equals(eTyp.boolType))
            {
              dbType = Boolean.class.getClass();
            }
            else if (etyp.equals(eTyp.dateType))
            {
              if (e.GibEinheit().equals(eEinheitTyp.uDatum))
                dbType = Date.class.getClass();
              else
                dbType = Date.class.getClass();
            }
            else if (etyp.equals(eTyp.geoType))
            {
              if (!bNoGeom) bPrepared = false;
              if (bPrepared) use = false;
              dbType = Byte[].class.getClass();
            }
            else if (etyp.equals(eTyp.stringType))
            {
              dbType = String.class.getClass();
            }
            else
            {
              use = false;
            }
          }
          else if (bPrepared && e.GibTyp().equals(eTyp.geoType))
          {
            if (!bNoGeom) bPrepared = false;
            if (bPrepared) use = false;
          }
        }

        if (use)
        {
          part = EscapeSpaltenname(GibSpaltenname(e), true);
          sqlstmt += ("," + part);
          if (bhatFB) sqlstmt += ",_fbid_,_fbtext_";

          if (makePrepared) prepared += ("," + part);
          if (makeParameters)
          {
            parameters.put(part, new PgsqlParameter(part, dbType));
          }
        }
      }
      
      // INSERT-Statement erzeugen, Werte in Anführungszeichen
      part = ") VALUES ("; sqlstmt += (part + "'" + oid.replace("'", "''") + "'");
      if (bPrepared)
      {
        if (makePrepared) prepared += ") VALUES (:OID";
        parameters.get("OID").setValue(oid);
      }

      if (bEnumer)
      {
        sqlstmt += ",false";
        if (bPrepared)
        {
          if (makePrepared) prepared += ",:SCHEMA";
          parameters.get("SCHEMA").setValue(false);
        }
      }
    }
    else
    {
      part = "UPDATE " + GibTabellenname(metadata, oa) + " SET ";
      sqlstmt = part;
      if (makePrepared) prepared += part;
      if (makeParameters)
      {
        parameters.put("OID", new PgsqlParameter("OID", String.class.getClass()));
        if (bEnumer)
        {
          parameters.put("SCHEMA", new PgsqlParameter("SCHEMA", Boolean.class.getClass()));
        }
      }

      // Im Update-Statement Spaltennamen hinzufügen
      while (pos < spalten.length)
      {
        Eigenschaft e = spalten[pos++];
        eTyp typ = e.GibTyp();
        boolean use = false;
        Class dbType = String.class.getClass();
        if (typ.equals(eTyp.objectType))
        {
          Objektart asso = e.GibAssoziation();
          use = (asso != null) && (asso.IstSchluesseltabelle() || asso.IstAufzaehlung()); // Konzeptionelle Objektarten werden nicht in eigener Tabelle gespeichert
        }
        else
        {
          use = true;
          if (makeParameters)
          {
            eTyp etyp = e.GibTyp();
            if (etyp.equals(eTyp.intType))
            {
              dbType = Integer.class.getClass();
            }
            else if (etyp.equals(eTyp.floatType))
            {
              dbType = Float.class.getClass();
            }
            else if (etyp.equals(eTyp.doubleType))
            {
              dbType = Double.class.getClass();
            }
            else if (etyp.equals(eTyp.longIntType))
            {
              dbType = Long.class.getClass();
            }
            else if (etyp.equals(eTyp.boolType))
            {
              dbType = Boolean.class.getClass();
            }
            else if (etyp.equals(eTyp.dateType))
            {
              if (e.GibEinheit().equals(eEinheitTyp.uDatum))
                dbType = Date.class.getClass();
              else
                dbType = Date.class.getClass();
            }
            else if (etyp.equals(eTyp.geoType))
            {
              if (!bNoGeom) bPrepared = false;
              if (bPrepared) use = false;
              dbType = Byte[].class.getClass();
            }
            else if (etyp.equals(eTyp.stringType))
            {
              dbType = String.class.getClass();
            }
            else
            {
              use = false;
            }
          }
          else if (bPrepared && e.GibTyp().equals(eTyp.geoType))
          {
            if (!bNoGeom) bPrepared = false;
            if (bPrepared) use = false;
          }
        }
        
        if (use && makeParameters)
        {
          part = EscapeSpaltenname(GibSpaltenname(e), true);
          parameters.put(part, new PgsqlParameter(part, dbType));
        }
      }
    }


    // Spaltenwerte einfügen
    String geostmt = "";
    if (spalten.length > 0)
    {
      pos = 0;
      String oksId = FoIdentifizierer.getBelritorId();
      boolean bFbVergeben = false;
      while (pos < spalten.length)
      {
        Eigenschaft eig = spalten[pos++];
        eTyp typ = eig.GibTyp();
        boolean bSuppress = typ.equals(eTyp.geoType) && bNoGeom;
        String eigName = eig.GibName();
        String prop = EscapeSpaltenname(GibSpaltenname(eig), true);
        boolean bhatFB = eig.HatFachbedeutung() && !bFbVergeben;
        bFbVergeben |= bhatFB;

        AnyType any = bSuppress ? null : fObj.Gib(eigName);
        String wert = "";
        String ktId = "";
        Byte[] bytea = null;
        boolean use = true;

        if ((any != null) && (!any.IstUnbelegt()))
        {
          if (typ.equals(eTyp.objectType))
          {
            // Referenz auf Objekt in Schlüsseltabelle oder Aufzählungsobjekt?
            Objektart asso = eig.GibAssoziation();
            if (asso == null) continue; // kein Assoziationstyp

            if (asso.IstSchluesseltabelle() || asso.IstAufzaehlung())
            {
              if ((profil == null) || profil.IstZugelassen(asso))
              {
                String assoName = asso.GibName();
                boolean bMultiple = eig.IstMehrwertig();
                String delim = bMultiple ? "ARRAY[" : "";
                int cnt = 0;
                Enumerator enumer = any.GibEnumerator();
                while (!enumer.IstBeendet())
                {
                  Fachobjekt assObj = (Fachobjekt) enumer.GibObjekt();
                  AnyType aid = assObj.Gib(FoIdentifizierer.getInternId());
                  String assId = "???";
                  if (aid.GibTyp().equals(eTyp.stringType) && !aid.IstMehrwertig())
                  {
                    assId = (String)aid.Gib();
                    java.util.List<String> dumy = new java.util.ArrayList<String>();
                    ktId = IstVorhanden(verb, assObj, asso, assId, keytableSpalten.containsKey(assoName) ? keytableSpalten.get(assoName) : null, dumy);
                  }

                  if (ktId.length() == 0)
                  {
                    enumer.Vernichte();
                    throw new Exception("Schlüsseltabelleneintrag fehlt. ID: " + assId + ", bei Fachobjekt vom Typ " + oaName + ", Eigenschaft: " + eigName);
                  }
                  else
                  {
                    wert += (delim + "'" + ktId.replace("'", "''") + "'");
                    if (bMultiple)
                      delim = ",";
                    else
                      if (cnt > 0)
                      {
                        enumer.Vernichte();
                        throw new Exception("Konzeptionell einwertiger Schlüsseltabelleneintrag kommt mehrfach vor. ID: " + assId + ", bei Fachobjekt vom Typ " + oaName + ", Eigenschaft: " + eigName);
                      }
                  }

                  cnt++;
                  enumer.Weiter();
                }
                enumer.Vernichte();

                if (bMultiple && cnt > 0)
                  wert += "]";
              }
              else
                wert = "null";
            }
            else if (!bUML && eig.IstInvers())
            {
              // Referenzen werden nie als String in Feature-Tabelle schrieben
              use = false;
            }
            else if (eig.IstKuenstlich())
            {
              use = false;
            }
            else
            {
              boolean bNoSkip = !asso.GibSchemaname().contains("Geometrieschema") ? true : EXPRESSGEOM;
              if (bNoSkip && (profil == null || profil.IstZugelassen(asso)))
              {
                // Verwendung als Relation, Referenz auf Objekt in Feature-Tabelle oder anderer Tabelle
                relstmt = relstmt + SchreibeRelation(verb, fObj, eig, any);
              }
              use = false;
            }
          }
          else if (typ.equals(eTyp.intType) || typ.equals(eTyp.floatType) || typ.equals(eTyp.doubleType) || typ.equals(eTyp.longIntType) || typ.equals(eTyp.boolType) ||
                   typ.equals(eTyp.stringType))
          {
            if (bReferenz) continue;

            wert = any.GibText();
            if (wert.length() == 0)
            {
              wert = typ.equals(eTyp.stringType) ? "''" : "null";
              if (bhatFB) wert += String.format(",%d,null", fb_bundesland_id);
            }
            else
            {
              if (eig.IstMehrwertig() && (wert.indexOf("[") > 0))
              {
                if (typ.equals(eTyp.stringType))
                {
                  // ARRAY[string1,string2,...]
                  String d = "ARRAY[";
                  wert = "";
                  Enumerator enumer = any.GibEnumerator();
                  while (!enumer.IstBeendet())
                  {
                    String next = (String) enumer.GibObjekt();
                    wert += (d + "'" + next.replace("'", "''") + "'");
                    d = ",";
                    enumer.Weiter();
                  }
                  wert += "]";
                  enumer.Vernichte();
                  if (bhatFB) wert += String.format(",%d,null", fb_bundesland_id);
                }
                else
                {
                  // In standard SQL, arrays are written {A,B,C ...} rather than [A,B,C ...].
                  if (typ.equals(eTyp.boolType))
                    wert = wert.replace(wert.substring(0, wert.indexOf("[")), "ARRAY").replace("Ja", "true").replace("Nein", "false");
                  else
                    wert = wert.replace(wert.substring(0, wert.indexOf("[")), "ARRAY");
                }
              }
              else if (typ.equals(eTyp.stringType))
              {
                String aval = (String) any.Gib();
                wert = "'" + aval.replace("'", "''") + "'";
                if (eigName.equals(oksId)) wert = wert.toUpperCase(java.util.Locale.GERMANY);

                if (bhatFB)
                {
                  // Fachbedeutungsliste
                  if (fbliste == null)
                    wert += String.format(",%d,null", fb_bundesland_id);
                  else
                  {
                    try
                    {
                      if (eBuLa.equals(eBundesland.bl_ohne))
                      {
                        java.util.List<Integer> lbid = new java.util.ArrayList<Integer>();
                        eBuLa = gibBundesland(fbliste, lbid);
                        fb_bundesland_id = lbid.isEmpty() ? 16 : lbid.get(0).intValue();
                      }
                      String val = fbliste.GibText(aval, gibFbGeoTyp(fObj, eig), eBuLa);
                      if (val == null)
                        wert += String.format(",%d,null", fb_bundesland_id);
                      else
                        wert += String.format(",%d,'%s'", fb_bundesland_id, val.replace("'", "''"));
                    }
                    catch (Exception ex)
                    {
                      ex.getMessage();
                      wert += String.format(",%d,null", fb_bundesland_id);
                    }
                  }
                }
              }
              else if (typ.equals(eTyp.boolType))
              {
                wert = ((Boolean) any.Gib()).booleanValue() ? "true" : "false";
              }
              if (bhatFB && !typ.equals(eTyp.stringType)) wert += String.format(",%d,null", fb_bundesland_id);
            }
          }
          else if (typ.equals(eTyp.geoType))
          {
            if (bReferenz) continue;

            if (!bNoGeom)
            {
              Geometrie geo = GibGeometrie(eig, any);
              if (geo != null)
              {
                Geometrie geoIpol = null;
                double lng = 0;
                try
                {
                  if (geo.GibGeometrietyp().equals(eGeoTyp.Linie))
                  {
                    lng = geo.GibLaenge();
                    if (lng > 0.0)
                    {
                      // Interpolation, wenn kein Fehler erzeugt wird
                      try
                      {
                        geoIpol = geo.Interpoliere((Double)Umgebung.GibEinstellung(eEinstellung.pToleranzInterpolation));
                        if ((geoIpol != null) && (geoIpol.GibLaenge() > 0.0))
                          geo = geoIpol;
                      }
                      catch (Exception ex)
                      {
                        geoIpol = null;
                      }
                    }
                  }
                  else if (geo.GibGeometrietyp().equals(eGeoTyp.Flaeche))
                    lng = 1.0;
                  else
                    lng = 1.0;
                }
                catch (Ausnahme ex)
                {
                  ex.getMessage();
                }
                
                eKoordRefSys currSRS = geo.GibKoordRefSys();
                eKoordRefSys srsSRS = eKoordRefSys.getEnum(SRS);
                if (currSRS.equals(eKoordRefSys.Undefiniert)) currSRS = srsSRS;

                String wkt = "";
                if (lng > 0.0)
                {
                  Geometrie geoTrans = null;
                  Geometrie geo2D = null;
                  
                  // Koordinatentransformation
                  if (!currSRS.equals(srsSRS) && !srsSRS.equals(eKoordRefSys.Undefiniert))
                    geoTrans = geo.Transformiere(srsSRS);
                  
                  // 2D
                  if (metadata.getDimension() == 2)
                  {
                    if (geoTrans != null)
                    {
                      geo2D = geoTrans.Wandle2D();
                      geoTrans.Vernichte();
                    }
                    else
                      geo2D = geo.Wandle2D();
                  }
                  else if (geoTrans != null)
                    geo2D = geoTrans;
                  
                  if (geo2D != null)
                  {
                    wkt = geo2D.GibWKT();
                    geo2D.Vernichte();
                  }
                  else
                    wkt = geo.GibWKT();
                }
                
                if ((wkt.length() > 0) && !wkt.toUpperCase(java.util.Locale.GERMANY).contains("EMPTY"))
                {
                  if (!GEOMGENERIC)
                  {
                    // GEOMETRY(MULTILINE[S],SRS) oder Geometrie wird beim INSERT konvertiert
                    if (wkt.startsWith("LINESTRING"))
                      wkt = "MULTILINESTRING" + "(" + wkt.substring("LINESTRING".length()) + ")";
                    else if (wkt.startsWith("POINT"))
                      wkt = "MULTIPOINT" + "(" + wkt.substring("POINT".length()) + ")";
                    else if (wkt.startsWith("POLYGON"))
                      wkt = "MULTIPOLYGON" + "(" + wkt.substring("POLYGON".length()) + ")";
                  }
                  
                  wert = "ST_GeomFromEWKT('SRID=" + SRS + ";" + wkt.replace("'", "''") + "')";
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
          else if (typ.equals(eTyp.dateType))
          {
            if (bReferenz) continue;

            if (eig.IstMehrwertig())
            {
              // ARRAY['date1','date2',...]::timestamp[]
              String d = "ARRAY[";
              Enumerator enumer = any.GibEnumerator();
              while (!enumer.IstBeendet())
              {
                wert += d + "'" + ((String) enumer.GibObjekt()).replace("'", "''") + "'";
                d = ",";
                enumer.Weiter();
              }
              enumer.Vernichte();
              wert += "]::timestamp[]";
            }
            else
            {
            Datum dat = (Datum) any.Gib();
            GregorianCalendar calendar = new GregorianCalendar();
            calendar.clear();
            if (eig.GibEinheit().equals(eEinheitTyp.uDatum))
              calendar.set(dat.Jahr(), dat.Monat() - 1, dat.Tag());
            else
              calendar.set(0, 0, 0, dat.Stunde(), dat.Minute(), dat.Sekunde());

            Date daVal = calendar.getTime();
            wert = "'" + daVal.toString() + "'";
            }
          }
          else if (typ.equals(eTyp.binaryType))
          {
            if (bReferenz) continue;
            
            if (any.IstUnbelegt() || (any.GibAnzahl() == 0))
              wert = "null";
            else if (eig.IstMehrwertig())
            {
              // ARRAY[bytea1,bytea2,...]
              String d = "ARRAY[";
              wert = "";
              Enumerator enumer = any.GibEnumerator();
              while (!enumer.IstBeendet())
              {
                Binaerdaten next = (Binaerdaten) enumer.GibObjekt();
                wert += (d + "'" + next.GibText().replace("'", "''") + "'::bytea");
                d = ",";
                enumer.Weiter();
              }
                
              wert += "]";
            }
            else
            {
              Binaerdaten binData = (Binaerdaten) any.Gib();
              wert = "'" + binData.GibText().replace("'", "''") + "'::bytea";
            }
          }
          else
            continue; // nicht unterstützter Datentyp
        }
        else
        {
          wert = "null";
          if (bhatFB) wert += String.format(",%d,null", fb_bundesland_id);
          if (typ.equals(eTyp.objectType))
          {
            Objektart asso = eig.GibAssoziation();
            use = (asso != null) && (asso.IstSchluesseltabelle() || asso.IstAufzaehlung()); // Konzeptionelle Objektarten werden nicht in eigener Tabelle gespeichert
          }
        }

        // Insert-Statement fortsetzen
        // Attributwerte stehen in der Reihenfolge der bereits gemerkten Eigenschaften
        if (use)
        {
          sqlstmt += (delimiter + (bInsert ? (wert) : (bhatFB ? "(" + prop + ",_fbid_,_fbtext_)=(" + wert + ")" : prop + "=" + wert)));
          if (bPrepared)
          {
            if (!typ.equals(eTyp.geoType)) prepared += (bInsert ? (",:" + eigName) : (delimiter + eigName + "=:" + eigName));
            eTyp atyp = any.GibTyp();
            int anz = any.GibAnzahl();
            if (anz > 1)
            {
              Enumerator enumer = any.GibEnumerator();
              Object value = null;
              int off = 0;
              while (!enumer.IstBeendet())
              {
                if (atyp.equals(eTyp.nilType))
                {
                  if (parameters.containsKey(prop))
                  {
                    parameters.get(prop).setValue(null);
                  }
                }
                else if (atyp.equals(eTyp.geoType))
                {
                  if (parameters.containsKey(prop))
                  {
                    if (value == null)
                    {
                      Object[] feld = new Object[anz];
                      feld[off++] = bytea;
                      parameters.get(prop).setValue(feld);
                      value = feld;
                    }
                    else
                    {
                      ((Object[])value)[off++] = bytea;
                    }
                    break;
                  }
                }
                else if (atyp.equals(eTyp.intType))
                {
                  if (value == null)
                  {
                    Integer[] feld = new Integer[anz];
                    feld[off++] = ((Integer)enumer.GibObjekt()).intValue();
                    parameters.get(prop).setValue(feld);
                    value = feld;
                  }
                  else
                  {
                    ((Integer[])value)[off++] = ((Integer)enumer.GibObjekt()).intValue();
                  }
                }
                else if (atyp.equals(eTyp.floatType))
                {
                  if (value == null)
                  {
                    Float[] feld = new Float[anz];
                    feld[off++] = ((Float)enumer.GibObjekt()).floatValue();
                    parameters.get(prop).setValue(feld);
                    value = feld;
                  }
                  else
                  {
                    ((Float[])value)[off++] = ((Float)enumer.GibObjekt()).floatValue();
                  }
                }
                else if (atyp.equals(eTyp.doubleType))
                {
                  if (value == null)
                  {
                    Double[] feld = new Double[anz];
                    feld[off++] = ((Double)enumer.GibObjekt()).doubleValue();
                    parameters.get(prop).setValue(feld);
                    value = feld;
                  }
                  else
                  {
                    ((Double[])value)[off++] = ((Double)enumer.GibObjekt()).doubleValue();
                  }
                }
                else if (atyp.equals(eTyp.longIntType))
                {
                  if (value == null)
                  {
                    Long[] feld = new Long[anz];
                    feld[off++] = ((Long)enumer.GibObjekt()).longValue();
                    parameters.get(prop).setValue(feld);
                    value = feld;
                  }
                  else
                  {
                    ((Long[])value)[off++] = ((Long)enumer.GibObjekt()).longValue();
                  }
                }
                else if (atyp.equals(eTyp.boolType))
                {
                  if (value == null)
                  {
                    Boolean[] feld = new Boolean[anz];
                    feld[off++] = ((Boolean)enumer.GibObjekt()).booleanValue();
                    parameters.get(prop).setValue(feld);
                    value = feld;
                  }
                  else
                  {
                    ((Boolean[])value)[off++] = ((Boolean)enumer.GibObjekt()).booleanValue();
                  }
                }
                else if (atyp.equals(eTyp.objectType))
                {
                  if (value == null)
                  {
                    String[] feld = new String[anz];
                    feld[off++] = ktId;
                    parameters.get(prop).setValue(feld);
                    value = feld;
                  }
                  else
                  {
                    ((String[])value)[off++] = ktId;
                  }
                }
                else if (atyp.equals(eTyp.stringType))
                {
                  if (value == null)
                  {
                    String[] feld = new String[anz];
                    feld[off++] = wert;
                    parameters.get(prop).setValue(feld);
                    value = feld;
                  }
                  else
                  {
                    ((String[])value)[off++] = wert;
                  }
                }
                else if (atyp.equals(eTyp.dateType))
                {
                  Datum dat = (Datum) any.Gib();
                  GregorianCalendar calendar = new GregorianCalendar();
                  if (value == null)
                  {
                    if (eig.GibEinheit().equals(eEinheitTyp.uDatum))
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
                    if (eig.GibEinheit().equals(eEinheitTyp.uDatum))
                      calendar.set(dat.Jahr(), dat.Monat() - 1, dat.Tag());
                    else
                      calendar.set(0, 0, 0, dat.Stunde(), dat.Minute(), dat.Sekunde());
                    ((Date[])value)[off++] = calendar.getTime();
                  }
                }
                else
                {
                  parameters.get(prop).setValue(null);
                }
                enumer.Weiter();
              }
              enumer.Vernichte();
            }
            else if (atyp.equals(eTyp.nilType))
            {
              if (parameters.containsKey(prop))
              {
                parameters.get(prop).setValue(null);
              }
            }
            else if (atyp.equals(eTyp.geoType))
            {
              if (parameters.containsKey(prop))
                parameters.get(prop).setValue(bytea);
            }
            else if (atyp.equals(eTyp.intType))
            {
              parameters.get(prop).setValue(((Integer)any.Gib()).intValue());
            }
            else if (atyp.equals(eTyp.floatType))
            {
              parameters.get(prop).setValue(((Float)any.Gib()).floatValue());
            }
            else if (atyp.equals(eTyp.doubleType))
            {
              parameters.get(prop).setValue(((Double)any.Gib()).doubleValue());
            }
            else if (atyp.equals(eTyp.longIntType))
            {
              parameters.get(prop).setValue(((Long)any.Gib()).longValue());
            }
            else if (atyp.equals(eTyp.boolType))
            {
              parameters.get(prop).setValue(((Boolean)any.Gib()).booleanValue());
            }
            else if (atyp.equals(eTyp.objectType))
            {
              parameters.get(prop).setValue(ktId);
            }
            else if (atyp.equals(eTyp.stringType))
            {
              parameters.get(prop).setValue(wert);
            }
            else if (atyp.equals(eTyp.dateType))
            {
              Datum dat = (Datum) any.Gib();
              GregorianCalendar calendar = new GregorianCalendar();
              if (eig.GibEinheit().equals(eEinheitTyp.uDatum))
                calendar.set(dat.Jahr(), dat.Monat() - 1, dat.Tag());
              else
                calendar.set(0, 0, 0, dat.Stunde(), dat.Minute(), dat.Sekunde());
              parameters.get(prop).setValue(calendar.getTime());
            }
            else
            {
              parameters.get(prop).setValue(null);
            }
          }

          if (delimiter.isEmpty()) delimiter = ",";
        }
      } // Eigenschaft
    }

    if (bInsert)
    {
      part = ")";
      sqlstmt += part;
      if (makePrepared) prepared += part;
    }
    else
    {
      part = " WHERE OID='" + oid.replace("'", "''") + "'";
      sqlstmt += part;
      if (makePrepared) prepared += " WHERE OID=:OID";
    }

    sqlstmt = String.format("SET client_encoding = '%s';%n%s;%n%s", ENCODING, bReferenz ? "" : sqlstmt, relstmt);
    if (!TRANSACTION_OUTER) verb.BeginneTransaktion();
    int status = !bPrepared ? verb.PGDatenAendern(sqlstmt) : (bInsert ? verb.PGDatenAendern(insertOa) : verb.PGDatenAendern(updateOa));
    if (status < 0)
    {
      Db2Belritor.protokolliere(-1, "Fehler bei Übernahme eines Fachobjekte mit der Kennung " + oid, eMeldTyp.warnung, eProtokollTyp.meldungen);
      if (!TRANSACTION_OUTER) verb.Rollback();
      return false;
    }

    // Insert/Update der Geometrie mit ST_-Funktion
    if (!bPrepared && (geostmt.length() > 0))
    {
      status = verb.PGDatenAendern(geostmt);
      if (status < 0)
      {
        Db2Belritor.protokolliere(-1, "Fehler bei Übernahme eines Fachobjekte mit der Kennung " + oid, eMeldTyp.warnung, eProtokollTyp.meldungen);
        if (!TRANSACTION_OUTER) verb.Rollback();
        return false;
      }
    }

    if (!TRANSACTION_OUTER) verb.Commit();

    return true;
  }

	/*
	 * Turns object-model data into database table work: it derives a state code and list-version id
	 * from a meaning list, pulls geometry out of properties, decides which properties of an object
	 * type become table columns, and looks up existing rows by their key columns. GibSpalten filters
	 * properties by modelling kind, an optional profile and geometry kind, and returns column
	 * definitions that IstVorhanden and table code can use. IstVorhanden builds a WHERE clause from an
	 * object's key values and keeps a key-to-oid cache in enumEntries across calls, so repeated keys
	 * can skip the query. Every query goes through DbVerbindung.PGDatenLesen with ENCODING, on the
	 * table name that GibTabellenname derives from metadata.
	 */


	// Get federal state code from FBL version, set FBL-comment-ID
	private eBundesland gibBundesland(Fachbedeutungsliste fbl, List<Integer> fbv_id) throws Exception {
		// Value reported through fbv_id when no list is given.
		int fid = 16;
		// fbv_id is an output parameter that holds exactly one id after the call.
		fbv_id.clear();
		if (fbl == null) {
			fbv_id.add(fid);
			return eBundesland.bl_ohne;
		}
		// Everything needed is read from the version object before Vernichte is called on it, so
		// the reads must stay above that call.
		FblVersion fbv = fbl.GibFblVersion();
        String strBl = fbv.GibBundesland();
		fid = fbv.GibHauptversion() * 10 + fbv.GibUnterversion();
        fbv.Vernichte();
        eBundesland eBL;
		if (strBl.equals("alle")) { eBL = eBundesland.bl_alle; }
		else if (strBl.equals("Schleswig-Holstein")) { eBL = eBundesland.SH; }
		else if (strBl.equals("Hamburg")) { eBL = eBundesland.HH; }
		else if (strBl.equals("Niedersachsen")) { eBL = eBundesland.NI; }
		else if (strBl.equals("Bremen")) { eBL = eBundesland.HB; }
		else if (strBl.equals("Nordrhein-Westfalen")) { eBL = eBundesland.NW; }
		else if (strBl.equals("Hessen")) { eBL = eBundesland.HE; }
		else if (strBl.equals("Rheinland-Pfalz")) { eBL = eBundesland.RP; }
		else if (strBl.equals("Baden-W\u00fcrttemberg")) { eBL = eBundesland.BW; }
		else if (strBl.equals("Bayern")) { eBL = eBundesland.BY; }
		else if (strBl.equals("Saarland")) { eBL = eBundesland.SL; }
		else if (strBl.equals("Berlin")) { eBL = eBundesland.BE; }
		else if (strBl.equals("Brandenburg")) { eBL = eBundesland.BB; }
		else if (strBl.equals("Mecklenburg-Vorpommern")) { eBL = eBundesland.MV; }
		else if (strBl.equals("Sachsen")) { eBL = eBundesland.SN; }
		else if (strBl.equals("Sachsen-Anhalt")) { eBL = eBundesland.ST; }
		else if (strBl.equals("Th\u00fcringen")) { eBL = eBundesland.TH; }
		else if (strBl.equals("Autobahn")) { eBL = eBundesland.bl_Autobahn; }
		else { eBL = eBundesland.bl_ohne; }
		// Combines state code and version, e.g. code 3 with version 2.1 gives 3 * 100000 + 21 =
		// 300021.
		fid = eBL.GibCode() * 100000 + fid;
		fbv_id.add(fid);
		return eBL;
	}

	// Get geometry type of FBL-comment
	private eGeoTyp gibFbGeoTyp(Fachobjekt fObj, Eigenschaft eig) throws Ausnahme {
		// Names are lower-cased first, so the matches below ignore case; any other pair yields
		// Ohne.
		String name = fObj.GibObjektart().GibName().toLowerCase();
		String prop = eig.GibName().toLowerCase();
		if ("allgemeines_flaechenobjekt".equals(name) && "fachliche_bedeutung".equals(prop)) return eGeoTyp.Flaeche;
		if ("allgemeines_linienobjekt".equals(name) && "fachliche_bedeutung".equals(prop)) return eGeoTyp.Linie;
		if ("allgemeines_punktobjekt".equals(name) && "fachliche_bedeutung".equals(prop)) return eGeoTyp.Punkt;
		if ("allgemeines_volumenobjekt".equals(name) && "fachliche_bedeutung".equals(prop)) return eGeoTyp.Volumen;
		if ("beschriftung".equals(name) && "textbedeutung".equals(prop)) return eGeoTyp.Zeichen;
		if ("bruchkante".equals(name) && "fachliche_bedeutung".equals(prop)) return eGeoTyp.Linie;
		if ("symbol".equals(name) && "symbolbedeutung".equals(prop)) return eGeoTyp.Punkt;
		return eGeoTyp.Ohne;
	}

	// Get geometry from Any-property
	public Geometrie GibGeometrie(Eigenschaft prop, AnyType any) throws Exception {
		// Only geometry-typed properties are handled; a direct geometry value is returned as is,
		// while an object value is searched for its geometry attribute.
		if (prop != null && any != null && prop.GibTyp().equals(eTyp.geoType)) {
			eTyp typ = any.GibTyp();
			if (typ.equals(eTyp.geoType)) {
				return (Geometrie) any.Gib();
			}
			if (typ.equals(eTyp.objectType)) {
				AnyType pAnyGeo = null;
				Fachobjekt pGeoObj = (Fachobjekt) any.Gib();
				eEinheitTyp unit = prop.GibEinheit();
				// The property's unit picks which attribute of the referenced object holds the
				// geometry; single and multi units share an attribute.
				if (unit.equals(eEinheitTyp.uPoint) || unit.equals(eEinheitTyp.uMultiPoint)) {
					pAnyGeo = pGeoObj.Gib("GeoPunkt");
				} else if (unit.equals(eEinheitTyp.uCurve) || unit.equals(eEinheitTyp.uMultiCurve)) {
					pAnyGeo = pGeoObj.Gib("GeoLinie");
				} else if (unit.equals(eEinheitTyp.uSurface) || unit.equals(eEinheitTyp.uMultiSurface)) {
					pAnyGeo = pGeoObj.Gib("GeoFlaeche");
				} else if (unit.equals(eEinheitTyp.uSolid) || unit.equals(eEinheitTyp.uMultiSolid)) {
					pAnyGeo = pGeoObj.Gib("GeoVolumen");
				} else {
					// Units without a geometry attribute give null rather than an exception.
					return null;
				}
				if (pAnyGeo != null && pAnyGeo.GibTyp().equals(eTyp.geoType)) {
					return (Geometrie) pAnyGeo.Gib();
				}
			}
		}
		return null;
	}
	
	// Spaltenname der Eigenschaft ermitteln
	private String GibSpaltenname(Eigenschaft eig) throws Exception {
		if (eig == null) {
			return "";
		}
		Version vsn = eig.GibVersion();
		// EXPRESS models store geometry in fixed column names per geometry kind; all other
		// properties use their own name.
		if (vsn.GibModellierung().equals(eModellierung.EXPRESS)) {
			eTyp typ = eig.GibTyp();
			if (typ.equals(eTyp.gPointType) || typ.equals(eTyp.gMultiPointType)) return "__the_point";
			if (typ.equals(eTyp.gLineType) || typ.equals(eTyp.gMultiLineType)) return "__the_line";
			if (typ.equals(eTyp.gSurfaceType) || typ.equals(eTyp.gMultiSurfaceType)) return "__the_region";
			if (typ.equals(eTyp.gSolidType) || typ.equals(eTyp.gMultiSolidType)) return "__the_volume";
		}
		return eig.GibName();
	}
	
	// Join property and check for multigeometry
	private void joinProperty(ArrayList liste, Eigenschaft eg, List<Boolean> hatMultiGeo) throws Ausnahme {
		// hatMultiGeo acts as a flag holder: it gains a single true the first time an association
		// to "Multigeometrie" is joined and is never given a second element here.
		boolean bMultiGeo = false;
		if (eg.GibTyp().equals(eTyp.objectType)) {
			Objektart asso = eg.GibAssoziation();
			if (asso != null && "Multigeometrie".equals(asso.GibName())) {
				bMultiGeo = true;
			}
		}
		liste.add(eg);
		if (bMultiGeo && hatMultiGeo.isEmpty()) {
			hatMultiGeo.add(bMultiGeo);
		}
	}
		
	// Liste der Eigenschaften als Definitionen von Tabellenspalten
	private Eigenschaft[] GibSpalten(Objektart oa, List<Eigenschaft> properties,
			List<Boolean> hatMultiGeo) throws Ausnahme {
		// hatMultiGeo is reset so that on return it holds exactly one value, true or false.
		hatMultiGeo.clear();
		ArrayList<Eigenschaft> liste = new ArrayList<Eigenschaft>();
		int countPnt, countLin, countFla, countVol;
		countPnt = countLin = countFla = countVol = 0;
		Version vsn = oa.GibVersion();
		boolean bExpress = vsn.GibModellierung().equals(eModellierung.EXPRESS);
		boolean addGeom = false;
		// For non-EXPRESS models, artificial geometry is only added when such geometry appears
		// before any real one (BoundingBox ignored), or when the type has no regular geometry at
		// all.
		if (! bExpress) {
			boolean foundGeom = false;
			for (Eigenschaft eg : properties) {
				if (eg.GibTyp().equals(eTyp.geoType)) {
					if (! eg.GibName().equals("BoundingBox")) {
						if (! eg.IstKuenstlich()) {
							foundGeom = true;
							break;
						} else {
							addGeom = true;
						}
					}
				}
			}
			if (foundGeom) {
				if (! oa.HatGeometrie(eGeoTyp.Ohne, true)) {	// a regular geom
					addGeom = false;		// no extra BELRITOR-geometry
				}
			}
		}
		// Order of checks matters: artificial properties are handled first, implicit ones are
		// always skipped, and only the rest are filtered by the profile.
		for (Eigenschaft eg : properties) {
			if (eg.IstKuenstlich()) {
				if (! bExpress) {
					// Without addGeom, artificial properties of non-EXPRESS models are dropped
					// entirely.
					if (! addGeom) {
						continue;
					}
				}
				eTyp typ = eg.GibTyp();
				if (typ.equals(eTyp.gPointType) || typ.equals(eTyp.gMultiPointType)) {
					if (oa.HatGeometrie(eGeoTyp.Punkt)) {
						// The counters keep only the first artificial column per geometry kind;
						// later ones of the same kind are counted but not joined.
						if (countPnt == 0) {
							joinProperty(liste, eg, hatMultiGeo);
						}
						countPnt++;
					}
				} else if (typ.equals(eTyp.gLineType) || typ.equals(eTyp.gMultiLineType)) {
					if (oa.HatGeometrie(eGeoTyp.Linie)) {
						if (countLin == 0) {
							joinProperty(liste, eg, hatMultiGeo);
						}
						countLin++;
					}
				} else if (typ.equals(eTyp.gSurfaceType) || typ.equals(eTyp.gMultiSurfaceType)) {
					if (oa.HatGeometrie(eGeoTyp.Flaeche)) {
						if (countFla == 0) {
							joinProperty(liste, eg, hatMultiGeo);
						}
						countFla++;
					}
				} else if (typ.equals(eTyp.gSolidType) || typ.equals(eTyp.gMultiSolidType)) {
					if (oa.HatGeometrie(eGeoTyp.Volumen)) {
						if (countVol == 0) {
							joinProperty(liste, eg, hatMultiGeo);
						}
						countVol++;
					}
				} else if (typ.equals(eTyp.geoType)) {
					String eigName = eg.GibName();
					if (eigName.contains("GeoPunkt")) {
						if (oa.HatGeometrie(eGeoTyp.Punkt)) {
							if (countPnt == 0) {
								joinProperty(liste, eg, hatMultiGeo);
							}
							countPnt++;
						}
					}
					if (eigName.contains("GeoLinie")) {
						if (oa.HatGeometrie(eGeoTyp.Linie)) {
							if (countLin == 0) {
								joinProperty(liste, eg, hatMultiGeo);
							}
							countLin++;
						}
					}
					if (eigName.contains("GeoFlaeche")) {
						if (oa.HatGeometrie(eGeoTyp.Flaeche)) {
							if (countFla == 0) {
								joinProperty(liste, eg, hatMultiGeo);
							}
							countFla++;
						}
					}
					if (eigName.contains("GeoVolumen")) {
						if (oa.HatGeometrie(eGeoTyp.Volumen)) {
							if (countVol == 0) {
								joinProperty(liste, eg, hatMultiGeo);
							}
							countVol++;
						}
					}
				}
			} else if (eg.IstImplizit()) {
				continue;
			} else if (profil != null) {
				// Profil für Eigenschaft nur, wenn nicht kuenstlich !!!
				// und zusaetzlich bei einer Assoziation, wenn sie dem Profil genuegt
				// oder, falls die Zielklasse abstrakt ist, wenn es eine Subklasse gibt,
				// die dem Profil genuegt.
				if (eg.GibTyp().equals(eTyp.objectType)) {
					Objektart asso = eg.GibAssoziation();
					// An association is kept when its target type is allowed by the profile.
					if (profil.IstZugelassen(asso)) {
						if (PROFIL_EXT) try {
							List<Integer> kard = profil.GibKardinalitaet(eg);
							// A failing cardinality lookup is swallowed, which leaves the property
							// out.
							if (kard.get(1) > 0) {
								joinProperty(liste, eg, hatMultiGeo);
							}
						} catch (Exception ex) {
						}
						else {
							joinProperty(liste, eg, hatMultiGeo);
						}
					} else if (! asso.IstInstanzierbar()) {
						Map<String,Object[]> subkl = new HashMap<String,Object[]>();
						GibSubklassen(asso, subkl);
						for (Map.Entry<String,Object[]> subenu : subkl.entrySet()) {
							Object[] entry = subenu.getValue();
							if ((Boolean) entry[1]) {
								Objektart soa = (Objektart) entry[0];
								if (profil.IstZugelassen(soa)) {
									if (PROFIL_EXT) try {
										List<Integer> kard = profil.GibKardinalitaet(eg);
										if (kard.get(1) > 0) {
											joinProperty(liste, eg, hatMultiGeo);
										}
									} catch (Exception ex) {
									}
									else {
										joinProperty(liste, eg, hatMultiGeo);
									}
									// One matching subclass is enough, so the search stops to
									// avoid joining the property twice.
									break;
								}
							}
						}
					}
				} else if (profil.IstZugelassen(eg)) {
					if (PROFIL_EXT) {
						try {
							List<Integer> kard = profil.GibKardinalitaet(eg);
							if (kard.get(1) > 0) {
								joinProperty(liste, eg, hatMultiGeo);
							}
						} catch (Exception ex) {
						}
					}
					else {
						joinProperty(liste, eg, hatMultiGeo);
					}
				}
			} else {
				joinProperty(liste, eg, hatMultiGeo);
			}
		}
		Eigenschaft[] res = liste.toArray(new Eigenschaft[0]);
		// Guarantees a false flag when no multigeometry association was joined.
		if (hatMultiGeo.isEmpty()) {
			hatMultiGeo.add(false);
		}
		return res;
	}

	private String IstVorhanden(DbVerbindung verb, Fachobjekt fObj,
			Objektart oa, String objId,
			Eigenschaft[] spalten, List<String> lKey) throws Exception {
		String condition = "";
		boolean bExtendable = false;
		// Only int and string values of the key columns enter the condition; other types are
		// silently skipped.
		if (spalten != null && spalten.length > 0) {
			int pos = 0;
			String key = oa.GibName();
			// Extendable key tables treat blank strings as missing values and accept several
			// matching rows.
			bExtendable = oa.IstSchluesseltabelle() && oa.IstErweiterbar();
			while (pos < spalten.length) {
				Eigenschaft eig = spalten[pos++];
				AnyType any = fObj.Gib(eig.GibName());
				String wert = "";
				eTyp typ = any.GibTyp();
				if (typ.equals(eTyp.intType)) {
					wert = String.valueOf((int) any.Gib());
				} else if (typ.equals(eTyp.stringType)) {
					String val = (String) any.Gib();
					// Single quotes are doubled, e.g. a'b becomes 'a''b', so the value stays one
					// SQL literal.
					if (bExtendable && val.trim().isEmpty()) val = "";
					else val = "'" + val.replace("'", "''") + "'";
					wert = val;
				}
				if (wert.length() > 0) {
					if (condition.length() == 0) condition = " WHERE (";
					else condition = condition + " AND (";
					condition = condition + eig.GibName() + "=" + wert + ")";
					key = key + "|" + wert;
				}
			}
			// The key is reported to the caller even when a cached oid is returned.
			lKey.add(key);
			// A cached non-null oid answers without a query; a first sighting only reserves the
			// key with null.
			if (! enumEntries.containsKey(key)) {
				enumEntries.put(key, null);
			} else if (enumEntries.get(key) != null) {
				return enumEntries.get(key); //!! keine Pruefung auf doppelte Eintraege
			}
		}
		// No usable key value means no lookup and an empty id.
		if (condition.length() == 0) {
			return "";
		}
		// E.g. columns nr=5 and kz='x' give " WHERE (nr=5) AND (kz='x')".
		String sqlstmt = String.format("SELECT oid FROM %s %s;", GibTabellenname(metadata, oa), condition);

		ResultSet rs = verb.PGDatenLesen(sqlstmt, ENCODING);
		int status = 0;
		String id = "";

		if (rs != null) {
			// All rows are read so that duplicates can be counted; only the first oid is kept.
			while (rs.next()) {
				if (status == 0) {
					id = rs.getString(1);
				}
				status++;
			}
			rs.close();
		}
		// An empty id means not found; more than one row raises an exception unless the table is
		// extendable.
		if (bExtendable || status <= 1) return id;
		throw new Exception("Objektart " + oa.GibName() + ": Objekt mit ID " + (id.length() > 0 ? id : objId) + " ist mehrfach vorhanden.");
	}

	private long GibAnzahl(DbVerbindung verb, Objektart oa) throws Exception {

		String sqlstmt = "SELECT COUNT(*) FROM " + GibTabellenname(metadata, oa) + ";";
		ResultSet rs = verb.PGDatenLesen(sqlstmt, ENCODING);
		int status = 0;
		long count = 0;

		if (rs != null) {
			while (rs.next()) {
				count = rs.getLong(1);
				status++;
			}
			rs.close();
		}
		// A null result set yields 0; more than one row counts as an access error.
		if (status <= 1)
			return count;
		throw new Exception("Objektart " + oa.GibName()
		+ ": Fehler bei Tabellenzugriff.");
	}
	// Ziel-Koordinatenreferenzsystem (EPSG-Code)

	/**
	 * Methode schreibt eine Beziehung in die Zwischentabelle.
	 * 
	 * @param verb
	 *            Verbindung zur Datenbank
	 * @param src
	 *            Quellobjekt
	 * @param eig
	 *            Beziehung
	 * @param any
	 *            Zielwert
	 * @return SQL-Statement (sofern noetig)
	 * @throws Exception
	 *             bei Fehlern
	 */
	private String SchreibeRelation(DbVerbindung verb, Fachobjekt src, Eigenschaft eig, AnyType any) throws Exception {
		String sqlstmt = "";
		Version vsn = null;
		vsn = src.GibVersion();
		String suff=GibTabellensuffix(metadata,vsn);
		String zwTab = verb.getZwischentabelle() + suff;
			int iid = src.GibInternId();
		if (iid==0)
			throw new Exception("Ungültige ID für Quellobjekt in Relation " + eig.GibName());
		String sid = String.valueOf(iid);

		int zaehl =0;
		if (any.GibTyp().equals(eTyp.objectType)) {
			// Beziehung auf Fachobjekt
			Enumerator enumer = any.GibEnumerator();
			while (!enumer.IstBeendet()) {
				Fachobjekt ziel = (Fachobjekt) enumer.GibObjekt();
				sqlstmt += SchreibeRelation(verb, zwTab, sid, src, eig, ziel, zaehl++,true);
				enumer.Weiter();
			}
			enumer.Vernichte();
		} else if (any.GibTyp().equals(eTyp.koordType)) {
			// besondere Behandlung fuer hat_Lage: Koordinate auf direct_position abbilden
			if (!"hat_Lage".equals(eig.GibName()))
				throw new Exception("Fachobjekt " + sid + ", Objektart " + src.GibObjektartname()
						+ ": Typfehler bei Relation " + eig.GibName());
			// Objektart direct_position anlegen, sofern noetig
			Version srcVsn = src.GibVersion();
			Objektart dpoa=null;
			dpoa = Objektart.Gib("direct_position", srcVsn);
			if (!PruefeObjektartTabelle(this, verb, dpoa))
				throw new Exception("Objektart direct_position konnte nicht erzeugt werden: Fehler bei Relation "
						+ eig.GibName());
			// Aufbereitung der Koordinate
			Koordinate koo = (Koordinate) any.Gib();
			eKoordRefSys eSRS = koo.GibKoordRefSys();
			if ( eSRS.equals(eKoordRefSys.Undefiniert ) ) {
				eSRS =eKoordRefSys.getEnum(SRS) ;
				koo =  Koordinate.Erzeuge(koo.X(), koo.Y(), koo.Z(), eSRS);
			}
			String[] srsDef = WandleSRS(eSRS);
				String wkt="";
				if (!OhneGeometrie("direct_position")) {
					GeoPunkt pkt = GeoPunkt.Erzeuge(koo);
					wkt = pkt.GibWKT();
					if (wkt.length() > 0 && !wkt.toUpperCase(Locale.GERMANY).contains("EMPTY")) {
						wkt = "ST_GeomFromEWKT('SRID=" + eSRS.GibCode() + ";" + wkt +"')";
						if ((eSRS.GibCode() != SRS)&&(SRS!=eKoordRefSys.Undefiniert.GibCode())) {
							wkt = "st_transform(" + wkt + "," + SRS + ")";
						}
					}
				}
				else
					wkt="null";
			String ips = srsDef == null ? "null" : "'" + srsDef[0] + "'";
			String ics = srsDef == null ? "null" : "'" + srsDef[1] + "'";
			// bei BELRITOR Hauptversion 2 oder bei 1.15, Werte in Datumstabellen finden
			int hv = vsn.GibHauptversion();
			if (srsDef!=null && (hv == 2 || (hv == 1 && vsn.GibUnterversion() == 15))) {
				Objektart gDatum = Objektart.Gib("geodaetisches_datum",vsn);
				ips = "(SELECT OID FROM " + GibTabellenname(metadata,gDatum)
						+ " WHERE Kennung='" + srsDef[2] + "')";
				Objektart koosys = Objektart.Gib("koordinatensystem",vsn);
				ics = "(SELECT OID FROM " + GibTabellenname(metadata,koosys)
						+ " WHERE Kennung='" + srsDef[3] + "')";
			}
			String tid = "dp_" + sid;
			sqlstmt = "INSERT INTO " + GibTabellenname(metadata,dpoa)
					+ " (OID,in_pos_ref_system,Koordinate,in_coordinate_system,geopunkt) VALUES (";
			// Insert Koordinate: 3D im Attribut Koordinate, im Geometriefeld entsprechend
			sqlstmt += "'" + tid + "'," + ips + ",ARRAY[" + String.valueOf(koo.X()).replace(",", ".") + "," + String.valueOf(koo.Y()).replace(",", ".") 
					+ "," + String.valueOf(koo.Z()).replace(",", ".")+"]," + ics + ","+ wkt+" );\n";
			sqlstmt += "INSERT INTO " + DbMetadaten.GibTabelle(metadata,zwTab)
					+ " (OID,ROLE,ID,RID,SEQNR,SOURCE,TARGET) VALUES ('" + sid + "-" + tid + "','"
					+ eig.GibName() + "','" + sid + "','" + tid + "',0,'"
					+ src.GibObjektartname().toLowerCase(Locale.GERMANY) + "','direct_position');\n";
		}
		return sqlstmt;
	}

	/**
	 * Methode schreibt eine Beziehung in die Zwischentabelle.
	 * 
	 * @param verb
	 *            Verbindung zur Datenbank
	 * @param zwTab
	 *            Name der Zwischentabelle
	 * @param sid
	 *            ID-String des Quellobjektes
	 * @param src
	 *            Quellobjekt
	 * @param eig
	 *            Beziehung
	 * @param trg
	 *            Zielobjekt
	 * @param zaehl
	 *            Zaehler für Mengen
	 * @param bSingle
	 *            bereits vorhandene Beziehungen nicht erneut schreiben
	 * @return SQL-Statement (sofern noetig)
	 * @throws Exception
	 *             bei Fehlern
	 */
	private String SchreibeRelation(DbVerbindung verb, String zwTab, String sid, Fachobjekt src, Eigenschaft eig,
			Fachobjekt trg, int zaehl,boolean bSingle) throws Exception {
		String sqlstmt = "";
		int iid = trg.GibInternId();
		if (iid==0)
			throw new Exception("Ungültige ID für Zielobjekt in Relation " + eig.GibName());
		String tid = String.valueOf(iid);
		// SELECT COUNT(OID) FROM relationstabelle where SOURCE=name and TARGET=name and ROLE=role and ID=id and
		// RID=rid
		long anz = IstRelationVorhanden(verb, zwTab,  sid, tid, src, eig, trg);

		if (anz == 1 && bSingle) {
			// Bereits bekannte Beziehung ignorieren
			return sqlstmt;
		} else if (anz == 0 || !bSingle) {
			sqlstmt = "INSERT INTO " + DbMetadaten.GibTabelle(metadata,zwTab)
					+ " (OID,ROLE,ID,RID,SEQNR,SOURCE,TARGET) VALUES ('" + sid + "-" + tid + "-" + zaehl + "','"
					+ eig.GibName() + "','" + sid + "','" + tid + "'," + zaehl + ",'"
					+ src.GibObjektartname().toLowerCase(Locale.GERMANY) + "','"
		+ trg.GibObjektartname().toLowerCase(Locale.GERMANY) + "');\n";
		}

		return sqlstmt;
	}


	private void ErzeugeZwTabStatement(DbVerbindung verb,String zwTab) throws Exception {
	}
	/**
	 * Methode prüft, ob die angegebene Beziehung bereits in der Zwischentabelle vorhanden ist.
	 * 
	 * @param verb
	 *            Verbindung zur Datenbank
	 * @param zwTab
	 *            Name der Zwischentabelle
	 * @param sid
	 *            ID-String des Quellobjektes
	 * @param tid
	 *            ID-String des Zielobjektes
	 * @param src
	 *            Quellobjekt
	 * @param eig
	 *            Beziehung
	 * @param trg
	 *            Zielobjekt
	 * @return Anzahl der gefundenen Relationen
	 * @throws Exception
	 *             bei Fehlern
	 */
	private long IstRelationVorhanden(DbVerbindung verb,String zwTab, String sid, String tid, Fachobjekt src, Eigenschaft eig,
			Fachobjekt trg) throws Exception {
		if (RESET) {
			return 0;
		}
		String sqlstmt = "SELECT COUNT(OID) FROM " + DbMetadaten.GibTabelle(metadata,zwTab) + " WHERE SOURCE='"
				+ src.GibObjektartname().toLowerCase(Locale.GERMANY) + "' AND TARGET='" + trg.GibObjektartname().toLowerCase(Locale.GERMANY) + "' AND ROLE='" + eig.GibName()
				+ "' AND ID='" + sid + "' AND RID='" + tid + "'";

		ResultSet rs = verb.PGDatenLesen(sqlstmt,ENCODING);
		int status = 0;
		long anzahl = 0;
		if (rs != null) {
			if (rs.next()) {
				try {
					anzahl = rs.getLong(1);
					status++;
				} catch (Exception ex) {
					ex.getMessage();
				}
			}
			rs.close();
		}

		if (status > 1)
			throw new Exception("Relation zwischen " + sid + " und " + tid + ": Fehler bei Datenbankzugriff.");

		return anzahl;
}

	private byte[] GibGeometrie(DbVerbindung verb, String sqlstmt) throws Exception {
		ResultSet rs = verb.PGDatenLesen(sqlstmt,null);
		if (rs != null) {
			if (rs.next()) {
				try {
					return rs.getBytes(1);
				} catch (Exception ex) {
					ex.getMessage();
				}
			}
			rs.close();
		}

		return new byte[0];
	}

	/**
	 * Prüfe, ob ein Objekt schon in der Datenbank vorliegt.
	 * <p>
	 * Ist RESET gesetzt, wird bei Objektarten, die weder Schlüsseltabelle noch Aufzählung sind, ohne Datenbankzugriff
	 * <code>false</code> zurück geliefert - hier wird unterstellt, dass in leere Tabellen importiert wird.
	 * 
	 * @param verb
	 *            Verbindung zur Datenbank
	 * @param fObj
	 *            Fachobjekt (für die Fehlermeldung)
	 * @param oa
	 *            Objektart
	 * @param objId
	 *            ID des Objektes
	 * @return <code>true</code> wenn das Objekt vorhanden ist
	 * @throws Exception
	 *             bei Fehlern
	 */
	private boolean IstVorhanden(DbVerbindung verb, Fachobjekt fObj, Objektart oa, String objId) throws Exception {
		if (RESET && !oa.IstSchluesseltabelle() && !oa.IstAufzaehlung())
			return false;

		String sqlstmt = String.format("SELECT COUNT(*) FROM %s WHERE OID='%s';", GibTabellenname(metadata,oa), objId);
		ResultSet rs = verb.PGDatenLesen(sqlstmt,ENCODING);
		int status = 0;
		long anzahl = 0;
		if (rs != null) {
			while (rs.next()) {
				anzahl = rs.getLong(1);
				status++;
			}
			rs.close();
		}
		if (status == 0)
			return false;
		else if (status > 1)
			throw new Exception("Objektart " + fObj.GibObjektart().GibName() + ": Objekt mit ID " + objId
					+ ": Fehler bei Datenbankzugriff.");
		
		return (anzahl > 0);
}

	/**
	 * Erzeugt die PostgreSQL-Datenbanktabelle für die Objektart, sofern noch nicht vorhanden.
	 * Dabei wird diese Methode rekursiv für abhängige Objektarten aufgerufen. Ist die Objektart schon bearbeitet
	 * worden, wird true zurückgegeben.
	 * <p>
	 * Rekursion: bei rekursiven Beziehungen wird die Objektart gleich zweimal vorkommen; solche Objektarten werden
	 * zurückgestellt und anschliessend bearbeitet.
	 * 
	 * @param host
	 *            Instanz, deren Einstellungen verwendet werden
	 * @param verb
	 *            Zu verwendende Datenbankverbindung
	 * @param oa
	 *            Objektart
	 * @return true, wenn die Tabelle existiert
	 * @throws Exception
	 *             bei Fehlern
	 */
	public static boolean PruefeObjektartTabelle(Belritor2Db host, DbVerbindung verb, Objektart oa) throws Exception  {
		// Basisfall
		HashSet<String> recursionGuard=new HashSet<String>();
		List<String> postponed=new ArrayList<String>();
		boolean ret;
		ret=PruefeObjektartTabelle(host,verb,oa,recursionGuard,postponed);
    if (!postponed.isEmpty()) {
    	Version vsn=oa.GibVersion();
    	List<String> postp=new ArrayList<String>();
    	for (String next : postponed) {
        recursionGuard.clear();
        if (!PruefeObjektartTabelle(host,verb,Objektart.Gib(next,vsn),recursionGuard,postp))
     		ret=false;    		
    	}
    }
    return(ret);
  }

	/**
	 * Erzeugt die PostgreSQL-Datenbanktabelle für die Objektart, sofern noch nicht vorhanden.
	 * Dabei wird diese Methode rekursiv für abhängige Objektarten aufgerufen. Ist die Objektart schon bearbeitet
	 * worden, wird true zurückgegeben.
	 * 
	 * @param host
	 *            Instanz, deren Einstellungen verwendet werden
	 * @param verb
	 *            Zu verwendende Datenbankverbindung
	 * @param oa
	 *            Objektart
	 * @param recurs
	 *            Namen der bereits besuchten Objektarten (Rekursionsschutz)
	 * @param postp
	 *            Verschobene Objektarten, zu behandeln nach der iterativen Grundanlage
	 * @return true, wenn die Tabelle existiert
	 * @throws Exception
	 *             bei Fehlern
	 */
	private static boolean PruefeObjektartTabelle(Belritor2Db host, DbVerbindung verb, Objektart oa,HashSet<String> recurs,List<String> postp) throws Exception {
		if (oa==null)
			return(false);
		String oaname=oa.GibName();
		if (host.getObjektartListe().containsKey(oaname))
			return true;
		// Profilpruefung
		if (host.getProfil()!=null && !host.getProfil().IstZugelassen(oa)) {
			host.getObjektartListe().put(oaname, null);
			return(true);
		}
		// Rekursion in abhaengige Objektarten (nur Instanzen)
		List<Boolean> lHatMultiGeo = new ArrayList<Boolean>();
		Eigenschaft[] properties = host.GibSpalten(oa, oa.GibEigenschaften(true), lHatMultiGeo);
		for (Eigenschaft eig : properties) {
			if (eig.GibTyp().equals(eTyp.objectType) && !eig.IstInvers()) {
				Objektart asso = eig.GibAssoziation();
				if (asso!=null) {
				String assoName = asso.GibName();
				// Rekursive Methode nur mit konzeptionellen Objektarten, Schlüsseltabellen & Aufzählungen
				// Ausnahmen hinzunehmen: Symbol, Boeschungskantenabschnitt
				if (asso.IstInstanzierbar()
						&& (asso.IstKonzeptionell() || asso.IstSchluesseltabelle() || asso.IstAufzaehlung()
								|| (("allgemeines_Punktobjekt".equals(oaname)) && "Symbol".equals(assoName))
								|| (("Boeschung".equals(oaname)) && "Boeschungskantenabschnitt".equals(assoName)))) {
					if (!recurs.contains(assoName)) {
						recurs.add(assoName);
						if (!PruefeObjektartTabelle(host,verb,asso,recurs,postp))
							return false;
					}
					else {
						if (!postp.contains(assoName))
              postp.add(assoName);
          }
				}
				}
			}
		}
		String sqlstmt = host.ErzeugeTabellendefinition(oa);
		// Laenge Null ist Fehler
		if (sqlstmt==null || sqlstmt.length()==0)
			return(false);
		// Ggf. Transaktion starten
		if (host.getMitTransaktion()) 
    	verb.BeginneTransaktion();
		int status = verb.PGDatenAendern(sqlstmt);
		// Idealzustand: CREATE TABLE
		if (status < 0) {
			Db2Belritor.protokolliere(-1, "Fehler beim Anlegen der Tabelle für die Objektart " + oa.GibName(), eMeldTyp.warnung, 
					eProtokollTyp.meldungen);
			// Ggf. Rollback
			if (host.getMitTransaktion())
           verb.Rollback();
			return (false);
		}
		if (host.getMitTransaktion())
      verb.Commit();
		host.getObjektartListe().put(oa.GibName(), oa);

		return true;
	}


	/**
	 * Ermittle den Namen der Datenbanktabelle für die übergebene Objektart. Ist die Objektart <code>null</code>,
	 * wird ein Leerstring zurückgegeben.
	 * 
	 * @param meta
	 *            Stammdatenbeschreibung
	 * @param oa
	 *            Objektart
	 * @return Name der Datenbanktabelle
	 */
	private static String GibTabellenname(DbMetadaten meta,Objektart oa) throws Exception {
		if (oa==null)
			return("");
		Version vsn = oa.GibVersion();
		if (oa!=null && meta!=null)
			return DbMetadaten.GibTabelle(meta, oa.GibName()+GibTabellensuffix(meta,vsn));
		return oa.GibName()+GibTabellensuffix(meta,vsn);
	}

	/**
	 * Ermittle den Suffix zur Bildung eines eindeutigen Tabellennamens einer Tabelle für die übergebene Version,
	 * sofern es das Format der Ursprungs-Stammdaten enthalten soll
	 * <p>
	 * Für das alte Format (oder ohne Stammdatenbeschreibung) wird "_" gefolgt vom Versionstext ohne Punkte
	 * zurückgegeben. Ansonsten wird ein Leerstring zurückgegeben.
	 * 
	 * @param meta
	 *            Stammdatenbeschreibung
	 * @param v
	 *            BELRITOR-Version
	 * @return Suffix
	 */
	public static String GibTabellensuffix(DbMetadaten meta,Version v) throws Ausnahme {
		if ( meta==null || meta.getAltesFormat() )
		return v!=null ? "_"+v.GibText().replace(".", "") : "";
		return("");
	}

	/**
	 * Bestimme Daten für die Definition der Sequenz.
	 * @param meta Stammdatenbeschreibung
	 * @param ENCODING Zeichenkodierung des Clients
	 * @return SQL-Statement für PostgreSQL
	 * @throws Exception Ausnahmefehler
	 */
	public static String ErzeugeSequenzdefinition(DbMetadaten meta,String ENCODING) throws Exception {
		String sch = meta == null || meta.getDbSchema().isEmpty() ? "" : meta.getDbSchema() + ".";
		String seq = DbVerbindung.getOidSequenz();
		return String.format("SET client_encoding = '%s';%nCREATE SEQUENCE %s%s%n    INCREMENT 1%n    MINVALUE 0%n    MAXVALUE 9223372036854775807%n    START 0%n    CACHE 1;%nSELECT nextval('%s%s');",
				ENCODING,sch, seq,sch,seq);
	}

	/**
	 * Bestimme Daten für die Definition der Tabelle mit Kopfdaten.
	 * @param meta Stammdatenbeschreibung
	 * @param ENCODING Zeichenkodierung des Clients
	 * @return SQL-Statement für PostgreSQL
	 * @throws Exception Ausnahmefehler
	 */
	public static String ErzeugeHeaderdefinition(DbMetadaten meta,String ENCODING) throws Exception {
		String sch = meta == null || meta.getDbSchema().isEmpty() ? "" : meta.getDbSchema() + ".";
		String hdr = DbVerbindung.getKopfdaten();
		String tn = hdr.replace(".", "_");
		return String.format("SET client_encoding = '%s';%n"
				+	"CREATE TABLE %s%s (%n"
				+ "    foid bigint NOT NULL ,%n"
				+ "    gueltigvon date NOT NULL ,%n"
				+ "    gueltigbis date NULL ,%n"
				+ "    guid text NOT NULL ,%n"
				+ "    klassenname text NOT NULL ,%n"
				+ "    fbversion text NOT NULL ,%n"
				+ "    origcrs text NOT NULL ,%n"
				+ "    orighs text NOT NULL DEFAULT 'Undefiniert',%n"
				+ "    kategorie text NOT NULL ,%n"
				+ "    gesperrtdurch text NOT NULL ,%n"
				+ "    projekt text NOT NULL DEFAULT '',%n"
				+ "    auftrag int NULL ,%n"
				+ "    oksversion int NULL ,%n"
				+ "    CONSTRAINT %sunique UNIQUE (foid),%n"
				+ "    CONSTRAINT %scheck CHECK ((gueltigbis IS NULL) OR (gueltigbis >= gueltigvon))%n"
				+ ");"
				+ "%nCREATE INDEX %s_foid_idx ON %s%s USING btree (foid);",ENCODING,sch,hdr,tn,tn,tn,sch,hdr);
	}

	/**
	 * Bestimme Daten für die Definition der Tabelle mit historischen Beziehungen.
	 * @param meta Stammdatenbeschreibung
	 * @param ENCODING Zeichenkodierung des Clients
	 * @return SQL-Statement für PostgreSQL
	 * @throws Exception Ausnahmefehler
	 */
	public static String ErzeugeHistdefinition(DbMetadaten meta,String ENCODING) throws Exception {
		String sch = meta == null || meta.getDbSchema().isEmpty() ? "" : meta.getDbSchema() + ".";
		String ft = DbVerbindung.getVonNach();
		String hdr = DbVerbindung.getKopfdaten();
		String tn = ft.replace(".", "_");
		return String.format("SET client_encoding = '%s';%n"
				+  "CREATE TABLE %s%s (%n"
				+ "   von bigint NOT NULL ,%n"
				+ "   nach bigint NOT NULL ,%n"
				+ "   CONSTRAINT %svon_fk FOREIGN KEY (von) REFERENCES %s%s (foid),%n"
				+ "   CONSTRAINT %snach_fk FOREIGN KEY (nach) REFERENCES %s%s (foid)%n"
				+ ");"
				+ "%nCREATE INDEX %svon_fk ON %s%s USING btree (von);"
				+ "%nCREATE INDEX %snach_fk ON %s%s USING btree (nach);",ENCODING,sch,ft,tn,sch,hdr,tn,sch,hdr,tn,sch,ft,tn,sch,ft);
	}

	/**
	 * Bestimme die Statements zum Löschen der Zwischentabelle und der zugehörigen Objekte.
	 * @param meta Stammdatenbeschreibung
	 * @param v BELRITOR-Version
	 * @param ENCODING Zeichenkodierung des Clients
	 * @return SQL-Statement für PostgreSQL
	 * @throws Exception Ausnahmefehler
	 */
	public static String LöscheZwischentabellendefinition(DbMetadaten meta,Version v,String ENCODING) throws Exception {
		String sch =  meta == null || meta.getDbSchema().isEmpty() ? "" : meta.getDbSchema() ;
		String schp = !sch.isEmpty() ? sch+"." : "";
		String tab = DbVerbindung.getReltab();
		String vt = GibTabellensuffix(meta,v);
		String dropStmt="";
		if (ENCODING!=null && !ENCODING.isEmpty())
			dropStmt=String.format("SET client_encoding = '%s';%n",ENCODING);
		if (meta!=null) {
			if (meta.getHatZwischentabellensicht () ) 
				dropStmt = dropStmt + String.format("DROP TRIGGER IF EXISTS %s_%s_insert ON %s%s CASCADE;%nDROP VIEW %s%s CASCADE;%n",
			            sch,tab,schp,tab,
			            schp,tab);
			else
				dropStmt=dropStmt+ String.format("DROP TABLE IF EXISTS %s%s%s CASCADE;%n",schp,tab,vt);
			dropStmt=dropStmt+  String.format("DROP TABLE IF EXISTS %s%s_data CASCADE;%n"+
            "DROP TABLE IF EXISTS %s_zwtab_typ_ CASCADE;%n",
            schp,tab,
            schp);
		}	
		return dropStmt;
	}

	/*
	 * Turns the object types of an BELRITOR version into PostgreSQL script text: each Erzeuge method
	 * walks every Objektart from Objektart.GibEnumerator, filters it, and appends CREATE TABLE and
	 * INSERT statements to one string, optionally prefixed by a SET client_encoding line. The schema
	 * prefix and the text-pool switch come from DbMetadaten. ErzeugeRelationstripel fills the
	 * _zwtab_typ_ table that only the text-pool branch of ErzeugeZwischentabellendefinition creates,
	 * so that script must run first. Nothing here runs SQL; the caller executes the returned strings
	 * and the index lists it passes in. EscapeSpaltenname shares the lazily filled static
	 * reservedNames set.
	 */


    /**
     * Erzeugt das SQL für die Namentabelle.
     * @param meta Statusobjekt
     * @param v BELRITOR-Versionsobjekt
     * @param ENCODING Verwendetes Client-Encoding
     * @return SQL-Anweisungen
     * @throws Exception 
     */
    public static String ErzeugeNamentabelle(DbMetadaten meta, Version v, String ENCODING) throws Exception{
        // Prefix is empty when meta is null or its schema is empty, otherwise the schema plus a
        // dot, e.g. "belritor" gives "belritor." and then "belritor.<tab>".
        String sch = ((meta != null) && !meta.getDbSchema().isEmpty()) ? meta.getDbSchema() + "." : "";
        String tab = DbVerbindung.getNamen();
        // vt is always empty here, so the suffix slots in the formats below add nothing to the
        // table name.
        String vt = "";
        // Einmal das ganze Schema durchgehen
        String stmt = "";
        // The encoding line is written only for a non-null, non-empty ENCODING; otherwise the
        // script starts directly with CREATE TABLE.
        if ((ENCODING != null) && !ENCODING.isEmpty()){
            stmt = String.format("SET client_encoding = '%s';%n",ENCODING); 
        }
        // IF NOT EXISTS together with ON CONFLICT DO NOTHING on the inserts lets this script run
        // again on an existing name table.
        stmt += String.format("CREATE TABLE IF NOT EXISTS %s%s%s (%n",sch,tab,vt);
        stmt += String.format("    key text NOT NULL,%n");
        stmt += String.format("    val text NOT NULL,%n");
        stmt += String.format("    oaid integer NOT NULL,%n");
        stmt += String.format("    info integer NOT NULL,%n");
        // The key column holds the lower-cased name, so two type names differing only in case
        // collide and only the first inserted row is kept.
        stmt += String.format("    CONSTRAINT %s%s_pk PRIMARY KEY (key)%n);%n",tab,vt);

        Enumerator enumer = Objektart.GibEnumerator(v);
        for (; !enumer.IstBeendet(); enumer.Weiter()) {
            Objektart oa = (Objektart) enumer.GibObjekt();
            
            // Fachdatentypen interessieren uns in der Namentabelle nicht
            if (!oa.IstFachdatentyp()){                
                // The first matching check wins: 2 key table, 3 enumeration, 4 conceptual, -1
                // geometry model, otherwise 1 if BELRITOR_ID is a string type and 0 if not.
                int info;
                try {
                    if (oa.IstSchluesseltabelle())
                        info = 2;
                    else if (oa.IstAufzaehlung())
                        info = 3;
                    else if (oa.IstKonzeptionell())
                        info = 4;
                    else if (oa.IstGeometriemodell()){
                        info = -1;
                    } else {
                        // Any exception from this lookup or from the checks above lands in the
                        // catch and gives -1.
                        Eigenschaft ok_id = Eigenschaft.Gib("BELRITOR_ID", oa);
                        info = ((eTyp.stringType.equals(ok_id.GibTyp()))?1:0);
                    }
                } catch (Exception ex){
                    ex.getMessage();
                    // A failed classification still produces a row, marked -1 like a geometry
                    // model.
                    info = -1;
                }
                String oaname = oa.GibName();
                // key is the lower-cased name for case-insensitive lookup, val keeps the original
                // spelling, oaid comes from GibOID; the names are placed between quotes without
                // escaping.
                stmt += String.format("INSERT INTO %s%s%s(key,val,oaid,info) VALUES('%s','%s',%d,%d) ON CONFLICT DO NOTHING;%n",sch,tab,vt,oaname.toLowerCase(),oaname,oa.GibOID(),info);
            }
        }
        
        return stmt;
    }
    
    /**
     * Erzeugt das SQL für die Tabelle der Fachbedeutungen.
     * @param meta Statusobjekt
     * @param v BELRITOR-Versionsobjekt
     * @param ENCODING Verwendetes Client-Encoding
     * @return SQL-Anweisungen
     * @throws Exception 
     */
    public static String ErzeugeFachbedeutungenTabelle(DbMetadaten meta, Version v, String ENCODING) throws Exception{
        String sch = ((meta != null) && !meta.getDbSchema().isEmpty()) ? meta.getDbSchema() + "." : "";
        String tab = DbVerbindung.getFachbedeutungen();
        // Einmal das ganze Schema durchgehen
        String stmt = "";
        if ((ENCODING != null) && !ENCODING.isEmpty()){
            stmt = String.format("SET client_encoding = '%s';%n",ENCODING); 
        }
        // Unlike the name table, the inserts below carry no ON CONFLICT clause, so a pair
        // (objektart, eigenschaft) already in the table violates the primary key.
        stmt += String.format("CREATE TABLE IF NOT EXISTS %s%s (%n",sch,tab);
        stmt += String.format("    objektart text NOT NULL,%n");
        stmt += String.format("    eigenschaft text NOT NULL,%n");
        stmt += String.format("    typ text NOT NULL,%n");
        stmt += String.format("    CONSTRAINT %s_pk PRIMARY KEY (objektart,eigenschaft)%n);%n",tab);

        Enumerator enumer = Objektart.GibEnumerator(v);
        for (; !enumer.IstBeendet(); enumer.Weiter()) {
            Objektart oa = (Objektart) enumer.GibObjekt();
            String oaname = oa.GibName();
            // Only object types with a Fachbedeutung contribute rows, and of their properties only
            // those that are explicit, not artificial and themselves have one.
            if (oa.HatFachbedeutung()){
                List<Eigenschaft> props = oa.GibEigenschaften(true);
                for (Eigenschaft prop : props)
                    if (!prop.IstImplizit() && !prop.IstKuenstlich() && prop.HatFachbedeutung()) {
                        String typ = "";
                        // The type comes from the object type's symbol kind, not from the
                        // property, so every qualifying property of one object type gets the same
                        // typ.
                        eFbGeoTyp eFbGTyp = oa.GibSymbolart();
                        if (eFbGTyp.equals(eFbGeoTyp.fb_Typ_Text)){
                            typ = "Text";
                        } else if (eFbGTyp.equals(eFbGeoTyp.fb_Typ_Linie)){
                            typ = "Linie";
                        } else if (eFbGTyp.equals(eFbGeoTyp.fb_Typ_Flaeche)){
                            typ = "Flaeche";
                        } else if (eFbGTyp.equals(eFbGeoTyp.fb_Typ_Volumen)){
                            typ = "Volumen";
                        } else if (eFbGTyp.equals(eFbGeoTyp.fb_Typ_Punkt)){
                            typ = "Punkt";
                        }
                        // A symbol kind matching none of the five cases leaves typ empty, and the
                        // property is skipped.
                        if (!typ.isEmpty()){
                            // Both names are lower-cased, the same convention as the key column of
                            // the name table.
                            stmt += String.format("INSERT INTO %s%s(objektart,eigenschaft,typ) VALUES('%s','%s','%s');%n",sch,tab,oaname.toLowerCase(),prop.GibName().toLowerCase(),typ);
                        }
                    }
            }
        }   
        return stmt;
    }
    
    /**
     * Erzeugt die Einträge der möglichen Relationen aus der Struktur für die Typtabelle.
     * @param meta Statusobjekt
     * @param v BELRITOR-Versionsobjekt
     * @param ENCODING Verwendetes Client-Encoding
     * @return SQL-Anweisungen
     * @throws Exception 
     */
    public static String ErzeugeRelationstripel(DbMetadaten meta, Version v, String ENCODING) throws Exception{
        // Nur eine TypTabelle bei Verwendung der Textpools
        if ((meta == null) || !meta.getUseTextPool()){ return ""; }
        
        // meta is known to be non-null here because of the early return above.
        String sch = (!meta.getDbSchema().isEmpty()) ? meta.getDbSchema() + "." : "";
        String tab = "_zwtab_typ_";
        // Einmal das ganze Schema durchgehen
        String stmt = "";
        if ((ENCODING != null) && !ENCODING.isEmpty()){
            stmt = String.format("SET client_encoding = '%s';%n",ENCODING); 
        }
        
        // Holds "role:source" pairs already expanded; the same role and source can be reached from
        // several object types, and only the first expansion writes triples.
        Set<String> visited = new HashSet<>();
        
        Enumerator enumer = Objektart.GibEnumerator(v);
        for (; !enumer.IstBeendet(); enumer.Weiter()) {
            Objektart oa = (Objektart)enumer.GibObjekt();
            // Specialised data types, key tables and enumerations are never relation sources; an
            // exception while checking also skips the type.
            if (oa.IstFachdatentyp()){ continue; }
            try {
                if (oa.IstSchluesseltabelle() || oa.IstAufzaehlung()) { continue; }
            } catch (Exception ex){
                ex.getMessage();
                continue;
            }
            
            List<Eigenschaft> props = oa.GibEigenschaften(true);
            for (Eigenschaft prop : props) {
                // Only explicit, non-artificial object-typed properties describe a relation; their
                // name becomes the role.
                if (prop.GibTyp().equals(eTyp.objectType) && !prop.IstImplizit() && !prop.IstKuenstlich()) {
                    String role = prop.GibName();
                    Objektart qoa = prop.GibObjektart();
                    
                    // For a property whose origin is named "historisches_Objekt", only triples
                    // with source equal to target are written further down.
                    boolean bHist = prop.GibHerkunft().GibName().equals("historisches_Objekt");
                    
                    Map<String,Object[]> q_subkl = new HashMap<>();
                    // The map values are Object[] pairs of an Objektart at [0] and a boolean at
                    // [1]; entries whose boolean is false are skipped on both sides.
                    GibSubklassen(qoa,q_subkl);

                    // The target side is expanded from the property's association type in the same
                    // way as the source side.
                    Objektart zoa = prop.GibAssoziation();
                    Map<String,Object[]> z_subkl = new HashMap<>();
                    GibSubklassen(zoa,z_subkl);                     
                    
                    for(Map.Entry<String, Object[]> qsubenu : q_subkl.entrySet()) {
                        Object[] qentry = qsubenu.getValue();
                        if (!(boolean)qentry[1]){continue;}
                        Objektart soa = (Objektart)qentry[0];
                        String source = soa.GibName().toLowerCase();
                        if (soa.IstInstanzierbar()){
                            // Marking before the inner loop means a repeated role and source skips
                            // all its targets, even ones the first pass did not reach.
                            if (visited.contains(role + ":" + source)){continue;}
                            visited.add(role + ":" + source);
                            for(Map.Entry<String, Object[]> zsubenu : z_subkl.entrySet()) {
                                Object[] zentry = zsubenu.getValue();
                                if (!(boolean)zentry[1]){continue;}
                                Objektart toa = (Objektart)zentry[0];
                                if (toa.IstInstanzierbar()){
                                    String target = toa.GibName().toLowerCase();
                                    // Example: with bHist, source "a" and targets "a" and "b"
                                    // write only (role, a, a); without bHist both triples are
                                    // written.
                                    if (!bHist || source.equals(target)) { 
                                        // role keeps its case while source and target are
                                        // lower-cased; ON CONFLICT DO NOTHING relies on the (role,
                                        // source, target) key, and id is filled by bigserial.
                                        stmt += String.format("INSERT INTO %s%s(role,source,target) VALUES('%s','%s','%s') ON CONFLICT DO NOTHING;%n",sch,tab,role,source,target);
                                    }
                                }
                            }
                        }
                    }                   
                }
            }
        }
        
        return stmt;
    }
    
    /**
     * Erzeugt den String für die Zwischentabellendefinition.
     * @param meta Statusobjekt
     * @param v BELRITOR-Versionsobjekt 
     * @param ENCODING Verwendetes Client-Encoding
     * @param lIndexDef Liste aller Index-Definitionen für die Zwischentabelle
     * @param lIndexDrop Liste aller DROP Definitionen für die Zwischentabelle
     * @return String mit dem CREATE TABLE
     */
    public static String ErzeugeZwischentabellendefinition(DbMetadaten meta, Version v, String ENCODING, List<String> lIndexDef, List<String> lIndexDrop) throws Exception{
        // Same schema prefix rule as in ErzeugeNamentabelle.
        String sch = ((meta != null) && !meta.getDbSchema().isEmpty()) ? meta.getDbSchema() + "." : "";
        String tab = DbVerbindung.getReltab();
        String vt = Belritor2Db.GibTabellensuffix(meta, v);
        String tn = tab + vt;
        String ind = "";
        // Indizes
        if ((meta != null) && meta.getUseTextPool()){
            ind = "_data";
            // Only this first index is named after the table; the others use fixed zwtab names, so
            // the drop string below must use exactly the same names.
            String indexDef = String.format("CREATE INDEX %s%s_id ON %s%s%s%s USING btree (RTYP,ID,RID);%n",tab,vt,sch,tab,vt,ind);            
            indexDef += String.format("CREATE INDEX %s_id ON %s%s%s%s USING btree (ID);%n","zwtab",sch,tab,vt,ind);
            // Some statements end without %n; they are still separated by their semicolons.
            indexDef += String.format("CREATE INDEX %s_rid ON %s%s%s%s USING btree (RID);","zwtab",sch,tab,vt,ind);
            indexDef += String.format("CREATE INDEX %s_rtyp_id ON %s%s%s%s USING btree (RTYP,ID);%n","zwtab",sch,tab,vt,ind);
            indexDef += String.format("CREATE INDEX %s_rtyp_rid ON %s%s%s%s USING btree (RTYP,RID);","zwtab",sch,tab,vt,ind);
            lIndexDef.add(indexDef);
            
            // The drop statements name the indexes without the schema, so PostgreSQL resolves them
            // through the search path.
            String indexDrop = String.format("DROP INDEX IF EXISTS %s%s_id;%n",tab,vt);
            indexDrop += String.format("DROP INDEX IF EXISTS %s;%n", "zwtab_id");
            indexDrop += String.format("DROP INDEX IF EXISTS %s;", "zwtab_rid");
            indexDrop += String.format("DROP INDEX IF EXISTS %s;%n", "zwtab_rtyp_id");
            indexDrop += String.format("DROP INDEX IF EXISTS %s;", "zwtab_rtyp_rid");            
            lIndexDrop.add(indexDrop);
        } else {
            // Without a text pool the indexes go on the plain table itself: two named after tn,
            // two with the fixed zwtab names.
            String indexDef = String.format("CREATE INDEX %s_id ON %s%s%s USING btree (ROLE,ID,RID,SOURCE,TARGET);%n",tn,sch,tab,vt);
            indexDef += String.format("CREATE INDEX %s_id_source ON %s%s%s USING btree (ID,SOURCE);%n",tn,sch,tab,vt);
            indexDef += String.format("CREATE INDEX %s_id ON %s%s%s USING btree (ID);%n","zwtab",sch,tab,vt);
            indexDef += String.format("CREATE INDEX %s_rid ON %s%s%s USING btree (RID);","zwtab",sch,tab,vt);
            lIndexDef.add(indexDef);

            String indexDrop = String.format("DROP INDEX IF EXISTS %s_id;%n",tn);
            indexDrop += String.format("DROP INDEX IF EXISTS %s_id_source;%n",tn);
            indexDrop += String.format("DROP INDEX IF EXISTS %s;%n","zwtab_id");
            indexDrop += String.format("DROP INDEX IF EXISTS %s;","zwtab_rid");
            lIndexDrop.add(indexDrop);
        }
        
        String stmt = "";
        if ((ENCODING != null) && !ENCODING.isEmpty()){
            stmt = String.format("SET client_encoding = '%s';%n",ENCODING); 
        } 
        // Text-pool layout: _zwtab_typ_ stores each distinct (role, source, target) once with a
        // bigserial id, <tn>_data stores only that id plus ID, RID and SEQNR, and a view named tn
        // shows the same columns as the plain table.
        if ((meta != null) && meta.getUseTextPool()) {
            // Schema without dots for building constraint, index and trigger names, e.g. "belritor."
            // becomes "belritor".
            String schop = sch.replace(".", "");
            String zwtyp = "_zwtab_typ_";
            String res = stmt + String.format("create table %s%s (%n", sch, zwtyp);
            res += String.format("   id bigserial /*integer*/ unique,%n");
            res += String.format("   role text,%n");
            res += String.format("   source text,%n");
            res += String.format("   target text,%n");
            res += String.format("   constraint %s%spk PRIMARY KEY (role,source,target)%n);%n", schop, tn);
            res += String.format("CREATE INDEX %s%sid_idx ON %s%s USING btree (id);%n", schop, zwtyp, sch, zwtyp);
            res += String.format("CREATE INDEX %s%ssource_idx ON %s%s USING btree (source);%n", schop, zwtyp, sch, zwtyp);
            res += String.format("CREATE INDEX %s%starget_idx ON %s%s USING btree (target);%n", schop, zwtyp, sch, zwtyp);        
            
            res += String.format("CREATE TABLE %s%s_data (%n", sch, tn);
            // RTYP must name an existing row of _zwtab_typ_, which the trigger below guarantees
            // before inserting.
            res += String.format("   RTYP bigint NOT NULL references %s%s(id),%n", sch, zwtyp);
            res += String.format("   ID text NOT NULL,%n");
            res += String.format("   RID text NOT NULL,%n");
            res += String.format("   SEQNR int NOT NULL,%n");
            res += String.format("\tCONSTRAINT %s_data_pk PRIMARY KEY (rtyp, id, rid, seqnr)%n);%n", tn);
            
            // The view derives OID from the key columns, e.g. ID "a", RID "b", SEQNR 3 give
            // "a-b-3"; the left join keeps data rows even when no type row matches.
            res += String.format("create view %s%s as%n\tselect (d.ID || '-' || d.RID || '-' || d.SEQNR) as OID, t1.role as ROLE, d.ID, d.RID, d.SEQNR, t1.source as SOURCE, t1.target as TARGET from %s%s_data d%n\tleft join %s%s t1 on t1.id = d.RTYP;%n", sch, tn, sch, tn, sch, zwtyp);
            
            res += String.format("CREATE OR REPLACE FUNCTION %s%strigger()%n\tRETURNS TRIGGER %n\tLANGUAGE 'plpgsql'%nAS $BODY$%n", sch, zwtyp);
            // The triple is inserted first or left as it is, so the following subselect always
            // finds exactly one id for it.
            res += String.format("BEGIN%n   insert into %s%s(/*id,*/role,source,target) values (/*(select count(id)+1 from %s%s)::integer,*/new.ROLE,new.SOURCE,new.TARGET) ON CONFLICT DO NOTHING;%n", sch, zwtyp, sch, zwtyp);
            res += String.format("   insert into %s%s_data values (%n", sch, tn);
            res += String.format("     (select id from %s%s t1 where t1.role = new.ROLE AND t1.source = new.SOURCE AND t1.target = new.TARGET),%n", sch, zwtyp);
            res += String.format("     new.ID,%n");
            res += String.format("     new.RID,%n");
            res += String.format("     new.SEQNR);%n");
            // Returning new from the INSTEAD OF trigger counts the row as inserted through the
            // view.
            res += String.format("   return new;%n" + "END%n" + "$BODY$;%n", sch, zwtyp);

            // Callers insert into the view tn in both layouts; this trigger splits each row into
            // the type table and the data table.
            res += String.format("create trigger %s_%s_insert instead of insert on %s%s%n", schop, tn, sch, tn);
            res += String.format("for each row execute procedure %s%strigger();", sch, zwtyp);
            
            return res;    
        } else {
            // In the plain layout OID is stored and must be supplied by the writer; the key (oid,
            // role) allows one row per OID and role.
            String tabtab = String.format("CREATE TABLE %s%s%s (%n", sch, tab, vt);
            tabtab += String.format("    OID text NOT NULL ,%n");
            tabtab += String.format("    ROLE text NOT NULL ,%n");
            tabtab += String.format("    ID text NOT NULL ,%n");
            tabtab += String.format("    RID text NOT NULL ,%n");
            tabtab += String.format("    SEQNR int NOT NULL ,%n");
            tabtab += String.format("    SOURCE text NOT NULL ,%n");
            tabtab += String.format("    TARGET text NOT NULL ,%n");
            tabtab += String.format("    CONSTRAINT %s_pk PRIMARY KEY (oid, role)%n);", tn);
            return stmt + tabtab;
        }
    }
    
    /**
     * Setzt reservierte Wörter und Namen mit Sonderzeichen nach den Regeln
     * von SQL in Gänsefüßchen bzw. entfernt diese wieder.
     * @param name Spaltenname
     * @param belritor2Db Richtung der Umsetzung (true: in die Datenbank)
     * @return umgesetzter Spaltenname
     */
    public static String EscapeSpaltenname(String name, boolean belritor2Db) {
        // The set is filled once on the first call; "offset" is the only name it holds.
        if (reservedNames == null) {
            reservedNames = new HashSet<String>();
            reservedNames.add("offset");
        }

        // Reading from the database, "_minus_" is turned back into a hyphen and returned at once,
        // e.g. "a_minus_b" gives "a-b".
        if (!belritor2Db){
            // Minuszeichen in Spaltennamen sind nur erlaubt, wenn sie in Gänsefüßchen eingefasst sind
            if ((name.contains("_minus_")))
                return name.replace("_minus_","-");
        }
        
        // German-locale lower case is used only for the lookup; the returned name keeps its
        // original case, e.g. "Offset" becomes "\"Offset\"".
        String lowName = name.toLowerCase(Locale.GERMANY);
        if (reservedNames.contains(lowName))
        {
            if (belritor2Db) {
                return "\"" + name + "\"";
            } else {
                // Towards BELRITOR a reserved name is returned unchanged.
                return name;
            }
        }
        // trotzdem nach Minuszeichen etc. suchen
        if (name.contains("-") || name.contains("+") || name.contains("*") || name.contains("/"))
        {
            // A name that is already quoted is not quoted twice; "a-b" becomes "\"a-b\"".
            if (belritor2Db) {
                return ((name.startsWith("\"") && name.endsWith("\"")) ? name : "\"" + name + "\"");
            } else {
                // Gänsefüßchen entfernen
                return ((name.startsWith("\"") && name.endsWith("\"")) ? name.substring(1, name.length()-1) : name);
            }
        }
        
        // Names without reserved words or operator characters pass unchanged in both directions.
        return name;
    }

    /**
     * Behandlung von langen Namen. Zu lange Namen werden gekürzt, indem
     * Anfang und Ende des Namens erhalten bleiben. Die Eindeutigkeit wird
     * hier nicht garantiert.
     * 
     * @param nm langer Name der Beschreibung
     * @return gekürzter Name für die Datenbanktabelle
     */
    private String BehandleNamen(String nm) {
        // Names shorter than maxName stay as they are; from 63 characters on, the first 31 and the
        // last 31 are kept, e.g. a 100-character name keeps indices 0-30 and 69-99, giving 62
        // characters.
        if (nm.length() < maxName) {
            return nm;
        }

        return nm.substring(0, maxName / 2) + nm.substring(nm.length() - maxName / 2);
    }

	/*
	 * Builds, for one object type (Objektart), a PostgreSQL/PostGIS script as a single string: a
	 * CREATE TABLE with a text OID primary key and one column per property, foreign keys and btree
	 * indexes for references to key tables, INSERT/UPDATE statements that fill key tables and
	 * enumerations, AddGeometryColumn calls with GiST indexes, and extra views for the types
	 * Multigeometrie, allgemeines_Punktobjekt and Boeschung. The method reads the instance fields
	 * metadata, profil, SRS, ENCODING and the flags, and only reads objektartListe to skip types
	 * already present. multigeometrieProps is filled when Multigeometrie itself is generated and read
	 * when later types reference it, so Multigeometrie has to be generated first on the same instance.
	 */
	/**
	 * Holds generation settings and the shared state that ErzeugeTabellendefinition reads on each
	 * call; each call returns the script for one object type.
	 */


	/**
	 * Returns an empty string for non-instantiable types and for names already in objektartListe;
	 * otherwise the statements follow in a fixed order: table, key values, geometry columns,
	 * indexes, views.
	 */
	public String ErzeugeTabellendefinition(Objektart oa) throws Exception {
		if (!oa.IstInstanzierbar())
			return "";
		String klassenn = oa.GibName();
		if (this.objektartListe.containsKey(klassenn))
			return ""; //keine doppelten Erzeugungen!
		// Generating Multigeometrie clears the list, so it holds only the columns of the latest
		// Multigeometrie generation.
		boolean isMultiGeo = "Multigeometrie".equals(klassenn);
		if (isMultiGeo) {
			if (this.multigeometrieProps == null)
				this.multigeometrieProps = new ArrayList<String>(4);
			else
				this.multigeometrieProps.clear();
		}
		boolean isAllgPkt = "allgemeines_Punktobjekt".equals(klassenn);
		boolean isBoeschung = "Boeschung".equals(klassenn);
		String res = "";
		// Each view has its own SELECT text, JOIN text and counter; the counter numbers the
		// aliases z1/m1, z2/m2 and so on for each join pair.
		String view_mg = ""; //Entsprechende Anweisungen, wenn wir hatMultiGeo=true sind
		String joins_mg = "";
		int count_joins_mg = 0;
		String view_ap = ""; //Entsprechende Anweisungen, wenn wir isAllgPkt=true sind
		String joins_ap = "";
		int count_joins_ap = 0;
		String view_boe = ""; //Entsprechende Anweisungen, wenn wir isBoeschung=true sind
		String joins_boe = "";
		int count_joins_boe = 0;
		boolean bExpress = false;
		String vt = null;
		// If the version data cannot be read, the Multigeometrie and point-object handling is
		// switched off, bExpress stays false and vt stays null; the Boeschung handling is not
		// affected.
		try {
			Version oaVersion = oa.GibVersion();
			bExpress = oaVersion.GibModellierung() == eModellierung.EXPRESS;
			vt = GibTabellensuffix(this.metadata, oaVersion);
			// The point-object view is built only when the type belongs to the BELRITOR data model.
			isAllgPkt &= "BELRITOR".equals(oaVersion.GibFachdatenmodell().GibName());
		}
		catch (Exception ex) {
			ex.getMessage();
			isMultiGeo = isAllgPkt = false; //hier stimmt etwas nicht
		}
		finally {
		}
		String tabname = GibTabellenname(this.metadata, oa);

		String the_g = ""; //geometrische Spalteninhalte, kommen erst am Ende
		int srs = this.SRS;
		// Key tables and enumerations get an extra SCHEMA column, which the generated INSERTs set
		// to true.
		boolean bKeys = oa.IstSchluesseltabelle() || oa.IstAufzaehlung();
		// Every later column and constraint is appended with a leading comma, so the list never
		// ends in a stray comma.
		res += String.format("SET client_encoding = '%s';%nCREATE TABLE %s (%n    OID text NOT NULL", this.ENCODING, tabname);
		if (bKeys)
			res += String.format(",%n    SCHEMA boolean NOT NULL DEFAULT true%s", "");
		String values = "";
		String constraints = "";
		String indexes = ""; //enthält spaltenweise Indexe vom Typ GiST und btree
		ArrayList<Eigenschaft> ktProps = new ArrayList<>();
		// Schema prefix with a trailing dot, or empty, used in the REFERENCES clauses of foreign
		// keys.
		String schema = this.metadata.getDbSchema().isEmpty() ? "" : this.metadata.getDbSchema() + ".";

		//Spezialbehandlung für Multigeometrie, allgemeines_Punktobjekt und Boeschungen -->
		List<Boolean> lHatMultiGeo = new ArrayList<Boolean>();
		// GibSpalten also reports, as the first list element, whether the type has Multigeometrie
		// columns; an empty list means false.
		Eigenschaft[] spalten = GibSpalten(oa, oa.GibEigenschaften(true), lHatMultiGeo);
		//<--
		Eigenschaft[] symb_spalten = null;
		Eigenschaft[] boesch_spalten = null;
		List<String> propNames = null;
		boolean hatMultiGeo = lHatMultiGeo.isEmpty() ? false : lHatMultiGeo.get(0);
		// Each view header is started here, columns are added during the property loop, and FROM
		// plus joins are appended after the loop.
		if (hatMultiGeo) { //Anfangszeilen für CREATE VIEW der Geometrie-Sicht etc.
			String vname = DbMetadaten.GibTabelle(this.metadata, "view_mg_" + klassenn);
			view_mg += String.format("%nDROP VIEW IF EXISTS %s;", vname);
			view_mg += String.format("%nCREATE VIEW %s AS%n SELECT t.oid", vname);
		}
		if (isAllgPkt) { //Anfangszeilen für CREATE VIEW der Geometrie-Sicht etc.
			String vname = DbMetadaten.GibTabelle(this.metadata, "view_ap_" + klassenn);
			view_ap += String.format("%nDROP VIEW IF EXISTS %s;", vname);
			view_ap += String.format("%nCREATE VIEW %s AS%n SELECT t.oid", vname);
		}
		if (isBoeschung) { //Anfangszeilen für CREATE VIEW der Geometrie-Sicht etc.
			String vname = DbMetadaten.GibTabelle(this.metadata, "view_" + klassenn);
			view_boe += String.format("%nDROP VIEW IF EXISTS %s;", vname);
			view_boe += String.format("%nCREATE VIEW %s AS%n SELECT t.oid", vname);
		}
		String eNameMulti = null;
		// One pass per column: decides the SQL type, collects constraints, indexes, geometry calls
		// and view columns, and gathers identifier and long-text properties for the value
		// statements.
		boolean bFbVergeben = false;
		for (Eigenschaft eg : spalten) {
			String eigName = this.GibSpaltenname(eg);
			boolean bhatFB = eg.HatFachbedeutung() && !bFbVergeben;
			bFbVergeben |= bhatFB;
			String datatype = "";
			String eigenschaftname = eg.GibName();
			// Reserved or unusable names are escaped and a warning is logged; the escaped name is
			// used for the column and the join roles.
			String eNameTrans = EscapeSpaltenname(eigenschaftname, true);
			if (!eNameTrans.equals(eigenschaftname))
				Umgebung.Melde(-1, "Name " + eigenschaftname + " kann als Spaltenname nicht benutzt werden und wird angegeben als " + eNameTrans, eMeldTyp.warnung, eProtokollTyp.meldungen);
			if (isMultiGeo) {
				this.multigeometrieProps.add(eNameTrans);
			}

			eTyp typ = eg.GibTyp();
			boolean mandatory = !eg.IstOptional();
			// The value pass below treats the first collected property as the identifier column,
			// so the order of spalten decides which one that is.
			if (eg.IstKennung()) {
				ktProps.add(eg);
			} else if (eg.IstLangtext()) {
				ktProps.add(eg);
			}
			boolean multi = eg.IstMehrwertig();
			boolean liste = eg.IstGeordnet();
			// Object references get a column only when the target is a key table or enumeration;
			// other associations go through the intermediate table.
			if (typ.equals(eTyp.objectType)) {
				datatype = "";
				Objektart kt = eg.GibAssoziation();
				String ktName = kt == null ? "" : kt.GibName();
				// Each Multigeometrie reference adds one join pair and columns named
				// v_<oid>_<column>; for example the second such property with OID 17 yields m2.oid
				// AS v_17_oid.
				if ("Multigeometrie".equals(ktName)) { //spezieller zusätzlicher View unter allen Umständen  -->
					if (eNameMulti == null)
						eNameMulti = GibTabellenname(this.metadata, kt);
					java.util.Iterator<String> enumer = this.multigeometrieProps.iterator();

					//Spalten der Multigeometrie über die Zwischentabelle anhängen
					count_joins_mg++;
					String nxt = "oid";
					view_mg += String.format(",%n    m%d.%s AS v_%d_%s", count_joins_mg, nxt, eg.GibOID(), nxt);
					while (enumer.hasNext()) {
						nxt = enumer.next();
						view_mg += String.format(",%n    m%d.%s AS v_%d_%s", count_joins_mg, nxt, eg.GibOID(), nxt);
					}
					// The intermediate table links rows by id = owner oid and a role equal to the
					// escaped property name; rid points to the target row.
					joins_mg += String.format("%n    LEFT JOIN %s z%d ON z%d.id = t.oid AND z%d.role = '%s'",
						DbMetadaten.GibTabelle(this.metadata, "zwischentab"), count_joins_mg, count_joins_mg, count_joins_mg, eNameTrans)
						+ String.format("%n    LEFT JOIN %s m%d ON m%d.oid = z%d.rid", eNameMulti, count_joins_mg, count_joins_mg, count_joins_mg);
				} //<-- spezieller zusätzlicher View unter allen Umständen
				// symb_spalten is replaced for every Symbol property, and the closing loop uses
				// only the alias of the last Symbol join.
				if (isAllgPkt && "Symbol".equals(ktName)) { //spezieller zusätzlicher View -->
					List<Boolean> lDummy = new ArrayList<Boolean>();
					symb_spalten = GibSpalten(kt, kt.GibEigenschaften(true), lDummy);
					String eNameSymbol = GibTabellenname(this.metadata, kt);
					count_joins_ap++;
					view_ap += String.format(",%n    s%d.%s AS v_%s", count_joins_ap, "oid", count_joins_ap > 1 ? count_joins_ap + "_oid" : "oid");
					joins_ap += String.format("%n    LEFT JOIN %s z%d ON z%d.id = t.oid AND z%d.role = '%s'",
						DbMetadaten.GibTabelle(this.metadata, "zwischentab"), count_joins_ap, count_joins_ap, count_joins_ap, eNameTrans)
						+ String.format("%n    LEFT JOIN %s s%d ON s%d.oid = z%d.rid", eNameSymbol, count_joins_ap, count_joins_ap, count_joins_ap);
				}
				// The section columns are computed once, while every section property is recorded
				// in propNames in join order so the closing loop can pair column and alias.
				if (isBoeschung && "Boeschungskantenabschnitt".equals(ktName)) { //spezielle View-Objekte für Attribut Abschnitte -->
					if (boesch_spalten == null) {
						List<Boolean> lDummy = new ArrayList<Boolean>();
						boesch_spalten = GibSpalten(kt, kt.GibEigenschaften(true), lDummy);
					}
					//Namen der Abschnitt-Eigenschaften für den Böschungs-View
					if (propNames == null)
						propNames = new ArrayList<String>();
					propNames.add(eigenschaftname);
					String eNameBoeschung = GibTabellenname(this.metadata, kt);
					count_joins_boe++;
					//Abschnitt über die Zwischentabelle anhängen
					view_boe += String.format(",%n    b%d.%s AS %s", count_joins_boe, "oid", EscapeSpaltenname("v_" + eigenschaftname + "_oid", true));
					joins_boe += String.format("%n    LEFT JOIN %s z%d ON z%d.id = t.oid AND z%d.role = '%s'",
						DbMetadaten.GibTabelle(this.metadata, "zwischentab"), count_joins_boe, count_joins_boe, count_joins_boe, eNameTrans)
						+ String.format("%n    LEFT JOIN %s b%d ON b%d.oid = z%d.rid", eNameBoeschung, count_joins_boe, count_joins_boe, count_joins_boe);
				}
				// Multi-valued references become text[] without a foreign key, since PostgreSQL
				// cannot enforce foreign keys on array elements; single references get a named FK
				// and a btree index.
				if (kt != null && (kt.IstSchluesseltabelle() || kt.IstAufzaehlung())) {
					datatype = " text";
					if (eg.IstMehrwertig()) {
						datatype += "[]";
					} else {
						//Fremdschlüssel auf die referenzierte Schlüsseltabelle samt Index
						constraints +=
							String.format("%s,%n    CONSTRAINT %s_%s_fk FOREIGN KEY (%s)%n       REFERENCES %s%s (oid)%s", "", klassenn.toLowerCase(Locale.GERMANY), Math.abs(eg.GibOID()), eNameTrans.toLowerCase(Locale.GERMANY), schema, (kt.GibName().toLowerCase(Locale.GERMANY) + vt), "");
						indexes +=
							String.format("CREATE INDEX %s ON %s USING btree(%s);%n", this.BehandleNamen(klassenn.toLowerCase(Locale.GERMANY) + "_" + eNameTrans.toLowerCase(Locale.GERMANY) + "_" + String.valueOf(Math.abs(eg.GibOID()))), tabname, eNameTrans.toLowerCase(Locale.GERMANY));
					}
				} else if (isMultiGeo) {
					// A reference to an ordinary type has no column, so the views must not select it.
					this.multigeometrieProps.remove(eNameTrans);
				}
			} else if (typ.equals(eTyp.binaryType)) {
				// Multi-valued or ordered properties become arrays of the base type.
				datatype = " bytea" + ((multi || liste) ? "[]" : "");
			} else if (typ.equals(eTyp.boolType)) {
				datatype = " boolean" + ((multi || liste) ? "[]" : "");
			} else if (typ.equals(eTyp.dateType)) {
				datatype = " timestamp" + ((multi || liste) ? "[]" : "");
			} else if (typ.equals(eTyp.doubleType)) {
				datatype = " double precision" + ((multi || liste) ? "[]" : "");
			} else if (typ.equals(eTyp.floatType)) {
				datatype = " float" + ((multi || liste) ? "[]" : "");
			} else if (typ.equals(eTyp.koordType)) {
				// Coordinates always produce a POINT column named the_geom; it is not added to the
				// views and gets no index.
				the_g += String.format("SELECT AddGeometryColumn( '%s', '%s', 'the_geom', %s, '%s', %s );", this.metadata.getDbSchemaUnescaped(), klassenn.toLowerCase(Locale.GERMANY), srs, "POINT", this.metadata.getDimension());
			} else if (typ.equals(eTyp.intType)) {
				datatype = " int" + ((multi || liste) ? "[]" : "");
			} else if (typ.equals(eTyp.geoType)) {
				eEinheitTyp eUnit = eg.GibEinheit();
				String geoTyp = "GEOMETRY"; //Default
				// With GEOMGENERIC every geometry stays GEOMETRY; otherwise single and multi
				// point, curve and surface units all map to the matching MULTI type, and other
				// units keep GEOMETRY.
				if (!this.GEOMGENERIC) {
					//Spezialbehandlung für die bekannten Punkt/Kurve/Flächen-Typen:
					//- Umstellung auf den jeweiligen "Multi..."-Typ
					if (eUnit.equals(eEinheitTyp.uPoint) || eUnit.equals(eEinheitTyp.uMultiPoint))
						geoTyp = "MULTIPOINT";
					else if (eUnit.equals(eEinheitTyp.uCurve) || eUnit.equals(eEinheitTyp.uMultiCurve))
						geoTyp = "MULTILINESTRING";
					else if (eUnit.equals(eEinheitTyp.uSurface) || eUnit.equals(eEinheitTyp.uMultiSurface))
						geoTyp = "MULTIPOLYGON";
				}
				// For EXPRESS models the column name from GibSpaltenname is used when it is
				// non-empty; the name is lowercased before it is passed to AddGeometryColumn.
				String propName = (bExpress && !eigName.isEmpty() ? eigName : eNameTrans).toLowerCase(Locale.GERMANY);
				the_g += String.format("SELECT AddGeometryColumn( '%s', '%s', '%s', %s, '%s', %d );", this.metadata.getDbSchemaUnescaped(), klassenn.toLowerCase(Locale.GERMANY), propName, srs, geoTyp, this.metadata.getDimension());
				//Geometrie-Spalte in die nachträglich erzeugten Views übernehmen
				if (hatMultiGeo) view_mg += String.format(",%n    t.%s", propName);
				if (isAllgPkt) view_ap += String.format(",%n    t.%s", propName);
				if (isBoeschung) view_boe += String.format(",%n    t.%s", propName);

				// Index names join class, column and the absolute property OID, then pass through
				// BehandleNamen.
				indexes += String.format("CREATE INDEX %s ON %s USING gist(%s);%n", this.BehandleNamen(klassenn.toLowerCase(Locale.GERMANY) + "_" + propName + "_" + String.valueOf(Math.abs(eg.GibOID()))), tabname, propName);
			} else if (typ.equals(eTyp.longIntType)) {
				datatype = " bigint" + ((multi || liste) ? "[]" : "");
			} else if (typ.equals(eTyp.stringType)) {
				datatype = " text" + ((multi || liste) ? "[]" : "");
				if (eNameTrans.equals(FoIdentifizierer.getBelritorId())) { //die BELRITOR-ID wird indiziert
					indexes += String.format("CREATE INDEX %s ON %s USING btree(%s);%n", this.BehandleNamen(klassenn.toLowerCase(Locale.GERMANY) + "_" + eNameTrans.toLowerCase(Locale.GERMANY) + "_" + String.valueOf(Math.abs(eg.GibOID()))), tabname, eNameTrans.toLowerCase(Locale.GERMANY));
				}
			} else {
				// An unknown property type writes a marker into the DDL, which makes the script
				// fail visibly.
				datatype = " ...FEHLER... ";
			}
			// An empty datatype means the property produced no ordinary column (object references
			// to normal types, coordinates, geometries).
			if (datatype.length() > 0) {
				res += String.format("%s%n", ",");
				// The NOT is commented out, so every column is created nullable, mandatory or not.
				res += "    " + eNameTrans + datatype + (mandatory ? " /*NOT*/" : "") + " NULL";
				// Long text columns get a default of 0 for int and an empty string otherwise.
				if (eg.IstLangtext()) res += " DEFAULT " + (typ.equals(eTyp.intType) ? "0" : "''");
				// The first property with Fachbedeutung adds the columns _fbid_ (default 16) and
				// _fbtext_ after its own column.
				if (bhatFB) res += String.format(",%n    _fbid_ integer NOT NULL DEFAULT 16%s", "") + String.format(",%n    _fbtext_ text%s", "");
				//Einträge für die nachträglich erzeugten Views einstellen
				if (hatMultiGeo) view_mg += String.format(",%n    t.%s", eNameTrans);
				if (isAllgPkt) {
					view_ap += String.format(",%n    t.%s", eNameTrans);
					if (bhatFB) {
						view_ap += String.format(",%n    t._fbid_%s", "");
						view_ap += String.format(",%n    t._fbtext_%s", "");
					}
				}
				if (isBoeschung) view_boe += String.format(",%n    t.%s", eNameTrans);
			}
		} //for spalten
		// Builds one INSERT per distinct identifier, then one UPDATE per further property value,
		// matched by list position.
		if (!ktProps.isEmpty()) {
			// The INSERT column list is OID, SCHEMA and the name of the first collected property.
			String insert = "INSERT INTO " + tabname + "(OID, SCHEMA";
			Iterator iterator = ktProps.iterator();
			//nur die erste Eigenschaft (Kennung) kommt in die Spaltenliste des INSERT
			if (iterator.hasNext()) {
				Eigenschaft e = (Eigenschaft) iterator.next();
				insert += "," + EscapeSpaltenname(e.GibName(), true);
			}
			insert += ") VALUES (";
			String update = "UPDATE " + tabname + " SET ";
			int count = 0;
			AnyType listValues = null, any;
			// ein paar Hilfsmittel zum Aufbau der Values bei den Kennungen:
			Map<Integer, String> kennTable = new HashMap<Integer, String>(); //wird bei der ersten Eigenschaft gefüllt: <pos, oid>
			Map<Integer, String> duplicateTable = new HashMap<Integer, String>(); //wird bei mehrdeutigen Kennungen gefüllt: <pos, oid>
			Set<String> keySet = new HashSet<String>(); //hat alle-bis jetzt('klassenn') bereits verwendeten Inhalte(Kennungen)
			for (Eigenschaft e : ktProps) {
				count++;
				String eName = e.GibName();
				// The first property reads the identifier list and later properties read their
				// table values, either from the profile or from the model.
				if (this.PROFIL_EXT) listValues = (count == 1) ? (this.profil == null ? oa.GibKennungen() : this.profil.GibKennungen(oa)) : (this.profil == null ? e.GibTabellenwerte() : this.profil.GibEintraege(oa, e));
				else
					listValues = (count == 1) ? oa.GibKennungen() : e.GibTabellenwerte();
				eTyp typ = listValues.GibTyp();
				//Objektlisten in Textlisten umwandeln -->
				if (typ.equals(eTyp.objectType)) {
					AnyType listText = null;
					Enumerator enumObj = listValues.GibEnumerator();
					for (; !enumObj.IstBeendet(); enumObj.Weiter()) {
						Fachobjekt fObj = (Fachobjekt) enumObj.GibObjekt();
						any = fObj.Gib(eName);
						eTyp aT = any.GibTyp();
						if (aT.equals(eTyp.stringType) || aT.equals(eTyp.intType)) {
							String val = (aT.equals(eTyp.stringType) ? ((String) any.Gib()) : any.GibText());
							if (listText == null)
								listText = AnyType.Erzeuge(val, true);
							else
								listText.FuegeHinzu(val);
						}
					}
					// If nothing matched, a list of empty strings of the same length is built so
					// positions still line up; for 3 objects it yields 3 empty strings.
					if (listText == null) {
						listText = AnyType.Erzeuge("", true);
						for (int numb = listValues.GibAnzahl(), elms = 1; elms < numb; elms++)
							listText.FuegeHinzu("");
					}
					// The original list is released once its text copy replaces it.
					listValues.Vernichte();
					listValues = listText;
					typ = eTyp.stringType;
				}
				//<-- Objektlisten in Textlisten umwandeln
				if (typ.equals(eTyp.nilType))
					continue;

				Enumerator enumer = listValues.GibEnumerator();
				int pos = 0;
				// pos counts from 1 and ties the values of every later property to the identifier
				// inserted at the same position.
				for (; !enumer.IstBeendet(); enumer.Weiter()) {
					pos++;
					String oid = "???";
					boolean use = true;
					if (typ.equals(eTyp.intType)) {
						int ival = ((Integer) enumer.GibObjekt()).intValue();
						if (count == 1) { //erste Eigenschaft ist die Kennung
							// The row OID is class name, dot and identifier as a quoted literal;
							// class K with value 3 gives 'K.3'.
							oid = "'" + klassenn + "." + ival + "'";
							// Only the first occurrence of an identifier is inserted; repeats are
							// recorded, and later values at those positions are logged as
							// ambiguous.
							if (!keySet.contains(String.valueOf(ival))) {
								values += insert;
								kennTable.put(pos, oid);
								keySet.add(String.valueOf(ival));
								values += (oid + ",true," + ival);
							} else {
								duplicateTable.put(pos, oid);
								use = false;
							}
						} else {
							if (kennTable.containsKey(pos)) {
								values += update;
								oid = kennTable.get(pos);
								values += (EscapeSpaltenname(eName, true) + "=" + ival);
							} else {
								String msg = "Schl\u00fcsseltabelle " + klassenn + " Eintrag mehrdeutig: (" + duplicateTable.get(pos) + " | "
									+ ival + ")";
								Umgebung.Melde(-1, msg, eMeldTyp.warnung, eProtokollTyp.meldungen);
								use = false;
							}
						}
					} else if (typ.equals(eTyp.stringType)) {
						String sval = (String) enumer.GibObjekt();
						if (count == 1) { //erste Eigenschaft ist die Kennung
							// Single quotes are swapped for a marker that is turned into a doubled
							// quote once the whole value text is built.
							oid = "'" + klassenn + "." + sval.replace("'", "\u00a7$\u00a7") + "'"; //Verkettung Klassenname + Kennung!
							if (!keySet.contains(sval)) {
								values += insert;
								kennTable.put(pos, oid);
								keySet.add(sval);
								values += (oid + ",true,'" + sval.replace("'", "\u00a7$\u00a7") + "'");
							} else {
								duplicateTable.put(pos, oid);
								use = false;
							}
						} else {
							if (kennTable.containsKey(pos)) {
								values += update;
								oid = kennTable.get(pos);
								values += (EscapeSpaltenname(eName, true) + "='" + sval.replace("'", "\u00a7$\u00a7") + "'");
							} else {
								String msg = "Schl\u00fcsseltabelle " + klassenn + " Eintrag mehrdeutig: (" + duplicateTable.get(pos) + " | "
									+ sval + ")";
								Umgebung.Melde(-1, msg, eMeldTyp.warnung, eProtokollTyp.meldungen);
								use = false;
							}
						}
					} else {
						use = false;
					}
					// INSERTs for the identifier are closed directly; UPDATEs are limited to the
					// row with the OID of the same position.
					if (use) {
						if (count == 1)
							values += ");";
						else
							values += " WHERE OID=" + oid + ";";
						values += String.format("%n%s", "");
					}
				} //for Einträge
			} //for
		} //if ktProps ...
		// The primary key is named after the lowercased class name and covers the OID column.
		res += String.format(",%n    CONSTRAINT %s_pk PRIMARY KEY (oid)", klassenn.toLowerCase(Locale.GERMANY));
		if (constraints.length() > 0)
			res += constraints;
		// The table is closed before the value statements so the INSERTs and UPDATEs run against
		// an existing table.
		res += String.format("%n%s%n", ");");
		if (values.length() > 0)
			res += (values.replace("\u00a7$\u00a7", "''") + "\n"); //nachträgliches Ersetzen
		// Geometry columns are added after the table exists, and indexes follow so the GiST
		// indexes find their columns.
		if (the_g.length() > 0) { //geometrische Spalteninhalte, addiere einmalig die zusammengebaute Geometrie-Sammlung
			res += String.format("%s%n", the_g);
		}
		if (!indexes.isEmpty())
			res += String.format("%s", indexes);
		//Falls die Objektart Multigeometrien hat, nachträgliche Zeilen der View-Kreation; Anfangszeile war schon oben vorhanden!
		if (hatMultiGeo) {
			// Completes the Multigeometrie view with the base table aliased t and all collected
			// join pairs.
			view_mg += String.format("%n    FROM %s t%s;", tabname, joins_mg);
			//Nachträgliche Einstellung der Anweisung
			res += String.format("%s", view_mg);
		}
		if (isAllgPkt) {
			boolean bSymbolFb = false;
			if (symb_spalten != null)
				for (Eigenschaft prop : symb_spalten) {
					//nur nicht-künstliche Eigenschaften; Assoziationen nur zu Schlüsseltabellen
					boolean bUse = prop != null && !prop.IstKuenstlich();
					if (bUse && prop.GibTyp().equals(eTyp.objectType)) {
						Objektart asso = prop.GibAssoziation();
						if (asso != null && !asso.IstSchluesseltabelle())
							bUse = false;
					}
					if (!bUse)
						continue;
					String eNameTrans = EscapeSpaltenname(prop.GibName(), true);
					// Symbol columns are exposed as v_<name> through the alias of the last Symbol
					// join.
					view_ap += String.format(",%n    s%d.%s AS v_%s", count_joins_ap, eNameTrans, eNameTrans);
					if (prop.HatFachbedeutung() && !bSymbolFb) {
						bSymbolFb = true;
						view_ap += String.format(",%n    s%d._fbid_ AS v_fbid_", count_joins_ap);
						view_ap += String.format(",%n    s%d._fbtext_ AS v_fbtext_", count_joins_ap);
					}
				} //for symb_spalten
			//Nachträgliche RESTLICHE Einstellung der Anweisung
			view_ap += String.format("%n    FROM %s t%s;", tabname, joins_ap);
			res += String.format("%s", view_ap);
		} //if isAllgPkt
		if (isBoeschung) {
			if (propNames != null && boesch_spalten != null)
				for (Eigenschaft prop : boesch_spalten) {
					boolean bUse = prop != null && !prop.IstKuenstlich();
					if (bUse && prop.GibTyp().equals(eTyp.objectType)) {
						Objektart asso = prop.GibAssoziation();
						if (asso != null && !asso.IstSchluesseltabelle())
							bUse = false;
					}
					if (!bUse)
						continue;
					// The counter is reset per section column so aliases b1..bn match the joins,
					// which were numbered in the same order as propNames; for sections A and B and
					// column X this yields b1.X AS v_A_X and b2.X AS v_B_X.
					count_joins_boe = 0; //Join-Nummern
					for (String next : propNames) {
						count_joins_boe++;
						//next = Eigenschaft der Boeschung, prop = Eigenschaft des Boeschungskantenabschnitts
						view_boe += String.format(",%n    b%d.%s AS %s", count_joins_boe, EscapeSpaltenname(prop.GibName(), true), EscapeSpaltenname("v_" + next + "_" + prop.GibName(), true));
					}
				} //for boesch_spalten
			//Nachträgliche RESTLICHE Einstellung der Anweisung
			view_boe += String.format("%n FROM %s t%s;", tabname, joins_boe);
			res += String.format("%s", view_boe);
		} //if isBoeschung
		// The script covers exactly one object type; callers join the results of several calls.
		return res; //das Obige passiert pro Objektart
	}

}
