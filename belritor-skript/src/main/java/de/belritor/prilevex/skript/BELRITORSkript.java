/*
 * Runs a command-line batch of BELRITOR data operations in three phases: it parses the arguments
 * into an ordered list of Operation objects, asks each operation's executor to check it, and only
 * if every check passes runs them one after another, stopping at the first reported failure. All
 * operations share one static data set, BESTAND: file and database imports replace it, correction,
 * migration and transformation change or swap it, and checks and exports read it. Messages go
 * through the protocollant registered with Umgebung, and a few of them are also printed on the
 * console after a text filter. main registers the logging, runs the batch and finally releases the
 * data set, the cached versions and the protocollants.
 */
package de.belritor.prilevex.skript;

import de.belritor.prilevex.AnyType;
import de.belritor.prilevex.AusgabeKonverter;
import de.belritor.prilevex.Ausnahme;
import de.belritor.prilevex.CTEAusgabeKonverter;
import de.belritor.prilevex.CTEEingabeKonverter;
import de.belritor.prilevex.DateiAusgabe;
import de.belritor.prilevex.DateiEingabe;
import de.belritor.prilevex.Datenbestand;
import de.belritor.prilevex.EingabeKonverter;
import de.belritor.prilevex.Enumerator;
import de.belritor.prilevex.Fachbedeutungsliste;
import de.belritor.prilevex.Fachobjekt;
import de.belritor.prilevex.FblVersion;
import de.belritor.prilevex.Fortschrittswaechter;
import de.belritor.prilevex.Objektart;
import de.belritor.prilevex.Objektartfilter;
import de.belritor.prilevex.Profil;
import de.belritor.prilevex.Protokollant;
import de.belritor.prilevex.SpatialiteAusgabeKonverter;
import de.belritor.prilevex.SpatialiteEingabeKonverter;
import de.belritor.prilevex.Umgebung;
import de.belritor.prilevex.Version;
import de.belritor.prilevex.XMLAusgabeKonverter;
import de.belritor.prilevex.XMLEingabeKonverter;
import de.belritor.prilevex.eAufzaehlungen;
import de.belritor.prilevex.eKodierung;
import de.belritor.prilevex.eKoordRefSys;
import de.belritor.prilevex.eMeldTyp;
import de.belritor.prilevex.eModelleigenschaft;
import de.belritor.prilevex.eProtokollTyp;
import de.belritor.prilevex.eTyp;
import de.belritor.sql.util.Db2Belritor;
import de.belritor.sql.util.DbMetadaten;
import de.belritor.sql.util.DbVerbindung;
import de.belritor.sql.util.Belritor2Db;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BELRITORSkript
{
  /**
   * The one data set that all operations of a run share. The load methods destroy the previous set
   * before replacing it, Migriere swaps in a new set, and the export and check methods only read
   * it. Whatever is left when the batch ends is destroyed in main.
   */
  public static Datenbestand BESTAND = null;
  
  /**
   * Hauptprogramm
   * @param args Kommandozeilenargumente
   */
  public static void main(String[] args)
  {
    String msg = "";
    try
    {
      // Initialisiere Protokollant StdOut
      protokoll = new BatchProtokollant();
      Umgebung.Registriere(protokoll); 
    }
    catch (Exception ex)
    {
      MeldeKonsole("Fehler: " + ex.getMessage());
    }

    // performBatch declares only Ausnahme, so only that type is handled here. The finally block
    // releases the data set whatever the outcome.
    try
    {
      // Führe Batchlauf durch
      performBatch(args);
    }
    catch (Ausnahme ex)
    {
      MeldeKonsole("Fehler: " + ex.getMessage());
    }
    finally
    {
      try
      {
        if (BESTAND != null)
          BESTAND.Vernichte();
      }
      catch (Ausnahme ex)
      {  }
    }
    msg = "";
    if (mapVersion != null)
    {
      // Each cached version is destroyed on its own, and a failure is collected rather than ending
      // the loop, so later versions are still released. Collected texts are joined by line breaks,
      // so two failures A and B give "A\nB".
      for (Map.Entry<String, Version> entry : mapVersion.entrySet()) 
      {
        try
        {
          entry.getValue().Vernichte();
        }
        catch (Exception ex)
        {
          msg = msg + (msg.length() > 0 ? "\n" : "") + GibAusnahmeText(ex);
        }
      }
      mapVersion.clear();
    }
    if (msg.length() > 0)
    {
      Melde(msg, eMeldTyp.fehler);
      MeldeKonsole(msg);
    }
    // Lösche Protokollanten
    try
    {
      // Umgebung is cleared before the protocollants below are destroyed, so it no longer refers
      // to them afterwards.
      Umgebung.Registriere((Protokollant)null);
    }
    catch (Ausnahme ex)
    {  }
    if (batchProt != null)
    {
      // This hint appears only when a log file was named with the protokoll switch before any
      // operation switch.
      MeldeKonsole("Bitte untersuchen Sie auch das Protokoll.");
      try
      {
        batchProt.Vernichte();
      }
      catch (Ausnahme ex)
      {  }
      finally
      {
        batchProt = null;
      }
    }
    if (protokoll != null)
    {
      try
      {
        protokoll.Vernichte();
      }
      catch (Ausnahme ex)
      {  }
      finally
      {
        protokoll = null;
      }
    }
  }

  /**
   * Führt den Batchlauf gemäß übergebener Parameter durch
   * @param args Kommandozeilenargumente
   * @throws Ausnahme Bei Fehlern
   */
  static void performBatch(String[] args) throws Ausnahme
  {
    // A null array is treated like an empty one, which leads to the "no parameters" warning
    // further down.
    int argc = args != null ? args.length : 0;
    boolean ok = true;
    boolean missing = false;
    int i = 0;
    Operation operation = null; // Die zum Aufruf gehörige Operation
    if (argc > 0)
    { // Argumente auswerten
      // Arguments are read from left to right. An operation switch creates a new Operation and
      // appends it to operList, and every later option applies to the most recent operation. A
      // word without a leading "-" that is not consumed as a switch's value is skipped.
      while (i < argc)
      {
        String arg = args[i++];
        if (!arg.startsWith("-"))
          continue; // Kein Argument, Wert ignorieren
        // Switches match by prefix in the order of this chain, so the first name that starts with
        // the given text wins. For example "-p" selects protokoll, "-pa" passwort and "-po" port;
        // "-d" selects datei, while "-daten" is needed for datenbank; "-k" and "-ko" select
        // korrektur, "-kom" komprimiert.
        String sw = arg.substring(1).toLowerCase(); // Basis des Schalters, ohne führenden "-"
        // Placement decides the meaning. Before any operation switch the value names the
        // batch-wide log file, which is opened once, and a second name is only warned about. After
        // an operation switch it names that operation's own protocol, and a later value replaces
        // an earlier one.
        if ("protokoll".startsWith(sw)) // Name der Protokolldatei
        {
          if (i < argc)
          {
            String val = args[i++];
            if (operation != null)
            {  // Bei aktueller Operation speichern
              if (operation.getProtokoll() == null)
                operation.setProtokoll(val);
              else
              {
                Melde("Protokollname mehrfach angegeben, ignoriere " + operation.getProtokoll(), eMeldTyp.warnung);
                operation.setProtokoll(val);
              }
            }
            else
            {
              if (logfile == null)
              {
                logfile = val;
                batchProt = new BatchProtokollant(logfile, eProtokollTyp.meldungen, null);
                Melde("Protokoll: " + val, eMeldTyp.info);
              }
              else
                Melde("Protokollname mehrfach angegeben, ignoriere " + val, eMeldTyp.warnung);
            }
          }
          else
            missing = true;
        }
        else if ("import".startsWith(sw)) // Neue Importoperation
        {
          // Import, export and check take no value of their own; their data source, target or
          // settings come from the option switches that follow.
          operation = new Operation();
          operList.add(operation);
          operation.setAktion(Operation.Operationsart.Import);
        }
        else if ("export".startsWith(sw)) // Neue Exportoperation
        {
          operation = new Operation();
          operList.add(operation);
          operation.setAktion(Operation.Operationsart.Export);
        }
        else if ("check".startsWith(sw)) // Neue Prüfoperation
        {
          operation = new Operation();
          operList.add(operation);
          operation.setAktion(Operation.Operationsart.Check);
        }
        else if ("korrektur".startsWith(sw)) // Neue Operation: Korrekturen
        {
          operation = new Operation();
          operList.add(operation);
          operation.setAktion(Operation.Operationsart.Korrektur);
          if (i < argc)
          {
            String val = args[i++];
            // The value is matched by prefix, case-insensitively. Because "m_2_km" is tested
            // first, "m" selects "m" and "k" selects "km"; a value matching neither marks the
            // command line as faulty.
            if (!"m_2_km".startsWith(val.toLowerCase()) && !"km_2_m".startsWith(val.toLowerCase()))
            {
              Melde("Ungültiger Parameter für Korrektur angegeben " + val, eMeldTyp.fehler);
              ok = false;
            }
            else
            {
              operation.setKorrektur("m_2_km".startsWith(val.toLowerCase()) ? "m" : "km");
            }
          }
          else
            missing = true;
        }
        else if ("migriere".startsWith(sw))
        {
          operation = new Operation();
          operList.add(operation);
          operation.setAktion(Operation.Operationsart.Migration);
          if (i < argc)
          {
            String val = args[i++];
            try
            {
              // An unknown version gives null and an error. The target is still stored, possibly
              // as null, so the operation exists, but ok is false and nothing runs.
              Version v = GibVersion(val);
              if (v == null)
              {
                Melde("Ungültige Ziel-Version für Migration angegeben: " + val, eMeldTyp.fehler);
                ok = false;
              }
              operation.setZielVersion(v);  // Ziel-Version setzen, oder null
            }
            catch (Exception ex)
            {
              String msg = GibAusnahmeText(ex);
              Melde("Ungültige Ziel-Version für Migration angegeben: " + val, eMeldTyp.fehler);
              ok = false;
            }
          }
          else
            missing = true;
        }
        else if ("transformiere".startsWith(sw))
        {
          operation = new Operation();
          operList.add(operation);
          operation.setAktion(Operation.Operationsart.Transformation);
          if (i < argc)
          {
            String val = args[i++];
            if (operation != null)
            {  // Operation anpassen
              // A transformation target counts as a file-side setting. An unknown data kind
              // becomes file, and any other kind is replaced by file with a warning, before the
              // target system is stored.
              if (operation.getDaten().equals(Operation.Datenart.Unbekannt))
                operation.setDaten(Operation.Datenart.Datei);
              else if (operation.getDaten().equals(Operation.Datenart.Datei))
              {
                if (!operation.getSrs().equals(eKoordRefSys.Verschieden))
                  Melde("Koordinatenreferenzsystem mehrfach angegeben, ignoriere " + 
                               Umgebung.GibTextZuWert(eAufzaehlungen.tKoordRefSys, operation.getSrs().GibCode()), eMeldTyp.warnung);
              }
              else
              {
                Melde("Koordinatenreferenzsystem " + val + " angegeben, ignoriere für " + operation.getDaten().toString(), eMeldTyp.warnung);
                operation.setDaten(Operation.Datenart.Datei);
              }
              try
              {
                // GibSrs throws for an unsupported name. The message is reduced to a fixed error
                // and ok is set to false.
                operation.setSrs(GibSrs(val)); // Ziel-Koordinatenreferenzsystem setzen
              }
              catch (Exception ex)
              {
                String msg = GibAusnahmeText(ex);
                Melde("Ungültiges Koordinatenreferenzsystem angegeben: " + val, eMeldTyp.fehler);
                ok = false;
              }
            }
            else
            {
              Melde("Koordinatenreferenzsystem angegeben, Operation unbekannt.", eMeldTyp.fehler);
              ok = false;
            }
          }
          else
            missing = true;
        }
        else if ("datei".startsWith(sw)) // Dateiname der BELRITOR-Daten
        {
          if (i < argc)
          {
            String val = args[i++];
            if (operation != null)
            {  // Operation anpassen
              // This same three-way rule is used by most data options: an unknown data kind takes
              // the kind the option implies, the same kind only warns about a repeated value, and
              // a different kind is overwritten with a warning. The last value given always wins.
              if (operation.getDaten().equals(Operation.Datenart.Unbekannt))
                operation.setDaten(Operation.Datenart.Datei);
              else if (operation.getDaten().equals(Operation.Datenart.Datei))
                Melde("Dateiname mehrfach angegeben, ignoriere " + operation.getDatei(), eMeldTyp.warnung);
              else
              {
                Melde("Datenart mehrfach angegeben, ignoriere " + operation.getDaten().toString() + " für Datei " + val, eMeldTyp.warnung);
                operation.setDaten(Operation.Datenart.Datei);
              }
              operation.setDatei(val);
            }
            else
            {
              Melde("Dateiname angegeben, Operation unbekannt.", eMeldTyp.fehler);
              ok = false;
            }
          }
          else
            missing = true;
        }
        else if ("format".startsWith(sw)) // Format der BELRITOR-Daten
        {
          if (i < argc)
          {
            String val = args[i++];
            if (operation != null)
            {  // Operation anpassen
              if (!operation.getFormat().equals(Operation.Datenformat.Unbekannt))
                Melde("Datenformat mehrfach angegeben, ignoriere " + operation.getFormat().toString(), eMeldTyp.warnung);
              // Comparison ignores case, so "XML", "Cte" or "SQLite" are accepted. Any other word
              // stores Unbekannt, and the check just below turns that into an error.
              operation.setFormat(val.toLowerCase().equals("xml") ? Operation.Datenformat.XML :
                                  val.toLowerCase().equals("cte") ? Operation.Datenformat.CTE :
                                  val.toLowerCase().equals("sqlite") ? Operation.Datenformat.SQLite :
                                  Operation.Datenformat.Unbekannt);
              if (operation.getFormat().equals(Operation.Datenformat.Unbekannt))
              {
                Melde("Datenformat unbekannt: " + val, eMeldTyp.fehler);
                ok = false;
              }
            }
            else
            {
              Melde("Datenformat angegeben, Operation unbekannt.", eMeldTyp.fehler);
              ok = false;
            }
          }
          else
            missing = true;
        }
        else if ("komprimiert".startsWith(sw) || "unkomprimiert".startsWith(sw)) // Dateiformat komprimiert?
        {
          if (operation != null)
          {  // Operation anpassen
            if (!operation.getKompression().equals(Operation.Datenkompression.Unbekannt))
              Melde("Datenkompression mehrfach angegeben, ignoriere " + operation.getKompression().toString(), eMeldTyp.warnung);
            // "-kom..." sets gzip and "-u..." sets no compression. A bare "-k" never reaches this
            // branch, because korrektur is tested earlier in the chain.
            operation.setKompression("komprimiert".startsWith(sw) ? Operation.Datenkompression.gz : Operation.Datenkompression.Ohne);
          }
          else
          {
            Melde("Datenkompression angegeben, Operation unbekannt.", eMeldTyp.fehler);
            ok = false;
          }
        }
        /** Ab hier: Datenbankargumente **/
        else if ("host".startsWith(sw)) // DB-Hostname
        {
          if (i < argc)
          {
            String val = args[i++];
            if (operation != null)
            {  // Operation anpassen
              if (operation.getDaten().equals(Operation.Datenart.Unbekannt))
                operation.setDaten(Operation.Datenart.Datenbank);
              else if (operation.getDaten().equals(Operation.Datenart.Datenbank))
              {
                // A warning appears only when a different host was stored earlier; repeating the
                // same host is silent. The same holds for database, schema, user and password
                // below.
                if ((operation.getHost() != null) && !val.equals(operation.getHost()))
                  Melde("Hostname mehrfach angegeben, ignoriere " + operation.getHost(), eMeldTyp.warnung);
              }
              else
              {
                Melde("Datenart mehrfach angegeben, ignoriere " + operation.getDaten().toString() + " für Hostname " + val, eMeldTyp.warnung);
                operation.setDaten(Operation.Datenart.Datenbank);
              }
              operation.setHost(val);
            }
            else
            {
              Melde("Hostname angegeben, Operation unbekannt.", eMeldTyp.fehler);
              ok = false;
            }
          }
          else
            missing = true;
        }
        else if ("datenbank".startsWith(sw)) // DB-Name
        {
          if (i < argc)
          {
            String val = args[i++];
            if (operation != null)
            {  // Operation anpassen
              if (operation.getDaten().equals(Operation.Datenart.Unbekannt))
                operation.setDaten(Operation.Datenart.Datenbank);
              else if (operation.getDaten().equals(Operation.Datenart.Datenbank))
              {
                if ((operation.getDatenbank() != null) && !val.equals(operation.getDatenbank()))
                  Melde("Datenbank mehrfach angegeben, ignoriere " + operation.getDatenbank(), eMeldTyp.warnung);
              }
              else
              {
                Melde("Datenart mehrfach angegeben, ignoriere " + operation.getDaten().toString() + " für Datenbank " + val, eMeldTyp.warnung);
                operation.setDaten(Operation.Datenart.Datenbank);
              }
              operation.setDatenbank(val);
            }
            else
            {
              Melde("Datenbank angegeben, Operation unbekannt.", eMeldTyp.fehler);
              ok = false;
            }
          }
          else
            missing = true;
        }
        else if ("schema".startsWith(sw)) // DB-Schema
        {
          if (i < argc)
          {
            String val = args[i++];
            if (operation != null)
            {  // Operation anpassen
              if (operation.getDaten().equals(Operation.Datenart.Unbekannt))
                operation.setDaten(Operation.Datenart.Datenbank);
              else if (operation.getDaten().equals(Operation.Datenart.Datenbank))
              {
                if ((operation.getSchema() != null) && !val.equals(operation.getSchema()))
                  Melde("Schema mehrfach angegeben, ignoriere " + operation.getSchema(), eMeldTyp.warnung);
              }
              else
              {
                Melde("Datenart mehrfach angegeben, ignoriere " + operation.getDaten().toString() + " für Schema " + val, eMeldTyp.warnung);
                operation.setDaten(Operation.Datenart.Datenbank);
              }
              operation.setSchema(val);
            }
            else
            {
              Melde("Schema angegeben, Operation unbekannt.", eMeldTyp.fehler);
              ok = false;
            }
          }
          else
            missing = true;
        }
        else if ("username".startsWith(sw)) // DB-Benutzername
        {
          if (i < argc)
          {
            String val = args[i++];
            if (operation != null)
            {  // Operation anpassen
              if (operation.getDaten().equals(Operation.Datenart.Unbekannt))
                operation.setDaten(Operation.Datenart.Datenbank);
              else if (operation.getDaten().equals(Operation.Datenart.Datenbank))
              {
                if ((operation.getUser() != null) && !val.equals(operation.getUser()))
                  Melde("Benutzername mehrfach angegeben, ignoriere " + operation.getUser(), eMeldTyp.warnung);
              }
              else
              {
                Melde("Datenart mehrfach angegeben, ignoriere " + operation.getDaten().toString() + " für Benutzername " + val, eMeldTyp.warnung);
                operation.setDaten(Operation.Datenart.Datenbank);
              }
              operation.setUser(val);
            }
            else
            {
              Melde("Benutzername angegeben, Operation unbekannt.", eMeldTyp.fehler);
              ok = false;
            }
          }
          else
            missing = true;
        }
        else if ("passwort".startsWith(sw)) // DB-Passwort
        {
          if (i < argc)
          {
            String val = args[i++];
            if (operation != null)
            {  // Operation anpassen, das Passwort selbst wird nie protokolliert
              if (operation.getDaten().equals(Operation.Datenart.Unbekannt))
                operation.setDaten(Operation.Datenart.Datenbank);
              else if (operation.getDaten().equals(Operation.Datenart.Datenbank))
              {
                // Only the fact that the value changed is reported; the value itself never appears
                // in a message.
                if ((operation.getPass() != null) && !val.equals(operation.getPass()))
                  Melde("Passwort mehrfach angegeben, ignoriere vorherigen Wert", eMeldTyp.warnung);
              }
              else
              {
                Melde("Datenart mehrfach angegeben, ignoriere " + operation.getDaten().toString() + " für Passwort", eMeldTyp.warnung);
                operation.setDaten(Operation.Datenart.Datenbank);
              }
              operation.setPass(val);
            }
            else
            {
              Melde("Passwort angegeben, Operation unbekannt.", eMeldTyp.fehler);
              ok = false;
            }
          }
          else
            missing = true;
        }
        else if ("port".startsWith(sw)) // DB-Portnummer
        {
          if (i < argc)
          {
            String val = args[i++];
            if (operation != null)
            {  // Operation anpassen
              try
              {
                // The number is parsed before the data kind is touched, so an invalid port such as
                // "54x" leaves the operation unchanged and only sets ok to false.
                int portnummer = Integer.parseInt(val);
                if (operation.getDaten().equals(Operation.Datenart.Unbekannt))
                  operation.setDaten(Operation.Datenart.Datenbank);
                else if (operation.getDaten().equals(Operation.Datenart.Datenbank))
                {
                  if ((operation.getPort() > 0) && (portnummer != operation.getPort()))
                    Melde("Portnummer mehrfach angegeben, ignoriere " + String.valueOf(operation.getPort()), eMeldTyp.warnung);
                }
                else
                {
                  Melde("Datenart mehrfach angegeben, ignoriere " + operation.getDaten().toString() + " für Portnummer " + portnummer, eMeldTyp.warnung);
                  operation.setDaten(Operation.Datenart.Datenbank);
                }
                operation.setPort(portnummer);
              }
              catch (Exception ex)
              {
                String msg = ex.getMessage();
                Melde("Ungültige Portnummer angegeben: " + val, eMeldTyp.fehler);
                ok = false;
              }
            }
            else
            {
              Melde("Portnummer angegeben, Operation unbekannt.", eMeldTyp.fehler);
              ok = false;
            }
          }
          else
            missing = true;
        }
        else if ("threads".startsWith(sw)) // Anzahl paralleler Threads
        {
          if (i < argc)
          {
            String val = args[i++];
            if (operation != null)
            {  // Operation anpassen
              try
              {
                // No range check is made, so any integer the parser accepts is stored; a warning
                // appears only when a non-negative count was stored before and differs.
                int threads = Integer.parseInt(val);
                if ((operation.getThreads() >= 0) && (operation.getThreads() != threads))
                  Melde("Threadanzahl mehrfach angegeben, ignoriere " + String.valueOf(operation.getThreads()), eMeldTyp.warnung);
                operation.setThreads(threads);
              }
              catch (Exception ex)
              {
                String msg = ex.getMessage();
                Melde("Ungültige Threadanzahl angegeben: " + val, eMeldTyp.fehler);
                ok = false;
              }
            }
            else
            {
              Melde("Threadanzahl angegeben, Operation unbekannt.", eMeldTyp.fehler);
              ok = false;
            }
          }
          else
            missing = true;
        }
        else if ("dimension".startsWith(sw)) // Dimension der Geometrien
        {
          if (i < argc)
          {
            String val = args[i++];
            if (operation != null)
            {  // Operation anpassen
              try
              {
                int dimension = Integer.parseInt(val);
                // Dimension is accepted for both database and file operations. Only for any other
                // known data kind is it warned about and the kind switched to database.
                if (operation.getDaten().equals(Operation.Datenart.Unbekannt))
                  operation.setDaten(Operation.Datenart.Datenbank);
                else if (!operation.getDaten().equals(Operation.Datenart.Datenbank) &&
                         !operation.getDaten().equals(Operation.Datenart.Datei))
                {
                  Melde("Dimension " + dimension + " angegeben, ignoriere für " + operation.getDaten().toString(), eMeldTyp.warnung);
                  operation.setDaten(Operation.Datenart.Datenbank);
                }
                else if ((operation.getDimension() > 0) && (operation.getDimension() != dimension))
                  Melde("Dimension mehrfach angegeben, ignoriere " + String.valueOf(operation.getDimension()), eMeldTyp.warnung);
                operation.setDimension(dimension);
              }
              catch (Exception ex)
              {
                String msg = ex.getMessage();
                Melde("Ungültige Dimension angegeben: " + val, eMeldTyp.fehler);
                ok = false;
              }
            }
            else
            {
              Melde("Dimension angegeben, Operation unbekannt.", eMeldTyp.fehler);
              ok = false;
            }
          }
          else
            missing = true;
        }
        else if ("dbsrs".startsWith(sw)) // DB Koordinatenreferenzsystem
        {
          if (i < argc)
          {
            String val = args[i++];
            if (operation != null)
            {  // Operation anpassen
              // The system and encoding options for the database also fit an SQLite file. For a
              // file operation, "-format sqlite" must therefore come before this switch; otherwise
              // the operation is switched to the database kind with a warning.
              if (operation.getDaten().equals(Operation.Datenart.Unbekannt))
                operation.setDaten(Operation.Datenart.Datenbank);
              else if (!operation.getDaten().equals(Operation.Datenart.Datenbank) &&
                       !(operation.getDaten().equals(Operation.Datenart.Datei) && operation.getFormat().equals(Operation.Datenformat.SQLite)))
              {
                Melde("Koordinatenreferenzsystem " + val + " angegeben, ignoriere für " + operation.getDaten().toString(), eMeldTyp.warnung);
                operation.setDaten(Operation.Datenart.Datenbank);
              }
              else if (!operation.getSrs().equals(eKoordRefSys.Verschieden))
                Melde("Koordinatenreferenzsystem mehrfach angegeben, ignoriere " + 
                             Umgebung.GibTextZuWert(eAufzaehlungen.tKoordRefSys, operation.getSrs().GibCode()), eMeldTyp.warnung);
              try
              {
                operation.setSrs(GibSrs(val)); // Koordinatenreferenzsystem setzen
              }
              catch (Exception ex)
              {
                String msg = GibAusnahmeText(ex);
                Melde("Ungültiges Koordinatenreferenzsystem angegeben: " + val, eMeldTyp.fehler);
                ok = false;
              }
            }
            else
            {
              Melde("Koordinatenreferenzsystem angegeben, Operation unbekannt.", eMeldTyp.fehler);
              ok = false;
            }
          }
          else
            missing = true;
        }
        else if ("kodierung".startsWith(sw)) // DB Kodierungen
        {
          if (i < argc)
          {
            String val = args[i++];
            if (operation != null)
            {  // Operation anpassen
              if (operation.getDaten().equals(Operation.Datenart.Unbekannt))
                operation.setDaten(Operation.Datenart.Datenbank);
              else if (!operation.getDaten().equals(Operation.Datenart.Datenbank) &&
                       !(operation.getDaten().equals(Operation.Datenart.Datei) && operation.getFormat().equals(Operation.Datenformat.SQLite)))
              {
                Melde("Zeichenkodierung " + val + " angegeben für " + operation.getDaten().toString(), eMeldTyp.warnung);
                operation.setDaten(Operation.Datenart.Datenbank);
              }
              else if (!operation.getKodierung().equals(Operation.Zeichenkodierung.Unbekannt))
                Melde("Zeichenkodierung mehrfach angegeben, ignoriere " + operation.getKodierung().toString(), eMeldTyp.warnung);
              try
              {
                // GibKodierung normalises the spelling, and its enumeration value is mapped onto
                // the operation's own encoding kind. A value it rejects becomes an error.
                eKodierung eEnc = GibKodierung(val);
                operation.setKodierung(eEnc.equals(eKodierung.UTF8) ? Operation.Zeichenkodierung.UTF8 :
                                       eEnc.equals(eKodierung.ISOLATIN1) ? Operation.Zeichenkodierung.Latin1 :
                                       eEnc.equals(eKodierung.WINDOWS1252) ? Operation.Zeichenkodierung.Windows1252 :
                                       Operation.Zeichenkodierung.Unbekannt);
              }
              catch (Exception ex)
              {
                String msg = GibAusnahmeText(ex);
                Melde("Ungültige Zeichenkodierung angegeben: " + val, eMeldTyp.fehler);
                ok = false;
              }
            }
            else
            {
              Melde("Zeichenkodierung angegeben, Operation unbekannt.", eMeldTyp.fehler);
              ok = false;
            }
          }
          else
            missing = true;
        }
        else if ("generisch".startsWith(sw) || "getypt".startsWith(sw)) // generische/getypte Geometriedeklaration
        {
          if (operation != null)
          {  // Operation anpassen
            // After lower-casing, only the exact word "generisch" sets true; every other spelling
            // that reached this branch sets false.
            operation.setGenerisch(sw.equals("generisch"));
          }
          else
          {
            Melde("Geometrieformat angegeben, Operation unbekannt.", eMeldTyp.fehler);
            ok = false;
          }
        }
        else if ("reduzieren".startsWith(sw) || "komplett".startsWith(sw)) // reduzierter/kompletter Geometrieumfang
        {
          if (operation != null)
          {  // Operation anpassen
            // After lower-casing, only the exact word "reduzieren" sets true; everything else that
            // reached this branch selects the complete geometry.
            operation.setReduzieren(sw.equals("reduzieren"));
          }
          else
          {
            Melde("Geometrieumfang angegeben, Operation unbekannt.", eMeldTyp.fehler);
            ok = false;
          }
        }
        else if ("expressgeo".startsWith(sw) || "ohneexpressgeo".startsWith(sw)) // mit/ohne Express-Geometrie
        {
          if (operation != null)
          {  // Operation anpassen
            // After lower-casing, only the exact word "expressgeo" sets true; any other matching
            // switch sets false.
            operation.setExpressGeo(sw.equals("expressgeo"));
          }
          else
          {
            Melde("Express-Geometrieflagge angegeben, Operation unbekannt.", eMeldTyp.fehler);
            ok = false;
          }
        }
        else if ("ignoriereschemafehler".startsWith(sw)) // Flagge für Operation: Validierung beim Laden von XML Datei(en)
        {
          if (operation != null)
          {  // Operation anpassen
            operation.setIgnoriereSchemafehler(true);
          }
          else
          {
            Melde("Schemafehler-Flagge angegeben, Operation unbekannt.", eMeldTyp.fehler);
            ok = false;
          }
        }
        else if ("ignoriereladefehler".startsWith(sw)) // Flagge für Operation: Beim Laden von XML Datei(en)
        {
          if (operation != null)
          {  // Operation anpassen
            operation.setIgnoriereLadefehler(true);
          }
          else
          {
            Melde("Schemafehler-Flagge angegeben, Operation unbekannt.", eMeldTyp.fehler);
            ok = false;
          }
        }
        else if ("lokaleid".startsWith(sw)) // Flagge für Operation: Datenbankexport mit lokalen ids
        {
          if (operation != null)
          {  // Operation anpassen
            // The flag is stored as the integer 1; DbExport tests for exactly this value.
            operation.setLokaleId(1);
          }
          else
          {
            Melde("ID-Flagge angegeben, Operation unbekannt.", eMeldTyp.fehler);
            ok = false;
          }
        }
        else if ("textpool".startsWith(sw)) // Flagge für Operation: Datenbankexport mit Textpool
        {
          if (operation != null)
          {  // Operation anpassen
            // Stored as 1 as well; DbExport then switches on the text pool in the database
            // metadata.
            operation.setTextpool(1);
          }
          else
          {
            Melde("ID-flagge angegeben, Operation unbekannt.", eMeldTyp.fehler);
            ok = false;
          }
        }
        else if ("fblversion".startsWith(sw)) // Zu ladende FBL-Version
        {
          if (i < argc)
          {
            String val = args[i++];
            if (operation != null)
            {  // Operation anpassen
              try
              {
                String prefix = "Fachbedeutungen ";
                // The library expects version names that start with "Fachbedeutungen ", so a short
                // value gets that prefix added. A value that already carries it is passed on as it
                // is.
                FblVersion v = FblVersion.Erzeuge(val.startsWith(prefix) ? val : prefix + val); // Ziel-Version prüfen
                if ((v == null) || !v.IstGueltig())
                {
                  Melde("Ungültige Fachbedeutungslisten-Version angegeben: " + val, eMeldTyp.fehler);
                  ok = false;
                }
                else
                {
                  operation.setFbv(v);
                }
              }
              catch (Exception ex)
              {
                String msg = ex.getMessage();
                Melde("Ungültige Fachbedeutungslisten-Version angegeben: " + val, eMeldTyp.fehler);
                ok = false;
              }
            }
            else
            {
              Melde("Ziel-Version angegeben, Operation unbekannt.", eMeldTyp.fehler);
              ok = false;
            }
          }
          else
            missing = true;
        }
        else if ("profildatei".startsWith(sw)) // Name der Datei mit Profilen
        {
          if (i < argc)
          {
            String val = args[i++];
            if (operation != null)
            {  // Operation anpassen
              if (operation.getProfildatei() != null)
                Melde("Profil-Dateiname mehrfach angegeben, ignoriere " + operation.getProfildatei(), eMeldTyp.warnung);
              operation.setProfildatei(val);
            }
            else
            {
              Melde("Profil-Dateiname angegeben, Operation unbekannt.", eMeldTyp.fehler);
              ok = false;
            }
          }
          else
            missing = true;
        }
        else if ("profilname".startsWith(sw)) // Name des zu verwendenden Profils
        {
          if (i < argc)
          {
            String val = args[i++];
            if (operation != null)
            {  // Operation anpassen
              if (operation.getProfilname() != null)
                Melde("Profil-Name mehrfach angegeben, ignoriere " + operation.getProfilname(), eMeldTyp.warnung);
              operation.setProfilname(val);
            }
            else
            {
              Melde("Profil-Name angegeben, Operation unbekannt.", eMeldTyp.fehler);
              ok = false;
            }
          }
          else
            missing = true;
        }
        else if ("sqlskript".startsWith(sw)) // Nach Export: Nachbehandlungsskript
        {
          if (i < argc)
          {
            String val = args[i++];
            if (operation != null)
            {  // Operation anpassen
              if (operation.getSQLSkripte().contains(val))
                Melde("SQL-Skript-Datei für Nachbehandlung mehrfach angegeben " + val, eMeldTyp.warnung);
              // Existence is checked now, during parsing. A missing script therefore stops the
              // whole batch before anything runs, while a duplicate is only warned about and is
              // still added.
              if (new File(val).exists())
                operation.getSQLSkripte().add(val);
              else
              {
                Melde("SQL-Skript-Datei für Nachbehandlung nicht gefunden " + val, eMeldTyp.warnung);
                ok = false;
              }
            }
            else
            {
              Melde("SQL-Skriptdatei für Nachbehandlung angegeben, Operation unbekannt.", eMeldTyp.fehler);
              ok = false;
            }
          }
          else
            missing = true;
        }
        else if ("initskript".startsWith(sw)) // Vor Import: Initialisierungsskript
        {
          if (i < argc)
          {
            String val = args[i++];
            if (operation != null)
            {  // Operation anpassen
              if (operation.getInitSkripte().contains(val))
                Melde("SQL-Skript-Datei für Initialisierung mehrfach angegeben " + val, eMeldTyp.warnung);
              if (new File(val).exists())
                operation.getInitSkripte().add(val);
              else
              {
                Melde("SQL-Skript-Datei für Initialisierung nicht gefunden " + val, eMeldTyp.warnung);
                ok = false;
              }
            }
            else
            {
              Melde("SQL-Skriptdatei für Initialisierung angegeben, Operation unbekannt.", eMeldTyp.fehler);
              ok = false;
            }
          }
          else
            missing = true;
        }
        else
        {
          // Unknown switches are reported with their full original text, including the leading
          // "-".
          Melde("Operation \"" + arg + "\" unbekannt", eMeldTyp.fehler);
          ok = false;
        }
      }
    }
    // Any parsing error or missing value cancels every operation. A value can only be missing
    // after the last argument, so i then equals argc, the index just past the end.
    if (!ok || missing)
    {
      String msg = "Fehler in Kommandozeile, es erfolgt keine Aktion. " +
                   (missing ? "Es fehlt ein Argument an Position " + String.valueOf(i) + ". " : "") + "Übergebene Argumente: " + (args == null ? "keine" : "");
      Melde(msg, eMeldTyp.warnung);
      // Each argument is echoed for diagnosis. The value that follows a password switch is
      // replaced by stars. A switch counts as a password switch only if it is a prefix of
      // "passwort" and not of "protokoll", matching the dispatch order: "-pa" masks the next
      // value, "-p" does not.
      boolean maskiere = false; // Wert nach dem Passwort-Schalter nicht protokollieren
      for (String p : args)
      {
        Melde("    " + (maskiere ? "********" : p), eMeldTyp.info);
        String ps = p.startsWith("-") ? p.substring(1).toLowerCase() : null;
        maskiere = (ps != null) && "passwort".startsWith(ps) && !"protokoll".startsWith(ps);
      }
      return;
    }
    // With no arguments at all, nothing is parsed and nothing runs; this case is reported only as
    // a warning.
    if (argc <= 0)
    {
      Melde("Es wurden keine Parameter übergeben, es erfolgt keine Aktion.", eMeldTyp.warnung);
      return;
    }
    // Untersuche auszuführende Operationen
    boolean allesKlar = true;
    // All operations are checked before the first one runs. An error in a late operation therefore
    // also prevents the earlier ones, and every problem is reported in one pass.
    for (Operation oper : operList)
    {
      boolean status = true;
      if (oper.getAktion().equals(Operation.Operationsart.Unbekannt))
      {
        Melde("Art der Operation unbekannt", eMeldTyp.fehler);
        status = false;
      }
      // Without an executor the message tells apart an operation with no data kind from one whose
      // combination of action and data kind has no executor.
      IExekutor exekutor = oper.getExekutor();
      if (exekutor == null)
      {
        String msg = "Operation \"" + oper.getAktion().toString() + "\": ";
        if (oper.getDaten().equals(Operation.Datenart.Unbekannt))
          msg = msg + "Art der Daten zur Operation unbekannt";
        else
          msg = msg + "ist nicht angeschlossen";
        Melde(msg, eMeldTyp.fehler);
        status = false;
      }
      else
      {
        if (!exekutor.Pruefe(oper))
          status = false;
      }
      allesKlar &= status;
    }
    if (!allesKlar)
    {
      MeldeKonsole("Es gab Fehler bei der Untersuchung der auszuführenden Operationen, es erfolgt keine Aktion");
      Melde("Es gab Fehler bei der Untersuchung der auszuführenden Operationen, es erfolgt keine Aktion", eMeldTyp.warnung);
      return;
    }
    // Protokoll Kanal2 entfernen
    if (batchProt != null)
      batchProt.EntferneKanal2();
    
    // One progress watcher is shared by all operations. It is attached to each operation only
    // while that operation runs.
    BatchFortschritt progress = new BatchFortschritt();
    BatchProtokollant operProt = null;
    BatchProtokollant operStat = null;
    int cnt = 0;
    String anz = " von " + String.valueOf(operList.size());
    // Führe Operationen durch
    for (Operation oper : operList)
    {
      String msg = "";
      try
      {
        cnt++;
        // Each step is logged with a timestamp and the executor's own description before it runs.
        msg = now() + " " + oper.getExekutor().Beschreibe(oper);
        Melde(msg, eMeldTyp.info);
        oper.setFortschritt(progress);
        if (oper.getProtokoll() != null)
          operProt = new BatchProtokollant(oper.getProtokoll(), eProtokollTyp.meldungen, progress);
        // A status protocollant is created for every operation. During FuehreAus it records
        // whether schema, profile or load errors were reported, and these flags are read right
        // after.
        operStat = new BatchProtokollant(null, eProtokollTyp.statuszeilen, progress);
        boolean status = oper.getExekutor().FuehreAus(oper, null, null);
        String do_not_use = " Bitte prüfen Sie das Protokoll und verwenden Sie den geladenen Datenbestand nicht weiter.";
        // Auf Schema-Fehler prüfen
        if (operStat.getSchemaFehlerGemeldet())
        {
          msg = "Bei der Validierung des XML-Datenformats sind Fehler gemeldet worden.";
          if (oper.getIgnoriereSchemafehler())
            msg = msg + " Schemafehler werden auf Anforderung ignoriert, Laden wird fortgesetzt.";
          else
            msg = msg + do_not_use;
          MeldeKonsole("");
          MeldeKonsole(msg);
          Melde(msg, eMeldTyp.warnung);
          // Sind Schemafehler zu ignorieren?
          if (!oper.getIgnoriereSchemafehler())
            status = false;
        }
        // Auf Fehler bei Profilanwendung prüfen
        if (operStat.getProfilFehlerGemeldet())
        {
          msg = "Bei der Anwendung des Profils sind Fehler gemeldet worden." + do_not_use;
          MeldeKonsole("");
          MeldeKonsole(msg);
          Melde(msg, eMeldTyp.warnung);
          // Sind Profilfehler zu ignorieren?
          if (oper.getProfil() != null)
            status = false;
        }
        // Auf Fehler bei Ladeoperation(en) prüfen
        if (operStat.getLadeFehlerGemeldet())
        {
          msg = "Beim Laden der Daten sind Fehler gemeldet worden.";
          if (oper.getIgnoriereLadefehler())
            msg = msg + " Ladefehler werden auf Anforderung ignoriert, Laden wird fortgesetzt.";
          else
            msg = msg + do_not_use;
          MeldeKonsole("");
          MeldeKonsole(msg);
          Melde(msg, eMeldTyp.warnung);
          // Sind Fehler zu ignorieren?
          if (!oper.getIgnoriereLadefehler())
            status = false;
        }
        // allesKlar already holds the result of the check phase, so after this it becomes false as
        // soon as any operation fails.
        allesKlar &= status;
        if (operProt != null)
        {
          operProt.Vernichte();
          // Setting the field to null keeps the finally block from destroying the same
          // protocollant a second time.
          operProt = null;
        }
        oper.setFortschritt(null);
        // The first failing operation ends the batch; the message names its position, for example
        // "Operation 2 von 5". Later operations do not run.
        if (!allesKlar)
        {
          msg = now() + " Es gab Fehler bei der Ausführung der Operation " + cnt + anz + ", die weitere Bearbeitung wird abgebrochen";
          MeldeKonsole("");
          MeldeKonsole(msg);
          Melde(msg, eMeldTyp.warnung);
          break;
        }
        MeldeKonsole("");
        msg = now() + "   ---> Operation durchgeführt";
        Melde(msg, eMeldTyp.info);
      }
      catch (Exception ex)
      {
        // Any exception from an executor is logged with the operation's position and the exception
        // text, and ends the batch like a failing operation. A failure while logging is swallowed
        // so that the finally block still runs.
        try
        {
          msg = now() + " Es gab Fehler bei der Ausführung der Operation " + cnt + anz + ", die weitere Bearbeitung wird abgebrochen. Meldung: ";
          MeldeKonsole("");
          MeldeKonsole(msg);
          Melde(msg, eMeldTyp.fehler);
          msg = GibAusnahmeText(ex);
          Melde(msg, eMeldTyp.info);
          MeldeKonsole(msg);
        }
        catch (Exception inner)
        {  }
        break;
      }
      finally
      {
        // Protokollant und das Protokoll der Operation entfernen
        if (operProt != null)
          operProt.Vernichte();
        operProt = null;
        if (operStat != null)
          operStat.Vernichte();
      }
    }
    // The shared progress watcher is released once, after the loop has finished.
    if (progress != null)
      progress.Vernichte();
  }
  
  /**
   * Batch-wide log file, set only by a protokoll switch given before any operation; main destroys
   * it.
   */
  private static BatchProtokollant batchProt = null;
  /**
   * Console protocollant registered with Umgebung at start and destroyed at the end of main.
   */
  private static Protokollant protokoll = null;
  /**
   * Static list filled during parsing and run in the order the switches were given.
   */
  private static final List<Operation> operList = new ArrayList<>(); // Liste der Operationen, nacheinander abzuarbeiten
  /**
   * Name of the batch-wide log file. A non-null value marks it as set, so a second name is
   * refused.
   */
  private static String logfile = null;
  /**
   * Created lazily by FindeVersion and shared with GibVersion; main destroys every stored version.
   */
  private static HashMap<String, Version> mapVersion = null;
  private static String internal_error = "Es ist ein interner Fehler aufgetreten, so dass die Anwendung beendet werden muss.\n";

  /**
   * Prüft, ob eine gültige BELRITOR-Version (String) bezeichnet wird
   * @param strVsn Die BELRITOR-Version (String)
   * @return Liegt eine BELRITOR-Version (String) vor?
   * @throws Exception Bei technischen Fehlern
   */
  private static boolean FindeVersion(String strVsn) throws Exception
  {
    // Versionstabelle vorbereiten
    if (mapVersion == null)
    {
      // Each known version is stored under two spellings: the text built with GibText(true) and
      // the text built by plain GibText. The second key gets a copy, so main's cleanup destroys
      // each object once.
      mapVersion = new HashMap<>();
      Enumerator enumer = Version.GibEnumerator();
      while (!enumer.IstBeendet())
      {
        Version v = (Version)enumer.GibObjekt();
        // Erst ohne Punkt den Text erzeugen
        String oksVers = v.GibText(true);
        // A key that occurs twice means two versions give the same text. The table would then be
        // ambiguous, so building stops with an exception.
        if (mapVersion.containsKey(oksVers))
          throw new Exception("Fehler bei Versionsbestimmung: " + oksVers);
        mapVersion.put(oksVers, v);
        // ... und jetzt mit gültigem Punkt (wenn vorhanden)
        oksVers = v.GibText();
        if (mapVersion.containsKey(oksVers))
          throw new Exception("Fehler bei Versionsbestimmung: " + oksVers);
        mapVersion.put(oksVers, v.Kopiere());
        enumer.Weiter();
      }
    }
    // Jetzt Argument einstufen, .0 am Ende wird ignoriert
    if (strVsn.endsWith(".0"))
      return mapVersion.containsKey(strVsn.substring(0, strVsn.length() - 2));
    else
      return mapVersion.containsKey(strVsn);
  }
  
  /**
   * Liefert eine Version selber oder null 
   * @param strVsn Der String
   * @return Unterstützte Version oder null
   * @throws Exception Bei technischen Fehlern
   */
  private static Version GibVersion(String strVsn) throws Exception
  {
    // The same ".0" trimming as in FindeVersion is applied, so the lookup here uses the key that
    // was just confirmed to exist.
    if (FindeVersion(strVsn))
    {
      if (strVsn.endsWith(".0"))
        return mapVersion.get(strVsn.substring(0, strVsn.length() - 2));
      else
        return mapVersion.get(strVsn);
    }
    else
      return null;
  }
  
  /**
   * Liefert das Koordinatenreferenzsystem zum übergebenen Text 
   * @param strSrs Der String
   * @return Das Koordinatenreferenzsystem
   * @throws Exception Bei nicht unterstütztem Koordinatenreferenzsystem
   */
  private static eKoordRefSys GibSrs(String strSrs) throws Exception
  {
    // Upper-casing makes the comparison ignore case, so "utm32n" matches. The accepted names are
    // fixed, and the WGS84 and ETRS89 names map to their enumeration values with an H suffix.
    String lSrs = strSrs.toUpperCase();
    if (lSrs.equals("GK2DHDN"))
      return eKoordRefSys.GK2DHDN; 
    if (lSrs.equals("DE_DHDN_3GK2"))
      return eKoordRefSys.DE_DHDN_3GK2; 
    if (lSrs.equals("GK3DHDN"))
      return eKoordRefSys.GK3DHDN; 
    if (lSrs.equals("DE_DHDN_3GK3"))
      return eKoordRefSys.DE_DHDN_3GK3; 
    if (lSrs.equals("GK4DHDN"))
      return eKoordRefSys.GK4DHDN; 
    if (lSrs.equals("DE_DHDN_3GK4"))
      return eKoordRefSys.DE_DHDN_3GK4; 
    if (lSrs.equals("GK5DHDN"))
      return eKoordRefSys.GK5DHDN; 
    if (lSrs.equals("DE_DHDN_3GK5"))
      return eKoordRefSys.DE_DHDN_3GK5; 
    if (lSrs.equals("UTM32N"))
      return eKoordRefSys.UTM32N;
    if (lSrs.equals("UTM33N"))
      return eKoordRefSys.UTM33N;
    if (lSrs.equals("PULK42_83_33"))
      return eKoordRefSys.Pulk42_83_33;
    if (lSrs.equals("PULK42_83_34"))
      return eKoordRefSys.Pulk42_83_34;
    if (lSrs.equals("PULK42_83_35"))
      return eKoordRefSys.Pulk42_83_35;
    if (lSrs.equals("WGS84"))
      return eKoordRefSys.WGS84H;
    if (lSrs.equals("ETRS89"))
      return eKoordRefSys.ETRS89H;
    // Both "OHNE" and "UNDEFINIERT" select the undefined system.
    if (lSrs.equals("OHNE") || lSrs.equals("UNDEFINIERT"))
      return eKoordRefSys.Undefiniert;
    if (lSrs.equals("DHHN92"))
      return eKoordRefSys.HSYS_DE_DHHN_92_NH;  
    if (lSrs.equals("DHHN_2016"))
      return eKoordRefSys.HSYS_DE_DHHN_2016_NH;  
    // The exception makes an unsupported name an error at parse time, not a silent default.
    throw new Exception("Nicht unterstütztes Koordinatenrefenzsystem: " + strSrs);
  }

  /**
   * Liefert eine Kodierung zum übergebenen Text 
   * @param strEnc Der String
   * @return Die Kodierung
   * @throws Exception Bei nicht unterstützter Kodierung
   */
  private static eKodierung GibKodierung(String strEnc) throws Exception
  {
    // Hyphens are removed after upper-casing, so "iso-8859-1" becomes "ISO88591" and "cp-1252"
    // becomes "CP1252", both of which are accepted below.
    String lEnc = strEnc.toUpperCase().replace("-", "");
    if (lEnc.equals("UTF8"))
      return eKodierung.UTF8; 
    if (lEnc.equals("LATIN1") || lEnc.equals("ISO88591"))
      return eKodierung.ISOLATIN1; 
    if (lEnc.equals("WINDOWS1252") || lEnc.equals("CP1252"))
      return eKodierung.WINDOWS1252;
    throw new Exception("Nicht unterstützte Kodierung: " + strEnc);
  }

  /**
   * Liefert die Zeichenfolge zum übergebenen Datum unter Verwendung des Formats 
   * @param dt Das Datum
   * @param format Das Format
   * @return Die Zeichenfolge
   */
  private static String formatDate(Date dt, String format)
  {
    // A null date formats the current time. A new formatter is built on every call, so no
    // formatter is shared between calls.
    return new SimpleDateFormat(format).format(dt == null ? new Date() : dt);
  }

  /**
   * Liefert die Zeichenfolge zum aktuellen Datum unter Verwendung des Formats "yyyy-MM-dd HH:mm:ss" 
   * @return Die Zeichenfolge
   */
  private static String now()
  {
    return formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
  }

  /**
   * Meldet die übergebene Zeichenfolge auf der Konsole 
   * @param text Die Meldung
   */
  public static void MeldeKonsole(String text)
  {
    // Console output is a filter over protocol texts. Messages that start with a severity word, or
    // that contain one of the listed progress phrases, are left to the protocol, and everything
    // else is printed. A text containing "Validierung" is never printed here, for example.
    if (!(text.startsWith("warnung ") ||  text.startsWith("Warnung: ") || text.startsWith("debug ") || text.startsWith("fehler ") || text.startsWith("abbruch ") ||
          text.contains("mit BELRITOR-Schemadatenbank") || text.contains("Validierung") ||
           text.contains("Beginn des Logs") || text.contains("XML-Datei ist geprüft") ||
           text.contains("Konverter Version") || text.contains("Fachobjekt vom Typ") || 
           text.contains("Starte Erzeugung") || text.contains("Starte Befüllung") ||
           text.contains("Bereinige Geometrie") || text.contains(": Starte Objektart ") ||
           text.contains("Starte Nachbearbeitung") || text.contains("Starte Geometrienachbehandlung") ||
           text.contains("Datenbank-Timeoutfaktor") || 
           text.contains("gelagerte Skripte aus")   || text.contains("gelagertes Skript aus") ||
           text.contains("Definiere alle Tabellen") || text.contains("Lade Daten") || 
           text.contains("Lade Schlüsseltabellen")  || text.contains("Erzeuge Indizes")  || 
           text.contains("Erzeuge Einschränkungen") || text.contains("Beginne Vorbereitung der Datenübertragung")))
      System.out.println(text);
  }
  
  /**
   * Meldet die übergebene Zeichenfolge auf den Protokollanten 
   * @param msg Die Meldung
   * @param emtyp Der Meldungstyp
   */
  public static void Melde(String msg, eMeldTyp emtyp)
  {
    try
    {
      // A reporting failure is swallowed, so logging never ends the caller's work.
      Umgebung.Melde(-1, msg, emtyp, eProtokollTyp.meldungen);
    }
    catch (Ausnahme ex)
    {  }
  }

  /**
   * Übergibt den Fehlertext zur übergebenen Ausnahme 
   * @param ex Die Ausnahme
   * @return Der Fehlertext
   */
  public static String GibAusnahmeText(Exception ex)
  {
    if (ex == null)
      return "<GibAusnahmeText: keine Ausnahme angegeben>";
    try
    {
      // Framework exceptions carry their own message text. For any other type the cast throws, and
      // the plain Java message is returned instead.
      return ((Ausnahme)ex).GibMeldungstext();
    }
    catch (Exception e)
    { } // Keine Ausnahme des Frameworks
    return ex.getMessage();
  }
  
  /**
   * Bearbeitet den Dateinamen (Tabellennamen) für den weiteren Import/Export 
   * @param datei Der Dateiname (Name der Tabelle)
   * @param bXmlFormat Wird das XML-Format verwendet?
   * @param bSqliteFormat Wird ein SqLite-basiertes Format verwendet?
   * @param bKomprimiere Wird ein komprimiertes Format verwendet?
   * @return Der bearbeitete Dateinamen
   */
  private static String bearbeiteDateinamen(String datei, boolean bXmlFormat, 
                                            boolean bSqliteFormat, boolean bKomprimiere)
  {
    // The checks use a lower-cased copy, but the result is built from the original name, so its
    // case is kept. Worked examples: "netz" with XML and compression gives "netz.xml.gz";
    // "Netz.SQLITE" for SQLite gives "Netz.SQLITE"; "netz" for SQLite gives "netz.db".
    String file = datei.toLowerCase();
    String filetype = "";
    String suffix = "";
    boolean bCut = false;
    // ".gz" is appended only when compression is wanted and the name does not already end with it.
    if (bKomprimiere && !file.endsWith(".gz"))
      suffix = ".gz";
    // A trailing ".gz" is cut before the type check, so that "netz.cte.gz" is recognised as
    // already carrying ".cte".
    if (file.endsWith(".gz"))
    {
      bCut = true;
      file = file.substring(0, file.length() - 3);
    }
    if (bSqliteFormat)
    {
      // ".sqlite" and ".db" are both accepted as SQLite names; any other name gets ".db".
      if (!file.endsWith(".sqlite") && !file.endsWith(".db"))
        filetype = ".db";
      file = bCut ? datei.substring(0, datei.length() - 3) : datei;
      file = file + filetype + suffix;
    }
    else
    {
      if (bXmlFormat)
      {
        if (!file.endsWith(".xml"))
          filetype = filetype + ".xml";
      }
      else
      {
        if (!file.endsWith(".cte"))
          filetype = filetype + ".cte";
      }
      file = bCut ? datei.substring(0, datei.length() - 3) : datei;
      file = file + filetype + suffix;
    }
    return file;
  }

  /**
   * Liest eine BELRITOR-Datei im angegebenen Format und übergibt den hergestellten Datenbestand. Ist der Bestand
   * null, liegt ein Lesefehler vor. 
   * @param name Der Dateiname
   * @param bXmlFormat Liegt eine Datei im XML-Format vor?
   * @param bSqliteFormat Liegt eine Sqlite-Datei vor?
   * @param doLoad Ist das Laden der Daten gewünscht?
   * @return Der angeforderte Datenbestand (ohne Laden leer) oder null bei Fehlern
   */
  public static Datenbestand liesBelritor(String name, boolean bXmlFormat, boolean bSqliteFormat, boolean doLoad)
  {
    DateiEingabe inp = null;
    XMLEingabeKonverter xcv = null;
    Object konverter = null;
    Datenbestand bestand = null;
    try
    {
      // A missing file is only a warning with a null result, not an exception, so callers must
      // check for null.
      File file = name != null ? new File(name) : null;
      if ((name == null) || (file == null) || !file.exists())
      {
        Melde("Datei " + (name != null ? name : "<fehlt>") + " existiert nicht.", eMeldTyp.warnung);
        return null;
      }
      String format = "";
      if (!bSqliteFormat)
      {
        inp = DateiEingabe.Erzeuge(name);
        // The German locale is used for lower-casing, and ".gz" is removed before the extension is
        // examined.
        String fname = name.toLowerCase(Locale.GERMANY);
        // Bei gezipptem Format die Endung entfernen
        if (fname.endsWith(".gz"))
          fname = fname.substring(0, fname.length() - 3);
        // Format bestimmen
        if (format.isEmpty())
        {
          // A name ending in ".cte" always selects CTE, even when XML was requested; with no XML
          // request every file is read as CTE.
          if (bXmlFormat && !fname.endsWith(".cte"))
          {
            if (bXmlFormat || fname.endsWith(".xml"))
              format = "XML";
            else
            { 
              Melde("Datenformat für Datei " + name + " kann nicht bestimmt werden.", eMeldTyp.warnung);
              return null;
            }
          }
          else
            format = "CTE";
        }
      }
      else
      {
        format = "SQLITE";
        // SQLite files are opened directly by name, without a DateiEingabe, so inp stays null on
        // this path.
        konverter = SpatialiteEingabeKonverter.Erzeuge(name);
      }
      if ("CTE".equals(format))
        konverter = CTEEingabeKonverter.Erzeuge(inp);
      else if ("XML".equals(format))
      {
        xcv = XMLEingabeKonverter.Erzeuge(inp);
        konverter = xcv;
      }
      // All three converter kinds are used through the EingabeKonverter type, which is why they
      // are held in an Object.
      Version vers = ((EingabeKonverter)konverter).GibVersion();
      if (vers == null)
      {
        Melde("Die BELRITOR-Version kann nicht bestimmt werden.", eMeldTyp.warnung);
        ((EingabeKonverter)konverter).Vernichte();
        if (inp != null)
          inp.Vernichte();
        return null;
      }
      String versText = vers.GibText();
      // A "?" in the version text is treated as an unknown version and stops reading before any
      // data is loaded.
      if (versText.contains("?"))
      {
        Melde("In den Daten ist keine gültige BELRITOR-Version enthalten.", eMeldTyp.warnung);
        ((EingabeKonverter)konverter).Vernichte();
        if (inp != null)
          inp.Vernichte();
        return null;
      }
      // Data from any other specialist data model is rejected.
      if ((vers.GibFachdatenmodell() == null) || !"BELRITOR".equals(vers.GibFachdatenmodell().GibName()))
      {
        Melde("Es können nur BELRITOR-Daten verarbeitet werden.", eMeldTyp.warnung);
        ((EingabeKonverter)konverter).Vernichte();
        if (inp != null)
          inp.Vernichte();
        return null;
      }
      // Ist lokaler Schemapfad korrekt "escapt"?
      if (xcv != null)
      {
        // This applies only to XML input. When the local schema file exists, the schema location
        // is set to the namespace, a space and the path with its spaces written as %20.
        String locSchema = vers.GibFachdatenmodell().GibEigenschaft(eModelleigenschaft.eXmlLocalSchemaLocation, vers);
        if (new File(locSchema).exists())
        {
          locSchema = vers.GibFachdatenmodell().GibEigenschaft(eModelleigenschaft.eXmlNamespace, vers) + " " + locSchema.replace(" ", "%20");
          xcv.SetzeSchemaLocation(locSchema);
        }
        else
          Melde("Achtung! Lokales Schema existiert nicht: " + locSchema, eMeldTyp.warnung);
      }
      // Laden oder nur Vorbereitung für beliebiges Laden?
      if (doLoad)
      {
        // Lade Daten
        System.out.println("Lade Daten...");
        // The object count is logged right after loading, so the protocol shows how many objects
        // arrived.
        bestand = ((EingabeKonverter)konverter).Lade();
        Melde("Laden beendet. Anzahl geladener Objekte: " + bestand.GibAnzahl(), eMeldTyp.info);
      }
      else
      { // Gebe leeren Bestand zurück
        // Without loading, an empty data set of the detected version is returned, which lets a
        // caller learn a file's version without reading its content.
        bestand = Datenbestand.Erzeuge(vers);
      }
      ((EingabeKonverter)konverter).Vernichte();
      if (inp != null)
        inp.Vernichte();
    }
    catch (Ausnahme ex)
    {
      // On a framework error the partly built objects are released and the result is forced to
      // null, so a caller never receives a half-filled data set.
      try
      {
        Melde(ex.GibMeldungstext(), eMeldTyp.warnung);
        if (bestand != null)
          bestand.Vernichte();
        if (konverter != null)
          ((EingabeKonverter)konverter).Vernichte();
        if (inp != null)
          inp.Vernichte();
      }
      catch (Ausnahme inner)
      {
        Melde(inner.getMessage(), eMeldTyp.fehler);
      }
      bestand = null; // Beim Fehler wird kein Bestand zurückgegeben!
    }
    return bestand;
  }

  /**
   * Entlädt den geladenen BELRITOR-Datenbestand in eine Datei 
   * @param oper Die Export-Operation
   * @param bXmlFormat Soll eine Datei im XML-Format erzeugt werden?
   * @param bSqliteFormat Soll eine Sqlite-Datei erzeugt werden?
   * @param bKomprimiere Die Daten sollen in komprimierter "GZIP" Form abgespeichert werden.
   * @param datei Name der Datei (ein fehlender Dateityp wird hinten angehängt).
   * @param dimension Zweidimensionale ("2") oder dreidimensionale ("3") Darstellung der Geometrien
   * @param fortschritt Optionaler Fortschrittswächter zur Anzeige des Exportfortschritts
   * @param profil Optionales Profil
   * @throws Ausnahme Bei Fehlern
   */
  public static void Entlade_Bestand(Operation oper, boolean bXmlFormat, boolean bSqliteFormat, boolean bKomprimiere,
                                     String datei, int dimension, Fortschrittswaechter fortschritt, Profil profil) throws Ausnahme
  {
    // With no loaded data set there is nothing to write; this is only warned about.
    if (BESTAND == null)
    {
      Melde("Es ist kein Datenbestand geladen", eMeldTyp.warnung);
      return;
    }
    Object konverter = null;
    DateiAusgabe aus = null;
    try
    {
      // The file name is completed before any converter is created, so the file is written under
      // the extended name.
      String file = bearbeiteDateinamen(datei, bXmlFormat, bSqliteFormat, bKomprimiere);
      if (bSqliteFormat)
        konverter = SpatialiteAusgabeKonverter.Erzeuge(file);
      else
      {
        aus = DateiAusgabe.Erzeuge(file);
        // Compression is set only on the XML and CTE converters; the SQLite path does not receive
        // it.
        if (bXmlFormat)
          konverter = XMLAusgabeKonverter.Erzeuge(aus);
        else
          konverter = CTEAusgabeKonverter.Erzeuge(aus);
        ((AusgabeKonverter)konverter).Komprimiere(bKomprimiere);
      }
      ((AusgabeKonverter)konverter).SetzeDimension(dimension);
      ((AusgabeKonverter)konverter).Entlade(BESTAND);
    }
    finally
    {
      // The converter is destroyed before the output it writes to, and both are released even when
      // writing throws.
      if (konverter != null)
        ((AusgabeKonverter)konverter).Vernichte();
      if (aus != null)
        aus.Vernichte();
    }
  }
  
  /**
   * Lädt Daten im Format XML/CTE/Sqlite/ ... von einem (gezippten) Dateisystempfad
   * @param oper Die Import-Operation
   * @param datei Name der Datei
   * @param bSqliteFormat Liegt eine Sqlite-Datei vor?
   * @param fortschritt Optionaler Fortschrittswächter
   * @param profil Optionales Profil
   * @throws Ausnahme Bei Fehlern
   */
  public static void LadeBelritorDatei(Operation oper, String datei, boolean bSqliteFormat, 
                                     Fortschrittswaechter fortschritt, Profil profil) throws Ausnahme
  {
    // The previous data set is destroyed first, so even a failed read leaves no old data behind.
    if (BESTAND != null)
    {
      BESTAND.Vernichte();
      BESTAND = null;
    }
    // Read errors do not throw here. liesBelritor returns null, so BESTAND is then empty and later
    // operations warn that no data set is loaded.
    BESTAND = liesBelritor(datei, oper.getXmlFormat(), bSqliteFormat, true);
  }

  /**
   * Überträgt den geladenen Datenbestand in eine PostgreSQL/PostGIS-Datenbank
   * @param oper Die Export-Operation
   * @param parms Zusätzliche Parameter
   * @param profil Optionales Profil
   * @param fortschritt Optionaler Fortschrittswächter zur Anzeige des Exportfortschritts
   * @throws Exception Bei Fehlern
   */
  public static void DbExport(Operation oper, String parms, Profil profil,
                              Fortschrittswaechter fortschritt) throws Exception
  {
    if (BESTAND == null)
    {
      Melde("Es ist kein Datenbestand geladen", eMeldTyp.warnung);
      return;
    }
    // Verbindung aufbauen
    DbVerbindung pgVerbindung = DbVerbindung.GibPGVerbindung();
    // The connection opens with the operation's host, database, port, user and password. When
    // GibPGVerbindung returns null, nothing is reported.
    if ((pgVerbindung != null) && pgVerbindung.PGOeffne(oper.getHost(), oper.getDatenbank(),
        oper.getPort() == -1 ? 5432 : oper.getPort(), oper.getUser(), oper.getPass()))
    {
      DbMetadaten metadata = new DbMetadaten();
      metadata.setVerbindung(pgVerbindung);
      // Schema setzen
      if ((oper.getSchema() != null) && !oper.getSchema().isEmpty())
      {
        pgVerbindung.setSchema(oper.getSchema());
        metadata.setDbSchema(oper.getSchema());
      }
      metadata.setDimension(oper.getDimension());
      if (oper.getTextpool() == 1)
        metadata.setUseTextPool(true);
      if (oper.getLokaleId() == 1)
        metadata.setUseInternalId(true);
      Belritor2Db odb = new Belritor2Db(metadata, null, false);
      // The whole loaded data set is written; the switches in parms reach the writer as its
      // settings file (Steuerdatei).
      File steuerdatei = File.createTempFile("belritor", ".steuerdatei");
      steuerdatei.deleteOnExit();
      Files.writeString(steuerdatei.toPath(), parms, Charset.defaultCharset());
      odb.FuehreAus(BESTAND, new String[] {"Steuerdatei", steuerdatei.getPath()}, null, null);
    }
    else if (pgVerbindung != null)
      Melde("Datenbankverbindung kann nicht geöffnet werden.", eMeldTyp.warnung);
  }
  

  /**
   * Lädt Daten aus einer PostgreSQL/PostGIS-Datenbank
   * @param oper Die Import-Operation
   * @param parms Zusätzliche Parameter
   * @param profil Optionales Profil
   * @param fortschritt Optionaler Fortschrittswächter
   * @throws Exception Bei Fehlern
   */
  public static void DbImport(Operation oper, String parms, Profil profil,
                              Fortschrittswaechter fortschritt) throws Exception
  {
    // The old data set is destroyed before the connection is tried, so a failed database import
    // leaves BESTAND null.
    if (BESTAND != null)
    {
      BESTAND.Vernichte();
      BESTAND = null;
    }
    // Verbindung aufbauen
    DbVerbindung pgVerbindung = DbVerbindung.GibPGVerbindung();
    if ((pgVerbindung != null) && pgVerbindung.PGOeffne(oper.getHost(), oper.getDatenbank(),
        oper.getPort() == -1 ? 5432 : oper.getPort(), oper.getUser(), oper.getPass()))
    {
      DbMetadaten metadata = new DbMetadaten();
      metadata.setVerbindung(pgVerbindung);
      // Schema setzen
      if ((oper.getSchema() != null) && !oper.getSchema().isEmpty())
      {
        pgVerbindung.setSchema(oper.getSchema());
        metadata.setDbSchema(oper.getSchema());
      }
      Db2Belritor dbo = new Db2Belritor(metadata, null, false);
      dbo.FuehreAus(null, new String[0], null, null);
      Object[] resultat = dbo.getErgebnis();
      // Only the first result entry is used. An empty or null result leaves BESTAND null without a
      // message.
      if ((resultat != null) && (resultat.length > 0) && (resultat[0] != null))
      {
        try
        {
          // If the result is not a data set, the cast throws and only a warning is logged.
          BESTAND = (Datenbestand)resultat[0];
        }
        catch (Exception ex)
        {
          Melde("Ladefehler, keine Daten geladen.", eMeldTyp.warnung);
        }
      }
      
    }
    else if (pgVerbindung != null)
      Melde("Datenbankverbindung kann nicht geöffnet werden.", eMeldTyp.warnung);
  }
  

  /**
   * Führt eine Korrektur durch
   * @param oper Die Korrektur-Operation
   * @param korrektur Die Art der Korrektur
   * @param fortschritt Der Fortschrittswächter
   * @throws Ausnahme Bei Fehlern
   */
  public static void Korrektur(Operation oper, String korrektur, Fortschrittswaechter fortschritt) throws Ausnahme
  {
    if (BESTAND == null)
    {
      Melde("Es ist kein Datenbestand geladen", eMeldTyp.warnung);
      return;
    }
    double faktor;
    // "km" multiplies by 1000 and "m" by 0.001, matching the parsed values, so "m_2_km" turns a
    // station of 1500.0 into 1.5.
    if ("km".equals(korrektur))
      faktor = 1000.0;
    else if ("m".equals(korrektur))
      faktor = 0.001;
    else
    {
      Melde("Die Korrektur-Operation \"" + korrektur + "\" wird nicht unterstützt.", eMeldTyp.warnung);
      return;
    }
    // Lade Objektart Straßenpunkt sowie ggf. weitere Punktobjekte
    Objektartfilter filter = Objektartfilter.Erzeuge();
    Version vers = BESTAND.GibVersion();
    filter.FuegeHinzu(Objektart.Gib("Strassenpunkt", vers));
    String msg = "Strassenpunkten";
    try
    {
      // Strassenpunkt is always included. From main version 2 the element point type is added, and
      // from sub-version 20 on the sections type, each only when configured. A lookup failure is
      // ignored and leaves only the types already added.
      if (vers.GibHauptversion() > 1)
      { // Ab Version 2: gibt es Strassenelementpunkt
        Objektart oa = Objektart.Gib("Strassenelementpunkt", vers);
        if (oa.IstKonfiguriert())
          filter.FuegeHinzu(oa);
        if (vers.GibUnterversion() > 19)
        { // Ab V2.20 gibt es Teilabschnitte mit Stationierungswerten
          oa = Objektart.Gib("Teilabschnitt", vers);
          if (oa.IstKonfiguriert())
          {
            filter.FuegeHinzu(oa);
            msg += " und Teilabschnitten";
          }
        }
      }
    }
    catch (Ausnahme ex)
    {  }
    Enumerator bestand_enumer = BESTAND.GibEnumerator(filter);
    AnyType neu = AnyType.Erzeuge(faktor);
    int anz = 0;
    int all = 0;
    // Sections carry a start and an end station, while all point types carry a single station.
    String[] propsTA = { "Station_von", "Station_bis" };
    String[] propsSP = { "Station" };
    while (!bestand_enumer.IstBeendet())
    {
      all++;
      Fachobjekt next = (Fachobjekt)bestand_enumer.GibObjekt();
      for (String prop : (next.GibObjektartname().equals("Teilabschnitt") ? propsTA : propsSP))
      {
        AnyType any = next.Gib(prop);
        // Only single, set values of type double are scaled; missing, multi-valued or otherwise
        // typed stations are left unchanged. One AnyType holder is reused for every write.
        if (!any.IstUnbelegt() && !any.IstMehrwertig() && any.GibTyp().equals(eTyp.doubleType))
        {
          anz++;
          double wert = (Double)any.Gib();
          neu.Setze(faktor * wert);
          next.Setze(prop, neu);
        }
      }
      bestand_enumer.Weiter();
    }
    // The message gives the number of scaled values, which can exceed the number of objects
    // because a section has two stations, and the number of objects visited.
    Melde("Korrektur der Stationswerte " + msg + " mit Faktor " + String.valueOf(faktor) +
                 " für " + String.valueOf(anz) + " (von " + String.valueOf(all) + ") ausgeführt", eMeldTyp.info);
    neu.Vernichte();
    bestand_enumer.Vernichte();
  }

  /**
   * Führt eine Migration durch
   * @param oper Die Migrations-Operation
   * @param ziel Die Ziel-Version
   * @param fortschritt Der Fortschrittswächter
   * @throws Ausnahme Bei Fehlern
   */
  public static void Migriere(Operation oper, Version ziel, Fortschrittswaechter fortschritt) throws Ausnahme
  {
    if (BESTAND == null)
    {
      Melde("Es ist kein Datenbestand geladen", eMeldTyp.warnung);
      return;
    }
    // Migration writes into a new data set of the target version. The old set is destroyed only
    // after migration returns, so an exception leaves the original in place.
    Datenbestand migriert = Datenbestand.Erzeuge(ziel);
    try
    {
      Datenbestand.Migriere(BESTAND, ziel, migriert);
    }
    catch (Ausnahme ex)
    {
      migriert.Vernichte();
      throw ex;
    }
    BESTAND.Vernichte();
    BESTAND = migriert;
  }
  
  /**
   * Führt eine Prüfung durch
   * @param oper Die Prüf-Operation
   * @param profil Das zu verwendende Profil
   * @param fbliste Die zu prüfende Fachbedeutungsliste
   * @param fortschritt Der Fortschrittswächter
   * @throws Ausnahme Bei Fehlern
   */
  public static void Pruefe(Operation oper, Profil profil, Fachbedeutungsliste fbliste, Fortschrittswaechter fortschritt) throws Ausnahme
  {
    if (BESTAND == null)
    {
      Melde("Es ist kein Datenbestand geladen", eMeldTyp.warnung);
      return;
    }
    FblVersion fbv = BESTAND.GibFblVersion();
    boolean fbvSet = false;
    // The list given for the check replaces the data set's own list only when the version texts
    // differ or either version is missing.
    if ((fbliste != null) && ((fbv == null) || (fbliste.GibFblVersion() == null) ||
                              !fbliste.GibFblVersion().GibText().equals(fbv.GibText())))
    {
      fbvSet = true;
      BESTAND.SetzeFbl(fbliste);
    }
    boolean profilSet = false;
    Profil bstProfil = BESTAND.GibProfil();
    // The check profile is swapped in only when its file name or name differs from the data set's
    // own profile.
    if ((profil != null) && (!bstProfil.GibDateiname().equals(profil.GibDateiname()) ||
                                  !bstProfil.GibName().equals(profil.GibName())))
    {
      profilSet = true;
      BESTAND.SetzeProfil(profil);
    }
    // After validation the data set's own profile is put back, and its list is rebuilt from the
    // saved version, so the check leaves the data set's settings as they were.
    BESTAND.IstGueltig(true, true);
    if (profilSet)
      BESTAND.SetzeProfil(bstProfil); // Ursprüngliches Profil wiederherstellen
    if (fbvSet)
      BESTAND.SetzeFbl(Fachbedeutungsliste.Erzeuge(fbv)); // Ursprüngliche Fachbedeutungsliste wiederherstellen
  }
  
  /**
   * Führt eine Transformation in das angeforderte Koordinatenrefenzsystem durch
   * @param oper Die Transformations-Operation
   * @param eSrs Das angeforderte Koordinatenrefenzsystem
   * @param fortschritt Der Fortschrittswächter
   * @throws Ausnahme Bei Fehlern
   */
  public static void Transformiere(Operation oper, eKoordRefSys eSrs, Fortschrittswaechter fortschritt) throws Ausnahme
  {
    if (BESTAND == null)
    {
      Melde("Es ist kein Datenbestand geladen", eMeldTyp.warnung);
      return;
    }
    // Support is asked of the environment's transformer first, so an unsupported system only
    // produces a warning and leaves the data set unchanged.
    if (!Umgebung.GibTransformierer().IstUnterstuetzt(eSrs))
    {
      Melde("Die Transformation in das Sytem " + 
                     Umgebung.GibTextZuWert(eAufzaehlungen.tKoordRefSys, eSrs.GibCode()) +
                                  "wird nicht unterstützt", eMeldTyp.warnung);
      return;
    }
    BESTAND.Transformiere(eSrs);
  }

}
