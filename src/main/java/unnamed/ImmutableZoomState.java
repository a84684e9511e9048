/*
 * Immutable value holding four zoom floats, returned by the AbstractZoomState getters. Equality
 * and hashing work on the floats' bit patterns, and equals compares against any AbstractZoomState
 * through its getters, not only this class.
 */
package unnamed;

public final class ImmutableZoomState extends AbstractZoomState {

    public final float zoomRatio;

    public final float maxZoomRatio;

    public final float minZoomRatio;

    public final float linearZoom;

    /**
     * Argument order is zoom ratio, then maximum, then minimum, then linear zoom, so maximum comes
     * before minimum.
     */
    public ImmutableZoomState(float f, float f2, float f3, float f4) {
        this.zoomRatio = f;
        this.maxZoomRatio = f2;
        this.minZoomRatio = f3;
        this.linearZoom = f4;
    }

    @Override
    public boolean equals(Object obj) {
        boolean z = true;
        if (obj == this) {
            return true;
        }
        if (obj instanceof AbstractZoomState) {
            AbstractZoomState state = (AbstractZoomState) obj;
            z = Float.floatToIntBits(this.zoomRatio) == Float.floatToIntBits(state.getZoomRatio()) && Float.floatToIntBits(this.maxZoomRatio) == Float.floatToIntBits(state.getMaxZoomRatio()) && Float.floatToIntBits(this.minZoomRatio) == Float.floatToIntBits(state.getMinZoomRatio()) && Float.floatToIntBits(this.linearZoom) == Float.floatToIntBits(state.getLinearZoom());
        } else {
            z = false;
        }

        return z;
    }

    @Override
    public int hashCode() {
        return ((((((Float.floatToIntBits(this.zoomRatio) ^ 1000003) * 1000003) ^ Float.floatToIntBits(this.maxZoomRatio)) * 1000003) ^ Float.floatToIntBits(this.minZoomRatio)) * 1000003) ^ Float.floatToIntBits(this.linearZoom);
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = StringUtils3.newBuilder("ImmutableZoomState{zoomRatio=");
        stringBuilder.append(this.zoomRatio);
        stringBuilder.append(", maxZoomRatio=");
        stringBuilder.append(this.maxZoomRatio);
        stringBuilder.append(", minZoomRatio=");
        stringBuilder.append(this.minZoomRatio);
        stringBuilder.append(", linearZoom=");
        stringBuilder.append(this.linearZoom);
        stringBuilder.append("}");
        return stringBuilder.toString();
    }

    @Override
    public float getMaxZoomRatio() {
        return this.maxZoomRatio;
    }

    @Override
    public float getZoomRatio() {
        return this.zoomRatio;
    }

    @Override
    public float getLinearZoom() {
        return this.linearZoom;
    }

    @Override
    public float getMinZoomRatio() {
        return this.minZoomRatio;
    }
}
