/*
 * Groups WidgetRun objects under a first run and finds the extreme positions reachable through a
 * dependency graph. Each search starts at a node with a position and recurses into dependent nodes
 * of other runs, adding their margins. It crosses the node's own run by its wrap dimension, and
 * FixedRun nodes end the walk.
 */
package unnamed;

import androidx.constraintlayout.solver.widgets.analyzer.DependencyNode;
import androidx.constraintlayout.solver.widgets.analyzer.WidgetRun;

import java.util.ArrayList;

/**
 * Internal data structure to represent group of runs for different orientations
 */
public class RunGroup {
    public WidgetRun firstRun = null;

    public ArrayList<WidgetRun> runs = new ArrayList<>();

    public static int index;

    public RunGroup(WidgetRun run, int orientation) {
        index++;

        firstRun = run;
    }

    /**
     * Returns the smallest position reached from node. The result is at most position, lowered by
     * any dependent's result.
     */
    public final long findMinPosition(final DependencyNode node, final long position) {
        WidgetRun originalRun = node.run;

        if (originalRun instanceof FixedRun) {
            return position;
        }

        long min = position;
        int count = node.dependencies.size();

        for (int i = 0; i < count; i++) {
            Dependency dependency = node.dependencies.get(i);

            if (dependency instanceof DependencyNode) {
                DependencyNode n = (DependencyNode) dependency;

                // Dependents in the same run are skipped here, because the run is crossed only by
                // the end-node step below.
                if (n.run == originalRun) {
                    continue;
                }

                long nextPosition = position + n.margin;

                min = Math.min(min, findMinPosition(n, nextPosition));
            }
        }

        // From a run's end, the search steps back by the run's wrap width. With position 100,
        // width 50 and start margin 10, the candidates are the start's recursive result from 50
        // and the value 40.
        if (node == originalRun.end) {
            long width = originalRun.getWrapDimension();
            min = Math.min(Math.min(min, findMinPosition(originalRun.start, position - width)), position - width - originalRun.start.margin);
        }

        return min;
    }

    /**
     * Mirrors findMinPosition: it takes maxima and crosses a run forward from start to end, adding
     * the width and subtracting the end margin.
     */
    public final long findMaxPosition(final DependencyNode node, final long position) {
        WidgetRun originalRun = node.run;

        if (originalRun instanceof FixedRun) {
            return position;
        }

        long max = position;
        int count = node.dependencies.size();

        for (int i = 0; i < count; i++) {
            Dependency dependency = node.dependencies.get(i);

            if (dependency instanceof DependencyNode) {
                DependencyNode n = (DependencyNode) dependency;

                if (n.run == originalRun) {
                    continue;
                }

                long nextPosition = position + n.margin;

                max = Math.max(max, findMaxPosition(n, nextPosition));
            }
        }

        if (node == originalRun.start) {
            long width = originalRun.getWrapDimension();
            max = Math.max(Math.max(max, findMaxPosition(originalRun.end, position + width)), position + width - originalRun.end.margin);
        }

        return max;
    }
}
