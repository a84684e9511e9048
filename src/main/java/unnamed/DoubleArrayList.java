/*
 * Keeps a growable list of primitive doubles in a double array plus a size count, exposed through
 * boxed List methods. Each mutator calls ensureMutable first, checks indices against size rather
 * than capacity, and increments modCount on structural changes. When the array is full, add and
 * addDouble copy into a larger array whose capacity comes from StringUtils3.growCapacity. addAll
 * and equals take a fast path when the other side is also a DoubleArrayList.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;
import java.util.RandomAccess;

public final class DoubleArrayList extends GuardedList implements ListSupport.DoubleList, RandomAccess, NonBoxingCollection {
    /**
     * Shared zero-length instance marked immutable, so every mutator reaches ensureMutable before
     * touching the array.
     */
    public static final DoubleArrayList EMPTY;

    static {
        EMPTY = new DoubleArrayList(new double[0], 0);
        EMPTY.mutable = false;
    }

    public double[] elements;
    public int size;

    public DoubleArrayList() {
        this(new double[10], 0);
    }

    /**
     * Stores the given array itself, without copying it, so size must not exceed its length.
     */
    public DoubleArrayList(double[] elements, int size) {
        this.elements = elements;
        this.size = size;
    }

    /**
     * Unboxing fails for null or non-Double elements. index may equal size, which appends. For
     * example, with [a,b,c] and add(1,x), b and c shift right one slot and x lands at 1, giving
     * [a,x,b,c].
     */
    @Override
    public void add(int index, Object element) {
        double value = (Double) element;
        int i;
        ensureMutable();
        if (index < 0 || index > (i = this.size)) {
            throw new IndexOutOfBoundsException(outOfBoundsMsg(index));
        }
        double[] doubles = this.elements;
        if (i < doubles.length) {
            System.arraycopy(doubles, index, doubles, index + 1, i - index);
        } else {
            // When the array is full, the new array is filled around a one-slot gap at index, so
            // no second shift is needed.
            int newCapacity = StringUtils3.growCapacity(i, 3, 2, 1);
            double[] newElements = new double[newCapacity];
            System.arraycopy(elements, 0, newElements, 0, index);
            System.arraycopy(elements, index, newElements, index + 1, size - index);
            this.elements = newElements;
        }
        int growCapacity = 1;
        elements[index] = value;
        size = growCapacity + size;
        modCount++;
    }

    @Override
    public boolean addAll(Collection collection) {
        ensureMutable();
        Charset bytes = ListSupport.CHARSET;
        Objects.requireNonNull(collection);
        if (!(collection instanceof DoubleArrayList)) {
            return super.addAll(collection);
        }
        DoubleArrayList other = (DoubleArrayList) collection;
        int otherSize = other.size;
        if (otherSize == 0) {
            return false;
        }
        // Throws if size plus otherSize would exceed Integer.MAX_VALUE.
        int i = Integer.MAX_VALUE - this.size;
        int i2 = this.size;
        if (i < otherSize) {
            throw new OutOfMemoryError();
        }
        int realSize = otherSize + i2;
        if (realSize > this.elements.length) {
            // Grows to exactly the combined size, not by the growth factor.
            this.elements = Arrays.copyOf(this.elements, realSize);
        }
        System.arraycopy(other.elements, 0, this.elements, this.size, other.size);
        size = realSize;
        modCount++;
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DoubleArrayList)) {
            return super.equals(o);
        }
        DoubleArrayList other = (DoubleArrayList) o;
        if (size != other.size) {
            return false;
        }
        double[] arr = other.elements;
        for (int i = 0; i < size; i++) {
            if (Double.doubleToLongBits(this.elements[i]) != Double.doubleToLongBits(arr[i])) {
                return false;
            }
        }
        return true;
    }

    @Override
    public Object get(int index) {
        rangeCheck(index);
        return elements[index];
    }

    @Override
    public int hashCode() {
        int result = 1;
        for (int i = 0; i < size; i++) {
            result = (result * 31) + ListSupport.hashLong(Double.doubleToLongBits(elements[i]));
        }
        return result;
    }

    @Override
    public Object remove(int index) {
        ensureMutable();
        rangeCheck(index);
        double[] dArr = this.elements;
        double value = dArr[index];
        int remainingSize = size - index;
        if (remainingSize > 1) {
            System.arraycopy(this.elements, index + 1, dArr, index, remainingSize - 1);
        }
        size--;
        modCount++;
        return value;
    }

    @Override
    public boolean remove(Object o) {
        ensureMutable();
        for (int i = 0; i < size; i++) {
            if (o.equals(elements[i])) {
                double[] dArr = this.elements;
                System.arraycopy(dArr, i + 1, dArr, i, (size - i) - 1);
                size = size - 1;
                modCount++;
                return true;
            }
        }
        return false;
    }

    @Override
    public void removeRange(int fromIndex, int toIndex) {
        ensureMutable();
        if (toIndex < fromIndex) {
            throw new IndexOutOfBoundsException("toIndex < fromIndex");
        }
        double[] dArr = this.elements;
        System.arraycopy(dArr, toIndex, dArr, fromIndex, size - toIndex);
        size -= toIndex - fromIndex;
        modCount++;
    }

    @Override
    public Object set(int index, Object element) {
        double value = (Double) element;
        ensureMutable();
        rangeCheck(index);
        double previousValue = elements[index];
        elements[index] = value;
        return previousValue;
    }

    @Override
    public int size() {
        return size;
    }

    public final void rangeCheck(int index) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException(outOfBoundsMsg(index));
        }
    }

    @Override
    public ListSupport.DoubleList copyWithCapacity(int capacity) {
        if (capacity >= size) {
            return new DoubleArrayList(Arrays.copyOf(elements, capacity), size);
        }
        throw new IllegalArgumentException();
    }

    public final String outOfBoundsMsg(int index) {
        return StringUtils3.newBuilderWith("Index:", index, ", Size:").append(size).toString();
    }

    @Override
    public boolean add(Object o) {
        addDouble((Double) o);
        return true;
    }

    /**
     * Grows only when size equals capacity. A list made with the no-argument constructor starts
     * with room for 10.
     */
    public void addDouble(double element) {
        ensureMutable();
        if (size == elements.length) {
            int growCapacity = StringUtils3.growCapacity(size, 3, 2, 1);
            double[] elements = new double[growCapacity];
            System.arraycopy(this.elements, 0, elements, 0, size);
            this.elements = elements;
        }
        elements[size++] = element;
    }
}
