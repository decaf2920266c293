/*
 * Declares an empty public class with no fields or methods.
 */
package torsato;

public class fo {
}
