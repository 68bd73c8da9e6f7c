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
 * The root element carries the model version (and may name the data set's profile); each child is
 * one object, named by its object type, with its GML id (InternId); each child of an object is one
 * value of the property it names, repeated for several values. References name their target's id,
 * geometries are WKT with the name of their eKoordRefSys, dates ISO 8601. A file that breaks this
 * structure (or the XML schema, when one is set) is reported as a validation error, an object
 * type, property or value that the version does not know as a load error (Einleser).
 */
package de.belritor.prilevex.ersatz;

import de.belritor.prilevex.Ausnahme;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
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

final class XmlFormat extends Einleser {
    static final String WURZEL = "BELRITOR";

    private final Kanal.Quelle quelle;
    /** Pfad des XML-Schemas, gegen das geprüft wird; null: keine Prüfung. */
    String schema = null;
    /** Das Profil, das die Datei nennt, wird das des Bestandes. */
    boolean profilerkennung = false;

    XmlFormat(Kanal.Quelle quelle) {
        super(quelle.name());
        this.quelle = quelle;
    }

    /**
     * Die Version am Wurzelelement; null, wenn die Quelle nicht in diesem Format ist (ein Fehler der
     * Validierung). Eine Version, die das Modell nicht kennt, ist unbekannt.
     */
    @Override
    protected Modell.Stand version() {
        try (InputStream in = quelle.oeffne()) {
            XMLStreamReader r = XMLInputFactory.newFactory().createXMLStreamReader(in);
            r.nextTag();
            String version = r.getAttributeValue(null, "version");
            Modell.Stand stand = version == null ? null : Modell.gib().stand(version);
            if (WURZEL.equals(r.getLocalName()) && stand != null)
                return stand;
            schemafehler.add("Zeile " + r.getLocation().getLineNumber() + ": kein Element " + WURZEL + " mit einer Version wie 2.20");
        } catch (XMLStreamException ex) {
            schemafehler.add(text(ex));
        } catch (IOException ex) {
            schemafehler.add(ex.toString());
        }
        return null;
    }

    /** Liest die Objekte; gegen das Schema, wenn eines gesetzt ist. */
    @Override
    protected void lies() {
        if (schema != null)
            validiere(schema);
        try (InputStream in = quelle.oeffne()) {
            XMLStreamReader r = XMLInputFactory.newFactory().createXMLStreamReader(in);
            r.nextTag();
            String profil = r.getAttributeValue(null, "profil");
            if (profilerkennung && profil != null) {
                bestand.profil = Profile.finde(profil, bestand.stand);
                if (bestand.profil == null)
                    ladefehler.add("Zeile " + r.getLocation().getLineNumber() + ": Profil " + profil + " zu Version "
                        + bestand.stand.text() + " ist unbekannt");
            }
            while (r.nextTag() == XMLStreamReader.START_ELEMENT)
                objekt(r);
        } catch (XMLStreamException ex) {
            if (schemafehler.isEmpty())
                schemafehler.add(text(ex));
        } catch (IOException | Ausnahme ex) {
            schemafehler.add(ex.toString());
        }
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
        Bestand.Objekt o = objekt("Zeile " + r.getLocation().getLineNumber(), r.getLocalName(), r.getAttributeValue(null, "id"));
        if (o == null) {
            ueberspringe(r);
            return;
        }
        while (r.nextTag() == XMLStreamReader.START_ELEMENT) {
            String ort = "Zeile " + r.getLocation().getLineNumber();
            String name = r.getLocalName();
            Modell.Merkmal m = o.typ.merkmal(name);
            if (m == null || m.name.equals(Modell.INTERN_ID)) {
                eigenschaft(o, ort, name, null, null, null);
                ueberspringe(r);
                continue;
            }
            String ref = r.getAttributeValue(null, "ref");
            String srs = r.getAttributeValue(null, "srs");
            eigenschaft(o, ort, name, ref, srs, r.getElementText());
        }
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

    /** Schreibt den Bestand; Objekte ohne GML-Id erhalten eine aus ihrer Stelle im Bestand. */
    static void schreibe(Bestand b, OutputStream out, String zeichensatz, int dimension, String profil) throws XMLStreamException {
        Map<Bestand.Objekt, String> ids = b.ids(false);
        XMLStreamWriter w = XMLOutputFactory.newFactory().createXMLStreamWriter(out, zeichensatz);
        w.writeStartDocument(zeichensatz, "1.0");
        w.writeCharacters("\n");
        w.writeStartElement(WURZEL);
        w.writeDefaultNamespace(b.stand.modell.namensraum);
        w.writeAttribute("version", b.stand.text());
        if (profil != null)
            w.writeAttribute("profil", profil);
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
