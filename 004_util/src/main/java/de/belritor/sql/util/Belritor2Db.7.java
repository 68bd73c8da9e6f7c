package de.belritor.sql.util;

import de.belritor.prilevex.AnyType;
import de.belritor.prilevex.Ausnahme;
import de.belritor.prilevex.Eigenschaft;
import de.belritor.prilevex.Enumerator;
import de.belritor.prilevex.Fachobjekt;
import de.belritor.prilevex.GeoPunkt;
import de.belritor.prilevex.Koordinate;
import de.belritor.prilevex.Objektart;
import de.belritor.prilevex.Version;
import de.belritor.prilevex.eKoordRefSys;
import de.belritor.prilevex.eMeldTyp;
import de.belritor.prilevex.eProtokollTyp;
import de.belritor.prilevex.eTyp;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public class Belritor2Db {
	private DbMetadaten metadata = null;
	private boolean RESET = true;			// Als Voreinstellung: Importiere in leere Tabellen
	private String ENCODING = "UTF8";
	private int SRS=25832;	// Ziel-Koordinatenreferenzsystem (EPSG-Code)

	/**
	 * Methode schreibt eine Beziehung in die Zwischentabelle.
	 * 
	 * @param verb
	 *            Verbindung zur Datenbank
	 * @param src
	 *            Quellobjekt
	 * @param eig
	 *            Beziehung
	 * @param any
	 *            Zielwert
	 * @return SQL-Statement (sofern noetig)
	 * @throws Exception
	 *             bei Fehlern
	 */
	private String SchreibeRelation(DbVerbindung verb, Fachobjekt src, Eigenschaft eig, AnyType any) throws Exception {
		String sqlstmt = "";
		Version vsn = null;
		vsn = src.GibVersion();
		String suff=GibTabellensuffix(metadata,vsn);
		String zwTab = verb.getZwischentabelle() + suff;
			int iid = src.GibInternId();
		if (iid==0)
			throw new Exception("Ungültige ID für Quellobjekt in Relation " + eig.GibName());
		String sid = String.valueOf(iid);

		int zaehl =0;
		if (any.GibTyp().equals(eTyp.objectType)) {
			// Beziehung auf Fachobjekt
			Enumerator enumer = any.GibEnumerator();
			while (!enumer.IstBeendet()) {
				Fachobjekt ziel = (Fachobjekt) enumer.GibObjekt();
				sqlstmt += SchreibeRelation(verb, zwTab, sid, src, eig, ziel, zaehl++,true);
				enumer.Weiter();
			}
			enumer.Vernichte();
		} else if (any.GibTyp().equals(eTyp.koordType)) {
			// besondere Behandlung fuer hat_Lage: Koordinate auf direct_position abbilden
			if (!"hat_Lage".equals(eig.GibName()))
				throw new Exception("Fachobjekt " + sid + ", Objektart " + src.GibObjektartname()
						+ ": Typfehler bei Relation " + eig.GibName());
			// Objektart direct_position anlegen, sofern noetig
			Version srcVsn = src.GibVersion();
			Objektart dpoa=null;
			dpoa = Objektart.Gib("direct_position", srcVsn);
			if (!PruefeObjektartTabelle(this, verb, dpoa))
				throw new Exception("Objektart direct_position konnte nicht erzeugt werden: Fehler bei Relation "
						+ eig.GibName());
			// Aufbereitung der Koordinate
			Koordinate koo = (Koordinate) any.Gib();
			eKoordRefSys eSRS = koo.GibKoordRefSys();
			if ( eSRS.equals(eKoordRefSys.Undefiniert ) ) {
				eSRS =eKoordRefSys.getEnum(SRS) ;
				koo =  Koordinate.Erzeuge(koo.X(), koo.Y(), koo.Z(), eSRS);
			}
			String[] srsDef = WandleSRS(eSRS);
				String wkt="";
				if (!OhneGeometrie("direct_position")) {
					GeoPunkt pkt = GeoPunkt.Erzeuge(koo);
					wkt = pkt.GibWKT();
					if (wkt.length() > 0 && !wkt.toUpperCase(Locale.GERMANY).contains("EMPTY")) {
						wkt = "ST_GeomFromEWKT('SRID=" + eSRS.GibCode() + ";" + wkt +"')";
						if ((eSRS.GibCode() != SRS)&&(SRS!=eKoordRefSys.Undefiniert.GibCode())) {
							wkt = "st_transform(" + wkt + "," + SRS + ")";
						}
					}
				}
				else
					wkt="null";
			String ips = srsDef == null ? "null" : "'" + srsDef[0] + "'";
			String ics = srsDef == null ? "null" : "'" + srsDef[1] + "'";
			// bei BELRITOR Hauptversion 2 oder bei 1.15, Werte in Datumstabellen finden
			int hv = vsn.GibHauptversion();
			if (srsDef!=null && (hv == 2 || (hv == 1 && vsn.GibUnterversion() == 15))) {
				Objektart gDatum = Objektart.Gib("geodaetisches_datum",vsn);
				ips = "(SELECT OID FROM " + GibTabellenname(metadata,gDatum)+suff
						+ " WHERE Kennung='" + srsDef[2] + "')";
				Objektart koosys = Objektart.Gib("koordinatensystem",vsn);
				ics = "(SELECT OID FROM " + GibTabellenname(metadata,koosys)+suff
						+ " WHERE Kennung='" + srsDef[3] + "')";
			}
			String tid = "dp_" + sid;
			sqlstmt = "INSERT INTO " + GibTabellenname(metadata,dpoa)
					+ " (OID,in_pos_ref_system,Koordinate,in_coordinate_system,geopunkt) VALUES (";
			// Insert Koordinate: 3D im Attribut Koordinate, im Geometriefeld entsprechend
			sqlstmt += "'" + tid + "'," + ips + ",ARRAY[" + String.valueOf(koo.X()).replace(",", ".") + "," + String.valueOf(koo.Y()).replace(",", ".") 
					+ "," + String.valueOf(koo.Z()).replace(",", ".")+"]," + ics + ","+ wkt+" );\n";
			sqlstmt += "INSERT INTO " + DbMetadaten.GibTabelle(metadata,zwTab)
					+ " (OID,ROLE,ID,RID,SEQNR,SOURCE,TARGET) VALUES ('" + sid + "-" + tid + "','"
					+ eig.GibName() + "','" + sid + "','" + tid + "',0,'"
					+ src.GibObjektartname().toLowerCase(Locale.GERMANY) + "','direct_position');\n";
		}
		return sqlstmt;
	}

	/**
	 * Methode schreibt eine Beziehung in die Zwischentabelle.
	 * 
	 * @param verb
	 *            Verbindung zur Datenbank
	 * @param zwTab
	 *            Name der Zwischentabelle
	 * @param sid
	 *            ID-String des Quellobjektes
	 * @param src
	 *            Quellobjekt
	 * @param eig
	 *            Beziehung
	 * @param trg
	 *            Zielobjekt
	 * @param zaehl
	 *            Zaehler für Mengen
	 * @param bSingle
	 *            bereits vorhandene Beziehungen nicht erneut schreiben
	 * @return SQL-Statement (sofern noetig)
	 * @throws Exception
	 *             bei Fehlern
	 */
	private String SchreibeRelation(DbVerbindung verb, String zwTab, String sid, Fachobjekt src, Eigenschaft eig,
			Fachobjekt trg, int zaehl,boolean bSingle) throws Exception {
		String sqlstmt = "";
		int iid = trg.GibInternId();
		if (iid==0)
			throw new Exception("Ungültige ID für Zielobjekt in Relation " + eig.GibName());
		String tid = String.valueOf(iid);
		// SELECT COUNT(OID) FROM relationstabelle where SOURCE=name and TARGET=name and ROLE=role and ID=id and
		// RID=rid
		long anz = IstRelationVorhanden(verb, zwTab,  sid, tid, src, eig, trg);

		if (anz == 1 && bSingle) {
			// Bereits bekannte Beziehung ignorieren
			return sqlstmt;
		} else if (anz == 0 || !bSingle) {
			sqlstmt = "INSERT INTO " + DbMetadaten.GibTabelle(metadata,zwTab)
					+ " (OID,ROLE,ID,RID,SEQNR,SOURCE,TARGET) VALUES ('" + sid + "-" + tid + "-" + zaehl + "','"
					+ eig.GibName() + "','" + sid + "','" + tid + "'," + zaehl + ",'"
					+ src.GibObjektartname().toLowerCase(Locale.GERMANY) + "','"
		+ trg.GibObjektartname().toLowerCase(Locale.GERMANY) + "');\n";
		}

		return sqlstmt;
	}


	private void ErzeugeZwTabStatement(DbVerbindung verb,String zwTab) throws Exception {
	}
	/**
	 * Methode prüft, ob die angegebene Beziehung bereits in der Zwischentabelle vorhanden ist.
	 * 
	 * @param verb
	 *            Verbindung zur Datenbank
	 * @param zwTab
	 *            Name der Zwischentabelle
	 * @param sid
	 *            ID-String des Quellobjektes
	 * @param tid
	 *            ID-String des Zielobjektes
	 * @param src
	 *            Quellobjekt
	 * @param eig
	 *            Beziehung
	 * @param trg
	 *            Zielobjekt
	 * @return Anzahl der gefundenen Relationen
	 * @throws Exception
	 *             bei Fehlern
	 */
	private long IstRelationVorhanden(DbVerbindung verb,String zwTab, String sid, String tid, Fachobjekt src, Eigenschaft eig,
			Fachobjekt trg) throws Exception {
		if (RESET) {
			return 0;
		}
		String sqlstmt = "SELECT COUNT(OID) FROM " + DbMetadaten.GibTabelle(metadata,zwTab) + " WHERE SOURCE='"
				+ src.GibObjektartname().toLowerCase(Locale.GERMANY) + "' AND TARGET='" + trg.GibObjektartname().toLowerCase(Locale.GERMANY) + "' AND ROLE='" + eig.GibName()
				+ "' AND ID='" + sid + "' AND RID='" + tid + "'";

		ResultSet rs = verb.PGDatenLesen(sqlstmt,ENCODING);
		int status = 0;
		long anzahl = 0;
		if (rs != null) {
			if (rs.next()) {
				try {
					anzahl = rs.getLong(1);
					status++;
				} catch (Exception ex) {
					ex.getMessage();
				}
			}
			rs.close();
		}

		if (status > 1)
			throw new Exception("Relation zwischen " + sid + " und " + tid + ": Fehler bei Datenbankzugriff.");

		return anzahl;
}

	private byte[] GibGeometrie(DbVerbindung verb, String sqlstmt) throws Exception {
		ResultSet rs = verb.PGDatenLesen(sqlstmt,null);
		if (rs != null) {
			if (rs.next()) {
				try {
					return rs.getBytes(1);
				} catch (Exception ex) {
					ex.getMessage();
				}
			}
			rs.close();
		}

		return new byte[0];
	}

	/**
	 * Prüfe, ob ein Objekt schon in der Datenbank vorliegt.
	 * <p>
	 * Ist RESET gesetzt, wird bei Objektarten, die weder Schlüsseltabelle noch Aufzählung sind, ohne Datenbankzugriff
	 * <code>false</code> zurück geliefert - hier wird unterstellt, dass in leere Tabellen importiert wird.
	 * 
	 * @param verb
	 *            Verbindung zur Datenbank
	 * @param fObj
	 *            Fachobjekt (für die Fehlermeldung)
	 * @param oa
	 *            Objektart
	 * @param objId
	 *            ID des Objektes
	 * @return <code>true</code> wenn das Objekt vorhanden ist
	 * @throws Exception
	 *             bei Fehlern
	 */
	private boolean IstVorhanden(DbVerbindung verb, Fachobjekt fObj, Objektart oa, String objId) throws Exception {
		if (RESET && !oa.IstSchluesseltabelle() && !oa.IstAufzaehlung())
			return false;

		String sqlstmt = String.format("SELECT COUNT(*) FROM %s WHERE OID='%s';", GibTabellenname(metadata,oa), objId);
		ResultSet rs = verb.PGDatenLesen(sqlstmt,ENCODING);
		int status = 0;
		long anzahl = 0;
		if (rs != null) {
			while (rs.next()) {
				anzahl = rs.getLong(1);
				status++;
			}
			rs.close();
		}
		if (status == 0)
			return false;
		else if (status > 1)
			throw new Exception("Objektart " + fObj.GibObjektart().GibName() + ": Objekt mit ID " + objId
					+ ": Fehler bei Datenbankzugriff.");
		
		return (anzahl > 0);
}

	/**
	 * Erzeugt die PostgreSQL-Datenbanktabelle für die Objektart, sofern noch nicht vorhanden.
	 * Dabei wird diese Methode rekursiv für abhängige Objektarten aufgerufen. Ist die Objektart schon bearbeitet
	 * worden, wird true zurückgegeben.
	 * <p>
	 * Rekursion: bei rekursiven Beziehungen wird die Objektart gleich zweimal vorkommen; solche Objektarten werden
	 * zurückgestellt und anschliessend bearbeitet.
	 * 
	 * @param host
	 *            Instanz, deren Einstellungen verwendet werden
	 * @param verb
	 *            Zu verwendende Datenbankverbindung
	 * @param oa
	 *            Objektart
	 * @return true, wenn die Tabelle existiert
	 * @throws Exception
	 *             bei Fehlern
	 */
	public static boolean PruefeObjektartTabelle(Belritor2Db host, DbVerbindung verb, Objektart oa) throws Exception  {
		// Basisfall
		HashSet<String> recursionGuard=new HashSet<String>();
		List<String> postponed=new ArrayList<String>();
		boolean ret;
		ret=PruefeObjektartTabelle(host,verb,oa,recursionGuard,postponed);
    if (!postponed.isEmpty()) {
    	Version vsn=oa.GibVersion();
    	List<String> postp=new ArrayList<String>();
    	for (String next : postponed) {
        recursionGuard.clear();
        boolean st= PruefeObjektartTabelle(host,verb,Objektart.Gib(next,vsn),recursionGuard,postp);
        if (!st)
     		ret=false;    		
    	}
    }
    return(ret);
  }

	/**
	 * Erzeugt die PostgreSQL-Datenbanktabelle für die Objektart, sofern noch nicht vorhanden.
	 * Dabei wird diese Methode rekursiv für abhängige Objektarten aufgerufen. Ist die Objektart schon bearbeitet
	 * worden, wird true zurückgegeben.
	 * 
	 * @param host
	 *            Instanz, deren Einstellungen verwendet werden
	 * @param verb
	 *            Zu verwendende Datenbankverbindung
	 * @param oa
	 *            Objektart
	 * @param recurs
	 *            Namen der bereits besuchten Objektarten (Rekursionsschutz)
	 * @param postp
	 *            Verschobene Objektarten, zu behandeln nach der iterativen Grundanlage
	 * @return true, wenn die Tabelle existiert
	 * @throws Exception
	 *             bei Fehlern
	 */
	private static boolean PruefeObjektartTabelle(Belritor2Db host, DbVerbindung verb, Objektart oa,HashSet<String> recurs,List<String> postp) throws Exception {
		if (oa==null)
			return(false);
		String oaname=oa.GibName();
		if (host.getObjektartListe().containsKey(oaname))
			return true;
		// Profilpruefung
		if (host.getProfil()!=null && !host.getProfil().IstZugelassen(oa)) {
			host.getObjektartListe().put(oaname, null);
			return(true);
		}
		// Rekursion in abhaengige Objektarten (nur Instanzen)
		List<Boolean> lHatMultiGeo = new ArrayList<Boolean>();
		Eigenschaft[] properties = host.GibSpalten(oa, oa.GibEigenschaften(true), lHatMultiGeo);
		for (Eigenschaft eig : properties) {
			if (eig.GibTyp().equals(eTyp.objectType) && !eig.IstInvers()) {
				Objektart asso = eig.GibAssoziation();
				if (asso!=null) {
				String assoName = asso.GibName();
				// Rekursive Methode nur mit konzeptionellen Objektarten, Schlüsseltabellen & Aufzählungen
				// Ausnahmen hinzunehmen: Symbol, Boeschungskantenabschnitt
				if (asso.IstInstanzierbar()
						&& (asso.IstKonzeptionell() || asso.IstSchluesseltabelle() || asso.IstAufzaehlung()
								|| (("allgemeines_Punktobjekt".equals(oaname)) && "Symbol".equals(assoName))
								|| (("Boeschung".equals(oaname)) && "Boeschungskantenabschnitt".equals(assoName)))) {
					if (!recurs.contains(assoName)) {
						recurs.add(assoName);
						if (!PruefeObjektartTabelle(host,verb,asso,recurs,postp))
							return false;
					}
					else {
						if (!postp.contains(assoName))
              postp.add(assoName);
          }
				}
				}
			}
		}
		String sqlstmt = host.ErzeugeTabellendefinition(oa);
		// Laenge Null ist Fehler
		if (sqlstmt==null || sqlstmt.length()==0)
			return(false);
		// Ggf. Transaktion starten
		if (host.getMitTransaktion()) 
    	verb.BeginneTransaktion();
		int status = verb.PGDatenAendern(sqlstmt);
		// Idealzustand: CREATE TABLE
		if (status < 0) {
			Db2Belritor.protokolliere(-1, "Fehler beim Anlegen der Tabelle für die Objektart " + oa.GibName(), eMeldTyp.warnung, 
					eProtokollTyp.meldungen);
			// Ggf. Rollback
			if (host.getMitTransaktion())
           verb.Rollback();
			return (false);
		}
		if (host.getMitTransaktion())
      verb.Commit();
		host.getObjektartListe().put(oa.GibName(), oa);

		return true;
	}


	/**
	 * Ermittle den Namen der Datenbanktabelle für die übergebene Objektart. Ist die Objektart <code>null</code>,
	 * wird ein Leerstring zurückgegeben.
	 * 
	 * @param meta
	 *            Stammdatenbeschreibung
	 * @param oa
	 *            Objektart
	 * @return Name der Datenbanktabelle
	 */
	private static String GibTabellenname(DbMetadaten meta,Objektart oa) throws Exception {
		if (oa==null)
			return("");
		Version vsn = oa.GibVersion();
		if (oa!=null && meta!=null)
			return DbMetadaten.GibTabelle(meta, oa.GibName()+GibTabellensuffix(meta,vsn));
		return oa.GibName()+GibTabellensuffix(meta,vsn);
	}

	/**
	 * Ermittle den Suffix zur Bildung eines eindeutigen Tabellennamens einer Tabelle für die übergebene Version,
	 * sofern es das Format der Ursprungs-Stammdaten enthalten soll
	 * <p>
	 * Für das alte Format (oder ohne Stammdatenbeschreibung) wird "_" gefolgt vom Versionstext ohne Punkte
	 * zurückgegeben. Ansonsten wird ein Leerstring zurückgegeben.
	 * 
	 * @param meta
	 *            Stammdatenbeschreibung
	 * @param v
	 *            BELRITOR-Version
	 * @return Suffix
	 */
	public static String GibTabellensuffix(DbMetadaten meta,Version v) throws Ausnahme {
		if ( meta==null || meta.getAltesFormat() )
		return v!=null ? "_"+v.GibText().replace(".", "") : "";
		return("");
	}

	/**
	 * Bestimme Daten für die Definition der Sequenz.
	 * @param meta Stammdatenbeschreibung
	 * @param ENCODING Zeichenkodierung des Clients
	 * @return SQL-Statement für PostgreSQL
	 * @throws Exception Ausnahmefehler
	 */
	public static String ErzeugeSequenzdefinition(DbMetadaten meta,String ENCODING) throws Exception {
		String sch = meta == null || meta.getDbSchema().isEmpty() ? "" : meta.getDbSchema() + ".";
		String seq = DbVerbindung.getOidSequenz();
		return String.format("SET client_encoding = '%s';%nCREATE SEQUENCE %s%s%n    INCREMENT 1%n    MINVALUE 0%n    MAXVALUE 9223372036854775807%n    START 0%n    CACHE 1;%nSELECT nextval('%s%s');",
				ENCODING,sch, seq,sch,seq);
	}

	/**
	 * Bestimme Daten für die Definition der Tabelle mit Kopfdaten.
	 * @param meta Stammdatenbeschreibung
	 * @param ENCODING Zeichenkodierung des Clients
	 * @return SQL-Statement für PostgreSQL
	 * @throws Exception Ausnahmefehler
	 */
	public static String ErzeugeHeaderdefinition(DbMetadaten meta,String ENCODING) throws Exception {
		String sch = meta == null || meta.getDbSchema().isEmpty() ? "" : meta.getDbSchema() + ".";
		String hdr = DbVerbindung.getKopfdaten();
		String tn = hdr.replace(".", "_");
		return String.format("SET client_encoding = '%s';%n"
				+	"CREATE TABLE %s%s (%n"
				+ "    foid bigint NOT NULL ,%n"
				+ "    gueltigvon date NOT NULL ,%n"
				+ "    gueltigbis date NULL ,%n"
				+ "    guid text NOT NULL ,%n"
				+ "    klassenname text NOT NULL ,%n"
				+ "    fbversion text NOT NULL ,%n"
				+ "    origcrs text NOT NULL ,%n"
				+ "    orighs text NOT NULL DEFAULT 'Undefiniert',%n"
				+ "    kategorie text NOT NULL ,%n"
				+ "    gesperrtdurch text NOT NULL ,%n"
				+ "    projekt text NOT NULL DEFAULT '',%n"
				+ "    auftrag int NULL ,%n"
				+ "    oksversion int NULL ,%n"
				+ "    CONSTRAINT %sunique UNIQUE (foid),%n"
				+ "    CONSTRAINT %scheck CHECK ((gueltigbis IS NULL) OR (gueltigbis >= gueltigvon))%n"
				+ ");"
				+ "%nCREATE INDEX %s_foid_idx ON %s%s USING btree (foid);",ENCODING,sch,hdr,tn,tn,tn,sch,hdr);
	}

	/**
	 * Bestimme Daten für die Definition der Tabelle mit historischen Beziehungen.
	 * @param meta Stammdatenbeschreibung
	 * @param ENCODING Zeichenkodierung des Clients
	 * @return SQL-Statement für PostgreSQL
	 * @throws Exception Ausnahmefehler
	 */
	public static String ErzeugeHistdefinition(DbMetadaten meta,String ENCODING) throws Exception {
		String sch = meta == null || meta.getDbSchema().isEmpty() ? "" : meta.getDbSchema() + ".";
		String ft = DbVerbindung.getVonNach();
		String hdr = DbVerbindung.getKopfdaten();
		String tn = ft.replace(".", "_");
		return String.format("SET client_encoding = '%s';%n"
				+  "CREATE TABLE %s%s (%n"
				+ "   von bigint NOT NULL ,%n"
				+ "   nach bigint NOT NULL ,%n"
				+ "   CONSTRAINT %svon_fk FOREIGN KEY (von) REFERENCES %s%s (foid),%n"
				+ "   CONSTRAINT %snach_fk FOREIGN KEY (nach) REFERENCES %s%s (foid)%n"
				+ ");"
				+ "%nCREATE INDEX %svon_fk ON %s%s USING btree (von);"
				+ "%nCREATE INDEX %snach_fk ON %s%s USING btree (nach);",ENCODING,sch,ft,tn,sch,hdr,tn,sch,hdr,tn,sch,ft,tn,sch,ft);
	}

	/**
	 * Bestimme die Statements zum Löschen der Zwischentabelle und der zugehörigen Objekte.
	 * @param meta Stammdatenbeschreibung
	 * @param v BELRITOR-Version
	 * @param ENCODING Zeichenkodierung des Clients
	 * @return SQL-Statement für PostgreSQL
	 * @throws Exception Ausnahmefehler
	 */
	public static String LöscheZwischentabellendefinition(DbMetadaten meta,Version v,String ENCODING) throws Exception {
		String sch =  meta == null || meta.getDbSchema().isEmpty() ? "" : meta.getDbSchema() ;
		String schp = !sch.isEmpty() ? sch+"." : "";
		String tab = DbVerbindung.getReltab();
		String vt = GibTabellensuffix(meta,v);
		String dropStmt="";
		if (ENCODING!=null && !ENCODING.isEmpty())
			dropStmt=String.format("SET client_encoding = '%s';%n",ENCODING);
		if (meta!=null) {
			if (meta.getHatZwischentabellensicht () ) 
				dropStmt = dropStmt + String.format("DROP TRIGGER IF EXISTS %s_%s_insert ON %s%s CASCADE;%nDROP VIEW %s%s CASCADE;%n",
			            sch,tab,schp,tab,
			            schp,tab);
			else
				dropStmt=dropStmt+ String.format("DROP TABLE IF EXISTS %s%s%s CASCADE;%n",schp,tab,vt);
			dropStmt=dropStmt+  String.format("DROP TABLE IF EXISTS %s%s_data CASCADE;%n"+
            "DROP TABLE IF EXISTS %s_zwtab_typ_ CASCADE;%n",
            schp,tab,
            schp);
		}	
		return dropStmt;
	}

}
