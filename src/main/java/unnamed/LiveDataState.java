/*
 * Posts work states to a MutableLiveData and mirrors outcomes to an event queue, starting with
 * INITIAL_STATE. postValue delivers later on the main thread, so observers may see only the latest
 * of quick successive states.
 */
package unnamed;

import androidx.lifecycle.MutableLiveData;

public class LiveDataState implements WorkOperation {
    public final MutableLiveData<State> liveData = new MutableLiveData<>();
    public final EventQueue<State.Completed> events = new EventQueue<>();

    public LiveDataState() {
        setState(INITIAL_STATE);
    }

    public void setState(State state) {
        liveData.postValue(state);
        if (state instanceof State.Completed) {
            events.push((State.Completed) state);
        } else if (state instanceof State.Failed) {
            events.pushError(((State.Failed) state).error);
        }
    }
}
