/*
 * Stand-in for the native PRILEVEX library: its own plain XML format.
 *
 *   <BELRITOR xmlns="urn:belritor:ersatz" version="2.20">
 *     <Abschnitt id="a1">
 *       <Laenge>812.5</Laenge>
 *       <von_Netzknoten ref="k1"/>
 *     </Abschnitt>
 *     <Netzknoten id="k1">
 *       <Lage srs="UTM32N">POINT Z(389000 5700000 51.2)</Lage>
 *     </Netzknoten>
 *   </BELRITOR>
 *
 * The root element carries the model version; each child is one object, named by its object type,
 * with its GML id (InternId); each child of an object is one value of the property it names,
 * repeated for several values. References name their target's id, geometries are WKT with the name
 * of their eKoordRefSys, dates ISO 8601. A file that breaks this structure (or the XML schema, when
 * one is set) is reported as a validation error, an object type, property or value that the
 * version does not know as a load error: the details on meldungen, the phrase that the programs
 * look for on statuszeilen.
 */
package de.belritor.prilevex.ersatz;

import de.belritor.prilevex.Ausnahme;
import de.belritor.prilevex.eKoordRefSys;
import de.belritor.prilevex.eMeldTyp;
import de.belritor.prilevex.eProtokollTyp;
import de.belritor.prilevex.eTyp;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.stream.Location;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

final class XmlFormat {
    static final String WURZEL = "BELRITOR";
    static final String SCHEMAFEHLER = "Es gab Fehler bei der Validierung";
    static final String LADEFEHLER = "Es gab Fehler beim Laden der Daten";

    /** Ein Verweis, der erst nach dem Lesen aller Objekte aufgelöst wird; steht bis dahin im Wert. */
    private static final class Verweis {
        final Wert wert;
        final Modell.Merkmal merkmal;
        final String ziel;
        final int zeile;

        Verweis(Wert wert, Modell.Merkmal merkmal, String ziel, int zeile) {
            this.wert = wert;
            this.merkmal = merkmal;
            this.ziel = ziel;
            this.zeile = zeile;
        }
    }

    private final Kanal.Quelle quelle;
    private final List<String> schemafehler = new ArrayList<>();
    private final List<String> ladefehler = new ArrayList<>();
    private final Map<String, Bestand.Objekt> nachId = new HashMap<>();
    private final List<Verweis> verweise = new ArrayList<>();
    private Bestand bestand;

    private XmlFormat(Kanal.Quelle quelle) {
        this.quelle = quelle;
    }

    /**
     * Die Version am Wurzelelement; null, wenn die Quelle nicht in diesem Format ist (gemeldet als
     * Fehler der Validierung). Eine Version, die das Modell nicht kennt, ist unbekannt.
     */
    static Modell.Stand version(Kanal.Quelle quelle) throws Ausnahme {
        XmlFormat f = new XmlFormat(quelle);
        try (InputStream in = quelle.oeffne()) {
            XMLStreamReader r = XMLInputFactory.newFactory().createXMLStreamReader(in);
            r.nextTag();
            String version = r.getAttributeValue(null, "version");
            Modell.Stand stand = version == null ? null : Modell.gib().stand(version);
            if (WURZEL.equals(r.getLocalName()) && stand != null)
                return stand;
            f.schemafehler.add("Zeile " + r.getLocation().getLineNumber() + ": kein Element " + WURZEL + " mit einer Version wie 2.20");
        } catch (XMLStreamException ex) {
            f.schemafehler.add(text(ex));
        } catch (IOException ex) {
            f.schemafehler.add(ex.toString());
        }
        f.melde();
        return null;
    }

    /** Lädt die Quelle in einen neuen Bestand der Version; gegen das Schema, wenn eines gesetzt ist. */
    static Bestand lade(Kanal.Quelle quelle, Modell.Stand stand, String schema) throws Ausnahme {
        XmlFormat f = new XmlFormat(quelle);
        f.bestand = new Bestand(stand);
        if (schema != null)
            f.validiere(schema);
        try (InputStream in = quelle.oeffne()) {
            XMLStreamReader r = XMLInputFactory.newFactory().createXMLStreamReader(in);
            r.nextTag();
            while (r.nextTag() == XMLStreamReader.START_ELEMENT)
                f.objekt(r);
        } catch (XMLStreamException ex) {
            if (f.schemafehler.isEmpty())
                f.schemafehler.add(text(ex));
        } catch (IOException ex) {
            f.schemafehler.add(ex.toString());
        }
        f.verknuepfe();
        f.melde();
        return f.bestand;
    }

    private void validiere(String schema) {
        try (InputStream in = quelle.oeffne()) {
            Validator v = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(new File(schema)).newValidator();
            v.setErrorHandler(new ErrorHandler() {
                @Override
                public void warning(SAXParseException ex) {
                    // Warnungen sind keine Fehler der Daten
                }

                @Override
                public void error(SAXParseException ex) {
                    schemafehler.add("Zeile " + ex.getLineNumber() + ", Spalte " + ex.getColumnNumber() + ": " + ex.getMessage());
                }

                @Override
                public void fatalError(SAXParseException ex) {
                    error(ex);
                }
            });
            v.validate(new StreamSource(in));
        } catch (SAXException | IOException ex) {
            if (schemafehler.isEmpty())
                schemafehler.add(ex.getMessage());
        }
    }

    private void objekt(XMLStreamReader r) throws XMLStreamException {
        int zeile = r.getLocation().getLineNumber();
        Modell.Typ typ = bestand.stand.typ(r.getLocalName());
        if (typ == null) {
            ladefehler.add("Zeile " + zeile + ": Objektart " + r.getLocalName() + " gibt es in Version "
                + bestand.stand.text() + " nicht");
            ueberspringe(r);
            return;
        }
        Bestand.Objekt o = bestand.neu(typ);
        String id = r.getAttributeValue(null, "id");
        if (id != null) {
            Wert w = new Wert(eTyp.stringType, false);
            w.werte.add(id);
            o.werte.put(Modell.INTERN_ID, w);
            if (nachId.put(id, o) != null)
                ladefehler.add("Zeile " + zeile + ": id " + id + " ist mehrfach vergeben");
        }
        while (r.nextTag() == XMLStreamReader.START_ELEMENT)
            eigenschaft(r, o);
    }

    private void eigenschaft(XMLStreamReader r, Bestand.Objekt o) throws XMLStreamException {
        int zeile = r.getLocation().getLineNumber();
        String name = r.getLocalName();
        Modell.Merkmal m = o.typ.merkmal(name);
        if (m == null || m.name.equals(Modell.INTERN_ID)) {
            ladefehler.add("Zeile " + zeile + ": Objektart " + o.typ.name + " hat keine Eigenschaft " + name);
            ueberspringe(r);
            return;
        }
        String ref = r.getAttributeValue(null, "ref");
        String srs = r.getAttributeValue(null, "srs");
        String text = r.getElementText();
        Wert w = o.werte.get(m.name);
        if (w != null && !m.mehrwertig) {
            ladefehler.add("Zeile " + zeile + ": Eigenschaft " + m.name + " hat nur einen Wert");
            return;
        }
        Object wert;
        try {
            if (m.art.equals(eTyp.objectType))
                wert = ref;
            else if (m.art.equals(eTyp.geoType))
                wert = Geo.lies(text, srs == null ? eKoordRefSys.Undefiniert : Modell.konstante(eKoordRefSys.class, srs));
            else
                wert = Wert.lies(m.art, text);
        } catch (Exception ex) {
            wert = null;
        }
        if (wert == null) {
            ladefehler.add("Zeile " + zeile + ": Wert \"" + (ref != null ? ref : text) + (srs != null ? "\" (" + srs + ")" : "\"")
                + " passt nicht zur Eigenschaft " + m.name + " (" + UmgebungErsatz.name(m.art) + ")");
            return;
        }
        if (w == null) {
            w = new Wert(m.art, m.mehrwertig);
            o.werte.put(m.name, w);
        }
        if (m.art.equals(eTyp.objectType)) {
            Verweis v = new Verweis(w, m, ref, zeile);
            verweise.add(v);
            wert = v;
        }
        w.werte.add(wert);
    }

    private void verknuepfe() {
        for (Verweis v : verweise) {
            Bestand.Objekt ziel = nachId.get(v.ziel);
            int i = v.wert.werte.indexOf(v);
            if (ziel != null && ziel.typ.name.equals(v.merkmal.ziel)) {
                v.wert.werte.set(i, ziel);
                continue;
            }
            v.wert.werte.remove(i);
            ladefehler.add("Zeile " + v.zeile + ": Verweis " + v.merkmal.name + " auf " + v.ziel + " führt zu keinem Objekt der Art "
                + v.merkmal.ziel);
        }
        bestand.objekte.forEach(o -> o.werte.values().removeIf(w -> w.werte.isEmpty()));
    }

    private static void ueberspringe(XMLStreamReader r) throws XMLStreamException {
        for (int tiefe = 1; tiefe > 0; ) {
            int art = r.next();
            if (art == XMLStreamReader.START_ELEMENT)
                tiefe++;
            else if (art == XMLStreamReader.END_ELEMENT)
                tiefe--;
        }
    }

    private static String text(XMLStreamException ex) {
        Location ort = ex.getLocation();
        String text = ex.getMessage().replaceAll("\\s+", " ");
        return ort == null || text.contains("[row,col]") ? text : "Zeile " + ort.getLineNumber() + ": " + text;
    }

    /** Meldet die Fehler auf meldungen und je Art einmal den Satz auf statuszeilen. */
    private void melde() throws Ausnahme {
        melde(schemafehler, SCHEMAFEHLER);
        melde(ladefehler, LADEFEHLER);
    }

    private void melde(List<String> fehler, String satz) throws Ausnahme {
        if (fehler.isEmpty())
            return;
        for (String f : fehler)
            UmgebungErsatz.Melde(-1, quelle.name() + ": " + f, eMeldTyp.fehler, eProtokollTyp.meldungen);
        UmgebungErsatz.Melde(-1, satz + " (" + quelle.name() + ")", eMeldTyp.fehler, eProtokollTyp.statuszeilen);
    }

    /** Schreibt den Bestand; Objekte ohne GML-Id erhalten eine aus ihrer Stelle im Bestand. */
    static void schreibe(Bestand b, OutputStream out, String zeichensatz, int dimension) throws XMLStreamException {
        Map<Bestand.Objekt, String> ids = new IdentityHashMap<>();
        for (Bestand.Objekt o : b.objekte)
            ids.put(o, o.id() != null ? o.id() : "_" + (ids.size() + 1));
        XMLStreamWriter w = XMLOutputFactory.newFactory().createXMLStreamWriter(out, zeichensatz);
        w.writeStartDocument(zeichensatz, "1.0");
        w.writeCharacters("\n");
        w.writeStartElement(WURZEL);
        w.writeDefaultNamespace(b.stand.modell.namensraum);
        w.writeAttribute("version", b.stand.text());
        for (Bestand.Objekt o : b.objekte) {
            w.writeCharacters("\n  ");
            w.writeStartElement(o.typ.name);
            w.writeAttribute("id", ids.get(o));
            for (Modell.Merkmal m : o.typ.merkmale.values()) {
                Wert wert = o.werte.get(m.name);
                if (wert == null || m.name.equals(Modell.INTERN_ID))
                    continue;
                for (Object x : wert.werte) {
                    w.writeCharacters("\n    ");
                    if (x instanceof Bestand.Objekt) {
                        w.writeEmptyElement(m.name);
                        w.writeAttribute("ref", ids.get(x));
                        continue;
                    }
                    w.writeStartElement(m.name);
                    if (x instanceof Geo)
                        w.writeAttribute("srs", UmgebungErsatz.name(((Geo) x).system));
                    w.writeCharacters(Wert.text(x, dimension));
                    w.writeEndElement();
                }
            }
            w.writeCharacters("\n  ");
            w.writeEndElement();
        }
        w.writeCharacters("\n");
        w.writeEndElement();
        w.writeEndDocument();
        w.close();
    }
}
