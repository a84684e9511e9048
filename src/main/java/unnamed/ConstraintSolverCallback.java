/*
 * Callback contract: told of added widgets, reset, and handed a SolverWidget.
 */
package unnamed;

import androidx.constraintlayout.solver.widgets.ConstraintWidget;

public interface ConstraintSolverCallback {
    void onWidgetAdded(ConstraintWidget constraintWidget);

    void reset();

    void setSolver(SolverWidget solverWidget);
}
