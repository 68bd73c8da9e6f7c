/*
 * Defines two fixed eModellierung values, EXPRESS (0) and UML (1). Each is built by enumFabrik,
 * which records it in a static code-to-instance map, so getEnum can map a stored integer back to
 * the one shared instance.
 */
package de.belritor.prilevex;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class eModellierung 
	 extends de.belritor.prilevex.Aufzaehlung
{ 
	private eModellierung( int code ) {
		super(code);
	}
	private static eModellierung enumFabrik( int code ) {
		eModellierung o = new eModellierung(code);
		if ( enumMap == null ) enumMap = new HashMap<Integer, eModellierung>();
		enumMap.put( new Integer(code), o );
		return o;
	}    private static Map<Integer, eModellierung> enumMap = null;
    public static eModellierung getEnum( Integer value ) throws Exception {
        if (enumMap.containsKey(value))
        {
            return enumMap.get(value);
        }
        throw new Exception("Wert " + value + " ist nicht verf\u00c3\u00bcgbar in Aufz\u00c3\u00a4hlung eModellierung");
    }
    @Override
    public Set<Integer> GibAlleCodes()
    {
        return enumMap.keySet();
    }

     /**
      * These must stay below the enumMap declaration, because static initializers run in text
      * order and a later null initializer would discard the map.
      */
     public static final eModellierung EXPRESS = enumFabrik( 0 );
     public static final eModellierung UML = enumFabrik( 1 );

}
