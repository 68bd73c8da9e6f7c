/*
 * Abstract progress callback: subclasses implement Melde in Java, and construction registers the
 * object with native code through a handle.
 */
package de.belritor.prilevex;

public abstract class Fortschrittswaechter extends PrilevexObjekt {
    protected Fortschrittswaechter(long id) {
        super(id);
    }

    /**
     * Static init supplies the handle before this exists; finish completes registration
     * afterwards.
     */
    protected Fortschrittswaechter() {
        this(init());
        finish();
    }

    private static native long init();

    private native void finish();

    public abstract void Melde(int fortschritt, eFortTyp typ) throws Ausnahme;
}
