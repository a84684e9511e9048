/*
 * Shows a retention dialog with try-for-free and quit choices, animates four premium icons one
 * after another, and runs a countdown to the end of a 24-hour window measured from a stored
 * timestamp. onContextReady builds the views and routes their clicks to this class. onClick
 * reports the choice to the optional Listener and then dismisses, and dismiss stops a running
 * countdown first. setCancelable(false) means only the buttons or the close icon close the dialog.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmeren.pdf.ui.widget.CountDownView;

import pdf.document.scanner.R;

public final class RetainDialog extends StackedDialog implements View.OnClickListener {
   /**
    * Optional receiver of the user's choice; when it is null, clicks only dismiss.
    */
   public RetainDialog.Listener listener;
   public ImageView premiumIcon1;
   public ImageView premiumIcon2;
   public ImageView premiumIcon3;
   public ImageView premiumIcon4;
   public Button tryForFreeButton;
   public Button quitButton;
   public ImageView closeButton;
   public TextView timeCountTip;
   public CountDownView countDownView;

   @Override
   public void show() {
      Context context = this.getContext();
      // Showing is skipped when the context is an Activity that is finishing; a context that is
      // not an Activity always shows.
      Activity activity = context instanceof Activity ? (Activity)context : null;
      if(activity != null && activity.isFinishing()) {
         return;
      }

      super.show();
   }

   @Override
   public void dismiss() {
      CountDownView view = this.countDownView;
      // The timer is cancelled only when running is TRUE, and running is then set to FALSE so a
      // later start check can restart it.
      if(view != null && Boolean.TRUE.equals(view.running)) {
         CountDownTimer timer = view.timer;
         if(timer != null) {
            timer.cancel();
         }

         view.running = Boolean.FALSE;
      }

      super.dismiss();
   }

   @Override
   public void onClick(View v) {
      RetainDialog.Listener current;
      // In each branch the listener is called before dismiss, so it runs while the dialog is still
      // showing.
      switch(v.getId()) {
      case R.id.btn_try_for_free:
         current = this.listener;
         if(current != null) {
            current.onTryForFree();
         }

         this.dismiss();
         break;
      case R.id.btn_quit:
         current = this.listener;
         if(current != null) {
            current.onQuit();
         }

         this.dismiss();
         break;
      // The close icon reports onQuit, exactly as the quit button does.
      case R.id.iv_close:
         current = this.listener;
         if(current != null) {
            current.onQuit();
         }

         this.dismiss();
      }

   }

   @Override
   public void onStart() {
      super.onStart();
      Window window = this.getWindow();
      if(window != null) {
         // Dims the content behind the dialog to 0.8 once the window exists at start.
         window.setDimAmount(0.8F);
      }

   }

   @Override
   public void onContextReady(Context context) {
      this.setContentView(R.layout.dialog_retain);
      TextView titleView = (TextView)this.findViewById(R.id.tv_retain_title);
      TextView descriptionView = (TextView)this.findViewById(R.id.tv_retain_description);
      this.premiumIcon1 = (ImageView)this.findViewById(R.id.iv_premium_dialog_01);
      this.premiumIcon2 = (ImageView)this.findViewById(R.id.iv_premium_dialog_02);
      this.premiumIcon3 = (ImageView)this.findViewById(R.id.iv_premium_dialog_03);
      this.premiumIcon4 = (ImageView)this.findViewById(R.id.iv_premium_dialog_04);
      this.tryForFreeButton = (Button)this.findViewById(R.id.btn_try_for_free);
      this.closeButton = (ImageView)this.findViewById(R.id.iv_close);
      AppPrefs appPrefs = AppPrefs.INSTANCE;
      Button tryButton = this.tryForFreeButton;
      // A stored value of 1 selects the gp_retain_try_for_free label. Any other value, including a
      // missing key that reads as 0, selects the test label.
      if(appPrefs.getPreferences().getInt("cm_first_content_style_wdas", 0) == 1) {
         if(tryButton != null) {
            tryButton.setText(context.getString(R.string.gp_retain_try_for_free));
         }
      } else if(tryButton != null) {
         tryButton.setText(context.getString(R.string.gp_retain_try_for_free_test));
      }

      this.quitButton = (Button)this.findViewById(R.id.btn_quit);
      Button button = this.tryForFreeButton;
      if(button != null) {
         button.setOnClickListener(this);
      }

      button = this.quitButton;
      if(button != null) {
         button.setOnClickListener(this);
      }

      ImageView close = this.closeButton;
      if(close != null) {
         close.setOnClickListener(this);
      }

      this.setCancelable(false);
      // All four animators share these three holders: each icon fades in from transparent, grows
      // from zero to 1.1 and settles at 1.0.
      PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha",new float[]{0.0F, 1.0F});
      PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX",new float[]{0.0F, 1.1F, 1.0F});
      PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY",new float[]{0.0F, 1.1F, 1.0F});
      long duration = (long)500;
      ObjectAnimator.ofPropertyValuesHolder(this.premiumIcon1, new PropertyValuesHolder[]{alpha, scaleX, scaleY}).setDuration(duration).start();
      ObjectAnimator secondAnimator = ObjectAnimator.ofPropertyValuesHolder(this.premiumIcon2, new PropertyValuesHolder[]{alpha, scaleX, scaleY}).setDuration(duration);
      // Start delays of 500, 1000 and 1500 ms match the 500 ms duration, so each icon begins as
      // the previous one ends.
      secondAnimator.setStartDelay(500L);
      secondAnimator.start();
      ObjectAnimator thirdAnimator = ObjectAnimator.ofPropertyValuesHolder(this.premiumIcon3, new PropertyValuesHolder[]{alpha, scaleX, scaleY}).setDuration(duration);
      thirdAnimator.setStartDelay(1000L);
      thirdAnimator.start();
      ObjectAnimator fourthAnimator = ObjectAnimator.ofPropertyValuesHolder(this.premiumIcon4, new PropertyValuesHolder[]{alpha, scaleX, scaleY}).setDuration(duration);
      fourthAnimator.setStartDelay(1500L);
      fourthAnimator.start();
      this.timeCountTip = (TextView)this.findViewById(R.id.time_count_tip);
      this.countDownView = (CountDownView)this.findViewById(R.id.countDownView);
      // Remaining time of a 24-hour countdown measured from the stored timestamp
      long remaining = 86400000L
              - (System.currentTimeMillis() - PrefsManager.INSTANCE.getPreferences("inappconfig", 0).getLong("kfoatid_dkfalsldf", 0L));
      // For example, a timestamp stored 20 hours ago leaves 86,400,000 − 72,000,000 = 14,400,000
      // ms, or 4 hours. A missing key reads as 0, which makes the elapsed time huge and remaining
      // negative, so the tip is hidden.
      if(remaining > 0L) {
         TextView tip = this.timeCountTip;
         if(tip != null) {
            tip.setVisibility(View.VISIBLE);
         }

         CountDownView view = this.countDownView;
         // A timer is built only when the view has none, ticking every 1000 ms, so an existing
         // timer keeps the length it was created with.
         if(view != null && view.timer == null) {
            view.timer = view.new CountDownTicker(remaining, 1000L);
         }

         CountDownView startView = this.countDownView;
         // The timer starts only when running is exactly FALSE; a null running value leaves it
         // unstarted.
         if(startView != null && Boolean.FALSE.equals(startView.running)) {
            CountDownTimer timer = startView.timer;
            if(timer != null) {
               timer.start();
            }

            startView.running = Boolean.TRUE;
         }
      } else {
         TextView tip = this.timeCountTip;
         if(tip != null) {
            tip.setVisibility(View.GONE);
         }
      }

      // Logs the show event tagged with the current style number from AppPrefs.
      EventLogger.logEvent("iab_rt_show", "style", String.valueOf(appPrefs.getStyle()));
   }

   public RetainDialog(Context context) {
      super(context, 0, com.android.absbase.utils.R.style.dialog_style);
   }

   /**
    * onTryForFree is reported by the try button; onQuit is reported by both the quit button and
    * the close icon.
    */
   public interface Listener {
      void onTryForFree();

      void onQuit();
   }
}
