package unnamed;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Holds a list of intents together with the context they belong to.
 */
public final class TaskStack implements Iterable<Intent> {
    /**
     * The context is kept alongside the intents and is never read by this class.
     */
    public final Context mSourceContext;
    public final ArrayList<Intent> mIntents = new ArrayList<>();

    public TaskStack(Context context) {
        mSourceContext = context;
    }

    @Deprecated
    @Override
    public Iterator<Intent> iterator() {
        // Iterates the live list, so removing through the iterator removes from mIntents.
        return mIntents.iterator();
    }

    /** Supplies the intent of the parent activity. */
    public interface ParentIntentProvider {
        Intent getSupportParentActivityIntent();
    }
}
