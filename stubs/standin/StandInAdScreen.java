/*
 * The two callbacks are static, so only the latest start's pair is kept; each is cleared before it
 * runs, so a screen destroyed and created again does not report a second show.
 */
package standin;

// Stand-in helper: the full-screen ad activity of an ad-network stand-in (each network's own
// activity class extends it). It shows the placeholder ad (a solid image and a short text); a tap
// closes it, and the ad that showed it hears of the show and of the close.

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class StandInAdScreen extends Activity {
    private static Runnable onShown;
    private static Runnable onDismissed;

    /** Starts screen (a subclass of this) for one ad. */
    public static void start(Context context, Class<? extends StandInAdScreen> screen, Runnable shown, Runnable dismissed) {
        onShown = shown;
        onDismissed = dismissed;
        Intent intent = new Intent(context, screen);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        ImageView image = new ImageView(this);
        image.setImageDrawable(StandInFill.image());
        root.addView(image);
        TextView text = new TextView(this);
        text.setText(StandInFill.HEADLINE);
        root.addView(text);
        root.setOnClickListener(v -> finish());
        setContentView(root);
        Runnable r = onShown;
        onShown = null;
        if (r != null) r.run();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Runnable r = onDismissed;
        onDismissed = null;
        if (r != null) r.run();
    }
}
