/*
 * Turns the object types of an BELRITOR version into PostgreSQL script text: each Erzeuge method
 * walks every Objektart from Objektart.GibEnumerator, filters it, and appends CREATE TABLE and
 * INSERT statements to one string, optionally prefixed by a SET client_encoding line. The schema
 * prefix and the text-pool switch come from DbMetadaten. ErzeugeRelationstripel fills the
 * _zwtab_typ_ table that only the text-pool branch of ErzeugeZwischentabellendefinition creates,
 * so that script must run first. Nothing here runs SQL; the caller executes the returned strings
 * and the index lists it passes in. EscapeSpaltenname shares the lazily filled static
 * reservedNames set.
 */
package de.belritor.sql.util;
import de.belritor.prilevex.Eigenschaft;
import de.belritor.prilevex.Enumerator;
import de.belritor.prilevex.Objektart;
import de.belritor.prilevex.Version;
import de.belritor.prilevex.eFbGeoTyp;
import de.belritor.prilevex.eTyp;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class Belritor2Db {

    /**
     * Erzeugt das SQL für die Namentabelle.
     * @param meta Statusobjekt
     * @param v BELRITOR-Versionsobjekt
     * @param ENCODING Verwendetes Client-Encoding
     * @return SQL-Anweisungen
     * @throws Exception 
     */
    public static String ErzeugeNamentabelle(DbMetadaten meta, Version v, String ENCODING) throws Exception{
        // Prefix is empty when meta is null or its schema is empty, otherwise the schema plus a
        // dot, e.g. "belritor" gives "belritor." and then "belritor.<tab>".
        String sch = ((meta != null) && !meta.getDbSchema().isEmpty()) ? meta.getDbSchema() + "." : "";
        String tab = DbVerbindung.getNamen();
        // vt is always empty here, so the suffix slots in the formats below add nothing to the
        // table name.
        String vt = "";
        // Einmal das ganze Schema durchgehen
        String stmt = "";
        // The encoding line is written only for a non-null, non-empty ENCODING; otherwise the
        // script starts directly with CREATE TABLE.
        if ((ENCODING != null) && !ENCODING.isEmpty()){
            stmt = String.format("SET client_encoding = '%s';%n",ENCODING); 
        }
        // IF NOT EXISTS together with ON CONFLICT DO NOTHING on the inserts lets this script run
        // again on an existing name table.
        stmt += String.format("CREATE TABLE IF NOT EXISTS %s%s%s (%n",sch,tab,vt);
        stmt += String.format("    key text NOT NULL,%n");
        stmt += String.format("    val text NOT NULL,%n");
        stmt += String.format("    oaid integer NOT NULL,%n");
        stmt += String.format("    info integer NOT NULL,%n");
        // The key column holds the lower-cased name, so two type names differing only in case
        // collide and only the first inserted row is kept.
        stmt += String.format("    CONSTRAINT %s%s_pk PRIMARY KEY (key)%n);%n",tab,vt);

        Enumerator enumer = Objektart.GibEnumerator(v);
        for (; !enumer.IstBeendet(); enumer.Weiter()) {
            Objektart oa = (Objektart) enumer.GibObjekt();
            
            // Fachdatentypen interessieren uns in der Namentabelle nicht
            if (!oa.IstFachdatentyp()){                
                // The first matching check wins: 2 key table, 3 enumeration, 4 conceptual, -1
                // geometry model, otherwise 1 if BELRITOR_ID is a string type and 0 if not.
                int info;
                try {
                    if (oa.IstSchluesseltabelle())
                        info = 2;
                    else if (oa.IstAufzaehlung())
                        info = 3;
                    else if (oa.IstKonzeptionell())
                        info = 4;
                    else if (oa.IstGeometriemodell()){
                        info = -1;
                    } else {
                        // Any exception from this lookup or from the checks above lands in the
                        // catch and gives -1.
                        Eigenschaft ok_id = Eigenschaft.Gib("BELRITOR_ID", oa);
                        info = ((eTyp.stringType.equals(ok_id.GibTyp()))?1:0);
                    }
                } catch (Exception ex){
                    ex.getMessage();
                    // A failed classification still produces a row, marked -1 like a geometry
                    // model.
                    info = -1;
                }
                String oaname = oa.GibName();
                // key is the lower-cased name for case-insensitive lookup, val keeps the original
                // spelling, oaid comes from GibOID; the names are placed between quotes without
                // escaping.
                stmt += String.format("INSERT INTO %s%s%s(key,val,oaid,info) VALUES('%s','%s',%d,%d) ON CONFLICT DO NOTHING;%n",sch,tab,vt,oaname.toLowerCase(),oaname,oa.GibOID(),info);
            }
        }
        
        return stmt;
    }
    
    /**
     * Erzeugt das SQL für die Tabelle der Fachbedeutungen.
     * @param meta Statusobjekt
     * @param v BELRITOR-Versionsobjekt
     * @param ENCODING Verwendetes Client-Encoding
     * @return SQL-Anweisungen
     * @throws Exception 
     */
    public static String ErzeugeFachbedeutungenTabelle(DbMetadaten meta, Version v, String ENCODING) throws Exception{
        String sch = ((meta != null) && !meta.getDbSchema().isEmpty()) ? meta.getDbSchema() + "." : "";
        String tab = DbVerbindung.getFachbedeutungen();
        // Einmal das ganze Schema durchgehen
        String stmt = "";
        if ((ENCODING != null) && !ENCODING.isEmpty()){
            stmt = String.format("SET client_encoding = '%s';%n",ENCODING); 
        }
        // Unlike the name table, the inserts below carry no ON CONFLICT clause, so a pair
        // (objektart, eigenschaft) already in the table violates the primary key.
        stmt += String.format("CREATE TABLE IF NOT EXISTS %s%s (%n",sch,tab);
        stmt += String.format("    objektart text NOT NULL,%n");
        stmt += String.format("    eigenschaft text NOT NULL,%n");
        stmt += String.format("    typ text NOT NULL,%n");
        stmt += String.format("    CONSTRAINT %s_pk PRIMARY KEY (objektart,eigenschaft)%n);%n",tab);

        Enumerator enumer = Objektart.GibEnumerator(v);
        for (; !enumer.IstBeendet(); enumer.Weiter()) {
            Objektart oa = (Objektart) enumer.GibObjekt();
            String oaname = oa.GibName();
            // Only object types with a Fachbedeutung contribute rows, and of their properties only
            // those that are explicit, not artificial and themselves have one.
            if (oa.HatFachbedeutung()){
                List<Eigenschaft> props = oa.GibEigenschaften(true);
                for (Eigenschaft prop : props)
                    if (!prop.IstImplizit() && !prop.IstKuenstlich() && prop.HatFachbedeutung()) {
                        String typ = "";
                        // The type comes from the object type's symbol kind, not from the
                        // property, so every qualifying property of one object type gets the same
                        // typ.
                        eFbGeoTyp eFbGTyp = oa.GibSymbolart();
                        if (eFbGTyp.equals(eFbGeoTyp.fb_Typ_Text)){
                            typ = "Text";
                        } else if (eFbGTyp.equals(eFbGeoTyp.fb_Typ_Linie)){
                            typ = "Linie";
                        } else if (eFbGTyp.equals(eFbGeoTyp.fb_Typ_Flaeche)){
                            typ = "Flaeche";
                        } else if (eFbGTyp.equals(eFbGeoTyp.fb_Typ_Volumen)){
                            typ = "Volumen";
                        } else if (eFbGTyp.equals(eFbGeoTyp.fb_Typ_Punkt)){
                            typ = "Punkt";
                        }
                        // A symbol kind matching none of the five cases leaves typ empty, and the
                        // property is skipped.
                        if (!typ.isEmpty()){
                            // Both names are lower-cased, the same convention as the key column of
                            // the name table.
                            stmt += String.format("INSERT INTO %s%s(objektart,eigenschaft,typ) VALUES('%s','%s','%s');%n",sch,tab,oaname.toLowerCase(),prop.GibName().toLowerCase(),typ);
                        }
                    }
            }
        }   
        return stmt;
    }
    
    /**
     * Erzeugt die Einträge der möglichen Relationen aus der Struktur für die Typtabelle.
     * @param meta Statusobjekt
     * @param v BELRITOR-Versionsobjekt
     * @param ENCODING Verwendetes Client-Encoding
     * @return SQL-Anweisungen
     * @throws Exception 
     */
    public static String ErzeugeRelationstripel(DbMetadaten meta, Version v, String ENCODING) throws Exception{
        // Nur eine TypTabelle bei Verwendung der Textpools
        if ((meta == null) || !meta.getUseTextPool()){ return ""; }
        
        // meta is known to be non-null here because of the early return above.
        String sch = (!meta.getDbSchema().isEmpty()) ? meta.getDbSchema() + "." : "";
        String tab = "_zwtab_typ_";
        // Einmal das ganze Schema durchgehen
        String stmt = "";
        if ((ENCODING != null) && !ENCODING.isEmpty()){
            stmt = String.format("SET client_encoding = '%s';%n",ENCODING); 
        }
        
        // Holds "role:source" pairs already expanded; the same role and source can be reached from
        // several object types, and only the first expansion writes triples.
        Set<String> visited = new HashSet<>();
        
        Enumerator enumer = Objektart.GibEnumerator(v);
        for (; !enumer.IstBeendet(); enumer.Weiter()) {
            Objektart oa = (Objektart)enumer.GibObjekt();
            // Specialised data types, key tables and enumerations are never relation sources; an
            // exception while checking also skips the type.
            if (oa.IstFachdatentyp()){ continue; }
            try {
                if (oa.IstSchluesseltabelle() || oa.IstAufzaehlung()) { continue; }
            } catch (Exception ex){
                ex.getMessage();
                continue;
            }
            
            List<Eigenschaft> props = oa.GibEigenschaften(true);
            for (Eigenschaft prop : props) {
                // Only explicit, non-artificial object-typed properties describe a relation; their
                // name becomes the role.
                if (prop.GibTyp().equals(eTyp.objectType) && !prop.IstImplizit() && !prop.IstKuenstlich()) {
                    String role = prop.GibName();
                    Objektart qoa = prop.GibObjektart();
                    
                    // For a property whose origin is named "historisches_Objekt", only triples
                    // with source equal to target are written further down.
                    boolean bHist = prop.GibHerkunft().GibName().equals("historisches_Objekt");
                    
                    Map<String,Object[]> q_subkl = new HashMap<>();
                    // The map values are Object[] pairs of an Objektart at [0] and a boolean at
                    // [1]; entries whose boolean is false are skipped on both sides.
                    GibSubklassen(qoa,q_subkl);

                    // The target side is expanded from the property's association type in the same
                    // way as the source side.
                    Objektart zoa = prop.GibAssoziation();
                    Map<String,Object[]> z_subkl = new HashMap<>();
                    GibSubklassen(zoa,z_subkl);                     
                    
                    for(Map.Entry<String, Object[]> qsubenu : q_subkl.entrySet()) {
                        Object[] qentry = qsubenu.getValue();
                        if (!(boolean)qentry[1]){continue;}
                        Objektart soa = (Objektart)qentry[0];
                        String source = soa.GibName().toLowerCase();
                        if (soa.IstInstanzierbar()){
                            // Marking before the inner loop means a repeated role and source skips
                            // all its targets, even ones the first pass did not reach.
                            if (visited.contains(role + ":" + source)){continue;}
                            visited.add(role + ":" + source);
                            for(Map.Entry<String, Object[]> zsubenu : z_subkl.entrySet()) {
                                Object[] zentry = zsubenu.getValue();
                                if (!(boolean)zentry[1]){continue;}
                                Objektart toa = (Objektart)zentry[0];
                                if (toa.IstInstanzierbar()){
                                    String target = toa.GibName().toLowerCase();
                                    // Example: with bHist, source "a" and targets "a" and "b"
                                    // write only (role, a, a); without bHist both triples are
                                    // written.
                                    if (!bHist || source.equals(target)) { 
                                        // role keeps its case while source and target are
                                        // lower-cased; ON CONFLICT DO NOTHING relies on the (role,
                                        // source, target) key, and id is filled by bigserial.
                                        stmt += String.format("INSERT INTO %s%s(role,source,target) VALUES('%s','%s','%s') ON CONFLICT DO NOTHING;%n",sch,tab,role,source,target);
                                    }
                                }
                            }
                        }
                    }                   
                }
            }
        }
        
        return stmt;
    }
    
    /**
     * Erzeugt den String für die Zwischentabellendefinition.
     * @param meta Statusobjekt
     * @param v BELRITOR-Versionsobjekt 
     * @param ENCODING Verwendetes Client-Encoding
     * @param lIndexDef Liste aller Index-Definitionen für die Zwischentabelle
     * @param lIndexDrop Liste aller DROP Definitionen für die Zwischentabelle
     * @return String mit dem CREATE TABLE
     */
    public static String ErzeugeZwischentabellendefinition(DbMetadaten meta, Version v, String ENCODING, List<String> lIndexDef, List<String> lIndexDrop) throws Exception{
        // Same schema prefix rule as in ErzeugeNamentabelle.
        String sch = ((meta != null) && !meta.getDbSchema().isEmpty()) ? meta.getDbSchema() + "." : "";
        String tab = DbVerbindung.getReltab();
        String vt = Belritor2Db.GibTabellensuffix(meta, v);
        String tn = tab + vt;
        String ind = "";
        // Indizes
        if ((meta != null) && meta.getUseTextPool()){
            ind = "_data";
            // Only this first index is named after the table; the others use fixed zwtab names, so
            // the drop string below must use exactly the same names.
            String indexDef = String.format("CREATE INDEX %s%s_id ON %s%s%s%s USING btree (RTYP,ID,RID);%n",tab,vt,sch,tab,vt,ind);            
            indexDef += String.format("CREATE INDEX %s_id ON %s%s%s%s USING btree (ID);%n","zwtab",sch,tab,vt,ind);
            // Some statements end without %n; they are still separated by their semicolons.
            indexDef += String.format("CREATE INDEX %s_rid ON %s%s%s%s USING btree (RID);","zwtab",sch,tab,vt,ind);
            indexDef += String.format("CREATE INDEX %s_rtyp_id ON %s%s%s%s USING btree (RTYP,ID);%n","zwtab",sch,tab,vt,ind);
            indexDef += String.format("CREATE INDEX %s_rtyp_rid ON %s%s%s%s USING btree (RTYP,RID);","zwtab",sch,tab,vt,ind);
            lIndexDef.add(indexDef);
            
            // The drop statements name the indexes without the schema, so PostgreSQL resolves them
            // through the search path.
            String indexDrop = String.format("DROP INDEX IF EXISTS %s%s_id;%n",tab,vt);
            indexDrop += String.format("DROP INDEX IF EXISTS %s;%n", "zwtab_id");
            indexDrop += String.format("DROP INDEX IF EXISTS %s;", "zwtab_rid");
            indexDrop += String.format("DROP INDEX IF EXISTS %s;%n", "zwtab_rtyp_id");
            indexDrop += String.format("DROP INDEX IF EXISTS %s;", "zwtab_rtyp_rid");            
            lIndexDrop.add(indexDrop);
        } else {
            // Without a text pool the indexes go on the plain table itself: two named after tn,
            // two with the fixed zwtab names.
            String indexDef = String.format("CREATE INDEX %s_id ON %s%s%s USING btree (ROLE,ID,RID,SOURCE,TARGET);%n",tn,sch,tab,vt);
            indexDef += String.format("CREATE INDEX %s_id_source ON %s%s%s USING btree (ID,SOURCE);%n",tn,sch,tab,vt);
            indexDef += String.format("CREATE INDEX %s_id ON %s%s%s USING btree (ID);%n","zwtab",sch,tab,vt);
            indexDef += String.format("CREATE INDEX %s_rid ON %s%s%s USING btree (RID);","zwtab",sch,tab,vt);
            lIndexDef.add(indexDef);

            String indexDrop = String.format("DROP INDEX IF EXISTS %s_id;%n",tn);
            indexDrop += String.format("DROP INDEX IF EXISTS %s_id_source;%n",tn);
            indexDrop += String.format("DROP INDEX IF EXISTS %s;%n","zwtab_id");
            indexDrop += String.format("DROP INDEX IF EXISTS %s;","zwtab_rid");
            lIndexDrop.add(indexDrop);
        }
        
        String stmt = "";
        if ((ENCODING != null) && !ENCODING.isEmpty()){
            stmt = String.format("SET client_encoding = '%s';%n",ENCODING); 
        } 
        // Text-pool layout: _zwtab_typ_ stores each distinct (role, source, target) once with a
        // bigserial id, <tn>_data stores only that id plus ID, RID and SEQNR, and a view named tn
        // shows the same columns as the plain table.
        if ((meta != null) && meta.getUseTextPool()) {
            // Schema without dots for building constraint, index and trigger names, e.g. "belritor."
            // becomes "belritor".
            String schop = sch.replace(".", "");
            String zwtyp = "_zwtab_typ_";
            String res = stmt + String.format("create table %s%s (%n", sch, zwtyp);
            res += String.format("   id bigserial /*integer*/ unique,%n");
            res += String.format("   role text,%n");
            res += String.format("   source text,%n");
            res += String.format("   target text,%n");
            res += String.format("   constraint %s%spk PRIMARY KEY (role,source,target)%n);%n", schop, tn);
            res += String.format("CREATE INDEX %s%sid_idx ON %s%s USING btree (id);%n", schop, zwtyp, sch, zwtyp);
            res += String.format("CREATE INDEX %s%ssource_idx ON %s%s USING btree (source);%n", schop, zwtyp, sch, zwtyp);
            res += String.format("CREATE INDEX %s%starget_idx ON %s%s USING btree (target);%n", schop, zwtyp, sch, zwtyp);        
            
            res += String.format("CREATE TABLE %s%s_data (%n", sch, tn);
            // RTYP must name an existing row of _zwtab_typ_, which the trigger below guarantees
            // before inserting.
            res += String.format("   RTYP bigint NOT NULL references %s%s(id),%n", sch, zwtyp);
            res += String.format("   ID text NOT NULL,%n");
            res += String.format("   RID text NOT NULL,%n");
            res += String.format("   SEQNR int NOT NULL,%n");
            res += String.format("\tCONSTRAINT %s_data_pk PRIMARY KEY (rtyp, id, rid, seqnr)%n);%n", tn);
            
            // The view derives OID from the key columns, e.g. ID "a", RID "b", SEQNR 3 give
            // "a-b-3"; the left join keeps data rows even when no type row matches.
            res += String.format("create view %s%s as%n\tselect (d.ID || '-' || d.RID || '-' || d.SEQNR) as OID, t1.role as ROLE, d.ID, d.RID, d.SEQNR, t1.source as SOURCE, t1.target as TARGET from %s%s_data d%n\tleft join %s%s t1 on t1.id = d.RTYP;%n", sch, tn, sch, tn, sch, zwtyp);
            
            res += String.format("CREATE OR REPLACE FUNCTION %s%strigger()%n\tRETURNS TRIGGER %n\tLANGUAGE 'plpgsql'%nAS $BODY$%n", sch, zwtyp);
            // The triple is inserted first or left as it is, so the following subselect always
            // finds exactly one id for it.
            res += String.format("BEGIN%n   insert into %s%s(/*id,*/role,source,target) values (/*(select count(id)+1 from %s%s)::integer,*/new.ROLE,new.SOURCE,new.TARGET) ON CONFLICT DO NOTHING;%n", sch, zwtyp, sch, zwtyp);
            res += String.format("   insert into %s%s_data values (%n", sch, tn);
            res += String.format("     (select id from %s%s t1 where t1.role = new.ROLE AND t1.source = new.SOURCE AND t1.target = new.TARGET),%n", sch, zwtyp);
            res += String.format("     new.ID,%n");
            res += String.format("     new.RID,%n");
            res += String.format("     new.SEQNR);%n");
            // Returning new from the INSTEAD OF trigger counts the row as inserted through the
            // view.
            res += String.format("   return new;%n" + "END%n" + "$BODY$;%n", sch, zwtyp);

            // Callers insert into the view tn in both layouts; this trigger splits each row into
            // the type table and the data table.
            res += String.format("create trigger %s_%s_insert instead of insert on %s%s%n", schop, tn, sch, tn);
            res += String.format("for each row execute procedure %s%strigger();", sch, zwtyp);
            
            return res;    
        } else {
            // In the plain layout OID is stored and must be supplied by the writer; the key (oid,
            // role) allows one row per OID and role.
            String tabtab = String.format("CREATE TABLE %s%s%s (%n", sch, tab, vt);
            tabtab += String.format("    OID text NOT NULL ,%n");
            tabtab += String.format("    ROLE text NOT NULL ,%n");
            tabtab += String.format("    ID text NOT NULL ,%n");
            tabtab += String.format("    RID text NOT NULL ,%n");
            tabtab += String.format("    SEQNR int NOT NULL ,%n");
            tabtab += String.format("    SOURCE text NOT NULL ,%n");
            tabtab += String.format("    TARGET text NOT NULL ,%n");
            tabtab += String.format("    CONSTRAINT %s_pk PRIMARY KEY (oid, role)%n);", tn);
            return stmt + tabtab;
        }
    }
    
    /**
     * Setzt reservierte Wörter und Namen mit Sonderzeichen nach den Regeln
     * von SQL in Gänsefüßchen bzw. entfernt diese wieder.
     * @param name Spaltenname
     * @param belritor2Db Richtung der Umsetzung (true: in die Datenbank)
     * @return umgesetzter Spaltenname
     */
    public static String EscapeSpaltenname(String name, boolean belritor2Db) {
        // The set is filled once on the first call; "offset" is the only name it holds.
        if (reservedNames == null) {
            reservedNames = new HashSet<String>();
            reservedNames.add("offset");
        }

        // Reading from the database, "_minus_" is turned back into a hyphen and returned at once,
        // e.g. "a_minus_b" gives "a-b".
        if (!belritor2Db){
            // Minuszeichen in Spaltennamen sind nur erlaubt, wenn sie in Gänsefüßchen eingefasst sind
            if ((name.contains("_minus_")))
                return name.replace("_minus_","-");
        }
        
        // German-locale lower case is used only for the lookup; the returned name keeps its
        // original case, e.g. "Offset" becomes "\"Offset\"".
        String lowName = name.toLowerCase(Locale.GERMANY);
        if (reservedNames.contains(lowName))
        {
            if (belritor2Db) {
                return "\"" + name + "\"";
            } else {
                // Towards BELRITOR a reserved name is returned unchanged.
                return name;
            }
        }
        // trotzdem nach Minuszeichen etc. suchen
        if (name.contains("-") || name.contains("+") || name.contains("*") || name.contains("/"))
        {
            // A name that is already quoted is not quoted twice; "a-b" becomes "\"a-b\"".
            if (belritor2Db) {
                return ((name.startsWith("\"") && name.endsWith("\"")) ? name : "\"" + name + "\"");
            } else {
                // Gänsefüßchen entfernen
                return ((name.startsWith("\"") && name.endsWith("\"")) ? name.substring(1, name.length()-1) : name);
            }
        }
        
        // Names without reserved words or operator characters pass unchanged in both directions.
        return name;
    }

    /**
     * Behandlung von langen Namen. Zu lange Namen werden gekürzt, indem
     * Anfang und Ende des Namens erhalten bleiben. Die Eindeutigkeit wird
     * hier nicht garantiert.
     * 
     * @param nm langer Name der Beschreibung
     * @return gekürzter Name für die Datenbanktabelle
     */
    private String BehandleNamen(String nm) {
        // Names shorter than maxName stay as they are; from 63 characters on, the first 31 and the
        // last 31 are kept, e.g. a 100-character name keeps indices 0-30 and 69-99, giving 62
        // characters.
        if (nm.length() < maxName) {
            return nm;
        }

        return nm.substring(0, maxName / 2) + nm.substring(nm.length() - maxName / 2);
    }
    /**
     * Integer division gives 31 characters per half, so a shortened name is always 62 characters
     * long.
     */
    private int maxName = 63;
    /**
     * Null until the first EscapeSpaltenname call; shared by all callers.
     */
    private static HashSet<String> reservedNames = null;
}
