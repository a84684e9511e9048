/*
 * Fans analytics calls out to registered proxies. register initialises a proxy with the
 * application context, stores it by name in the shared ProxyGroup and rebuilds the group's list of
 * enabled proxies. EventRecord.send hands an event to that group, or a discard when no attributes
 * were set, and the group forwards each call to every listed proxy in turn. The base proxy methods
 * only read the tag and data when their options have debug on.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AnalyticsSdk {
    public static boolean debugEnabled;
    public static final String TAG;
    public static final AnalyticsSdk INSTANCE;
    public static final ProxyGroup proxyGroup;

    static {
        TAG = "\u0e2f\u0e1f\u0e20\u0e13";
        INSTANCE = new AnalyticsSdk();
        // Built while the class initialises, before any code can set debugEnabled, so the group's
        // debug option stays false; later changes to the flag do not reach it.
        proxyGroup = new ProxyGroup(debugEnabled);
    }

    /**
     * A second proxy under the same name replaces the first. The enabled filter runs here, so a
     * proxy disabled after registering keeps getting calls until the next register.
     */
    public static final AnalyticsSdk register(Context context, AbstractProxy proxy) {
        Context applicationContext = context.getApplicationContext();
        proxy.init(applicationContext);
        ProxyGroup proxyGroup2 = proxyGroup;
        proxyGroup2.proxyMaps.put(proxy.getName(), proxy);
        Iterable iterable = proxyGroup2.proxyMaps.values();
        // only enabled proxies receive calls from the group
        ArrayList arrayList = new ArrayList();
        for (Object obj : iterable) {
            if (((AbstractProxy) obj).options.enabled) {
                arrayList.add(obj);
            }
        }
        // The list is replaced as a whole rather than changed in place, so a forwarding loop
        // already running keeps iterating the old list.
        proxyGroup2.proxies = arrayList;
        return INSTANCE;
    }

    public static final class EventRecord {
        public Map<String, String> attributes;
        public String id;

        /**
         * The id is stored trimmed; attributes start null and must be set before send for an event
         * to be reported.
         */
        public EventRecord(String id) {
            this.id = StringUtils.trim(id).toString();
        }

        public final void send() {
            Map<String, String> map = this.attributes;
            // No attributes means the event is dropped: proxies receive discard with the id
            // instead of reportEvent.
            if (map == null) {
                AnalyticsSdk analyticsSdk = AnalyticsSdk.INSTANCE;
                String id = this.id;
                boolean z = AnalyticsSdk.debugEnabled;
                AnalyticsSdk.proxyGroup.discard(id);
                return;
            }
            AnalyticsSdk analyticsSdk2 = AnalyticsSdk.INSTANCE;
            String _id = this.id;
            if (AnalyticsSdk.debugEnabled) {
                ArrayList arrayList = new ArrayList(map.size());
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    arrayList.add(entry.getKey() + "=" + entry.getValue());
                }
                CollectionUtils.joinToString(arrayList, null, null, null, 0, null, null, 63);
            }
            AnalyticsSdk.proxyGroup.reportEvent(_id, map);
        }
    }

    public static final class ProxyGroup extends AbstractProxy {
        public final String tag = AnalyticsSdk.TAG;
        public final ConcurrentHashMap<String, AbstractProxy> proxyMaps = new ConcurrentHashMap<>();
        public List<? extends AbstractProxy> proxies = new ArrayList();

        @Override // unnamed.AnalyticsSdk.AbstractProxy
        public String getTag() {
            return this.tag;
        }

        @Override // unnamed.AnalyticsSdk.AbstractProxy
        public String getName() {
            return "proxy_group";
        }

        public ProxyGroup(boolean z) {
            super(new AbstractProxy.ProxyOptions(z));
        }

        @Override // unnamed.AnalyticsSdk.AbstractProxy
        public void init(Context context) {
            Iterator<? extends AbstractProxy> it = this.proxies.iterator();
            while (it.hasNext()) {
                ((AbstractProxy) it.next()).init(context);
            }
        }

        @Override // unnamed.AnalyticsSdk.AbstractProxy
        public void reportError(Throwable th) {
            Iterator<? extends AbstractProxy> it = this.proxies.iterator();
            while (it.hasNext()) {
                it.next().reportError(th);
            }
        }

        @Override // unnamed.AnalyticsSdk.AbstractProxy
        public void reportEvent(String str, Map<String, String> map) {
            Iterator<? extends AbstractProxy> it = this.proxies.iterator();
            while (it.hasNext()) {
                it.next().reportEvent(str, map);
            }
        }

        @Override // unnamed.AnalyticsSdk.AbstractProxy
        public void discard(String str) {
            Iterator<? extends AbstractProxy> it = this.proxies.iterator();
            while (it.hasNext()) {
                it.next().discard(str);
            }
        }
    }

    public static abstract class AbstractProxy {
        public final ProxyOptions options;
        public boolean initialized;

        public abstract void init(Context context);

        public abstract String getName();

        public abstract String getTag();

        public static class ProxyOptions {
            public final boolean debug;
            public String name;
            /**
             * The push options of a proxy that also sets up push; without them it sets up none.
             */
            public PushManager.Proxy.ProxyOptions pushOptions;
            /**
             * Defaults to true, so a proxy is forwarded calls unless this is cleared before it
             * registers.
             */
            public boolean enabled = true;

            public ProxyOptions(boolean debug) {
                this.debug = debug;
            }
        }

        public AbstractProxy(ProxyOptions options) {
            this.options = options;
        }

        /**
         * The base report methods do nothing beyond reading the tag when debug is on; ProxyGroup
         * overrides them to forward instead.
         */
        public void reportError(Throwable th) {
            ProxyOptions proxyOptions = this.options;
            if (proxyOptions.debug) {
                String tag = getTag();
                th.getMessage();
            }
        }

        public void reportEvent(String str, Map<String, String> map) {
            ProxyOptions proxyOptions = this.options;
            if (proxyOptions.debug) {
                String tag = getTag();
                // Turns each entry into key=value, so {a=1, b=2} gives the items a=1 and b=2
                // before they are joined.
                ArrayList arrayList = new ArrayList(map.size());
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    arrayList.add(entry.getKey() + "=" + entry.getValue());
                }
                CollectionUtils.joinToString(arrayList, null, null, null, 0, null, null, 63);
            }
        }

        public void discard(String str) {
            ProxyOptions proxyOptions = this.options;
            if (proxyOptions.debug) {
                String tag = getTag();
            }
        }
    }
}
