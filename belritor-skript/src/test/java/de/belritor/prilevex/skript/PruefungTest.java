/*
 * Checks a data set against the model, the profile Netz in profil.xml and a Fachbedeutungsliste
 * version, then reads the findings from the log. pruefe writes the data to in.xml and passes the
 * switches to SkriptLauf.importiere. One test takes valid data through, and one breaks the data so
 * that each kind of finding appears. Another gives wrong arguments that must stop the run before
 * the import, and the last calls PrilevexHelper.gibFblVersion directly.
 */
package de.belritor.prilevex.skript;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.belritor.prilevex.PrilevexHelper;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** The check of a data set against the model, a profile and a Fachbedeutungsliste. */
class PruefungTest {
    /**
     * Sits on the edges that must still pass: Laenge 1000 at the inclusive upper bound, one lane
     * at the inclusive lower bound, and fachliche_bedeutung 2010, which is known in list 2.1.
     */
    static final String DATEN = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
        + "<BELRITOR xmlns=\"urn:belritor:ersatz\" version=\"2.20\">\n"
        + "  <Netzknoten id=\"k1\"><Nummer>4711</Nummer></Netzknoten>\n"
        + "  <Abschnitt id=\"a1\"><Nummer>A1</Nummer><Laenge>1000</Laenge><Anzahl_Fahrstreifen>1</Anzahl_Fahrstreifen></Abschnitt>\n"
        + "  <allgemeines_Punktobjekt id=\"p1\"><fachliche_bedeutung>2010</fachliche_bedeutung></allgemeines_Punktobjekt>\n"
        + "</BELRITOR>\n";
    /**
     * Judging by the findings, ueber and unter are exclusive bounds and ab and bis are inclusive.
     * Netzknoten lists no properties, so its missing Nummer is reported without naming the
     * profile.
     */
    static final String PROFIL = "<profile>\n"
        + "  <profil name=\"Netz\" version=\"2.20\">\n"
        + "    <objektart name=\"Netzknoten\"/>\n"
        + "    <objektart name=\"Abschnitt\">\n"
        + "      <eigenschaft name=\"Nummer\" pflicht=\"ja\"/>\n"
        + "      <eigenschaft name=\"Laenge\" ueber=\"0\" bis=\"1000\"/>\n"
        + "      <eigenschaft name=\"Anzahl_Fahrstreifen\" ab=\"1\" unter=\"5\"/>\n"
        + "    </objektart>\n"
        + "    <objektart name=\"allgemeines_Punktobjekt\"/>\n"
        + "  </profil>\n"
        + "</profile>\n";

    @TempDir
    Path ordner;

    @BeforeEach
    void dateien() throws Exception {
        Files.writeString(ordner.resolve("profil.xml"), PROFIL);
    }

    private String pruefe(String daten, String... schalter) throws Exception {
        Files.writeString(ordner.resolve("in.xml"), daten);
        return SkriptLauf.importiere(ordner, schalter);
    }

    @Test
    void gueltigeDatenBestehen() throws Exception {
        String log = pruefe(DATEN, "-check", "-profildatei", "profil.xml", "-profilname", "Netz", "-fblversion", "2.1");
        assertTrue(log.contains("Profil: Netz (") && log.contains("Fachbedeutungslisten-Version: Fachbedeutungen 2.1"), log);
        // Counts occurrences by splitting; split drops trailing empty strings, so an occurrence at
        // the very end of the log would not be counted. The two operations are the import and the
        // check.
        assertEquals(2, log.split("Operation durchgeführt").length - 1, log);
        assertFalse(log.contains("fehler"), log);
    }

    @Test
    void jederBefundWirdMitDemObjektGemeldet() throws Exception {
        // The changes trigger the findings below: k1 and a1 lose Nummer, a1 goes past 1000, 9999
        // is not a known meaning, a2 hits both exclusive bounds, and Ast is not in the profile.
        String daten = DATEN.replace("<Nummer>4711</Nummer>", "")
            .replace("<Nummer>A1</Nummer><Laenge>1000</Laenge>", "<Laenge>1000.5</Laenge>")
            .replace("2010", "9999")
            .replace("</BELRITOR>", "<Abschnitt id=\"a2\"><Nummer>A2</Nummer><Laenge>0</Laenge><Anzahl_Fahrstreifen>5</Anzahl_Fahrstreifen></Abschnitt>"
                + "<Ast id=\"x1\"/></BELRITOR>");
        String log = pruefe(daten, "-check", "-profildatei", "profil.xml", "-profilname", "Netz", "-fblversion", "2.1",
            "-export", "-datei", "out");
        for (String befund : new String[] {"Netzknoten k1: Pflichteigenschaft Nummer fehlt",
            "Abschnitt a1: Eigenschaft Nummer fehlt, sie ist im Profil Netz Pflicht",
            "Abschnitt a1: Laenge 1000.5 liegt über der Obergrenze 1000.0 des Profils Netz",
            "Abschnitt a2: Laenge 0.0 liegt unter der Untergrenze 0.0 (ausschließlich)",
            "Abschnitt a2: Anzahl_Fahrstreifen 5 liegt über der Obergrenze 5.0 (ausschließlich)",
            "Ast x1: Objektart Ast ist im Profil Netz nicht zugelassen",
            "allgemeines_Punktobjekt p1: Fachbedeutung 9999 der Eigenschaft fachliche_bedeutung gibt es in Fachbedeutungen 2.1 nicht",
            "Es gab Fehler bei der Ausführung der Operation 2 von 3"})
            assertTrue(log.contains(befund), befund + " fehlt in\n" + log);
        // a1 keeps one lane, which ab="1" allows.
        assertFalse(log.contains("Abschnitt a1: Anzahl_Fahrstreifen"), log);
        // The failed check is operation 2 of 3 and stops the run before the export.
        assertFalse(Files.exists(ordner.resolve("out.xml")));
    }

    @ParameterizedTest
    @CsvSource({
        "profil.xml, Anderes, 2.1, 'Profil konnte nicht bestimmt werden für Profildatei: profil.xml Profilname: Anderes'",
        "fehlt.xml, Netz, 2.1, 'Profil-Datei fehlt.xml existiert nicht'",
        "profil.xml, Netz, 9.9, 'Ungültige Fachbedeutungslisten-Version angegeben: 9.9'",
        "kaputt.xml, Netz, 2.1, 'Es gab Fehler beim Lesen des Profils kaputt.xml'",
    })
    void falscheAngabenHaltenDenLaufVorDerErstenOperation(String datei, String name, String fbl, String meldung) throws Exception {
        // Written for every row but read only by the last one, where renaming Abschnitt to
        // Kreuzung makes the profile unreadable.
        Files.writeString(ordner.resolve("kaputt.xml"), PROFIL.replace("Abschnitt", "Kreuzung"));
        String log = pruefe(DATEN, "-check", "-profildatei", datei, "-profilname", name, "-fblversion", fbl);
        assertTrue(log.contains(meldung), log);
        // No Importiere in the log means the arguments were rejected before the first operation
        // began.
        assertFalse(log.contains("Importiere"), log);
    }

    @Test
    void fblVersionAusText() throws Exception {
        // The region name works with or without the Fachbedeutungen prefix; an unknown region or
        // version gives null.
        assertEquals("Fachbedeutungen Hessen 2.1", PrilevexHelper.gibFblVersion("Hessen 2.1").GibText());
        assertEquals("Fachbedeutungen 2.1", PrilevexHelper.gibFblVersion("Fachbedeutungen 2.1").GibText());
        assertNull(PrilevexHelper.gibFblVersion("Quatschland 2.1"));
        assertNull(PrilevexHelper.gibFblVersion("Hessen 7.7"));
    }
}
