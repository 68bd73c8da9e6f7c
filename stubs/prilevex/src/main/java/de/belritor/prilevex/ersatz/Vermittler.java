/*
 * Stand-in for the native PRILEVEX library: the dispatcher behind the C bridge. JNI_OnLoad asks
 * natives() which native methods the stand-in implements and registers one closure for each; every
 * call of such a native then arrives in rufe with its arguments boxed. For each binding class X
 * the class XErsatz holds one static method per implemented native, with the same name and
 * parameters (or their supertypes); an instance native takes the binding object first. Natives
 * without such a method stay unregistered. EnumeratorErsatz serves every Enumerator subclass.
 */
package de.belritor.prilevex.ersatz;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class Vermittler {
    private static final Class<?>[] KLASSEN = {
        PrilevexObjektErsatz.class, UmgebungErsatz.class, ProtokollantErsatz.class,
        FortschrittswaechterErsatz.class, DateiAusgabeErsatz.class, DateiEingabeErsatz.class,
        VersionErsatz.class, FachmodellErsatz.class, ObjektartErsatz.class, DatenbestandErsatz.class,
        EnumeratorErsatz.class, FachobjektErsatz.class, AnyTypeErsatz.class,
        XMLEingabeKonverterErsatz.class, AusgabeKonverterErsatz.class, XMLAusgabeKonverterErsatz.class,
        CTEEingabeKonverterErsatz.class, CTEAusgabeKonverterErsatz.class, SpatialiteEingabeKonverterErsatz.class,
        SpatialiteAusgabeKonverterErsatz.class, FblVersionErsatz.class, FachbedeutungslisteErsatz.class, ProfilErsatz.class,
        ObjektartfilterErsatz.class, ProjTransformiererErsatz.class, EigenschaftErsatz.class, GeometrieErsatz.class,
        DatumErsatz.class, TextpufferErsatz.class, TextpufferAusgabeErsatz.class, DBImporteurErsatz.class,
    };

    /** Set once by natives(), before the first native call arrives. */
    private static volatile Method[] ziele;

    private Vermittler() {
    }

    /**
     * Je implementierter nativer Methode drei Einträge: Klasse der Anbindung, Name, Deskriptor.
     */
    static Object[] natives() throws ClassNotFoundException {
        List<Object> res = new ArrayList<>();
        List<Method> methoden = new ArrayList<>();
        for (Class<?> ersatz : KLASSEN) {
            List<String> namen = new ArrayList<>(List.of(ersatz.getSimpleName().replace("Ersatz", "")));
            if (ersatz == EnumeratorErsatz.class)
                namen.addAll(Arrays.asList(EnumeratorErsatz.UNTERKLASSEN));
            for (String name : namen) {
                Class<?> klasse = Class.forName("de.belritor.prilevex." + name, false, ersatz.getClassLoader());
                for (Method ziel : ersatz.getDeclaredMethods()) {
                    if (!Modifier.isPublic(ziel.getModifiers()))
                        continue;
                    Method nativ = finde(klasse, ziel);
                    methoden.add(ziel);
                    res.add(klasse);
                    res.add(nativ.getName());
                    res.add(deskriptor(nativ));
                }
            }
        }
        ziele = methoden.toArray(new Method[0]);
        return res.toArray();
    }

    private static Method finde(Class<?> klasse, Method ziel) {
        for (Method m : klasse.getDeclaredMethods()) {
            if (!Modifier.isNative(m.getModifiers()) || !m.getName().equals(ziel.getName()))
                continue;
            List<Class<?>> erwartet = new ArrayList<>(Arrays.asList(m.getParameterTypes()));
            if (!Modifier.isStatic(m.getModifiers()))
                erwartet.add(0, klasse);
            Class<?>[] typen = ziel.getParameterTypes();
            boolean passt = erwartet.size() == typen.length;
            for (int i = 0; passt && i < typen.length; i++)
                passt = typen[i].isAssignableFrom(erwartet.get(i));
            if (passt)
                return m;
        }
        throw new IllegalStateException("keine native Methode zu " + ziel);
    }

    private static String deskriptor(Method m) {
        StringBuilder sb = new StringBuilder("(");
        for (Class<?> typ : m.getParameterTypes())
            sb.append(deskriptor(typ));
        return sb.append(')').append(deskriptor(m.getReturnType())).toString();
    }

    private static String deskriptor(Class<?> typ) {
        if (typ.isArray())
            return typ.getName().replace('.', '/');
        if (!typ.isPrimitive())
            return "L" + typ.getName().replace('.', '/') + ";";
        return String.valueOf("ZBCSIJFDV".charAt(Arrays.asList(boolean.class, byte.class, char.class,
                short.class, int.class, long.class, float.class, double.class, void.class).indexOf(typ)));
    }

    /**
     * Aufruf aus der C-Brücke; eine geworfene Ausnahme bleibt für den Aufrufer der nativen Methode
     * anhängig.
     */
    static Object rufe(int index, Object selbst, Object[] argumente) throws Throwable {
        Method ziel = ziele[index];
        Object[] a = argumente;
        // an instance native takes the binding object as the stand-in method's first parameter
        if (ziel.getParameterCount() > argumente.length) {
            a = new Object[argumente.length + 1];
            a[0] = selbst;
            System.arraycopy(argumente, 0, a, 1, argumente.length);
        }
        try {
            return ziel.invoke(null, a);
        } catch (InvocationTargetException ex) {
            throw ex.getCause();
        }
    }
}
