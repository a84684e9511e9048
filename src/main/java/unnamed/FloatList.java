/*
 * A growable list of primitive floats, exposed as boxed objects through AbstractArrayList. values
 * holds the elements in its first size slots. Every mutating method calls ensureMutable first.
 * Most structural changes also bump modCount, but addFloat and set do not. EMPTY is one shared
 * zero-length instance, marked immutable in a static block.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;
import java.util.RandomAccess;

public final class FloatList extends AbstractArrayList implements ProtoUtils.MutableList, RandomAccess, PrimitiveList {

  public static final FloatList EMPTY = new FloatList(new float[0], 0);

  static {EMPTY.mutable = false;}

  public float[] values;
  public int size;

  /**
   * numLines is the count of leading slots of values that are in use. The array is kept as the
   * backing store itself.
   */
  public FloatList(float[] values, int numLines) {
    this.values = values;
    size = numLines;
  }
  /**
   * The default capacity is ten slots.
   */
  public FloatList() { this(new float[10], 0); }
  /**
   * Appends {@code element} to the end of the list.
   */
  public void addFloat(float element) {
    ensureMutable();
    final int s = size;
    float[] lines = values;
    // A larger array is allocated only when the current one is full. Its length comes from
    // Outline.newCapacity, and the used slots are copied over.
    if (s == lines.length) {
      final int newLength = Outline.newCapacity(s, 3, 2, 1);
      float[] newLines = new float[newLength];
      System.arraycopy(lines, 0, newLines, 0, s);
      this.values = lines = newLines;
    }
    lines[size++] = element;
  }

  @Override
  public void add(int index, Object element) {
    float value = (Float) element;
    ensureMutable();
    // index may equal size, which appends at the end.
    if (index < 0 || index > size) {throw new IndexOutOfBoundsException(outOfBoundsMessage(index));}
    float[] lines = values;
    if (size < lines.length) {
      // Shift the tail one place to the right in place.
      System.arraycopy(lines, index, lines, index + 1, size - index);
    } else {
      // When the array is full, a larger one is built, and the head and tail are copied around the
      // gap at index.
      float[] newLines = new float[Outline.newCapacity(size, 3, 2, 1)];
      System.arraycopy(lines, 0, newLines, 0, index);
      System.arraycopy(values, index, newLines, index + 1, size - index);
      values = newLines;
    }
    values[index] = value;
    size++;
    modCount++;
  }

  @Override
  public boolean addAll(Collection collection) {
    ensureMutable();
    Charset charset = ProtoUtils.UTF_8;
    Objects.requireNonNull(collection);

    // Collections other than FloatList are handed to the superclass.
    if (!(collection instanceof FloatList)) {return super.addAll(collection);}

    FloatList list = (FloatList) collection;
    final int otherNumLines = list.size;
    if (otherNumLines == 0) {return false;}

    // This guards the int sum below. For example, size 10 plus an incoming size near
    // Integer.MAX_VALUE would wrap to a negative number.
    if (Integer.MAX_VALUE - size < otherNumLines) {throw new OutOfMemoryError();}

    final int newNumLines = size + otherNumLines;
    float[] nl = values;
    // The array grows to exactly the combined length, with no spare slots. For example, 10 + 5
    // gives a 15-slot array.
    if (newNumLines > nl.length) {values = Arrays.copyOf(nl, newNumLines);}

    System.arraycopy(list.values, 0, values, size, list.size);
    size = newNumLines;
    modCount++;
    return true;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {return true;}
    if (!(o instanceof FloatList)) {return super.equals(o);}
    FloatList list = (FloatList) o;
    if (size != list.size) {return false;}

    final float[] lines = list.values;
    for (int i = 0; i < size; i++) {
      // Bit patterns are compared, so NaN equals NaN and 0.0f differs from -0.0f, the same as
      // Float.equals.
      if (Float.floatToIntBits(values[i]) != Float.floatToIntBits(lines[i])) {return false;}
    }

    return true;
  }

  @Override
  public Object get(int index) {
    checkIndex(index);
    return values[index];
  }

  @Override
  public int hashCode() {
    int result = 1;
    for (int i = 0; i < size; i++) {
      // This is the same 31-based fold as List.hashCode, using each element's Float hash.
      result = (31 * result) + Float.hashCode(values[i]);
    }
    return result;
  }

  @Override
  public boolean remove(Object o) {
    ensureMutable();
    for (int i = 0; i < size; i++) {
      // Each float is boxed before comparison, so only a Float argument can match, and a null o
      // throws NullPointerException.
      if (o.equals(values[i])) {
        float[] lines = this.values;
        System.arraycopy(lines, i + 1, lines, i, size - i - 1);
        size--;
        modCount++;
        return true;
      }
    }
    return false;
  }

  @Override
  public void removeRange(int firstIndex, int lastIndex) {
    ensureMutable();
    if (lastIndex < firstIndex) {throw new IndexOutOfBoundsException("toIndex < fromIndex");}
    // The elements from lastIndex onward slide down to firstIndex. For example, with size 6 and
    // range [1,3), slots 3..5 move to 1..3 and size becomes 4.
    System.arraycopy(values, lastIndex, values, firstIndex, size - lastIndex);
    size -= (lastIndex - firstIndex);
    modCount++;
  }

  @Override
  public Object set(int index, Object element) {
    // The element is cast to Float and unboxed, so a non-Float argument throws ClassCastException.
    float value = (float) element;
    ensureMutable();
    checkIndex(index);
    float[] lines = values;
    float previousValue = lines[index];
    lines[index] = value;
    return previousValue;
  }

  @Override
  public int size() {return size;}

  @Override
  public ProtoUtils.MutableList mutableCopyWithCapacity(int capacity) {
    // The copy keeps size but uses the requested capacity, and a capacity below size is refused.
    if (capacity < size) {throw new IllegalArgumentException();}
    return new FloatList(Arrays.copyOf(values, capacity), size);
  }

  public final void checkIndex(int index) {
    if (index < 0 || index >= size) {throw new IndexOutOfBoundsException(outOfBoundsMessage(index));}
  }

  @Override
  public Object remove(int index) {
    ensureMutable();
    checkIndex(index);
    float[] lines = values;
    float value = lines[index];
    // Removing the last element needs no shift.
    if (index < size - 1) {System.arraycopy(lines, index + 1, lines, index, size - index - 1);}
    size--;
    modCount++;
    return value;
  }

  public final String outOfBoundsMessage(int i) {
    return Outline.messageBuilder("Index:", i, ", Size:").append(size).toString();
  }

  @Override
  public boolean add(Object e) {
    addFloat((float) e);
    return true;
  }
}
