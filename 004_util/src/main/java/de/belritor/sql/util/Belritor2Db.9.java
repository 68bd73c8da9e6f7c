/*
 * Builds, for one object type (Objektart), a PostgreSQL/PostGIS script as a single string: a
 * CREATE TABLE with a text OID primary key and one column per property, foreign keys and btree
 * indexes for references to key tables, INSERT/UPDATE statements that fill key tables and
 * enumerations, AddGeometryColumn calls with GiST indexes, and extra views for the types
 * Multigeometrie, allgemeines_Punktobjekt and Boeschung. The method reads the instance fields
 * metadata, profil, SRS, ENCODING and the flags, and only reads objektartListe to skip types
 * already present. multigeometrieProps is filled when Multigeometrie itself is generated and read
 * when later types reference it, so Multigeometrie has to be generated first on the same instance.
 */
package de.belritor.sql.util;

import de.belritor.prilevex.AnyType;
import de.belritor.prilevex.Eigenschaft;
import de.belritor.prilevex.Enumerator;
import de.belritor.prilevex.Fachobjekt;
import de.belritor.prilevex.Objektart;
import de.belritor.prilevex.Profil;
import de.belritor.prilevex.Umgebung;
import de.belritor.prilevex.Version;
import de.belritor.prilevex.eEinheitTyp;
import de.belritor.prilevex.eMeldTyp;
import de.belritor.prilevex.eModellierung;
import de.belritor.prilevex.eProtokollTyp;
import de.belritor.prilevex.eTyp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Holds generation settings and the shared state that ErzeugeTabellendefinition reads on each
 * call; each call returns the script for one object type.
 */
public class Belritor2Db {
	/**
	 * Supplies schema name, geometry dimension and table-name helpers; it is dereferenced without
	 * a null check, so it must be set before generating.
	 */
	private DbMetadaten metadata = null;
	/**
	 * Consulted for identifiers and table values only when PROFIL_EXT is true; when null, the
	 * values come from the object type and its properties instead.
	 */
	private Profil profil = null;

	/** Mit PROFIL_EXT = true werden Kennungen und Tabellenwerte aus dem Profil gelesen, sofern eines gesetzt ist. */
	private boolean PROFIL_EXT = false;
	/** Hinweis: GEOMGENERIC=true liefert für alle Geometrien den Typ GEOMETRY! */
	private boolean GEOMGENERIC = false;

	/**
	 * Written into the SET client_encoding line that opens every generated script.
	 */
	private String ENCODING = "UTF8";
	/**
	 * Spatial reference id passed to every AddGeometryColumn call.
	 */
	private int SRS = 25832;

	/**
	 * Looked up by type name; a hit makes the generator return an empty string, and the method
	 * never adds to it itself.
	 */
	private Map<String, Objektart> objektartListe = null;
	/** Property-Namen für die Tabelle <code>Multigeometrie</code> */
	List<String> multigeometrieProps = null;

	/**
	 * Returns an empty string for non-instantiable types and for names already in objektartListe;
	 * otherwise the statements follow in a fixed order: table, key values, geometry columns,
	 * indexes, views.
	 */
	public String ErzeugeTabellendefinition(Objektart oa) throws Exception {
		if (!oa.IstInstanzierbar())
			return "";
		String klassenn = oa.GibName();
		if (this.objektartListe.containsKey(klassenn))
			return ""; //keine doppelten Erzeugungen!
		// Generating Multigeometrie clears the list, so it holds only the columns of the latest
		// Multigeometrie generation.
		boolean isMultiGeo = "Multigeometrie".equals(klassenn);
		if (isMultiGeo) {
			if (this.multigeometrieProps == null)
				this.multigeometrieProps = new ArrayList<String>(4);
			else
				this.multigeometrieProps.clear();
		}
		boolean isAllgPkt = "allgemeines_Punktobjekt".equals(klassenn);
		boolean isBoeschung = "Boeschung".equals(klassenn);
		String res = "";
		// Each view has its own SELECT text, JOIN text and counter; the counter numbers the
		// aliases z1/m1, z2/m2 and so on for each join pair.
		String view_mg = ""; //Entsprechende Anweisungen, wenn wir hatMultiGeo=true sind
		String joins_mg = "";
		int count_joins_mg = 0;
		String view_ap = ""; //Entsprechende Anweisungen, wenn wir isAllgPkt=true sind
		String joins_ap = "";
		int count_joins_ap = 0;
		String view_boe = ""; //Entsprechende Anweisungen, wenn wir isBoeschung=true sind
		String joins_boe = "";
		int count_joins_boe = 0;
		boolean bExpress = false;
		String vt = null;
		// If the version data cannot be read, the Multigeometrie and point-object handling is
		// switched off, bExpress stays false and vt stays null; the Boeschung handling is not
		// affected.
		try {
			Version oaVersion = oa.GibVersion();
			bExpress = oaVersion.GibModellierung() == eModellierung.EXPRESS;
			vt = GibTabellensuffix(this.metadata, oaVersion);
			// The point-object view is built only when the type belongs to the BELRITOR data model.
			isAllgPkt &= "BELRITOR".equals(oaVersion.GibFachdatenmodell().GibName());
		}
		catch (Exception ex) {
			ex.getMessage();
			isMultiGeo = isAllgPkt = false; //hier stimmt etwas nicht
		}
		finally {
		}
		String tabname = GibTabellenname(this.metadata, oa);

		String the_g = ""; //geometrische Spalteninhalte, kommen erst am Ende
		int srs = this.SRS;
		// Key tables and enumerations get an extra SCHEMA column, which the generated INSERTs set
		// to true.
		boolean bKeys = oa.IstSchluesseltabelle() || oa.IstAufzaehlung();
		// Every later column and constraint is appended with a leading comma, so the list never
		// ends in a stray comma.
		res += String.format("SET client_encoding = '%s';%nCREATE TABLE %s (%n    OID text NOT NULL", this.ENCODING, tabname);
		if (bKeys)
			res += String.format(",%n    SCHEMA boolean NOT NULL DEFAULT true%s", "");
		String values = "";
		String constraints = "";
		String indexes = ""; //enthält spaltenweise Indexe vom Typ GiST und btree
		ArrayList<Eigenschaft> ktProps = new ArrayList<>();
		// Schema prefix with a trailing dot, or empty, used in the REFERENCES clauses of foreign
		// keys.
		String schema = this.metadata.getDbSchema().isEmpty() ? "" : this.metadata.getDbSchema() + ".";

		//Spezialbehandlung für Multigeometrie, allgemeines_Punktobjekt und Boeschungen -->
		List<Boolean> lHatMultiGeo = new ArrayList<Boolean>();
		// GibSpalten also reports, as the first list element, whether the type has Multigeometrie
		// columns; an empty list means false.
		Eigenschaft[] spalten = GibSpalten(oa, oa.GibEigenschaften(true), lHatMultiGeo);
		//<--
		Eigenschaft[] symb_spalten = null;
		Eigenschaft[] boesch_spalten = null;
		List<String> propNames = null;
		boolean hatMultiGeo = lHatMultiGeo.isEmpty() ? false : lHatMultiGeo.get(0);
		// Each view header is started here, columns are added during the property loop, and FROM
		// plus joins are appended after the loop.
		if (hatMultiGeo) { //Anfangszeilen für CREATE VIEW der Geometrie-Sicht etc.
			String vname = DbMetadaten.GibTabelle(this.metadata, "view_mg_" + klassenn);
			view_mg += String.format("%nDROP VIEW IF EXISTS %s;", vname);
			view_mg += String.format("%nCREATE VIEW %s AS%n SELECT t.oid", vname);
		}
		if (isAllgPkt) { //Anfangszeilen für CREATE VIEW der Geometrie-Sicht etc.
			String vname = DbMetadaten.GibTabelle(this.metadata, "view_ap_" + klassenn);
			view_ap += String.format("%nDROP VIEW IF EXISTS %s;", vname);
			view_ap += String.format("%nCREATE VIEW %s AS%n SELECT t.oid", vname);
		}
		if (isBoeschung) { //Anfangszeilen für CREATE VIEW der Geometrie-Sicht etc.
			String vname = DbMetadaten.GibTabelle(this.metadata, "view_" + klassenn);
			view_boe += String.format("%nDROP VIEW IF EXISTS %s;", vname);
			view_boe += String.format("%nCREATE VIEW %s AS%n SELECT t.oid", vname);
		}
		String eNameMulti = null;
		// One pass per column: decides the SQL type, collects constraints, indexes, geometry calls
		// and view columns, and gathers identifier and long-text properties for the value
		// statements.
		for (Eigenschaft eg : spalten) {
			String eigName = this.GibSpaltenname(eg);
			boolean bhatFB = eg.HatFachbedeutung();
			String datatype = "";
			String eigenschaftname = eg.GibName();
			// Reserved or unusable names are escaped and a warning is logged; the escaped name is
			// used for the column and the join roles.
			String eNameTrans = EscapeSpaltenname(eigenschaftname, true);
			if (!eNameTrans.equals(eigenschaftname))
				Umgebung.Melde(-1, "Name " + eigenschaftname + " kann als Spaltenname nicht benutzt werden und wird angegeben als " + eNameTrans, eMeldTyp.warnung, eProtokollTyp.meldungen);
			if (isMultiGeo) {
				this.multigeometrieProps.add(eNameTrans);
			}

			eTyp t = eg.GibTyp();
			boolean mandatory = !eg.IstOptional();
			// The value pass below treats the first collected property as the identifier column,
			// so the order of spalten decides which one that is.
			if (eg.IstKennung()) {
				ktProps.add(eg);
			} else if (eg.IstLangtext()) {
				ktProps.add(eg);
			}
			boolean multi = eg.IstMehrwertig();
			boolean liste = eg.IstGeordnet();
			// Object references get a column only when the target is a key table or enumeration;
			// other associations go through the intermediate table.
			if (t.equals(eTyp.objectType)) {
				datatype = "";
				Objektart kt = eg.GibAssoziation();
				String ktName = kt.GibName();
				// Each Multigeometrie reference adds one join pair and columns named
				// v_<oid>_<column>; for example the second such property with OID 17 yields m2.oid
				// AS v_17_oid.
				if ("Multigeometrie".equals(ktName)) { //spezieller zusätzlicher View unter allen Umständen  -->
					if (eNameMulti == null)
						eNameMulti = GibTabellenname(this.metadata, kt);
					java.util.Iterator<String> enumer = this.multigeometrieProps.iterator();

					//Spalten der Multigeometrie über die Zwischentabelle anhängen
					count_joins_mg++;
					String nxt = "oid";
					view_mg += String.format(",%n    m%d.%s AS v_%d_%s", count_joins_mg, nxt, eg.GibOID(), nxt);
					while (enumer.hasNext()) {
						nxt = enumer.next();
						view_mg += String.format(",%n    m%d.%s AS v_%d_%s", count_joins_mg, nxt, eg.GibOID(), nxt);
					}
					// The intermediate table links rows by id = owner oid and a role equal to the
					// escaped property name; rid points to the target row.
					joins_mg += String.format("%n    LEFT JOIN %s z%d ON z%d.id = t.oid AND z%d.role = '%s'",
						DbMetadaten.GibTabelle(this.metadata, "zwischentab"), count_joins_mg, count_joins_mg, count_joins_mg, eNameTrans)
						+ String.format("%n    LEFT JOIN %s m%d ON m%d.oid = z%d.rid", eNameMulti, count_joins_mg, count_joins_mg, count_joins_mg);
				} //<-- spezieller zusätzlicher View unter allen Umständen
				// symb_spalten is replaced for every Symbol property, and the closing loop uses
				// only the alias of the last Symbol join.
				if (isAllgPkt && "Symbol".equals(ktName)) { //spezieller zusätzlicher View -->
					List<Boolean> lDummy = new ArrayList<Boolean>();
					symb_spalten = GibSpalten(kt, kt.GibEigenschaften(true), lDummy);
					String eNameSymbol = GibTabellenname(this.metadata, kt);
					count_joins_ap++;
					view_ap += String.format(",%n    s%d.%s AS v_%s", count_joins_ap, "oid", "oid");
					joins_ap += String.format("%n    LEFT JOIN %s z%d ON z%d.id = t.oid AND z%d.role = '%s'",
						DbMetadaten.GibTabelle(this.metadata, "zwischentab"), count_joins_ap, count_joins_ap, count_joins_ap, eNameTrans)
						+ String.format("%n    LEFT JOIN %s s%d ON s%d.oid = z%d.rid", eNameSymbol, count_joins_ap, count_joins_ap, count_joins_ap);
				}
				// The section columns are computed once, while every section property is recorded
				// in propNames in join order so the closing loop can pair column and alias.
				if (isBoeschung && "Boeschungskantenabschnitt".equals(ktName)) { //spezielle View-Objekte für Attribut Abschnitte -->
					if (boesch_spalten == null) {
						List<Boolean> lDummy = new ArrayList<Boolean>();
						boesch_spalten = GibSpalten(kt, kt.GibEigenschaften(true), lDummy);
					}
					//Namen der Abschnitt-Eigenschaften für den Böschungs-View
					if (propNames == null)
						propNames = new ArrayList<String>();
					propNames.add(eigenschaftname);
					String eNameBoeschung = GibTabellenname(this.metadata, kt);
					count_joins_boe++;
					//Abschnitt über die Zwischentabelle anhängen
					view_boe += String.format(",%n    b%d.%s AS %s", count_joins_boe, "oid", EscapeSpaltenname("v_" + eigenschaftname + "_oid", true));
					joins_boe += String.format("%n    LEFT JOIN %s z%d ON z%d.id = t.oid AND z%d.role = '%s'",
						DbMetadaten.GibTabelle(this.metadata, "zwischentab"), count_joins_boe, count_joins_boe, count_joins_boe, eNameTrans)
						+ String.format("%n    LEFT JOIN %s b%d ON b%d.oid = z%d.rid", eNameBoeschung, count_joins_boe, count_joins_boe, count_joins_boe);
				}
				// Multi-valued references become text[] without a foreign key, since PostgreSQL
				// cannot enforce foreign keys on array elements; single references get a named FK
				// and a btree index.
				if (kt.IstSchluesseltabelle() || kt.IstAufzaehlung()) {
					datatype = " text";
					if (eg.IstMehrwertig()) {
						datatype += "[]";
					} else {
						//Fremdschlüssel auf die referenzierte Schlüsseltabelle samt Index
						constraints +=
							String.format("%s,%n    CONSTRAINT %s_%s_fk FOREIGN KEY (%s)%n       REFERENCES %s%s (oid)%s", "", klassenn.toLowerCase(Locale.GERMANY), Math.abs(eg.GibOID()), eNameTrans.toLowerCase(Locale.GERMANY), schema, (kt.GibName().toLowerCase(Locale.GERMANY) + vt), "");
						indexes +=
							String.format("CREATE INDEX %s ON %s USING btree(%s);%n", this.BehandleNamen(klassenn.toLowerCase(Locale.GERMANY) + "_" + eNameTrans.toLowerCase(Locale.GERMANY) + "_" + String.valueOf(Math.abs(eg.GibOID()))), tabname, eNameTrans.toLowerCase(Locale.GERMANY));
					}
				}
			} else if (t.equals(eTyp.binaryType)) {
				// Multi-valued or ordered properties become arrays of the base type.
				datatype = " bytea" + ((multi || liste) ? "[]" : "");
			} else if (t.equals(eTyp.boolType)) {
				datatype = " boolean" + ((multi || liste) ? "[]" : "");
			} else if (t.equals(eTyp.dateType)) {
				datatype = " timestamp" + ((multi || liste) ? "[]" : "");
			} else if (t.equals(eTyp.doubleType)) {
				datatype = " double precision" + ((multi || liste) ? "[]" : "");
			} else if (t.equals(eTyp.floatType)) {
				datatype = " float" + ((multi || liste) ? "[]" : "");
			} else if (t.equals(eTyp.koordType)) {
				// Coordinates always produce a POINT column named the_geom; it is not added to the
				// views and gets no index.
				the_g += String.format("SELECT AddGeometryColumn( '%s', '%s', 'the_geom', %s, '%s', %s );", this.metadata.getDbSchemaUnescaped(), klassenn.toLowerCase(Locale.GERMANY), srs, "POINT", this.metadata.getDimension());
			} else if (t.equals(eTyp.intType)) {
				datatype = " int" + ((multi || liste) ? "[]" : "");
			} else if (t.equals(eTyp.geoType)) {
				eEinheitTyp eUnit = eg.GibEinheit();
				String geoTyp = "GEOMETRY"; //Default
				// With GEOMGENERIC every geometry stays GEOMETRY; otherwise single and multi
				// point, curve and surface units all map to the matching MULTI type, and other
				// units keep GEOMETRY.
				if (!this.GEOMGENERIC) {
					//Spezialbehandlung für die bekannten Punkt/Kurve/Flächen-Typen:
					//- Umstellung auf den jeweiligen "Multi..."-Typ
					if (eUnit.equals(eEinheitTyp.uPoint) || eUnit.equals(eEinheitTyp.uMultiPoint))
						geoTyp = "MULTIPOINT";
					else if (eUnit.equals(eEinheitTyp.uCurve) || eUnit.equals(eEinheitTyp.uMultiCurve))
						geoTyp = "MULTILINESTRING";
					else if (eUnit.equals(eEinheitTyp.uSurface) || eUnit.equals(eEinheitTyp.uMultiSurface))
						geoTyp = "MULTIPOLYGON";
				}
				// For EXPRESS models the column name from GibSpaltenname is used when it is
				// non-empty; the name is lowercased before it is passed to AddGeometryColumn.
				String propName = (bExpress && !eigName.isEmpty() ? eigName : eNameTrans).toLowerCase(Locale.GERMANY);
				the_g += String.format("SELECT AddGeometryColumn( '%s', '%s', '%s', %s, '%s', %d );", this.metadata.getDbSchemaUnescaped(), klassenn.toLowerCase(Locale.GERMANY), propName, srs, geoTyp, this.metadata.getDimension());
				//Geometrie-Spalte in die nachträglich erzeugten Views übernehmen
				if (hatMultiGeo) view_mg += String.format(",%n    t.%s", propName);
				if (isAllgPkt) view_ap += String.format(",%n    t.%s", propName);
				if (isBoeschung) view_boe += String.format(",%n    t.%s", propName);

				// Index names join class, column and the absolute property OID, then pass through
				// BehandleNamen.
				indexes += String.format("CREATE INDEX %s ON %s USING gist(%s);%n", this.BehandleNamen(klassenn.toLowerCase(Locale.GERMANY) + "_" + propName + "_" + String.valueOf(Math.abs(eg.GibOID()))), tabname, propName);
			} else if (t.equals(eTyp.longIntType)) {
				datatype = " bigint" + ((multi || liste) ? "[]" : "");
			} else if (t.equals(eTyp.stringType)) {
				datatype = " text" + ((multi || liste) ? "[]" : "");
				if (eNameTrans.equals(FoIdentifizierer.getBelritorId())) { //die BELRITOR-ID wird indiziert
					indexes += String.format("CREATE INDEX %s ON %s USING btree(%s);%n", this.BehandleNamen(klassenn.toLowerCase(Locale.GERMANY) + "_" + eNameTrans.toLowerCase(Locale.GERMANY) + "_" + String.valueOf(Math.abs(eg.GibOID()))), tabname, eNameTrans.toLowerCase(Locale.GERMANY));
				}
			} else {
				// An unknown property type writes a marker into the DDL, which makes the script
				// fail visibly.
				datatype = " ...FEHLER... ";
			}
			// An empty datatype means the property produced no ordinary column (object references
			// to normal types, coordinates, geometries).
			if (datatype.length() > 0) {
				res += String.format("%s%n", ",");
				// The NOT is commented out, so every column is created nullable, mandatory or not.
				res += "    " + eNameTrans + datatype + (mandatory ? " /*NOT*/" : "") + " NULL";
				// Long text columns get a default of 0 for int and an empty string otherwise.
				if (eg.IstLangtext()) res += " DEFAULT " + (t.equals(eTyp.intType) ? "0" : "''");
				// A property with Fachbedeutung adds the columns _fbid_ (default 16) and _fbtext_
				// after its own column.
				if (bhatFB) res += String.format(",%n    _fbid_ integer NOT NULL DEFAULT 16%s", "") + String.format(",%n    _fbtext_ text%s", "");
				//Einträge für die nachträglich erzeugten Views einstellen
				if (hatMultiGeo) view_mg += String.format(",%n    t.%s", eNameTrans);
				if (isAllgPkt) {
					view_ap += String.format(",%n    t.%s", eNameTrans);
					if (bhatFB) {
						view_ap += String.format(",%n    t._fbid_%s", "");
						view_ap += String.format(",%n    t._fbtext_%s", "");
					}
				}
				if (isBoeschung) view_boe += String.format(",%n    t.%s", eNameTrans);
			}
		} //for spalten
		// Builds one INSERT per distinct identifier, then one UPDATE per further property value,
		// matched by list position.
		if (!ktProps.isEmpty()) {
			// The INSERT column list is OID, SCHEMA and the name of the first collected property.
			String insert = "INSERT INTO " + tabname + "(OID, SCHEMA";
			Iterator iterator = ktProps.iterator();
			//nur die erste Eigenschaft (Kennung) kommt in die Spaltenliste des INSERT
			if (iterator.hasNext()) {
				Eigenschaft e = (Eigenschaft) iterator.next();
				insert += "," + e.GibName();
			}
			insert += ") VALUES (";
			String update = "UPDATE " + tabname + " SET ";
			int count = 0;
			AnyType listValues = null, any;
			// ein paar Hilfsmittel zum Aufbau der Values bei den Kennungen:
			Map<Integer, String> kennTable = new HashMap<Integer, String>(); //wird bei der ersten Eigenschaft gefüllt: <pos, oid>
			Map<Integer, String> duplicateTable = new HashMap<Integer, String>(); //wird bei mehrdeutigen Kennungen gefüllt: <pos, oid>
			Set<String> keySet = new HashSet<String>(); //hat alle-bis jetzt('klassenn') bereits verwendeten Inhalte(Kennungen)
			for (Eigenschaft e : ktProps) {
				count++;
				String eName = e.GibName();
				// The first property reads the identifier list and later properties read their
				// table values, either from the profile or from the model.
				if (this.PROFIL_EXT) listValues = (count == 1) ? (this.profil == null ? oa.GibKennungen() : this.profil.GibKennungen(oa)) : (this.profil == null ? e.GibTabellenwerte() : this.profil.GibEintraege(oa, e));
				else
					listValues = (count == 1) ? oa.GibKennungen() : e.GibTabellenwerte();
				eTyp typ = listValues.GibTyp();
				//Objektlisten in Textlisten umwandeln -->
				if (typ.equals(eTyp.objectType)) {
					AnyType listText = null;
					Enumerator enumObj = listValues.GibEnumerator();
					for (; !enumObj.IstBeendet(); enumObj.Weiter()) {
						Fachobjekt fObj = (Fachobjekt) enumObj.GibObjekt();
						any = fObj.Gib(eName);
						eTyp aT = any.GibTyp();
						if (aT.equals(eTyp.stringType) || aT.equals(eTyp.intType)) {
							String val = (aT.equals(eTyp.stringType) ? ((String) any.Gib()) : any.GibText());
							if (listText == null)
								listText = AnyType.Erzeuge(val, true);
							else
								listText.FuegeHinzu(val);
						}
					}
					// If nothing matched, a list of empty strings of the same length is built so
					// positions still line up; for 3 objects it yields 3 empty strings.
					if (listText == null) {
						listText = AnyType.Erzeuge("", true);
						for (int numb = listValues.GibAnzahl(), elms = 1; elms < numb; elms++)
							listText.FuegeHinzu("");
					}
					// The original list is released once its text copy replaces it.
					listValues.Vernichte();
					listValues = listText;
					typ = eTyp.stringType;
				}
				//<-- Objektlisten in Textlisten umwandeln
				if (typ.equals(eTyp.nilType))
					continue;

				Enumerator enumer = listValues.GibEnumerator();
				int pos = 0;
				// pos counts from 1 and ties the values of every later property to the identifier
				// inserted at the same position.
				for (; !enumer.IstBeendet(); enumer.Weiter()) {
					pos++;
					String oid = "???";
					boolean use = true;
					if (typ.equals(eTyp.intType)) {
						int ival = ((Integer) enumer.GibObjekt()).intValue();
						if (count == 1) { //erste Eigenschaft ist die Kennung
							// The row OID is class name, dot and identifier as a quoted literal;
							// class K with value 3 gives 'K.3'.
							oid = "'" + klassenn + "." + ival + "'";
							// Only the first occurrence of an identifier is inserted; repeats are
							// recorded, and later values at those positions are logged as
							// ambiguous.
							if (!keySet.contains(String.valueOf(ival))) {
								values += insert;
								kennTable.put(pos, oid);
								keySet.add(String.valueOf(ival));
								values += (oid + ",true," + ival);
							} else {
								duplicateTable.put(pos, oid);
								use = false;
							}
						} else {
							if (kennTable.containsKey(pos)) {
								values += update;
								oid = kennTable.get(pos);
								values += (eName + "=" + ival);
							} else {
								String msg = "Schl\u00fcsseltabelle " + klassenn + " Eintrag mehrdeutig: (" + duplicateTable.get(pos) + " | "
									+ ival + ")";
								Umgebung.Melde(-1, msg, eMeldTyp.warnung, eProtokollTyp.meldungen);
								use = false;
							}
						}
					} else if (typ.equals(eTyp.stringType)) {
						String sval = (String) enumer.GibObjekt();
						if (count == 1) { //erste Eigenschaft ist die Kennung
							// Single quotes are swapped for a marker that is turned into a doubled
							// quote once the whole value text is built.
							oid = "'" + klassenn + "." + sval.replace("'", "\u00a7$\u00a7") + "'"; //Verkettung Klassenname + Kennung!
							if (!keySet.contains(sval)) {
								values += insert;
								kennTable.put(pos, oid);
								keySet.add(sval);
								values += (oid + ",true,'" + sval.replace("'", "\u00a7$\u00a7") + "'");
							} else {
								duplicateTable.put(pos, oid);
								use = false;
							}
						} else {
							if (kennTable.containsKey(pos)) {
								values += update;
								oid = kennTable.get(pos);
								values += (eName + "='" + sval.replace("'", "\u00a7$\u00a7") + "'");
							} else {
								String msg = "Schl\u00fcsseltabelle " + klassenn + " Eintrag mehrdeutig: (" + duplicateTable.get(pos) + " | "
									+ sval + ")";
								Umgebung.Melde(-1, msg, eMeldTyp.warnung, eProtokollTyp.meldungen);
								use = false;
							}
						}
					} else {
						use = false;
					}
					// INSERTs for the identifier are closed directly; UPDATEs are limited to the
					// row with the OID of the same position.
					if (use) {
						if (count == 1)
							values += ");";
						else
							values += " WHERE OID=" + oid + ";";
						values += String.format("%n%s", "");
					}
				} //for Einträge
			} //for
		} //if ktProps ...
		// The primary key is named after the lowercased class name and covers the OID column.
		res += String.format(",%n    CONSTRAINT %s_pk PRIMARY KEY (oid)", klassenn.toLowerCase(Locale.GERMANY));
		if (constraints.length() > 0)
			res += constraints;
		// The table is closed before the value statements so the INSERTs and UPDATEs run against
		// an existing table.
		res += String.format("%n%s%n", ");");
		if (values.length() > 0)
			res += (values.replace("\u00a7$\u00a7", "''") + "\n"); //nachträgliches Ersetzen
		// Geometry columns are added after the table exists, and indexes follow so the GiST
		// indexes find their columns.
		if (the_g.length() > 0) { //geometrische Spalteninhalte, addiere einmalig die zusammengebaute Geometrie-Sammlung
			res += String.format("%s%n", the_g);
		}
		if (!indexes.isEmpty())
			res += String.format("%s", indexes);
		//Falls die Objektart Multigeometrien hat, nachträgliche Zeilen der View-Kreation; Anfangszeile war schon oben vorhanden!
		if (hatMultiGeo) {
			// Completes the Multigeometrie view with the base table aliased t and all collected
			// join pairs.
			view_mg += String.format("%n    FROM %s t%s;", tabname, joins_mg);
			//Nachträgliche Einstellung der Anweisung
			res += String.format("%s", view_mg);
		}
		if (isAllgPkt) {
			if (symb_spalten != null)
				for (Eigenschaft prop : symb_spalten) {
					//nur nicht-künstliche Eigenschaften; Assoziationen nur zu Schlüsseltabellen
					boolean bUse = prop != null && !prop.IstKuenstlich();
					if (bUse && prop.GibTyp().equals(eTyp.objectType)) {
						Objektart asso = prop.GibAssoziation();
						if (asso != null && !asso.IstSchluesseltabelle())
							bUse = false;
					}
					if (!bUse)
						continue;
					String eNameTrans = EscapeSpaltenname(prop.GibName(), true);
					// Symbol columns are exposed as v_<name> through the alias of the last Symbol
					// join.
					view_ap += String.format(",%n    s%d.%s AS v_%s", count_joins_ap, eNameTrans, eNameTrans);
					if (prop.HatFachbedeutung()) {
						view_ap += String.format(",%n    s%d._fbid_ AS v_fbid_", count_joins_ap);
						view_ap += String.format(",%n    s%d._fbtext_ AS v_fbtext_", count_joins_ap);
					}
				} //for symb_spalten
			//Nachträgliche RESTLICHE Einstellung der Anweisung
			view_ap += String.format("%n    FROM %s t%s;", tabname, joins_ap);
			res += String.format("%s", view_ap);
		} //if isAllgPkt
		if (isBoeschung) {
			if (propNames != null && boesch_spalten != null)
				for (Eigenschaft prop : boesch_spalten) {
					boolean bUse = prop != null && !prop.IstKuenstlich();
					if (bUse && prop.GibTyp().equals(eTyp.objectType)) {
						Objektart asso = prop.GibAssoziation();
						if (asso != null && !asso.IstSchluesseltabelle())
							bUse = false;
					}
					if (!bUse)
						continue;
					// The counter is reset per section column so aliases b1..bn match the joins,
					// which were numbered in the same order as propNames; for sections A and B and
					// column X this yields b1.X AS v_A_X and b2.X AS v_B_X.
					count_joins_boe = 0; //Join-Nummern
					for (String next : propNames) {
						count_joins_boe++;
						//next = Eigenschaft der Boeschung, prop = Eigenschaft des Boeschungskantenabschnitts
						view_boe += String.format(",%n    b%d.%s AS %s", count_joins_boe, EscapeSpaltenname(prop.GibName(), true), EscapeSpaltenname("v_" + next + "_" + prop.GibName(), true));
					}
				} //for boesch_spalten
			//Nachträgliche RESTLICHE Einstellung der Anweisung
			view_boe += String.format("%n FROM %s t%s;", tabname, joins_boe);
			res += String.format("%s", view_boe);
		} //if isBoeschung
		// The script covers exactly one object type; callers join the results of several calls.
		return res; //das Obige passiert pro Objektart
	}

}
