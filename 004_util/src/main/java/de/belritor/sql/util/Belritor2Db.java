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
import de.belritor.prilevex.Ausnahme;
import de.belritor.prilevex.FblVersion;
import de.belritor.prilevex.Fortschrittswaechter;
import de.belritor.prilevex.Objektart;
import de.belritor.prilevex.Profil;
import de.belritor.prilevex.Umgebung;
import de.belritor.prilevex.Version;
import de.belritor.prilevex.eAufzaehlungen;
import de.belritor.prilevex.eEinstellung;
import de.belritor.prilevex.eKoordRefSys;
import de.belritor.prilevex.eMeldTyp;
import de.belritor.prilevex.eProtokollTyp;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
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
  private int SRS = 25832;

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
    if (!metadata.TabelleVorhanden(tabelle.toLowerCase(Locale.GERMANY), ENCODING)) {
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
}
