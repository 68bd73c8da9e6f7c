/*
 * Decides, for one Fachobjekt about to be written, which object id (OID) it gets in the database
 * and whether it counts as already identified by its GUID. The constructor does all the work: it
 * reads the GML id and GUID, fetches stored states for that GUID via getStates and takes the
 * largest stored OID. Under historisation it also exports the stored object with Db2Belritor and
 * compares it attribute by attribute via vergleiche. Paths that do not reuse a stored OID draw a
 * fresh one via nextOid, and identified objects get their conceptual relation ids collected into
 * konzObj for getKonzObjekte.
 */
package de.belritor.sql.util;

import de.belritor.prilevex.AnyType;
import de.belritor.prilevex.Datenbestand;
import de.belritor.prilevex.Eigenschaft;
import de.belritor.prilevex.Enumerator;
import de.belritor.prilevex.Fachobjekt;
import de.belritor.prilevex.Objektart;
import de.belritor.prilevex.eMeldTyp;
import de.belritor.prilevex.eProtokollTyp;
import de.belritor.prilevex.eTyp;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * Hilfsklasse zur Identifizierung eines Fachobjektes in der Datenbank über seine GUID bzw. OID.
 */
public class FoIdentifizierer {

   /**
    * Attribute name holding the GUID; getStates also uses it as the column name in its WHERE
    * clause.
    */
   private static final String belritorId = "BELRITOR_ID";
   /**
    * Attribute name holding the GML id; gibGUID parses it for references, and the exported stock
    * is searched by it.
    */
   private static final String internId = "InternId";

   ////////////
   //VARIABLEN
   ////////////
   private Fachobjekt Fo; //Referenz auf ein Fachobjekt
   /**
    * Set true only when a stored OID is reused, either without historisation or when vergleiche
    * finds equal content; findeKonzObjekte does nothing unless it is set.
    */
   private boolean IstIdentifiziert; //ist eindeutig bestimmt (guid-oid-Paar)
   private boolean HatGuid; //Daten nutzen GUIDs
   /**
    * Set true on the paths that draw ObjektOid from nextOid because GUIDs are off, the GUID is
    * new, no stored state exists or the content differs.
    */
   private boolean NeueOid;
   /**
    * True when the object had no BELRITOR_ID and SetzeOKSTRAID assigned one during construction.
    */
   private boolean NeueGuid;
   private String ObjektGuid; //GUID des Objektes
   /**
    * Stays Long.MIN_VALUE unless stored states were found for the GUID.
    */
   private long LetzteOid; //größte OID aus dem Datenbestand für dieses Objekt
   /**
    * Long.MIN_VALUE marks it unset; every constructor path that does not throw assigns it.
    */
   private long ObjektOid; //OID des Objektes
   private boolean HatOid;
   /**
    * Stays null unless getStates ran.
    */
   private List<Objektzustand> ObjektZustaende;

   private String gmlId;

   public static String getBelritorId() {
      return belritorId;
   }

   public static String getInternId() {
      return internId;
   }

   /**
    * Getter
    * 
    * @return das Fachobjekt
    */
   public Fachobjekt getFachobjekt() {
      return Fo;
   }

   public boolean getIstIdentifiziert() {
      return IstIdentifiziert;
   }

   public boolean getHatGuid() {
      return HatGuid;
   }

   public boolean getNeueOid() {
      return NeueOid;
   }

   public boolean getNeueGuid() {
      return NeueGuid;
   }

   public String getObjektGuid(boolean bFormatted) {
      // Only a 32-character GUID is formatted, split 8-4-4-4-12 with hyphens into the usual
      // 36-character form; null and other lengths are returned unchanged.
      if (bFormatted && ObjektGuid != null && ObjektGuid.length() == 32) {
         return ObjektGuid.substring(0, 8) + "-" + ObjektGuid.substring(8, 12) + "-"
               + ObjektGuid.substring(12, 16) + "-" + ObjektGuid.substring(16, 20) + "-"
               + ObjektGuid.substring(20, 32);
      }
      return ObjektGuid;
   }

   public long getLetzteOid() {
      return LetzteOid;
   }

   public long getObjektOid() {
      return ObjektOid;
   }

   public boolean getHatOid() {
      return HatOid;
   }

   public String getGmlId() {
      return gmlId;
   }

   /**
    * Stays null until findeRelationen finds a rid; keys are associated object type names, values
    * the distinct rids.
    */
   HashMap<String, HashSet<String>> konzObj = null;
   public HashMap<String, HashSet<String>> getKonzObjekte() {
      // An empty map is returned when nothing was collected, so callers never get null, but writes
      // to that map are not kept.
      return konzObj != null ? konzObj : new HashMap<>();
   }

   /**
    * pro Fachobjekt bestimmen wir dessen GUID, diese dient eindeutigen Identifizierung
    * 
    * @param id GML-Id des Fachobjektes, das vorangestellte Präfix ist zu entfernen
    * @return guid des Fachobjektes
    */
   public static String gibGUID(final String id) {
      // Example: for "ns.12.ABCdef" the last dot is at index 5, pos becomes 6 and the result is
      // "ABCDEF".
      int pos = id.lastIndexOf(".");
      if (pos >= 0) {
         pos++; //zeigt auf Stelle hinter dem Punkt, aber wollen ja den Punkt nicht
      } else {
         // Without a dot, "#abc" yields "ABC" and "abc" also yields "ABC".
         pos = id.startsWith("#") ? 1 : 0; //zeigt auf Stelle 1 hinter Raute, aber wollen ja das Raute nicht
      }
      // A fixed locale keeps the upper-casing independent of the default locale, matching the
      // upper-cased BELRITOR_ID in the constructor.
      return id.substring(pos).toUpperCase(Locale.GERMANY);
   }

   /**
    * bastelt Fachobjekt-kompatible Hilfsklasse
    * 
    * @param verb  DB-Verbindung für die Suche
    * @param meta  Metadaten für die Verbindung
    * @param fObj  Fachobjekt, das es zu Identifizieren gilt
    * @param table Tabelle, in welcher der ORDB-Struktur entsprechend nach der GUID gesucht werden soll
    * @param bTable Anwendung der Objektklasse (ORDB-Struktur) betreffend, ansonsten liegt Relationen-Struktur vor
    * @param bGuid  Daten nutzen Global-Unique-Ids
    * @param enc    Zeichenkodierung
    * @param useInternalId interne Kennung statt GML-Id verwenden
    * @throws Exception wenn das Fachobjekt nicht identifiziert werden kann
    */
   public FoIdentifizierer(final DbVerbindung verb, final DbMetadaten meta,
         final Fachobjekt fObj, final String table, final boolean bTable, final boolean bGuid, final String enc,
         final boolean useInternalId) throws Exception {

      if (fObj == null) {
         String msg = "Fachobjekt darf nicht NULL sein.";
         Db2Belritor.protokolliere(-1, msg, eMeldTyp.warnung, eProtokollTyp.meldungen);
         throw new Exception(msg);
      } else {

         Fo = fObj;

         // All state is reset before branching; every path below ends in a return or a thrown
         // exception.
         IstIdentifiziert = false;
         HatOid = true;
         NeueOid = false;
         NeueGuid = false;
         HatGuid = bGuid; //kommt von Einstellung!
         ObjektGuid = "";
         LetzteOid = Long.MIN_VALUE;

         ObjektOid = Long.MIN_VALUE;
         ObjektZustaende = null;
         gmlId = null;

         boolean bReferenz = fObj.IstReferenz();
         AnyType any = fObj.Gib(internId);
         // A missing InternId is tolerated for non-references, which rely on BELRITOR_ID; a
         // reference must carry it because its GUID is taken from it.
         if (!any.IstUnbelegt()) {
            gmlId = (String) any.Gib();
         } else if (bReferenz) {
            String msg = "Fehler bei Bestimmung der GUID eines Fachobjektes, gmlId bei Referenz ist unbelegt.";
            Db2Belritor.protokolliere(-1, msg, eMeldTyp.warnung, eProtokollTyp.meldungen);
            throw new Exception(msg);
         }

         // When the settings say the data has no GUIDs, no lookup is made; gmlId has already been
         // read at this point.
         if (!bGuid) { //ohne GUID wird stets eine neue OID vergeben, mit interner Kennung die des Fachobjekts
            ObjektOid = useInternalId ? fObj.GibInternId() : nextOid(verb, meta);
            NeueOid = true;
            return;
         }

         //aus der gmlId lässt sich die ObjektGuid bestimmen (Referenz wird als Vorschrift für das Objekt betrachtet)
         if (bReferenz) {
            // A reference's GUID is the upper-cased text after the last dot of its gmlId.
            ObjektGuid = gibGUID(gmlId);
         } else { //GUID aus BELRITOR_ID, fehlt diese, wird eine neue gesetzt
            any = fObj.Gib(belritorId);
            if (any.IstUnbelegt()) {
               NeueGuid = true;
               // SetzeOKSTRAID writes a GUID into the Fachobjekt itself, so the caller's object is
               // changed; the second check below covers it still being empty.
               fObj.SetzeOKSTRAID();
               any = fObj.Gib(belritorId);
            }
            if (any.IstUnbelegt()) {
               String msg = "Fehler bei Bestimmung der GUID eines Fachobjektes mit id " + gmlId;
               Db2Belritor.protokolliere(-1, msg, eMeldTyp.warnung, eProtokollTyp.meldungen);
               throw new Exception(msg);
            }
            ObjektGuid = ((String) any.Gib()).toUpperCase(Locale.GERMANY);
         }

         // A freshly created GUID cannot have stored states, so the lookup is skipped.
         if (NeueGuid) {
            //neue GUID erhält auch eine neue OID
            ObjektOid = nextOid(verb, meta);
            NeueOid = true;
            return;
         }

         ObjektZustaende = getStates(verb, table, ObjektGuid, bTable);

         // An empty list also results when bTable is false or a stored oid is non-numeric, because
         // getStates then returns nothing.
         if (ObjektZustaende.isEmpty()) {
            // References must point at stored objects; a new non-reference object without stored
            // state simply gets a new OID.
            if (bReferenz) {
               String msg = "Referenziertes Fachobjekt mit id " + gmlId + " existiert nicht in der Datenbank.";
               Db2Belritor.protokolliere(-1, msg, eMeldTyp.warnung, eProtokollTyp.meldungen);
               throw new Exception(msg);
            }
            //wurde noch nicht eingetragen, vergebe neue OID
            ObjektOid = nextOid(verb, meta);
            NeueOid = true;
            return;
         }

         //finde größte OID der Zustände
         Long id = Long.MIN_VALUE;
         // Example: states with OIDs 17, 42 and 30 give id 42, which becomes LetzteOid and the
         // candidate for reuse.
         for (Objektzustand st : ObjektZustaende) {
            Long nid = st.getObjektId();
            if (nid > id)
               id = nid;
         }
         LetzteOid = id;

         // Without historisation the GUID match alone fixes the object to the newest stored OID.
         if (!DbMetadaten.getHistorisierend()) {
            //ohne Historisierung ist das Objekt direkt bestimmt
            IstIdentifiziert = true;
            ObjektOid = id;
            findeKonzObjekte(verb, enc);
            return;
         }

         //bei Historisierung muss das gespeicherte Objekt gelesen und verglichen werden
         Datenbestand bestand = null;
         Enumerator enumer = null;
         try {

            //zieht Datenbestand für das Objekt
            Db2Belritor d2o = new Db2Belritor(meta, enc, false);

            // The stock is created with Fo's version so that vergleiche's version check can
            // succeed.
            bestand = Datenbestand.Erzeuge(Fo.GibVersion());

            String[] klassen = {Fo.GibObjektartname()};
            //die OIDs kommen in Hochkommata
            String objId = String.valueOf(id);
            // The OID filter is passed as a quoted literal.
            boolean bStatus = d2o.exportiere(verb, bestand, klassen, "'" + objId + "'");

            if (!bStatus) {
               //Export fehlgeschlagen, neue OID vergeben
               ObjektOid = nextOid(verb, meta);
               Db2Belritor.protokolliere(-1, "Fehler bei der Suche nach Fachobjekt zur OID " + objId + ". Es wird die neue OID " + String.valueOf(ObjektOid) + " vergeben.", eMeldTyp.warnung, eProtokollTyp.meldungen);
               return;
            }

            Fachobjekt exi = null;
            //suche OID oder GUID im kompletten Bestand
            String prefixedOid = d2o.getNamespace() + "." + String.valueOf(Fo.GibObjektart().GibOID()) + ".";
            String prefixedGuid = prefixedOid + ObjektGuid;
            prefixedOid += objId;

            enumer = bestand.GibEnumerator();
            // Linear scan over the exported stock that stops at the first matching InternId.
            while (!enumer.IstBeendet()) {
               Fachobjekt fo = (Fachobjekt) enumer.GibObjekt();
               //testet auf OID im Fachobjekt als InternId
               any = fo.Gib(internId);
               if (!any.IstUnbelegt()) {
                  String oid = (String) any.Gib();
                  if (prefixedOid.equals(oid) || prefixedGuid.equals(oid)) {
                     exi = fo;
                     break;
                  }
               }
               enumer.Weiter();
            }

            if (exi == null) {
               //Fachobjekt nicht gefunden, neue OID vergeben
               ObjektOid = nextOid(verb, meta);
               Db2Belritor.protokolliere(-1, "Fachobjekt zur OID " + objId + " im Datenbestand nicht gefunden. Es wird die neue OID " + String.valueOf(ObjektOid) + " vergeben.", eMeldTyp.warnung, eProtokollTyp.meldungen);
               bestand.Vernichte();
               bestand = null;
               return;
            }

            //bei gleichem Inhalt wird die persistierte OID übernommen
            if (vergleiche(Fo, exi)) {
               IstIdentifiziert = true;
               ObjektOid = id; //setze persistierte OID als bekannte OID ein
               findeKonzObjekte(verb, enc);
            } else {
               //neue OID vergeben
               ObjektOid = nextOid(verb, meta);
               NeueOid = true;
            }
         } finally {
            // Releases the exported stock and enumerator on every way out of the try, including
            // exceptions.
            if (bestand != null)
               bestand.Vernichte();
            if (enumer != null)
               enumer.Vernichte();
         }
      }
   }

   /**
    * Runs only when identified, so ObjektOid is a stored OID; for each explicit association
    * property whose target type is conceptual, it queries that role's relation rows.
    */
   private void findeKonzObjekte(final DbVerbindung verb, final String enc) throws Exception {
      //sammelt die Relationen des Objektes zu konzeptionellen Objekten
      if (IstIdentifiziert && Fo != null) {
         Objektart oa = Fo.GibObjektart();
         List<Eigenschaft> liste = oa.GibEigenschaften(true);
         for (Eigenschaft eig : liste) {
            if (eig.GibTyp().equals(eTyp.objectType) && !eig.IstImplizit()) {
               //objectType => assoziation
               Objektart asso = eig.GibAssoziation();
               if (asso != null && asso.IstKonzeptionell()) {
                  findeRelationen(verb, enc, String.valueOf(ObjektOid), eig.GibName(), oa.GibName(), asso.GibName());
               }
            }
         }
      }
   }

   /**
    * Reads rid values for this id, source type (compared in lower case) and role from the relation
    * table, ordered by seqnr, and merges them into konzObj under konzName; errors are logged and
    * reported as false instead of thrown.
    */
   private boolean findeRelationen(final DbVerbindung verb, final String enc, final String oid, final String rolle, final String objArtName, final String konzName) throws Exception {

      boolean ok = true;

      // Abfragen der Relationen zu einer Source-Rolle
      ResultSet rsRelTab = null;
      //Frage alle Datensätze für das Objektes ab
      String zwtab = DbMetadaten.GibTabelle(verb.getDbMetadaten(), DbVerbindung.getReltab());
      //beachte Groß/Klein-Schreibung
      String sql = "SELECT rid FROM " +
            zwtab + " WHERE id= '" + oid.replace("'", "''") + "' AND lower(source) = '" + objArtName.toLowerCase(Locale.GERMANY).replace("'", "''") + "' AND role='" + rolle.replace("'", "''") + "' ORDER BY seqnr";

      //Ausleiten der Daten aus der Tabelle reltab bei PostGreSQL
      DbVerbindung dbv = null;
      try {
         // A separate connection derived from verb is opened for each call and closed in finally.
         dbv = DbVerbindung.ErzeugePGVerbindung(verb);
         rsRelTab = dbv.PGDatenLesen(sql, enc);
         if (rsRelTab != null) {
            while (rsRelTab.next()) {
               String rid = rsRelTab.getString(1);
               // Null or empty rids are skipped.
               if (rid != null && !rid.isEmpty()) {
                  // Creates the map, then the set for konzName, as needed; an already present rid
                  // is not added again.
                  if (konzObj == null) {
                     konzObj = new HashMap<>();
                     HashSet<String> entry = new HashSet<>();
                     entry.add(rid);
                     konzObj.put(konzName, entry);
                  } else if (!konzObj.containsKey(konzName)) {
                     HashSet<String> entry = new HashSet<>();
                     entry.add(rid);
                     konzObj.put(konzName, entry);
                  } else if (!konzObj.get(konzName).contains(rid)) {
                     konzObj.get(konzName).add(rid);
                  }
               }
            }
         }
      } catch (Exception ex) {
         ok = false;
         Db2Belritor.protokolliere(-1, ex.getMessage(), eMeldTyp.fehler, eProtokollTyp.meldungen);
      } finally {
         // The result set is closed before its connection is shut.
         if (rsRelTab != null && !rsRelTab.isClosed()) {
            rsRelTab.close();
         }
         if (dbv != null) {
            dbv.SchliessePG();
            dbv = null;
         }
      }

      return ok;
   }

   /**
    * Testet ob 2 Fachobjekte hinsichtlich ihrer nicht impliziten Attribute gleichwertig sind
    * Dabei zählt das Vorhandensein UND - falls belegt - der Inhalt
    * 
    * @param f1 Fachobjekt 1
    * @param f2 Fachobjekt 2
    * @return true, die Fachobjekte weisen bezogen auf die Attribute echte Gleichwertigkeit auf
    */
   private boolean vergleiche(final Fachobjekt f1, final Fachobjekt f2) throws Exception {

      // Different object type or version means unequal without looking at any attribute.
      if (!f1.GibObjektartname().equals(f2.GibObjektartname()) ||
            !f1.GibVersion().IstGleich(f2.GibVersion())) {
         return false;
      }

      int count = 0;

      //Prüfe alle Eigenschaften des Fachobjektes
      Objektart oa = f1.GibObjektart();
      //deren Liste einschließlich Eigenschaften aller Elternklassen
      List<Eigenschaft> liste = oa.GibEigenschaften(true);
      for (Eigenschaft eig : liste) {

         // Only explicit properties count, including those inherited from parent classes.
         if (eig.IstImplizit())
            continue;

         String name = eig.GibName();
         AnyType any = f1.Gib(name);
         AnyType other = f2.Gib(name);

         // Presence must match: both empty counts as equal, exactly one empty as a difference.
         if (any.IstUnbelegt()) {
            if (other.IstUnbelegt()) {
               continue;
            }
            return false;
         } else {
            count++;
            if (other.IstUnbelegt()) {
               return false;
            } else {
               //beide haben Daten
               if (any.GibAnzahl() != other.GibAnzahl() ||
                     !any.GibTyp().equals(other.GibTyp()) ||
                     any.IstMehrwertig() != other.IstMehrwertig() ||
                     any.IstGeordnet() != other.IstGeordnet()) {
                  return false;
               }
               eTyp typ = any.GibTyp();
               // Object references and geometries pass once their shape matches, since IstGleich
               // is not called for them; all other types must satisfy IstGleich.
               if (!(eTyp.objectType.equals(typ) || eTyp.geoType.equals(typ) ||
                     any.IstGleich(other)))
                  return false;
            }
         }

      }

      // Two objects with no set explicit attribute count as unequal, so such an object never
      // reuses a stored OID.
      return count > 0;
   }

   /**
    * liest die Objektzustände in Form der Namen der Tabelle und OIDs zu denen die GUID zugewiesen wird
    * 
    * @param verb DB-Verbindung
    * @param table Tabelle mit dem OID-Eintrag
    * @param guid GUID
    * @param bTable Anwendung der Objektklasse (ORDB-Struktur) betreffend, ansonsten liegt Relationen-Struktur vor
    * @return Liste der Objektzustände
    */
   private List<Objektzustand> getStates(final DbVerbindung verb, final String table, final String guid, final boolean bTable) throws Exception {
      ArrayList<Objektzustand> res = new ArrayList<>();
      // Only the ORDB table structure is queried; for the relational structure the list stays
      // empty.
      if (bTable) {
         // The GUID is quote-escaped; the table name is inserted as given.
         String sqlstmt = String.format("SELECT oid from %s WHERE %s='%s';", table, belritorId, guid.replace("'", "''"));
         ResultSet rs = verb.PGDatenLesen(sqlstmt, null);
         if (rs != null) {
            while (rs.next()) {
               String oid = rs.getString(1);
               // One non-numeric oid discards all states found so far, so the GUID is treated as
               // unknown.
               if (!oid.matches("\\d+")) {
                  res.clear();
                  break;
               }
               res.add(new Objektzustand(Long.valueOf(Long.parseLong(oid)), table));
            }
            rs.close();
         }
      }
      return res;
   }

   private long nextOid(final DbVerbindung verb, final DbMetadaten meta) throws Exception {
      //vergebe OID
      String sqlstmt = String.format("SELECT nextval('%s');", DbMetadaten.GibTabelle(meta, DbVerbindung.getOidSequenz()));
      ResultSet rs = verb.PGDatenLesen(sqlstmt, null);
      // status counts returned rows; exactly one row is required, while zero or several throw.
      int status = 0;
      long oid = 0;
      if (rs != null) {
         while (rs.next()) {
            oid = rs.getLong(1);
            status++;
         }
         rs.close();
      }
      if (status != 1) {
         throw new Exception("Fehler bei Beschaffung einer neuen Objekt-ID.");
      }
      return oid;
   }

}
