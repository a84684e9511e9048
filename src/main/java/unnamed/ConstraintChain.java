/*
 * Mutable record for one chain of ConstraintWidget objects: its end widgets, visible and
 * match-constrained members, counts, total size and weights.
 */
package unnamed;

import androidx.constraintlayout.solver.widgets.ConstraintWidget;

import java.util.ArrayList;

public class ConstraintChain {
    public int fixedCount;
    public float weight = 0;
    public boolean isHorizontal = false;
    public boolean isMatchable;
    public int matchCount;
    public boolean hasMatch;
    public boolean hasWeights;
    public ConstraintWidget head;
    public ConstraintWidget tail;
    public ConstraintWidget lastMatch;
    public ConstraintWidget firstVisible;
    public ConstraintWidget lastVisible;
    public int widgetCount;
    public int orientation;
    /**
     * Only firstWidget, orientation and isHorizontal are set here. Every other field keeps its
     * Java default (0, false or null, so widgets is null) until it is assigned.
     */
    public ConstraintChain(ConstraintWidget widget,int orientation,boolean isHorizontal) {
        firstWidget = widget;
        this.orientation = orientation;
        this.isHorizontal = isHorizontal;
    }

    public ArrayList<ConstraintWidget> widgets;

    public ConstraintWidget firstWidget;

    public int totalSize;

    public int visibleCount;

    public ConstraintWidget firstMatch;

    public boolean allMatchConstrained;
}
