/*
 * Stores each node with a list of the nodes it depends on and orders them depth-first so
 * dependencies come before the nodes that need them.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;

public final class DependencyGraph<T> {
	public final ObjectPool<ArrayList<T>> listPool = new ue1aue2cue22<ArrayList<T>>(10);
	public final ArrayHolder<T, ArrayList<T>> edges;
	public final ArrayList<T> sorted;
	public final HashSet<T> visited;
	
	public DependencyGraph() {
		edges = new ArrayHolder<T, ArrayList<T>>();
		sorted = new ArrayList<T>();
		visited = new HashSet<T>();
	}
	
	public void addNode(T node) {
		boolean found = false;
		
		int index = edges.indexOfKey(node);
		
		if (index >= 0) {
			found = true;
		}
		
		if (!found) {
			// A new node starts with a null edge list, and a node already present keeps its edges.
			edges.put(node, null);
		}
	}
	
	// Depth-first visit that appends each node after its dependencies.
	public final void visit(T node, ArrayList<T> sorted, HashSet<T> visited) {
		if (sorted.contains(node)) {
			return;
		}
		
		// visited holds only the current recursion path, so meeting a node on it is a cycle; with
		// edges A→B and B→A, visiting A reaches A again and throws.
		if (visited.contains(node)) {
			throw new RuntimeException("This graph contains cyclic dependencies");
		}
		
		visited.add(node);
		
		ArrayList<T> outgoingEdges = edges.getOrDefault(node, null);
		
		if (outgoingEdges != null) {
			for (int i = 0, size = outgoingEdges.size(); i < size; ++i) {
				visit(outgoingEdges.get(i), sorted, visited);
			}
		}
		
		// The node leaves the path before it is appended, so a shared dependency reached twice is
		// found in sorted and is not treated as a cycle.
		visited.remove(node);
		sorted.add(node);
	}
	
}
