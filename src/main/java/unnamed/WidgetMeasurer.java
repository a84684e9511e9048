/*
 * Measures constraint widgets for a helper. layoutChild puts the parent's size behaviours and
 * constraints into one shared measure state, runs the ConstraintLayout measurer on it and copies
 * the resulting size and baseline back onto the widget. onMeasure only marks the referenced
 * widgets, and onLayout does nothing.
 */
package unnamed;

import androidx.constraintlayout.solver.widgets.ConstraintWidget;
import androidx.constraintlayout.widget.ConstraintLayout;

public class WidgetMeasurer extends WidgetContainer {

    public int measuredWidth = 0;
    public int measuredHeight = 0;
    public int paddingLeft = 0;
    public int paddingTop = 0;
    public int paddingRight = 0;
    public int paddingBottom = 0;
    public boolean dirty = false;

    public int baseline = 0;

    public int flags = 0;

    /**
     * One object shared by all layoutChild calls: each call overwrites its inputs, and the
     * measurer writes its results into it.
     */
    public WidgetLayoutStates.MeasureState measureSpec = new WidgetLayoutStates.MeasureState();

    /**
     * Filled from the solver widget's measure strategy on the first layoutChild call and reused by
     * later calls.
     */
    public WidgetLayoutStates.MeasureStrategy cachedChild = null;

    /**
     * Measures the widget with the measure strategy taken from the nearest parent container
     * and applies the measured size and baseline to it.
     */
    public void layoutChild(ConstraintWidget widget, ConstraintWidget.DimensionBehaviour widthFromParent, int widthConstraint, ConstraintWidget.DimensionBehaviour heightFromParent, int heightConstraint) {
        WidgetLayoutStates.MeasureStrategy child;
        while (true) {
            child = cachedChild;
            if (child != null) {
                break;
            }
            ConstraintWidget origin = ดท;
            if (origin == null) {
                break;
            }
            cachedChild = ((SolverWidget) origin).measureStrategy;
        }

        measureSpec.widthBehaviour = widthFromParent;
        measureSpec.heightBehaviour = heightFromParent;
        measureSpec.widthConstraint = widthConstraint;
        measureSpec.heightConstraint = heightConstraint;
        // The cached strategy must be a ConstraintLayout.Measurer, since it is cast to one here.
        ConstraintLayout.Measurer measurer = (ConstraintLayout.Measurer) child;
        measurer.measure(widget, measureSpec);
        widget.ฑถ(measureSpec.resultWidth);
        widget.ลศ(measureSpec.resultHeight);
        widget.บฑ = measureSpec.hasBaseline;
        widget.ผท(measureSpec.resultBaseline);
    }


    /**
     * The resolver is not used; measuring here only marks the widgets.
     */
    @Override
    public void onMeasure(SolverWidget resolver) {
        markWidgetsDirty();
    }


    /**
     * Sets the flag on every widget referenced by this helper.
     */
    public void markWidgetsDirty() {
        // Visits only the first widgetCount slots and skips null ones.
        for (int i = 0; i < widgetCount; i++) {
            ConstraintWidget widget = widgets[i];
            if (widget == null) {
                continue;
            }
            widget.ฯฒ = true;
        }
    }

    /**
     * Empty: this helper places nothing on layout.
     */
    public void onLayout(int left, int top, int right, int bottom) {

    }
}
