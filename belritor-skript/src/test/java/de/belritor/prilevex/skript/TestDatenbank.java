package de.belritor.prilevex.skript;

import java.net.URI;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

import org.postgresql.ds.PGSimpleDataSource;

import de.belritor.sql.util.DbVerbindung;

/**
 * The test database on this machine, from the one setting belritor.testdb
 * (postgresql://user:password@host:port/database); one schema per test, emptied first.
 */
final class TestDatenbank {
    private static final URI ORT = URI.create(System.getProperty("belritor.testdb"));

    final String schema;

    TestDatenbank(String schema) throws SQLException {
        this.schema = schema;
        sql("DROP SCHEMA IF EXISTS " + schema + " CASCADE");
    }

    /** Die Schalter, mit denen BELRITORSkript diese Datenbank erreicht. */
    String[] schalter() {
        String[] anmeldung = ORT.getUserInfo().split(":");
        return new String[] {"-host", ORT.getHost(), "-port", String.valueOf(ORT.getPort()), "-datenbank", ORT.getPath().substring(1),
            "-schema", schema, "-username", anmeldung[0], "-passwort", anmeldung[1]};
    }

    /** Die Datenbank als DataSource, wie ein Anwendungsserver sie reicht. */
    static DataSource quelle() {
        String[] anmeldung = ORT.getUserInfo().split(":");
        PGSimpleDataSource quelle = new PGSimpleDataSource();
        quelle.setUrl("jdbc:postgresql://" + ORT.getHost() + ":" + ORT.getPort() + ORT.getPath());
        quelle.setUser(anmeldung[0]);
        quelle.setPassword(anmeldung[1]);
        return quelle;
    }

    /** Eine offene Verbindung der Bibliothek de.belritor.sql.util zu diesem Schema. */
    DbVerbindung verbindung() throws Exception {
        String[] anmeldung = ORT.getUserInfo().split(":");
        DbVerbindung verbindung = DbVerbindung.GibPGVerbindung();
        verbindung.PGOeffne(ORT.getHost(), ORT.getPath().substring(1), ORT.getPort(), anmeldung[0], anmeldung[1]);
        verbindung.setSchema(schema);
        return verbindung;
    }

    private Connection verbinde() throws SQLException {
        return quelle().getConnection();
    }

    void sql(String anweisung) throws SQLException {
        try (Connection c = verbinde(); Statement s = c.createStatement()) {
            s.execute(anweisung);
        }
    }

    /** Die Zeilen der Abfrage, jede als ihre Spalten mit " | " verbunden. */
    List<String> zeilen(String abfrage) throws SQLException {
        List<String> res = new ArrayList<>();
        try (Connection c = verbinde(); Statement s = c.createStatement(); ResultSet r = s.executeQuery(abfrage)) {
            while (r.next()) {
                List<String> spalten = new ArrayList<>();
                for (int i = 1; i <= r.getMetaData().getColumnCount(); i++)
                    spalten.add(r.getString(i));
                res.add(String.join(" | ", spalten));
            }
        }
        return res;
    }
}
