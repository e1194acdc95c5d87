/*
 * Configures and creates a Flutter page fragment, either bound to a cached engine or running its
 * own new engine. Setters are chained first; build() then generates an id, picks the fragment
 * builder from useGroupEngine, and copies the route, params, boost flag and id onto the new
 * fragment. The group-engine and boost setters clear each other, so the later call decides the
 * mode.
 */
package com.quarinex.flutter_component.page

import com.quarinex.flutter_component.FlutterComponentManager
import com.quarinex.flutter_component.engine.EngineBinding
import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.android.RenderMode
import io.flutter.embedding.android.TransparencyMode
import java.util.UUID
import org.json.JSONObject

open class BaseKidFlutterEngineBuilder constructor(
    private val fragmentClass: Class<out FlutterFragment> = BaseKidFlutterFragment::class.java
) {
    var initialRoute: String = "/"
    var useFlutterBoost: Boolean = false
    var useGroupEngine: Boolean = false
    /**
     * Params are merged into this map by setParam and sent to the page both in the route string
     * and through setPageParam.
     */
    var pageParams: HashMap<String, Any> = HashMap()
    var renderMode: RenderMode = RenderMode.surface
    var transparencyMode: TransparencyMode = TransparencyMode.transparent

    open fun setParam(params: Map<String, Any>): BaseKidFlutterEngineBuilder {
        pageParams.putAll(params)
        return this
    }

    open fun initialRoute(initialRoute: String): BaseKidFlutterEngineBuilder {
        this.initialRoute = initialRoute
        return this
    }


    open fun useGroupEngine(useGroupEngine: Boolean): BaseKidFlutterEngineBuilder {
        this.useGroupEngine = useGroupEngine
        if (useGroupEngine) {
            useFlutterBoost = false
        }
        return this
    }

    open fun useFlutterBoost(useFlutterBoost: Boolean): BaseKidFlutterEngineBuilder {
        // Boost is only turned on if FlutterComponentManager reports it initialised, but the check
        // below reads the argument, so passing true clears group-engine mode even when boost ends
        // up false.
        this.useFlutterBoost = FlutterComponentManager.hasInitFlutterBoost && useFlutterBoost
        if (useFlutterBoost) {
            useGroupEngine = false
        }
        return this
    }

    open fun renderMode(renderMode: RenderMode): BaseKidFlutterEngineBuilder {
        this.renderMode = renderMode
        return this
    }

    open fun transparencyMode(transparencyMode: TransparencyMode): BaseKidFlutterEngineBuilder {
        this.transparencyMode = transparencyMode
        return this
    }

    /**
     * Builds the route, "?", then a JSON object holding uniqueId and each param as a string, e.g.
     * "/home", {"a": 1}, "42" gives /home?{"uniqueId":"42","a":"1"}. The JSON is not URL-encoded,
     * and a param named uniqueId replaces the generated one.
     */
    open fun formatUrl(route: String, map: HashMap<String, Any>, uniqueId: String): String {
        return StringBuilder()
            .append(route)
            .append("?")
            .append(JSONObject().apply {
                put("uniqueId", uniqueId)
                map.forEach { (t, u) ->
                    put(t, u?.toString())
                }
            }.toString())
            .toString()
    }

    open fun <T : BaseKidFlutterFragment> build(): T {
        // The id is the decimal hash of a random UUID, so it can be negative, e.g. "-1234567".
        val uniqueId: String = UUID.randomUUID().hashCode().toString()
        val frag: BaseKidFlutterFragment = if (useGroupEngine) {
            // The unique id is used as the cached engine id, and the route is not passed here; it
            // reaches the page through the EngineBinding created below with the same id. The
            // engine is destroyed together with the fragment.
            FlutterFragment.CachedEngineFragmentBuilder(fragmentClass, uniqueId)
                .renderMode(renderMode)
                .transparencyMode(transparencyMode)
                .destroyEngineWithFragment(true).build<T>()
        } else {
            FlutterFragment.NewEngineFragmentBuilder(fragmentClass)
                .initialRoute(formatUrl(initialRoute, pageParams, uniqueId))
                .renderMode(renderMode)
                .transparencyMode(transparencyMode)
                .build<T>()
        }
        // These values are stored on the fragment before it is attached, which matters because its
        // onCreate reads the unique id and binding.
        frag.enableFlutterBoost(useFlutterBoost)
        frag.setPageCmd(initialRoute)
        frag.setPageParam(pageParams)
        if (useGroupEngine && frag is BaseKidFlutterFragment) {
            //如果使用基于统一引擎才设置
            frag.setEngineBinding(EngineBinding(uniqueId, initialRoute, formatUrl(initialRoute, pageParams, uniqueId)))
        }
        (frag as? BaseKidFlutterFragment)?.setUniqueId(uniqueId)
        // Unchecked cast: the caller's T has to match fragmentClass, or the mismatch surfaces
        // where the result is used.
        return frag as T
    }
}
