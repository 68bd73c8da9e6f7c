/*
 * Runs the command-line script against one fixed input document and checks the script's log and
 * its output file. lauf takes the switches of the operation under test, adds an export to "out"
 * after them, and returns the log. aus reads the exported out.xml. The tests cover the correction
 * of station values, migration into other versions, coordinate transformation, and the rejection
 * of unknown migration or transformation targets before any operation runs.
 */
package de.belritor.prilevex.skript;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** Korrektur of stations, migration into another version and coordinate transformation. */
class BearbeitungTest {
    /**
     * The document has three objects with station values: s1, with one Station, t1, with
     * Station_von and Station_bis, and t2, with only Station_von. That gives four values in three
     * objects. Laenge of a1 and the Lage of k1 let the tests check that other values are left
     * alone.
     */
    static final String DATEN = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
        + "<BELRITOR xmlns=\"urn:belritor:ersatz\" version=\"2.20\">\n"
        + "  <Abschnitt id=\"a1\"><Laenge>812.5</Laenge></Abschnitt>\n"
        + "  <Strassenpunkt id=\"s1\"><Station>1500.0</Station><Abschnitt ref=\"a1\"/></Strassenpunkt>\n"
        + "  <Teilabschnitt id=\"t1\"><Station_von>100</Station_von><Station_bis>2300.5</Station_bis></Teilabschnitt>\n"
        + "  <Teilabschnitt id=\"t2\"><Station_von>40</Station_von></Teilabschnitt>\n"
        + "  <Netzknoten id=\"k1\"><Nummer>K1</Nummer><Lage srs=\"GK3DHDN\">POINT (3567000.25 5933000.75 12.5)</Lage></Netzknoten>\n"
        + "</BELRITOR>\n";

    /**
     * The field gets a fresh folder for each test method. This is why the last test can assert
     * that out.xml does not exist.
     */
    @TempDir
    Path ordner;

    @BeforeEach
    void daten() throws Exception {
        // Every test starts from the same in.xml in its own folder.
        Files.writeString(ordner.resolve("in.xml"), DATEN);
    }

    private String lauf(String... operationen) throws Exception {
        // The operations come first and the export comes last. For example, lauf("-korrektur",
        // "m_2_km") passes -korrektur m_2_km -export -datei out.
        String[] argumente = Arrays.copyOf(operationen, operationen.length + 3);
        System.arraycopy(new String[] {"-export", "-datei", "out"}, 0, argumente, operationen.length, 3);
        return SkriptLauf.importiere(ordner, argumente);
    }

    private String aus() throws Exception {
        // The export was given "out" but is read here as out.xml, so the tests expect the .xml
        // suffix to be added to the name.
        return SkriptLauf.lies(ordner.resolve("out.xml"));
    }

    @Test
    void korrekturTeiltStationenDurchTausend() throws Exception {
        String log = lauf("-korrektur", "m_2_km");
        // "4 (von 3)" counts the four station values in the three objects named above. Each value
        // is multiplied by 0.001: 1500.0 becomes 1.5, 100 becomes 0.1, 2300.5 becomes 2.3005 and
        // 40 becomes 0.04.
        assertTrue(log.contains("Strassenpunkten und Teilabschnitten mit Faktor 0.001 für 4 (von 3) ausgeführt"), log);
        for (String teil : new String[] {"<Station>1.5</Station>", "<Station_von>0.1</Station_von>",
            "<Station_bis>2.3005</Station_bis>", "<Station_von>0.04</Station_von>", "<Laenge>812.5</Laenge>", "<Abschnitt ref=\"a1\"/>"})
            assertTrue(aus().contains(teil), teil + " fehlt in\n" + aus());
    }

    @Test
    void migrationBehaeltWasDieZielversionKennt() throws Exception {
        // A run with only the export gives the baseline. Every later lauf overwrites out.xml in
        // the same folder.
        lauf();
        String original = aus();
        lauf("-migriere", "2.21.0");
        assertEquals(original.replace("version=\"2.20\"", "version=\"2.21\""), aus());

        // Migrating to the older version drops every Teilabschnitt and logs it, while the
        // Strassenpunkt is kept.
        String log = lauf("-migriere", "BELRITOR-1.015");
        assertTrue(log.contains("Migration: Teilabschnitt t1: Objektart Teilabschnitt gibt es in Version 1.15 nicht"), log);
        assertTrue(aus().contains("version=\"1.15\"") && aus().contains("<Strassenpunkt id=\"s1\">") && !aus().contains("Teilabschnitt"), aus());
    }

    @Test
    void transformationNachUtm32() throws Exception {
        lauf("-transformiere", "UTM32N");
        // The groups capture easting and northing. The height 12.5 must pass through unchanged,
        // and the output is written as "POINT Z(" where the input had "POINT (".
        Matcher m = Pattern.compile("<Lage srs=\"UTM32N\">POINT Z\\(([\\d.]+) ([\\d.]+) 12.5\\)</Lage>").matcher(aus());
        assertTrue(m.find(), aus());
        // cs2cs (PROJ) of the same definitions as proj4j's EPSG:31467 and EPSG:25832 gives 566902.4059 5931066.5654
        assertEquals(566902.4059, Double.parseDouble(m.group(1)), 0.01);
        assertEquals(5931066.5654, Double.parseDouble(m.group(2)), 0.01);

        // For WGS84 the log carries a message about WGS84H, and the geometry keeps its source
        // system and its coordinates.
        String log = lauf("-transformiere", "WGS84");
        assertTrue(log.contains("Die Transformation in das Sytem WGS84H"), log);
        assertTrue(aus().contains("<Lage srs=\"GK3DHDN\">POINT Z(3567000.25 5933000.75 12.5)</Lage>"), aus());
    }

    @ParameterizedTest
    @CsvSource({
        "-migriere, 3.0, 'Ungültige Ziel-Version für Migration angegeben: 3.0'",
        "-transformiere, GK9, 'Ungültiges Koordinatenreferenzsystem angegeben: GK9'",
    })
    void unbekannteAngabeHaeltDenLaufVorDerErstenOperation(String schalter, String wert, String meldung) throws Exception {
        // Each row of the CSV source gives a switch, an invalid value and the expected message.
        // Neither an "Importiere" log entry nor an out.xml may appear.
        String log = lauf(schalter, wert);
        assertTrue(log.contains(meldung), log);
        assertFalse(log.contains("Importiere"), log);
        assertFalse(Files.exists(ordner.resolve("out.xml")));
    }
}
