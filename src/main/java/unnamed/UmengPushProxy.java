/*
 * Adapts the Umeng push SDK to the app's PushManager proxy abstraction. initialize registers a
 * click handler whose callbacks return false, which leaves opening, launching and updating to the
 * SDK defaults. It also registers a message handler that turns each message into an Update for the
 * registered MessageHandler. It then starts registration on a background thread, tracks activity
 * lifecycle when the application context is an Application, and finally signals PushSdkHolder. The
 * listener field is read when each message arrives, so registerListener can be called before or
 * after initialize.
 */
package unnamed;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.util.Map;

import unnamed.PushCallbacks.NotificationClickCallback;
import unnamed.PushCallbacks.NotificationClickHandler;
import unnamed.PushCallbacks.PushMessageCallback;
import unnamed.PushManager.MessageHandler;
import unnamed.PushManager.Proxy;
import unnamed.PushManager.Update;

public final class UmengPushProxy extends Proxy {
    /**
     * Null means messages are not forwarded, and handleMessage then returns 1.
     */
    public MessageHandler listener;
    /**
     * Passed to PushMessageSender as its channel during initialize.
     */
    public final String proxyName;

    @Override
    public String getName() {
        // Matches PushCallbacks.className.
        Class<?> javaClass = (Class<?>) UmengPushProxy.class;
        String name = javaClass.getName();
        return name;
    }

    @Override
    public void registerListener(MessageHandler listener) {
        this.listener = listener;
    }

    @Override
    public void initialize(Context context) {
        NotificationClickCallback notificationClickCallback = new NotificationClickCallback() {
            @Override
            public boolean onOpenActivity(Context context, UMessage umsg, String activity, Map<String, String> extra) {
                return false;
            }

            @Override
            public boolean onCustomAction(Context context, UMessage umsg) {
                return false;
            }

            @Override
            public boolean onOpenUrl(Context context, UMessage umsg, String url, Map<String, String> extra) {
                return false;
            }

            @Override
            public boolean onLaunchApp(Context context, UMessage umsg, Map<String, String> extra) {
                return false;
            }

            @Override
            public boolean onAutoUpdate(Context context) {
                return false;
            }

            @Override
            public void onDismissNotification(Context context, UMessage umsg) {
            }
        };

        PushMessageCallback pushMessageCallback = new PushMessageCallback() {
            @Override
            public Notification buildNotification(
                    Context context,
                    UMessage umsg,
                    String title,
                    String ticker,
                    Bitmap bitmap,
                    int importance,
                    String channelId,
                    int flags,
                    Map<String, String> extra) {

                // No custom notification is built here.
                return null;
            }

            @Override
            public int handleMessage(
                    Context context,
                    UMessage umsg,
                    String msgJson,
                    Map<String, String> extra) {
                // This 1 is returned whenever no listener is registered.
                int ret = 1;


                if (UmengPushProxy.this.listener != null) {
                    Update v = new Update();

                    // Pairs of key followed by value
                    String[] keyAndValues = new String[]{
                           "title", umsg.title,
                            "body", umsg.custom

                    };
                    // Stepping by 2 reads each key at i and its value at i + 1. For example,
                    // "title" sits at index 0 with umsg.title at 1, and "body" at 2 with
                    // umsg.custom at 3. The array length must stay even.
                    for (int i = 0; i < keyAndValues.length; i += 2) {
                        v.putString(keyAndValues[i], keyAndValues[i + 1]);
                    }

                    // Extras are added after title and body, in the map's iteration order. A null
                    // or empty map adds nothing.
                    if (extra != null && !extra.isEmpty()) {
                        for (Map.Entry<String, String> entry : extra.entrySet()) {
                            v.putString(entry.getKey(), entry.getValue());
                        }
                    }

                    // The listener's result becomes the return value of handleMessage.
                    ret = UmengPushProxy.this.listener.handle(v);
                }

                return ret;
            }
        };

        PushCallbacks instance = PushCallbacks.INSTANCE;
        boolean isGrouped = this.options.grouped;
        String channel = this.proxyName;
        // Stores the grouped option in the shared static field before handing that field to the
        // SDK.
        PushCallbacks.pushCheck = isGrouped;
        PushAgent pushAgent = PushAgent.getInstance(context);
        pushAgent.setPushCheck(PushCallbacks.pushCheck);
        // Turns off showing notifications while the app is in the foreground.
        pushAgent.setNotificaitonOnForeground(false);
        pushAgent.setNotificationClickHandler(new NotificationClickHandler(notificationClickCallback));
        PushMessageHandler messageHandler = new PushMessageHandler(pushMessageCallback);
        PushAgent pushAgent1 = PushAgent.getInstance(context);
        pushAgent1.setMessageHandler(messageHandler);


        PushMessageSender sender = new PushMessageSender(context, channel);

        PushAgent pushAgent2 = PushAgent.getInstance(context);


        // Registration runs on a new thread, so initialize returns without waiting for it.
        new Thread(

                new PushRegistrationTask(pushAgent2, sender)
        ).start();

        Context contextApp = context.getApplicationContext();
        // The guarded cast means a non-Application context skips lifecycle tracking instead of
        // throwing.
        Application contextAppRaw = (Application) (contextApp instanceof Application ? contextApp : null);
        if (contextAppRaw != null) {
            contextAppRaw.registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
        }


        // Signalled last, after the handlers, the registration thread and lifecycle tracking are
        // all set up.
        PushSdkHolder.INSTANCE.onPushInitialized();


    }

    /**
     * initOptions go to the base Proxy, from which initialize reads options.grouped.
     */
    public UmengPushProxy(Proxy.ProxyOptions initOptions,String proxyName) {
        super(initOptions);
        this.proxyName = proxyName;
    }


}
