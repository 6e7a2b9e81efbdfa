/*
 * Plain holder for an annotation's url, description, source and integer type; its package-private
 * fields have no accessors.
 */
package TorviTo;

public class Annotation {
    String url;
    String des;
    String src;
    int type;
}
