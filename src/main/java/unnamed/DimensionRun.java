/*
 * Builds one node in the constraint-layout dependency graph that places a RatioConstraintWidget
 * along one axis. apply() links the run's start node to an edge of the parent's run and hangs the
 * widget's own start and end nodes off it. update() later resolves start from the first target
 * that apply() added, and applyToWidget() copies the value to x or y.
 */
package unnamed;

import androidx.constraintlayout.solver.widgets.ConstraintWidget;
import androidx.constraintlayout.solver.widgets.analyzer.DependencyNode;
import androidx.constraintlayout.solver.widgets.analyzer.WidgetRun;

public class DimensionRun extends WidgetRun {
    /**
     * The widget must be a RatioConstraintWidget, or the cast throws ClassCastException; both of
     * its runs are cleared so that apply() rewires them from scratch.
     */
    public DimensionRun(ConstraintWidget widget) {
        super(widget);
        widget.horizontalRun.clear();
        widget.verticalRun.clear();
        this.orientation = ((RatioConstraintWidget) widget).orientation;
    }

    /**
     * Links both ways: node records start as a target, and start records node among its
     * dependencies.
     */
    public final void addTarget(DependencyNode node) {
        this.start.dependencies.add(node);
        node.targets.add(this.start);
    }

    @Override
    public void apply() {
        int startOrientation = ((RatioConstraintWidget) this.widget).relativeBegin;
        int endOrientation = ((RatioConstraintWidget) this.widget).relativeEnd;
        // Orientation 1 resolves against the parent's horizontal run, otherwise the vertical one.
        if (((RatioConstraintWidget) this.widget).orientation == 1) {
            // If relativeBegin is set, the node is offset from the parent's start by that margin.
            // If only relativeEnd is set, it is offset back from the parent's end by a negative
            // margin. If both are -1, it targets the parent's end with no margin and is marked
            // delegateToWidgetRun.
            if (startOrientation != -1) {
                this.start.targets.add(this.widget.mParent.horizontalRun.start);
                this.widget.mParent.horizontalRun.start.dependencies.add(this.start);
                this.start.margin = startOrientation;
            } else if (endOrientation != -1) {
                this.start.targets.add(this.widget.mParent.horizontalRun.end);
                this.widget.mParent.horizontalRun.end.dependencies.add(this.start);
                this.start.margin = -endOrientation;
            } else {
                this.start.delegateToWidgetRun = true;
                this.start.targets.add(this.widget.mParent.horizontalRun.end);
                this.widget.mParent.horizontalRun.end.dependencies.add(this.start);
            }
            addTarget(this.widget.horizontalRun.start);
            addTarget(this.widget.horizontalRun.end);
            return;
        }
        if (startOrientation != -1) {
            this.start.targets.add(this.widget.mParent.verticalRun.start);
            this.widget.mParent.verticalRun.start.dependencies.add(this.start);
            this.start.margin = startOrientation;
        } else if (endOrientation != -1) {
            this.start.targets.add(this.widget.mParent.verticalRun.end);
            this.widget.mParent.verticalRun.end.dependencies.add(this.start);
            this.start.margin = -endOrientation;
        } else {
            this.start.delegateToWidgetRun = true;
            this.start.targets.add(this.widget.mParent.verticalRun.end);
            this.widget.mParent.verticalRun.end.dependencies.add(this.start);
        }
        addTarget(this.widget.verticalRun.start);
        addTarget(this.widget.verticalRun.end);
    }

    @Override
    public void clear() {
        this.start.clear();
    }

    @Override
    public boolean supportsWrapComputation() {
        return false;
    }

    @Override
    public void update(Dependency dependency) {
        // Does nothing until the node is marked ready, and nothing once it already holds a value.
        if (!this.start.readyToSolve) {
            return;
        }
        if (this.start.resolved) {
            return;
        }
        // Position is a fraction of the first target's value, rounded.
        DependencyNode dependencyNode = this.start.targets.get(0);
        // The margin set in apply() is not read here. For a target value of 402 and
        // relativePercent 0.25, the product is 100.5; adding 0.5 gives 101.0, which the int cast
        // stores as 101.
        int value = (int) (dependencyNode.value * ((RatioConstraintWidget) this.widget).relativePercent + 0.5f);
        this.start.resolve(value);
    }

    @Override
    public void applyToWidget() {
        // Orientation 1 matches the horizontal links made in apply(), so the value goes to mX; any
        // other orientation used the vertical links and sets mY.
        if (((RatioConstraintWidget) this.widget).orientation == 1) {
            this.widget.mX = this.start.value;
        } else {
            this.widget.mY = this.start.value;
        }
    }
}
