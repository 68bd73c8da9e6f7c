/*
 * Round-trips a hand-written XML data set through the CTE and SQLite file formats by running whole
 * scripts through SkriptLauf in a temporary folder. Before each test, a plain XML import and
 * export turns in.xml into original.xml. Each round trip's XML result is compared with that file,
 * so both sides come from the same exporter. The parameterized test feeds in broken CTE and SQLite
 * files and checks that a failed load stops the run before any export.
 */
package de.belritor.prilevex.skript;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** CTE and SQLite files: an XML file written to them and read back gives the same XML file. */
class CteSqliteDateiTest {
    /**
     * Packs awkward cases into one set: a literal backslash-n beside a real line break and an
     * umlaut, a 3D point, two different srs values, a reference, and two references listed in the
     * order e2 then e1.
     */
    static final String DATEN = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
        + "<BELRITOR xmlns=\"urn:belritor:ersatz\" version=\"2.21\">\n"
        + "  <Netzknoten id=\"k1\">\n"
        + "    <Nummer>4711 \\n Süd\nzweite Zeile</Nummer>\n"
        + "    <Lage srs=\"UTM32N\">POINT (389000.5 5700000 51.2)</Lage>\n"
        + "  </Netzknoten>\n"
        + "  <Abschnitt id=\"a1\">\n"
        + "    <Laenge>812.5</Laenge>\n"
        + "    <Anzahl_Fahrstreifen>3</Anzahl_Fahrstreifen>\n"
        + "    <Gueltig_ab>2024-05-01T10:30</Gueltig_ab>\n"
        + "    <von_Netzknoten ref=\"k1\"/>\n"
        + "    <Achse srs=\"GK3DHDN\">LINESTRING (3500000 5700000, 3500100 5700050)</Achse>\n"
        + "  </Abschnitt>\n"
        + "  <Einzelprobe id=\"e1\"/>\n"
        + "  <Einzelprobe id=\"e2\"/>\n"
        + "  <Pruefauftrag id=\"p1\">\n"
        + "    <Einzelprobe ref=\"e2\"/>\n"
        + "    <Einzelprobe ref=\"e1\"/>\n"
        + "  </Pruefauftrag>\n"
        + "</BELRITOR>\n";

    /**
     * JUnit creates a fresh folder for each test, so files from one test never reach another.
     */
    @TempDir
    Path ordner;

    @BeforeEach
    void original() throws Exception {
        Files.writeString(ordner.resolve("in.xml"), DATEN);
        SkriptLauf.starte(ordner, "-import", "-datei", "in.xml", "-export", "-datei", "original");
    }

    @Test
    void cteHinUndZurueck() throws Exception {
        // One import feeds two exports in the same run: a plain out.cte and, with -komprimiert,
        // gepackt.cte.gz.
        SkriptLauf.starte(ordner, "-import", "-datei", "in.xml", "-export", "-format", "cte", "-datei", "out",
            "-export", "-format", "cte", "-datei", "gepackt", "-komprimiert");
        SkriptLauf.starte(ordner, "-import", "-format", "cte", "-datei", "out.cte", "-export", "-datei", "aus",
            "-import", "-datei", "gepackt.cte.gz", "-export", "-datei", "aus_gepackt");
        // 0x1f is the first byte of the gzip header, so this shows the packed file really is gzip
        // and not plain text with a .gz name.
        assertEquals(0x1f, Files.readAllBytes(ordner.resolve("gepackt.cte.gz"))[0]);
        assertEquals(lies("original.xml"), lies("aus.xml"));
        assertEquals(lies("original.xml"), lies("aus_gepackt.xml"));
    }

    @Test
    void sqliteHinUndZurueck() throws Exception {
        // With -lokaleid and -dimension 2, the second file gets local ids and loses the Z value,
        // so lokal.xml cannot equal original.xml and is only searched for expected pieces.
        SkriptLauf.starte(ordner, "-import", "-datei", "in.xml", "-export", "-format", "sqlite", "-datei", "out",
            "-export", "-format", "sqlite", "-datei", "lokal", "-lokaleid", "-dimension", "2");
        SkriptLauf.starte(ordner, "-import", "-format", "sqlite", "-datei", "out.db", "-export", "-datei", "aus",
            "-import", "-format", "sqlite", "-datei", "lokal.db", "-export", "-datei", "lokal");
        assertEquals(lies("original.xml"), lies("aus.xml"));
        String lokal = lies("lokal.xml");
        // k1 becomes 1 both at the object and at the reference, and 51.2 is gone from the point.
        for (String teil : new String[] {"<Netzknoten id=\"1\">", "<von_Netzknoten ref=\"1\"/>", "POINT (389000.5 5700000)"})
            assertTrue(lokal.contains(teil), teil + " fehlt in\n" + lokal);
    }

    @ParameterizedTest
    @CsvSource({
        "netz.cte, cte, 'BELRITOR 2.20|Netzknoten k1| Laenge=5|', 'Zeile 3: Objektart Netzknoten hat keine Eigenschaft Laenge'",
        "netz.cte, cte, 'Netzknoten k1|', 'Zeile 1: keine Zeile BELRITOR mit einer Version'",
        "netz.db, sqlite, 'keine Datenbank', 'not a database'",
    })
    void unlesbareDateiBeendetDenLauf(String datei, String format, String inhalt, String meldung) throws Exception {
        Files.writeString(ordner.resolve(datei), inhalt.replace('|', '\n'));
        String konsole = SkriptLauf.starte(ordner, "-protokoll", "p.log", "-import", "-format", format, "-datei", datei,
            "-export", "-datei", "out");
        assertTrue(konsole.contains("Es gab Fehler beim Laden der Daten"), konsole);
        assertTrue(lies("p.log").contains(meldung), lies("p.log"));
        // A failed load ends the run, so the export after it never writes out.xml.
        assertFalse(Files.exists(ordner.resolve("out.xml")));
    }

    private String lies(String datei) throws Exception {
        return SkriptLauf.lies(ordner.resolve(datei));
    }
}
