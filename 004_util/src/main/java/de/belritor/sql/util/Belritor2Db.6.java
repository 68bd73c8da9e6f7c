/*
 * Turns object-model data into database table work: it derives a state code and list-version id
 * from a meaning list, pulls geometry out of properties, decides which properties of an object
 * type become table columns, and looks up existing rows by their key columns. GibSpalten filters
 * properties by modelling kind, an optional profile and geometry kind, and returns column
 * definitions that IstVorhanden and table code can use. IstVorhanden builds a WHERE clause from an
 * object's key values and keeps a key-to-oid cache in enumEntries across calls, so repeated keys
 * can skip the query. Every query goes through DbVerbindung.PGDatenLesen with ENCODING, on the
 * table name that GibTabellenname derives from metadata.
 */
package de.belritor.sql.util;

import de.belritor.prilevex.AnyType;
import de.belritor.prilevex.Ausnahme;
import de.belritor.prilevex.Eigenschaft;
import de.belritor.prilevex.Fachbedeutungsliste;
import de.belritor.prilevex.Fachobjekt;
import de.belritor.prilevex.FblVersion;
import de.belritor.prilevex.Geometrie;
import de.belritor.prilevex.Objektart;
import de.belritor.prilevex.Profil;
import de.belritor.prilevex.Version;
import de.belritor.prilevex.eBundesland;
import de.belritor.prilevex.eEinheitTyp;
import de.belritor.prilevex.eGeoTyp;
import de.belritor.prilevex.eModellierung;
import de.belritor.prilevex.eTyp;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Belritor2Db {

	/**
	 * Table-name source passed to GibTabellenname in every query this class builds.
	 */
	private DbMetadaten metadata = null;
	/**
	 * When null, GibSpalten keeps every property that is neither artificial nor implicit;
	 * otherwise the profile decides.
	 */
	private Profil profil = null;
	/**
	 * When true, a profile-allowed property is kept only if its profile cardinality at index 1 is
	 * above zero.
	 */
	private boolean PROFIL_EXT = false;
	private String ENCODING = "UTF8";
	/**
	 * Maps a lookup key (type name plus key values joined by "|") to a found oid; a null value
	 * means the key has been seen but no oid is cached.
	 */
	private HashMap<String, String> enumEntries = null;

	// Get federal state code from FBL version, set FBL-comment-ID
	private eBundesland gibBundesland(Fachbedeutungsliste fbl, List<Integer> fbv_id) throws Exception {
		// Value reported through fbv_id when no list is given.
		int fid = 16;
		// fbv_id is an output parameter that holds exactly one id after the call.
		fbv_id.clear();
		if (fbl == null) {
			fbv_id.add(fid);
			return eBundesland.bl_ohne;
		}
		// Everything needed is read from the version object before Vernichte is called on it, so
		// the reads must stay above that call.
		FblVersion fbv = fbl.GibFblVersion();
        String strBl = fbv.GibBundesland();
		fid = fbv.GibHauptversion() * 10 + fbv.GibUnterversion();
        fbv.Vernichte();
        eBundesland eBL;
		if (strBl.equals("alle")) { eBL = eBundesland.bl_alle; }
		else if (strBl.equals("Schleswig-Holstein")) { eBL = eBundesland.SH; }
		else if (strBl.equals("Hamburg")) { eBL = eBundesland.HH; }
		else if (strBl.equals("Niedersachsen")) { eBL = eBundesland.NI; }
		else if (strBl.equals("Bremen")) { eBL = eBundesland.HB; }
		else if (strBl.equals("Nordrhein-Westfalen")) { eBL = eBundesland.NW; }
		else if (strBl.equals("Hessen")) { eBL = eBundesland.HE; }
		else if (strBl.equals("Rheinland-Pfalz")) { eBL = eBundesland.RP; }
		else if (strBl.equals("Baden-W\u00fcrttemberg")) { eBL = eBundesland.BW; }
		else if (strBl.equals("Bayern")) { eBL = eBundesland.BY; }
		else if (strBl.equals("Saarland")) { eBL = eBundesland.SL; }
		else if (strBl.equals("Berlin")) { eBL = eBundesland.BE; }
		else if (strBl.equals("Brandenburg")) { eBL = eBundesland.BB; }
		else if (strBl.equals("Mecklenburg-Vorpommern")) { eBL = eBundesland.MV; }
		else if (strBl.equals("Sachsen")) { eBL = eBundesland.SN; }
		else if (strBl.equals("Sachsen-Anhalt")) { eBL = eBundesland.ST; }
		else if (strBl.equals("Th\u00fcringen")) { eBL = eBundesland.TH; }
		else if (strBl.equals("Autobahn")) { eBL = eBundesland.bl_Autobahn; }
		else { eBL = eBundesland.bl_ohne; }
		// Combines state code and version, e.g. code 3 with version 2.1 gives 3 * 100000 + 21 =
		// 300021.
		fid = eBL.GibCode() * 100000 + fid;
		fbv_id.add(fid);
		return eBL;
	}

	// Get geometry type of FBL-comment
	private eGeoTyp gibFbGeoTyp(Fachobjekt fObj, Eigenschaft eig) throws Ausnahme {
		// Names are lower-cased first, so the matches below ignore case; any other pair yields
		// Ohne.
		String name = fObj.GibObjektart().GibName().toLowerCase();
		String prop = eig.GibName().toLowerCase();
		if ("allgemeines_flaechenobjekt".equals(name) && "fachliche_bedeutung".equals(prop)) return eGeoTyp.Flaeche;
		if ("allgemeines_linienobjekt".equals(name) && "fachliche_bedeutung".equals(prop)) return eGeoTyp.Linie;
		if ("allgemeines_punktobjekt".equals(name) && "fachliche_bedeutung".equals(prop)) return eGeoTyp.Punkt;
		if ("allgemeines_volumenobjekt".equals(name) && "fachliche_bedeutung".equals(prop)) return eGeoTyp.Volumen;
		if ("beschriftung".equals(name) && "textbedeutung".equals(prop)) return eGeoTyp.Zeichen;
		if ("bruchkante".equals(name) && "fachliche_bedeutung".equals(prop)) return eGeoTyp.Linie;
		if ("symbol".equals(name) && "symbolbedeutung".equals(prop)) return eGeoTyp.Punkt;
		return eGeoTyp.Ohne;
	}

	// Get geometry from Any-property
	public Geometrie GibGeometrie(Eigenschaft prop, AnyType any) throws Exception {
		// Only geometry-typed properties are handled; a direct geometry value is returned as is,
		// while an object value is searched for its geometry attribute.
		if (prop != null && any != null && prop.GibTyp().equals(eTyp.geoType)) {
			eTyp typ = any.GibTyp();
			if (typ.equals(eTyp.geoType)) {
				return (Geometrie) any.Gib();
			}
			if (typ.equals(eTyp.objectType)) {
				AnyType pAnyGeo = null;
				Fachobjekt pGeoObj = (Fachobjekt) any.Gib();
				eEinheitTyp unit = prop.GibEinheit();
				// The property's unit picks which attribute of the referenced object holds the
				// geometry; single and multi units share an attribute.
				if (unit.equals(eEinheitTyp.uPoint) || unit.equals(eEinheitTyp.uMultiPoint)) {
					pAnyGeo = pGeoObj.Gib("GeoPunkt");
				} else if (unit.equals(eEinheitTyp.uCurve) || unit.equals(eEinheitTyp.uMultiCurve)) {
					pAnyGeo = pGeoObj.Gib("GeoLinie");
				} else if (unit.equals(eEinheitTyp.uSurface) || unit.equals(eEinheitTyp.uMultiSurface)) {
					pAnyGeo = pGeoObj.Gib("GeoFlaeche");
				} else if (unit.equals(eEinheitTyp.uSolid) || unit.equals(eEinheitTyp.uMultiSolid)) {
					pAnyGeo = pGeoObj.Gib("GeoVolumen");
				} else {
					// Units without a geometry attribute give null rather than an exception.
					return null;
				}
				if (pAnyGeo != null && pAnyGeo.GibTyp().equals(eTyp.geoType)) {
					return (Geometrie) pAnyGeo.Gib();
				}
			}
		}
		return null;
	}
	
	// Spaltenname der Eigenschaft ermitteln
	private String GibSpaltenname(Eigenschaft eig) throws Exception {
		if (eig == null) {
			return "";
		}
		Version vsn = eig.GibVersion();
		// EXPRESS models store geometry in fixed column names per geometry kind; all other
		// properties use their own name.
		if (vsn.GibModellierung().equals(eModellierung.EXPRESS)) {
			eTyp typ = eig.GibTyp();
			if (typ.equals(eTyp.gPointType) || typ.equals(eTyp.gMultiPointType)) return "__the_point";
			if (typ.equals(eTyp.gLineType) || typ.equals(eTyp.gMultiLineType)) return "__the_line";
			if (typ.equals(eTyp.gSurfaceType) || typ.equals(eTyp.gMultiSurfaceType)) return "__the_region";
			if (typ.equals(eTyp.gSolidType) || typ.equals(eTyp.gMultiSolidType)) return "__the_volume";
		}
		return eig.GibName();
	}
	
	// Join property and check for multigeometry
	private void joinProperty(ArrayList liste, Eigenschaft eg, List<Boolean> hatMultiGeo) throws Ausnahme {
		// hatMultiGeo acts as a flag holder: it gains a single true the first time an association
		// to "Multigeometrie" is joined and is never given a second element here.
		boolean bMultiGeo = false;
		if (eg.GibTyp().equals(eTyp.objectType)) {
			Objektart asso = eg.GibAssoziation();
			if (asso != null && "Multigeometrie".equals(asso.GibName())) {
				bMultiGeo = true;
			}
		}
		liste.add(eg);
		if (bMultiGeo && hatMultiGeo.isEmpty()) {
			hatMultiGeo.add(bMultiGeo);
		}
	}
		
	// Liste der Eigenschaften als Definitionen von Tabellenspalten
	private Eigenschaft[] GibSpalten(Objektart oa, List<Eigenschaft> properties,
			List<Boolean> hatMultiGeo) throws Ausnahme {
		// hatMultiGeo is reset so that on return it holds exactly one value, true or false.
		hatMultiGeo.clear();
		ArrayList<Eigenschaft> liste = new ArrayList<Eigenschaft>();
		int countPnt, countLin, countFla, countVol;
		countPnt = countLin = countFla = countVol = 0;
		Version vsn = oa.GibVersion();
		boolean bExpress = vsn.GibModellierung().equals(eModellierung.EXPRESS);
		boolean addGeom = false;
		// For non-EXPRESS models, artificial geometry is only added when such geometry appears
		// before any real one (BoundingBox ignored), or when the type has no regular geometry at
		// all.
		if (! bExpress) {
			boolean foundGeom = false;
			for (Eigenschaft eg : properties) {
				if (eg.GibTyp().equals(eTyp.geoType)) {
					if (! eg.GibName().equals("BoundingBox")) {
						if (! eg.IstKuenstlich()) {
							foundGeom = true;
							break;
						} else {
							addGeom = true;
						}
					}
				}
			}
			if (foundGeom) {
				if (! oa.HatGeometrie(eGeoTyp.Ohne, true)) {	// a regular geom
					addGeom = false;		// no extra BELRITOR-geometry
				}
			}
		}
		// Order of checks matters: artificial properties are handled first, implicit ones are
		// always skipped, and only the rest are filtered by the profile.
		for (Eigenschaft eg : properties) {
			if (eg.IstKuenstlich()) {
				if (! bExpress) {
					// Without addGeom, artificial properties of non-EXPRESS models are dropped
					// entirely.
					if (! addGeom) {
						continue;
					}
				}
				eTyp typ = eg.GibTyp();
				if (typ.equals(eTyp.gPointType) || typ.equals(eTyp.gMultiPointType)) {
					if (oa.HatGeometrie(eGeoTyp.Punkt)) {
						// The counters keep only the first artificial column per geometry kind;
						// later ones of the same kind are counted but not joined.
						if (countPnt == 0) {
							joinProperty(liste, eg, hatMultiGeo);
						}
						countPnt++;
					}
				} else if (typ.equals(eTyp.gLineType) || typ.equals(eTyp.gMultiLineType)) {
					if (oa.HatGeometrie(eGeoTyp.Linie)) {
						if (countLin == 0) {
							joinProperty(liste, eg, hatMultiGeo);
						}
						countLin++;
					}
				} else if (typ.equals(eTyp.gSurfaceType) || typ.equals(eTyp.gMultiSurfaceType)) {
					if (oa.HatGeometrie(eGeoTyp.Flaeche)) {
						if (countFla == 0) {
							joinProperty(liste, eg, hatMultiGeo);
						}
						countFla++;
					}
				} else if (typ.equals(eTyp.gSolidType) || typ.equals(eTyp.gMultiSolidType)) {
					if (oa.HatGeometrie(eGeoTyp.Volumen)) {
						if (countVol == 0) {
							joinProperty(liste, eg, hatMultiGeo);
						}
						countVol++;
					}
				} else if (typ.equals(eTyp.geoType)) {
					String eigName = eg.GibName();
					if (eigName.contains("GeoPunkt")) {
						if (oa.HatGeometrie(eGeoTyp.Punkt)) {
							if (countPnt == 0) {
								joinProperty(liste, eg, hatMultiGeo);
							}
							countPnt++;
						}
					}
					if (eigName.contains("GeoLinie")) {
						if (oa.HatGeometrie(eGeoTyp.Linie)) {
							if (countLin == 0) {
								joinProperty(liste, eg, hatMultiGeo);
							}
							countLin++;
						}
					}
					if (eigName.contains("GeoFlaeche")) {
						if (oa.HatGeometrie(eGeoTyp.Flaeche)) {
							if (countFla == 0) {
								joinProperty(liste, eg, hatMultiGeo);
							}
							countFla++;
						}
					}
					if (eigName.contains("GeoVolumen")) {
						if (oa.HatGeometrie(eGeoTyp.Volumen)) {
							if (countVol == 0) {
								joinProperty(liste, eg, hatMultiGeo);
							}
							countVol++;
						}
					}
				}
			} else if (eg.IstImplizit()) {
				continue;
			} else if (profil != null) {
				// Profil für Eigenschaft nur, wenn nicht kuenstlich !!!
				// und zusaetzlich bei einer Assoziation, wenn sie dem Profil genuegt
				// oder, falls die Zielklasse abstrakt ist, wenn es eine Subklasse gibt,
				// die dem Profil genuegt.
				if (eg.GibTyp().equals(eTyp.objectType)) {
					Objektart asso = eg.GibAssoziation();
					// An association is kept when its target type is allowed by the profile.
					if (profil.IstZugelassen(asso)) {
						if (PROFIL_EXT) try {
							List<Integer> kard = profil.GibKardinalitaet(eg);
							// A failing cardinality lookup is swallowed, which leaves the property
							// out.
							if (kard.get(1) > 0) {
								joinProperty(liste, eg, hatMultiGeo);
							}
						} catch (Exception ex) {
						}
						else {
							joinProperty(liste, eg, hatMultiGeo);
						}
					} else if (! asso.IstInstanzierbar()) {
						Map<String,Object[]> subkl = new HashMap<String,Object[]>();
						GibSubklassen(asso, subkl);
						for (Map.Entry<String,Object[]> subenu : subkl.entrySet()) {
							Object[] entry = (Object[]) subenu.getValue();
							if ((Boolean) entry[1]) {
								Objektart soa = (Objektart) entry[0];
								if (profil.IstZugelassen(soa)) {
									if (PROFIL_EXT) try {
										List<Integer> kard = profil.GibKardinalitaet(eg);
										if (kard.get(1) > 0) {
											joinProperty(liste, eg, hatMultiGeo);
										}
									} catch (Exception ex) {
									}
									else {
										joinProperty(liste, eg, hatMultiGeo);
									}
									// One matching subclass is enough, so the search stops to
									// avoid joining the property twice.
									break;
								}
							}
						}
					}
				} else if (profil.IstZugelassen(eg)) {
					if (PROFIL_EXT) {
						try {
							List<Integer> kard = profil.GibKardinalitaet(eg);
							if (kard.get(1) > 0) {
								joinProperty(liste, eg, hatMultiGeo);
							}
						} catch (Exception ex) {
						}
					}
					else {
						joinProperty(liste, eg, hatMultiGeo);
					}
				}
			} else {
				joinProperty(liste, eg, hatMultiGeo);
			}
		}
		Eigenschaft[] res = liste.toArray(new Eigenschaft[0]);
		// Guarantees a false flag when no multigeometry association was joined.
		if (hatMultiGeo.isEmpty()) {
			hatMultiGeo.add(false);
		}
		return res;
	}

	private String IstVorhanden(DbVerbindung verb, Fachobjekt fObj,
			Objektart oa, String objId,
			Eigenschaft[] spalten, List<String> lKey) throws Exception {
		String condition = "";
		boolean bExtendable = false;
		// Only int and string values of the key columns enter the condition; other types are
		// silently skipped.
		if (spalten != null && spalten.length > 0) {
			int pos = 0;
			String key = oa.GibName();
			// Extendable key tables treat blank strings as missing values and accept several
			// matching rows.
			bExtendable = oa.IstSchluesseltabelle() && oa.IstErweiterbar();
			while (pos < spalten.length) {
				Eigenschaft eig = spalten[pos++];
				AnyType any = fObj.Gib(eig.GibName());
				String wert = "";
				eTyp typ = any.GibTyp();
				if (typ.equals(eTyp.intType)) {
					wert = String.valueOf((int) any.Gib());
				} else if (typ.equals(eTyp.stringType)) {
					String val = (String) any.Gib();
					// Single quotes are doubled, e.g. a'b becomes 'a''b', so the value stays one
					// SQL literal.
					if (bExtendable && val.trim().isEmpty()) val = "";
					else val = "'" + val.replace("'", "''") + "'";
					wert = val;
				}
				if (wert.length() > 0) {
					if (condition.length() == 0) condition = " WHERE (";
					else condition = condition + " AND (";
					condition = condition + eig.GibName() + "=" + wert + ")";
					key = key + "|" + wert;
				}
			}
			// The key is reported to the caller even when a cached oid is returned.
			lKey.add(key);
			// A cached non-null oid answers without a query; a first sighting only reserves the
			// key with null.
			if (! enumEntries.containsKey(key)) {
				enumEntries.put(key, null);
			} else if (enumEntries.get(key) != null) {
				return enumEntries.get(key); //!! keine Pruefung auf doppelte Eintraege
			}
		}
		// No usable key value means no lookup and an empty id.
		if (condition.length() == 0) {
			return "";
		}
		// E.g. columns nr=5 and kz='x' give " WHERE (nr=5) AND (kz='x')".
		String sqlstmt = String.format("SELECT oid FROM %s %s;", GibTabellenname(metadata, oa), condition);

		ResultSet rs = verb.PGDatenLesen(sqlstmt, ENCODING);
		int status = 0;
		String id = "";

		if (rs != null) {
			// All rows are read so that duplicates can be counted; only the first oid is kept.
			while (rs.next()) {
				if (status == 0) {
					id = rs.getString(1);
				}
				status++;
			}
			rs.close();
		}
		// An empty id means not found; more than one row raises an exception unless the table is
		// extendable.
		if (bExtendable || status <= 1) return id;
		throw new Exception("Objektart " + oa.GibName() + ": Objekt mit ID " + (id.length() > 0 ? id : objId) + " ist mehrfach vorhanden.");
	}

	private long GibAnzahl(DbVerbindung verb, Objektart oa) throws Exception {

		String sqlstmt = "SELECT COUNT(*) FROM " + GibTabellenname(metadata, oa) + ";";
		ResultSet rs = verb.PGDatenLesen(sqlstmt, ENCODING);
		int status = 0;
		long count = 0;

		if (rs != null) {
			while (rs.next()) {
				count = rs.getLong(1);
				status++;
			}
			rs.close();
		}
		// A null result set yields 0; more than one row counts as an access error.
		if (status <= 1)
			return count;
		throw new Exception("Objektart " + oa.GibName()
		+ ": Fehler bei Tabellenzugriff.");
	}

}
