package unnamed;

/**
 * Generic marker with a nested generic marker. Neither declares any members.
 */
public interface TypeHolder<T>
{
	interface Holder<T>
	{
	}
}
