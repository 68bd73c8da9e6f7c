/*
 * Runs a fixed series of demonstrations against the PRILEVEX library, and each block creates its own
 * library objects and releases them with Vernichte before the next block starts. main registers a
 * temporary message protocol and then runs the blocks in order: writing one object to XML in
 * UTF-8, walking enumerators, reading a version from in-memory XML, loading XML with profile
 * detection, querying profile limits, and loading, validating and rewriting a data file.
 * liesBelritor picks a CTE or XML reader from the file extension, rejects unusable versions, sets a
 * local schema and either loads the data or creates an empty store. testEnumerator builds many
 * kinds of enumerators and hands each to loopEnumerator, which walks either through for-each or
 * through IstBeendet/GibObjekt/Weiter. Settings made through Umgebung and Profil (concurrency,
 * protocol, profile file, key-table embedding) are shared by the whole library and stay in force
 * for every later block.
 */
package de.prilevex.test;

import de.belritor.prilevex.AnyType;
import de.belritor.prilevex.Ausnahme;
import de.belritor.prilevex.CTEEingabeKonverter;
import de.belritor.prilevex.DateiAusgabe;
import de.belritor.prilevex.DateiEingabe;
import de.belritor.prilevex.Datenbestand;
import de.belritor.prilevex.Eigenschaft;
import de.belritor.prilevex.Eingabe;
import de.belritor.prilevex.EingabeKonverter;
import de.belritor.prilevex.Enumerator;
import de.belritor.prilevex.Fachobjekt;
import de.belritor.prilevex.Geometrie;
import de.belritor.prilevex.Objektart;
import de.belritor.prilevex.Objektartfilter;
import de.belritor.prilevex.PrilevexHelper;
import de.belritor.prilevex.PrilevexJava;
import de.belritor.prilevex.PrilevexLoader;
import de.belritor.prilevex.PrilevexObjekt;
import de.belritor.prilevex.Profil;
import de.belritor.prilevex.Protokollant;
import de.belritor.prilevex.Textpuffer;
import de.belritor.prilevex.TextpufferAusgabe;
import de.belritor.prilevex.Umgebung;
import de.belritor.prilevex.Version;
import de.belritor.prilevex.XMLAusgabeKonverter;
import de.belritor.prilevex.XMLEingabeKonverter;
import de.belritor.prilevex.eEinstellung;
import de.belritor.prilevex.eGeoTyp;
import de.belritor.prilevex.eKodierung;
import de.belritor.prilevex.eKoordRefSys;
import de.belritor.prilevex.eMeldTyp;
import de.belritor.prilevex.eModelleigenschaft;
import de.belritor.prilevex.eProtokollTyp;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
* Beispiel fuer die Verwendung verschiedener Tools der PRILEVEX-Lite-Bibliothek.
*/
public class LiteTools {

    public static void main(String[] args) {
        String inputXml = "../../Daten/EQUBAR/20210907-Testdaten/KP_GenerischeTestdaten1.xml";
        String outputXml = "../../Daten/EQUBAR/20210907-Testdaten/KP_GenerischeTestdaten1-out.xml";

        // bestand and protokoll are declared outside the try so the finally block can release
        // them; normal paths set them back to null after releasing them, so finally never releases
        // them twice.
        Datenbestand bestand = null;
        Protokollant protokoll = null;
        Protokollant altesProtokoll = null;

        try {
            // The cast assumes the pRessourcen setting holds a String.
            String resDir = (String)Umgebung.GibEinstellung(eEinstellung.pRessourcen);
            System.out.println("Ressourcenverzeichnis: " + resDir);
            System.out.println("Bibliotheks-Version:   " + PrilevexJava.Version);
            // An empty MESSAGE means the loader has nothing to report; any other text is only
            // printed and does not stop the run.
            if (!PrilevexLoader.MESSAGE.isEmpty()) {
                System.out.println("Achtung, Status nach dem Laden der PRILEVEX-Bibliotheken: " + PrilevexLoader.MESSAGE);
            }

            // Nebenlaeufigkeit
            Umgebung.SetzeNebenlaeufigkeit(true);

            // Temporaeres Protokoll registrieren, altes Protokoll merken
            protokoll = JavaProtokollant.erzeugeProtokoll(null, "test.log");
            // Registriere returns the protocol that was registered before for message output; it
            // is kept so finally can register it again before the temporary one is destroyed.
            altesProtokoll = Umgebung.Registriere(protokoll, eProtokollTyp.meldungen);

            // =============================================================================
            // XML Encoding UTF-8 Test
            // =============================================================================

            // Version erzeugen
            Version version = Version.Erzeuge(2, 20);

            // Bestand fuer diese Version erzeugen
            Datenbestand datenbestand = Datenbestand.Erzeuge(version);

            // Genau ein Objekt anlegen, direkt als String zuweisen. Achtung, das Attribut
            // "Eignungsnachweisnummer" muss exakt mit diesem Wert im XML ausgegeben werden
            Fachobjekt fachobjekt = datenbestand.FuegeHinzu(Objektart.Gib("Eignungsnachweis_Asphalt", version));
            // The value holds a non-ASCII character, so the written file shows whether that
            // character survives UTF-8 output unchanged.
            fachobjekt.Setze("Eignungsnachweisnummer", AnyType.Erzeuge("NummerÖ"));

            // Datenbestand in String wandeln
            TextpufferAusgabe ausgabe = (TextpufferAusgabe) Textpuffer.Erzeuge().GibAusgabe();
            XMLAusgabeKonverter konverter = XMLAusgabeKonverter.Erzeuge(ausgabe);
            // The character set must be set before Entlade, because Entlade writes the whole store
            // in one call.
            konverter.SetzeZeichensatz("UTF-8");
            konverter.Entlade(datenbestand);
            // The buffer is read before the output is closed and destroyed a few lines below,
            // since it is gone after that.
            String xmlAusgabe = ausgabe.GibPuffer();

            // Aufraeumen
            konverter.Vernichte();
            ausgabe.Schliesse();
            ausgabe.Vernichte();
            datenbestand.Vernichte();
            version.Vernichte();

            // Ergebnis ausgeben
            Files.writeString(Path.of("prilevex_encoding_test.xml"), xmlAusgabe);


            // =============================================================================
            // Enumeratortests
            // =============================================================================
            testEnumerator();

            // =============================================================================
            // Versionserkennung: Version aus Textpuffer auslesen
            // =============================================================================
            // Get-Version
            byte[] belritorXmlAsByteArray = Files.readAllBytes(Path.of("../../Daten/EQUBAR/20240924-Testdaten/pruefauftrag.xml"));
            // The file bytes are decoded as UTF-8 so the reader gets text rather than bytes.
            String belritorXmlAsString = new String (belritorXmlAsByteArray, "UTF-8");
            Eingabe textEingabe = Textpuffer.Erzeuge(belritorXmlAsString).GibEingabe();
            XMLEingabeKonverter i_konverter = XMLEingabeKonverter.Erzeuge(textEingabe);
            // This inner try keeps a broken version in the XML from ending the rest of main; the
            // error is printed and the run goes on.
            try {
                // Version holen
                version = i_konverter.GibVersion();
                version.GibText(); // Version im Klartext ermitteln (bei Fehlern im XML wird hier ein Fehler geworfen)
                version.Vernichte();
            } catch(Exception ex) {
                System.out.println("Fehler im Programmablauf. " + ex.getMessage());
                System.out.println(Arrays.toString(ex.getStackTrace()));
            }

            // Konverter und Eingabe freigeben
            i_konverter.Vernichte();
            textEingabe.Vernichte();

            // Version auslesen (Erzeugung direkt über String und nicht über Datei und damit auch frei von kodierungsproblemen)
            Textpuffer puffer = Textpuffer.Erzeuge(false);
            // Second way to read the version: an empty buffer is created first and filled with
            // SetzePuffer, then its input is taken.
            puffer.SetzePuffer(belritorXmlAsString);
            Eingabe eingabe = puffer.GibEingabe();
            i_konverter = XMLEingabeKonverter.Erzeuge(eingabe);
            // Get-Version
            version = i_konverter.GibVersion();
            String oksVersion = version.GibText();
            // Lade returns a new store that the caller owns; here it is released straight away
            // because only the version was needed.
            datenbestand = i_konverter.Lade();
            // Aufraeumen
            datenbestand.Vernichte();
            i_konverter.Vernichte();
            eingabe.Vernichte();
            // Release version
            version.Vernichte();

            // =============================================================================
            // XML-Beobachtungen
            // =============================================================================

            // Profile setzen
            String profilPfad = Path.of("../../Prilevex-Umgebung/profile/Profil_EignungsnachweisAsphalt_V2_021.xml").toAbsolutePath().toString();
            // The relative path is resolved against the JVM's working directory, so the library
            // gets an absolute path. The profile file is set before this file is loaded with
            // profile detection.
            Profil.SetzeProfildatei(profilPfad);

            // Einlesen
            belritorXmlAsByteArray = Files.readAllBytes(Path.of("../../Daten/EQUBAR/20241202-Testdaten/EN_GenerischeTestdaten_41_Pflicht+Optional_V2_021.xml"));
            // This file is decoded as WINDOWS-1252, unlike the UTF-8 decoding above; the charset
            // has to match the file's bytes, or non-ASCII characters come out wrong.
            String belritorXmlAlsString = new String (belritorXmlAsByteArray, "WINDOWS-1252");
            Textpuffer tp = Textpuffer.Erzeuge(true);
            tp.SetzePuffer(belritorXmlAlsString);
            eingabe = tp.GibEingabe();
            i_konverter = XMLEingabeKonverter.Erzeuge(eingabe);
            // Versionsermittlung
            version = i_konverter.GibVersion();
            oksVersion = version.GibText();
            // Set Local Schema
            try {
                // The schema location is only set if the model's local schema file exists. The
                // value is namespace, a space, then the path, and spaces in the path become %20 so
                // the path stays one token. For example, C:/Mein Ordner/a.xsd becomes
                // C:/Mein%20Ordner/a.xsd.
                String locSchema = version.GibFachdatenmodell().GibEigenschaft(eModelleigenschaft.eXmlLocalSchemaLocation, version);
                if (new File(locSchema).exists()) {
                    locSchema = version.GibFachdatenmodell().GibEigenschaft(eModelleigenschaft.eXmlNamespace, version) + " " + locSchema.replace(" ", "%20");
                    i_konverter.SetzeSchemaLocation(locSchema);
                }
            } catch(Exception ex) {
                System.out.println("Fehler im Programmablauf. " + ex.getMessage());
                System.out.println(Arrays.toString(ex.getStackTrace()));
            }
            // Set Profilerkennung
            i_konverter.SetzeProfilerkennung(true);
            // Einlesen
            datenbestand = i_konverter.Lade();
            // The result of IstGueltig is not used here; the check only runs on the loaded store.
            datenbestand.IstGueltig(true, false);
            // Aufraeumen
            datenbestand.Vernichte();
            i_konverter.Vernichte();
            eingabe.Vernichte();
            // Release version
            version.Vernichte();

            // =============================================================================
            // Profil-Beobachtungen
            // =============================================================================

            // Profil direkt aus Datei setzen
            profilPfad = Path.of("../../Daten/EQUBAR/20250129-Testdaten/Profil_Pruefauftrag_V2_021_EQUBAR-20250129.xml").toAbsolutePath().toString();
            // This profile file replaces the earlier one for the whole library before the profile
            // is created by name below.
            Profil.SetzeProfildatei(profilPfad);
            // Version einrichten
            version = Version.Erzeuge(2, 21, 0);
            // Profil setzen
            Profil profil = Profil.Erzeuge("Pruefauftrag V1.2 (29.01.2025)", version);

            // Skalare Profilbeobachtungen
            List<Object> oben, unten;
            Objektart mischgut = Objektart.Gib("Asphaltmischgut", version);
            Eigenschaft tempMischgut = Eigenschaft.Gib("Einbautemperatur_Mischgut", mischgut);

            // Obergrenze
            oben = profil.GibObergrenze(tempMischgut);
            // GibObergrenze gives a two-element list: a Double limit at index 0 and a Boolean at
            // index 1. Double.MAX_VALUE is shown as "*", and false is shown as inclusive. For
            // example, [120.0, false] prints "120.0 (inklusiv)".
            String val = ((Double) oben.get(0)).doubleValue() == Double.MAX_VALUE ? "*" : oben.get(0).toString();
            Umgebung.Melde(-1,
                "Obergrenze bei Einbautemperatur_Mischgut an Asphaltmischgut: "
                    + val + ((!(Boolean) oben.get(1)) ? " (in" : " (ex") + "klusiv)",
                eMeldTyp.info, eProtokollTyp.meldungen);
            // Untergrenze
            unten = profil.GibUntergrenze(tempMischgut);
            // The lower limit is negated before comparing, so -Double.MAX_VALUE is shown as "*".
            // For example, [-Double.MAX_VALUE, true] prints "* (exklusiv)".
            val = -((Double) unten.get(0)).doubleValue() == Double.MAX_VALUE ? "*" : unten.get(0).toString();
            Umgebung.Melde(-1,
                "Untergrenze bei Einbautemperatur_Mischgut an Asphaltmischgut: "
                    + val + ((!(Boolean) unten.get(1)) ? " (in" : " (ex") + "klusiv)",
                eMeldTyp.info, eProtokollTyp.meldungen);

            // Enumeratorprofilbeobachtungen
            Objektart einzelprob = Objektart.Gib("Einzelprobe", version);
            Eigenschaft asphaltmischgut = Eigenschaft.Gib("Asphaltmischgut", einzelprob);
            // This enumerator runs over the profile's properties reached through the
            // Asphaltmischgut property of Einzelprobe.
            Enumerator eigEnumer = profil.GibEigenschaften(asphaltmischgut);
            List<Eigenschaft> eigList = new ArrayList<>();
            // A list holding only asphaltmischgut is passed to IstInEnumerator together with the
            // enumerator and the property being searched for.
            eigList.add(asphaltmischgut);
            // When this is true, the block reads the enumerator's current element as the property
            // and passes the enumerator itself to the limit queries. The printed name and limits
            // therefore come from the position the enumerator is at after the call.
            if (PrilevexHelper.IstInEnumerator(eigEnumer, tempMischgut, eigList)) {
                Eigenschaft property = (Eigenschaft) eigEnumer.GibObjekt();
                // Obergrenze
                oben = profil.GibObergrenze(eigEnumer);
                val = ((Double) oben.get(0)).doubleValue() == Double.MAX_VALUE ? "*" : oben.get(0).toString();
                Umgebung.Melde(-1,
                    "Obergrenze bei " + property.GibName() + " an Asphaltmischgut: "
                        + val + ((!(Boolean) oben.get(1)) ? " (in" : " (ex") + "klusiv)",
                    eMeldTyp.info, eProtokollTyp.meldungen);

                // Untergrenze
                unten = profil.GibUntergrenze(eigEnumer);
                val = -((Double) unten.get(0)).doubleValue() == Double.MAX_VALUE ? "*" : unten.get(0).toString();
                Umgebung.Melde(-1,
                    "Untergrenze bei " + property.GibName() + " an Asphaltmischgut: "
                        + val + ((!(Boolean) unten.get(1)) ? " (in" : " (ex") + "klusiv)",
                    eMeldTyp.info, eProtokollTyp.meldungen);
            }
            // Aufraeumen
            eigEnumer.Vernichte();
            version.Vernichte();
            profil.Vernichte();

            // =============================================================================
            // Datenerzeugung
            // =============================================================================
            bestand = liesBelritor(inputXml, true);
            if (null != bestand) {
                // AuxProfil laden
                version = Version.Erzeuge(2, 20, 0);
                profil = Profil.Erzeuge("Kontrollpruefung Asphalt V1.5 (Stand: 17.03.2021)", version);
                // Lists the names of all object types in the profile. Weiter moves to the next
                // entry, and without it IstBeendet would never become true.
                Enumerator penu = profil.GibObjektarten();
                while (!penu.IstBeendet()) {
                    Objektart poa = (Objektart) penu.GibObjekt();
                    System.out.println(poa.GibName());
                    penu.Weiter();
                }
                penu.Vernichte();

                // Daten fachlich pruefen
                bestand.SetzeProfil(profil);
                // valid decides two things below: whether the profile stays attached to the store,
                // and whether profile detection is written into the output.
                boolean valid = bestand.IstGueltig(true, true);
                if (false == valid) {
                    Umgebung.Melde(-1,
                        "Die fachliche Prüfung des Prüfdatenbestandes ist fehlgeschlagen.",
                        eMeldTyp.warnung, eProtokollTyp.meldungen);
                    // AuxProfil loeschen, falls vorhanden
                    bestand.SetzeProfil(null);
                } else {
                    Umgebung.Melde(-1,
                        "Die fachliche Prüfung des Prüfdatenbestandes war erfolgreich.",
                        eMeldTyp.info, eProtokollTyp.meldungen);
                }
                // Setze Parameter fuer Schluessel
                Umgebung.SetzeEinstellung(eEinstellung.pSchluesseltabelleneinbettung, false);

                // Daten schreiben
                DateiAusgabe aus = DateiAusgabe.Erzeuge(outputXml);
                // The file encoding and the converter charset are both set before Entlade.
                aus.SetzeKodierung(eKodierung.UTF8);
                XMLAusgabeKonverter ocv = XMLAusgabeKonverter.Erzeuge(aus);
                ocv.SetzeZeichensatz("UTF8");
                // Profile detection is only written into the output when the check passed.
                ocv.SetzeProfilerkennung(valid);
                ocv.Entlade(bestand);
                ocv.Vernichte();
                // The file output is closed before it is destroyed. bestand is then set to null so
                // finally skips it.
                aus.Schliesse();
                aus.Vernichte();
                bestand.Vernichte();
                bestand = null;
                profil.Vernichte();
                version.Vernichte();
            }
        } catch (Exception ex) {
            // Any exception from the blocks above ends main here; its message and stack trace are
            // printed.
            System.out.println("Fehler im Programmablauf. " + ex.getMessage());
            System.out.println(Arrays.toString(ex.getStackTrace()));
        } finally {
            // bestand is only non-null here when the last block did not finish normally.
            if (null != bestand) {
                try {
                    bestand.Vernichte();
                    bestand = null;
                } catch (Exception ex) {
                }
            }
            if (null != protokoll) {
                try {
                    // Restore order: the temporary protocol is removed, the old one is registered
                    // again, and only then is the temporary one destroyed.
                    JavaProtokollant.entferneProtokoll();
                    Umgebung.Registriere(altesProtokoll, eProtokollTyp.meldungen);
                    protokoll.Vernichte();
                    protokoll = null;
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * Returns null, after printing a message, when the name is null, the file is missing, the
     * extension is neither .cte nor .xml, no version is found, the model is not BELRITOR, the
     * version text contains '?', or the library throws Ausnahme. A returned store belongs to the
     * caller, who must release it.
     */
    public static Datenbestand liesBelritor(String name, boolean doLoad) {
        DateiEingabe inp = null;
        XMLEingabeKonverter xcv = null;
        EingabeKonverter konverter = null;
        Datenbestand bestand = null;
        try {
            File file = (null != name) ? new File(name) : null;
            // A null name never reaches new File, and it is printed as <fehlt>.
            if ((null == name) || (null == file) || (false == file.exists())) {
                System.out.println("Datei " + ((null != name) ? name : "<fehlt>") + " existiert nicht.");
                return null;
            }
            inp = DateiEingabe.Erzeuge(name);
            String format = "";
            if (format.isEmpty()) {
                // The extension check ignores case, so DATA.XML is read as XML and Test.Cte as
                // CTE.
                if (name.toLowerCase(Locale.GERMANY).endsWith(".cte")) {
                    format = "CTE";
                } else if (name.toLowerCase(Locale.GERMANY).endsWith(".xml")) {
                    format = "XML";
                } else {
                    System.out.println("Datenformat für Datei " + name + " kann nicht bestimmt werden.");
                    inp.Vernichte();
                    return null;
                }
            }
            // xcv is only set for XML, so later it also marks that the XML-only schema step
            // applies.
            if ("CTE".equals(format)) {
                konverter = CTEEingabeKonverter.Erzeuge(inp);
            } else { // XML
                xcv = XMLEingabeKonverter.Erzeuge(inp);
                konverter = xcv;
            }
            Version vers = konverter.GibVersion();
            if (null == vers) {
                System.out.println("Die BELRITOR-Version kann nicht bestimmt werden.");
                konverter.Vernichte();
                inp.Vernichte();
                return null;
            }
            // The model name must equal "BELRITOR" exactly.
            if (false == "BELRITOR".equals(vers.GibFachdatenmodell().GibName())) {
                System.out.println("Es können nur BELRITOR-Daten verarbeitet werden.");
                konverter.Vernichte();
                inp.Vernichte();
                vers.Vernichte();
                return null;
            }
            // A version text containing '?' is treated as having no valid version.
            if (vers.GibText().contains("?")) {
                System.out.println("In den Daten ist keine gültige BELRITOR-Version enthalten.");
                konverter.Vernichte();
                inp.Vernichte();
                vers.Vernichte();
                return null;
            }
            if (null != xcv) { // nur XML, nicht CTE
                String locSchema = vers.GibFachdatenmodell().GibEigenschaft(eModelleigenschaft.eXmlLocalSchemaLocation, vers);
                if (new File(locSchema).exists()) {
                    locSchema = vers.GibFachdatenmodell().GibEigenschaft(eModelleigenschaft.eXmlNamespace, vers) + " " + locSchema.replace(" ", "%20");
                    xcv.SetzeSchemaLocation(locSchema);
                } else {
                    // A missing local schema only prints a warning; loading goes on without a
                    // schema location.
                    System.out.println("Achtung! Lokales Schema existiert nicht: " + locSchema);
                }
            }
            // With doLoad false, no objects are read; an empty store of the detected version is
            // returned instead.
            if (doLoad) {
                System.out.println("Lade Daten...");
                bestand = konverter.Lade();
                System.out.println("Laden beendet. Anzahl geladener Objekte: " + bestand.GibAnzahl());
            } else {
                bestand = Datenbestand.Erzeuge(vers);
            }
            // The converter is released before the input it reads from.
            konverter.Vernichte();
            inp.Vernichte();
            vers.Vernichte();
            return bestand;
        } catch (Ausnahme ex) {
            try {
                System.out.println(ex.GibMeldungstext());
                if (null != bestand) {
                    bestand.Vernichte();
                }
                if (null != konverter) {
                    konverter.Vernichte();
                }
                if (null != inp) {
                    inp.Vernichte();
                }
            } catch (Ausnahme e1) {
                System.out.println(e1.getMessage());
            }
        }
        // Reached only after an Ausnahme was handled.
        return null;
    }

    /**
     * Teste so ziemlich alle Loopenumerierungen, die ueber den Enumerator moeglich sind
     *
     * @throws Ausnahme bei Problemen beim LOOPen
     */
    private static void testEnumerator() throws Ausnahme {
        // The same list is reused by every loopEnumerator call, which clears it, so it only ever
        // holds the text of the last walk.
        List<String> texte = new ArrayList<>();
        // A line geometry with two parts in UTM32N: the first part has two points and the second
        // has three.
        Geometrie geom = Geometrie.Erzeuge(eGeoTyp.Linie, eKoordRefSys.UTM32N, "MULTILINESTRING ((387001.0886880264 5638203.853981709, 386996.8386555338 5638200.796940793), (386982.2617762246 5638206.314515401, 387009.17864867765 5638199.753061728, 387020.0646968165 5638200.349557516))");
        Enumerator enumerator1 = geom.GibEnumerator();
        // Each source is walked three times. First a for-each walk; then the same enumerator is
        // reset and walked with the while form; then a fresh enumerator is walked without reset,
        // since a new one starts at the beginning.
        int count = loopEnumerator(enumerator1, false, true ,texte);
        count = loopEnumerator(enumerator1, true, false, texte);
        enumerator1.Vernichte();
        enumerator1 = geom.GibEnumerator();
        count = loopEnumerator(enumerator1, false, false, texte);
        enumerator1.Vernichte();
        geom.Vernichte();
        AnyType aTest = AnyType.Erzeuge("Juhu", true);
        // After FuegeHinzu, the AnyType holds a second string, so its enumerator yields more than
        // one element.
        aTest.FuegeHinzu("auweia");
        enumerator1 = aTest.GibEnumerator();
        count = loopEnumerator(enumerator1, false, true ,texte);
        count = loopEnumerator(enumerator1, true, false, texte);
        enumerator1.Vernichte();
        enumerator1 = aTest.GibEnumerator();
        count = loopEnumerator(enumerator1, false, false, texte);
        enumerator1.Vernichte();
        aTest.Vernichte();
        // Enumerators here are taken from static methods, so there is no instance to release
        // afterwards, only the enumerator.
        enumerator1 = Version.GibEnumerator();
        count = loopEnumerator(enumerator1, false, true ,texte);
        count = loopEnumerator(enumerator1, true, false, texte);
        enumerator1.Vernichte();
        enumerator1 = Version.GibEnumerator();
        count = loopEnumerator(enumerator1, false, false, texte);
        enumerator1.Vernichte();

        Version version = Version.Erzeuge(2, 21, 0);
        enumerator1 = Objektart.GibEnumerator(version);
        count = loopEnumerator(enumerator1, false, true ,texte);
        count = loopEnumerator(enumerator1, true, false, texte);
        enumerator1.Vernichte();
        enumerator1 = Objektart.GibEnumerator(version);
        count = loopEnumerator(enumerator1, false, false, texte);
        enumerator1.Vernichte();
        enumerator1 = version.GibSchemaEnumerator();
        count = loopEnumerator(enumerator1, false, true ,texte);
        count = loopEnumerator(enumerator1, true, false, texte);
        enumerator1.Vernichte();
        enumerator1 = version.GibSchemaEnumerator();
        count = loopEnumerator(enumerator1, false, false, texte);
        enumerator1.Vernichte();

        Objektart oa = Objektart.Gib("Verwaltungsbezirk", version);
        enumerator1 = PrilevexObjekt.GibEnumerator(oa);
        count = loopEnumerator(enumerator1, false, true ,texte);
        count = loopEnumerator(enumerator1, true, false, texte);
        enumerator1.Vernichte();
        enumerator1 = PrilevexObjekt.GibEnumerator(oa);
        count = loopEnumerator(enumerator1, false, false, texte);
        enumerator1.Vernichte();
        // oa is reassigned here; from now on it stands for Art_Pruefung, which the profile and
        // store steps below use.
        oa = Objektart.Gib("Art_Pruefung", version);
        enumerator1 = oa.GibEigenschaften();
        count = loopEnumerator(enumerator1, false, true ,texte);
        count = loopEnumerator(enumerator1, true, false, texte);
        enumerator1.Vernichte();
        enumerator1 = oa.GibEigenschaften();
        count = loopEnumerator(enumerator1, false, false, texte);
        enumerator1.Vernichte();
        Profil profil = Profil.GibStandardprofil(version);
        enumerator1 = profil.GibObjektarten();
        count = loopEnumerator(enumerator1, false, true ,texte);
        count = loopEnumerator(enumerator1, true, false, texte);
        enumerator1.Vernichte();
        enumerator1 = profil.GibObjektarten();
        count = loopEnumerator(enumerator1, false, false, texte);
        enumerator1.Vernichte();
        // Here the profile is asked for properties by object type, whereas main asks by property.
        Enumerator enumerator2 = profil.GibEigenschaften(oa);
        count = loopEnumerator(enumerator2, false, true, texte);
        count = loopEnumerator(enumerator2, true, false, texte);
        enumerator2.Vernichte();
        enumerator2 = profil.GibEigenschaften(oa);
        count = loopEnumerator(enumerator2, false, false, texte);
        enumerator2.Vernichte();
        Enumerator enumerator3 = Profil.GibProfile();
        count = loopEnumerator(enumerator3, false, true, texte);
        count = loopEnumerator(enumerator3, true, false, texte);
        enumerator3.Vernichte();
        enumerator3 = Profil.GibProfile();
        count = loopEnumerator(enumerator3, false, false, texte);
        enumerator3.Vernichte();
        Datenbestand domain = Datenbestand.Erzeuge(version);
        Objektart abs = Objektart.Gib("Abschnitt", version);
        Objektart ast = Objektart.Gib("Ast", version);
        // Each FuegeHinzu with an object type adds one new object of that type, so the store holds
        // three objects.
        domain.FuegeHinzu(abs);
        domain.FuegeHinzu(ast);
        domain.FuegeHinzu(oa);
        enumerator3 = domain.GibEnumerator();
        count = loopEnumerator(enumerator3, false, true, texte);
        count = loopEnumerator(enumerator3, true, false, texte);
        enumerator3.Vernichte();
        enumerator3 = domain.GibEnumerator();
        count = loopEnumerator(enumerator3, false, false, texte);
        enumerator3.Vernichte();
        ArrayList oalist = new ArrayList<>();
        oalist.add(ast);
        // The filter list holds only Ast, so the filtered enumerator below yields only the Ast
        // object.
        Objektartfilter filter = Objektartfilter.Erzeuge(oalist);
        enumerator3 = domain.GibEnumerator(filter);
        count = loopEnumerator(enumerator3, false, true, texte);
        count = loopEnumerator(enumerator3, true, false, texte);
        enumerator3.Vernichte();
        enumerator3 = domain.GibEnumerator(filter);
        count = loopEnumerator(enumerator3, false, false, texte);
        enumerator3.Vernichte();
        // The filter is released after the last enumerator that uses it and before the store.
        filter.Vernichte();
        domain.Vernichte();
        profil.Vernichte();
        version.Vernichte();
    }

    /**
     * Ermittelt rekursiv, ob eine Klasse c1 vom Typ c2 abgeleitet ist
     *
     * @param c1  zu pruefende Klasse
     * @param c2  Superklasse
     * @return true, wenn c1 vom Typ c2 abgeleitet ist
     */
    private static boolean hasType(Class c1, Class c2)
    {
        // Follows the superclass chain upward; it ends with false at the top, where getSuperclass
        // returns null. Interfaces are not checked, and a class one level below Geometrie matches
        // after one step.
        if ((null == c1) || (null == c2)) return false;
        if (c1.equals(c2)) return true;
        return hasType(c1.getSuperclass(), c2);
    }

    /**
     * Durchlaeuft einen Enumerator auf verschiedene Weise
     *
     * @param enumer            zu durchlaufender Enumerator
     * @param bReset            bei true direkt zum Anfang des Enumerators zurueckkehren
     * @param bMove             bei true einen foreach-artigen Loop nutzen
     * @param strL              Liste, um jedes Einzelelement als String unterzubringen
     * @return Anzahl durchlaufener Elemente
     * @throws Ausnahme bei Problemen beim LOOPen
     */
    private static int loopEnumerator(Enumerator enumer, boolean bReset, boolean bMove, List<String> strL) throws Ausnahme
    {
        // The list is cleared first, and exactly one string is added at the end, holding all
        // element texts separated by spaces.
        strL.clear();
        String text = "";
        int cnt = 0;
        // Without a reset, an enumerator already walked to its end yields nothing and the count is
        // 0.
        if (bReset) enumer.ZumAnfang();
        if (bMove) {
            // Uses the enumerator as an Iterable, moving it forward by itself.
            for (Object o : enumer) {
                cnt++;
                // Most checks compare exact classes, so a subclass of these types adds no text.
                // Geometrie is matched through hasType, so its subclasses count as well. Elements
                // of unlisted types are still counted.
                if (o.getClass().equals(String.class)) {
                    text += (String) o + " ";
                } else if (o.getClass().equals(Fachobjekt.class)) {
                    text += ((Fachobjekt) o).GibObjektartname() + " " + ((Fachobjekt) o).GibIdentifizierer() + " ";
                } else if (hasType(o.getClass(), Geometrie.class)) {
                    text += ((Geometrie) o).GibText() + " ";
                } else if (o.getClass().equals(Version.class)) {
                    text += ((Version) o).GibText() + " ";
                } else if (o.getClass().equals(Objektart.class)) {
                    text += ((Objektart) o).GibName() + " ";
                } else if (o.getClass().equals(Eigenschaft.class)) {
                    text += ((Eigenschaft) o).GibName() + " ";
                } else if (o.getClass().equals(Profil.class)) {
                    text += ((Profil) o).GibName() + " ";
                }
            }
        } else {
            // Manual form: check IstBeendet, read the current element with GibObjekt, then move on
            // with Weiter.
            while (!enumer.IstBeendet()) {
                cnt++;
                Object o = enumer.GibObjekt();
                if (o.getClass().equals(String.class)) {
                    text += (String) o + " ";
                } else if (o.getClass().equals(Fachobjekt.class)) {
                    text += ((Fachobjekt) o).GibObjektartname() + " " + ((Fachobjekt) o).GibIdentifizierer() + " ";
                } else if (hasType(o.getClass(), Geometrie.class)) {
                    text += ((Geometrie) o).GibText() + " ";
                } else if (o.getClass().equals(Version.class)) {
                    text += ((Version) o).GibText() + " ";
                } else if (o.getClass().equals(Objektart.class)) {
                    text += ((Objektart) o).GibName() + " ";
                } else if (o.getClass().equals(Eigenschaft.class)) {
                    text += ((Eigenschaft) o).GibName() + " ";
                } else if (o.getClass().equals(Profil.class)) {
                    text += ((Profil) o).GibName() + " ";
                }
                // Weiter has to come after reading the element; leaving it out would keep the loop
                // on the same element forever.
                enumer.Weiter();
            }
        }
        strL.add(text);
        // The count includes elements that added no text.
        return cnt;
    }
}
