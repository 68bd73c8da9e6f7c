/*
 * Lists five eProtokollTyp values with codes 0 to 4, from meldungen to ungenutzt. Each constant is
 * created through enumFabrik, which registers it in a shared map keyed by code; getEnum looks
 * codes up there and GibAlleCodes exposes the registered keys.
 */
package de.belritor.prilevex;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class eProtokollTyp 
	 extends de.belritor.prilevex.Aufzaehlung
{ 
	private eProtokollTyp( int code ) {
		super(code);
	}
	private static eProtokollTyp enumFabrik( int code ) {
		eProtokollTyp o = new eProtokollTyp(code);
		if ( enumMap == null ) enumMap = new HashMap<Integer, eProtokollTyp>();
		enumMap.put( new Integer(code), o );
		return o;
	}    private static Map<Integer, eProtokollTyp> enumMap = null;
    public static eProtokollTyp getEnum( Integer value ) throws Exception {
        // Unknown codes and null are not keys, so the method throws instead of returning null;
        // getEnum(2) yields statistiken.
        if (enumMap.containsKey(value))
        {
            return enumMap.get(value);
        }
        throw new Exception("Wert " + value + " ist nicht verf\u00c3\u00bcgbar in Aufz\u00c3\u00a4hlung eProtokollTyp");
    }
    @Override
    public Set<Integer> GibAlleCodes()
    {
        return enumMap.keySet();
    }

     public static final eProtokollTyp meldungen = enumFabrik( 0 );
     public static final eProtokollTyp aufrufe = enumFabrik( 1 );
     public static final eProtokollTyp statistiken = enumFabrik( 2 );
     public static final eProtokollTyp statuszeilen = enumFabrik( 3 );
     public static final eProtokollTyp ungenutzt = enumFabrik( 4 );

}
