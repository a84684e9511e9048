/*
 * Public holder of app name, URL, class and package strings; toString joins labelled values in
 * name, URL, package, class order.
 */
package unnamed;

public class AppInfo {
    public String appName;
    public String appUrl;
    public String appClass;
    public String appPackage;

    @Override
    public String toString() {
        return StringUtil.builderOf("App Name : ").append(this.appName)
                .append("App URL : ").append(this.appUrl)
                .append("App Package : ").append(this.appPackage)
                .append("App Class : ").append(this.appClass)
                .toString();
    }
}
