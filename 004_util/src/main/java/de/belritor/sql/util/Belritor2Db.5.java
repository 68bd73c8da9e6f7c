package de.belritor.sql.util;
import de.belritor.prilevex.AnyType;
import de.belritor.prilevex.Ausnahme;
import de.belritor.prilevex.Binaerdaten;
import de.belritor.prilevex.Datum;
import de.belritor.prilevex.Eigenschaft;
import de.belritor.prilevex.Enumerator;
import de.belritor.prilevex.Fachbedeutungsliste;
import de.belritor.prilevex.Fachobjekt;
import de.belritor.prilevex.FblVersion;
import de.belritor.prilevex.Geometrie;
import de.belritor.prilevex.Objektart;
import de.belritor.prilevex.Profil;
import de.belritor.prilevex.Umgebung;
import de.belritor.prilevex.eBundesland;
import de.belritor.prilevex.eEinheitTyp;
import de.belritor.prilevex.eEinstellung;
import de.belritor.prilevex.eGeoTyp;
import de.belritor.prilevex.eKoordRefSys;
import de.belritor.prilevex.eMeldTyp;
import de.belritor.prilevex.eModellierung;
import de.belritor.prilevex.eProtokollTyp;
import de.belritor.prilevex.eTyp;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

public class Belritor2Db
{

  /**
   * Metadaten
   */
  private DbMetadaten metadata = null;
  
  /**
   * Profil
   */
  private Profil profil = null;

  /** 
   * Flag für generischen Geometrietyp verwenden (multiple geo type)
   */
  private boolean GEOMGENERIC = false;

  /** 
   * Relationen auf Objekte des Geometrieschemas schreiben
   */
  private boolean EXPRESSGEOM = true;

  /** 
   * Transaktion außerhalb des Progamms
   */
  private boolean TRANSACTION_OUTER = true;

  /**
   * Encoding 
   */
  private String ENCODING = "UTF8";
  
  /**
   * Koordinaten-Referenzsystem (EPSG-Code)
   */
  private int SRS = 25832;

  /**
   * Liste für Spalten der Objektarten
   */
  private java.util.Map<String, Eigenschaft[]> objektartSpalten = null;

  /**
   * Liste für Spalten von Schlüsseltabellen
   */
  private java.util.Map<String, Eigenschaft[]> keytableSpalten = null;

  /**
   * Liste für neue Aufzählungen
   */
  private java.util.HashMap<String, String> enumEntries = null;

  private java.util.HashMap<String, Objektart> blocked = null;

  private Fachbedeutungsliste fachbedListe = null;

  private eBundesland eBuLa = eBundesland.bl_ohne;

  private int fb_bundesland_id = 16; // Datensatz ohne Bundesland

  /**
   * Statements für Insert
   */
  private java.sql.Statement insertOa = null;

  /**
   * Statements für Update
   */
  private java.sql.Statement updateOa = null;

  /**
   * Parameters für Fachobjekte
   */
  HashMap<String, PgsqlParameter> parameters = null;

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

      // Im Insert-Statement Spaltennamen hinzufügen
      while (pos < spalten.length)
      {
        Eigenschaft e = spalten[pos++];
        eTyp typ = e.GibTyp();
        boolean use = false;
        boolean bhatFB = e.HatFachbedeutung();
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
          part = GibSpaltenname(e);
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
          part = GibSpaltenname(e);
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
      while (pos < spalten.length)
      {
        Eigenschaft eig = spalten[pos++];
        eTyp typ = eig.GibTyp();
        boolean bSuppress = typ.equals(eTyp.geoType) && bNoGeom;
        String eigName = eig.GibName();
        String prop = GibSpaltenname(eig);
        boolean bhatFB = eig.HatFachbedeutung();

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

            Datum dat = (Datum) any.Gib();
            GregorianCalendar calendar = new GregorianCalendar();
            if (eig.GibEinheit().equals(eEinheitTyp.uDatum))
              calendar.set(dat.Jahr(), dat.Monat() - 1, dat.Tag());
            else
              calendar.set(0, 0, 0, dat.Stunde(), dat.Minute(), dat.Sekunde());

            Date daVal = calendar.getTime();
            wert = "'" + daVal.toString() + "'";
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
          sqlstmt += (delimiter + (bInsert ? (wert) : (eigName + "=" + wert)));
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

}
