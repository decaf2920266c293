package torsato;

/**
 * Empty class with no fields or methods.
 */
public class fo {
}
