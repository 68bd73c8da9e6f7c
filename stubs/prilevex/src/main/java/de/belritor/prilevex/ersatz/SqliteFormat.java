/*
 * Stand-in for the native PRILEVEX library: its own SQLite form, through org.xerial:sqlite-jdbc.
 * The table belritor holds the model version. Each object type with objects has a table of its
 * name: the column id holds the object's GML id (with the setting pSqlLokaleIdVerwenden its place
 * in the data set instead), then one column per single-valued property; a reference holds its
 * target's id, a geometry WKT with the name of its eKoordRefSys in the column <name>_srs. The
 * values of multi-valued properties are rows of the table mehrfachwerte. The settings
 * pSqlTextPoolVerwenden and pAnzahlThreads are ignored.
 */
package de.belritor.prilevex.ersatz;

import de.belritor.prilevex.eEinstellung;
import de.belritor.prilevex.eTyp;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.sqlite.SQLiteConfig;

/**
 * Reads and writes a data set through SQLite; reading errors are added to ladefehler instead of
 * being thrown. version() opens the file read-only, takes the first row of belritor and turns it
 * into a Modell.Stand. lies() walks the tables in creation order and makes one object per row
 * through objekt(); a null object ends that table. A column directly followed by its <name>_srs
 * column passes that column's text along with the value. Rows of mehrfachwerte are read only after
 * all type tables, so nachId can resolve the ids they name. schreibe deletes any existing file and
 * writes everything in one transaction. It creates a type's table when the first object of that
 * type appears and skips Modell.INTERN_ID.
 */
final class SqliteFormat extends Einleser {
    private static final String SRS = "_srs";

    private final String pfad;

    SqliteFormat(String pfad) {
        super(pfad);
        this.pfad = pfad;
    }

    private Connection verbinde() throws SQLException {
        SQLiteConfig lesend = new SQLiteConfig();
        lesend.setReadOnly(true);
        return lesend.createConnection("jdbc:sqlite:" + pfad);
    }

    @Override
    protected Modell.Stand version() {
        String version = null;
        try (Connection c = verbinde(); Statement s = c.createStatement(); ResultSet r = s.executeQuery("SELECT version FROM belritor")) {
            version = r.next() ? r.getString(1) : null;
        } catch (SQLException ex) {
            ladefehler.add(ex.getMessage());
            return null;
        }
        Modell.Stand stand = version == null ? null : Modell.gib().stand(version);
        if (stand == null)
            ladefehler.add("keine Version wie 2.20 in der Tabelle belritor");
        return stand;
    }

    @Override
    protected void lies() {
        try (Connection c = verbinde(); Statement s = c.createStatement()) {
            List<String> tabellen = new ArrayList<>();
            try (ResultSet r = s.executeQuery("SELECT name FROM sqlite_master WHERE type = 'table'"
                    + " AND name NOT IN ('belritor', 'mehrfachwerte') ORDER BY rowid")) {
                while (r.next())
                    tabellen.add(r.getString(1));
            }
            for (String tabelle : tabellen) {
                try (ResultSet r = s.executeQuery("SELECT * FROM \"" + tabelle + "\"")) {
                    ResultSetMetaData spalten = r.getMetaData();
                    for (int zeile = 1; r.next(); zeile++) {
                        String ort = "Tabelle " + tabelle + ", Zeile " + zeile;
                        Bestand.Objekt o = objekt(ort, tabelle, r.getString("id"));
                        if (o == null)
                            break;
                        for (int i = 1; i <= spalten.getColumnCount(); i++) {
                            String name = spalten.getColumnName(i);
                            boolean mitSrs = i < spalten.getColumnCount() && spalten.getColumnName(i + 1).equals(name + SRS);
                            if (!name.equals("id") && !name.endsWith(SRS) && r.getString(i) != null)
                                eigenschaft(o, ort, name, r.getString(i), mitSrs ? r.getString(i + 1) : null, r.getString(i));
                        }
                    }
                }
            }
            try (ResultSet r = s.executeQuery("SELECT id, eigenschaft, wert, srs FROM mehrfachwerte ORDER BY rowid")) {
                for (int zeile = 1; r.next(); zeile++) {
                    String ort = "Tabelle mehrfachwerte, Zeile " + zeile;
                    Bestand.Objekt o = nachId.get(r.getString(1));
                    if (o == null)
                        ladefehler.add(ort + ": kein Objekt mit der id " + r.getString(1));
                    else
                        eigenschaft(o, ort, r.getString(2), r.getString(3), r.getString(4), r.getString(3));
                }
            }
        } catch (SQLException ex) {
            ladefehler.add(ex.getMessage());
        }
    }

    /** Schreibt den Bestand in eine neue Datei. */
    static void schreibe(Bestand b, String pfad, int dimension) throws IOException, SQLException {
        Files.deleteIfExists(Path.of(pfad));
        Map<Bestand.Objekt, String> ids = b.ids(Boolean.TRUE.equals(UmgebungErsatz.GibEinstellung(eEinstellung.pSqlLokaleIdVerwenden)));
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + pfad); Statement s = c.createStatement()) {
            c.setAutoCommit(false);
            s.execute("CREATE TABLE belritor (version TEXT)");
            s.execute("CREATE TABLE mehrfachwerte (id TEXT, eigenschaft TEXT, wert TEXT, srs TEXT)");
            try (PreparedStatement p = c.prepareStatement("INSERT INTO belritor VALUES (?)")) {
                p.setString(1, b.stand.text());
                p.executeUpdate();
            }
            PreparedStatement mehrfach = c.prepareStatement("INSERT INTO mehrfachwerte VALUES (?, ?, ?, ?)");
            Map<Modell.Typ, PreparedStatement> tabellen = new HashMap<>();
            for (Bestand.Objekt o : b.objekte) {
                PreparedStatement p = tabellen.get(o.typ);
                if (p == null) {
                    p = tabelle(c, o.typ);
                    tabellen.put(o.typ, p);
                }
                p.setString(1, ids.get(o));
                int i = 2;
                for (Modell.Merkmal m : o.typ.merkmale.values()) {
                    Wert w = o.werte.get(m.name);
                    if (m.name.equals(Modell.INTERN_ID))
                        continue;
                    if (m.mehrwertig) {
                        for (Object x : w == null ? List.of() : w.werte) {
                            mehrfach.setString(1, ids.get(o));
                            mehrfach.setString(2, m.name);
                            mehrfach.setString(3, x instanceof Bestand.Objekt ? ids.get(x) : Wert.text(x, dimension));
                            mehrfach.setString(4, x instanceof Geo ? UmgebungErsatz.name(((Geo) x).system) : null);
                            mehrfach.executeUpdate();
                        }
                        continue;
                    }
                    Object x = w == null || w.werte.isEmpty() ? null : w.werte.get(0);
                    p.setString(i++, x == null ? null : x instanceof Bestand.Objekt ? ids.get(x) : Wert.text(x, dimension));
                    if (m.art.equals(eTyp.geoType))
                        p.setString(i++, x == null ? null : UmgebungErsatz.name(((Geo) x).system));
                }
                p.executeUpdate();
            }
            c.commit();
        }
    }

    /** Legt die Tabelle der Objektart an und gibt die Anweisung, die eine Zeile einfügt. */
    private static PreparedStatement tabelle(Connection c, Modell.Typ typ) throws SQLException {
        StringBuilder spalten = new StringBuilder("\"id\" TEXT PRIMARY KEY");
        StringBuilder werte = new StringBuilder("?");
        for (Modell.Merkmal m : typ.merkmale.values()) {
            if (m.mehrwertig || m.name.equals(Modell.INTERN_ID))
                continue;
            boolean ganz = m.art.equals(eTyp.intType) || m.art.equals(eTyp.longIntType);
            boolean reell = m.art.equals(eTyp.doubleType) || m.art.equals(eTyp.floatType);
            spalten.append(", \"").append(m.name).append(ganz ? "\" INTEGER" : reell ? "\" REAL" : "\" TEXT");
            werte.append(", ?");
            if (m.art.equals(eTyp.geoType)) {
                spalten.append(", \"").append(m.name).append(SRS).append("\" TEXT");
                werte.append(", ?");
            }
        }
        try (Statement s = c.createStatement()) {
            s.execute("CREATE TABLE \"" + typ.name + "\" (" + spalten + ")");
        }
        return c.prepareStatement("INSERT INTO \"" + typ.name + "\" VALUES (" + werte + ")");
    }
}
