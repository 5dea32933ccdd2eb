/*
 * Pairs a name with an int array, storing the array reference as given rather than a copy.
 */
package app.reading.misc;

public class NamedArray {
	public String name;
	public int[] values;
	
	public NamedArray(String name, int[] values) {
		this.name = name;
		this.values = values;
	}
}
