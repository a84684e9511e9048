/*
 * Defines the ad contract (a type code plus a load by unit id) and the factory contract that every
 * ad network implements. Each of the factory's same-meaning methods defaults to one
 * SynonymRouter.route call with a group of Form entries. A caller may therefore use any name, and
 * an implementer overrides one name per group. Each group pairs method names with their parameter
 * classes; the groups live in the factory's companion object. Members that route nowhere, such as
 * name, setName and the default-type lists, return fixed defaults instead.
 */
package unnamed

import android.app.Activity
import android.content.Context
import unnamed.SynonymRouter.Form

/**
 * An ad of one network and format. Its type code says both (10-15 one network, 20-25 the next,
 * ...); the ad layer files a request's ads by that code.
 */
interface Ad2 {
    /** The type code. */
    val adType: Int
        get() = 0

    /** Same as [adType]. */
    fun getType(): Int = adType

    /** Starts loading the network's unit [unitId]. */
    fun load2(unitId: String)

    /**
     * The factory of one ad network: its key ("a1", "a2", ...), the app key or id the network
     * gets from the configuration, the type codes it builds for each request mode (1 banner,
     * 2 native, 3 banner or native, 4 interstitial, 5 rewarded, 6 app open, 1000 all), and the ads
     * themselves. Each network's file names these members in its own way; each name is here, and
     * one a factory does not implement reaches the name it does (see SynonymRouter).
     */
    interface AdTypeFactory {
        /** Builds the ad of type code [type], or null for a code this network does not build. */
        fun createAd(type: Int, context: Context, options: AdOptionsBase?): AdBase? =
            SynonymRouter.route(this, CREATE, type, context, options) as AdBase?
        fun executor(type: Int, context: Context, options: AdOptionsBase?): AdBase? =
            SynonymRouter.route(this, CREATE, type, context, options) as AdBase?

        // ---- the network's key ----
        fun getSdkName(): String? = SynonymRouter.route(this, KEY) as String?
        fun getKey(): String? = SynonymRouter.route(this, KEY) as String?
        fun getNetworkId(): String? = SynonymRouter.route(this, KEY) as String?
        fun getNetworkKey(): String? = SynonymRouter.route(this, KEY) as String?
        fun getVersion(): String? = SynonymRouter.route(this, KEY) as String?
        fun adVersion(): String? = SynonymRouter.route(this, KEY) as String?
        fun networkId(): String? = SynonymRouter.route(this, KEY) as String?
        fun getFeatureName(): String? = SynonymRouter.route(this, KEY) as String?
        /** The key for one network's file, the app id for another's (see the groups below). */
        val name: String?
            get() = null
        // Unlike the other setters, setName does not route; its default discards the value, while
        // SET_APP_ID still lists it as a target.
        fun setName(name: String?) {}

        // ---- the app key or id from the configuration ----
        var thirdpartyName: String?
            get() = SynonymRouter.route(this, APP_ID) as String?
            set(value) { SynonymRouter.route(this, SET_APP_ID, value) }
        // Each of these properties reads through APP_ID and writes through SET_APP_ID, whatever
        // its own name, so setting tag and reading placementId use the same two groups.
        var appId: String?
            get() = SynonymRouter.route(this, APP_ID) as String?
            set(value) { SynonymRouter.route(this, SET_APP_ID, value) }
        var placementId: String?
            get() = SynonymRouter.route(this, APP_ID) as String?
            set(value) { SynonymRouter.route(this, SET_APP_ID, value) }
        var id: String?
            get() = SynonymRouter.route(this, APP_ID) as String?
            set(value) { SynonymRouter.route(this, SET_APP_ID, value) }
        var appKey: String?
            get() = SynonymRouter.route(this, APP_ID) as String?
            set(value) { SynonymRouter.route(this, SET_APP_ID, value) }
        var tag: String?
            get() = SynonymRouter.route(this, APP_ID) as String?
            set(value) { SynonymRouter.route(this, SET_APP_ID, value) }
        var adapterName: String?
            get() = SynonymRouter.route(this, APP_ID) as String?
            set(value) { SynonymRouter.route(this, SET_APP_ID, value) }
        // result() belongs to the app-id group, not to TYPES, whose createResult takes a mode.
        fun result(): String? = SynonymRouter.route(this, APP_ID) as String?

        // ---- default options for an ad of this network ----
        fun createDefaultConfig(): AdOptionsBase? = SynonymRouter.route(this, OPTIONS) as AdOptionsBase?
        fun createOptions(): AdOptionsBase? = SynonymRouter.route(this, OPTIONS) as AdOptionsBase?
        fun newOptions(): AdOptionsBase? = SynonymRouter.route(this, OPTIONS) as AdOptionsBase?
        fun createDefaultOptions(): AdOptionsBase? = SynonymRouter.route(this, OPTIONS) as AdOptionsBase?
        fun createConfig(): AdOptionsBase? = SynonymRouter.route(this, OPTIONS) as AdOptionsBase?

        // ---- the type codes of a request mode ----
        @Suppress("UNCHECKED_CAST")
        fun getSubTypes(mode: Int): Array<Int>? = SynonymRouter.route(this, TYPES, mode) as Array<Int>?
        @Suppress("UNCHECKED_CAST")
        fun getAdTypes(mode: Int): Array<Int>? = SynonymRouter.route(this, TYPES, mode) as Array<Int>?
        @Suppress("UNCHECKED_CAST")
        fun getSizesForType(mode: Int): Array<Int>? = SynonymRouter.route(this, TYPES, mode) as Array<Int>?
        @Suppress("UNCHECKED_CAST")
        fun getTypeIds(mode: Int): Array<Int>? = SynonymRouter.route(this, TYPES, mode) as Array<Int>?
        @Suppress("UNCHECKED_CAST")
        fun sizesFor(mode: Int): Array<Int>? = SynonymRouter.route(this, TYPES, mode) as Array<Int>?
        @Suppress("UNCHECKED_CAST")
        fun getSizes(mode: Int): Array<Int>? = SynonymRouter.route(this, TYPES, mode) as Array<Int>?
        @Suppress("UNCHECKED_CAST")
        fun createResult(mode: Int): Array<Int>? = SynonymRouter.route(this, TYPES, mode) as Array<Int>?

        // ---- the codes built when no mode is given (none, for every network here) ----
        fun getSupportedTypes(): Array<Int>? = emptyArray()
        // These never route; each returns a new empty array unless a factory overrides it, as
        // AdConfig3 does with getDefaultAdTypes.
        fun getDefaultSizes(): Array<Int>? = emptyArray()
        fun getDefaultAdTypes(): Array<Int>? = emptyArray()
        fun getSupportedAdTypes(): Array<Int>? = emptyArray()
        fun defaultSizes(): Array<Int>? = emptyArray()
        fun defaultOf(): Array<Int>? = emptyArray()
        // The property form is empty as well, and unlike the functions it is non-null.
        val defaultTypes: Array<Int>
            get() = emptyArray()

        // ---- whether an activity is one of this network's ad screens ----
        fun isAdActivity(activity: Activity): Boolean = SynonymRouter.route(this, ACTIVITY, activity) == true
        // Each activity check compares the routed result with true, so a null or non-Boolean
        // answer counts as false.
        fun tryShowOn(activity: Activity): Boolean = SynonymRouter.route(this, ACTIVITY, activity) == true
        fun isAudienceNetworkActivity(activity: Activity): Boolean = SynonymRouter.route(this, ACTIVITY, activity) == true
        fun isFunAdActivity(activity: Activity): Boolean = SynonymRouter.route(this, ACTIVITY, activity) == true
        // isFullScreen accepts a null activity and passes it on to route as the argument.
        fun isFullScreen(activity: Activity?): Boolean = SynonymRouter.route(this, ACTIVITY, activity) == true
        fun resultAvailable(activity: Activity): Boolean = SynonymRouter.route(this, ACTIVITY, activity) == true
        fun isSupported(activity: Activity): Boolean = SynonymRouter.route(this, ACTIVITY, activity) == true
        fun isActivityAllowed(activity: Activity): Boolean = SynonymRouter.route(this, ACTIVITY, activity) == true

        // ---- start and release of the network's SDK ----
        fun initialize() { SynonymRouter.route(this, INIT) }
        // init and initialize share INIT; reset, release and clear share RELEASE; none returns a
        // result.
        fun init() { SynonymRouter.route(this, INIT) }
        fun reset() { SynonymRouter.route(this, RELEASE) }
        fun release() { SynonymRouter.route(this, RELEASE) }
        fun clear() { SynonymRouter.route(this, RELEASE) }

        // The Form groups are built once, when the companion is first used, and every factory
        // shares them.
        companion object {
            private val S = String::class.java
            private val I = Int::class.javaPrimitiveType!!
            private val ACT = Activity::class.java
            // The key: "name" is last, since for some networks it holds the app id instead.
            private val KEY = arrayOf(
                Form("getSdkName"), Form("getKey"), Form("getNetworkId"), Form("getNetworkKey"),
                Form("getVersion"), Form("adVersion"), Form("networkId"), Form("getFeatureName"),
                Form("getName")
            )
            // The app id: "tag" comes before "name", which is the key where a factory has a tag.
            private val APP_ID = arrayOf(
                Form("getThirdpartyName"), Form("getAppId"), Form("getPlacementId"), Form("getId"),
                Form("getAppKey"), Form("getTag"), Form("result"), Form("getAdapterName"), Form("getName")
            )
            /**
             * Each setter Form gives String as its one parameter class, matching the String? value
             * that the property setters pass.
             */
            private val SET_APP_ID = arrayOf(
                Form("setThirdpartyName", S), Form("setAppId", S), Form("setPlacementId", S),
                Form("setId", S), Form("setAppKey", S), Form("setTag", S), Form("setAdapterName", S),
                Form("setName", S)
            )
            /**
             * The option builders take no arguments, so their Forms list no parameter classes.
             */
            private val OPTIONS = arrayOf(
                Form("createDefaultConfig"), Form("createOptions"), Form("newOptions"),
                Form("createDefaultOptions"), Form("createConfig")
            )
            /**
             * Every TYPES Form takes a single int: the request mode (1 to 6, or 1000) that the
             * getters receive.
             */
            private val TYPES = arrayOf(
                Form("getSubTypes", I), Form("getAdTypes", I), Form("getSizesForType", I),
                Form("getTypeIds", I), Form("sizesFor", I), Form("getSizes", I), Form("createResult", I)
            )
            /**
             * Every activity check is listed with one Activity parameter, including isFullScreen,
             * whose Kotlin parameter is nullable.
             */
            private val ACTIVITY = arrayOf(
                Form("isAdActivity", ACT), Form("tryShowOn", ACT), Form("isAudienceNetworkActivity", ACT),
                Form("isFunAdActivity", ACT), Form("isFullScreen", ACT), Form("resultAvailable", ACT),
                Form("isSupported", ACT), Form("isActivityAllowed", ACT)
            )
            /**
             * INIT and RELEASE list no parameter classes, as their methods take none.
             */
            private val INIT = arrayOf(Form("initialize"), Form("init"))
            private val RELEASE = arrayOf(Form("reset"), Form("release"), Form("clear"))
            /**
             * CREATE gives the parameter classes in declared order (int type, Context,
             * AdOptionsBase); a Java override must declare these exact types, as AdConfig3's
             * createAd does.
             */
            private val CREATE = arrayOf(
                Form("createAd", I, Context::class.java, AdOptionsBase::class.java),
                Form("executor", I, Context::class.java, AdOptionsBase::class.java)
            )
        }
    }
}
