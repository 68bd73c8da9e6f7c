/*
 * Stand-in for the native PRILEVEX library: XMLEingabeKonverter reads the stand-in's XML format
 * (XmlFormat) from its Eingabe; the version can be asked before loading. With profile detection
 * the data set gets the profile that the file names.
 */
package de.belritor.prilevex.ersatz;

import de.belritor.prilevex.Ausnahme;
import de.belritor.prilevex.Datenbestand;
import de.belritor.prilevex.Eingabe;
import de.belritor.prilevex.Version;
import de.belritor.prilevex.XMLEingabeKonverter;

public final class XMLEingabeKonverterErsatz {
    private XMLEingabeKonverterErsatz() {
    }

    public static XMLEingabeKonverter Erzeuge(Eingabe kanal) throws Ausnahme {
        return Griffe.verpacke(XMLEingabeKonverter.class, new XmlFormat(Griffe.gib(kanal, Kanal.Quelle.class)));
    }

    public static Version GibVersion(XMLEingabeKonverter selbst) throws Ausnahme {
        return Griffe.verpacke(Version.class, Griffe.gib(selbst, Einleser.class).stand());
    }

    /** Namensraum und Pfad wie in xsi:schemaLocation, Leerzeichen im Pfad als %20. */
    public static void SetzeSchemaLocation(XMLEingabeKonverter selbst, String text) throws Ausnahme {
        Griffe.gib(selbst, XmlFormat.class).schema = text.substring(text.indexOf(' ') + 1).replace("%20", " ");
    }

    public static void SetzeProfilerkennung(XMLEingabeKonverter selbst, boolean aktiv) throws Ausnahme {
        Griffe.gib(selbst, XmlFormat.class).profilerkennung = aktiv;
    }

    public static Datenbestand Lade(XMLEingabeKonverter selbst) throws Ausnahme {
        return Griffe.verpacke(Datenbestand.class, Griffe.gib(selbst, Einleser.class).lade());
    }
}
