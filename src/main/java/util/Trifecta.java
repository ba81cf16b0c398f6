package util;

/**
 * Three values carried together.
 */
public class Trifecta<A, B, C>
{
	public A first;
	public B second;
	public C third;

	public Trifecta(A first, B second, C third)
	{
		this.first = first;
		this.second = second;
		this.third = third;
	}

	/**
	 * @return whether none of the three is null
	 */
	public boolean allExist()
	{
		return UMisc.allObjectsExist(first, second, third);
	}
}
