/*
 * Holds one shared n.v_2 instance created at class load.
 */
package app.image;

public abstract class ImageHolders {
    public static final n.v_2 instance = new n.v_2();
}
