/*
 * Models a tree of atoms, each identified by an int type code. A container holds a duration plus
 * lists of child containers and leaves, and a leaf holds one data object. getLeaf and getContainer
 * scan their list in insertion order and return the first child whose type matches, or null when
 * none does. typeToString renders a type code as four characters, and each atom's toString uses
 * it, so nested output shows readable type names.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class Atom {

    public static final class ContainerAtom extends Atom {
        /**
         * Set once at construction. The child lists start empty and are filled by whoever builds
         * the tree.
         */
        public final long duration;
        public final List<Atom.ContainerAtom> containers;
        public final List<Atom.LeafAtom> leaves;

        public ContainerAtom(int type, long duration) {
            super(type);
            this.duration = duration;
            this.leaves = new ArrayList<>();
            this.containers = new ArrayList<>();
        }

        @Override
        public String toString() {
            String typeName = Atom.typeToString(this.type);
            // Arrays.toString calls each child's toString, so nested containers print their whole
            // subtree.
            String leavesText = Arrays.toString(this.leaves.toArray());
            String containersText = Arrays.toString(this.containers.toArray());
            return StringUtils3.buildString(StringUtils3.pad(containersText, StringUtils3.pad(leavesText, StringUtils3.pad(typeName, 22))), typeName, " leaves: ", leavesText, " containers: ").append(containersText).toString();
        }

        public Atom.LeafAtom getLeaf(int type) {
            int size = this.leaves.size();

            // A linear scan, so with duplicate types the earliest added child wins.
            for(int index = 0; index < size; ++index) {
                Atom.LeafAtom leaf = (Atom.LeafAtom)this.leaves.get(index);
                if (leaf.type == type) {
                    return leaf;
                }
            }

            return null;
        }

        public Atom.ContainerAtom getContainer(int type) {
            int size = this.containers.size();

            for(int index = 0; index < size; ++index) {
                Atom.ContainerAtom container = (Atom.ContainerAtom)this.containers.get(index);
                if (container.type == type) {
                    return container;
                }
            }

            return null;
        }
    }

    public static final class LeafAtom extends Atom {
        public final AtomData data;

        public LeafAtom(int type, AtomData data) {
            super(type);
            this.data = data;
        }
    }

    public final int type;

    public Atom(int type) {
        this.type = type;
    }

    // Unpacks a four-character code stored in an int.
    public static String typeToString(int type) {
        StringBuilder builder = new StringBuilder(4);
        // The bytes are taken highest first, and masking with 255 keeps each one in 0 to 255 even
        // when the sign bit is set. For example, 0x41424344 gives "ABCD".
        builder.append((char)(type >> 24 & 255));
        builder.append((char)(type >> 16 & 255));
        builder.append((char)(type >> 8 & 255));
        builder.append((char)(type & 255));
        return builder.toString();
    }

    @Override
    public String toString() {
        return typeToString(this.type);
    }

}
