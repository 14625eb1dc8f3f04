/*
 * Stand-in for the third-party data library's DataException, which no registry serves.
 * Written for this project from how its callers use it.
 */
package data;

public class DataException extends Exception {

	private static final long serialVersionUID = 1L;
}
