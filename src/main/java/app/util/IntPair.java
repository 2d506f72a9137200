/*
 * Immutable holder for two int values, set once in the constructor and read through getters.
 */
package app.util;

final class IntPair
{
	private final int            first;
	public final int getSecond()           { return second; }
	private final int            second;
	public final int getFirst()            { return this.first; }

	public IntPair (int first, int second)
	{
		this.first = first;
		this.second = second;
	}
}
