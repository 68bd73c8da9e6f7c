package de.belritor.prilevex.skript;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** Import and export of XML files (also gz-packed) and the logs of the run and of one operation. */
class XmlDateiTest {
    static final String NETZ = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
        + "<BELRITOR xmlns=\"urn:belritor:ersatz\" version=\"2.20\">\n"
        + "  <Netzknoten id=\"k1\">\n"
        + "    <Nummer>4711 Süd</Nummer>\n"
        + "    <Lage srs=\"UTM32N\">POINT (389000.5 5700000 51.2)</Lage>\n"
        + "  </Netzknoten>\n"
        + "  <Abschnitt id=\"a1\">\n"
        + "    <Laenge>812.5</Laenge>\n"
        + "    <Anzahl_Fahrstreifen>3</Anzahl_Fahrstreifen>\n"
        + "    <Gueltig_ab>2024-05-01</Gueltig_ab>\n"
        + "    <von_Netzknoten ref=\"k1\"/>\n"
        + "  </Abschnitt>\n"
        + "  <Abschnitt id=\"a2\">\n"
        + "    <Laenge>90</Laenge>\n"
        + "  </Abschnitt>\n"
        + "</BELRITOR>\n";

    @TempDir
    Path ordner;

    @Test
    void importXmlExportGepackt() throws Exception {
        Files.writeString(ordner.resolve("in.xml"), NETZ);
        SkriptLauf.starte(ordner, "-protokoll", "p.log", "-import", "-datei", "in.xml", "-export", "-datei", "out", "-komprimiert");
        assertTrue(SkriptLauf.lies(ordner.resolve("p.log")).contains("Anzahl geladener Objekte: 3"));
        String aus = entpacke(ordner.resolve("out.xml.gz"));
        for (String teil : new String[] {"version=\"2.20\"", "<Netzknoten id=\"k1\">", "<Nummer>4711 Süd</Nummer>",
            "<Lage srs=\"UTM32N\">POINT Z(389000.5 5700000 51.2)</Lage>", "<Laenge>812.5</Laenge>",
            "<Anzahl_Fahrstreifen>3</Anzahl_Fahrstreifen>", "<Gueltig_ab>2024-05-01</Gueltig_ab>",
            "<von_Netzknoten ref=\"k1\"/>", "<Abschnitt id=\"a2\">", "<Laenge>90.0</Laenge>"})
            assertTrue(aus.contains(teil), teil + " fehlt in\n" + aus);
    }

    @Test
    void importGepacktMitProtokollDerOperation() throws Exception {
        try (OutputStream out = new GZIPOutputStream(Files.newOutputStream(ordner.resolve("in.xml.gz")))) {
            out.write(NETZ.getBytes(StandardCharsets.UTF_8));
        }
        SkriptLauf.starte(ordner, "-protokoll", "lauf.log", "-import", "-datei", "in.xml.gz", "-protokoll", "import.log",
            "-export", "-datei", "out");
        String import_ = SkriptLauf.lies(ordner.resolve("import.log"));
        assertTrue(import_.contains("Anzahl geladener Objekte: 3") && !import_.contains("Exportiere"), import_);
        String lauf = SkriptLauf.lies(ordner.resolve("lauf.log"));
        assertTrue(lauf.contains("Anzahl geladener Objekte: 3") && lauf.contains("Exportiere"), lauf);
        Files.writeString(ordner.resolve("in.xml"), NETZ);
        SkriptLauf.starte(ordner, "-import", "-datei", "in.xml", "-export", "-datei", "ungepackt");
        assertEquals(SkriptLauf.lies(ordner.resolve("ungepackt.xml")), SkriptLauf.lies(ordner.resolve("out.xml")));
    }

    @ParameterizedTest
    @CsvSource({
        "'<Laenge>90</Laenge>', '<Breite>7</Breite>', -ignoriereladefehler, 'Zeile 14: Objektart Abschnitt hat keine Eigenschaft Breite'",
        "'<Laenge>90</Laenge>', '<Laenge>neunzig</Laenge>', -ignoriereladefehler, 'Wert \"neunzig\" passt nicht zur Eigenschaft Laenge (doubleType)'",
        "'ref=\"k1\"', 'ref=\"k9\"', -ignoriereladefehler, 'Verweis von_Netzknoten auf k9 führt zu keinem Objekt der Art Netzknoten'",
        "'</Netzknoten>', '</Netzknoten><Kreuzung id=\"x\"/>', -ignoriereladefehler, 'Objektart Kreuzung gibt es in Version 2.20 nicht'",
        "'</Abschnitt>', '</Abschnit>', -ignoriereschemafehler, 'must be terminated by the matching end-tag'",
        "' xmlns=\"urn:belritor:ersatz\"', '', -ignoriereschemafehler, 'Cannot find the declaration of element'",
    })
    void fehlerhafteDateiBeendetDenLauf(String alt, String neu, String schalter, String meldung) throws Exception {
        Files.writeString(ordner.resolve("in.xml"), NETZ.replace(alt, neu));
        String konsole = SkriptLauf.starte(ordner, "-protokoll", "p.log", "-import", "-datei", "in.xml", "-export", "-datei", "out");
        String satz = schalter.equals("-ignoriereladefehler") ? "Es gab Fehler beim Laden der Daten" : "Es gab Fehler bei der Validierung";
        assertTrue(konsole.contains(satz), konsole);
        assertTrue(SkriptLauf.lies(ordner.resolve("p.log")).contains(meldung), SkriptLauf.lies(ordner.resolve("p.log")));
        assertFalse(Files.exists(ordner.resolve("out.xml")));

        SkriptLauf.starte(ordner, "-import", "-datei", "in.xml", schalter, "-export", "-datei", "out");
        assertTrue(Files.exists(ordner.resolve("out.xml")));
    }

    @Test
    void fehlendeDateiUndUnbekannteVersion() throws Exception {
        SkriptLauf.starte(ordner, "-protokoll", "p.log", "-import", "-datei", "fehlt.xml");
        assertTrue(SkriptLauf.lies(ordner.resolve("p.log")).contains("Importdatei fehlt.xml existiert nicht"));
        Files.writeString(ordner.resolve("in.xml"), NETZ.replace("2.20", "9.99"));
        SkriptLauf.starte(ordner, "-protokoll", "v.log", "-import", "-datei", "in.xml");
        assertTrue(SkriptLauf.lies(ordner.resolve("v.log")).contains("keine gültige BELRITOR-Version"));
    }

    private static String entpacke(Path datei) throws IOException {
        try (GZIPInputStream in = new GZIPInputStream(Files.newInputStream(datei))) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
