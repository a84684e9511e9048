/*
 * Builds a lookup from a remote model class to its provider, using a set of entries given at
 * construction.
 */
package unnamed;

import com.google.android.gms.common.annotation.KeepForSdk;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ProviderRegistry {

    @KeepForSdk
    public static class ProviderEntry {

        public final Class<? extends RemoteModelType> remoteClass;
        public final Provider3<?> provider;

        public <TRemote extends RemoteModelType> ProviderEntry(
                Class<TRemote> remoteClass, Provider3<?> provider) {
            this.remoteClass = remoteClass;
            this.provider = provider;
        }
    }

    public final Map<Class<? extends RemoteModelType>, Provider3<?>> providers =
            new HashMap<>();

    @KeepForSdk
    public ProviderRegistry(Set<ProviderEntry> providersEntries) {
        // If two entries share a class, the one iterated last wins, and the set's iteration order
        // decides which one that is.
        for (ProviderEntry entry : providersEntries) {
            providers.put(entry.remoteClass, entry.provider);
        }
    }
}
