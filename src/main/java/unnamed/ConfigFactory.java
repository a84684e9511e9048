/*
 * Builds a DefaultConfigSet from four fields of the given params, passed straight through.
 */
package unnamed;

public final class ConfigFactory implements ConfigSet.Factory {
   @Override
   public ConfigSet create(ConfigSet.Params params) {
      return new DefaultConfigSet(params.component, params.packageName, params.platformInfo, params.options);
   }
}
