/*
 * An immutable int with value equality: the hash code is the value itself, and ZERO is a shared
 * instance holding 0.
 */
package unnamed;

public final class IntHolder {
	
	public static final IntHolder ZERO = new IntHolder(0);
	
	public final int value;
	
	public IntHolder(int value) {
		this.value = value;
	}
	
	@Override
	public int hashCode() {
		return value;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		
		if (obj != null && getClass() == obj.getClass()) {
			IntHolder other = (IntHolder) obj;
			return value == other.value;
		}
		
		return false;
	}
	
}
