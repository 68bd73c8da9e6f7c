/*
 * Holds the settings of one operation of the command-line script and derives from them, on first
 * use, the executor, the profile and the Fachbedeutungsliste. The script reader fills the fields
 * through the setters. getExekutor, getProfil and getFbliste then build or look up their objects
 * and cache them, so the settings they depend on must be set before the first call. Replacing a
 * cached Profil, FblVersion or Fachbedeutungsliste through its setter calls Vernichte on the old
 * object. Lookup failures are reported as warnings through BELRITORSkript.Melde and leave the cached
 * value null instead of throwing.
 */
package de.belritor.prilevex.skript;

import de.belritor.prilevex.Ausnahme;
import de.belritor.prilevex.Enumerator;
import de.belritor.prilevex.Fachbedeutungsliste;
import de.belritor.prilevex.FblVersion;
import de.belritor.prilevex.Fortschrittswaechter;
import de.belritor.prilevex.Profil;
import de.belritor.prilevex.Version;
import de.belritor.prilevex.eKoordRefSys;
import de.belritor.prilevex.eMeldTyp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Parameter einer Operation im Kommandozeilen-Skript samt dem zugehörigen Exekutor
 */
public class Operation
{
    /**
     * Unbekannt is the initial value of each of these enums and stands for a setting the script
     * did not give.
     */
    public enum Operationsart
    {
        Unbekannt, Import, Export, Check, Korrektur, Migration, Transformation
    }

    public enum Datenart
    {
        Unbekannt, Datei, Datenbank, Service
    }

    public enum Datenformat
    {
        Unbekannt, XML, CTE, SQLite
    }

    public enum Datenkompression
    {
        Unbekannt, Ohne, gz
    }

    public enum Zeichenkodierung
    {
        Unbekannt, UTF8, Latin1, Windows1252
    }

    /**
     * Liefert den Exekutor für die Operation; er wird beim ersten Aufruf
     * passend zu Operationsart und Datenart erzeugt
     *
     * @return den zugewiesenen Exekutor
     */
    public IExekutor getExekutor()
    {
        // The executor is chosen only once. Changing aktion or daten after the first call does not
        // replace it.
        if (exekutor == null)
        {
            // Unbekannt falls to default and leaves exekutor null. Every later call then runs the
            // switch again and still returns null.
            switch (aktion)
            {
                case Import:
                    // Import and Export need a Datenart. With Service or Unbekannt, no branch
                    // matches and the result stays null.
                    if (daten == Datenart.Datei)
                    {
                        exekutor = new DateiImportierer();
                    }
                    else if (daten == Datenart.Datenbank)
                    {
                        exekutor = new DbImportierer();
                    }
                    break;
                case Export:
                    if (daten == Datenart.Datei)
                    {
                        exekutor = new DateiExportierer();
                    }
                    else if (daten == Datenart.Datenbank)
                    {
                        exekutor = new DbExportierer();
                    }
                    break;
                // Check, Korrektur, Migration and Transformation get their executor whatever
                // Datenart is set.
                case Check:
                    exekutor = new Pruefer();
                    break;
                case Korrektur:
                    exekutor = new Korrigierer();
                    break;
                case Migration:
                    exekutor = new Migrierer();
                    break;
                case Transformation:
                    exekutor = new Transformierer();
                    break;
                default:
                    break;
            }
        }

        return exekutor;
    }

    /**
     * Die Operationsart
     */
    public Operationsart getAktion()
    {
        return aktion;
    }

    /**
     * Die Operationsart
     */
    public void setAktion(Operationsart value)
    {
        aktion = value;
    }

    /**
     * Art der zu verarbeitenden Daten
     */
    public Datenart getDaten()
    {
        return daten;
    }

    /**
     * Art der zu verarbeitenden Daten
     */
    public void setDaten(Datenart value)
    {
        daten = value;
    }

    /**
     * Protokollart
     */
    public String getProtokoll()
    {
        return protokoll;
    }

    /**
     * Protokollart
     */
    public void setProtokoll(String value)
    {
        protokoll = value;
    }

    /**
     * Name der Datei für die Daten
     */
    public String getDatei()
    {
        return datei;
    }

    /**
     * Name der Datei für die Daten
     */
    public void setDatei(String value)
    {
        datei = value;
    }


    /**
     * Host der Datenquelle bzw. des Ziels
     */
    public String getHost()
    {
        return host;
    }

    /**
     * Host der Datenquelle bzw. des Ziels
     */
    public void setHost(String value)
    {
        host = value;
    }

    /**
     * Name der Datenbank
     */
    public String getDatenbank()
    {
        return database;
    }

    /**
     * Name der Datenbank
     */
    public void setDatenbank(String value)
    {
        database = value;
    }

    /**
     * Schema für die zu verarbeitenden Daten
     */
    public String getSchema()
    {
        return schema;
    }

    /**
     * Schema für die zu verarbeitenden Daten
     */
    public void setSchema(String value)
    {
        schema = value;
    }

    /**
     * Benutzername für den Datenbankzugang
     */
    public String getUser()
    {
        return user;
    }

    /**
     * Benutzername für den Datenbankzugang
     */
    public void setUser(String value)
    {
        user = value;
    }

    /**
     * Passwort für den Datenbankzugang
     */
    public String getPass()
    {
        return pass;
    }

    /**
     * Passwort für den Datenbankzugang
     */
    public void setPass(String value)
    {
        pass = value;
    }


    /**
     * Port für den Datenbankzugang
     */
    public int getPort()
    {
        return port;
    }

    /**
     * Port für den Datenbankzugang
     */
    public void setPort(int value)
    {
        port = value;
    }

    /**
     * URL für Verbindung zu einem Dienst
     */
    public String getServerUrl()
    {
        return serverUrl;
    }

    /**
     * URL für Verbindung zu einem Dienst
     */
    public void setServerUrl(String value)
    {
        serverUrl = value;
    }

    /**
     * Dimension der Geodaten
     */
    public int getDimension()
    {
        return dimension;
    }

    /**
     * Dimension der Geodaten
     */
    public void setDimension(int value)
    {
        dimension = value;
    }

    /**
     * Referenzsystem der Geodaten
     */
    public eKoordRefSys getSrs()
    {
        return srs;
    }

    /**
     * Referenzsystem der Geodaten
     */
    public void setSrs(eKoordRefSys value)
    {
        srs = value;
    }

    /**
     * Zeichensatz für die Eingabe/Ausgabe
     */
    public Zeichenkodierung getKodierung()
    {
        return encoding;
    }

    /**
     * Zeichensatz für die Eingabe/Ausgabe
     */
    public void setKodierung(Zeichenkodierung value)
    {
        encoding = value;
    }


    /**
     * Ob der generische Weg beschritten werden soll (Standard: true)
     */
    public boolean getGenerisch()
    {
        return generisch;
    }

    /**
     * Ob der generische Weg beschritten werden soll (Standard: true)
     */
    public void setGenerisch(boolean value)
    {
        generisch = value;
    }

    /**
     * Ob reduziert werden soll (Standard: true)
     */
    public boolean getReduzieren()
    {
        return reduzieren;
    }

    /**
     * Ob reduziert werden soll (Standard: true)
     */
    public void setReduzieren(boolean value)
    {
        reduzieren = value;
    }

    /**
     * Ob die Geometrie-Bedingungen eingetragen werden (Standard: false)
     */
    public boolean getExpressGeo()
    {
        return expressgeo;
    }

    /**
     * Ob die Geometrie-Bedingungen eingetragen werden (Standard: false)
     */
    public void setExpressGeo(boolean value)
    {
        expressgeo = value;
    }


    /**
     * Zielversion bei Transformation oder Migration
     */
    public Version getZielVersion()
    {
        return zielVersion;
    }

    /**
     * Zielversion bei Transformation oder Migration
     */
    public void setZielVersion(Version value)
    {
        zielVersion = value;
    }

    /**
     * Das Profil, welches zur Anwendung kommt
     */
    public Profil getProfil()
    {
        // A null profile triggers a new search on each call, so a failed lookup is retried next
        // time. The return value of FindeProfil is ignored here. While a search is running,
        // profilLesend makes this return the current value, which is null, instead of starting a
        // nested search.
        if ((profil == null) && !profilLesend)
        {
            FindeProfil();
        }
        return profil;
    }

    /**
     * Das Profil, welches zur Anwendung kommt
     */
    public void setProfil(Profil value)
    {
        // The old profile is freed only when it is replaced by null or by one with a different
        // GibIdentifizierer. Setting the same profile again keeps it alive.
        if ((profil != null) && ((value == null) || (profil.GibIdentifizierer() != value.GibIdentifizierer())))
        {
            try
            {
                profil.Vernichte();
            }
            catch (Exception ex)
            {
                // A failure while freeing is only reported as a warning, and the new value is
                // still assigned below.
                BELRITORSkript.Melde("Fehler bei Freigabe Profil: " + BELRITORSkript.GibAusnahmeText(ex),
                        eMeldTyp.warnung);
            }
        }
        profil = value;
    }

    /**
     * Datei, die das zur Anwendung kommende Profil enthält
     */
    public String getProfildatei()
    {
        return profildatei;
    }

    /**
     * Datei, die das zur Anwendung kommende Profil enthält
     */
    public void setProfildatei(String value)
    {
        profildatei = value;
    }

    /**
     * Name für das Profil innerhalb der Profildatei (fakultativ)
     */
    public String getProfilname()
    {
        return profilname;
    }

    /**
     * Name für das Profil innerhalb der Profildatei (fakultativ)
     */
    public void setProfilname(String value)
    {
        profilname = value;
    }

    public String getKorrektur()
    {
        // Returns the correction name in lower case, and an empty string instead of null, so
        // callers can compare it without a null check.
        return korrektur != null ? korrektur.toLowerCase() : "";
    }

    public void setKorrektur(String value)
    {
        korrektur = value;
    }

    public FblVersion getFbv()
    {
        return fbv;
    }

    public void setFbv(FblVersion value) throws Ausnahme
    {
        // Works like setProfil, except that an exception from Vernichte is not caught. It
        // propagates, and fbv keeps the old value.
        if ((fbv != null) && ((value == null) || (fbv.GibIdentifizierer() != value.GibIdentifizierer())))
        {
            fbv.Vernichte();
        }
        fbv = value;
    }

    public Fachbedeutungsliste getFbliste()
    {
        // The list is built from fbv only while none is cached. With fbv null it stays null and is
        // rebuilt on every call. A list already built is kept even if fbv changes later.
        if (fbliste == null)
        {
            FindeFbliste();
        }
        return fbliste;
    }

    public void setFbliste(Fachbedeutungsliste value)
    {
        // Same release rule as setProfil: the old list is freed only for null or a different
        // GibIdentifizierer, and a failure only produces a warning.
        if ((fbliste != null) && ((value == null) || (value.GibIdentifizierer() != fbliste.GibIdentifizierer())))
        {
            try
            {
                fbliste.Vernichte();
            }
            catch (Exception ex)
            {
                BELRITORSkript.Melde("Fehler bei Freigabe Fachbedeutungsliste: " + BELRITORSkript.GibAusnahmeText(ex),
                        eMeldTyp.warnung);
            }
        }
        fbliste = value;
    }

    /**
     * Ob das Datenformat XML (oder unbestimmt) ist
     */
    public boolean getXmlFormat()
    {
        // Unbekannt counts as XML, so an operation without a format setting is treated as XML.
        return format == Datenformat.XML || format == Datenformat.Unbekannt;
    }

    /**
     * Ob das Datenformat CTE ist
     */
    public boolean getCteFormat()
    {
        return format == Datenformat.CTE;
    }

    /**
     * Ob das Datenformat SQLite ist
     */
    public boolean getSqliteFormat()
    {
        return format == Datenformat.SQLite;
    }

    /**
     * Ob die Daten gz-komprimiert werden
     */
    public boolean getKomprimiere()
    {
        return kompression == Datenkompression.gz;
    }

    public Datenformat getFormat()
    {
        return format;
    }

    public void setFormat(Datenformat value)
    {
        format = value;
    }

    public Datenkompression getKompression()
    {
        return kompression;
    }

    public void setKompression(Datenkompression value)
    {
        kompression = value;
    }

    /**
     * Fortschrittswächter für die Operation
     */
    public Fortschrittswaechter getFortschritt()
    {
        return progress;
    }

    /**
     * Fortschrittswächter für die Operation
     */
    public void setFortschritt(Fortschrittswaechter value)
    {
        progress = value;
    }

    /**
     * SQL-Skripte, die nach der Operation ausgeführt werden sollen
     */
    public List<String> getSQLSkripte()
    {
        // Returns the stored list itself, so callers add scripts to it in place. There is no
        // setter, and the list is never null.
        return finalscripts;
    }

    /**
     * SQL-Skripte, die vor der Operation ausgeführt werden sollen
     */
    public List<String> getInitSkripte()
    {
        return initscripts;
    }

    /**
     * Anzahl der Threads
     */
    public int getThreads()
    {
        return threads;
    }

    /**
     * Anzahl der Threads
     */
    public void setThreads(int value)
    {
        threads = value;
    }

    /**
     * Lokale Id
     */
    public int getLokaleId()
    {
        return lokaleId;
    }

    /**
     * Lokale Id
     */
    public void setLokaleId(int value)
    {
        lokaleId = value;
    }

    /**
     * Größe des Textpools
     */
    public int getTextpool()
    {
        return textPool;
    }

    public void setTextpool(int value)
    {
        textPool = value;
    }

    public boolean getIgnoriereSchemafehler()
    {
        return ignoriereschemafehler;
    }

    public void setIgnoriereSchemafehler(boolean value)
    {
        ignoriereschemafehler = value;
    }

    /**
     * Ob Ladefehler ignoriert werden
     */
    public boolean getIgnoriereLadefehler()
    {
        return ignoriereladefehler;
    }

    /**
     * Ob Ladefehler ignoriert werden
     */
    public void setIgnoriereLadefehler(boolean value)
    {
        ignoriereladefehler = value;
    }

    /**
     * Resolves profil from profildatei and profilname and returns whether this worked. With a
     * file, exactly one profile in that file must match: any profile if no name is given,
     * otherwise the one with that name. Without a file, the first profile with the given name
     * wins. With neither, it returns true and leaves profil null without a warning.
     */
    protected boolean FindeProfil()
    {
        boolean res = true;
        // Set before anything else and cleared in finally, so even the early return and exceptions
        // reset it.
        profilLesend = true;
        try
        {
            // Clears the cache first, so a failed search never leaves a stale profile behind.
            profil = null;
            boolean first = false;
            File fi = null;
            if (getProfildatei() != null)
            {
                fi = new File(getProfildatei());
                // A missing file is reported and ends the search with false. fi is set to null so
                // the check below returns at once.
                if (!fi.exists())
                {
                    BELRITORSkript.Melde("Profil-Datei " + getProfildatei() + " existiert nicht", eMeldTyp.warnung);
                    res = false;
                    fi = null;
                }
                else
                {
                    // With a file but no name, first is true, and any profile from that file is
                    // accepted. SetzeProfildatei is called before GibProfile so that the file is
                    // presumably known when the profiles are listed.
                    first = getProfilname() == null;
                    Profil.SetzeProfildatei(getProfildatei());
                }
            }
            else
            {
                // Without a file, first only records whether a name was given. Below it serves
                // just to skip the search when neither file nor name is present.
                first = getProfilname() != null;
            }
            // Example: profildatei null and profilname null gives fi null and first false, so it
            // returns true with no profile.
            if (!res || ((fi == null) && !first))
            {
                return res;
            }
            Profil erstes = null;
            // The enumerator is advanced only by Weiter at the end of the loop. Both break
            // statements leave it where it is.
            Enumerator enumer = Profil.GibProfile();
            while (!enumer.IstBeendet())
            {
                Profil next = (Profil) enumer.GibObjekt();
                if (fi != null)
                {
                    // Dateipfad des Profils mit der Profildatei vergleichen
                    // Profiles are matched to the file by absolute path, so a relative and an
                    // absolute spelling of the same path compare equal.
                    if (new File(next.GibDateiname()).getAbsolutePath().equals(fi.getAbsolutePath()))
                    {
                        if (first || next.GibName().equals(getProfilname()))
                        {
                            // A second match makes the choice ambiguous. For example, a file with
                            // two profiles and no profilname gives a warning and false, and no
                            // profile is set.
                            if (erstes != null)
                            {
                                BELRITORSkript.Melde("Profil-Datei " + getProfildatei() +
                                        " enthält mehr als ein Profil" + (first ? "" : " mit Name " + getProfilname()),
                                        eMeldTyp.warnung);
                                erstes = null;
                                res = false;
                                break;
                            }
                            erstes = next;
                        }
                    }
                }
                else if (next.GibName().equals(getProfilname()))
                {
                    // Without a file, the first profile whose name matches is taken, and later
                    // ones with the same name are not checked.
                    erstes = next;
                    break;
                }
                enumer.Weiter();
            }
            // profil is set only when no ambiguity was found.
            if (res && (erstes != null))
            {
                profil = erstes;
            }
            // Covers both no matching profile and the early case where nothing matched in the
            // file.
            if (res && (profil == null))
            {
                // Builds the context of the warning, for example "Profildatei: a.xml Profilname:
                // X". Parts whose setting is null are left out.
                String msg = getProfildatei() == null ? "" : "Profildatei: " + getProfildatei();
                if (getProfilname() != null)
                {
                    msg += (msg.isEmpty() ? "" : " ") + "Profilname: " + getProfilname();
                }
                BELRITORSkript.Melde("Profil konnte nicht bestimmt werden für " + msg, eMeldTyp.warnung);
                res = false;
            }
        }
        catch (Exception ex)
        {
            // Any exception from the lookup only becomes a warning. profil stays null, and the
            // next getProfil tries again.
            BELRITORSkript.Melde("Fehler bei Erzeugung Profil: " + BELRITORSkript.GibAusnahmeText(ex), eMeldTyp.warnung);
            res = false;
        }
        finally
        {
            profilLesend = false;
        }
        return res;
    }

    /**
     * Builds the Fachbedeutungsliste for the current fbv through setFbliste, so an existing list
     * is released by that setter's rule. It returns false only when creation throws. Without fbv
     * it sets null and returns true.
     */
    protected boolean FindeFbliste()
    {
        boolean res = true;
        try
        {
            if (getFbv() != null)
            {
                setFbliste(Fachbedeutungsliste.Erzeuge(getFbv()));
            }
            else
            {
                setFbliste(null);
            }
        }
        catch (Exception ex)
        {
            BELRITORSkript.Melde("Fehler bei Erzeugung Fachbedeutungsliste: " + BELRITORSkript.GibAusnahmeText(ex),
                    eMeldTyp.warnung);
            res = false;
        }
        return res;
    }

    /**
     * Fields stay at these initial values until the script sets them. The setters do no range or
     * consistency checks.
     */
    private Operationsart aktion = Operationsart.Unbekannt;
    private IExekutor exekutor = null;
    private Datenart daten = Datenart.Unbekannt;
    private Datenformat format = Datenformat.Unbekannt;
    private Datenkompression kompression = Datenkompression.Unbekannt;
    private String protokoll;
    private String datei;
    private String host;
    private String database;
    private String schema;
    private int port = -1;
    private String user; //Account für DB
    private String pass; //Passwort für DB
    private String serverUrl;
    private int dimension = -1;
    private eKoordRefSys srs = eKoordRefSys.Verschieden;
    private Zeichenkodierung encoding = Zeichenkodierung.Unbekannt;
    private boolean generisch = true;
    private boolean reduzieren = true;
    private boolean expressgeo = false;
    private boolean ignoriereschemafehler = false;
    private boolean ignoriereladefehler = false;
    private Version zielVersion;
    private FblVersion fbv;
    private Fachbedeutungsliste fbliste;
    private Profil profil;
    /**
     * True only during FindeProfil. getProfil reads it to avoid starting a second search.
     */
    private boolean profilLesend = false;
    private String profildatei;
    private String profilname;
    private String korrektur;
    private Fortschrittswaechter progress = null;
    /**
     * Created here and never reassigned, so both script lists exist from construction on, even
     * when empty.
     */
    private List<String> finalscripts = new ArrayList<>();
    private List<String> initscripts = new ArrayList<>();
    private int threads = -99;
    private int lokaleId = -1;
    private int textPool = -1;
}
